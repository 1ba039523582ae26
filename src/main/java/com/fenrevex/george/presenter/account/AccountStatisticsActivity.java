/*
 * Shows a read-only list of name/value statistics passed in through the intent built by
 * getIntentToMe. onCreate inflates one menu row per entry into ll_container, with the name on the
 * left, the value on the right and no arrow.
 */
package com.fenrevex.george.presenter.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.netease.nim.uikit.R;
import com.fenrevex.george.data.model.AccountNewModel;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.util.commen.MenuItemView2;

import java.io.Serializable;
import java.util.List;

public class AccountStatisticsActivity extends BaseHeaderActivity {

    private LinearLayout ll_container;

    public static Intent getIntentToMe(Context context, List<AccountNewModel.DataInfo.DataStatistic> data_statistics) {
        Intent intent = new Intent();
        intent.setClass(context, AccountStatisticsActivity.class);
        intent.putExtra("data_statistics", (Serializable) data_statistics);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_statistics);
        Intent intent = getIntent();
        List<AccountNewModel.DataInfo.DataStatistic> data_statistics = (List<AccountNewModel.DataInfo.DataStatistic>) intent.getSerializableExtra("data_statistics");
        setHeaderView("数据统计结果", true, false);

        ll_container = findViewById(R.id.ll_container);

        // A null or empty list leaves the container empty without any error.
        if (data_statistics != null && data_statistics.size() > 0) {
            for (int i = 0; i < data_statistics.size(); i++) {
                // Inflated with a null parent and attachToRoot set to false, so the addView call
                // below attaches each row explicitly.
                ViewGroup layout_item = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_menu_item_2, null, false);

                MenuItemView2 menuItemView2 = layout_item.findViewById(R.id.menu_item_view);
                menuItemView2.setLeftText(data_statistics.get(i).name);
                String value = data_statistics.get(i).value;
                // Null or empty values are shown as "--", so every row has right-hand text.
                if (TextUtils.isEmpty(value)) {
                    value = "--";
                }
                menuItemView2.setRightText(value);
                menuItemView2.setShowArrow(false);

                ll_container.addView(layout_item);
            }
        }
    }
}
