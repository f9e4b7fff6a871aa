package com.welbeno.welsara.icartoon.utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welbeno.welsara.utils.ImageLoader;

/**
 * Image loading into drawee views.
 */
public class ImageUtils {

    /**
     * Loads the url resized to the given size.
     */
    public static void loadResizedImage(SimpleDraweeView view, String url, int width, int height) {
        ImageLoader.getInstance().setImage(view, url, width, height);
    }
}
