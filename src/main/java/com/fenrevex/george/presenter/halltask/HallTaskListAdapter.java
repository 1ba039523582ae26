/*
 * Connects HallTaskModel items to HallTaskItemView rows through the BaseListViewAdapter hooks. A
 * row is created in initView, wrapped in initViewHolder, and refreshed per position in
 * showItemView.
 */
package com.fenrevex.george.presenter.halltask;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenrevex.george.data.model.HallTaskModel;

import wang.yuchao.android.library.view.pullview.adapter.BaseListViewAdapter;
import wang.yuchao.android.library.view.pullview.adapter.BaseViewHolder;

public class HallTaskListAdapter extends BaseListViewAdapter<HallTaskModel, BaseViewHolder> {

    public HallTaskListAdapter(Context context) {
        super(context);
    }

    @Override
    protected View initView(ViewGroup parent, int position, HallTaskModel hallTaskModel) {
        return new HallTaskItemView(context);
    }

    @Override
    protected BaseViewHolder initViewHolder(View rootView, int position, HallTaskModel hallTaskModel) {
        return new BaseViewHolder(rootView, position, hallTaskModel);
    }

    @Override
    protected View showItemView(View itemView, int position, BaseViewHolder viewHolder, HallTaskModel hallTaskModel) {
        HallTaskItemView itemView1 = (HallTaskItemView) itemView;
        itemView1.updateView(position, hallTaskModel);
        return itemView1;
    }
}
