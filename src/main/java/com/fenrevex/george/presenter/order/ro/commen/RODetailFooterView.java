/*
 * Renders the action bar at the bottom of an order detail screen, deciding which buttons appear
 * and what they say from the permission flags and operation types of an ROModel. setUI stores the
 * model, and every click handler reads it later, so setUI must run before any button is tapped.
 * All buttons share one listener that drops repeated taps and routes by view id: to other screens,
 * to dialogs, to methods on a hosting RODetailActivity, or to the OnFooterClickListener for chat.
 * Accepting an order runs two chained network requests, a company check and then a payment-info
 * check, before the accept screen opens. Several actions do nothing unless the hosting Context is
 * an Activity or an RODetailActivity.
 */
package com.fenrevex.george.presenter.order.ro.commen;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrevex.george.R;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.util.ClickFilter;
import com.fenrevex.george.util.NullSerializingJsonUtils;
import com.fenrevex.george.data.http.AsyncTaskHttp;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.data.model.EquityModel;
import com.fenrevex.george.data.model.PaymentInfoConfirmModel;
import com.fenrevex.george.data.model.ROModel;
import com.fenrevex.george.data.model.ROPaymentInfoModel;
import com.fenrevex.george.data.model.type.OperationType;
import com.fenrevex.george.data.model.type.WeiBoType;
import com.fenrevex.george.presenter.BaseActivity;
import com.fenrevex.george.presenter.account.PaymentInfoModifyActivity;
import com.fenrevex.george.presenter.order.ro.PhoneMeetingActivity;
import com.fenrevex.george.presenter.order.ro.ROAcceptActivity;
import com.fenrevex.george.presenter.order.ro.ROAppealActivity;
import com.fenrevex.george.presenter.order.ro.RODataScreenListChooseActivity;
import com.fenrevex.george.presenter.order.ro.RODetailActivity;
import com.fenrevex.george.presenter.order.ro.ROExecuteResultListChooseActivity;
import com.fenrevex.george.presenter.order.ro.ROLostActivity;
import com.fenrevex.george.presenter.order.ro.RORefuseActivity;
import com.fenrevex.george.presenter.order.ro.ROUploadWeiImageActivity;

import wang.yuchao.android.library.view.dialog.custom.NormalDialog;

public class RODetailFooterView extends LinearLayout {
    /**
     * Public so hosts can reach the buttons directly; all are looked up once in initView and are
     * non-null afterwards only if the inflated layout contains every id.
     */
    public TextView tv_chat, tv_wei, tv_data_screenshot, tv_exec_result, tv_lost, tv_refuse, tv_accept, tv_agree_qualityresult, tv_appeal, tv_phone_meet, tv_hang_up;
    /**
     * Model from the most recent setUI call; null until then, and read by the click listener, the
     * dialogs and both accept requests.
     */
    private ROModel roModel;

    /**
     * Only the chat button is forwarded here; if no listener is set, a chat tap does nothing.
     */
    public OnFooterClickListener onFooterClickListener;

    public void setOnFooterClickListener(OnFooterClickListener listener) {
        onFooterClickListener = listener;
    }

    public RODetailFooterView(Context context) {
        this(context, null);
    }

    /**
     * The one-argument constructor delegates here, so inflation and listener wiring happen exactly
     * once for either constructor.
     */
    public RODetailFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // attachToRoot is true, so the layout's views become children of this LinearLayout and the
        // returned view is this view itself.
        View v = LayoutInflater.from(context).inflate(R.layout.component_rodetailfooterview, this, true);
        tv_chat = (TextView) v.findViewById(R.id.tv_chat);
        tv_wei = (TextView) v.findViewById(R.id.tv_wei);
        tv_data_screenshot = (TextView) v.findViewById(R.id.tv_data_screenshot);
        tv_exec_result = (TextView) v.findViewById(R.id.tv_exec_result);
        tv_lost = (TextView) v.findViewById(R.id.tv_lost);
        tv_refuse = (TextView) v.findViewById(R.id.tv_refuse);
        tv_accept = (TextView) v.findViewById(R.id.tv_accept);
        tv_agree_qualityresult = (TextView) v.findViewById(R.id.tv_agree_qualityresult);
        tv_appeal = (TextView) v.findViewById(R.id.tv_appeal);

