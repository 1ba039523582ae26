/*
 * Shows a paged, pull-to-refresh list of hall tasks narrowed by three dropdown filters for type,
 * platform and content. Tapping a filter bar opens a popup built from FilterModel data. Picking an
 * entry stores its id in one of three fields and starts a pull-down refresh. getTaskList then
 * sends those ids with the page number in a background request. Results replace the adapter's rows
 * on refresh or are appended on load-more, and the page counter, footer, more-data flag and
 * MultiStateLayout state are then set from the counts; failures keep any shown rows visible.
 */
package com.fenrevex.george.presenter.halltask;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.isif.msl.MultiStateLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.fenrevex.george.R;
import com.fenrevex.george.data.b.a_2;
import com.fenrevex.george.data.http.AsyncTaskHttp;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.data.model.FilterModel;
import com.fenrevex.george.data.model.HallTaskModel;
import com.fenrevex.george.data.model.HallTaskOrderModel;
import com.fenrevex.george.data.model.SpinnerItemModel;
import com.fenrevex.george.presenter.BaseActivity;
import com.fenrevex.george.presenter.BaseListView;
import com.fenrevex.george.util.NullSerializingJsonUtils;

import java.util.ArrayList;

import wang.yuchao.android.library.view.pullview.OnPullListener;
import wang.yuchao.android.library.view.pullview.PullListView;

@NBSInstrumented
@SuppressWarnings({"ResourceType", "unchecked"})
public class HallTaskListView extends BaseListView implements View.OnClickListener, OnPullListener {
  // Last page loaded successfully; load-more asks for the next one, and a refresh resets it to 1.
  public int pageIndex = 1;
  private MultiStateLayout msl;
  private HallTaskListAdapter adapterHallTask;
  private PullListView pullListView;
  private ListView listViewHallTask;
  private View view_pop;
  private TextView tv_task_type, tv_task_platform, tv_task_content;
  private ImageView iv_spinner_type, iv_spinner_platform, iv_spinner_content;
  private LinearLayout ll_task_type;
  // Popup entries for each filter, filled from FilterModel on the first tap and kept so their
  // checked flags last between openings.
  private ArrayList<SpinnerItemModel> typeList = new ArrayList<>();
  private ArrayList<SpinnerItemModel> platformList = new ArrayList<>();
  private ArrayList<SpinnerItemModel> contentList = new ArrayList<>();
  private FilterModel filterModel;
  // Selected filter ids sent with every request; they stay empty until the user picks an entry.
  private String taskTypeId = "", platformTypeId = "", contentTypeId = "";

  // Builds no layout; only the Bundle constructor inflates the views that the other methods use.
  public HallTaskListView(Context context) {
    super(context);
  }

  public HallTaskListView(Context context, Bundle bundle) {
    super(context);
    initView(context, bundle);
  }

  public static HallTaskListView newInstance(Context context) {
    Bundle bundle = new Bundle();
    return new HallTaskListView(context, bundle);
  }

