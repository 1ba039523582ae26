/*
 * Runs the sign-in screen, and skips it when a saved session exists: on creation a stored token
 * plus epochToken sends the user straight to MainActivity, and otherwise the form opens with
 * fields filled from the stored UserModel. The login button checks the trimmed inputs, calls
 * ApiRequests.login on a background AsyncTaskHttp, and copies the returned tokens and IM
 * credentials into the shared UserModel and the account and imtoken fields. It then signs in to
 * NIM, and only when that succeeds is the model saved and MainActivity started. The isLoading
 * flag, set through loginUI, blocks every click while a request runs.
 */
package com.fenrevex.george.presenter.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.umeng.analytics.MobclickAgent;
import com.fenrevex.george.APP;
import com.fenrevex.george.AppConfig;
import com.fenrevex.george.R;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.common.event.AccountSync;
import com.fenrevex.george.common.event.AppBootstrap;
import com.fenrevex.george.common.event.JsonPreferences;
import com.fenrevex.george.data.http.AsyncTaskHttp;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.data.model.CheckPopupModel;
import com.fenrevex.george.data.model.UserModel;
import com.fenrevex.george.data.model.UserPermissionModel;
import com.fenrevex.george.data.model.type.MobileType;
import com.fenrevex.george.im.DemoCache;
import com.fenrevex.george.im.Preferences;
import com.fenrevex.george.im.UserPreferences;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.presenter.MainActivity;
import com.fenrevex.george.util.AesUtils;
import com.fenrevex.george.util.ClickFilter;
import com.fenrevex.george.util.Logger2;
import com.fenrevex.george.util.NullSerializingJsonUtils;
import com.fenrevex.george.util.StringValidator;
import com.fenrevex.george.util.UnicodeUtils;
import com.fenrevex.george.util.commen.EditTextView;
import com.fenrevex.george.util.commen.PromoDialog;
import com.fenrevex.george.util.commen.ToastUtil;

import java.util.HashMap;

public class LoginActivity extends BaseHeaderActivity implements EditTextView.OnEmptyListener {
    /**
     * account and imtoken are written by onParseJsonInBackground on the worker thread and read
     * later by the NIM login in onApiSuccessUI.
     */
    private String account = "";

    private String imtoken = "";
    /**
     * True from loginUI(true) until loginUI(false) in onPostExecute; both the click listener and
     * canLogin check it.
     */
    private boolean isLoading;
    /**
     * Holds the UserModel.get() instance filled during parsing and saved in the NIM onSuccess
     * callback; the local variables of the same name in onCreate and initUserData are separate.
     */
    private UserModel userModel;
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // ClickFilter drops rapid repeat taps before any action runs.
            if (ClickFilter.isDoubleClick()) {
                return;
            }

            // While a login is in flight every button is ignored, including forgot-password and
            // register.
            if (isLoading) {
                return;
            }

