/*
 * Bridges the Tencent X5 web view and the app's native features. The constructor configures the
 * view's settings, exposes this object to page scripts as "application" (plus a second bridge as
 * "Api"), installs a URL-routing client and registers on EventBus. Pages call in through the
 * @JavascriptInterface methods, which hand UI work to the web view's thread by posting. Native
 * code calls page functions through evaluateJavascript or "javascript:" URLs, and app-wide Intent
 * events are turned into such calls. release() must be called to unregister from EventBus and, by
 * default, tear down and null the web view; posted tasks recheck the view because of this.
 */
package com.welbeno.welsara.icartoon.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.welbeno.welsara.horn.HornApi;
import com.welbeno.welsara.horn.HornMsgPresenter;
import com.welbeno.welsara.horn.bean.DetailMsg;
import com.welbeno.welsara.icartoon.common.logic.ShareManager;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.WebUrlParams;
import com.welbeno.welsara.icartoon.helper.WebViewBridge;
import com.welbeno.welsara.icartoon.model.ReadBean;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.model.db.bean.TaskUpBean;
import com.welbeno.welsara.icartoon.ui.preview.PreViewImageActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.StringUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.view.other.ShareView;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.login.LoginDialogFragment;
import com.welbeno.welsara.main.skin.bean.CheckSkinResourceValidEvent;
import com.welbeno.welsara.mine.vip.RechargeVIPActivity;
import com.welbeno.welsara.purchase.bean.ComicWholeBookSaleEvent;
import com.welbeno.welsara.share.ShareListenerAdapter;
import com.welbeno.welsara.share.bean.ShareItemBean;
import com.cytatro.utils.AppUtils;
import com.cytatro.utils.ParseUtils;
import com.cytatro.utils.ServiceLocator;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import com.cytatro.utils.DensityUtils;

import app.api.AppConstants;
import config.UrlConstants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Kept as is so that the method names page scripts call through the bridge stay unchanged.
 */
@Keep
public class JsX5Interation {

    /**
     * Name under which this object is visible to page scripts, e.g.
     * window.application.checkUserLogin(1).
     */
    private static final String JS_NAME = "application";
    public static final String APP_CACAHE_DIRNAME = "/webcache";//缓存路径
    private WebView webView;
    private UserBean userBean;
    /**
     * Weak, so this helper does not keep a finished activity alive; getActivity() can therefore
     * return null.
     */
    private WeakReference<Activity> mActivityRf;
    //当前加载的URL
    private String mUrl;
    //是否是第一次加载url
    private boolean isFirstLoadUrl;
    /**
     * Optional spinner supplied through setLoadingView; while isFirstLoadUrl is set, progress
     * callbacks show it and load errors switch it to its retry state.
     */
    private ProgressLoadingView loadingView;
    private WebViewBridge webJumpHelper;
    //商品支付类型
    private int productType;
    private HornMsgPresenter mHornMsgPresenter;
    private HornMsgPresenter.HornMsgView mHornMsgView;
    private ShareManager mShareBottom;
    private ShareView shareView;
    /**
     * Set by checkUserLogin or setCheckLoginType; only the value 1 makes a later ACTION_LOGIN
     * event push the login state back to the page.
     */
    private int checkLoginType;
    /**
     * Action name passed to the listener together with data, set to the share or common-conf
     * constant just before each callback.
     */
    private String jsActionName = JsFunctionNames.JS_SHARE_CONF;
    private JsActionListener onJsInterationListener;
    //来路地址
    private String referer = "";

