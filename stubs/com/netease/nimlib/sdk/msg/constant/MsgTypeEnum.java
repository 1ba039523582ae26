// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.constant.MsgTypeEnum.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text,
    image,
    audio,
    video,
    file,
    avchat,
    notification,
    tip,
    custom
}
