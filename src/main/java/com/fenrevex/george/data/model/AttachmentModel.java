/*
 * Serializable attachment description whose fields all start as "" instead of null.
 */
package com.fenrevex.george.data.model;

import java.io.Serializable;

public class AttachmentModel implements Serializable {

    public String id = "";
    public String name = "";
    public String size = "";
    public String url = "";
    public String type = "";
    public String thumb = "";
    public String extension = "";

    /**
     * Sets only url; every other field keeps its "" initializer. Passing null leaves url null.
     */
    public static AttachmentModel createAttachmentFromUrl(String url) {
        AttachmentModel result = new AttachmentModel();
        result.url = url;
        return result;
    }

    @Override
    public String toString() {
        // extension is the one field left out of this text.
        return "AttachmentModel{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", size='" + size + '\'' +
                ", url='" + url + '\'' +
                ", type='" + type + '\'' +
                ", thumb='" + thumb + '\'' +
                '}';
    }


}
