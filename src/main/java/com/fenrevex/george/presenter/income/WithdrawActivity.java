/*
 * Shows the withdrawable amount, order counts and payout account for one of three order
 * categories, then submits a withdrawal for that category. The int extra "isGross" (1, 2 or 3) is
 * read once in onCreate and is the shared state that every switch uses to pick the gross, net or
 * gzaGross sub-model. Tapping withdraw opens a confirm dialog, and confirming runs
 * requestToWithdrawCash on an AsyncTaskHttp. On success the screen either opens a signing dialog
 * that links to authLink, or emits a "showAlert" event to React Native, whose "AlertRN" root view
 * is hosted inside root_view. The screen is first filled from cached models;
 * refreshMyIncomeBaseInfo and PaymentEvent later redraw it, and the React instance manager follows
 * the activity through onPause, onResume and onDestroy.
 */
package com.fenrevex.george.presenter.income;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.umeng.analytics.MobclickAgent;
import com.fenrevex.george.R;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.util.ClickFilter;
import com.fenrevex.george.util.CommonUtils;
import com.fenrevex.george.util.Logger2;
import com.fenrevex.george.util.NullSerializingJsonUtils;
import com.fenrevex.george.common.event.AccountSync;
import com.fenrevex.george.common.event.BaseEvent;
import com.fenrevex.george.common.event.PaymentEvent;
import com.fenrevex.george.data.http.AsyncTaskHttp;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.data.http.HttpServerResponse;
import com.fenrevex.george.data.model.MyIncomeBaseInfoModel;
import com.fenrevex.george.data.model.PaymentInfoModel;
import com.fenrevex.george.data.model.PaymentModel;
import com.fenrevex.george.hybrid.demo.DemoPackage;
import com.fenrevex.george.hybrid.demo.ReactNativeHelper;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.util.commen.MenuItemView2;
import com.fenrevex.george.util.commen.MoneyHeaderView;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import wang.yuchao.android.library.view.dialog.custom.NormalDialog;

/**
 * 提现
 */
public class WithdrawActivity extends BaseHeaderActivity implements DefaultHardwareBackBtnHandler {
    /**
     * Rows filled by setPaymentInfo: real name with certification mark, payment type name, and
     * masked card number.
     */
    private MenuItemView2 miv2_1, miv2_2, miv2_3;
    private MoneyHeaderView mhv;
    private TextView tv_number1, tv_number2;


    /**
     * A value outside 1..3 gives a generic header, while the amount and payment rows are left as
     * the layout set them.
     */
    private int isGross; // 1：毛利润（包含扣点）；2：净利润（不含扣点）；3：gzaGross 订单

    /**
     * One listener serves both buttons; taps that ClickFilter.isDoubleClick reports as repeats are
     * dropped before any dialog or screen opens.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ClickFilter.isDoubleClick()) {
                return;
            }
            int id = v.getId();
            if (id == R.id.bt_withdraw) {
                withDrawCash();
            } else if (id == R.id.btn_contact) {
                // Passes isGross on so the order list opens for the same category as this screen.
                startActivity(OrderListActivity.getIntentToMeForWithDraw(WithdrawActivity.this, isGross));
            }
        }
    };


    /**
     * onCreate reads the value back under the same "isGross" key; pass 1, 2 or 3 to get a
     * category-specific screen.
     */
    public static Intent getIntentToMe(Context context, int isGross) {
        Intent intent = new Intent();
        intent.setClass(context, WithdrawActivity.class);
        intent.putExtra("isGross", isGross);
        return intent;
    }

    /**
     * Must run after initView because it writes into the views found there; if nothing is cached
     * it falls back to freshly constructed models.
     */
    private void initData() {
        mhv.setHintText("可提金额");
        MyIncomeBaseInfoModel model = MyIncomeBaseInfoModel.get();
        if (model == null) {
            setMyIncomeBaseInfoUI(new MyIncomeBaseInfoModel());
        } else {
            setMyIncomeBaseInfoUI(model);
        }

        PaymentModel paymentModel = PaymentModel.get();
        if (paymentModel == null) {
            setPaymentInfo(new PaymentInfoModel());
        } else {
            // The default branch does nothing, so the payment rows stay empty for an unknown
            // category.
            switch (isGross) {
                case 1:
                    setPaymentInfo(paymentModel.grossPaymentInfo);
                    break;
                case 2:
                    setPaymentInfo(paymentModel.netPaymentInfo);
                    break;
                case 3:
                    setPaymentInfo(paymentModel.gzaGrossPaymentInfo);
                    break;

                    default:
            }

        }
    }

