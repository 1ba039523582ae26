/*
 * Static format checks for phone numbers, passwords, usernames and content length, each compiling
 * its pattern on every call. Password, username and length checks reject null input before
 * matching.
 */
package com.fenrevex.george.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringValidator {
    // 手机号格式检验
    public static boolean isPhone(String phone) {
        // Accepts an optional 0, 86 or 17951 prefix followed by 1 and ten more digits, which makes
        // an 11-digit mobile number. Spaces or plus signs make it fail.
        String regex = "^(0|86|17951)?1[0-9]{10}$";

        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
    }

    //9-22字符，至少包含数字和字母
    public static boolean isPassword(String password) {
        if (password == null || password.length() < 9 || password.length() > 22) {
            return false;
        }

        // The two alternatives allow a digit before or after a letter, so any mix containing both
        // passes, and other characters are allowed. Letters must be ASCII, and a line break fails
        // because "." does not match it.
        String regex = "^((.*[0-9].*[a-zA-Z].*)|(.*[a-zA-Z].*[0-9].*))$";

        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();

    }

    //字母开头，4-22位字母、数字或下划线
    public static boolean isUsername(String username) {
        if (username == null || username.length() < 4 || username.length() > 22) {
            return false;
        }

        // One letter plus 3 to 21 of [a-zA-Z0-9_] gives the same 4 to 22 range that the length
        // check above already enforces.
        String regex = "^([a-zA-Z][\\w]{3,21})$";


        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(username);
        return matcher.matches();
    }



    //输入字符大于0小于等于100
    public static boolean isValidLength(String content) {


        // Counts UTF-16 code units, so a character outside the BMP counts as 2.
        if (content == null || content.length() <= 0 || content.length() > 100) {
            return false;
        }

        return true;
    }


}
