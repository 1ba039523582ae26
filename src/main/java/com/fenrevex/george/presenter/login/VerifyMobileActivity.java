/*
 * Verifies a phone number with an SMS code for one of four flows, chosen by the MobileType in the
 * launching intent. initData sets the phone field's SMS mode and, for PASSWORD_MODIFY and
 * MOBILE_MODIFY, fills and locks it with the stored mobile. commit picks the request for the type
 * and runs it on an AsyncTaskHttp, parsing a CheckPhoneModel for every type except MOBILE_NEW. On
 * success it either saves the new mobile or passes the returned checkPhoneToken on to
 * ModifyPasswordActivity or to a MOBILE_NEW instance of this screen.
 */
package com.fenrevex.george.presenter.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;
import com.fenrevex.george.R;
import com.fenrevex.george.data.http.AsyncTaskHttp;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.data.model.CheckPhoneModel;
import com.fenrevex.george.data.model.UserModel;
import com.fenrevex.george.data.model.type.MobileType;
import com.fenrevex.george.data.model.type.PasswordType;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.util.ClickFilter;
import com.fenrevex.george.util.NullSerializingJsonUtils;
import com.fenrevex.george.util.StringValidator;
import com.fenrevex.george.util.commen.EditTextView;
import com.fenrevex.george.util.commen.ToastUtil;

/**
 * 验证手机号
 * type:
 * PASSWORD_FORGET:(忘记密码)验证
 * PASSWORD_MODIFY:(修改密码)验证
 * MOBILE_MODIFY:(修改手机号)验证
 * MOBILE_NEW:(修改手机号)填写新手机号提交
 */
public class VerifyMobileActivity extends BaseHeaderActivity implements EditTextView.OnEmptyListener {

    /**
     * In PASSWORD_MODIFY and MOBILE_MODIFY this field is filled from UserModel and made read-only,
     * so the user can only verify the stored number.
     */
    public EditTextView etv_mobile;

    public EditTextView etv_captcha;

    public Button btn_verify;

    /**
     * 当前页面的类型
     */
    private MobileType type;

    /**
     * 修改密码的校验码
     */
    private String modifyCheckPhoneCode = "f_login_user_fix_password";
    /**
     * 修改手机号-》验证原手机的校验码(获取短信)
     */
    private String checkOldPhoneCheckPhoneCode = "f_check_old_phone_password";

    /**
     * 修改手机号-》验证原手机的校验结果(调CheckPhoneCode)
     */
    private String oldPhoneCheckPhoneToken;

    /**
     * 检验校验码接口
     */
    private CheckPhoneModel checkPhoneModel;

    /**
     * 是否正在加载
     */
    private boolean isLoading;

    /**
     * Requires a MobileType under "type", which both getIntentToMe overloads supply.
     * oldPhoneCheckPhoneToken is read for every type but is present only when the three-argument
     * overload was used, and only MOBILE_NEW reads it later.
     */
    private void initData() {
        Intent intent = getIntent();
        type = (MobileType) intent.getSerializableExtra("type");
        oldPhoneCheckPhoneToken = intent.getStringExtra("oldPhoneCheckPhoneToken");
        switch (type) {
            case PASSWORD_FORGET:
                etv_mobile.setSmsCodeStatus(EditTextView.FLOW_FORGET_PASSWORD);
                break;
            case PASSWORD_MODIFY:
                etv_mobile.setSmsCodeStatus(EditTextView.FLOW_LOGIN_FIX_PASSWORD);
                // PASSWORD_MODIFY and MOBILE_MODIFY prefill the field from UserModel.get().mobile
                // and disable editing; PASSWORD_FORGET and MOBILE_NEW leave it for the user to
                // type.
                etv_mobile.setText(UserModel.get().mobile);
                etv_mobile.setEditTextEnabled(false);
                break;
            case MOBILE_MODIFY:
                etv_mobile.setSmsCodeStatus(EditTextView.FLOW_CHECK_OLD_PHONE);
                etv_mobile.setText(UserModel.get().mobile);
                etv_mobile.setEditTextEnabled(false);
                break;
            case MOBILE_NEW:
                etv_mobile.setSmsCodeStatus(EditTextView.FLOW_CHECK_NEW_PHONE);
                break;
        }
    }

    /**
     * 是否可以进行验证
     */
    private boolean canVerify() {
        // While a request runs this returns false without changing the button, leaving the
        // disabled state set by verifyUI.
        if (isLoading) {
            return false;
        }

        String mobile = etv_mobile.getInputTextTrim();
        String captcha = etv_captcha.getInputTextTrim();

        // A valid phone format and a non-empty code are both required before the button is
        // enabled; this runs on every edit through onEmpty.
        if (!StringValidator.isPhone(mobile) || TextUtils.isEmpty(captcha)) {
            btn_verify.setEnabled(false);
            return false;
        }

        btn_verify.setEnabled(true);
        return true;
    }

