package com.welbeno.welsara.login.view;

/**
 * Mixes two ARGB colours channel by channel.
 */
public final class ColorBlender {

    private ColorBlender() {
    }

    /**
     * Returns the colour ratio of the way from endColor to startColor: ratio 1 gives startColor,
     * ratio 0 gives endColor. The ratio is clamped to [0, 1].
     */
    public static int blend(int startColor, int endColor, float ratio) {
        if (ratio < 0f) {
            ratio = 0f;
        } else if (ratio > 1f) {
            ratio = 1f;
        }
        float inverse = 1f - ratio;
        int a = Math.round(((startColor >>> 24) & 0xFF) * ratio + ((endColor >>> 24) & 0xFF) * inverse);
        int r = Math.round(((startColor >> 16) & 0xFF) * ratio + ((endColor >> 16) & 0xFF) * inverse);
        int g = Math.round(((startColor >> 8) & 0xFF) * ratio + ((endColor >> 8) & 0xFF) * inverse);
        int b = Math.round((startColor & 0xFF) * ratio + (endColor & 0xFF) * inverse);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
