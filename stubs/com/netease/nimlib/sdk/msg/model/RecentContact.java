// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.model.RecentContact: a session with its last message.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public interface RecentContact {
    String getContactId();

    SessionTypeEnum getSessionType();

    /** Time of the last message. */
    long getTime();

    String getFromAccount();

    String getFromNick();

    MsgTypeEnum getMsgType();

    /** Text of the last message. */
    String getContent();

    MsgAttachment getAttachment();
}
