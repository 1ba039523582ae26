/*
 * A paged list fragment of reserve orders for one status, fixed through newInstance arguments and
 * read in onCreate. fetchData and setViewStates apply the same permission test for three statuses.
 * When the logged-in user lacks the matching permission, no request is made and the permission
 * view is shown instead. requestData runs an async HTTP task that requests and parses a page in
 * the background. Its UI callbacks then feed the base list through requestSuccess, requestError
 * and requestCompleted, and the parsed total is passed through the count field to a header view.
 */
package com.fenrevex.george.presenter.order;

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
import com.fenrevex.george.util.commen.FragmentList;
import com.fenrevex.george.util.commen.OrderCountView;

import java.util.ArrayList;

public class ROFragmentList extends FragmentList<ROBeanModel.ROItem, FragmentROListAdapter> {
    private static final String INTENT_EXTRA_KEY_STATUS = "status";
    /**
     * Order status this list shows. It stays 0 when the fragment was created without arguments.
     */
    private int status;
    /**
     * Total reported by the last parsed response. It is written in the background parse step and
     * read later in onApiSuccessUI.
     */
    private String count = "";

    /**
     * Stores the status in the arguments bundle, which onCreate reads back.
     */
    public static ROFragmentList newInstance(int status) {
        ROFragmentList instance = new ROFragmentList();

        Bundle bundle = new Bundle();
        bundle.putInt(INTENT_EXTRA_KEY_STATUS, status);
        instance.setArguments(bundle);

        return instance;
    }

    /**
     * Loads data only when permitted. For the wait-accept, refused and give-up statuses, a missing
     * permission model or missing permission leaves the empty branch and no request is sent. Any
     * other status always fetches. A stored UserModel must be present, because its permission
     * field is read without a check.
     */
    @Override
    public void fetchData() {
        UserModel loginedUser = JsonPreferences.getObject(UserModel.class);
        UserPermissionModel userPermissionModel = loginedUser.userPermissionModelSp;
        if ((status == OrderStatus.getWaitAcceptStatus()&& (userPermissionModel == null || !userPermissionModel.has_permission_FOrderReserveOrderWaitAccept()))//待接单

                || (status == OrderStatus.getRefusedStatus() && (userPermissionModel == null || !userPermissionModel.has_permission_FOrderReserveOrderRefuse()))//已拒绝

                || (status == OrderStatus.getGiveUpStatus() && (userPermissionModel == null || !userPermissionModel.has_permission_FOrderReserveOrderGiveUp()))//放弃接受
                ) {
        } else
            super.fetchData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            status = getArguments().getInt(INTENT_EXTRA_KEY_STATUS);
        }
    }

    /**
     * Merges the changed order into the list through upgradeItem and the item comparator, then
     * lets the base class finish its own handling.
     */
    @Override
    protected void refreshROrder(ROModel roModel) {
        upgradeItem(roModel.getROBeanModelROItem(), ROBeanModel.ROItem.getComparator());
        super.refreshROrder(roModel);
    }


    /**
     * Each call creates and runs a new request task for the given page. The isRefresh and
     * pageIndex values are captured for the callbacks.
     */
    @Override
    public void requestData(int pageSize, final boolean isRefresh, final int pageIndex) {
        new AsyncTaskHttpResult((BaseActivity) getContext()) {
            ArrayList<ROBeanModel.ROItem> serverModels = new ArrayList<>();

            @Override
            protected void onApiFailedUI(int errorCode, String errorMsg) {
                // API-level failures always report requestError(false).
                requestError(false);
                super.onApiFailedUI(errorCode, errorMsg);
            }

            @Override
            protected void onApiParseJsonErrorUI() {
                requestError(false);
                super.onApiParseJsonErrorUI();
            }

            @Override
            protected void onHttpRequestError(int errorCode, String errorMsg) {
                // Only a transport error whose code is -1 reports requestError(true).
                requestError(errorCode == -1);
                super.onHttpRequestError(errorCode, errorMsg);
            }

            // Runs off the UI thread. It parses the page into serverModels and the total into
            // count, which onApiSuccessUI then uses.
            @Override
            protected void onParseJsonInBackground(String responseDataJson) {
                ROBeanModel ROBeanModel = NullSerializingJsonUtils.fromJson(responseDataJson, ROBeanModel.class);
                count = ROBeanModel.total;
                serverModels.addAll(ROBeanModel.list);
            }

            @Override
            protected HttpResponse onRequestInBackground() {
                return ApiRequests.queryReserveOrderList(status, pageIndex, pageSize);
            }

            // The header is built from the total parsed in the background, then the page goes to
            // the base list as a refresh or an append.
            @Override
            protected void onApiSuccessUI() {
                addHeaderView(OrderCountView.create(count));
                requestSuccess(isRefresh, serverModels);
            }

            // Runs after success or failure alike, so requestCompleted always ends the loading
            // state before the base handling runs.
            @Override
            protected void onPostExecute(Void aVoid) {
                requestCompleted();
                super.onPostExecute(aVoid);
            }
        }.execute();
    }

    /**
     * Uses the same three status and permission conditions as fetchData, so the permission view is
     * shown exactly when fetching was skipped. The two conditions must be kept identical.
     */
    @Override
    public void setViewStates() {
        UserModel loginedUser = JsonPreferences.getObject(UserModel.class);
        UserPermissionModel userPermissionModel = loginedUser.userPermissionModelSp;
        if ((status == OrderStatus.getWaitAcceptStatus() && (userPermissionModel == null || !userPermissionModel.has_permission_FOrderReserveOrderWaitAccept()))//待接单
                || (status == OrderStatus.getRefusedStatus() && (userPermissionModel == null || !userPermissionModel.has_permission_FOrderReserveOrderRefuse()))//已拒绝
                || (status == OrderStatus.getGiveUpStatus() && (userPermissionModel == null || !userPermissionModel.has_permission_FOrderReserveOrderGiveUp()))//放弃接受
                ) {
            view_permission.setVisibility(View.VISIBLE);
        } else {
            view_permission.setVisibility(View.GONE);
        }
    }

    /**
     * Returns a new adapter on each call.
     */
    @Override
    public FragmentROListAdapter getAdapter() {
        return new FragmentROListAdapter(getContext());
    }
}
