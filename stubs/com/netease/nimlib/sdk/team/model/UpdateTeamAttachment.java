// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.team.model.UpdateTeamAttachment: the team's profile
// changed, data {"tinfo": {...}}.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;

public class UpdateTeamAttachment extends NotificationAttachment {
}

