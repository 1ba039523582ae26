/*
 * Covers the sign-in screens against the server: the launcher's start-up work and routing, login
 * with its input checks and field buttons, registration with an SMS code, the terms page, and
 * resetting a forgotten password. Helpers type into EditTextView fields, wait out the 500 ms tap
 * filter before logging in, and return the toast that a button produces. SMS codes are read from
 * the server, so each flow types the code that was actually sent.
 */
package com.fenrevex.george.presenter.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.webkit.WebView;

import com.fenrevex.george.APP;
import com.fenrevex.george.MainhomeTest;
import com.fenrevex.george.R;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.data.model.UserModel;
import com.fenrevex.george.data.model.type.MobileType;
import com.fenrevex.george.im.Preferences;
import com.fenrevex.george.presenter.MainActivity;
import com.fenrevex.george.presenter.WebViewActivity;
import com.fenrevex.george.presenter.welcome.WelcomeActivity;
import com.fenrevex.george.util.commen.EditTextView;
import com.netease.nimlib.sdk.NimIntent;
import com.umeng.commonsdk.UMConfigure;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.finalteam.galleryfinal.GalleryFinal;

/** Start, login, registration and a forgotten password, from the screens. */
public class SignInTest extends MainhomeTest {


    /**
     * Sets the text through the EditTextView wrapper rather than its inner EditText.
     */
    private static void type(android.app.Activity activity, int id, String text) {
        ((EditTextView) activity.findViewById(id)).setText(text);
    }

    /** The SMS button of the mobile field. */
    private static android.view.View smsButton(android.app.Activity activity) {
        // The send-code button is inside the mobile field's EditTextView.
        return activity.findViewById(R.id.etv_mobile).findViewById(R.id.btn_send_sms_code);
    }

