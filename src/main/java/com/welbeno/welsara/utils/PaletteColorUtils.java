/*
 * Chooses one representative color from a Palette, falling back to a fixed grey.
 */
package com.welbeno.welsara.utils;

import androidx.palette.graphics.Palette;

public class PaletteColorUtils {

    public static int pickPaletteColor(Palette palette) {
        // Each call returns its swatch's color or the value passed in, so later calls take
        // priority: muted, then dark vibrant, light muted, dark muted, vibrant, light vibrant, and
        // finally this grey, whose alpha is zero.
        int defaultColor = 0x666666;
        defaultColor = palette.getLightVibrantColor(defaultColor);
        defaultColor = palette.getVibrantColor(defaultColor);
        defaultColor = palette.getDarkMutedColor(defaultColor);
        defaultColor = palette.getLightMutedColor(defaultColor);
        defaultColor = palette.getDarkVibrantColor(defaultColor);
        defaultColor = palette.getMutedColor(defaultColor);
        return defaultColor;
    }
}
