package com.fenrevex.george.presenter.order.ro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.fenrevex.george.R;
import com.fenrevex.george.data.model.ROModel;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.presenter.order.ro.commen.ROExecuteResultItemView;

import java.util.ArrayList;

/**
 * 查看执行结果列表
 */
public class ROExecuteResultListViewActivity extends BaseHeaderActivity {
    LinearLayout ll_container;
    private ROModel roModel;

    public static Intent getIntentToMe(Context context, ROModel roModel) {
        Intent intent = new Intent();
        intent.setClass(context, ROExecuteResultListViewActivity.class);
        intent.putExtra("roModel", roModel);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_view_execute_result);
        setHeaderView("查看执行结果", true, false);
        ll_container = (LinearLayout) findViewById(R.id.ll_container);

        roModel = (ROModel) getIntent().getSerializableExtra(
                "roModel");

        ArrayList<ROModel.ExecuteImageModel> executeImageModels = roModel.executionImages;
        if (executeImageModels != null) {
            for (int i = 0; i < executeImageModels.size(); i++) {
                ROExecuteResultItemView view = new ROExecuteResultItemView(this);
                view.init(executeImageModels.get(i));
                ll_container.addView(view);
            }
        }
    }
}
