// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.NIMSDK (shortcuts to the services).
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.team.TeamService;

public class NIMSDK {
    public static TeamService getTeamService() {
        return NIMClient.getService(TeamService.class);
    }
}
