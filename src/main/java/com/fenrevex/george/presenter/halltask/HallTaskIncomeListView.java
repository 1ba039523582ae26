/*
 * Shows a paged income list with pull-to-refresh, load-more and a multi-state layout for empty and
 * failed loads. Both pull directions call getTaskList, which runs an AsyncTaskHttp request. The
 * page is chosen and the JSON is parsed in the background. Only on success does the UI side commit
 * pageIndex, replace or append rows, set the footer and state, and show the total from the first
 * row. Failures go through requestError, which keeps the list on screen when rows already exist.
 */
package com.fenrevex.george.presenter.halltask;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.isif.msl.MultiStateLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.fenrevex.george.R;
import com.fenrevex.george.data.b.a_2;
import com.fenrevex.george.data.http.AsyncTaskHttp;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.data.model.HallTaskIncomeModel;
import com.fenrevex.george.presenter.BaseActivity;
import com.fenrevex.george.presenter.BaseListView;
import com.fenrevex.george.util.NullSerializingJsonUtils;

import java.util.ArrayList;

import wang.yuchao.android.library.view.pullview.OnPullListener;
import wang.yuchao.android.library.view.pullview.PullListView;

@NBSInstrumented
public class HallTaskIncomeListView extends BaseListView implements AdapterView.OnItemClickListener, OnPullListener {

    /**
     * The bundle is empty and initView does not read it.
     */
    public static HallTaskIncomeListView newInstance(Context context) {
        Bundle bundle = new Bundle();
        return new HallTaskIncomeListView(context, bundle);
    }

    /**
     * This constructor leaves the layout uninflated; only the two-argument one calls initView.
     */
    public HallTaskIncomeListView(Context context) {
        super(context);
    }

    public HallTaskIncomeListView(Context context, Bundle bundle) {
        super(context);
        initView(context, bundle);
    }

    /**
     * The last page loaded successfully. Only onApiSuccessUI changes it, so a failed load-more
     * asks for the same page again next time.
     */
    public int pageIndex = 1;

    private PullListView pullListView;
    private HallTaskIncomeListAdapter incomeListAdapter;
    private ListView listViewHallTask;
    private MultiStateLayout msl;
    private TextView tv_all_income;

    private void initView(Context context, Bundle bundle) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View mRootView = mInflater.inflate(R.layout.list_view_hall_task_income, this, true);

        tv_all_income = (TextView) mRootView.findViewById(R.id.tv_all_income);
        msl = (MultiStateLayout) mRootView.findViewById(R.id.msl);
        pullListView = (PullListView) mRootView.findViewById(R.id.pull_list_view);
        listViewHallTask = pullListView.getCenterView();
        initListView(listViewHallTask);

        incomeListAdapter = new HallTaskIncomeListAdapter(getContext());
        listViewHallTask.setAdapter(incomeListAdapter);
        listViewHallTask.setOnItemClickListener(this);
        pullListView.setOnPullListener(this);
        // Starts with the footer hidden, no more data, and state 0, until a request finishes.
        setPullView(false, false, true);

        pullListView.setAutoPullDownToRefresh(0);

        //多功能布局，点击空、失败或出错状态时重新加载
        msl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                int viewState = msl.getViewState();
                // 1, 2 and 4 are the states requestError and setPullView set for an empty list. A
                // tap while state 0 (rows shown) does nothing.
                if (viewState == 1 || viewState == 2 || viewState == 4) {
                    msl.setViewState(3);
                    getTaskList(true);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        NBSActionInstrumentation.onItemClickExit();
    }

    @Override
    public void onPullDownToRefresh() {
        getTaskList(true);
    }

    @Override
    public void onPullUpToLoadMore() {
        getTaskList(false);
    }

    /**
     * 设置pullview界面
     */
    private void setPullView(boolean isShowFooter, boolean haveMoreData, boolean isHaveData) {
        pullListView.showFooterView(isShowFooter);
        pullListView.setHaveMoreData(haveMoreData);
        msl.setViewState(isHaveData ? 0 : 2);
    }

    /**
     * 请求失败时设置界面状态
     */
    protected void requestError(boolean isNetworkError) {
        boolean haveData = incomeListAdapter.getCount() > 0;
        if (haveData) {
            msl.setViewState(0);
        } else {
            if (isNetworkError) {
                msl.setViewState(4);
            } else {
                msl.setViewState(1);
            }
        }
    }

    private void getTaskList(final boolean isRefresh) {
        new AsyncTaskHttp((BaseActivity) getContext()) {
            ArrayList<HallTaskIncomeModel> serverModels = new ArrayList<>();
            int tempPageIndex = 1;

            @Override
            protected HttpResponse onRequestInBackground() {
                // For example, a refresh asks for page 1, and a load-more after page 3 asks for
                // page 4. Because tempPageIndex is local to this request, pageIndex stays
                // unchanged until success.
                tempPageIndex = isRefresh ? 1 : pageIndex + 1;
                return a_2.b(tempPageIndex, 10);
            }

            @Override
            protected void onParseJsonInBackground(String json) {
                serverModels.addAll(NullSerializingJsonUtils.fromJsonArray(json, HallTaskIncomeModel[].class));
            }

            @Override
            protected void onApiSuccessUI() {
                pageIndex = tempPageIndex;
                if (isRefresh) {
                    incomeListAdapter.updateAll(serverModels);
                } else {
                    incomeListAdapter.addAll(serverModels);
                }
                // The footer appears once 8 or more rows are shown. More data is assumed only when
                // exactly 10 rows came back, the same 10 passed to the request, so a reply of 7
                // ends paging.
                boolean shouldShowFooterView = incomeListAdapter.getCount() >= 8;
                boolean haveMoreData = serverModels.size() == 10;
                boolean haveData = incomeListAdapter.getCount() > 0;
                setPullView(shouldShowFooterView, haveMoreData, haveData);
                if (isRefresh) {
                    listViewHallTask.setSelection(0);
                }

                // The total comes from the first row's totalIncome and falls back to "0" when the
                // list is empty.
                String totalIncome = "0";
                if (haveData) {
                    totalIncome = ((HallTaskIncomeModel) incomeListAdapter.getItem(0)).totalIncome;
                }
                tv_all_income.setText("总收益：" + totalIncome + "元");
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                pullListView.pullUpToLoadMoreCompleted();
                pullListView.pullDownToRefreshCompleted();
                super.onPostExecute(aVoid);
            }

            @Override
            protected void onApiParseJsonErrorUI() {
                requestError(false);
                super.onApiParseJsonErrorUI();
            }

            @Override
            protected void onApiFailedUI(int apiCode, String apiDescription) {
                requestError(false);
                super.onApiFailedUI(apiCode, apiDescription);
            }

            @Override
            protected void onHttpRequestError(int errorCode, String errorDescription) {
                // An errorCode of -1 counts as a network error and gives state 4 when no rows are
                // shown.
                requestError(errorCode == -1);
                super.onHttpRequestError(errorCode, errorDescription);
            }

        }.execute();
    }
}
