// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.team.model.MemberChangeAttachment: a notice about
// members (invited, removed, made manager...), data {"ids": [accounts]}.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class MemberChangeAttachment extends NotificationAttachment {
    private final ArrayList<String> targets = new ArrayList<>();

    @Override
    public void parse(JSONObject data) {
        super.parse(data);
        JSONArray ids = data.optJSONArray("ids");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            targets.add(ids.optString(i));
        }
    }

    public ArrayList<String> getTargets() {
        return targets;
    }
}
