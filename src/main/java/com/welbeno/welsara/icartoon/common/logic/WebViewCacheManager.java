/*
 * Clears the web view caches of the app. The platform SDK cache is cleared right away on the
 * calling thread. A thread-pool job then deletes two web view databases and two cache directories.
 * One shared instance is reached through getInstance.
 */
package com.welbeno.welsara.icartoon.common.logic;

import com.canyinghao.canokhttp.threadpool.Job;
import com.canyinghao.canokhttp.threadpool.ThreadPool;
import com.welbeno.welsara.App;
import com.cytatro.utils.file.FileUtils2;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;

public class WebViewCacheManager {

    public void clearWebCache() {
        QbSdk.clearAllWebViewCache(App.getInstance().getApplicationContext(), true);
        // The database and directory removal runs on the pool, so clearWebCache returns before
        // those deletions finish.
        ThreadPool.getInstance().submit(new Job<Boolean>() {
            @Override
            public Boolean run() {
                App.getInstance().getApplicationContext().deleteDatabase("webview.db");
                App.getInstance().getApplicationContext().deleteDatabase("webviewCache.db");
                // One path is under the app's internal files directory and the other under its
                // cache directory.
                File webviewCacheDir = new File(App.getInstance().getApplicationContext().getFilesDir().getAbsolutePath() + "/webcache");
                File appCacheDir = new File(App.getInstance().getApplicationContext().getCacheDir().getAbsolutePath() + "/webviewCache");
                FileUtils2.deleteFile(webviewCacheDir);
                FileUtils2.deleteFile(appCacheDir);
                return false;
            }
        });
    }

    public static WebViewCacheManager getInstance() {
        return WebViewCacheManager.SingletonHolder.instance;
    }


    private WebViewCacheManager() {

        // 避免类在外部被实例化
    }

    /**
     * The holder class is initialized the first time getInstance reads it, so the single instance
     * is created lazily and only once, through JVM class initialization.
     */
    private static final class SingletonHolder {
        private static final WebViewCacheManager instance = new WebViewCacheManager();
    }


}
