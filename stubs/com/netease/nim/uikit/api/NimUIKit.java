// Stand-in for the NetEase IM UIKit's com.netease.nim.uikit.api.NimUIKit: login, the account in use, teams, and
// opening a team chat.
package com.netease.nim.uikit.api;

import android.content.Context;

import com.netease.nim.uikit.business.session.activity.TeamMessageActivity;
import com.netease.nim.uikit.impl.provider.DefaultTeamProvider;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.standin.ImClient;

public class NimUIKit {
    private static final DefaultTeamProvider TEAM_PROVIDER = new DefaultTeamProvider();

    /** Logs in to IM; on success the account's teams are known to getTeamProvider. */
    public static void login(LoginInfo info, RequestCallback<LoginInfo> callback) {
        NIMClient.getService(AuthService.class).login(info).setCallback(callback);
    }

    /** The IM account in use, or null. */
    public static String getAccount() {
        return ImClient.get().getAccount();
    }

    public static DefaultTeamProvider getTeamProvider() {
        return TEAM_PROVIDER;
    }

    public static void startTeamSession(Context context, String tid) {
        TeamMessageActivity.start(context, tid, null, null, null);
    }
}
