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
import com.fenrevex.george.presenter.order.ro.commen.ROExecuteImageView;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.util.commen.AgreeView;
import com.fenrevex.george.util.custom.ImageUploader;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import wang.yuchao.android.library.view.dialog.custom.NormalDialog;
import wang.yuchao.android.library.view.dialog.custom.ToastDialog;

/**
 * 上传执行结果列表,(处理多条)
 */
public class ROExecuteResultListUploadActivity extends BaseHeaderActivity {
    /**
     * 存放要上传的数据
     */
    private ArrayList<ROModel.ExecuteImageModel> executeImageModels = new ArrayList<>();

    public static Intent getIntentToMe(Context context, ROModel roModel, int index) {
        Intent intent = new Intent(context, ROExecuteResultListUploadActivity.class);
        intent.putExtra("roModel", roModel);
        intent.putExtra("index", index);
        return intent;
    }

    private LinearLayout ll_container;
    private ROModel roModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.a_upload_execute_result);
        Intent intent = getIntent();
        roModel = (ROModel) intent.getSerializableExtra("roModel");
        int index = intent.getIntExtra("index", -1);
        if (index == -1) {
            executeImageModels.addAll(roModel.executionImages);
        } else {
            executeImageModels.add(roModel.executionImages.get(index));
        }
        setHeaderView("执行结果", true, true);
        setHeaderViewRightText("提交");
        initView();
    }

    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        if (event instanceof TwoStringEvent) {
            TwoStringEvent twoStringEvent = (TwoStringEvent) event;
            String name = twoStringEvent.value;
            String uri = twoStringEvent.key;
            if (!TextUtils.isEmpty(name)) {
                for (int i = 0; i < ll_container.getChildCount(); i++) {
                    ROExecuteImageView view = (ROExecuteImageView) ll_container.getChildAt(i);
                    if (TextUtils.equals(name, view.getImageModel().name)) {
                        view.removeUri(uri);
                        break;
                    }
                }
            }
        }
    }

    private void initView() {
        AgreeView agreeView = (AgreeView) findViewById(R.id.agreeView);
        agreeView.setModel(roModel);

        ll_container = (LinearLayout) findViewById(R.id.ll_container);

        for (int i = 0; i < executeImageModels.size(); i++) {
            ROExecuteImageView view = new ROExecuteImageView(ROExecuteResultListUploadActivity.this);
            view.initView(roModel, executeImageModels.get(i));

            ll_container.addView(view);
        }
    }

    @Override
    protected void onHeaderViewRightClick() {
        commit();
    }

    private void commit() {
        firstHint(0);
    }

    private void firstHint(final int index) {
        if (index < ll_container.getChildCount()) {
            ROExecuteImageView view = (ROExecuteImageView) ll_container.getChildAt(index);
            if (view.isValid()) {
                ImageCacheDownloader imageCacheDownloader = new ImageCacheDownloader(this);
                imageCacheDownloader.download(view.getImageLocalPath(), new ImageCacheDownloader.CallBack() {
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

    private void secondHint() {
        final NormalDialog hintCommitDialog = new NormalDialog(ROExecuteResultListUploadActivity.this);
        hintCommitDialog.setTitleText("确认提交?");
        hintCommitDialog.setButtonLeft("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintCommitDialog.cancel();
                startCommitToServer();
            }
        });
        hintCommitDialog.setButtonRight("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintCommitDialog.cancel();
            }
        });
        hintCommitDialog.show();
    }

    private void startCommitToServer() {
        showProgressDialog();
        setProgressDialogText("准备上传...");
        // 依次上传
        uploadEntryImages(executeImageModels, 0);
    }

    /**
     * 用于用图片上传 ,执行结果转换成url路径操作
     *
     * @param executeImageModels 提交数据
     * @param index              当前处理位置
     */
    private void uploadEntryImages(final ArrayList<ROModel.ExecuteImageModel> executeImageModels, final int index) {
        if (index == executeImageModels.size()) {
            cancelProgressDialog();
            // 上传
            // 这一步之后 用于提交的model已经包含本地url转换成png即key的值已经转换成服务器url
            commitImageModelToServer(executeImageModels);
            return;
        }
        // 获取对应view
        ROExecuteImageView view = (ROExecuteImageView) ll_container.getChildAt(index);
        // 获取view中的本地url列表
        ArrayList<String> filePaths = CommonUtils.toLocalPaths(view.getImageLocalPath());
        // 当前对应的model
        ROModel.ExecuteImageModel imageModel = executeImageModels.get(index);

        imageModel.link = view.getLink();// 加载链接
        imageModel.images = new ArrayList<>();//清空images
        uploadNextImage(executeImageModels, index, filePaths, 0);
    }


    private void uploadNextImage(final ArrayList<ROModel.ExecuteImageModel> executeImageModels, final int parentIndex, final ArrayList<String> filePaths, final int index) {
        // 当前对应的model
        final ROModel.ExecuteImageModel imageModel = executeImageModels.get(parentIndex);

        // 全部处理完成
        if (index == filePaths.size()) {
            // 处理下一个uri
            uploadEntryImages(executeImageModels, parentIndex + 1);
            return;
        }

        // 图片路径
        String path = filePaths.get(index);
        final int nextIndex = index + 1;

        // 用于显示的提示消息
        final String platformString = "【" + imageModel.name + "】";// 平台
        final String formatString = platformString + "正在上传:%2s/%2s 上传进度:%-4s";

        new ImageUploader(this) {

            private void setProgressText(String text) {
                setProgressDialogText(String.format(formatString, nextIndex, filePaths.size(), text));
            }


            @Override
            public void onProgressUI(String progress) {
                setProgressText(progress);
            }

            @Override
            public void onStartUI() {
                setProgressText("0%");
            }

            @Override
            protected String failureFileInfo() {
                return platformString + "【第" + nextIndex + "张执行截图】";
            }

            @Override
            public void onApiSuccessUI(UploadImageModel model) {
                // 添加到新的url
                imageModel.images.add(AttachmentModel.createAttachmentFromUrl(model.related_path));
                // 处理下一个
                uploadNextImage(executeImageModels, parentIndex, filePaths, nextIndex);
            }
        }

                // 开始上传
                .uploadImage(path, ImageFileType.REQUIREMENT);
    }

    /**
     * 提交执行结果到服务器
     *
     * @param executeImageModels 点提交的所有数据
     */
    private void commitImageModelToServer(final ArrayList<ROModel.ExecuteImageModel> executeImageModels) {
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
                String json = NullSerializingJsonUtils.toJson(executeImageModels);
                return ApiRequests.addExecutionResult(roModel.id, json);
            }

            @Override
            protected void onParseJsonInBackground(String json) {
                roModelServer = NullSerializingJsonUtils.fromJson(json, ROModelServer.class);
            }

            @Override
            protected void onApiSuccessUI() {
                if (roModelServer != null) {
                    new ToastDialog(ROExecuteResultListUploadActivity.this)
                            .setTitleText("提交成功")
                            .setDuration(5000L)
                            .setContentText(roModelServer.notice)
                            .setOnCanceledListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    MobclickAgent.onEvent(ROExecuteResultListUploadActivity.this, "um_success_ro_exe_result");
                                    EventBus.getDefault().post(new ROModelEvent(roModelServer.order));
                                    finish();
                                }
                            }).show();
                }
            }

            @Override
            protected void onPostExecute(Void success) {
                cancelProgressDialog();
                super.onPostExecute(success);
            }
        }.execute();
    }

}
