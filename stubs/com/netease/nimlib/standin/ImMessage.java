// Part of the NetEase IM SDK stand-in: the SDK's own IMMessage. On the wire a message is the record the IM server
// stand-in keeps, {id, message{msgidClient, msgidServer, to, fromAccount, fromNick, convType, msgType, body,
// attach, msgTimestamp}}, the shape the app server's history also returns.
package com.netease.nimlib.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MemberPushOption;
import com.netease.nimlib.sdk.msg.model.NIMAntiSpamOption;
import com.netease.nimlib.sdk.team.model.MemberChangeAttachment;
import com.netease.nimlib.sdk.team.model.MuteMemberAttachment;
import com.netease.nimlib.sdk.team.model.UpdateTeamAttachment;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

public class ImMessage implements IMMessage {
    /** Server names of the message types, in MsgTypeEnum order. */
    private static final String[] TYPES = {"TEXT", "PICTURE", "AUDIO", "VIDEO", "FILE", "NETCALL_AUDIO", "NOTIFICATION", "TIPS", "CUSTOM"};

    private String uuid;
    private String serverId;
    private String recordId;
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

    /** A message from a server record. */
    static ImMessage of(JsonObject record) {
        ImMessage m = new ImMessage();
        m.update(record);
        JsonObject r = record.getAsJsonObject("message");
        m.uuid = text(r, "msgidClient");
        m.fromAccount = text(r, "fromAccount");
        boolean team = "TEAM".equals(text(r, "convType"));
        m.sessionType = team ? SessionTypeEnum.Team : SessionTypeEnum.P2P;
        m.direct = m.fromAccount != null && m.fromAccount.equals(ImClient.get().account) ? MsgDirectionEnum.Out : MsgDirectionEnum.In;
        m.sessionId = team || m.direct == MsgDirectionEnum.Out ? text(r, "to") : m.fromAccount;
        String type = text(r, "msgType");
        m.msgType = "CUSTOM_TEAM_MSG".equals(type) ? MsgTypeEnum.notification : null;
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i].equals(type)) {
                m.msgType = MsgTypeEnum.values()[i];
            }
        }
        m.content = text(r, "body");
        m.attachment = attachmentOf(m.msgType, text(r, "attach"));
        m.attachStatus = m.attachment == null ? AttachStatusEnum.def : AttachStatusEnum.transferred;
        return m;
    }

    /** Takes what the server gave a stored message: its ids, time and sender's nick. */
    void update(JsonObject record) {
        JsonObject r = record.getAsJsonObject("message");
        recordId = text(record, "id");
        serverId = text(r, "msgidServer");
        fromNick = text(r, "fromNick");
        time = r.get("msgTimestamp").getAsLong();
        status = MsgStatusEnum.success;
    }

    /** What the client sends: the server adds ids, sender and time. */
    JsonObject toSend() {
        JsonObject r = new JsonObject();
        r.addProperty("msgidClient", uuid);
        r.addProperty("to", sessionId);
        r.addProperty("convType", sessionType == SessionTypeEnum.Team ? "TEAM" : "PERSON");
        r.addProperty("msgType", TYPES[msgType.ordinal()]);
        r.addProperty("body", content);
        r.addProperty("attach", attachment == null ? null : attachment.toJson(true));
        return r;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static MsgAttachment attachmentOf(MsgTypeEnum type, String attach) {
        if (type == null || attach == null || attach.isEmpty()) {
            return null;
        }
        switch (type) {
            case image:
                return new ImageAttachment(attach);
            case audio:
                return new AudioAttachment(attach);
            case video:
                return new VideoAttachment(attach);
            case file:
                return new FileAttachment(attach);
            case custom:
                return ImClient.get().customParser == null ? null : ImClient.get().customParser.parse(attach);
            case notification:
                try {
                    JSONObject json = new JSONObject(attach);
                    NotificationType kind = NotificationType.typeOfValue(json.getInt("id"));
                    if (kind == null) {
                        return null;
                    }
                    NotificationAttachment notice = kind == NotificationType.UpdateTeam ? new UpdateTeamAttachment()
                            : kind == NotificationType.MuteTeamMember ? new MuteMemberAttachment() : new MemberChangeAttachment();
                    JSONObject data = json.optJSONObject("data");
                    notice.parse(data == null ? new JSONObject() : data);
                    notice.setType(kind);
                    return notice;
                } catch (JSONException e) {
                    return null;
                }
            default:
                return null;
        }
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
