/*
 * Shows a list of image addresses from the Intent in an ImageGridView, in view mode with
 * numbering, and saves all of them locally from a button. getIntentToMe packs the list and, in its
 * second form, a title that replaces the default header text.
 */
package com.fenrevex.george.presenter.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.fenrevex.george.R;
import com.fenrevex.george.util.CommonUtils;
import com.fenrevex.george.data.http.ImageCacheDownloader;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.util.commen.ImageGridView;

import java.util.ArrayList;

import wang.yuchao.android.library.view.dialog.custom.ToastDialog;

public class ImageGridViewActivity extends BaseHeaderActivity {

    //需要参数
    //图片组

    public static Intent getIntentToMe(Context context, ArrayList<String> strs) {
        // The list travels as a string ArrayList extra under "images", which onCreate reads back.
        Intent intent = new Intent(context, ImageGridViewActivity.class);
        intent.putStringArrayListExtra("images", strs);
        return intent;
    }

    public static Intent getIntentToMe(Context context, ArrayList<String> strs, String customTitle) {
        Intent intent = getIntentToMe(context, strs);
        intent.putExtra("customTitle", customTitle);
        return intent;
    }

    private ImageGridView image_grid_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_grid_view);
        setHeaderView("图片浏览", true, false);
        image_grid_view = (ImageGridView) findViewById(R.id.image_grid_view);
        image_grid_view.setViewMode(true);
        image_grid_view.setShowNumber(true);
        Intent intent = getIntent();
        String customTitle = intent.getStringExtra("customTitle");
        // A null or empty customTitle keeps the default header set just above.
        if (!TextUtils.isEmpty(customTitle)) {
            setHeaderView(customTitle, true, false);
        }
        ArrayList<String> pre = intent.getStringArrayListExtra("images");
        // Copies into a fresh list, so a missing "images" extra gives an empty grid instead of
        // null.
        ArrayList<String> strs = new ArrayList<String>();
        if (pre != null) {
            strs.addAll(pre);
        }
        image_grid_view.setImages(strs);
        findViewById(R.id.btn_save_local).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveToLocal();
            }
        });
    }

    private void saveToLocal() {
        ImageCacheDownloader imageCacheDownloader = new ImageCacheDownloader(this);
        // Downloads every image uri the grid reports. When the downloader calls onNextStep, a
        // dialog shows the attachment directory from CommonUtils.getAttachmentDir().
        imageCacheDownloader.download(image_grid_view.getAllImageUri(), new ImageCacheDownloader.CallBack() {
            @Override
            public void onNextStep() {
                new ToastDialog(ImageGridViewActivity.this)
                        .setTitleText("保存成功！")
                        .setContentText("路径：" + CommonUtils.getAttachmentDir())
                        .setCanBeCanceled(true)
                        .setCanBeCanceledTouchOutSide(true)
                        .setDuration(-1L)
                        .show();
            }
        });
    }
}
