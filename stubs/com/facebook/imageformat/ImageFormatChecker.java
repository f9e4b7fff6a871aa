// Stand-in for Fresco's ImageFormatChecker: tells an image file's format from its first bytes.
package com.facebook.imageformat;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Fresco keeps these format constants in DefaultImageFormats; here they are fields of the checker.
 */
public final class ImageFormatChecker {

    public static final ImageFormat JPEG = new ImageFormat("JPEG", "jpeg");
    public static final ImageFormat PNG = new ImageFormat("PNG", "png");
    public static final ImageFormat GIF = new ImageFormat("GIF", "gif");
    public static final ImageFormat BMP = new ImageFormat("BMP", "bmp");
    public static final ImageFormat WEBP_SIMPLE = new ImageFormat("WEBP_SIMPLE", "webp");
    public static final ImageFormat WEBP_LOSSLESS = new ImageFormat("WEBP_LOSSLESS", "webp");
    public static final ImageFormat WEBP_EXTENDED = new ImageFormat("WEBP_EXTENDED", "webp");
    public static final ImageFormat WEBP_ANIMATED = new ImageFormat("WEBP_ANIMATED", "webp");
    public static final ImageFormat HEIF = new ImageFormat("HEIF", "heif");

    private ImageFormatChecker() {
    }

    public static ImageFormat getImageFormat(String filename) {
        try (FileInputStream in = new FileInputStream(filename)) {
            return getImageFormat(in);
        } catch (IOException e) {
            return ImageFormat.UNKNOWN;
        }
    }

    /**
     * Up to 32 bytes are read from the stream and not given back; Fresco marks and resets a stream
     * that supports marks, leaving its position unchanged.
     */
    public static ImageFormat getImageFormat(InputStream is) throws IOException {
        byte[] h = new byte[32];
        int n = 0;
        int r;
        while (n < h.length && (r = is.read(h, n, h.length - n)) > 0) {
            n += r;
        }
        return getImageFormat(h, n);
    }

    static ImageFormat getImageFormat(byte[] h, int n) {
        if (n >= 3 && (h[0] & 0xff) == 0xff && (h[1] & 0xff) == 0xd8 && (h[2] & 0xff) == 0xff) {
            return JPEG;
        }
        if (n >= 8 && (h[0] & 0xff) == 0x89 && ascii(h, 1, "PNG")) {
            return PNG;
        }
        if (n >= 6 && (ascii(h, 0, "GIF87a") || ascii(h, 0, "GIF89a"))) {
            return GIF;
        }
        if (n >= 2 && ascii(h, 0, "BM")) {
            return BMP;
        }
        if (n >= 21 && ascii(h, 0, "RIFF") && ascii(h, 8, "WEBP")) {
            if (ascii(h, 12, "VP8 ")) {
                return WEBP_SIMPLE;
            }
            if (ascii(h, 12, "VP8L")) {
                return WEBP_LOSSLESS;
            }
            if (ascii(h, 12, "VP8X")) {
                return (h[20] & 0x02) != 0 ? WEBP_ANIMATED : WEBP_EXTENDED;
            }
        }
        if (n >= 12 && ascii(h, 4, "ftyp") && (ascii(h, 8, "heic") || ascii(h, 8, "heix")
                || ascii(h, 8, "mif1") || ascii(h, 8, "msf1"))) {
            return HEIF;
        }
        return ImageFormat.UNKNOWN;
    }

    private static boolean ascii(byte[] h, int offset, String s) {
        if (offset + s.length() > h.length) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (h[offset + i] != (byte) s.charAt(i)) {
                return false;
            }
        }
        return true;
    }
}
