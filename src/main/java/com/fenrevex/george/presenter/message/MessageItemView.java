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
 * Row of the message center: title, time, text, and a dot while the message is unread.
 */
public class MessageItemView extends LinearLayout {
    private TextView tv_title, tv_time, tv_content;
    private View view_dot;

    public MessageItemView(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.item_message, this, true);
        tv_title = view.findViewById(R.id.tv_title);
        tv_time = view.findViewById(R.id.tv_time);
        tv_content = view.findViewById(R.id.tv_content);
        view_dot = view.findViewById(R.id.view_dot);
    }

    public void updateView(MessageModel model) {
        tv_title.setText(model.title);
        // The server sends Unix seconds; other text is shown as it is.
        tv_time.setText(TextUtils.isDigitsOnly(model.createTime) ? DateUtils.formatTimestamp(model.createTime) : model.createTime);
        tv_content.setText(model.message);
        view_dot.setVisibility("1".equals(model.didRead) ? GONE : VISIBLE);
    }
}
