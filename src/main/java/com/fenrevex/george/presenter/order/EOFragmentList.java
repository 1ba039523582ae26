/*
 * Paged list fragment of dispatch orders for one status, built on the generic FragmentList.
 * newInstance stores the status in the arguments and onCreate reads it back, so the status is in
 * place before requestData sends it to ApiRequests.getDispatchList. Each request runs as an
 * AsyncTaskHttpResult: the background steps fetch and parse the page into a local list and a total
 * count, and the UI callbacks report success or error to the base class. Every finished request
 * calls requestCompleted.
 */
package com.fenrevex.george.presenter.order;

import android.os.Bundle;

import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.data.http.AsyncTaskHttpResult;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.data.model.EOBeanModel;
import com.fenrevex.george.data.model.EOModel;
import com.fenrevex.george.presenter.BaseActivity;
import com.fenrevex.george.util.NullSerializingJsonUtils;
import com.fenrevex.george.util.commen.FragmentList;
import com.fenrevex.george.util.commen.OrderCountView;

import java.util.ArrayList;

public class EOFragmentList extends FragmentList<EOBeanModel.EOItem, FragmentEOListAdapter> {
    /**
     * Total reported by the last parsed response; it is written in the background parse step and
     * shown in the header on success.
     */
    private String count = "";

    public static EOFragmentList newInstance(int status) {
        EOFragmentList eoFragmentList = new EOFragmentList();
        Bundle bundle = new Bundle();
        bundle.putInt(INTENT_EXTRA_KEY_STATUS, status);
        eoFragmentList.setArguments(bundle);
        return eoFragmentList;
    }

    private static final String INTENT_EXTRA_KEY_STATUS = "status";
    /**
     * Stays 0 when the fragment has no arguments, because of the null check in onCreate.
     */
    private int status;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            status = getArguments().getInt(INTENT_EXTRA_KEY_STATUS);
    }

    @Override
    protected void refreshEOrder(EOModel model) {
        // Merges the changed order into the current items, using the item comparator to find its
        // match, before the base class refreshes.
        upgradeItem(model.getEOBeanModelEOItem(), EOBeanModel.EOItem.getComparator());
        super.refreshEOrder(model);
    }

    @Override
    public void requestData(final int pageSize, final boolean isRefresh, final int pageIndex) {

        // The fragment's context is cast to BaseActivity, so it must be hosted by one.
        AsyncTaskHttpResult task = new AsyncTaskHttpResult((BaseActivity) getContext()) {

            // Each task has its own list, so pages from separate requests do not mix before
            // requestSuccess gets them.
            ArrayList<EOBeanModel.EOItem> serverModels = new ArrayList<>();

            @Override
            protected void onApiFailedUI(int code, String msg) {
                requestError(false);
                super.onApiFailedUI(code, msg);
            }

            @Override
            protected void onApiParseJsonErrorUI() {
                requestError(false);
                super.onApiParseJsonErrorUI();
            }

            @Override
            protected void onHttpRequestError(int code, String msg) {
                // Passes true only when the error code is -1; other HTTP errors and API failures
                // pass false.
                requestError(code == -1 ? true : false);
                super.onHttpRequestError(code, msg);
            }

            @Override
            protected void onParseJsonInBackground(String jsonResult) {
                EOBeanModel beanModel = NullSerializingJsonUtils.fromJson(jsonResult, EOBeanModel.class);
                // total and list come straight from the parsed bean, so an empty list adds nothing
                // and the header still shows that total.
                count = beanModel.total;
                serverModels.addAll(beanModel.list);
            }

            @Override
            protected HttpResponse onRequestInBackground() {
                return ApiRequests.getDispatchList(status, pageIndex, pageSize);
            }

            @Override
            protected void onApiSuccessUI() {

                requestSuccess(isRefresh, serverModels);
                // Adds a count header built from the total after the page has been handed to the
                // base class.
                addHeaderView(OrderCountView.create(count));
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Runs on completion whatever the result, so the base class can end its loading
                // state before the task's own post-execute handling.
                requestCompleted();
                super.onPostExecute(aVoid);
            }
        };
        task.execute();
    }

    @Override
    public FragmentEOListAdapter getAdapter() {
        // Returns a new adapter on each call.
        return new FragmentEOListAdapter(getContext());
    }

}
