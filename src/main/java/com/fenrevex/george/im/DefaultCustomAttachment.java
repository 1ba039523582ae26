package com.fenrevex.george.im;

import e.a.a.a_2;
import e.a.a.e_2;

/**
 * Fallback attachment of type 0 that keeps the data object as JSON text and parses it again when
 * packed.
 */
public class DefaultCustomAttachment extends CustomAttachment {

    private String content;

    public DefaultCustomAttachment() {
        super(0);
    }

    @Override
    protected void parseData(e_2 data) {
        content = data.toJSONString();
    }

    @Override
    protected e_2 packData() {
        // If parsing content fails, null is returned and toJson writes only the type.
        e_2 data = null;
        try {
            data = a_2.b(content);
        } catch (Exception e) {

        }
        return data;
    }

    public String getContent() {
        return content;
    }
}
