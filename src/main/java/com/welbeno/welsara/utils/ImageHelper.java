/*
 * Eager singleton that forwards sized image loads to ImageLoader, keeping no state of its own.
 */
package com.welbeno.welsara.utils;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 按指定尺寸加载图片，加载由 {@link ImageLoader} 完成
 */
public class ImageHelper {
    private static final ImageHelper INSTANCE = new ImageHelper();

    private ImageHelper() {
    }

    public static ImageHelper getInstance() {
        return INSTANCE;
    }

    public void loadImage(SimpleDraweeView view, String url, int width, int height) {
        // width and height are passed through unchanged.
        ImageLoader.getInstance().setImage(view, url, width, height);
    }
}
