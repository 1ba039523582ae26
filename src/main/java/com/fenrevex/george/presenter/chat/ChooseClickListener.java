/*
 * Forwards every click to ChatActivity.choose; the listener holds the activity it was built with.
 */
package com.fenrevex.george.presenter.chat;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ChooseClickListener implements View.OnClickListener {

    private final ChatActivity chatActivity;

    ChooseClickListener(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public void onClick(View view) {
        /*++++++监控代码++++*/
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // The paired instrumentation calls bracket this call, so an exception thrown by choose
        // skips the exit call.
        chatActivity.choose();
        NBSActionInstrumentation.onClickEventExit();
        /*------监控代码----*/
    }
}
