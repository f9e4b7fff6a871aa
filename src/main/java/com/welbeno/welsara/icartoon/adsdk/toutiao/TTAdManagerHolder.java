/*
 * Initializes the ad SDK lazily on the first getAdManager call with a fixed configuration, then
 * hands out the SDK's manager. initialized is checked both outside and inside a lock on the class,
 * so only one thread calls init. isInitialized reports whether that call was made.
 */
package com.welbeno.welsara.icartoon.adsdk.toutiao;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.cytatro.utils.LogUtils;

/**
 * 可以用一个单例来保存TTAdManager实例，在需要初始化sdk的时候调用
 */

public class TTAdManagerHolder {

    private static boolean initialized = false;

    //写一个完整的初始化配置
    private static TTAdConfig buildConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId("YOUR_APP_ID")
                .appName(context.getResources().getString(R.string.app_name))
                .useTextureView(false)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .debug(false)
                .directDownloadNetworkType(4) //允许直接下载的网络状态集合
                .supportMultiProcess(false)//是否支持多进程，true支持
                .customController(new TTCustomController() {
                    @Override
                    public boolean isCanUseLocation() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return false;
                    }
                })
                .directDownloadNetworkType(4)
                .needClearTaskReset()
                .build();
    }

    public static TTAdManager getAdManager() {
        if (!initialized) {
            synchronized (TTAdManagerHolder.class) {
                if (!initialized) {
                    // The application context is used for both init and the config, so no activity
                    // context is passed to the SDK.
                    TTAdSdk.init(App.getInstance().getApplicationContext(), buildConfig(App.getInstance().getApplicationContext()), new TTAdSdk.InitCallback() {
                        @Override
                        public void success() {
                            LogUtils.log("adv toutiao sdk 初始化成功");
                        }

                        @Override
                        public void fail(int code, String msg) {
                            LogUtils.log("adv toutiao sdk 初始化失败:" + code + ":" + msg);
                        }
                    });
                    // Set right after init is requested, without waiting for success or fail, so
                    // it means init was called rather than that it succeeded.
                    initialized = true;
                }
            }
        }
        // Every call, including the first, returns the SDK's manager directly, whatever the init
        // outcome.
        return TTAdSdk.getAdManager();
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
