package com.welbeno.welsara.icartoon.view.preview;

import android.view.View;

/**
 * Told of a double tap on an image view, at view coordinates.
 */
public interface OnDoubleClickListener {
    void onDoubleClick(View view, float x, float y);
}
