/*
 * Adds request-signing fields to a parameter map: pk, a time-based nonce; ak, its MD5 digest; and
 * sign, an MD5 over all values in key order plus the app key. md5 returns lower-case hex and is
 * shared by both steps.
 */
package com.fenrevex.george.util;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;

public class SignUtils {

    private static final SecureRandom RANDOM = new SecureRandom();

    //encode=md5(pk)

    //签名sign：按参数名排序后拼接参数值，再加入app密钥做md5
    public static HashMap<String, String> signParams(HashMap<String, String> params) {
        // 授权所需的签名字段
        String time = System.currentTimeMillis() / 1000 + "";
        // The random 0 to 999 is appended unpadded, so pk's length varies. Seconds of 1000 plus
        // random 7 give "10007".
        time += RANDOM.nextInt(1000) + "";
        params.put("pk", time);

        String encode = md5(time);
        params.put("ak", encode);


        // 对参数名进行字典排序
        Object[] keys = params.keySet().toArray();
        Arrays.sort(keys);
        // 拼接有序的参数值串
        StringBuffer content = new StringBuffer();

        for (int i = 0; i < keys.length; i++) {
            // Only values are joined, each followed by the "=||=" separator. For keys a=1 and b=2
            // the string is "1=||=" then ak's value, then "2=||=" then pk's value, each followed
            // by the separator, and a null value appears as "null".
            content.append(params.get(keys[i]) + "=||=");
        }


        // 加入app密钥
        content.append("YOUR_APP_SECRET");

        String encodeParamsStr = content.toString();

        String sign = md5(encodeParamsStr.toString());

        params.put("sign", sign);

        return params;
    }


    /**
     * Returns null if hashing or UTF-8 encoding fails. Otherwise it returns 32 lower-case hex
     * characters.
     */
    public static String md5(String string) {

        byte[] hash;

        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // toHexString drops leading zeros, so bytes below 0x10 are padded: 0x0A becomes "0a",
            // not "a".
            if ((b & 0xFF) < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }


}
