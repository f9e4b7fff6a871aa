/*
 * Application object that owns process-wide state: a static instance, one shared ViewModelStore,
 * the activity stack tracker, the lazily built AppInit and DownloadManager, and a slot for a
 * ComicBean. onCreate records the instance, sets up the store and lifecycle callbacks, and builds
 * AppInit. It then starts SDK setup only once the user agreement flag is stored as true, and only
 * in the processes initIfAgreed selects. initSdks runs a fixed chain of AppInit stages and library
 * setups, ending with a job on an io thread. The memory callbacks clear the image pipeline's
 * memory caches.
 */
package com.welbeno.welsara;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.bytedance.boost_multidex.BoostMultiDex;
import com.canyinghao.canokhttp.cache.ACache;
import com.canyinghao.canokhttp.queue.CanFileGlobalCallBack;
import com.canyinghao.canokhttp.queue.DownloadManager;
import com.canyinghao.canokhttp.threadpool.Job;
import com.canyinghao.canokhttp.threadpool.ThreadPool;
import com.welbeno.welsara.base.ui.ViewModelManager;
import com.welbeno.welsara.icartoon.adsdk.AdSdkManager;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.icartoon.model.EmojiDataBean;
import com.welbeno.welsara.icartoon.model.PlatformBean;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.utils.AppInit;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.welbeno.welsara.mine.helper.UserLoginHelper;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.cytatro.pad.PadUtils;
import com.cytatro.utils.AppUtils;
import com.cytatro.utils.ProcessUtils;
import com.cytatro.utils.SingletonCache;
import com.cytatro.utils.Utils;

import callback.DataCallback;
import callback.LoginCallback;
import com.cytatro.utils.LogUtils;
import xndm.welsara.view_stytle_control.controller.ViewStyleManager;

public class App extends Application implements ViewModelStoreOwner {

    /**
     * Loaded by the job in initInBackground; null until that job finishes, and stays null if
     * loading fails.
     */
    public static Typeface italicTypeface;
    /**
     * Set in onCreate and read through getInstance.
     */
    private static App instance;
    /**
     * Incremented once in each onCreate and used as the last part of the WebView data directory
     * suffix.
     */
    private int launchCount = 0;
    private ComicBean comicBean;
    private ActivityStackManager activityCallbacks;
    private AppInit appInit;
    private DownloadManager downloadManager;
    /**
     * Optional listener; when non-null, the DownloadManager's internal callback forwards progress,
     * failures and file successes to it.
     */
    public CanFileGlobalCallBack globalCallBack;
    /**
     * ViewModel 存储容器
     */
    private ViewModelStore viewModelStore;

    /**
     * Only on API 28+. Each non-main process gets its own WebView data directory, so processes
     * never share one. launchCount is 1 after onCreate, so process "pkg:push" gets suffix
     * "welsara_pkg:push_1". Must run before any WebView is created in that process.
     */
    private void setWebViewDataSuffix(String process) {
        if (Build.VERSION.SDK_INT >= 28) {
            String suffix = String.format("welsara_%s_%s", process, launchCount);
            WebView.setDataDirectorySuffix(suffix);
        }
    }

