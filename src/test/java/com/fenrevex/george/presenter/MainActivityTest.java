/*
 * Checks MainActivity and its tab fragments in Robolectric against the inherited server. It covers
 * the start-up popup and account check, the redirect for a user without accounts, the retry dialog
 * and logout on a refused IM login. It also covers back-to-quit, order lists with paging and
 * badges, permission overlays, and the account and personal tabs. Shown progress dialogs are read
 * from ShadowDialog to tell when start-up requests have finished. The helpers at the end read
 * order ids from list adapters and ask the server whether a session token is still accepted.
 */
package com.fenrevex.george.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;


import com.fenrevex.george.MainhomeTest;
import com.fenrevex.george.R;
import com.fenrevex.george.data.model.ROBeanModel;
import com.fenrevex.george.hybrid.demo.ReactNativeHelper;
import com.fenrevex.george.presenter.account.AccountListView;
import com.fenrevex.george.presenter.account.ChoosePlatformActivity;
import com.fenrevex.george.presenter.home.MainCenterFragment;
import com.fenrevex.george.presenter.home.MainPermissionFragment;
import com.fenrevex.george.presenter.home.MainRightFragment;
import com.fenrevex.george.presenter.home.MainTabFragment;
import com.fenrevex.george.presenter.order.EOFragmentList;
import com.fenrevex.george.presenter.order.ROFragmentList;
import com.fenrevex.george.presenter.order.eo.EODetailActivity;
import com.fenrevex.george.presenter.login.LoginActivity;
import com.fenrevex.george.presenter.order.ro.RODetailActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import wang.yuchao.android.library.view.dialog.custom.ProgressDialog;

public class MainActivityTest extends MainhomeTest {

    /**
     * george has accounts, so the start-up check must open nothing, while the notice popup shows
     * and the progress dialog closes.
     */
    @Test
    public void mainScreenChecksTheAccountAndShowsTheStartPopup() {
        MainActivity main = start(MainActivity.class, login("george", "george123"));
        assertNotNull(dialogWith("端午节期间平台暂停结算，节后顺延处理，感谢您的理解。"));
        waitFor(() -> !progressShowing());
        // A null next activity means the account check redirected nowhere, unlike for lily below.
        assertNull(shadowOf(main).peekNextStartedActivity());
        assertTrue(texts(tab(main, R.id.ll_left)).contains("订单"));
        assertTrue(texts(tab(main, R.id.ll_right)).contains("我的"));

        click(tab(main, R.id.ll_center));
        // Clicking the center tab must move the pager to index 1.
        assertEquals(1, main.<androidx.viewpager.widget.ViewPager>findViewById(R.id.activity_main_view_pager).getCurrentItem());
        // The menu key opens the React Native developer menu.
        main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        // One key press must produce exactly one developer menu request.
        assertEquals(1, ReactNativeHelper.getReactInstanceManager().getDevOptionsDialogRequests());
    }

    /**
     * lily has no accounts, so the main screen must forward to ChoosePlatformActivity with
     * fromMain set to true.
     */
    @Test
    public void aUserWithoutAccountsIsSentToChoosePlatform() {
        MainActivity main = start(MainActivity.class, login("lily", "lily12345"));
        Intent next = next(main);
        assertEquals(ChoosePlatformActivity.class.getName(), target(next));
        assertTrue(next.getBooleanExtra("fromMain", false));
    }

