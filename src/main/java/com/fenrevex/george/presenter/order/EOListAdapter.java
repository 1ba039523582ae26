/*
 * List adapter that shows EOModel rows as EOItemView views, all drawn for one role set with
 * setType. initView creates a new item view, and showItemView casts the recycled view back and
 * calls updateView with the model and the stored role.
 */
package com.fenrevex.george.presenter.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenrevex.george.data.model.EOModel;
import com.fenrevex.george.data.model.type.Type;

import wang.yuchao.android.library.view.pullview.adapter.BaseListViewAdapter;
import wang.yuchao.android.library.view.pullview.adapter.BaseViewHolder;

public class EOListAdapter extends BaseListViewAdapter<EOModel, BaseViewHolder> {

    /**
     * updateView switches on this value, so setType has to be called before rows are drawn.
     */
    private Type type;

    public void setType(Type type) {
        this.type = type;
    }

    public EOListAdapter(Context context) {
        super(context);
    }

    @Override
    protected View initView(ViewGroup parent, int position, EOModel key) {
        // Each new row is an EOItemView; the cast in showItemView depends on this.
        return new EOItemView(context);
    }

    @Override
    protected BaseViewHolder initViewHolder(View converView, int position, EOModel key) {
        return new BaseViewHolder(converView, position, key);
    }

    @Override
    protected View showItemView(View convertView, int position, BaseViewHolder viewHolder, EOModel key) {
        // Row views are reused, and updateView resets every field it controls for the new order.
        EOItemView eoItemView = (EOItemView) convertView;
        eoItemView.updateView(key,type);
        return convertView;
    }
}
