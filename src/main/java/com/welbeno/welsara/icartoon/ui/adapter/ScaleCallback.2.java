package com.welbeno.welsara.icartoon.ui.adapter;

import scale.ScaleListener;

/**
 * Stores the computed scale in the bean so later binds skip the computation, then applies it to
 * the view captured at load time.
 */
class ScaleCallback implements ScaleListener {
    final ImageLoadListener listener;

    ScaleCallback(ImageLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScale(float scale) {
        listener.bean.scaleDefault = scale;
        listener.photoView.setScale(scale);
    }
}
