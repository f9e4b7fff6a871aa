// Stand-in for CanOkHttp's CanOkHttpUtil: the MD5 helper used for cache keys and file names.
package com.canyinghao.canokhttp.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CanOkHttpUtil {

    /** The 32-digit hex MD5 of the text, in lower case when lowerCase is set. */
    public static String MD5StringTo32Bit(String text, boolean lowerCase) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format(lowerCase ? "%02x" : "%02X", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
