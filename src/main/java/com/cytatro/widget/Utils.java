package com.cytatro.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Helpers for the app's text widgets.
 */
public class Utils {

    /**
     * Handed to Html as its tag handler (see {@link com.cytatro.widget.html.HtmlTagHandler}),
     * and as an image getter it loads the images of an Html text: src is the name of a drawable
     * or mipmap of the app, or else a file path. The image is as high as a line of 14sp text
     * and, when a tint is given, tinted with it. An image that cannot be found is left out.
     */
    public static class HtmlImageGetter extends com.cytatro.widget.html.HtmlTagHandler implements Html.ImageGetter {
        private final Context context;
        private final ColorStateList tint;

        public HtmlImageGetter(Context context, ColorStateList tint) {
            super(context, tint);
            this.context = context;
            this.tint = tint;
        }

        @Override
        public Drawable getDrawable(String source) {
            if (TextUtils.isEmpty(source) || context == null) {
                return null;
            }
            Drawable drawable = null;
            String packageName = context.getPackageName();
            int id = context.getResources().getIdentifier(source, "drawable", packageName);
            if (id == 0) {
                id = context.getResources().getIdentifier(source, "mipmap", packageName);
            }
            if (id != 0) {
                drawable = ContextCompat.getDrawable(context, id);
            } else {
                drawable = Drawable.createFromPath(source);
            }
            if (drawable == null) {
                return null;
            }
            if (tint != null) {
                drawable = DrawableCompat.wrap(drawable.mutate());
                DrawableCompat.setTintList(drawable, tint);
            }
            float density = context.getResources().getDisplayMetrics().scaledDensity;
            int height = Math.round(14 * density);
            int intrinsicHeight = drawable.getIntrinsicHeight();
            int width = intrinsicHeight > 0 ? drawable.getIntrinsicWidth() * height / intrinsicHeight : height;
            drawable.setBounds(0, 0, width, height);
            return drawable;
        }
    }

    /** The tag handler of the app's Html texts; see {@link com.cytatro.widget.html.HtmlTagHandler}. */
    public static class HtmlTagHandler extends com.cytatro.widget.html.HtmlTagHandler {
        public HtmlTagHandler(Context context, ColorStateList highlightColor) {
            super(context, highlightColor);
        }
    }
}
