// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.constant.NotificationType: team notice kinds by
// the "id" the server writes in a notice's attach.
package com.netease.nimlib.sdk.msg.constant;

public enum NotificationType {
    InviteMember(0),
    KickMember(1),
    UpdateTeam(3),
    PassTeamApply(5),
    TransferOwner(6),
    AddTeamManager(7),
    RemoveTeamManager(8),
    AcceptInvite(9),
    MuteTeamMember(10);

    private final int value;

    NotificationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** Null for an id with no kind here. */
    public static NotificationType typeOfValue(int value) {
        for (NotificationType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
