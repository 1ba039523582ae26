/*
 * Drives the order chat and IM screens in Robolectric against the inherited server. Each test logs
 * in, starts an activity with a real intent and acts on its views. It then checks either the
 * intent that activity started next or what the server recorded. Text sent from
 * TeamMessageActivity is checked in two places, the message list and server.teamMessages through
 * sent, so a pass means the request reached the server. Activities started for a result are run by
 * hand: the test starts the target itself and hands its result back with receiveResult. The
 * helpers at the end read ListView and RecyclerView contents.
 */
package com.fenrevex.george.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.fenrevex.george.MainhomeTest;
import com.fenrevex.george.R;
import com.fenrevex.george.presenter.MainActivity;
import com.fenrevex.george.presenter.order.ro.RODetailActivity;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.activity.TeamMessageActivity;
import com.netease.nim.uikit.business.session.module.ImMessageServerModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import appserver.ImStore;

/** Order chat, its history and search, and the IM home, against the server stand-in. */
public class ImTest extends MainhomeTest {

    /**
     * The tests expect the server to hold team TEAM for order ORDER under the title NAME, and
     * several assertions compare screen titles and intent extras with these three.
     */
    private static final String TEAM = "2001", ORDER = "880007", NAME = "880007 城市骑行装备测评";

    /** The user granted what every screen asks for (BaseActivity) and the file action's storage. */
    @Before
    public void grantPermissions() {
        // Granting the permissions on the application's shadow makes the permission checks pass
        // without a request dialog, so the clicks below reach their handlers directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
    }

