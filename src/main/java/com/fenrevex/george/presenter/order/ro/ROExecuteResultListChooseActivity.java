/*
 * Lists the order's execution-image entries so the user can pick which result to upload. Each row
 * opens ROExecuteResultListUploadActivity with that entry's index, and the "all" label passes -1
 * instead. The rows are rebuilt from the current model on creation and whenever refreshROrder
 * supplies a newer model.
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

public class ROExecuteResultListChooseActivity extends BaseHeaderActivity {
    private ROModel roModel;

    /**
     * tag is an index into roModel.executionImages, or -1 from the "all" label.
     */
    private void click(int tag){
        Intent intent = ROExecuteResultListUploadActivity.getIntentToMe(this, roModel, tag);
        startActivity(intent);
    }

    public static Intent getIntentToMe(Context context, ROModel roModel) {
        Intent intent = new Intent();
        intent.setClass(context, ROExecuteResultListChooseActivity.class);
        intent.putExtra("roModel", roModel);
        return intent;
    }

    private void setUI(){
        TextView textView = (TextView)findViewById(R.id.tv_ro_execute_result_choose_all);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(-1);
            }
        });
        final LinearLayout layout = (LinearLayout)findViewById(R.id.ll_container);
        // Cleared first so refreshROrder can rebuild the rows without duplicates.
        layout.removeAllViews();
        // Row order follows the list. Each index is copied to a final local so each click listener
        // keeps its own position.
        ArrayList<ROModel.ExecuteImageModel> list = roModel.executionImages;
        for (int i = 0; i < list.size(); i++) {
            LinearLayout linearLayout = MenuItemView2.createWithArrow(this, list.get(i).name, "", true);
            layout.addView(linearLayout);
            final int index = i;
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click(index);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lv_no_title);
        setHeaderView("回填执行结果", true, false);
        roModel = (ROModel)getIntent().getSerializableExtra("roModel");
        setUI();
    }

    @Override
    protected void refreshROrder(ROModel roModel) {
        // Unlike the detail screen, this screen uses the model it is given directly and makes no
        // request.
        this.roModel = roModel;
        setUI();
    }
}
