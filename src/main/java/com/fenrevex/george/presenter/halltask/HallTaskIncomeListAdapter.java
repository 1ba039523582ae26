/*
 * Connects HallTaskIncomeModel items to HallTaskIncomeItemView rows through the
 * BaseListViewAdapter hooks. initView creates a row, initViewHolder wraps it with its position and
 * item, and showItemView binds the item's data into it.
 */
package com.fenrevex.george.presenter.halltask;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenrevex.george.data.model.HallTaskIncomeModel;

import wang.yuchao.android.library.view.pullview.adapter.BaseListViewAdapter;
import wang.yuchao.android.library.view.pullview.adapter.BaseViewHolder;

public class HallTaskIncomeListAdapter extends BaseListViewAdapter<HallTaskIncomeModel, BaseViewHolder> {

    public HallTaskIncomeListAdapter(Context context) {
        super(context);
    }

    @Override
    protected View initView(ViewGroup parent, int position, HallTaskIncomeModel incomeModel) {
        return new HallTaskIncomeItemView(context);
    }

    @Override
    protected BaseViewHolder initViewHolder(View rootView, int position, HallTaskIncomeModel incomeModel) {
        return new BaseViewHolder(rootView, position, incomeModel);
    }

    @Override
    protected View showItemView(View itemView, int position, BaseViewHolder viewHolder, HallTaskIncomeModel incomeModel) {
        HallTaskIncomeItemView itemView1 = (HallTaskIncomeItemView) itemView;
        itemView1.updateView(position, incomeModel);
        return itemView1;
    }
}
