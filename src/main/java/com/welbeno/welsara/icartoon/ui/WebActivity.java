/*
 * Hosts an X5 WebView page for URLs opened from elsewhere in the app. Static launchers pack a URL
 * and display options into a Bundle, check it, and hand app-handled or non-web URLs to
 * WebViewBridge, or else build an Intent for this screen. onCreate reads the extras into fields
 * before super.onCreate, so initParams can set up the toolbar from them. The WebView itself is
 * built by loadTask, either at once when app init is ready or 50 ms after the first resume. A
 * custom chrome client drives the progress bar, title, countdown, full-screen video and file
 * choosers, and the JS bridge carries share and page-config actions back into the activity.
 */
package com.welbeno.welsara.icartoon.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.common.IntentExtras;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.dialog.NoNetworkDialog;
import com.welbeno.welsara.icartoon.base.SwipeBackActivity;
import com.welbeno.welsara.icartoon.common.JsX5Interation;
import com.welbeno.welsara.icartoon.common.WebCommonConfBean;
import com.welbeno.welsara.icartoon.common.logic.ClipboardHelper;
import com.welbeno.welsara.icartoon.common.logic.NoticeWelfareLogic;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.helper.WebViewBridge;
import com.welbeno.welsara.icartoon.utils.ActivityStateUtils;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.view.dialog.DownLoadDialog;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.smarx.notchlib.NotchScreenManager;
import com.cytatro.utils.ActivityUtils;
import com.cytatro.utils.RxUtils;
import com.cytatro.utils.SingletonCache;
import com.cytatro.utils.statusbar.FullScreenContentAdjuster;
import com.cytatro.utils.statusbar.StatusBarUtils;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import com.cytatro.utils.LogUtils;

public class WebActivity extends SwipeBackActivity implements ScreenAutoTracker {

    /**
     * Request codes for the two file-chooser paths: REQUEST_FILE answers a single-Uri callback and
     * REQUEST_FILES an array callback. REQUEST_FILE is also the default code when a launch bundle
     * has no "intent_requestCode".
     */
    public static final int REQUEST_FILE = 1;
    public static final int REQUEST_FILES = 2;

    /**
     * Delegates with showShare and fromPush both false.
     */
    public static void startActivity(Context context, View view, String url, String title, boolean needBackPressed) {
        startActivity(context, view, url, title, false, false, needBackPressed);
    }

    /**
     * Wraps the URL in an extras bundle and returns false when the bundle is rejected or the URL
     * is diverted, true once the activity is started.
     */
    public static boolean startActivityForResult(Context context, View view, String url) {
        return startActivityForResult(context, view, IntentExtras.obtain().setWebUrl(url).build());
    }

    /**
     * Same as the title overload above, but with needBackPressed fixed to true.
     */
    public static void startActivity(Context context, View view, String url, String title) {
        startActivity(context, view, url, title, false, false, true);
    }

    /**
     * Passes through the showShare/fromPush overload. For example, startActivity(c, v, url) goes
     * to (url, false, false), then (url, false, false, true), and ends with title "".
     */
    public static void startActivity(Context context, View view, String url) {
        startActivity(context, view, url, false, false);
    }

    public static void startActivity(Context context, View view, String url, boolean showShare, boolean fromPush, boolean needBackPressed) {
        startActivity(context, view, url, "", showShare, fromPush, needBackPressed);
    }

    /**
     * Every overload ends here. The builder's bundle is then checked by isUriEmpty, which looks
     * for the URL under "intent_web_url".
     */
    public static void startActivity(Context context, View view, String url, String title, boolean showShare, boolean fromPush, boolean needBackPressed) {
        startActivity(context, view,
                IntentExtras.obtain()
                        .setTitle(title)
                        .setWebUrl(url)
                        .setShowShare(showShare)
                        .setFromPush(fromPush)
                        .setNeedBackPressed(needBackPressed)
                        .build()
        );
    }

    public static void startActivity(Context context, View view, String url, boolean showShare) {
        startActivity(context, view, url, showShare, false);
    }

    public static void startActivity(Context context, View view, String url, boolean showShare, boolean fromPush) {
        startActivity(context, view, url, showShare, fromPush, true);
    }

