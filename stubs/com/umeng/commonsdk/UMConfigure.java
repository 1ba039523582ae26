// Stand-in for Umeng's UMConfigure: the init an Application calls before analytics; it only
// remembers the app key and channel.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static String appKey;
    private static String channel;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appkey;
        UMConfigure.channel = channel;
    }

    public static boolean isInit() {
        return appKey != null;
    }

    public static String getChannel() {
        return channel;
    }
}
