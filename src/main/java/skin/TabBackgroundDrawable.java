package skin;

import android.graphics.drawable.Drawable;

/**
 * Gives a drawable of a home tab (its icon or the tab bar background) when it is needed.
 */
public interface TabBackgroundDrawable {
    Drawable getDrawable();
}