        tv_phone_meet = (TextView) v.findViewById(R.id.tv_phone_meet);
        tv_hang_up= (TextView) v.findViewById(R.id.tv_hang_up);


        // Every button gets the same listener, which tells them apart by view id in onClick.
        tv_chat.setOnClickListener(onClickListener);
        tv_wei.setOnClickListener(onClickListener);
        tv_data_screenshot.setOnClickListener(onClickListener);
        tv_exec_result.setOnClickListener(onClickListener);
        tv_lost.setOnClickListener(onClickListener);
        tv_refuse.setOnClickListener(onClickListener);
        tv_accept.setOnClickListener(onClickListener);
        tv_agree_qualityresult.setOnClickListener(onClickListener);
        tv_appeal.setOnClickListener(onClickListener);
        tv_phone_meet.setOnClickListener(onClickListener);
        tv_hang_up.setOnClickListener(onClickListener);
    }

    /**
     * Hosts receive the model the footer was last given, so they can open chat without holding
     * their own reference.
     */
    public static interface OnFooterClickListener {
        void clickChat(ROModel roModel);
    }

    /**
     * Every button's visibility is set on each call, so calling again with a new model refreshes
     * the bar; some labels are only changed for particular operation types and otherwise keep
     * their previous text.
     */
    public void setUI(final ROModel roModel) {
        final Context context = getContext();
        this.roModel = roModel;
        boolean canRefuse = roModel.opCanRefuse();
        boolean canAccept = roModel.opCanAccept();
        boolean canLost = roModel.opCanShowLostReason();
        boolean canChat = roModel.hasToIM();
        boolean canShowAppealAndAgreeBtn = roModel.opCanShowAppealAndAgreeBtn();
        // Raw code for the conference call buttons: "1" shows the call button, "2" shows the
        // hang-up button, any other value shows neither.
        String startConferenceCall = roModel.opCanStartConferenceCall;

        OperationType weiScreenShotType = roModel.opCanAddWeiScreenShot();
        OperationType dataScreenshotType = roModel.opCanAddDataScreenshot();
        OperationType execResultType = roModel.opCanAddExecutionResult();

       final WeiBoType weiboType=WeiBoType.getWeiboType(roModel.account.weiboType);

        tv_data_screenshot.setVisibility(dataScreenshotType != OperationType.NONE ? VISIBLE : GONE);
        tv_data_screenshot.setTag(dataScreenshotType);

        // Middle part of the screenshot label; it is replaced for WeiBoTypePengYouQuan accounts
        // and only used when the operation is UPLOAD.
        String  type="数据";
        if (weiboType== WeiBoType.WeiBoTypePengYouQuan){
            type="点赞/评论";
        }

        if (dataScreenshotType == OperationType.UPLOAD) {
            tv_data_screenshot.setText("添加/修改"+type+"截图");
        }

        // UPLOAD and MODIFY get their own labels; any other non-NONE type keeps whatever text the
        // view already has.
        tv_exec_result.setVisibility(execResultType != OperationType.NONE ? VISIBLE : GONE);

        if (execResultType == OperationType.UPLOAD) {
            tv_exec_result.setText("回填执行结果");
        } else if (execResultType == OperationType.MODIFY) {
            tv_exec_result.setText("修改执行结果");
        }

        tv_chat.setVisibility(canChat ? VISIBLE : GONE);
        // Uses the server-supplied chatButtonTitle when it is non-empty, otherwise a fixed default
        // label.
        if (canChat)
            if (roModel != null && !TextUtils.isEmpty(roModel.chatButtonTitle)) {
                tv_chat.setText(roModel.chatButtonTitle);
            } else {
                tv_chat.setText("沟通区");
            }
        tv_accept.setText("应约");
        tv_accept.setVisibility(canAccept ? VISIBLE : GONE);
        tv_refuse.setText("拒约");
        tv_refuse.setVisibility(canRefuse ? VISIBLE : GONE);
        tv_lost.setText("填写流约原因");
        tv_lost.setVisibility(canLost ? VISIBLE : GONE);

        tv_wei.setVisibility(weiScreenShotType != OperationType.NONE ? VISIBLE : GONE);
        if (weiScreenShotType == OperationType.UPLOAD) {
            tv_wei.setText("上传微任务/WEIQ下单截图");
        } else if (weiScreenShotType == OperationType.MODIFY) {
            tv_wei.setText("修改微任务/WEIQ下单截图");
        }

        tv_agree_qualityresult.setText("同意质检结果");
        tv_agree_qualityresult.setVisibility(canShowAppealAndAgreeBtn ? VISIBLE : GONE);
        tv_appeal.setText("我要申诉");
        tv_appeal.setVisibility(canShowAppealAndAgreeBtn ? VISIBLE : GONE);

        // Both call buttons are hidden first so that at most one of them is ever visible.
        tv_phone_meet.setVisibility(View.GONE);
        tv_hang_up.setVisibility(View.GONE);
        if ("1".equals(startConferenceCall)) {
            tv_phone_meet.setVisibility(View.VISIBLE);
            tv_phone_meet.setText("电话联系");
        } else if ("2".equals(startConferenceCall)) {
            tv_hang_up.setVisibility(View.VISIBLE);
            tv_hang_up.setText("结束通话");
        }


        // The bar is hidden only when every flag is false, every operation type is NONE and the
        // call code is exactly "0"; with all flags off but a null code, the bar stays visible with
        // no buttons shown.
        setVisibility(VISIBLE);
        if (canAccept == false && canRefuse == false && canChat == false && canLost == false && canShowAppealAndAgreeBtn == false &&
                dataScreenshotType == OperationType.NONE && execResultType == OperationType.NONE && weiScreenShotType == OperationType.NONE) {
            if ("0".equals(startConferenceCall))
                setVisibility(GONE);
        }

    }


    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Returns early when ClickFilter flags the tap as a repeat, so a fast double tap
            // cannot open two screens or start two accept requests.
            if (ClickFilter.isDoubleClick()) return;
            final Context context = getContext();
            switch (v.getId()) {
                case R.id.tv_accept:
                    // Accept needs an Activity because the payment step may call
                    // startActivityForResult; with any other Context the tap is ignored.
                    if (context instanceof Activity) {
                        getisspecialpoolcompany((Activity) context);
                    }
                    break;
                case R.id.tv_refuse:
                    context.startActivity(RORefuseActivity.getIntentToMe(context, roModel));
                    break;
                case R.id.tv_data_screenshot:
                    context.startActivity(RODataScreenListChooseActivity.getIntentToMe(context, roModel));
                    break;
                case R.id.tv_exec_result:
                    // The reminder appears only for an UPLOAD operation on an order with isTrinity
                    // "1" and a non-empty platform name; Sina accounts get fixed wording in the
                    // message instead of trinityPlatformName.
                    if (roModel.opCanAddExecutionResult() == OperationType.UPLOAD && "1".equals(roModel.isTrinity) &&
                            !TextUtils.isEmpty(roModel.trinityPlatformName)) {
                        final NormalDialog hintDialog = new NormalDialog((Activity) getContext());
                        hintDialog.setTitleText("提醒")
                                .setContentText(String.format(WARN_TRINITY, WeiBoType.getWeiboType(roModel.account.weiboType) == WeiBoType.WeiBoTypeSina ? "微任务／WEIQ" : roModel.trinityPlatformName))
                                .setButtonCenter("确认", new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        hintDialog.cancel();
                                        // Confirming continues along the same path the else branch
                                        // takes directly.
                                        checkWeiScreenShotAndExecuteResult(context);
                                    }
                                });
                        hintDialog.show();
                    } else {
                        checkWeiScreenShotAndExecuteResult(context);
                    }

                    break;
                case R.id.tv_lost:
                    context.startActivity(ROLostActivity.getIntentToMe(context, roModel));
                    break;
                case R.id.tv_wei:
                    context.startActivity(ROUploadWeiImageActivity.getIntentToMe(context, roModel));
                    break;
                case R.id.tv_chat:
                    if (onFooterClickListener != null) {
                        onFooterClickListener.clickChat(roModel);
                    }
                    break;
                case R.id.tv_agree_qualityresult:
                    // Agreeing is carried out by the hosting RODetailActivity; under any other
                    // Context the tap does nothing.
                    if (context instanceof RODetailActivity)
                        ((RODetailActivity) context).agreeQualityCheckResult();
                    break;
                case R.id.tv_appeal:
                    if (context instanceof RODetailActivity) {
                        ((RODetailActivity) context).startActivityForResult(ROAppealActivity.getIntentToMe(context, roModel.id), RODetailActivity.request_code_Appeal);
                    }
                    break;
                case R.id.tv_hang_up:
                    if (context instanceof RODetailActivity) {
                        ((RODetailActivity) context).cancleConferenceCall();
                    }
                    break;

                case R.id.tv_phone_meet:
                    if (context instanceof RODetailActivity) {
                        RODetailActivity detailActivity=((RODetailActivity) context);
                        detailActivity.startActivityForResult(PhoneMeetingActivity.getIntent(context,roModel.id),RODetailActivity.request_code_Call);
                        // Replaces the default activity transition with a fade for the call
                        // screen.
                        detailActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                    break;
            }

        }
    };

    //判断截屏，跳转相关执行页面
    private void checkWeiScreenShotAndExecuteResult(Context context) {
        // Opens the execution result list unless the account is Sina, screenshots can still be
        // added and no wei execution image exists yet; in that one case the upload prompt is shown
        // instead. Example: a Sina order with UPLOAD allowed and no image shows the dialog.
        WeiBoType weiboType = WeiBoType.getWeiboType(roModel.account.weiboType);
        final boolean notWeiboOrThereIsWeiBoExecutionImg = weiboType != WeiBoType.WeiBoTypeSina || roModel.opCanAddWeiScreenShot() == OperationType.NONE || roModel.hasWeiExecutionImg();
        if (notWeiboOrThereIsWeiBoExecutionImg) {
            context.startActivity(ROExecuteResultListChooseActivity.getIntentToMe(context, roModel));//打开执行结果页
        } else {
            //提示上传微任务/weiq下单截图
            showWeiDialog();
        }
    }


    /**
     * Template with one %s, filled in by the execution-result reminder with either the platform
     * name or a fixed Sina label.
     */
    public final String WARN_TRINITY = "为免影响您的收入，请在%s平台执行后再填回执行结果！";


    //是否含防屏蔽权益："1" 含，"2" 不含
    private String isHasShield() {
        // Scans every price item of willAccept and each of its equities, returning "1" on the
        // first exact name match; empty lists fall through to "2".
        for (ROModel.PriceItemModel priceItemModel : roModel.willAccept.arrPriceItems) {
            for (EquityModel equityModel : priceItemModel.equities) {
                if (TextUtils.equals("防屏蔽", equityModel.equityName)) {
                    return "1";
                }
            }
        }
        return "2";
    }


    /**
     * Casts the Context to Activity, so it needs an Activity host; the right button closes the
     * dialog and opens the screenshot upload screen with the stored model.
     */
    private void showWeiDialog() {
        final Context context = getContext();
        final NormalDialog hintDialog = new NormalDialog((Activity) getContext());
        hintDialog.setTitleText("提醒")
                .setContentText("您尚未上传微任务/WEIQ下单截图，请先上传截图")
                .setButtonLeft("取消", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hintDialog.cancel();
                    }
                })
                .setButtonRight("上传截图", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hintDialog.cancel();
                        context.startActivity(ROUploadWeiImageActivity.getIntentToMe(context, roModel));
                    }
                });
        hintDialog.show();
    }


    /**
     * Opens the accept screen directly, without the company and payment checks that the accept
     * button runs.
     */
    public void enterAccept(final Context context) {
        context.startActivity(ROAcceptActivity.getIntentToMe(context, roModel));
    }


    /**
     * Written by the payment request's background parse and read on the UI thread in
     * onApiSuccessUI.
     */
    private PaymentInfoConfirmModel paymentInfoConfirmModel;

    /**
     * First accept step: asks the server whether roModel.companyId is a special pool company and
     * parses the reply into paymentInfoModel.
     */
    private void getisspecialpoolcompany(final Activity context) {
        new AsyncTaskHttp(context) {
            ROPaymentInfoModel paymentInfoModel;

            @Override
            protected HttpResponse onRequestInBackground() {
                return ApiRequests.isSpecialPoolCompany(roModel.companyId);
            }

            @Override
            protected void onParseJsonInBackground(String rawJson) {
                paymentInfoModel =   NullSerializingJsonUtils.fromJson(rawJson, ROPaymentInfoModel.class);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Only BaseActivity hosts get the non-cancellable progress dialog; other
                // Activities run the request without one.
                if(context instanceof BaseActivity) {
                    ((BaseActivity) context).showProgressDialogCanNotBeCanceled();
                }
            }

            @Override
            protected void onApiSuccessUI() {
                // If parsing produced null, nothing further happens and only the progress dialog
                // is closed.
                if(paymentInfoModel != null) {
                    // When isBaojie is true the payment check is skipped and the accept screen
                    // opens at once.
                    if (paymentInfoModel.isBaojie()) {
                        context.startActivity(ROAcceptActivity.getIntentToMe(context, roModel));
                    } else {//非保洁公司才进行，支付信息检查
                        requestisExistPaymentInfo(context);
                    }
                }
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Closes the progress dialog that onPreExecute opened for BaseActivity hosts.
                super.onPostExecute(aVoid);
                if(context instanceof BaseActivity) {
                    ((BaseActivity) context).cancelProgressDialog();
                }
            }
        }.execute();
    }

    /**
     * Second accept step: checks the user's payment information and either asks for it or goes on
     * to the accept screen.
     */
    private void requestisExistPaymentInfo(final Activity context) {

        new AsyncTaskHttp(context) {

            @Override
            protected HttpResponse onRequestInBackground() {
                return ApiRequests.checkPaymentInfo("2");
            }

            @Override
            protected void onParseJsonInBackground(String rawJson) {
                paymentInfoConfirmModel = NullSerializingJsonUtils.fromJson(rawJson, PaymentInfoConfirmModel.class);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if(context instanceof BaseActivity) {
                    ((BaseActivity) context).showProgressDialogCanNotBeCanceled();
                }
            }

            @Override
            protected void onApiSuccessUI() {
                if (paymentInfoConfirmModel != null) {

                    // When shouldShowPopout is true, the payment modify screen opens for a result
                    // under requestCodeRoAccept instead of the accept screen; a null parse result
                    // does nothing.
                    if (paymentInfoConfirmModel.shouldShowPopout()) {
                        context.startActivityForResult(PaymentInfoModifyActivity.getIntentToMe(context, false, paymentInfoConfirmModel), RODetailActivity.requestCodeRoAccept);
                    } else {
                        context.startActivity(ROAcceptActivity.getIntentToMe(context, roModel));
                    }
                }
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if(context instanceof BaseActivity) {
                    ((BaseActivity) context).cancelProgressDialog();
                }
            }
        }.execute();
    }


}
