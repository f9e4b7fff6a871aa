/*
 * Two small helpers: one closes a stream and swallows IOException, the other hashes a string to
 * lowercase MD5 hex.
 */
package com.welbeno.welsara.icartoon.utils;

import java.io.Closeable;
import java.io.IOException;
import java.security.MessageDigest;

public class IoUtils {
    /**
     * A null argument is ignored. A failed close is printed, not rethrown.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static String md5Hex(String key) {
        try {
            MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(key.getBytes("UTF-8"));
            byte[] md5Bytes = mDigest.digest();
            StringBuilder hexValue = new StringBuilder("");
            for (byte md5Byte : md5Bytes) {
                // Masking turns the signed byte into 0..255, so -1 becomes 255 ("ff") rather than
                // a negative number.
                int val = ((int) md5Byte) & 0xff;
                // One-digit values are padded so each byte gives two characters: 10 becomes "0a",
                // which keeps the result at 32 characters.
                if (val < 16) {
                    hexValue.append("0");
                }
                hexValue.append(Integer.toHexString(val));
            }
            return hexValue.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached on any exception, including a null key, so callers get an empty string instead
        // of an error.
        return "";
    }
}
