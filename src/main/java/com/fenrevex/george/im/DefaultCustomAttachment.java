/*
 * Keeps a custom attachment's data verbatim as a JSON string under type 0, and parses it back into
 * an object when the attachment is serialized.
 */
package com.fenrevex.george.im;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class DefaultCustomAttachment extends CustomAttachment {

    private String content;

    public DefaultCustomAttachment() {
        super(0);
    }

    @Override
    protected void parseData(JSONObject data) {
        content = data.toJSONString();
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = null;
        try {
            // If content is not valid JSON, the exception is caught and null is returned, so the
            // envelope then holds only the type.
            data = JSON.parseObject(content);
        } catch (Exception e) {

        }
        return data;
    }

    public String getContent() {
        return content;
    }
}
