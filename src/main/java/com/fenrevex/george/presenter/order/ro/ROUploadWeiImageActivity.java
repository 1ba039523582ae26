/*
 * Lets the user pick exactly one screenshot for an order and submits it. startCommit checks the
 * network and the image count, then has ImageCacheDownloader prepare the chosen image.
 * uploadLocalFiles uploads the local files one at a time with ImageUploader, and commitAllImageUri
 * sends the collected results for the order id. allLocalImageFileUrls is the state shared along
 * this chain: it is cleared before each run and filled in upload order. On success, the updated
 * order from the response is posted on EventBus as an ROModelEvent and the screen closes.
 */
package com.fenrevex.george.presenter.order.ro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fenrevex.george.R;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.common.event.BaseEvent;
import com.fenrevex.george.common.event.ROModelEvent;
import com.fenrevex.george.common.event.TwoStringEvent;
import com.fenrevex.george.util.CommonUtils;
import com.fenrevex.george.util.DataTrafficUtil;
import com.fenrevex.george.util.NullSerializingJsonUtils;
import com.fenrevex.george.data.http.AsyncTaskHttp;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.data.http.ImageCacheDownloader;
import com.fenrevex.george.data.model.ROModel;
import com.fenrevex.george.data.model.ROModelServer;
import com.fenrevex.george.data.model.UploadImageModel;
import com.fenrevex.george.data.model.type.ImageFileType;
import com.fenrevex.george.data.model.type.WeiBoType;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.presenter.order.ImageExampleActivity;
import com.fenrevex.george.util.commen.ImageGridView;
import com.fenrevex.george.util.commen.ToastUtil;
import com.fenrevex.george.util.custom.ImageUploader;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ROUploadWeiImageActivity extends BaseHeaderActivity {

    /**
     * Order passed in through the "roModel" extra. It must be present, since onCreate reads its
     * fields straight away.
     */
    private ROModel roModel;
    private ImageGridView image_grid_view;

    private void commitAllImageUri() {
        // The upload results are joined into one string with CommonUtils.joinRelatedPaths when the
        // method is called. The request then sends that string, not the list as it may later
        // change.
        final String imageUrlString = CommonUtils.joinRelatedPaths(allLocalImageFileUrls);
        new AsyncTaskHttp(this) {
            private ROModelServer roModelServer;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();
                setProgressDialogText("正在提交...");
            }

            @Override
            protected HttpResponse onRequestInBackground() {
                return ApiRequests.addWeiExecutionImg(roModel.id, imageUrlString);
            }

            @Override
            protected void onParseJsonInBackground(String bodyStr) {
                roModelServer = NullSerializingJsonUtils.fromJson(bodyStr, ROModelServer.class);
            }

            @Override
            protected void onApiSuccessUI() {
                // A null parse result shows no toast and keeps the screen open. Otherwise the
                // server's notice is shown, or a default message when the notice is empty.
                if (roModelServer != null) {
                    if (TextUtils.isEmpty(roModelServer.notice)) {
                        ToastUtil.show("提交成功");
                    } else {
                        ToastUtil.show(roModelServer.notice);
                    }

                    // Posts the order returned by the server before finishing this screen.
                    EventBus.getDefault().post(new ROModelEvent(roModelServer.order));
                    finish();
                }
            }

            @Override
            protected void onPostExecute(Void result) {
                cancelProgressDialog();
                super.onPostExecute(result);
            }
        }.execute();
    }

    public static Intent getIntentToMe(Context context, ROModel roModel) {
        Intent intent = new Intent(context, ROUploadWeiImageActivity.class);
        intent.putExtra("roModel", roModel);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.raccept_upload_image_activity);

        roModel = (ROModel) getIntent().getSerializableExtra("roModel");
        image_grid_view = (ImageGridView) findViewById(R.id.image_grid_view);
        // An existing screenshot switches the header to its edit title, and the same screenshot is
        // preloaded into the grid below.
        if(roModel.hasWeiExecutionImg()) {
            setHeaderView("修改微任务/WEIQ下单截图",true,true);
        }else {
            setHeaderView("上传微任务/WEIQ下单截图", true, true);
        }
        setHeaderViewRightText("提交");

        ArrayList<String> uris = new ArrayList<>();
        if(roModel.hasWeiExecutionImg()) {
            uris.add(roModel.weiQScreenShot);
        }
        image_grid_view.setViewMode(false);
        // The grid is capped at one image, which matches the exactly-one check in startCommit.
        image_grid_view.setMaxSize(1);
        image_grid_view.setImages(uris);

        // 微博的时候才显示示例图片
        if (WeiBoType.getWeiboType(roModel.account.weiboType) == WeiBoType.WeiBoTypeSina) {
            TextView example = (TextView) findViewById(R.id.example);
            example.setVisibility(View.VISIBLE);
            example.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Activity activity = ROUploadWeiImageActivity.this;
                    activity.startActivity(ImageExampleActivity.getIntentToMeFromROAcceptWei(activity));
                }
            });
        }

    }

    @Override
    protected void onHeaderViewRightClick() {
        super.onHeaderViewRightClick();
        startCommit();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        // Only TwoStringEvent is handled here. Its key is the image uri to remove from the grid.
        if (event instanceof TwoStringEvent) {
            TwoStringEvent e = (TwoStringEvent) event;
            String uri = e.key;
            image_grid_view.removeImage(uri);
        }
    }

    /**
     * Upload results in upload order. They are cleared at the start of each commit and read once
     * by commitAllImageUri when every file is done.
     */
    private ArrayList<UploadImageModel> allLocalImageFileUrls = new ArrayList<>();

    private void startCommit() {

        if(!DataTrafficUtil.isNetworkAvailable()){
            ToastUtil.show("网络异常");
            return ;
        }

        // Zero images, or more than one, stops the commit with a toast before anything is
        // downloaded or uploaded.
        if (image_grid_view.getAllImageUri().size() != 1) {
            ToastUtil.show("请上传一张微任务/WEIQ下单截图！");
            return;
        }

        // The callback runs after the downloader has prepared the grid images. Only then are the
        // grid uris turned into local file paths.
        new ImageCacheDownloader(this).download(image_grid_view.getAllImageUri(), new ImageCacheDownloader.CallBack() {
            @Override
            public void onNextStep() {
                ArrayList<String> allLocalFilePath = CommonUtils.toLocalPaths(image_grid_view.getAllImageUri());
                if (allLocalFilePath.size() >= 0) {
                    showProgressDialog();
                    // Cleared before uploading so that results from an earlier attempt are not
                    // submitted again.
                    allLocalImageFileUrls.clear();
                    uploadLocalFiles(allLocalFilePath, 0);
                }
            }
        });
    }

    private void uploadLocalFiles(final ArrayList<String> allLocalFilePath, int index) {
        // The recursion stops once index reaches the list size. Example: with one path, index 0
        // uploads it, and its success calls back with index 1, which closes the dialog and
        // submits.
        if (index == allLocalFilePath.size()) {
            // 上传完毕
            cancelProgressDialog();
            commitAllImageUri();
        } else {
            // 上传本地文件路径
            String localFilePath = allLocalFilePath.get(index);
            final int fileUploadNum = allLocalFilePath.size();
            // Only the success callback continues the chain with this next index, so each file
            // starts uploading after the previous one has succeeded.
            final int nextIndex = index + 1;
            new ImageUploader(this) {
                // %-4s left-aligns the percent text in a four-character field, so "7%" becomes "7%
                // ".
                private String formatString = "正在上传... 上传进度:%-4s";

                @Override
                protected String failureFileInfo() {
                    // Labels a failed file with the account's platform name, followed by a fixed
                    // label for this screenshot.
                    String prefix = "【" + WeiBoType.getWeiboType(roModel.account.weiboType).getName() + "】";
                    return prefix + "【微任务/WEIQ下单截图】";
                }

                @Override
                public void onStartUI() {
                    setProgressText("0%");
                }

                @Override
                public void onApiSuccessUI(UploadImageModel data) {
                    allLocalImageFileUrls.add(data);
                    uploadLocalFiles(allLocalFilePath, nextIndex);
                }

                @Override
                public void onProgressUI(String percent) {
                    setProgressText(percent);
                }

                private void setProgressText(String percent) {
                    ROUploadWeiImageActivity.this.setProgressDialogText(String.format(formatString, percent));
                }

            }.uploadImage(localFilePath, ImageFileType.WEI_EXECUTE_IMG);
        }
    }
}
