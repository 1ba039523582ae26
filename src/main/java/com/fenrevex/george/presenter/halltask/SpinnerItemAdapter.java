/*
 * Adapts SpinnerItemModel entries for the filter popups. Each row is a SpinnerItemView, and
 * binding hands the row its model so the name and check mark follow the item's data.
 */
package com.fenrevex.george.presenter.halltask;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenrevex.george.data.model.SpinnerItemModel;

import wang.yuchao.android.library.view.pullview.adapter.BaseListViewAdapter;
import wang.yuchao.android.library.view.pullview.adapter.BaseViewHolder;

public class SpinnerItemAdapter extends BaseListViewAdapter<SpinnerItemModel, BaseViewHolder> {

  public SpinnerItemAdapter(Context context) {
    super(context);
  }

  @Override
  protected View initView(ViewGroup parent, int viewType, SpinnerItemModel data) {
    return new SpinnerItemView(context);
  }

  @Override
  protected BaseViewHolder initViewHolder(View itemView, int viewType, SpinnerItemModel data) {
    return new BaseViewHolder(itemView, viewType, data);
  }

  @Override
  protected View showItemView(View itemView, int position, BaseViewHolder holder, SpinnerItemModel data) {
    // The cast holds because initView creates only SpinnerItemView rows.
    SpinnerItemView spinnerItemView = (SpinnerItemView) itemView;
    spinnerItemView.updateItemView(data);
    return itemView;
  }

}
