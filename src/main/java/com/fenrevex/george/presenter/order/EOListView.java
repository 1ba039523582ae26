/*
 * Shows a pull-to-refresh list of orders whose source is picked by a Type carried in a Bundle. The
 * newInstanceFor... factories pack that type plus its one extra argument, and the private
 * constructor passes the Bundle to initView, which unpacks it and wires up the PullListView, the
 * adapter and this pull listener. Pull-down and pull-up both call getOrderList. It fetches one
 * page of 10 in the background, parses the reply into EOModel objects and, on success, replaces or
 * extends the adapter and updates the footer, the more-data flag and the empty label.
 */
package com.fenrevex.george.presenter.order;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevex.george.R;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.util.NullSerializingJsonUtils;
import com.fenrevex.george.data.http.AsyncTaskHttp;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.data.model.EOModel;
import com.fenrevex.george.data.model.InvoiceModel;
import com.fenrevex.george.data.model.type.OrderType;
import com.fenrevex.george.data.model.type.Type;
import com.fenrevex.george.presenter.BaseActivity;
import com.fenrevex.george.presenter.BaseListView;

import java.util.ArrayList;

import wang.yuchao.android.library.view.pullview.OnPullListener;
import wang.yuchao.android.library.view.pullview.PullListView;

public class EOListView extends BaseListView implements OnPullListener {
    //需要参数
    //所需类型

    private static final String INTENT_EXTRA_KEY_TYPE = "type";
    private static final String INTENT_EXTRA_KEY_IS_GROSS = "isGross";
    private static final String INTENT_EXTRA_KEY_INVOICE_MODEL = "invoiceModel";
    private static final String INTENT_EXTRA_KEY_ORDER_TYPE = "orderType";
    /**
     * Number of the last page loaded successfully, starting at 1. It is only written in
     * onApiSuccessUI, so a failed request leaves it unchanged and the next load-more asks for the
     * same page again.
     */
    public int pageIndex = 1;

    //所需参数
    private Type type;
    /**
     * initView reads from the Bundle only the field that matches type; for TYPE_QC none of these
     * three is set.
     */
    private int isGross;
    private InvoiceModel invoiceModel;
    private OrderType orderType;

    //控件
    private TextView tv_no_data;
    private PullListView pullListView;
    private ListView listView;
    private EOListAdapter adapter;

    /**
     * Loads one page of 10 orders. With isRefresh true it asks for page 1 and replaces the list;
     * with false it asks for the page after pageIndex and appends to the list.
     */
    private void getOrderList(final boolean isRefresh) {
        new AsyncTaskHttp((BaseActivity) getContext()) {
            ArrayList<EOModel> serverModels = new ArrayList<>();
            // Page asked for by this request; it is computed in the background step and copied
            // into pageIndex only after success.
            int tempPageIndex = 1;

            @Override
            protected void onApiSuccessUI() {
                pageIndex = tempPageIndex;
                if (isRefresh) {
                    adapter.updateAll(serverModels);
                } else {
                    adapter.addAll(serverModels);
                }
                // With a page size of 10, a refresh that returns 10 rows gives count 10, shows the
                // footer and expects more data. A following load-more that returns 4 gives count
                // 14, keeps the footer and expects no more data. A refresh that returns 0 hides
                // the footer and shows tv_no_data.
                boolean showFooterView = adapter.getCount() >= 10;
                boolean haveMoreData = serverModels.size() == 10;
                boolean hasData = adapter.getCount() > 0;
                setPullView(showFooterView, haveMoreData, hasData);
                if (isRefresh) {
                    listView.setSelection(0);
                }
            }

            @Override
            protected void onParseJsonInBackground(String responseString) {
                serverModels.addAll(NullSerializingJsonUtils.fromJsonArray(responseString, EOModel[].class));
            }

            @Override
            protected HttpResponse onRequestInBackground() {
                // For example, pageIndex 3 gives page 4 on load-more, while a refresh always asks
                // for page 1.
                this.tempPageIndex = isRefresh ? 1 : pageIndex + 1;
                HttpResponse httpResponse = null;
                // Each type maps to its own request with the same page size of 10; a type not
                // listed here leaves httpResponse null.
                switch (type) {
                    case TYPE_WITH_DRAW:
                        httpResponse = ApiRequests.getWithdrawOrderList(isGross, false, 10, tempPageIndex);
                        break;
                    case TYPE_INVOICE_DETAIL:
                        // Needs invoiceModel, which initView only sets for TYPE_INVOICE_DETAIL.
                        httpResponse = ApiRequests.getNeedInvoiceOrderList(false, invoiceModel.invoiceTitleId, invoiceModel.invoiceType, 10, tempPageIndex);
                        break;
                    case TYPE_QC:
                        httpResponse = ApiRequests.getWithdrawCheckingTradeList(false, 10, tempPageIndex);
                        break;
                    case TYPE_MAIN:
                        httpResponse = ApiRequests.getCampaignOrdersByType(10, tempPageIndex, orderType);
                        break;
                }
                return httpResponse;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Ends both the pull-up and the pull-down indicator, whichever gesture started the
                // request, before the superclass finishes the task.
                pullListView.pullUpToLoadMoreCompleted();
                pullListView.pullDownToRefreshCompleted();
                super.onPostExecute(aVoid);
            }
        }.execute();
    }

