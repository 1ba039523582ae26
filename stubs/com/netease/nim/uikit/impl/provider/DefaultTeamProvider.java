// Stand-in for the NetEase IM UIKit's com.netease.nim.uikit.impl.provider.DefaultTeamProvider: teams from the
// SDK's kept copy, answered at once.
package com.netease.nim.uikit.impl.provider;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.List;

public class DefaultTeamProvider {
    /** Null for a null id, or for a team not known yet, which is then asked for so that a later call has it. */
    public Team getTeamById(String tid) {
        TeamService service = NIMClient.getService(TeamService.class);
        Team team = service.queryTeamBlock(tid);
        if (team == null && tid != null) {
            service.queryTeam(tid);
        }
        return team;
    }

    /** The logged-in account's teams of that type. */
    public List<Team> getAllTeamsByType(TeamTypeEnum type) {
        List<Team> list = new ArrayList<>();
        for (Team team : NIMClient.getService(TeamService.class).queryTeamListBlock()) {
            if (team.getType() == type) {
                list.add(team);
            }
        }
        return list;
    }
}
