/*
 * Shows the data screenshot part of one platform entry of an appeal: the platform name, a
 * read-only grid of its images and one disabled text row per recorded item. The platform name and
 * the serialized AppealContentDataModel both come from the launch intent. setUI hides the image
 * section or the record section when its list is null or empty. It hides both when the model
 * itself is missing.
 */
package com.fenrevex.george.presenter.order.ro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrevex.george.R;
import com.fenrevex.george.data.model.AppealModel;
import com.fenrevex.george.data.model.RecordDataItemModel;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.util.commen.ImageGridView;
import com.fenrevex.george.util.commen.MenuItemEditTextView;

import java.util.ArrayList;

public class ROAppealContentPlatformDataActivity extends BaseHeaderActivity {
    private TextView tv_appealcontentplatformdata_platform;
    private AppealModel.AppealContentDataModel mAppealContentDataModel;
    private String mPlatform;
    private ImageGridView image_grid_view;
    /**
     * Tag set on this screen's image grid; it differs from the one used by the execution screen.
     */
    private String imgTag = "ROAppealContentPlatformDataActivity_img";
    private LinearLayout ll_input_container_data;
    private LinearLayout ll_appealcontentplatformdata_image;
    private LinearLayout ll_appealcontentplatformdata_input;

    public static Intent getIntentToMe(Context context, String platform, AppealModel.AppealContentDataModel appealContentDataModel) {
        Intent intent = new Intent();
        intent.putExtra("platform", platform);
        intent.putExtra("appealContentDataModel", appealContentDataModel);
        intent.setClass(context, ROAppealContentPlatformDataActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_ro_appeal_content_platform_data);
        setHeaderView("已更正内容", true, false);

        mPlatform = getIntent().getStringExtra("platform");
        // The extra keys must match those written in getIntentToMe. A missing model extra yields
        // null, which setUI handles.
        mAppealContentDataModel = (AppealModel.AppealContentDataModel) getIntent().getSerializableExtra("appealContentDataModel");

        tv_appealcontentplatformdata_platform = findViewById(R.id.tv_appealcontentplatformdata_platform);
        image_grid_view = findViewById(R.id.image_grid_view);
        ll_input_container_data = findViewById(R.id.ll_input_container_data);
        ll_appealcontentplatformdata_image = (LinearLayout) findViewById(R.id.ll_appealcontentplatformdata_image);
        ll_appealcontentplatformdata_input = (LinearLayout) findViewById(R.id.ll_appealcontentplatformdata_input);

        setUI();
    }

    private void setUI() {
        // The platform name is set before the null check, so the heading still shows when the
        // model extra is absent.
        tv_appealcontentplatformdata_platform.setText(mPlatform);

        if(mAppealContentDataModel == null){
            ll_appealcontentplatformdata_image.setVisibility(View.GONE);
            ll_appealcontentplatformdata_input.setVisibility(View.GONE);
            return;
        }

        if (mAppealContentDataModel.imgs != null && mAppealContentDataModel.imgs.size() > 0) {
            // The grid is put into view mode, and its maximum is set to the image count, so it
            // holds exactly these images. For example, three images give a maximum of 3.
            image_grid_view.setViewMode(true);
            image_grid_view.setMaxSize(mAppealContentDataModel.imgs.size());
            image_grid_view.setTag(imgTag);
            // Only each image's url is passed on, in list order.
            ArrayList<String> urlList = new ArrayList<>();
            for (int i = 0; i < mAppealContentDataModel.imgs.size(); i++) {
                urlList.add(mAppealContentDataModel.imgs.get(i).url);
            }
            image_grid_view.setImages(urlList);
        } else {
            ll_appealcontentplatformdata_image.setVisibility(View.GONE);
        }

        if (mAppealContentDataModel.record_items != null && mAppealContentDataModel.record_items.size() > 0) {
            // Each record item becomes a read-only row labelled with its name, added to
            // ll_input_container_data in list order.
            for (int i = 0; i < mAppealContentDataModel.record_items.size(); i++) {
                RecordDataItemModel recordDataItemModel = mAppealContentDataModel.record_items.get(i);
                MenuItemEditTextView ll_container_data_input = MenuItemEditTextView.create(this, recordDataItemModel.name, "", true);
                ll_container_data_input.setEditTextEnable(false);
                // A null or empty value leaves the row with the empty text it was created with.
                if (!TextUtils.isEmpty(recordDataItemModel.value)) {
                    ll_container_data_input.setEditText(recordDataItemModel.value);
                }
                ll_input_container_data.addView(ll_container_data_input);
            }
        } else {
            ll_appealcontentplatformdata_input.setVisibility(View.GONE);
        }
    }
}