    /**
     * H5页面中可调用的JS函数名
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface JsFunctionNames {
        /**
         * Each value is a script expression evaluated in the page, except JS_SHARE_CONF, which has
         * no parentheses because it also serves as a listener action name and loadShareJs appends
         * them.
         */
        String JS_ELEMENT_HEIGHT = "getElementHeight()";
        String JS_SCREEN_ID = "getScreenID()";//获取分屏渠道号
        String JS_REPORT_TITLE = "getReportTitle()";//页面上报标题
        String JS_SHARE_CONF = "getShareConf";//分享
        String JS_COMMON_CONF = "getCommonConf()";//通用信息
    }

    /**
     * With a null web view the object is left unconfigured: no bridge, no client, no EventBus
     * registration, and most methods then do nothing.
     */
    public JsX5Interation(Activity activity, WebView webView) {
        if (webView == null) {
            return;
        }
        userBean = UserManager.getInstance().getUser();
        this.webView = webView;
        this.mActivityRf = new WeakReference<>(activity);
        setWebSettings();
        webView.addJavascriptInterface(this, JS_NAME);
        // Second script object, exposed as "Api" and built around this instance.
        webView.addJavascriptInterface(ThirdPartInteration.createInstance(this),"Api");
        setWebViewClient();
        // Needed for onEvent to receive Intents; release() undoes it.
        EventBus.getDefault().register(this);
        initWebJumpHelper(activity);
    }

    private void initWebJumpHelper(Activity activity) {
        webJumpHelper = new WebViewBridge(activity, this);
    }

    private boolean isEmptyWebView() {
        return webView == null;
    }

    /**
     * H5在开始登录的时候回调这个接口.
     * 将用户的登录状态返回给H5页面。
     */
    @JavascriptInterface
    public int checkUserLogin(int type) {
        // Remembered so that onEvent's ACTION_LOGIN handling knows whether the page asked to be
        // told when the user logs in.
        checkLoginType = type;
        userBean = UserManager.getInstance().getUser();
        // Returns 1 when logged in and 0 otherwise; with type 1 a guest is also shown the login
        // dialog, and the outcome is reported later through loadeLoginState.
        if (UserManager.getInstance().isLoggedIn()) {
            return 1;
        } else {
            if (checkLoginType == 1) {
                LoginDialogFragment.start(webView.getContext());
            }
            return 0;
        }
    }

    public HornMsgPresenter getHornMsgPresenter() {
        if (mHornMsgPresenter == null) {
            mHornMsgPresenter = new HornMsgPresenter();
            if (mHornMsgView == null) {
                // Most callbacks are empty or return null; only the activity and the HornApi
                // service are supplied to the presenter.
                mHornMsgView = new HornMsgPresenter.HornMsgView() {
                    @Override
                    public ReadBean getReadBean() {
                        return null;
                    }

                    @Override
                    public DetailMsg getDetailMsg() {
                        return null;
                    }

                    @Override
                    public void showDetail(DetailMsg detailMsg) {

                    }

                    @Override
                    public Activity getTargetActivity() {
                        return getActivity();
                    }

                    @Override
                    public HornApi getHornModel() {
                        return ServiceLocator.get(HornApi.class);
                    }

                    @Override
                    public void onLoadFailed(String msg) {

                    }
                };
            }
            // Runs only when the presenter is first built, so it is created and attached once per
            // instance.
            mHornMsgPresenter.attachView(mHornMsgView);
        }
        return mHornMsgPresenter;
    }


    public WebViewBridge getWebJumpHelper() {
        return webJumpHelper;
    }

    /**
     * 获取商品信息<br>
     *
     * @param payType    商品类型<br> PAY_TYPE_DIAMOND=0; //充值金币<br> PAY_TYPE_VIP=1; //充值vip<br>
     * @param payTitle   商品名字
     * @param payExtra   自定义参数
     */
    @JavascriptInterface
    public void getPaymentConf(int payType, String payTitle, String payExtra) {
        // Kept so that a later RECHARGE_VIP_SUCCESS or RECHARGE_DIAMOND_SUCCESS event can report
        // the same type back through setPaySuccess.
        this.productType = payType;
        if (webView != null) {
            webView.post(() -> {
                // release() may have nulled the web view between posting and running, hence the
                // recheck.
                if (isEmptyWebView()) {
                    return;
                }
                // Only type 1 opens the VIP recharge screen; other types only record productType.
                if (payType == 1) {
                    RechargeVIPActivity.startActivity(webView.getContext(), true);
                }
            });
        }
    }

    /**
     * 获取H5页面上报标题并上报
     */
    public void getReportH5Title() {
        if (webView != null) {
            // The page's report title comes back through the callback, JSON-encoded by the web
            // view.
            webView.evaluateJavascript(String.format("javascript:%s", JsFunctionNames.JS_REPORT_TITLE), new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    // 去掉JS返回字符串两端的引号
                    if (!StringUtils.isEmptyValue(value) && value.startsWith("\"") && value.endsWith("\"")) {
                        // Strips one pair of surrounding quotes, e.g. "\"Home\"" becomes "Home";
                        // values without both quotes are passed on unchanged.
                        value = value.substring(1, value.length() - 1);
                    }
                    if (webJumpHelper != null) {
                        webJumpHelper.setTitle(value);
                        ReportHelper.getInstance().report(ReportParams.create()
                                .pageTitle(webJumpHelper.getWebTitle()).build());
                    }
                }
            });
        }
    }

    public ShareManager getShareBottom() {
        // Created lazily and reused; release() resets it but keeps the instance.
        if (mShareBottom == null) {
            mShareBottom = new ShareManager();
        }
        return mShareBottom;
    }

    /**
     * H5回传分享内容
     */
    @JavascriptInterface
    public void getShareContent(String shareContent) {
        // Sets the action name first so the listener can tell this share payload from the
        // common-conf payload.
        jsActionName = JsFunctionNames.JS_SHARE_CONF;
        if (webView != null) {
            // Forwarded to the listener on the web view's thread, with the raw string from the
            // page as data.
            webView.post(() -> {
                if (onJsInterationListener != null) {
                    onJsInterationListener.onAction(jsActionName, shareContent);
                }
            });
        }
    }

    public ShareView getShareView() {
        if (shareView == null) {
            // Created lazily with the current activity; release() drops it so the next call builds
            // a new one.
            shareView = ShareView.create(getActivity());
        }
        return shareView;
    }

    @JavascriptInterface
    public void getUserInfo() {
        // Refreshes the cached user; a missing user or one of type "device" gets the login dialog,
        // while a real account causes no action.
        userBean = UserManager.getInstance().getUser();
        if (userBean == null) {
            LoginDialogFragment.start(webView.getContext());
        } else {
            if ("device".equalsIgnoreCase(userBean.type)) {//用户信息失效
                LoginDialogFragment.start(webView.getContext());
            }
        }
    }

    @JavascriptInterface
    public void goToAppStore() {
        if (webView != null) {
            webView.post(() -> {
                if (isEmptyWebView()) {
                    return;
                }
                // A null second argument is passed to the market helper as is.
                AppUtils.goToMarket(webView.getContext(), null);
            });
        }
    }

    @JavascriptInterface
    public String getInfo() {
        // Returns {"uid":…,"udid":…} as a string; if a put fails the error is printed and whatever
        // was already added is returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", UserManager.getInstance().getUid());
            jsonObject.put("udid", ComicUtils.getDeviceId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


    /**
     * 查看大图
     *
     * @param url          H5页面点击的图片地址
     * @param imgUrlArray  页面的所有图片url数组
     */
    @JavascriptInterface
    public void viewImage(final String url, final String[] imgUrlArray) {
        if (webView != null) {
            webView.post(() -> {
                if (isEmptyWebView()) {
                    return;
                }
                viewBigImage(url, imgUrlArray);
            });
        }
    }

    private void viewBigImage(String url, String[] imgUrlArray) {
        // A null or empty list opens nothing, even when url is set.
        if ((null == imgUrlArray || imgUrlArray.length <= 0)) {
            return;
        }
        ArrayList<String> tmpUrlList = new ArrayList<>(imgUrlArray.length);
        int position = 0;
        // Copies every URL and picks the last index equal to the clicked url; with no match the
        // preview starts at index 0.
        for (int i = 0; i < imgUrlArray.length; i++) {
            tmpUrlList.add(imgUrlArray[i]);
            if (TextUtils.equals(url, imgUrlArray[i])) {
                position = i;
            }
        }
        // The preview screen receives the full list under "ARRAY_LIST" and the start index under
        // "POSITION_KEY".
        Intent intent = new Intent(webView.getContext(), PreViewImageActivity.class);
        intent.putExtra("ARRAY_LIST", tmpUrlList);
        intent.putExtra("POSITION_KEY", position);
        ComicUtils.startActivityWithUnzoom(null, webView.getContext(), intent);
    }

    public void loadCommonConfJs() {
        if (webView != null) {
            // Asks the page for its common configuration and passes the parsed bean to the
            // listener.
            webView.evaluateJavascript(String.format("javascript:%s", JsFunctionNames.JS_COMMON_CONF), new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    jsActionName = JsFunctionNames.JS_COMMON_CONF;
                    // The web view returns the text "null" when the expression yields null or
                    // undefined, so that case is skipped as well as an empty result.
                    if (!TextUtils.isEmpty(value) && !"null".equals(value)) {
                        try {
                            // Unknown JSON fields are ignored; any parse failure is printed and no
                            // callback is made.
                            WebCommonConfBean commonConfBean = JSON.parseObject(value, WebCommonConfBean.class,
                                    Feature.IgnoreNotMatch);
                            if (commonConfBean != null && onJsInterationListener != null) {
                                onJsInterationListener.onAction(jsActionName, commonConfBean);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * 加载h5 分享
     */
    public void loadShareJs(final String title, final String url) {
        // The share function name has no parentheses in its constant, so they are added here; the
        // page's returned configuration feeds the share manager before the sheet is shown.
        webView.evaluateJavascript("javascript:" + JsFunctionNames.JS_SHARE_CONF + "()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                // The raw JSON text from the page is passed on unparsed, together with the native
                // title and url.
                getShareBottom().shareWithConfig(title, url, value, getShareView());
                showShareBottomSheet();
            }
        });
    }

    public void setShareContent(String title, String url, String content) {
        getShareBottom().shareWithConfig(title, url, content, getShareView());
    }

    /**
     * 展示底部分享
     */
    public void showShareBottomSheet() {
        getShareBottom().showShareSheet(getActivity(), getShareView(), new ShareListenerAdapter() {
            @Override
            public void onItemClick(ShareItemBean bean, int position, int shareResult) {
                // Only a non-negative result on the item at position 0 is reported to the page,
                // with an empty platform when the item is null.
                if ((shareResult >= 0) && (position == 0)) {
                    loadShareStatusJs(bean != null ? bean.getSharePlatform() : "");
                }
            }
        });
    }

    /**
     * 将分享成功的状态返回H5
     */
    public void loadShareStatusJs(final String shareType) {
        if (webView != null) {
            webView.post(() -> {
                if (isEmptyWebView()) {
                    return;
                }
                // The platform name is placed between double quotes, so the page receives it as a
                // string, e.g. shareStatus("wechat").
                webView.loadUrl("javascript:shareStatus(\"" + shareType + "\")");
            });
        }
    }

    /**
     * @param type 0:游客 1：登录
     *             告诉H5页面登录状态
     */
    public void loadeLoginState(int type) {
        if (webView != null) {
            webView.post(() -> {
                if (isEmptyWebView()) {
                    return;
                }
                // Calls the page's loadeLoginState with 0 or 1, on the web view's thread.
                webView.loadUrl("javascript:loadeLoginState(" + type + ")");
            });
        }
    }

    /**
     * 购买成功
     */
    public void setPaySuccess(final int type) {
        if (webView != null) {
            // Not posted, unlike the other page calls; its only caller here is onEvent, which runs
            // on the main thread.
            webView.loadUrl("javascript:setPaySuccess(" + type + ")");
        }
    }

    public WebView getWebView() {
        return webView;
    }

    private void setWebViewClient() {
        // One client routes navigation and turns load errors into the loading view's retry state.
        webView.setWebViewClient(new WebViewClient() {

            /**
             * 报告错误信息
             */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Errors only change the loading view during the first load, so a failing
                // sub-resource or later navigation leaves the shown page alone.
                if (loadingView != null) {
                    if (isFirstLoadUrl) {
                        loadingView.showState(false, true, "\u8bf7\u91cd\u65b0\u5c1d\u8bd5\u5237\u65b0\u4e00\u6b21");
                    }
                }
            }

            /**
             * Give the host application a chance to take over the control when a new url is about to be loaded in the current WebView.
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs the bridge handles itself, or that use the app's scheme, are consumed and
                // never loaded.
                if (((view != null) && (webJumpHelper != null)&&webJumpHelper.shouldOverrideUrl(url)||webJumpHelper.isAppScheme(url))) {
                    return true;
                }
                // Any other non-http link (intent, tel, market and so on) is handed to the system
                // through the bridge.
                if (webJumpHelper != null && !webJumpHelper.isHttpUrl(url)) {
                    webJumpHelper.openIntentUri(url, getActivity());
                    return true;
                }
                if (view != null && webJumpHelper != null && webJumpHelper.isHttpUrl(url)) {
                    // WeChat Pay pages are loaded with a Referer header; a value set through
                    // setReferer is used as given, otherwise one is derived from this URL and kept
                    // for later payments.
                    if (url.contains("wx.tenpay")) {
                        // 如果不是配置根地址，需要根据情况修改http_referer的值
                        if (TextUtils.isEmpty(referer)) {
                            WebUrlParams webUrlParams = new WebUrlParams();
                            referer = webUrlParams.getWxPayRedirectUrl(url);
                        }
                        // Passed to loadUrl as an extra header, so only this request carries it.
                        Map<String, String> extraHeaders = new HashMap<>();
                        extraHeaders.put("Referer", referer);
                        view.loadUrl(url, extraHeaders);
                    } else if (isAppHostUrl(url)) {
                        // Own-domain pages stay in this view, where the JS bridge is available.
                        view.loadUrl(url);
                    } else {
                        // 其他站点用浏览器打开，不在带有JS接口的页面中加载
                        webJumpHelper.openBrowser(url);
                    }
                    // Every http URL is handled above, so control only falls through to the
                    // default behaviour for URLs the bridge test rejects when the view is null.
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            /**
             * 报告错误信息
             */
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Same first-load-only retry rule as the older error callback above.
                if (loadingView != null) {
                    if (isFirstLoadUrl) {
                        loadingView.showState(false, true, "\u8bf7\u91cd\u65b0\u5c1d\u8bd5\u5237\u65b0\u4e00\u6b21");
                    }
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // 证书校验失败时不继续加载
                if (null != sslErrorHandler) {
                    // With a null handler nothing is done.
                    sslErrorHandler.cancel();
                }

            }
        });
    }

    /**
     * Whether the url is on one of the app's own hosts, those under the domain of its H5 host
     * (m.comics.example gives comics.example). A link to any other site is not loaded in this web
     * view, which carries the JS bridge.
     */
    private static boolean isAppHostUrl(String url) {
        // A URL without a host, such as a relative or opaque one, gives null and is treated as
        // foreign.
        String host = Uri.parse(url).getHost();
        String h5Host = Uri.parse(UrlConstants.H5_HOST).getHost();
        // Suffix after the first dot of the H5 host; prefixing the tested host with a dot lets the
        // bare domain match, while a host that only ends in the same letters, e.g. ax.y against
        // .x.y, becomes .ax.y and does not.
        return host != null && ("." + host).endsWith(h5Host.substring(h5Host.indexOf('.')));
    }

    /**
     * 显示保存图片对话框
     *
     * @param url
     */
    public void showSavePicDialog(String url) {
        // Delegates to the bridge, which owns the save-image dialog; nothing happens once the
        // bridge is absent.
        if (webJumpHelper != null) {
            webJumpHelper.showSaveImageDialog(url);
        }
    }


    public void loadUrlWithLoading(String url) {
        // An empty url is ignored and mUrl keeps its previous value.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        this.mUrl = url;
        if (webView != null) {
            // The tag becomes true once a load reaches 100%, after which this method no longer
            // loads anything, including retries from the loading view.
            if (webView.getTag() instanceof Boolean && (Boolean) webView.getTag()) {
                return;
            }
            // Marks the first load so the progress callback shows the spinner and errors show the
            // retry state.
            isFirstLoadUrl = true;
            webView.loadUrl(url);
        }
        if (webView != null) {
            // Installed only if no chrome client is set yet, so a client from elsewhere is kept
            // and this progress handling is then skipped.
            if (webView.getWebChromeClient() == null) {
                webView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView webView, int newProgress) {
                        super.onProgressChanged(webView, newProgress);
                        // At 100% the page height is read and the load is marked finished, whether
                        // or not a loading view exists.
                        if (newProgress == 100) {
                            getWebViewContentHeight();
                            webView.setTag(true);
                            isFirstLoadUrl = false;
                        }
                        if (loadingView == null) {
                            return;
                        }
                        // The spinner is hidden on completion unless it is already invisible.
                        if (newProgress == 100 && loadingView.getVisibility() != View.INVISIBLE) {
                            loadingView.stopLoading();
                            loadingView.setVisibility(View.INVISIBLE);
                            isFirstLoadUrl = false;
                            webView.setTag(true);
                        } else if (loadingView.getVisibility() != View.VISIBLE && newProgress >= 0) {
                            if (isFirstLoadUrl) {
                                loadingView.setVisibility(View.VISIBLE);
                                loadingView.showState(true, false, "");
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 动态设置webview 高度
     */
    private void getWebViewContentHeight() {
        if (webView != null) {
            webView.evaluateJavascript(String.format("javascript:%s", JsFunctionNames.JS_ELEMENT_HEIGHT), new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    // A non-numeric result is left to ParseUtils; only a positive height resizes
                    // the view.
                    int height = ParseUtils.parseInt(value);
                    if (height > 0) {
                        // Halves the page's height before converting dp to pixels, e.g. 1200
                        // becomes 600 dp; odd values round down through integer division.
                        int dpHeight = DensityUtils.dpToPx(height / 2);
                        ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
                        // Layout params are only set again when the height changes, avoiding
                        // needless relayouts.
                        if (layoutParams.height != dpHeight) {
                            layoutParams.height = dpHeight;
                            webView.setLayoutParams(layoutParams);
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs on the main thread for every Intent posted on the default EventBus while this object is
     * registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Intent intent) {
        if (intent == null) {
            return;
        }
        // Dispatches on the action string; unknown actions are ignored.
        switch (intent.getAction()) {
            case "ACTION_LOGIN":// 用户登录变更
                checkSetLoginState();
                break;
            case "RECHARGE_VIP_SUCCESS"://充值vip
            case "RECHARGE_DIAMOND_SUCCESS"://充值金币
                setPaySuccess(this.productType);
                break;
            case "ACTION_UP_FINISH_TASK"://成长任务回调
                // Requires a result extra of 0 and a serialized TaskUpBean; only beans whose
                // Opreate is 28 are passed to the page callback.
                if (webJumpHelper != null && intent.hasExtra("ACTION_UP_FINISH_TASK") && intent.getIntExtra("ACTION_UP_FINISH_TASK", -1) == 0 && intent.hasExtra("intent_bean")) {
                    // The bean travels as a Serializable extra under "intent_bean", the same key
                    // used by the other event handlers.
                    TaskUpBean taskUpBean = (TaskUpBean) intent.getSerializableExtra("intent_bean");
                    if (taskUpBean != null && taskUpBean.Opreate == 28) {
                        webJumpHelper.callTaskCallback(taskUpBean);
                    }
                }
                break;
            case "ACTION_AUTO_REGISTER_REFRESH_INFO":
                if (webJumpHelper != null) {
                    webJumpHelper.refresh();
                }
                break;
            case "check_skin_resource_valid_event":
                handleCheckSkinResourceValidEvent(intent);
                break;
            case "UPDATE_VERTICAL_COVER":
                updateVerticalCover(intent);
                break;
            case "ENTER_WHOLE_COMIC_SALE":
                //作品整本限免 and 作品整本低折扣
                handlerWholeComicSale(intent);
                break;
        }
    }

    /**
     * 作品整本限免 and 作品整本低折扣
     *
     * @param intent
     */
    private void handlerWholeComicSale(Intent intent) {
        // A missing bean or a released web view makes this a no-op; otherwise the bridge is called
        // on the view's thread.
        ComicWholeBookSaleEvent comicWholeBookSaleEvent = (ComicWholeBookSaleEvent) intent.getSerializableExtra("intent_bean");
        if (comicWholeBookSaleEvent != null && webView != null) {
            webView.post(() -> getWebJumpHelper().onWholeBookSale(comicWholeBookSaleEvent));
        }
    }

    /**
     * 竖版封面修改回调
     *
     * @param intent
     */
    private void updateVerticalCover(Intent intent) {
        // Skipped after release(), when the web view is null.
        if (webView == null || webView.getContext() == null) {
            return;
        }
        // 书籍id
        String comicId = intent.getStringExtra("comic_id");
        // 修改之后的url
        String imageUrl = intent.getStringExtra("image_url");
        // h5方法名
        String methodName = intent.getStringExtra("callback");
        if (webJumpHelper != null) {
            // The page callback name comes from the event itself and receives the comic id and new
            // image URL as arguments.
            webJumpHelper.callJsWithArgs(methodName, comicId, imageUrl);
        }
    }

    private void handleCheckSkinResourceValidEvent(Intent intent) {
        // Nothing is sent when the event or its callback name is missing.
        CheckSkinResourceValidEvent event = (CheckSkinResourceValidEvent) intent.getSerializableExtra("intent_bean");
        if (event != null) {
            String callback = event.getJsCallBackMethod();
            if (!TextUtils.isEmpty(callback)) {
                webView.post(() -> {
                    // The page callback receives 1 for success and 0 for failure, e.g.
                    // onSkinValid(1).
                    int success = event.isFail() ? 0 : 1;
                    getWebView().loadUrl("javascript:" + callback + "(" + success + ")");
                });
            }
        }
    }

    /**
     * 根据登录状态进行处理
     */
    private void checkSetLoginState() {
        // Only a page that asked with type 1 is told about login changes; a missing user and a
        // "device" type both count as guest (0).
        if (checkLoginType == 1) {
            userBean = UserManager.getInstance().getUser();
            if (userBean == null) {
                loadeLoginState(0);
            } else {
                if ("device".equalsIgnoreCase(userBean.type)) {
                    loadeLoginState(0);
                } else {
                    loadeLoginState(1);
                }
            }
        }
    }

    public void release() {
        // Full teardown; release(false) only unregisters and resets sharing, leaving the web view
        // alive and usable.
        release(true);
    }

    public void release(boolean destroy) {
        // Always unregistered, so no further events reach this instance even when the view is
        // kept.
        EventBus.getDefault().unregister(this);
        // Teardown order: blank the page, detach from the parent, stop loading, drop child views,
        // turn off JavaScript and both clients, then destroy.
        if (webView != null && destroy) {
            // Loading an empty document first clears the current page before the view is torn
            // down.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            ViewParent viewParent = webView.getParent();
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(webView);
            }
            webView.stopLoading();
            webView.removeAllViewsInLayout();
            webView.removeAllViews();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.destroy();
            // Nulling the field is what makes the isEmptyWebView checks in already-posted tasks
            // return early.
            webView = null;
        }
        // Share state is reset whether or not the view was destroyed.
        if (mShareBottom != null) {
            mShareBottom.reset();
        }
        if (shareView != null) {
            shareView.setShareListener(null);
            shareView = null;
        }
        // The bridge gets its own release so it can drop its references as well.
        if (null != webJumpHelper) {
            webJumpHelper.release();
        }
    }


    public void setLoadingView(ProgressLoadingView mLoadingView) {
        // Setting the same view again changes nothing; a new view gets a retry listener that
        // reloads the last url given to loadUrlWithLoading.
        if (this.loadingView != mLoadingView) {
            this.loadingView = mLoadingView;
            if (this.loadingView != null) {
                // The retry uses mUrl, but loadUrlWithLoading still returns early if a previous
                // load already finished.
                this.loadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadUrlWithLoading(mUrl);
                    }
                });
            }
        }
    }

    public void setCheckLoginType(int checkLoginType) {
        this.checkLoginType = checkLoginType;
    }

    public Activity getActivity() {
        // Null before construction with a web view, or once the activity has been collected.
        return mActivityRf != null ? mActivityRf.get() : null;
    }

    public void setReferer(String referer) {
        // Overrides the Referer used for WeChat Pay loads; an empty value lets the next such load
        // derive one from its URL.
        this.referer = referer;
    }

    public void setOnJsInterationListener(JsActionListener mOnJsInterationListener) {
        this.onJsInterationListener = mOnJsInterationListener;
    }

    /**
     * Receives a share string for JS_SHARE_CONF and a WebCommonConfBean for JS_COMMON_CONF, always
     * on the web view's thread.
     */
    public interface JsActionListener {
        void onAction(String jsActionName, Object data);
    }

    private void setWebSettings() {
        // Focus settings let the page take keyboard input.
        webView.requestFocus();
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.setSaveEnabled(true);

        // File access is allowed for the view, but scripts from file URLs may not reach other
        // files or other origins.
        WebSettings webSettings = webView.getSettings();
        // 文字缩放比例固定为100%
        webSettings.setTextZoom(100);
        // LOAD_DEFAULT uses cached responses according to their HTTP cache headers.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 允许访问文件
        webSettings.setAllowFileAccess(true);//设置webview是否可以访问文件
        //setAllowFileAccessFromFileURLs 设置为true，file协议中的js可以访问其他的与file相关的
        webSettings.setAllowFileAccessFromFileURLs(false);
        //设置为true，file协议中的js可以访问全部资源（包括文件，http, https）。
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // 开启JavaScript支持
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);//如果是false，那么屏幕上不会弹出来的i缩放的标志
        // 开启DOM缓存
        webSettings.setDomStorageEnabled(true);
        // 加载页面自适应屏幕大小，但是有些网页很大，你需要点击缩放才能看得完全
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 开启Database支持,数据库存储API可用。
        webSettings.setDatabaseEnabled(true);

        // Lets pages set and read cookies for other domains, for example during embedded login or
        // payment flows.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        // Compatibility mode lets passive http content such as images load inside https pages, but blocks http scripts.
        webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        /**该方法设置WebView是否使用超宽模式。如果html里，width设置为1024，而WebView的宽360的话，
         *那么网页将以超宽模式显示，这种显示下要看全页面，你需要滑动两次。
         */
        webSettings.setUseWideViewPort(true);
        /**
         * setLoadWithOverviewMode (boolean overview)
         * 该方法设置WebView加载的页面的模式。如果overview是true的话，WebView会将网页完整地载入进WebView中
         *（如果网页html中的width为100%的话，那么得到的就是100%宽度显示，会让显示的内容不够清晰）。如果是false的话，就是按照默认的缩放比例来显示。
         */
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSaveFormData(false);

        // Database and application caches both live in the app's private files directory under
        // /webcache.
        String cacheDirPath = webView.getContext().getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;

        // 设置数据库缓存路径
        webSettings.setDatabasePath(cacheDirPath);
        // 设置Application Caches 缓存目录
        webSettings.setAppCachePath(cacheDirPath);
        // 开启 Application Caches 功能
        webSettings.setAppCacheEnabled(true);
        // The app tag, channel and app_id are appended to the user agent so pages and servers can
        // recognise this client.
        String ua = webSettings.getUserAgentString();
        // Skipped when "app_id" is already present, so wrapping the same web view twice does not
        // append the tag again.
        if (ua != null && !ua.contains("app_id")) {
            // 在UA后追加应用标识、渠道、app_id与版本号
            ua = ua + " " + AppConstants.UA_APP_TAG
                    + "," + ComicUtils.getChannel(webView.getContext()) + ";" + "app_id=104;"
                    + "app_version=" + "3.6.13";
            webSettings.setUserAgentString(ua);
        }
    }
}
