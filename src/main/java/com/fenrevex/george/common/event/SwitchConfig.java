/*
 * Keeps developer switches in AppConfig's static fields and mirrors them to their own
 * SharedPreferences file. loadSwitches copies every stored value into AppConfig. Each setter
 * updates AppConfig first and then saves under the key loadSwitches reads, so a key renamed in one
 * place must be renamed in the other.
 */
package com.fenrevex.george.common.event;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrevex.george.APP;
import com.fenrevex.george.AppConfig;
import com.fenrevex.george.util.DeviceInfo;

public class SwitchConfig {
    /**
     * The "_switch_config" suffix keeps this file apart from the one JsonPreferences uses.
     */
    private static final String switchPrefsName = DeviceInfo.getPackageName().replaceAll("\\.", "_") + "_switch_config";

    private static SharedPreferences getPrefs() {
        return APP.getContext().getSharedPreferences(switchPrefsName, Context.MODE_PRIVATE);
    }

    /**
     * Call this before reading AppConfig. On first run nothing is stored, so environment is 0 and
     * every flag is false.
     */
    public static void loadSwitches() {
        AppConfig.environment = getInt("environment");
        AppConfig.showDebugInfo = getBoolean("isShowDebugInfo");
        AppConfig.showLog = getBoolean("isShowLog");
        AppConfig.useLocalData = getBoolean("isUseLocalData");
        AppConfig.rememberPassword = getBoolean("isRememberPassword");
        AppConfig.uploadToGitLab = getBoolean("isUploadToGitLab");
    }

    /**
     * Each setter changes the field in memory at once, while apply writes the file in the
     * background.
     */
    public static void setShowLog(boolean showLog) {
        AppConfig.showLog = showLog;
        saveBoolean("isShowLog", showLog);
    }

    public static void setUploadToGitLab(boolean uploadToGitLab) {
        AppConfig.uploadToGitLab = uploadToGitLab;
        saveBoolean("isUploadToGitLab", uploadToGitLab);
    }

    public static void setUseLocalData(boolean useLocalData) {
        AppConfig.useLocalData = useLocalData;
        saveBoolean("isUseLocalData", useLocalData);
    }

    private static void saveBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    private static void saveInt(String key, int value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Missing keys read as 0 here and as false in getBoolean.
     */
    private static int getInt(String key) {
        return getPrefs().getInt(key, 0);
    }

    private static boolean getBoolean(String key) {
        return getPrefs().getBoolean(key, false);
    }

    public static void setShowDebugInfo(boolean showDebugInfo) {
        AppConfig.showDebugInfo = showDebugInfo;
        saveBoolean("isShowDebugInfo", showDebugInfo);
    }

    public static void setEnvironment(int environment) {
        AppConfig.environment = environment;
        saveInt("environment", AppConfig.environment);
    }

    public static void setRememberPassword(boolean rememberPassword) {
        AppConfig.rememberPassword = rememberPassword;
        saveBoolean("isRememberPassword", rememberPassword);
    }

}
