/*
 * Stores objects as Gson JSON, and simple values as typed entries, in one private
 * SharedPreferences file named after the package. Objects are keyed by their class's simple name,
 * so putObject, getObject and removeObject for one class share a slot. putValue and getValue pick
 * the typed setter or getter from the value's simple class name.
 */
package com.fenrevex.george.common.event;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.fenrevex.george.APP;
import com.fenrevex.george.util.DeviceInfo;

public class JsonPreferences {
    /**
     * Dots become underscores, e.g. package "a.b.c" gives the file name "a_b_c".
     */
    private static String prefsName = DeviceInfo.getPackageName().replaceAll("\\.", "_");
    private static Gson gson = new Gson();

    protected static SharedPreferences getPrefs() {
        return APP.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static <T> T getObject(Class<T> clazz) {
        // A missing key yields null JSON, which Gson turns into null; malformed JSON is caught
        // below and also gives null.
        String json = getPrefs().getString(clazz.getSimpleName(), null);
        T t = null;
        try {
            t = gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    public static <T> void putObject(T obj) {
        SharedPreferences.Editor editor = getPrefs().edit();
        String json = gson.toJson(obj);
        // Classes with the same simple name in different packages overwrite each other here.
        editor.putString(obj.getClass().getSimpleName(), json);
        editor.apply();
    }

    public static String getUuid() {
        return JsonPreferences.getPrefs().getString("uuid", "");
    }

    public static void putValue(String key, Object obj) {
        SharedPreferences.Editor editor = getPrefs().edit();
        // A null value is stored as the literal string "null", not removed.
        if (obj == null)
            editor.putString(key, "null");
        else {
            // Only String, Integer, Boolean, Float and Long are written; any other type writes
            // nothing, though apply still runs.
            String className = obj.getClass().getSimpleName();
            if ("String".equals(className)) {
                String value = (String) obj;
                editor.putString(key, value);
            } else if ("Integer".equals(className)) {
                Integer value = (Integer) obj;
                editor.putInt(key, value.intValue());
            } else if ("Boolean".equals(className)) {
                Boolean value = (Boolean) obj;
                editor.putBoolean(key, value.booleanValue());
            } else if ("Float".equals(className)) {
                Float value = (Float) obj;
                editor.putFloat(key, value.floatValue());
            } else if ("Long".equals(className)) {
                Long value = (Long) obj;
                editor.putLong(key, value.longValue());
            }
        }

        editor.apply();
    }

    public static <T> void removeObject(Class<T> clazz) {
        SharedPreferences.Editor editor = getPrefs().edit();
        // Android treats a null string as removal of the key, so a later getObject returns null.
        editor.putString(clazz.getSimpleName(), null);
        editor.apply();
    }

    public static void setUuid(String uuid) {
        SharedPreferences.Editor editor = JsonPreferences.getPrefs().edit();
        editor.putString("uuid", uuid);
        editor.apply();
    }

    public static Object getValue(String key, Object defaultObj) {
        // defaultObj must be non-null, since its class picks the getter. For example,
        // getValue("count", 0) reads an int and returns an Integer, and a default of an
        // unsupported type returns null.
        String className = defaultObj.getClass().getSimpleName();
        if ("String".equals(className))
            return getPrefs().getString(key, (String) defaultObj);
        if ("Integer".equals(className))
            return Integer.valueOf(getPrefs().getInt(key, ((Integer) defaultObj).intValue()));
        if ("Boolean".equals(className))
            return Boolean.valueOf(getPrefs().getBoolean(key, ((Boolean) defaultObj).booleanValue()));
        if ("Float".equals(className))
            return Float.valueOf(getPrefs().getFloat(key, ((Float) defaultObj).floatValue()));
        if ("Long".equals(className))
            return Long.valueOf(getPrefs().getLong(key, ((Long) defaultObj).longValue()));
        return null;
    }
}
