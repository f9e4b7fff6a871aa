/*
 * Saves the image at a given URL to the device for PreViewImageActivity. downloadImage fetches it
 * into the download directory, then saveFile copies it into the pictures location: through
 * ImageSaver on Android Q and later, or through a background ThreadPool job on earlier versions.
 * Callbacks check that the view is still attached before closing its waiting dialog; failures show
 * an error toast, and the pre-Q path also shows a success toast. The download call is kept so
 * onDestroy can cancel it.
 */
package com.welbeno.welsara.icartoon.ui.preview;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.canyinghao.canokhttp.downpic.CanDownPicture;
import com.canyinghao.canokhttp.downpic.OnDownPicListener;
import com.canyinghao.canokhttp.threadpool.FutureListener;
import com.canyinghao.canokhttp.threadpool.Job;
import com.canyinghao.canokhttp.threadpool.ThreadPool;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.ContentUidUtils;
import com.welbeno.welsara.utils.ImageSaver;

import com.cytatro.utils.LogUtils;

import java.io.File;

import okhttp3.Call;

public class PreViewImagePresenter extends IPresenter<PreViewImageActivity> {


    /**
     * Holds only the latest download; a second tap replaces it, so onDestroy cancels only that
     * one.
     */
    private Call downloadCall;

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (downloadCall != null) {
            downloadCall.cancel();
        }
    }

    public void downloadImage(final String url) {


        downloadCall = CanDownPicture.downPic(ChannelUtils.getDownloadDir(getView()), url, null, new OnDownPicListener() {
            @Override
            public void onSuccess(final String filePath, final long fileLength) {

                // Callbacks can arrive after the activity is gone, so the view is touched only
                // while it is still attached.
                if (!isViewAttached()) {
                    return;
                }

                try {
                    File file = new File(filePath);
                    // The saved name is the URL's ContentUidUtils id plus ".jpg", whatever format
                    // was downloaded; any throwable while saving closes the dialog and shows the
                    // generic error.
                    String fileName = ContentUidUtils.getUid(url) + ".jpg";
                    saveFile(file, filePath,fileName);
                } catch (Throwable e) {
                    getView().dismissWaitingDialog();
                    ToastHelper.getInstance().showError(R.string.wallpaper_save_image_failed);
                }

            }

            @Override
            public void onFail(final String msg) {
                if (!isViewAttached()) {
                    return;
                }

                getView().dismissWaitingDialog();
                ToastHelper.getInstance().showError(R.string.wallpaper_save_image_failed);

            }
        });
    }

    public void saveFile(final File file, String filePath,String fileName) {
        // On Q and later, the downloaded path goes straight to ImageSaver and the dialog closes
        // with no toast; fileName is not used on this path.
        if (ImageSaver.isAndroidQOrLater()) {
            ImageSaver.saveImage(getView(), filePath);
            getView().dismissWaitingDialog();
        } else {
            addDisposable(ThreadPool.getInstance().submit(new Job<Boolean>() {
                @Override
                public Boolean run() {
                    String picPath = ChannelUtils.getSavePicDir();
                    boolean result = false;
                    if (!TextUtils.isEmpty(picPath)) {

                        File pf = new File(picPath);

                        if (!pf.exists()) {
                            boolean mkdirs = pf.mkdirs();
                            LogUtils.log("mkdirs" + mkdirs);
                        }

                        // This is plain concatenation, so picPath must already end with a
                        // separator.
                        String savePath = picPath + fileName;

                        // result stays false when there is no save directory or no file, and the
                        // listener reports that as a failure.
                        if (file != null) {
                            result = ChannelUtils.copyFileAndScan(
                                    getView(),
                                    file,
                                    savePath);
                        }
                    }
                    return result;
                }
            }, new FutureListener<Boolean>() {
                @Override
                public void onFutureDone(@Nullable Boolean result) {

                    if (!isViewAttached()) {
                        return;
                    }

                    getView().dismissWaitingDialog();
                    // A null result counts as a failure.
                    if (result != null && result) {

                        ToastHelper.getInstance().showSuccess(App.getInstance().getString(R.string.wallpaper_save_image_success));
                    } else {
                        ToastHelper.getInstance().showError(R.string.wallpaper_save_image_failed);
                    }
                }
            }));
        }
    }

}
