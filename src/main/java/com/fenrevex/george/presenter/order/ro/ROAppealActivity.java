/*
 * Builds and submits an appeal for the order whose id arrives in the "id" extra. It fetches an
 * appeal form, shows one tappable row per platform entry in the form's content, and collects a
 * reason text plus up to three attachment images. Tapping a row opens ROAppealPlatformActivity for
 * that entry, and the edited entry comes back through onActivityResult, replacing the matching
 * entry in mAppealModel. On confirm, the reason images, then each platform's execution screenshots
 * and data screenshots, upload one after another, and each list slot is overwritten with the
 * returned URL. Only after the last upload does commit serialise the whole model and post it.
 */
package com.fenrevex.george.presenter.order.ro;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.isif.msl.MultiStateLayout;

import com.fenrevex.george.R;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.util.CommonUtils;
import com.fenrevex.george.util.NullSerializingJsonUtils;
import com.fenrevex.george.common.event.BaseEvent;
import com.fenrevex.george.common.event.TwoStringEvent;
import com.fenrevex.george.data.http.AsyncTaskHttp;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.data.model.AppealModel;
import com.fenrevex.george.data.model.AppealTempModel;
import com.fenrevex.george.data.model.AttachmentModel;
import com.fenrevex.george.data.model.RecordDataItemModel;
import com.fenrevex.george.data.model.UploadImageModel;
import com.fenrevex.george.data.model.type.ImageFileType;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.util.commen.ImageGridView;
import com.fenrevex.george.util.commen.MenuItemView2;
import com.fenrevex.george.util.commen.ToastUtil;
import com.fenrevex.george.util.custom.ImageUploader;

import java.util.ArrayList;

import wang.yuchao.android.library.view.dialog.custom.NormalDialog;
import wang.yuchao.android.library.view.dialog.custom.ToastDialog;

/**
 * Header setup, the right-button callback and event delivery come from BaseHeaderActivity, which
 * this class overrides via setHeaderView, onHeaderViewRightClick and onEvent.
 */
public class ROAppealActivity extends BaseHeaderActivity {

    private EditText et_roappeal_input;
    private LinearLayout ll_container;
    private TextView tv_roappeal_container;
    private ImageGridView image_grid_view;
    private MultiStateLayout multiStateLayout;
    /**
     * Kept as a field so the confirm and cancel listeners can close the dialog that the builder
     * chain in onHeaderViewRightClick assigns here.
     */
    private NormalDialog verifyDialog;

    /**
     * Null until the form is fetched and parsed; setUI, onActivityResult and
     * onHeaderViewRightClick all bail out while it is null. Its content order matches the rows
     * added to ll_container, which onActivityResult relies on through getChildAt(i).
     */
    private AppealModel mAppealModel;
    /**
     * Sent both when fetching the form and when creating the appeal, so both requests target the
     * same order.
     */
    private String id;

    /**
     * Caps how many reason attachments the image grid accepts.
     */
    private int maxSize = 3;
    /**
     * Set as the grid's tag; onEvent compares event values against it so removal events meant for
     * other grids are ignored.
     */
    private String imgTag = "ROAppealActivity_img";

    /**
     * Both codes must equal 100 for onActivityResult to accept a returned platform entry.
     */
    public static int request_code_AppealPlatform = 100;
    public static int result_code_AppealPlatform = 100;

    /**
     * The "id" key written here is the one onCreate reads back.
     */
    public static Intent getIntentToMe(Context context, String id) {
        Intent intent = new Intent();
        intent.putExtra("id", id);
        intent.setClass(context, ROAppealActivity.class);
        return intent;
    }

    /**
     * Stores the edited entry under "contentModel", the exact key onActivityResult reads with
     * getSerializableExtra.
     */
    public static Intent getResultIntentToMe(Context context, AppealModel.AppealContentModel mContentModel) {
        Intent intent = new Intent();
        intent.putExtra("contentModel", mContentModel);
        return intent;
    }

