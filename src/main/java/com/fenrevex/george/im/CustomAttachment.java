/*
 * Base class for custom attachments. Subclasses supply packData and parseData, and this class
 * wraps their data together with the stored type through CustomAttachParser.
 */
package com.fenrevex.george.im;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import com.alibaba.fastjson.JSONObject;

public abstract class CustomAttachment implements MsgAttachment {
    protected int type;

    CustomAttachment(int type) {
        this.type = type;
    }

    public void fromJson(JSONObject data) {
        // A missing data object skips parseData, so the subclass fields keep their defaults.
        if (data != null) {
            parseData(data);
        }
    }

    @Override
    public String toJson(boolean send) {
        return CustomAttachParser.packData(type, packData());
    }

    protected abstract JSONObject packData();

    protected abstract void parseData(JSONObject data);

    public int getType() {
        return type;
    }
}