    /**
     * This test uses order 880009, not ORDER, so it reads the team id from the launch intent's
     * account extra instead of assuming TEAM.
     */
    @Test
    public void orderChatCreatesTheTeamAndSendsTextAndAChosenFile() throws Exception {
        login("george", "george123");
        RODetailActivity detail = start(RODetailActivity.class, RODetailActivity.getIntentToMeById(RuntimeEnvironment.getApplication(), "880009"));
        // The button is looked up again inside the condition because the detail loads
        // asynchronously, and a click before it is visible would act on a hidden view.
        waitFor(() -> detail.findViewById(R.id.tv_chat) != null && detail.findViewById(R.id.tv_chat).getVisibility() == View.VISIBLE);
        click(detail.findViewById(R.id.tv_chat));
        Intent open = next(detail);
        assertEquals(TeamMessageActivity.class.getName(), target(open));
        // tid is read from the intent, so the server check below looks at the team this order's
        // chat actually uses.
        String tid = open.getStringExtra("account");
        // The customization travels serialized in the intent, and its first action must be the
        // app's FileAction.
        assertTrue(((SessionCustomization) open.getSerializableExtra("customization")).actions.get(0) instanceof FileAction);

        TeamMessageActivity chat = start(TeamMessageActivity.class, open);
        chat.<EditText>findViewById(R.id.nim_message_input).setText("样稿今晚发您");
        chat.findViewById(R.id.nim_message_send).performClick();
        // Both conditions must hold: the text in the list only proves the screen shows it, while
        // sent(tid) proves the server stored it under the same team.
        waitFor(() -> texts(chat.findViewById(R.id.nim_message_list_view)).contains("样稿今晚发您") && sent(tid).contains("样稿今晚发您"));

        // The file action picks a file with FileBrowserActivity and sends it.
        File file = new File(Environment.getExternalStorageDirectory(), "brief.pdf");
        // mkdirs creates the storage root in the test file system first, because FileWriter throws
        // when the parent directory is missing.
        file.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(file)) {
            w.write("brief");
        }
        withText(chat.findViewById(R.id.nim_message_actions), "文件").performClick();
        // The action starts the browser for a result, so the request is taken from the chat's
        // shadow and the browser is started by hand with the same intent.
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(FileBrowserActivity.class.getName(), target(pick.intent));
        FileBrowserActivity browser = start(FileBrowserActivity.class, pick.intent);
        ListView files = browser.findViewById(R.id.lv_file_browser);
        // The position is the file name's index in the adapter, found with rows, so the test does
        // not depend on directory order; with a null view, performItemClick still fires the
        // listener for that position.
        files.performItemClick(null, rows(files).indexOf("brief.pdf"), 0);
        assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());
        // The browser's result code and intent are passed back to the chat by hand, and the server
        // must then record the file as [文件] followed by its name.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(browser).getResultIntent());
        waitFor(() -> sent(tid).contains("[文件] brief.pdf"));
    }

    /**
     * Reaches the history through ORDER's detail screen rather than an intent built in the test,
     * then opens each entry of the more menu.
     */
    @Test
    public void chatHistoryShowsTheServersRecordsAndItsMenuOpensTheOrderAndTheSearch() {
        MainActivity main = start(MainActivity.class, login("george", "george123"));
        RODetailActivity detail = start(RODetailActivity.class, RODetailActivity.getIntentToMeById(main, ORDER));
        // The row is found by its label text and waited for because the detail fills in
        // asynchronously.
        waitFor(() -> withText(detail.getWindow().getDecorView(), "查看会话记录") != null);
        View row = withText(detail.getWindow().getDecorView(), "查看会话记录");
        // The label itself takes no clicks, so the loop climbs parents until one has a click
        // listener; it relies on some ancestor having one.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent open = next(detail);
        assertEquals(DisplayMessageActivity.class.getName(), target(open));

        DisplayMessageActivity history = start(DisplayMessageActivity.class, open);
        // The expected line is one of the server's records for the team, so its appearance proves
        // the list was filled from the server.
        waitFor(() -> texts(history.findViewById(R.id.nim_message_list_view)).contains("初稿已看过，没问题，可以按时发布。"));
        assertEquals(NAME, history.<android.widget.TextView>findViewById(R.id.app_header_title_im).getText().toString());

        // The menu is opened again before each entry because choosing an entry hides it, as the
        // last assertion checks.
        assertEquals("更多", history.findViewById(R.id.app_heder_right_iv_im).getContentDescription());
        history.findViewById(R.id.app_heder_right_iv_im).performClick();
        history.findViewById(R.id.rl_teammessage_detail).performClick();
        Intent order = next(history);
        assertEquals(RODetailActivity.class.getName(), target(order));
        // The order entry must carry the same order id back to RODetailActivity under orderId.
        assertEquals(ORDER, order.getStringExtra("orderId"));

        history.findViewById(R.id.app_heder_right_iv_im).performClick();
        history.findViewById(R.id.rl_teammessage_search).performClick();
        Intent search = next(history);
        assertEquals(SearchImMessageActivity.class.getName(), target(search));
        // Search is scoped by team: tid must equal TEAM even though the history was reached from
        // an order.
        assertEquals(TEAM, search.getStringExtra("tid"));
        assertEquals(View.GONE, history.findViewById(R.id.rl_teammessage_more).getVisibility());
    }

    /**
     * With only orderId and a name in the intent, the header still shows the name, and the more
     * icon is hidden so neither menu entry can be reached.
     */
    @Test
    public void aHistoryWithoutTidOpensUnderItsName() {
        start(MainActivity.class, login("george", "george123"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DisplayMessageActivity.class)
                .putExtra("orderId", ORDER).putExtra("histroyName", NAME);
        DisplayMessageActivity history = start(DisplayMessageActivity.class, intent);
        assertEquals(NAME, history.<android.widget.TextView>findViewById(R.id.app_header_title_im).getText().toString());
        assertEquals(View.GONE, history.findViewById(R.id.app_heder_right_iv_im).getVisibility());
    }

    /**
     * Fifty-five extra messages share the search word, so results span two pages: the first load
     * gives 50 and pulling up adds the last 5, 50 + 5 = 55.
     */
    @Test
    public void searchInTheOrderChatPagesByFiftyAndOpensTheHistoryAtAHit() {
        login("george", "george123");
        for (int i = 1; i <= 55; i++) {
            server.sendTeamMessage(TEAM, "ae_chen", "脚本第" + i + "版");
        }
        SearchImMessageActivity search = start(SearchImMessageActivity.class,
                SearchImMessageActivity.getIntentToMe(RuntimeEnvironment.getApplication(), ORDER, TEAM, true, NAME));
        EditText box = search.findViewById(R.id.et_im_message_search);
        // Submitting with an empty box must only show the prompt toast.
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        box.setText("脚本");
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // PullListView wraps a plain ListView; items counts its adapter rows without headers or
        // footers, so a loading footer does not inflate the count.
        ListView list = search.<wang.yuchao.android.library.view.pullview.PullListView>findViewById(R.id.pl_im_message_search).getCenterView();
        waitFor(() -> items(list) == 50);
        // The load is triggered by calling onPullUpToLoadMore directly instead of a swipe.
        search.onPullUpToLoadMore();
        waitFor(() -> items(list) == 55);

        box.setText("没有这句");
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // A term with no match must show the no-data view.
        waitFor(() -> search.findViewById(R.id.tv_im_message_nodata).getVisibility() == View.VISIBLE);
        box.setText("初稿");
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // This term occurs in two records, and the first row must hold the server's history
        // message.
        waitFor(() -> items(list) == 2);
        ImMessageSearchItem hit = views(list, ImMessageSearchItem.class).get(0);
        assertTrue(texts(hit).contains("初稿已看过，没问题，可以按时发布。"));
        hit.performClick();
        Intent open = next(search);
        assertEquals(DisplayMessageActivity.class.getName(), target(open));
        assertEquals(TEAM, open.getStringExtra("tid"));
        // The clicked record travels as the serializable anchor, and its content must equal the
        // hit's text.
        assertEquals("初稿已看过，没问题，可以按时发布。", ((ImMessageServerModel) open.getSerializableExtra("anchor")).getContent());
    }

    /**
     * Opens a team row from the IM home, then the search entry and its recent and team detail
     * pages, each taken from the search entry's shadow and started by hand.
     */
    @Test
    public void imHomeListsTeamChatsOpensThemAndSearchesChatsAndTeams() {
        login("george", "george123");
        MessageMainActivity home = start(MessageMainActivity.class, MessageMainActivity.getIntentToMe(RuntimeEnvironment.getApplication()));
        waitFor(() -> texts(home.findViewById(R.id.rv_message_main)).contains(NAME));
        // row climbs from the title text to the RecyclerView's direct child, the view that takes
        // the click.
        row(home.findViewById(R.id.rv_message_main), NAME).performClick();
        assertEquals(TeamMessageActivity.class.getName(), target(next(home)));

        home.findViewById(R.id.ll_message_main_search).performClick();
        MessageSearchMainActivity searchMain = start(MessageSearchMainActivity.class, next(home));
        // The term is typed before the recent page opens, and that page must then list NAME, which
        // contains it.
        searchMain.<EditText>findViewById(R.id.et_search_main).setText("骑行");
        searchMain.findViewById(R.id.ll_search_main_recent).performClick();
        ShadowActivity.IntentForResult recentIntent = shadowOf(searchMain).getNextStartedActivityForResult();
        MessageSearchRecentDetailActivity recent = start(MessageSearchRecentDetailActivity.class, recentIntent.intent);
        waitFor(() -> texts(recent.findViewById(R.id.rv_message_sdr)).contains(NAME));

        searchMain.findViewById(R.id.ll_search_main_team).performClick();
        MessageSearchTeamDetailActivity teams = start(MessageSearchTeamDetailActivity.class, shadowOf(searchMain).getNextStartedActivityForResult().intent);
        assertTrue(texts(teams.findViewById(R.id.rv_message_sdt)).contains(NAME));
        // The no-data layout is checked with no wait, so the team page must filter the teams it
        // already loaded at once.
        teams.<EditText>findViewById(R.id.et_search_message_sdt).setText("不存在的群");
        assertEquals(View.VISIBLE, teams.findViewById(R.id.rl_nodata_message_sdt).getVisibility());

        // 取消 in a detail search closes the search entry too.
        recent.findViewById(R.id.tv_cancel_message_sdr).performClick();
        // The recent page's result code is handed back with no data, and the search entry must
        // then finish itself too.
        shadowOf(searchMain).receiveResult(recentIntent.intent, shadowOf(recent).getResultCode(), null);
        assertTrue(searchMain.isFinishing());
    }

    /**
     * A message sent through an ordinary team session must appear both in the history opened with
     * startNoFlags and in the order search.
     */
    @Test
    public void aMessageSentInTheTeamSessionIsReturnedByTheHistoryAndTheSearch() {
        MainActivity main = start(MainActivity.class, login("george", "george123"));
        SessionHelper.startTeamSession(main, TEAM);
        TeamMessageActivity chat = start(TeamMessageActivity.class, next(main));
        chat.<EditText>findViewById(R.id.nim_message_input).setText("视频已剪好");
        chat.findViewById(R.id.nim_message_send).performClick();
        waitFor(() -> sent(TEAM).contains("视频已剪好"));

        DisplayMessageActivity.startNoFlags(main, null, true, ORDER, TEAM, true, NAME);
        DisplayMessageActivity history = start(DisplayMessageActivity.class, next(main));
        waitFor(() -> texts(history.findViewById(R.id.nim_message_list_view)).contains("视频已剪好"));

        SearchImMessageActivity search = start(SearchImMessageActivity.class,
                SearchImMessageActivity.getIntentToMe(main, ORDER, TEAM, true, NAME));
        EditText box = search.findViewById(R.id.et_im_message_search);
        box.setText("剪好");
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ListView list = search.<wang.yuchao.android.library.view.pullview.PullListView>findViewById(R.id.pl_im_message_search).getCenterView();
        // Exactly one hit is expected because only the message just sent contains this term.
        waitFor(() -> items(list) == 1);
        assertTrue(texts(views(list, ImMessageSearchItem.class).get(0)).contains("视频已剪好"));
    }

    /**
     * Collects the text of each message the server holds for a team; callers only use contains, so
     * order and duplicates do not matter.
     */
    private List<String> sent(String tid) {
        List<String> out = new ArrayList<>();
        for (ImStore.Message m : server.teamMessages(tid)) {
            out.add(m.text);
        }
        return out;
    }

    /** The list row showing the text. */
    private static View row(androidx.recyclerview.widget.RecyclerView list, String text) {
        // The loop assumes the text sits inside list, walking up until its parent is the list
        // itself.
        View view = withText(list, text);
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static int items(ListView list) {
        // Counts adapter rows minus header and footer views, and a list with no adapter yet counts
        // as 0, so waits keep polling. For example, 52 rows with one header and one footer give
        // 50.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Uses each item's string form, so indexOf finds brief.pdf only if the browser's items print
     * as file names; headers are included, matching the positions performItemClick expects.
     */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return out;
    }
}
