package com.fenrevex.george.im;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

import e.a.a.a_2;
import e.a.a.e_2;

/**
 * Reads attachment JSON of the form {"type": n, "data": {...}}; packData writes the same shape.
 */
public class CustomAttachParser implements MsgAttachmentParser {

    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    @Override
    public MsgAttachment parse(String json) {
        CustomAttachment attachment = null;
        try {
            e_2 object = a_2.b(json);
            int type = object.e(KEY_TYPE).intValue();
            e_2 data = object.g(KEY_DATA);
            // Every type, known or not, currently becomes a DefaultCustomAttachment.
            switch (type) {
                default:
                    attachment = new DefaultCustomAttachment();
                    break;
            }
            attachment.fromJson(data);
        } catch (Exception e) {

        }
        // Null when any step of the parse throws.
        return attachment;
    }

    public static String packData(int type, e_2 data) {
        e_2 object = new e_2();
        object.put(KEY_TYPE, Integer.valueOf(type));

        // A null data is left out, so the JSON then holds only "type".
        if (data != null) {
            object.put(KEY_DATA, data);
        }

        return object.toJSONString();
    }
}
