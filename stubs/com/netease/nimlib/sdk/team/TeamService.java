// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.team.TeamService. The Block queries read the copy of
// the account's teams that the SDK keeps (filled at login and by queryTeam).
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.TeamMsgAckInfo;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.List;

public interface TeamService {
    /** Asks the server for the team and keeps it. */
    InvocationFuture<Team> queryTeam(String tid);

    /** The kept team, or null. */
    Team queryTeamBlock(String tid);

    /** The kept teams. */
    List<Team> queryTeamListBlock();

    InvocationFuture<TeamMsgAckInfo> fetchTeamMessageReceiptDetail(IMMessage message);
}
