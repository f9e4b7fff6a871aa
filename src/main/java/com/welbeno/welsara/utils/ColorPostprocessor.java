/*
 * Lays a semi-transparent rectangle of one color over the whole bitmap in place, to darken or tint
 * it. It overrides the single-bitmap process hook, so it paints the pipeline's bitmap directly
 * instead of drawing from a separate source.
 */
package com.welbeno.welsara.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.request.BasePostprocessor;

public class ColorPostprocessor extends BasePostprocessor {
    private int color;

    private int alpha;

    public ColorPostprocessor(@ColorInt int color, @FloatRange(from = 0.0f, to = 1.0f) float alpha) {
        super();
        this.color = color;
        // The 0.0–1.0 alpha becomes 0–255 by truncation; for example, 0.5 gives 127.
        this.alpha = (int) (alpha * 255);
    }

    @Override
    public void process(Bitmap bitmap) {
        super.process(bitmap);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(this.color);
        // Because this is set after setColor, it replaces the color's own alpha byte.
        paint.setAlpha(this.alpha);
        canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);

    }

    @Override
    public String getName() {
        return this.getClass().getSimpleName();
    }

    @Nullable
    @Override
    public CacheKey getPostprocessorCacheKey() {
        // Both color and alpha are in the key, so different overlays are cached separately.
        return new SimpleCacheKey("ColorPostprocessor:color=" + this.color + ";alpha=" + this.alpha);
    }

}
