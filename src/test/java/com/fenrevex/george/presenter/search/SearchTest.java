/*
 * Drives the search screens under Robolectric. Each test logs in through the inherited base,
 * starts an activity from an Intent and works its views. It then reads the next started Intent to
 * check which screen comes next and which extras it carries. Result rows sit in fragments wrapped
 * by PullListView and load after the call, so the tests poll with waitFor for the adapter or child
 * count instead of asserting at once. Search history is seeded and read back through
 * SearchHistoryDao, the same store the history screen lists.
 */
package com.fenrevex.george.presenter.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrevex.george.APP;
import com.fenrevex.george.MainhomeTest;
import com.fenrevex.george.R;
import com.fenrevex.george.data.model.SearchHistoryModel;
import com.fenrevex.george.db.SearchHistoryDao;
import com.fenrevex.george.presenter.MainActivity;
import com.fenrevex.george.presenter.home.MainHomeFragment;
import com.fenrevex.george.presenter.home.MainPermissionFragment;
import com.fenrevex.george.presenter.order.eo.EODetailActivity;
import com.fenrevex.george.presenter.order.ro.RODetailActivity;

import cn.isif.msl.MultiStateLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import wang.yuchao.android.library.view.pullview.PullListView;

/**
 * start, login, next, target, waitFor, frame, withText and fragment are not defined here and are
 * inherited from MainhomeTest.
 */
public class SearchTest extends MainhomeTest {

    @Test
    public void searchingReservationOrdersByNameSavesHistoryAndListsTheMatch() {
        // Only this test passes what login returns to start; the other tests call login for its
        // effect alone.
        MainActivity main = start(MainActivity.class, login("george", "george123"));
        // Optional.get throws NoSuchElementException if no MainHomeFragment is attached, which
        // fails the test before the click.
        View searchButton = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MainHomeFragment).findFirst().get()
                .getView().findViewById(R.id.iv_search);
        // withText must find a view inside the search button that shows this label.
        assertNotNull(withText(searchButton, "搜索"));
        searchButton.performClick();
        Intent search = next(main);
        // The default of 0 makes a missing channel extra fail here, since the home search is
        // expected to open channel 1.
        assertEquals(1, search.getIntExtra("channel", 0));

        SearchActivity activity = start(SearchActivity.class, search);
        // Spinner position 1 is the keyword type, and it must reach the results Intent as
        // keywordType 1.
        Intent result = search(activity, 1, "防晒");
        assertEquals(ResultSearchActivity.class.getName(), target(result));
        assertEquals(1, result.getIntExtra("keywordType", -1));
        // The history store is read directly, so the keyword must already be saved for channel 1
        // when the results screen is started.
        assertEquals("防晒", new SearchHistoryDao(APP.getContext()).listByChannel(1, 10).get(0).keyWord);

