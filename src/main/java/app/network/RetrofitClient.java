/*
 * Holds one lazily created Retrofit instance and hands out API service proxies from it. The
 * instance uses an OkHttp client that adds the app's common headers and parameters to each
 * request. getInstance builds it on first use with double-checked locking on a volatile field. The
 * constructor reads the version name, channel, screen size and device data once, so these values
 * stay fixed for the life of the process. createService delegates to Retrofit.create, which
 * returns a proxy that uses the RxJava2 call adapter and the Fastjson converter.
 */
package app.network;

import android.os.Build;
import android.text.TextUtils;

import com.canyinghao.canokhttp.util.ServerRedirect;
import com.welbeno.welsara.App;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.http.CheckConfigInterceptor;
import com.welbeno.welsara.icartoon.http.CommonParamsInterceptor;
import com.welbeno.welsara.icartoon.server.converter.FastjsonConverterFactory;
import com.welbeno.welsara.icartoon.utils.AppInit;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.utils.DebugUtils;

import java.net.Proxy;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import app.api.AppConstants;

/**
 * api config 文件连接配置
 */
public class RetrofitClient {
    /**
     * Applied only as the connect timeout; the read and write timeouts keep OkHttp's defaults.
     */
    private static final int TIMEOUT_SECONDS = 15;
    /**
     * Volatile, so a thread that sees a non-null reference in the unlocked check also sees the
     * fully constructed object.
     */
    private static volatile RetrofitClient instance;
    /**
     * Retrofit对象
     */
    private Retrofit retrofit;

    private RetrofitClient() {
        //添加log拦截器
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // BASIC logs only the request and response lines, without headers or bodies.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // Version and channel are read once and reused below for the header, body and query
        // parameters.
        String versionName = ToastHelper.getInstance().getVersionName();
        String channel = ComicUtils.getChannel(App.getInstance());

        CommonParamsInterceptor commonParamsInterceptor = null;
        try {
            // The try is needed because URLEncoder.encode declares UnsupportedEncodingException.
            // Brand and model are percent-encoded as UTF-8 so that non-ASCII characters fit in a
            // header, and an empty brand or model is sent as an empty string.
            commonParamsInterceptor = new CommonParamsInterceptor.Builder()
                            .addHeaderParam("appName", AppInit.appName)
                            .addHeaderParam("app_version", versionName)
                            .addHeaderParam("channel", channel)
                            .addHeaderParam("device_type", "app")
                            .addHeaderParam("screen_width", String.valueOf(ScreenNotchHelper.getInstance().getScreenWidth()))
                            .addHeaderParam("screen_height", String.valueOf(ScreenNotchHelper.getInstance().getScreenHeight()))
                            .addHeaderParam("os", "android")
                            .addHeaderParam("os_version", Build.VERSION.RELEASE)
                            .addHeaderParam("device_brand", !TextUtils.isEmpty(Build.BRAND) ? URLEncoder.encode(Build.BRAND, "UTF-8") : "")
                            .addHeaderParam("device_model", !TextUtils.isEmpty(Build.MODEL) ? URLEncoder.encode(Build.MODEL, "UTF-8") : "")
                            .addHeaderParam("carrier", ToastHelper.getInstance().getCarrier())
                            .addParam("client-version", versionName)// 客户端版本
                            .addParam("client-type", "android")// 客户端类型
                            .addParam("client-channel", channel)// 客户端渠道
                            .addParam("productname", AppConstants.PRODUCT_NAME)// 产品名称
                            .addParam("platformname", "android")// 产品平台名称
                            .addParam("version", versionName)// 版本号
                            .addParam("platform", "android")// 平台
                            .addQueryParam("productname", AppConstants.PRODUCT_NAME)// 产品名称
                            .addQueryParam("platformname", "android")// 产品平台名称
                            .addQueryParam("platform", "android")// 平台
                            .addQueryParam("client-type", "android")// 客户端类型
                            .addQueryParam("version", versionName)// 版本号
                            .addQueryParam("client-channel", channel)// 客户端渠道
                            .build();
        } catch (Exception e) {
        }
        // Application interceptors run in the order they are added: ServerRedirect, then the
        // common parameters, then CheckConfigInterceptor. The logger is a network interceptor, so
        // it sees each request as it is actually sent, including redirects and retries.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .addInterceptor(new ServerRedirect())
                .addInterceptor(commonParamsInterceptor)
                .addInterceptor(new CheckConfigInterceptor())
                .addNetworkInterceptor(httpLoggingInterceptor)
                .retryOnConnectionFailure(true)
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        // In production builds the client connects directly and ignores any system proxy.
        if (DebugUtils.isProduction()) {
            clientBuilder.proxy(Proxy.NO_PROXY);
        }

        // The call adapter and converter registered here let service methods return RxJava2 types
        // whose bodies are parsed by Fastjson.
        retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(FastjsonConverterFactory.createDefault())
                .client(clientBuilder.build())
                .build();
    }

    /**
     * The outer check skips the lock once the instance exists. The inner check stops two threads
     * that both passed the outer check from each building a client.
     */
    public static RetrofitClient getInstance() {
        //双重校验
        if (null == instance) {
            synchronized (RetrofitClient.class) {
                if (null == instance) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    /**
     * Every proxy made here shares the one OkHttp client, so all services use the same
     * interceptors and timeout.
     */
    public <T> T createService(Class<T> tClass) {
        return retrofit.create(tClass);
    }

}