    private EOListView(Context context, Bundle bundle) {
        super(context);
        initView(context, bundle);
    }

    /**
     * Without a Bundle the view falls back to the TYPE_QC list, the same as newInstanceForQC.
     */
    public EOListView(Context context) {
        super(context);
        Bundle bundle = new Bundle();
        bundle.putSerializable(INTENT_EXTRA_KEY_TYPE, Type.TYPE_QC);
        initView(context, bundle);
    }

    private void initView(Context context, Bundle bundle) {
        // The Bundle must carry a type, because switching on a null enum throws
        // NullPointerException.
        this.type = (Type) bundle.getSerializable(INTENT_EXTRA_KEY_TYPE);
        switch (this.type) {
            case TYPE_WITH_DRAW:
                this.isGross = bundle.getInt(INTENT_EXTRA_KEY_IS_GROSS);
                break;
            case TYPE_INVOICE_DETAIL:
                this.invoiceModel = (InvoiceModel) bundle.getSerializable(INTENT_EXTRA_KEY_INVOICE_MODEL);
                break;
            case TYPE_MAIN:
                this.orderType = (OrderType) bundle.getSerializable(INTENT_EXTRA_KEY_ORDER_TYPE);
        }
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.viewgroup_listview, this, true);
        tv_no_data = (TextView) rootView.findViewById(R.id.tv_no_data);
        pullListView = (PullListView) rootView.findViewById(R.id.pullListView);
        listView = pullListView.getCenterView();
        this.initListView(listView);
        adapter = new EOListAdapter(getContext());
        adapter.setType(this.type);
        listView.setAdapter(adapter);
        pullListView.setOnPullListener(this);
        // Starts with no footer, no more-data flag and the empty label hidden until the first
        // response arrives.
        setPullView(false, false, true);
        // Kept after the adapter and listener are set, so any refresh it starts can reach
        // onPullDownToRefresh and fill the adapter.
        pullListView.setAutoPullDownToRefresh(0L);
    }

    private void setPullView(boolean showFooterView, boolean haveMoreData, boolean hasData) {
        pullListView.showFooterView(showFooterView);
        pullListView.setHaveMoreData(haveMoreData);
        tv_no_data.setVisibility(hasData ? INVISIBLE : VISIBLE);
    }

    @Override
    public void onPullDownToRefresh() {
        getOrderList(true);
    }

    @Override
    public void onPullUpToLoadMore() {
        getOrderList(false);
    }

    public static EOListView newInstanceForMain(Context context, OrderType orderType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(INTENT_EXTRA_KEY_TYPE, Type.TYPE_MAIN);
        bundle.putSerializable(INTENT_EXTRA_KEY_ORDER_TYPE, orderType);
        return new EOListView(context, bundle);
    }

    public static EOListView newInstanceForQC(Context context) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(INTENT_EXTRA_KEY_TYPE, Type.TYPE_QC);
        return new EOListView(context, bundle);
    }

    public static EOListView newInstanceForWithDraw(Context context, int isGross) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(INTENT_EXTRA_KEY_TYPE, Type.TYPE_WITH_DRAW);
        bundle.putInt(INTENT_EXTRA_KEY_IS_GROSS, isGross);
        return new EOListView(context, bundle);
    }

    public static EOListView newInstanceForInvoiceDetail(Context context, InvoiceModel invoiceModel) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(INTENT_EXTRA_KEY_TYPE, Type.TYPE_INVOICE_DETAIL);
        bundle.putSerializable(INTENT_EXTRA_KEY_INVOICE_MODEL, invoiceModel);
        return new EOListView(context, bundle);
    }

    //刷新订单
    public void refreshEOrder(EOModel eoModel) {
        // Replaces, in the adapter's own list, every row whose orderId equals the given one, then
        // redraws. TextUtils.equals also matches two null ids, and if nothing matches the list is
        // left untouched.
        ArrayList<EOModel> listModels = adapter.getDataSource();
        for (int i = 0; i < listModels.size(); i++) {
            if (TextUtils.equals(listModels.get(i).orderId, eoModel.orderId)) {
                listModels.set(i, eoModel);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
