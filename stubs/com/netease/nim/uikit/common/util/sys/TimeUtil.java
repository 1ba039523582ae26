// Stand-in for the NetEase IM UIKit's com.netease.nim.uikit.common.util.sys.TimeUtil.
package com.netease.nim.uikit.common.util.sys;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeUtil {
    /**
     * Today: "HH:mm"; yesterday: "昨天"; this year: "M月d日"; earlier: "yyyy年M月d日". Unless abbreviated,
     * the last three also get " HH:mm".
     */
    public static String getTimeShowString(long milliseconds, boolean abbreviate) {
        Calendar when = Calendar.getInstance();
        when.setTimeInMillis(milliseconds);
        Calendar today = Calendar.getInstance();
        String clock = new SimpleDateFormat("HH:mm", Locale.CHINA).format(when.getTime());
        int year = today.get(Calendar.YEAR);
        String day;
        if (sameDay(when, today)) {
            return clock;
        }
        today.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(when, today)) {
            day = "昨天";
        } else if (when.get(Calendar.YEAR) == year) {
            day = new SimpleDateFormat("M月d日", Locale.CHINA).format(when.getTime());
        } else {
            day = new SimpleDateFormat("yyyy年M月d日", Locale.CHINA).format(when.getTime());
        }
        return abbreviate ? day : day + " " + clock;
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
