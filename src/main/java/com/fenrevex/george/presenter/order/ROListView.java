/*
 * A pull-to-refresh list of orders whose mode (Type) comes from a Bundle built by the static
 * factories. initView reads only the arguments that mode needs, builds the list and adapter, and
 * requests an initial pull-down refresh. Pull-down and pull-up both go to getOrderList, which
 * picks the API by mode, asks for pages of 10, and commits the page number only after a successful
 * response. refreshROrder lets callers replace an order already in the list.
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
import com.fenrevex.george.data.model.InvoiceModel;
import com.fenrevex.george.data.model.ROModel;
import com.fenrevex.george.data.model.type.OrderType;
import com.fenrevex.george.data.model.type.Type;
import com.fenrevex.george.presenter.BaseActivity;
import com.fenrevex.george.presenter.BaseListView;

import java.util.ArrayList;

import wang.yuchao.android.library.view.pullview.OnPullListener;
import wang.yuchao.android.library.view.pullview.PullListView;

/**
 * ListView
 *   查询,分页请求数据
 */

public class ROListView extends BaseListView implements OnPullListener {
    private static final String INTENT_EXTRA_KEY_INVOICE_MODEL = "invoiceModel";
    private static final String INTENT_EXTRA_KEY_IS_GROSS = "isGross";
    private static final String INTENT_EXTRA_KEY_ORDER_TYPE = "orderType";
    private static final String INTENT_EXTRA_KEY_TYPE = "type";
    /**
     * The last page loaded successfully, counted from 1.
     */
    public int pageIndex = 1;
    private PullListView pullListView;
    private ListView listView;
    private ROListAdapter adapter;

    private TextView tv_no_data;

    private Type type;
    private int isGross;
    private OrderType orderType;
    private InvoiceModel invoiceModel;

    /**
     * Without a bundle, the view defaults to the QC mode.
     */
    public ROListView(Context context) {
        super(context);
        Bundle bundle = new Bundle();
        bundle.putSerializable(INTENT_EXTRA_KEY_TYPE, Type.TYPE_QC);
        initView(context,bundle);
    }

