/*
 * Retries a failed big-image load once. On a whole-image or tile decode error it removes itself as
 * listener, then sets the same file again with retry mode on, so a second error finds no listener
 * and does not loop.
 */
package com.welbeno.welsara.icartoon.ui.adapter;

import com.welbeno.welsara.icartoon.view.preview.subsampling.SubsamplingScaleImageView;

import java.io.File;

/**
 * Holds the callback whose adapter and subsampling view the retry goes through.
 */
class BigImageEventListener extends SubsamplingScaleImageView.ImageEventListener {
    final BigImageFileCallback callback;
    final File file;

    @Override
    public void onImageLoadError(Exception e) {
        callback.bigImageView.setOnImageEventListener(null);
        callback.adapter.setBigImageSource(callback.bigImageView, file.getAbsolutePath(), true);
    }

    @Override
    public void onTileLoadError(Exception e) {
        callback.bigImageView.setOnImageEventListener(null);
        callback.adapter.setBigImageSource(callback.bigImageView, file.getAbsolutePath(), true);
    }

    BigImageEventListener(BigImageFileCallback callback, File file) {
        this.callback = callback;
        this.file = file;
    }
}
