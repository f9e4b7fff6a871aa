/*
 * Fresco postprocessor that draws the source into the output through a color filter. The image's
 * opaque pixels take one solid color while its alpha shape stays the same. The cache key includes
 * the color, so each tint is cached separately.
 */
package com.welbeno.welsara.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.request.BasePostprocessor;

public class ColorFilterPostprocessor extends BasePostprocessor {
    private int color;

    public ColorFilterPostprocessor(@ColorInt int color) {
        super();
        this.color = color;
    }

    @Override
    public void process(Bitmap destBitmap, Bitmap sourceBitmap) {
        // The base step fills destBitmap from the source first, and the tinted draw then goes on
        // top.
        super.process(destBitmap, sourceBitmap);

        Canvas canvas = new Canvas(destBitmap);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // SRC_ATOP combines the source's alpha with the filter color, so transparent pixels stay
        // transparent and the rest become the color.
        paint.setColorFilter(new PorterDuffColorFilter(this.color, PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(sourceBitmap, 0, 0, paint);
    }

    @Override
    public String getName() {
        return this.getClass().getSimpleName();
    }

    @Nullable
    @Override
    public CacheKey getPostprocessorCacheKey() {
        return new SimpleCacheKey("ColorPostprocessor" + this.color);
    }

}
