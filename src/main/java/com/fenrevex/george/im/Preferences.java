/*
 * Stores the IM account and token as two strings in one private SharedPreferences file; APP reads
 * them at start-up to sign in again. Writes use apply(), so they reach disk in the background,
 * while later reads in this process already see the new value. Reads return null when a key was
 * never written.
 */
package com.fenrevex.george.im;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrevex.george.APP;

/**
 * The IM account and token of the logged-in user, kept between starts. Empty strings mean logged
 * out (BaseActivity clears them that way).
 */
public class Preferences {
    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";

    public static void saveUserAccount(String account) {
        saveString(KEY_USER_ACCOUNT, account);
    }

    public static String getUserAccount() {
        return getString(KEY_USER_ACCOUNT);
    }

    public static void saveUserToken(String token) {
        saveString(KEY_USER_TOKEN, token);
    }

    public static String getUserToken() {
        return getString(KEY_USER_TOKEN);
    }

    private static void saveString(String key, String value) {
        getSharedPreferences().edit().putString(key, value).apply();
    }

    private static String getString(String key) {
        return getSharedPreferences().getString(key, null);
    }

    /**
     * Gets its context through APP.getAppContext, so it works only after APP.onCreate has set the
     * instance.
     */
    static SharedPreferences getSharedPreferences() {
        return APP.getAppContext().getSharedPreferences("com_fenrevex_george_im", Context.MODE_PRIVATE);
    }
}
