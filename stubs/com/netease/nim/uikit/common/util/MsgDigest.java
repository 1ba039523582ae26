// Part of the NetEase IM UIKit stand-in: the one-line text of a message, for chat rows and recent contacts.
package com.netease.nim.uikit.common.util;

import android.text.TextUtils;

import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.team.model.MemberChangeAttachment;
import com.netease.nimlib.sdk.team.model.MuteMemberAttachment;

public class MsgDigest {
    public static String of(MsgTypeEnum type, String content, MsgAttachment attachment) {
        if (type == null) {
            return "";
        }
        switch (type) {
            case text:
            case tip:
                return content == null ? "" : content;
            case image:
                return "[图片]";
            case audio:
                return "[语音]";
            case video:
                return "[视频]";
            case file:
                return attachment instanceof FileAttachment ? "[文件] " + ((FileAttachment) attachment).getDisplayName() : "[文件]";
            case avchat:
                return "[音视频通话]";
            case notification:
                return notice(attachment);
            default:
                return "[自定义消息]";
        }
    }

    private static String notice(MsgAttachment attachment) {
        if (!(attachment instanceof NotificationAttachment)) {
            return "[群通知]";
        }
        String who = attachment instanceof MemberChangeAttachment ? TextUtils.join("、", ((MemberChangeAttachment) attachment).getTargets()) : "";
        switch (((NotificationAttachment) attachment).getType()) {
            case KickMember:
                return who + " 被移出了群聊";
            case UpdateTeam:
                return "群资料已更新";
            case TransferOwner:
                return who + " 成为了群主";
            case AddTeamManager:
                return who + " 成为了管理员";
            case RemoveTeamManager:
                return who + " 不再是管理员";
            case MuteTeamMember:
                return who + (((MuteMemberAttachment) attachment).isMute() ? " 被禁言" : " 被解除禁言");
            default:
                return who + " 加入了群聊";
        }
    }
}
