/*
 * Lazily created singleton that reads and writes single long or string values in named
 * shared-preference files opened with mode 4 (MODE_MULTI_PROCESS). All four methods synchronize on
 * the instance, so calls through it do not interleave.
 */
package app.net.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    private Context context;
    private static volatile PrefsStore instance;

    private PrefsStore(Context ctx) {
        this.context = ctx;
    }

    public static PrefsStore getInstance(Context ctx) {
        if (instance == null) {
            synchronized (PrefsStore.class) {
                if (instance == null) {
                    instance = new PrefsStore(ctx);
                }
            }
        }
        return instance;
    }

    public synchronized long getLong(String storeName, String key, long defValue) {
        long currentValue;
        try {
            // Any failure while opening or reading the file yields defValue.
            currentValue = this.context.getSharedPreferences(storeName, 4).getLong(key, defValue);
        } catch (Throwable th) {
            return defValue;
        }
        return currentValue;
    }

    public synchronized String getString(String storeName, String key, String defValue) {
        String currentValue;
        try {
            currentValue = this.context.getSharedPreferences(storeName, 4).getString(key, defValue);
        } catch (Throwable th) {
            return defValue;
        }
        return currentValue;
    }

    public synchronized void putLong(String storeName, String key, long value) {
        // Writes use commit, which saves before returning, and unlike the reads do not catch
        // errors.
        SharedPreferences.Editor editor = this.context.getSharedPreferences(storeName, 4).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public synchronized void putString(String storeName, String key, String value) {
        SharedPreferences.Editor editor = this.context.getSharedPreferences(storeName, 4).edit();
        editor.putString(key, value);
        editor.commit();
    }
}
