/*
 * Keeps one integer count in a private SharedPreferences file and mirrors it in a public static
 * field. Both saveCount and getCount refresh that field.
 */
package com.fenrevex.george.data.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrevex.george.APP;
import com.fenrevex.george.util.DeviceInfo;

public class AdSp {
    /**
     * The dot is regex-escaped for replaceAll, so a package name a.b.c gives the file name
     * "a_b_c_ad".
     */
    private static final String FILE_NAME_CONFIG = DeviceInfo.getPackageName().replaceAll("\\.", "_") + "_ad";


    public static int count;

    private static SharedPreferences getSharePreferences() {//获取SP对象
        return APP.getContext().getSharedPreferences(FILE_NAME_CONFIG, Context.MODE_PRIVATE);
    }

    /**
     * Updates the static copy first, then writes with apply, which is asynchronous. The field
     * holds the new value even before the write reaches disk.
     */
    public static void saveCount(int count) {
        AdSp.count = count;
        SharedPreferences sharePreferences = getSharePreferences();
        SharedPreferences.Editor edit = sharePreferences.edit();
        edit.putInt("count", AdSp.count);
        edit.apply();
    }

    /**
     * Rereads the file on every call, returns 0 when nothing was ever saved, and overwrites the
     * static field with the result.
     */
    public static int getCount() {
        AdSp.count = getSharePreferences().getInt("count", 0);
        return count;
    }


}
