/*
 * Lists an order's data-image platforms and opens the upload screen for one of them or for all.
 * The "all" label passes index -1 and each row passes its position in roModel.dataImages;
 * RODataScreenListUploadActivity interprets that index. The rows are rebuilt whenever
 * refreshROrder delivers a new model.
 */
package com.fenrevex.george.presenter.order.ro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrevex.george.R;
import com.fenrevex.george.data.model.ROModel;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.util.commen.MenuItemView2;

import java.util.ArrayList;

public class RODataScreenListChooseActivity extends BaseHeaderActivity {

    private ROModel roModel;

    /**
     * -1 means every item; any other value is a position in roModel.dataImages.
     */
    private void click(int index) {
        startActivity(RODataScreenListUploadActivity.getIntentToMe(this, roModel, index));
    }

    public static Intent getIntentToMe(Context from, ROModel roModel) {
        Intent intent = new Intent();
        intent.setClass(from, RODataScreenListChooseActivity.class);
        intent.putExtra("roModel", roModel);
        return intent;
    }

    private void setUI() {
        // 全部
        TextView textView = (TextView) findViewById(R.id.tv_all);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click(-1);
            }
        });

        // 每个平台
        LinearLayout ll_container = (LinearLayout) findViewById(R.id.ll_container);
        // Clearing first lets setUI run again from refreshROrder without duplicating rows.
        ll_container.removeAllViews();
        ArrayList<ROModel.DataImageModel> dataImages = roModel.dataImages;
        for (int i = 0; i < dataImages.size(); i++) {
            // Copied into a final local so that each listener keeps its own position.
            final int index = i;
            ROModel.DataImageModel dataImageModel = dataImages.get(index);
            // Disabled rows are still listed, with a notice as their subtitle, but their clicks
            // are ignored. Only enabled rows reach click(index).
            final boolean enable = dataImageModel.isEnabled();
            LinearLayout ll = MenuItemView2.createWithArrow(this, dataImageModel.name, enable ?  "" : "未添加执行结果/不在上传时间段内", true);
            ll_container.addView(ll);
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(enable) {
                        click(index);
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ro_data_screen_shot_upload_choose);
        setHeaderView("数据截图", true, false);
        roModel = (ROModel) getIntent().getSerializableExtra("roModel");
        setUI();
    }

    /**
     * Replaces the model with the updated order and rebuilds the rows, so enabled states and names
     * follow the new data.
     */
    @Override
    protected void refreshROrder(ROModel model) {
        roModel = model;
        setUI();
    }
}
