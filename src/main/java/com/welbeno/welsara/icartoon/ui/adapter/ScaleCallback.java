package com.welbeno.welsara.icartoon.ui.adapter;

import scale.ScaleListener;

/**
 * Stores the computed scale on the bean, so later binds reuse it, and applies it to both axes.
 */
class ScaleCallback implements ScaleListener {
    final ImageControllerListener owner;

    @Override
    public void onScale(float scaleDefault) {
        owner.bean.scaleDefault = scaleDefault;
        owner.imageView.setScaleX(scaleDefault);
        owner.imageView.setScaleY(scaleDefault);
    }

    ScaleCallback(ImageControllerListener owner) {
        this.owner = owner;
    }
}