    @Test
    public void aFailedAccountCheckLeavesOnlyTheRetryDialog() {
        Intent intent = login("george", "george123");
        // The 502 is set after login, so only the main screen's requests get it, and it is cleared
        // before the retry so that the retry succeeds.
        server.setHttpError(502);
        MainActivity main = start(MainActivity.class, intent);
        Dialog retry = dialogWith("请求失败，请重试！");
        // The dialog cannot be cancelled, so its retry button is the only way on.
        assertFalse(shadowOf(retry).isCancelable());
        server.setHttpError(0);
        tap(retry, "重试");
        waitFor(() -> !retry.isShowing() && !progressShowing());
        // After a successful retry the screen must start no other activity.
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    @Test
    public void aRefusedImLoginLogsOut() {
        MainActivity main = start(MainActivity.class, login("george", "george123"));
        // The token is saved before the logout clears it, so the server can be asked afterwards
        // whether it still accepts it.
        String token = com.fenrevex.george.data.model.UserModel.get().token;
        waitFor(() -> !progressShowing());
        // The IM server refuses the account (its password changed elsewhere): PWD_ERROR.
        NIMClient.getService(AuthService.class).login(new LoginInfo("george_im", "changed-elsewhere"));
        waitFor(main::isFinishing);
        assertEquals(LoginActivity.class.getName(), target(next(main)));
        // Logout must empty the stored token, and the server must refuse the old one.
        assertEquals("", com.fenrevex.george.data.model.UserModel.get().token);
        assertFalse(tokenStillValid(token));
    }

    @Test
    public void aClosedMainNoLongerWatchesTheImStatus() {
        MainActivity main = start(MainActivity.class, login("george", "george123"));
        String token = com.fenrevex.george.data.model.UserModel.get().token;
        waitFor(() -> !progressShowing());
        // After destroy, the same refused IM login must leave the session alone, because the
        // destroyed screen no longer reacts to the IM status.
        destroy(main);
        NIMClient.getService(AuthService.class).login(new LoginInfo("george_im", "changed-elsewhere"));
        // There is no event to wait on, so the test waits a fixed 1.5 s for any late status
        // callback before it checks the token.
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertTrue(tokenStillValid(token));
    }

    @Test
    public void backTwiceQuits() throws Exception {
        MainActivity main = start(MainActivity.class, login("george", "george123"));
        // The presses come after a 550 ms pause: the first press must only show the toast, and the
        // immediate second one must finish the screen.
        Thread.sleep(550);
        main.onBackPressed();
        assertEquals("连续点击返回即可退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void reservationOrdersPageOnAndOpenTheirDetail() {
        MainActivity main = start(MainActivity.class, login("george", "george123"));
        // The all-orders fragment is the one whose status argument is 0, and the server returns 12
        // orders for george.
        ROFragmentList all = fragment(main, ROFragmentList.class, f -> f.getArguments().getInt("status") == 0);
        ListView list = all.getView().<wang.yuchao.android.library.view.pullview.PullListView>findViewById(R.id.listView).getCenterView();
        waitFor(() -> rows(list).size() == 12);
        assertNotNull(withText(all.getView(), "共12条订单"));

        // Five at a time: each page is added under the last, and the third, short one ends it.
        List<String> all12 = rows(list);
        // Refreshing with page size 5 reloads from the first page: 5 + 5 + 2 = 12, and the short
        // third page ends loading.
        all.setPageSize(5);
        all.onPullDownToRefresh();
        // Each pass scrolls near the end, draws a frame and clicks the load-more footer if it
        // shows, until the no-more footer appears.
        waitFor(() -> {
            // Scrolling to the end shows the footer, which loads the next page.
            list.setSelection(list.getCount() - 2);
            frame();
            View more = withText(all.getView(), "点击加载更多");
            if (more != null) {
                more.performClick();
            }
            return withText(all.getView(), "没有更多数据了") != null;
        });
        // Paging must yield the same ids, in the same order, as the single 12-row load, with no
        // gaps or duplicates.
        assertEquals(all12, rows(list));
        list.setSelection(list.getCount() - 2);
        frame();
        // Clicking the no-more footer must add no rows, so once loading stops the count stays 12.
        withText(all.getView(), "没有更多数据了").performClick();
        waitFor(() -> !all.getView().<wang.yuchao.android.library.view.pullview.PullListView>findViewById(R.id.listView).isLoadingMore());
        assertEquals(12, rows(list).size());

        // The wait-accept tab has a badge: the server counts three orders there.
        MainTabFragment tabs = fragment(main, MainTabFragment.class, f -> f.getArguments().getInt("channel") == 0);
        CommonNavigator navigator = (CommonNavigator) tabs.getView().<MagicIndicator>findViewById(R.id.magic_indicator).getNavigator();
        // The badge appears only after the counts arrive, so the test waits for it on title index
        // 1.
        waitFor(() -> ((BadgePagerTitleView) navigator.getPagerTitleView(1)).getBadgeView() != null);
        // 展开 opens the popup of all status tabs, closed by its 收起.
        View expand = tabs.getView().findViewById(R.id.expand_tabs);
        assertNotNull(withText(expand, "展开"));
        expand.performClick();
        // The popup is read as the application's latest popup window.
        assertNotNull(withText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "收起"));

        // firstRow skips the header, so the intent's orderId must be the first id in the list.
        firstRow(list).performClick();
        Intent detail = next(main);
        assertEquals(RODetailActivity.class.getName(), target(detail));
        assertEquals(all12.get(0), detail.getStringExtra("orderId"));
    }

    /**
     * lily may not see status 6, so showing that fragment must display its overlay and a
     * MainPermissionFragment without any toast.
     */
    @Test
    public void aTabWithoutPermissionShowsItsOverlayAndAsksNothing() {
        MainActivity main = start(MainActivity.class, login("lily", "lily12345"));
        // lily may not see refused orders nor activity orders.
        ROFragmentList refused = fragment(main, ROFragmentList.class, f -> f.getArguments().getInt("status") == 6);
        // The fragment is marked visible directly, as selecting its tab would do.
        refused.setUserVisibleHint(true);
        assertEquals(View.VISIBLE, refused.view_permission.getVisibility());
        assertNotNull(fragment(main, MainPermissionFragment.class, f -> true));
        waitFor(() -> !progressShowing());
        // Once loading is done, no toast may have appeared.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void activityOrdersListAndOpenTheirDetail() {
        MainActivity main = start(MainActivity.class, login("george", "george123"));
        EOFragmentList all = fragment(main, EOFragmentList.class, f -> f.getArguments().getInt("status") == 0);
        // The activity list is marked visible before its rows are expected.
        all.setUserVisibleHint(true);
        ListView list = all.getView().<wang.yuchao.android.library.view.pullview.PullListView>findViewById(R.id.listView).getCenterView();
        waitFor(() -> rows(list).size() == 12);
        firstRow(list).performClick();
        assertEquals(EODetailActivity.class.getName(), target(next(main)));
    }

    @Test
    public void accountsTabListsAccountsWithCountsAndAddsThroughChoosePlatform() {
        MainActivity main = start(MainActivity.class, login("george", "george123"));
        click(tab(main, R.id.ll_center));
        MainCenterFragment center = fragment(main, MainCenterFragment.class, f -> true);
        // The title first reads 活动账号 with no count, so waiting for the 活动账号( form means the count
        // has loaded.
        waitFor(() -> withText(center.getView(), "活动账号") == null && texts(center.getView()).stream().anyMatch(t -> t.startsWith("活动账号(")));
        // The account list is the container's first child, and the load must set lastAccountCount.
        AccountListView accounts = (AccountListView) center.getView().<android.view.ViewGroup>findViewById(R.id.ll_fragment_container).getChildAt(0);
        assertNotNull(accounts.lastAccountCount);

        waitFor(() -> !progressShowing());
        click(withText(center.getView(), "添加"));
        Intent next = next(main);
        assertEquals(ChoosePlatformActivity.class.getName(), target(next));
        // The default true makes this assertion fail if the extra is missing, so the tab must pass
        // fromMain as false explicitly.
        assertFalse(next.getBooleanExtra("fromMain", true));
    }

    @Test
    public void personalTabLoadsTheUserOnceWhenFirstShown() {
        MainActivity main = start(MainActivity.class, login("george", "george123"));
        waitFor(() -> !progressShowing());
        // Records how many progress dialogs exist so far, so the difference below counts only
        // those the personal tab opens.
        int before = progressDialogs();
        click(tab(main, R.id.ll_right));
        MainRightFragment right = fragment(main, MainRightFragment.class, f -> true);
        waitFor(() -> "george".contentEquals(right.userName.getText()));
        assertEquals("王丽", right.managerName.getText().toString());
        assertEquals(View.VISIBLE, right.cv_balance.getVisibility());
        // A difference of exactly 1 shows the user was loaded once when the tab was first shown.
        assertEquals(1, progressDialogs() - before);

        click(right.miv_4);
        assertEquals("com.fenrevex.george.presenter.personal.FeedBackActivity", target(next(main)));
        click(withText(right.getView(), "消息"));
        assertEquals("com.fenrevex.george.im.MessageMainActivity", target(next(main)));
    }

    // ---- helpers ----

    private static boolean progressShowing() {
        // Dismissed dialogs stay in getShownDialogs, so isShowing is checked as well.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts every ProgressDialog ever shown, open or dismissed, so a difference across an action
     * gives how many it opened.
     */
    private static int progressDialogs() {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            n += d instanceof ProgressDialog ? 1 : 0;
        }
        return n;
    }

    /** Whether the server still takes the session token. */
    private boolean tokenStillValid(String token) {
        // Writes the token into the saved user so the request carries it, then reads the answer's
        // success flag; this replaces whatever token the user held.
        com.fenrevex.george.data.model.UserModel user = com.fenrevex.george.data.model.UserModel.get();
        user.token = token;
        user.save();
        return com.fenrevex.george.util.NullSerializingJsonUtils.fromJson(
                com.fenrevex.george.api.ApiRequests.getLoginUserInfo().getResponse(),
                com.fenrevex.george.data.http.HttpServerResponse.class).isSuccess();
    }

    /** The view of the list's first row under its header. */
    private static View firstRow(ListView list) {
        // Scrolls to the top and redraws until position 0 is first and a row exists past the
        // headers; the row is the child right after the header views.
        list.setSelection(0);
        waitFor(() -> {
            frame();
            return list.getChildCount() > list.getHeaderViewsCount() && list.getFirstVisiblePosition() == 0;
        });
        return list.getChildAt(list.getHeaderViewsCount());
    }

    /** The order ids the list's adapter holds, in order. */
    private static List<String> rows(ListView list) {
        // Only reservation and activity items are read, and any other adapter item is skipped.
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ROBeanModel.ROItem) {
                ids.add(((ROBeanModel.ROItem) item).orderId);
            } else if (item instanceof com.fenrevex.george.data.model.EOBeanModel.EOItem) {
                ids.add(((com.fenrevex.george.data.model.EOBeanModel.EOItem) item).orderId);
            }
        }
        return ids;
    }
}
