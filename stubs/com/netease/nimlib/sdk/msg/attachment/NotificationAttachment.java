// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.attachment.NotificationAttachment: a team notice,
// attach {"id": kind, "data": {...}}.
package com.netease.nimlib.sdk.msg.attachment;

import com.netease.nimlib.sdk.msg.constant.NotificationType;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NotificationAttachment implements MsgAttachment {
    private NotificationType type;
    private String data;

    /** Reads the notice's data object; subclasses read their own keys too. */
    public void parse(JSONObject data) {
        this.data = data.toString();
    }

    @Override
    public String toJson(boolean send) {
        try {
            JSONObject json = new JSONObject();
            json.put("id", type.getValue());
            json.put("data", new JSONObject(data));
            return json.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public NotificationType getType() {
        return type;
    }

    public void setType(NotificationType type) {
        this.type = type;
    }
}
