/*
 * Binds a WebView to the app and lets page scripts drive native screens. The constructor applies
 * settings, a custom user agent and a navigation client, then exposes this object to page scripts
 * under the name application. Page calls for login, payment, image preview and sharing are turned
 * into native actions. Native code answers the page either through evaluateJavascript, whose
 * results go to an OnJsInterationListener, WebJumpHelper or ShareManager, or through javascript:
 * URLs. The constructor registers the object on the default EventBus, so app-wide Intent events
 * reach onEvent on the main thread and become page callbacks. The Activity is held only weakly,
 * and release must be called to unregister and, by default, destroy the WebView.
 */
package com.raldazo.icartoon.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.welbeno.welsara.login.LoginDialogFragment;
import com.welbeno.welsara.main.skin.bean.CheckSkinResourceValidEvent;
import com.welbeno.welsara.mine.vip.RechargeVIPActivity;
import com.cytatro.utils.MarketUtils;
import com.cytatro.utils.NumberUtils;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.raldazo.icartoon.config.ApiEndpoint;
import com.raldazo.icartoon.common.logic.ShareManager;
import com.raldazo.icartoon.common.logic.UserManager;
import com.raldazo.icartoon.helper.WebJumpHelper;
import com.raldazo.icartoon.model.ThirdPartyAdvBean;
import com.raldazo.icartoon.model.UserBean;
import com.raldazo.icartoon.model.db.bean.TaskUpBean;
import com.raldazo.icartoon.ui.preview.PreViewImageActivity;
import com.raldazo.icartoon.utils.AppUtils;
import com.raldazo.icartoon.utils.StringUtils;
import com.raldazo.icartoon.utils.display.DensityUtil;
import com.raldazo.icartoon.utils.report.ReportEventBuilder;
import com.raldazo.icartoon.utils.report.ReportManager;
import com.raldazo.icartoon.view.other.ShareView;
import com.raldazo.icartoon.view.progress.ProgressLoadingView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * js 交互
 */

public class JsX5Interation {
    /**
     * Appended to the app's private files directory to form one folder, for example
     * <filesDir>/webcache, that setWebSettings uses for both the database path and the app cache
     * path.
     */
    public static final String APP_CACAHE_DIRNAME = "/webcache";
    /**
     * javascript 调用的方法名
     */
    private static final String JS_NAME = "application";

    /**
     * Handed to ShareManager when share settings come back from the page; release detaches its
     * listener and drops it.
     */
    private ShareView shareView;
    /**
     * Assigned only when the constructor receives a non-null view; release with clearing sets it
     * back to null, after which the isEmptyWebView checks in posted runnables skip their work.
     */
    private WebView webView;
    /**
     * Weak so this helper does not keep a finished Activity alive; getActivity returns null once
     * the Activity has been collected.
     */
    private WeakReference<Activity> mActivityRf;
    /**
     * Holds the last action set by getShareContent or by the common-config callback; only the
     * latter passes this field to the listener.
     */
    private String jsActionName = JsAction.getShareConf;
    /**
     * Re-read from UserManager at construction and on each login check, so it reflects the user as
     * of the last such call, not live state.
     */
    private UserBean userBean;
    /**
     * Optional; when it is null the chrome client still tracks load flags but shows no spinner or
     * retry state.
     */
    private ProgressLoadingView loadingView;
    /**
     * Last non-empty URL passed to loadUrlWithLoading; the try-again button reloads whatever this
     * holds at click time.
     */
    private String mUrl;
    /**
     * True from a loadUrl call until progress reaches 100; load errors switch the loading view to
     * its retry state only during this phase.
     */
    private boolean isFirstLoadUrl;
    /**
     * Cleared at each new load and set by a load error during the first-load phase; while true,
     * reaching 100% neither tags the view as loaded nor hides the loading view.
     */
    private boolean isLoadError;

    /**
     * Type from the page's last getPaymentConf call, sent back to the page by setPaySuccess when a
     * recharge-success event arrives; it stays 0 if the page never called getPaymentConf.
     */
    private int productType;
    /**
     * Only the value 1 makes checkUserLogin open the login dialog and makes an ACTION_LOGIN event
     * push login state to the page; both the setter and checkUserLogin overwrite it.
     */
    private int checkLoginType;
    private WebJumpHelper webJumpHelper;   //页面跳转辅助类

