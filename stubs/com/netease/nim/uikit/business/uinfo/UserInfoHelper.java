// Stand-in for the NetEase IM UIKit's com.netease.nim.uikit.business.uinfo.UserInfoHelper.
package com.netease.nim.uikit.business.uinfo;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

public class UserInfoHelper {
    /** A session's title: the team's name (its id while the team is not known), else the account. */
    public static String getUserTitleName(String id, SessionTypeEnum sessionType) {
        if (sessionType == SessionTypeEnum.Team) {
            Team team = NimUIKit.getTeamProvider().getTeamById(id);
            return team == null ? id : team.getName();
        }
        return id;
    }
}
