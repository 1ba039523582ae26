/*
 * Read-only screen that shows an order's data screenshots. onCreate reads the ROModel from the
 * intent and appends one RODataResultItemView per entry of dataImages, in list order; each view
 * gets both the whole order and its own entry.
 */
package com.fenrevex.george.presenter.order.ro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.fenrevex.george.R;
import com.fenrevex.george.data.model.ROModel;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.presenter.order.ro.commen.RODataResultItemView;

import java.util.ArrayList;

public class RODataScreenListViewActivity extends BaseHeaderActivity {

    /**
     * The key "roModel" must match the one onCreate reads back.
     */
    public static Intent getIntentToMe(Context from, ROModel model) {
        Intent intent = new Intent();
        intent.setClass(from, RODataScreenListViewActivity.class);
        intent.putExtra("roModel", model);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ro_data_screen_shot_view);
        setHeaderView("查看数据截图", true, false);

        // 主节点
        LinearLayout ll_container = (LinearLayout) findViewById(R.id.ll_container);

        ROModel model = (ROModel) getIntent().getSerializableExtra("roModel");

        ArrayList<ROModel.DataImageModel> dataImages = model.dataImages;
        // A null list leaves the container empty rather than failing.
        if(dataImages != null){
            for (int i = 0; i < dataImages.size(); i++) {
                ROModel.DataImageModel dataImageModel = dataImages.get(i);
                RODataResultItemView rdri = new RODataResultItemView(this);
                rdri.init(model, dataImageModel);
                ll_container.addView(rdri);
            }
        }
    }

}
