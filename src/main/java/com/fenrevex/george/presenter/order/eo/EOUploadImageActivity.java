/*
 * Collects an order's execution result (a link and/or one screenshot) or its data screenshots and
 * submits them. onCreate reads the order, an ImageFileType and a modify flag from the intent, then
 * sets the grid limit, the visible sections, the header and any preloaded images. On submit,
 * startCommit checks the visible inputs and caches the grid's images locally. uploadLocalFiles
 * then uploads them one at a time into allLocalImageFileUrls, and commitAllImageUri sends the
 * joined upload results. After a parsed response, it posts the updated order on EventBus and
 * closes the screen.
 */
package com.fenrevex.george.presenter.order.eo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fenrevex.george.R;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.util.ClickFilter;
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
import com.fenrevex.george.presenter.WebViewActivity;
import com.fenrevex.george.presenter.order.ImageExampleActivity;
import com.fenrevex.george.util.commen.ImageGridView;
import com.fenrevex.george.util.commen.ToastUtil;
import com.fenrevex.george.util.custom.ImageUploader;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Submits an order's execution result (a link and/or one screenshot) or its data screenshots. The
 * header's right button triggers startCommit.
 */
public class EOUploadImageActivity extends BaseHeaderActivity implements View.OnClickListener {
    //@formatter:off
    private ImageGridView image_grid_view;
    private TextView tv_link_hint;
    private TextView tv_img_hint;
    private TextView tv_img_hint_wei;
    private LinearLayout ll_container_link;
    private LinearLayout ll_container_img;
    private EditText et_input;

    /**
     * Must be in the intent. onCreate, failureFileInfo, both requests and the contract click all
     * dereference it.
     */
    private EOModel eoModel;
    /**
     * Drives the grid limit, the layout, validation, the request chosen and the failure labels. It
     * must be non-null, because switching on a null enum throws NullPointerException.
     */
    private ImageFileType imageFileType;
    /**
     * Picks the header wording and whether data screenshots are preloaded, and is passed through
     * to both confirm requests.
     */
    private boolean isModify;
    //@formatter:on
    private ArrayList<UploadImageModel> allLocalImageFileUrls = new ArrayList<>();

    /**
     * The extra keys here must match the ones onCreate reads back.
     */
    public static Intent getIntentToMe(Context context, EOModel eoModel, ImageFileType imageFileType, boolean isModify) {
        Intent intent = new Intent(context, EOUploadImageActivity.class);
        intent.putExtra("eoModel", eoModel);
        intent.putExtra("imageFileType", imageFileType);
        intent.putExtra("isModify", isModify);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eo_upload_image_activity);

        Intent intent = getIntent();
        eoModel = (EOModel) intent.getSerializableExtra("eoModel");
        imageFileType = (ImageFileType) intent.getSerializableExtra("imageFileType");
        // Defaults to false when the extra is absent, which gives the first-upload titles and an
        // empty data grid.
        isModify = intent.getBooleanExtra("isModify", false);

        initView();

        image_grid_view.setViewMode(false);

        // Grid limits per type: execution 1, WeiXin data 2, moments data 10. The checks in
        // startCommit rely on the same counts. A type without a case here leaves the grid's limit
        // unchanged.
        switch (imageFileType) {
            case EXECUTE_IMG:
                image_grid_view.setMaxSize(1);
                break;
            case DATA_IMG_WEI_XIN:
                image_grid_view.setMaxSize(2);
                break;
            case DATA_IMG_PYQ:
                image_grid_view.setMaxSize(10);
                break;
        }

