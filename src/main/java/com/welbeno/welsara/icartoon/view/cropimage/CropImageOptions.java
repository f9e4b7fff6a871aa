package com.welbeno.welsara.icartoon.view.cropimage;

/**
 * Options of a crop screen. CropImageActivity uses the defaults, which are what CropImageView
 * does on its own: any aspect ratio, no rotation, the whole image selected at the start.
 */
public class CropImageOptions {
}
