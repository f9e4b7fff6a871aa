package com.welbeno.welsara.icartoon.view.preview.subsampling;

/**
 * TODO
 */
public class ImageSource {
}
