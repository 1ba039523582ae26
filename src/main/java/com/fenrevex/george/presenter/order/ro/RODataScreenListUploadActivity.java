/*
 * Collects data screenshots for one platform or for all enabled platforms of an order, uploads the
 * images one after another and submits the resulting attachment lists to the server. onCreate
 * picks the DataImageModel list according to the intent index. initView adds one RODataImageView
 * per model in the same order, so child i of ll_container matches dataImageModels.get(i).
 * Submitting runs as a chain of callbacks: firstHint walks the children, secondHint asks for
 * confirmation, uploadEntryImages and uploadNextImage upload each image, and
 * commitImageModelToServer sends the JSON. On success an ROModelEvent carrying the server's order
 * is posted and the screen closes.
 */
package com.fenrevex.george.presenter.order.ro;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.fenrevex.george.R;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.util.CommonUtils;
import com.fenrevex.george.util.NullSerializingJsonUtils;
import com.fenrevex.george.common.event.BaseEvent;
import com.fenrevex.george.common.event.ROModelEvent;
import com.fenrevex.george.common.event.TwoStringEvent;
import com.fenrevex.george.data.http.AsyncTaskHttp;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.data.http.ImageCacheDownloader;
import com.fenrevex.george.data.model.AttachmentModel;
import com.fenrevex.george.data.model.ROModel;
import com.fenrevex.george.data.model.ROModelServer;
import com.fenrevex.george.data.model.UploadImageModel;
import com.fenrevex.george.data.model.type.ImageFileType;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.presenter.order.ro.commen.RODataImageView;
import com.fenrevex.george.util.commen.AgreeView;
import com.fenrevex.george.util.custom.ImageUploader;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import wang.yuchao.android.library.view.dialog.custom.NormalDialog;
import wang.yuchao.android.library.view.dialog.custom.ToastDialog;

public class RODataScreenListUploadActivity extends BaseHeaderActivity {

    private LinearLayout ll_container;
    private ROModel roModel;
    /**
     * Holds the same objects as roModel.dataImages, not copies. The upload replaces their images
     * lists before they are serialized.
     */
    private ArrayList<ROModel.DataImageModel> dataImageModels = new ArrayList<>();

    private void commit() {
        // With no platform rows there is nothing to submit, so the header button does nothing.
        if(ll_container.getChildCount() == 0) return;
        firstHint(0);
    }

