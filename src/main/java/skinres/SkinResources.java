package skinres;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.cytatro.utils.Utils;

/**
 * The app's resources for the skin: colors and drawables by id, and colors parsed from text.
 */
public class SkinResources {

    public static Resources getResources() {
        return Utils.getApp().getResources();
    }

    public static int getColor(int colorResId) {
        return ContextCompat.getColor(Utils.getApp(), colorResId);
    }

    public static Drawable getDrawable(int drawableResId) {
        return ContextCompat.getDrawable(Utils.getApp(), drawableResId);
    }

    /** The color written as "#RRGGBB" or "#AARRGGBB"; null when the text is no color. */
    public static Integer parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return null;
        }
        try {
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
