/*
 * Shows one platform entry of an appeal, received as a serialized AppealContentModel in the launch
 * intent, and offers up to two links from it. One link opens the execution result and the other
 * opens the data screenshot. Each link is shown only when the matching sub-model has something
 * that the next screen can display. Otherwise it is hidden.
 */
package com.fenrevex.george.presenter.order.ro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenrevex.george.R;
import com.fenrevex.george.data.model.AppealModel;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.util.commen.MenuItemView2;

public class ROAppealContentPlatformActivity extends BaseHeaderActivity {
    private TextView tv_appealcontentplatform_platform;
    private MenuItemView2 miv2_appealcontentplatform_exec;
    private MenuItemView2 miv2_appealcontentplatform_data;
    /**
     * Read from the "appealContentModel" extra written by getIntentToMe. When the extra is missing
     * this is null, and setUI hides the whole scroll view instead of filling it.
     */
    private AppealModel.AppealContentModel mAppealContentModel;
    private ScrollView scroll_view;

    public static Intent getIntentToMe(Context context, AppealModel.AppealContentModel appealContentModel) {
        Intent intent = new Intent();
        intent.putExtra("appealContentModel", appealContentModel);
        intent.setClass(context, ROAppealContentPlatformActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_ro_appeal_content_platform);
        setHeaderView("已更正内容", true, false);

        mAppealContentModel = (AppealModel.AppealContentModel) getIntent().getSerializableExtra("appealContentModel");
        scroll_view = findViewById(R.id.scroll_view);
        miv2_appealcontentplatform_exec = findViewById(R.id.miv2_appealcontentplatform_exec);
        miv2_appealcontentplatform_data = findViewById(R.id.miv2_appealcontentplatform_data);
        tv_appealcontentplatform_platform = findViewById(R.id.tv_appealcontentplatform_platform);

        setUI();
    }

    private void setUI(){
        if(mAppealContentModel == null){
            scroll_view.setVisibility(View.GONE);
            return;
        }

        // The platform name is passed on to both child screens, which show it as their own
        // heading.
        tv_appealcontentplatform_platform.setText(mAppealContentModel.weibo_type_name);

        // The execution row appears only if execution_result exists and has a non-empty link or at
        // least one image. These are the two sections ROAppealContentPlatformExecActivity can
        // show, so a result with neither would open an empty screen.
        if (mAppealContentModel.execution_result != null
                && (!TextUtils.isEmpty(mAppealContentModel.execution_result.link)
                || (mAppealContentModel.execution_result.imgs != null && mAppealContentModel.execution_result.imgs.size() > 0))) {
            miv2_appealcontentplatform_exec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(ROAppealContentPlatformExecActivity.getIntentToMe(ROAppealContentPlatformActivity.this, mAppealContentModel.weibo_type_name, mAppealContentModel.execution_result));
                }
            });
        } else {
            miv2_appealcontentplatform_exec.setVisibility(View.GONE);
        }

        // The data row appears only if data_screenshot exists and has at least one image or at
        // least one record item. These match the image and record sections of
        // ROAppealContentPlatformDataActivity.
        if (mAppealContentModel.data_screenshot != null
                && ((mAppealContentModel.data_screenshot.imgs != null && mAppealContentModel.data_screenshot.imgs.size() > 0)
                || (mAppealContentModel.data_screenshot.record_items != null && mAppealContentModel.data_screenshot.record_items.size() > 0))) {
            miv2_appealcontentplatform_data.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(ROAppealContentPlatformDataActivity.getIntentToMe(ROAppealContentPlatformActivity.this, mAppealContentModel.weibo_type_name, mAppealContentModel.data_screenshot));
                }
            });
        } else {
            miv2_appealcontentplatform_data.setVisibility(View.GONE);
        }
    }
}
