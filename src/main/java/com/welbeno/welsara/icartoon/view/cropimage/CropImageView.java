package com.welbeno.welsara.icartoon.view.cropimage;

/**
 * TODO
 */
public interface CropImageView {
}
