/*
 * Shows one message thread as a pull-to-refresh list, loaded ten rows at a time from
 * ApiRequests.getMessageDetailList. The thread is chosen by messageType and extraValue from the
 * starting intent. Pull-down and pull-up both go through execRequest with a refresh flag: refresh
 * asks for page 1 and replaces the rows, while load-more asks for pageIndex + 1 and appends. Each
 * successful response also updates the footer and the no-data text, and its first row decides
 * which of the two bottom buttons is shown.
 */
package com.fenrevex.george.presenter.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevex.george.R;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.data.http.AsyncTaskHttp;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.data.model.MessageModel;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.presenter.account.AccountNewActivity;
import com.fenrevex.george.presenter.order.eo.EODetailActivity;
import com.fenrevex.george.presenter.order.ro.RODetailActivity;
import com.fenrevex.george.util.NullSerializingJsonUtils;

import java.util.ArrayList;

import wang.yuchao.android.library.view.pullview.OnPullListener;
import wang.yuchao.android.library.view.pullview.PullListView;

public class MessageDetailActivity extends BaseHeaderActivity implements AdapterView.OnItemClickListener, OnPullListener {
    private static final int PAGE_NUM = 10;
    public int pageIndex = 0;
    private PullListView pullListView;
    private ListView listView;
    private MessageDetailListAdapter adapter;
    private TextView tv_no_data;
    private String extraValue, messageType;
    private LinearLayout detailContainer;
    private Button btnCheckAccount, btnCheckOrder;

