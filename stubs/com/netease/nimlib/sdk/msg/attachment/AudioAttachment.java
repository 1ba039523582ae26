// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.attachment.AudioAttachment (same attach text as a file).
package com.netease.nimlib.sdk.msg.attachment;

public class AudioAttachment extends FileAttachment {
    public AudioAttachment(String attach) {
        super(attach);
    }
}
