package com.fenrevex.george.im;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.uikit.business.session.module.ImMessageServerModel;

import wang.yuchao.android.library.view.pullview.adapter.BaseListViewAdapter;
import wang.yuchao.android.library.view.pullview.adapter.BaseViewHolder;

/**
 * All rows share the conversation context passed in, and each item is bound with it.
 */
public class SearchImMessageAdapter extends BaseListViewAdapter<ImMessageServerModel, BaseViewHolder> {
    private String orderId;
    private String tid;
    private boolean isDismiss;
    private String histroyName;
    public SearchImMessageAdapter(Context context, boolean isDismiss, String orderId, String tid, String histroyName) {
        super(context);
        this.isDismiss = isDismiss;
        this.orderId = orderId;
        this.tid = tid;
        this.histroyName = histroyName;
    }

    @Override
    protected View initView(ViewGroup parent, int position, ImMessageServerModel imMessageServerModel) {
        // Only one row type exists, which the cast in showItemView depends on.
        return new ImMessageSearchItem(context);
    }

    @Override
    protected BaseViewHolder initViewHolder(View convertView, int position, ImMessageServerModel imMessageServerModel) {
        return new BaseViewHolder(convertView, position, imMessageServerModel);
    }

    @Override
    protected View showItemView(View convertView, int position, BaseViewHolder baseViewHolder, ImMessageServerModel imMessageServerModel) {
        // The cast holds because initView only ever creates ImMessageSearchItem.
        ImMessageSearchItem item = (ImMessageSearchItem) convertView;
        item.updateView(imMessageServerModel, isDismiss, orderId, tid, histroyName);
        return convertView;
    }
}
