// Stand-in for Fresco's GenericDraweeHierarchy: what a drawee view shows — the placeholder while
// loading, the image once loaded, the failure image on failure — with their scale types and
// rounding.
package com.facebook.drawee.generic;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class GenericDraweeHierarchy {

    private final Resources resources;
    Drawable placeholderImage;
    ScalingUtils.ScaleType placeholderScaleType;
    Drawable failureImage;
    ScalingUtils.ScaleType failureScaleType;
    ScalingUtils.ScaleType actualImageScaleType;
    PointF actualImageFocusPoint;
    RoundingParams roundingParams;
    int fadeDuration;

    private SimpleDraweeView view;
    private Bitmap image;
    private boolean failed;

    GenericDraweeHierarchy(GenericDraweeHierarchyBuilder builder) {
        resources = builder.resources;
        placeholderImage = builder.placeholderImage;
        placeholderScaleType = builder.placeholderImageScaleType;
        failureImage = builder.failureImage;
        failureScaleType = builder.failureImageScaleType;
        actualImageScaleType = builder.actualImageScaleType;
        actualImageFocusPoint = builder.actualImageFocusPoint;
        roundingParams = builder.roundingParams;
        fadeDuration = builder.fadeDuration;
    }

    /** Shows this hierarchy in the view (called by the view). */
    public void attach(SimpleDraweeView view) {
        this.view = view;
        show();
    }

    /** Back to the placeholder, for a new request. */
    public void reset() {
        image = null;
        failed = false;
        show();
    }

    /**
     * Fresco's hierarchy is handed a Drawable with a progress value and a flag to skip the fade;
     * this stub takes the decoded Bitmap and shows it at once.
     */
    public void setImage(Bitmap bitmap) {
        image = bitmap;
        failed = false;
        show();
    }

    /**
     * Fresco's setFailure takes the Throwable that caused the failure; this one takes no argument.
     */
    public void setFailure() {
        image = null;
        failed = true;
        show();
    }

    public Bitmap getImage() {
        return image;
    }

    private void show() {
        if (view == null) {
            return;
        }
        if (image != null) {
            view.showLayer(image, null, actualImageScaleType, actualImageFocusPoint);
        } else if (failed && failureImage != null) {
            view.showLayer(null, failureImage, failureScaleType, null);
        } else {
            view.showLayer(null, placeholderImage, placeholderScaleType, null);
        }
    }

    public void setPlaceholderImage(int resourceId) {
        setPlaceholderImage(resources.getDrawable(resourceId, null));
    }

    public void setPlaceholderImage(Drawable drawable) {
        placeholderImage = drawable;
        show();
    }

    public void setPlaceholderImage(int resourceId, ScalingUtils.ScaleType scaleType) {
        placeholderScaleType = scaleType;
        setPlaceholderImage(resourceId);
    }

    public void setPlaceholderImage(Drawable drawable, ScalingUtils.ScaleType scaleType) {
        placeholderScaleType = scaleType;
        setPlaceholderImage(drawable);
    }

    public void setFailureImage(int resourceId) {
        setFailureImage(resources.getDrawable(resourceId, null));
    }

    public void setFailureImage(Drawable drawable) {
        failureImage = drawable;
        show();
    }

    public void setFailureImage(int resourceId, ScalingUtils.ScaleType scaleType) {
        failureScaleType = scaleType;
        setFailureImage(resourceId);
    }

    public void setFailureImage(Drawable drawable, ScalingUtils.ScaleType scaleType) {
        failureScaleType = scaleType;
        setFailureImage(drawable);
    }

    public void setActualImageScaleType(ScalingUtils.ScaleType scaleType) {
        actualImageScaleType = scaleType;
        show();
    }

    public ScalingUtils.ScaleType getActualImageScaleType() {
        return actualImageScaleType;
    }

    public void setActualImageFocusPoint(PointF focusPoint) {
        actualImageFocusPoint = focusPoint;
        show();
    }

    public void setRoundingParams(RoundingParams params) {
        roundingParams = params;
        if (view != null) {
            view.invalidate();
        }
    }

    public RoundingParams getRoundingParams() {
        return roundingParams;
    }

    /**
     * Only stores the value: nothing here fades between layers, whereas Fresco's hierarchy
     * cross-fades to the new layer over this many milliseconds.
     */
    public void setFadeDuration(int durationMs) {
        fadeDuration = durationMs;
    }
}