  private void initView(Context context, Bundle bundle) {
    View view = LayoutInflater.from(context).inflate(R.layout.list_view_hall_task, this, true);
    tv_task_type = (TextView) view.findViewById(R.id.tv_task_type);
    tv_task_platform = (TextView) view.findViewById(R.id.tv_task_platform);
    tv_task_content = (TextView) view.findViewById(R.id.tv_task_content);
    iv_spinner_type = (ImageView) view.findViewById(R.id.iv_spinner_type);
    iv_spinner_platform = (ImageView) view.findViewById(R.id.iv_spinner_platform);
    iv_spinner_content = (ImageView) view.findViewById(R.id.iv_spinner_content);
    ll_task_type = (LinearLayout) view.findViewById(R.id.ll_task_type);
    LinearLayout ll_task_platform = (LinearLayout) view.findViewById(R.id.ll_task_platform);
    LinearLayout ll_task_content = (LinearLayout) view.findViewById(R.id.ll_task_content);
    view_pop = view.findViewById(R.id.view_pop);
    ll_task_type.setOnClickListener(this);
    ll_task_platform.setOnClickListener(this);
    ll_task_content.setOnClickListener(this);
    // Filter titles are set from FilterModel before the list starts loading; if it returns null
    // the labels keep their layout text.
    updateFilterText(FilterModel.get());

    msl = (MultiStateLayout) view.findViewById(R.id.msl);
    pullListView = (PullListView) view.findViewById(R.id.pull_list_view);
    listViewHallTask = pullListView.getCenterView();
    initListView(listViewHallTask);
    adapterHallTask = new HallTaskListAdapter(getContext());
    listViewHallTask.setAdapter(adapterHallTask);
    pullListView.setOnPullListener(this);
    // Starts with no footer, no more-data flag and state 0, then triggers the first load through
    // the pull-down path.
    setPullView(false, false, true);
    pullListView.setAutoPullDownToRefresh(0);
    msl.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int state = msl.getViewState();
        // retry from the error, empty or network error state
        if (state == 1 || state == 2 || state == 4) {
          msl.setViewState(3);
          HallTaskListView.this.getTaskList(true);
        }
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  // hasHeader drives the footer and hasData the load-more flag, while hasItem picks state 0 when
  // rows exist or 2 for an empty list.
  private void setPullView(boolean hasHeader, boolean hasData, boolean hasItem) {
    pullListView.showFooterView(hasHeader);
    pullListView.setHaveMoreData(hasData);
    msl.setViewState(hasItem ? 0 : 2);
  }

  // Rows already on screen stay visible after a failed load; only an empty list switches to state
  // 4 when isNeterror is true, or to 1 otherwise.
  protected void requestError(boolean isNeterror) {
    boolean hasHistory = adapterHallTask.getCount() > 0;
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

  // Loads one page of 10 with the current filter ids. The target page is kept in tempPageIndex and
  // copied to pageIndex only on success, so a failed load-more asks for the same page again: with
  // pageIndex 2 it requests 3, and after a failure it requests 3 once more.
  private void getTaskList(final boolean isRefresh) {
    new AsyncTaskHttp(BaseActivity.class.cast(getContext())) {
      ArrayList<HallTaskModel> serverModels = new ArrayList<>();
      int tempPageIndex = 1;

      @Override
      protected HttpResponse onRequestInBackground() {
        tempPageIndex = isRefresh ? 1 : pageIndex + 1;
        // Passes the three filter ids, the page number and the page size 10.
        return a_2.b(taskTypeId, platformTypeId, contentTypeId, tempPageIndex, 10);
      }

      @Override
      protected void onParseJsonInBackground(String json) {
        // Parsing runs off the UI thread into serverModels, which onApiSuccessUI then reads to
        // update the adapter.
        serverModels.addAll(NullSerializingJsonUtils.fromJsonArray(json, HallTaskModel[].class));
      }

      @Override
      protected void onApiSuccessUI() {
        pageIndex = tempPageIndex;
        if (isRefresh) {
          adapterHallTask.updateAll(serverModels);
        } else {
          adapterHallTask.addAll(serverModels);
        }
        // The footer shows once the list holds 3 or more rows. Only a full page of 10 keeps
        // load-more on, so a page of 7 ends it.
        boolean hasHeader = adapterHallTask.getCount() >= 3;
        boolean hasData = serverModels.size() == 10;
        boolean hasItem = adapterHallTask.getCount() > 0;
        setPullView(hasHeader, hasData, hasItem);
        if (isRefresh) {
          // After a refresh the list jumps back to the top, because all of its rows were replaced.
          listViewHallTask.setSelection(0);
        }
      }

      @Override
      protected void onPostExecute(Void v) {
        // Both indicators are stopped because this one task serves either pull direction.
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
        // An HTTP error code of -1 is passed as a network error and selects state 4 when the list
        // is empty.
        requestError(errCode == -1);
        super.onHttpRequestError(errCode, errMsg);
      }
    }.execute();
  }

  // Each filter bar opens its popup with the matching list and filter data; taps do nothing while
  // FilterModel has no model to give.
  public void onClick(View v) {
    NBSActionInstrumentation.onClickEventEnter(v, this);
    // Read from FilterModel on taps until it returns a model. Later taps reuse that object.
    if (filterModel == null)
      filterModel = FilterModel.get();
    if (filterModel == null) {
      // The exit call must pair with the enter call above, even on this early return.
      NBSActionInstrumentation.onClickEventExit();
      return;
    }
    switch (v.getId()) {
      case R.id.ll_task_type:
        click(tv_task_type, iv_spinner_type, typeList, filterModel.filterType);
        break;
      case R.id.ll_task_platform:
        click(tv_task_platform, iv_spinner_platform, platformList, filterModel.filterPlatform);
        break;
      case R.id.ll_task_content:
        click(tv_task_content, iv_spinner_content, contentList, filterModel.filterContent);
        break;
      default:
        break;
    }
    NBSActionInstrumentation.onClickEventExit();
  }

  // Does nothing when the filter has no entries. Otherwise it converts them into arr only while
  // arr is empty, so later taps reuse the same items and keep their checked flags.
  private void click(TextView tv_spinner, ImageView iv_spinner, ArrayList<SpinnerItemModel> arr, FilterModel.HallTaskFilterModel filter) {
    if (filter != null && filter.arrData != null && filter.arrData.size() != 0) {
      if (arr.size() == 0)
        arr.addAll(SpinnerItemModel.convert(filter));
      showSpinnerDialog(tv_spinner, iv_spinner, arr);
    }
  }

  private void showSpinnerDialog(final TextView tv_spinner, final ImageView iv_spinner, final ArrayList<SpinnerItemModel> dataSource) {
    final ListPopupWindow listPopupWindow = new ListPopupWindow(getContext());
    listPopupWindow.setWidth(ListPopupWindow.MATCH_PARENT);
    listPopupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
    // All three popups anchor at the type bar, so each opens at the same place at full width.
    listPopupWindow.setAnchorView(ll_task_type);
    listPopupWindow.setModal(true);
    listPopupWindow.setVerticalOffset(2);
    listPopupWindow.setHorizontalOffset(-32);
    final Resources resources = getContext().getResources();
    listPopupWindow.setBackgroundDrawable(new ColorDrawable(resources.getColor(R.color.app_background)));
    final SpinnerItemAdapter spinnerItemAdapter = new SpinnerItemAdapter(getContext());
    spinnerItemAdapter.updateAll(dataSource);
    listPopupWindow.setAdapter(spinnerItemAdapter);
    listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        // Dismissing first fires the dismiss listener, which resets the arrow, the text colour and
        // view_pop.
        listPopupWindow.dismiss();
        // The tapped label's id decides which of the three filter ids takes the chosen entry's id.
        switch (tv_spinner.getId()) {
          case R.id.tv_task_type:
            taskTypeId = dataSource.get(position).id;
            updateCheckedDataSource(dataSource, position);
            spinnerItemAdapter.updateAll(dataSource);
            break;
          case R.id.tv_task_platform:
            platformTypeId = dataSource.get(position).id;
            updateCheckedDataSource(dataSource, position);
            spinnerItemAdapter.updateAll(dataSource);
            break;
          case R.id.tv_task_content:
            contentTypeId = dataSource.get(position).id;
            updateCheckedDataSource(dataSource, position);
            spinnerItemAdapter.updateAll(dataSource);
            break;
          default:
            break;
        }
        // Re-runs the pull-down path used for the first load, so the list reloads from page 1 with
        // the new filter.
        pullListView.setAutoPullDownToRefresh(0);
        NBSActionInstrumentation.onItemClickExit();
      }
    });
    listPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        iv_spinner.setImageResource(R.mipmap.spinner_default);
        tv_spinner.setTextColor(getResources().getColor(R.color.grey_dark));
        view_pop.setVisibility(GONE);
      }
    });
    listPopupWindow.show();
    // While the popup is open the bar shows the clicked arrow, blue text and view_pop; onDismiss
    // undoes all three.
    iv_spinner.setImageResource(R.mipmap.spinner_click);
    tv_spinner.setTextColor(getResources().getColor(R.color.text_blue));
    view_pop.setVisibility(VISIBLE);
  }

  // Leaves exactly one entry checked: for position 2 in a list of 4, only index 2 ends true. Null
  // or empty lists are left as they are.
  private void updateCheckedDataSource(ArrayList<SpinnerItemModel> dataSource, int position) {
    if (dataSource != null && dataSource.size() > 0) {
      for (int i = 0; i < dataSource.size(); i++) {
        dataSource.get(i).checked = (i == position);
      }
    }
  }

  // Attaches the order model to its task and puts that task in place of the first row with the
  // same id. If no row matches, the list is unchanged. The row object is replaced, not merged.
  public void updateHallTaskItemView(HallTaskOrderModel model) {
    HallTaskModel taskModel = model.task;
    taskModel.tempOrderModel = model;
    ArrayList<HallTaskModel> dataSource = adapterHallTask.getDataSource();
    for (int i = 0; i < dataSource.size(); i++) {
      if (TextUtils.equals(dataSource.get(i).id, taskModel.id)) {
        dataSource.set(i, taskModel);
        adapterHallTask.notifyDataSetChanged();
        return;
      }
    }
  }

  // Fills the three labels with the titles of the given model's filters; a null model leaves them
  // unchanged.
  private void updateFilterText(FilterModel filterModel) {
    if (filterModel != null) {
      tv_task_platform.setText(filterModel.filterPlatform.title);
      tv_task_content.setText(filterModel.filterContent.title);
      tv_task_type.setText(filterModel.filterType.title);
    }
  }
}
