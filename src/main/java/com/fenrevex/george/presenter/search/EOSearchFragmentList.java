/*
 * Shows a paged list of dispatch search results on top of the shared FragmentList paging.
 * newInstance packs the keyword type, keyword and status into arguments, and onCreate copies them
 * into fields. requestData uses those fields for each page request, parses the result in the
 * background, and passes the items to requestSuccess under a header showing the total. An EOModel
 * passed to refreshEOrder is merged into the list with upgradeItem.
 */
package com.fenrevex.george.presenter.search;

import android.os.Bundle;

import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.util.NullSerializingJsonUtils;
import com.fenrevex.george.data.http.AsyncTaskHttpResult;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.data.model.EOBeanModel;
import com.fenrevex.george.data.model.EOModel;
import com.fenrevex.george.presenter.BaseActivity;
import com.fenrevex.george.presenter.order.FragmentEOListAdapter;
import com.fenrevex.george.util.commen.FragmentList;
import com.fenrevex.george.util.commen.OrderCountView;

import java.util.ArrayList;

public class EOSearchFragmentList extends
		FragmentList<EOBeanModel.EOItem, FragmentEOListAdapter> {

	private static final String INTENT_EXTRA_FILTER = "keywordType";
	private static final String INTENT_EXTRA_KEYWORD = "keyword";
	private static final String INTENT_EXTRA_ORDER_STATUS = "status";
	private int keywordType;
	private String keyword;
	private int status;
	/**
	 * Holds the total from the last parsed response and is shown in the header view. It stays
	 * empty until a response is parsed.
	 */
	private String count = "";

	public static EOSearchFragmentList newInstance(int keywordType,
			String keyword, int status) {
		EOSearchFragmentList bookingOrdersFragment = new EOSearchFragmentList();
		Bundle bundle = new Bundle();
		bundle.putInt(INTENT_EXTRA_FILTER, keywordType);
		bundle.putString(INTENT_EXTRA_KEYWORD, keyword);
		bundle.putInt(INTENT_EXTRA_ORDER_STATUS, status);
		bookingOrdersFragment.setArguments(bundle);
		return bookingOrdersFragment;
	}

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		// Without arguments the fields keep their defaults: type 0, a null keyword and status 0.
		if (getArguments() != null) {
			keywordType = getArguments().getInt(INTENT_EXTRA_FILTER);
			keyword = getArguments().getString(INTENT_EXTRA_KEYWORD);
			status = getArguments().getInt(INTENT_EXTRA_ORDER_STATUS);
		}
	}

	@Override
	protected void refreshEOrder(EOModel event) {
		upgradeItem(event.getEOBeanModelEOItem(), EOBeanModel.EOItem.getComparator());
		super.refreshEOrder(event);
	}

	@Override
	public void requestData(final int pageSize, final boolean isRefresh,
			final int pageIndex) {
		// The context is cast to BaseActivity, so this fragment must be hosted by one.
		new AsyncTaskHttpResult((BaseActivity) getContext()) {

			ArrayList<EOBeanModel.EOItem> serverModels = new ArrayList<EOBeanModel.EOItem>();

			@Override
			protected void onApiFailedUI(int errorCode, String msg) {
				requestError(false);
				super.onApiFailedUI(errorCode, msg);
			}

			@Override
			protected void onApiParseJsonErrorUI() {
				requestError(false);
				super.onApiParseJsonErrorUI();
			}

			@Override
			protected void onHttpRequestError(int errorCode, String detailMsg) {
				// requestError gets true only for HTTP error code -1; API failures and parse
				// errors always pass false.
				requestError(errorCode == -1);
				super.onHttpRequestError(errorCode, detailMsg);
			}

			@Override
			protected void onParseJsonInBackground(String jsonString) {
				EOBeanModel eoBeanModel = NullSerializingJsonUtils
						.fromJson(jsonString, EOBeanModel.class);
				count = eoBeanModel.total;
				// Runs off the UI thread. The list is filled here and handed on only later, in
				// onApiSuccessUI.
				serverModels.addAll(eoBeanModel.list);
			}

			@Override
			protected HttpResponse onRequestInBackground() {
				return ApiRequests.searchDispatchList(status, pageIndex,
						pageSize, keywordType + 1, keyword);
			}

			@Override
			protected void onApiSuccessUI() {
				// A count header is added on every successful page, including refreshes and later
				// pages.
				addHeaderView(OrderCountView.create(count));
				requestSuccess(isRefresh, serverModels);
			}

			@Override
			protected void onPostExecute(Void result) {

				requestCompleted();
				super.onPostExecute(result);
			}

		}.execute();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public FragmentEOListAdapter getAdapter() {
		// Builds a new adapter on every call.
		return new FragmentEOListAdapter(getContext());
	}

}
