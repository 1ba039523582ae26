package com.fenrevex.george.presenter.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrevex.george.R;
import com.fenrevex.george.data.model.MessageModel;
import com.fenrevex.george.util.DateUtils;

/**
 * Row of the message detail list: time above a card with the title and the whole text.
 */
public class MessageDetailItemView extends LinearLayout {
    private TextView tv_title, tv_time, tv_content;

    public MessageDetailItemView(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.item_message_detail, this, true);
        tv_title = view.findViewById(R.id.tv_title);
        tv_time = view.findViewById(R.id.tv_time);
        tv_content = view.findViewById(R.id.tv_content);
    }

    public void updateView(MessageModel model) {
        tv_title.setText(model.title);
        // The server sends Unix seconds; other text is shown as it is.
        tv_time.setText(TextUtils.isDigitsOnly(model.createTime) ? DateUtils.formatTimestamp(model.createTime) : model.createTime);
        tv_content.setText(model.message);
    }
}
