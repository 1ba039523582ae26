package wang.yuchao.android.library.view.pullview;

/**
 * Callbacks of PullListView: a pull-down (or setAutoPullDownToRefresh) asks for a refresh, reaching
 * the end of the list (or tapping the footer) asks for the next page.
 */
public interface OnPullListener {

    void onPullDownToRefresh();

    void onPullUpToLoadMore();
}
