/*
 * Adapter that creates a ChatItemView for each row and binds it to its message and the message
 * just before it. updateView uses the previous message to decide whether to show a timestamp.
 */
package com.fenrevex.george.presenter.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenrevex.george.data.model.ChatModel;

import wang.yuchao.android.library.view.pullview.adapter.BaseListViewAdapter;
import wang.yuchao.android.library.view.pullview.adapter.BaseViewHolder;

public class ChatListAdapter extends BaseListViewAdapter<ChatModel, BaseViewHolder> {

    public ChatListAdapter(Context context) {
        super(context);
    }

    @Override
    protected View initView(ViewGroup parent, int position, ChatModel obj) {
        // A fresh ChatItemView with its inflated layout is created each time the base adapter asks
        // for a new view.
        ChatItemView chatItemView = new ChatItemView(context);
        return chatItemView;
    }

    @Override
    protected BaseViewHolder initViewHolder(View view, int position, ChatModel obj) {
        return new BaseViewHolder(view, position, obj);
    }

    @Override
    protected View showItemView(View view, int position, BaseViewHolder baseViewHolder, ChatModel chatModel) {
        // Stays null for position 0, so updateView always shows the time on the first row.
        ChatModel chatModelBefore = null;
        int pos = position;
        if (pos > 0) {
            chatModelBefore = dataSource.get(pos - 1);
        }

        ChatItemView chatItemView = (ChatItemView) view;
        chatItemView.updateView(position, chatModel, chatModelBefore);

        return view;
    }
}
