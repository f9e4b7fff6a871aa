/*
 * Turns a byte count into a short text with a binary unit, dividing by powers of 1024 and keeping
 * at most two decimals.
 */
package com.welbeno.welsara.icartoon.adsdk.toutiao;

import java.text.DecimalFormat;

public class FileSizeFormatter {
    private static final long KB = 1024;
    private static final long MB = 1024 * 1024;
    private static final long GB = 1024 * 1024 * 1024;
    /**
     * The L suffix makes the product long; four factors of 1024 would overflow int.
     */
    private static final long TB = 1024L * 1024 * 1024 * 1024;

    /**
     * Returns a human-readable version of the file size. e.g. 5.23 GB
     *
     * @param size The number of bytes
     * @return A human-readable display value (includes units).
     */
    public static String formatSize(long size) {
        long[] dividers = {TB, GB, MB, KB, 1};
        String[] units = {"TB", "GB", "MB", "KB", "B"};
        String result = null;

        // Zero and negative sizes both give "0 B".
        if (size < 1) {
            result = "0 " + units[4];
            return result;
        }

        // Dividers run largest first, so the first one not above size picks the unit; e.g. 1536
        // matches KB and gives "1.5 KB", while 1024 gives "1 KB".
        for (int i = 0; i < dividers.length; i++) {
            long divider = dividers[i];
            if (size >= divider) {
                result = formatWithUnit(size, divider, units[i]);
                break;
            }
        }
        return result;
    }

    private static String formatWithUnit(long size, long divider, String unitName) {
        double result = divider > 1 ? (double) size / (double) divider : (double) size;
        return new DecimalFormat("#.##").format(result) + " " + unitName;
    }
}
