// Stand-in for the Xiaomi push SDK's Logger: keeps the logger the app sets; the stand-in's own
// messages go to it.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {
    private static LoggerInterface logger;

    public static void setLogger(Context context, LoggerInterface newLogger) {
        logger = newLogger;
        if (logger != null) {
            logger.setTag(context.getPackageName());
        }
    }

    static void log(String content) {
        log(content, null);
    }

    static void log(String content, Throwable t) {
        if (logger == null) {
            return;
        }
        if (t == null) {
            logger.log(content);
        } else {
            logger.log(content, t);
        }
    }
}
