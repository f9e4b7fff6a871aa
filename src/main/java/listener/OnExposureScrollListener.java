package listener;

/**
 * Told after a list scrolled, with the scroll distance and the first and last visible item, so
 * that the items now shown can be reported as exposed. onExposureScroll hands the call to
 * onScrolled (and onExposure to onExposureScroll), so a listener overrides whichever name it
 * uses.
 */
public interface OnExposureScrollListener {

    default void onVisibleRange(int dx, int dy, int firstVisibleItem, int lastVisibleItem) {
        onExposureScroll(dx, dy, firstVisibleItem, lastVisibleItem);
    }

    default void onExposure(int dx, int dy, int firstVisibleItem, int lastVisibleItem) {
        onExposureScroll(dx, dy, firstVisibleItem, lastVisibleItem);
    }

    default void onExposureScroll(int dx, int dy, int firstVisibleItem, int lastVisibleItem) {
        onScrolled(dx, dy, firstVisibleItem, lastVisibleItem);
    }

    default void onScrolled(int dx, int dy, int firstVisibleItem, int lastVisibleItem) {
    }
}
