/*
 * Shows the execution result of one platform entry of an appeal: the platform name, an execution
 * link and a read-only grid of result images. The platform name and the serialized
 * AppealContentExecModel both come from the launch intent. Tapping the link copies it to the
 * clipboard and opens it in WebViewActivity. The link section or the image section is hidden when
 * its data is empty. Both are hidden when the model is missing.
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
import com.fenrevex.george.util.CommonUtils;
import com.fenrevex.george.data.model.AppealModel;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.presenter.WebViewActivity;
import com.fenrevex.george.util.commen.ImageGridView;

import java.util.ArrayList;

public class ROAppealContentPlatformExecActivity extends BaseHeaderActivity {
    private TextView tv_appealcontentplatformexec_platform;
    private TextView tv_appealcontentplatformexec_link;
    /**
     * Read from the "appealContentExecModel" extra written by getIntentToMe; null when the extra
     * is absent.
     */
    private AppealModel.AppealContentExecModel mAppealContentExecModel;
    private String mPlatform;
    private ImageGridView image_grid_view;
    private String imgTag = "ROAppealContentPlatformExecActivity_img";
    private LinearLayout ll_appealcontentplatformexec_link;
    private LinearLayout ll_appealcontentplatformexec_image;

    public static Intent getIntentToMe(Context context, String platform, AppealModel.AppealContentExecModel appealContentExecModel) {
        Intent intent = new Intent();
        intent.putExtra("platform", platform);
        intent.putExtra("appealContentExecModel", appealContentExecModel);
        intent.setClass(context, ROAppealContentPlatformExecActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_ro_appeal_content_platform_exec);
        setHeaderView("已更正内容", true, false);

        mPlatform = getIntent().getStringExtra("platform");
        mAppealContentExecModel = (AppealModel.AppealContentExecModel) getIntent().getSerializableExtra("appealContentExecModel");

        tv_appealcontentplatformexec_platform = findViewById(R.id.tv_appealcontentplatformexec_platform);
        tv_appealcontentplatformexec_link = findViewById(R.id.tv_appealcontentplatformexec_link);
        image_grid_view = findViewById(R.id.image_grid_view);
        ll_appealcontentplatformexec_link = (LinearLayout) findViewById(R.id.ll_appealcontentplatformexec_link);
        ll_appealcontentplatformexec_image = (LinearLayout) findViewById(R.id.ll_appealcontentplatformexec_image);

        setUI();
    }

    private void setUI() {
        // The heading is set before the null check, so the platform name shows even without a
        // model.
        tv_appealcontentplatformexec_platform.setText(mPlatform);

        if (mAppealContentExecModel == null) {
            ll_appealcontentplatformexec_link.setVisibility(View.GONE);
            ll_appealcontentplatformexec_image.setVisibility(View.GONE);
            return;
        }

        // The link section is shown only for a non-empty link; the same string is both displayed
        // and used by the click handler.
        if (!TextUtils.isEmpty(mAppealContentExecModel.link)) {
            tv_appealcontentplatformexec_link.setText(mAppealContentExecModel.link);
            tv_appealcontentplatformexec_link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link is copied to the clipboard first and then opened in
                    // WebViewActivity, so it stays available after the web view is left.
                    CommonUtils.copyToClipboard(ROAppealContentPlatformExecActivity.this, mAppealContentExecModel.link);
                    startActivity(WebViewActivity.getIntentToMe(ROAppealContentPlatformExecActivity.this, "执行链接", mAppealContentExecModel.link, false));
                }
            });
        } else {
            ll_appealcontentplatformexec_link.setVisibility(View.GONE);
        }

        if (mAppealContentExecModel.imgs != null && mAppealContentExecModel.imgs.size() > 0) {
            // The images use the same setup as the data screen: view mode, a maximum equal to the
            // image count, and this screen's tag. The URLs are collected in list order.
            image_grid_view.setViewMode(true);
            image_grid_view.setMaxSize(mAppealContentExecModel.imgs.size());
            image_grid_view.setTag(imgTag);
            ArrayList<String> urlList = new ArrayList<>();
            for (int i = 0; i < mAppealContentExecModel.imgs.size(); i++) {
                urlList.add(mAppealContentExecModel.imgs.get(i).url);
            }
            image_grid_view.setImages(urlList);
        } else {
            // A null or empty image list hides the whole image section, not just the grid.
            ll_appealcontentplatformexec_image.setVisibility(View.GONE);
        }
    }
}
