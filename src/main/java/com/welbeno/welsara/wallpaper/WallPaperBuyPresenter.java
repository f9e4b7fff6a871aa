/*
 * Presenter for a wallpaper purchase screen: it loads the wallpapers for the comic set through
 * setComicId, tracks which wallpaper ids count as collected, and turns item clicks into a
 * download, a buy confirmation or a not-enough-diamonds dialog. Network work goes through
 * WallpaperRepository callbacks, and results reach the view only while it is attached. Saving a
 * picture runs downloadWallpaper, then saveWallpaperFile, then a result toast from
 * showResultToast. It registers with EventBus in onCreate and unregisters in onDestroy; login and
 * logout events clear the collected set and reload both lists. The setters should run before
 * loadWallpapers, which reads comicId.
 */
package com.welbeno.welsara.wallpaper;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSON;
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
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.bean.WallpaperClickJson;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.WallpaperReportUtils;
import com.welbeno.welsara.icartoon.utils.ContentUidUtils;
import com.welbeno.welsara.icartoon.view.toast.ZyToast;
import com.welbeno.welsara.utils.ImageSaver;
import com.welbeno.welsara.wallpaper.bean.WallpaperPayBean;
import com.welbeno.pay.bean.SourcePageInfo;
import com.cytatro.inteface.SimpleResultCallback;
import com.cytatro.utils.CollectionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.cytatro.utils.LogUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WallPaperBuyPresenter extends IPresenter<WallPaperBuyActivity> {

    /**
     * Only the most recent download request is kept, so onDestroy can cancel it; starting a second
     * download replaces the reference to the first.
     */
    private Call downloadCall;
    private String comicId;

    private String chapterId;
    private SourcePageInfo sourcePageInfo;

    private String sourceName;
    /**
     * Wallpaper ids the UI shows as collected. loadPaidWallpapers and addCollect fill it,
     * removeCollect prunes it, and a login change empties it; being a set, repeated ids are stored
     * once.
     */
    private Set<Long> collectedIds = new HashSet<>();


    /**
     * Only adds ids and never removes any, so ids from an earlier account stay until onCanBus
     * clears the set; a null or empty list changes nothing.
     */
    private void recordPaidWallpapers(List<WallpaperPayBean> value) {
        if (CollectionUtils.isListNotEmpty(value)) {
            for (WallpaperPayBean bean : value) {
                this.collectedIds.add(bean.wallpaperId);
            }
        }
    }

    /**
     * The buy report is sent before the request, so it is recorded even when the purchase fails.
     * On success the purchase toast shows and the view marks this bean as bought; on failure the
     * purchase-failed toast shows.
     */
    public void buyWallpaper(WallpaperPayBean bean) {
        if (bean == null) {
            return;
        }
        WallpaperReportUtils.reportSingleWallpaperBuy(bean, sourceName, sourcePageInfo);
        WallpaperRepository.getInstance().purchaseWallpaper(tag, bean.wallpaperId, sourcePageInfo, new SimpleResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                showResultToast(true, true);
                if (isViewAttached()) {
                    getView().markBoughtByBean(bean);
                }
            }

            @Override
            public void onFail(Throwable err) {
                super.onFail(err);
                showResultToast(false, true);
            }
        });
    }

    /**
     * The repository deletes a batch, so the single id is wrapped in a one-element list. The local
     * set is updated only on success and only while the view is attached.
     */
    public void removeCollect(long itemId) {
        List<Long> selectedIds = new ArrayList<>();
        selectedIds.add(itemId);
        WallpaperRepository.getInstance().deleteWallpapers(tag, selectedIds, new SimpleResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                if (isViewAttached()) {
                    collectedIds.remove(itemId);
                    getView().refreshCurrentWallpaperUi();
                }
            }

            @Override
            public void onFail(Throwable err) {
                super.onFail(err);
                ToastHelper.getInstance().showMessage(err.getMessage());
            }
        });
    }

    /**
     * Downloads into the app's download directory. A failure or any exception while saving shows
     * the save-failure toast and closes the waiting dialog.
     */
    public void downloadWallpaper(final String imageUrl) {
        downloadCall = CanDownPicture.downPic(ComicUtils.getDownloadDir(getView()), imageUrl, null, new OnDownPicListener() {
            @Override
            public void onFail(String errMsg) {
                if (isViewAttached()) {
                    showResultToast(false, false);
                    getView().dismissWaitingDialog();
                }
            }

            @Override
            public void onSuccess(String url, long hashValue) {
                if (!isViewAttached()) {
                    return;
                }
                try {
                    File tempPicFile = new File(url);
                    // The file name comes from the content uid of the image URL plus ".jpg", so
                    // the same URL always yields the same name.
                    String suffix = ContentUidUtils.buildContentUid(imageUrl) + ".jpg";
                    saveWallpaperFile(tempPicFile, url, suffix);
                } catch (Throwable e) {
                    e.printStackTrace();
                    showResultToast(false, false);
                    getView().dismissWaitingDialog();
                }
            }
        });
    }

    /**
     * Reports carry the state label shown before the tap ("已收藏" when removing, "收藏" when adding),
     * and each report is sent whatever the request's outcome.
     */
    public void toggleCollect(WallpaperPayBean bean, List<WallpaperPayBean> dataList) {
        if (bean == null) {
            return;
        }
        if (isCollected(bean.wallpaperId)) {
            removeCollect(bean.wallpaperId);
            reportWallpaperClick(bean, dataList, "已收藏");
        } else {
            reportWallpaperClick(bean, dataList, "收藏");
            addCollect(bean.wallpaperId);
        }
    }

    public void onWallpaperClick(WallpaperPayBean bean, List<WallpaperPayBean> dataList) {
        if (bean == null) {
            return;
        }
        // A wallpaper that needs no purchase goes straight to the download permission dialog, and
        // the early return skips the buy-button report below.
        if (!bean.needBuy()) {
            getView().showPermissionDialog(bean.imageUrl);
            reportWallpaperClick(bean, dataList, "下载");
            return;
        }
        // The check uses >=, so a balance equal to the price is enough: with 30 diamonds a price
        // of 30 opens the confirm dialog, while 29 opens the not-enough dialog. Popup exposure is
        // reported only for the confirm dialog.
        if (UserManager.getInstance().getDiamonds() >= bean.price) {
            WallpaperReportUtils.reportBuyPopupExposure(sourceName, sourcePageInfo);
            getView().showBuyConfirmDialog(bean);
        } else {
            getView().showDiamondNotEnoughDialog(bean);
        }
        // The buy-button click is reported for both dialog branches.
        WallpaperReportUtils.reportWallpaperBtnClick("WallPaperBuy", ResourceUtils.getString(R.string.buy_wallpaper), dataList, bean, sourcePageInfo);
    }


    /**
     * Sends a wallpaper_btn_click event whose screen name is the given positionId label. It is
     * skipped when the bean is null or the list is empty.
     */
    public void reportWallpaperClick(WallpaperPayBean bean, List<WallpaperPayBean> dataList, String positionId) {
        //上报
        if (bean == null || CollectionUtils.isListEmpty(dataList)) {
            return;
        }


        // The location code is the bean's 1-based list position: index 2 gives 3, and a bean
        // missing from the list gives -1 + 1 = 0.
        WallpaperClickJson wallpaperClickJson = WallpaperClickJson.create()
                .setClickType("壁纸")
                .setContent(String.valueOf(bean.wallpaperId))
                .setRelatedCid(bean.comicId)
                .setRelated_chapterid(bean.chapterId)
                .setIs_free(bean.getIsFreeWallpaper())
                .setLocation_code_list(dataList.indexOf(bean) + 1);
        // The click JSON is a one-element list serialized with fastjson.
        ReportHelper.getInstance().report(ReportParams.obtainBuilder()
                .setSourceName(sourceName)
                .setTname(Tname.wallpaper_btn_click)
                .setContentId(bean.wallpaperId + "")
                .setScreenName(positionId)
                .setChapterId(bean.chapterId)
                .setComicId(bean.comicId)
                .setClickJson(JSON.toJSONString(Arrays.asList(wallpaperClickJson)))
                .build());
    }

    /**
     * Reports a comic_click with the wallpaper's comic and chapter ids; a null bean is ignored.
     */
    public void reportComicClick(WallpaperPayBean bean) {
        if (bean == null) {
            return;
        }
        ReportHelper.getInstance().trackComicClick(ReportParams.obtainBuilder()
                .setSourceName(sourceName)
                .setTname(Tname.comic_click)
                .setChapterId(bean.chapterId)
                .setComicId(bean.comicId)
                .build());
    }

    /**
     * 保存壁纸文件（Android 10及以上直接保存，低版本复制到图片保存目录）
     *
     * @param tempPicFile 下载的临时文件
     * @param path        文件路径
     * @param fileName    文件名
     */
    public void saveWallpaperFile(final File tempPicFile, String path, final String fileName) {
        // On Android 10 and later the image is saved from the path and the dialog closes at once,
        // with no result toast on this branch.
        if (ImageSaver.isAndroidQOrLater()) {
            //Android 10 及以上
            ImageSaver.saveImage(getView(), path);
            getView().dismissWaitingDialog();
        } else {
            //Android 10 以下
            addDisposable(ThreadPool.getInstance().submit(new Job<Boolean>() {
                @Override
                public Boolean run() {
                    // The result stays false when no save directory is available or the temp file
                    // is null.
                    boolean isSaveSuccess = false;
                    String dirPath = ComicUtils.getSavePicDir();
                    if (!TextUtils.isEmpty(dirPath)) {
                        File dirFile = new File(dirPath);
                        if (!dirFile.exists()) {
                            // The mkdirs result is only logged; if the directory cannot be made,
                            // the copy fails and reports false.
                            LogUtils.d("mkdirs" + dirFile.mkdirs());
                        }
                        // The name is appended directly, so the directory path is expected to end
                        // with a separator.
                        String fullPath = dirPath + fileName;
                        if (tempPicFile != null) {
                            isSaveSuccess = ComicUtils.copyFileAndScan(getView(), tempPicFile, fullPath);
                        }
                    }
                    return isSaveSuccess;
                }
            }, new FutureListener<Boolean>() {
                @Override
                public void onFutureDone(@Nullable Boolean data) {
                    if (!isViewAttached()) {
                        return;
                    }
                    getView().dismissWaitingDialog();
                    // A null result from the job counts as a failure.
                    showResultToast(data != null ? data : false, false);
                }
            }));
        }
    }


    /**
     * isOverBuy picks the success or failure layout, and wallpaperIsBuy false swaps in the save
     * message: (true, true) is purchase success and (false, false) is save failure. The toast
     * lasts 1500 ms and is centered.
     */
    public void showResultToast(boolean isOverBuy, boolean wallpaperIsBuy) {
        // 直接显示 Toast
        View contentView;
        if (isOverBuy) {
            contentView = LayoutInflater.from(App.getInstance()).inflate(R.layout.view_wallpaper_buyed_success, null);
            if (!wallpaperIsBuy) {
                ((TextView) contentView.findViewById(R.id.tvContent)).setText(R.string.msg_save_success);
            }
        } else {
            contentView = LayoutInflater.from(App.getInstance()).inflate(R.layout.view_wallpaper_buyed_failed, null);
            if (!wallpaperIsBuy) {
                ((TextView) contentView.findViewById(R.id.tvContent)).setText(R.string.msg_save_failure);
            }
        }
        ZyToast toast = ZyToast.create(getView(), contentView, 1500);
        toast.setToastGravity(Gravity.CENTER, 0, 0);
        toast.show();

    }

    /**
     * Delivered on the main thread; it is ignored while the view is detached or when the intent
     * has no action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(@Nullable Intent intent) {
        if (!isViewAttached()) {
            return;
        }
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }

        switch (intent.getAction()) {
            case "ACTION_AUTO_REGISTER_REFRESH_INFO":

                // Reloads both lists without clearing the set, since recordPaidWallpapers only
                // adds ids.
                loadPaidWallpapers();
                loadWallpapers();
                break;

            case "ACTION_LOGIN":
            case "ACTION_LOGIN_OUT":

                // Clears first and refreshes, so the previous account's collected marks disappear
                // before the reload fills them again.
                collectedIds.clear();
                getView().refreshCurrentWallpaperUi();

                loadPaidWallpapers();
                loadWallpapers();
                break;

            case "RECHARGE_DIAMOND_SUCCESS":
                // After a recharge only the recharge view is hidden; nothing is reloaded.
                getView().hideRechargeView();

                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(LifecycleOwner lifecycleOwner) {
        super.onCreate(lifecycleOwner);
        // Registration here pairs with the unregister in onDestroy, so events are received only
        // between these two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels an unfinished download when the screen goes away.
        if (downloadCall != null) {
            downloadCall.cancel();
        }
    }


    /**
     * toggleCollect passes a wallpaper id here, and that id is what goes into collectedIds. The
     * set and the success toast are updated only while the view is attached; the failure toast
     * shows either way.
     */
    public void addCollect(final long comicId) {
        WallpaperRepository.getInstance().collectWallpaper(tag, comicId, new SimpleResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                if (isViewAttached()) {
                    ToastHelper.getInstance().showMessageRes(R.string.wallpaper_collect_pay_success);
                    collectedIds.add(comicId);
                    getView().refreshCurrentWallpaperUi();
                }
            }

            @Override
            public void onFail(Throwable err) {
                super.onFail(err);
                ToastHelper.getInstance().showMessageRes(R.string.wallpaper_collect_pay_failed);
            }
        });
    }

    public void loadPaidWallpapers() {

        // Ids are recorded even when the view is detached, but the UI refreshes only while
        // attached; a failure falls through to the default callback handling.
        WallpaperRepository.getInstance().getCollectedPaidWallpapers(tag, -1, -1, new SimpleResultCallback<List<WallpaperPayBean>>() {
            @Override
            public void onSuccess(List<WallpaperPayBean> data) {
                recordPaidWallpapers(data);
                if (isViewAttached()) {
                    getView().refreshCurrentWallpaperUi();
                }
            }
        });
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public SourcePageInfo getSourcePageInfo() {
        return sourcePageInfo;
    }

    public void loadWallpapers() {

        // Uses the comicId given to setComicId. On failure the view shows its loading error state.
        WallpaperRepository.getInstance().getAllPaidWallpapers(tag, comicId, "0", new SimpleResultCallback<List<WallpaperPayBean>>() {
            @Override
            public void onSuccess(List<WallpaperPayBean> list) {
                if (isViewAttached()) {
                    getView().onWallpapersLoaded(list);
                }
            }

            @Override
            public void onFail(Throwable err) {
                super.onFail(err);
                if (isViewAttached()) {
                    getView().showLoadingError();
                }
            }
        });
    }

    public boolean isCollected(long wallpaperId) {
        return collectedIds != null && collectedIds.contains(wallpaperId);
    }

    public void setComicId(String comicId) {
        this.comicId = comicId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setSourcePageInfo(SourcePageInfo sourcePageInfo) {
        this.sourcePageInfo = sourcePageInfo;
    }
}
