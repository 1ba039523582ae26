/*
 * Converts between "yyyy-MM-dd HH:mm" text, Date objects, five-int date-part arrays and
 * second-based timestamp strings, and renders elapsed milliseconds as Chinese day, hour or minute
 * text. fillDateParts writes parts in the same year, month, day, hour, minute order that
 * dateFromParts reads. All conversions use the default locale and time zone, and none of the
 * methods share state.
 */
package com.fenrevex.george.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /**
     * Needs at least five ints, with a 1-based month. Parts are joined without zero padding and
     * then handed to parseDate, so a value the pattern rejects yields null.
     */
    public static Date dateFromParts(int[] ints) {
        String s = ints[0] + "-" + ints[1] + "-" + ints[2] + " " + ints[3] + ":" + ints[4];
      return parseDate(s);
    }

    /**
     * A new formatter is built on each call. Parse failures are only printed, so callers must
     * handle a null return.
     */
    public static Date parseDate(String s) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        Date date = null;
        try {
            date = simpleDateFormat.parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String formatTimestamp(String timestamp) {
        // Null, empty or "0" input returns null. Any other non-numeric text makes parseLong throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(timestamp) && !TextUtils.equals("0", timestamp)) {
            long ts = Long.parseLong(timestamp);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            // The timestamp is in seconds, so it is scaled to milliseconds for Date.
            return simpleDateFormat.format(new Date(ts * 1000L));
        }
        return null;
    }

    /**
     * Needs an array of five or more elements. Empty input leaves the array untouched, and
     * non-numeric input throws.
     */
    public static void fillDateParts(String timestamp, int[] dateParts) {
        if (!TextUtils.isEmpty(timestamp)) {
            long ts = Long.parseLong(timestamp);
            Date date = new Date(ts * 1000L);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            dateParts[0] = calendar.get(Calendar.YEAR);
            // Calendar months start at 0, so adding 1 makes the month 1-based, which dateFromParts
            // expects.
            dateParts[1] = calendar.get(Calendar.MONTH) + 1;
            dateParts[2] = calendar.get(Calendar.DAY_OF_MONTH);
            dateParts[3] = calendar.get(Calendar.HOUR_OF_DAY);
            dateParts[4] = calendar.get(Calendar.MINUTE);
        }
    }

    public static String formatDuration(long millis) {
        long dur = millis / 1000L;
        long day = dur / 86400L;
        dur %= 86400L;
        long hour = dur / 3600L;
        dur %= 3600L;
        // Minutes are the whole count plus one, not rounded. Exactly 120 s gives 3, and 90061000
        // ms gives 1 day, 1 hour and 2 minutes, which prints as day and hour text.
        long minute = dur / 60 + 1;
        if (day > 0) {
            return String.format(Locale.getDefault(), "%d天%d小时", day, hour);
        } else if (hour > 0) {
            return String.format(Locale.getDefault(), "%d小时", hour);
        } else if (minute > 0) {
            return String.format(Locale.getDefault(), "%d分钟", minute);
        } else {
            return "";
        }
    }
}
