// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.model.IMMessage: the methods that the app's
// ImMessageServerModel implements.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;
import java.util.Map;

public interface IMMessage extends Serializable {
    String getUuid();

    /** The team id for a team message, the other account for a one-to-one one. */
    String getSessionId();

    String getFromAccount();

    String getFromNick();

    void setFromAccount(String account);

    int getFromClientType();

    SessionTypeEnum getSessionType();

    MsgTypeEnum getMsgType();

    String getContent();

    void setContent(String content);

    long getTime();

    boolean isTheSame(IMMessage message);

    Map<String, Object> getRemoteExtension();

    void setRemoteExtension(Map<String, Object> map);

    Map<String, Object> getLocalExtension();

    void setLocalExtension(Map<String, Object> map);

    boolean isRemoteRead();

    boolean needMsgAck();

    boolean hasSendAck();

    void setMsgAck();

    int getTeamMsgAckCount();

    int getTeamMsgUnAckCount();

    MsgStatusEnum getStatus();

    void setStatus(MsgStatusEnum status);

    AttachStatusEnum getAttachStatus();

    void setAttachStatus(AttachStatusEnum status);

    MsgAttachment getAttachment();

    void setAttachment(MsgAttachment attachment);

    MemberPushOption getMemberPushOption();

    void setMemberPushOption(MemberPushOption option);

    boolean isInBlackList();

    void setClientAntiSpam(boolean on);

    NIMAntiSpamOption getNIMAntiSpamOption();

    void setNIMAntiSpamOption(NIMAntiSpamOption option);

    void setForceUploadFile(boolean force);

    CustomMessageConfig getConfig();

    void setConfig(CustomMessageConfig config);

    String getPushContent();

    void setPushContent(String content);

    Map<String, Object> getPushPayload();

    void setPushPayload(Map<String, Object> payload);

    MsgDirectionEnum getDirect();

    void setDirect(MsgDirectionEnum direct);
}
