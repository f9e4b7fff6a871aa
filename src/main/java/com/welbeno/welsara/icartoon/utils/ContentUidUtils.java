package com.welbeno.welsara.icartoon.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stable ids derived from content: the lower-case MD5 hex of a url, user id or device id (used
 * as file names and as hashed ids), and the encrypted form of device info for upload.
 */
public class ContentUidUtils {

    /**
     * Lower-case MD5 hex of the text; "" for null.
     */
    public static String hash(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xFF));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(text.hashCode());
        }
    }

    public static String encode(String text) {
        return hash(text);
    }

    public static String getUid(String url) {
        return hash(url);
    }

    public static String getContentUid(String url) {
        return hash(url);
    }

    public static String buildContentUid(String url) {
        return hash(url);
    }

    public static String toUid(String url) {
        return hash(url);
    }

    /**
     * Encrypts the content with the app's AES key for upload.
     */
    public static String encrypt(String content) {
        return AesCipher.encryptWithDefaultKey(content);
    }
}
