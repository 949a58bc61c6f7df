package com.dranero.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Triple DES for the partner task links: the device id is encrypted with the link's app_key before
 * it is appended to the link.
 */
public class Des3Utils {

    /**
     * DESede/ECB/PKCS5Padding of text, keyed by app_key (its UTF-8 bytes, zero-padded or cut to 24),
     * as standard Base64 without line breaks. Returns "" when it cannot be encoded.
     */
    public static String hudongEncryt(String text, String appKey) {
        try {
            byte[] key = Arrays.copyOf((appKey == null ? "" : appKey).getBytes(StandardCharsets.UTF_8), 24);
            SecretKey secretKey = SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key));
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            byte[] encrypted = cipher.doFinal((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