    /**
     * Returns without any feedback when the bundle has no usable URL or buildLaunchIntent returns
     * null. The two no-URL cases are only logged.
     */
    public static void startActivity(Context context, View view, Bundle bundle) {
        if (isUriEmpty(bundle)) {
            LogUtils.info(TAG, "The input uri is empty,return.");
            return;
        }
        Intent intent = buildLaunchIntent(context, bundle);
        if (intent == null) {
            return;
        }
        ComicUtils.startActivity(view, context, intent);
    }

    /**
     * Like startActivity, but the request code comes from "intent_requestCode" in the bundle and
     * falls back to REQUEST_FILE (1). The boolean tells the caller whether a launch happened.
     */
    public static boolean startActivityForResult(Context context, View view, Bundle bundle) {
        if (isUriEmpty(bundle)) {
            LogUtils.info(TAG, "The input uri is empty,return.");
            return false;
        }
        Intent intent = buildLaunchIntent(context, bundle);
        if (intent == null) {
            return false;
        }
        ComicUtils.startActivityForResult(view, context, intent, bundle.getInt("intent_requestCode", REQUEST_FILE));
        return true;
    }

    /**
     * A null bundle, a missing "intent_web_url" key and a null or empty string all count as empty.
     */
    private static boolean isUriEmpty(Bundle bundle) {
        if (bundle == null) {
            return true;
        }
        if (!bundle.containsKey("intent_web_url")) {
            return true;
        }
        if (TextUtils.isEmpty(bundle.getString("intent_web_url"))) {
            return true;
        }
        return false;
    }

