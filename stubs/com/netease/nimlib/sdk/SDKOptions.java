// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.SDKOptions (given to NIMClient.init; may be null).
package com.netease.nimlib.sdk;

public class SDKOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
}
