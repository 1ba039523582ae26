/*
 * Shows one AttachmentModel image loaded from its url, and saves it locally when the header's
 * right item, labelled 保存, is tapped. The attachment and an optional title arrive as Intent extras
 * put there by getIntentToMe.
 */
package com.fenrevex.george.presenter.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.fenrevex.george.R;
import com.fenrevex.george.util.CommonUtils;
import com.fenrevex.george.util.ImageLoader;
import com.fenrevex.george.data.http.ImageCacheDownloader;
import com.fenrevex.george.data.model.AttachmentModel;
import com.fenrevex.george.presenter.BaseHeaderActivity;

import java.util.ArrayList;

import wang.yuchao.android.library.view.dialog.custom.ToastDialog;

public class ImageViewActivity extends BaseHeaderActivity {

    //需要参数
    //附件对象

    private AttachmentModel attachmentModel;

    public static Intent getIntentToMe(Context context, AttachmentModel attachmentModel) {
        // Passes an empty title, which onCreate turns into the default header text.
        return getIntentToMe(context, attachmentModel, "");
    }

    public static Intent getIntentToMe(Context context, AttachmentModel attachmentModel, String customTitle) {
        Intent intent = new Intent(context, ImageViewActivity.class);
        intent.putExtra("attachmentModel", attachmentModel);
        intent.putExtra("title", customTitle);
        return intent;
    }

    private void saveToLocal() {
        ArrayList<String> arrUri = new ArrayList<>();
        // Wraps the single url in a list, because the downloader takes a list of uris.
        arrUri.add(attachmentModel.url);
        ImageCacheDownloader imageCacheDownloader = new ImageCacheDownloader(this);
        // The attachment's extension is handed to the downloader before the download starts.
        imageCacheDownloader.setExtension(attachmentModel.extension);
        imageCacheDownloader.download(arrUri, new ImageCacheDownloader.CallBack() {
            @Override
            public void onNextStep() {
                new ToastDialog(ImageViewActivity.this)
                        .setTitleText("保存成功！")
                        .setContentText("路径：" + CommonUtils.getAttachmentDir())
                        .setCanBeCanceled(true)
                        .setCanBeCanceledTouchOutSide(true)
                        .setDuration(-1L)
                        .show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        Intent intent = getIntent();
        // The attachment extra is required, because its url is read below with no null check.
        attachmentModel = (AttachmentModel) intent.getSerializableExtra("attachmentModel");
        String title = intent.getStringExtra("title");
        // An empty or missing title falls back to 图片浏览.
        setHeaderView(TextUtils.isEmpty(title) ? "图片浏览" : title, true, true);
        setHeaderViewRightText("保存");
        ImageView iv_content = (ImageView) findViewById(R.id.iv_content);
        ImageLoader.loadUrl(this, iv_content, attachmentModel.url);
    }

    @Override
    protected void onHeaderViewRightClick() {
        saveToLocal();
    }
}
