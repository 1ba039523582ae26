package com.fenrevex.george.im;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import e.a.a.e_2;

/**
 * Base for custom attachments; subclasses supply the data part and CustomAttachParser writes the
 * type beside it.
 */
public abstract class CustomAttachment implements MsgAttachment {
    protected int type;

    CustomAttachment(int type) {
        this.type = type;
    }

    /**
     * Null data is skipped, so parseData never receives null.
     */
    public void fromJson(e_2 data) {
        if (data != null) {
            parseData(data);
        }
    }

    @Override
    public String toJson(boolean send) {
        return CustomAttachParser.packData(type, packData());
    }

    protected abstract e_2 packData();

    protected abstract void parseData(e_2 data);

    public int getType() {
        return type;
    }
}