    public ROListView(Context context, Bundle bundle ) {
        super(context);
        initView(context,bundle);
    }
    //普通查询,分页
    private void getOrderList(final boolean isRefresh) {
        // Runs one paged request on a new task. Parsing happens in the background, and results are
        // applied to the adapter on the UI thread.
        new AsyncTaskHttp((BaseActivity) getContext()) {
            ArrayList<ROModel> serverModels = new ArrayList<ROModel>();
            // Holds the page being requested. It is copied to pageIndex only on success, so a
            // failed load-more retries the same page. For example, with pageIndex 3 a load-more
            // requests 4; if that fails, pageIndex stays 3 and the next pull asks for 4 again.
            int tempPageIndex = 1;

            @Override
            protected void onApiSuccessUI() {
                pageIndex = tempPageIndex;
                if (isRefresh)
                    adapter.updateAll(serverModels);
                else
                    adapter.addAll(serverModels);

                // The footer appears once at least 10 rows are loaded. More data is assumed only
                // when a full page of 10 arrived, so a page of 7 ends paging. A non-empty adapter
                // hides the no-data text.
                boolean showFooterView = adapter.getCount() >= 10;
                boolean haveMoreData = serverModels.size() == 10;
                boolean showNoDataView = adapter.getCount() > 0;
                setPullView(showFooterView, haveMoreData, showNoDataView);

                if (isRefresh) {
                    listView.setSelection(0);
                }
            }

            @Override
            protected void onParseJsonInBackground(String responseDataJson) {
                serverModels.addAll(NullSerializingJsonUtils.fromJsonArray(responseDataJson, ROModel[].class));
            }

            @Override
            protected HttpResponse onRequestInBackground() {
                // A refresh always restarts at page 1; a load-more asks for the page after the
                // last committed one.
                tempPageIndex = isRefresh ? 1 : pageIndex + 1;
                switch (type) {
                    case TYPE_WITH_DRAW:
                        return ApiRequests.getWithdrawOrderList(isGross, true, 10, tempPageIndex);
                    case TYPE_MAIN:
                        return ApiRequests.getReservationOrderList(orderType, 10, tempPageIndex,null);
                    case TYPE_QC:
                        return ApiRequests.getWithdrawCheckingTradeList(true, 10, tempPageIndex);
                    case TYPE_INVOICE_DETAIL:
                        // Invoice mode needs the invoiceModel set from the bundle.
                        return ApiRequests.getNeedInvoiceOrderList(true, invoiceModel.invoiceTitleId, invoiceModel.invoiceType, 10, tempPageIndex);
                    default:
                        break;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                pullListView.pullUpToLoadMoreCompleted();
                pullListView.pullDownToRefreshCompleted();
                super.onPostExecute(aVoid);
            }
        }.execute();
    }

    /**
     * The bundle must contain a non-null Type, because the switch on it throws on null. Each mode
     * reads only its own extra, and the others stay at their defaults.
     */
    private void initView(Context context,Bundle bundle) {
        //获取参数
        type = (Type) bundle.getSerializable(INTENT_EXTRA_KEY_TYPE);

        switch (type) {
            case TYPE_WITH_DRAW:
                isGross = bundle.getInt(INTENT_EXTRA_KEY_IS_GROSS);
                break;
            case TYPE_MAIN:
                orderType = (OrderType) bundle.getSerializable(INTENT_EXTRA_KEY_ORDER_TYPE);
                break;
            case TYPE_QC:
                break;
            case TYPE_INVOICE_DETAIL:
                invoiceModel = (InvoiceModel) bundle.getSerializable(INTENT_EXTRA_KEY_INVOICE_MODEL);
                break;
            default:
                break;
        }

        View viewRoot = LayoutInflater.from(getContext()).inflate(R.layout.viewgroup_listview, this, true);
        tv_no_data = (TextView)viewRoot.findViewById(R.id.tv_no_data);

        pullListView = (PullListView) viewRoot.findViewById(R.id.pullListView);
        listView = pullListView.getCenterView();
        initListView(listView);
        adapter = new ROListAdapter(getContext());
        adapter.setType(type);
        listView.setAdapter(adapter);
        pullListView.setOnPullListener(this);
        // Starts with no footer, no more data, and the no-data text hidden, then requests an
        // automatic pull-down refresh.
        setPullView(false, false, true);
        pullListView.setAutoPullDownToRefresh(0);
    }

    public static ROListView newInstanceForInvoiceDetail(Context context, InvoiceModel invoiceModel) {

        Bundle bundle = new Bundle();
        bundle.putSerializable(INTENT_EXTRA_KEY_TYPE, Type.TYPE_INVOICE_DETAIL);
        bundle.putSerializable(INTENT_EXTRA_KEY_INVOICE_MODEL, invoiceModel);

        return new ROListView(context, bundle);
    }

    public static ROListView newInstanceForMain(Context context, OrderType orderType) {

        Bundle bundle = new Bundle();
        bundle.putSerializable(INTENT_EXTRA_KEY_TYPE, Type.TYPE_MAIN);
        bundle.putSerializable(INTENT_EXTRA_KEY_ORDER_TYPE, orderType);

        return new ROListView(context, bundle);
    }

    public static ROListView newInstanceForQC(Context context) {

        Bundle bundle = new Bundle();
        bundle.putSerializable(INTENT_EXTRA_KEY_TYPE, Type.TYPE_QC);

        return new ROListView(context,bundle);
    }

    public static ROListView newInstanceForWithDraw(Context context, int isGross) {

        Bundle bundle = new Bundle();
        bundle.putSerializable(INTENT_EXTRA_KEY_TYPE, Type.TYPE_WITH_DRAW);
        bundle.putInt(INTENT_EXTRA_KEY_IS_GROSS, isGross);

        return new ROListView(context,bundle);
    }

    /**
     * A true third flag hides the no-data text with INVISIBLE, which keeps its space; false shows
     * it.
     */
    private void setPullView(boolean showFooterView, boolean unExhausted, boolean showNoDataView) {
        pullListView.showFooterView(showFooterView);
        pullListView.setHaveMoreData(unExhausted);
        tv_no_data.setVisibility(showNoDataView ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onPullDownToRefresh() {
        getOrderList(true);
    }

    @Override
    public void onPullUpToLoadMore() {
        getOrderList(false);
    }

    /**
     * Replaces every loaded order whose id equals the given one, in place, and redraws. An order
     * not in the list is not added. TextUtils.equals treats two null ids as equal.
     */
    public void refreshROrder(ROModel roModel) {
        ArrayList<ROModel> orders = adapter.getDataSource();
        if (orders != null) {
            for (int i = 0; i < orders.size(); i++) {
                if (TextUtils.equals(orders.get(i).id, roModel.id)) {
                    orders.set(i, roModel);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
