/*
 * Integer codes for custom attachment kinds, running from 0x01 to 0x06.
 */
package com.fenrevex.george.im;

public interface CustomAttachmentType {

    /**
     * 0x00内置消息
     * 0x01猜拳、0x02阅后即焚、0x03贴图表情、0x04白板会话、0x05红包、0x06 红包被抢
     */
    int Guess = 0x01;
    int SnapChat = 0x02;
    int Sticker = 0x03;
    int RTS = 0x04;
    int RedPacket = 0x05;
    int OpenedRedPacket = 0x06;
}
