// Stand-in for the Xiaomi push SDK's PushMessageReceiver: the app's receiver extends it and gets
// each message or command result through the matching callback.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    /**
     * The callbacks below run on the main thread, since PushMessageHelper posts each delivery
     * there; the Xiaomi SDK runs its receiver callbacks off the UI thread.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        int type = intent.getIntExtra(PushMessageHelper.KEY_MESSAGE_TYPE, 0);
        Object message = intent.getSerializableExtra(PushMessageHelper.KEY_MESSAGE);
        switch (type) {
            case PushMessageHelper.MESSAGE_PASS_THROUGH:
                onReceivePassThroughMessage(context, (MiPushMessage) message);
                break;
            case PushMessageHelper.MESSAGE_ARRIVED:
                onNotificationMessageArrived(context, (MiPushMessage) message);
                break;
            case PushMessageHelper.MESSAGE_CLICKED:
                onNotificationMessageClicked(context, (MiPushMessage) message);
                break;
            case PushMessageHelper.MESSAGE_COMMAND:
                MiPushCommandMessage command = (MiPushCommandMessage) message;
                if (MiPushClient.COMMAND_REGISTER.equals(command.getCommand())) {
                    onReceiveRegisterResult(context, command);
                }
                onCommandResult(context, command);
                break;
            default:
                break;
        }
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
