/*
 * Drives chapter downloading from a comic detail screen: it shows a selection sheet, binds to the
 * download service, hands chapter lists to it and relays completion events back to the detail
 * data. showDownloadSheet creates the sheet and starts binding. Once the service connects, one
 * listener is created and registered. Resumed or finished events whose id equals comicId go
 * through dispatchItemUpdate to the detail data and to the chapter listener. Binding is
 * asynchronous, so calls that need the service do nothing until a connection has arrived. release
 * undoes the binding and the listener registration, so a later call can bind again.
 */
package com.welbeno.welsara.detail.helper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.IntRange;

import com.welbeno.welsara.App;
import com.welbeno.welsara.detail.dialog.DownSelectSheet;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.model.db.bean.DownLoadItemBean;
import com.welbeno.welsara.icartoon.service.DownLoadService;
import com.welbeno.welsara.icartoon.service.DownLoadServiceListener;
import com.welbeno.welsara.icartoon.ui.down.DownLoadingActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class DetailDownloadManager {
    /**
     * Records that bindService was requested, not that a connection exists. startService sets it,
     * and release clears it with getAndSet so unbinding happens at most once per bind.
     */
    private AtomicBoolean serviceBound = new AtomicBoolean(false);
    private Activity activity;
    private String comicId;
    private ComicDetailLogic detailData;
    /**
     * Reused while it is still attached to the current activity; otherwise showDownloadSheet
     * replaces it.
     */
    private DownSelectSheet sheet;
    private ChapterSelectListener chapterSelectListener;
    /**
     * Read only when a sheet is constructed, so a change applies to the next sheet created.
     */
    private int sheetStyle;
    /**
     * Set on connection and nulled by release; null means there is no connection yet.
     */
    private DownLoadService downloadService;
    /**
     * Built on the first connection and reused on later ones, so the same instance is added each
     * time and can be removed by release.
     */
    private DownLoadServiceListener downloadListener;

    public interface ChapterSelectListener {
        void onChapterSelected(ChapterListItemBean chapterListItemBean);
    }

    public DetailDownloadManager(Activity activity, String comicId) {
        this.activity = activity;
        this.comicId = comicId;
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            try {
                // A binder of another type makes this cast throw; the catch below only logs it,
                // leaving downloadService unset.
                DownLoadService.LocalBinder binder = (DownLoadService.LocalBinder) iBinder;
                downloadService = binder.getService();
                if (downloadListener == null) {
                    downloadListener = new DownLoadServiceListener() {
                        @Override
                        public void onAdded(DownLoadService service, String comicId, DownLoadItemBean item) {// 添加任务
                        }

                        @Override
                        public void onRemoved(DownLoadService service, String chapterId) {// 删除任务

                        }

                        @Override
                        public void onStatusChanged(DownLoadService service, String chapterId, @IntRange(from = 0, to = 3) int status) {// 任务更改状态
                        }

                        @Override
                        public void onProgressChanged(DownLoadService service, DownLoadItemBean item, int pageTasked, int pageComplete) {// 任务进度更改
                        }

                        @Override
                        public void onResumed(DownLoadService service, String chapterId, DownLoadItemBean bean) {// 恢复执行任务
                            // The id passed to these callbacks is compared with this manager's
                            // comicId, and only a match leads to an update.
                            if (!TextUtils.isEmpty(comicId) && comicId.equals(chapterId)) {
                                dispatchItemUpdate(bean);
                            }
                        }

                        @Override
                        public void onError(DownLoadService service, String chapterId, DownLoadItemBean bean) {

                        }

                        @Override
                        public void onFinished(DownLoadService service, String chapterId, DownLoadItemBean bean) {// 任务完成
                            if (!TextUtils.isEmpty(comicId) && comicId.equals(chapterId)) {
                                dispatchItemUpdate(bean);
                            }
                        }
                    };
                }
                // 添加任务监听
                if (downloadService != null) {
                    downloadService.addListener(downloadListener);
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    public void setDetailData(ComicDetailLogic detailData) {
        this.detailData = detailData;
    }

    private void openDownloadingPage() {
        if (detailData != null && detailData.getComic() != null) {
            // The flag defaults to true until it is written. It is set to false only after the
            // page has been started, so only the first launch passes true.
            boolean isFirst = PreferenceUtils.getBoolean("IS_FIRST_DOWNLOAD", true, activity);
            // Stores the comic on the application object for the downloading page, alongside the
            // intent extras.
            App.getInstance().setComicBean(detailData.getComic());
            Intent intent = new Intent(activity,
                    DownLoadingActivity.class)
                    .putExtra("intent_id", detailData.getComic().comic_id)
                    .putExtra("intent_title", detailData.getComic().comic_name)
                    .putExtra("IS_FIRST_DOWNLOAD", isFirst)
                    .putExtra("is_need_big_comic_bean", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ComicUtils.startActivity(null, activity, intent);
            if (isFirst) {
                PreferenceUtils.putBoolean("IS_FIRST_DOWNLOAD", false, activity);
            }
        }
    }

    private void dispatchItemUpdate(DownLoadItemBean bean) {
        if (detailData != null) {
            detailData.updateDownloadedChapter(bean);
        }
        // bean must be non-null, since its itemBean is read here for the listener.
        if (chapterSelectListener != null) {
            chapterSelectListener.onChapterSelected(bean.itemBean);
        }
    }

    private void startService() {
        // Prevents binding twice when the sheet is opened again or downloads are requested
        // repeatedly.
        if (!serviceBound.get()) {
            Intent intent = new Intent(activity, DownLoadService.class);
            activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            serviceBound.set(true);
        }
    }

    /**
     * Returns null while no service is connected, so callers must check the result.
     */
    public SparseArray<DownLoadItemBean> queryDownloads(String comicId) {
        if (downloadService != null) {
            return downloadService.getDownloadItems(comicId);
        }
        return null;
    }

    public void release() {
        if (sheet != null) {
            // The sheet itself is kept after release; only its swipe state is reset.
            sheet.onSwipeReset();
        }
        chapterSelectListener = null;
        // The flag is cleared before unbinding, so a failure below still leaves the manager ready
        // to bind afresh.
        boolean wasBound = serviceBound.getAndSet(false);
        try {
            // Unbinding happens whenever a binding was requested, even if no connection has
            // arrived yet. Any exception from unbinding or from removing the listener is swallowed.
            if (wasBound && serviceConnection != null) {
                activity.unbindService(serviceConnection);
            }
            if (downloadService != null && downloadListener != null) {
                downloadService.removeListener(downloadListener);
            }
        } catch (Throwable th) {
        }
        // Nulled after the try, so even a swallowed failure leaves no stale service reference.
        downloadService = null;
    }

    public void setDownloadPaused(boolean pause) {
        if (downloadService != null) {
            // Has no effect before the service connects.
            downloadService.setRestoring(pause);
        }
    }

    public void setChapterSelectListener(ChapterSelectListener chapterSelectListener) {
        if (this.chapterSelectListener == null || this.chapterSelectListener != chapterSelectListener) {
            this.chapterSelectListener = chapterSelectListener;
        }
    }

    public void showDownloadSheet(ComicDetailLogic detailData) {
        if (detailData != null && detailData.getComic() != null) {
            // Opening again while a sheet for this activity exists does nothing, not even a bind.
            if (sheet == null || !sheet.isActivityAttached(activity)) {
                sheet = new DownSelectSheet(activity, this, detailData, sheetStyle);
                sheet.setSelectCountListener(new DownSelectSheet.SelectCountListener() {
                    @Override
                    public void onSelectedCountChanged(int selectedNum) {
                        // Any change in the selected count, whatever the number, opens the
                        // downloading page.
                        openDownloadingPage();//直接选择跳转到下载页面
                    }
                });
                sheet.show();
                startService();
            }
        }
    }

    public void downloadChapters(List<DownLoadItemBean> downLoadItemBeansTotal) {
        // The bind requested here connects later, so on a first call downloadService is still null
        // and the list is not handed over.
        startService();
        if (downloadService != null && detailData != null && detailData.getComic() != null) {
            downloadService.startDownloadList(downLoadItemBeansTotal, detailData.getComic());
        }
    }

    public void setSheetStyle(int sheetStyle) {
        this.sheetStyle = sheetStyle;
    }
}
