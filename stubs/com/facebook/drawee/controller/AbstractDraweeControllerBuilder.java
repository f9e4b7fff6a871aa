// Stand-in for Fresco's AbstractDraweeControllerBuilder: collects the request and listener of a
// drawee controller.
package com.facebook.drawee.controller;

import android.net.Uri;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;

public abstract class AbstractDraweeControllerBuilder {

    protected ImageRequest imageRequest;
    protected Object callerContext;
    protected ControllerListener controllerListener;
    protected DraweeController oldController;
    protected boolean autoPlayAnimations;

    public AbstractDraweeControllerBuilder setUri(Uri uri) {
        imageRequest = ImageRequest.fromUri(uri);
        return this;
    }

    public AbstractDraweeControllerBuilder setUri(String uriString) {
        imageRequest = ImageRequest.fromUri(uriString);
        return this;
    }

    public AbstractDraweeControllerBuilder setImageRequest(ImageRequest imageRequest) {
        this.imageRequest = imageRequest;
        return this;
    }

    public AbstractDraweeControllerBuilder setCallerContext(Object callerContext) {
        this.callerContext = callerContext;
        return this;
    }

    public AbstractDraweeControllerBuilder setControllerListener(ControllerListener controllerListener) {
        this.controllerListener = controllerListener;
        return this;
    }

    /**
     * Not read by build(); Fresco reuses this controller where it can.
     */
    public AbstractDraweeControllerBuilder setOldController(DraweeController oldController) {
        this.oldController = oldController;
        return this;
    }

    /**
     * Not read either; Fresco autoplays animations when this is set.
     */
    public AbstractDraweeControllerBuilder setAutoPlayAnimations(boolean autoPlayAnimations) {
        this.autoPlayAnimations = autoPlayAnimations;
        return this;
    }

    public abstract DraweeController build();
}
