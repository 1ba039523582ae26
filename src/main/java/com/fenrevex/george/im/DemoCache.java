package com.fenrevex.george.im;

import com.fenrevex.george.R;
import com.fenrevex.george.presenter.welcome.WelcomeActivity;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * The IM account of this run and the default look of IM notifications.
 */
public class DemoCache {
    private static String account;

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        DemoCache.account = account;
    }

    /**
     * Default notification settings: ring and vibrate; a tap opens the launcher, which goes on to
     * the IM home.
     */
    public static StatusBarNotificationConfig getNotificationConfig() {
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.notificationEntrance = WelcomeActivity.class;
        config.notificationSmallIconId = R.drawable.ic_launcher;
        config.ring = true;
        config.vibrate = true;
        return config;
    }
}
