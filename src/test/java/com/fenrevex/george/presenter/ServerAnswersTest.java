/*
 * Checks how screens react to the server's special answers: an expired session, a required
 * upgrade, maintenance, an HTTP error and a lost connection. Most cases send one request from the
 * login screen with requestFromLogin and read the resulting toast or dialog. The expiry cases
 * instead start the main, search and result screens and count how many login screens open. Server
 * switches such as setHttpError, setMinVersion and setMaintenance are set before the request that
 * should see them.
 */
package com.fenrevex.george.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.fenrevex.george.MainhomeTest;
import com.fenrevex.george.R;
import com.fenrevex.george.data.http.OKHttpHelper;
import com.fenrevex.george.data.model.UserModel;
import com.fenrevex.george.im.Preferences;
import com.fenrevex.george.presenter.login.LoginActivity;
import com.fenrevex.george.presenter.search.ResultSearchActivity;
import com.fenrevex.george.presenter.search.SearchActivity;
import com.fenrevex.george.util.CommonUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The answers any screen handles (BaseActivity, AsyncTaskHttp). */
public class ServerAnswersTest extends MainhomeTest {


    /** The login screen's register link sends a request (the register popup) from a screen. */
    private static LoginActivity requestFromLogin() {
        // The toast is reset after start, so toast() only sees the answer to the register request.
        LoginActivity login = start(LoginActivity.class, null);
        ShadowToast.reset();
        click(login.findViewById(R.id.tv_register));
        return login;
    }

    private static String toast() {
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void anExpiredSessionClearsItAndGoesBackToLogin() throws Exception {
        Intent main = login("george", "george123");
        // The sessions expire before the main screen starts, so its first requests already get the
        // expiry answer.
        server.expireSessions("george");
        ShadowToast.reset();
        MainActivity screen = start(MainActivity.class, main);
        assertEquals("登录已经过期，请重新登录", toast());
        assertEquals(LoginActivity.class.getName(), target(next(screen)));
        assertTrue(screen.isFinishing());
        // The token is cleared but the username is kept, and the IM account is cleared too.
        assertTrue(UserModel.get().token.isEmpty());
        assertEquals("george", UserModel.get().username);
        assertTrue(Preferences.getUserAccount().isEmpty());
        // Each of the main screen's start-up requests is refused; one login screen opens.
        Thread.sleep(500);
        waitFor(() -> true);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void anExpiryWithSearchAndResultsOpenOpensOneLoginScreenAndSigningInAgainWorks() throws Exception {
        MainActivity main = start(MainActivity.class, login("george", "george123"));
        start(SearchActivity.class, new Intent(main, SearchActivity.class).putExtra("channel", 1));
        server.expireSessions("george");
        start(ResultSearchActivity.class, new Intent(main, ResultSearchActivity.class).putExtra("key", "防晒").putExtra("channel", 1));
        // Each of the three screens clears the session and posts NoDataEvent; one login screen opens.
        waitFor(main::isFinishing);
        Thread.sleep(500);
        waitFor(() -> true);
        List<String> opened = new ArrayList<>();
        // Drains every start the main screen recorded, and exactly one of them must be the login
        // screen.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            opened.add(target(next));
        }
        assertEquals(List.of(LoginActivity.class.getName()), opened);
        // Signing in again after the expiry must still succeed.
        login("george", "george123");
    }

    @Test
    public void anUpgradeAnswerDownloadsTheApkAndOpensTheInstaller() throws Exception {
        // With a minimum version of 9.0.0 set, the register request must get the upgrade dialog.
        server.setMinVersion("9.0.0");
        requestFromLogin();
        Dialog upgrade = dialogWith("立即更新");
        assertFalse(shadowOf(upgrade).isCancelable());
        assertTrue(texts(upgrade.getWindow().getDecorView()).contains("发现新版本"));

        tap(upgrade, "立即更新");
        File apk = new File(CommonUtils.getRootDir() + "George.apk");
        Intent install = null;
        // Polls for up to 15 s because the installer opens only after the download completes.
        long end = System.currentTimeMillis() + 15000;
        while (install == null && System.currentTimeMillis() < end) {
            waitFor(() -> true);
            install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed to the installer through the app's FileProvider authority.
        assertEquals("com.fenrevex.george.fileProvider", install.getData().getAuthority());
        // The saved George.apk must hold exactly the body the server serves for 9.0.0.
        assertEquals("placeholder package 9.0.0", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void maintenanceShowsTheNoticeWhoseButtonQuitsTheApp() {
        server.setMaintenance(true);
        LoginActivity login = requestFromLogin();
        Dialog notice = dialogWith("退出");
        assertTrue(texts(notice.getWindow().getDecorView()).contains("- 系统升级维护中，预计30分钟后恢复，给您带来不便敬请谅解。"));
        tap(notice, "退出");
        assertTrue(login.isFinishing());
    }

    @Test
    public void otherAnswersShowTheirCodeAndMessage() {
        server.setHttpError(502);
        requestFromLogin();
        assertEquals("[502]服务器正在维护中!！请稍候再试...", toast());

        server.setHttpError(0);
        // evictAll drops pooled connections, so the next request opens a new one under the changed
        // proxy port property, and its answer must show code -1.
        System.setProperty("http.proxyPort", "1");
        OKHttpHelper.getInstance().connectionPool().evictAll();
        requestFromLogin();
        assertEquals("[-1]当前网络已断开，请检查网络连接情况", toast());
    }
}
