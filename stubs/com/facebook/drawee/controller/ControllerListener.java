// Stand-in for Fresco's ControllerListener: told when a drawee's image is submitted, set or failed.
package com.facebook.drawee.controller;

import android.graphics.drawable.Animatable;

public interface ControllerListener<INFO> {

    void onSubmit(String id, Object callerContext);

    void onFinalImageSet(String id, INFO imageInfo, Animatable animatable);

    /** A lower-quality image shown before the final one; this pipeline decodes only final images. */
    void onIntermediateImageSet(String id, INFO imageInfo);

    void onFailure(String id, Throwable throwable);

    void onRelease(String id);
}
