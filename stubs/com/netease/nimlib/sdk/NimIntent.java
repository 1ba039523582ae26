// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.NimIntent: the extra that marks the
// intent an IM notification starts (its notificationEntrance).
package com.netease.nimlib.sdk;

public interface NimIntent {
    String EXTRA_NOTIFY_CONTENT = "com.netease.nim.EXTRA.NOTIFY_CONTENT";
}
