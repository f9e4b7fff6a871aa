/*
 * Turns the URLs a hybrid web page asks to load into native app actions and sends results back to
 * that page. shouldOverrideUrl parses each URL once into a WebUrlParams cached under the exact URL
 * string, then handleUrl dispatches on the host's ending to handlers for page navigation, sharing,
 * user data, tasks, ads, recharge and payment. Replies reach the page by loading
 * "javascript:name(args)" into the web view, where the function name is read from the "callback"
 * query parameter of a cached URL; callJs therefore only answers URLs that passed through
 * shouldOverrideUrl first. The AdController and PayManager are created lazily and report back
 * through onResult and onPayResult. release() clears the cache, cancels tagged background work and
 * drops the activity, after which most callbacks to the page are skipped.
 */
package com.welbeno.welsara.icartoon.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.canyinghao.canokhttp.downpic.CanDownPicture;
import com.canyinghao.canokhttp.downpic.OnDownPicListener;
import com.canyinghao.canokhttp.threadpool.FutureListener;
import com.canyinghao.canshare.model.ShareContent;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.abtest.ABTestManager;
import com.welbeno.welsara.bookspirit.CallBookSpiritActivity;
import com.welbeno.welsara.bookspirit.MyBookSpiritActivity;
import com.welbeno.welsara.cartoon_video.ComicCartoonVideoDetailActivity;
import com.welbeno.welsara.classify.ClassifyActivity;
import com.welbeno.welsara.comicchase.ComicChaseActivity;
import com.welbeno.welsara.comicchase.EnergyCoinRecordActivity;
import com.welbeno.welsara.comment.CommentActivity;
import com.welbeno.welsara.comment.CommentDetailsActivity;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.fansrank.FansRankActivity;
import com.welbeno.welsara.floatlayer.ReadBottomSheet;
import com.welbeno.welsara.icartoon.adsdk.AdController;
import com.welbeno.welsara.icartoon.adsdk.AdResultListener;
import com.welbeno.welsara.icartoon.adsdk.WebAdvConfig;
import com.welbeno.welsara.icartoon.common.JsX5Interation;
import com.welbeno.welsara.icartoon.common.SimpleUserBean;
import com.welbeno.welsara.icartoon.common.logic.ClipboardHelper;
import com.welbeno.welsara.icartoon.common.logic.ComicNavigator;
import com.welbeno.welsara.icartoon.common.logic.NoticeWelfareLogic;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.ComicTicketsBean;
import com.welbeno.welsara.icartoon.model.SDKBean;
import com.welbeno.welsara.icartoon.model.SetConfigBean;
import com.welbeno.welsara.icartoon.model.TaskFinishBean;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.model.db.DBThread;
import com.welbeno.welsara.icartoon.model.db.bean.TaskUpBean;
import com.welbeno.welsara.icartoon.service.CollectionSync;
import com.welbeno.welsara.icartoon.ui.CoverActivity;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.ui.mine.BindUserAccountEdtActivity;
import com.welbeno.welsara.icartoon.ui.mine.OtherFansActivity;
import com.welbeno.welsara.icartoon.ui.mine.OtherFollowActivity;
import com.welbeno.welsara.icartoon.ui.mine.ShieldComicActivity;
import com.welbeno.welsara.icartoon.ui.mine.UserFeedBackActivity;
import com.welbeno.welsara.icartoon.ui.read.QuickReadActivity;
import com.welbeno.welsara.icartoon.ui.set.AccountSetActivity;
import com.welbeno.welsara.icartoon.ui.set.SettingActivity;
import com.welbeno.welsara.icartoon.ui.shelves.MineBuyHistoryChildActivity;
import com.welbeno.welsara.icartoon.utils.ActivityUtils;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.ContentUidUtils;
import com.welbeno.welsara.icartoon.utils.StringUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.view.dialog.DownLoadDialog;
import com.welbeno.welsara.login.LoginDialogFragment;
import com.welbeno.welsara.main.skin.bean.LoadSkinThemeEvent;
import com.welbeno.welsara.main.skin.strategy.HomeTabManager;
import com.welbeno.welsara.message.MessageCenterActivity;
import com.welbeno.welsara.mine.accountrecord.AccountRecordActivity;
import com.welbeno.welsara.mine.advancecoupon.AdvanceCouponActivity;
import com.welbeno.welsara.mine.cache.OfflineCacheActivity;
import com.welbeno.welsara.mine.helper.UserLoginHelper;
import com.welbeno.welsara.mine.history.ReadHistoryActivity;
import com.welbeno.welsara.mine.updatecard.UpdateCardActivity;
import com.welbeno.welsara.mine.vip.FreeComicListActivity;
import com.welbeno.welsara.mine.vip.RechargeVIPActivity;
import com.welbeno.welsara.mine.vip.gift.VipGiftRecordActivity;
import com.welbeno.welsara.personal.ComicRelatedPersonActivity;
import com.welbeno.welsara.personal.PersonalEditActivity;
import com.welbeno.welsara.personal.PersonalHomePageActivity;
import com.welbeno.welsara.purchase.PurchaseDialogFragment;
import com.welbeno.welsara.purchase.bean.ComicWholeBookSaleEvent;
import com.welbeno.welsara.rank.RankActivity;
import com.welbeno.welsara.recharge.RechargeActivity;
import com.welbeno.welsara.recharge.RechargeStarCoinActivity;
import com.welbeno.welsara.search.SearchActivity;
import com.welbeno.welsara.shelevs.bean.SimpleBookBean;
import com.welbeno.welsara.shelevs.books.BookDetailActivity;
import com.welbeno.welsara.shop.ShopMainActivity;
import com.welbeno.welsara.task.TaskActivity;
import com.welbeno.welsara.task.TaskUpManager;
import com.welbeno.welsara.task.welfare_pool.WelfarePoolManager;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.utils.ImageSaver;
import com.welbeno.welsara.utils.comic_cover.ComicCoverABInfoBean;
import com.welbeno.welsara.wallet.MyWalletActivity;
import com.welbeno.welsara.wallpaper.WallPaperBuyActivity;
import com.welbeno.welsara.welfarecenter.WelfareCenterActivity;
import com.welbeno.pay.PayManager;
import com.welbeno.pay.bean.RechargeInfo;
import com.welbeno.pay.bean.SourcePageInfo;
import com.luck.picture.lib.tools.ValueOf;
import com.cytatro.utils.AppUtils;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.ParseUtils;
import com.cytatro.utils.RxUtils;
import com.cytatro.utils.SingletonCache;
import com.tencent.smtt.sdk.ValueCallback;

import app.api.AppConstants;
import config.UrlConstants;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AdResultListener so that the AdController built in getAdManager can report ad
 * outcomes back through onResult.
 */
public class WebViewBridge implements AdResultListener {

    /**
     * Host screen used to launch activities, show dialogs and read string resources. release()
     * sets it to null, so calls made after release that need it have nothing to work with.
     */
    private Activity activity;

    /**
     * Gives access to the web view, the share panel and the report presenter. Only the third
     * constructor sets it; while it is null, isViewUnavailable returns true and every JS reply,
     * share or user-info request is dropped.
     */
    private JsX5Interation jsInteraction;

    /**
     * Fallback for getWebTitle and the label for buyWholeBook; it is set separately from title
     * through setDefaultTitle.
     */
    private String defaultTitle;
    private String title;
    /**
     * Only the two-argument constructor sets this. When true, a goto request with an unknown page
     * value may open the sex-selection cover screen or the main tab.
     */
    private boolean coverEnabled;

    /**
     * Created on first use by getAdManager with this bridge as its callback, and reset in release.
     */
    private AdController adManager;

    /**
     * Keys are the full URL strings exactly as received, and values are their parsed query data.
     * Entries are only added, never replaced, until release clears the whole map. An empty map
     * also makes isViewUnavailable return true, so nothing is sent to the page before the first
     * URL has been cached.
     */
    private Map<String, WebUrlParams> urlParamsCache;
    /**
     * Built lazily by getPayManager on the first payment request, and released in release().
     */
    private PayManager payManager;

