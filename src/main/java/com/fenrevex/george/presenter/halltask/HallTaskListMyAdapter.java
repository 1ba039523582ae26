/*
 * Connects HallTaskOrderModel items to HallTaskItemViewMy rows through the BaseListViewAdapter
 * hooks. initView creates a row, initViewHolder wraps it with position and order, and showItemView
 * binds the order.
 */
package com.fenrevex.george.presenter.halltask;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenrevex.george.data.model.HallTaskOrderModel;

import wang.yuchao.android.library.view.pullview.adapter.BaseListViewAdapter;
import wang.yuchao.android.library.view.pullview.adapter.BaseViewHolder;

public class HallTaskListMyAdapter extends BaseListViewAdapter<HallTaskOrderModel, BaseViewHolder> {

    public HallTaskListMyAdapter(Context context) {
        super(context);
    }

    @Override
    protected View initView(ViewGroup parent, int position, HallTaskOrderModel hallTaskOrderModel) {
        return new HallTaskItemViewMy(context);
    }

    @Override
    protected BaseViewHolder initViewHolder(View rootView, int position, HallTaskOrderModel hallTaskOrderModel) {
        return new BaseViewHolder(rootView, position, hallTaskOrderModel);
    }

    @Override
    protected View showItemView(View itemView, int position, BaseViewHolder viewHolder, HallTaskOrderModel hallTaskOrderModel) {
        HallTaskItemViewMy itemView1 = (HallTaskItemViewMy) itemView;
        itemView1.updateView(position, hallTaskOrderModel);
        return itemView1;
    }
}
