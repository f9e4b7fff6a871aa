package com.welbeno.welsara.icartoon.view.cropimage;

/**
 * TODO
 */
public class CropImageOptions {
}
