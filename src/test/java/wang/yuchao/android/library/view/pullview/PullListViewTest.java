/*
 * Checks when PullListView calls its OnPullListener: an automatic refresh first, then one
 * load-more when the last row is reached after the refresh has completed, with the footer shown
 * and more data announced. While a refresh or load is running, or after more data is turned off,
 * reaching the end again asks for nothing. The main looper is advanced after each step so posted
 * work runs.
 */
package wang.yuchao.android.library.view.pullview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullListViewTest {
    /**
     * Records listener calls in order, so the asserts check both count and sequence.
     */
    private final List<String> calls = new ArrayList<>();

    private static void idle() {
        // Runs main-looper tasks due within 50 ms of simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @Test
    public void refreshesFirstThenLoadsOnePageAtATimeAtTheEndWhileMoreIsAnnounced() {
        // visible() attaches the window so the list is laid out and scrolling reaches its rows.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        PullListView pullListView = new PullListView(activity);
        activity.setContentView(pullListView);
        pullListView.setOnPullListener(new OnPullListener() {
            @Override
            public void onPullDownToRefresh() {
                calls.add("refresh");
            }

            @Override
            public void onPullUpToLoadMore() {
                calls.add("more");
            }
        });
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            rows.add("row " + i);
        }
        pullListView.getCenterView().setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        // The refresh call is observed only after idle runs the looper.
        pullListView.setAutoPullDownToRefresh(0);
        idle();
        assertEquals(List.of("refresh"), calls);

        pullListView.showFooterView(true);
        pullListView.setHaveMoreData(true);
        // With 40 rows, position 39 is the last.
        pullListView.getCenterView().setSelection(39);
        idle();
        // The end is reached while the refresh is still running: nothing more is asked for.
        assertEquals(List.of("refresh"), calls);

        pullListView.pullDownToRefreshCompleted();
        idle();
        // Completing the refresh while the list still sits at its end sends the load-more with no
        // further scrolling.
        assertEquals(List.of("refresh", "more"), calls);
        pullListView.getCenterView().setSelection(0);
        // Leaving the end and coming back while the load is running asks for nothing more.
        pullListView.getCenterView().setSelection(39);
        idle();
        assertEquals(List.of("refresh", "more"), calls);

        pullListView.pullUpToLoadMoreCompleted();
        // The load is finished, but with no more data announced, reaching the end again must not
        // call the listener.
        pullListView.setHaveMoreData(false);
        pullListView.getCenterView().setSelection(0);
        pullListView.getCenterView().setSelection(39);
        idle();
        assertEquals(List.of("refresh", "more"), calls);
    }
}
