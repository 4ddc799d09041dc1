/*
 * Encrypts a string with a built-in RSA public key and returns the cipher bytes as Base64 without
 * line breaks. The key and the cipher are rebuilt on every call, and every failure becomes an
 * empty string.
 */
package com.base.util.encryption;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts login values with the server's RSA public key (RSA/ECB/PKCS1Padding, Base64 out).
 */
public class RsaUtilHelper {

    /**
     * Base64 text of an X.509 public key encoding, the form that X509EncodedKeySpec accepts below.
     */
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC10hZVJnHjFXIWAeqH8tLgBvtF2z2cbGdS5O5SBuD5JOTgXw6uiPw6Mjg2AZ21XgSFKNBPd5FPp32+nJw2qbWV1ILbw5L7/hH69wpbeV6N6jnFaZsPYIyb/+WYJQNlJR65ASeHhHEMrouruF7uNtC1gA82VGMfIJCSLyps5AKRUQIDAQAB";

    /** Returns the Base64 cipher text of value, or "" when it cannot be encrypted. */
    public static String encode(String value) {
        if (value == null) return "";
        try {
            byte[] keyBytes = Base64.decode(PUBLIC_KEY, Base64.NO_WRAP);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // PKCS#1 v1.5 padding uses 11 bytes of the key's modulus length. A UTF-8 value longer
            // than what remains makes doFinal throw, and the method then returns "".
            byte[] out = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
