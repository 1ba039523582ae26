/*
 * Adapter behind the pending-invoice list: initView creates an InvoiceItemView for a new row,
 * initViewHolder wraps it in a plain BaseViewHolder, and showItemView fills the row from its
 * InvoiceModel.
 */
package com.fenrevex.george.presenter.income;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenrevex.george.data.model.InvoiceModel;

import wang.yuchao.android.library.view.pullview.adapter.BaseListViewAdapter;
import wang.yuchao.android.library.view.pullview.adapter.BaseViewHolder;

public class InvoiceListAdapter extends BaseListViewAdapter<InvoiceModel, BaseViewHolder> {
    public InvoiceListAdapter(Context context) {
        super(context);
    }

    @Override
    protected View initView(ViewGroup parent, int position, InvoiceModel listItem) {
        return new InvoiceItemView(context);
    }

    @Override
    protected BaseViewHolder initViewHolder(View convertView, int position, InvoiceModel listItem) {
        return new BaseViewHolder(convertView, position, listItem);
    }



    @Override
    protected View showItemView(View convertView, int position, BaseViewHolder holder, InvoiceModel listItem) {
        // The cast holds because initView only ever creates InvoiceItemView. updateView rewrites
        // the amount, the title and the rate line, so a reused row shows nothing from its previous
        // item.
        InvoiceItemView itemView = (InvoiceItemView) convertView;
        itemView.updateView(listItem);
        return itemView;
    }


}
