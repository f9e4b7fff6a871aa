// Stand-in for Fresco's NativeBlurFilter: an in-place iterative box blur, written in Java.
package com.facebook.imagepipeline.nativecode;

import android.graphics.Bitmap;

public final class NativeBlurFilter {

    private NativeBlurFilter() {
    }

    public static void iterativeBoxBlur(Bitmap bitmap, int iterations, int blurRadius) {
        // A null bitmap gives IllegalArgumentException here, where Fresco's checkNotNull throws
        // NullPointerException; zero or negative iterations or radius give
        // IllegalArgumentException in both.
        if (bitmap == null || iterations <= 0 || blurRadius <= 0) {
            throw new IllegalArgumentException();
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        for (int i = 0; i < iterations; i++) {
            boxBlur(pixels, temp, w, h, blurRadius, 1, w);
            boxBlur(temp, pixels, h, w, blurRadius, w, 1);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /** Blurs each line of `len` pixels (step `step`); lines start `lineStep` apart. */
    private static void boxBlur(int[] in, int[] out, int len, int lines, int r, int step, int lineStep) {
        int div = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0, red = 0, g = 0, b = 0;
            for (int k = -r; k <= r; k++) {
                int p = in[base + clamp(k, len) * step];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int x = 0; x < len; x++) {
                out[base + x * step] = ((a / div) << 24) | ((red / div) << 16) | ((g / div) << 8) | (b / div);
                int pOut = in[base + clamp(x - r, len) * step];
                int pIn = in[base + clamp(x + r + 1, len) * step];
                a += (pIn >>> 24) - (pOut >>> 24);
                red += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}
