/*
 * Encrypt and Decrypt mirror each other: UTF-8 bytes go through AES in CBC mode with PKCS5
 * padding, then to or from Base64. Every call builds a fresh Cipher, so no cipher state is shared
 * between calls.
 */
package com.raldalix.util;

import android.util.Base64;

import java.net.URLDecoder;
import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The encoding that the server expects for insurance data: AES with the key held here, as Base64
 * text, and URL encoding in UTF-8.
 */
public class Encription {

    private static final String KEY = "R4ld4l1xCardKey1";
    private static final String IV = "R4ld4l1xCardIv01";

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key must be 16, 24 or 32 UTF-8 bytes and the IV 16, or init throws.
        cipher.init(mode, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"), new IvParameterSpec(IV.getBytes("UTF-8")));
        return cipher;
    }

    public static String Encrypt(String text) throws Exception {
        // Padding fills whole 16-byte blocks: 5 bytes of text become 16, which NO_WRAP writes as
        // 24 Base64 characters with no line break.
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public static String Decrypt(String text) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.DEFAULT)), "UTF-8");
    }

    /**
     * Base64's +, / and = come out here as %2B, %2F and %3D.
     */
    public static String Encodeurl(String text) throws Exception {
        return URLEncoder.encode(text, "UTF-8");
    }

    public static String Decodeurl(String text) throws Exception {
        return URLDecoder.decode(text, "UTF-8");
    }
}
