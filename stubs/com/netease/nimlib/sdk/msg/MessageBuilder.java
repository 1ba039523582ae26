// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.MessageBuilder.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.standin.ImMessage;

import java.io.File;

public class MessageBuilder {
    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        ImMessage message = ImMessage.outgoing(sessionId, sessionType, MsgTypeEnum.text);
        message.setContent(text);
        return message;
    }

    public static IMMessage createFileMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName) {
        ImMessage message = ImMessage.outgoing(sessionId, sessionType, MsgTypeEnum.file);
        // No local path is kept on the attachment, unlike the real SDK, whose file message records
        // the file's path for upload.
        FileAttachment attachment = new FileAttachment();
        attachment.setDisplayName(displayName);
        attachment.setSize(file.length());
        int dot = file.getName().lastIndexOf('.');
        attachment.setExtension(dot < 0 ? "" : file.getName().substring(dot + 1));
        message.setAttachment(attachment);
        return message;
    }

    /** A message that only marks a place in a session, e.g. the anchor of a history query. */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        ImMessage message = ImMessage.outgoing(sessionId, sessionType, MsgTypeEnum.text);
        message.setTime(time);
        return message;
    }
}
