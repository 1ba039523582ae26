/*
 * Shows an account form built from a stack of section views and submits it. The form runs in add
 * mode, for a new account of a given weiBoType, or in modify mode, for an existing account_id.
 * onCreate reads the intent extras to choose the mode, then fetches either a create template or
 * the account detail. On success the model goes into accountModel and refreshViewUI rebuilds the
 * sections from it. Submitting checks each section in turn, may stop at a shielding-mismatch
 * dialog, then gets an upload token and runs a chain of image uploads that write the returned data
 * into accountModel before it is sent to the add or update endpoint.
 */
package com.fenrevex.george.presenter.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.umeng.analytics.MobclickAgent;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.util.NullSerializingJsonUtils;
import com.fenrevex.george.common.event.AudiencePortraitEvent;
import com.fenrevex.george.common.event.BaseEvent;
import com.fenrevex.george.common.event.CooperationCasesEvent;
import com.fenrevex.george.common.event.FeatureListEvent;
import com.fenrevex.george.common.event.NoContentEvent;
import com.fenrevex.george.common.event.PriceInfoEvent;
import com.fenrevex.george.common.event.StringPairEvent;
import com.fenrevex.george.common.event.TwoStringEvent;
import com.fenrevex.george.data.http.AsyncTaskHttp;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.data.model.AccountNewModel;
import com.fenrevex.george.data.model.AccountSubmitSuccessModel;
import com.fenrevex.george.data.model.FileUploadNewModel;
import com.fenrevex.george.data.model.UploadFileResponseNewModel;
import com.fenrevex.george.data.model.type.FileUploadType;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.presenter.account.commen.AccountBaseInfoNewView;
import com.fenrevex.george.presenter.account.commen.AccountCatchNewView;
import com.fenrevex.george.presenter.account.commen.AccountContentTypeNewView;
import com.fenrevex.george.presenter.account.commen.AccountCooperationInfoNewView;
import com.fenrevex.george.presenter.account.commen.AccountDataInfoNewView;
import com.fenrevex.george.presenter.account.commen.AccountFeatureNewView;
import com.fenrevex.george.presenter.account.commen.AccountServerNewView;
import com.fenrevex.george.presenter.account.commen.AccountStrategyInfoNewView;
import com.fenrevex.george.presenter.account.commen.AccountUpDownInfoNewView;
import com.fenrevex.george.presenter.account.commen.AccountUserPortraitNewView;
import com.fenrevex.george.util.commen.ToastUtil;
import com.fenrevex.george.util.custom.FileUploaderNew;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import wang.yuchao.android.library.view.dialog.custom.NormalDialog;

// 账号详情页面
@SuppressWarnings({"FieldCanBeLocal", "RedundantIfStatement"})
public class AccountNewActivity extends BaseHeaderActivity {

    // Parent of every section view; refreshViewUI empties and refills it, so the order of addView
    // calls there is the on-screen order.
    private LinearLayout ll_container;
    private ScrollView scroll_view;
    // Set from the "account_id" extra and used only by the detail request in modify mode.
    private String account_id;
    // Set from the "weiBoType" extra; the create-template request and the sku error page both
    // receive it. Only the add-mode intent factory supplies it, so in modify mode it is null.
    private String weiBoType;

    // 零黑标提示视图
    private RelativeLayout rl_account_skutips;
    // Clickable part of the sku tips overlay; its listener in onCreate opens
    // AccountSkuErrorActivity for a result.
    private RelativeLayout rl_account_skutips_add;
    // Each template takes one %s, filled in submit with accountModel.sku.remark; SE1 is for base
    // saying shielding is wanted while sku has it unchecked, SE2 for the reverse.
    private String TIP_TRINITY_SE1 = "当前账号可以在%s下单，服务项防屏蔽未勾选，请修改服务项，以免影响应约造成损失。";
    private String TIP_TRINITY_SE2 = "当前账号不可以在%s下单，服务项防屏蔽已勾选，请修改服务项，以免影响应约造成损失。";

    // Copied from the submit response's accountId when the add request reports isSkuFail, and
    // handed to the sku error page.
    private String sku_account_id; //零黑标传给下个页面


