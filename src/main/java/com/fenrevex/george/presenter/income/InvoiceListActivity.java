/*
 * Lists pending invoices of one type and opens the detail screen for a tapped row. The type string
 * arrives as an Intent extra and is passed unchanged to the request. onPullDownToRefresh is the
 * only caller of getInvoiceList, and initView asks the list to start a pull-down at launch. Both
 * pull indicators are reset when the task finishes. Pull-up loading does nothing.
 */
package com.fenrevex.george.presenter.income;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevex.george.R;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.util.ClickFilter;
import com.fenrevex.george.util.NullSerializingJsonUtils;
import com.fenrevex.george.data.http.AsyncTaskHttp;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.data.model.InvoiceModel;
import com.fenrevex.george.presenter.BaseHeaderActivity;

import java.util.ArrayList;

import wang.yuchao.android.library.view.pullview.OnPullListener;
import wang.yuchao.android.library.view.pullview.PullListView;

public class InvoiceListActivity extends BaseHeaderActivity implements AdapterView.OnItemClickListener, OnPullListener {

    private PullListView pullListView;
    private TextView tv_no_data;
    private ListView listView;
    private InvoiceListAdapter adapter;

    /**
     * Read from the Intent in onCreate. It is null if the caller leaves out the extra, and it is
     * sent to the request as is.
     */
    private String isGzaInvoice;

    public static Intent getIntentToMe(Context context, String invoiceType) {
        Intent intent = new Intent();
        intent.setClass(context, InvoiceListActivity.class);
        intent.putExtra("isGzaInvoice", invoiceType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_list);
        setHeaderView("待回发票", true, false);

        Intent intent = getIntent();
        isGzaInvoice = intent.getStringExtra("isGzaInvoice");

        initView();

    }

    private void initView() {
        pullListView = (PullListView) findViewById(R.id.pull_to_refresh_list);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);

        listView = pullListView.getCenterView();
        initListView(listView);


        adapter = new InvoiceListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        pullListView.setOnPullListener(this);
        // Starts with no footer and no load-more, and hides the empty message until a response
        // arrives.
        setPullView(false, false, true);
        // Asks the list to start a pull-down refresh with a 0 ms delay, which leads to the first
        // load through onPullDownToRefresh.
        pullListView.setAutoPullDownToRefresh(0L);
    }

    /**
     * When hasData is false, the empty message is shown; INVISIBLE rather than GONE keeps its
     * space in the layout while it is hidden.
     */
    private void setPullView(boolean isShowFooter, boolean showLoadMoreButton, boolean hasData) {
        pullListView.showFooterView(isShowFooter);
        pullListView.setHaveMoreData(showLoadMoreButton);
        tv_no_data.setVisibility(hasData ? View.INVISIBLE : View.VISIBLE);
    }

    private void getInvoiceList() {
        AsyncTaskHttp task = new AsyncTaskHttp(this) {
            ArrayList<InvoiceModel> invoiceModels = new ArrayList<>();

            @Override
            protected HttpResponse onRequestInBackground() {
                return ApiRequests.getNeedInvoiceList(isGzaInvoice);
            }

            @Override
            protected void onParseJsonInBackground(String resultJson) {
                invoiceModels.addAll(NullSerializingJsonUtils.fromJsonArray(resultJson, InvoiceModel[].class));
            }

            @Override
            protected void onApiSuccessUI() {
                adapter.updateAll(invoiceModels);

                // The footer appears once there are at least ten rows: 10 rows show it and 9 do
                // not. Load-more stays off, matching the empty onPullUpToLoadMore.
                boolean hasData = adapter.getCount() > 0;
                boolean showFooter = adapter.getCount() >= 10;
                setPullView(showFooter, false, hasData);
            }

            @Override
            protected void onPostExecute(Void result) {
                // Both pull states are completed here rather than in onApiSuccessUI, so the
                // indicators stop after every finished task, whatever its result.
                pullListView.pullUpToLoadMoreCompleted();
                pullListView.pullDownToRefreshCompleted();
                super.onPostExecute(result);
            }
        };
        task.execute();
    }

    @Override
    public void onPullDownToRefresh() {
        getInvoiceList();
    }

    @Override
    public void onPullUpToLoadMore() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (ClickFilter.isDoubleClick()) return;
        // Passes the tapped row's InvoiceModel, taken from the adapter at that position, to the
        // detail screen.
        startActivity(InvoiceDetailActivity.getIntentToMe(this, adapter.getItem(position)));
    }
}
