// Stand-in for the push service's side of the Xiaomi push SDK: hands a message or a command result
// to the app's PushMessageReceiver (found among the manifest's receivers) on the main thread, as
// the push service would. A push run calls deliver() with a MiPushMessage.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.io.Serializable;

public class PushMessageHelper {
    public static final String KEY_MESSAGE = "key_message";
    public static final String KEY_MESSAGE_TYPE = "key_message_type";
    public static final int MESSAGE_PASS_THROUGH = 1;
    public static final int MESSAGE_ARRIVED = 2;
    public static final int MESSAGE_CLICKED = 3;
    public static final int MESSAGE_COMMAND = 4;

    /** Returns false when the app declares no receiver extending PushMessageReceiver. */
    public static boolean deliver(Context context, int type, Serializable message) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final PushMessageReceiver receiver = findReceiver(app);
        if (receiver == null) {
            Logger.log("no PushMessageReceiver declared");
            return false;
        }
        final Intent intent = new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE");
        intent.setPackage(app.getPackageName());
        intent.putExtra(KEY_MESSAGE_TYPE, type);
        intent.putExtra(KEY_MESSAGE, message);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                receiver.onReceive(app, intent);
            }
        });
        return true;
    }

    private static PushMessageReceiver findReceiver(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS);
            if (info.receivers == null) {
                return null;
            }
            for (ActivityInfo receiver : info.receivers) {
                Class<?> type = Class.forName(receiver.name, true, context.getClassLoader());
                if (PushMessageReceiver.class.isAssignableFrom(type)) {
                    return (PushMessageReceiver) type.getDeclaredConstructor().newInstance();
                }
            }
        } catch (Exception e) {
            Logger.log("cannot load the push receiver", e);
        }
        return null;
    }
}
