/*
 * A list adapter that creates an ROItemView for every row and binds each order with one Type
 * shared by all rows. setType has to be called before rows are displayed, because the row view
 * switches on that value.
 */
package com.fenrevex.george.presenter.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenrevex.george.data.model.ROModel;
import com.fenrevex.george.data.model.type.Type;

import wang.yuchao.android.library.view.pullview.adapter.BaseListViewAdapter;
import wang.yuchao.android.library.view.pullview.adapter.BaseViewHolder;

/**
 * 订单列表Adapter
 */
public class ROListAdapter extends BaseListViewAdapter<ROModel, BaseViewHolder> {
    /**
     * Display mode passed to every row; ROListView sets it right after construction.
     */
    private Type type;
    public ROListAdapter(Context context) {
        super(context);
    }

    public void setType(Type type) {
        this.type = type;
    }

    /**
     * The int parameter named type is the view type and shadows the field. It is not used, because
     * every row is the same view class.
     */
    @Override
    protected View initView(ViewGroup parent, int type, ROModel roModel) {
        return new ROItemView(context);
    }

    @Override
    protected BaseViewHolder initViewHolder(View convertView, int position, ROModel roModel) {
        return new BaseViewHolder(convertView, position, roModel);
    }

    /**
     * Called for new and recycled views alike, so updateView rebinds every field for the current
     * order.
     */
    @Override
    protected View showItemView(View convertView, int position, BaseViewHolder viewHolder, ROModel roModel) {
        ((ROItemView) convertView).updateView(roModel,type);
        return convertView;
    }
}
