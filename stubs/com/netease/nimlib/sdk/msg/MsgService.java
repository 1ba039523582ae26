// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.MsgService.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public interface MsgService {
    /** Reads the attach text of custom messages. */
    void registerCustomAttachmentParser(MsgAttachmentParser parser);

    /** Uploads a picked file first; the message then holds its server id, time and status. */
    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    /** The logged-in account's sessions, newest first, each with its last message. */
    InvocationFuture<List<RecentContact>> queryRecentContacts();

    /** Up to limit messages of the anchor's session older than the anchor, oldest first. */
    InvocationFuture<List<IMMessage>> pullMessageHistory(IMMessage anchor, int limit, boolean persist);
}