    /**
     * Plain bridge: coverEnabled stays false and jsInteraction stays null, so it can route
     * navigation but cannot answer the page.
     */
    public WebViewBridge(Activity activity) {
        this.activity = activity;
        this.urlParamsCache = new HashMap<>();
    }

    /**
     * Same as the plain bridge, but unknown goto pages may open the cover or main screen.
     */
    public WebViewBridge(Activity activity, boolean coverEnabled) {
        this.activity = activity;
        this.coverEnabled = coverEnabled;
        this.urlParamsCache = new HashMap<>();
    }

    /**
     * The only constructor that connects a web view, so only bridges built this way can send
     * callbacks, share or return user data.
     */
    public WebViewBridge(Activity activity, JsX5Interation jsInteraction) {
        this.activity = activity;
        this.jsInteraction = jsInteraction;
        this.urlParamsCache = new HashMap<>();
    }

    /**
     * Prefers the title set by setTitle and falls back to defaultTitle when that title is null or
     * empty. For example, a title of "Help" gives "Web-Help". If both are missing, String.format
     * writes the value of defaultTitle as it is.
     */
    public String getWebTitle() {
        String tempTitle = TextUtils.isEmpty(title) ? defaultTitle : title;
        return String.format("Web-%s", tempTitle);
    }

    /**
     * The URL must be cached before handleUrl runs, because handleUrl returns false for any URL
     * not in the cache. A true result means the bridge consumed the URL natively.
     */
    public boolean shouldOverrideUrl(String url) {
        cacheUrlParams(url);
        return handleUrl(url);
    }

    /**
     * Checks only the suffix, so a URL with a query or fragment after ".html" returns false.
     */
    public boolean isHtmlUrl(String url) {
        return !TextUtils.isEmpty(url) && url.endsWith(".html");
    }

    /**
     * Only answers for URLs already cached by shouldOverrideUrl. It returns true only when
     * navHidden has the exact, case-sensitive value "true"; any other value, or a URL that was
     * never cached, gives false.
     */
    public boolean isNavHidden(String url) {
        if (urlParamsCache.containsKey(url) && urlParamsCache.get(url) != null
                && urlParamsCache.get(url).containsKey("navHidden")) {
            return TextUtils.equals(urlParamsCache.get(url).getQueryParameter("navHidden"), "true");
        }
        return false;
    }

    public boolean isAppScheme(String url) {
        if (url.startsWith("t") && url.contains("app://")) {
            return true;
        }
        return url.startsWith(AppConstants.sharedStringLowerS);
    }

    public boolean openExternalApp(String url) {
        try {
            if (url.startsWith("tmast://")) {
                return false;
            }
            PackageManager packageManager = activity.getPackageManager();
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!packageManager.queryIntentActivities(browserIntent, 0).isEmpty()) {
                ComicUtils.startActivity(activity, browserIntent);
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        ToastHelper.getInstance().showErrorToast(R.string.msg_url_illegal);
        return false;
    }

    /**
     * Parses an "intent:" style URI and starts it only when some app can resolve it. Syntax errors
     * are ignored, and the method returns true in every case, so handleUrl reports these URLs as
     * handled even when nothing opened.
     */
    public boolean openIntentUri(String url, Activity activity) {
        if (activity != null) {
            try {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                if (AppUtils.isIntentResolvable(activity, intent)) {
                    ComicUtils.startActivity(activity, intent);
                }
            } catch (URISyntaxException e) {
                // ignore
            }
        }
        return true;
    }

    /**
     * Sends the current ticket data to the page again, without any task details, through the task
     * callback URL.
     */
    public void refresh() {
        callTaskCallback(null);
    }

    /**
     * The cache is cleared first, which also makes isViewUnavailable true from here on. Background
     * jobs that were registered under this object's hashCode tag are disposed, so their results
     * never reach a bridge whose activity is null.
     */
    public void release() {
        if (urlParamsCache != null) {
            urlParamsCache.clear();
        }
        if (payManager != null) {
            payManager.release();
        }
        RxUtils.disposeByTag(String.valueOf(hashCode()));
        if (adManager != null) {
            adManager.reset();
        }
        this.activity = null;
    }

    /**
     * startAdAtIndex is called with 5 from finishTask, with 6 from the viewAds host and with 7
     * from the welfareAds action, and this switch handles the same three values. Value 5 fetches
     * the task and replies, 6 replies with no arguments, and 7 marks welfare-pool task 2 as
     * finished. Any other value is ignored.
     */
    @Override
    public void onResult(int type, boolean isCache, int index, String callBackFunc) {
        switch (type) {
            case 5:
                finishTaskCallback(callBackFunc, index);
                break;
            case 6:
                callJsEmpty(callBackFunc);
                break;
            case 7:
                WelfarePoolManager.getInstance().finishTask(2);
                break;
            default:
                break;
        }
    }

    public void callTaskCallback(TaskUpBean taskUpBean) {
        if (isViewUnavailable()) {
            return;
        }
        String existUrl = null;
        for (String url : urlParamsCache.keySet()) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            if (url.contains("tisamanapp://goto?page=task&callback")) {
                existUrl = url;
                break;
            }
        }

        // When the ticket data is empty, the raw ComicTicketsBean itself is serialized. Otherwise
        // the reply is a SimpleUserBean filled from the tickets, with task fields laid over it
        // when a TaskUpBean is given.
        NoticeWelfareLogic dataManager = SingletonCache.get(NoticeWelfareLogic.class);
        ComicTicketsBean jsBean = dataManager.getComicTickets();
        Object jsData = jsBean;
        if (!jsBean.isEmptyData) {
            SimpleUserBean userBean = new SimpleUserBean();
            userBean.setDataFromComicTicketsBean(jsBean);
            if (taskUpBean != null) {
                userBean.setDataFromTaskUpBean(taskUpBean);
            }
            jsData = userBean;
        }
        callJs(existUrl, jsData);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK starts the browser in its own task. If the URL cannot be parsed or no
     * app handles it, the failure is swallowed and nothing is shown.
     */
    public void openBrowser(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComicUtils.startActivity(activity, intent);
        } catch (Throwable e) {
            // ignore
        }
    }