    /**
     * A null WebView makes the constructor return at once, leaving all fields unset, no script
     * interface attached, no EventBus registration and no jump helper.
     */
    public JsX5Interation(Activity activity, WebView webView, ShareView shareView) {
        if (webView == null) {
            return;
        }
        this.userBean = UserManager.getInstance().getUserBean();

        this.webView = webView;
        this.mActivityRf = new WeakReference<>(activity);
        this.shareView = shareView;
        setWebSettings();
        // Makes every @JavascriptInterface method of this object callable from page scripts as
        // application.<method>.
        webView.addJavascriptInterface(this, JS_NAME);
        setWebViewClient();
        // Required for onEvent to receive Intents; release undoes it.
        EventBus.getDefault().register(this);
        // Created last, once all other fields are set, because the helper is given this instance.
        initWebJumpHelper(activity);
    }

    /**
     * Passing the view that is already set does nothing. A new view gets a try-again listener that
     * reads mUrl only when clicked, so it reloads the latest URL.
     */
    public void setLoadingView(ProgressLoadingView loadingView) {
        if (this.loadingView != loadingView) {
            this.loadingView = loadingView;
            if (this.loadingView != null) {
                this.loadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadUrlWithLoading(mUrl);
                    }
                });
            }
        }

    }

    public ShareView getShareView() {
        return shareView;
    }


    /**
     * 设置登录检查效果状态
     *
     * @param checkLoginType 0-- 被动模式（不显示登录弹框） 1-- 主动模式（未登录时显示登录弹框）
     */
    public void setCheckLoginType(int checkLoginType) {
        this.checkLoginType = checkLoginType;
    }

    /**
     * The advert bean is dropped when there is no jump helper, which happens only when the
     * constructor returned early.
     */
    public void setThirdPartyAdvBean(ThirdPartyAdvBean advBean) {
        if (webJumpHelper != null) {
            webJumpHelper.setThirdPartyAdvBean(advBean);
        }
    }

    public WebJumpHelper getWebJumpHelper() {
        return webJumpHelper;
    }

    private void initWebJumpHelper(Activity activity) {
        webJumpHelper = new WebJumpHelper(activity, this);
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * 设置WebSettings的param
     */
    private void setWebSettings() {
        webView.requestFocus();
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.setSaveEnabled(true);
        WebSettings webSettings = webView.getSettings();
        //设置文本视图缩放百分比
        webSettings.setTextZoom(100);
        webSettings.setCacheMode(-1);// 设置缓存模式
        webSettings.setAllowFileAccess(true);// 是否支持在WebView使用 file URLs;默认true.
        webSettings.setAllowFileAccessFromFileURLs(false);// 设置允许通过 file url 加载的 Javascript 读取其他的本地文件,Android 4.1 前默认允许,4.1+ 默认禁止
        webSettings.setAllowUniversalAccessFromFileURLs(false);// 设置允许通过 file url 加载的 Javascript 可以访问其他的源,包括其他的文件和 http,https 等其他的源,Android 4.1 前默认允许,4.1+ 默认禁止
        webSettings.setJavaScriptEnabled(true);//是否支持JavaScript，启用或禁用 WebView 中的 Javascript:(默认禁用);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 设置 Javascript 是否可以自动弹出窗口,默认禁止
        webSettings.setSupportZoom(true);// 设置是否支持缩放,默认 true
        webSettings.setBuiltInZoomControls(true);// 设置是否支持用gestures(例如双击屏幕放大和缩小,用 2 根手指放大)
        webSettings.setDisplayZoomControls(false);// 设置是否显示缩放控件
        webSettings.setDomStorageEnabled(true);//是否支持DomStorage本地存储，启用或禁用 Web 存储 API
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setDatabaseEnabled(true);//是否支持数据库存储，启用或禁用 Web SQL 数据库 API
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            // Compatibility mode lets passive http content such as images load inside https pages, but blocks http scripts.
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setUseWideViewPort(true);//令WebView以尽量宽的视窗运行（依赖于页面）
        webSettings.setLoadWithOverviewMode(true);//按比例缩小到合适大小（OverView）
        webSettings.setSaveFormData(false);//不保存表单数据
        // The database and the app cache share one folder under the app's private files directory.
        String dir = webView.getContext().getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
        webSettings.setDatabasePath(dir);
        webSettings.setAppCachePath(dir);
        webSettings.setAppCacheEnabled(true);
        //user-agent设置
        String userAgent = webSettings.getUserAgentString();
        // The app_id check stops the suffix from being appended a second time when the same
        // WebView is configured again, since the settings keep the changed string. A null agent is
        // left as it is.
        if (userAgent != null && !userAgent.contains("app_id")) {
            // The result has the form: original agent, a space, ApiEndpoint.USER_AGENT, a comma,
            // the device info, then ;app_id=104;app_version=3.3.3.
            StringBuffer userAgentBuilder = new StringBuffer();
            userAgentBuilder.append(userAgent);       //原始userAgent
            userAgentBuilder.append(" ");             //分割号
            userAgentBuilder.append(ApiEndpoint.USER_AGENT);   //固定userAgent
            userAgentBuilder.append(",");             //分隔号
            userAgentBuilder.append(AppUtils.getDeviceInfo(webView.getContext()));
            userAgentBuilder.append(";");             //分隔号
            userAgentBuilder.append("app_id=");
            userAgentBuilder.append("104");
            userAgentBuilder.append(";");
            userAgentBuilder.append("app_version=");
            userAgentBuilder.append("3.3.3");
            webSettings.setUserAgentString(userAgentBuilder.toString());
        }
    }

    public void loadUrlWithLoading(String url) {
        // A null or empty URL is ignored completely, and mUrl keeps its previous value.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mUrl = url;
        if (webView != null) {
            // Once a load has reached 100% without an error the WebView's tag is true, and every later call returns
            // here without loading anything. That includes a retry and a different URL. mUrl is
            // still updated first, so the retry listener always holds the latest URL.
            if (webView.getTag() instanceof Boolean && (boolean) webView.getTag()) {//判断网页是否已经加载
                return;
            }
            // Both flags are reset before loadUrl so that errors from this load start a new
            // first-load phase and can show the retry state.
            isFirstLoadUrl = true;
            isLoadError = false;
            webView.loadUrl(url);
        }
        // The chrome client is installed only when none is present, so a client that other code
        // has set keeps its place and this one's loading view updates never run.
        if (webView != null && webView.getWebChromeClient() == null) {
            webView.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // Reaching 100% without a load error marks the page as loaded. Reaching 100% ends the first-load phase even
                    // when no loading view is attached. It also reads the content height.
                    if (newProgress == 100) {
                        // The content height is read every time progress reaches 100, so each
                        // completed load can resize the view.
                        getWebViewContentHeight();
                        if (!isLoadError) {
                            view.setTag(true);//标记已经加載
                        }
                        isFirstLoadUrl = false;
                    }
                    if (loadingView == null) {
                        return;
                    }
                    // For example, a load that errors at 40% sets isLoadError and shows the retry
                    // state. At 100% the tag stays unset and isFirstLoadUrl turns false, so later
                    // progress never brings the spinner back.
                    if (newProgress == 100 && !isLoadError && loadingView.getVisibility() != View.INVISIBLE) {
                        loadingView.stopLoading();
                        loadingView.setVisibility(View.INVISIBLE);
                        isFirstLoadUrl = false;
                        view.setTag(true);//标记已经加載
                    } else if (loadingView.getVisibility() != View.VISIBLE && newProgress >= 0 && isFirstLoadUrl) {
                        loadingView.setVisibility(View.VISIBLE);
                        loadingView.setLoadingStatus(true, false, "");
                    }
                }
            });
        }
    }

    private void setWebViewClient() {
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // This is the older error callback. Any error during the first load marks the
                // whole load as failed, so reaching 100% will not tag the page as loaded.
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (loadingView != null && isFirstLoadUrl) {
                    isLoadError = true;
                    loadingView.setLoadingStatus(false, true, "请重新尝试刷新一次");
                }
            }

            @Override
            public void onReceivedError(com.tencent.smtt.sdk.WebView view, com.tencent.smtt.export.external.interfaces.WebResourceRequest request, com.tencent.smtt.export.external.interfaces.WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (loadingView != null && isFirstLoadUrl) {
                    // Only a failed page keeps the retry state; a failed image or script does not.
                    isLoadError = isLoadError || request.isForMainFrame();
                    // The retry message is shown for a subresource failure too. When isLoadError
                    // stays false, reaching 100% then hides the loading view again.
                    loadingView.setLoadingStatus(false, true, "请重新尝试刷新一次");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webView, WebResourceRequest webResourceRequest) {
                // Navigation that arrives as a request object gets the base class's decision; none
                // of the helper checks run here.
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // The checks run in this order: a jump URL the helper consumes, a special URL, a
                // URL that is not allowed, then an allowed URL. Each of these returns true, so the
                // WebView does not navigate by itself.
                if (view != null && webJumpHelper != null && webJumpHelper.isJumpUrl(url)) {
                    return true;
                }

                if (webJumpHelper.handleSpecialUrl(url)) {
                    return true;
                }

                if (webJumpHelper != null && !webJumpHelper.isAllowedUrl(url)) {

                    // The current Activity is passed to the helper, and it is null once the
                    // Activity has been collected.
                    webJumpHelper.onUrlNotAllowed(getActivity());

                    return true;
                }

                if (view != null && webJumpHelper != null && webJumpHelper.isAllowedUrl(url)) {
                    // An allowed URL is loaded explicitly in the same view that asked for it.
                    view.loadUrl(url);
                    return true;
                }
                // Reached when view is null and the URL is allowed.
                return super.shouldOverrideUrlLoading(view,url);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
                if (handler != null) {
                    // The base method is not called, so cancelling is the only response and a page
                    // with any certificate error does not load.
                    handler.cancel();//证书错误时取消加载
                }
            }
        });
    }

    /**
     * js调用登录
     */
    @JavascriptInterface
    public void getUserInfo()
    {
        // Returns nothing to the page. It opens the login dialog when there is no user, or when
        // the user's type equals "device" ignoring case; any other logged-in user gets no
        // response. The call is made directly rather than posted to the view.
        userBean = UserManager.getInstance().getUserBean();
        if (userBean == null) {
            LoginDialogFragment.start(webView.getContext());
        } else if ("device".equalsIgnoreCase(userBean.type)) {
            LoginDialogFragment.start(webView.getContext());
        }
    }

    /**
     * 查看大图
     *
     * @param imageRrl  图片路径
     * @param imageList 图片URL列表
     */
    @JavascriptInterface
    public void viewImage(String imageRrl, String[] imageList) {
        // Bridge calls come in on a thread other than the UI thread, so the work is posted to the
        // view, and the runnable checks again that the view still exists when it runs.
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (isEmptyWebView()) return;
                    viewBigImage(imageRrl, imageList);
                }
            });
        }
    }

    /**
     * 通知js方法调用成功
     *
     * @param docId
     */
    @JavascriptInterface
    public void getShareContent(String docId) {
        // The field is set at once, but the listener receives the constant action name and the
        // page's docId, not this field.
        jsActionName = JsAction.getShareConf;
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (onJsInterationListener != null) {
                        onJsInterationListener.onJsAction(JsAction.getShareConf, docId);
                    }
                }
            });
        }
    }

    /**
     * 调用充值界面
     *
     * @param type     类型，1充值VIP
     * @param itemType
     * @param docId
     */
    @JavascriptInterface
    public void getPaymentConf(int type, String itemType, String docId) {
        // Every type is stored for a later setPaySuccess, but only type 1 opens the VIP recharge
        // screen; itemType and docId are not read.
        productType = type;
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (isEmptyWebView()) return;
                    if (type == 1) {//充值VIP
                        RechargeVIPActivity.start(webView.getContext(), true);
                    }
                }
            });
        }
    }

    /**
     * 检查当前用户是否已经登录并返回给H5
     *
     * @param type 0：检查登录，不弹框 1：检查登录，并弹框
     */
    @JavascriptInterface
    public int checkUserLogin(int type) {
        // This overwrites checkLoginType too, so a later ACTION_LOGIN event updates the page only
        // if the last check used type 1. Login here means UserManager.isLogin, not the device-type
        // test used elsewhere. For example, checkUserLogin(1) with no login opens the dialog and
        // returns 0 at once, before login finishes.
        checkLoginType = type;
        userBean = UserManager.getInstance().getUserBean();
        if (!UserManager.getInstance().isLogin()) {
            if (checkLoginType == 1) {
                LoginDialogFragment.start(webView.getContext());
            }
            return 0;
        } else {
            return 1;
        }
    }

    @JavascriptInterface
    public void goToAppStore() {
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (isEmptyWebView()) return;
                    MarketUtils.goToAppStore((Context) webView.getContext(), (String) null);
                }
            });
        }
    }

    /**
     * 获取用户ID和设备号
     *
     * @return
     */
    @JavascriptInterface
    public String getInfo() {
        // Returns JSON text such as {"uid":…,"udid":…}. A null value leaves its key out. If put
        // throws, the keys added so far are still returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", UserManager.getInstance().getUid());
            jsonObject.put("udid", AppUtils.getUdid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


    private void viewBigImage(String imageRrl, String[] imageList) {
        // A null or empty list opens nothing. The start index is the last position whose entry
        // equals imageRrl, or 0 when none matches; for example, b in [a, b, c] opens at 1.
        if (imageList != null && imageList.length > 0) {
            // 保存图集的url
            ArrayList<String> listUrl = new ArrayList<>();
            int currentIndex = 0;
            for (int i = 0; i < imageList.length; i++) {
                listUrl.add(imageList[i]);
                if (TextUtils.equals(imageRrl, imageList[i])) {
                    currentIndex = i;
                }
            }
            // 调起大图页面
            Intent intent = new Intent(webView.getContext(), PreViewImageActivity.class);
            intent.putExtra("ARRAY_LIST", listUrl);
            intent.putExtra("POSITION_KEY", currentIndex);
            AppUtils.startActivity(null, webView.getContext(), intent);
        }
    }

    public void setOnJsInterationListener(OnJsInterationListener onJsInterationListener) {
        this.onJsInterationListener = onJsInterationListener;
    }


    //webView 加載js 獲取高度
    private void getWebViewContentHeight() {
        // Runs the page's getElementHeight() and sets the view's layout height from the result.
        if (webView != null) {
            webView.evaluateJavascript(String.format("javascript:%s", JsAction.getElementHeight), new com.tencent.smtt.sdk.ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    setHeightFromJs(value);
                }

                public void setHeightFromJs(String height) {
                    // Results of zero or below leave the layout untouched.
                    int heightInt = NumberUtils.parseInt(height);
                    if (heightInt > 0) {
                        // The page's value is halved before the dp conversion. For example, 1200
                        // becomes 600 dp, which is then converted to pixels by screen density;
                        // integer division drops an odd remainder.
                        int htmlViewHeight = DensityUtil.dp2px(getActivity(), heightInt / 2);
                        ViewGroup.LayoutParams viewParams = webView.getLayoutParams();
                        // The layout is only set when the height changes, which avoids a relayout
                        // each time progress reaches 100.
                        if (viewParams.height != htmlViewHeight) {
                            viewParams.height = htmlViewHeight;
                            webView.setLayoutParams(viewParams);
                        }
                    }
                }
            });
        }
    }

    public void getScreenId(String webObjName) {
        if (webView != null) {
            webView.evaluateJavascript(String.format("javascript:%s", JsAction.getScreenID), new com.tencent.smtt.sdk.ValueCallback() {
                @Override
                public void onReceiveValue(Object value) {
                    applyScreenId((String) value);
                }

                public void applyScreenId(String screenId) {
                    // evaluateJavascript gives back JSON text, so a string result comes wrapped in
                    // double quotes; for example, "\"home\"" becomes home before it is reported.
                    if (!StringUtils.isEmpty(screenId) && screenId.startsWith("\"") && screenId.endsWith("\"")) {
                        screenId = screenId.substring(1, screenId.length() - 1);
                    }
                    // A screen view is logged only for a non-empty webObjName, under the page name
                    // Web-<webObjName>.
                    if (!TextUtils.isEmpty(webObjName)) {
                        ReportManager.getInstance().logScreenView(
                                ReportEventBuilder.create()
                                        .setPageName((CharSequence) String.format("Web-%s", webObjName))
                                        .setScreenId(screenId)
                                        .build()
                        );
                    }
                }
            });
        }

    }

    public Activity getActivity() {
        // Returns null when the reference was never set or the Activity has been collected.
        Activity activity = null;
        if (mActivityRf != null) {
            activity = mActivityRf.get();
        }
        return activity;
    }

    public void loadCommonConfJs() {
        if (webView != null) {
            // The result of the page's getCommonConf() is parsed into WebCommonConfBean, with
            // fields that do not match ignored.
            webView.evaluateJavascript(String.format("javascript:%s", JsAction.getCommonConf), new com.tencent.smtt.sdk.ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    handleCommonConf(value);
                }

                /**
                 * 解析并回调给监听者
                 */
                public void handleCommonConf(String json) {
                    jsActionName = JsAction.getCommonConf;
                    // evaluateJavascript reports a missing or null result as the text null, and
                    // that case is skipped like empty text.
                    if (!TextUtils.isEmpty(json) && !"null".equals(json)) {
                        try {
                            WebCommonConfBean commonConfBean = JSON.parseObject(json, WebCommonConfBean.class, Feature.IgnoreNotMatch);
                            if (null != commonConfBean && null != onJsInterationListener) {
                                onJsInterationListener.onJsAction(jsActionName, commonConfBean);
                            }
                        } catch (Exception e) {
                            // A parse failure is printed and dropped, and the listener is not
                            // called.
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    private boolean isEmptyWebView() {
        return webView == null;
    }

    public void loadShareJs(final String shareTitle, final String shareDesc) {
        // The webView is used here without a null check, so call this only while the view is set.
        webView.evaluateJavascript("javascript:" + JsAction.getShareConf + "()", new com.tencent.smtt.sdk.ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                handleShareConf(value);
            }

            public void handleShareConf(String shareInJson) {
                // The title, description and the page's raw share JSON go to ShareManager together
                // with shareView; the helper is notified after that.
                ShareManager.getInstance().loadShareConfig(shareTitle, shareDesc, "", shareInJson, shareView);
                if (webJumpHelper != null) {
                    webJumpHelper.onShareConfLoaded();
                }

            }
        });
    }

    public void showSavePicDialog(String imageUrl) {
        if (webJumpHelper != null) {
            webJumpHelper.showSavePicDialog(imageUrl);
        }
    }

    public void loadShareStatusJs() {
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (isEmptyWebView()) return;
                    // Calls the page's shareStatus() through a javascript: URL, so no result comes
                    // back.
                    webView.loadUrl("javascript:shareStatus()");
                }
            });
        }
    }

    /**
     * 通知登录状态
     *
     * @param state
     */
    public void loadeLoginState(int state) {
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (isEmptyWebView()) return;
                    // The state is inserted as a number, for example
                    // javascript:loadeLoginState(1).
                    webView.loadUrl("javascript:loadeLoginState(" + state + ")");
                }
            });
        }
    }

    /**
     * 通知支付成功状态
     *
     * @param type
     */
    public void setPaySuccess(int type) {
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (isEmptyWebView()) return;
                    // The page receives the type as a number, for example
                    // javascript:setPaySuccess(1) after a VIP recharge requested with type 1.
                    webView.loadUrl("javascript:setPaySuccess(" + type + ")");
                }
            });

        }
    }

    /**
     * 接受通知
     *
     * @param intent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Intent intent) {
        // Delivered on the main thread per the subscription; actions not listed below fall through
        // to default and are ignored.
        if (intent == null) return;
        switch (intent.getAction()) {
            case "check_skin_resource_valid_event":
                handleCheckSkinResourceValidEvent(intent);
                break;
            case "UPDATE_VERTICAL_COVER":
                updateVerticalCover(intent);
                break;
            case "ACTION_LOGIN":
                checkSetLoginState();
                break;
            //VIP充值成功
            case "RECHARGE_VIP_SUCCESS":
            //金币充值成功
            case "RECHARGE_GOLD_SUCCESS":
                // Both recharge events report productType, the type from the page's last
                // getPaymentConf call.
                setPaySuccess(productType);
                break;
            case "ACTION_PAY_SUCCESS": //付款成功
                if (webJumpHelper != null) {
                    webJumpHelper.onPaySuccess();
                }
                break;
            case "ACTION_AUTO_REGISTER_REFRESH_INFO": //自动注册成功，刷新用户信息
                if (null != webJumpHelper) {
                    webJumpHelper.onRefreshUserInfo();
                }
                break;
            case "ACTION_UP_FINISH_TASK":
                if (null == webJumpHelper) {
                    break;
                }
                // An event is passed on only when its ACTION_UP_FINISH_TASK extra is 0 and its
                // task has Opreate 28. A missing extra reads as -1 and is ignored like any other
                // value.
                if (intent.hasExtra("ACTION_UP_FINISH_TASK") && intent.getIntExtra("ACTION_UP_FINISH_TASK", -1) == 0) {
                    if (intent.hasExtra("intent_bean")) {
                        final TaskUpBean task = (TaskUpBean) intent.getSerializableExtra("intent_bean");
                        if (task != null && task.Opreate == 28) {
                            webJumpHelper.onTaskFinished(task);
                        }
                    }
                }
                break;
            default:
                break;

        }


    }

    private void handleCheckSkinResourceValidEvent(Intent intent) {
        // Nothing is sent to the page without the event bean or a callback name.
        CheckSkinResourceValidEvent event = (CheckSkinResourceValidEvent) intent.getSerializableExtra("intent_bean");
        if (event == null) {
            return;
        }
        String jsCallBackMethod = event.getJsCallBackMethod();
        if (TextUtils.isEmpty(jsCallBackMethod)) {
            return;
        }
        webView.post(new Runnable() {
            @Override
            public void run() {
                // The status is 1 when the check did not fail and 0 when it did; for example, a
                // callback named onCheck becomes javascript:onCheck(1).
                int status =  !event.isFail()  ? 1 : 0;
                getWebView().loadUrl("javascript:" + jsCallBackMethod + "(" + status + ")");
            }
        });

    }


    private void updateVerticalCover(Intent intent) {
        // The callback name, comic id and image URL go to the helper only while the view and its
        // context exist.
        if (webView != null && webView.getContext() != null) {
            String comicId = intent.getStringExtra("comic_id");
            String imageUrl = intent.getStringExtra("image_url");
            String jsCallBack = intent.getStringExtra("callback");
            if (webJumpHelper != null) {
                webJumpHelper.updateVerticalCover(jsCallBack, comicId, imageUrl);
            }
        }
    }


    private void checkSetLoginState() {
        // This runs only in active mode, so in passive mode the page is not told about logins. A
        // missing user, or one whose type is "device", reports 0; anyone else reports 1.
        if (checkLoginType == 1) {
            userBean = UserManager.getInstance().getUserBean();
            if (userBean == null) {
                loadeLoginState(0);
            } else if ("device".equalsIgnoreCase(userBean.type)) {
                loadeLoginState(0);
            } else {
                loadeLoginState(1);
            }
        }
    }

    public void release() {
        // By default the WebView is torn down as well.
        release(true);
    }

    public void release(boolean isClearWebview) {
        // Unregistering first stops later events from posting page calls to a view that is being
        // destroyed.
        EventBus.getDefault().unregister(this);
        if (webView != null && isClearWebview) {
            // Blank content is loaded and the view is detached from its parent before destroy, and
            // both clients are cleared so no more callbacks reach this object.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.removeAllViewsInLayout();
            webView.removeAllViews();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            try {
                // A stopSync failure is printed and ignored, so destroy still runs.
                CookieSyncManager.getInstance().stopSync();
            } catch (Exception e) {
                e.printStackTrace();
            }
            webView.destroy();
            webView = null;
        }

        // The share view and the helper are released even when the WebView is kept, and
        // ShareManager's singleton state is cleared in both cases.
        if (shareView != null) {
            shareView.setShareListener(null);
            shareView = null;
        }

        if (webJumpHelper != null) {
            webJumpHelper.release();
        }

        ShareManager.getInstance().clear();
    }

    /**
     * Only one listener is held, and each setOnJsInterationListener call replaces it; it receives
     * share and common-config actions.
     */
    private OnJsInterationListener onJsInterationListener;

    public interface OnJsInterationListener {
        /**
         * obj is the page's docId String for getShareConf and a WebCommonConfBean for
         * getCommonConf().
         */
        void onJsAction(String jsAction, Object obj);
    }

    /**
     * Names of page functions, kept in source only. getShareConf has no parentheses, since it
     * doubles as the listener's action tag and loadShareJs adds () itself; the others are complete
     * call expressions wrapped as javascript:<expr>.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface JsAction {
        String getShareConf = "getShareConf";
        String getCommonConf = "getCommonConf()";
        String getScreenID = "getScreenID()";
        String getElementHeight = "getElementHeight()";
    }

}
