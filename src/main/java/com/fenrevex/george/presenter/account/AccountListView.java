/*
 * Loads accounts page by page from the server into a pull-to-refresh list inside a multi-state
 * container, filtered by the platform type and RO flag given at creation. A pull down reloads page
 * 1, and a pull up requests pageIndex + 1. Each result either replaces or extends the adapter's
 * items, then sets the footer, the more-data flag and the container state, and passes the account
 * counts to an optional listener. On failure, existing rows stay visible; an empty list switches
 * to an error state instead, and the last known counts are sent again.
 */
package com.fenrevex.george.presenter.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.isif.msl.MultiStateLayout;

import com.fenrevex.george.R;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.data.http.AsyncTaskHttp;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.data.model.QueryAccountListModel;
import com.fenrevex.george.data.model.type.WeiBoType;
import com.fenrevex.george.presenter.BaseActivity;
import com.fenrevex.george.util.CommonUtils;
import com.fenrevex.george.util.NullSerializingJsonUtils;

import java.util.ArrayList;

import wang.yuchao.android.library.view.pullview.OnPullListener;
import wang.yuchao.android.library.view.pullview.PullListView;

public class AccountListView extends RelativeLayout implements OnPullListener {
	/**
	 * Sent to the server as the page size and compared with each result to decide whether more
	 * pages may exist.
	 */
	private static final int PAGE_SIZE = 10;
	private MultiStateLayout msl;
	private PullListView pullListView;
	private ListView listView;
	private AccountListAdapter adapter;
	/**
	 * Last page loaded successfully; a refresh sets it back to 1.
	 */
	public int pageIndex = 1;

	private WeiBoType weiBoType;//类别
	private boolean isRO;
	private AccountCountListener accountCountListener;
	/**
	 * Counts from the last successful response that reached a listener. They are sent again on
	 * failures and stay null until then.
	 */
	public QueryAccountListModel.AccountCountModel lastAccountCount;

	/**
	 * Built only through newInstance, which packs the arguments into a Bundle that initView reads
	 * back.
	 */
	private AccountListView(Activity activity, Bundle bundle) {
		super(activity);
		initView(activity, bundle);
	}

