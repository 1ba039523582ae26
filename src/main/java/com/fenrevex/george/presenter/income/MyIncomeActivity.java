/*
 * Shows the current user's income summary and sends taps to invoice lists, withdrawal screens, the
 * quality-check order list and a withdrawal-rules web page. onCreate builds the views and fires
 * one request for the base income info. A MultiStateLayout tracks the request's progress and also
 * serves as the retry target after a network error. A successful response is not drawn here
 * directly: it is saved and posted as an IncomeInfoEvent, and the figures reach the screen only
 * through the overridden refreshMyIncomeBaseInfo. On returning from another screen, onRestart
 * calls AccountSync.loadMyIncomeInfo instead of repeating the request.
 */
package com.fenrevex.george.presenter.income;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.isif.msl.MultiStateLayout;

import com.fenrevex.george.R;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.util.ClickFilter;
import com.fenrevex.george.util.CommonUtils;
import com.fenrevex.george.util.NullSerializingJsonUtils;
import com.fenrevex.george.common.event.AccountSync;
import com.fenrevex.george.common.event.IncomeInfoEvent;
import com.fenrevex.george.common.event.JsonPreferences;
import com.fenrevex.george.data.http.AsyncTaskHttp;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.data.model.MyIncomeBaseInfoModel;
import com.fenrevex.george.data.model.UserModel;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.presenter.WebViewActivity;
import com.fenrevex.george.util.commen.MenuItemView;

import org.greenrobot.eventbus.EventBus;

import wang.yuchao.android.library.view.dialog.custom.NormalDialog;

/**
 * 我的收入首页
 * 
 */
public class MyIncomeActivity extends BaseHeaderActivity {

    /**
     * The Intent carries no extras; the screen fetches all of its data itself from onCreate.
     */
    public static Intent getIntentToMe(Context context) {
        return new Intent(context, MyIncomeActivity.class);
    }

    private MultiStateLayout    multiStateLayout;

    private MenuItemView        miv_1;
    private MenuItemView        miv_gza;                                    // 待开具金额
    private MenuItemView        miv_2;                                      // 质检中金额
    private MenuItemView        miv_5;                                      // 提现说明

    private TextView            tv_buhanshui;                               // 不含税
    private TextView            tv_hanshui;                                 // 含税

    private TextView            tv_gza;

    private RelativeLayout      rl_gza;

    /**
     * Written by the parse step of the request and read by its success callback; each new request
     * overwrites it.
     */
    private MyIncomeBaseInfoModel myIncomeBaseInfoModel;

