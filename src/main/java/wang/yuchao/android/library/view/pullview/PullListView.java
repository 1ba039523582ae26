/*
 * Stacks a header TextView, a ListView and a load-more footer in a vertical LinearLayout, and
 * drives two states, refreshing and loadingMore, that exclude each other. Touches are intercepted
 * only for a downward drag past the touch slop while the list is at its top and neither state is
 * active. onTouchEvent then sizes the header from the drag and, on release, either starts a
 * refresh or collapses the header. Loading more starts from the scroll listener or a footer tap,
 * and only while the footer is shown and more data is announced. Callers end each state with the
 * matching Completed method.
 */
package wang.yuchao.android.library.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView (getCenterView) with a pull-down refresh header above it and a load-more footer below
 * its rows.
 * <p>
 * Pull down while the list is at its top and release past the header height to refresh; the
 * header stays until pullDownToRefreshCompleted. When the footer is shown and more data is
 * announced (setHaveMoreData), reaching the last row or tapping the footer loads the next page
 * until pullUpToLoadMoreCompleted. Only one of the two runs at a time.
 */
public class PullListView extends LinearLayout {
    private static final String TEXT_PULL = "下拉刷新";
    private static final String TEXT_RELEASE = "松开刷新";
    private static final String TEXT_REFRESHING = "正在刷新...";
    private static final String TEXT_MORE = "点击加载更多";
    private static final String TEXT_LOADING = "正在加载...";
    private static final String TEXT_NO_MORE = "没有更多数据了";

    private final TextView headerView;
    private final ListView listView;
    private final TextView footerView;
    /**
     * 56 dp in pixels, e.g. 168 px at density 3. It is the header's full height, the footer's
     * height and the pull distance that triggers a refresh.
     */
    private final int headerHeight;
    /**
     * The smallest finger travel treated as a drag, so taps and small jitters still reach the
     * list.
     */
    private final int touchSlop;

    private OnPullListener onPullListener;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean haveMoreData;
    /**
     * Set by showFooterView; together with haveMoreData it gates startLoadMore.
     */
    private boolean footerShown;

    private float downY;
    /**
     * True from the move that starts a pull until release or cancel; while true, this view takes
     * the touch stream instead of the list.
     */
    private boolean dragging;

    public PullListView(Context context) {
        this(context, null);
    }

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        headerHeight = (int) (56 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setText(TEXT_PULL);
        headerView.setVisibility(GONE);
        // Starts hidden; setHeaderHeight makes it visible whenever its height is above 0.
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));

        listView = new ListView(context);
        // A height of 0 with weight 1 lets the list fill the space the header leaves.
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        FrameLayout footer = new FrameLayout(context);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setVisibility(GONE);
        // The TextView is hidden and shown inside a FrameLayout, which stays registered as the
        // list's footer.
        footer.addView(footerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, headerHeight));
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Passing false for isSelectable keeps the footer out of item selection.
        listView.addFooterView(footer, null, false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            // Runs on every scroll change, so startLoadMore may be asked many times; its flags let
            // only the first call through until pullUpToLoadMoreCompleted.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The footer is the last item, so it is on screen once the rows are scrolled
                // through.
                if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    startLoadMore();
                }
            }
        });
        // Sets the footer's first text; with no more data announced it reads TEXT_NO_MORE.
        updateFooter();
    }

    public ListView getCenterView() {
        return listView;
    }

    public void setOnPullListener(OnPullListener onPullListener) {
        this.onPullListener = onPullListener;
    }

    public void showFooterView(boolean show) {
        footerShown = show;
        updateFooter();
    }

    public void setHaveMoreData(boolean haveMoreData) {
        this.haveMoreData = haveMoreData;
        updateFooter();
    }

    /**
     * Shows the refresh header and asks the listener for a refresh after delayMillis, as if the
     * user had pulled down.
     */
    public void setAutoPullDownToRefresh(long delayMillis) {
        // If a refresh or load is already running when the delay ends, startRefresh ignores the
        // request.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        }, delayMillis);
    }

    public void pullDownToRefreshCompleted() {
        refreshing = false;
        // The header collapses to height 0 and its text resets for the next pull.
        hideHeader();
    }

    public void pullUpToLoadMoreCompleted() {
        loadingMore = false;
        // The footer text goes back to TEXT_MORE or TEXT_NO_MORE, following the latest
        // setHaveMoreData.
        updateFooter();
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    private void startRefresh() {
        // Returning while loading more keeps the two operations from overlapping.
        if (refreshing || loadingMore) {
            return;
        }
        refreshing = true;
        // The header snaps to its full height, whatever height the drag left it at.
        setHeaderHeight(headerHeight);
        headerView.setText(TEXT_REFRESHING);
        if (onPullListener != null) {
            onPullListener.onPullDownToRefresh();
        }
    }

    private void startLoadMore() {
        if (!footerShown || !haveMoreData || loadingMore || refreshing) {
            return;
        }
        loadingMore = true;
        updateFooter();
        if (onPullListener != null) {
            onPullListener.onPullUpToLoadMore();
        }
    }

    private void updateFooter() {
        footerView.setVisibility(footerShown ? VISIBLE : GONE);
        // Loading takes priority: loadingMore shows TEXT_LOADING, otherwise haveMoreData picks
        // between TEXT_MORE and TEXT_NO_MORE.
        footerView.setText(loadingMore ? TEXT_LOADING : haveMoreData ? TEXT_MORE : TEXT_NO_MORE);
    }

    private void setHeaderHeight(int height) {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        params.height = height;
        headerView.setLayoutParams(params);
        // A height of 0 also hides the view.
        headerView.setVisibility(height > 0 ? VISIBLE : GONE);
    }

    private void hideHeader() {
        setHeaderHeight(0);
        headerView.setText(TEXT_PULL);
    }

    private boolean isListAtTop() {
        // An empty list counts as being at the top, so a pull can still refresh it.
        if (listView.getChildCount() == 0) {
            return true;
        }
        // The first visible row must be item 0, and its top must not be scrolled above the list's
        // top padding.
        return listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move counts. For example, with a touch slop of 24 px, a move
                // from y 100 to 130 starts dragging, but a move to 110 does not.
                if (!refreshing && !loadingMore && ev.getY() - downY > touchSlop && isListAtTop()) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        // Once this returns true, the list receives ACTION_CANCEL and the rest of the gesture
        // comes to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        // The header follows half the finger's travel.
        int pulled = (int) Math.max(0, (event.getY() - downY) / 2);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setHeaderHeight(pulled);
                // Example: with a header height of 168 px, a 400 px drag gives pulled 200, so the
                // text switches to TEXT_RELEASE.
                headerView.setText(pulled >= headerHeight ? TEXT_RELEASE : TEXT_PULL);
                return true;
            case MotionEvent.ACTION_UP:
                dragging = false;
                // Releasing below the threshold only collapses the header, e.g. a 300 px drag
                // gives 150, which is short of 168.
                if (pulled >= headerHeight) {
                    startRefresh();
                } else {
                    hideHeader();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // A cancelled gesture never starts a refresh.
                hideHeader();
                return true;
            default:
                return true;
        }
    }
}
