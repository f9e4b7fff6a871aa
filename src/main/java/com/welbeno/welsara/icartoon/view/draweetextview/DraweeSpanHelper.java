/*
 * Builds image spans whose drawable first shows a placeholder and then a bitmap fetched from a
 * url. ImageSpanBuilder collects the url, placeholder and size. build() then makes a UrlDrawable
 * of that size and starts ComicUtils.fetchBitmap with a callback into the drawable's setBitmap. It
 * returns the bottom-aligned span at once, before any image arrives. When a bitmap lands,
 * UrlDrawable swaps its delegate and calls invalidateSelf. That redraw only reaches a view that
 * was set as the drawable's callback, as DraweeTextView's setText does.
 */
package com.welbeno.welsara.icartoon.view.draweetextview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.welbeno.welsara.App;
import com.welbeno.welsara.icartoon.utils.ComicUtils;

/**
 * Image spans whose image is loaded from a url (emoji in comments).
 */
public class DraweeSpanHelper {

    /**
     * Builds an image span that shows the placeholder until the image of the url arrives.
     */
    public static class ImageSpanBuilder {
        private final String url;
        private Drawable placeholder;
        /**
         * Both stay 0 unless setSize is called, which gives the drawable 0 by 0 bounds and a span
         * of no width; the same values are passed to fetchBitmap.
         */
        private int width;
        private int height;

        public ImageSpanBuilder(String url) {
            this.url = url;
        }

        public ImageSpanBuilder setPlaceholder(Drawable placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public ImageSpanBuilder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * The first frame of an animated image is shown.
         */
        public ImageSpanBuilder setAnimated(boolean animated) {
            return this;
        }

        public ImageSpan build() {
            // The drawable exists before the fetch starts, so the callback always has a target.
            final UrlDrawable drawable = new UrlDrawable(placeholder, width, height);
            ComicUtils.fetchBitmap(url, width, height, bitmap -> drawable.setBitmap(bitmap));
            return new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        }
    }

    /**
     * Draws the placeholder, then the loaded image, in a fixed size.
     */
    private static class UrlDrawable extends Drawable {
        private Drawable current;

        UrlDrawable(Drawable placeholder, int width, int height) {
            current = placeholder;
            setBounds(0, 0, width, height);
            // A null placeholder is allowed: nothing is drawn until a bitmap arrives.
            if (current != null) {
                current.setBounds(0, 0, width, height);
            }
        }

        void setBitmap(Bitmap bitmap) {
            // A null bitmap leaves the placeholder showing.
            if (bitmap == null) {
                return;
            }
            current = new BitmapDrawable(App.getInstance().getResources(), bitmap);
            // The bitmap is stretched to the span's fixed bounds: a 96 by 96 image in a 48 by 48
            // span is drawn at half size.
            current.setBounds(getBounds());
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            if (current != null) {
                current.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            if (current != null) {
                current.setAlpha(alpha);
            }
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            if (current != null) {
                current.setColorFilter(colorFilter);
            }
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
