package com.fenrevex.george;

/**
 * Build and developer switches. SwitchConfig stores the switches and loads them at start.
 */
public class AppConfig {
    /**
     * A debug build: debug rows, logs and the developer tools.
     */
    public static boolean DEBUG = true;

    /**
     * 0 production, 1 test, 2 pre, 3 dev, 4 fat; ApiRequests picks its host from it on every call.
     */
    public static int environment;
    public static boolean showDebugInfo;
    public static boolean showLog;
    public static boolean useLocalData;
    public static boolean rememberPassword;
    public static boolean uploadToGitLab;
    public static boolean devMode;

    public static boolean isRemembered() {
        return rememberPassword;
    }
}
