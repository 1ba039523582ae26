/*
 * A three-step Android screen for appealing an order. Step one collects a reason and evidence
 * screenshots. Step two collects an execution link, an execution screenshot or both, depending on
 * the order's execType. Step three collects a payment-percentage choice. The step counter decides
 * which panel refreshHeaderView shows, and the header buttons move between steps. Submission
 * validates the input, caches both image grids locally, uploads each file one at a time, splits
 * the upload results at separateIndex into appeal and execution lists, and sends one appeal
 * request. On success it closes the screen and posts the server's updated model on the EventBus.
 */
package com.fenrevex.george.presenter.order.eo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fenrevex.george.R;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.util.CommonUtils;
import com.fenrevex.george.util.NullSerializingJsonUtils;
import com.fenrevex.george.common.event.BaseEvent;
import com.fenrevex.george.common.event.EOModelEvent;
import com.fenrevex.george.common.event.TwoStringEvent;
import com.fenrevex.george.data.http.AsyncTaskHttp;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.data.http.ImageCacheDownloader;
import com.fenrevex.george.data.model.EOModel;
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

import wang.yuchao.android.library.view.dialog.custom.NormalDialog;

public class EOAppealActivity extends BaseHeaderActivity {


    /**
     * Current wizard step, starting at 1; refreshHeaderView treats any value other than 1 and 2 as
     * the payment step.
     */
    private int step = 1;

    private LinearLayout ll_step1;
    private LinearLayout ll_step2;
    private LinearLayout ll_step3;

    private EditText et_appeal_reason;
    private ImageGridView igv_appeal;

    private EditText et_exec_link;
    private ImageGridView igv_exec_image;

    private RadioGroup rg_percent;


    private Button btn_commit;

    private TextView tv_link_hint;
    private TextView tv_img_hint;
    private TextView tv_img_hint_wei;

    /**
     * Upload results in upload order, appeal images first and execution images after; startCommit
     * clears it before each upload run, so the split at separateIndex lines up.
     */
    private ArrayList<UploadImageModel> allLocalImageFileUrls = new ArrayList<>();

    private EOModel eoModel;

    /**
     * Server code for the chosen payment percentage; -1 means nothing is chosen yet, and
     * startCommit refuses to submit in that state.
     */
    private int code = -1;

