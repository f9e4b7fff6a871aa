/*
 * Sets up the app's third-party libraries and doubles as the process-wide crash handler. The
 * start-up step methods near the end delegate to the init methods: fastjson flags and the DBFlow
 * database, the CanOkHttp client with shared request parameters and SSL settings, a user agent
 * picked from templates and then the Fresco image pipeline, sharing, fonts, X5, push, WeChat and
 * Umeng. Shared state is the context, a lazily read channel, the user agent, the pipeline config,
 * an HTTP-ready flag and an X5-ready flag. initUmeng installs this object as the default
 * uncaught-exception handler, so a crash is reported, may open RecoveryActivity, and then ends the
 * process.
 */
package com.welbeno.welsara.icartoon.utils;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.canyinghao.canokhttp.CanConfig;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.downpic.CanDownPicture;
import com.canyinghao.canokhttp.util.ServerRedirect;
import com.canyinghao.canokhttp.util.TimeOutDns;
import com.canyinghao.canshare.CanShare;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.http.CheckConfigInterceptor;
import com.welbeno.welsara.icartoon.http.CommonParamsInterceptor;
import com.welbeno.welsara.icartoon.http.trace_info_transform.TraceInfoDataTransform;
import com.welbeno.welsara.icartoon.model.CrashBean;
import com.welbeno.welsara.icartoon.model.SetConfigBean;
import com.welbeno.welsara.icartoon.net.ComicCacheKeyFactory;
import com.welbeno.welsara.icartoon.net.ImagePipelineConfigFactory;
import com.welbeno.welsara.icartoon.net.OkHttpNetworkFetcher;
import com.welbeno.welsara.icartoon.ui.RecoveryActivity;
import com.welbeno.welsara.icartoon.utils.https.HttpsPemManager;
import com.welbeno.welsara.icartoon.utils.https.HttpsSslHelper;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.push.PushHelper;
import com.welbeno.welsara.utils.DeviceIdHelper;
import com.welbeno.welsara.utils.DeviceIdHelper.IdChangeListener;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry;
import com.facebook.common.util.ByteConstants;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.cytatro.utils.AppUtils;
import com.cytatro.utils.LogUtils;
import com.cytatro.utils.SslUtils.SslParams;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import app.api.AppConstants;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.Proxy;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import logging.AppLogger;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class AppInit implements Thread.UncaughtExceptionHandler {

    /**
     * Sent as the "appName" header; buildInterceptors copies the value when it runs, so a change
     * made after initCanOkHttp does not reach requests.
     */
    public static String appName = "samh";

    private Context context;
    /**
     * Cached by getChannel; null or empty means "not read yet", so a lookup that returns empty is
     * simply repeated on the next call.
     */
    private String channel;
    /**
     * Created in the constructor and handed to the CanOkHttp config in initCanOkHttp as the
     * certificate-path failure listener.
     */
    private SslCertPathInvalidHandler sslListener;

    /**
     * Ten templates filled by randomizeUserAgent with the OS version, then the device model. "%1s"
     * and "%2s" are plain "%s" with minimum widths 1 and 2, not positional indexes (those would be
     * "%1$s"), so the arguments are used in order and a one-letter model "A" would come out as "
     * A".
     */
    private String[] userAgents = {
            "Mozilla/5.0 (Linux; Android %1s; %2s Build/39.0.C.0.282) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/51.0.2704.81 Mobile Safari/537.36",//谷歌浏览器
            "Mozilla/5.0 (Linux; U; Android %1s; en-US; %2s Build/KOT49H) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 UCBrowser/10.7.0.636 U3/0.8.0 Mobile Safari/534.30",//UC浏览器
            "Mozilla/5.0 (Linux; U; Android %1s; en-US; %2s Build/KOT49H) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 UCBrowser/10.6.2.599 U3/0.8.0 Mobile Safari/534.30",//UC浏览器
            "Mozilla/5.0 (Linux; U; Android %1s; nl-nl; %2s Build/IMM76D) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Safari/534.30",
            "Mozilla/5.0 (Linux; U; Android %1s; en-gb; %2s Build/LRX22G) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/39.0.0.0 Mobile Safari/537.36 XiaoMi/MiuiBrowser/2.1.1",
            "Mozilla/5.0 (Linux; U; Android %1s; ru-ru; %2s Build/JZO54K) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30 Flipboard/2.2.1/2046,2.2.1.2046,2013-12-24 16:00, +0200, ua",
            "Mozilla/5.0 (Linux; Android %1s; %2s Build/JZO54K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/30.0.1599.82 Mobile Safari/537.36",
            "Mozilla/5.0 (Linux; Android %1s; %2s Build/9.8.2O-72_VZW-16) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/30.0.1599.82 Mobile Safari/537.36",
            "Mozilla/5.0 (Linux; Android %1s; %2s Build/V07R13A) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/32.0.1700.72 Mobile Safari/537.36 OPR/19.0.1340.69721",
            "MQQBrowser/3.1/Mozilla/5.0 (Linux; U; Android %1s; fa-fa; %2s Build/GINGERBREAD) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1",
    };
    /**
     * Same text as the first template; until randomizeUserAgent runs, it still holds the raw
     * "%1s"/"%2s" placeholders, and that is what getUserAgent and initFresco would see.
     */
    private String userAgent = "Mozilla/5.0 (Linux; Android %1s; %2s Build/39.0.C.0.282) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/51.0.2704.81 Mobile Safari/537.36";//默认谷歌浏览器

    /**
     * Null until initFresco runs; setNetworkFetcherUrl checks for this, so calls made earlier have
     * no effect.
     */
    private ImagePipelineConfig imagePipelineConfig;
    /**
     * Set only as the last step of initCanOkHttp, after both HTTP clients exist; isOkHttpInited,
     * isInitialized and isReady all return it.
     */
    private boolean okHttpInited;


    /**
     * The context given here is replaced by the App instance when attachContext is called.
     */
    public AppInit(Context context) {
        this.context = context;
        sslListener = new SslCertPathInvalidHandler();
    }


    /**
     * Builds the network interceptors for the global CanOkHttp config. All values (version,
     * channel, screen size, device data, signature) are read once here, so later changes are not
     * reflected in requests.
     */
    private List<Interceptor> buildInterceptors() {
        List<Interceptor> interceptors = new ArrayList<>();
        String versionName = ToastHelper.getInstance().getAppVersion();

        if (TextUtils.isEmpty(channel)) {
            channel = getChannel();
        }


        Interceptor interceptor = null;
        try {
            // The same version, channel and platform values go out through three builder lists:
            // headers, addParam and addQueryParam. Brand and model are URL-encoded as UTF-8, so a
            // model "Mi 9" is sent as "Mi+9"; an empty brand or model is sent as "".
            interceptor = new CommonParamsInterceptor.Builder()
                    .addHeaderParam("appName", appName)
                    .addHeaderParam("app_version", versionName)
                    .addHeaderParam("channel", channel)
                    .addHeaderParam("device_type", "app")
                    .addHeaderParam("screen_width", String.valueOf(ScreenNotchHelper.getInstance().getScreenHeight()))
                    .addHeaderParam("screen_height", String.valueOf(ScreenNotchHelper.getInstance().getScreenWidth()))
                    .addHeaderParam("os", "android")
                    .addHeaderParam("os_version", android.os.Build.VERSION.RELEASE)
                    .addHeaderParam("device_brand", TextUtils.isEmpty(android.os.Build.BRAND) ? "" : URLEncoder.encode(android.os.Build.BRAND, "UTF-8"))
                    .addHeaderParam("device_model", TextUtils.isEmpty(android.os.Build.MODEL) ? "" : URLEncoder.encode(android.os.Build.MODEL, "UTF-8"))
                    .addHeaderParam("carrier", ToastHelper.getInstance().getCarrier())// 运营商信息
                    .addHeaderParam("sign_info", AppUtils.getSignatureMd5(App.getInstance()))

                    .addParam("client-version", versionName)
                    .addParam("client-type", "android")
                    .addParam("client-channel", channel)
                    .addParam("channel", channel)
                    .addParam("productname", AppConstants.sharedStringLowerN)
                    .addParam("platformname", "android")
                    .addParam("version", versionName)
                    .addParam("platform", "android")


                    .addQueryParam("version", versionName)
                    .addQueryParam("client-type", "android")
                    .addQueryParam("client-channel", channel)
                    .addQueryParam("channel", channel)
                    .addQueryParam("productname", AppConstants.sharedStringLowerN)
                    .addQueryParam("platformname", "android")
                    .addQueryParam("platform", "android")
                    .build();


        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        // OkHttp runs interceptors in the order they were added, so the config check sees each
        // request after the common parameters were attached.
        interceptors.add(interceptor);


        // 请求配置拦截器
        interceptors.add(new CheckConfigInterceptor());

        return interceptors;
    }

    /**
     * Opens RecoveryActivity with the crash data only when the app is not in the foreground.
     * NEW_TASK is needed because the context is not an Activity; CLEAR_TASK drops the old task and
     * the screen stays out of recents. Any exception is swallowed so the crash handler can still
     * go on to end the process.
     */
    private void startRecoveryActivity(CrashBean crashBean) {
        try {
            boolean appInForeground = ComicUtils.isAppInForeground(context);
            if (!appInForeground) {
                Intent intent = new Intent(context, RecoveryActivity.class);
                int flag = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK |
                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS;
                intent.addFlags(flag);
                intent.putExtra("intent_bean", crashBean);
                context.startActivity(intent);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 设置字体相关
     */
    private void initViewPump() {
        try {
            // The user's font setting decides the setup: system fonts switch custom view inflation
            // off, otherwise Calligraphy applies fonts/custom.ttf through the fontPath attribute.
            // Any Throwable falls back to the system-font setup, so ViewPump is initialized either
            // way.
            if (SetConfigBean.isSYSFonts(context)) {
                ViewPump.init(ViewPump.builder()
                        .setCustomViewInflationEnabled(false)
                        .build());
            } else {
                ViewPump.init(ViewPump.builder()
                        .addInterceptor(new CalligraphyInterceptor(
                                new CalligraphyConfig.Builder()
                                        .setDefaultFontPath("fonts/custom.ttf")
                                        .setFontAttrId(R.attr.fontPath)
                                        .build()))
                        .build());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ViewPump.init(ViewPump.builder()
                    .setCustomViewInflationEnabled(false)
                    .build());
        }
    }

    /**
     * Passes the string to OkHttpNetworkFetcher.setUserAgent. Does nothing before initFresco, for
     * a null or empty string, or when the pipeline uses another fetcher type.
     */
    public void setNetworkFetcherUrl(String referer) {
        if (imagePipelineConfig != null && imagePipelineConfig.getNetworkFetcher() != null &&
                !TextUtils.isEmpty(referer) &&
                imagePipelineConfig.getNetworkFetcher() instanceof OkHttpNetworkFetcher) {
            ((OkHttpNetworkFetcher) imagePipelineConfig.getNetworkFetcher()).setUserAgent(referer);
        }
    }

    /**
     * Reads the channel from ComicUtils on first use and keeps it; later calls return the cached
     * value.
     */
    public String getChannel() {
        if (TextUtils.isEmpty(channel)) {
            channel = ComicUtils.getChannel(App.getInstance());
        }
        return channel;
    }

    /**
     * Must run after randomizeUserAgent, because the user agent is read here and baked into the
     * image pipeline. Steps: trim registry, small-image disk cache, a dedicated OkHttp client, the
     * pipeline config, then Fresco.initialize.
     */
    public void initFresco() {
        MemoryTrimmableRegistry memoryTrimmableRegistry = NoOpMemoryTrimmableRegistry.getInstance();
        memoryTrimmableRegistry.registerMemoryTrimmable(new MemoryTrimmable() {
            @Override
            public void trim(MemoryTrimType memoryTrimType) {
                // Trim types are matched by their suggested ratio; the four listed kinds clear
                // Fresco's memory caches, others leave them alone.
                final double suggestedTrimRatio = memoryTrimType.getSuggestedTrimRatio();
                if (MemoryTrimType.OnCloseToDalvikHeapLimit.getSuggestedTrimRatio() == suggestedTrimRatio
                        || MemoryTrimType.OnSystemLowMemoryWhileAppInBackground.getSuggestedTrimRatio() ==
                        suggestedTrimRatio
                        || MemoryTrimType.OnSystemMemoryCriticallyLowWhileAppInForeground.getSuggestedTrimRatio() ==
                        suggestedTrimRatio
                        || MemoryTrimType.OnSystemLowMemoryWhileAppInForeground.getSuggestedTrimRatio() ==
                        suggestedTrimRatio
                        ) {
                    //清除内存缓存
                    Fresco.getImagePipeline().clearMemoryCaches();
                }
            }
        });


        File file = ComicUtils.getCacheDirectory(context);

        // Small images are cached under the app's cache directory in "image_small": 200 MB
        // normally, 100 MB on low disk space and 50 MB on very low disk space.
        DiskCacheConfig cacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(file)
                .setBaseDirectoryName("image_small")
                .setMaxCacheSizeOnVeryLowDiskSpace(50 * ByteConstants.MB)
                .setMaxCacheSizeOnLowDiskSpace(100 * ByteConstants.MB)
                .setMaxCacheSize(200 * ByteConstants.MB)
                .build();


        // 配置网络请求
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder()
                .addInterceptor(new ServerRedirect())
                .readTimeout(5, TimeUnit.SECONDS)
                .connectTimeout(5, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true);

        // The image client uses its own 5-second connect and read timeouts and the ServerRedirect
        // interceptor; in production it also bypasses any system proxy.
        if(DeviceIdHelper.isProduction()){
            okHttpBuilder.proxy(Proxy.NO_PROXY);
        }


        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, so a 1080x1920 bitmap takes
        // 4,147,200 bytes rather than 8,294,400. The config is kept in the field so
        // setNetworkFetcherUrl can reach its fetcher later.
        imagePipelineConfig = ImagePipelineConfigFactory.createConfigBuilder(context, userAgent, okHttpBuilder.build())
                .setDownsampleEnabled(true)
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .setMemoryTrimmableRegistry(memoryTrimmableRegistry)
                .setResizeAndRotateEnabledForNetwork(true)
                .setSmallImageDiskCacheConfig(cacheConfig)
                .setCacheKeyFactory(ComicCacheKeyFactory.getInstance())
                .build();


        // Fresco must be initialized before any Fresco.getImagePipeline call, including the one in
        // the trim callback above.
        Fresco.initialize(context, imagePipelineConfig);

    }


    /**
     * Called from initTools only for production builds; turns off the OkHttp log tag in AppLogger
     * and debug output in LogUtils.
     */
    public void disableLogs() {
        AppLogger.setLogEnabled(false, "OkHttp");
        LogUtils.setDebug(false);
    }


    /**
     * Created once and reused, so repeated initAppCallback calls hand DeviceIdHelper the same
     * listener.
     */
    private IdChangeListener sdkCallback;

    public void initAppCallback(App app) {
        if (sdkCallback == null) {
            sdkCallback = new IdChangeListener() {

                @Override
                public void onIdChanged() {
                }
            };
        }
        DeviceIdHelper.getInstance(sdkCallback).initOaid(app);
    }

    public void initCanOkHttp(Application application) {
        String path = ComicUtils.getDownloadDir(context);
        // The whole global config is assembled first and then handed to CanOkHttp.init, so all
        // interceptors and SSL settings must already be set on it at that point.
        CanConfig canConfig = CanOkHttp.getDefaultConfig(application)

                .setNetworkInterceptors(buildInterceptors())

                .setJson(true)
                .setPublicType(3)
                .setTimeStamp("localtime")

                .setConnectTimeout(15)
                .setReadTimeout(10)
                .setWriteTimeout(10)//写入时长

                .setDownloadDelayTime(2000)

                .setRetryOnConnectionFailure(true)
                .setDownAccessFile(true)


                .setMaxRetry(0)

                .setUseClientType(3)
                .setDns(new TimeOutDns(10L))


                .setDownloadFileDir(path)

                .setCacheNoHttpTime(60 * 60)
                .setCacheSurvivalTime(0)
                .setCanResponseTransform(TraceInfoDataTransform.create())
                .setSLLCertPathInvalidListener(sslListener)
                .setCacheType(6);

        // setSslParams runs after applySslConfig, so if both set the socket factory, the default
        // SSL params are the ones left in place.
        HttpsPemManager.applySslConfig(canConfig);

        SslParams sslParams = HttpsSslHelper.getDefaultSslParams();
        canConfig.setSslParams(sslParams.socketFactory, sslParams.trustManager);

        CanOkHttp.init(application, canConfig);


        // The picture downloader gets a second client from CanOkHttp.getInstance() with cache type
        // 0, timeouts of 10, logging off and no retries, all set before getHttpClient() is called.
        CanDownPicture.initCanDown(
                CanOkHttp.getInstance()
                        .setCacheType(0)
                        .setConnectTimeout(10)
                        .setReadTimeout(10)
                        .setOpenLog(false)
                        .setRetryOnConnectionFailure(true)
                        .setMaxRetry(0)
                        .setDns(new TimeOutDns(10L))
                        .getHttpClient()

                , 1
        );

        // Set last, so isReady is true only once the global client and the picture client both
        // exist.
        okHttpInited = true;

    }

    public void initSdks() {
        // Order: fonts, X5, push, WeChat, then a full Umeng init. Umeng comes last, and it also
        // installs the crash handler, so crashes before this point go to the previous default
        // handler.
        initViewPump();

        // 初始化 X5
        initX5();

        PushHelper.initPushAuto();

        initWeChat();

        initUmeng(false);

    }


    /**
     * Stays false until the X5 callback reports a successful view init.
     */
    private boolean x5Ready = false;

   /**
    * The TBS settings map is passed to QbSdk before initX5Environment starts; the result arrives
    * later through x5InitCallback.
    */
   public void initX5() {
        HashMap<String, Object> settings = new HashMap<>();
        settings.put("use_speedy_classloader", true);
        settings.put("use_dexloader_service", true);


        QbSdk.initTbsSettings(settings);

       QbSdk.initX5Environment(context, x5InitCallback);
       QbSdk.canGetAndroidId(false);
       QbSdk.canGetDeviceId(false);
   }




    /**
     * Field initializer, so the callback exists before initX5 can pass it in; only the view-init
     * result is kept.
     */
    QbSdk.PreInitCallback x5InitCallback = new QbSdk.PreInitCallback() {

        @Override
        public void onCoreInitFinished() {
        }

        @Override
        public void onViewInitFinished(boolean success) {
            // success reports whether X5 view init succeeded. false keeps isX5Ready() false.
            x5Ready = success;
        }
    };


    public void randomizeUserAgent() {
        // Passes 0 and 9 (ten templates minus one) to ComicUtils.randomInt.
        int randInt = ComicUtils.randomInt(0, userAgents.length - 1);
        String deviceModel = ToastHelper.getInstance().getDeviceModel();
        String osVersion = ToastHelper.getInstance().getOsVersion();
        // Example: with OS version "10" and model "AB-1", the first template starts "Mozilla/5.0
        // (Linux; Android 10; AB-1 Build/...". Only requests made by a Fresco pipeline built
        // afterwards see the new value.
        userAgent = String.format(userAgents[randInt], osVersion, deviceModel);
    }


    /**
     * lazy=true only pre-initializes Umeng with the key and channel; false does the full phone
     * init. In both cases page mode is set and this object becomes the default uncaught-exception
     * handler.
     */
    public void initUmeng(boolean lazy) {
        String key = AppConstants.sharedStringLowerI;
        UMConfigure.setLogEnabled(false);
        if (!lazy) {
            UMConfigure.init(context, key, getChannel(), UMConfigure.DEVICE_TYPE_PHONE, "");
        } else {
            UMConfigure.preInit(context, key, getChannel());
        }
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);
        //错误捕捉
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * The WeChat API object is used only to register the app id and is not kept.
     */
    public void initWeChat() {
        //微信
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        //微信
        api.registerApp(AppConstants.sharedStringLowerC);
    }


    @Override
    public void uncaughtException(@annotations.NonNullParam Thread thread, @annotations.NonNullParam Throwable throwable) {
        // 忽略超时异常
        if (throwable instanceof TimeoutException) {
            return;
        }

        // 忽略shutdown异常
        String msg = throwable.getMessage();
        // Returning early lets only the failing thread end; the process keeps running. Example:
        // the message "executor shutdown" returns here and is neither reported nor recovered.
        if (!TextUtils.isEmpty(msg) && msg != null && msg.contains("shutdown")) {
            return;
        }

        // Reported to Umeng before the stack trace is built, so the report happens even if the
        // recovery screen fails later.
        MobclickAgent.reportError(context, throwable);

        StringWriter sw = new StringWriter();
        PrintWriter printWriter = new PrintWriter(sw);
        throwable.printStackTrace(printWriter);
        printWriter.flush();
        String stackTrace = sw.toString();
        String message = throwable.getMessage();
        String name = throwable.getClass().getName();

        AppLogger.print(stackTrace);

        // Defaults for the CrashBean when the throwable carries an empty stack trace; otherwise
        // the top frame supplies class, method and line.
        String className = "unknown";
        String methodName = "unknown";
        int lineNumber = 0;
        if (throwable.getStackTrace().length > 0) {
            StackTraceElement element = throwable.getStackTrace()[0];
            className = element.getClassName();
            methodName = element.getMethodName();
            lineNumber = element.getLineNumber();
        }
        // Starts the recovery screen before the process is killed; startRecoveryActivity swallows
        // its own errors so the kill still runs.
        startRecoveryActivity(new CrashBean(name, className, methodName, lineNumber, stackTrace, message));

        // 结束当前进程
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public String getUserAgent() {
        return userAgent;
    }


    /**
     * Uses DBFlow's default config for the app context; destroyFlowManager (through release)
     * undoes it.
     */
    public void initFlowManager() {
        // 初始化orm框架
        FlowManager.init(new FlowConfig.Builder(context).build());
    }

    /**
     * The flags are OR-ed into fastjson's process-wide default, so they affect every later parse,
     * keep any flags already set, and calling twice changes nothing; OrderedField is also added.
     */
    public void configFastJson() {
        // String -> empty as default value
        JSON.DEFAULT_PARSER_FEATURE = JSON.DEFAULT_PARSER_FEATURE | Feature.InitStringFieldAsEmpty.getMask()
                | Feature.OrderedField.getMask();

    }


    /**
     * The first argument is the file provider authority; the other four values come from
     * AppConstants.
     */
    public void initShareConfig() {
        CanShare.getInstance().initConfig("com.welbeno.welsara.fileprovider", AppConstants.sharedStringLowerB, AppConstants.sharedStringLowerD, AppConstants.sharedStringLowerE, AppConstants.sharedStringLowerH);
    }

    public boolean isOkHttpInited() {
        return okHttpInited;
    }


    /**
     * True when Build.BRAND matches the literal brand case-insensitively or RomUtils says so, and
     * only on API level 26 (O) or lower.
     */
    public boolean isOppoNotchDevice() {
        return ("OPPO".equalsIgnoreCase(android.os.Build.BRAND) ||
                com.smarx.notchlib.utils.RomUtils.isOppo()) && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O;
    }

    public boolean isX5Ready() {
        return x5Ready;
    }

    public void destroyFlowManager() {
        FlowManager.destroy();
    }


    // region start-up steps, in the order App runs them

    public void attachContext(App app) {
        // From here on the App instance is the context, which initServices relies on when it casts
        // getApplicationContext() to Application.
        this.context = app;
    }

    public void initBase() {
        configFastJson();
        initFlowManager();
    }

    public void initServices() {
        initCanOkHttp((Application) context.getApplicationContext());
    }

    public void initComponents() {
        // randomizeUserAgent must come first; otherwise Fresco keeps the default template with its
        // raw placeholders.
        randomizeUserAgent();
        initFresco();
    }

    public void initModules() {
        initShareConfig();
    }

    public void initWithContext(App app) {
        initAppCallback(app);
    }

    public void initFeatures(boolean lazy) {
        // Passing false runs the full Umeng init; either way the crash handler is installed.
        initUmeng(lazy);
    }

    public void initLibraries() {
        initSdks();
    }

    /**
     * Release builds keep their logs quiet.
     */
    public void initTools() {
        if (DeviceIdHelper.isProduction()) {
            disableLogs();
        }
    }

    /**
     * Work that may wait: the channel is read and kept.
     */
    public void initInBackground() {
        getChannel();
    }

    public void release() {
        destroyFlowManager();
    }

    // endregion

    public String getChannelName() {
        // Same result as getChannel, including its lazy read.
        return getChannel();
    }

    /**
     * Whether the HTTP client is set up, so requests can be made.
     */
    public boolean isInitialized() {
        return isOkHttpInited();
    }

    /**
     * Same flag as isInitialized.
     */
    public boolean isReady() {
        return isOkHttpInited();
    }

    /**
     * The page whose images are fetched next: the image fetcher sends it along.
     */
    public void setBaseUrl(String url) {
        setNetworkFetcherUrl(url);
    }

    /**
     * prepareHost, handleImageUrl and recordImageUrl all forward to setNetworkFetcherUrl, exactly
     * like setBaseUrl, so they are interchangeable.
     */
    public void prepareHost(String url) {
        setNetworkFetcherUrl(url);
    }

    public void handleImageUrl(String url) {
        setNetworkFetcherUrl(url);
    }

    public void recordImageUrl(String url) {
        setNetworkFetcherUrl(url);
    }
}
