package com.fenrevex.george.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.module.ImMessageServerModel;
import com.fenrevex.george.R;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.data.http.AsyncTaskHttp;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.util.NullSerializingJsonUtils;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.util.commen.ToastUtil;

import java.util.ArrayList;

import wang.yuchao.android.library.view.pullview.OnPullListener;
import wang.yuchao.android.library.view.pullview.PullListView;

public class SearchImMessageActivity extends BaseHeaderActivity implements OnPullListener {

    private String orderId;
    private String tid;
    private String searchContent;

    private boolean isDismiss;
    private String histroyName;

    //    ----------- listView ---------
    private PullListView pullListView;
    private ListView listView;
    private SearchImMessageAdapter adapter;
    /**
     * Zero means nothing is loaded yet; loaded pages are numbered from 1.
     */
    private int currentPage = 0;
    private int requestCount = 50;
    private TextView tv_im_message_nodata;
    private EditText et_im_message_search;

    /**
     * Extra keys must match those read back in onCreate.
     */
    public static Intent getIntentToMe(Context context, String orderId, String tid, boolean isDismiss, String histroyName) {
        Intent intent = new Intent();
        intent.setClass(context, SearchImMessageActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("tid", tid);
        intent.putExtra("isDismiss", isDismiss);
        intent.putExtra("histroyName", histroyName);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_im_message);
        setHeaderView("消息搜索", true, false);
        Intent intent = getIntent();
        if (intent != null) {
            tid = intent.getStringExtra("tid");
            orderId = intent.getStringExtra("orderId");
            isDismiss = intent.getBooleanExtra("isDismiss", false);
            histroyName = intent.getStringExtra("histroyName");
        }

        initView();

    }

    private void initView() {
        tv_im_message_nodata = findViewById(R.id.tv_im_message_nodata);

        et_im_message_search = findViewById(R.id.et_im_message_search);
        pullListView = findViewById(R.id.pl_im_message_search);
        et_im_message_search.setImeOptions(EditorInfo.IME_ACTION_DONE);
        et_im_message_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done or send comes from the IME with a null event; a hardware Enter arrives as a
                // key event, matched on key-down only.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                    searchContent = et_im_message_search.getText().toString().trim();

                    if (!TextUtils.isEmpty(searchContent)) {
                        searchMessage(searchContent, true);
                    } else {
                        ToastUtil.show("请输入搜索内容");
                    }
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });
        listView = pullListView.getCenterView();
        initListView(listView);
        adapter = new SearchImMessageAdapter(this, isDismiss, orderId, tid, histroyName);
        listView.setAdapter(adapter);

        pullListView.setOnPullListener(this);
        // Footer and load-more stay off until a search succeeds.
        setPullView(false, false);

    }

    @Override
    public void onPullDownToRefresh() {
        // Refresh reruns the last submitted query, not unsubmitted text in the box.
        if (!TextUtils.isEmpty(searchContent)) {
            searchMessage(searchContent, true);
        } else {
            ToastUtil.show("请输入搜索内容");
            // No request starts here, so both pull indicators must be ended by hand.
            pullListView.pullUpToLoadMoreCompleted();
            pullListView.pullDownToRefreshCompleted();
        }

    }

    @Override
    public void onPullUpToLoadMore() {
        if (!TextUtils.isEmpty(searchContent)) {
            searchMessage(searchContent, false);
        } else {
            ToastUtil.show("请输入搜索内容");
            pullListView.pullUpToLoadMoreCompleted();
            pullListView.pullDownToRefreshCompleted();
        }
    }

    private void searchMessage(final String content, final boolean isRefresh) {
        new AsyncTaskHttp(this) {
            // Each request fills its own list, so one request's results never mix with another's.
            ArrayList<ImMessageServerModel> serverModels = new ArrayList<>();
            int tempPageIndex = 1;

            @Override
            protected void onApiSuccessUI() {

                // Page advances only on success, so a failed load-more retries the same page.
                currentPage = tempPageIndex;
                if (isRefresh) {
                    adapter.updateAll(serverModels);
                } else {
                    adapter.addAll(serverModels);
                }

                // With requestCount 50, a full page of 50 implies more may exist, while 30 marks
                // the end. The footer shows only once the list holds at least 50 rows.
                boolean showFooterView = adapter.getCount() >= requestCount;
                boolean haveMore = serverModels.size() == requestCount;
                setPullView(showFooterView, haveMore);
                if (isRefresh) {
                    listView.setSelection(0);
                }
                // Only an empty refresh shows the no-data view; an empty load-more keeps the
                // existing rows.
                if (isRefresh && serverModels != null && serverModels.size() == 0) {
                    tv_im_message_nodata.setVisibility(View.VISIBLE);
                } else {
                    tv_im_message_nodata.setVisibility(View.GONE);
                }
            }

            @Override
            protected void onParseJsonInBackground(String json) {
                serverModels.addAll(NullSerializingJsonUtils.fromJsonArray(json, ImMessageServerModel[].class));
            }

            @Override
            protected HttpResponse onRequestInBackground() {
                // A load-more before any success still requests page 1 without a cursor.
                tempPageIndex = isRefresh ? 1 : currentPage + 1;
                // "0" for both values means no cursor, which is used on the first page.
                String serverId = "0";
                String id = "0";
                // Later pages continue after the last loaded message
                if (tempPageIndex > 1) {
                    // The cursor comes from the last row, so this relies on the adapter holding
                    // the previous page.
                    ImMessageServerModel item = adapter.getItem(adapter.getCount() - 1);
                    serverId = item.id;
                    id = item.message.msgidServer;
                }

                return ApiRequests.searchImMessages(serverId, id, orderId, tempPageIndex, requestCount, content);
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Runs after success or failure, so the pull indicators never stay spinning.
                pullListView.pullUpToLoadMoreCompleted();
                pullListView.pullDownToRefreshCompleted();
                super.onPostExecute(aVoid);
            }
        }.execute();
    }

    private void setPullView(boolean isShowFoot, boolean isHasMore) {
        pullListView.showFooterView(isShowFoot);
        pullListView.setHaveMoreData(isHasMore);
    }
}
