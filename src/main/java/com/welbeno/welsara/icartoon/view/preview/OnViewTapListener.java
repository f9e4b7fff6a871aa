package com.welbeno.welsara.icartoon.view.preview;

import android.view.View;

/**
 * Told of a single tap on an image view, at view coordinates.
 */
public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