        ResultSearchActivity results = start(ResultSearchActivity.class, result);
        ListView list = list(results, ROSearchFragmentList.class);
        // A ListView with headers counts header and footer views in its adapter, so one matching
        // order means count == headers + 1 + footers, e.g. 1 + 1 + 1 = 3.
        waitFor(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + 1 + list.getFooterViewsCount());
        // Rows can only be clicked once laid out; the child just after the headers is the first
        // data row while the list is at the top.
        waitFor(() -> list.getChildCount() > list.getHeaderViewsCount());
        list.getChildAt(list.getHeaderViewsCount()).performClick();
        Intent detail = next(results);
        assertEquals(RODetailActivity.class.getName(), target(detail));
        assertEquals("880012", detail.getStringExtra("orderId"));
    }

    @Test
    public void searchingActivityOrdersByAccountName() {
        login("george", "george123");
        // keywordType 2 on channel 2 goes to the activity order list (EOSearchFragmentList), and
        // five rows are expected below.
        ResultSearchActivity results = start(ResultSearchActivity.class, resultIntent(2, "阿杰", 2));
        ListView list = list(results, EOSearchFragmentList.class);
        waitFor(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + 5 + list.getFooterViewsCount());
        waitFor(() -> list.getChildCount() > list.getHeaderViewsCount());
        list.getChildAt(list.getHeaderViewsCount()).performClick();
        assertEquals(EODetailActivity.class.getName(), target(next(results)));
    }

    @Test
    public void activityOrderSearchNeedsItsPermission() {
        // This account is expected to lack the activity order permission that channel 2 needs.
        login("lily", "lily12345");
        SearchActivity activity = start(SearchActivity.class, new Intent(APP.getContext(), SearchActivity.class).putExtra("channel", 2));
        // The permission fragment is shown in place of the search, so submitting the keyword below
        // must start no activity.
        assertNotNull(shown(activity, MainPermissionFragment.class));
        ((EditText) activity.findViewById(R.id.search_key)).setText("阿杰");
        ((EditText) activity.findViewById(R.id.search_key)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void switchingTheChannelKeepsTheOrderNumberBeingTyped() {
        login("george", "george123");
        SearchActivity activity = start(SearchActivity.class, new Intent(APP.getContext(), SearchActivity.class).putExtra("channel", 1));
        EditText key = activity.findViewById(R.id.search_key);
        key.setText("880012");
        // The hint changes to the activity order number prompt while the typed text stays.
        activity.findViewById(R.id.event_order).performClick();
        assertEquals("请输入活动订单号", key.getHint().toString());
        assertEquals("880012", key.getText().toString());
    }

    @Test
    public void aKeywordThatMatchesNothingShowsTheEmptyState() {
        login("george", "george123");
        // keywordType 0 searches by order number on channel 1 with a number expected to match
        // nothing.
        ResultSearchActivity results = start(ResultSearchActivity.class, resultIntent(0, "99999999", 1));
        ROSearchFragmentList page = shown(results, ROSearchFragmentList.class);
        MultiStateLayout state = page.getView().findViewById(R.id.multiStateLayout);
        waitFor(() -> state.getViewState() == 2);
    }

    @Test
    public void historyKeepsTheLastTenAndSearchesDeletesAndClears() throws Exception {
        login("george", "george123");
        SearchHistoryDao dao = new SearchHistoryDao(APP.getContext());
        // Eleven keywords are saved for channel 1 so that one more than the ten shown exists.
        for (int i = 1; i <= 11; i++) {
            dao.save("key" + i, 1, 1);
            // The pause keeps each save later than the one before; the order checked below has the
            // last saved key first.
            Thread.sleep(2);
        }
        SearchActivity activity = start(SearchActivity.class, new Intent(APP.getContext(), SearchActivity.class).putExtra("channel", 1));
        SearchHistoryFragment history = shown(activity, SearchHistoryFragment.class);
        RecyclerView rows = history.getView().findViewById(R.id.history_list);
        // Eleven are stored but only ten are listed.
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        assertEquals("key11", history.historySearchAdapter.getItem(0).keyWord);

        // An empty keyword is not searched.
        ((EditText) activity.findViewById(R.id.search_key)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The toast is the only feedback, and peekNextStartedActivity confirms nothing was
        // started.
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).peekNextStartedActivity());

        waitFor(() -> {
            // frame runs on each poll so the RecyclerView lays out its rows; before layout
            // getChildCount stays 0.
            frame();
            return rows.getChildCount() > 0;
        });
        rows.getChildAt(0).performClick();
        // Tapping a history row searches again with that row's keyword as the key extra.
        assertEquals("key11", next(activity).getStringExtra("key"));

        frame();
        // The first row (key11) is deleted through its own delete label.
        withText(rows.getChildAt(0), "删除").performClick();
        // The eleventh, oldest keyword moves up into the last ten.
        waitFor(() -> "key10".equals(history.historySearchAdapter.getItem(0).keyWord));
        // The count stays 10 because key1, the eleventh, now fills the list.
        assertEquals(10, rows.getAdapter().getItemCount());
        history.getView().findViewById(R.id.clear_history).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 0);
        List<SearchHistoryModel> left = dao.listByChannel(1, 10);
        // Clearing empties the stored history, not only the adapter.
        assertEquals(0, left.size());

        ResultSearchActivity results = start(ResultSearchActivity.class, resultIntent(0, "880012", 1));
        View clear = results.findViewById(R.id.clear_button);
        assertEquals("清除", clear.getContentDescription());
        // The clear button finishes the results screen.
        clear.performClick();
        assertTrue(results.isFinishing());
        results.findViewById(R.id.cancel).performClick();
        // Cancel goes back by starting MainActivity.
        assertEquals(MainActivity.class.getName(), target(next(results)));
    }

    // ---- helpers ----

    /** Picks the keyword type, types the keyword and presses the keyboard's done key. */
    private static Intent search(SearchActivity activity, int keywordType, String keyword) {
        Spinner spinner = activity.findViewById(R.id.spinner);
        spinner.setSelection(keywordType);
        // The selection is awaited before typing so the keyword type read on submit is the one
        // chosen.
        waitFor(() -> spinner.getSelectedItemPosition() == keywordType);
        EditText key = activity.findViewById(R.id.search_key);
        key.setText(keyword);
        key.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Returns the Intent the done action started, which callers check with target.
        return next(activity);
    }

    /**
     * Builds the results Intent directly, skipping SearchActivity, so nothing is saved to history.
     */
    private static Intent resultIntent(int keywordType, String key, int channel) {
        return new Intent(APP.getContext(), ResultSearchActivity.class).putExtra("keywordType", keywordType)
                .putExtra("key", key).putExtra("channel", channel);
    }

    private static ListView list(ResultSearchActivity results, Class<? extends Fragment> type) {
        Fragment page = shown(results, type);
        // The page is marked as seen by the user, as a pager does for its current page, before its
        // list is handed back and waited on.
        page.setUserVisibleHint(true);
        // PullListView wraps the real ListView, which getCenterView returns.
        return page.getView().<PullListView>findViewById(R.id.listView).getCenterView();
    }

    /** Waits for the first fragment of the type with a view under the activity. */
    private static <T extends Fragment> T shown(androidx.fragment.app.FragmentActivity activity, Class<T> type) {
        // Of several fragments of one type, this picks one with no arguments or status 0;
        // Bundle.getInt gives 0 when status is absent, so arguments without it also match.
        return fragment(activity, type, f -> f.getArguments() == null || f.getArguments().getInt("status") == 0);
    }
}
