// Stand-in for Fresco's BasePostprocessor: changes a decoded bitmap before it is cached and shown.
// Subclasses override one of the process methods; the source bitmap is never changed.
package com.facebook.imagepipeline.request;

import android.graphics.Bitmap;

import com.facebook.cache.common.CacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;

public abstract class BasePostprocessor {

    public String getName() {
        return "Unknown postprocessor";
    }

    public CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
        Bitmap.Config config = sourceBitmap.getConfig() != null ? sourceBitmap.getConfig() : Bitmap.Config.ARGB_8888;
        CloseableReference<Bitmap> destRef =
                bitmapFactory.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), config);
        process(destRef.get(), sourceBitmap);
        return destRef;
    }

    public void process(Bitmap destBitmap, Bitmap sourceBitmap) {
        int w = sourceBitmap.getWidth();
        int h = sourceBitmap.getHeight();
        int[] pixels = new int[w * h];
        sourceBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        destBitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        process(destBitmap);
    }

    public void process(Bitmap bitmap) {
    }

    /** Postprocessed results are cached under this key; null keeps them out of the memory cache. */
    public CacheKey getPostprocessorCacheKey() {
        return null;
    }
}
