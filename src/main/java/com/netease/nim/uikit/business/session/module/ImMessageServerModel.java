/*
 * Presents a server-side message record through the SDK's IMMessage interface. Almost every getter
 * reads from the nested Message object, so message must be set before any call, or a
 * NullPointerException follows. Type, attachment and direction are worked out again on each call:
 * getMsgType maps the msgType string, getAttachment builds an attachment from the attach string by
 * that type, and getDirect compares the sender with the logged-in account. Every setter is a
 * no-op, and fixed answers are returned for session type, status, attachment status and
 * acknowledgement data.
 */
package com.netease.nim.uikit.business.session.module;

import android.text.TextUtils;

import com.netease.nim.uikit.api.NimUIKit;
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

import java.io.Serializable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ImMessageServerModel implements IMMessage, Serializable {
    /**
     * Raw server record behind this adapter; the message-derived getters use it without a null
     * check.
     */
    public Message message;
    // ID
    public String id;

    @Override
    public String getUuid() {
        // The client-side message ID serves as the UUID, and isTheSame compares on it.
        return message.msgidClient;
    }

    @Override
    public String getSessionId() {
        // The session ID is the receiver field, paired with the fixed Team session type.
        return message.to;
    }

    @Override
    public String getFromAccount() {
        return message.fromAccount;
    }

    @Override
    public String getFromNick() {
        return message.fromNick;
    }

    /**
     * Ignored: the sender stays what the server record holds, and the same holds for every other
     * setter here.
     */
    @Override
    public void setFromAccount(String s) {

    }

    @Override
    public int getFromClientType() {
        // message.fromClientType is not read; a fixed 0 is returned.
        return 0;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        // Each message is reported as a team message, whatever message.convType holds.
        return SessionTypeEnum.Team;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        // Maps the server type string by exact, case-sensitive match; for example "PICTURE" gives
        // image, both NETCALL strings give avchat, and both CUSTOM_TEAM_MSG and NOTIFICATION give
        // notification. A null msgType throws here.
        if (message.msgType.equals("TEXT")) {
            return MsgTypeEnum.text;
        } else if (message.msgType.equals("PICTURE")) {
            return MsgTypeEnum.image;
        } else if (message.msgType.equals("AUDIO")) {
            return MsgTypeEnum.audio;
        } else if (message.msgType.equals("VIDEO")) {
            return MsgTypeEnum.video;
        } else if (message.msgType.equals("FILE")) {
            return MsgTypeEnum.file;
        } else if (message.msgType.equals("NETCALL_AUDIO") || message.msgType.equals("NETCALL_VEDIO")) {
            return MsgTypeEnum.avchat;
        } else if (message.msgType.equals("CUSTOM_TEAM_MSG")) {
            return MsgTypeEnum.notification;
        } else if (message.msgType.equals("TIPS")) {
            return MsgTypeEnum.tip;
        } else if (message.msgType.equals("CUSTOM")) {
            return MsgTypeEnum.custom;
        } else if (message.msgType.equals("NOTIFICATION")) {
            return MsgTypeEnum.notification;
        }
        // Any unlisted string gives null, which also makes getAttachment fall to its final branch
        // and return null.
        return null;
    }

    @Override
    public String getContent() {
        return message.body;
    }

    @Override
    public void setContent(String s) {

    }

    @Override
    public long getTime() {
        return message.msgTimestamp;
    }

    @Override
    public boolean isTheSame(IMMessage imMessage) {
        // Identity rests on the client-side message ID alone; the argument must be non-null, and
        // two records that both have a null ID count as the same.
        return TextUtils.equals(message.msgidClient, imMessage.getUuid());
    }

    @Override
    public Map<String, Object> getRemoteExtension() {
        // No extensions are kept; callers get null, not an empty map.
        return null;
    }

    @Override
    public void setRemoteExtension(Map<String, Object> map) {

    }

    @Override
    public Map<String, Object> getLocalExtension() {
        return null;
    }

    @Override
    public void setLocalExtension(Map<String, Object> map) {

    }

    @Override
    public boolean isRemoteRead() {
        // Read receipts and acknowledgements are not tracked: these flags return false and the
        // team counts return 0.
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
    public void setStatus(MsgStatusEnum msgStatusEnum) {

    }

    @Override
    public AttachStatusEnum getAttachStatus() {
        // Attachments are reported as already transferred, so no download progress is exposed.
        return AttachStatusEnum.transferred;
    }

    @Override
    public void setAttachStatus(AttachStatusEnum attachStatusEnum) {

    }

    @Override
    public MsgAttachment getAttachment() {

        // A new attachment object is built from the attach string on each call, so changes made to
        // a returned attachment are not kept.
        if (getMsgType() == MsgTypeEnum.image) {
            return new ImageAttachment(message.attach);
        } else if (getMsgType() == MsgTypeEnum.audio) {
            return new AudioAttachment(message.attach);
        } else if (getMsgType() == MsgTypeEnum.video) {
            return new VideoAttachment(message.attach);
        } else if (getMsgType() == MsgTypeEnum.file) {
            return new FileAttachment(message.attach);
        } else if (getMsgType() == MsgTypeEnum.notification) {

            // For notifications, attach is JSON whose integer id picks the attachment class and
            // whose data object is parsed into it; for example an id equal to UpdateTeam's value
            // gives an UpdateTeamAttachment parsed from data and typed UpdateTeam.
            NotificationAttachment notificationAttachment = null;
            try {
                JSONObject jsonObject = new JSONObject(message.attach);
                int id = jsonObject.getInt("id");
                // These seven member-related notification ids share MemberChangeAttachment.
                if (id == NotificationType.InviteMember.getValue() || id == NotificationType.KickMember.getValue() || id == NotificationType.PassTeamApply.getValue() || id == NotificationType.TransferOwner.getValue() || id == NotificationType.AddTeamManager.getValue() || id == NotificationType.RemoveTeamManager.getValue() || id == NotificationType.AcceptInvite.getValue()) {
                    notificationAttachment = new MemberChangeAttachment();
                } else if (id == NotificationType.UpdateTeam.getValue()) {
                    notificationAttachment = new UpdateTeamAttachment();
                } else if (id == NotificationType.MuteTeamMember.getValue()) {
                    notificationAttachment = new MuteMemberAttachment();
                }
                // Unsupported notification types have no attachment
                if (notificationAttachment == null) {
                    return null;
                }
                // Parsing comes before the type is set; a missing id or data key, or malformed
                // JSON, raises JSONException and the method returns null.
                notificationAttachment.parse(jsonObject.getJSONObject("data"));
                notificationAttachment.setType(NotificationType.typeOfValue(id));
            } catch (JSONException e) {
                return null;
            }
            return notificationAttachment;
        } else {
            return null;
        }

    }

    @Override
    public void setAttachment(MsgAttachment msgAttachment) {

    }

    @Override
    public MemberPushOption getMemberPushOption() {
        // Push options, anti-spam options, push content, payload and config are not carried; their
        // getters return null.
        return null;
    }

    @Override
    public void setMemberPushOption(MemberPushOption memberPushOption) {

    }

    @Override
    public boolean isInBlackList() {
        // Blacklist state is not known here; false is returned.
        return false;
    }

    @Override
    public void setClientAntiSpam(boolean b) {

    }

    @Override
    public NIMAntiSpamOption getNIMAntiSpamOption() {
        return null;
    }

    @Override
    public void setNIMAntiSpamOption(NIMAntiSpamOption nimAntiSpamOption) {

    }

    @Override
    public void setForceUploadFile(boolean b) {

    }

    @Override
    public CustomMessageConfig getConfig() {
        return null;
    }

    @Override
    public void setConfig(CustomMessageConfig customMessageConfig) {

    }

    @Override
    public String getPushContent() {
        return null;
    }

    @Override
    public void setPushContent(String s) {

    }

    @Override
    public Map<String, Object> getPushPayload() {
        return null;
    }

    @Override
    public void setPushPayload(Map<String, Object> map) {

    }

    @Override
    public MsgDirectionEnum getDirect() {
        // Outgoing when the sender equals the account logged in through NimUIKit, otherwise
        // incoming; a null fromAccount throws.
        if (message.fromAccount.equals(NimUIKit.getAccount())) {
            return MsgDirectionEnum.Out;
        }
        return MsgDirectionEnum.In;
    }

    @Override
    public void setDirect(MsgDirectionEnum msgDirectionEnum) {

    }

    @Override
    public MsgStatusEnum getStatus() {
        // Server records are treated as delivered, so the status is fixed at success.
        return MsgStatusEnum.success;
    }

    /**
     * Mirrors the server record, with every field a string except the long timestamp. It is a
     * non-static inner class, so each instance is tied to an enclosing ImMessageServerModel, and
     * serializing it also brings that outer object along.
     */
    public class Message implements Serializable {
        // Client-side message ID
        public String msgidClient;
        // Server-side message ID
        public String msgidServer;
        // Receiver
        public String to;
        // Sender account
        public String fromAccount;
        // Resend flag
        public String resendFlag;
        // Session (channel) type
        public String convType;
        // Sender client type
        public String fromClientType;
        // Attachment
        public String attach;
        // Sender device ID
        public String fromDeviceId;
        // Sending time
        public long msgTimestamp;
        // event type
        public String eventType;
        // Message type
        public String msgType;
        // Sender nickname
        public String fromNick;
        // Team members
        public String tMembers;
        // Message body
        public String body;
    }
}