	public static AccountListView newInstance(Activity activity, WeiBoType weiBoType, boolean isRO) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("weiBoType", weiBoType);
		bundle.putSerializable("isRO", isRO);
		return new AccountListView(activity, bundle);
	}

	private void initView(Activity activity, Bundle bundle) {
		weiBoType = (WeiBoType) bundle.getSerializable("weiBoType");
		// The value was stored by putSerializable as a boxed Boolean, which getBoolean reads back.
		isRO = bundle.getBoolean("isRO");
		final View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_account_all_view, this, true);
		msl = (MultiStateLayout) view.findViewById(R.id.msl);
		pullListView = (PullListView) view.findViewById(R.id.pull_listView);

		listView = pullListView.getCenterView();
		CommonUtils.styleListView(getContext(), listView);
		adapter = new AccountListAdapter(getContext());
		listView.setAdapter(adapter);
		pullListView.setOnPullListener(this);

		//设置下拉刷新还是上拉加载
		setPullView(false, false, true);
		// The same automatic pull-down request that refreshListNow issues.
		pullListView.setAutoPullDownToRefresh(0);

		msl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// States 1, 2 and 4 are the ones requestError and setPullView set while the
				// adapter is empty. A tap in those states switches to 3 and reloads page 1; taps
				// in other states are ignored.
				int viewState = msl.getViewState();
				// 出错或无数据时点击重新加载
				if (viewState == 1
						|| viewState == 2
						|| viewState == 4) {
					msl.setViewState(3);
					getOrderList(true);
				}
			}
		});
	}

	@Override
	public void onPullDownToRefresh() {
		getOrderList(true);
	}

	@Override
	public void onPullUpToLoadMore() {
		getOrderList(false);
	}

	private void getOrderList(final boolean isRefresh) {
		new AsyncTaskHttp((BaseActivity) getContext()) {
			private QueryAccountListModel queryAccountListModel = new QueryAccountListModel();
			// The page this call requests. It is copied to pageIndex only on success, so a failed
			// load-more asks for the same page again. For example, with pageIndex 3 a pull up
			// requests 4; success makes pageIndex 4, while failure leaves it at 3.
			int tempPageIndex = 1;

			@Override
			protected HttpResponse onRequestInBackground() {
				if (isRefresh) {
					tempPageIndex = 1;
				} else {
					tempPageIndex = pageIndex + 1;
				}
				return ApiRequests.queryAccountList(isRO, weiBoType, PAGE_SIZE, tempPageIndex);
			}

			@Override
			protected void onParseJsonInBackground(String json) {
				queryAccountListModel = NullSerializingJsonUtils.fromJson(json, QueryAccountListModel.class);
			}

			@Override
			protected void onApiSuccessUI() {
				pageIndex = tempPageIndex;
				// A null response or page becomes an empty list, so a refresh that returns nothing
				// clears the adapter.
				ArrayList<QueryAccountListModel.QueryAccountListPageModel.AccountListModel> orderList = queryAccountListModel != null && queryAccountListModel.page != null ? queryAccountListModel.page.list : null;


				// Without a listener, lastAccountCount is not updated.
				if (queryAccountListModel != null && accountCountListener != null) {
					lastAccountCount = queryAccountListModel.accountCount;
					accountCountListener.getAccountCountModel(lastAccountCount);
				}


				if (orderList == null) orderList = new ArrayList<>();

				if (isRefresh) {
					adapter.updateAll(orderList);
				} else {
					adapter.addAll(orderList);
				}

				// The footer shows once the adapter holds at least PAGE_SIZE rows. The more-data
				// flag is true only when this page came back full: for example, 10 rows keeps
				// paging on, 7 stops it. Any rows at all give state 0, and none give state 2.
				boolean hasMoreData = adapter.getCount() >= PAGE_SIZE;
				boolean isCurrentListEmpty = orderList.size() == PAGE_SIZE;
				boolean isAllListEmpty = adapter.getCount() > 0;
				setPullView(hasMoreData, isCurrentListEmpty, isAllListEmpty);
				if (isRefresh) {
					// After a refresh, the list scrolls back to the first row.
					listView.setSelection(0);
				}
			}

			@Override
			protected void onApiFailedUI(int errno, String msg) {
				requestError(false);
				super.onApiFailedUI(errno, msg);
				if (accountCountListener != null) {
					accountCountListener.getAccountCountModel(lastAccountCount);
				}
			}

			@Override
			protected void onApiParseJsonErrorUI() {
				requestError(false);
				super.onApiParseJsonErrorUI();
				if (accountCountListener != null) {
					accountCountListener.getAccountCountModel(lastAccountCount);
				}
			}

			@Override
			protected void onHttpRequestError(int httpStatus, String errMsg) {
				// An httpStatus of -1 picks state 4 instead of 1 when the list is empty.
				requestError(httpStatus == -1);
				super.onHttpRequestError(httpStatus, errMsg);
				if (accountCountListener != null) {
					accountCountListener.getAccountCountModel(lastAccountCount);
				}
			}

			@Override
			protected void onPostExecute(Void result) {
				// Ends both pull indicators, whichever one started this request.
				pullListView.pullUpToLoadMoreCompleted();
				pullListView.pullDownToRefreshCompleted();
				super.onPostExecute(result);
			}

		}.execute();
	}

	private void requestError(boolean isNetWorkError) {
		// True when the adapter holds rows; the existing rows then stay in view, in state 0.
		boolean isAllListEmpty = adapter.getCount() > 0;
		if (isAllListEmpty) {
			msl.setViewState(0);
		} else {
			if (isNetWorkError) {
				msl.setViewState(4);
			} else {
				msl.setViewState(1);
			}
		}
	}

	private void setPullView(boolean hasMoreData, boolean isCurrentListEmpty, boolean isAllListEmpty) {
		pullListView.showFooterView(hasMoreData);
		pullListView.setHaveMoreData(isCurrentListEmpty);
		msl.setViewState(isAllListEmpty ? 0 : 2);

	}
	/**
	 * Does nothing before the pull view exists.
	 */
	public void refreshListNow() {
		if (pullListView != null) {
			pullListView.setAutoPullDownToRefresh(0);
		}
	}

	public void setAccountCountListener(AccountCountListener accountCountListener) {
		this.accountCountListener = accountCountListener;
	}

	public interface AccountCountListener {
		/**
		 * The counts may be null when a request fails before any successful one has stored them.
		 */
		void getAccountCountModel(QueryAccountListModel.AccountCountModel queryAccountListModel);
	}

}
