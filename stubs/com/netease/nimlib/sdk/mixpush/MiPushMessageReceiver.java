// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.mixpush.MiPushMessageReceiver, the base of the app's
// Xiaomi push receiver. The real one extends Xiaomi's PushMessageReceiver (and hands IM pushes to the IM SDK); this
// one is a plain BroadcastReceiver with that receiver's callbacks, which the Xiaomi push stand-in calls.
package com.netease.nimlib.sdk.mixpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

public class MiPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
