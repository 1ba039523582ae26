/*
 * Send button handler: takes the typed text, clears the input, adds a new message row to the list,
 * scrolls toward it, and then asks ChatActivity to send it.
 */
package com.fenrevex.george.presenter.chat;

import android.text.TextUtils;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.fenrevex.george.data.model.ChatModel;

@NBSInstrumented
class SendClickListener implements View.OnClickListener {

    private final ChatActivity chatActivity;

    SendClickListener(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public void onClick(View view) {
        /*++++++监控代码++++*/
        NBSActionInstrumentation.onClickEventEnter(view, this);
        String text = chatActivity.et_input.getText().toString();
        // TextUtils.isEmpty only rejects null or zero length, so text made only of spaces is still
        // sent.
        if (!TextUtils.isEmpty(text)) {
            // 清空输入框
            chatActivity.et_input.setText("");
            // A null second argument builds a message with text only.
            ChatModel chatModel = chatActivity.createChatModel(text, null);
            chatActivity.adapter.add(chatModel);
            // The list size is passed after the add, one past the new item's index, so the
            // selection lands at the end of the list.
            chatActivity.listView.setSelection(chatActivity.adapter.getDataSource().size());

            // Sending happens after the row is added, so the message is already in the adapter's
            // data when the send starts.
            chatActivity.sendFileAndContentToServer(chatModel, "");
        }
        NBSActionInstrumentation.onClickEventExit();
        /*------监控代码----*/
    }
}
