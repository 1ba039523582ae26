// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.attachment.VideoAttachment (same attach text as a file).
package com.netease.nimlib.sdk.msg.attachment;

public class VideoAttachment extends FileAttachment {
    public VideoAttachment(String attach) {
        super(attach);
    }
}
