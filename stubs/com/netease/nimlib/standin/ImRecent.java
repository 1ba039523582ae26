// Part of the NetEase IM SDK stand-in: the SDK's RecentContact, a team and its last message as the IM store of the
// server stand-in lists them ({tid, name, last: message, unread}).
package com.netease.nimlib.standin;

import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

class ImRecent implements RecentContact {
    private final String contactId;
    private final SessionTypeEnum sessionType;
    private final ImMessage last;

    ImRecent(JsonObject json) {
        contactId = json.get("tid").getAsString();
        sessionType = SessionTypeEnum.Team;
        last = ImMessage.of(json.getAsJsonObject("last"));
    }

    @Override
    public String getContactId() {
        return contactId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public long getTime() {
        return last.getTime();
    }

    @Override
    public String getFromAccount() {
        return last.getFromAccount();
    }

    @Override
    public String getFromNick() {
        return last.getFromNick();
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return last.getMsgType();
    }

    @Override
    public String getContent() {
        return last.getContent();
    }

    @Override
    public MsgAttachment getAttachment() {
        return last.getAttachment();
    }
}
