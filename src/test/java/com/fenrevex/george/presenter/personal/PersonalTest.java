/*
 * Covers the personal-area screens: editing the profile, changing the phone or the password
 * through SMS codes, sending feedback, the media manager's contact, the rule pages, the layout of
 * settings rows, and logging out. Each test logs in through the inherited login, and some start
 * MainActivity with the intent that login returns. Results are checked both in the views and on
 * the server, read through `server` or through direct API calls. The private helpers drive the
 * code-verification screens, parse raw API answers, and replay an earlier session token to show it
 * no longer works.
 */
package com.fenrevex.george.presenter.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrevex.george.APP;
import com.fenrevex.george.MainhomeTest;
import com.fenrevex.george.R;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.data.http.HttpServerResponse;
import com.fenrevex.george.data.model.UserModel;
import com.fenrevex.george.presenter.MainActivity;
import com.fenrevex.george.presenter.WebViewActivity;
import com.fenrevex.george.presenter.home.MainRightFragment;
import com.fenrevex.george.presenter.login.ModifyPasswordActivity;
import com.fenrevex.george.presenter.login.VerifyMobileActivity;
import com.fenrevex.george.presenter.order.ImageViewPagerActivity;
import com.fenrevex.george.util.NullSerializingJsonUtils;
import com.fenrevex.george.util.commen.EditTextView;
import com.fenrevex.george.util.commen.MenuItemView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PersonalTest extends MainhomeTest {

    @Test
    public void editingTheQqShowsTheNewValue() {
        login("george", "george123");
        UserInfoActivity info = start(UserInfoActivity.class, UserInfoActivity.getIntentToMe(APP.getContext()));
        click(info.findViewById(R.id.UserInfoActivity_ItemQq));
        Intent edit = next(info);
        // The QQ row opens the edit screen with the type extra set to 2, and the test checks that
        // value.
        assertEquals(2, edit.getIntExtra("type", 0));
        UserInfoModifyActivity modify = start(UserInfoModifyActivity.class, edit);
        modify.<EditText>findViewById(R.id.UserInfoModifyActivity_EditText).setText("12345678");
        click(modify.findViewById(R.id.app_header_tv_right));
        waitFor(modify::isFinishing);

        assertEquals("12345678", server.user("george").getAsJsonObject("info").get("qq").getAsString());
        // The profile screen is resumed so that it reloads the user, and the new value then
        // appears in the QQ row.
        resume(info);
        MenuItemView qq = info.findViewById(R.id.UserInfoActivity_ItemQq);
        waitFor(() -> "12345678".equals(qq.getRightTextString()));
    }

    @Test
    public void changingThePhoneChecksTheOldOneThenSetsTheNewOne() {
        login("george", "george123");
        SettingActivity settings = start(SettingActivity.class, SettingActivity.getIntentToMe(APP.getContext()));
        click(settings.findViewById(R.id.miv_1));
        MobileHintActivity hint = start(MobileHintActivity.class, next(settings));
        hint.findViewById(R.id.tv_1).performClick();
        VerifyMobileActivity old = start(VerifyMobileActivity.class, next(hint));

        // A wrong code is refused with the server's message.
        verify(old, "13800138000", "000000");
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("验证码错误"));
        verify(old, null, server.lastSmsCode("13800138000"));
        // Once the old number is verified, another verification screen opens for the new number.
        VerifyMobileActivity fresh = start(VerifyMobileActivity.class, next(old));
        verify(fresh, "13911112222", null);
        verify(fresh, null, server.lastSmsCode("13911112222"));
        waitFor(fresh::isFinishing);
        assertEquals("13911112222", server.user("george").get("mobile").getAsString());
        // The new number has to reach both the server and the locally saved user.
        assertEquals("13911112222", UserModel.get().mobile);
    }

    @Test
    public void changingThePasswordLogsOutAndTheNewOneLogsIn() {
        login("george", "george123");
        // The token from before the change is kept so that it can be replayed after the change.
        String oldToken = UserModel.get().token;
        SettingActivity settings = start(SettingActivity.class, SettingActivity.getIntentToMe(APP.getContext()));
        click(settings.findViewById(R.id.miv_2));
        VerifyMobileActivity phone = start(VerifyMobileActivity.class, next(settings));
        verify(phone, "13800138000", null);
        verify(phone, null, server.lastSmsCode("13800138000"));
        Intent modifyIntent = next(phone);
        assertEquals(ModifyPasswordActivity.class.getName(), target(modifyIntent));
        ModifyPasswordActivity modify = start(ModifyPasswordActivity.class, modifyIntent);
        modify.<EditTextView>findViewById(R.id.etv_account).setText("george");
        modify.<EditTextView>findViewById(R.id.etv_password).setText("newpass2026");
        click(modify.findViewById(R.id.btn_commit));
        Intent back = next(modify);
        assertEquals(MainActivity.class.getName(), target(back));
        assertTrue(back.getBooleanExtra("isLogout", false));

        // Error code 5 for the old token is also what the logout test expects from an ended
        // session, and the old password no longer logs in.
        assertEquals(5, userInfoWith(oldToken).getErrorCode());
        assertFalse(answer(ApiRequests.login("george", "george123")).isSuccess());
        assertTrue(answer(ApiRequests.login("george", "newpass2026")).isSuccess());
    }

    @Test
    public void feedbackRefusesEmptyTextAndSendsTheRest() {
        login("george", "george123");
        FeedBackActivity feedback = start(FeedBackActivity.class, FeedBackActivity.getIntentToMe(APP.getContext()));
        click(feedback.findViewById(R.id.app_header_tv_right));
        // Empty feedback is refused with a toast only, and the screen stays open.
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        feedback.<EditText>findViewById(R.id.et_input).setText("希望增加夜间模式");
        click(feedback.findViewById(R.id.app_header_tv_right));
        waitFor(feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mediaManagerCallsAndShowsTheQrCode() {
        login("george", "george123");
        MediaManagerActivity manager = start(MediaManagerActivity.class, MediaManagerActivity.getIntentToMe(APP.getContext()));
        waitFor(() -> "王丽".equals(manager.<MenuItemView>findViewById(R.id.miv_1).getRightTextString()));
        click(manager.findViewById(R.id.miv_2));
        Intent call = next(manager);
        // The phone row starts a direct call, ACTION_CALL, with a tel: URI, not a dialer screen.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900139000", call.getDataString());
        manager.findViewById(R.id.sdv_weixin).performClick();
        assertEquals(ImageViewPagerActivity.class.getName(), target(next(manager)));
    }

    @Test
    public void rulePagesOpenTheWebViewWithABackWordAndNoReload() {
        MainActivity main = start(MainActivity.class, login("george", "george123"));
        click(tab(main, R.id.ll_right));
        // The predicate accepts any instance, so this takes the first MainRightFragment found.
        MainRightFragment right = fragment(main, MainRightFragment.class, f -> true);
        click(right.miv_1);
        Intent page = next(main);
        assertEquals(WebViewActivity.class.getName(), target(page));
        assertTrue(String.valueOf(page.getExtras()).contains("reservationrules"));
        WebViewActivity rules = start(WebViewActivity.class, page);
        // The rule page must offer no refresh word, and its left header icon must be shown with
        // the back word as its content description.
        assertFalse(texts(rules.getWindow().getDecorView()).contains("刷新"));
        View back = rules.findViewById(R.id.app_header_iv_left);
        assertTrue(back.isShown() && "返回".contentEquals(back.getContentDescription()));
    }

    @Test
    public void aRowsValueStandsAtItsRightEndAndItsArrowIsNoTallerThanItsText() {
        login("george", "george123");
        SettingActivity settings = start(SettingActivity.class, SettingActivity.getIntentToMe(APP.getContext()));
        TextView version = settings.miv_3.rightTextView;
        View row = (View) version.getParent();
        // The right end of the text's first line has to sit within 1 pixel of the row's inner
        // right edge; for a row 1080 wide with a right padding of 48, that end lies between 1031
        // and 1033.
        assertEquals(row.getWidth() - row.getPaddingRight(), version.getLeft() + version.getLayout().getLineRight(0), 1);
        MenuItemView phone = settings.miv_1;
        assertTrue(phone.rightImage.isShown() && phone.rightImage.getHeight() < phone.titleView.getHeight());
    }

    @Test
    public void logoutEndsTheSession() {
        MainActivity main = start(MainActivity.class, login("george", "george123"));
        String token = UserModel.get().token;
        SettingActivity settings = start(SettingActivity.class, SettingActivity.getIntentToMe(APP.getContext()));
        click(settings.findViewById(R.id.miv_4));
        // Logging out asks for confirmation in a dialog, and the test taps its confirm button.
        tap(dialogWith("退出登录？"), "确定");
        waitFor(settings::isFinishing);
        // Logging out leaves an empty token in the saved user; the old token fails on the server,
        // and the main screen closes too.
        assertEquals("", UserModel.get().token);
        assertEquals(5, userInfoWith(token).getErrorCode());
        waitFor(main::isFinishing);
    }

    // ---- helpers ----

    /** Types the mobile (asking for a code) or the code, and in the second case taps verify. */
    private void verify(Activity screen, String mobile, String code) {
        if (mobile != null) {
            // The code already on record is kept so that the wait only passes once a new code
            // arrives, even when the same number asks twice.
            String before = server.lastSmsCode(mobile);
            EditTextView phone = screen.findViewById(R.id.etv_mobile);
            phone.setText(mobile);
            phone.requestSmsCode();
            waitFor(() -> server.lastSmsCode(mobile) != null && !server.lastSmsCode(mobile).equals(before));
        }
        if (code != null) {
            // The verify button is tapped only when a code is given, so a call with only a mobile
            // just requests a code.
            screen.<EditTextView>findViewById(R.id.etv_captcha).setText(code);
            click(screen.findViewById(R.id.btn_verify));
        }
    }

    private static HttpServerResponse answer(HttpResponse response) {
        return NullSerializingJsonUtils.fromJson(response.getResponse(), HttpServerResponse.class);
    }

    /** The user info call made with an earlier session token. */
    private static HttpServerResponse userInfoWith(String token) {
        UserModel user = UserModel.get();
        // The saved user keeps this replayed token after the call.
        user.token = token;
        user.save();
        return answer(ApiRequests.getLoginUserInfo());
    }
}
