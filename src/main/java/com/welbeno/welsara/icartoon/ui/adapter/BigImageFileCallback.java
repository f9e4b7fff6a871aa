/*
 * Receives the cached file for a big image from ChannelUtils. A present file marks the bean as a
 * big image, installs a one-retry error listener and shows the file in the subsampling view. A
 * null or absent file hides that view and shows the ordinary image view instead.
 */
package com.welbeno.welsara.icartoon.ui.adapter;

import android.view.View;

import com.welbeno.welsara.icartoon.model.ReadBean;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.view.preview.ImageUpdateView;
import com.welbeno.welsara.icartoon.view.preview.subsampling.SubsamplingScaleImageView;

import java.io.File;

class BigImageFileCallback implements ChannelUtils.FileCallback {
    final ReadScaleHFAdapter adapter;
    final ReadBean bean;
    final SubsamplingScaleImageView bigImageView;
    final ImageUpdateView imageView;

    @Override
    public void onFileReady(File file) {
        if (file != null && file.exists()) {
            // Set before loading, so later binds go straight to loadBigImage instead of the
            // ordinary loader.
            bean.isBigImage = true;
            bigImageView.setOnImageEventListener(new BigImageEventListener(this, file));
            adapter.setBigImageSource(bigImageView, file.getAbsolutePath(), false);
        } else {
            adapter.setViewVisibility(bigImageView, View.GONE);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    BigImageFileCallback(ReadScaleHFAdapter adapter, ReadBean bean, SubsamplingScaleImageView bigImageView, ImageUpdateView imageView) {
        this.adapter = adapter;
        this.bean = bean;
        this.bigImageView = bigImageView;
        this.imageView = imageView;
    }
}
