/*
 * A single pager page that shows a paged, pull-to-refresh list of messages, ten per request, from
 * ApiRequests.getMessageList. The "all" flag comes from the Bundle that getInstance builds.
 * Pull-down and pull-up both go through getMessageList, which replaces or appends rows and then
 * updates the footer and the no-data text. Tapping a row opens MessageDetailActivity for that
 * row's messageType and extraValue.
 */
package com.fenrevex.george.presenter.message;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevex.george.R;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.data.http.AsyncTaskHttp;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.data.model.MessageModel;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.presenter.BaseListView;
import com.fenrevex.george.util.ClickFilter;
import com.fenrevex.george.util.NullSerializingJsonUtils;

import java.util.ArrayList;

import wang.yuchao.android.library.view.pullview.OnPullListener;
import wang.yuchao.android.library.view.pullview.PullListView;

public class MessageListView extends BaseListView implements AdapterView.OnItemClickListener, OnPullListener {
    public int pageIndex = 1;
    private PullListView pullListView;
    private ListView listView;
    private MessageListAdapter adapter;
    private TextView tv_no_data;
    private boolean isAllMessage;

    /**
     * Only the Bundle constructor calls initView. With this constructor the view fields stay null
     * and isAllMessage stays false.
     */
    public MessageListView(Context context) {
        super(context);
    }

    public MessageListView(Context context, Bundle param) {
        super(context);

        if (param != null) {
            isAllMessage = param.getBoolean("all");
        }
        initView();
    }

    /**
     * MessageCenterActivity uses this to build its two pages, passing false for page 0 and true
     * for page 1.
     */
    public static MessageListView getInstance(Context context, boolean isAll) {
        Bundle param = new Bundle();
        param.putBoolean("all", isAll);
        return new MessageListView(context, param);
    }

    private void initView() {
        Context context = getContext();
        // Attaching to this view returns this view as the root, so the lookups below search the
        // inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_listview, this, true);
        tv_no_data = view.findViewById(R.id.tv_no_data);
        pullListView = view.findViewById(R.id.lv);
        listView = pullListView.getCenterView();
        initListView(listView);
        adapter = new MessageListAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        pullListView.setOnPullListener(this);
        // This hides the footer and the no-data text until the first response.
        setPullView(false, false, true);
        pullListView.setAutoPullDownToRefresh(0L);
    }

    /**
     * Clicks that ClickFilter reports as double clicks are ignored, so a quick repeat tap does not
     * open the detail twice.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (ClickFilter.isDoubleClick())
            return;

        MessageModel model = adapter.getItem(position);
        // The activity's intent adds FLAG_ACTIVITY_NEW_TASK, so starting it from this view's
        // context also works when that context is not an activity.
        getContext().startActivity(MessageDetailActivity.getIntentToMe(getContext(), model.messageType, model.extraValue));

    }

    @Override
    public void onPullDownToRefresh() {
        getMessageList(true);
    }

    @Override
    public void onPullUpToLoadMore() {
        getMessageList(false);
    }

    private void setPullView(boolean showPullView, boolean hasMoreData, boolean hasMessage) {
        pullListView.showFooterView(showPullView);
        pullListView.setHaveMoreData(hasMoreData);
        tv_no_data.setVisibility(hasMessage ? View.INVISIBLE : View.VISIBLE);
    }

    private void getMessageList(final boolean isRefresh) {
        // Requires that the view was created with a BaseHeaderActivity context, as
        // MessageCenterActivity does. Any other context makes this cast throw.
        final BaseHeaderActivity context = (BaseHeaderActivity) getContext();
        new AsyncTaskHttp(context) {
            int tempPageIndex = 1;

            @Override
            protected void onApiSuccessUI() {
                // pageIndex moves only on success, so the next load-more continues from the last
                // page that loaded.
                pageIndex = tempPageIndex;
                if (isRefresh)
                    adapter.updateAll(serverModels);
                else
                    adapter.addAll(serverModels);
                // a full page of 10 items means more may follow
                boolean showPullView = adapter.getCount() >= 10;
                // Only an exactly full response of 10 rows marks more data. For example, loading
                // 10, 10, then 3 rows gives 23 rows: the footer stays, but no further load is
                // offered.
                boolean hasMoreData = serverModels.size() == 10;
                setPullView(showPullView, hasMoreData, adapter.getCount() > 0);
            }

            private ArrayList<MessageModel> serverModels;

            @Override
            protected void onParseJsonInBackground(String jsonString) {
                serverModels = NullSerializingJsonUtils.fromJsonArray(jsonString, MessageModel[].class);
            }

            @Override
            protected HttpResponse onRequestInBackground() {
                // A refresh restarts at page 1. A load-more asks for the page after the last one
                // that loaded.
                tempPageIndex = isRefresh ? 1 : pageIndex + 1;
                return ApiRequests.getMessageList(isAllMessage, tempPageIndex, 10);
            }

            @Override
            protected void onPostExecute(Void result) {
                // Ends both pull animations whichever gesture started the request, then lets the
                // superclass finish.
                pullListView.pullUpToLoadMoreCompleted();
                pullListView.pullDownToRefreshCompleted();
                super.onPostExecute(result);
            }
        }.execute();
    }
}
