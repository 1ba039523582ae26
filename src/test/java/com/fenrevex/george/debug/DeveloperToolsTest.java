/*
 * Tests the developer screen, which opens after eight taps on the login header, and the screenshot
 * report it leads to. Switches set on that screen must survive a reset of the in-memory fields
 * through SwitchConfig.loadSwitches. A long press on the login title reports the newest
 * screenshot: the test picks people and a bug level from the menus, submits, and checks the issue
 * and uploaded file that GitLabStandIn recorded. A submission with no developer chosen is refused
 * and creates no issue.
 */
package com.fenrevex.george.debug;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;

import com.fenrevex.george.AppConfig;
import com.fenrevex.george.MainhomeTest;
import com.fenrevex.george.R;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.common.event.SwitchConfig;
import com.fenrevex.george.data.http.OKHttpHelper;
import com.fenrevex.george.presenter.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import appserver.GitLabStandIn;

/** The developer screen and the screenshot report to GitLab. */
public class DeveloperToolsTest extends MainhomeTest {
    /**
     * A new one is started before each test and stopped after it.
     */
    private GitLabStandIn gitLab;

    @Before
    public void startGitLab() {
        gitLab = GitLabStandIn.start();
        // JUnit runs AppTest's @Before first, so both the HTTP and the HTTPS proxy properties are
        // set when a test body starts.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(gitLab.proxyPort()));
    }

    @After
    public void stopGitLab() {
        AppConfig.devMode = false; // not stored: a new process starts without it
        // Drops pooled connections so none that went through this test's proxy is reused after it
        // stops.
        OKHttpHelper.getInstance().connectionPool().evictAll();
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        gitLab.stop();
    }

    /**
     * The developer activity is built with start() so that AppTest destroys it after the test.
     */
    private static DeveloperActivity openDeveloperScreen() {
        LoginActivity login = start(LoginActivity.class, null);
        for (int i = 0; i < 8; i++) {
            login.findViewById(R.id.app_header_title).performClick();
        }
        Intent developer = next(login);
        assertEquals(DeveloperActivity.class.getName(), target(developer));
        return start(DeveloperActivity.class, developer);
    }

    /**
     * click() waits out the tap filter, then the newest dialog's list is tapped with the position
     * used as both position and id, and a null row view.
     */
    private static void chooseFromMenu(GitLabUploadActivity upload, int item, int position) {
        click(upload.findViewById(item));
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        menu.performItemClick(null, position, position);
    }

    @Test
    public void theDeveloperScreenStoresTheSwitchesForTheNextStart() {
        DeveloperActivity developer = openDeveloperScreen();
        developer.findViewById(R.id.rb_env_3).performClick();
        for (int id : new int[]{R.id.cb_show_debug_info, R.id.cb_show_log, R.id.cb_use_local_data,
                R.id.cb_remember_password, R.id.cb_upload_to_gitlab, R.id.cb_dev_mode}) {
            developer.findViewById(id).performClick();
        }
        assertTrue(AppConfig.devMode);
        assertEquals("http://api.dev-host.example", ApiRequests.getHostUrl());

        // Clears the in-memory values so the checks below can only pass if loadSwitches reads them
        // back from storage.
        AppConfig.environment = 0;
        AppConfig.showDebugInfo = AppConfig.showLog = AppConfig.useLocalData = false;
        AppConfig.rememberPassword = AppConfig.uploadToGitLab = false;
        SwitchConfig.loadSwitches();
        // 3 comes from the rb_env_3 button tapped above.
        assertEquals(3, AppConfig.environment);
        assertTrue(AppConfig.showDebugInfo && AppConfig.showLog && AppConfig.useLocalData
                && AppConfig.rememberPassword && AppConfig.uploadToGitLab);
    }

    @Test
    public void aLongPressOnTheTitleFilesTheNewestScreenshotOnGitLab() throws Exception {
        // Writes an 8x8 PNG into Pictures/Screenshots; the long press below must report this
        // file's path.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots");
        dir.mkdirs();
        File shot = new File(dir, "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Dev mode is switched on before the long press on a fresh login screen.
        openDeveloperScreen().findViewById(R.id.cb_dev_mode).performClick();

        LoginActivity login = start(LoginActivity.class, null);
        login.findViewById(R.id.app_header_title).performLongClick();
        Intent report = next(login);
        assertEquals(shot.getAbsolutePath(), report.getStringExtra("filePath"));
        GitLabUploadActivity upload = start(GitLabUploadActivity.class, report);

        // Tapping the image opens the preview screen, and its right header button closes it.
        click(upload.findViewById(R.id.iv_content));
        GitLabScreenshotActivity screenshot = start(GitLabScreenshotActivity.class, next(upload));
        screenshot.findViewById(R.id.app_header_tv_right).performClick();
        assertTrue(screenshot.isFinishing());

        chooseFromMenu(upload, R.id.item_developer, 0);
        chooseFromMenu(upload, R.id.item_test, 0);
        chooseFromMenu(upload, R.id.item_bug, 1);
        // Position 1 of the bug menu must set this level label.
        assertEquals("级别:P1", ((android.widget.TextView) upload.findViewById(R.id.tv_bug)).getText().toString());
        ((EditText) upload.findViewById(R.id.et_title)).setText("登录按钮错位");
        ((EditText) upload.findViewById(R.id.et_desc)).setText("小屏上按钮被遮住");
        // Clears earlier toasts so the wait below ends on this submission's toast.
        ShadowToast.reset();
        click(upload.findViewById(R.id.app_header_tv_right));
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(upload.isFinishing());

        GitLabStandIn.Issue issue = gitLab.issues().get(0);
        assertEquals("登录按钮错位", issue.title);
        assertEquals("P1", issue.labels);
        assertEquals("1", issue.milestone_id);
        assertEquals("测试一", issue.author);
        // Takes the link between "](" and the final ")": for "d\n\n![shot](/u/a.png)" it yields
        // "/u/a.png".
        String url = issue.description.substring(issue.description.indexOf("](") + 2, issue.description.length() - 1);
        assertTrue(issue.description.startsWith("小屏上按钮被遮住\n\n![shot]("));
        // The bytes stored under that link must equal the screenshot file's bytes.
        assertArrayEquals(Files.readAllBytes(shot.toPath()), gitLab.upload(url));
    }

    @Test
    public void anUploadWithoutADeveloperIsRefused() {
        // The path does not need to exist, because the missing developer is checked first.
        GitLabUploadActivity upload = start(GitLabUploadActivity.class,
                GitLabUploadActivity.getIntentToMe(RuntimeEnvironment.getApplication(), "/sdcard/none.png"));
        ShadowToast.reset();
        click(upload.findViewById(R.id.app_header_tv_right));
        // Read without waiting: the refusal toast is shown during the click itself.
        assertEquals("请选择开发人员", ShadowToast.getTextOfLatestToast());
        assertFalse(upload.isFinishing());
        assertTrue(gitLab.issues().isEmpty());
    }
}
