/*
 * Adapts the app's ImageLoader to the ImgDataLoader interface. Cache checks and local file lookups
 * go to static ImageLoader helpers keyed by the parsed URL. Bitmap loads go through the shared
 * ImageLoader instance, with results forwarded to an optional listener.
 */
package com.welbeno.welsara.utils;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.cytatro.utils.LogUtils;

import java.io.File;

import viewcontrol.ImgDataLoader;
import viewcontrol.ImgLoadListener;

public class FrescoImgDataLoader implements ImgDataLoader {

    /**
     * The class holds no fields, so a fresh instance carries no state.
     */
    public static FrescoImgDataLoader newInstance() {
        return new FrescoImgDataLoader();
    }

    @Override
    public boolean isCached(String imageUrl) {
        return ImageLoader.hasDiskCache(Uri.parse(imageUrl));
    }

    @Override
    public String getLocalPath(String imageUrl) {
        // When no cached file exists, the result is "" rather than null, so callers should test
        // for empty.
        File file = ImageLoader.getCachedFile(Uri.parse(imageUrl));
        if (file != null) {
            String absolutePath = file.getAbsolutePath();
            LogUtils.debug("ViewControlFrescoImgDataLoader  getAbsolutePath : " + absolutePath);
            return absolutePath;
        }
        LogUtils.debug("ViewControlFrescoImgDataLoader  getAbsolutePath : " + null);
        return "";
    }

    @Override
    public void loadBitmap(String imageUrl, int width, int height, @Nullable ImgLoadListener iViewRequestListener) {
        // Each callback checks the listener for null before forwarding; the Uri given to the
        // callbacks is not passed on.
        ImageLoader.getInstance().loadBitmap(imageUrl, width, height, new ImageLoader.ResultCallback<Bitmap>() {
            @Override
            public void onFailure(Uri uri, Throwable throwable) {
                if (iViewRequestListener != null) {
                    iViewRequestListener.onLoadFailed();
                }
            }

            @Override
            public void onSuccess(Uri uri, Bitmap bitmap) {
                if (iViewRequestListener != null) {
                    iViewRequestListener.onLoadSuccess(bitmap);
                }
            }
        });
    }
}
