/*
 * Keeps two values in the shared preferences that getSharedPreferences returns: a boolean switch
 * and a StatusBarNotificationConfig stored as one JSON string. setStatusConfig writes the same
 * four keys that getStatusConfig reads back, so a stored config round-trips with ring, vibrate,
 * icon id and entrance class.
 */
package com.fenrevex.george.im;

import android.content.SharedPreferences;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's IM notification settings: the on/off switch and the status-bar config, kept in the
 * same prefs as the IM account.
 */
public class UserPreferences {
    private static final String KEY_NOTIFICATION_TOGGLE = "notification_toggle";
    private static final String KEY_STATUS_BAR_CONFIG = "status_bar_config";

    /** On until the user turns it off. */
    public static boolean getNotificationToggle() {
        return getSharedPreferences().getBoolean(KEY_NOTIFICATION_TOGGLE, true);
    }

    /** Null while none was stored. */
    public static StatusBarNotificationConfig getStatusConfig() {
        // Stored JSON that lacks ring, vibrate or the icon id makes getBoolean or getInt throw,
        // which ends in the null below, as does an entrance class name that no longer loads.
        String json = getSharedPreferences().getString(KEY_STATUS_BAR_CONFIG, null);
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            StatusBarNotificationConfig config = new StatusBarNotificationConfig();
            config.ring = object.getBoolean("ring");
            config.vibrate = object.getBoolean("vibrate");
            config.notificationSmallIconId = object.getInt("notificationSmallIconId");
            String entrance = object.optString("notificationEntrance", null);
            // The entrance is saved as its fully qualified class name and turned back into a Class
            // by reflection; when the key is absent it stays null.
            config.notificationEntrance = entrance == null ? null : Class.forName(entrance);
            return config;
        } catch (JSONException | ClassNotFoundException e) {
            return null;
        }
    }

    public static void setStatusConfig(StatusBarNotificationConfig config) {
        JSONObject object = new JSONObject();
        try {
            object.put("ring", config.ring);
            object.put("vibrate", config.vibrate);
            object.put("notificationSmallIconId", config.notificationSmallIconId);
            if (config.notificationEntrance != null) {
                object.put("notificationEntrance", config.notificationEntrance.getName());
            }
        } catch (JSONException e) {
            // If building the JSON fails, nothing is written and the config stored earlier stays.
            return;
        }
        // apply writes to disk in the background, but a getStatusConfig right after already reads
        // the new string from memory.
        getSharedPreferences().edit().putString(KEY_STATUS_BAR_CONFIG, object.toString()).apply();
    }

    private static SharedPreferences getSharedPreferences() {
        return Preferences.getSharedPreferences();
    }
}
