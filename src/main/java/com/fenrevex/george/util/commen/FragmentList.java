/*
 * Hosts a pull-to-refresh, paged list inside a lazily loaded fragment and keeps a multi-state
 * overlay in step with the results. The view is built in onCreateView. A pull down asks the
 * subclass's requestData for page 1 and clears old data, and a pull up asks for the page after
 * pageIndex. The subclass reports back through requestSuccess, requestError and requestCompleted.
 * pageIndex and the adapter's item count decide whether more pages can be loaded and whether the
 * empty state is shown.
 */
package com.fenrevex.george.util.commen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;

import cn.isif.msl.MultiStateLayout;

import com.fenrevex.george.R;
import com.fenrevex.george.presenter.LazyLoadFragment;
import com.fenrevex.george.util.ValueComparator;

import java.util.ArrayList;

import wang.yuchao.android.library.view.pullview.OnPullListener;
import wang.yuchao.android.library.view.pullview.PullListView;
import wang.yuchao.android.library.view.pullview.adapter.BaseListViewAdapter;

/**
 * 适用于拥有上下拉的list的Fragment中。
 */
public abstract class FragmentList<T, A extends BaseListViewAdapter> extends LazyLoadFragment implements
        OnPullListener {
    private ListView listView;
    /**
     * Created once by the subclass's getAdapter and kept for the fragment's life. Refreshes
     * replace its contents rather than the adapter itself.
     */
    private A adapter;

    private PullListView pullListView;
    public ViewGroup view_permission;
    MultiStateLayout multiStateLayout;

    private int pageSize = 20;
    /**
     * Last page that was loaded successfully. It only advances in requestSuccess, so a failed
     * load-more asks for the same page again.
     */
    public int pageIndex = 1;

    /**
     * List的HeaderView。只支持添加一个Header
     */
    private View headerView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bycrea_base_list, container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        pullListView = rootView.findViewById(R.id.listView);
        multiStateLayout = rootView.findViewById(R.id.multiStateLayout);
        view_permission = rootView.findViewById(R.id.view_permission);
        view_permission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拦截点击，不向下传递
            }
        });

        listView = pullListView.getCenterView();
        initListView(listView);
        adapter = getAdapter();
        listView.setAdapter(adapter);

        pullListView.setOnPullListener(this);
        multiStateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 错误(1)、空(2)、网络错误(4)时点击切换为加载中(3)并重新请求
                int viewState = multiStateLayout.getViewState();
                if (viewState == 1 || viewState == 2 || viewState == 4) {
                    multiStateLayout.setViewState(3);
                    refresh();
                }
            }
        });
        // Starts on the content state with no footer and pull-up disabled, until the first
        // successful response says whether more pages exist.
        multiStateLayout.setViewState(0);
        setPullView(false, false, true);
        setViewStates();
    }

    /**
     * 改变pullview在数量变化时的表现
     *
     * @param hasFooterView
     * @param canPullUp
     * @param hasAdapterData
     */
    private void setPullView(boolean hasFooterView, boolean canPullUp, boolean hasAdapterData) {
        // Called with hasAdapterData false, this switches the overlay to state 2, the one that is
        // shown when the list is empty.
        pullListView.showFooterView(hasFooterView);
        pullListView.setHaveMoreData(canPullUp);
        multiStateLayout.setViewState(hasAdapterData ? 0 : 2);
    }

    /**
     * 请求数据
     *
     * @param pageSize
     * @param needCleanDate
     */
    public abstract void requestData(int pageSize, boolean needCleanDate, int pageIndex);

    /**
     * 构造一个新的adapter
     *
     * @return
     */
    public abstract A getAdapter();

    /**
     * 添加ListView的HeaderView
     */
    public synchronized void addHeaderView(View view) {
        if (headerView == null) {
            headerView = view;
            // Calls after the first one are ignored until a pull-down refresh clears headerView.
            listView.addHeaderView(headerView);
        }
    }

    /**
     * 外部ui统一设置
     */
    public void setViewStates() {

    }

    @Override
    public void fetchData() {
        // Starts the first load with no delay, using the same call as refresh().
        pullListView.setAutoPullDownToRefresh(0L);
    }

    @Override
    public void onPullDownToRefresh() {
        requestData(pageSize, true, 1);
        // Drops the header added for the previous data set, so addHeaderView can accept a new one
        // after the reload.
        if (headerView != null) {
            listView.removeHeaderView(headerView);
            headerView = null;
        }
    }

    @Override
    public void onPullUpToLoadMore() {
        // pageIndex itself is not changed here, only on success. With pageIndex 3, page 4 is
        // requested.
        requestData(pageSize, false, pageIndex + 1);
    }

    protected void refresh() {
        pullListView.setAutoPullDownToRefresh(0L);
    }

    /**
     * 请求完成
     */
    public void requestCompleted() {
        // Ends both pull indicators whichever one was active, because the caller need not know
        // which pull started the request.
        pullListView.pullUpToLoadMoreCompleted();
        pullListView.pullDownToRefreshCompleted();
    }

    /**
     * 请求错误
     *
     * @param isNetError
     */
    protected void requestError(boolean isNetError) {
        //已有数据时不显示error页
        boolean hasAdapterData = adapter.getCount() > 0;
        if (hasAdapterData) {
            multiStateLayout.setViewState(0);
        } else if (isNetError) {
            multiStateLayout.setViewState(4);
        } else {
            multiStateLayout.setViewState(1);
        }
    }

    /**
     * 请求成功
     *
     * @param isClean
     * @param list
     */
    public void requestSuccess(boolean isClean, ArrayList<T> list) {
        multiStateLayout.setViewState(0);
        requestCompleted();
        if (isClean) {
            pageIndex = 1;
            // A clean load scrolls back to the top, because the old scroll position points into
            // the replaced data.
            listView.setSelection(0);
        } else {
            pageIndex++;
        }
        if (isClean) {
            adapter.updateAll(list);
        } else {
            adapter.addAll(list);
        }
        //当请求数据的结果返回少于 pageSize条时就没有更多数据了
        setPullView(adapter.getCount() >= pageSize, list.size() == pageSize, adapter.getCount() > 0);
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * 遍历所有的adapter数据，比较器返回非空对象时用它替换list里面的对象
     */
    public void upgradeItem(T t, ValueComparator<T> valueComparator) {
        ArrayList dataSource = adapter.getDataSource();
        for (int i = 0; i < dataSource.size(); i++) {
            T update = valueComparator.compare(t, (T) dataSource.get(i));
            if (update != null) {
                dataSource.set(i, update);
                adapter.notifyDataSetChanged();
            }
        }
    }

}
