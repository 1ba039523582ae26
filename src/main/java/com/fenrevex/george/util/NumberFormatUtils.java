/*
 * Turns numeric strings into grouped display strings and strips them back: formatNumber and
 * formatWithGrouping add separators, stripCurrencySymbols removes "$" and ",", and isPositive
 * strips before testing the sign. On bad input each method returns an empty string, the input, or
 * false instead of throwing.
 */
package com.fenrevex.george.util;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class NumberFormatUtils {

    static {
        new DecimalFormat();
    }

    public static String formatNumber(String strValue, boolean hasDecimal) {

        if (TextUtils.isEmpty(strValue)) {
            return "";
        }
        try {
            double value = Double.parseDouble(strValue);
            // Grouping and separators follow the default locale with half-even rounding;
            // "1234.567" gives "1,234.57" with hasDecimal and "1,235" without, in an English
            // locale.
            NumberFormat nf = NumberFormat.getNumberInstance();
            // 保留2位小数或不保留小数
            nf.setMaximumFractionDigits(hasDecimal ? 2 : 0);
            return nf.format(value);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String stripCurrencySymbols(String str) {
        if (!TextUtils.isEmpty(str)) {
            // The character class removes every "$" and ","; empty or null input gives "".
            return str.replaceAll("[$,]", "");
        }
        return "";
    }

    public static String formatWithGrouping(String arg) {
        if (TextUtils.isEmpty(arg)) {
            return "";
        }
        String pattern = "";
        DecimalFormat formatter;
        // The pattern follows the input's decimals: none after the dot keeps a bare trailing
        // separator, one digit keeps one, two or more round to two, e.g. "1234567.891" gives
        // "1,234,567.89". Input with no dot, or starting with one, uses the integer pattern.
        if (arg.indexOf(".") > 0) {
            int li_dec_len = arg.length() - arg.indexOf(".") - 1;
            if (li_dec_len == 0) {
                pattern = "###,##0.";
            } else if (li_dec_len == 1) {
                pattern = "###,###,###,##0.0";
            } else {
                pattern = "###,###,###,##0.00";
            }
            formatter = new DecimalFormat(pattern);
        } else {
            pattern = "###,###,###,##0";
            formatter = new DecimalFormat(pattern);
        }
        double value = 0d;
        try {
            value = Double.parseDouble(arg);
        } catch (Exception e) {
            e.printStackTrace();
            // Unparsable input is returned as given.
            return arg;
        }
        return formatter.format(value);
    }

    public static boolean isPositive(String str) {
        boolean result = false;
        try {
            // "$1,200" becomes 1200 and gives true; zero, negatives, empty or null text and
            // unparsable text give false.
            float value = Float.parseFloat(stripCurrencySymbols(str));
            result = value > 0;
        } catch (Exception e) {

        }

        return result;
    }
}
