/*
 * Binds MessageModel rows to MessageDetailItemView rows for the detail list. initView always
 * creates a MessageDetailItemView. showItemView casts the recycled view back to that type and
 * fills it through updateView.
 */
package com.fenrevex.george.presenter.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenrevex.george.data.model.MessageModel;

import wang.yuchao.android.library.view.pullview.adapter.BaseListViewAdapter;
import wang.yuchao.android.library.view.pullview.adapter.BaseViewHolder;

public class MessageDetailListAdapter extends BaseListViewAdapter<MessageModel, BaseViewHolder> {
    public MessageDetailListAdapter(Context context) {
        super(context);
    }

    @Override
    protected View initView(ViewGroup parent, int type, MessageModel item) {
        return new MessageDetailItemView(context);
    }

    @Override
    protected BaseViewHolder initViewHolder(View convertView, int type, MessageModel item) {
        return new BaseViewHolder(convertView, type, item);
    }

    /**
     * The cast holds only because initView returns a MessageDetailItemView for every type. The
     * view holder is not used.
     */
    @Override
    protected View showItemView(View convertView, int type, BaseViewHolder viewHolder, MessageModel item) {
        ((MessageDetailItemView) convertView).updateView(item);
        return convertView;
    }
}
