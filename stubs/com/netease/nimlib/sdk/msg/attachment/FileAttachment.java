// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.attachment.FileAttachment. The attach text is
// {"name","url","ext","size"}.
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

public class FileAttachment implements MsgAttachment {
    private String displayName;
    private String url;
    private String extension;
    private long size;

    public FileAttachment() {
    }

    /** Bad JSON leaves the fields empty. */
    public FileAttachment(String attach) {
        try {
            JSONObject json = new JSONObject(attach);
            displayName = json.optString("name", null);
            url = json.optString("url", null);
            extension = json.optString("ext", null);
            size = json.optLong("size");
        } catch (JSONException | NullPointerException e) {
        }
    }

    /**
     * The send flag is ignored here, unlike the real SDK, whose attachment also writes local
     * fields such as the path when send is false.
     */
    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        try {
            json.put("name", displayName);
            json.put("url", url);
            json.put("ext", extension);
            json.put("size", size);
        } catch (JSONException e) {
        }
        return json.toString();
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getUrl() {
        return url;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