    // 修改和添加的区分开关
    public static int MODE_ADD = 0;
    // Public, non-final statics that mode is compared against with ==; mode must hold one of these
    // two values.
    public static int MODE_MODIFY = 1;

    // Used as the request code when the sku error page is started, and matched together with
    // resultCode in onActivityResult; both must match for this screen to close.
    public static int requestCode = 1199;
    public static int resultCode = 1199;

    // Starts as add and is changed only in onCreate, and only when an intent is present.
    private int mode = MODE_ADD;

    // Shared state for the whole flow: sections are built from it, upload callbacks write URLs
    // into it, and requestToServer sends it.
    private AccountNewModel accountModel;
    // Written while the submit response is parsed in the background, and read on the UI thread in
    // onApiSuccessUI.
    private AccountSubmitSuccessModel accountSubmitSuccessModel;

    private AccountCatchNewView accountCatchNewView;//头部抓取视图
    private AccountBaseInfoNewView accountBaseInfoNewView;
    private AccountDataInfoNewView accountDataInfoNewView;
    private AccountUserPortraitNewView accountUserPortraitNewView;
    private AccountUpDownInfoNewView accountUpDownInfoNewView;
    private AccountStrategyInfoNewView accountStrategyInfoNewView;
    private AccountCooperationInfoNewView accountCooperationInfoNewView;
    private AccountFeatureNewView accountFeatureNewView;
    private AccountContentTypeNewView accountContentTypeNewView;
    // Only modify mode creates this instance; it receives price updates from PriceInfoEvent and is
    // the scroll target when isFromAccept is set.
    private AccountServerNewView accountServerNewViewPrice;
    // Only add mode creates this instance, and submit checks it with isValid(true).
    private AccountServerNewView accountServerNewViewServer;

    // Overlay that holds the option list ll_parent_catch; showCatchSpinner shows it, and a tap on
    // the overlay or on an option hides it.
    private RelativeLayout rl_parent_catch;
    private LinearLayout ll_parent_catch;

    // Upload credentials taken from the token response; every uploadFileNew call in the chain
    // passes them along with sessionId.
    private String Authorization;
    private String sessionId;

    // Becomes true once the sku tips overlay is shown; from then on onBackPressed does nothing.
    private boolean isSkuTipsShow = false;
    // From the "isFromAccept" extra; when true, refreshViewUI scrolls to the price section after
    // it builds the sections.
    private boolean isFromAccept = false;
    // Kept in a field so the button listeners built inside showWarnShielding can dismiss the same
    // dialog.
    private NormalDialog warnShielding;

