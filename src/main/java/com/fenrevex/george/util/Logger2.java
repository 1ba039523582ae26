/*
 * Debug-only logging over android.util.Log; every output is suppressed when AppConfig.DEBUG is
 * false. The tagless overloads fill in the tag and message prefix from their own caller's stack
 * frame, so they must be called directly from the code being logged, not through another wrapper.
 */
package com.fenrevex.george.util;

import android.util.Log;

import com.fenrevex.george.AppConfig;

public class Logger2 {
    public static void info(String tag, String message) {
        if (AppConfig.DEBUG) {
            Log.i(tag, message);
        }
    }

    public static void info(String message) {
        // The stack walk happens before the DEBUG check inside info, so it costs time even in
        // non-debug builds.
        String[] info = getCallerInfo(message);
        info(info[0], info[1]);
    }

    public static void debug(String tag, String message) {
        if (AppConfig.DEBUG) {
            Log.d(tag, message);
        }
    }

    public static void debug(String message) {
        String[] info = getCallerInfo(message);
        debug(info[0], info[1]);
    }

    public static void error(String tag, String message) {
        if (AppConfig.DEBUG) {
            Log.e(tag, message);
        }
    }

    public static void error(String message) {
        String[] info = getCallerInfo(message);
        error(info[0], info[1]);
    }

    /**
     * Unlike its siblings, it has no tag-taking overload and checks DEBUG itself.
     */
    public static void verbose(String message) {
        String[] info = getCallerInfo(message);
        if (AppConfig.DEBUG) {
            Log.v(info[0], info[1]);
        }
    }

    private static String[] getCallerInfo(String message) {
        String[] arr = new String[2];
        Throwable ex = new Throwable();
        StackTraceElement[] stackElements = ex.getStackTrace();
        for (int i = 0; i < stackElements.length; i++) {
            if (!Logger2.class.getName().equals(stackElements[i].getClassName())) {
                int index = stackElements[i].getClassName().lastIndexOf(".");
                arr[0] = stackElements[i].getClassName().substring(index + 1);
                arr[1] = "->" + stackElements[i].getMethodName() + "():" + stackElements[i].getLineNumber() + "->" + message;
                break;
            }
        }

        return arr;
    }
}