    /**
     * Must run after setContentView, since every lookup targets the activity_my_inavoice layout;
     * all clickable views share one listener that switches on the view id.
     */
    private void initView() {
        multiStateLayout = (MultiStateLayout) findViewById(R.id.multiStateLayout);

        miv_1 = (MenuItemView) findViewById(R.id.miv_1);
        miv_gza = (MenuItemView) findViewById(R.id.miv_gza);

        miv_2 = (MenuItemView) findViewById(R.id.miv_2);
        miv_5 = (MenuItemView) findViewById(R.id.miv_5);
        tv_buhanshui = (TextView) findViewById(R.id.tv_buhanshui);
        tv_hanshui = (TextView) findViewById(R.id.tv_hanshui);
        tv_gza = (TextView) findViewById(R.id.tv_gza);

        findViewById(R.id.btn_hanshui_detail).setOnClickListener(onClickListener);
        findViewById(R.id.tv_hanshui_detail).setOnClickListener(onClickListener);
        findViewById(R.id.btn_buhanshui_detail).setOnClickListener(onClickListener);
        findViewById(R.id.tv_buhanshui_detail).setOnClickListener(onClickListener);
        findViewById(R.id.btn_gza_detail).setOnClickListener(onClickListener);

        rl_gza = (RelativeLayout) findViewById(R.id.rl_gza);

        miv_1.setOnClickListener(onClickListener);
        miv_gza.setOnClickListener(onClickListener);
        miv_2.setOnClickListener(onClickListener);
        miv_5.setOnClickListener(onClickListener);
        // The layout itself is clickable so that a tap on it can trigger the retry handled in the
        // multiStateLayout case of the listener.
        multiStateLayout.setOnClickListener(onClickListener);

        // 是否点击提现说明（小红点）
        if (!(Boolean) JsonPreferences.getValue("WITHDRAW_DSCRIPTION_CLICK_" + UserModel.get().username, false)) {
            // The flag is keyed per username, so each account tracks its own red dot; a missing
            // key reads as false, so the dot shows until the item has been tapped once.
            miv_5.setDotsShow(true);
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Drops a tap that ClickFilter treats as a double click, so one quick double tap can't
            // open the same screen twice.
            if (ClickFilter.isDoubleClick()) return;
            switch (v.getId()) {
                case R.id.miv_1:
                    // The string argument picks the invoice list variant: "2" for this item, "1"
                    // for miv_gza.
                    startActivity(InvoiceListActivity.getIntentToMe(MyIncomeActivity.this, "2"));
                    break;
                case R.id.miv_gza:
                    startActivity(InvoiceListActivity.getIntentToMe(MyIncomeActivity.this, "1"));
                    break;
                case R.id.btn_hanshui_detail: // 待提现含税
                case R.id.tv_hanshui_detail:
                    // The int passed to WithdrawActivity selects the bucket: 1 for tax-inclusive,
                    // 2 for tax-exclusive, 3 for the gza amount; the button and the text of the
                    // same row lead to the same screen.
                    startActivity(WithdrawActivity.getIntentToMe(MyIncomeActivity.this, 1));
                    break;
                case R.id.btn_buhanshui_detail: // 待提现不含税
                case R.id.tv_buhanshui_detail:
                    startActivity(WithdrawActivity.getIntentToMe(MyIncomeActivity.this, 2));
                    break;
                case R.id.btn_gza_detail:
                    startActivity(WithdrawActivity.getIntentToMe(MyIncomeActivity.this, 3));
                    break;
                case R.id.miv_2:
                    startActivity(OrderListActivity.getIntentToMeForQC(MyIncomeActivity.this));
                    break;
                case R.id.miv_5:
                    // 点击后隐藏小红点（保存到本地）
                    startActivity(WebViewActivity.getIntentToMe(MyIncomeActivity.this, "提现说明", ApiRequests.getWithdrawRuleUrl(), false));
                    // The flag is written only while the dot is showing, so later taps skip the
                    // preference write; the web page opens either way.
                    if (miv_5 != null && miv_5.isDotsShown()) {
                        JsonPreferences.putValue("WITHDRAW_DSCRIPTION_CLICK_" + UserModel.get().username, true);
                        miv_5.setDotsShow(false);
                    }
                    break;
                case R.id.multiStateLayout:
                    // Retries only in state 4, which onHttpRequestError sets; taps in the loading,
                    // content or API-failure states do nothing.
                    if (multiStateLayout.getViewState() == 4) {
                        requestMyIncomeInfo();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 请求我的收入基本信息
     */
    private void requestMyIncomeInfo() {
        // Each call creates and executes a fresh task; its callbacks move multiStateLayout to
        // state 3 while loading, 4 after a network error, and 2 after an API failure or an empty
        // result.
        new AsyncTaskHttp(this) {

            @Override
            protected void onHttpRequestError(int errorCode, String errorMsg) {
                super.onHttpRequestError(errorCode, errorMsg);
                if (multiStateLayout != null) {
                    multiStateLayout.setViewState(4);
                }
            }

            @Override
            protected void onApiFailedUI(int code, String msg) {
                // Code 7 replaces the base class's failure handling with a dialog showing the
                // server message, while any other code gets the default handling. Both paths leave
                // the layout in state 2, which the retry tap ignores.
                if (code == 7) {
                    // 弹出收款信息提示
                    showPaymentInfoHint(msg);
                } else {
                    super.onApiFailedUI(code, msg);
                }
                if (multiStateLayout != null) {
                    multiStateLayout.setViewState(2);
                }
            }

            @Override
            protected void onParseJsonInBackground(String json) {
                // Only stores the parsed model; a null result is turned into state 2 in
                // onApiSuccessUI.
                myIncomeBaseInfoModel = NullSerializingJsonUtils.fromJson(json, MyIncomeBaseInfoModel.class);
            }

            @Override
            protected void onApiSuccessUI() {
                if (myIncomeBaseInfoModel == null) {
                    multiStateLayout.setViewState(2);
                    return;
                }
                // The model is saved and broadcast on the default EventBus rather than drawn here;
                // the screen changes only when refreshMyIncomeBaseInfo is called with a model.
                myIncomeBaseInfoModel.save();
                EventBus.getDefault().post(new IncomeInfoEvent(myIncomeBaseInfoModel));
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                multiStateLayout.setViewState(3);
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
            }

            @Override
            protected HttpResponse onRequestInBackground() {
                return ApiRequests.getWithdrawBaseInfo();
            }

        }.execute();
    }

    /**
     * Override of the base class hook; it is the only caller of setMyIncomeBaseInfoUI in this
     * class.
     */
    @Override
    protected void refreshMyIncomeBaseInfo(MyIncomeBaseInfoModel model) {
        // 设置收入详情UI
        setMyIncomeBaseInfoUI(model);
    }

    private void setMyIncomeBaseInfoUI(MyIncomeBaseInfoModel myIncomeBaseInfoModel) {
        // Switches to content state 0 before filling in values; it expects the model and its
        // checkingInfo, grossInfo, netInfo and gzaGrossInfo parts to be present.
        multiStateLayout.setViewState(0);
        miv_1.setRightTextMoney(myIncomeBaseInfoModel.needRest);
        // 待开具金额
        miv_gza.setRightTextMoney(myIncomeBaseInfoModel.needInvoiceAmountGza);
        // 质检中
        miv_2.setRightTextMoney(myIncomeBaseInfoModel.checkingInfo.amount);
        // 设置可提现金额
        CommonUtils.setPriceText(this, tv_hanshui, myIncomeBaseInfoModel.grossInfo.amount);
        CommonUtils.setPriceText(this, tv_buhanshui, myIncomeBaseInfoModel.netInfo.amount);
        try {
            // Example: an amount of "0.00" hides the row, while "12.50" shows it with that price;
            // a string that isn't a number is caught below and leaves the row's visibility as it
            // was.
            if (Double.parseDouble(myIncomeBaseInfoModel.gzaGrossInfo.amount) <= 0) {
                rl_gza.setVisibility(View.GONE);
            } else {
                rl_gza.setVisibility(View.VISIBLE);
                CommonUtils.setPriceText(this, tv_gza, myIncomeBaseInfoModel.gzaGrossInfo.amount);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * 提示收款信息
     */
    private void showPaymentInfoHint(String msg) {

        // Declared final so the button's listener can cancel the same dialog instance it belongs
        // to.
        final NormalDialog normalDialog = new NormalDialog(this);
        normalDialog.setTitleText("提示");
        normalDialog.setContentText(msg);
        normalDialog.setButtonCenter("我知道了", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                normalDialog.cancel();
            }
        });
        normalDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_inavoice);
        setHeaderView("我的收入", true, false);
        initView();
        // Requested after initView because the callbacks write to multiStateLayout, which initView
        // assigns.
        requestMyIncomeInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Covers coming back from screens this activity opened, such as withdrawals; the request
        // made in onCreate isn't repeated here.
        AccountSync.loadMyIncomeInfo();
    }
}