    private void initView() {
        // root_view must be assigned here, because onCreate later adds the ReactRootView to it.
        root_view = findViewById(R.id.root_view);
        miv2_1 = findViewById(R.id.miv2_1);
        miv2_2 = findViewById(R.id.miv2_2);
        miv2_3 = findViewById(R.id.miv2_3);
        mhv = findViewById(R.id.mhv);
        tv_number1 = findViewById(R.id.tv_number1);
        tv_number2 = findViewById(R.id.tv_number2);

        findViewById(R.id.bt_withdraw).setOnClickListener(onClickListener);
        findViewById(R.id.btn_contact).setOnClickListener(onClickListener);
    }

    /**
     * Callback order: onPreExecute shows the progress dialog, the request and JSON parse run in
     * the background, then a failure or success UI callback runs, and onPostExecute closes the
     * dialog. The anonymous field tempWithDrawModel carries the parsed result from the background
     * parse to onApiSuccessUI.
     */
    private void requestToWithdrawCash() {
        new AsyncTaskHttp(this) {
            TempWithDrawModel tempWithDrawModel;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();
                setProgressDialogText("正在提交...");
            }

            @Override
            protected HttpResponse onRequestInBackground() {
                return ApiRequests.withdraw(isGross);
            }

            @Override
            protected void onParseJsonInBackground(String responseBody) {
                tempWithDrawModel = NullSerializingJsonUtils.fromJson(responseBody, TempWithDrawModel.class);
                Logger2.error("withdraw", tempWithDrawModel.toString());
            }

            @Override
            protected void onApiFailedUI(int errorCode, String errorMessage) {
                // 7：订单过多，单独提示
                if (errorCode == HttpServerResponse.SERVER_ORDER_ERROR_TIPS) {
                    showOrderTooManyHint(errorMessage);
                } else {
                    // Every other error code gets the default handling from AsyncTaskHttp.
                    super.onApiFailedUI(errorCode, errorMessage);
                }
            }

            @Override
            protected void onApiSuccessUI() {
                if (tempWithDrawModel != null ) {
                    // An empty stateCode with a non-empty authLink means signing is needed, so the
                    // sign dialog opens. For example, stateCode null with authLink set opens the
                    // sign dialog, while stateCode "0" shows the success alert even if authLink is
                    // set.
                    if(TextUtils.isEmpty(tempWithDrawModel.stateCode) && !TextUtils.isEmpty(tempWithDrawModel.authLink)){
                        showSignDialog(tempWithDrawModel);
                    }else{
                    // The analytics event is counted only on the success-alert path, not when the
                    // sign dialog is shown.
                    MobclickAgent.onEvent(WithdrawActivity.this, "um_success_income_withdraw");
                    showRNDialogTip(tempWithDrawModel);
                    }

                }
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Closing the dialog here, before super, dismisses it whatever the outcome was.
                cancelProgressDialog();
                super.onPostExecute(aVoid);
            }
        }.execute();
    }

	/**
	 * The base class calls this with fresh income data; it redraws the amounts for the current
	 * category.
	 */
	@Override
	protected void refreshMyIncomeBaseInfo(MyIncomeBaseInfoModel myIncomeBaseInfoModel) {
        setMyIncomeBaseInfoUI(myIncomeBaseInfoModel);
	}

	/**
	 * Writes the category's amount to the header and builds each count line as the number plus a
	 * suffix. For example, reservationCount 3 gives "3个预约订单", which CommonUtils.setColoredText
	 * then styles.
	 */
	private void setMyIncomeBaseInfoUI(MyIncomeBaseInfoModel model) {

        MyIncomeBaseInfoModel.BaseInfoModel grossInfo = model.grossInfo;
        MyIncomeBaseInfoModel.BaseInfoModel netInfo = model.netInfo;
        MyIncomeBaseInfoModel.BaseInfoModel gzaGrossInfo = model.gzaGrossInfo;
        switch (isGross) {
            case 1:
                mhv.setMoney(grossInfo.amount);
                CommonUtils.setColoredText(this, tv_number1, grossInfo.reservationCount + "个预约订单");
                CommonUtils.setColoredText(this, tv_number2, grossInfo.campaignCount + "个活动订单");
                break;
            case 2:
                mhv.setMoney(netInfo.amount);
                CommonUtils.setColoredText(this, tv_number1, netInfo.reservationCount + "个预约订单");
                CommonUtils.setColoredText(this, tv_number2, netInfo.campaignCount + "个活动订单");
                break;
            case 3:
                mhv.setMoney(gzaGrossInfo.amount);
                CommonUtils.setColoredText(this, tv_number1, gzaGrossInfo.reservationCount + "个预约订单");
                CommonUtils.setColoredText(this, tv_number2, gzaGrossInfo.campaignCount + "个活动订单");
                break;

        }

	}

    /**
     * Despite the parameter name, this takes whichever of the three payment infos the caller
     * chose. When the account is not certified, no suffix is added and -1 is passed instead of the
     * badge drawable.
     */
    private void setPaymentInfo(PaymentInfoModel grossPaymentInfo) {
        miv2_1.setRightText(grossPaymentInfo.realName + (grossPaymentInfo.isCertify() ? "（已认证）" : ""));
        miv2_1.setRightImageResource(grossPaymentInfo.isCertify() ? R.drawable.renzheng : -1);
        miv2_2.setRightText(grossPaymentInfo.paymentTypeName);
        // The card number is shown through CommonUtils.maskPhone rather than as raw digits.
        miv2_3.setRightText(CommonUtils.maskPhone(grossPaymentInfo.cardNumber));
    }

    /**
     * Replaced on each order-too-many failure, so the button closes the newest dialog.
     */
    private NormalDialog mOrderTooManyDialog;

    private void showOrderTooManyHint(String msg) {
        mOrderTooManyDialog = new NormalDialog(this);
        mOrderTooManyDialog.setTitleText("提示");
        mOrderTooManyDialog.setContentText(msg);
        mOrderTooManyDialog.setButtonCenter("我知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOrderTooManyDialog.cancel();
            }
        });
        mOrderTooManyDialog.show();
    }
    /**
     * Shape of the withdraw response. stateCode picks the branch in onApiSuccessUI, while the
     * separate statusCode only picks the sign dialog's button label. toString, used for the log
     * line, leaves out msg, authLink and statusCode.
     */
    private static class TempWithDrawModel implements Serializable {
        public String stateCode;
        public String fredMsg;
        public String msg;
        public String authLink;

        @Override
        public String toString() {
            return "TempWithDrawModel{" +
                    "stateCode='" + stateCode + '\'' +
                    ", fredMsg='" + fredMsg + '\'' +
                    ", paymentInfo=" + paymentInfo +
                    '}';
        }

        public List<PaymentInfo> paymentInfo;
        public String statusCode;

        /**
         * Each entry adds its paymentRemind as one line of the success alert.
         */
        public static class PaymentInfo implements Serializable {

            public String amount;
            public String paymentTimeScheduled;
            public String paymentRemind;
        }
    }
    private void showSignDialog(TempWithDrawModel tempWithDrawModel) {
        // A statusCode of exactly "4004" gives the "去查看" label; any other value, including null,
        // gives "立即签约".
        String textCenter = TextUtils.equals(tempWithDrawModel.statusCode, "4004") ? "去查看" : "立即签约";
        final NormalDialog tipSignDialog = new NormalDialog(this);
        tipSignDialog.setTitleText("温馨提示").setContentText(tempWithDrawModel.msg)
                .setButtonCenter(textCenter, v -> {
                    Uri uri = Uri.parse(tempWithDrawModel.authLink);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    tipSignDialog.cancel();
                });
        tipSignDialog.show();
    }

    /**
     * Joins the paymentRemind lines with "\n" and adds no trailing separator. For example, entries
     * "A" and "B" give "A\nB", and an empty or missing list gives "". A null paymentRemind is
     * appended by StringBuilder as the text "null".
     */
    private void showRNDialogTip(TempWithDrawModel model) {

        StringBuilder builder = new StringBuilder("");
        if (!CommonUtils.isEmpty(model.paymentInfo)) {
            for (int i = 0; i < model.paymentInfo.size(); i++) {
                if (i > 0) {
                    builder.append("\n");
                }

                builder.append(model.paymentInfo.get(i).paymentRemind);
            }
        }

        WritableMap map = Arguments.createMap();
        map.putString("title", "提现成功");
        map.putString("content", builder.toString());
        map.putString("textCenter","知道了");


        // The event goes out through the device event emitter of the React context held by
        // DemoPackage, with the keys title, content and textCenter.
        DeviceEventManagerModule.RCTDeviceEventEmitter jsModule = DemoPackage.getInstance().getReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
        jsModule.emit("showAlert", map);


    }

    private NormalDialog hintDialog;
    private ViewGroup root_view;
    private ReactInstanceManager mReactInstanceManager;
    private ReactRootView mReactRootView;
    private LinearLayout ll_list;

    private NormalDialog withdrawSuccessDialog;

    private void withDrawCash() {
        // Only the left "确定" button starts the request, and the dialog is cancelled first. "取消"
        // just closes the dialog.
        hintDialog = new NormalDialog(this).setTitleText("确定要提现？").setButtonLeft("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintDialog.cancel();
                requestToWithdrawCash();
            }
        }).setButtonRight("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintDialog.cancel();
            }
        });
        hintDialog.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        // Defaults to 1 when the launching intent has no "isGross" extra.
        isGross = getIntent().getIntExtra("isGross", 1);
        switch (isGross) {
            case 1:
                setHeaderView("含税订单提现", true, false);
                break;
            case 2:
                setHeaderView("不含税订单提现", true, false);
                break;
            case 3:
                setHeaderView("星禾订单提现", true, false);
                break;
            default:
                setHeaderView("可提金额", true, false);
                break;
        }
        // initView must come before initData, and both must come before root_view receives the
        // React root view.
        initView();
        initData();
        mReactInstanceManager = ReactNativeHelper.getReactInstanceManager();
        mReactRootView = new ReactRootView(this);
        root_view.addView(mReactRootView);
        // Mounts the "AlertRN" component with no initial props, using the manager supplied by
        // ReactNativeHelper.
        mReactRootView.startReactApplication(mReactInstanceManager, "AlertRN", null);
    }



    /**
     * Releases the React instance manager obtained in onCreate and detaches this screen's root
     * view from it.
     */
    @Override
    protected void onDestroy() {
       super.onDestroy();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.destroy();
            if (mReactRootView != null) {
                mReactInstanceManager.detachRootView(mReactRootView);
            }
        }
    }

    /**
     * A PaymentEvent carrying a non-null PaymentModel redraws the payment rows for the current
     * category; other events only get the base handling.
     */
    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        if (event instanceof PaymentEvent) {
            PaymentModel paymentModel = ((PaymentEvent) event).payment;
            if (paymentModel != null) {
                switch (isGross) {
                    case 1:
                        setPaymentInfo(paymentModel.grossPaymentInfo);
                        break;
                    case 2:
                        setPaymentInfo(paymentModel.netPaymentInfo);
                        break;
                    case 3:
                        setPaymentInfo(paymentModel.gzaGrossPaymentInfo);
                        break;
                }

            }
        }
    }

    /**
     * React Native calls this when JavaScript does not handle the back press, so it falls through
     * to the default Activity behaviour.
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    /**
     * Forwards the pause to React so the hosted root view follows the activity lifecycle.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks for the payment info to be reloaded each time the screen comes back to the
        // foreground.
        AccountSync.loadPaymentInfo();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostResume(this, this);
        }
    }

    /**
     * Posting a ClosePageEvent on EventBus finishes this screen on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ClosePageEvent event) {

        finish();
    }

    /**
     * A marker event with no fields; only its type matters to the subscriber above.
     */
    public static class ClosePageEvent extends BaseEvent {
    }
}