    private void commit() {
        if (!canVerify()) {
            return;
        }
        // MOBILE_NEW needs the old-phone token; without it no request is made.
        if (type == MobileType.MOBILE_NEW && TextUtils.isEmpty(oldPhoneCheckPhoneToken)) {
            ToastUtil.show("发生错误");
            return;
        }
        // Loading is set before the request starts, so any later commit call fails canVerify until
        // onPostExecute clears it.
        verifyUI(true);
        final String mobile = etv_mobile.getInputTextTrim();
        final String captchaCode = etv_captcha.getInputTextTrim();
        new AsyncTaskHttp(this){
            @Override
            protected HttpResponse onRequestInBackground() {
                // Each type calls a different request; commit has checked MOBILE_NEW's token.
                if (type == MobileType.PASSWORD_FORGET) {
                    // The forgotten-password check uses its own request; the two logged-in checks
                    // share checkPhoneCode and differ only by the fixed code string held in the
                    // fields above.
                    return ApiRequests.checkForgetPasswordCode(mobile, captchaCode);
                } else if (type == MobileType.PASSWORD_MODIFY) {
                    return ApiRequests.checkPhoneCode(mobile, captchaCode, modifyCheckPhoneCode);
                } else if (type == MobileType.MOBILE_MODIFY) {
                    return ApiRequests.checkPhoneCode(mobile, captchaCode, checkOldPhoneCheckPhoneCode);
                }
                // Reached only for MOBILE_NEW, sending the new number with the token that the
                // MOBILE_MODIFY step produced.
                return ApiRequests.updateCellPhone(mobile, captchaCode, oldPhoneCheckPhoneToken);
            }

            @Override
            protected void onParseJsonInBackground(String json) {
                // MOBILE_NEW's response is not parsed, so checkPhoneModel stays null for it and
                // onApiSuccessUI decides by type alone.
                if (type != MobileType.MOBILE_NEW) {
                    checkPhoneModel = NullSerializingJsonUtils.fromJson(json, CheckPhoneModel.class);
                }
            }

            @Override
            protected void onApiSuccessUI() {
                // The new number is written to the stored UserModel only here, after the update
                // succeeds, so later PASSWORD_MODIFY and MOBILE_MODIFY screens prefill with it.
                if (type == MobileType.MOBILE_NEW) {
                    MobclickAgent.onEvent(VerifyMobileActivity.this, "um_success_modify_mobile");
                    ToastUtil.show("手机号修改成功");
                    UserModel user = UserModel.get();
                    user.mobile = mobile;
                    user.save();
                } else if (checkPhoneModel != null && !TextUtils.isEmpty(checkPhoneModel.checkPhoneToken)) {
                    switch (type) {
                        case PASSWORD_MODIFY:
                            ToastUtil.show("验证通过");
                            VerifyMobileActivity.this.startActivity(ModifyPasswordActivity.
                                    getIntentToMe(VerifyMobileActivity.this, mobile, checkPhoneModel.checkPhoneToken, PasswordType.MODIFY));
                            break;
                        case PASSWORD_FORGET:
                            ToastUtil.show("验证通过");
                            VerifyMobileActivity.this.startActivity(ModifyPasswordActivity.
                                    getIntentToMe(VerifyMobileActivity.this, mobile, checkPhoneModel.checkPhoneToken, PasswordType.RESET));
                            break;
                        case MOBILE_MODIFY:
                            ToastUtil.show("验证通过");
                            // Chains to a new instance of this activity. For example, a
                            // MOBILE_MODIFY success with token T opens MOBILE_NEW carrying T as
                            // oldPhoneCheckPhoneToken, which commit then sends to updateCellPhone.
                            VerifyMobileActivity.this.startActivity(VerifyMobileActivity.
                                    getIntentToMe(VerifyMobileActivity.this, checkPhoneModel.checkPhoneToken, MobileType.MOBILE_NEW));
                            break;
                    }
                } else {
                    ToastUtil.show("发生错误");
                }
                // Every branch closes this screen, including the error toast, so after a missing
                // token the user starts the flow again.
                VerifyMobileActivity.this.finish();
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // verifyUI(false) clears isLoading and re-enables the button unconditionally.
                // canVerify must follow it, not precede it, because while isLoading is true
                // canVerify returns without touching the button.
                verifyUI(false);
                canVerify();
                super.onPostExecute(aVoid);
            }
        }.execute();
    }

    /**
     * Used for every type except MOBILE_NEW, which commit rejects without a token.
     */
    public static Intent getIntentToMe(Context context, MobileType type) {
        Intent intent = new Intent(context, VerifyMobileActivity.class);
        intent.putExtra("type", type);
        return intent;
    }

    /**
     * Used by the MOBILE_MODIFY step to open MOBILE_NEW with the token from the old-phone check.
     */
    public static Intent getIntentToMe(Context context, String oldPhoneCheckPhoneToken, MobileType type) {
        Intent intent = new Intent(context, VerifyMobileActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("oldPhoneCheckPhoneToken", oldPhoneCheckPhoneToken);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_mobile);
        setHeaderView("验证手机号", true, false);
        initView();
        // initData runs after initView because it configures and fills etv_mobile.
        initData();
    }

    private void initView() {
        etv_mobile = (EditTextView) findViewById(R.id.etv_mobile);
        etv_captcha = (EditTextView) findViewById(R.id.etv_captcha);
        btn_verify = (Button) findViewById(R.id.btn_verify);

        etv_captcha.setOnEmptyListener(this);
        etv_mobile.setOnEmptyListener(this);

        btn_verify.setOnClickListener(onClickListener);
    }

    @Override
    public void onEmpty(boolean isNotEmpty) {
        // The flag is ignored; the whole form is revalidated on each report.
        canVerify();
    }

    /**
     * 验证界面状态设定
     */
    private void verifyUI(boolean isVerifying) {
        this.isLoading = isVerifying;
        btn_verify.setEnabled(!isVerifying);
        btn_verify.setText(isVerifying ? "正在验证..." : "验证");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        etv_mobile.cancelCountDown();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ClickFilter.isDoubleClick()) {
                return;
            }

            // There is no isLoading check here; the canVerify call at the start of commit blocks
            // resubmission instead.
            switch (v.getId()) {
                case R.id.btn_verify:
                    commit();
                    break;
            }
        }
    };

}