    /**
     * The whole list, including the newly uploaded attachments, is serialized by
     * NullSerializingJsonUtils and sent together with the order id.
     */
    private void commitImageModelToServer(final ArrayList<ROModel.DataImageModel> dataImages){
        new AsyncTaskHttp(this) {
            private ROModelServer roModelServer;
            @Override
            protected HttpResponse onRequestInBackground() {
                String json = NullSerializingJsonUtils.toJson(dataImages);
                return ApiRequests.addDataScreenshot(roModel.id, json);
            }

            @Override
            protected void onParseJsonInBackground(String json) {
                roModelServer = NullSerializingJsonUtils.fromJson(json, ROModelServer.class);
            }

            @Override
            protected void onApiSuccessUI() {
                // The success dialog appears only when the response parsed. Its cancel listener
                // logs the analytics event, posts the updated order and finishes the screen.
                if (roModelServer != null) {
                    String title = "提交成功";
                    new ToastDialog(RODataScreenListUploadActivity.this)
                            .setTitleText(title)
                            .setDuration(3000L)
                            .setContentText(roModelServer.notice)
                            .setOnCanceledListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialogInterface) {
                                    MobclickAgent.onEvent(RODataScreenListUploadActivity.this, "um_success_ro_data_img");
                                    EventBus.getDefault().post(new ROModelEvent(roModelServer.order));
                                    RODataScreenListUploadActivity.this.finish();
                                }
                            })
                            .show();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                RODataScreenListUploadActivity.this.showProgressDialog();
                RODataScreenListUploadActivity.this.setProgressDialogText("正在提交...");
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Closes the progress dialog opened in onPreExecute once the request has finished.
                RODataScreenListUploadActivity.this.cancelProgressDialog();
                super.onPostExecute(aVoid);
            }
        }.execute();
    }

    /**
     * 第一次确认
     */
    private void firstHint(final int index){
        // Walks the children recursively. The images of each valid child go to
        // ImageCacheDownloader first, and only its callback moves on to index + 1. A child whose
        // isValid() is false ends the walk there, so no confirmation dialog appears. With two
        // children, the call with index 2 reaches secondHint.
        if(index < ll_container.getChildCount()){
            RODataImageView child = (RODataImageView) ll_container.getChildAt(index);
            if(child.isValid()){
                new ImageCacheDownloader(this).download(child.getImageLocalPath(), new ImageCacheDownloader.CallBack() {
                    @Override
                    public void onNextStep() {
                        firstHint(index + 1);
                    }
                });
            }
        } else {
            secondHint();
        }
    }

    /**
     * pos -1 asks for every enabled platform; any other value is an index into model.dataImages.
     */
    public static Intent getIntentToMe(Context from, ROModel model, int pos) {
        Intent intent = new Intent(from, RODataScreenListUploadActivity.class);
        intent.putExtra("roModel", model);
        intent.putExtra("index", pos);
        return intent;
    }

    private void initView() {
        AgreeView agreeView = (AgreeView) findViewById(R.id.av_agree);
        agreeView.setModel(roModel);

        ll_container = (LinearLayout) findViewById(R.id.ll_container);
        for (int i = 0; i < dataImageModels.size(); i++) {
            ROModel.DataImageModel dataImageModel = dataImageModels.get(i);
            RODataImageView rdiv = new RODataImageView(this);
            rdiv.initView(this.roModel, dataImageModel);
            ll_container.addView(rdiv);
        }
    }

    /**
     * 第二次确认
     */
    private void secondHint(){
        // Only the "确认" button starts the upload; "取消" just closes the dialog.
        final NormalDialog hintDialog = new NormalDialog(this);
        hintDialog.setTitleText("确认提交?");
        hintDialog.setButtonLeft("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintDialog.cancel();
                startCommitToServer();
            }
        });
        hintDialog.setButtonRight("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintDialog.cancel();
            }
        });
        hintDialog.show();
    }

    private void startCommitToServer(){
        // This progress dialog stays up through all image uploads. uploadEntryImages closes it
        // just before the final submit, which opens its own.
        showProgressDialog();
        setProgressDialogText("准备上传...");
        int start = 0;
        uploadEntryImages(dataImageModels, start);
    }

    /**
     * 单个提交
     */
    private void uploadEntryImages(final ArrayList<ROModel.DataImageModel> dataImages, final int position){
        // Reaching the end of the list means every platform's images have been uploaded, so the
        // collected models are submitted.
        if(position == dataImages.size()) {
            cancelProgressDialog();
            commitImageModelToServer(dataImages);
            return;
        }
        // 获取所有图片
        RODataImageView child = (RODataImageView) ll_container.getChildAt(position);
        ArrayList<String> imageLocalPath = child.getImageLocalPath();
        // 转换图片
        ArrayList<String> localPaths = CommonUtils.toLocalPaths(imageLocalPath);
        // A new list replaces any attachments the model already had, so only the results of this
        // upload are sent.
        dataImages.get(position).images = new ArrayList<>();
        uploadNextImage(dataImages, position, localPaths, 0);
    }

    /**
     * 提交图片
     */
    private void uploadNextImage(final ArrayList<ROModel.DataImageModel> dataImages, final int dataImagePos, final ArrayList<String> localPaths, final int nextImagePos){
        // Uploads localPaths one at a time. Each success appends an attachment and recurses with
        // the next index. When the index reaches the list size, the chain moves on to the next
        // platform. The chain continues only from onApiSuccessUI.
        final ROModel.DataImageModel dataImage = dataImages.get(dataImagePos);
        final int size = localPaths.size();
        if(nextImagePos == size) {
            // 下一个平台
            uploadEntryImages(dataImages, dataImagePos + 1);
        } else {
            // 提交平台
            String platformString = "【" + dataImage.name + "】";
            final String localPath = localPaths.get(nextImagePos);
            final int nextImageIndex = nextImagePos + 1;
            // Example: the second of five images at 40% shows "【name】正在上传: 2/ 5 上传进度:40% ". %2s
            // pads each counter to two characters, and %-4s left-aligns the progress in four.
            final String formatString = platformString + "正在上传:%2s/%2s 上传进度:%-4s";
            new ImageUploader(this) {
                @Override
                public void onStartUI() {
                    setProgressText("0%");
                }

                @Override
                public void onProgressUI(String progress) {
                    setProgressText(progress);
                }

                private void setProgressText(String progress) {
                    String text = String.format(formatString, nextImageIndex, size, progress);
                    RODataScreenListUploadActivity.this.setProgressDialogText(text);
                }

                @Override
                protected String failureFileInfo() {
                    // Names the platform and the 1-based image number, e.g. "【name】【第3张数据截图】" for
                    // localPaths index 2.
                    return platformString + "【第" + nextImageIndex + "张数据截图】";
                }

                @Override
                public void onApiSuccessUI(UploadImageModel uploadImageModel) {
                    // The attachment records the server's related_path, not the local path.
                    dataImage.images.add(AttachmentModel.createAttachmentFromUrl(uploadImageModel.related_path));
                    uploadNextImage(dataImages, dataImagePos, localPaths, nextImageIndex);
                }
            }.uploadImage(localPath, ImageFileType.REQUIREMENT);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_ro_data_screen_shot_upload);
        Intent intent = getIntent();
        roModel = (ROModel) intent.getSerializableExtra("roModel");
        int index = intent.getIntExtra("index", -1);
        // -1 keeps only the enabled items. An explicit index is taken as given, without checking
        // isEnabled.
        if(index == -1) {
            for (int i = 0; i < roModel.dataImages.size(); i++) {
                ROModel.DataImageModel dataImageModel = roModel.dataImages.get(i);
                if(dataImageModel.isEnabled()) {
                    dataImageModels.add(roModel.dataImages.get(i));
                }
            }
        } else {
            dataImageModels.add(roModel.dataImages.get(index));
        }
        setHeaderView("数据截图", true, true);
        setHeaderViewRightText("提交");
        initView();
    }

    @Override
    protected void onHeaderViewRightClick() {
        commit();
    }

    /**
     * A TwoStringEvent holds the platform name in value and the URI in key. Only the first row
     * whose model name matches removes the URI, so when names repeat only the first such row is
     * affected.
     */
    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        if(event instanceof TwoStringEvent){
            TwoStringEvent tse = (TwoStringEvent) event;
            String category = tse.value;
            String uri = tse.key;
            if(!TextUtils.isEmpty(category)){
                for (int i = 0; i < ll_container.getChildCount(); i++) {
                    RODataImageView rdiv = (RODataImageView) ll_container.getChildAt(i);
                    ROModel.DataImageModel dataImageModel = rdiv.getImageModel();
                    if(TextUtils.equals(category, dataImageModel.name)){
                        rdiv.removeUri(uri);
                        break;
                    }
                }
            }
        }
    }
}