    /**
     * Only app-scheme URLs go through the full cache-and-dispatch path; an empty URL or any other
     * URL returns false right away.
     */
    public boolean handleAppUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (isAppScheme(url)) {
            return shouldOverrideUrl(url);
        }
        return false;
    }

    /**
     * Looks for cached URLs containing "wholecomic" and takes the callback parameter of the last
     * one the iteration reaches. It then calls that function with the comic id and 1 or 0; for
     * example, a successful sale of comic 123 with callback "cb" loads "javascript:cb(123,1)".
     */
    public void onWholeBookSale(ComicWholeBookSaleEvent refreshEvent) {
        String existCallback = null;
        for (Map.Entry<String, WebUrlParams> entry : urlParamsCache.entrySet()) {
            String url = entry.getKey();
            if (url == null) {
                continue;
            }
            if (url.contains("wholecomic")) {
                existCallback = entry.getValue().getQueryParameter("callback");
            }
        }
        if (!TextUtils.isEmpty(existCallback)) {
            String result = refreshEvent.isSuccess ? "1" : "0";
            jsInteraction.getWebView().loadUrl("javascript:"
                    + existCallback + "(" + refreshEvent.comicId + "," + result + ")");
        }
    }

    /**
     * Posts an Intent object on the EventBus for in-app subscribers; it is not sent as a system
     * broadcast.
     */
    private void sendTaskFinishBroadcast() {
        Intent intent = new Intent("ACTION_UP_FINISH_TASK");
        intent.putExtra("ACTION_UP_FINISH_TASK_REFRESH", true);
        EventBus.getDefault().post(intent);
    }

    /**
     * Parses a URL only the first time it is seen; later calls with the same string keep the first
     * parsed result.
     */
    private void cacheUrlParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (urlParamsCache.containsKey(url)) {
            return;
        }
        WebUrlParams wrapper = new WebUrlParams().parseUrl(url);
        urlParamsCache.put(url, wrapper);
    }

    /**
     * Dispatches on the host of a cached URL that has query parameters. The checks use endsWith
     * and are case-sensitive, and they run in the order written, so a host is matched by its
     * suffix. For example, "xgoto" takes the goto branch. A goto request without a page parameter,
     * an unknown host, or any exception thrown by a handler makes the method return false.
     */
    private boolean handleUrl(String url) {
        if (!urlParamsCache.containsKey(url)) {
            return false;
        }
        WebUrlParams wrapper = urlParamsCache.get(url);
        if (wrapper == null || !wrapper.hasQueryParameter()) {
            return false;
        }
        String host = wrapper.getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        try {
            // Hosts beginning with "mqq" or "mailto" are passed to the system as intent URIs, and
            // the URL is reported as handled whatever the outcome.
            if (host.startsWith("mqq") || host.startsWith("mailto")) {
                return openIntentUri(url, activity);
            } else if (host.endsWith("goto")) {
                if (wrapper.containsKey("page")) {
                    return handlePage(url, wrapper.getQueryParameter());
                }
            } else if (host.endsWith("share")) {
                shareContent(wrapper.getQueryParameter());
                return true;
            } else if (host.endsWith("getuser")) {
                sendUserInfo(wrapper.getQueryParameter());
                return true;
            } else if (host.endsWith("downLoad")) {
                // When the host activity is no longer alive, the dialog is attached to whatever
                // activity the app's lifecycle callbacks report as current.
                if (!ActivityUtils.isAlive(activity)) {
                    new DownLoadDialog(App.getInstance().getActivityCallbacks().getCurrentActivity(), url, 0L).show();
                } else {
                    new DownLoadDialog(activity, url, 0L).show();
                }
                return true;
            } else if (host.endsWith("openBrowser")) {
                // Channel parameters are appended to the whole bridge URL before it is handed to
                // an external browser.
                openBrowser(ComicUtils.appendChannelParams(url));
                return true;
            } else if (host.endsWith("refreshUserInfo")) {
                refreshUserInfo();
                return true;
            } else if (host.endsWith("app")) {
                handleAppAction(url, wrapper.getQueryParameter());
                return true;
            } else if (host.endsWith("getTaskInfo")) {
                doTaskCallback(url, wrapper.getQueryParameter());
                return true;
            } else if (host.endsWith("getDeviceData")) {
                callWithDeviceData(url);
                return true;
            } else if (host.endsWith("exchangeCodeSuccess")) {
                sendTaskFinishBroadcast();
                return true;
            } else if (host.endsWith("accountLogOff")) {
                accountLogOff();
                return true;
            } else if (host.endsWith("viewAds")) {
                // The URL itself becomes the ad's source tag. The ad result comes back later
                // through onResult, with type 6 in the switch.
                getAdManager().setSourceTag(url)
                        .startAdAtIndex(activity, 6);
                return true;
            } else if (host.endsWith("payment")) {
                // The URL is reported as handled even when no func parameter is present, in which
                // case no payment starts.
                if (wrapper.containsKey("func")) {
                    handlePayment(url, wrapper.getQueryParameter("func"));
                }
                return true;
            } else if (host.endsWith("advConfig")) {
                //获取广告数据,返回给h5
                callWithAdvConfig(url);
                return true;
            }
        } catch (Throwable t) {
            // ignore
        }
        return false;
    }

    /**
     * Logs out, then closes every open settings and account-settings screen, and finally closes
     * the hosting page itself if one is still attached.
     */
    private void accountLogOff() {
        ComicUtils.logout();
        App.getInstance().getActivityCallbacks().finishActivitiesByClass(SettingActivity.class);
        App.getInstance().getActivityCallbacks().finishActivitiesByClass(AccountSetActivity.class);
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * The reply goes to the function named in the callback parameter. When no user is loaded, the
     * function is called with no arguments; otherwise it receives a JSON object with profile,
     * channel, device id, reading times and the resolved content style.
     */
    private void sendUserInfo(Map<String, String> data) {
        if (isViewUnavailable() || CollectionUtils.isMapEmpty(data) || !data.containsKey("callback")) {
            return;
        }
        String callback = data.get("callback");
        UserBean userBean = UserManager.getInstance().getUserBean();
        if (userBean != null) {
            // userSign holds the head image URL built from the uid, and it is passed to the
            // SDKBean in that position.
            String userSign = ComicUtils.getUserHeadUrl(userBean.Uid);
            String uid = userBean.Uid;
            SDKBean sdkBean = new SDKBean(userBean.Uname, userBean.Usex, userBean.Usign, userSign, uid,
                    ContentUidUtils.hash(uid), userBean.type, userBean.openid, "");
            sdkBean.channel = ComicUtils.getChannel(activity);
            sdkBean.udid = ComicUtils.getUdid();
            sdkBean.totalReadingTime = SetConfigBean.getTotalReadTime();
            sdkBean.everyDayReadingTime = SetConfigBean.getTodayReadTime();
            sdkBean.gender = DataSourceManager.getInstance().getResolvedStyle();
            String json = JSON.toJSONString(sdkBean);
            jsInteraction.getWebView().loadUrl("javascript:" + callback + "(" + json + ")");
        } else {
            jsInteraction.getWebView().loadUrl("javascript:" + callback + "()");
        }
    }

    /**
     * Fills the share panel from the title, link, content and image parameters and opens it.
     * Missing keys become empty strings.
     */
    private void shareContent(Map<String, String> data) {
        if (isViewUnavailable() || CollectionUtils.isMapEmpty(data)) {
            return;
        }
        String shareTitle = data.containsKey("title") ? data.get("title") : "";
        String link = data.containsKey("link") ? data.get("link") : "";
        String content = data.containsKey("content") ? data.get("content") : "";
        String image = data.containsKey("image") ? data.get("image") : "";
        // The fields are decoded one after another: link, image, title, then content. If one
        // decode throws, the catch ends the block, so the fields after it keep their encoded form.
        try {
            if (!TextUtils.isEmpty(link)) {
                link = URLDecoder.decode(link, "utf-8");
            }
            if (!TextUtils.isEmpty(image)) {
                image = URLDecoder.decode(image, "utf-8");
            }
            if (!TextUtils.isEmpty(shareTitle)) {
                shareTitle = URLDecoder.decode(shareTitle, "utf-8");
            }
            if (!TextUtils.isEmpty(content)) {
                content = URLDecoder.decode(content, "utf-8");
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // Creates an empty share bean when the panel has none, so the field assignments below
        // always have a target.
        if (jsInteraction.getShareView().getShareBean() == null) {
            jsInteraction.getShareView().setShareContent(new ShareContent());
        }
        jsInteraction.getShareView().getShareBean().title = shareTitle;
        jsInteraction.getShareView().getShareBean().content = content;
        jsInteraction.getShareView().getShareBean().URL = link;
        jsInteraction.getShareView().getShareBean().imageUrl = image;
        // Loads a 20dp by 20dp bitmap of the share image in the background. The sheet is shown
        // right after the request starts, so the bitmap may be attached after the sheet is already
        // visible. A load failure leaves the bean without a bitmap.
        int width = ToastHelper.getInstance().dp2px(20.0F);
        int height = ToastHelper.getInstance().dp2px(20.0F);
        ImageLoader.getInstance().loadBitmap(image, width, height, new ImageLoader.ResultCallback<Bitmap>() {
            @Override
            public void onSuccess(Uri uri, Bitmap bitmap) {
                if (jsInteraction.getShareView() != null && jsInteraction.getShareView().getShareBean() != null) {
                    jsInteraction.getShareView().getShareBean().setShareImageBitmap(bitmap);
                }
            }

            @Override
            public void onFailure(Uri uri, Throwable t) {
            }
        });
        jsInteraction.showShareBottomSheet();
    }

    /**
     * Static, so it works without a bridge instance. It asks for fresh user info with type 3 and
     * reloads the app's initial data, and neither request waits for a result.
     */
    public static void refreshUserInfo() {
        SingletonCache.get(UserLoginHelper.class).requestUserInfoByType(null, 3, null);
        NoticeWelfareLogic dataManager = SingletonCache.get(NoticeWelfareLogic.class);
        dataManager.fetchAppInitData(null);
    }

    /**
     * When ads are disabled, a WebAdvConfig with neither flag turned on is sent. Otherwise both
     * the video-reward status and the ad config are enabled before the object is serialized to the
     * page.
     */
    private void callWithAdvConfig(String url) {
        WebAdvConfig webAdvConfig = new WebAdvConfig();
        if (AdvertiseManager.getInstance().isAdEnabled()) {
            webAdvConfig.enableVideoRewardStatus();
            webAdvConfig.enableAdvConfig();
        }
        callJs(url, webAdvConfig);
    }

    /**
     * Replies with the current clipboard text. If that text is null or empty, callJs calls the
     * callback with no arguments.
     */
    private void callWithDeviceData(String url) {
        if (isViewUnavailable()) {
            return;
        }
        Object value = ClipboardHelper.getInstance().readClipboardText(activity, false);
        callJs(url, value);
    }

    /**
     * Loads the task with the parsed tid in the background. Only tasks whose Opreate value is 27
     * or 28 go on, and only if checkInterceptTime allows it, to play an ad through finishTask. A
     * null task or any other Opreate value is ignored.
     */
    private void doTask(final String url, String tId) {
        TaskUpManager.getInstance().loadTaskByIdAsync(ParseUtils.parseInt(tId), new FutureListener<TaskUpBean>() {
            @Override
            public void onFutureDone(TaskUpBean data) {
                if (data == null) {
                    return;
                }
                switch (data.Opreate) {
                    case 27:
                    case 28:
                        if (checkInterceptTime(data)) {
                            finishTask(url, data);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * Both callback and tid must be present. The reply is sent through callJs with the URL, so the
     * function called is the callback parameter read from the cached URL.
     */
    private void doTaskCallback(String url, Map<String, String> data) {
        if (isViewUnavailable()
                || CollectionUtils.isMapEmpty(data)
                || !data.containsKey("callback")) {
            return;
        }
        if (!data.containsKey("tid")) {
            return;
        }
        String tId = data.get("tid");
        TaskUpManager.getInstance().loadTaskByIdAsync(ParseUtils.parseInt(tId), taskUpBean -> callTaskResult(url, taskUpBean));
    }

    /**
     * Once an ad reports type 5, the task is fetched. Only statuses 0 and 105 reply to the page,
     * and callJs treats the given value as a cached URL key. handleResultCallback runs for every
     * status, including the ones that send no reply.
     */
    private void finishTaskCallback(final String callback, int index) {
        TaskUpManager.getInstance().fetchTaskAsync(index, new TaskUpManager.TaskResultCallback() {
            @Override
            public void onResult(TaskUpBean data, TaskFinishBean bean, String msg, int status) {
                if (status == 0 || status == 105) {
                    callJs(callback, data);
                }
                TaskUpManager.getInstance().handleResultCallback(data, bean, msg, status);
            }
        });
    }

    private void callTaskResult(String callback, TaskUpBean result) {
        callJs(callback, result);
    }

    /**
     * The task's Id becomes the ad's request index, or -1 when there is no task. The URL becomes
     * the source tag, and the ad is started at index 5.
     */
    private void finishTask(String url, TaskUpBean data) {
        int requestIndex = data != null ? data.Id : -1;
        getAdManager().setRequestIndex(requestIndex)
                .setSourceTag(url)
                .startAdAtIndex(activity, 5);
    }

    /**
     * Only a negative remaining interval lets the ad play. A value of 0 or more shows a toast with
     * the task's intercept time and returns false.
     */
    private boolean checkInterceptTime(TaskUpBean data) {
        if (data == null) {
            return false;
        }
        // 负数代表可播放
        if (data.getDiffInterceptTime() < 0) {
            return true;
        } else {
            ToastHelper.getInstance().showToast(activity.getString(R.string.txt_adv_video_intercept_time, data.getInterceptTime()));
            return false;
        }
    }

    /**
     * Runs the collection lookup on the database thread. The job is registered under this object's
     * hashCode tag so that release() can dispose of it. The callback argument is checked only for
     * emptiness; the reply goes to the callback parameter of the cached URL.
     */
    private void queryAndCallback(String url, String cid, String callback) {
        if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(callback)) {
            return;
        }
        RxUtils.addDisposable(String.valueOf(hashCode()), DBThread.getInstance().submit(() -> isCartoonReady(cid), result -> {
            callBooleanResult(url, result);
        }));
    }

    private void callBooleanResult(String url, Boolean result) {
        callJs(url, result);
    }

    /**
     * True exactly when a collection record exists for the given comic id.
     */
    private static Boolean isCartoonReady(String cid) {
        return CollectionSync.getCollection(cid) != null;
    }

    /**
     * When ignore_web is present, the view checks are skipped. An empty map cannot contain that
     * key, so it still returns here. Every action below runs only when the host is a WebActivity.
     * When action is missing, the callback value is read as an action name, and only the three
     * screen actions are recognised.
     */
    private void handleAppAction(String url, Map<String, String> data) {
        if (!data.containsKey("ignore_web")
                && (isViewUnavailable() || CollectionUtils.isMapEmpty(data))) {
            return;
        }
        if (data.containsKey("action")) {
            String action = data.get("action");
            if (activity instanceof WebActivity) {
                WebActivity webActivity = (WebActivity) activity;
                switch (action) {
                    case "fullscreen":
                        webActivity.setFullScreen(true);
                        webActivity.hideToolbar();
                        break;
                    case "normalscreen":
                        webActivity.setFullScreen(false);
                        webActivity.showToolbar();
                        break;
                    case "closepage":
                        ComicUtils.finishSlideRight(webActivity);
                        break;
                    case "refreshNav":
                        if (jsInteraction != null) {
                            jsInteraction.loadCommonConfJs();
                        }
                        break;
                    case "setWebReferer":
                        if (data.containsKey("referer")) {
                            String referer = data.get("referer");
                            try {
                                // If decoding fails, the raw, still-encoded referer is passed on.
                                referer = URLDecoder.decode(referer, "utf-8");
                            } catch (Throwable t) {
                                //ignore
                            }
                            jsInteraction.setReferer(referer);
                        }
                        break;
                    case "checkComicIsCollected":
                        // The comic id and callback must both be present; the boolean result is
                        // sent later, from the database thread.
                        if (data.containsKey("callback") && data.containsKey("cid")) {
                            queryAndCallback(url, data.get("cid"), data.get("callback"));
                        }
                        break;
                    case "refreshCollectComic":
                        CollectionSync.fetchAllCollections(null);
                        break;
                    case "toggleTaskStatus":
                        if (data.containsKey("operationid")
                                && data.containsKey("value")) {
                            // A value that is not a number makes Integer.valueOf throw. handleUrl
                            // catches that and returns false for the URL.
                            int operationId = Integer.valueOf(data.get("operationid"));
                            // Boolean.valueOf gives true only for "true" in any letter case; every
                            // other value, including "1", gives false.
                            boolean value = Boolean.valueOf(data.get("value"));
                            WelfarePoolManager.getInstance().setFinished(operationId, value);
                        }
                        break;
                    // Calls the page function named by func and sends its returned JSON to the
                    // report helper.
                    case "SensorsAreport":
                        String funcSensors = data.get("func");
                        callPageFunc(funcSensors);
                        break;
                    // Calls the page function named by func and passes its returned JSON to the
                    // report presenter of the web page.
                    case "report":
                        String funcReport = data.get("func");
                        evaluateCallback(funcReport);
                        break;
                    case "goback":
                        webActivity.onBackPressed();
                        break;
                    case "skinthemerefresh":
                        // The skin event is posted even when no callback is given, in which case
                        // it carries an empty string.
                        evaluateSkinTheme(data);
                        break;
                    case "wholecomic":
                        //购买整本书
                        buyWholeBook(data);
                        break;
                    case "saveAlbum":
                        if (data.containsKey("imgUrl")) {
                            String imgUrl = data.get("imgUrl");
                            showSaveImageDialog(imgUrl);
                        }
                        break;
                    case "welfareAds":
                        // The URL is the source tag, and the result arrives through onResult with
                        // type 7, which completes welfare-pool task 2.
                        getAdManager().setSourceTag(url).startAdAtIndex(activity, 7);
                        break;
                    default:
                        break;
                }
            }
        } else if (data.containsKey("callback")) {
            String action = data.get("callback");
            if (activity instanceof WebActivity) {
                WebActivity webActivity = (WebActivity) activity;
                switch (action) {
                    case "fullscreen":
                        webActivity.setFullScreen(true);
                        webActivity.hideToolbar();
                        break;
                    case "normalscreen":
                        webActivity.setFullScreen(false);
                        webActivity.showToolbar();
                        break;
                    case "closepage":
                        ComicUtils.finishSlideRight(webActivity);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 切换皮肤
     */
    private void evaluateSkinTheme(Map<String, String> data) {
        // Posts the skin reload on the EventBus and leaves it to subscribers; the page name to
        // call back travels inside the event.
        String callBack = "";
        if (data.containsKey("callback")) {
            callBack = data.get("callback");
        }
        EventBus.getDefault().post(LoadSkinThemeEvent.create(callBack));
    }

    /**
     * Runs the named page function and forwards its return value as JSON to the report presenter.
     */
    private void evaluateCallback(String jsCallbackFunc) {
        if (isViewUnavailable()) {
            return;
        }
        jsInteraction.getWebView().evaluateJavascript(buildJsCall(jsCallbackFunc), result -> {
            callHornMsg(result);
        });
    }

    /**
     * Turns a bare function name into a JavaScript URL. For example, "foo" becomes
     * "javascript:foo()", and "foo()" also becomes "javascript:foo()". A null or empty name is
     * returned unchanged.
     */
    private String buildJsCall(String jsCallbackFunc) {
        if (!TextUtils.isEmpty(jsCallbackFunc)) {
            if (jsCallbackFunc.endsWith("()")) {
                jsCallbackFunc = String.format("javascript:%s", jsCallbackFunc);
            } else {
                jsCallbackFunc = String.format("javascript:%s()", jsCallbackFunc);
            }
        }
        return jsCallbackFunc;
    }

    /**
     * Runs the named page function and hands its return value to handleNotifyJson for event
     * reporting.
     */
    private void callPageFunc(String jsCallbackFunc) {
        if (isViewUnavailable()) {
            return;
        }
        jsInteraction.getWebView().evaluateJavascript(buildJsCall(jsCallbackFunc), result -> {
            handleNotifyJson(result);
        });
    }

    /**
     * Empty values are ignored. The availability check is repeated because this runs
     * asynchronously after evaluateJavascript. A result that is not a JSON object is logged and
     * dropped.
     */
    private void callHornMsg(String json) {
        if (StringUtils.isEmptyValue(json)) {
            return;
        }
        if (isViewUnavailable()) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            jsInteraction.getHornMsgPresenter().setReportJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static and without view checks; a value that parses as a JSON object is reported as a web
     * event, and anything else is logged.
     */
    private static void handleNotifyJson(String json) {
        if (StringUtils.isEmptyValue(json)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            ReportHelper.getInstance().reportWebEvent(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the purchase dialog with purchase type 2. Its label is "Web-" plus defaultTitle when
     * that is set, for example "Web-Shop", otherwise a fixed label. Nothing happens without
     * comic_id.
     */
    private void buyWholeBook(Map<String, String> data) {
        if (data.containsKey("comic_id")) {
            String title = !TextUtils.isEmpty(defaultTitle) ? String.format("Web-%s", defaultTitle) : "Web-整本购买";
            String cid = data.get("comic_id");
            PurchaseDialogFragment.start(activity, cid, title, 2);
        }
    }

    /**
     * Returns true for every page value, even unknown ones or ones missing required parameters, so
     * the bridge always consumes goto URLs. An empty map also returns true without doing anything.
     */
    private boolean handlePage(String url, Map<String, String> data) {
        if (CollectionUtils.isMapEmpty(data)) {
            return true;
        }
        String page = data.get("page");
        switch (page) {
            case "callbookelf":
                CallBookSpiritActivity.startActivity(activity);
                break;
            case "starcoindetail":
                AccountRecordActivity.startActivity(activity, "starCoin");
                break;
            case "paywallpaper":
                if (data.containsKey("comic_id")) {
                    // A missing or non-numeric wallpaper_id becomes 0.
                    long wallpaperId = ValueOf.toLong(data.get("wallpaper_id"), 0L);
                    String cid = data.get("comic_id");
                    String chapterId = data.get("chapter_id");
                    WallPaperBuyActivity.startActivity(activity, wallpaperId, cid, chapterId, null);
                }
                break;
            case "buyhistory":
                if (data.containsKey("comic_id")) {
                    String cid = data.get("comic_id");
                    String cname = "";
                    if (data.containsKey("comic_name")) {
                        cname = data.get("comic_name");
                        try {
                            cname = URLDecoder.decode(cname, "utf-8");
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                    // The comic name is decoded when present; if decoding fails, the raw name is
                    // kept. The screen is started for a result with request code 101.
                    Intent buyHistoryIntent = new Intent(activity, MineBuyHistoryChildActivity.class).
                            putExtra("intent_id", cid).
                            putExtra("intent_title", cname);
                    ComicUtils.startActivityForResult(null, activity, buyHistoryIntent, 101);
                }
                break;
            case "monthticketdetail":
                AccountRecordActivity.startActivity(activity, "monthTicket");
                break;
            case "recommendToFriends":
                EventBus.getDefault().post(new Intent("ACTION_RECOMMEND_TO_FRIENDS"));
                break;
            case "doTask":
                if (data.containsKey("tid")) {
                    doTask(url, data.get("tid"));
                }
                break;
            case "account":
                //账户
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginDialogFragment.start(activity);
                } else {
                    ComicUtils.startActivityForResult(null, activity, new Intent(activity, PersonalEditActivity.class), 101);
                }
                break;
            case "messagecenter":
                MessageCenterActivity.startActivity(null, activity);
                break;
            case "readfloat":
                //阅读悬浮
                if (data.containsKey("comic_id")) {
                    String cid = data.get("comic_id");
                    String cname = data.get("comic_name");
                    // The comic name may be null when comic_name is absent; it is passed on
                    // unchanged.
                    ReadBottomSheet.getInstance(cid, cname).show(activity);
                }
                break;
            case "bookspirit":
                // Logged-in users see their own book-spirit page, and everyone else sees the
                // summon page.
                if (UserManager.getInstance().isLoggedIn()) {
                    MyBookSpiritActivity.startActivity(activity, UserManager.getInstance().getUid());
                } else {
                    CallBookSpiritActivity.startActivity(activity);
                }
                break;
            case "memberVipGift":
                //会员礼包
                VipGiftRecordActivity.startWithOther(activity, false, ABTestManager.getInstance().getBean().ab_map.isVipPageStyleB());
                break;
            case "memberFreeComic":
                //会员免费漫画
                FreeComicListActivity.startWithOptions(activity, 1, ABTestManager.getInstance().getBean().ab_map.isVipPageStyleB(), activity.getString(R.string.vip_header_free_comic));
                break;
            case "coindetail":
                AccountRecordActivity.startActivity(activity, "goldCoin");
                break;
            case "router":
                // Only two combinations do anything. A vcIndex of "1" reports a click and opens
                // the shielded-comic list. A vcIndex of "2" with a detailType of "0" reports a
                // click and opens the gold-coin record. Every other combination is ignored.
                if (data.containsKey("vcIndex")) {
                    String vcIndex = data.get("vcIndex");
                    String detailType = null;
                    if (data.containsKey("detailType")) {
                        detailType = data.get("detailType");
                    }
                    if ("1".equals(vcIndex)) {
                        ReportHelper.getInstance().reportClick("特殊作品", "RechargeVIP", "特殊作品");
                        ShieldComicActivity.start(activity);
                    }
                    if ("2".equals(vcIndex) && "0".equals(detailType)) {
                        ReportHelper.getInstance().reportClick("领取金币", "RechargeVIP", "领取金币");
                        AccountRecordActivity.startActivity(activity, "goldCoin");
                    }
                }
                break;
            case "bindphone":
                // A bound phone can only be set up while logged in. The binding screen is started
                // for a result with code 102 and goto flag 0.
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginDialogFragment.start(activity);
                } else {
                    Intent intent = new Intent(activity, BindUserAccountEdtActivity.class);
                    intent.putExtra("intent_goto", 0);
                    ComicUtils.startActivityForResult(null, activity, intent, 102);
                }
                break;
            case "search":
                SearchActivity.startActivity(activity);
                break;
            case "signin":
            case "sign":
                WebActivity.startActivity(activity, null, UrlConstants.SIGN_URL);
                break;
            case "update": {
                //更新
                String time = data.containsKey("tabPage") ? data.get("tabPage") : "";
                ComicNavigator.startMainTab(activity, HomeTabManager.getMainTag(), "update_" + time);
                break;
            }
            case "recharge":
                //充值钻石
                openGemstoneRecharge(data);
                break;
            case "wechat":
                //跳转微信
                copyToClipboardAndToast(data);
                break;
            case "myWallet":
                MyWalletActivity.startActivity(activity);
                break;
            case "wholecomic":
                buyWholeBook(data);
                break;
            case "authors":
                if (data.containsKey("author_role_id")) {
                    String authorRoleId = data.get("author_role_id");
                    ComicRelatedPersonActivity.startActivity(activity, authorRoleId);
                }
                break;
            case "memberRecords":
                //会员记录
                AccountRecordActivity.startActivity(activity, "vip");
                break;
            case "contactus":
                WebActivity.startActivity(activity, null, AppConstants.cachedStringS5);
                break;
            case "shieldcomic":
                ShieldComicActivity.startWithOtherEntry(activity, ABTestManager.getInstance().getBean().ab_map.isVipPageStyleB());
                break;
            case "advancecoupondetail":
                AccountRecordActivity.startActivity(activity, "preemptiveTicket");
                break;
            case "updatecard":
                ComicUtils.startActivity(activity, new Intent(activity, UpdateCardActivity.class));
                break;
            case "userhome":
                if (data.containsKey("user_id")) {
                    String userId = data.get("user_id");
                    PersonalHomePageActivity.startActivity(activity, userId);
                }
                break;
            case "feedback":
                UserFeedBackActivity.startActivity(activity);
                break;
            // Without a chapter id, the comic detail opens and receives the callback name. With a
            // chapter id, reading starts at that chapter, and the source is "chapter" only when
            // priorityType equals "chapter" ignoring case, otherwise "history".
            case "dir":
                // 跳转目录
                if (data.containsKey("comic_id")) {
                    String cartoonId = data.get("comic_id");
                    String chapterId = null;
                    if (data.containsKey("chapter_id")) {
                        chapterId = data.get("chapter_id");
                    }
                    String callback = data.get("callback");
                    if (TextUtils.isEmpty(chapterId)) {
                        ComicUtils.startComicDetail(null, activity, cartoonId, "", false, callback, 0);
                    } else {
                        if (!TextUtils.isEmpty(cartoonId)) {
                            String from = data.containsKey("priorityType")
                                    && "chapter".equalsIgnoreCase(
                                    data.get("priorityType"))
                                    ? "chapter" :
                                    "history";
                            ComicNavigator.startReadChapter(activity, cartoonId, chapterId, true, from);
                        }
                    }
                }
                break;
            // The target is cut from the raw URL rather than taken from the parsed value, so query
            // characters inside it survive. For a URL ending in "&url=X&y=2", split[1] is "X&y=2".
            // split breaks at every "url=", so only the text between the first and second
            // occurrence is kept.
            case "web":
                if (data.containsKey("url")) {
                    String urlWeb = data.get("url");
                    if (!TextUtils.isEmpty(url) && url.contains("url=")) {
                        String[] split = url.split("url=");
                        if (split.length > 1) {
                            urlWeb = split[1];
                        }
                    }
                    try {
                        urlWeb = URLDecoder.decode(urlWeb, "utf-8");
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    WebActivity.startActivity(activity, null, urlWeb);
                }
                break;
            case "main":
                ComicNavigator.openMain(activity);
                break;
            case "mine":
                ComicNavigator.openMineTab(activity, HomeTabManager.getMineTag());
                break;
            case "task":
                TaskActivity.start(activity);
                break;
            case "Cfans":
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginDialogFragment.start(activity);
                } else {
                    OtherFansActivity.startActivity(activity, UserManager.getInstance().getUid());
                }
                break;
            case "cache":
                OfflineCacheActivity.start(activity);
                break;
            case "cover":
                if (data.containsKey("comic_id")) {
                    String cid = data.get("comic_id");
                    String comicName = data.get("comic_name");
                    String callback = data.get("callback");
                    ComicUtils.startCoverSelect(activity, null, cid, comicName, callback);
                }
                break;
            case "comment":
                if (data.containsKey("comic_id")) {
                    String cartoonId = data.get("comic_id");
                    String cartoonCover = data.get("comic_cover");
                    CommentActivity.startActivity(activity, cartoonId, ComicCoverABInfoBean.create(cartoonCover, "", ""), "");
                }
                break;
            case "index":
                ComicNavigator.openMainTab(activity, HomeTabManager.getMainTag());
                break;
            case "advancecouponarea": {
                // Missing ids stay 0, and a present id goes through ParseUtils.parseInt.
                int comicId = 0;
                int chapterId = 0;
                if (data.containsKey("comic_id")) {
                    String comicIdNme = data.get("comic_id");
                    comicId = ParseUtils.parseInt(comicIdNme);
                }
                if (data.containsKey("chapter_id")) {
                    String chapterIdNme = data.get("chapter_id");
                    chapterId = ParseUtils.parseInt(chapterIdNme);
                }
                AdvanceCouponActivity.startActivity(activity, comicId, chapterId);
                break;
            }
            case "login":
                // Does nothing when the user is already logged in. Otherwise, "true" or "1" in any
                // case for isNeedLoginCallback sets check-login type 1 on the JS interaction, when
                // there is one, before the login dialog opens.
                if (UserManager.getInstance().isLoggedIn()) {
                    break;
                }
                if (data.containsKey("isNeedLoginCallback")) {
                    String loginCallback = data.get("isNeedLoginCallback");
                    if (jsInteraction != null) {
                        if ("true".equalsIgnoreCase(loginCallback)
                                || "1".equalsIgnoreCase(loginCallback)) {
                            jsInteraction.setCheckLoginType(1);
                        }
                    }
                }
                if (data.containsKey("title")) {
                    String title = data.get("title");
                    LoginDialogFragment.start(activity, title);
                } else {
                    LoginDialogFragment.start(activity);
                }
                break;
            case "setup": {
                Intent intent = new Intent(activity, SettingActivity.class);
                ComicUtils.startActivity(null, activity, intent);
                break;
            }
            case "diamonddetail":
                AccountRecordActivity.startActivity(activity, "gemstone");
                break;
            case "rechargevip":
                //充值会员
                openRechargeVip(data);
                break;
            case "bindingPhonePage": {
                // Unlike bindphone, this opens the binding screen without checking the login state
                // and without waiting for a result.
                Intent intent = new Intent(activity, BindUserAccountEdtActivity.class);
                intent.putExtra("intent_goto", 0);
                ComicUtils.startActivity(null, activity, intent);
                break;
            }
            case "classification": {
                //分类
                String category = data.containsKey("tabPage") ? data.get("tabPage") : "";
                ClassifyActivity.startActivity(activity, category, false, true);
                break;
            }
            case "starcoinrecharge":
                //充值星金币
                openStarCoinRecharge(data);
                break;
            case "communitycircle":
                //社区圈
                if (data.containsKey("fatherid")) {
                    String cartoonId = data.get("fatherid");
                    CommentDetailsActivity.startActivity(activity, cartoonId , false);
                }
                break;
            case "diybooks":
                ComicNavigator.startMainTab(activity, HomeTabManager.getShelvesTag(), "shelves_diy_books");
                break;
            case "readTicketDetail":
                AccountRecordActivity.startActivity(activity, "readVoucher");
                break;
            case "notification":
                //通知
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginDialogFragment.start(activity);
                } else {
                    MessageCenterActivity.startActivity(null, activity);
                }
                break;
            case "comic_cartoon":
                if (data.containsKey("cartoon_id")) {
                    String cartoonId = data.get("cartoon_id");
                    String episodeId = data.get("episode_id");
                    ComicCartoonVideoDetailActivity.start(activity ,cartoonId,episodeId);
                }
                break;
            case "fanscall":
                if (data.containsKey("comic_id")) {
                    String cartoonId = data.get("comic_id");
                    FansRankActivity.startActivity(activity, cartoonId, "");
                }
                break;
            case "history":
                ReadHistoryActivity.launch(activity);
                break;
            case "ranking": {
                //排行榜
                String rankType = data.containsKey("tabPage") ? data.get("tabPage") : "";
                RankActivity.start(activity, rankType);
                break;
            }
            case "energycoinmajor":
                ComicChaseActivity.start(activity);
                break;
            case "energycoinrecord":
                EnergyCoinRecordActivity.start(activity);
                break;
            case "welfare":
                WelfareCenterActivity.startActivity(activity);
                break;
            case "quickread":
                QuickReadActivity.startActivity(activity, "");
                break;
            case "chaowanmall":
                ShopMainActivity.start(activity);
                break;
            case "booklist":
                //书单详情
                if (data.containsKey("book_id")) {
                    SimpleBookBean bookBean = new SimpleBookBean();
                    bookBean.book_id = data.get("book_id");
                    // Marks the book as coming from data source 2 before the detail screen opens.
                    bookBean.dataSource = 2;
                    BookDetailActivity.startActivity(
                            activity,
                            "",
                            "运营位-书单详情",
                            bookBean);
                }
                break;
            case "Cfocus":
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginDialogFragment.start(activity);
                } else {
                    OtherFollowActivity.startActivity(activity, UserManager.getInstance().getUid());
                }
                break;
            case "shelves": {
                String tab = data.containsKey("tabPage") ?
                        data.get("tabPage") : "";
                ComicNavigator.startMainTab(activity, HomeTabManager.getShelvesTag(), "shelves_" + tab);
                break;
            }
            case "memberPrivilege":
                //会员特权
                WebActivity.startActivity(activity, null, UrlConstants.MEMBER_PRIVILEGE_URL);
                break;
            default:
                // Runs only on bridges built with coverEnabled. The user config is reloaded first;
                // if the user still has to pick a sex, the cover screen opens, and otherwise the
                // main tab opens with an empty tag.
                if (coverEnabled) {
                    UserManager.getInstance().loadUserConfig();
                    if (UserManager.getInstance().isNeedSelectSex()) {
                        Intent intent = new Intent(activity, CoverActivity.class);
                        ComicUtils.startActivity(activity, intent);
                        return true;
                    }
                    ComicNavigator.openMainTab(activity, "");
                }
                break;
        }
        return true;
    }

    /**
     * Runs on the value returned by the page function. An empty value, or JSON that fastjson
     * cannot parse, opens the VIP screen without source info; otherwise the parsed SourcePageInfo
     * is passed in. Fields that do not match are ignored because of Feature.IgnoreNotMatch.
     */
    private void showRechargeVip(boolean isVip, String jsonResult) {
        if (isViewUnavailable()) {
            return;
        }
        if (StringUtils.isEmptyValue(jsonResult)) {
            RechargeVIPActivity.startActivity(activity, null, false, isVip, false);
            return;
        }
        SourcePageInfo sourcePageInfo;
        try {
            sourcePageInfo = JSON.parseObject(jsonResult, SourcePageInfo.class, Feature.IgnoreNotMatch);
        } catch (Exception e) {
            e.printStackTrace();
            RechargeVIPActivity.startActivity(activity, null, false, isVip, false);
            return;
        }
        RechargeVIPActivity.startActivity(activity, sourcePageInfo, false, isVip, false);
    }

    /**
     * Each text is URL-decoded before use; if decoding fails, the text is used as received. An
     * empty toast text shows no toast. The external app is opened whenever the view is available
     * and the map is not empty, even if neither key is present.
     */
    private void copyToClipboardAndToast(Map<String, String> data) {
        if (isViewUnavailable() || CollectionUtils.isMapEmpty(data)) {
            return;
        }
        if (data.containsKey("clipboardText")) {
            String text = data.get("clipboardText");
            try {
                text = URLDecoder.decode(text, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            ClipboardHelper.getInstance().copyToClipboard(activity, text);
        }
        if (data.containsKey("toastText")) {
            String text = data.get("toastText");
            if (!TextUtils.isEmpty(text)) {
                try {
                    text = URLDecoder.decode(text, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                ToastHelper.getInstance().showToast(text);
            }
        }
        // 打开微信
        AppUtils.openWeChat(activity);
    }

    private void openRechargeVip(Map<String, String> data) {
        if (CollectionUtils.isMapEmpty(data)) {
            return;
        }
        // isDefaultRenewVip stays true when vipType is absent. A present vipType gives true only
        // for "2", so "1" gives false.
        boolean isDefaultRenewVip = true;
        if (data.containsKey("vipType")) {
            isDefaultRenewVip = TextUtils.equals("2", data.get("vipType"));
        }
        // With func, the page is first asked for source info, which is passed to the VIP screen.
        // Without func, the screen opens at once with no source info.
        if (data.containsKey("func")) {
            String jsCallbackFunc = data.get("func");
            callRechargeVip(jsCallbackFunc, isDefaultRenewVip);
        } else {
            RechargeVIPActivity.startActivity(activity, null, false, isDefaultRenewVip, false);
        }
    }

    /**
     * The VIP screen opens only after the page function returns, inside the evaluateJavascript
     * callback.
     */
    private void callRechargeVip(String jsCallbackFunc, boolean isDefaultRenewVip) {
        if (isViewUnavailable()) {
            return;
        }
        jsInteraction.getWebView().evaluateJavascript(buildJsCall(jsCallbackFunc), result -> {
            showRechargeVip(isDefaultRenewVip, result);
        });
    }

    /**
     * Both recharge routes open the gem recharge screen directly when there is no func; only the
     * func path tells gem and star-coin recharge apart.
     */
    private void openGemstoneRecharge(Map<String, String> data) {
        if (CollectionUtils.isMapEmpty(data)) {
            return;
        }
        if (data.containsKey("func")) {
            String jsCallbackFunc = data.get("func");
            handleRechargeFunc("gemstone", jsCallbackFunc);
        } else {
            RechargeActivity.startActivity(activity);
        }
    }

    private void openStarCoinRecharge(Map<String, String> data) {
        if (CollectionUtils.isMapEmpty(data)) {
            return;
        }
        if (data.containsKey("func")) {
            String jsCallbackFunc = data.get("func");
            handleRechargeFunc("starCoin", jsCallbackFunc);
        } else {
            RechargeActivity.startActivity(activity);
        }
    }

    /**
     * The view check is repeated inside the callback because the page might have been released
     * while the script ran. A parse failure leaves sourcePageInfo null, and the matching recharge
     * screen still opens.
     */
    private void handleRechargeFunc(String from, String jsCallbackFunc) {
        if (isViewUnavailable()) {
            return;
        }
        jsInteraction.getWebView().evaluateJavascript(buildJsCall(jsCallbackFunc), result -> {
            if (isViewUnavailable()) {
                return;
            }
            SourcePageInfo sourcePageInfo = null;
            if (!StringUtils.isEmptyValue(result)) {
                try {
                    sourcePageInfo = JSON.parseObject(result, SourcePageInfo.class, Feature.IgnoreNotMatch);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            switch (from) {
                case "gemstone":
                    RechargeActivity.startActivity(activity, sourcePageInfo);
                    break;
                case "starCoin":
                    RechargeStarCoinActivity.startActivity(activity, sourcePageInfo);
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * The page function must return a RechargeInfo JSON. The original URL is stored as the pay
     * extra, so onPayResult can later answer that URL's callback. An empty or unparsable value
     * starts no payment.
     */
    private void handlePayment(String ref, String callbackFunc) {
        if (isViewUnavailable()) {
            return;
        }
        jsInteraction.getWebView().evaluateJavascript(buildJsCall(callbackFunc), new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (StringUtils.isEmptyValue(value)) {
                    return;
                }
                try {
                    RechargeInfo rechargeInfo = JSON.parseObject(value, RechargeInfo.class, Feature.IgnoreNotMatch);
                    if (rechargeInfo != null) {
                        getPayManager().setPayExtra(ref).pay(rechargeInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The first call builds the manager for the current activity and routes its results to
     * onPayResult. Later calls reuse it, together with its stored pay extra.
     */
    private PayManager getPayManager() {
        if (payManager == null) {
            payManager = new PayManager(activity);
            payManager.setResultListener((rechargeInfo, payIsSuccess, resultCode) ->
                    onPayResult(rechargeInfo, payIsSuccess, resultCode));
        }
        return payManager;
    }

    /**
     * Only successful payments are reported. callJsEmpty uses the stored pay extra, the URL from
     * handlePayment, as the cache key, so the page gets a no-argument call to that URL's callback.
     * Failures and result codes are not passed on.
     */
    private void onPayResult(RechargeInfo rechargeInfo, boolean payIsSuccess, int resultCode) {
        if (isViewUnavailable()) {
            return;
        }
        if (CollectionUtils.isMapEmpty(urlParamsCache)) {
            return;
        }
        if (payIsSuccess) {
            callJsEmpty(payManager.getPayExtra());
        }
    }

    /**
     * The url argument is a cache key, not a function name; the function called is the "callback"
     * parameter parsed from that URL. A null object or empty string gives "javascript:cb()".
     * Anything else is serialized with fastjson; for example, Boolean true gives
     * "javascript:cb(true)". URLs without a callback parameter are ignored.
     */
    public void callJs(String url, Object object) {
        if (isViewUnavailable()) {
            return;
        }
        WebUrlParams wrapper = urlParamsCache.get(url);
        if (wrapper == null || !wrapper.hasQueryParameter()) {
            return;
        }
        if (wrapper.containsKey("callback")) {
            String jsCallbackFunc = wrapper.getQueryParameter("callback");
            if (object == null || (object instanceof String && ((String) object).length() == 0)) {
                jsInteraction.getWebView().loadUrl("javascript:"
                        + jsCallbackFunc + "()");
            } else {
                jsInteraction.getWebView().loadUrl("javascript:"
                        + jsCallbackFunc + "(" + JSON.toJSONString(object) + ")");
            }
        }
    }

    public void saveImage(File sourceFile, String filePath, String fileName) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // On Android Q and later, ImageSaver handles the downloaded path itself. On older
        // versions, the file is copied into the picture directory and scanned.
        if (ImageSaver.isAndroidQOrLater()) {
            ImageSaver.saveImage(activity, filePath);
        } else {
            String savePath = ComicUtils.getSavePicDir();
            if (!TextUtils.isEmpty(savePath)) {
                File file = new File(savePath);
                if (!file.exists()) {
                    // The directory is created with any missing parents before the copy; whether
                    // that succeeds is not checked.
                    file.mkdirs();    // 递归创建目录
                }
                boolean isSuccess = false;
                // No separator is added, so the picture directory path must already end with one
                // for the file to land inside it.
                String dest = savePath + fileName;
                if (sourceFile != null) {
                    isSuccess = ComicUtils.copyFileAndScan(activity, sourceFile, dest);
                }
                if (isSuccess) {
                    String successMsg = activity.getString(R.string.success_save, fileName);
                    ToastHelper.getInstance().showToast(successMsg);
                } else {
                    ToastHelper.getInstance().showErrorToast(R.string.fail_save);
                }
            } else {
                ToastHelper.getInstance().showErrorToast(R.string.fail_save_no_ext);
            }
        }
    }

    /**
     * The dialog is skipped when the activity is gone or finishing. On confirm, only URLs starting
     * with "http" are downloaded into the download directory, and a failed download shows nothing.
     */
    public void showSaveImageDialog(String imgUrl) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setTitle("提示");
        alert.setMessage("保存图片到本地");
        alert.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!TextUtils.isEmpty(imgUrl) && imgUrl.startsWith("http")) {
                    CanDownPicture.downPic(
                            ComicUtils.getDownloadDir(activity),
                            imgUrl,
                            null,
                            new OnDownPicListener() {
                                @Override
                                public void onSuccess(String path, long contentLength) {
                                    try {
                                        File saveFile = new File(path);
                                        // The saved file name is the hash of the image URL plus
                                        // ".jpg", so saving the same URL again gives the same
                                        // name.
                                        String saveName = ContentUidUtils.hash(imgUrl) + ".jpg";
                                        saveImage(saveFile, path, saveName);
                                    } catch (Throwable t) {
                                        t.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFail(String error) {
                                }
                            }
                    );
                }
            }

        });
        alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alert.create().show();
    }

    /**
     * Calls the cached URL's callback function with no arguments.
     */
    public void callJsEmpty(String url) {
        callJs(url, "");
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDefaultTitle(String defaultTitle) {
        this.defaultTitle = defaultTitle;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Because only the prefix is checked, both "http" and "https" URLs count.
     */
    public boolean isHttpUrl(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("http");
    }

    /**
     * Also true before any URL has been cached and after release(), because in both cases the
     * cache is empty.
     */
    private boolean isViewUnavailable() {
        return CollectionUtils.isMapEmpty(urlParamsCache)
                || jsInteraction == null
                || jsInteraction.getWebView() == null;
    }

    /**
     * All three values must be non-empty. The first argument is inserted as it is, and the second
     * is wrapped in double quotes; for example, ("f", "1", "a") loads "javascript:f(1,\"a\")".
     * Unlike callJs, this does not look at the URL cache.
     */
    public void callJsWithArgs(String jsMethodWithoutParam, String firstParam, String secondParam) {
        if (jsInteraction == null ||
                jsInteraction.getWebView() == null ||
                TextUtils.isEmpty(jsMethodWithoutParam) ||
                TextUtils.isEmpty(firstParam) ||
                TextUtils.isEmpty(secondParam)) {
            return;
        }
        jsInteraction.getWebView().loadUrl("javascript:"
                + jsMethodWithoutParam + "(" + firstParam + ",\"" + secondParam + "\")");
    }

    /**
     * Built once with this bridge as the result callback. Each caller then sets its own source
     * tag, and for tasks a request index, before starting an ad.
     */
    private AdController getAdManager() {
        if (adManager == null) {
            adManager = AdController.create()
                    .setCallback(this);
        }
        return adManager;
    }
}
