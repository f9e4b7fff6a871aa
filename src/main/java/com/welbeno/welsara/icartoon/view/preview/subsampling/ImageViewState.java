/*
 * Keeps a snapshot of a zoomable view's scale, center point and orientation in primitive fields so
 * Java serialization can store and restore it.
 */
package com.welbeno.welsara.icartoon.view.preview.subsampling;

import android.graphics.PointF;

import java.io.Serializable;

public class ImageViewState implements Serializable {
    private float centerX;
    private float centerY;
    private int orientation;
    private float scale;

    public ImageViewState(float scale, PointF center, int orientation) {
        this.scale = scale;
        this.centerX = center.x;
        this.centerY = center.y;
        this.orientation = orientation;
    }

    public float getScale() {
        return this.scale;
    }

    public PointF getCenter() {
        // Builds a new PointF on each call, so callers may change it without touching the stored
        // center.
        return new PointF(this.centerX, this.centerY);
    }

    public int getOrientation() {
        return this.orientation;
    }
}
