/*
 * Renders a URL into a QR-code bitmap on an IO thread and hands it to the attached PosterView on
 * the main thread; it can also snapshot a laid-out View into a bitmap. setView must be called
 * before loading, because every delivery path drops the result while posterView is null. onDestroy
 * clears the view before the base teardown, so an emission arriving afterwards is ignored.
 */
package com.welbeno.welsara.newdetail.share;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.base.mvp.MvpView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.cytatro.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ShareComicPosterPresenter extends IPresenter<ShareComicPosterPresenter.PosterView> {

    public interface PosterView extends MvpView {
        void showPoster(Bitmap result);
    }

    /**
     * Set by setView and cleared in onDestroy; both delivery callbacks check it for null.
     */
    private PosterView posterView;

    /**
     * Encoding runs in subscribe on Schedulers.io and results are observed on the main thread; the
     * subscription is registered with the base presenter through addDisposable. For a null or
     * empty URL createQrCodeBitmap returns null, and RxJava 2's emitter turns a null onNext into
     * an error, so the view then receives showPoster(null) from onError, as it does for a
     * WriterException.
     */
    public void loadQrCodeBitmap(final String url) {
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> e) throws Exception {
                Bitmap bitmap = createQrCodeBitmap(url);
                e.onNext(bitmap);
                e.onComplete();
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onNext(Bitmap bitmap) {
                        LogUtils.debug("createErWeiMaBitmap onNext");
                        if (posterView == null) {
                            return;
                        }
                        posterView.showPoster(bitmap);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.error("createErWeiMaBitmap onError :  " + e.getMessage());
                        if (posterView == null) {
                            return;
                        }
                        posterView.showPoster(null);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        LogUtils.debug("createErWeiMaBitmap onSubscribe");
                        addDisposable(d);
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.debug("createErWeiMaBitmap onComplete");
                    }
                });
    }

    private Bitmap createQrCodeBitmap(String url) throws WriterException {
        LogUtils.debug("Enter createQRCode url:  " + url);
        if (url == null || url.equals("")) {
            return null;
        }
        // Requests a 600 by 600 matrix; the loop below sizes itself from the matrix's own width
        // and height, not from these constants.
        BitMatrix bitMatrix = new MultiFormatWriter().encode(url, BarcodeFormat.QR_CODE, 600, 600);
        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (bitMatrix.get(x, y)) {
                    // Set modules become opaque black and the rest stay 0, which is fully
                    // transparent in ARGB_8888. The index is row-major: with width 600, module (3,
                    // 2) lands at 2 * 600 + 3 = 1203.
                    pixels[y * width + x] = 0xff000000;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        LogUtils.debug("Exit createQRCode ");
        return bitmap;
    }

    public Bitmap createBitmapFromView(View view) {
        // RGB_565 drops the alpha channel, and the view must already be laid out because
        // Bitmap.createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    @Override
    public void onDestroy() {
        posterView = null;
        super.onDestroy();
    }

    public void setView(PosterView posterView) {
        this.posterView = posterView;
    }
}
