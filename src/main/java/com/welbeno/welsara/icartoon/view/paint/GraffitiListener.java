package com.welbeno.welsara.icartoon.view.paint;

import android.graphics.Bitmap;

/**
 * Events of a GraffitiView. Positions are in pixels of the image being edited.
 */
public interface GraffitiListener {

    /**
     * The view is laid out and can be drawn on.
     */
    void onReady();

    /**
     * The editor cannot work, for example it was given no image.
     */
    void onError(int code, String msg);

    /**
     * save() finished: the image with all items drawn on it, and a second layer when the editor
     * keeps one (may be null).
     */
    void onSaved(Bitmap bitmap, Bitmap layer);

    void onSelectionChanged(GraffitiItem item, boolean isSelected);

    /**
     * An item was touched.
     */
    void onItemClick(GraffitiItem item, float x, float y);

    /**
     * The user touched empty image with a shape pen: the listener creates the item and adds it
     * with GraffitiView.addItem; dragging then sizes it.
     */
    void onAddItem(GraffitiView.Pen pen, float x, float y);
}
