// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.team.model.MuteMemberAttachment: members muted or
// unmuted, data {"ids": [accounts], "mute": 0|1}.
package com.netease.nimlib.sdk.team.model;

import org.json.JSONObject;

public class MuteMemberAttachment extends MemberChangeAttachment {
    private boolean mute;

    @Override
    public void parse(JSONObject data) {
        super.parse(data);
        mute = data.optInt("mute") == 1;
    }

    public boolean isMute() {
        return mute;
    }
}