    // First step of the submit chain. It fetches upload credentials and, only when both values are
    // non-empty, starts uploadImagePortrait.
    private void getFileUploadToken() {

        new AsyncTaskHttp(AccountNewActivity.this) {

            FileUploadNewModel fileUploadNewModel;

            @Override
            protected HttpResponse onRequestInBackground() {
                return ApiRequests.getUploadToken();
            }

            @Override
            protected void onParseJsonInBackground(String json) {
                fileUploadNewModel = NullSerializingJsonUtils.fromJson(json, FileUploadNewModel.class);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();
            }

            @Override
            protected void onApiSuccessUI() {

                // If the response parses to null, Authorization and sessionId keep whatever an
                // earlier token request stored.
                if (fileUploadNewModel != null) {
                    Authorization = fileUploadNewModel.authorization;
                    sessionId = fileUploadNewModel.token;
                }

                if (!TextUtils.isEmpty(Authorization) && !TextUtils.isEmpty(sessionId)) {
                    uploadImagePortrait();
                }

            }

            // A failed request closes the progress dialog; a successful one leaves it open so the
            // upload steps can show progress in it.
            @Override
            protected void onApiFailedUI(int errno, String message) {
                super.onApiFailedUI(errno, message);
                cancelProgressDialog();
            }

            @Override
            protected void onApiParseJsonErrorUI() {
                super.onApiParseJsonErrorUI();
                cancelProgressDialog();
            }

            @Override
            protected void onHttpRequestError(int statusCode, String message) {
                super.onHttpRequestError(statusCode, message);
                cancelProgressDialog();
            }

            // Unlike the other requests, the dialog is not cancelled here, since on success the
            // uploads keep writing progress text into it.
            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
            }

        }.execute();


    }

    // With isAdd true the screen opens in add mode and loads the create template for weiBoType;
    // with false it loads the detail for account_id.
    public static Intent getIntentToMe(Context context, String account_id, String weiBoType, boolean isAdd) {
        Intent intent = new Intent();
        intent.setClass(context, AccountNewActivity.class);
        intent.putExtra("account_id", account_id);
        intent.putExtra("weiBoType", weiBoType);
        intent.putExtra("isFromAdd", isAdd);
        return intent;
    }

    // Always opens in modify mode; isFromAccept makes the screen scroll to the price section once
    // it is built.
    public static Intent getIntentToMe(Context context, String account_id, boolean isFromAccept) {
        Intent intent = new Intent();
        intent.setClass(context, AccountNewActivity.class);
        intent.putExtra("account_id", account_id);
        intent.putExtra("isFromAdd", false);
        intent.putExtra("isFromAccept", isFromAccept);
        return intent;
    }

    // NEW_TASK lets a non-activity context start the screen; CLEAR_TOP clears any activities above
    // an instance of this screen already in the task.
    public static Intent getIntentToMe(Context context, String accountId) {
        Intent intent = new Intent();
        intent.setClass(context, AccountNewActivity.class);
        intent.putExtra("account_id", accountId);
        intent.putExtra("isFromAdd", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    // Each call throws away all section views and creates new ones from accountModel, so anything
    // typed in the old views is lost and the field references are replaced. Sections common to
    // both modes come first, then the mode-only ones, then the strategy section last.
    private void refreshViewUI() {

        if (accountModel != null) {
            ll_container.removeAllViews();

            // 抓取数据部分
            accountCatchNewView = new AccountCatchNewView(AccountNewActivity.this);
            accountCatchNewView.updateUI(accountModel, mode);
            ll_container.addView(accountCatchNewView);

            // 基础信息部分
            accountBaseInfoNewView = new AccountBaseInfoNewView(AccountNewActivity.this);
            accountBaseInfoNewView.updateUI(accountModel, mode);
            ll_container.addView(accountBaseInfoNewView);

            // 数据情况部分
            accountDataInfoNewView = new AccountDataInfoNewView(AccountNewActivity.this);
            accountDataInfoNewView.updateUI(accountModel, mode);
            ll_container.addView(accountDataInfoNewView);

            //首次添加账号的时候的价格服务项
            if (mode == MODE_ADD) {
                // 添加账号处的服务项
                accountServerNewViewServer = new AccountServerNewView(AccountNewActivity.this);
                accountServerNewViewServer.updateUI(accountModel, mode);
                ll_container.addView(accountServerNewViewServer);
            }
            // 账号详情处就显示部分
            if (mode == MODE_MODIFY) {
                // 合作情况部分
                accountCooperationInfoNewView = new AccountCooperationInfoNewView(AccountNewActivity.this);
                accountCooperationInfoNewView.updateUI(accountModel, mode);
                ll_container.addView(accountCooperationInfoNewView);

                // 内容类型部分
                accountContentTypeNewView = new AccountContentTypeNewView(AccountNewActivity.this);
                accountContentTypeNewView.updateUI(accountModel, mode);
                ll_container.addView(accountContentTypeNewView);

                // 热门功能部分
                accountFeatureNewView = new AccountFeatureNewView(AccountNewActivity.this);
                accountFeatureNewView.updateUI(accountModel);
                ll_container.addView(accountFeatureNewView);

                // 用户画像部分
                accountUserPortraitNewView = new AccountUserPortraitNewView(AccountNewActivity.this);
                accountUserPortraitNewView.updateUI(accountModel, mode);
                ll_container.addView(accountUserPortraitNewView);

                // 服务项部分
                accountServerNewViewPrice = new AccountServerNewView(AccountNewActivity.this);
                accountServerNewViewPrice.updateUI(accountModel, mode);
                ll_container.addView(accountServerNewViewPrice);

                // 涨粉掉粉部分
                accountUpDownInfoNewView = new AccountUpDownInfoNewView(AccountNewActivity.this);
                accountUpDownInfoNewView.updateUI(accountModel, mode);
                ll_container.addView(accountUpDownInfoNewView);
            }

            accountStrategyInfoNewView = new AccountStrategyInfoNewView(AccountNewActivity.this);
            accountStrategyInfoNewView.updateUI(accountModel, mode);
            ll_container.addView(accountStrategyInfoNewView);

            // The scroll is posted because getTop is 0 until the new views are laid out; in add
            // mode the price view is null, so no scroll happens.
            if (isFromAccept) {
                scroll_view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (accountServerNewViewPrice != null) {
                            scroll_view.scrollTo(0, accountServerNewViewPrice.getTop());
                        }
                    }
                });
            }

        }
    }

    // Loads the existing account in modify mode; onPostExecute closes the dialog whatever the
    // outcome.
    private void requestDetailInfo() {

        new AsyncTaskHttp(AccountNewActivity.this) {

            AccountNewModel mAccountNewModel;

            @Override
            protected HttpResponse onRequestInBackground() {
                return ApiRequests.getAccountDetail(account_id);
            }

            @Override
            protected void onParseJsonInBackground(String json) {
                mAccountNewModel = NullSerializingJsonUtils.fromJson(json, AccountNewModel.class);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();
            }

            @Override
            protected void onApiSuccessUI() {
                // The right header text is set, and the sections built, only when the parse gave a
                // model; otherwise the container stays as it was.
                if (mAccountNewModel != null) {
                    setHeaderViewRightText("提交");
                    accountModel = mAccountNewModel;
                    refreshViewUI();
                }
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                cancelProgressDialog();
            }

        }.execute();


    }

    // Loads an empty template for the chosen weiBoType in add mode; success handling matches
    // requestDetailInfo.
    private void requestInitInfo() {

        new AsyncTaskHttp(AccountNewActivity.this) {

            AccountNewModel mAccountNewModel;

            @Override
            protected HttpResponse onRequestInBackground() {
                return ApiRequests.getCreateDetail(weiBoType);
            }

            @Override
            protected void onParseJsonInBackground(String json) {
                mAccountNewModel = NullSerializingJsonUtils.fromJson(json, AccountNewModel.class);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();
            }

            @Override
            protected void onApiSuccessUI() {
                if (mAccountNewModel != null) {
                    setHeaderViewRightText("提交");
                    accountModel = mAccountNewModel;
                    refreshViewUI();
                }

            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                cancelProgressDialog();
            }

        }.execute();


    }

    // Last step of the submit chain. It sends accountModel, with the uploaded URLs filled in, to
    // the add or update endpoint chosen by mode.
    private void requestToServer() {

        new AsyncTaskHttp(AccountNewActivity.this) {

            @Override
            protected HttpResponse onRequestInBackground() {

                if (mode == MODE_ADD) {
                    return ApiRequests.addAccount(accountModel);
                } else if (mode == MODE_MODIFY) {
                    return ApiRequests.updateAccount(accountModel);
                }
                return null;
            }

            @Override
            protected void onParseJsonInBackground(String json) {
                accountSubmitSuccessModel = NullSerializingJsonUtils.fromJson(json, AccountSubmitSuccessModel.class);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();
            }

            @Override
            protected void onApiSuccessUI() {

                // The analytics event id depends on mode: add also posts a NoContentEvent, while
                // modify only shows a toast.
                String eventID = null;
                if (mode == MODE_ADD) {
                    EventBus.getDefault().post(new NoContentEvent());
                    eventID = "um_success_account_add";
                } else if (mode == MODE_MODIFY) {
                    ToastUtil.show("提交成功");
                    eventID = "um_success_account_modify";
                }
                MobclickAgent.onEvent(AccountNewActivity.this, eventID);
                //增加零黑标
                if (mode == MODE_ADD && accountSubmitSuccessModel != null && accountSubmitSuccessModel.isSkuFail() && !TextUtils.isEmpty(accountSubmitSuccessModel.accountId)) {

                    isSkuTipsShow = true;
                    sku_account_id = accountSubmitSuccessModel.accountId;
                    rl_account_skutips.setVisibility(View.VISIBLE);
                } else {
                    if (mode == MODE_ADD) {
                        ToastUtil.show("提交成功，待审核");
                        // Hands the caller ChoosePlatformActivity.resultCode, the same result that
                        // onActivityResult forwards after the sku error page.
                        setResult(ChoosePlatformActivity.resultCode);
                    }
                    finish();
                }

            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                cancelProgressDialog();
            }

        }.execute();


    }

    // Checks the sections in a fixed order and stops at the first one that fails. Only the
    // sections built for the current mode are checked, for example the server section with true in
    // add mode and the price section with false in modify mode. When all pass, the shielding check
    // runs before any upload.
    private void submit() {

        boolean cannotSubmit;

        cannotSubmit = !accountCatchNewView.isValid();

        if (cannotSubmit) {
            return;
        }

        cannotSubmit = !accountBaseInfoNewView.isValid();

        if (cannotSubmit) {
            return;
        }

        cannotSubmit = !accountDataInfoNewView.isValid();

        if (cannotSubmit) {
            return;
        }

        if (mode == MODE_ADD) {
            cannotSubmit = !accountServerNewViewServer.isValid(true);

            if (cannotSubmit) {
                return;
            }
        }

        cannotSubmit = !accountStrategyInfoNewView.isValid();

        if (cannotSubmit) {
            return;
        }

        if (mode == MODE_MODIFY) {
            cannotSubmit = !accountCooperationInfoNewView.isValid();

            if (cannotSubmit) {
                return;
            }

            cannotSubmit = !accountContentTypeNewView.isValid();

            if (cannotSubmit) {
                return;
            }

            cannotSubmit = !accountFeatureNewView.isValid();

            if (cannotSubmit) {
                return;
            }

            cannotSubmit = !accountUserPortraitNewView.isValid();

            if (cannotSubmit) {
                return;
            }

            cannotSubmit = !accountServerNewViewPrice.isValid(false);

            if (cannotSubmit) {
                return;
            }

            cannotSubmit = !accountUpDownInfoNewView.isValid();

            if (cannotSubmit) {
                return;
            }
        }

        // 弹出防屏蔽的项对应不上的提示
        if (!accountModel.sku.isPreventShieldingEmpty() && accountModel.base.trinityIsPreventShielding() && accountModel.sku.isUnPreventShielding()) {
            showWarnShielding(String.format(TIP_TRINITY_SE1, accountModel.sku.remark));
            return;
        } else if (!accountModel.sku.isPreventShieldingEmpty() && !accountModel.base.trinityIsPreventShielding() && accountModel.sku.isPreventShielding()) {
            showWarnShielding(String.format(TIP_TRINITY_SE2, accountModel.sku.remark));
            return;
        }

        // Same tail as the dialog's "save anyway" button: open the progress dialog, then start the
        // upload chain.
        showProgressDialog();
        getFileUploadToken();

    }

    // The left button only dismisses, leaving the form open for edits; the right button dismisses
    // and runs the same upload path as a normal submit.
    private void showWarnShielding(String content) {

        warnShielding = new NormalDialog(AccountNewActivity.this)
                .setTitleText("提示")
                .setContentText(content)
                .setButtonLeft("去修改", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        warnShielding.dismiss();
                    }
                })
                .setButtonRight("不修改，保存", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        warnShielding.dismiss();
                        showProgressDialog();
                        getFileUploadToken();
                    }
                });
        warnShielding.show();
    }


    // ******************************************提交账号时上传图片******************************************

    public interface OnSuccessCallBack {
        /**
         * Called on the UI thread with the upload result; each chain step uses it to store the
         * returned data and start the next step.
         */
        public void onSuccessUI(UploadFileResponseNewModel responseNewModel);
    }

    // Wraps one FileUploaderNew upload using the token credentials. The tag labels both the
    // failure message and the progress text, and the callback, if given, gets the successful
    // response.
    private void uploadImage(final String tag, final String file, FileUploadType fileUploadType, final OnSuccessCallBack callBack) {

        new FileUploaderNew(AccountNewActivity.this) {

            @Override
            protected String failureFileInfo() {
                return "【" + tag + "】";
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
            public void onApiSuccessUI(UploadFileResponseNewModel responseNewModel) {
                if (callBack != null) {
                    callBack.onSuccessUI(responseNewModel);
                }
            }

            private void setProgressText(String progress) {

                // Left-justified padding keeps the text aligned: %-6s pads the tag to 6
                // characters, so "头像" gets 4 trailing spaces, and %-4s pads a progress such as
                // "0%" to 4 characters.
                String formatString = "正在上传:%-6s 上传进度:%-4s";

                String displayText = String.format(formatString, tag, progress);

                setProgressDialogText(displayText);

            }

        }.uploadFileNew(file, fileUploadType, Authorization,sessionId);

    }


    private void uploadImagePortrait() {

        String val = accountBaseInfoNewView.getPortrait();

        if (!val.startsWith("http://") && !val.startsWith("https://")) {
            if (val.startsWith("file://")) {
                val = val.replace("file://", "");
                String tag = "头像";

                OnSuccessCallBack callBack = new OnSuccessCallBack() {
                    @Override
                    public void onSuccessUI(UploadFileResponseNewModel responseModel) {
                        // The chain moves on only with a non-null response, and the returned data
                        // becomes avatarUrl.
                        if (responseModel != null) {

                            accountModel.base.avatarUrl = responseModel.data;

                            uploadImageQrCode();
                        }
                    }
                };

                uploadImage(tag, val, FileUploadType.APP_IMG_NORMAL_UPLOAD, callBack);

            }
        } else {
            uploadImageQrCode();
        }
    }

    private void uploadImageQrCode() {

        // Only accounts for which isWeixinOrPengyouquan is true have a QR code to upload; the
        // others go straight to the fan-count screenshot step.
        if (accountModel.isWeixinOrPengyouquan()) {

            String val = accountBaseInfoNewView.getQrCode();

            if (!val.startsWith("http://") && !val.startsWith("https://")) {
                if (val.startsWith("file://")) {
                    val = val.replace("file://", "");
                    String tag = "微信二维码";

                    OnSuccessCallBack callBack = new OnSuccessCallBack() {
                        @Override
                        public void onSuccessUI(UploadFileResponseNewModel responseModel) {
                            if (responseModel != null) {

                                accountModel.base.qrCodeUrl = responseModel.data;

                                uploadImageFansScreen();
                            }
                        }
                    };

                    uploadImage(tag, val, FileUploadType.APP_IMG_NORMAL_UPLOAD, callBack);

                }
            } else {
                uploadImageFansScreen();
            }

        } else {

            uploadImageFansScreen();
        }

    }

    // The value is read for every account type, but it is uploaded only for accounts for which
    // isWeixinOrPengyouquan is true; the others skip to the city screenshot step.
    private void uploadImageFansScreen() {

        String val = accountDataInfoNewView.getFansCountImg();

        if (accountModel.isWeixinOrPengyouquan()) {

            if (!val.startsWith("http://") && !val.startsWith("https://")) {
                if (val.startsWith("file://")) {
                    val = val.replace("file://", "");
                    String tag = "粉丝数截图";

                    OnSuccessCallBack callBack = new OnSuccessCallBack() {
                        @Override
                        public void onSuccessUI(UploadFileResponseNewModel fileModel) {
                            if (fileModel != null) {

                                accountModel.dataInfo.followerCountScreenshotUrl = fileModel.data;

                                uploadImageFansCityScreen();
                            }
                        }
                    };

                    uploadImage(tag, val, FileUploadType.APP_IMG_NORMAL_UPLOAD, callBack);

                }
            } else {
                uploadImageFansCityScreen();
            }

        } else {
            uploadImageFansCityScreen();

        }
    }

    // The portrait section exists only in modify mode, so in add mode this step goes straight to
    // requestToServer. An empty value clears the stored city screenshot URL before the submit.
    private void uploadImageFansCityScreen() {

        if (accountUserPortraitNewView != null) {

            String val = accountUserPortraitNewView.getFansCountImg();

            if (TextUtils.isEmpty(val)) {
                // The URL is set to an explicit empty string, so the submit sends a cleared value
                // rather than whatever the loaded model held.
                accountModel.audiencePortrait.audienceCityDistributionSceenshotUrl = "";
                requestToServer();
            } else {
                if (!val.startsWith("http://") && !val.startsWith("https://")) {
                    if (val.startsWith("file://")) {
                        val = val.replace("file://", "");
                        String tag = "粉丝城市分布截图";

                        OnSuccessCallBack callBack = new OnSuccessCallBack() {
                            @Override
                            public void onSuccessUI(UploadFileResponseNewModel fileModel) {
                                if (fileModel != null) {

                                    accountModel.audiencePortrait.audienceCityDistributionSceenshotUrl = fileModel.data;

                                    requestToServer();
                                }
                            }
                        };

                        uploadImage(tag, val, FileUploadType.APP_IMG_NORMAL_UPLOAD, callBack);

                    }
                } else {
                    requestToServer();
                }
            }
        } else {
            requestToServer();
        }
    }

    // Pushes the current accountModel into whichever of the base-info, data-info and feature
    // sections exist, using the catch-specific update methods where a section has one.
    public void catchSuccess() {

        if (accountBaseInfoNewView != null) {
            accountBaseInfoNewView.updateUICatch(accountModel);
        }

        if (accountDataInfoNewView != null) {
            accountDataInfoNewView.updateUICatch(accountModel);
        }

        if (accountFeatureNewView != null) {
            accountFeatureNewView.updateUI(accountModel);
        }

    }
    
    // When the sku error page returns the matching codes, this screen passes
    // ChoosePlatformActivity.resultCode to its own caller and closes, as after a plain successful
    // add.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        if (requestCode == AccountNewActivity.requestCode && resultCode == AccountNewActivity.resultCode) {
            setResult(ChoosePlatformActivity.resultCode);
            finish();
        }
        
    }

    // While the sku tips overlay is up, back is ignored; the screen can then close only through
    // the sku error page's result.
    @Override
    public void onBackPressed() {
        if (!isSkuTipsShow) {
            super.onBackPressed();
        }
    }

    // Sets up the views and overlays, chooses the mode from the intent and starts the matching
    // load request.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_new);

        setHeaderView("账号详情", true, false);

        scroll_view = (ScrollView) findViewById(R.id.scroll_view);

        ll_container = (LinearLayout) findViewById(R.id.ll_container);

        rl_account_skutips = (RelativeLayout) findViewById(R.id.rl_account_skutips);

        // The empty listener consumes taps so they do not reach the form under the tips overlay.
        rl_account_skutips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拦截点击，不传到下层视图
            }
        });

        rl_account_skutips_add = (RelativeLayout) findViewById(R.id.rl_account_skutips_add);

        rl_parent_catch = (RelativeLayout) findViewById(R.id.rl_parent_catch);
        ll_parent_catch = (LinearLayout) findViewById(R.id.ll_parent_catch);

        // A tap on the dimmed area closes the option list without a selection.
        rl_parent_catch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_parent_catch.setVisibility(View.GONE);
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            account_id = intent.getStringExtra("account_id");
            weiBoType = intent.getStringExtra("weiBoType");
            // A missing "isFromAdd" extra counts as true, so such an intent opens add mode.
            boolean isAdd = intent.getBooleanExtra("isFromAdd", true);
            isFromAccept = intent.getBooleanExtra("isFromAccept", false);

            // The header is set again with a title that depends on the mode, replacing the one set
            // above.
            if (!isAdd) {
                mode = MODE_MODIFY;
                setHeaderView("账号详情", true, false);
                requestDetailInfo();
            } else {
                mode = MODE_ADD;
                setHeaderView("账号信息", true, false);
                requestInitInfo();
            }
        }

        // The listener reads accountModel.sku at click time; the overlay appears only after a
        // successful submit, by which point the model is loaded.
        rl_account_skutips_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到零黑标查看详情页
                startActivityForResult(AccountSkuErrorActivity.getIntentToMe(AccountNewActivity.this, weiBoType, sku_account_id, accountModel.sku.skuList, accountModel.sku.isAcceptHardAd, accountModel.sku.notice), AccountNewActivity.requestCode);
            }
        });
    }

    // The right header button is the submit action.
    @Override
    protected void onHeaderViewRightClick() {
        submit();
    }

    // Events are routed to whichever sections exist, all null-checked, and then passed to the base
    // class. The instanceof checks are separate ifs rather than else-ifs, so an event that matches
    // two types reaches both branches.
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(BaseEvent baseEvent) {

        // The event goes to all three sections that hold images, and each section handles it in
        // its own removeImgs method.
        if (baseEvent instanceof TwoStringEvent) {
            TwoStringEvent moreEvent = (TwoStringEvent) baseEvent;

            if (accountBaseInfoNewView != null) {
                accountBaseInfoNewView.removeImgs(moreEvent);
            }

            if (accountDataInfoNewView != null) {
                accountDataInfoNewView.removeImgs(moreEvent);
            }

            if (accountUserPortraitNewView != null) {
                accountUserPortraitNewView.removeImgs(moreEvent);
            }
        }

        if (baseEvent instanceof CooperationCasesEvent) {

            CooperationCasesEvent caseEvent = (CooperationCasesEvent) baseEvent;

            if (accountCooperationInfoNewView != null) {
                accountCooperationInfoNewView.updateOperationCase(caseEvent.cases);
            }

        }
        //视图交互事件监听
        if (baseEvent instanceof StringPairEvent) {
            // Edit-text tag changes go to both the base-info and cooperation sections; in add mode
            // the cooperation section is null and is skipped.
            StringPairEvent viewFlikEvent = (StringPairEvent) baseEvent;

            if (accountBaseInfoNewView != null) {
                accountBaseInfoNewView.updateAccountEditTextTagContent(viewFlikEvent);
            }

            if (accountCooperationInfoNewView != null) {
                accountCooperationInfoNewView.updateAccountEditTextTagContent(viewFlikEvent);
            }
        }
        //粉丝城市变化刷新
        if (baseEvent instanceof AudiencePortraitEvent) {

            AudiencePortraitEvent portraitEvent = (AudiencePortraitEvent) baseEvent;

            if (accountUserPortraitNewView != null) {
                accountUserPortraitNewView.updateAccountFansCity(portraitEvent);
            }

        }

        //热门功能的刷新
        if (baseEvent instanceof FeatureListEvent) {
            FeatureListEvent mFeatureEvent = (FeatureListEvent) baseEvent;

            if (accountFeatureNewView != null) {
                accountFeatureNewView.updateAccountFeatureEvent(mFeatureEvent);
            }

        }

        //推荐价格的刷新
        if (baseEvent instanceof PriceInfoEvent) {
            // Only the modify-mode price section gets the updated price; in add mode the event has
            // no effect here.
            PriceInfoEvent priceInfoEvent = (PriceInfoEvent) baseEvent;
            // 更新视图上的文字显示一下
            if (accountServerNewViewPrice != null) {
                accountServerNewViewPrice.updateAccountNextPrice(priceInfoEvent);
            }
        }

        super.onEvent(baseEvent);
    }

    // Must be set before an option is tapped, because the option click handler calls it directly.
    private OnSelectSpinnerListener onSelectSpinnerListener;

    // Rebuilds the option list with one TextView per string, clearing the old ones first. Tapping
    // an option passes its index to the listener and hides the overlay; for example, with the list
    // ["a", "b"], tapping "b" calls selectSpinner(1).
    public void setCatchSpinner(List<String> mList) {
        ll_parent_catch.removeAllViews();
        for (int i = 0; i < mList.size(); i++) {
            TextView tv = new TextView(this);
            tv.setText(mList.get(i));
            tv.setTextColor(getResources().getColor(R.color.grey));
            int padding = getResources().getDimensionPixelOffset(R.dimen.margin_normal);
            tv.setPadding(padding, padding, padding, padding);
            // The pixel unit is used because getDimensionPixelSize already returns pixels; the
            // default scaled unit would convert the value a second time.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_small));
            ll_parent_catch.addView(tv);
            // The anonymous listener needs an effectively final copy of the loop index.
            final int finalI = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSelectSpinnerListener.selectSpinner(finalI);
                    rl_parent_catch.setVisibility(View.GONE);
                }
            });
        }
    }

    public interface OnSelectSpinnerListener {
        void selectSpinner(int i);
    }

    public void setOnSelectSpinnerListener(OnSelectSpinnerListener onSelectSpinnerListener) {
        this.onSelectSpinnerListener = onSelectSpinnerListener;
    }

    // Only makes the overlay visible; setCatchSpinner must fill the list first, or the overlay
    // shows no options.
    public void showCatchSpinner() {
        rl_parent_catch.setVisibility(View.VISIBLE);
    }

}
