/*
 * Runs the wallpaper detail screen: favourites, paged details and saving an image to the gallery.
 * A set of the user's collected wallpaper-list ids is rebuilt whenever the user count LiveData
 * emits, and pushed to the view as the selected ids. Repository calls carry this presenter's tag,
 * and most of their callbacks check isViewAttached before touching the view. Downloads go to the
 * download directory, then get copied into the gallery, on a background job below Android Q or
 * through ImageSaver from Q on. The pending download call is cancelled in onDestroy.
 */
package com.welbeno.welsara.wallpaper;

import android.text.TextUtils;

import com.canyinghao.canokhttp.downpic.CanDownPicture;
import com.canyinghao.canokhttp.downpic.OnDownPicListener;
import com.canyinghao.canokhttp.threadpool.FutureListener;
import com.canyinghao.canokhttp.threadpool.Job;
import com.canyinghao.canokhttp.threadpool.ThreadPool;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.ContentUidUtils;
import com.welbeno.welsara.utils.ImageSaver;
import com.welbeno.welsara.wallpaper.bean.WallpaperBean;
import com.welbeno.welsara.wallpaper.bean.WallpaperDetailsBean;
import com.cytatro.inteface.SimpleResultCallback;
import com.cytatro.utils.CollectionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.cytatro.utils.LogUtils;
import okhttp3.Call;

public class WallPaperPresenter extends IPresenter<WallPaperActivity> {

    /**
     * Filled only by loadWallpapers and emptied on every user change. Its emptiness decides
     * whether loadWallpapers will fetch.
     */
    private Set<Long> collectedIds = new HashSet<>();

