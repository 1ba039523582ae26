/*
 * Adds one fixed row that opens the execution-result list for an order. Unlike its sibling views
 * it never hides itself: setUI always appends the row, and each call adds another.
 */
package com.fenrevex.george.presenter.order.ro.commen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fenrevex.george.R;
import com.fenrevex.george.data.model.ROModel;
import com.fenrevex.george.presenter.order.ro.ROExecuteResultListViewActivity;
import com.fenrevex.george.util.commen.MenuItemView2;

public class RODetailExecuteResultView extends LinearLayout {

    private LinearLayout ll_container;

    public RODetailExecuteResultView(Context context) {
        this(context, null);
    }

    public RODetailExecuteResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.activity_ro_detail_execute_result_view, this, true);
        ll_container = (LinearLayout) view.findViewById(R.id.ll_container);
    }

    public void setUI(final ROModel roModel) {
        final Context context = getContext();

        LinearLayout menuItemView1 = MenuItemView2.createWithArrow(context, "执行结果", "查看详情", true);
        ll_container.addView(menuItemView1);
        menuItemView1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole ROModel is handed to the result screen rather than any single field,
                // and it is passed only when the row is tapped.
                context.startActivity(ROExecuteResultListViewActivity.getIntentToMe(context, roModel));
            }
        });
    }
}