    /** Logs in after ClickFilter's 500 ms, so the login tap is not taken for a double tap. */
    private Intent loginLater(String username, String password) {
        try {
            // 550 ms is 50 ms past the filter's 500 ms; an interrupt fails the test.
            Thread.sleep(550);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return login(username, password);
    }

    private static String toastAfter(android.app.Activity activity, int buttonId) {
        // Clearing toasts first keeps an earlier toast from ending the wait.
        ShadowToast.reset();
        click(activity.findViewById(buttonId));
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theLauncherOpensLoginOrTheImHomeAfterTheStartUpWork() {
        // The app's start-up work has run before any screen opens: Umeng is initialised, and a Mi
        // push id and a GalleryFinal config exist.
        assertTrue(UMConfigure.isInit());
        assertNotNull(MiPushClient.getRegId(APP.getContext()));
        assertNotNull(GalleryFinal.getCoreConfig());

        WelcomeActivity welcome = start(WelcomeActivity.class, null);
        assertEquals(LoginActivity.class.getName(), target(next(welcome)));
        // With no stored session, the launcher opens login and finishes itself.
        assertTrue(welcome.isFinishing());

        // Started with the IM notification extra, the launcher goes to MainActivity flagged
        // fromImNotification instead.
        Intent fromIm = new Intent().putExtra(NimIntent.EXTRA_NOTIFY_CONTENT, "");
        WelcomeActivity fromNotification = start(WelcomeActivity.class, fromIm);
        Intent main = next(fromNotification);
        assertEquals(MainActivity.class.getName(), target(main));
        assertTrue(main.getBooleanExtra("fromImNotification", false));
    }

    @Test
    public void loginSavesTheSessionAndTheImLoginThenAStoredSessionGoesStraightToMain() {
        loginLater("george", "george123");
        // Login stores a token, the IM account george_im and, asynchronously, the user info.
        assertFalse(UserModel.get().token.isEmpty());
        assertEquals("george_im", Preferences.getUserAccount());
        waitFor(() -> UserModel.get().userInfoMode != null);
        assertEquals("george", UserModel.get().userInfoMode.username);

        // With that session saved, the login screen forwards straight to MainActivity.
        LoginActivity again = start(LoginActivity.class, null);
        assertEquals(MainActivity.class.getName(), target(next(again)));
    }

    @Test
    public void loginChecksItsInputBeforeSendingAndShowsTheServersRefusal() {
        LoginActivity login = start(LoginActivity.class, null);
        // The login button starts disabled while both fields are empty.
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        // An account starting with a digit gets the account-format toast.
        type(login, R.id.etv_account, "9george");
        type(login, R.id.etv_password, "george123");
        assertEquals("账号：1-100位任意字符！", toastAfter(login, R.id.btn_login));
        type(login, R.id.etv_account, "george");
        type(login, R.id.etv_password, "george999");
        // A wrong password brings the server's message, prefixed with its code [1]; no token is
        // saved and no screen starts.
        assertEquals("[1]用户名或密码错误", toastAfter(login, R.id.btn_login));
        assertTrue(UserModel.get().token.isEmpty());
        assertNull(shadowOf(login).getNextStartedActivity());

        // The password's 显示 unmasks it; the account's 清除 empties it.
        EditTextView password = login.findViewById(R.id.etv_password);
        View toggle = password.findViewById(R.id.iv_toggle);
        assertTrue(toggle.isShown() && "显示".contentEquals(toggle.getContentDescription()));
        click(toggle);
        // The toggle removes the password's transformation method, so the password shows as plain
        // text.
        assertNull(password.<EditText>findViewById(R.id.et_input).getTransformationMethod());
        EditTextView account = login.findViewById(R.id.etv_account);
        View clear = account.findViewById(R.id.iv_clear);
        assertTrue(clear.isShown() && "清除".contentEquals(clear.getContentDescription()));
        click(clear);
        assertEquals("", account.getInputTextTrim());
    }

    @Test
    public void registerWithTheSmsCodeThenTheNewAccountLogsIn() {
        RegisterActivity register = start(RegisterActivity.class, null);
        type(register, R.id.etv_account, "rose");
        type(register, R.id.etv_mobile, "13900139000");
        click(smsButton(register));
        waitFor(() -> server.lastSmsCode("13900139000") != null);
        // The button's text then ends in 秒 while its countdown runs.
        waitFor(() -> ((android.widget.TextView) smsButton(register)).getText().toString().endsWith("秒"));

        type(register, R.id.etv_captcha, server.lastSmsCode("13900139000"));
        type(register, R.id.etv_password, "rose12345");
        assertEquals("注册成功", toastAfter(register, R.id.btn_register));
        assertTrue(register.isFinishing());
        loginLater("rose", "rose12345");
    }

    @Test
    public void registerRefusesAWrongCodeAndAUsedUsernameWithTheServersMessage() {
        RegisterActivity register = start(RegisterActivity.class, null);
        type(register, R.id.etv_account, "rose");
        type(register, R.id.etv_mobile, "13900139000");
        click(smsButton(register));
        waitFor(() -> server.lastSmsCode("13900139000") != null);
        String code = server.lastSmsCode("13900139000");
        // Types a code sure to differ from the real one: 000000, or 111111 if 000000 was sent.
        type(register, R.id.etv_captcha, "000000".equals(code) ? "111111" : "000000");
        type(register, R.id.etv_password, "rose12345");
        assertEquals("[1]验证码错误", toastAfter(register, R.id.btn_register));
        // With the right code, the taken username george brings the server's [7] message, and the
        // screen stays open.
        type(register, R.id.etv_account, "george");
        type(register, R.id.etv_captcha, code);
        assertEquals("[7]该账号已被注册", toastAfter(register, R.id.btn_register));
        assertFalse(register.isFinishing());
    }

    @Test
    public void theTermsOpenInTheWebView() {
        RegisterActivity register = start(RegisterActivity.class, null);
        click(register.findViewById(R.id.tv_terms));
        Intent terms = next(register);
        WebViewActivity web = start(WebViewActivity.class, terms);
        // The web view loads the URL from ApiRequests.getUserRulesUrl.
        assertEquals(ApiRequests.getUserRulesUrl(), shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void aForgottenPasswordIsResetThroughTheSmsCode() {
        // With PASSWORD_FORGET, a verified SMS code leads to ModifyPasswordActivity.
        VerifyMobileActivity verify = start(VerifyMobileActivity.class,
                VerifyMobileActivity.getIntentToMe(APP.getContext(), MobileType.PASSWORD_FORGET));
        type(verify, R.id.etv_mobile, "13800138000");
        click(smsButton(verify));
        waitFor(() -> server.lastSmsCode("13800138000") != null);
        type(verify, R.id.etv_captcha, server.lastSmsCode("13800138000"));
        click(verify.findViewById(R.id.btn_verify));
        Intent reset = next(verify);
        assertEquals(ModifyPasswordActivity.class.getName(), target(reset));

        ModifyPasswordActivity modify = start(ModifyPasswordActivity.class, reset);
        type(modify, R.id.etv_account, "george");
        type(modify, R.id.etv_password, "george456");
        assertEquals("重置为新密码成功", toastAfter(modify, R.id.btn_commit));

        // The new password logs in. Clearing the stored UserModel then keeps the login screen from
        // forwarding to MainActivity, so the old password can be tried and refused.
        loginLater("george", "george456");
        UserModel.clear();
        LoginActivity old = start(LoginActivity.class, null);
        type(old, R.id.etv_account, "george");
        type(old, R.id.etv_password, "george123");
        assertEquals("[1]用户名或密码错误", toastAfter(old, R.id.btn_login));
    }
}
