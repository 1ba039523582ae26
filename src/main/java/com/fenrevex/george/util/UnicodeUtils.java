package com.fenrevex.george.util;

/**
 * <p>
 * Unicode转制工具类
 *
 */
public class UnicodeUtils {

    /**
     * Unicode转中文
     */
    public static String decodeUnicode(String string) {

        String[] strings = string.split("\\\\u");
        String returnStr = strings[0];
        try {
            for (int i = 1; i < strings.length; i++) {

                String str = strings[i];

                int parseInt = Integer.parseInt(str.substring(0, 4), 16);

                if (str.length() > 4) {
                    returnStr += (char) parseInt + str.substring(4, str.length());
                } else {
                    returnStr += (char) parseInt;
                }

            }
        } catch (NumberFormatException | StringIndexOutOfBoundsException ex) {
            // One bad escape returns the whole input unchanged.
            returnStr = string;
        }

        return returnStr;
    }


}
