// Stand-in for Fresco's CloseableStaticBitmap: a still image from the pipeline. The bitmap may
// also sit in the memory cache, so closing only drops this handle.
package com.facebook.imagepipeline.image;

import android.graphics.Bitmap;

public class CloseableStaticBitmap extends CloseableBitmap {

    private Bitmap bitmap;
    private final int width;
    private final int height;

    public CloseableStaticBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
    }

    @Override
    public synchronized Bitmap getUnderlyingBitmap() {
        return bitmap;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public synchronized void close() {
        bitmap = null;
    }

    @Override
    public synchronized boolean isClosed() {
        return bitmap == null;
    }
}
