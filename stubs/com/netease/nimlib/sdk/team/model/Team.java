// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.team.model.Team: a team as the IM server stand-in keeps it.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;

import java.io.Serializable;

public class Team implements Serializable {
    private final String id;
    private final String name;
    private final String icon;
    private final TeamTypeEnum type;
    private final boolean myTeam;

    public Team(String id, String name, String icon, TeamTypeEnum type, boolean myTeam) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.type = type;
        this.myTeam = myTeam;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** Avatar URL, may be empty. */
    public String getIcon() {
        return icon;
    }

    public TeamTypeEnum getType() {
        return type;
    }

    /** Whether the logged-in account is a member. */
    public boolean isMyTeam() {
        return myTeam;
    }
}