    private Call downloadCall;

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        // Observing with the presenter's lifecycle owner ties the subscription to the view's
        // lifecycle.
        UserManager.getInstance().getCountLiveData().observe(getLifecycleOwner(), this::onUserChanged);
    }

    private void onUserChanged(Integer count) {
        // It must be cleared before loadWallpapers, because that method does nothing while the set
        // is non-empty. The view is first shown the empty set so that stale marks from the
        // previous user disappear at once.
        collectedIds.clear();
        getView().setSelectedIds(collectedIds);
        loadWallpapers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every observer registered under this lifecycle owner on that LiveData, not only
        // onUserChanged.
        UserManager.getInstance().getCountLiveData().removeObservers(getLifecycleOwner());
        // Only the latest download is tracked, so an earlier call is replaced and no longer
        // cancelled here.
        if (downloadCall != null) {
            downloadCall.cancel();
        }
    }

    /**
     * 收藏壁纸
     *
     * @param wallpaperListId 壁纸id
     */
    public void collectWallpaper(long wallpaperListId) {
        WallpaperRepository.getInstance().collectWallpaperList(this.tag, wallpaperListId,
                new SimpleResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        if (isViewAttached()) {
                            ToastHelper.getInstance().showToast(R.string.wallpaper_collect_success);
                            // Only the view is updated; collectedIds is left as it is until the
                            // next user change reloads it.
                            getView().updateCollectState(wallpaperListId, true);
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        super.onFail(e);
                        // Unlike the success path, this toast is shown even if the view has gone.
                        ToastHelper.getInstance().showToast(R.string.wallpaper_collect_failed);
                    }
                });
    }

    /**
     * 取消收藏
     *
     * @param wallpaperListId 壁纸id
     */
    public void uncollectWallpaper(long wallpaperListId) {
        // The single id is wrapped in a list because the repository deletes in batches.
        List<Long> wallpaperListIds = new ArrayList<>();
        wallpaperListIds.add(wallpaperListId);

        WallpaperRepository.getInstance().deleteWallpaperList(this.tag, wallpaperListIds,
                new SimpleResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        if (isViewAttached()) {
                            getView().updateCollectState(wallpaperListId, false);
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        super.onFail(e);
                        // Shows the throwable's own message, not a fixed string.
                        ToastHelper.getInstance().showMsg(e.getMessage());
                    }
                });
    }

    /**
     * 获取壁纸系列详情
     *
     * @param pageNum   页码
     * @param pageSize  每页条目
     * @param wallId    壁纸id
     * @param sectionId 漫画章节id
     */
    public void loadWallpaperDetails(int pageNum, int pageSize, long wallId, String sectionId) {
        WallpaperRepository.getInstance().loadWallpaperDetails(pageNum, pageSize, wallId, sectionId, this.tag,
                new SimpleResultCallback<List<WallpaperDetailsBean>>() {
                    @Override
                    public void onSuccess(List<WallpaperDetailsBean> result) {
                        if (isViewAttached()) {
                            // The page number is passed back so the view can tell a first page
                            // from an appended one.
                            getView().onWallpapersLoaded(pageNum, result);
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        super.onFail(e);
                        if (isViewAttached()) {
                            getView().showLoadError();
                        }
                    }
                });
    }

    /**
     * 下载壁纸
     *
     * @param pageUrl 网络图片地址
     **/
    public void downloadWallpaper(String pageUrl) {
        // The returned Call is kept so that onDestroy can cancel an unfinished download.
        downloadCall = CanDownPicture.downPic(ChannelUtils.getDownloadDir(getView()), pageUrl, null, new OnDownPicListener() {
            @Override
            public void onFail(String error) {
                if (isViewAttached()) {
                    ToastHelper.getInstance().showToast(R.string.wallpaper_save_image_failed);
                    getView().dismissWaitingDialog();
                }
            }

            @Override
            public void onSuccess(String filePath, long l) {
                if (!isViewAttached()) {
                    return;
                }
                try {
                    File file = new File(filePath);
                    // The gallery file name comes from the URL's content uid plus a .jpg suffix,
                    // so saving the same URL again gives the same name.
                    String fileName = ContentUidUtils.getContentUid(pageUrl) + ".jpg";
                    // Any exception while naming or saving ends up here and closes the waiting
                    // dialog, so the dialog is not left open.
                    saveToGallery(file, filePath, fileName);
                } catch (Throwable e) {
                    e.printStackTrace();
                    ToastHelper.getInstance().showToast(R.string.wallpaper_save_image_failed);
                    getView().dismissWaitingDialog();
                }
            }
        });
    }

    private void addCollectedIds(List<WallpaperBean> lists) {
        // A null or empty result adds nothing, so the set stays empty and the next call fetches
        // again.
        if (CollectionUtils.isListNotEmpty(lists)) {
            for (WallpaperBean wallpaperBean : lists) {
                collectedIds.add(wallpaperBean.wallpaperListId);
            }
        }
    }

    public void loadWallpapers() {
        // Acts as a load-once guard: a non-empty set means the ids for the current user are
        // already present.
        if (!collectedIds.isEmpty()) return;
        WallpaperRepository.getInstance().loadCollectedList(this.tag, new SimpleResultCallback<List<WallpaperBean>>() {
            @Override
            public void onSuccess(List<WallpaperBean> result) {
                // Ids are merged even when the view has gone, so a later attach can reuse them
                // without fetching.
                addCollectedIds(result);
                if (isViewAttached()) {
                    getView().setSelectedIds(collectedIds);
                }
            }
        });
    }

    public void saveToGallery(final File srcFile, String filePath, String fileName) {
        // From Android Q on, ImageSaver saves straight from the downloaded path, and srcFile and
        // fileName go unused.
        if (ImageSaver.isAndroidQOrLater()) {
            ImageSaver.saveImage(getView(), filePath);
            getView().dismissWaitingDialog();
            return;
        }
        // The job is registered through addDisposable and runs off the main thread, while the
        // listener below reports its result.
        addDisposable(ThreadPool.getInstance().submit(new Job<Boolean>() {
            @Override
            public Boolean run() {
                boolean result = false;
                String dir = ChannelUtils.getSavePicDir();
                if (!TextUtils.isEmpty(dir)) {
                    File destDir = new File(dir);
                    // The result of mkdirs is only logged; a failure shows up later as a failed
                    // copy.
                    if (!destDir.exists()) {
                        boolean isCreate = destDir.mkdirs();
                        LogUtils.log("mkdirs" + isCreate);
                    }
                    // The directory and the name are joined by plain concatenation, so the
                    // directory string must end with a separator for the file to land inside it.
                    String destFilePath = dir + fileName;
                    if (srcFile != null) {
                        result = ChannelUtils.copyFileAndScan(getView(), srcFile, destFilePath);
                    }
                }

                // This stays false when the save directory is empty or srcFile is null, which
                // leads to the failure toast.
                return result;
            }
        }, new FutureListener<Boolean>() {
            @Override
            public void onFutureDone(Boolean isSuccess) {
                if (!isViewAttached()) {
                    return;
                }
                getView().dismissWaitingDialog();
                // A null result counts as a failure.
                if (isSuccess != null && isSuccess) {
                    ToastHelper.getInstance().showMsg(App.getInstance().getString(R.string.wallpaper_save_image_success));
                } else {
                    ToastHelper.getInstance().showToast(R.string.wallpaper_save_image_failed);
                }
            }
        }));
    }

}