    /**
     * Ends the process when getResources() returns null; onCreate calls it before initIfAgreed, so
     * no SDK setup starts in that state.
     */
    private void killIfReplaced() {
        if (getResources() == null) {
            // app is replacing
            LogUtils.log("app is replacing...kill");
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Runs the setup chain in a fixed order: appInit gets this context first, then the AppInit
     * stages run, then the ad SDK, the view style manager and the thread pool. It uses the appInit
     * field directly, so getAppInit must already have run, which onCreate ensures.
     */
    private void initSdks() {
        appInit.attachContext(this);

        PlatformBean.init();

        Utils.init(this);
        appInit.initBase();
        appInit.initServices();
        appInit.initComponents();
        appInit.initModules();

        appInit.initWithContext(this);

        appInit.initFeatures(true);
        appInit.initLibraries();

        appInit.initTools();

        /*初始化广告sdk*/
        AdSdkManager.getInstance().init();
        ViewStyleManager.init(App.getInstance());
        // The pool is set up here, just before initInBackground submits its job to it.
        ThreadPool.init(2);

        initInBackground();
    }

    /**
     * Returns the object stored by onCreate, so any class can reach the live Application.
     */
    public static App getInstance() {
        if (instance == null) {
            instance = new App();
        }
        return instance;
    }

    private void initInBackground() {
        ThreadPool.getInstance().submit(new Job<Boolean>() {
            @Override
            public Boolean run() {
                // One try covers all three steps: a failed font load leaves italicTypeface null
                // and also skips the AppInit background work and PreferenceUtils.init. Exceptions
                // are dropped, and the job always returns false.
                try {
                    italicTypeface = Typeface.createFromAsset(getAssets(), "fonts/Italic_woff.ttf");
                    appInit.initInBackground();
                    PreferenceUtils.init(getApplicationContext());
                } catch (Exception e) {
                }
                return false;
            }
        }, null, io.reactivex.schedulers.Schedulers.io());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files as soon as the base context is attached, before
        // onCreate runs code that may need classes from them.
        BoostMultiDex.install(this);
    }

    /**
     * Asks for device user info only when there is no user or its Uid is empty, and
     * callback.onComplete runs only on success. When a user with a Uid already exists, nothing is
     * requested and callback is not called; a failure is silent.
     */
    public void requireLogin(final LoginCallback callback) {
        UserBean userBean = UserManager.getInstance().getUser();
        if (userBean == null || TextUtils.isEmpty(userBean.Uid)) {
            // The current activity comes from the lifecycle tracker registered in onCreate.
            Activity activity = App.getInstance().getActivityCallbacks().getCurrentActivity();
            SingletonCache.get(UserLoginHelper.class).requestDeviceUserInfo(activity, new DataCallback<UserBean>() {
                @Override
                public void onSuccess(UserBean userBean, int tag, String isFromCache) {
                    if (callback != null) {
                        callback.onComplete();
                    }
                }

                @Override
                public void onFailure(int statusCode, int tag, String msg) {

                }
            });
        }
    }

    /**
     * Built once, on the first call; onCreate calls it before initIfAgreed, so initSdks can read
     * the field directly.
     */
    public AppInit getAppInit() {
        if (appInit == null) {
            appInit = new AppInit(this.getApplicationContext());
        }
        return appInit;
    }

    /**
     * Created on the first call, with one internal callback installed for the manager's lifetime.
     */
    public DownloadManager getDownloadManager() {
        if (downloadManager == null) {
            downloadManager = new DownloadManager(getApplicationContext());
            downloadManager.setGlobalCallBack(new CanFileGlobalCallBack() {

                private long lastTime;

                @Override
                public void onDowning(String url) {

                }

                @Override
                public void onDownedLocal(String url, String destFileDir, boolean isComplete) {
                    // A download finished into a local directory is passed to
                    // ComicUtils.onFileDownloaded; an unfinished one is ignored.
                    if (isComplete) {
                        ComicUtils.onFileDownloaded(getApplicationContext(), destFileDir);
                    }
                }

                @Override
                public void onStart(String url) {

                }

                @Override
                public void onProgress(String url, long progress, long rate, boolean isDowned) {
                    // Forwarded only while globalCallBack is set; otherwise the progress is
                    // dropped.
                    if (globalCallBack != null) {
                        globalCallBack.onProgress(url, progress, rate, isDowned);
                    }
                }


                @Override
                public void onFailure(String url, int statusCod, int what, String msg) {
                    if (globalCallBack != null) {
                        globalCallBack.onFailure(url, statusCod, what, msg);
                    }
                }

                @Override
                public void onFileSuccess(String url, int statusCod, String destUrl, String filePath, boolean isDowned) {
                    if (globalCallBack != null) {
                        globalCallBack.onFileSuccess(url, statusCod, destUrl, filePath, isDowned);
                    }
                    // After forwarding, a finished file is passed to ComicUtils.onFileDownloaded
                    // with its file path, whether or not a listener is set.
                    if (isDowned) {
                        ComicUtils.onFileDownloaded(getApplicationContext(), filePath);
                    }

                }


            });

        }
        return downloadManager;
    }

    /**
     * Returns null when the data cache is unavailable or holds nothing under "EMOJI"; the key
     * matches saveEmojiData.
     */
    public EmojiDataBean getEmojiData() {
        ACache aCache = ComicUtils.getDataCache(getApplicationContext());
        EmojiDataBean emojiDataBean = null;
        if (aCache != null) {
            emojiDataBean = (EmojiDataBean) aCache.getAsObject("EMOJI");
        }
        return emojiDataBean;
    }

    public void saveEmojiData(EmojiDataBean emojiDataBean) {
        ComicUtils.putCacheAsync("EMOJI", emojiDataBean);
    }

    /**
     * Returns "" only if appInit was never built; after onCreate it is always set.
     */
    public String getChannelName() {
        if (appInit != null) {
            return appInit.getChannelName();
        }
        return "";
    }

    /**
     * Does nothing until the agreement flag is stored as true. On API 28 and up, initSdks runs in
     * the main process and in "<package>:recover", and every process that AppUtils does not treat
     * as the main one gets its own WebView suffix. So for package pkg, the recover process gets
     * both setups, with suffix "welsara_pkg:recover_1". Below API 28, every process runs initSdks
     * and no suffix is set.
     */
    public void initIfAgreed() {
        boolean agreed = PreferenceUtils.getBoolean("SAVE_HAD_SEEN_USER_AGREEMENT", false, this);

        if (!agreed) {
            return;
        }

        String processName = ProcessUtils.getProcessNameFromApi();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            int pid = android.os.Process.myPid();
            if (AppUtils.isSelfPackage(this, pid, processName)
                    || (getPackageName() + ":recover").equals(processName)) {
                // 主进程或 recover 进程初始化
                initSdks();
            }

            if (!AppUtils.isSelfPackage(this, pid, processName)) {
                // 其他进程，避免同一目录下共享cookies
                setWebViewDataSuffix(processName);
            }
        } else {
            initSdks();
        }
    }

    /**
     * Order matters here. instance and launchCount are set first. The activity tracker is
     * registered before any SDK setup, so getActivityCallbacks is ready. getAppInit runs before
     * killIfReplaced and initIfAgreed because initSdks reads the appInit field. initExtras runs
     * whether or not the agreement was accepted.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        launchCount++;

        // One store for the whole process, returned by getViewModelStore; it is created before
        // ViewModelManager receives this App.
        viewModelStore = new ViewModelStore();
        ViewModelManager.getInstance().setApp(this);

        PadUtils.init(this);
        activityCallbacks = new ActivityStackManager();
        registerActivityLifecycleCallbacks(activityCallbacks);

        getAppInit(); // init in any case

        killIfReplaced();
        initIfAgreed();

        initExtras();
    }

    @Override
    public void onLowMemory() {
        // Clears only the image pipeline's memory caches; any exception is dropped, so the
        // callback never throws.
        super.onLowMemory();
        try {
            ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
        } catch (Exception e) {
        }
    }

    @Override
    public void onTerminate() {
        // appInit is released only if it was built; the tracker registered in onCreate is removed
        // before the superclass call.
        if (appInit != null) {
            appInit.release();
        }
        unregisterActivityLifecycleCallbacks(activityCallbacks);

        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_MODERATE is 60, so levels 60 and 80 (TRIM_MEMORY_COMPLETE) clear the caches.
        // Levels 40 (TRIM_MEMORY_BACKGROUND) and 20 (TRIM_MEMORY_UI_HIDDEN), and the running
        // levels 5, 10 and 15, do nothing.
        if (level >= TRIM_MEMORY_MODERATE) {
            try {
                ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
            } catch (Exception e) {
            }
        }
    }

    private void initExtras() {
        AppExtras.init(this);
    }

    /**
     * Null before onCreate; set once there.
     */
    public ActivityStackManager getActivityCallbacks() {
        return activityCallbacks;
    }


    /**
     * Null until onCreate creates the store; the same store is returned from then on.
     */
    @NonNull
    @Override
    public ViewModelStore getViewModelStore() {
        return viewModelStore;
    }

    /**
     * Holds whatever setComicBean last stored; null until then.
     */
    public ComicBean getComicBean() {
        return comicBean;
    }

    public void setComicBean(ComicBean comicBean) {
        this.comicBean = comicBean;
    }



}
