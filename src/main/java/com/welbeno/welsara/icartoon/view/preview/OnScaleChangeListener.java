package com.welbeno.welsara.icartoon.view.preview;

/**
 * Told when the user zooms an image view.
 *
 * @see PhotoDraweeView
 */
public interface OnScaleChangeListener {
    /**
     * @param scale the new scale, 1 for the fitted image
     */
    void onScaleChange(float scale, float focusX, float focusY);
}
