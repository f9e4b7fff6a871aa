/*
 * Loads the wallpaper preview for WallPaperShareActivity and prepares and sends its shares.
 * loadImage fetches the wallpaper with Fresco and reports the final size back to the activity's
 * update. shareWallpaper loads a bitmap and copies it. saveAndShare stacks a footer rendered from
 * a layout beneath that copy and writes the result as a JPEG to imagePath. shareImage then hands
 * both the bitmap and the file URI to the ShareView for the chosen platform. The JPEG at imagePath
 * is shared state: each share overwrites it, and deleteImageFile removes it after a successful
 * share and on destroy.
 */
package com.welbeno.welsara.wallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.canyinghao.canshare.model.ShareContent;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.icartoon.view.other.ShareView;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.wallpaper.bean.WallpaperBean;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.cytatro.utils.SslUtils;
import com.cytatro.utils.RxUtils;

import com.cytatro.utils.DensityUtils;

import io.reactivex.functions.Function;

import java.io.File;

public class WallPaperSharePresenter extends IPresenter<WallPaperShareActivity> {
    /**
     * Path of the share JPEG, named by the current time in ms under the external storage root and
     * set each time a view attaches.
     */
    private String imagePath;

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        String fileName = System.currentTimeMillis() + ".jpg";
        imagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + fileName;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any share JPEG still left when the presenter is destroyed.
        deleteImageFile();
    }

    /**
     * 删除图片文件
     */
    public boolean deleteImageFile() {
        // Returns true when there is no file, so false means only that a delete failed.
        File file = new File(imagePath);
        if (file.exists()) {
            return file.delete();
        }
        return true;
    }

    public void loadImage(SimpleDraweeView imageView, WallpaperBean item, int imageWidth, int wimageHeight) {
        String imageUrl = ImageLoader.formatWithSuffix(item.imageUrl);
        // Stores the resolved URL on the view under the image_repeat_url resource id.
        imageView.setTag(R.id.image_repeat_url, imageUrl);
        // Forces a static decode, turns off progressive rendering and local thumbnail previews,
        // uses the small image cache, and asks for a decode within the given bounds.
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(imageUrl))
                .setLocalThumbnailPreviewsEnabled(false)
                .setProgressiveRenderingEnabled(false)
                .setImageDecodeOptions(ImageDecodeOptions.newBuilder().setForceStaticImage(true).build())
                .setCacheChoice(ImageRequest.CacheChoice.SMALL)
                .setResizeOptions(new ResizeOptions(imageWidth, wimageHeight))
                .build();

        AbstractDraweeControllerBuilder dcb = Fresco.newDraweeControllerBuilder();
        dcb.setAutoPlayAnimations(false);
        dcb.setImageRequest(imageRequest);

        // Passing the current controller lets Fresco reuse it rather than build a new one from
        // scratch.
        dcb.setOldController(imageView.getController());
        dcb.setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                super.onFinalImageSet(id, imageInfo, anim);
                // The final image can arrive after the activity has gone; without this check,
                // getView would be called on a detached view.
                if (imageInfo == null || !isViewAttached()) {
                    return;
                }
                getView().update(imageView, imageInfo.getWidth(), imageInfo.getHeight());
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
            }
        });
        imageView.setController(dcb.build());
    }

    public void shareWallpaper(ShareView shareView, WallpaperBean wallpaperBean, final int shareWay) {
        // The bitmap is requested within a square whose sides equal the screen width.
        int size = ScreenNotchHelper.getInstance().getScreenWidth();
        String imageUrl = ImageLoader.formatWithSuffix(wallpaperBean.imageUrl);
        // Uses the same suffix formatting as loadImage, then passes the URL through
        // SslUtils.normalizeUrl before download.
        imageUrl = SslUtils.normalizeUrl(imageUrl);
        ComicUtils.loadBitmap(imageUrl, size, size, new ComicUtils.BitmapCallback() {
            @Override
            public void onBitmapReady(Bitmap originBitmap) {
                // A result that arrives after the page has closed is dropped.
                if (isViewAttached()) {
                    if (originBitmap == null) {
                        ToastHelper.getInstance().showToast(R.string.wallpaper_share_failed);
                    } else {
                        // addQrCodeFooter recycles its input, so it receives this copy and the
                        // loader's own bitmap is left alone.
                        Bitmap bitmap = Bitmap.createBitmap(originBitmap.getWidth(), originBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        canvas.drawBitmap(originBitmap, 0, 0, null);
                        saveAndShare(shareView, wallpaperBean, bitmap, shareWay);
                    }
                }
            }
        });
    }

    private void saveAndShare(final ShareView shareView, final WallpaperBean bean, final Bitmap bitmap, final int shareWay) {
        // A zero-delay timer gives a one-item stream. Footer composition and the file write run
        // inside map, so any exception there reaches the error consumer below.
        RxUtils.timerMillisOnMain(0L)
                .compose(RxUtils.computationToMain())
                .map(new Function<Long, Bitmap>() {
                    @Override
                    public Bitmap apply(Long aLong) throws Exception {
                        Bitmap shareBitmap = addQrCodeFooter(bitmap, bean);
                        ComicUtils.saveBitmapJpeg(App.getInstance(), shareBitmap, imagePath);
                        return shareBitmap;
                    }
                }).as(bindUntilDestroy())
                .subscribe(new RxUtils.EmptyConsumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        super.accept(bitmap);
                        // Runs only after the JPEG has been written, because shareImage points the
                        // share at that file.
                        shareImage(shareView, bitmap, shareWay);
                    }
                }, new RxUtils.ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        ToastHelper.getInstance().showToast(R.string.share_failed);
                    }
                });
    }

    /**
     * The result is as wide as the source, and its height adds the footer scaled to that width.
     * For example, a 720×1280 source and a 1080×288 footer give scale 0.667, a 192 px strip and a
     * 720×1472 result.
     */
    private Bitmap addQrCodeFooter(Bitmap srcIvLogoBitmap, WallpaperBean wallpaperBean) {
        //原图的宽高
        int ivsourceWidth = srcIvLogoBitmap.getWidth();
        int ivsourceHeight = srcIvLogoBitmap.getHeight();
        //二维码图片的宽高
        Bitmap qrCodeBitmap = createQrCodeBitmap(wallpaperBean);
        int qrCodeBitmapWidth = qrCodeBitmap.getWidth();
        int qrCodeBitmapHeight = qrCodeBitmap.getHeight();

        //二维码图片(二维码图片宽度和原图片的宽度等宽)
        float scaleQRCode = ivsourceWidth * 1.0f / qrCodeBitmapWidth;
        int scaleQRCodeDstHeight = (int) (qrCodeBitmapHeight * scaleQRCode);
        //最终完成图的宽高
        int finalWidth = ivsourceWidth;
        int finalHeight = ivsourceHeight + scaleQRCodeDstHeight;

        //实际拼接过程：
        Bitmap dstBitmap = Bitmap.createBitmap(finalWidth, finalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dstBitmap);
        //画原图
        canvas.drawBitmap(srcIvLogoBitmap, 0, 0, null);
        //画二维码图
        Matrix matrix = new Matrix();
        matrix.postScale(scaleQRCode, scaleQRCode);
        Bitmap scaleQRCodeDst = Bitmap.createBitmap(qrCodeBitmap, 0, 0, qrCodeBitmapWidth, qrCodeBitmapHeight, matrix, true);
        // The footer starts at y = source height, right below the picture.
        canvas.drawBitmap(scaleQRCodeDst, 0, ivsourceHeight, null);

        // All three bitmaps are recycled, so callers must not use srcIvLogoBitmap after this call.
        srcIvLogoBitmap.recycle();
        qrCodeBitmap.recycle();
        scaleQRCodeDst.recycle();

        return dstBitmap;
    }

    private Bitmap createQrCodeBitmap(WallpaperBean wallpaperBean) {
        // Inflated with the activity as context and no parent, so the view is never on screen and
        // must be measured and laid out by hand before drawing.
        View qrView = LayoutInflater.from(getView()).inflate(R.layout.view_share_wallpaper_qrcode, null);
        TextView tvTitle = qrView.findViewById(R.id.tvTitle);
        TextView tvDesc = qrView.findViewById(R.id.tvDesc);
        // An empty name or feature leaves the layout's own text in place.
        if (!TextUtils.isEmpty(wallpaperBean.wallpaperName)) {
            tvTitle.setText(wallpaperBean.wallpaperName);
        }
        if (!TextUtils.isEmpty(wallpaperBean.wallpaperFeature)) {
            tvDesc.setText(wallpaperBean.wallpaperFeature);
        }
        // 指定测量内容的模式
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(ScreenNotchHelper.getInstance().getScreenWidth(), View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(DensityUtils.dp2px(96), View.MeasureSpec.EXACTLY);
        qrView.measure(widthMeasureSpec, heightMeasureSpec);
        qrView.layout(0, 0, ScreenNotchHelper.getInstance().getScreenWidth(), DensityUtils.dp2px(96));

        Bitmap b = Bitmap.createBitmap(ScreenNotchHelper.getInstance().getScreenWidth(), DensityUtils.dp2px(96), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        qrView.draw(c);// 将布局绘制到位图上
        return b;
    }

    private void shareImage(ShareView shareView, Bitmap imageBitmap, int shareWay) {
        ShareContent shareContent = new ShareContent();
        // shareWay in the content is set to 2 for every platform; the platform itself is chosen by
        // the branch below.
        shareContent.shareWay = 2;
        shareContent.mShareImageBitmap = imageBitmap;
        shareContent.imageUrl = "file://" + imagePath;
        shareView.setShareContent(shareContent);

        // Platform codes from the activity: 4 Sina, 0 QQ, 2 Weixin, 1 QZone, 3 Weixin circle. Any
        // other value sets the content but starts no share.
        if (shareWay == 4) {
            shareView.shareToSina();
        } else if (shareWay == 0) {
            shareView.shareToQQ();
        } else if (shareWay == 2) {
            shareView.shareToWeixin();
        } else if (shareWay == 1) {
            shareView.shareToQZone();
        } else if (shareWay == 3) {
            shareView.shareToWeixinCircle();
        }
    }
}
