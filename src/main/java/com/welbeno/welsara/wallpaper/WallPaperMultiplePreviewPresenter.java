/*
 * Downloads a wallpaper image and saves it, buys a single wallpaper through WallpaperRepository,
 * and reports the outcome to the preview activity with a custom toast. A download goes from
 * downloadImage to saveImage, then to the waiting dialog and showResultToast. On Android Q or
 * later the save runs on the calling thread; on older versions the copy runs on ThreadPool. The
 * repository listener is added in onViewAttached, EventBus is registered in onCreate, and
 * onDestroy undoes both and cancels any download still running. currentWallpaperId and
 * sourcePageInfo are set by the view and read by the purchase and report calls.
 */
package com.welbeno.welsara.wallpaper;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.canyinghao.canokhttp.downpic.CanDownPicture;
import com.canyinghao.canokhttp.downpic.OnDownPicListener;
import com.canyinghao.canokhttp.threadpool.FutureListener;
import com.canyinghao.canokhttp.threadpool.Job;
import com.canyinghao.canokhttp.threadpool.ThreadPool;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.icartoon.base.BaseActivity;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.utils.AppUtils;
import com.welbeno.welsara.icartoon.utils.FileNameUtils;
import com.welbeno.welsara.icartoon.utils.report.WallpaperReporter;
import com.welbeno.welsara.icartoon.view.toast.ZyToast;
import com.welbeno.welsara.utils.ImageSaver;
import com.welbeno.welsara.wallpaper.bean.WallpaperPayBean;
import com.welbeno.pay.bean.SourcePageInfo;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.inteface.SimpleResultCallback;
import com.cytatro.utils.DebugConfig;
import com.cytatro.utils.MessageReceiver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.cytatro.utils.LogUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WallPaperMultiplePreviewPresenter extends IPresenter<WallPaperMultiplePreviewActivity> implements MessageReceiver {

    /**
     * Holds only the most recent download, because each downloadImage call overwrites it;
     * onDestroy cancels it.
     */
    private Call downloadCall;
    /**
     * Stays null until setSourcePageInfo is called, and is passed as is to both the purchase
     * request and the purchase report.
     */
    private SourcePageInfo sourcePageInfo;
    /**
     * 当前预览的壁纸id
     */
    private String currentWallpaperId;
    private String screenName;

    /**
     * 下载图片到本地
     *
     * @param url 图片地址
     */
    public void downloadImage(String url) {
        // Each callback checks isViewAttached first, because the download can finish after the
        // view has been detached.
        downloadCall = CanDownPicture.downPic(AppUtils.getContext(getView()), url, null, new OnDownPicListener() {
            @Override
            public void onFail(String message) {
                if (isViewAttached()) {
                    getView().dismissWaitingDialog();
                    showResultToast(false, false);
                }
            }

            @Override
            public void onSuccess(String targetPath, long size) {
                if (!isViewAttached()) {
                    return;
                }
                try {
                    File source = new File(targetPath);
                    // The saved name is the URL-derived name plus ".jpg"; if fromUrl returns
                    // "abc", the file is saved as "abc.jpg".
                    String fileName = FileNameUtils.fromUrl(url) + ".jpg";
                    saveImage(source, targetPath, fileName);
                } catch (Throwable e) {
                    e.printStackTrace();
                    getView().dismissWaitingDialog();
                    showResultToast(false, false);
                }
            }
        });
    }

    /**
     * 保存文件
     *
     * @param source    源文件
     * @param sourcePath    源文件路径
     * @param fileName  保存的文件名
     */
    public void saveImage(File source, String sourcePath, String fileName) {
        // On Q or later the image is saved through ImageSaver and the dialog is dismissed here;
        // this branch calls no showResultToast.
        if (ImageSaver.isAndroidQOrLater()) {
            ImageSaver.saveImage(getView(), sourcePath);
            getView().dismissWaitingDialog();
        } else {
            // The job result goes to onFutureDone, which touches the view only if it is still
            // attached.
            addDisposable(ThreadPool.getInstance().submit(new Job<Boolean>() {
                @Override
                public Boolean run() {
                    boolean result = false;
                    // The directory string is joined to fileName with no separator added, so it is
                    // expected to end with one.
                    String filePath = AppUtils.getPictureDir();
                    if (!TextUtils.isEmpty(filePath)) {
                        File fileDir = new File(filePath);
                        if (!fileDir.exists()) {
                            // The result of mkdirs is only logged; the copy is attempted either
                            // way, and its return value decides success.
                            LogUtils.debug("mkdirs" + fileDir.mkdirs());
                        }
                        String path = filePath + fileName;
                        if (source != null) {
                            result = AppUtils.copyImageFile(getView(), source, path);
                        }
                    }
                    return result;
                }
            }, new FutureListener<Boolean>() {
                @Override
                public void onFutureDone(Boolean future) {
                    if (!isViewAttached()) {
                        return;
                    }
                    getView().dismissWaitingDialog();
                    // A null future counts as failure, so the failure toast is shown.
                    showResultToast(future != null ? future : false, false);
                }
            }));
        }
    }

    /**
     * 改变预览状态栏的颜色
     *
     * @param parent    状态栏区域的父布局
     * @param activity  上下文
     */
    public void initStatusBarColor(View parent, BaseActivity activity) {
        // The bar is painted black only when fitStatusBar accepts the parent; otherwise the view
        // is left unchanged.
        if (!activity.fitStatusBar(parent)) {
            return;
        }
        parent.setBackgroundColor(ContextCompat.getColor(parent.getContext(), R.color.colorBlack));
    }

    /**
     * 显示toast提示
     *
     * @param success        true-成功 false-失败
     * @param onBuySucceeded true-购买结果 false-下载保存结果
     */
    public void showResultToast(boolean success, boolean onBuySucceeded) {
        // The layout is picked by success. For a save result (onBuySucceeded false) its text is
        // replaced with the save message; for a buy result the layout's own text is kept. For
        // example, (false, false) shows the failed layout with msg_save_failure.
        View view;
        if (success) {
            view = LayoutInflater.from(App.getInstance()).inflate(R.layout.view_wallpaper_buyed_success, null);
            if (!onBuySucceeded) {
                TextView tvContent = view.findViewById(R.id.tvContent);
                tvContent.setText(R.string.msg_save_success);
            }
        } else {
            view = LayoutInflater.from(App.getInstance()).inflate(R.layout.view_wallpaper_buyed_failed, null);
            if (!onBuySucceeded) {
                TextView tvContent = view.findViewById(R.id.tvContent);
                tvContent.setText(R.string.msg_save_failure);
            }
        }
        // Inflated with no parent, this view becomes the toast content, shown centered with no
        // offset.
        ZyToast toast = ZyToast.create(getView(), view, 1500);
        toast.setToastGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        // Subscribes only to the paid-wallpapers-loaded message type; onMessageReceive handles it,
        // and onDestroy removes the listener.
        WallpaperRepository.getInstance().addListenerForTypes(this, new int[]{WallpaperRepository.MSG_PAID_WALLPAPERS_LOADED});
    }

    /**
     * 接收充值钻石成功的事件
     *
     * @param intent intent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        // Runs on the main thread. Events that arrive while the view is detached, or that have no
        // action, are ignored.
        if (!isViewAttached() || intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        switch (intent.getAction()) {
            case "RECHARGE_DIAMOND_SUCCESS"://充值钻石成功
                getView().hideRechargeView();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        super.onCreate(owner);
        // Paired with the unregister in onDestroy; without it onCanBus would never receive the
        // recharge event.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WallpaperRepository.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
        if (downloadCall != null) {
            downloadCall.cancel();
        }
    }

    @Override
    public void onMessageReceive(Object sender, int what, Object... obj) {
        if (!isViewAttached()) {
            return;
        }
        // Acts only on messages from WallpaperRepository with code 1 and at least one argument;
        // obj[0] is cast to a list of beans without checking.
        if (sender instanceof WallpaperRepository && what == 1 && obj != null && obj.length > 0) {
            List<WallpaperPayBean> wallpaperPayBeans = (List<WallpaperPayBean>) obj[0];
            getView().onDataLoaded(wallpaperPayBeans);
        }
    }

    /**
     * 购买壁纸
     *
     * @param tag              调用方标识
     * @param wallPaperPayBean wallPaperPayBean
     */
    public void buyWallpaper(String tag, WallpaperPayBean wallPaperPayBean) {
        // The repository takes a list of ids, so the single wallpaper is wrapped in a one-element
        // list.
        List<Long> wallpaperIds = new ArrayList<>();
        wallpaperIds.add(wallPaperPayBean.wallpaperId);
        WallpaperRepository.getInstance().purchaseWallpapers(tag, wallpaperIds, sourcePageInfo, new SimpleResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {
                // A null or false result leaves the view untouched and shows no toast.
                if (success != null && success) {
                    if (isViewAttached()) {
                        getView().onBuySuccess(wallPaperPayBean);
                        showResultToast(true, true);
                    }
                }
            }

            @Override
            public void onFail(Throwable e) {
                if (DebugConfig.debug && e != null) {
                    e.printStackTrace();
                }
                // A non-empty exception message is shown first as a plain toast; the failure toast
                // then follows if the view is attached.
                if (e != null) {
                    String message = e.getMessage();
                    if (!TextUtils.isEmpty(message)) {
                        ToastHelper.getInstance().show(message);
                    }
                }
                if (isViewAttached()) {
                    // A null bean tells the view that the purchase did not go through.
                    getView().onBuySuccess(null);
                    showResultToast(false, true);
                }
            }
        });
        // The report is sent as soon as the request is issued, before its result is known.
        WallpaperReporter.reportBuyWallpaper(wallPaperPayBean, currentWallpaperId, sourcePageInfo);
    }

    /**
     * 获取当前预览的壁纸id
     */
    public String getCurrentWallpaperId() {
        return currentWallpaperId;
    }

    /**
     * 上报壁纸购买按钮的点击
     */
    public void reportBuyClick(WallpaperPayBean wallpaperPayBean, int position, String screenName) {
        WallpaperReporter.reportWallpaperClick(wallpaperPayBean, position, screenName, currentWallpaperId);
    }

    /**
     * 设置当前预览的壁纸id
     *
     * @param currentWallPaperId 壁纸id
     */
    public void setCurrentWallpaperId(String currentWallPaperId) {
        // Read by the report calls and by getCurrentWallpaperId; it stays null until set.
        currentWallpaperId = currentWallPaperId;
    }

    /**
     * 设置来源信息
     *
     * @param referInfo 来源信息
     */
    /** Screen name of the hosting page, used for reports. */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setSourcePageInfo(SourcePageInfo referInfo) {
        sourcePageInfo = referInfo;
    }

}
