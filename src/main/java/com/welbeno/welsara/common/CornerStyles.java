/*
 * Maps an index to one of three tag corner styles, either a background drawable or a color int,
 * and can pick a random index. Both arrays have three entries, so an index from randomCornerIndex
 * is valid for either lookup. The colors are resolved through the App context when the class is
 * first loaded, so App.getInstance() must already return an instance by then.
 */
package com.welbeno.welsara.common;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;

import java.util.Random;

public class CornerStyles {

    private static int[] CORNER_DRAWABLES = {R.drawable.shape_corner_2_fff3dc,
            R.drawable.shape_corner_2_ffe5e5,
            R.drawable.shape_corner_2_ffeaf1};

    /**
     * Color ints are read once, at class initialization, so later changes to the color resources
     * or configuration are not picked up.
     */
    private static int[] CORNER_COLORS = {ContextCompat.getColor(App.getInstance().getApplicationContext(), R.color.color_FFAF14),
            ContextCompat.getColor(App.getInstance().getApplicationContext(), R.color.color_FF6E6E),
            ContextCompat.getColor(App.getInstance().getApplicationContext(), R.color.color_FA6499)};

    public static @ColorInt
    int getColor(int index) {
        // Any out-of-range index, negative or too large, returns the first color instead of
        // throwing; for example, index 3 or -1 both give CORNER_COLORS[0].
        return (index < 0 || index >= CORNER_COLORS.length) ? CORNER_COLORS[0] : CORNER_COLORS[index];
    }

    public static @DrawableRes
    int getDrawable(int index) {
        return (index < 0 || index >= CORNER_DRAWABLES.length) ? CORNER_DRAWABLES[0] : CORNER_DRAWABLES[index];
    }

    /**
     * 随机获取标签样式的index
     */
    public static int randomCornerIndex() {
        // Returns 0, 1 or 2. A new Random is created on each call.
        return new Random().nextInt(CORNER_DRAWABLES.length);
    }
}
