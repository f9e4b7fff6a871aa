/*
 * Holds one ARGB color set by one of three factories and wraps it in a new ColorDrawable on each
 * getDrawable call. fromColorRes resolves the resource once, at creation, so the stored int does
 * not follow later resource changes. fromColorString falls back to white when
 * SkinResources.parseColor returns null.
 */
package drawable.skin;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;

public class ColorDrawableProvider implements skin.TabBackgroundDrawable{

    @ColorInt
    private int color;

    public static ColorDrawableProvider fromColor(@ColorInt int color){
        ColorDrawableProvider colorDrawableProvider = new ColorDrawableProvider();
        colorDrawableProvider.color = color;
        return colorDrawableProvider;
    }

    public static ColorDrawableProvider fromColorRes(@ColorRes int colorResId)
    {
        ColorDrawableProvider colorDrawableProvider = new ColorDrawableProvider();
        colorDrawableProvider.color = skinres.SkinResources.getColor(colorResId);
        return colorDrawableProvider;
    }

    public static ColorDrawableProvider fromColorString(@NonNull String color)
    {
        ColorDrawableProvider colorDrawableProvider = new ColorDrawableProvider();
        Integer colorInt = skinres.SkinResources.parseColor(color);
        // Unparsable color strings become Color.WHITE instead of failing.
        colorDrawableProvider.color = colorInt != null ? colorInt : Color.WHITE;
        return colorDrawableProvider;
    }

    @Override
    public Drawable getDrawable() {
        return new ColorDrawable(color);
    }
}
