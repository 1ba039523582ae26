/*
 * Handles a password step in three modes, chosen by the PasswordType intent extra. RESET and
 * MODIFY send the new password together with the checkPhoneToken from the intent. VERIFY checks
 * the current password and passes the returned token on to VerifyMobileActivity to bind a new
 * mobile. initData must run after initView because it writes to the input fields, and canReset is
 * re-run from the empty listener and after each reset request.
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
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.data.http.AsyncTaskHttp;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.data.model.CheckPhoneModel;
import com.fenrevex.george.data.model.UserModel;
import com.fenrevex.george.data.model.type.MobileType;
import com.fenrevex.george.data.model.type.PasswordType;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.util.ClickFilter;
import com.fenrevex.george.util.NullSerializingJsonUtils;
import com.fenrevex.george.util.StringValidator;
import com.fenrevex.george.util.commen.EditTextView;
import com.fenrevex.george.util.commen.ToastUtil;

/**
 * 重置密码 1、检测密码是否为：9-22，字符 + 数字
 */
public class ModifyPasswordActivity extends BaseHeaderActivity implements EditTextView.OnEmptyListener {

    /**
     * getIntentToMe and initData must use these same keys.
     */
    private static String EXTRA_MOBILE         = "extra_mobile";
    private static String EXTRA_CHECKPHONETOKEN = "extra_checkphonetoken";
    private static String EXTRA_TYPE            = "extra_type";

    private CheckPhoneModel checkPhoneModel;
    private String          mobile;
    private String          checkPhoneToken;

    private PasswordType type;

    public EditTextView etv_account;
    public EditTextView etv_password;
    public Button       btn_commit;
    /**
     * Set only through reSettingUI, so the VERIFY path never sets it and relies on the progress
     * dialog instead.
     */
    private boolean  isLoading;

    /**
     * Only btn_commit is wired to this listener; double taps are dropped first.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ClickFilter.isDoubleClick()) {
                return;
            }

            switch (v.getId()) {
                case R.id.btn_commit:
                    commit();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * The type is stored as a Serializable and read back with getSerializableExtra in initData.
     */
    public static Intent getIntentToMe(Context context, String mobile, String checkPhoneToken, PasswordType type) {
        Intent intent = new Intent(context, ModifyPasswordActivity.class);
        intent.putExtra(EXTRA_MOBILE, mobile);
        intent.putExtra(EXTRA_CHECKPHONETOKEN, checkPhoneToken);
        intent.putExtra(EXTRA_TYPE, type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        setHeaderView("重置密码", true, false);

        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        mobile = intent.getStringExtra(EXTRA_MOBILE);
        checkPhoneToken = intent.getStringExtra(EXTRA_CHECKPHONETOKEN);

        // The type extra must be present: switching on a null enum throws NullPointerException.
        type = (PasswordType) intent.getSerializableExtra(EXTRA_TYPE);
        switch (type) {
            case RESET:
                setHeaderView("重置密码", true, false);
                break;

            // VERIFY and MODIFY fill the account from the stored username and lock it; RESET
            // leaves it editable.
            case VERIFY:
                setHeaderView("密码验证", true, false);
                etv_password.setHintText("请输入密码");
                etv_account.setText(UserModel.get().username);
                etv_account.setEditTextEnabled(false);
                break;

            case MODIFY:
                setHeaderView("重置密码", true, false);
                etv_account.setText(UserModel.get().username);
                etv_account.setEditTextEnabled(false);
                break;

            default:
                break;
        }
    }

    private void initView() {
        etv_account = (EditTextView) findViewById(R.id.etv_account);
        etv_password = (EditTextView) findViewById(R.id.etv_password);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(onClickListener);

        etv_account.setOnEmptyListener(this);
        etv_password.setOnEmptyListener(this);
    }

    @Override
    public void onEmpty(boolean isEmpty) {
        canReset();
    }

    /**
     * Returns false without changing the button while loading; otherwise the button is enabled
     * only when both trimmed fields are non-empty.
     */
    private boolean canReset() {

        if (isLoading) {
            return false;
        }

        if (TextUtils.isEmpty(etv_account.getInputTextTrim()) || TextUtils.isEmpty(etv_password.getInputTextTrim())) {
            btn_commit.setEnabled(false);
            return false;
        }
        btn_commit.setEnabled(true);
        return true;
    }

    /**
     * 重置密码，验证类型时改为校验密码
     */
    private void commit() {

        if (!canReset()) {
            return;
        }

        String username = etv_account.getInputTextTrim();
        String password = etv_password.getInputTextTrim();

        // Same rules as login, checked in the same order; a failure shows its toast and sends
        // nothing.
        if (!StringValidator.isUsername(username)) {
            ToastUtil.show("账号：1-100位任意字符！");
            return;
        }

        if (!StringValidator.isPassword(password)) {
            ToastUtil.show("密码：9-22位，必须包含字母和数字！");
            return;
        }

        // VERIFY branches off before reSettingUI, so the button text and isLoading stay unchanged
        // on that path.
        if (type == PasswordType.VERIFY) {
            verifyPassword(username, password);
            return;
        }

        reSettingUI(true);

        new AsyncTaskHttp(this) {
            @Override
            protected HttpResponse onRequestInBackground() {
                // The request depends on type; VERIFY has already returned, so only RESET and
                // MODIFY reach these calls.
                if (type == PasswordType.RESET) {
                    return ApiRequests.resetPassword(username, password, checkPhoneToken);
                } else if (type == PasswordType.MODIFY) {
                    return ApiRequests.updatePassword(username, password, checkPhoneToken);
                }
                return null;
            }

            // Left empty because success needs nothing from the response body.
            @Override
            protected void onParseJsonInBackground(String responseJson) {
            }

            @Override
            protected void onApiSuccessUI() {
                // 重置密码成功统计
                MobclickAgent.onEvent(ModifyPasswordActivity.this, "um_success_modify_pwd");
                ToastUtil.show("重置为新密码成功");
                // MODIFY goes through logoutToLogin; RESET just finishes back to the caller.
                if (type == PasswordType.MODIFY) {
                    logoutToLogin();
                } else {
                    finish();
                }
            }

            @Override
            protected void onPostExecute(Void result) {
                // Clears the loading state, then canReset recomputes the button from the fields.
                reSettingUI(false);
                canReset();
                super.onPostExecute(result);
            }
        }.execute();
    }

    /**
     * 显示重置状态
     */
    private void reSettingUI(boolean show) {
        isLoading = show;
        btn_commit.setEnabled(!show);
        btn_commit.setText(show ? "正在重置..." : "重置为新密码");
    }

    private void verifyPassword(final String username, final String password) {

        new AsyncTaskHttp(this) {
            @Override
            protected HttpResponse onRequestInBackground() {
                return ApiRequests.checkPassword(username, password);
            }

            @Override
            protected void onParseJsonInBackground(String responseJson) {
                // The parsed checkPhoneToken is what onApiSuccessUI forwards.
                checkPhoneModel = NullSerializingJsonUtils.fromJson(responseJson, CheckPhoneModel.class);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();
            }

            @Override
            protected void onApiSuccessUI() {
                ToastUtil.show("验证通过");
                // Forwards the token with MOBILE_NEW and finishes, so back navigation does not
                // return to this screen.
                startActivity(VerifyMobileActivity.getIntentToMe(ModifyPasswordActivity.this, checkPhoneModel.checkPhoneToken, MobileType.MOBILE_NEW));
                finish();
            }

            @Override
            protected void onPostExecute(Void result) {
                cancelProgressDialog();
                super.onPostExecute(result);
            }
        }.execute();
    }

}
