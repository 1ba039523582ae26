// Stand-in for the NetEase IM SDK's entry point com.netease.nimlib.sdk.NIMClient. The IM itself lives in the
// app-server stand-in; com.netease.nimlib.standin.ImClient talks to it.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.standin.ImClient;

public class NIMClient {
    /**
     * Call once in Application.onCreate. A non-null info (the account and token kept from the last
     * login) logs in again in the background; a refusal shows as StatusCode.PWD_ERROR.
     */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        ImClient.get().init(context, info, options);
    }

    /** AuthService, AuthServiceObserver, MsgService or TeamService. */
    public static <T> T getService(Class<T> clazz) {
        return clazz.cast(ImClient.get());
    }

    public static void toggleNotification(boolean on) {
        ImClient.get().notificationOn = on;
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        ImClient.get().notificationConfig = config;
    }
}
