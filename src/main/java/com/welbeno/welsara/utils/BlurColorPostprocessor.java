/*
 * Tints an image with one color and then blurs it with Fresco's native box blur. The cache key
 * carries both the color and the radius, so each combination is cached separately.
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
import com.facebook.common.internal.Preconditions;
import com.facebook.imagepipeline.nativecode.NativeBlurFilter;
import com.facebook.imagepipeline.request.BasePostprocessor;

public class BlurColorPostprocessor extends BasePostprocessor {
    private final int blurRadius;
    private int color;

    public BlurColorPostprocessor(@ColorInt int color, int blurRadius) {
        super();
        this.color = color;
        // A radius of zero or less throws IllegalArgumentException here, so a bad value fails at
        // construction rather than in the native blur.
        Preconditions.checkArgument(blurRadius > 0);
        this.blurRadius = blurRadius;
    }

    @Override
    public void process(Bitmap destBitmap, Bitmap sourceBitmap) {
        // Draws the tinted source into the output, then blurs the output, one iteration.
        Canvas canvas = new Canvas(destBitmap);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // SRC_ATOP keeps each source pixel's alpha and replaces its color, so transparent areas
        // stay transparent and opaque ones take the tint.
        paint.setColorFilter(new PorterDuffColorFilter(this.color, PorterDuff.Mode.SRC_ATOP));

        canvas.drawBitmap(sourceBitmap, 0, 0, paint);
        // Blurs destBitmap in place after the tinted draw, so the blur smooths the already tinted
        // pixels.
        NativeBlurFilter.iterativeBoxBlur(destBitmap, 1, blurRadius);

        process(destBitmap);
    }

    @Override
    public String getName() {
        return this.getClass().getSimpleName();
    }

    @Nullable
    @Override
    public CacheKey getPostprocessorCacheKey() {
        return new SimpleCacheKey("BlurColorPostprocessor;" + this.color + ";" + blurRadius);
    }

}
