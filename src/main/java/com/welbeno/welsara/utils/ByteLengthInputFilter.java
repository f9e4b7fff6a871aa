/*
 * Caps the text in an input field by a byte budget rather than a character count. Each char counts
 * as 1 byte below 128, 2 below 2048 and 3 otherwise. On every edit it counts the bytes of the text
 * outside the replaced range, then accepts the incoming text, rejects it, or cuts it so the total
 * stays within maxBytes.
 */
package com.welbeno.welsara.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 中文3个字节
 */
public class ByteLengthInputFilter implements InputFilter {
    private final int maxBytes;

    public ByteLengthInputFilter(int maxBytes) {
        this.maxBytes = maxBytes;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        int newBytes = 0;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            newBytes += (c < 128) ? 1 : (c < 2048) ? 2 : 3;
        }

        int destBytes = 0;
        int len = dest.length();
        for (int i = 0; i < len; i++) {
            // Chars in [dstart, dend) are being replaced by the source, so they don't count toward
            // what is kept.
            if (i < dstart || i >= dend) {
                char c = dest.charAt(i);
                destBytes += (c < 128) ? 1 : (c < 2048) ? 2 : 3;
            }
        }

        int availableBytes = maxBytes - destBytes;
        // Returning "" drops the whole insertion, while null below keeps the source unchanged.
        if (availableBytes <= 0) {
            return "";
        }
        if (availableBytes >= newBytes) {
            return null;
        }

        int remain = availableBytes;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            int charBytes = (c < 128) ? 1 : (c < 2048) ? 2 : 3;
            remain -= charBytes;
            // Example: maxBytes 10, kept text 8 bytes, source "a中" gives available 2; 'a' leaves
            // 1, then '中' takes it to -2, so only "a" is kept.
            if (remain < 0) {
                // Stepping back one char keeps a high surrogate from being kept without its low
                // half.
                if (i > start && Character.isHighSurrogate(source.charAt(i - 1))) {
                    i--;
                }
                return source.subSequence(start, i);
            }
        }
        return null;
    }
}
