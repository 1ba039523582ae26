/*
 * Converts custom message attachments to and from a JSON envelope with type and data keys. parse
 * reads the type, picks an attachment and hands it the data object. packData builds the envelope
 * that CustomAttachment.toJson sends.
 */
package com.fenrevex.george.im;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class CustomAttachParser implements MsgAttachmentParser {

    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    @Override
    public MsgAttachment parse(String json) {
        CustomAttachment attachment = null;
        // Any exception, such as malformed JSON or a missing type key, is caught below, and parse
        // then returns null.
        try {
            JSONObject object = JSON.parseObject(json);
            int type = object.getInteger(KEY_TYPE).intValue();
            JSONObject data = object.getJSONObject(KEY_DATA);
            // Every type maps to DefaultCustomAttachment, since the switch has only a default
            // branch.
            switch (type) {
                default:
                    attachment = new DefaultCustomAttachment();
                    break;
            }
            attachment.fromJson(data);
        } catch (Exception e) {

        }
        return attachment;
    }

    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, Integer.valueOf(type));

        // With null data the envelope carries only the type, for example {"type":0}.
        if (data != null) {
            object.put(KEY_DATA, data);
        }

        return object.toJSONString();
    }
}
