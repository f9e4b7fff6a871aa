/*
 * Plain holder for one preview image: its source URL or local path, its type flags and its pixel
 * size.
 */
package com.welbeno.welsara.icartoon.ui.preview;

import androidx.annotation.Keep;

@Keep
public class ImageBean {
    public String url;
    public String path;
    //宽高比是否很大
    public boolean isBig;
    public boolean isGif;
    public int width;
    public int height;
}
