// Part of the NetEase IM SDK stand-in: the SDK's own IMMessage (made by MessageBuilder, or read from the IM store
// of the server stand-in).
package com.netease.nimlib.standin;

import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MemberPushOption;
import com.netease.nimlib.sdk.msg.model.NIMAntiSpamOption;

import java.util.Map;
import java.util.UUID;

/**
 * Every field is held in plain memory. outgoing() makes a new message with a random uuid without
 * dashes and the client's current account, and of() rebuilds a stored message. update() copies the
 * store's id, time and nick, and marks the message success once a send goes through.
 */
public class ImMessage implements IMMessage {
    private String uuid;
    private String serverId;
    private String sessionId;
    private SessionTypeEnum sessionType;
    private String fromAccount;
    private String fromNick;
    private MsgTypeEnum msgType;
    private String content;
    private long time;
    private MsgStatusEnum status;
    private AttachStatusEnum attachStatus = AttachStatusEnum.def;
    private MsgAttachment attachment;
    private MsgDirectionEnum direct;
    private Map<String, Object> remoteExtension;
    private Map<String, Object> localExtension;
    private Map<String, Object> pushPayload;
    private String pushContent;
    private CustomMessageConfig config;
    private MemberPushOption memberPushOption;
    private NIMAntiSpamOption antiSpamOption;

    /** A new message from the logged-in account. */
    public static ImMessage outgoing(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType) {
        ImMessage m = new ImMessage();
        m.uuid = UUID.randomUUID().toString().replace("-", "");
        m.sessionId = sessionId;
        m.sessionType = sessionType;
        m.msgType = msgType;
        m.fromAccount = ImClient.get().account;
        m.direct = MsgDirectionEnum.Out;
        m.status = MsgStatusEnum.sending;
        m.time = System.currentTimeMillis();
        return m;
    }

    /** A message as the store keeps it: {id, time, tid, from, fromNick, text, msgidClient}, a team's text. */
    static ImMessage of(JsonObject json) {
        ImMessage m = new ImMessage();
        m.update(json);
        m.uuid = json.get("msgidClient").getAsString();
        m.sessionId = json.get("tid").getAsString();
        m.sessionType = SessionTypeEnum.Team;
        m.fromAccount = json.get("from").getAsString();
        m.direct = m.fromAccount.equals(ImClient.get().account) ? MsgDirectionEnum.Out : MsgDirectionEnum.In;
        // Every stored message comes back as team text with no attachment, so a sent file reads
        // back as its "[文件]" line.
        m.msgType = MsgTypeEnum.text;
        m.content = json.get("text").getAsString();
        return m;
    }

    /** Takes what the store gave a sent message: its id, time and the sender's nick. */
    void update(JsonObject json) {
        serverId = json.get("id").getAsString();
        time = json.get("time").getAsLong();
        fromNick = json.get("fromNick").getAsString();
        status = MsgStatusEnum.success;
    }

    /** The server's id of the stored record. */
    public String getServerId() {
        return serverId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    @Override
    public String getFromNick() {
        return fromNick;
    }

    @Override
    public void setFromAccount(String account) {
        fromAccount = account;
    }

    @Override
    public int getFromClientType() {
        // Always 1, whichever client sent the message, where the SDK reports the sender's client
        // type.
        return 1;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public boolean isTheSame(IMMessage message) {
        return message != null && uuid.equals(message.getUuid());
    }

    @Override
    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    @Override
    public void setRemoteExtension(Map<String, Object> map) {
        remoteExtension = map;
    }

    @Override
    public Map<String, Object> getLocalExtension() {
        return localExtension;
    }

    @Override
    public void setLocalExtension(Map<String, Object> map) {
        localExtension = map;
    }

    /** The stand-in keeps no read receipts. */
    @Override
    public boolean isRemoteRead() {
        return false;
    }

    @Override
    public boolean needMsgAck() {
        return false;
    }

    @Override
    public boolean hasSendAck() {
        return false;
    }

    /**
     * Does nothing here, where the SDK marks the message as needing team read receipts.
     */
    @Override
    public void setMsgAck() {
    }

    @Override
    public int getTeamMsgAckCount() {
        return 0;
    }

    @Override
    public int getTeamMsgUnAckCount() {
        return 0;
    }

    @Override
    public MsgStatusEnum getStatus() {
        return status;
    }

    @Override
    public void setStatus(MsgStatusEnum status) {
        this.status = status;
    }

    @Override
    public AttachStatusEnum getAttachStatus() {
        return attachStatus;
    }

    @Override
    public void setAttachStatus(AttachStatusEnum status) {
        attachStatus = status;
    }

    @Override
    public MsgAttachment getAttachment() {
        return attachment;
    }

    @Override
    public void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
    }

    @Override
    public MemberPushOption getMemberPushOption() {
        return memberPushOption;
    }

    @Override
    public void setMemberPushOption(MemberPushOption option) {
        memberPushOption = option;
    }

    @Override
    public boolean isInBlackList() {
        return false;
    }

    /**
     * Ignored here.
     */
    @Override
    public void setClientAntiSpam(boolean on) {
    }

    @Override
    public NIMAntiSpamOption getNIMAntiSpamOption() {
        return antiSpamOption;
    }

    @Override
    public void setNIMAntiSpamOption(NIMAntiSpamOption option) {
        antiSpamOption = option;
    }

    /**
     * Ignored here.
     */
    @Override
    public void setForceUploadFile(boolean force) {
    }

    @Override
    public CustomMessageConfig getConfig() {
        return config;
    }

    @Override
    public void setConfig(CustomMessageConfig config) {
        this.config = config;
    }

    @Override
    public String getPushContent() {
        return pushContent;
    }

    @Override
    public void setPushContent(String content) {
        pushContent = content;
    }

    @Override
    public Map<String, Object> getPushPayload() {
        return pushPayload;
    }

    @Override
    public void setPushPayload(Map<String, Object> payload) {
        pushPayload = payload;
    }

    @Override
    public MsgDirectionEnum getDirect() {
        return direct;
    }

    @Override
    public void setDirect(MsgDirectionEnum direct) {
        this.direct = direct;
    }
}
