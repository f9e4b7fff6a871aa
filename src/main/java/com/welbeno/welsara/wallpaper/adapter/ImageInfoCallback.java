/*
 * Receives the decoded bitmap of a preview wallpaper and records its pixel width and height on the
 * item as image info. It then posts a NotifyRunnable on the image view so the adapter rebinds that
 * position on the UI thread, and the second bind sizes the view by the real aspect ratio.
 */
package com.welbeno.welsara.wallpaper.adapter;

import android.graphics.Bitmap;
import android.net.Uri;

import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.wallpaper.bean.WallpaperPayBean;
import com.facebook.drawee.view.SimpleDraweeView;

class ImageInfoCallback implements ImageLoader.ResultCallback<Bitmap> {
    final WallPaperMultiplePreviewAdapter adapter;
    final WallpaperPayBean bean;
    final SimpleDraweeView view;
    final int position;

    ImageInfoCallback(WallPaperMultiplePreviewAdapter wallPaperMultiplePreviewAdapter, WallpaperPayBean wallpaperPayBean, SimpleDraweeView simpleDraweeView, int position) {
        this.adapter = wallPaperMultiplePreviewAdapter;
        this.bean = wallpaperPayBean;
        this.view = simpleDraweeView;
        this.position = position;
    }

    @Override
    public void onSuccess(Uri uri, Bitmap result) {
        // A null bitmap leaves imageInfo null, so the next bind of this item starts another load.
        if (result == null) {
            return;
        }
        WallpaperPayBean.ImageInfo imageInfo = new WallpaperPayBean.ImageInfo();
        imageInfo.size_width = result.getWidth();
        imageInfo.size_height = result.getHeight();
        bean.imageInfo = imageInfo;
        view.post(new NotifyRunnable(this));
    }

    /**
     * Failures are dropped, so the item keeps screen-sized layout until it is bound again.
     */
    @Override
    public void onFailure(Uri uri, Throwable throwable) {
    }
}
