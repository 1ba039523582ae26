/*
 * Collects a username, phone, SMS code and password, keeps the register button enabled only while
 * those inputs pass canRegister, and submits them through ApiRequests.register on an
 * AsyncTaskHttp. Each EditTextView reports edits through onEmpty, which re-runs canRegister. A
 * click passes the double-click filter and the isLoading guard before register runs. registerUI
 * flips isLoading and the button label around the request, and the screen closes once
 * onApiSuccessUI runs.
 */
package com.fenrevex.george.presenter.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fenrevex.george.R;
import com.fenrevex.george.data.http.AsyncTaskHttp;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.presenter.WebViewActivity;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.util.ClickFilter;
import com.fenrevex.george.util.StringValidator;
import com.fenrevex.george.util.commen.EditTextView;
import com.fenrevex.george.util.commen.ToastUtil;

/**
 * 注册
 */
public class RegisterActivity extends BaseHeaderActivity implements EditTextView.OnEmptyListener {

    /**
     * 用户名
     */
    public EditTextView etv_account;
    /**
     * 手机号
     */
    public EditTextView etv_mobile;
    /**
     * 密码
     */
    public EditTextView etv_password;
    /**
     * 验证码
     */
    public EditTextView etv_captcha;

    public Button btn_register;

    public TextView tv_terms;

    /**
     * 是否正在加载
     */
    private boolean isLoading;

    /**
     * Builds an explicit intent with no extras; this screen reads nothing from its launching
     * intent.
     */
    public static Intent getIntentToMe(Context context) {
        return new Intent(context, RegisterActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setHeaderView("免费注册",true,false);
        initView();
    }

    private void initView() {
        etv_account = (EditTextView) findViewById(R.id.etv_account);
        etv_password = (EditTextView) findViewById(R.id.etv_password);
        etv_mobile = (EditTextView) findViewById(R.id.etv_mobile);
        // Puts the phone field in its FLOW_REGISTER SMS mode before any listener is attached.
        etv_mobile.setSmsCodeStatus(EditTextView.FLOW_REGISTER);
        etv_captcha = (EditTextView) findViewById(R.id.etv_captcha);
        btn_register = (Button) findViewById(R.id.btn_register);
        tv_terms = (TextView) findViewById(R.id.tv_terms);

        // All four fields share this activity as listener, so any edit re-evaluates the whole form
        // rather than only the changed field.
        etv_account.setOnEmptyListener(this);
        etv_captcha.setOnEmptyListener(this);
        etv_mobile.setOnEmptyListener(this);
        etv_password.setOnEmptyListener(this);
        tv_terms.setOnClickListener(onClickListener);
        btn_register.setOnClickListener(onClickListener);
    }

    /**
     * 是否可以进行注册
     */
    private boolean canRegister() {
        // Besides answering, this sets the button's enabled state as a side effect; while a
        // request is in flight it returns false without touching the button, so the disabled state
        // from registerUI stands.
        if (isLoading) {
            return false;
        }

        String username = etv_account.getInputTextTrim();
        String mobile = etv_mobile.getInputTextTrim();
        String captcha = etv_captcha.getInputTextTrim();
        String password = etv_password.getInputTextTrim();

        // Only the phone is format-checked here; username and password need only be non-empty. A
        // filled-in but malformed username therefore still enables the button, and its format is
        // checked only on click in register.
        if (TextUtils.isEmpty(username)
                || !StringValidator.isPhone(mobile)
                || TextUtils.isEmpty(captcha)
                || TextUtils.isEmpty(password)) {
            btn_register.setEnabled(false);
            return false;
        }

        btn_register.setEnabled(true);
        return true;
    }

    private void register() {
        // Re-running canRegister also refreshes the button; the fields are then read again into
        // finals that the background request captures.
        if (!canRegister()) {
            return;
        }
        final String username = etv_account.getInputTextTrim();
        final String password = etv_password.getInputTextTrim();
        final String captchaCode = etv_captcha.getInputTextTrim();
        final String mobilePhone = etv_mobile.getInputTextTrim();
        if (!StringValidator.isUsername(username)) {
            ToastUtil.show("账号：4-22位字母/数字，首字必须是字母！");
            return;
        }
        if (!StringValidator.isPassword(password)) {
            ToastUtil.show("密码：9-22位，必须包含字母和数字！");
            return;
        }

        // Loading is marked before execute, so a second click is dropped by the isLoading check in
        // onClick while the request runs.
        registerUI(true);
        new AsyncTaskHttp(this){
            @Override
            protected HttpResponse onRequestInBackground() {
                return ApiRequests.register(username, password, mobilePhone, captchaCode);
            }

            // Left empty because registration needs nothing from the response body.
            @Override
            protected void onParseJsonInBackground(String json) {
            }

            // Logs an analytics event, shows a toast and closes the screen; no user data is stored
            // here.
            @Override
            protected void onApiSuccessUI() {
                MobclickAgent.onEvent(RegisterActivity.this, "um_success_sign_up");
                ToastUtil.show("注册成功");
                RegisterActivity.this.finish();
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Clears the loading state before the superclass's post-execute handling; the
                // button is re-enabled whatever the fields hold.
                registerUI(false);
                super.onPostExecute(aVoid);
            }
        }.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        etv_mobile.cancelCountDown();
    }

    @Override
    public void onEmpty(boolean isNotEmpty) {
        canRegister();
    }

    /**
     * 注册界面
     */
    private void registerUI(boolean isRegistering) {
        // isLoading is the one flag that both canRegister and onClick consult to block
        // resubmission.
        this.isLoading = isRegistering;
        btn_register.setEnabled(!isRegistering);
        btn_register.setText(isRegistering ? "正在注册..." : "注册");
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks pass the ClickFilter first and are then dropped while a request is loading,
            // so the terms link is blocked during registration as well.
            if (ClickFilter.isDoubleClick()) {
                return;
            }
            if (isLoading) {
                return;
            }
            switch (v.getId()) {
                case R.id.btn_register:
                    register();
                    break;
                case R.id.tv_terms:
                    RegisterActivity.this.startActivity(WebViewActivity.getIntentToMe(RegisterActivity.this,
                            "星河用户服务协议", ApiRequests.getUserRulesUrl(), false));
                    break;
            }
        }
    };

}
