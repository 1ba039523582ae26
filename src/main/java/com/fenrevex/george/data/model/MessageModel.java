/*
 * Holds one message, and recognizes execution-chat messages by an exact title match.
 */
package com.fenrevex.george.data.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class MessageModel implements Serializable {


    /**
     * 执行沟通区新消息TAG
     */
    @Expose
    private final String TAG_EXECUTE_CHAT_MSG = "执行沟通区新消息";

    public String messageId = "";
    public String messageType = "";
    public String message = "";
    public String title = "";
    public String createTime = "";
    public String extraValue = "";
    public String didRead = "";
    public String isShowDetail = "";


    /**
     * Uses equals on the constant, so a null title returns false. Any difference in the text,
     * including extra spaces, also returns false.
     */
    public boolean isExeChatMessage() {
        if (!TAG_EXECUTE_CHAT_MSG.equals(title)) {
            return false;
        } else {
            return true;
        }
    }


}
