/*
 * Redraws a fetched image into the pipeline's output bitmap, then paints a three-band vertical
 * gradient over it using colors that Palette samples from the source. The constructors only store
 * the target size and the canvas density. process does all the work when the pipeline calls it,
 * and fills a zero width or height from the first source bitmap it sees. Those fields keep the
 * filled values, so later bitmaps on the same instance reuse that first size.
 */
package com.welbeno.welsara.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.Nullable;
import androidx.palette.graphics.Palette;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.request.BasePostprocessor;

public class AlphaPostprocessor extends BasePostprocessor {
    /**
     * Zero means the value is taken from the source bitmap inside process.
     */
    private int width;
    private int height;
    /**
     * Pixel density for the canvas; the shorter constructors use the system display's densityDpi.
     */
    private int density;

    public AlphaPostprocessor() {
        this(
                0,
                0,
                Resources.getSystem().getDisplayMetrics().densityDpi);
    }

    public AlphaPostprocessor(int width, int height) {
        this(
                width,
                height,
                Resources.getSystem().getDisplayMetrics().densityDpi);
    }

    public AlphaPostprocessor(int width, int height, int density) {
        super();
        this.width = width;
        this.height = height;
        this.density = density;
    }

    @Override
    public void process(Bitmap output, Bitmap sourceBitmap) {
        super.process(output, sourceBitmap);
        Palette p = Palette.from(sourceBitmap).generate();

        // 0x666666 is the fallback when Palette finds no such swatch; its zero alpha does not
        // matter because both colors get alpha 0xDB next.
        int mutedColor = p.getMutedColor(0x666666);
        int lightMuteColor = p.getLightMutedColor(0x666666);

        // Forces about 86% opacity (219 of 255) while keeping the sampled RGB, so the bands tint
        // the image rather than fully hide it.
        mutedColor = Color.argb(0xDB, Color.red(mutedColor), Color.green(mutedColor), Color.blue(mutedColor));
        lightMuteColor = Color.argb(0xDB, Color.red(lightMuteColor), Color.green(lightMuteColor), Color.blue(lightMuteColor));

        Canvas canvas = new Canvas(output);
        canvas.setDensity(density);

        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        // The source goes down first so that the gradient bands are painted over it.
        canvas.drawBitmap(sourceBitmap, 0f, 0f, paint);

        if (width == 0) {
            width = sourceBitmap.getWidth();
        }

        if (height == 0) {
            height = sourceBitmap.getHeight();
        }

        // For a height of 1000 the bands are 0–500 muted to light muted, 500–900 light muted
        // fading to white, and 900–1000 solid white. Integer division floors the edges, so a
        // height of 7 gives 3 and 6. GradientDrawable runs top to bottom by default.
        GradientDrawable shader1 = new GradientDrawable();
        shader1.setColors(new int[]{mutedColor, lightMuteColor});
        shader1.setBounds(0, 0, width, height / 2);
        shader1.draw(canvas);

        GradientDrawable shader2 = new GradientDrawable();
        shader2.setColors(new int[]{lightMuteColor, Color.WHITE, Color.WHITE});
        shader2.setBounds(0, height / 2, width, height * 9 / 10);
        shader2.draw(canvas);

        GradientDrawable shader3 = new GradientDrawable();
        shader3.setColors(new int[]{Color.WHITE, Color.WHITE});
        shader3.setBounds(0, height * 9 / 10, width, height);
        shader3.draw(canvas);

        process(output);

    }

    @Override
    public String getName() {
        return this.getClass().getSimpleName();
    }

    @Nullable
    @Override
    public CacheKey getPostprocessorCacheKey() {
        return new SimpleCacheKey("AlphaPostprocessor");
    }

}
