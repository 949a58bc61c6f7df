package com.dranero.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;

/**
 * The request signature (the "sign" header): the current time in milliseconds, DES-encoded with
 * the fixed key SIGN_KEY the same way as SecurityEncode.
 */
public class Des {

    public static final String SIGN_KEY = "mcnsign8";

    public static String getEncryValue() {
        try {
            byte[] encrypted = SecurityEncode.des(Cipher.ENCRYPT_MODE, SIGN_KEY)
                    .doFinal(String.valueOf(System.currentTimeMillis()).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
