// Stand-in for the Xiaomi push SDK's MiPushClient: registration and aliases are kept here, and each
// command's result goes to the app's PushMessageReceiver as the push service would send it.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SET_ALIAS = "set-alias";

    private static String appId;
    private static String regId;
    private static final List<String> aliases = new ArrayList<>();
    private static int clearedNotifications;

    public static synchronized void registerPush(Context context, String appID, String appKey) {
        appId = appID;
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
        }
        Logger.log("register " + appID);
        PushMessageHelper.deliver(context, PushMessageHelper.MESSAGE_COMMAND,
                new MiPushCommandMessage(COMMAND_REGISTER, Collections.singletonList(regId), 0, null));
    }

    public static synchronized void setAlias(Context context, String alias, String category) {
        if (!aliases.contains(alias)) {
            aliases.add(alias);
        }
        PushMessageHelper.deliver(context, PushMessageHelper.MESSAGE_COMMAND,
                new MiPushCommandMessage(COMMAND_SET_ALIAS, Collections.singletonList(alias), 0, null));
    }

    /** The stand-in posts no notifications; it counts the requests to clear them. */
    public static synchronized void clearNotification(Context context) {
        clearedNotifications++;
    }

    public static synchronized String getRegId(Context context) {
        return regId;
    }

    public static synchronized List<String> getAllAlias(Context context) {
        return new ArrayList<>(aliases);
    }

    public static synchronized String getAppId() {
        return appId;
    }

    public static synchronized int getClearNotificationCount() {
        return clearedNotifications;
    }
}
