/*
 * Pages reserve-order keyword search results like the dispatch search list, but gates loading on
 * per-status permissions. For the wait-accept, refused and give-up statuses, fetchData loads data
 * only when the stored UserPermissionModel grants the matching permission. setViewStates shows
 * view_permission in exactly the cases where that load is skipped, and every other status loads
 * and hides the view. Both methods read the permission model from JsonPreferences on each call, so
 * a changed permission applies the next time either runs.
 */
package com.fenrevex.george.presenter.search;

import android.os.Bundle;
import android.view.View;

import com.fenrevex.george.api.status.OrderStatus;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.util.NullSerializingJsonUtils;
import com.fenrevex.george.common.event.JsonPreferences;
import com.fenrevex.george.data.http.AsyncTaskHttpResult;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.data.model.ROBeanModel;
import com.fenrevex.george.data.model.ROModel;
import com.fenrevex.george.data.model.UserModel;
import com.fenrevex.george.data.model.UserPermissionModel;
import com.fenrevex.george.presenter.BaseActivity;
import com.fenrevex.george.presenter.order.FragmentROListAdapter;
import com.fenrevex.george.util.commen.FragmentList;
import com.fenrevex.george.util.commen.OrderCountView;

import java.util.ArrayList;

public class ROSearchFragmentList extends
		FragmentList<ROBeanModel.ROItem, FragmentROListAdapter> {

	private static final String INTENT_EXTRA_FILTER = "keywordType";
	private static final String INTENT_EXTRA_KEYWORD = "keyword";
	private static final String INTENT_EXTRA_ORDER_STATUS = "status";
	private int keywordType;
	private String keyword;
	private int status;
	private String count = "";

	public static ROSearchFragmentList newInstance(int keywordType,
			String keyword, int status) {
		ROSearchFragmentList bookingOrdersFragment = new ROSearchFragmentList();
		Bundle bundle = new Bundle();
		bundle.putInt(INTENT_EXTRA_FILTER, keywordType);
		bundle.putString(INTENT_EXTRA_KEYWORD, keyword);
		bundle.putInt(INTENT_EXTRA_ORDER_STATUS, status);
		bookingOrdersFragment.setArguments(bundle);
		return bookingOrdersFragment;
	}
	
	@Override
	public void fetchData() {
		// The stored UserModel is dereferenced without a null check, so one must already be saved.
		UserModel userModel = JsonPreferences.getObject(UserModel.class);
		UserPermissionModel userPermissionModel = userModel.userPermissionModelSp;
		// Without a permission model, restricted statuses are not fetched
		if (status == OrderStatus.getWaitAcceptStatus()){    //待接
			if (userPermissionModel != null){
				if (userPermissionModel.has_permission_FOrderReserveOrderWaitAccept()){
					super.fetchData();
				}
			}
		}else if (status == OrderStatus.getRefusedStatus()){    //已拒
			if (userPermissionModel != null){
				if (userPermissionModel.has_permission_FOrderReserveOrderRefuse()){
					super.fetchData();
				}
			}
		}else if (status == OrderStatus.getGiveUpStatus()){   //已放弃
			if (userPermissionModel != null){
				if (userPermissionModel.has_permission_FOrderReserveOrderGiveUp()){
					super.fetchData();
				}
			}
		}else{
			super.fetchData();
		}
	}

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		// Without arguments the fields keep their defaults: type 0, a null keyword and status 0.
		// Status 0 then goes through the same permission checks as any other value.
		if (getArguments() != null) {
			keywordType = getArguments().getInt(INTENT_EXTRA_FILTER);
			keyword = getArguments().getString(INTENT_EXTRA_KEYWORD);
			status = getArguments().getInt(INTENT_EXTRA_ORDER_STATUS);
		}
	}

	@Override
	protected void refreshROrder(ROModel event) {
		// Merges the event's item into the list using the comparator, then lets the base class
		// handle the event.
		upgradeItem(event.getROBeanModelROItem(), ROBeanModel.ROItem.getComparator());
		super.refreshROrder(event);
	}

	@Override
	public void requestData(final int pageSize, final boolean isRefresh,
			final int pageIndex) {
		// The context is cast to BaseActivity, so the host must be one.
		new AsyncTaskHttpResult((BaseActivity) getContext()) {

			ArrayList<ROBeanModel.ROItem> serverModels = new ArrayList<ROBeanModel.ROItem>();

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
				// requestError gets true only for HTTP error code -1; API and parse failures pass
				// false.
				requestError(errorCode == -1);
				super.onHttpRequestError(errorCode, detailMsg);
			}

			@Override
			protected void onParseJsonInBackground(String jsonString) {
				ROBeanModel roBeanModel = NullSerializingJsonUtils
						.fromJson(jsonString, ROBeanModel.class);
				count = roBeanModel.total;
				// Parsed off the UI thread; the list reaches requestSuccess only in
				// onApiSuccessUI.
				serverModels.addAll(roBeanModel.list);
			}

			@Override
			protected HttpResponse onRequestInBackground() {
				// keywordType is sent plus one, so an argument of 0 goes out as 1.
				return ApiRequests.queryReserveOrderListByKeyword(status,
						pageIndex, pageSize, keywordType + 1, keyword);
			}

			@Override
			protected void onApiSuccessUI() {
				// Adds a header with the parsed total on every successful page.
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

	/**
	 * Mirrors the branches of fetchData. view_permission is visible whenever a restricted status
	 * lacks its permission or no permission model is stored, and gone otherwise. The view
	 * therefore appears exactly when fetchData skips loading.
	 */
	@Override
	public void setViewStates() {
		UserModel userModel = JsonPreferences.getObject(UserModel.class);
		UserPermissionModel userPermissionModel = userModel.userPermissionModelSp;
		if (status == OrderStatus.getWaitAcceptStatus()){    //待接
			if (userPermissionModel != null){
				if (!userPermissionModel.has_permission_FOrderReserveOrderWaitAccept()){
					view_permission.setVisibility(View.VISIBLE);
				}else{
					view_permission.setVisibility(View.GONE);
				}
			}else{
				view_permission.setVisibility(View.VISIBLE);
			}
		}else if (status == OrderStatus.getRefusedStatus()){    //已拒
			if (userPermissionModel != null){
				if (!userPermissionModel.has_permission_FOrderReserveOrderRefuse()){
					view_permission.setVisibility(View.VISIBLE);
				}else{
					view_permission.setVisibility(View.GONE);
				}
			}else{
				view_permission.setVisibility(View.VISIBLE);
			}
		}else if (status == OrderStatus.getGiveUpStatus()){   //已放弃
			if (userPermissionModel != null){
				if (!userPermissionModel.has_permission_FOrderReserveOrderGiveUp()){
					view_permission.setVisibility(View.VISIBLE);
				}else{
					view_permission.setVisibility(View.GONE);
				}
			}else{
				view_permission.setVisibility(View.VISIBLE);
			}
		}else{
			view_permission.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public FragmentROListAdapter getAdapter() {
		// Builds a new adapter on every call.
		return new FragmentROListAdapter(getContext());
	}

}
