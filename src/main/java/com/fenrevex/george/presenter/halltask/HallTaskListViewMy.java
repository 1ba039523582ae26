/*
 * Shows the user's own hall task orders in a paged, pull-to-refresh list with no filters.
 * getTaskList fetches pages of 10 in the background. It replaces the adapter's rows on refresh or
 * appends them on load-more. It then sets the page counter, footer, more-data flag and
 * MultiStateLayout state from the counts. addHallTaskOrderItemView puts a new order at the top
 * without a request.
 */
package com.fenrevex.george.presenter.halltask;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.isif.msl.MultiStateLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.fenrevex.george.R;
import com.fenrevex.george.data.b.a_2;
import com.fenrevex.george.data.http.AsyncTaskHttp;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.data.model.HallTaskOrderModel;
import com.fenrevex.george.presenter.BaseActivity;
import com.fenrevex.george.presenter.BaseListView;
import com.fenrevex.george.util.NullSerializingJsonUtils;

import java.util.ArrayList;

import wang.yuchao.android.library.view.pullview.OnPullListener;
import wang.yuchao.android.library.view.pullview.PullListView;

@SuppressWarnings({"ResourceType", "unchecked"})
public class HallTaskListViewMy extends BaseListView implements OnPullListener {
  public int pageIndex = 1;
  private MultiStateLayout msl;
  private HallTaskListMyAdapter adapterMyHallTask;
  private PullListView pullListView;
  private ListView listViewHallTask;

  // Builds no layout; only the Bundle constructor inflates the views the other methods use.
  public HallTaskListViewMy(Context context) {
    super(context);
  }

  public HallTaskListViewMy(Context context, Bundle bundle) {
    super(context);
    initView(context, bundle);
  }

  // The return type is RelativeLayout, so callers see only that type unless they cast.
  public static RelativeLayout newInstance(Context context) {
    Bundle bundle = new Bundle();
    return new HallTaskListViewMy(context, bundle);
  }


  private void initView(Context context, Bundle bundle) {
    View view = LayoutInflater.from(context).inflate(R.layout.list_view_hall_task_my, this, true);
    msl = (MultiStateLayout) view.findViewById(R.id.msl);
    pullListView = (PullListView) view.findViewById(R.id.pull_list_view);
    listViewHallTask = pullListView.getCenterView();
    initListView(listViewHallTask);
    adapterMyHallTask = new HallTaskListMyAdapter(getContext());
    listViewHallTask.setAdapter(adapterMyHallTask);
    pullListView.setOnPullListener(this);
    setPullView(false, false, true);
    // Triggers the first load through the pull-down path right after setup.
    pullListView.setAutoPullDownToRefresh(0);
    msl.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int state = msl.getViewState();
        // retry from the error, empty or network error state
        if (state == 1 || state == 2 || state == 4) {
          msl.setViewState(3);
          HallTaskListViewMy.this.getTaskList(true);
        }
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  // The footer follows hasHeader and the load-more flag follows hasData, while the state becomes 0
  // with rows or 2 when the list is empty.
  private void setPullView(boolean hasHeader, boolean hasData, boolean hasItem) {
    pullListView.showFooterView(hasHeader);
    pullListView.setHaveMoreData(hasData);
    msl.setViewState(hasItem ? 0 : 2);
  }

  // A failure keeps existing rows visible; an empty list shows state 4 for a network error or 1
  // otherwise.
  protected void requestError(boolean isNeterror) {
    boolean hasHistory = adapterMyHallTask.getCount() > 0;
    if (hasHistory) {
      msl.setViewState(0);
    } else {
      if (isNeterror) {
        msl.setViewState(4);
      } else {
        msl.setViewState(1);
      }
    }
  }

  @Override
  public void onPullDownToRefresh() {
    getTaskList(true);
  }

  @Override
  public void onPullUpToLoadMore() {
    getTaskList(false);
  }

  // Follows the same page rules as the filtered list: page 1 on refresh, pageIndex plus 1 on
  // load-more, and the new page is committed only on success.
  private void getTaskList(final boolean isRefresh) {
    new AsyncTaskHttp(BaseActivity.class.cast(getContext())) {
      ArrayList<HallTaskOrderModel> serverModels = new ArrayList<>();
      int tempPageIndex = 1;

      @Override
      protected HttpResponse onRequestInBackground() {
        tempPageIndex = isRefresh ? 1 : pageIndex + 1;
        // Sends only the page number and the page size 10.
        return a_2.a(tempPageIndex, 10);
      }

      @Override
      protected void onParseJsonInBackground(String json) {
        serverModels.addAll(NullSerializingJsonUtils.fromJsonArray(json, HallTaskOrderModel[].class));
      }

      @Override
      protected void onApiSuccessUI() {
        pageIndex = tempPageIndex;
        if (isRefresh) {
          adapterMyHallTask.updateAll(serverModels);
        } else {
          adapterMyHallTask.addAll(serverModels);
        }
        // The footer appears from 8 rows up. A page with fewer than 10 results turns load-more
        // off.
        boolean hasHeader = adapterMyHallTask.getCount() >= 8;
        boolean hasData = serverModels.size() == 10;
        boolean hasItem = adapterMyHallTask.getCount() > 0;
        setPullView(hasHeader, hasData, hasItem);
        if (isRefresh) {
          listViewHallTask.setSelection(0);
        }
      }

      @Override
      protected void onPostExecute(Void v) {
        pullListView.pullUpToLoadMoreCompleted();
        pullListView.pullDownToRefreshCompleted();
        super.onPostExecute(v);
      }

      @Override
      protected void onApiFailedUI(int apiRspCode, String apiRspMsg) {
        requestError(false);
        super.onApiFailedUI(apiRspCode, apiRspMsg);
      }

      @Override
      protected void onApiParseJsonErrorUI() {
        requestError(false);
        super.onApiParseJsonErrorUI();
      }

      @Override
      protected void onHttpRequestError(int errCode, String errMsg) {
        // Error code -1 selects the network error state when nothing is shown.
        requestError(errCode == -1);
        super.onHttpRequestError(errCode, errMsg);
      }
    }.execute();
  }

  // Builds a new list with the model first and the existing rows after it, then hands it to
  // updateAll. There is no duplicate check, so an order that is already listed appears twice.
  public void addHallTaskOrderItemView(HallTaskOrderModel model) {
    ArrayList<HallTaskOrderModel> arr = new ArrayList<>();
    arr.add(model);
    arr.addAll(adapterMyHallTask.getDataSource());
    adapterMyHallTask.updateAll(arr);
  }
}
