// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.StatusBarNotificationConfig: how new-message notices are shown.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public class StatusBarNotificationConfig implements Serializable {
    /** Activity a notice opens. */
    public Class<?> notificationEntrance;
    public int notificationSmallIconId;
    public boolean ring = true;
    public boolean vibrate = true;
}
