/*
 * Serializable chat message with sender, time, avatar, content, read-status text and attachments,
 * plus showProgress and showFailure flags that start false.
 */
package com.fenrevex.george.data.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ChatModel implements Serializable {

    public String id;
    public String senderType;
    public String name;
    public String time;
    public String avatar;
    public String content;
    public String readStatusContents;
    public boolean showProgress = false;
    public boolean showFailure = false;
    public ArrayList<AttachmentModel> attachment;

    @Override
    public String toString() {
        // Prints every field. The attachment list prints through each AttachmentModel's toString,
        // and a null list prints as "null".
        return "ChatModel{" +
                "id='" + id + '\'' +
                ", senderType='" + senderType + '\'' +
                ", name='" + name + '\'' +
                ", time='" + time + '\'' +
                ", avatar='" + avatar + '\'' +
                ", content='" + content + '\'' +
                ", readStatusContents='" + readStatusContents + '\'' +
                ", showProgress=" + showProgress +
                ", showFailure=" + showFailure +
                ", attachment=" + attachment +
                '}';
    }
}
