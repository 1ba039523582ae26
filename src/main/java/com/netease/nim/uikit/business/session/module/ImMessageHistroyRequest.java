/*
 * Bundles the parameters of one message-history query: a context, an ID, a message ID, an order ID
 * and a direction string, plus the loader from the message list panel. The constructor only
 * assigns all six fields, with no checks or defaults, so any of them may be null.
 */
package com.netease.nim.uikit.business.session.module;

import android.content.Context;

import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx;

public class ImMessageHistroyRequest {
    // context
    public Context context;
    // ID
    public String id;
    // Message ID
    public String messageId;
    // Order ID
    public String orderId;
    // Query direction
    public String queryDirection;
    /**
     * Loader from the message list panel, passed along with the query values.
     */
    public MessageListPanelEx.MessageLoader messageLoader;

    public ImMessageHistroyRequest(Context context, String id, String messageId, String orderId, String queryDirection, MessageListPanelEx.MessageLoader messageLoader) {
        this.context = context;
        this.id = id;
        this.messageId = messageId;
        this.orderId = orderId;
        this.queryDirection = queryDirection;
        this.messageLoader = messageLoader;
    }
}
