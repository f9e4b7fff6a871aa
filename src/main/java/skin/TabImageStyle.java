package skin;

import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The icon of a home tab: a normal (primary) and a selected (secondary) drawable shown in its
 * image view.
 */
public class TabImageStyle {

    private static final int KEY_PRIMARY = 0;
    private static final int KEY_SECONDARY = 1;

    /** The drawables by key: 0 normal, 1 selected. */
    public final SparseArray<TabBackgroundDrawable> backgrounds = new SparseArray<>();
    private ImageView imageView;

    /** The style of the image view: the given one moved to this view, or a new one. */
    public static TabImageStyle create(TabImageStyle style, ImageView imageView) {
        TabImageStyle result = style != null ? style : new TabImageStyle();
        result.imageView = imageView;
        return result;
    }

    public void setPrimaryBackground(TabBackgroundDrawable drawable) {
        backgrounds.put(KEY_PRIMARY, drawable);
    }

    public void setSecondaryBackground(TabBackgroundDrawable drawable) {
        backgrounds.put(KEY_SECONDARY, drawable);
    }

    public TabBackgroundDrawable getNormalBackground() {
        return backgrounds.get(KEY_PRIMARY);
    }

    public TabBackgroundDrawable getSelectedBackground() {
        return backgrounds.get(KEY_SECONDARY);
    }

    public void clear() {
        backgrounds.clear();
    }

    /** Locked while it has no drawables yet: there is nothing to switch between. */
    public boolean isLocked() {
        return backgrounds.size() == 0;
    }

    /** Shows the normal drawable. */
    public void reset() {
        show(getNormalBackground());
    }

    /** Shows the selected drawable. */
    public void activate() {
        show(getSelectedBackground());
    }

    private void show(TabBackgroundDrawable drawable) {
        if (imageView != null && drawable != null) {
            imageView.setImageDrawable(drawable.getDrawable());
        }
    }

    /** The icon width in pixels; values of 0 or less leave it as laid out. */
    public void setWidth(int width) {
        if (imageView != null && width > 0 && imageView.getLayoutParams() != null) {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.width = width;
            imageView.setLayoutParams(params);
        }
    }

    /** The icon height in pixels; values of 0 or less leave it as laid out. */
    public void setHeight(int height) {
        if (imageView != null && height > 0 && imageView.getLayoutParams() != null) {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.height = height;
            imageView.setLayoutParams(params);
        }
    }
}
