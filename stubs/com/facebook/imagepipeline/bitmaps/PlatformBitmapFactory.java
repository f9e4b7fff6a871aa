// Stand-in for Fresco's PlatformBitmapFactory: creates bitmaps handed out as CloseableReferences.
package com.facebook.imagepipeline.bitmaps;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.facebook.common.references.CloseableReference;

/**
 * Fresco's factory is abstract and pool-backed; this one allocates each bitmap directly with
 * Bitmap.createBitmap.
 */
public class PlatformBitmapFactory {

    public CloseableReference<Bitmap> createBitmap(int width, int height, Bitmap.Config config) {
        return CloseableReference.of(Bitmap.createBitmap(width, height, config));
    }

    public CloseableReference<Bitmap> createBitmap(Bitmap source, int x, int y, int width, int height,
                                                   Matrix matrix, boolean filter) {
        Bitmap bitmap = Bitmap.createBitmap(source, x, y, width, height, matrix, filter);
        if (bitmap == source) {
            bitmap = source.copy(source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888, true);
        }
        return CloseableReference.of(bitmap);
    }
}