    /**
     * Puts the two string extras that onCreate reads in its second branch. FLAG_ACTIVITY_NEW_TASK
     * allows starting from a non-activity context such as a list view's context.
     * FLAG_ACTIVITY_CLEAR_TOP clears the activities above an instance already in the task.
     */
    public static Intent getIntentToMe(Context context, String type, String extraValue) {
        Intent intent = new Intent();
        intent.setClass(context, MessageDetailActivity.class);
        intent.putExtra("messageType", type);
        intent.putExtra("extraValue", extraValue);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        setHeaderView("消息详情", true, false);
        Intent intent = getIntent();
        if (intent != null) {
            // A serialized MessageModel extra takes priority over the two string extras. If
            // neither is present, both fields stay null and are still passed to the request.
            if (intent.hasExtra("messageModel")) {
                MessageModel model = (MessageModel) intent.getSerializableExtra("messageModel");
                messageType = model.messageType;
                extraValue = model.extraValue;
            } else if (intent.hasExtra("messageType") && intent.hasExtra("extraValue")) {
                messageType = intent.getStringExtra("messageType");
                extraValue = intent.getStringExtra("extraValue");
            }
        }
        initView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Both pull gestures share one request path and differ only in the refresh flag.
     */
    @Override
    public void onPullDownToRefresh() {
        getMessageDetail(true);
    }

    @Override
    public void onPullUpToLoadMore() {
        getMessageDetail(false);
    }

    private void getMessageDetail(boolean isRefresh) {
        execRequest(isRefresh, messageType, extraValue);
    }

    private void initView() {
        pullListView = findViewById(R.id.lv);
        tv_no_data = findViewById(R.id.tv_no_data);
        listView = pullListView.getCenterView();
        initListView(listView);
        adapter = new MessageDetailListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        pullListView.setOnPullListener(this);
        // To start with, the footer is hidden, there is no more data, and the no-data text is
        // hidden, so an empty state is not shown before the first response.
        setPullView(false, false, true);
        pullListView.setAutoPullDownToRefresh(0L);

        detailContainer = findViewById(R.id.ll_detailContainer);
        btnCheckAccount = findViewById(R.id.btn_checkAccount);
        btnCheckAccount.setVisibility(View.GONE);
        // Reads the extraValue field at click time, so it opens the account for the thread loaded
        // in onCreate.
        btnCheckAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AccountNewActivity.getIntentToMe(MessageDetailActivity.this, extraValue, null, false));
            }
        });
        btnCheckOrder = findViewById(R.id.btn_checkOrder);
        btnCheckOrder.setVisibility(View.GONE);
    }

    private void setPullView(boolean showPullView, boolean hasMoreData, boolean hasMessage) {
        pullListView.showFooterView(showPullView);
        pullListView.setHaveMoreData(hasMoreData);
        tv_no_data.setVisibility(hasMessage ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Type "2" wires the order button to EODetailActivity and type "3" wires it to
     * RODetailActivity, both by extraValue. Type "5" shows only the account button, whose listener
     * was set in initView. For each case the button is visible only when isShowDetail is exactly
     * "1". Other types leave both buttons as they were, so they stay GONE if no earlier response
     * showed them.
     */
    private void canVisibleBottomButton(MessageModel model) {
        switch (model.messageType) {
            case "2"://订单
                btnCheckOrder.setText("查看订单详情");
                btnCheckOrder.setVisibility("1".equals(model.isShowDetail) ? View.VISIBLE : View.GONE);
                btnCheckOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(EODetailActivity.getIntentToMeById(MessageDetailActivity.this, extraValue));
                    }
                });
                break;
            case "3"://订单
                btnCheckOrder.setText("查看订单详情");
                btnCheckOrder.setVisibility("1".equals(model.isShowDetail) ? View.VISIBLE : View.GONE);
                btnCheckOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(RODetailActivity.getIntentToMeById(MessageDetailActivity.this, extraValue));
                    }
                });
                break;
            case "5":
                btnCheckAccount.setText("查看账号详情");
                btnCheckAccount.setVisibility("1".equals(model.isShowDetail) ? View.VISIBLE : View.GONE);
                break;
        }
    }

    /**
     * The parameters shadow the fields of the same names, so the request uses the values held when
     * the gesture fired.
     */
    private void execRequest(final boolean isRefresh, final String messageType, final String extraValue) {
        new AsyncTaskHttp(this) {
            int tempPageIndex = 1;

            @Override
            protected void onApiSuccessUI() {
                // pageIndex changes only here, so a request that does not reach this callback
                // leaves the next load-more asking for the same page again.
                pageIndex = tempPageIndex;
                if (isRefresh) {
                    adapter.updateAll(serverModels);
                } else {
                    adapter.addAll(serverModels);
                }
                // The footer appears once the list holds at least one full page, e.g. 10 rows. The
                // more-data flag is set when the latest response returned a full page.
                setPullView(adapter.getCount() >= PAGE_NUM, serverModels != null && serverModels.size() >= PAGE_NUM, adapter.getCount() > 0);
                // Uses the first row of the latest response, so a load-more response can also
                // change the buttons. With an empty or null response the buttons keep their state.
                // For example, a refresh that returns 3 rows hides the footer and the no-data
                // text; a refresh that returns 0 rows shows the no-data text.
                if (serverModels != null && serverModels.size() > 0) {
                    canVisibleBottomButton(serverModels.get(0));
                }
            }

            private ArrayList<MessageModel> serverModels;

            @Override
            protected void onParseJsonInBackground(String jsonString) {
                serverModels = NullSerializingJsonUtils.fromJsonArray(jsonString, MessageModel[].class);
            }

            @Override
            protected HttpResponse onRequestInBackground() {
                // A refresh always asks for page 1. A load-more after pageIndex 3 asks for page 4
                // with a size of 10.
                tempPageIndex = isRefresh ? 1 : pageIndex + 1;
                return ApiRequests.getMessageDetailList(messageType, extraValue, tempPageIndex, PAGE_NUM);
            }

            @Override
            protected void onPostExecute(Void result) {
                // Stops both pull indicators, whichever gesture started the request, before the
                // superclass handling runs.
                pullListView.pullUpToLoadMoreCompleted();
                pullListView.pullDownToRefreshCompleted();
                super.onPostExecute(result);
            }
        }.execute();
    }
}
