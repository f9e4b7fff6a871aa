// Stand-in for Fresco's ScalingUtils: the scale types of a drawee view, each shown through the
// matching ImageView scale type (FOCUS_CROP crops around the hierarchy's focus point).
package com.facebook.drawee.drawable;

import android.widget.ImageView;

public class ScalingUtils {

    /**
     * Fresco's ScaleType is an interface whose constants compute a drawable's transform matrix;
     * here each constant only names an ImageView scale type, FOCUS_CROP giving MATRIX.
     */
    public static final class ScaleType {
        public static final ScaleType FIT_XY = new ScaleType("fit_xy", ImageView.ScaleType.FIT_XY);
        public static final ScaleType FIT_START = new ScaleType("fit_start", ImageView.ScaleType.FIT_START);
        public static final ScaleType FIT_CENTER = new ScaleType("fit_center", ImageView.ScaleType.FIT_CENTER);
        public static final ScaleType FIT_END = new ScaleType("fit_end", ImageView.ScaleType.FIT_END);
        public static final ScaleType CENTER = new ScaleType("center", ImageView.ScaleType.CENTER);
        public static final ScaleType CENTER_INSIDE = new ScaleType("center_inside", ImageView.ScaleType.CENTER_INSIDE);
        public static final ScaleType CENTER_CROP = new ScaleType("center_crop", ImageView.ScaleType.CENTER_CROP);
        public static final ScaleType FOCUS_CROP = new ScaleType("focus_crop", ImageView.ScaleType.MATRIX);

        private final String name;
        private final ImageView.ScaleType imageViewScaleType;

        private ScaleType(String name, ImageView.ScaleType imageViewScaleType) {
            this.name = name;
            this.imageViewScaleType = imageViewScaleType;
        }

        public ImageView.ScaleType toImageViewScaleType() {
            return imageViewScaleType;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