    /**
     * The EOModel extra is required, because initView reads eoModel.execType and eoModel.weiboType
     * straight away.
     */
    public static Intent getIntentToMe(Context context, EOModel editEOModel) {
        Intent intent = new Intent(context, EOAppealActivity.class);
        intent.putExtra("eoModel", editEOModel);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eo_appeal);
        eoModel = (EOModel) getIntent().getSerializableExtra("eoModel");
        // initView must run first because refreshHeaderView toggles the step layouts that initView
        // looks up.
        initView();
        refreshHeaderView();
    }

    /**
     * A TwoStringEvent's key is treated as an image URI and removed from the grid of the current
     * step; on step 3 the event changes nothing here.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        if (event instanceof TwoStringEvent) {
            String uri = ((TwoStringEvent) event).key;
            if (step == 1) {
                igv_appeal.removeImage(uri);
            } else if (step == 2) {
                igv_exec_image.removeImage(uri);
            }
        }
    }

    /**
     * Back leaves the screen only from step 1; otherwise it returns one step, and the fields keep
     * their entered values.
     */
    @Override
    protected void onHeaderViewLeftClick() {
        if (step == 1) {
            super.onHeaderViewLeftClick();
        } else {
            step--;
            refreshHeaderView();
        }
    }

    @Override
    protected void onHeaderViewRightClick() {
        step++;
        refreshHeaderView();
    }

    private void initView() {

        ll_step1 = (LinearLayout) findViewById(R.id.ll_step1);
        ll_step2 = (LinearLayout) findViewById(R.id.ll_step2);
        ll_step3 = (LinearLayout) findViewById(R.id.ll_step3);

        et_appeal_reason = (EditText) findViewById(R.id.et_appeal_reason);
        igv_appeal = (ImageGridView) findViewById(R.id.igv_appeal);

        et_exec_link = (EditText) findViewById(R.id.et_exec_link);
        igv_exec_image = (ImageGridView) findViewById(R.id.igv_exec_image);

        rg_percent = (RadioGroup) findViewById(R.id.rg_percent);

        btn_commit = (Button) findViewById(R.id.btn_commit);

        tv_link_hint = (TextView) findViewById(R.id.tv_link_hint);

        tv_img_hint = (TextView) findViewById(R.id.tv_img_hint);

        tv_img_hint_wei = (TextView) findViewById(R.id.tv_img_hint_wei);

        // Grid limits of 3 and 1 images match the size checks in startCommit, and both grids start
        // empty.
        igv_appeal.setViewMode(false);
        igv_appeal.setMaxSize(3);
        igv_appeal.setImages(new ArrayList<String>());

        igv_exec_image.setViewMode(false);
        igv_exec_image.setMaxSize(1);
        igv_exec_image.setImages(new ArrayList<String>());

        // Opens an example screen for execution screenshots; the hint is only visible in the Sina
        // case set at the end of initView.
        tv_img_hint_wei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ImageExampleActivity.getIntentToMeFromExeResult(EOAppealActivity.this));
            }
        });

        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is kept in a field so its own button listeners can cancel it; only
                // the left confirm button starts the commit.
                hintDialog = new NormalDialog(EOAppealActivity.this)
                        .setTitleText("确定要提交申诉？")
                        .setButtonLeft("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hintDialog.cancel();
                                startCommit();
                            }
                        })
                        .setButtonRight("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hintDialog.cancel();
                            }
                        });
                hintDialog.show();
            }
        });

        // The codes do not follow button order: the second button maps to 3 and the third to 2, so
        // the server values must stay paired with these ids.
        rg_percent.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // ids of the payment percentage radio buttons
                switch (checkedId) {
                    case R.id.rb_percent_1:
                        code = 1;
                        break;
                    case R.id.rb_percent_2:
                        code = 3;
                        break;
                    case R.id.rb_percent_3:
                        code = 2;
                        break;
                    case R.id.rb_percent_4:
                        code = 5;
                        break;
                }
            }
        });

        // With execType "1" only the link is asked for, and with "2" only the image; any other
        // value leaves both the link field and the image grid visible.
        String needExexLink = eoModel.execType;
        if (TextUtils.equals("1", needExexLink)) {
            igv_exec_image.setVisibility(View.GONE);
            tv_img_hint.setVisibility(View.GONE);
        } else if (TextUtils.equals("2", needExexLink)) {
            et_exec_link.setVisibility(View.GONE);
            tv_link_hint.setVisibility(View.GONE);
        }

        // 截图模式的新浪微博单子
        if (!TextUtils.equals("1", needExexLink) && WeiBoType.getWeiboType(eoModel.weiboType) == WeiBoType.WeiBoTypeSina) {
            tv_img_hint_wei.setVisibility(View.VISIBLE);
        }
    }

    private void refreshHeaderView() {
        if (step == 1) {
            // The third argument is true on steps 1 and 2 and false on the payment step, which
            // never sets the "下一步" text.
            setHeaderView("填写申诉信息", true, true);
            setHeaderViewRightText("下一步");
            ll_step1.setVisibility(View.VISIBLE);
            ll_step2.setVisibility(View.GONE);
            ll_step3.setVisibility(View.GONE);
        } else if (step == 2) {
            setHeaderView("更改执行结果", true, true);
            setHeaderViewRightText("下一步");
            ll_step1.setVisibility(View.GONE);
            ll_step2.setVisibility(View.VISIBLE);
            ll_step3.setVisibility(View.GONE);
        } else {
            setHeaderView("申请付款", true, false);
            ll_step1.setVisibility(View.GONE);
            ll_step2.setVisibility(View.GONE);
            ll_step3.setVisibility(View.VISIBLE);
        }
    }

    private void startCommit() {
        // Checks run in order, and the first failure shows a toast and stops; the single-image
        // check applies only when the execution grid is visible.
        if (TextUtils.isEmpty(et_appeal_reason.getText().toString())) {
            ToastUtil.show("请填写申诉理由");
            return;
        }
        if (igv_appeal.getAllImageUri().size() > 3) {
            ToastUtil.show("最多上传三张证据截图");
            return;
        }
        if (igv_exec_image.getVisibility() == View.VISIBLE) {
            if (igv_exec_image.getAllImageUri().size() > 1) {
                ToastUtil.show("只需要一张执行截图");
                return;
            }
        }
        if (code == -1) {
            ToastUtil.show("请选择付款百分比");
            return;
        }

        // Appeal images are cached first and execution images second, in nested callbacks.
        // separateIndex is recorded as the count of appeal paths before the second download
        // starts.
        new ImageCacheDownloader(this).download(igv_appeal.getAllImageUri(), new ImageCacheDownloader.CallBack() {
            @Override
            public void onNextStep() {
                final ArrayList<String> allLocalFilePathAppeal = CommonUtils.toLocalPaths(igv_appeal.getAllImageUri());
                separateIndex = allLocalFilePathAppeal.size();
                new ImageCacheDownloader(EOAppealActivity.this).download(igv_exec_image.getAllImageUri(), new ImageCacheDownloader.CallBack() {
                    @Override
                    public void onNextStep() {
                        ArrayList<String> allLocalFilePathExec = CommonUtils.toLocalPaths(igv_exec_image.getAllImageUri());
                        ArrayList<String> allLocalFileUrl = new ArrayList<String>();
                        allLocalFileUrl.addAll(allLocalFilePathAppeal);
                        allLocalFileUrl.addAll(allLocalFilePathExec);
                        if (allLocalFileUrl.size() >= 0) {
                            showProgressDialog();
                            allLocalImageFileUrls.clear();
                            // With no images at all, uploadLocalFiles reaches its end case at once
                            // and commits straight away.
                            uploadLocalFiles(allLocalFileUrl, 0, allLocalFilePathAppeal.size());
                        }
                    }
                });
            }
        });
    }

    /**
     * Number of appeal images in the current upload run; commitAllImageUri splits the upload
     * results at this index.
     */
    private int separateIndex;

    /**
     * Uploads files by recursion through callbacks. Each success appends its result and calls this
     * method again with index + 1, so only a successful upload moves the chain forward. Reaching
     * the list size closes the dialog and commits. For example, with 2 appeal images and 1
     * execution image, indices 0 and 1 go up as APPEAL_IMG and index 2 as EXECUTE_IMG.
     */
    private void uploadLocalFiles(final ArrayList<String> allLocalFilePath, final int index, final int appealSize) {

        if (index == allLocalFilePath.size()) {
            cancelProgressDialog();
            // 所有的图片上传成功，commit
            commitAllImageUri();
        } else {
            String filePath = allLocalFilePath.get(index);

            final int allSize = allLocalFilePath.size();
            final int nextIndex = index + 1;
            ImageUploader imageUploader = new ImageUploader(this) {

                // "%2s" right-pads each count to width 2 and "%-4s" left-aligns the progress in
                // width 4, so the file number stays steady while the percent changes.
                private String formatString = "正在上传:%2s/%2s 上传进度:%-4s";

                @Override
                public void onStartUI() {
                    setProgressText("0%");
                }

                @Override
                public void onProgressUI(String progress) {
                    setProgressText(progress);
                }

                private void setProgressText(String progress) {
                    setProgressDialogText(String.format(formatString, nextIndex, allSize, progress));
                }

                @Override
                public void onApiSuccessUI(UploadImageModel uploadImageModel) {
                    allLocalImageFileUrls.add(uploadImageModel);
                    uploadLocalFiles(allLocalFilePath, nextIndex, appealSize);
                }

                @Override
                protected String failureFileInfo() {

                    // Failure labels count from 1 within each group; with appealSize 2, index 2 is
                    // reported as the first execution screenshot.
                    String needUploadImageTypeName = "【" + WeiBoType.getWeiboType(eoModel.weiboType).getName() + "】";

                    if (index < appealSize) {
                        return needUploadImageTypeName + "【第" + nextIndex + "张证据截图】";
                    } else {
                        return needUploadImageTypeName + "【第" + (nextIndex - appealSize) + "张执行截图】";
                    }
                }
            };

            if (index < appealSize) {
                imageUploader.uploadImage(filePath, ImageFileType.APPEAL_IMG);
            } else {
                imageUploader.uploadImage(filePath, ImageFileType.EXECUTE_IMG);
            }
        }
    }

    /**
     * Relies on allLocalImageFileUrls being in upload order. With separateIndex 2 and three
     * results, the first two become appeal URLs and the third becomes the execution URL.
     */
    private void commitAllImageUri() {
        final String appeal_reason = et_appeal_reason.getText().toString();
        final String exec_link = et_exec_link.getText().toString();


        ArrayList<UploadImageModel> uploadImageModels1 = new ArrayList<>();
        for (int i = 0; i < separateIndex; i++) {
            uploadImageModels1.add(allLocalImageFileUrls.get(i));
        }
        ArrayList<UploadImageModel> uploadImageModels2 = new ArrayList<>();
        for (int i = separateIndex; i < allLocalImageFileUrls.size(); i++) {
            uploadImageModels2.add(allLocalImageFileUrls.get(i));
        }

        final String appealImageUrls = CommonUtils.joinRelatedPaths(uploadImageModels1);
        final String execImageUrls = CommonUtils.joinRelatedPaths(uploadImageModels2);

        // The progress dialog spans only the request itself. The parsed model is held in
        // eoModelServer for onApiSuccessUI.
        new AsyncTaskHttp(this) {

            private EOModel eoModelServer;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();
            }

            @Override
            protected HttpResponse onRequestInBackground() {
                // The payment code is sent as its decimal string, and the execution link is sent
                // even when its field is hidden.
                return ApiRequests.appealCampaignOrder(
                        eoModel.orderId,
                        appeal_reason,
                        appealImageUrls,
                        exec_link,
                        execImageUrls,
                        code + ""
                );
            }

            @Override
            protected void onParseJsonInBackground(String json) {
                eoModelServer = NullSerializingJsonUtils.fromJson(json, EOModel.class);

            }

            @Override
            protected void onPostExecute(Void aVoid) {
                cancelProgressDialog();
                super.onPostExecute(aVoid);
            }

            @Override
            protected void onApiSuccessUI() {
                // Nothing happens when the response did not parse into a model; otherwise the
                // screen finishes and listeners receive the server's updated order.
                if (eoModelServer != null) {
                    MobclickAgent.onEvent(EOAppealActivity.this, "um_success_eo_appeal");
                    ToastUtil.show("提交成功");
                    finish();
                    EventBus.getDefault().post(new EOModelEvent(eoModelServer));
                }
            }
        }.execute();
    }

    /**
     * Confirmation dialog for submission, referenced by its own button listeners so they can
     * cancel it.
     */
    private NormalDialog hintDialog;
}
