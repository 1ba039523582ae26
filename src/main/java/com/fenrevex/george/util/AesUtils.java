/*
 * Encrypts text with AES in ECB mode with PKCS5 padding under the fixed key in secretKey, and
 * returns the ciphertext as single-line Base64, or null when any step throws.
 */
package com.fenrevex.george.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import android.util.Base64;

public class AesUtils {

    private static String secretKey = "AES_KEY_16_BYTES";  // 这里自己使用的秘钥（16位或32位）

    /**
     * AES加密，返回编码后的字符串，失败返回null
     */
    public static String encrypt(String srcText) {
        // The key's byte length decides the AES key size (16 bytes for AES-128, 32 for AES-256);
        // any other length makes init throw, and a null srcText also throws, both ending in a null
        // return.
        try {
            // 创建密钥
            SecretKeySpec skeySpec = new SecretKeySpec(secretKey.getBytes(), "AES");

            // 创建cipher
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

            // 初始化
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

            // 加密
            byte[] encrypted = cipher.doFinal(srcText.getBytes("utf-8"));

            // NO_WRAP keeps the Base64 output free of line breaks.
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
