package com.dranero.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * The request parameter encoding: DES/ECB/PKCS5Padding keyed by the first 8 bytes of the key's
 * UTF-8 form, as standard Base64 without line breaks.
 */
public class SecurityEncode {

    /**
     * Returns null when the text cannot be encoded (for example a key shorter than 8 bytes).
     */
    public static String encoderByDES(String plainText, String key) {
        try {
            byte[] encrypted = des(Cipher.ENCRYPT_MODE, key).doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    static Cipher des(int mode, String key) throws Exception {
        DESKeySpec keySpec = new DESKeySpec(key.getBytes("UTF-8"));
        SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, secretKey);
        return cipher;
    }
}