            switch (v.getId()) {
                case R.id.tv_forget_password:
                    startActivity(VerifyMobileActivity.getIntentToMe(LoginActivity.this, MobileType.PASSWORD_FORGET));
                    break;

                case R.id.btn_login: {
                    login();
                    break;
                }

                case R.id.tv_register: {
                    // Register goes through checkPopup, which may show a promo dialog instead of
                    // opening RegisterActivity.
                    checkPopup();
                    break;
                }
                default:
                    break;
            }
        }
    };

    public static Intent getIntentToMe(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        return intent;
    }

    /**
     * 初始化消息提醒配置
     */
    private void initNotificationConfig() {
        // 初始化消息提醒
        NIMClient.toggleNotification(UserPreferences.getNotificationToggle());

        // 加载状态栏配置
        StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
        // With no stored status-bar config, the DemoCache default is used and written back, so
        // later calls read the stored copy.
        if (statusBarNotificationConfig == null) {
            statusBarNotificationConfig = DemoCache.getNotificationConfig();
            UserPreferences.setStatusConfig(statusBarNotificationConfig);
        }
        // 更新配置
        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
    }

    /**
     * Either EditTextView calls this when its emptiness changes, so the button state is recomputed
     * on every such change.
     */
    @Override
    public void onEmpty(boolean isEmpty) {
        canLogin();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UserModel userModel = UserModel.get();
        // Auto-login needs both token and epochToken; with a token but no epochToken,
        // clearUserInfoForMcn is called and the login form is shown.
        if (!TextUtils.isEmpty(userModel.token)) {
            if (!TextUtils.isEmpty(userModel.epochToken)) {
                AccountSync.loadUserInfo();
                // 加载 user permission
                UserPermissionModel userPermissionModel = JsonPreferences.getObject(UserModel.class).userPermissionModelSp;
                // 判断是否有 permission_FPersonCenterIncome 权限
                if (null != userPermissionModel && userPermissionModel.has_permission_FPersonCenterIncome()) {
                    AccountSync.loadMyIncomeInfo();
                }
                startActivity(MainActivity.getIntentToMe(this));
                // finish() followed by return means the login layout is never inflated on the
                // auto-login path.
                finish();
                return;
            } else {
                clearUserInfoForMcn();
            }

        }

        setContentView(R.layout.activity_login);
        setHeaderView("自媒体接单平台", false, false);

        initView();
        initUserData();
    }

    private void initUserData() {
        UserModel userModel = UserModel.get();
        if (!TextUtils.isEmpty(userModel.username)) {
            etv_account.setText(userModel.username);
        }

        // The password is prefilled only when AppConfig.isRemembered() and rememberPassword are
        // both true and a stored password is non-empty.
        if (AppConfig.isRemembered() && AppConfig.rememberPassword) {
            if (!TextUtils.isEmpty(userModel.password)) {
                etv_password.setText(userModel.password);
            }
        }
    }

    public EditTextView etv_account;
    public EditTextView etv_password;
    public Button       btn_login;
    public TextView     tv_forget_password;
    public TextView     tv_register;

    private void initView() {
        etv_account = (EditTextView) findViewById(R.id.etv_account);
        etv_password = (EditTextView) findViewById(R.id.etv_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        tv_forget_password = (TextView) findViewById(R.id.tv_forget_password);
        tv_register = (TextView) findViewById(R.id.tv_register);

        btn_login.setOnClickListener(onClickListener);
        tv_forget_password.setOnClickListener(onClickListener);
        tv_register.setOnClickListener(onClickListener);
        etv_account.setOnEmptyListener(this);
        etv_password.setOnEmptyListener(this);
    }

    /**
     * Returns false without touching the button while loading, since loginUI has already disabled
     * it; otherwise the button is enabled only when both trimmed fields are non-empty, so an
     * account of "  " trims to "" and disables it.
     */
    private boolean canLogin() {
        if (isLoading) {
            return false;
        }

        if (TextUtils.isEmpty(etv_account.getInputTextTrim()) || TextUtils.isEmpty(etv_password.getInputTextTrim())) {
            btn_login.setEnabled(false);
            return false;
        }
        btn_login.setEnabled(true);
        return true;
    }

    private void login() {

        // Rechecked here because the button's enabled state can lag behind the field contents.
        if (!canLogin()) {
            return;
        }

        String username = etv_account.getInputTextTrim();
        final String password = etv_password.getInputTextTrim();

        // Username is checked before password; the first failure shows its rule as a toast and
        // stops, so no request is sent.
        if (!StringValidator.isUsername(username)) {
            ToastUtil.show("账号：1-100位任意字符！");
            return;
        }

        if (!StringValidator.isPassword(password)) {
            ToastUtil.show("密码：9-22位，必须包含字母和数字！");
            return;
        }

        // The loading state is set before the task starts, so a second tap is ignored by the
        // listener.
        loginUI(true);

        new AsyncTaskHttp(this) {

            // Keeps the raw response body so onApiFailedUI can report it.
            String responseStr;

            @Override
            protected HttpResponse onRequestInBackground() {
                HttpResponse response = ApiRequests.login(username, password);
                responseStr = response.getResponse();
                return response;
            }

            @Override
            protected void onParseJsonInBackground(String json) {
                // Fields are copied onto the existing UserModel.get() instance rather than
                // replacing it, so fields not listed keep their earlier values; the NIM
                // credentials come from the nested im object.
                UserModel user = NullSerializingJsonUtils.fromJson(json, UserModel.class);

                userModel = UserModel.get();
                userModel.username = username;
                userModel.password = password;
                userModel.expiredTime = user.expiredTime;
                userModel.token = user.token;
                userModel.epochToken = user.epochToken;
                userModel.mobile = user.mobile;

                account = user.im.accId;
                imtoken = user.im.token;

                // 加载 user permission
                UserPermissionModel userPermissionModel = new UserPermissionModel();
                // The permission set is built from the server's menuList and stored on the model,
                // to be persisted with it.
                userPermissionModel.setPermissionModel(user.menuList);
                userModel.userPermissionModelSp = userPermissionModel;

                Logger2.error("login", userModel.toString());
            }

            @Override
            protected void onApiSuccessUI() {

                // 登录IM
                NimUIKit.login(new LoginInfo(account, imtoken), new RequestCallback<LoginInfo>() {

                    // UserModel.save() is called only in this callback, so if NIM login fails the
                    // user stays on this screen and this class does not persist the new tokens.
                    @Override
                    public void onSuccess(LoginInfo param) {
                        // 保存登录token，密码
                        userModel.save();
                        // 保存登录account
                        DemoCache.setAccount(account);
                        // 保存IM账号和token
                        saveIMLoginInfo(account, imtoken);
                        // 初始化消息提醒
                        initNotificationConfig();

                        // 登录成功统计
                        MobclickAgent.onEvent(LoginActivity.this, "um_success_login");

                        // 加载用户信息
                        AccountSync.loadUserInfo();

                        // 加载 user permission
                        UserPermissionModel userPermissionModel = JsonPreferences.getObject(UserModel.class).userPermissionModelSp;
                        // 判断是否有 permission_FPersonCenterIncome 权限
                        if (null != userPermissionModel && userPermissionModel.has_permission_FPersonCenterIncome()) {
                            AccountSync.loadMyIncomeInfo();
                        }

                        // 启动主界面并关闭登录页
                        startActivity(MainActivity.getIntentToMe(LoginActivity.this));

                        // Called after MainActivity is started but before finish(), while this
                        // activity is still usable as a context.
                        AppBootstrap.loadUserModel(LoginActivity.this);
                        AppBootstrap.loadUserModelDefault();
                        finish();
                    }

                    @Override
                    public void onFailed(int code) {
                        // A code of 302 or 404 shows the fixed login_failed string; any other code
                        // is appended to the text, so 500 shows "登录失败: 500".
                        if (code == 302 || code == 404) {
                            ToastHelper.showToast(LoginActivity.this, R.string.login_failed);
                        } else {
                            ToastHelper.showToast(LoginActivity.this, "登录失败: " + code);
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        ToastHelper.showToast(LoginActivity.this, R.string.login_exception);
                    }
                });

            }

            @Override
            protected void onPostExecute(Void result) {
                // Clears the loading state first, then canLogin re-enables the button according to
                // the current field contents.
                loginUI(false);
                canLogin();
                super.onPostExecute(result);
            }

            /** 上传错误内容到友盟，以供分析 */
            @Override
            protected void onApiFailedUI(int responseCode, String errorMsg) {
                super.onApiFailedUI(responseCode, errorMsg);
                // The report runs on its own thread and swallows every exception, so analytics
                // cannot disturb the login flow. The encrypted password only gates sending; the
                // params carry just the Unicode-decoded response body.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String encryptPassword = AesUtils.encrypt(password);
                            if (!TextUtils.isEmpty(encryptPassword)) {
                                String message = UnicodeUtils.decodeUnicode(responseStr);
                                HashMap<String, String> params = new HashMap<String, String>();
                                params.put("message", message);
                                MobclickAgent.onEvent(APP.getAppContext(), "um_login_failed_message", params);
                            }
                        } catch (Exception e) {
                            // 统计失败不影响登录流程
                        }

                    }
                });

                thread.start();
            }
        }.execute();
    }

    /**
     * 显示/关闭登录状态
     */
    private void loginUI(boolean show) {
        // Sets the flag and the button together, so the label and enabled state always match
        // isLoading.
        isLoading = show;
        btn_login.setEnabled(!show);
        btn_login.setText(show ? "正在登录..." : "登录");
    }

    /**
     * 保存IM账号和token
     */
    private void saveIMLoginInfo(final String account, final String token) {
        // Stores the IM account and token through Preferences, separately from the UserModel save.
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }

    /**
     * Shows a progress dialog around ApiRequests.getPopup(2). A parsed model with is_pop_up equal
     * to "1" opens PromoDialog with its text; a null model or any other value opens
     * RegisterActivity.
     */
    private void checkPopup() {
        new AsyncTaskHttp(this) {

            private CheckPopupModel checkPopupModel;

            @Override
            protected HttpResponse onRequestInBackground() {
                return ApiRequests.getPopup(2);
            }

            @Override
            protected void onParseJsonInBackground(String responseJson) {
                checkPopupModel = NullSerializingJsonUtils.fromJson(responseJson, CheckPopupModel.class);
            }

            @Override
            protected void onPreExecute() {
                // The dialog shown here is cancelled in onPostExecute.
                showProgressDialog();
                super.onPreExecute();
            }

            @Override
            protected void onApiSuccessUI() {
                if (checkPopupModel != null) {
                    if (TextUtils.equals(checkPopupModel.is_pop_up, "1")) {
                        new PromoDialog(LoginActivity.this, checkPopupModel.text).show();
                    } else {
                        // 跳转注册
                        startActivity(RegisterActivity.getIntentToMe(LoginActivity.this));
                    }
                } else {
                    // 跳转注册
                    startActivity(RegisterActivity.getIntentToMe(LoginActivity.this));
                }
            }

            @Override
            protected void onPostExecute(Void result) {
                cancelProgressDialog();
                super.onPostExecute(result);
            }
        }.execute();
    }

}
