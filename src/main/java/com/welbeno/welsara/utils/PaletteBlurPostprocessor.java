/*
 * Fresco postprocessor that tints a decoded bitmap with a color picked from its own palette and
 * can blur it first. process extracts the palette before any blurring and swaps the picked color's
 * alpha for the configured one. It blurs in place when the radius is positive, then paints the
 * tint over the whole bitmap. The cache key includes both settings, so results made with different
 * values are cached apart.
 */
package com.welbeno.welsara.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.annotation.Nullable;
import androidx.palette.graphics.Palette;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.nativecode.NativeBlurFilter;
import com.facebook.imagepipeline.request.BasePostprocessor;

public class PaletteBlurPostprocessor extends BasePostprocessor {

    private int alpha, blurRadius;

    public PaletteBlurPostprocessor() {
        // Default tint alpha is 219 of 255, and a radius of 0 skips blurring.
        this(219, 0);
    }

    public PaletteBlurPostprocessor(int alpha, int blurRadius) {
        this.alpha = alpha;
        this.blurRadius = blurRadius;
    }

    @Override
    public String getName() {
        return getClass().getSimpleName();
    }

    @Nullable
    @Override
    public CacheKey getPostprocessorCacheKey() {
        return new SimpleCacheKey("PaletteAndBlurPostprocessor;alpha=" + alpha + ";blur=" + blurRadius);
    }

    @Override
    public void process(Bitmap bitmap) {
        super.process(bitmap);
        Palette palette = Palette.from(bitmap).generate();
        int color = PaletteColorUtils.pickPaletteColor(palette);
        // Keeps the palette color's RGB and replaces its alpha, so the tint's strength does not
        // depend on the picked swatch.
        color = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
        if (blurRadius > 0)
            NativeBlurFilter.iterativeBoxBlur(bitmap, 1, blurRadius);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, 0f, 0f, paint);
        canvas.drawColor(color);
    }


}