    @Nullable
    private static Intent buildLaunchIntent(Context context, Bundle bundle) {
        // Returns null in three cases: the bridge handled the URL itself, the URL is neither http
        // nor html, or the device is offline. It also writes navHidden back into the caller's
        // bundle, so the Bundle passed in is changed.
        String url = bundle.getString("intent_web_url");
        boolean fromPush = bundle.getBoolean("intent_from_push", false);
        boolean newTask = bundle.getBoolean("intent_newtask", false);
        WebViewBridge bridge = new WebViewBridge(ActivityUtils.getActivity(context), fromPush);
        // URLs that the bridge handles directly never open this screen.
        if (bridge.handleAppUrl(url)) {
            LogUtils.info(TAG, "The page redirect,return.");
            return null;
        }
        // Only http or html URLs load here. Anything else goes to openExternalApp and no Intent is
        // built.
        if (!bridge.isHttpUrl(url) && !bridge.isHtmlUrl(url)) {
            bridge.openExternalApp(url);
            return null;
        }
        // When the network is down and a context exists, a self-dismissing dialog is shown instead
        // of a launch. With a null context the offline check is passed and the Intent is still
        // built.
        if (!ToastHelper.getInstance().isNetworkConnected()

                && context != null) {
            new NoNetworkDialog(context).showAutoDismiss();
            return null;
        }
        Intent intent = new Intent(context, WebActivity.class);
        // The nav-hidden decision is derived from the URL here and read back later by
        // readIntentExtras from "intent_navhidden".
        bundle.putBoolean("intent_navhidden", bridge.isNavHidden(url));
        intent.putExtras(bundle);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. Here it
        // is added only when the bundle asks for it.
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static final String TAG = "WebActivity";
    private static final String DB_NAME = "webview.db";

    /**
     * Created together with webView in initWebView and set to null in onDestroy. That is why most
     * uses below check it for null first.
     */
    private JsX5Interation jsInteration;
    private WeakReference<Activity> activityRef;

    @BindView(R.id.rootView)
    RelativeLayout view;
    @BindView(R.id.fl_root)
    FrameLayout fl_root;
    @BindView(R.id.toolbar)
    MyToolBar toolbar;
    @BindView(R.id.view_status_bar)
    View mStatusBar;
    @BindView(R.id.line)
    View lineView;
    @BindView(R.id.loading)
    ProgressBar loading;
    @BindView(R.id.video_fullView)
    FrameLayout video_fullView;   //视频全屏播放的容器
    @BindView(R.id.tv_down_time)
    TextView tv_down_time;

    /**
     * A non-null customView means a video is playing full screen in video_fullView.
     * onHideCustomView and hasCustomView both test this.
     */
    private View customView;
    /**
     * Saved from onShowCustomView so the player can be told when the full-screen view is torn
     * down.
     */
    private IX5WebChromeClient.CustomViewCallback customViewCallback;

    private WebChromeClient chromeClient;
    private WebView webView;
    /**
     * Starts as the launch title, or "" when none was given. Each page title from onReceivedTitle
     * replaces it, and it is then used as the share title.
     */
    private String title;
    /**
     * Launch URL taken from the extras. It is not updated when the page navigates, so sharing and
     * getUrl always see the first URL.
     */
    private String url;
    private boolean fullscreen;
    private boolean showShare;
    private boolean navHidden;
    /**
     * Countdown length in seconds. Zero or less means no countdown label is shown.
     */
    private int showTime;
    private String intentId;
    /**
     * Set only when the countdown reaches zero. finish checks it to decide whether to return
     * RESULT_OK with intentId.
     */
    private boolean countdownFinished;
    private Disposable countdownDisposable;
    /**
     * Keeps the shortcut click to one report per activity instance, even though onResume calls the
     * reporter each time.
     */
    private boolean shortcutReported;
    // 文件上传回调
    public ValueCallback<Uri> fileCallback;
    /**
     * Each holds the pending callback for one chooser request until onActivityResult delivers a
     * value and clears it.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Makes sure loadTask runs once, from whichever of initParams or onResume gets there first.
     */
    private boolean loaded = false;

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The navigation icon goes through onBackPressed, so it steps back through WebView history
        // before it closes the screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The share icon asks the page for its share config over JS. The answer comes back as the
        // "getShareConf" action.
        toolbar.imageRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadShareScript();
            }
        });

        // The left text closes the screen at once, skipping any WebView history.
        toolbar.setLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    public void initParams(Bundle parms) {
        super.initParams(parms);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        NotchScreenManager.getInstance().setDisplayInNotch(this);

        setToolbarTitle(title);

        //设置ToolBar
        if (fullscreen) {
            setFullScreen(true);
            hideToolbar();
        } else if (navHidden) {
            hideToolbar();
        } else {
            setStatusBarStyle(mStatusBar);
            setMyToolBar(toolbar);
        }

        //是否显示分享
        if (showShare) {
            // The share icon follows the data source's second style when that style is active.
            if (DataSourceManager.getInstance().isStyleSecond()) {
                toolbar.setImageRight(R.mipmap.icon_detail_share);
            } else {
                toolbar.setImageRight(R.mipmap.ic_h5_share);
            }
        }

        initOptionalSetup();
        // 是否支持预加载
        isPreloadEnabled();


        // If app initialisation is already done, the WebView is built now and loaded is set, so
        // onResume will not post loadTask again. Otherwise the first onResume posts it.
        if (App.getInstance().getAppInit().isReady()) {
            loaded = true;
            loadTask.run();
        }
    }

    private boolean isPreloadEnabled() {
        return false;
    }

    private void initOptionalSetup() {

    }

    /**
     * initWebView must run first. setupWebViewClients returns early without a WebView and calls
     * jsInteration with no null check.
     */
    private Runnable loadTask = new Runnable() {
        @Override
        public void run() {
            initWebView();
            setupWebViewClients();
        }
    };

    @Override
    protected boolean isNeedScrollFinishPage() {
        return true;
    }


    private void setToolbarTitle(String title) {
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    /**
     * Builds the WebView in code with the activity as its context, unless the activity is gone or
     * finishing. It is inserted at index 0 of the root layout, so it is drawn first and the other
     * children, such as the toolbar, loading bar and video container, draw over it.
     */
    private void initWebView() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        activityRef = new WeakReference<Activity>(this);
        webView = new WebView(activityRef.get());
        jsInteration = new JsX5Interation(WebActivity.this, webView);

        webView.setLayoutParams(params);
        view.addView(webView, 0);

        // Downloads are not handled by the WebView. They open a DownLoadDialog with the URL and
        // content length, but only while the activity is alive.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                if (ActivityStateUtils.isActivityAlive(activity)) {
                    new DownLoadDialog(activity, url, contentLength).show();
                }
            }
        });
        // Nothing is loaded when the launch URL is empty.
        if (!TextUtils.isEmpty(url) && null != webView) {
            webView.loadUrl(url);
        }
    }

    /**
     * Attaches the chrome client, the long-press handler for images and the JS action listener. It
     * needs webView and jsInteration from initWebView.
     */
    private void setupWebViewClients() {
        if (null == webView) {
            return;
        }
        chromeClient = new CommonWebChromeClient();
        webView.setWebChromeClient(chromeClient);

        // Only image hit types are handled here. If the jump helper does not treat the image URL
        // as http, the press is consumed with no dialog. Other hit types return false and keep the
        // default long-press behaviour.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = webView.getHitTestResult();
                if (result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE || result.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                    String url = result.getExtra();
                    if (null != jsInteration && null != jsInteration.getWebJumpHelper() &&
                            !jsInteration.getWebJumpHelper().isHttpUrl(url)) {
                        return true;
                    }
                    if (jsInteration != null) {
                        jsInteration.showSavePicDialog(url);
                    }
                    return true;
                }
                return false;
            }
        });

        // Actions with a null payload are dropped. The action names must match exactly, including
        // the parentheses in "getCommonConf()".
        jsInteration.setOnJsInterationListener(new JsX5Interation.JsActionListener() {
            @Override
            public void onAction(String action, Object object) {
                if (object == null) {
                    return;
                }
                if ("getShareConf".equals(action)) {
                    // 网页返回需要分享
                    if (jsInteration != null) {
                        // Share content uses the current page title and the launch URL, plus the
                        // payload string from the page.
                        jsInteration.setShareContent(title, url, object.toString());
                        jsInteration.showShareBottomSheet();
                    }
                } else if ("getCommonConf()".equals(action)) {
                    if (object instanceof WebCommonConfBean) {
                        WebCommonConfBean bean = (WebCommonConfBean) object;
                        applyCommonConf(bean);
                    }
                }
            }
        });
    }

    /**
     * Applies the page's own layout choices. navHidden == 1 hides the toolbar and takes the page's
     * font-colour choice. Any other value shows the toolbar with the font flag forced to true.
     * shareHidden == 1 hides the share icon, and any other value shows it, even when showShare was
     * false at launch.
     */
    private void applyCommonConf(WebCommonConfBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.navHidden == 1) {
            hideToolbar();
            StatusBarUtils.setStatusBarFlags(this, true, bean.isBlackFont());
        } else {
            showToolbar();
            StatusBarUtils.setStatusBarFlags(this, true, true);
        }
        toolbar.imageRight.setVisibility(bean.shareHidden == 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * Called when loading reaches 100%. The page's reply comes back as the "getCommonConf()"
     * action handled above.
     */
    private void loadCommonConf() {
        if (jsInteration != null) {
            jsInteration.loadCommonConfJs();
        }
    }

    private void loadShareScript() {
        if (jsInteration != null) {
            jsInteration.loadShareJs(title, url);
        }
    }

    /**
     * Connects WebView events to this activity's shared state: title, progress bar, full-screen
     * video views and file callbacks.
     */
    private class CommonWebChromeClient extends WebChromeClient {

        private View progressView;

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            WebActivity.this.title = title;
            toolbar.setTitle(title);
            if (jsInteration != null) {
                jsInteration.getWebJumpHelper().setDefaultTitle(title);
                jsInteration.getReportH5Title();
            }
            startCountdown();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            updateLoadProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public View getVideoLoadingProgressView() {//播放网络视频时全屏会被调用的方法
            // The loading view is inflated on first use and then reused for every later
            // full-screen video.
            if (progressView == null) {
                LayoutInflater inflater = LayoutInflater.from(activity);
                progressView = inflater.inflate(R.layout.video_loading_progress, null);
            }
            return progressView;
        }

        @SuppressLint("SourceLockedOrientationActivity")
        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            //观看视频的画面切换横屏展开，退出事非全屏显示
            WebActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            webView.setVisibility(View.INVISIBLE);
            if (customView != null) {//不为空，说明已经处于全屏播放状态，直接隐藏自定义视图，并且返回
                callback.onCustomViewHidden();
                return;
            }
            video_fullView.addView(view);
            customView = view;
            customViewCallback = callback;
            video_fullView.setVisibility(View.VISIBLE);
        }

        @SuppressLint("SourceLockedOrientationActivity")
        @Override
        public void onHideCustomView() {
            if (customView == null) {//不是全屏播放状态
                return;
            }
            WebActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            customView.setVisibility(View.GONE);
            video_fullView.removeView(customView);
            customView = null;
            video_fullView.setVisibility(View.GONE);
            customViewCallback.onCustomViewHidden();
            webView.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Page console output is logged at error level whatever its own level.
            LogUtils.error("onConsoleMessage:" + consoleMessage.message() + "from line" + consoleMessage.lineNumber() + "of" + consoleMessage.sourceId());
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            LogUtils.debug("onShowFileChooser");
            openMultiImageChooser(filePathCallback);
            return true;
        }

        /**
         * These openFileChooser overloads use the single-Uri callback. All three ignore acceptType
         * and capture and always ask for images.
         */
        public void openFileChooser(ValueCallback<Uri> uploadFile) {
            LogUtils.debug("openFileChooser");
            openImageChooser(uploadFile);
        }

        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
            LogUtils.debug("openFileChooser");
            openImageChooser(uploadFile);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
            LogUtils.debug("openFileChooser");
            openImageChooser(uploadFile);
        }
    }

    /**
     * At 100 the bar is hidden and the page config is requested. Below 100 the bar is shown only
     * when progress is above 0 and it is not already visible. For example, 0 changes nothing, 30
     * shows the bar, and 100 hides it and calls loadCommonConf.
     */
    private void updateLoadProgress(int newProgress) {
        if (newProgress == 100) {
            if (loading != null) {
                loading.setVisibility(View.GONE);
                loading.clearAnimation();
            }
            loadCommonConf();
        } else {
            if (null != loading && loading.getVisibility() != View.VISIBLE && newProgress > 0) {
                loading.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Turns FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS on or off together. The decor-view system-UI
     * flag is changed only when ComicUtils.isFeatureEnabled() is true.
     */
    public void setFullScreen(boolean isFullScreen) {
        if (isFullScreen) {
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(attrs);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            if (ComicUtils.isFeatureEnabled()) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        } else {
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().setAttributes(attrs);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            if (ComicUtils.isFeatureEnabled()) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    /**
     * Public way to leave full-screen video. The chrome client's hide step does nothing when no
     * video is full screen, and portrait is forced in every case.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    public void exitCustomView() {
        if (chromeClient != null) {
            chromeClient.onHideCustomView();
        }
        WebActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Reports no status bar on API 26 exactly. Every other level uses the base behaviour.
     */
    @Override
    protected boolean shouldShowStatusBar() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            return false;
        }
        return super.shouldShowStatusBar();
    }

    /**
     * Hides the toolbar, the status-bar placeholder and the divider together. showToolbar reverses
     * all three.
     */
    public void hideToolbar() {
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
        if (mStatusBar != null) {
            mStatusBar.setVisibility(View.GONE);
        }
        if (lineView != null) {
            lineView.setVisibility(View.GONE);
        }
    }

    public void showToolbar() {
        if (toolbar != null) {
            toolbar.setVisibility(View.VISIBLE);
        }
        if (lineView != null) {
            lineView.setVisibility(View.VISIBLE);
        }
        if (mStatusBar != null) {
            mStatusBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
    }

    /**
     * Disables the swipe gesture on API 26 only.
     */
    @Override
    protected boolean isSwipeGestureEnabled() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            return false;
        }
        return super.isSwipeGestureEnabled();
    }

    /**
     * RESULT_OK with the intent id is set only after the countdown has run out. Otherwise no
     * result is set here.
     */
    @Override
    public void finish() {
        if (countdownFinished) {
            Intent intent = new Intent();
            intent.putExtra("intent_id", intentId);
            setResult(Activity.RESULT_OK, intent);
        }
        super.finish();
    }

    /**
     * Stores the single-Uri callback and opens a system chooser for images. The pick comes back in
     * onActivityResult under REQUEST_FILE.
     */
    private void openImageChooser(ValueCallback<Uri> valueCallback) {
        fileCallback = valueCallback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, getString(R.string.msg_select_img)), REQUEST_FILE);
    }

    /**
     * Builds the chooser by hand around a GET_CONTENT image intent. onActivityResult reads only
     * data.getData(), so at most one Uri reaches the page.
     */
    private void openMultiImageChooser(ValueCallback<Uri[]> valueCallback) {
        filePathCallback = valueCallback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, intent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.msg_select_img));
        startActivityForResult(chooserIntent, REQUEST_FILES);
    }

    /**
     * Any exception from put is swallowed, and the returned object may then be empty.
     */
    @Override
    public JSONObject getTrackProperties() {
        JSONObject properties = new JSONObject();
        try {
            properties.put("screen_name", getScreenName());
        } catch (Exception e) {
        }
        return properties;
    }

    /**
     * Before loadTask has built the bridge, or after onDestroy clears it, the activity name is
     * used instead of the page title.
     */
    private String getScreenName() {
        return null == jsInteration ?
                ReportParams.getActivityName(this) :
                jsInteration.getWebJumpHelper().getWebTitle();
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FILE) {
            if (null == fileCallback) {
                return;
            } else {
                Uri result = data != null && resultCode == RESULT_OK ? data.getData() : null;
                fileCallback.onReceiveValue(result);
                fileCallback = null;
            }
        } else if (requestCode == REQUEST_FILES) {
            if (null == filePathCallback) {
                return;
            } else {
                Uri result = data != null && resultCode == RESULT_OK ? data.getData() : null;
                if (result != null) {
                    filePathCallback.onReceiveValue(new Uri[]{result});
                } else {
                    filePathCallback.onReceiveValue(new Uri[]{});
                }
                filePathCallback = null;
            }
        }
        // Every other request code is passed to the share view, if one exists.
        if (jsInteration != null && jsInteration.getShareView() != null) {
            jsInteration.getShareView().onActivityResultHandled(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Sets a transparent status bar. The dark-font flag is turned off only when the second
        // data-source style is active.
        StatusBarUtils.applyStatusBarColor(
                this,
                ContextCompat.getColor(this, R.color.transparent),
                ContextCompat.getColor(this, R.color.colorBlackAlpha_85)
        );
        StatusBarUtils.setStatusBarFlags(this, true, !DataSourceManager.getInstance().isStyleSecond());
        FullScreenContentAdjuster.attachTo(this);
    }

    /**
     * When the page has history, it goes back instead of closing. The left text stays visible
     * while more history remains. The title is read on a later message-loop turn rather than
     * straight after goBack, and only if the activity is still alive.
     */
    @Override
    public void onBackPressed() {
        if (null != webView) {
            if (webView.canGoBack()) {
                webView.goBack();
                toolbar.setLeftTextVisibility(webView.canGoBack() ? View.VISIBLE : View.GONE);
                toolbar.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!ActivityStateUtils.isActivityAlive(activity)) {
                            return;
                        }
                        setToolbarTitle(webView.getTitle());
                    }
                });
                return;
            }
            // With no history left, the close text is hidden and the base class handles the press.
            toolbar.setLeftTextVisibility(View.GONE);
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait clears full-screen and forces not-full-screen. Landscape does the reverse. The
        // system-UI flags follow only when the feature check passes.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                if (ComicUtils.isFeatureEnabled()) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                if (ComicUtils.isFeatureEnabled()) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the extras before super so the base class's setup calls, such as initParams, see
        // the fields already filled.
        readIntentExtras();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Releases the bridge, the clipboard helper and the video container. It starts a notice
        // fetch through the cached NoticeWelfareLogic, then tears down the WebView and disposes
        // any running countdown.
        super.onDestroy();
        if (jsInteration != null) {
            jsInteration.release();
        }
        if (null != activityRef) {
            activityRef.clear();
        }
        video_fullView.removeAllViews();
        ClipboardHelper.getInstance().clearClipboard(this);

        SingletonCache.get(NoticeWelfareLogic.class).fetchNotices("1", 7, null);
        // Detaches and destroys the WebView and sets the field to null, so later lifecycle calls
        // skip it.
        releaseWebView();

        jsInteration = null;
        if (null != countdownDisposable && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        countdownDisposable = null;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the bridge here as well, so onDestroy may call release a second time.
        if (jsInteration != null) {
            jsInteration.release();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads the extras into fields. Nothing here reloads the page or reapplies the toolbar,
        // so new values only matter where later code reads the fields, such as finish using
        // intentId.
        readIntentExtras();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the share view and the WebView along with the activity.
        if (jsInteration != null && jsInteration.getShareView() != null) {
            jsInteration.getShareView().onPause();
        }
        if (null != webView) {
            webView.onPause();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Lets the share view check for a return from a share flow when the activity comes back to
        // the foreground.
        if (jsInteration != null && jsInteration.getShareView() != null) {
            jsInteration.getShareView().checkShareReturn();
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume. The shortcutReported flag limits the report to one per instance.
        reportShortcutClick();
        if (!loaded) {
            loaded = true;
            // Posting with a 50 ms delay on fl_root lets the first resume finish before the
            // WebView is built.
            fl_root.postDelayed(loadTask, 50);
        }
        if (jsInteration != null && jsInteration.getShareView() != null) {
            jsInteration.getShareView().onResume();
        }
        dismissWaitingDialog();
        if (null != webView) {
            webView.onResume();
        }
        // Resuming forces portrait unless landscape was requested, which onShowCustomView does
        // during full-screen video.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            WebActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Only keys present in the Intent overwrite fields, so after onNewIntent any missing key keeps
     * its earlier value. The title is normalised to "", never null.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent.hasExtra("intent_title")) {
            title = intent.getStringExtra("intent_title");
        }
        if (intent.hasExtra("intent_fullscreen")) {
            fullscreen = intent.getBooleanExtra("intent_fullscreen", false);
        }
        if (intent.hasExtra("intent_show_share")) {
            showShare = intent.getBooleanExtra("intent_show_share", false);
        }
        if (intent.hasExtra("intent_web_url")) {
            url = intent.getStringExtra("intent_web_url");
        }
        if (intent.hasExtra("intent_navhidden")) {
            navHidden = intent.getBooleanExtra("intent_navhidden", false);
        }
        if (intent.hasExtra("intent_id")) {
            intentId = intent.getStringExtra("intent_id");
        }
        if (intent.hasExtra("intent_show_time")) {
            showTime = intent.getIntExtra("intent_show_time", 0);
        }
        if (intent.hasExtra("intent_needbackpressed")) {
            backPressEnabled = intent.getBooleanExtra("intent_needbackpressed", false);
        }
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
    }

    @SuppressLint("AutoDispose")
    private void startCountdown() {
        if (showTime > 0) {
            tv_down_time.setVisibility(View.VISIBLE);
            if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
                return;
            }
            countdownDisposable = RxUtils.timerOnMain(1L, TimeUnit.SECONDS)
                    .compose(RxUtils.computationToMain())
                    .subscribe(new RxUtils.EmptyConsumer<Long>() {
                        @Override
                        public void accept(Long location) throws Exception {
                            super.accept(location);
                            // Each emitted value is subtracted from showTime. For example,
                            // showTime 5 and an emitted 5 gives 0, which hides the label, sets
                            // countdownFinished and disposes the subscription.
                            long curTime = showTime - location;
                            tv_down_time.setText(String.valueOf(curTime));
                            if (curTime <= 0) {
                                tv_down_time.setVisibility(View.GONE);
                                countdownFinished = true;
                                if (countdownDisposable != null) {
                                    countdownDisposable.dispose();
                                }
                            }
                        }
                    });
        }
    }

    private void reportShortcutClick() {
        // Reports only when the launch Intent has the shortcut key, and only once per instance.
        if (getIntent() != null && getIntent().hasExtra("intent_key_is_shortcut")) {
            if (shortcutReported) {
                return;
            }
            shortcutReported = true;
            ReportHelper.getInstance().report(ReportParams.obtainBuilder().setEvent(Tname.shortcut_click)
                    .setPage(1)
                    .setSign(getString(R.string.shortcuts_sign))
                    .build()
            );
        }
    }

    /**
     * Returns the launch URL, not the page currently shown.
     */
    public String getUrl() {
        return url;
    }

    private void releaseWebView() {
        if (null != webView) {
            // The WebView is removed from its parent before destroy.
            ViewParent parent = webView.getParent();
            if (null != parent) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }


    /**
     * True while a video is playing full screen.
     */
    public boolean hasCustomView() {
        return null != customView;
    }
}
