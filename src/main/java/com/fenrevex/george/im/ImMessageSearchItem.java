/*
 * Row view for one chat search hit. The constructor inflates item_im_message_search into the view
 * itself and keeps its three text views. updateView fills them from one ImMessageServerModel and
 * sets what a tap does. A later updateView call replaces both the texts and the click listener.
 */
package com.fenrevex.george.im;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrevex.george.R;
import com.netease.nim.uikit.business.session.module.ImMessageServerModel;
import com.netease.nim.uikit.common.util.sys.TimeUtil;

/**
 * One hit of the order chat search: sender, time and text. A tap opens the chat history
 * (DisplayMessageActivity) at this message.
 */
public class ImMessageSearchItem extends LinearLayout {
    private final TextView tv_im_search_name;
    private final TextView tv_im_search_time;
    private final TextView tv_im_search_content;

    public ImMessageSearchItem(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_im_message_search, this, true);
        tv_im_search_name = findViewById(R.id.tv_im_search_name);
        tv_im_search_time = findViewById(R.id.tv_im_search_time);
        tv_im_search_content = findViewById(R.id.tv_im_search_content);
    }

    public void updateView(final ImMessageServerModel model, final boolean isDismiss, final String orderId, final String tid, final String histroyName) {
        // Shows the sender's nickname, or the account when the nickname is null or empty.
        tv_im_search_name.setText(TextUtils.isEmpty(model.getFromNick()) ? model.getFromAccount() : model.getFromNick());
        tv_im_search_time.setText(TimeUtil.getTimeShowString(model.getTime(), false));
        tv_im_search_content.setText(model.getContent());
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures this call's arguments, so a tap opens the history for this
                // row's message. The arguments are passed on unchanged, with true added as the
                // sixth argument.
                DisplayMessageActivity.startNoFlags(getContext(), model, isDismiss, orderId, tid, true, histroyName);
            }
        });
    }
}