    /**
     * Must run before requestData, because the request callbacks switch states on multiStateLayout
     * and setUI fills ll_container.
     */
    private void initView() {

        tv_roappeal_container = (TextView) findViewById(R.id.tv_roappeal_container);
        multiStateLayout = (MultiStateLayout) findViewById(R.id.multiStateLayout);
        multiStateLayout.setStateListener(new MultiStateLayout.StateListener() {
            @Override
            public void onStateInflated(int state, @NonNull View view) {
                // State 1 is the one requestData's error callbacks set, so tapping the error view
                // retries the fetch; success sets state 0 instead.
                if (state == 1) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            requestData();
                        }
                    });
                }
            }

            @Override
            public void onStateChanged(int state) {

            }
        });


        et_roappeal_input = (EditText) findViewById(R.id.et_roappeal_input);
        ll_container = (LinearLayout) findViewById(R.id.ll_container);
        image_grid_view = (ImageGridView) findViewById(R.id.image_grid_view);
        image_grid_view.setViewMode(false);
        image_grid_view.setMaxSize(maxSize);
        image_grid_view.setTag(imgTag);
        // Starts empty, so getAllImageUri later returns only images the user added.
        image_grid_view.setImages(new ArrayList<String>());
    }


    /**
     * Checks one platform entry against the rules the server sent with it and returns false at the
     * first rule that fails. A toast appears only when showToast is true: isValid passes true so
     * the user learns why, and onActivityResult passes false to set the row label quietly. A null
     * execution_result or data_screenshot skips that whole section.
     */
    private boolean platformIsValid(AppealModel.AppealContentModel mContentModel, boolean showToast) {

        // Stays 0 when img_limit is null or not a number, and 0 turns the execution screenshot
        // check below off.
        int img_limit = 0;
        AppealModel.AppealContentExecModel execution_result = mContentModel.execution_result;
        if (execution_result != null) {//有执行链接

            // Only the exact string "1" makes the link mandatory; any other value, including null,
            // skips link checks.
            if (TextUtils.equals("1", execution_result.link_required)) {
                //验证执行链接
                String link = mContentModel.execution_result.link;
                if (TextUtils.isEmpty(link)) {
                    if (showToast) {
                        ToastUtil.show("请输入" + mContentModel.weibo_type_name + "的执行链接");
                    }
                    return false;
                } else {
                    ArrayList<String> link_prefix = mContentModel.execution_result.link_prefix;
                    if (link_prefix != null && link_prefix.size() > 0) {
                        boolean isFound = false;
                        for (int j = 0; j < mContentModel.execution_result.link_prefix.size(); j++) {
                            String prefix = mContentModel.execution_result.link_prefix.get(j);
                            if (link.startsWith(prefix)) {
                                isFound = true;
                            }
                        }
                        if (!isFound) {
                            if (showToast) {
                                ToastUtil.show(mContentModel.weibo_type_name + "请输入正确的执行链接");
                            }
                            return false;
                        }
                    }
                }

            }

            try {
                img_limit = Integer.parseInt(mContentModel.execution_result.img_limit);
            } catch (Exception e) {

            }
            // Example: img_limit "3" with img_required "1" fails for 0 or 4 screenshots and passes
            // for 1 to 3; with img_required "0", even 4 pass.
            if (img_limit > 0 && TextUtils.equals("1", mContentModel.execution_result.img_required)) {
                //验证执行截图
                ArrayList<String> mUrls = mContentModel.execution_result.mUrls;
                if (mUrls == null) {
                    if (showToast) {
                        ToastUtil.show("请添加" + mContentModel.weibo_type_name + "的执行截图");
                    }
                    return false;
                } else if (mUrls.size() == 0) {
                    if (showToast) {
                        ToastUtil.show("请添加" + mContentModel.weibo_type_name + "的执行截图");
                    }
                    return false;
                } else {
                    if (mContentModel.execution_result.mUrls.size() > img_limit) {
                        if (showToast) {
                            ToastUtil.show(mContentModel.weibo_type_name + "最多只能添加" + img_limit + "张执行截图");
                        }
                        return false;
                    }
                }
            }
        }


        AppealModel.AppealContentDataModel data_screenshot = mContentModel.data_screenshot;
        // Same pattern as the execution section: the limit parses to 0 on bad input, and the check
        // needs a positive limit and required set to "1".
        if (data_screenshot != null) {//有数据截图

            int limit = 0;
            try {
                limit = Integer.parseInt(mContentModel.data_screenshot.limit);
            } catch (Exception e) {

            }

            if (limit > 0 && TextUtils.equals("1", mContentModel.data_screenshot.required)) {
                //验证数据截图
                ArrayList<String> mUrls = mContentModel.data_screenshot.mUrls;
                if (mUrls == null) {
                    if (showToast) {
                        ToastUtil.show("请添加" + mContentModel.weibo_type_name + "的数据截图");
                    }
                    return false;
                } else if (mUrls.size() == 0) {
                    if (showToast) {
                        ToastUtil.show("请添加" + mContentModel.weibo_type_name + "的数据截图");
                    }
                    return false;
                } else {
                    if (mContentModel.data_screenshot.mUrls.size() > limit) {
                        if (showToast) {
                            ToastUtil.show(mContentModel.weibo_type_name + "最多只能添加" + limit + "张数据截图");
                        }
                        return false;
                    }
                }
            }

            // Record items are checked even when the screenshot check is off; only items whose
            // isRequired() is true fail, and only when their value is null or empty.
            ArrayList<RecordDataItemModel> record_items = mContentModel.data_screenshot.record_items;
            if (record_items != null && record_items.size() > 0) {
                ArrayList<RecordDataItemModel> mRecordList = mContentModel.data_screenshot.record_items;
                for (int i = 0; i < mRecordList.size(); i++) {
                    RecordDataItemModel model = mRecordList.get(i);
                    String name = model.name;
                    String value = model.value;
                    if (model.isRequired()) {
                        if (TextUtils.isEmpty(value)) {
                            if (showToast) {
                                String valueName = "【" + name + "】";
                                ToastUtil.show("请输入" + mContentModel.weibo_type_name + "的" + valueName + "项");
                            }
                            return false;
                        }
                    }
                }
            }

        }

        // Also reached when both sections are null, so an entry without rules always counts as
        // valid.
        return true;
    }

    /**
     * Fetches the appeal form for id. The progress dialog is shown in onPreExecute and dismissed
     * in onPostExecute. The parse callback assigns mAppealModel and the success callback builds
     * the rows from it. Every failure path (HTTP, parse, API) switches to state 1, whose view
     * calls this method again.
     */
    private void requestData() {

        new AsyncTaskHttp(this) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();
            }

            @Override
            protected HttpResponse onRequestInBackground() {
                return ApiRequests.getAppealForm(id);
            }

            @Override
            protected void onParseJsonInBackground(String jsonString) {
                mAppealModel = NullSerializingJsonUtils.fromJson(jsonString, AppealModel.class);
            }

            @Override
            protected void onApiSuccessUI() {

                // The submit label appears only once a form exists, matching the null guard in
                // onHeaderViewRightClick.
                setHeaderViewRightText("提交");
                multiStateLayout.setViewState(0);
                setUI();

            }

            @Override
            protected void onHttpRequestError(int httpStateCode, String errorMessage) {
                // Each error override calls super first, keeping the base error handling, and then
                // shows the retry state.
                super.onHttpRequestError(httpStateCode, errorMessage);
                multiStateLayout.setViewState(1);
            }

            @Override
            protected void onApiParseJsonErrorUI() {
                super.onApiParseJsonErrorUI();
                multiStateLayout.setViewState(1);
            }

            @Override
            protected void onApiFailedUI(int apiResponseCode, String errorMessage) {
                super.onApiFailedUI(apiResponseCode, errorMessage);
                multiStateLayout.setViewState(1);
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                cancelProgressDialog();
                super.onPostExecute(aVoid);
            }
        }.execute();
    }


    /**
     * Adds one arrow row per content entry, with row index i tied to content index i. A null or
     * empty content list hides the section label instead.
     */
    private void setUI() {
        if (mAppealModel == null)
            return;
        ArrayList<AppealModel.AppealContentModel> mContent = mAppealModel.content;
        if (mContent != null && mContent.size() > 0) {
            for (int i = 0; i < mAppealModel.content.size(); i++) {
                LinearLayout item = MenuItemView2.createWithArrow(this, mAppealModel.content.get(i).weibo_type_name, "", true);
                ll_container.addView(item);
                // Captures only the index, so a click reads whatever entry sits at that position
                // at that moment.
                final int finalI = i;
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Because the entry is read at click time, an entry already replaced in
                        // onActivityResult is the one reopened, keeping earlier edits.
                        AppealModel.AppealContentModel content = mAppealModel.content.get(finalI);
                        Intent intent = ROAppealPlatformActivity.getIntentToMe(ROAppealActivity.this, content);
                        startActivityForResult(intent, request_code_AppealPlatform);

                    }
                });

            }
        } else {
            tv_roappeal_container.setVisibility(View.GONE);
        }
    }


    /**
     * Runs only after every upload has finished, when reasonImgs and each AppealTempModel list
     * hold server URLs rather than local paths. platformList was built in content order, so index
     * i here refers to the same platform in both lists. Existing imgs lists are replaced, not
     * appended to, so a repeated submit does not pile up duplicates.
     */
    private void commit(ArrayList<String> reasonImgs, final ArrayList<AppealTempModel> platformList) {
        // A fresh list each time, for the same reason the per-platform imgs lists are rebuilt.
        mAppealModel.attachments = new ArrayList<>();
        for (int i = 0; i < reasonImgs.size(); i++) {
            mAppealModel.attachments.add(AttachmentModel.createAttachmentFromUrl(reasonImgs.get(i)));
        }

        for (int i = 0; i < platformList.size(); i++) {
            AppealModel.AppealContentModel content = mAppealModel.content.get(i);
            if (content.execution_result != null && platformList.get(i).execImgs != null) {
                content.execution_result.imgs = new ArrayList<>();
                for (int j = 0; j < platformList.get(i).execImgs.size(); j++) {
                    content.execution_result.imgs.add(AttachmentModel.createAttachmentFromUrl(platformList.get(i).execImgs.get(j)));
                }
            }
            if (content.data_screenshot != null && platformList.get(i).dataImags != null) {
                content.data_screenshot.imgs = new ArrayList<>();
                for (int j = 0; j < platformList.get(i).dataImags.size(); j++) {
                    content.data_screenshot.imgs.add(AttachmentModel.createAttachmentFromUrl(platformList.get(i).dataImags.get(j)));
                }
            }
        }


        new AsyncTaskHttp(this) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setProgressDialogText("正在提交...");
            }

            @Override
            protected HttpResponse onRequestInBackground() {
                // Serialises the whole model, so the reason, attachments and every edited platform
                // entry go in one request body.
                String params = NullSerializingJsonUtils.toJson(mAppealModel);
                return ApiRequests.createAppeal(id, params);
            }

            @Override
            protected void onParseJsonInBackground(String jsonString) {

            }

            @Override
            protected void onApiSuccessUI() {
                // The dialog stays up for 5000 ms. Only when it is cancelled does the screen
                // report RODetailActivity.result_code_Appeal and finish.
                new ToastDialog(ROAppealActivity.this)
                        .setTitleText("提交成功")
                        .setDuration(5000L)
                        .setOnCanceledListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                setResult(RODetailActivity.result_code_Appeal);
                                finish();
                            }
                        })
                        .show();
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Dismisses the dialog raised in onHeaderViewRightClick, which stayed up through
                // all the uploads.
                cancelProgressDialog();
                super.onPostExecute(aVoid);
            }

        }.execute();
    }

    /**
     * Uploads reason images one at a time as a callback chain: each success writes the URL into
     * the list and calls this method with the next index. The chain moves on only from
     * onApiSuccessUI. When index reaches the size, it hands over to the platform uploads at index
     * 0. Example: with two images, the calls go 0 → 1 → 2, then upLoadPlatformImgs runs. An empty
     * list hands over at once.
     */
    private void upLoadReasonImgs(final ArrayList<String> reasonImgs, final ArrayList<AppealTempModel> platformList, final int index) {
        if (index == reasonImgs.size()) {
            upLoadPlatformImgs(reasonImgs, platformList, 0);
        } else {

            // nextIndex is the 1-based position shown to the user and the index for the next call.
            final int nextIndex = index + 1;
            final int allSize = reasonImgs.size();

            new ImageUploader(this) {
                // %2s pads the counters to width 2 and %-4s left-justifies the ratio in width 4,
                // so the text length stays steady. Example: nextIndex 1, allSize 3 and ratio "0%"
                // give " 1/ 3" and "0%  ".
                private String formatString = "正在上传附件:%2s/%2s 上传进度:%-4s";

                private void setProgressText(String ratio) {
                    setProgressDialogText(String.format(formatString, nextIndex, allSize, ratio));
                }

                @Override
                public void onStartUI() {
                    setProgressText("0%");
                }

                @Override
                public void onProgressUI(String ratio) {
                    setProgressText(ratio);
                }

                @Override
                public void onApiSuccessUI(UploadImageModel uploadImageModel) {
                    // Overwrites the local path in place, so commit finds URLs in the same list
                    // object.
                    reasonImgs.set(index, uploadImageModel.url);
                    upLoadReasonImgs(reasonImgs, platformList, nextIndex);
                }

                @Override
                protected String failureFileInfo() {
                    // Labels the failing file by its 1-based position for the uploader's failure
                    // message.
                    return "【第" + nextIndex + "张附件】";
                }

            }.uploadImage(reasonImgs.get(index), ImageFileType.REQUIREMENT);
        }
    }


    /**
     * Walks platforms by index; once index equals the list size, all uploads are done and commit
     * runs. An empty platformList goes straight to commit.
     */
    private void upLoadPlatformImgs(ArrayList<String> reasonImgs, ArrayList<AppealTempModel> platformList, int index) {
        if (index == platformList.size()) {
            commit(reasonImgs, platformList);
        } else {
            upLoadExecAndDataImgs(reasonImgs, platformList, index, 0, 0, platformList.get(index).execImgs, platformList.get(index).dataImags);
        }
    }

    /**
     * Two cursors per platform: all execution screenshots upload first, then the data screenshots,
     * then the next platform starts. Example with one exec and two data images: (0,0) exec → (1,0)
     * data → (1,1) data → (1,2), which moves to index + 1. execImgs and dataImgs are the
     * AppealTempModel's own lists, so set() results reach commit.
     */
    private void upLoadExecAndDataImgs(final ArrayList<String> reasonImgs, final ArrayList<AppealTempModel> platformList, final int index, final int exec_index, final int data_index, final ArrayList<String> execImgs, final ArrayList<String> dataImgs) {
        if (exec_index == execImgs.size()) {

            if (data_index == dataImgs.size()) {
                upLoadPlatformImgs(reasonImgs, platformList, index + 1);
            } else {
                final int nextDataIndex = data_index + 1;
                final int allDataSize = dataImgs.size();
                // Takes the platform name from content at the same index, which works because
                // platformList was built in content order.
                final String platformString = "【" + mAppealModel.content.get(index).weibo_type_name + "】";
                final String formatString = platformString + "正在上传数据截图:%2s/%2s 上传进度:%-4s";
                new ImageUploader(this) {
                    private void setProgressText(String ratio) {
                        setProgressDialogText(String.format(formatString, nextDataIndex, allDataSize, ratio));
                    }

                    @Override
                    public void onStartUI() {
                        setProgressText("0%");
                    }

                    @Override
                    public void onProgressUI(String ratio) {
                        setProgressText(ratio);
                    }

                    @Override
                    public void onApiSuccessUI(UploadImageModel uploadImageModel) {
                        // Replaces the local path with the uploaded URL in place and advances only
                        // the data cursor.
                        dataImgs.set(data_index, uploadImageModel.url);
                        upLoadExecAndDataImgs(reasonImgs, platformList, index, exec_index, nextDataIndex, execImgs, dataImgs);
                    }

                    @Override
                    protected String failureFileInfo() {
                        return platformString + "【第" + nextDataIndex + "张数据截图】";
                    }

                }.uploadImage(dataImgs.get(data_index), ImageFileType.REQUIREMENT);
            }

        } else {
            // Execution screenshots are handled in this branch while exec_index is below the list
            // size.
            final int nextExecIndex = exec_index + 1;
            final int allExecSize = execImgs.size();
            final String platformString = "【" + mAppealModel.content.get(index).weibo_type_name + "】";
            final String formatString = platformString + "正在上传执行截图:%2s/%2s 上传进度:%-4s";

            new ImageUploader(this) {
                private void setProgressText(String ratio) {
                    setProgressDialogText(String.format(formatString, nextExecIndex, allExecSize, ratio));
                }

                @Override
                public void onStartUI() {
                    setProgressText("0%");
                }

                @Override
                public void onProgressUI(String ratio) {
                    setProgressText(ratio);
                }

                @Override
                public void onApiSuccessUI(UploadImageModel uploadImageModel) {
                    // Replaces the local path in place and advances only the exec cursor, leaving
                    // data_index at its start.
                    execImgs.set(exec_index, uploadImageModel.url);
                    upLoadExecAndDataImgs(reasonImgs, platformList, index, nextExecIndex, data_index, execImgs, dataImgs);
                }

                @Override
                protected String failureFileInfo() {
                    return platformString + "【第" + nextExecIndex + "张执行截图】";
                }

            }.uploadImage(execImgs.get(exec_index), ImageFileType.REQUIREMENT);
        }
    }


    /**
     * id must be read before requestData, which sends it; initView must come first so the
     * callbacks find their views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roappeal);
        setHeaderView("申诉", true, false);
        if (getIntent() != null) {
            id = getIntent().getStringExtra("id");
        }
        initView();
        requestData();
    }

    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        if (event instanceof TwoStringEvent) {
            TwoStringEvent twoStringEvent = (TwoStringEvent) event;
            String tag = twoStringEvent.value;
            String key = twoStringEvent.key;
            if (!TextUtils.isEmpty(tag)) {
                if (TextUtils.equals(tag, (String) image_grid_view.getTag())) {
                    image_grid_view.removeImage(key);
                }
            }
        }
    }


    /**
     * Accepts an edited platform entry only when both codes are 100. It finds the entry with the
     * same weibo_type, replaces it, and sets that row's right text from a silent validation. A
     * missing intent, entry, weibo_type or model ends it silently.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == request_code_AppealPlatform && resultCode == result_code_AppealPlatform) {
            if (data == null)
                return;

            AppealModel.AppealContentModel model = (AppealModel.AppealContentModel) data.getSerializableExtra("contentModel");
            if (model == null) {
                return;
            }

            String key = model.weibo_type;
            if (TextUtils.isEmpty(key)) {
                return;
            }
            if (mAppealModel == null || mAppealModel.content == null)
                return;
            for (int i = 0; i < mAppealModel.content.size(); i++) {
                AppealModel.AppealContentModel mOldModel = mAppealModel.content.get(i);
                if (TextUtils.equals(key, mOldModel.weibo_type)) {
                    // After replacement, both later validation and submission use the edited
                    // entry.
                    mAppealModel.content.set(i, model);

                    // The row shows the marker text only while the entry passes every rule;
                    // otherwise the text is cleared.
                    if (platformIsValid(mAppealModel.content.get(i), false)) {
                        ((MenuItemView2) ll_container.getChildAt(i)).setRightText("已添加");
                    } else {
                        ((MenuItemView2) ll_container.getChildAt(i)).setRightText("");
                    }
                }
            }


        }
    }

    /**
     * Does nothing until the form is loaded; otherwise asks for confirmation before validating and
     * uploading.
     */
    @Override
    protected void onHeaderViewRightClick() {

        if (mAppealModel == null) {
            return;
        }

        verifyDialog = new NormalDialog(this)
                .setTitleText("确定提交申诉内容？")
                .setContentText("")
                .setButtonRight("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        verifyDialog.cancel();
                        // The progress dialog goes up before validation. If validation fails, the
                        // else branch dismisses it. If it passes, the dialog stays through every
                        // upload until commit's onPostExecute.
                        showProgressDialogCanNotBeCanceled();
                        if (isValid()) {
                            // Copied into the model before the uploads so commit serialises the
                            // reason.
                            mAppealModel.reason = et_roappeal_input.getText().toString();
                            ArrayList<String> reasonImgs = new ArrayList<>();
                            // A new list is filled with local paths, so the in-place URL rewrites
                            // during upload don't alter the grid's own list.
                            reasonImgs.addAll(CommonUtils.toLocalPaths(image_grid_view.getAllImageUri()));
                            ArrayList<AppealTempModel> platformList = new ArrayList<>();
                            if (mAppealModel.content != null) {
                                for (int i = 0; i < mAppealModel.content.size(); i++) {
                                    // One temp model per content entry, even one with no images,
                                    // keeps platformList indexes aligned with content for commit
                                    // and the progress labels.
                                    AppealTempModel tempModel = new AppealTempModel();
                                    tempModel.execImgs = new ArrayList<>();
                                    tempModel.dataImags = new ArrayList<>();
                                    AppealModel.AppealContentModel contentModel = mAppealModel.content.get(i);

                                    AppealModel.AppealContentExecModel execution_result = contentModel.execution_result;
                                    if (execution_result != null) {
                                        ArrayList<String> mUrls = execution_result.mUrls;
                                        if (mUrls != null) {
                                            tempModel.execImgs.addAll(CommonUtils.toLocalPaths(mUrls));
                                        }
                                    }

                                    AppealModel.AppealContentDataModel data_screenshot = contentModel.data_screenshot;
                                    if (data_screenshot != null) {
                                        ArrayList<String> mUrls = data_screenshot.mUrls;
                                        if (mUrls != null) {
                                            tempModel.dataImags.addAll(CommonUtils.toLocalPaths(mUrls));
                                        }
                                    }
                                    platformList.add(tempModel);
                                }
                            }
                            // Starts the upload chain, which ends in commit.
                            upLoadReasonImgs(reasonImgs, platformList, 0);
                        } else {
                            cancelProgressDialog();
                        }
                    }
                })
                .setButtonLeft("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        verifyDialog.cancel();
                    }
                });
        verifyDialog.show();
    }

    /**
     * Checks that the reason is non-empty, then each platform entry with toasts, stopping at the
     * first failure. mAppealModel is non-null here because the header click guard returns early
     * otherwise.
     */
    public boolean isValid() {

        String reason = et_roappeal_input.getText().toString();
        if (TextUtils.isEmpty(reason)) {
            ToastUtil.show("请输入申诉理由");
            return false;
        }

        if (mAppealModel.content != null) {
            for (int i = 0; i < mAppealModel.content.size(); i++) {
                AppealModel.AppealContentModel mContentModel = mAppealModel.content.get(i);
                if (!platformIsValid(mContentModel, true)) {
                    return false;
                }
            }
        }
        return true;
    }

}
