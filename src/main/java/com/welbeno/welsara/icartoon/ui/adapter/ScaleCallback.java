package com.welbeno.welsara.icartoon.ui.adapter;

import scale.ScaleListener;

/**
 * Stores the computed scale on the bean, so later binds reuse it, and applies it to both axes
 * of the image view, or to the photo view captured at load time.
 */
class ScaleCallback implements ScaleListener {
    final ImageControllerListener owner;
    final ImageLoadListener listener;

    @Override
    public void onScale(float scaleDefault) {
        if (owner != null) {
            owner.bean.scaleDefault = scaleDefault;
            owner.imageView.setScaleX(scaleDefault);
            owner.imageView.setScaleY(scaleDefault);
        } else {
            listener.bean.scaleDefault = scaleDefault;
            listener.photoView.setScale(scaleDefault);
        }
    }

    ScaleCallback(ImageControllerListener owner) {
        this.owner = owner;
        this.listener = null;
    }

    ScaleCallback(ImageLoadListener listener) {
        this.owner = null;
        this.listener = listener;
    }
}