        // Holds the grid's starting images. For execution that is the saved execImg, and for data
        // types it is the saved data images, but only when modifying.
        ArrayList<String> images = new ArrayList<>();
        if (imageFileType == ImageFileType.EXECUTE_IMG) {
            if (isModify) {
                setHeaderView("修改执行结果", true, true);
            } else {
                setHeaderView("填回执行结果", true, true);
            }

            // Prefills the saved link so a modification starts from the current value.
            if (!TextUtils.isEmpty(eoModel.execLink)) {
                et_input.setText(eoModel.execLink);
            }
            if (!TextUtils.isEmpty(eoModel.execImg)) {
                images.add(eoModel.execImg);
            }

            //执行类型（1连接 2数据图）
            String execType = eoModel.execType;
            // "1" hides the image section and "2" hides the link section. Any other execType
            // leaves both visible, so startCommit then requires both a link and an image.
            if (TextUtils.equals("1", execType)) {
                tv_img_hint.setVisibility(View.GONE);
                image_grid_view.setVisibility(View.GONE);
                ll_container_img.setVisibility(View.GONE);
            } else if (TextUtils.equals("2", execType)) {
                tv_link_hint.setVisibility(View.GONE);
                et_input.setVisibility(View.GONE);
                ll_container_link.setVisibility(View.GONE);
            }


            // The Sina example hint appears whenever the image section can be shown, which
            // includes execTypes other than "2".
            if (!TextUtils.equals("1", execType)) {
                WeiBoType weiBoType = WeiBoType.getWeiboType(eoModel.weiboType);
                if (weiBoType == WeiBoType.WeiBoTypeSina) {
                    tv_img_hint_wei.setVisibility(View.VISIBLE);
                }

            }
        } else {
            // Data-image types never show the link, so startCommit skips the link check and
            // commitAllImageUri does not send the link for them.
            tv_link_hint.setVisibility(View.GONE);
            et_input.setVisibility(View.GONE);
            ll_container_link.setVisibility(View.GONE);
            findViewById(R.id.iv_seperate).setVisibility(View.GONE);

            String name;
            // Only DATA_IMG_WEI_XIN gets the first name. DATA_IMG_PYQ and any other data type get
            // the second.
            if (imageFileType == ImageFileType.DATA_IMG_WEI_XIN) {
                name = "数据";
            } else {
                name = "点赞/评论";
            }
            tv_img_hint.setText(name + "截图");
            if (isModify) {
                setHeaderView("修改" + name + "截图", true, true);
                // Existing data screenshots are preloaded only when modifying. A first upload
                // starts empty.
                images.addAll(eoModel.getDataImages());
            } else {
                setHeaderView("上传" + name + "截图", true, true);
            }
        }
        // This runs after the switch, so the grid's limit is already set when the images are
        // loaded.
        image_grid_view.setImages(images);
        // The right header button routes to onHeaderViewRightClick and from there to startCommit.
        setHeaderViewRightText("提交");
    }

    private void initView() {
        image_grid_view = (ImageGridView) findViewById(R.id.image_grid_view);
        tv_link_hint = (TextView) findViewById(R.id.tv_link_hint);
        tv_img_hint = (TextView) findViewById(R.id.tv_img_hint);
        tv_img_hint_wei = (TextView) findViewById(R.id.tv_img_hint_wei);
        ll_container_link = (LinearLayout) findViewById(R.id.ll_container_link);
        ll_container_img = (LinearLayout) findViewById(R.id.ll_container_img);
        // Both hint views send their clicks to this activity's onClick, which dispatches by view
        // id.
        findViewById(R.id.tv_contract).setOnClickListener(this);
        tv_img_hint_wei.setOnClickListener(this);

        et_input = (EditText) findViewById(R.id.et_input);


    }

    /**
     * Only visible inputs are validated, so a hidden link or grid is never required. Execution
     * needs exactly 1 image, WeiXin data exactly 2, and moments data at most 10, where 0 passes.
     */
    private void startCommit() {

        if (imageFileType == ImageFileType.EXECUTE_IMG) {
            if (et_input.getVisibility() == View.VISIBLE) {
                // Trimming means a link of only spaces is rejected. commitAllImageUri trims again
                // before sending.
                String link = et_input.getText().toString().trim();
                if (TextUtils.isEmpty(link)) {
                    ToastUtil.show("请输入正确的执行链接");
                    return;
                }
            }

            if (image_grid_view.getVisibility() == View.VISIBLE) {
                int imageSize = image_grid_view.getAllImageUri().size();
                // Both zero and two or more images are rejected, although the grid's limit of 1
                // normally keeps the count at 0 or 1.
                if (imageSize != 1) {
                    ToastUtil.show("请上传执行截图");
                    return;
                }
            }
        }

        if (imageFileType == ImageFileType.DATA_IMG_WEI_XIN) {
            int imageSize = image_grid_view.getAllImageUri().size();
            // Fewer than two is rejected as well, since the check is for inequality.
            if (imageSize != 2) {
                ToastUtil.show("只需要两张截图");
                return;
            }
        }

        if (imageFileType == ImageFileType.DATA_IMG_PYQ) {

            int imageSize = image_grid_view.getAllImageUri().size();

            // The grid's limit of 10 already caps the count, so this check is a second guard.
            if (imageSize > 10) {
                ToastUtil.show("最多十张图片");
                return;
            }
        }


        // Images are cached locally first so every URI, including preloaded remote ones, maps to a
        // local path before upload.
        new ImageCacheDownloader(this).download(image_grid_view.getAllImageUri(), new ImageCacheDownloader.CallBack() {
            @Override
            public void onNextStep() {
                // Runs after the download callback, so the conversion can find a local file for
                // every grid URI.
                ArrayList<String> allLocalFilePath = CommonUtils.toLocalPaths(image_grid_view.getAllImageUri());
                if (allLocalFilePath.size() >= 0) {
                    showProgressDialog();
                    // Clearing here keeps a repeated submit from appending to the previous run's
                    // results.
                    allLocalImageFileUrls.clear();
                    // Starts the chain at index 0. Each success recurses with the next index.
                    uploadLocalFiles(allLocalFilePath, 0);
                }
            }
        });
    }


    /**
     * Uploads one file at a time in list order. The next upload starts only from onApiSuccessUI,
     * so a failed upload ends the chain. When index reaches the size, the results are committed,
     * and an empty list commits at once.
     */
    private void uploadLocalFiles(final ArrayList<String> allLocalFilePath, final int index) {
        // Once every file has uploaded, this dialog is dismissed before commitAllImageUri opens
        // its own "正在提交..." dialog.
        if (index == allLocalFilePath.size()) {
            cancelProgressDialog();
            commitAllImageUri();
            return;
        }

        String localFilePath = allLocalFilePath.get(index);
        // The total shown in the progress text stays fixed for the whole chain because the path
        // list is not changed during it.
        final int allSize = allLocalFilePath.size();

        // 1-based position for display. With %2s, index 1 of 3 shows as " 2/ 3".
        final int nextIndex = index + 1;

        new ImageUploader(this) {
            // %-4s left-pads the progress to four characters. For example, "0%" becomes "0%  ",
            // which keeps the text from shifting as the number grows.
            private String formatString = "正在上传:%2s/%2s 上传进度:%-4s";

            private void setProgressText(String progress) {
                setProgressDialogText(String.format(formatString, nextIndex, allSize, progress));
            }

            @Override
            public void onStartUI() {
                setProgressText("0%");
            }

            @Override
            public void onProgressUI(String progress) {
                setProgressText(progress);
            }

            @Override
            protected String failureFileInfo() {
                // Labels a failed file by platform name and 1-based position, matching the
                // progress text.
                StringBuilder failureFileInfo = new StringBuilder("【" + WeiBoType.getWeiboType(eoModel.weiboType).getName() + "】");
                if (imageFileType == ImageFileType.EXECUTE_IMG) {
                    failureFileInfo.append("【" + "第" + nextIndex + "张执行截图】");
                } else {
                    failureFileInfo.append("【" + "第" + nextIndex + "张数据截图】");
                }
                return failureFileInfo.toString();
            }

            @Override
            public void onApiSuccessUI(UploadImageModel uploadImageModel) {
                // The result is added before the next upload starts, so allLocalImageFileUrls
                // keeps the same order as the path list.
                allLocalImageFileUrls.add(uploadImageModel);
                uploadLocalFiles(allLocalFilePath, nextIndex);
            }
        }.uploadImage(localFilePath, imageFileType);
    }


    private void commitAllImageUri() {
        // The link is read for every type, but only the execution request uses it.
        final String inputExecuteLink = et_input.getText().toString().trim();
        // Joined in upload order, which is the grid's order.
        final String imageUrlString = CommonUtils.joinRelatedPaths(allLocalImageFileUrls);
        new AsyncTaskHttp(EOUploadImageActivity.this) {
            private EOModel eoModelServer;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();
                setProgressDialogText("正在提交...");
            }

            @Override
            protected HttpResponse onRequestInBackground() {
                // Only the execution branch sends the link. Any other ImageFileType returns no
                // request.
                if (imageFileType == ImageFileType.EXECUTE_IMG) {
                    // A hidden link field still sends its text, which may be the prefilled
                    // execLink or empty.
                    return ApiRequests.confirmCampaignOrderLink(eoModel.orderId, inputExecuteLink,
                            imageUrlString, isModify);
                } else if (imageFileType == ImageFileType.DATA_IMG_WEI_XIN || imageFileType == ImageFileType.DATA_IMG_PYQ) {
                    return ApiRequests.confirmCampaignOrderImage(eoModel.orderId, imageUrlString, imageFileType, isModify);
                }
                return null;
            }

            @Override
            protected void onApiSuccessUI() {
                // A null model means the JSON did not parse into an order. In that case nothing is
                // shown and the screen stays open.
                if (eoModelServer != null) {
                    MobclickAgent.onEvent(EOUploadImageActivity.this, imageFileType == ImageFileType.EXECUTE_IMG ?
                            "um_success_eo_exe_result" : "um_success_eo_data_img");
                    // A server message replaces the generic success toast unless it is empty or
                    // the placeholder "Default Error Message".
                    if (!TextUtils.isEmpty(serverResponse.getErrorMsg()) && !TextUtils.equals("Default Error Message", serverResponse.getErrorMsg())) {
                        ToastUtil.show(serverResponse.getErrorMsg());
                    } else {
                        ToastUtil.show("提交成功");
                    }
                    // The event is posted before finish so other screens get the updated order
                    // while this one closes.
                    EventBus.getDefault().post(new EOModelEvent(eoModelServer));
                    finish();
                }
            }

            @Override
            protected void onParseJsonInBackground(String json) {
                // Runs in the background before onApiSuccessUI, which reads the parsed field on
                // the UI thread.
                eoModelServer = NullSerializingJsonUtils.fromJson(json, EOModel.class);
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Dismisses the "正在提交..." dialog on every completion path, success or not, before
                // the base class handles the result.
                cancelProgressDialog();
                super.onPostExecute(aVoid);
            }
        }.execute();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(BaseEvent baseEvent) {
        // The base class handles the event first, so only TwoStringEvent gets the extra handling
        // below.
        super.onEvent(baseEvent);
        // A TwoStringEvent's key names the image to drop from the grid.
        if (baseEvent instanceof TwoStringEvent) {
            String key = ((TwoStringEvent) baseEvent).key;

            // Removing an image here lowers the grid's count, which startCommit checks against the
            // per-type limits.
            image_grid_view.removeImage(key);
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped so one tap opens one page.
        if (ClickFilter.isDoubleClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.tv_contract:
                // The contract page shown depends on isGross.
                if (eoModel.isGross()) {
                    // The gross and net cases differ only in the page address. The title is the
                    // same.
                    startActivity(WebViewActivity.getIntentToMe(EOUploadImageActivity.this, "《内容发布服务合同》", "https://app.publisher.example/contract-gross.html", false));
                } else {
                    startActivity(WebViewActivity.getIntentToMe(EOUploadImageActivity.this, "《内容发布服务合同》", "https://app.publisher.example/contract-net.html", false));
                }
                break;
            case R.id.tv_img_hint_wei:
                // Opens the example screenshot screen. The hint that triggers this is shown only
                // for Sina orders with a visible image section.
                startActivity(ImageExampleActivity.getIntentToMeFromExeResult(EOUploadImageActivity.this));
                break;
        }

    }

    @Override
    protected void onHeaderViewRightClick() {
        // Every tap re-runs validation and the whole cache, upload and commit chain from the
        // start.
        startCommit();
    }
}
