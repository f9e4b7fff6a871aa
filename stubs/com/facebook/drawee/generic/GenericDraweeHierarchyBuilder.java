// Stand-in for Fresco's GenericDraweeHierarchyBuilder: builds a GenericDraweeHierarchy.
package com.facebook.drawee.generic;

import android.content.res.Resources;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.drawable.ScalingUtils;

public class GenericDraweeHierarchyBuilder {

    final Resources resources;
    Drawable placeholderImage;
    ScalingUtils.ScaleType placeholderImageScaleType = ScalingUtils.ScaleType.CENTER_INSIDE;
    Drawable failureImage;
    ScalingUtils.ScaleType failureImageScaleType = ScalingUtils.ScaleType.CENTER_INSIDE;
    ScalingUtils.ScaleType actualImageScaleType = ScalingUtils.ScaleType.CENTER_CROP;
    PointF actualImageFocusPoint;
    RoundingParams roundingParams;
    int fadeDuration = 300;

    public GenericDraweeHierarchyBuilder(Resources resources) {
        this.resources = resources;
    }

    public GenericDraweeHierarchyBuilder setPlaceholderImage(int resourceId) {
        return setPlaceholderImage(resources.getDrawable(resourceId, null));
    }

    public GenericDraweeHierarchyBuilder setPlaceholderImage(Drawable drawable) {
        placeholderImage = drawable;
        return this;
    }

    public GenericDraweeHierarchyBuilder setPlaceholderImage(int resourceId, ScalingUtils.ScaleType scaleType) {
        placeholderImageScaleType = scaleType;
        return setPlaceholderImage(resourceId);
    }

    public GenericDraweeHierarchyBuilder setPlaceholderImage(Drawable drawable, ScalingUtils.ScaleType scaleType) {
        placeholderImageScaleType = scaleType;
        return setPlaceholderImage(drawable);
    }

    public GenericDraweeHierarchyBuilder setPlaceholderImageScaleType(ScalingUtils.ScaleType scaleType) {
        placeholderImageScaleType = scaleType;
        return this;
    }

    public GenericDraweeHierarchyBuilder setFailureImage(int resourceId) {
        return setFailureImage(resources.getDrawable(resourceId, null));
    }

    public GenericDraweeHierarchyBuilder setFailureImage(Drawable drawable) {
        failureImage = drawable;
        return this;
    }

    public GenericDraweeHierarchyBuilder setFailureImageScaleType(ScalingUtils.ScaleType scaleType) {
        failureImageScaleType = scaleType;
        return this;
    }

    public GenericDraweeHierarchyBuilder setActualImageScaleType(ScalingUtils.ScaleType scaleType) {
        actualImageScaleType = scaleType;
        return this;
    }

    public GenericDraweeHierarchyBuilder setActualImageFocusPoint(PointF focusPoint) {
        actualImageFocusPoint = focusPoint;
        return this;
    }

    public GenericDraweeHierarchyBuilder setRoundingParams(RoundingParams params) {
        roundingParams = params;
        return this;
    }

    public GenericDraweeHierarchyBuilder setFadeDuration(int durationMs) {
        fadeDuration = durationMs;
        return this;
    }

    public GenericDraweeHierarchy build() {
        return new GenericDraweeHierarchy(this);
    }
}
