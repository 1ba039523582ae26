/*
 * Shows the recorded data for a single data-image entry. The order and the chosen DataImageModel
 * both come from the intent, and onCreate passes them to one RODetailRecordView added to the
 * container.
 */
package com.fenrevex.george.presenter.order.ro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.fenrevex.george.R;
import com.fenrevex.george.data.model.ROModel;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.presenter.order.ro.commen.RODetailRecordView;

public class RODataScreenRecordActivity extends BaseHeaderActivity {

    private LinearLayout ll_container;
    /**
     * Set and used only within onCreate.
     */
    private ROModel.DataImageModel dataImageModel;
    private ROModel roModel;

    public static Intent getIntentToMe(Context from, ROModel model, ROModel.DataImageModel dataImageModel) {
        Intent intent = new Intent(from, RODataScreenRecordActivity.class);
        intent.putExtra("roModel", model);
        intent.putExtra("dataImageModel", dataImageModel);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ro_data_screen_shot_record);
        setHeaderView("数据录入", true, false);

        ll_container = (LinearLayout) findViewById(R.id.ll_container);

        Intent intent = getIntent();
        dataImageModel = (ROModel.DataImageModel) intent.getSerializableExtra("dataImageModel");
        roModel = (ROModel) intent.getSerializableExtra("roModel");

        RODetailRecordView rdrv = new RODetailRecordView(this);
        rdrv.setUI(roModel, dataImageModel, false);
        ll_container.addView(rdrv);
    }

}
