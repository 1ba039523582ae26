/*
 * Supplies app and device identifiers for the running process: distribution channel, package name,
 * version name, OS level, screen size and a persistent device ID. Most values are computed on
 * first request, kept in static fields and reused while non-empty, so a failed lookup leaves the
 * field empty and is retried on the next call. Lookups go through the context from
 * APP.getContext(), so that context must exist before the first call. The device ID is also
 * persisted through JsonPreferences so that it survives restarts.
 */
package com.fenrevex.george.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.fenrevex.george.APP;
import com.fenrevex.george.common.event.JsonPreferences;

import java.util.UUID;

public class DeviceInfo {


    /**
     * Empty means "not yet resolved". Each getter refills its field when it finds it empty.
     */
    private static String versionName = "";
    private static String channel = "";
    private static String deviceId = "";
    /**
     * Starts non-empty, so getPackageName returns this preset value without querying the package
     * manager.
     */
    private static String packageName = "com.fenrevex.george";
    private static String osInfo = "";


    public static String getChannel() {
        if (TextUtils.isEmpty(channel)) {
            try {

                Context context = APP.getContext();
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // Falls back to "default_channel" when the meta-data key is absent. If the
                // application has no meta-data bundle at all, the exception is caught and channel
                // stays empty.
                channel = applicationInfo.metaData.getString("UMENG_CHANNEL", "default_channel");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return channel;
    }

    public static String getPackageName() {
        if (TextUtils.isEmpty(packageName)) {
            try {

                Context context = APP.getContext();
                String packageName2 = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
                packageName = packageName2;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return packageName;
    }

    /**
     * Not cached; the display is queried on each call. From API 17, getRealSize reports the full
     * physical display, including areas taken by system bars. Older versions use getSize, which
     * excludes them.
     */
    public static Point getScreenSize() {
        Display display = ((WindowManager) APP.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point pointSize = new Point();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(pointSize);
        } else {
            display.getSize(pointSize);
        }
        return pointSize;
    }

    public static String getOsInfo() {
        if (TextUtils.isEmpty(osInfo)) {
            //5.1,22 6.0,23 7.1.1,25 8.0,26
            osInfo = android.os.Build.VERSION.SDK_INT + "," + android.os.Build.VERSION.RELEASE;
        }

        return osInfo;
    }


    public static String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {

            //含 - 的旧 UUID 重新生成
            String uuid = JsonPreferences.getUuid();
            if (TextUtils.isEmpty(uuid)) {
                // A fresh random UUID with dashes turned into underscores never contains "-". That
                // absence is what marks a stored ID as current on later launches.
                String _uuid = UUID.randomUUID().toString();
                deviceId = _uuid;

                deviceId = deviceId.replaceAll("-", "_");

                // Persisting right away keeps the same ID across process restarts. After that,
                // only the static cache is consulted.
                JsonPreferences.setUuid(deviceId);
            } else {
                if (uuid.contains("-")) {
                    String _uuid = UUID.randomUUID().toString();
                    deviceId = _uuid;

                    deviceId = deviceId.replaceAll("-", "_");

                    JsonPreferences.setUuid(deviceId);
                } else {
                    deviceId = uuid;
                }
            }

        }

        // Logs the ID at error level on every call, cached or not.
        Log.e("devlog","UUID >>> "+deviceId);
        return deviceId;
    }

    public static String getVersionName() {
        if (TextUtils.isEmpty(versionName)) {
            try {

                Context context = APP.getContext();
                // Stays empty if the lookup throws, so the next call tries again.
                String versionName2 = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                versionName = versionName2;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return versionName;
    }
}
