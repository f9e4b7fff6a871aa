/*
 * Static helpers shared across the app. Several values are kept in static fields after first use:
 * the ACache stores, screen size, channel name and device id. applyConfig copies a server
 * ConfigBean into static AppConstants and ApiUrls fields, and the URL builders further down read
 * their templates and suffixes from those fields, so applyConfig has to run first. The activity
 * start and finish helpers pick a transition by an int code, and those that take the tapped view
 * first disable it for 500 ms through disableViewBriefly. Cache writes, cached-file lookups and
 * web-data clearing run as ThreadPool or DBThread jobs, while Fresco delivers bitmaps on the main
 * thread through the small callback interfaces near the end.
 */
package com.welbeno.welsara.icartoon.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.graphics.drawable.DrawableCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.cache.ACache;
import com.canyinghao.canokhttp.queue.DownFileUtils;
import com.canyinghao.canokhttp.threadpool.FutureListener;
import com.canyinghao.canokhttp.threadpool.Job;
import com.canyinghao.canokhttp.threadpool.ThreadPool;
import com.canyinghao.canokhttp.util.CanOkHttpUtil;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.cover.CoverSelectActivity;
import com.welbeno.welsara.dialog.NoNetworkDialog;
import com.welbeno.welsara.floatlayer.ReadBottomSheet;
import com.welbeno.welsara.icartoon.common.logic.ComicNavigator;
import com.welbeno.welsara.icartoon.common.logic.NoticeWelfareLogic;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.FileSizeHelper;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.ClipBean;
import com.welbeno.welsara.icartoon.model.ComicInfoBean;
import com.welbeno.welsara.icartoon.model.ConfigBean;
import com.welbeno.welsara.icartoon.model.ResultBean;
import com.welbeno.welsara.icartoon.model.ResultCollectionBean;
import com.welbeno.welsara.icartoon.model.SDCardChooseBean;
import com.welbeno.welsara.icartoon.model.SetConfigBean;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.model.db.DBThread;
import com.welbeno.welsara.icartoon.net.ComicCacheKeyFactory;
import com.welbeno.welsara.icartoon.ui.CoverActivity;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.ui.read.helper.ChapterReadRecorder;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.utils.report.TraceReportHelper;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.main.bean.HomeDataComicInfo;
import com.welbeno.welsara.main.bean.HomePageItemBean;
import com.welbeno.welsara.message.MessageCenterManager;
import com.welbeno.welsara.newdetail.ComicDetailActivity;
import com.welbeno.welsara.teenager.TeenagerModeHelper;
import com.welbeno.welsara.utils.DeviceIdHelper;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.welbeno.welsara.xnop.XnOpReport.XnOpReportHelper;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.disk.FileCache;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.sensorsdata.analytics.android.sdk.util.AppInfoUtils;
import com.cytatro.utils.DecimalUtils;
import com.cytatro.utils.SingletonCache;
import com.tencent.smtt.sdk.CookieManager;
import com.umeng.analytics.MobclickAgent;

import comparator.ComicOrderComparator2;
import comparator.ComicOrderComparator3;
import comparator.ComicOrderComparator4;
import app.api.ApiUrls;
import app.api.AppConstants;
import com.cytatro.utils.DensityUtils;
import io.github.inflationx.calligraphy3.CalligraphyUtils;
import io.github.inflationx.calligraphy3.TypefaceUtils;
import io.reactivex.schedulers.Schedulers;
import com.cytatro.utils.LogUtils;
import org.greenrobot.eventbus.EventBus;
import scale.ScaleListener;
import config.UrlConstants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 漫画工具类
 */
public class ComicUtils {
    /**
     * Each ACache store is built by its getter on first use and kept here. If creation throws, the
     * field stays null and the next getter call tries again. clearCaches resets all three.
     */
    private static ACache dataCache;
    private static ACache userCache;
    private static ACache channelCache;
    /**
     * Memo for getDeviceId. It is reused only while isInvalidId accepts it, so an empty, blank or
     * rejected value makes the next call look the id up again.
     */
    private static String deviceId = "";

    public static final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

    /**
     * Drops only the three ACache references and leaves the files on disk in place, so the next
     * getter call reopens the same folders. Screen sizes, the channel name and the device id are
     * kept.
     */
    public static void clearCaches() {
        dataCache = null;
        userCache = null;
        channelCache = null;
    }

    /**
     * 根据用户等级（开启VIP时还需是VIP）判断是否达到限制等级
     */
    public static boolean isLevelSufficient(UserBean userBean) {
        // With enableVip at 0 only the level counts; otherwise isvip must also be above zero.
        // Example with limitLevel 3: a level-5 user who is not VIP passes when enableVip is 0 and
        // fails when it is 1. A null user fails in both branches.
        if (AppConstants.enableVip == 0) {
            if (userBean != null && userBean.Ulevel >= AppConstants.limitLevel) {
                return true;
            }
        } else if (userBean != null && isPositive(userBean.isvip) && userBean.Ulevel >= AppConstants.limitLevel) {
            return true;
        }
        return false;
    }

    /**
     * Passing null makes getDownloadDir use the application context.
     */
    public static String getDefaultDownloadDir() {
        return getDownloadDir(null);
    }

    /**
     * Tries three folders in order: the app-specific external files folder named download, then
     * the external cache folder, then the public Pictures folder on external storage. The result
     * ends with a slash unless it is empty.
     */
    public static String getDownloadDir(Context context) {
        String absolutePath;
        try {
            if (context == null) {
                context = App.getInstance().getApplicationContext();
            }
            File externalFilesDir = context.getExternalFilesDir("download");
            if (externalFilesDir == null) {
                externalFilesDir = context.getExternalCacheDir();
            }
            absolutePath = (externalFilesDir == null
                    ? new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES)
                    : externalFilesDir).getAbsolutePath();
        } catch (Throwable e) {
            e.printStackTrace();
            // Last resort when a call above throws: a path under /sdcard/Android built from the
            // package name.
            absolutePath = "/sdcard/Android/" + context.getPackageName() + "/cache/";
        }
        // Example: a path ending in files/download becomes files/download/, while a path already
        // ending in a slash is returned as it is.
        return !TextUtils.isEmpty(absolutePath) && !absolutePath.endsWith("/") ? absolutePath + "/" : absolutePath;
    }

    public static void finishSlideRight(Activity activity) {
        finishWithAnimation(activity, 0);
    }

    /**
     * Holds the height read from ScreenNotchHelper. It is read again only while the stored value
     * is zero or negative.
     */
    private static int screenHeight;

    /**
     * Values below 640 are raised to 640 and that floor is stored. Example: a first reading of 600
     * returns 640 now, and every later call returns the stored 640 without asking
     * ScreenNotchHelper again.
     */
    public static int getScreenHeight(Context context) {
        if (screenHeight <= 0) {
            screenHeight = ScreenNotchHelper.getInstance().getScreenHeight();
        }
        if (screenHeight < 640)
            screenHeight = 640;
        return screenHeight;
    }

    /**
     * Holds the width from ScreenNotchHelper, refreshed only while it is zero or negative.
     */
    private static int screenWidth;

    /**
     * Width counterpart of getScreenHeight with a floor of 360. Example: a reading of 320 stores
     * and returns 360.
     */
    public static int getScreenWidth() {
        if (screenWidth <= 0) {
            screenWidth = ScreenNotchHelper.getInstance().getScreenWidth();
        }
        if (screenWidth < 360)
            screenWidth = 360;
        return screenWidth;
    }

    /**
     * Reads an int from the application's manifest meta-data. A missing key gives Bundle's default
     * 0, and a NameNotFoundException is logged with 0 returned.
     */
    public static int getMetaInt(String key) {
        int v = 0;
        try {
            ApplicationInfo appInfo = App.getInstance().getBaseContext().getPackageManager()
                    .getApplicationInfo(App.getInstance().getBaseContext().getPackageName(),
                            PackageManager.GET_META_DATA);
            v = appInfo.metaData.getInt(key);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.log("please set config value for " + key + " in manifest.xml first");
        }
        return v;
    }

    /**
     * Unlike getMetaInt, an absent key returns null after the log line, and any exception returns
     * the empty string.
     */
    public static String getMetaString(String key) {
        String v = "";
        try {
            ApplicationInfo appInfo = App.getInstance().getBaseContext().getPackageManager()
                    .getApplicationInfo(App.getInstance().getBaseContext().getPackageName(),
                            PackageManager.GET_META_DATA);
            v = appInfo.metaData.getString(key);
            if (v == null) {
                LogUtils.log("please set config value for " + key + " in manifest.xml first");
            }
        } catch (Exception e) {
            LogUtils.log(e);
        }
        return v;
    }

    /**
     * Backed by the file-stream path named user in the app's private files area. A failure is
     * printed and null returned, and the next call tries again.
     */
    public static ACache getUserCache(Context context) {
        if (userCache == null) {
            try {
                userCache = ACache.get(context.getFileStreamPath("user"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return userCache;
    }

    /**
     * The removal is queued on ThreadPool with the RxJava io scheduler and no listener, so this
     * returns before the key is gone. The store is fetched with the application as context.
     */
    public static void removeCacheAsync(final String cache) {
        ThreadPool.getInstance().submit(new Job<Boolean>() {
            @Override
            public Boolean run() {
                ACache aCache = getDataCache(App.getInstance());
                if (aCache != null) {
                    aCache.remove(cache);
                }
                return true;
            }
        }, null, Schedulers.io());
    }

    /**
     * Stores its entries in a channel subfolder of the folder getCacheDirectory picks. A creation
     * failure leaves null for the caller and a retry on the next call.
     */
    public static ACache getChannelCache(Context context) {
        if (channelCache == null) {
            try {
                channelCache = ACache.get(new File(getCacheDirectory(context),
                        "channel"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return channelCache;
    }

    /**
     * Returns the memoized store when present. Otherwise it first tries the folder from
     * getCacheDirectory, then ACache's context-based overload if that throws or gives null. When
     * both fail it returns null, and putCacheAsync and removeCacheAsync then skip their work.
     */
    public static ACache getDataCache(Context context) {
        if (dataCache != null) {
            return dataCache;
        }
        if (context == null) {
            context = App.getInstance().getApplicationContext();
        }
        try {
            dataCache = ACache.get(getCacheDirectory(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dataCache == null) {
            try {
                //只是考虑如果SD卡无法访问的容错机制
                dataCache = ACache.get(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return dataCache;
    }

    /**
     * Uses the external cache folder only when it is non-null and both readable and writable.
     * Otherwise, including when getExternalCacheDir throws, it returns the internal getCacheDir
     * folder.
     */
    public static File getCacheDirectory(Context context) {
        File cacheDirPath = null;
        try {
            cacheDirPath = context.getExternalCacheDir();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        boolean usable = cacheDirPath != null && cacheDirPath.canRead() && cacheDirPath.canWrite();
        if (!usable) {
            cacheDirPath = context.getCacheDir();
        }
        return cacheDirPath;
    }

    /**
     * A null value returns at once without queuing anything. The put runs as a ThreadPool job, so
     * a read right after this call may not see the value yet.
     */
    public static void putCacheAsync(final String cache, final Serializable value) {
        if (value == null) {
            return;
        }
        ThreadPool.getInstance().submit(new Job<Boolean>() {
            @Override
            public Boolean run() {
                ACache aCache = getDataCache(App.getInstance());
                if (aCache != null) {
                    aCache.put(cache, value);
                }
                return true;
            }
        });
    }

    /**
     * True for the user types 1, 3 and 4 as ToastHelper reports them; every other value is false.
     */
    public static boolean isMemberType() {
        int userType = ToastHelper.getInstance().getUserType();
        return userType == 1 || userType == 4 || userType == 3;
    }

    /**
     * Public entry point. A null config leaves every AppConstants and ApiUrls field as it was.
     */
    public static void applyConfig(ConfigBean config) {
        if (config == null) {
            return;
        }
        applyConfigValues(config);
    }

    /**
     * Copies a server config into static fields read across the app. Most fields are copied as
     * they come, so a missing value overwrites the old one with null or zero. The guarded fields
     * below keep their earlier value when the config holds an empty string, a non-positive number
     * or a missing sub-object.
     */
    private static void applyConfigValues(ConfigBean config) {
        if (config == null) {
            return;
        }
        // Host fields are replaced directly, so a config without smh_host leaves ApiUrls.mainHost
        // null.
        ApiUrls.mainHost = config.smh_host;
        ApiUrls.recommendHost = config.smh_host_recommend;
        ApiUrls.opsServerHost = config.smh_host_opsserver;
        AppConstants.productAppKey = config.product_appkey;
        AppConstants.accountThreshold = config.account_threshold;
        // The whole ipdomian line map is handed to CanOkHttp in one call.
        CanOkHttp.setLinesMap(config.ipdomian);
        // enableVip and limitlevel set here are the values isLevelSufficient compares against.
        AppConstants.enableVip = config.enableVip;
        AppConstants.enableRecharge = config.enableRecharge;
        AppConstants.limitLevel = config.limitlevel;
        AppConstants.contactQQ = config.contactQQ;
        AppConstants.siteId = config.siteid;

        AppConstants.openWechatPay = config.openWechatPay;
        AppConstants.openQQPay = config.openQQPay;
        AppConstants.openAliPay = config.openAliPay;
        AppConstants.openPayPal = config.openPayPal;
        AppConstants.openHuaweiPay = config.openHuaweiPay;
        AppConstants.appShareUrl = config.app_share_url;
        AppConstants.adLinkMain = config.ad_link_main;
        AppConstants.gameCenter = config.game_center;
        // Does not come from config: every apply resets it to the same fixed address.
        AppConstants.fansRankUrl = "https://m.app.example/static/fans_rank/index.html";
        // Guest and register task texts change only when task_desc is present.
        if (config.task_desc != null) {
            AppConstants.taskDescGuest = config.task_desc.guest;
            AppConstants.taskDescRegister = config.task_desc.register;
        }
        AppUpdateManager.getInstance().compareWithBaseVersion(config.latest_version);
        // Only a non-empty logout address replaces the current one.
        if (!TextUtils.isEmpty(config.smh_samh_static_accountLogout)) {
            UrlConstants.accountLogoutUrl = config.smh_samh_static_accountLogout;
        }
        AppConstants.urlRewriteList = config.urlRewrite;
        AppConstants.standardCoverImageUrlTemplate = config.front_cover;
        AppConstants.standardCoverImageUrlTemplate2x1 = config.front_cover21;
        AppConstants.abTestCoverImageUrlTemplate = config.abTest_front_cover;
        AppConstants.abTestCoverImageUrlTemplate2x1 = config.abTest_front_cover21;

        AppConstants.mhPicBaseUrl = config.gobal_cover;
        AppConstants.newsImageUrlPattern = config.news_cover;
        AppConstants.taskIconOssUrlTemplate = config.task_cover;
        AppConstants.headImageUrlPattern = config.head_cover;
        AppConstants.bookCoverComicUrlPattern = config.book_cover_comic;
        AppConstants.bookImageUrlPattern = config.book_cover;
        AppConstants.ossService = config.ossservice;
        AppConstants.sortImageUrlPattern = config.sort_cover;
        AppConstants.rankListImageUrlPattern = config.ranklist_img;
        AppConstants.comicDomain = config.comic_domain;
        AppConstants.danmuAppId = config.danmu_appid;
        AppConstants.danmuApiBaseUrl = config.danmu_addr;
        AppConstants.ipCheckUrl = config.ip_addr;
        AppConstants.rechargeProtocol = config.rechargeprotocol;
        AppConstants.giftImageUrlTemplate = config.gift_cover;
        AppConstants.wakeupTime = config.wakeup_time;
        AppConstants.homeRefreshTime = config.home_refresh_time;
        AppConstants.sysBookCache = config.sysbookcache;

        // Both VIP addresses are filled from the same vip_recharge_update field.
        AppConstants.vipWebUrl = config.vip_recharge_update;
        AppConstants.vipRechargeUrl = config.vip_recharge_update;

        AppConstants.homepageUpdateJump = config.homepage_update_jump;
        // An empty comic_cover keeps the current template that buildComicCoverUrl combines with
        // size suffixes.
        if (!TextUtils.isEmpty(config.comic_cover)) {
            AppConstants.coverImageUrlTemplate = config.comic_cover;
        }
        AppConstants.appStyleConfig = config.app_style;
        // The chapter discount is read from app_style only when that object exists; otherwise the
        // earlier discount stays.
        if (AppConstants.appStyleConfig != null) {
            AppConstants.vipBuyComicChapterDiscount = AppConstants.appStyleConfig.vip_buy_comic_chapter_discount;
        }

        if (!TextUtils.isEmpty(config.smh_ReadVoucherSupply)) {
            AppConstants.readVoucherSupplyUrl = config.smh_ReadVoucherSupply;
        }
        // Without image_size_webp every suffix keeps its earlier value. With it, all of them are
        // overwritten, null members included. The builders below append image300Suffix,
        // image480Suffix and image100Suffix from this group.
        if (config.image_size_webp != null) {
            AppConstants.image500Suffix = config.image_size_webp.h1x1;
            AppConstants.image480Suffix = config.image_size_webp.m1x1;
            AppConstants.image300Suffix = config.image_size_webp.l1x1;

            AppConstants.image960x1280Suffix = config.image_size_webp.h3x4;
            AppConstants.image600x800Suffix = config.image_size_webp.m3x4;
            AppConstants.image300x400Suffix = config.image_size_webp.l3x4;

            AppConstants.image800x600Suffix = config.image_size_webp.h4x3;
            AppConstants.image640x480Suffix = config.image_size_webp.m4x3;
            AppConstants.image400x300Suffix = config.image_size_webp.l4x3;

            AppConstants.image800x350Suffix = config.image_size_webp.h16x7;
            AppConstants.image640x280Suffix = config.image_size_webp.m16x7;
            AppConstants.image400x175Suffix = config.image_size_webp.l16x7;

            AppConstants.image800x400Suffix = config.image_size_webp.h2x1;
            AppConstants.image640x320Suffix = config.image_size_webp.m2x1;
            AppConstants.image400x200Suffix = config.image_size_webp.l2x1;

            AppConstants.image800x450Suffix = config.image_size_webp.h16x9;
            AppConstants.image640x360Suffix = config.image_size_webp.m16x9;
            AppConstants.image400x225Suffix = config.image_size_webp.l16x9;

            AppConstants.image100Suffix = config.image_size_webp.head_webp;
            AppConstants.noResizeSuffix = config.image_size_webp.default_webp;
        }
        // Worked out from the display on each apply through isLowResScreen, not taken from config.
        AppConstants.lowResScreen = isLowResScreen();
        // The definition suffixes change only when comic_definition_webp is present.
        if (config.comic_definition_webp != null) {
            AppConstants.lowWebpSuffix = config.comic_definition_webp.low;
            AppConstants.middleWebpSuffix = config.comic_definition_webp.middle;
            AppConstants.highWebpSuffix = config.comic_definition_webp.high;
        }
        AppConstants.appDownloadUrl = config.fix_dns_down_url;
        AppConstants.cacheTime = config.cache_time;
        AppConstants.noticeTime = config.noticetime;
        // Only a positive interval replaces the current one; zero or negative keeps it.
        if (config.feedstream_update_intervals > 0L) {
            AppConstants.feedStreamUpdateInterval = config.feedstream_update_intervals;
        }
        // video360Android changes only when the video360 object is present.
        if (config.video360 != null) {
            AppConstants.video360Android = config.video360.android;
        }
        AppConstants.userApiBaseUrl = config.mkxquser;
        AppConstants.emoji = config.emoji;
        AppConstants.cnzzSiteId = config.cnzz_siteid;
        AppConstants.cnzzSiteIdSearch = config.cnzz_siteid_search;
        AppConstants.cnzzSiteIdAd = config.cnzz_siteid_ad;
        AppConstants.siteDomain = config.site_domain;
        AppConstants.contactUs = config.contactus;
        AppConstants.openWindow = config.openwindow;
        // The teenager limit changes only when it is positive, and the two night-window strings
        // below only when they are non-empty.
        if (config.teenager_model_limit_time_total > 0) {
            AppConstants.teenagerLimitTimeTotal = config.teenager_model_limit_time_total;
        }

        if (!TextUtils.isEmpty(config.teenager_model_night_time_begin)) {
            AppConstants.quietStartTime = config.teenager_model_night_time_begin;
        }
        if (!TextUtils.isEmpty(config.teenager_model_night_time_end)) {
            AppConstants.quietEndTime = config.teenager_model_night_time_end;
        }
        AppConstants.coinRate = config.coinrate;
        AppConstants.openComments = config.opencomments;
        AppConstants.commentAppId = config.comment_appid;
        AppConstants.isSendUid = config.is_send_uid;
        AppConstants.simyouFont = config.simyou_font;
        AppConstants.chapterImageUrlTemplate = config.comic_chapter_cover;
        AppConstants.comicPathRegex = config.comic_chapter_cover_regex;
        // A related count of zero or less keeps the current value.
        if (config.relate_count > 0) {
            AppConstants.relateCount = config.relate_count;
        }
        AppConstants.hornMessageInterval = config.get_horn_message_interval;
        // Runs after every field above has been set and receives the whole config.
        TeenagerModeHelper.applyConfig(config);
    }

    /**
     * Gives the system default typeface in normal style, or the bundled custom font when system
     * fonts are off.
     */
    public static Typeface getDefaultTypeface(Context context) {
        return getTypefaceOrDefault(context, Typeface.DEFAULT, Typeface.NORMAL);
    }

    /**
     * Looks up a family by name, such as sans-serif-medium, in normal style. The name only matters
     * while system fonts are on.
     */
    public static Typeface getTypefaceByName(Context context, String name) {
        return getNamedTypeface(context, name, Typeface.NORMAL);
    }

    /**
     * When SetConfigBean.isSYSFonts is true, it creates the system typeface from defaultTypeface
     * and defaultStyle. Otherwise it loads fonts/custom.ttf from assets through Calligraphy's
     * TypefaceUtils, and both arguments have no effect.
     */
    public static Typeface getTypefaceOrDefault(Context context, Typeface defaultTypeface,
                                                int defaultStyle) {
        if (SetConfigBean.isSYSFonts(context)) {
            return Typeface.create(defaultTypeface, defaultStyle);
        } else {
            return TypefaceUtils.load(context.getAssets(), "fonts/" + "custom"
                    + ".ttf");
        }
    }

    /**
     * Same switch as getTypefaceOrDefault, but the system typeface is built from a family name.
     * With the custom font chosen, fontName and style are ignored.
     */
    public static Typeface getNamedTypeface(Context context, String fontName, int style) {
        if (SetConfigBean.isSYSFonts(context)) {
            return Typeface.create(fontName, style);
        } else {
            return TypefaceUtils.load(context.getAssets(), "fonts/" + "custom"
                    + ".ttf");
        }
    }

    /**
     * finish is called before overridePendingTransition so that the chosen transition applies to
     * this finish. Codes: 0 slides out to the right, 1 fades, 2 slides down, 3 zooms. Any other
     * code keeps the default animation, and a null activity does nothing.
     */
    private static void finishWithAnimation(Activity activity, int animationType) {
        if (activity == null) {
            return;
        }
        activity.finish();
        switch (animationType) {
            case 0:
                activity.overridePendingTransition(R.anim.activity_switch_push_right_in, R.anim.activity_switch_push_right_out);
                break;
            case 1:
                activity.overridePendingTransition(R.anim.anima_alpha_share_in, R.anim.anima_alpha_share_out);
                break;
            case 2:
                activity.overridePendingTransition(R.anim.activity_switch_push_down_in, R.anim.activity_switch_push_down_out);
                break;
            case 3:
                activity.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
                break;
        }
    }

    /**
     * Memo for getChannel, empty until a non-empty channel has been read.
     */
    private static String channelName = "";

    /**
     * Reads the UMENG_CHANNEL manifest meta-data and keeps it. An exception, such as a missing
     * meta-data bundle, stores official instead. If the bundle exists but lacks the key, null is
     * returned and the next call reads the manifest again.
     */
    public static String getChannel(Context context) {
        if (!TextUtils.isEmpty(channelName)) {
            return channelName;
        }
        try {
            if (context == null) {
                context = App.getInstance();
            }

            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            channelName = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (Exception e) {
            channelName = "official";
        }

        return channelName;
    }

    public static boolean isUserLoggedIn() {
        return UserManager.getInstance().isLoggedIn();
    }

    /**
     * Prefers the given bean's Uid even when that is null or empty. Only a null bean falls back to
     * UserManager's id for the logged-in user.
     */
    public static String getUserId(UserBean userBean) {
        if (userBean != null) {
            return userBean.Uid;
        }
        return UserManager.getInstance().getUid();
    }

    /**
     * Logs the paid state of the user whose info was just loaded.
     */
    public static void payLog() {
        UserBean user = UserManager.getInstance().getUser();
        if (user != null) {
            LogUtils.d("pay", "uid " + user.Uid + " gold vip " + user.isGoldVip() + " diamonds vip " + user.isDiamondsVip());
        }
    }

    /**
     * Clears state in this order: the stored user, the saved mkxq bean, then message read states.
     * Only after that are the two logout Intents posted, so subscribers already find the user
     * gone. Cookies and web caches are wiped last on a ThreadPool job and may still exist when
     * this returns.
     */
    public static void logout() {
        UserManager.getInstance().updateUser(null);
        UserManager.getInstance().saveMkxqBean(null);
        MessageCenterManager.getInstance().clearReadStates();
        // These Intents are EventBus events, not system broadcasts, so only EventBus subscribers
        // receive them.
        EventBus.getDefault().post(new Intent("ACTION_LOGIN_OUT"));
        EventBus.getDefault().post(new Intent("ACTION_LOGIN_OUT_GET_DEVICE_USER"));
        ThreadPool.getInstance().submit(() -> clearWebCacheSilently());
    }

    /**
     * Lets clearWebData run as a pool job; the true result carries no meaning.
     */
    private static Boolean clearWebCacheSilently() {
        clearWebData(App.getInstance());
        return true;
    }

    /**
     * Removes all cookies, deletes the two webview databases, then deletes the webviewCache folder
     * under cache and the webcache folder under files. A Throwable at any step is only printed and
     * skips the steps after it.
     */
    public static void clearWebData(Context context) {
        try {
            CookieManager.getInstance().removeAllCookie();
            context.deleteDatabase("webview.db");
            context.deleteDatabase("webviewCache.db");
            File webCacheDir = new File(context.getFilesDir().getAbsolutePath() + "/webcache");
            File webViewCacheDir = new File(context.getCacheDir().getAbsolutePath() + "/webviewCache");
            if (webViewCacheDir.exists()) {
                deleteRecursive(webViewCacheDir);
            }
            if (webCacheDir.exists()) {
                deleteRecursive(webCacheDir);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing recent reads runs as a DBThread job off the caller's thread; its Boolean result is
     * not read here.
     */
    public static void clearReadRecords() {
        DBThread.getInstance().submit(new Job<Boolean>() {
            @Override
            public Boolean run() {
                ChapterReadRecorder.clearRecentReads();
                return Boolean.FALSE;
            }
        });
    }

    /**
     * Opens CoverSelectActivity with comic_id, comic_name and callback extras. From an activity it
     * slides in from the left. From any other context it needs FLAG_ACTIVITY_NEW_TASK and gets no
     * transition. Unlike startActivityWithAnim, a failure to start is not caught here.
     */
    public static void startCoverSelect(Context context, View clicked, String comicId, String comicName, String callback) {
        disableViewBriefly(clicked);
        Intent intent = new Intent(context, CoverSelectActivity.class);
        intent.putExtra("comic_id", comicId);
        intent.putExtra("comic_name", comicName);
        intent.putExtra("callback", callback);
        if (context instanceof Activity) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.activity_switch_push_left_in, R.anim.activity_switch_push_left_out);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Has no view to guard and slides in from the left (code 0).
     */
    public static void startActivity(Context context, Intent intent) {
        startActivityWithAnim(null, context, intent, 0);
    }


    /**
     * Guards the tapped view, then slides in from the left (code 0).
     */
    public static void startActivity(View clicked, Context context, Intent intent) {
        startActivityWithAnim(clicked, context, intent, 0);

    }

    /**
     * Shared launcher for the start helpers. It disables the tapped view for 500 ms and adds
     * FLAG_ACTIVITY_NEW_TASK for a context that is not an activity. It then starts the intent and,
     * for an activity, applies the transition for the code: 0 slide left, 1 fade, 2 slide up, 3
     * unzoom. Other codes keep the default, and a null context returns before the view is touched.
     */
    private static void startActivityWithAnim(View clicked, Context context, Intent intent, int type) {
        if (context == null) {
            return;
        }
        disableViewBriefly(clicked);
        // setFlags replaces every flag the intent already carries with FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Any Throwable from starting, for example when no activity matches, is swallowed, so the
        // caller gets no sign that nothing opened.
        try {
            context.startActivity(intent);
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                switch (type) {
                    case 0:
                        activity.overridePendingTransition(R.anim.activity_switch_push_left_in, R.anim.activity_switch_push_left_out);
                        break;
                    case 1:
                        activity.overridePendingTransition(R.anim.anima_alpha_share_in, R.anim.anima_alpha_share_out);
                        break;
                    case 2:
                        activity.overridePendingTransition(R.anim.activity_switch_push_up_in, R.anim.activity_switch_push_up_out);
                        break;
                    case 3:
                        activity.overridePendingTransition(R.anim.unzoom_in, R.anim.unzoom_out);
                        break;
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Opens the detail page without jumping into reading, by the same path as
     * startComicDetailSimple.
     */
    public static void startComicDetail(View clicked, Context context, String comicId, String title) {
        startComicDetailSimple(clicked, context, comicId, title);
    }

    /**
     * Forwards to startComicDetailWithGoto; gotoRead becomes the intent_goto extra.
     */
    public static void startComicDetail(View clicked, Context context, String comicId, String title, boolean gotoRead) {
        startComicDetailWithGoto(clicked, context, comicId, title, gotoRead);
    }

    /**
     * Calls the seven-argument version with gotoRead false, callback null and type 0.
     */
    public static void startComicDetailSimple(View clicked, Context context, String comicId, String title) {
        startComicDetail(clicked, context, comicId, title, false, null, 0);
    }

    /**
     * other is passed on as the callback extra.
     */
    public static void startComicDetailWithOther(View clicked, Context context, String comicId, String title, String other) {
        startComicDetail(clicked, context, comicId, title, false, other, 0);
    }

    /**
     * Differs from startComicDetailSimple only in the type it passes on.
     */
    public static void startComicDetailWithType(View clicked, Context context, String comicId, String title, int type) {
        startComicDetail(clicked, context, comicId, title, false, null, type);
    }

    public static void startComicDetailWithGoto(View clicked, Context context, String comicId, String title, boolean gotoRead) {
        startComicDetail(clicked, context, comicId, title, gotoRead, null, 0);
    }

    /**
     * Puts intent_id, intent_title, intent_goto and callback on an intent for ComicDetailActivity.
     * It launches through startActivity, which slides in from the left and adds
     * FLAG_ACTIVITY_NEW_TASK for a context that is not an activity.
     */
    public static void startComicDetail(View clicked, Context context, String comicId, String title, boolean gotoRead, String callback, int type) {
        disableViewBriefly(clicked);
        Intent intent = new Intent(context, ComicDetailActivity.class);
        intent.putExtra("intent_id", comicId);
        intent.putExtra("intent_title", title);
        intent.putExtra("intent_goto", gotoRead);
        intent.putExtra("callback", callback);
        startActivity(clicked, context, intent);
    }

    /**
     * Uses its own extras: otherInfo goes into intent_other and openAsNewTask into intent_type as
     * a boolean. A type above zero sets FLAG_ACTIVITY_NEW_TASK here, and startActivity sets it
     * again for a context that is not an activity.
     */
    public static void startComicDetailWithFlags(View clicked, Context context, String comicId, String title, boolean gotoRead, String otherInfo, boolean openAsNewTask, int type, int flags) {
        disableViewBriefly(clicked);
        Intent intent = new Intent(context, ComicDetailActivity.class);
        intent.putExtra("intent_id", comicId);
        intent.putExtra("intent_title", title);
        intent.putExtra("intent_goto", gotoRead);
        intent.putExtra("intent_other", otherInfo);
        intent.putExtra("intent_type", openAsNewTask);
        if (type > 0) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(clicked, context, intent);
    }

    /**
     * Opens the detail page by id alone: the id doubles as the title, intent_goto is false and
     * intent_other_1 is true. No transition is applied, and a start failure reaches the caller.
     */
    public static void startComicDetailById(View clicked, Context context, String comicId) {
        disableViewBriefly(clicked);
        Intent intent = new Intent(context, ComicDetailActivity.class);
        intent.putExtra("intent_id", comicId);
        intent.putExtra("intent_title", comicId);
        intent.putExtra("intent_goto", false);
        intent.putExtra("intent_other_1", true);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * From an activity, the result comes back to onActivityResult under requestCode after a
     * slide-left transition. Other contexts cannot receive a result, so the intent is started in a
     * new task and requestCode goes unused. Throwables are swallowed.
     */
    public static void startActivityForResultSlideLeft(View clicked, Context context, Intent intent, int requestCode) {
        disableViewBriefly(clicked);
        try {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.startActivityForResult(intent, requestCode);
                activity.overridePendingTransition(R.anim.activity_switch_push_left_in, R.anim.activity_switch_push_left_out);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Throwable e) {

        }

    }

    /**
     * Same as startActivityForResultSlideLeft, but a null context also lands in the else branch,
     * where the application context starts the activity in a new task.
     */
    public static void startActivityForResult(View clicked, Context context, Intent intent, int requestCode) {
        disableViewBriefly(clicked);
        try {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.startActivityForResult(intent, requestCode);
                activity.overridePendingTransition(R.anim.activity_switch_push_left_in, R.anim.activity_switch_push_left_out);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Context appContext = context;
                if (appContext == null) {
                    appContext = App.getInstance().getApplicationContext();
                }
                appContext.startActivity(intent);
            }
        } catch (Throwable e) {

        }
    }

    /**
     * Result-returning start with the slide-up transition. A context that is not an activity
     * starts the intent without a result, as above.
     */
    public static void startActivityForResultSlideUp(View clicked, Context context, Intent intent, int requestCode) {
        disableViewBriefly(clicked);
        try {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.startActivityForResult(intent, requestCode);
                activity.overridePendingTransition(R.anim.activity_switch_push_up_in, R.anim.activity_switch_push_up_out);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Throwable e) {

        }

    }

    /**
     * Transition code 2: slide up.
     */
    public static void startActivityWithSlideUp(View clicked, Context context, Intent intent) {
        startActivityWithAnim(clicked, context, intent, 2);
    }

    /**
     * Transition code 1: fade.
     */
    public static void startActivityWithFade(View clicked, Context context, Intent intent) {
        startActivityWithAnim(clicked, context, intent, 1);
    }
    /**
     * Transition code 3: unzoom.
     */
    public static void startActivityWithUnzoom(View clicked, Context context, Intent intent) {
        startActivityWithAnim(clicked, context, intent, 3);
    }

    /**
     * Finishes with code 2, sliding down.
     */
    public static void finishSlideDown(Activity activity) {
        finishWithAnimation(activity, 2);
    }

    /**
     * Finishes with code 1, fading.
     */
    public static void finishWithFade(Activity activity) {
        finishWithAnimation(activity, 1);
    }

    /**
     * Finishes with code 3, zooming.
     */
    public static void finishWithZoom(Activity activity) {
        finishWithAnimation(activity, 3);
    }

    /**
     * Same guard as disableViewBriefly, with a 1000 ms window.
     */
    public static void disableViewForOneSecond(final View view) {
        if (view == null) {
            return;
        }
        try {
            view.setEnabled(false);
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (view.getContext() == null) {
                        return;
                    }
                    view.setEnabled(true);
                }
            }, 1000L);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocks double taps by disabling the view now and re-enabling it 500 ms later from a runnable
     * posted to the view. A null view is ignored. The start helpers that take a tapped view call
     * this first.
     */
    public static void disableViewBriefly(final View view) {
        if (view == null) {
            return;
        }
        try {
            view.setEnabled(false);
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A view whose getContext returns null by then stays disabled.
                    if (view.getContext() == null) {
                        return;
                    }
                    view.setEnabled(true);
                }
            }, 500L);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same guard with a 2000 ms window.
     */
    public static void disableViewForTwoSeconds(final View view) {
        if (view == null) {
            return;
        }
        try {
            view.setEnabled(false);
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (view.getContext() == null) {
                        return;
                    }
                    view.setEnabled(true);
                }
            }, 2000L);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies one ColorStateList to the progress, secondary progress and indeterminate tints. Any
     * Throwable, such as from a null bar, is printed, and the bar keeps its old tints.
     */
    public static void setProgressColor(ProgressBar progressBar, int color) {
        try {
            ColorStateList csl = ColorStateList.valueOf(color);
            progressBar.setProgressTintList(csl);
            progressBar.setSecondaryProgressTintList(csl);
            progressBar.setIndeterminateTintList(csl);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The same for a context that is an activity; other contexts have no window to hide it from.
     */
    public static void hideKeyboard(Context context) {
        if (context instanceof Activity) {
            hideKeyboard((Activity) context);
        }
    }

    /**
     * peekDecorView does not force a decor view into existence. A missing decor view or one
     * without a window token has no keyboard to hide, so both cases return quietly.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            View decorView = activity.getWindow().peekDecorView();
            if (decorView != null && decorView.getWindowToken() != null) {
                InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(decorView
                        .getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * setFillAfter keeps the final alpha on screen after the animation ends, although the view's
     * alpha property is not changed. A null view only skips starting the animation.
     */
    public static void fadeInWithDuration(View view, long duration) {
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(duration);
        fadeIn.setFillAfter(true);
        if (view != null) {
            view.startAnimation(fadeIn);
        }
    }

    /**
     * Mirror of fadeInWithDuration from alpha 1 to 0, also keeping the end state.
     */
    public static void fadeOutWithDuration(View view, long duration) {
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(duration);
        fadeOut.setFillAfter(true);
        if (view != null) {
            view.startAnimation(fadeOut);
        }
    }

    /**
     * Starts a 1000 ms fade-out, then gives the same view a fade-in that waits 1000 ms, runs 2000
     * ms and keeps its end state.
     */
    public static void fadeOutThenIn(View view) {
        fadeOutWithDuration(view, 1000);
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(2000);
        fadeIn.setStartOffset(1000);
        fadeIn.setFillAfter(true);
        if (view != null) {
            view.startAnimation(fadeIn);
        }
    }

    /**
     * Fade-out over 2000 ms.
     */
    public static void fadeOutSlow(View view) {
        fadeOutWithDuration(view, 2000);
    }

    /**
     * Unlike the helpers above, this sets the real alpha property to 0 and animates it to 1 over
     * 500 ms with ViewPropertyAnimator. The view must not be null.
     */
    public static void fadeIn(View view) {
        view.setAlpha(0);
        view.animate().alpha(1).setDuration(500);
    }

    /**
     * Shows the soft keyboard if it is hidden, or hides it if it is shown and was not forced. A
     * failing service lookup is printed.
     */
    public static void toggleKeyboard(Context context) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fake bold draws heavier strokes on the current typeface without replacing it.
     */
    public static void setBoldText(TextView textView) {
        textView.getPaint().setFakeBoldText(true);

    }

    /**
     * Sets a bold sans-serif-medium typeface, or the custom font when system fonts are off. It
     * then writes the size straight to the paint in pixels, converted from sp by DensityUtils, and
     * adds fake bold on top.
     */
    public static void setBoldTextSize(TextView tv, float sp) {
        if (tv == null) {
            return;
        }
        tv.setTypeface(getNamedTypeface(tv.getContext(), "sans-serif-medium", Typeface.BOLD));
        Paint textPaint = tv.getPaint();
        textPaint.setTextSize(DensityUtils.spToPx(sp));
        textPaint.setFakeBoldText(true);
    }

    /**
     * sans-serif-medium with fake bold; setNormalMedium uses the same face without it.
     */
    public static void setBoldMedium(TextView textView) {
        setTypefaceStyled(textView, "sans-serif-medium", true);
    }

    /**
     * Safe with a null view. face goes through getTypefaceByName, so it is ignored while the
     * custom font is active.
     */
    public static void setTypefaceStyled(TextView textView, String face, boolean bold) {
        if (textView == null) {
            return;
        }
        textView.setTypeface(getTypefaceByName(textView.getContext(), face));
        textView.getPaint().setFakeBoldText(bold);
    }

    /**
     * Turns fake bold off; typeface and size stay.
     */
    public static void setNormalWeight(TextView textView) {
        textView.getPaint().setFakeBoldText(false);
    }

    public static void setNormalMedium(TextView textView) {
        setTypefaceStyled(textView, "sans-serif-medium", false);

    }

    /**
     * With system fonts, the view gets Typeface.DEFAULT in normal style. Otherwise Calligraphy
     * applies fonts/custom.ttf from assets.
     */
    public static void applyCustomFont(Context context, TextView textView) {
        if (textView == null) {
            return;
        }
        if (SetConfigBean.isSYSFonts(context)) {
            CalligraphyUtils.applyFontToTextView(textView, Typeface.create(Typeface.DEFAULT, Typeface.NORMAL), false);
        } else {
            CalligraphyUtils.applyFontToTextView(context, textView, "fonts/" + "custom" + ".ttf");
        }
    }

    /**
     * Only the system-font branch uses isBold; the custom font is applied the same way either way.
     */
    public static void applyCustomFontStyled(Context context, TextView textView, boolean isBold) {
        if (textView == null) {
            return;
        }
        if (SetConfigBean.isSYSFonts(context)) {
            CalligraphyUtils.applyFontToTextView(textView, Typeface.create(Typeface.DEFAULT, isBold ? Typeface.BOLD : Typeface.NORMAL), false);
        } else {
            CalligraphyUtils.applyFontToTextView(context, textView, "fonts/" + "custom" + ".ttf");
        }
    }

    /**
     * Runs applyCustomFont on each non-null view with its own context. A null or empty array does
     * nothing.
     */
    public static void applyFontToViews(TextView... textViewList) {
        if (textViewList == null || textViewList.length <= 0) {
            return;
        }
        for (TextView textView : textViewList) {
            if (textView != null) {
                applyCustomFont(textView.getContext(), textView);
            }
        }
    }

    /**
     * True only when the skin name in SetConfigBean is exactly night.
     */
    public static boolean isNightSkin() {
        return "night".equals(SetConfigBean.getSkinName());
    }



    /**
     * Appends product, channel and version parameters, picking the joiner from the url. A url
     * ending in ? or & gets them directly, one containing ? gets &, and any other url gets ?.
     * Example: a/b?x=1 becomes a/b?x=1&product=P&channel=C&version=V. Empty or null input returns
     * the empty string.
     */
    public static String appendChannelParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String version = ToastHelper.getInstance().getVersionName();
        String channel = ComicUtils.getChannel(App.getInstance().getApplicationContext());
        String params = "product=" + AppConstants.productName
                + "&channel=" + channel
                + "&version=" + version;
        if (url.endsWith("?") || url.endsWith("&")) {
            url += params;
        } else if (url.contains("?")) {
            url += "&" + params;
        } else {
            url += "?" + params;
        }

        return url;
    }

    /**
     * Finds the app's own process in the running list and reports background only when its
     * importance is exactly IMPORTANCE_BACKGROUND. A null list counts as background, while a list
     * without the process counts as foreground.
     */
    public static boolean isAppInBackground(Context context) {
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = AppInfoUtils.getRunningAppProcessInfo(context);
        if (runningProcesses == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            if (processInfo.processName.equals(context.getPackageName())) {
                return processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
            }
        }
        return false;
    }

    /**
     * Shows a count with 万 for 10,000 and 亿 for 100,000,000, dropping remainders. Examples: 9999
     * stays 9999, and 123456 gives 12万. 123456789 gives 1亿2345万, or just 1亿 when keepThousand is
     * true or the 万 part is zero.
     */
    public static String formatCount(long count, boolean keepThousand) {
        StringBuffer stringBuffer = new StringBuffer();

        if (count < 10000) {
            stringBuffer.append(count);
        } else if (count < 100000000) {
            stringBuffer.append(count / 10000 + "万");
        } else if (count >= 100000000) {
            long yi = count / 100000000;
            long wan = (count - yi * 100000000) / 10000;
            if (wan == 0 || keepThousand) {
                stringBuffer.append(yi + "亿");
            } else {
                stringBuffer.append(yi + "亿" + wan + "万");
            }
        }
        return stringBuffer.toString();
    }

    /**
     * 整数分割，转为整数和单位
     *
     * @param result
     * @return
     */
    public static String[] splitCount(long result) {
        // Uses the same thresholds as formatCount but returns the number and unit apart. Examples:
        // 123456 gives [12, 万], 250000000 gives [2, 亿] and 42 gives [42, empty].
        if (result < 10000) {
            return new String[]{String.valueOf(result), ""};
        } else if (result < 100000000) {
            return new String[]{String.valueOf(result / 10000), "万"};
        } else if (result >= 100000000) {
            return new String[]{String.valueOf(result / 100000000),
                            "亿"
            };
        }
        return new String[]{"", ""};
    }
    /**
     * Like formatCount, but below 亿 it adds one decimal taken from the thousands digit: 123456
     * gives 12 + . + 3, so 12.3万. At or above 亿 it matches formatCount, so the largest int,
     * 2147483647, gives 21亿4748万.
     */
    public static String formatCountInt(int count) {
        StringBuffer stringBuffer = new StringBuffer();
        if (count < 10000) {
            stringBuffer.append(count);
        } else if (count < 100000000) {
            stringBuffer.append(count / 10000 + "." + (count / 1000) % 10
                    + "万");
        } else if (count >= 100000000) {
            long yi = count / 100000000;
            long wan = (count - yi * 100000000) / 10000;
            if (wan == 0) {
                stringBuffer.append(yi + "亿");
            } else {
                stringBuffer.append(yi + "亿" + wan + "万");
            }
        }

        return stringBuffer.toString();
    }

    /**
     * From 10,000 up it shows one decimal with W as the unit. Examples: 123456 gives 12.3W and
     * 98765432 gives 9876.5W.
     */
    public static String formatCountWan(int count) {
        StringBuffer stringBuffer = new StringBuffer();
        if (count < 10000) {
            stringBuffer.append(count);
        } else {
            stringBuffer.append(count / 10000 + "." + (count / 1000) % 10
                    + "W");
        }
        return stringBuffer.toString();
    }

    /**
     * Values above 5 are treated as a hundred-point score and divided by 20. The result keeps one
     * decimal, with Locale.CHINA keeping a dot as separator. Examples: 86 gives 4.3 and 4.56 gives
     * 4.6.
     */
    public static String formatScore(double score) {
        String result = String.valueOf(score);
        try {
            float f = Float.parseFloat(result);
            if (f > 5) {
                f = f / 20;
            }
            result = String.format(Locale.CHINA, "%.1f", f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Divides by 10 and keeps one decimal, so 86 gives 8.6. A string that does not parse is
     * returned unchanged.
     */
    public static String formatScoreString(String score) {
        String result = score;
        try {
            float f = Float.parseFloat(score);

            f = f / 10;
            result = String.format(Locale.CHINA, "%.1f", f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns midnight of the current week's Monday, in the default time zone, as milliseconds. In
     * a Sunday-first locale, setting Monday on a Sunday moves forward to the next day, so seven
     * days are subtracted to land on the Monday just before. In a Monday-first locale the set
     * stays in the current week.
     */
    public static long getWeekStartTime() {
        Calendar cal = Calendar.getInstance();
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DATE), 0, 0, 0);

        long firstDay2 = 0;
        if (cal.getFirstDayOfWeek() == Calendar.SUNDAY) {
            if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                firstDay2 = cal.getTime().getTime() - 7 * 24 * 60 * 60 * 1000;
            } else {
                cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                firstDay2 = cal.getTime().getTime();
            }
        } else {
            cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            firstDay2 = cal.getTime().getTime();
        }
        return firstDay2;
    }

    /**
     * Builds a label of the form Y年第N周. The year comes from a year-week string, and N is the week
     * number of weekStartTime counted with Monday as first day. When the Sunday the calendar finds
     * for week 1 of that year is 1 January, N is reduced by one. A non-numeric year or week gives
     * 本周.
     */
    public static String formatWeekOfYear(long weekStartTime, String weekOfYear) {
        try {
            String[] weekOfYears = weekOfYear.split("-");
            int year = Integer.parseInt(weekOfYears[0]);
            int week = Integer.parseInt(weekOfYears[1]);
            Calendar c = Calendar.getInstance();
            c.set(Calendar.YEAR, year);
            c.setFirstDayOfWeek(Calendar.MONDAY);
            c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            c.set(Calendar.WEEK_OF_YEAR, 1);
            int firstDayMonth = c.get(Calendar.MONTH) + 1;
            int firstDayOfMonth = c.get(Calendar.DAY_OF_MONTH);
            boolean isFirstDay = firstDayMonth == 1 && firstDayOfMonth == 1;
            c.setTime(new Date(weekStartTime));
            int currentWeek = c.get(Calendar.WEEK_OF_YEAR);
            if (currentWeek == 1 && week == 12) {
                //跨年的第1周按第53周计
                currentWeek = 53;
            }
            return year + "年第" + (currentWeek - (isFirstDay ? 1 : 0)) + "周";
        } catch (NumberFormatException e) {
            return "本周";
        }
    }

    /**
     * Groups digits by thousands with the default locale's separator, so 1234567 gives 1,234,567
     * where commas are used.
     */
    public static String formatThousands(long l) {
        DecimalFormat format = new DecimalFormat("#,###");

        return format.format(l);
    }

    /* 检查字符串是否全为数字 */
    public static boolean isNumeric(String str) {
        // Null or empty gives false. Otherwise every character must be an ASCII digit, so -1, 1.5
        // and full-width digits give false.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * @param word 中间采用 | 分割
     * @return
     */
    public static List<String> splitChineseWords(String word) {
        // Splits on the literal | character and strips every character outside the CJK ideograph
        // range in the regex from each part. Example: a漫|画b gives [漫, 画]. Empty or null input
        // returns null rather than an empty list.
        List<String> wordList = null;
        if (!TextUtils.isEmpty(word)) {
            String[] words = word.split("\\|");//采用split("|")不能正确分割
            wordList = new ArrayList<String>();
            if (words.length > 1) {
                for (String item : words) {
                    wordList.add(item.replaceAll("[^\u4e00-\u9fa5]", ""));//正则表达式，去掉除中文以外的所有字符
                }
            } else {
                wordList.add(words[0].replaceAll("[^\u4e00-\u9fa5]", ""));
            }
        }
        return wordList;
    }

    /**
     * 提取第一段数字，没有时返回"0"
     * @param text
     */
    public static String extractFirstNumber(String text) {
        // Example: 第12话3 gives 12. Text without digits, or empty text, gives the string 0.
        if (!TextUtils.isEmpty(text)) {
            Pattern pattern = Pattern.compile("\\d+");
            Matcher matcher = pattern.matcher(text);
            if (matcher.find()) {
                return matcher.group(0);
            }
        }
        return "0";
    }

    /**
     * 获取封面图片url
     *
     * @param url
     * @return
     */
    public static String buildCoverUrl(String url) {
        // Appends a size rule: gif urls get !page-800 and all others !cover-400-x.
        return String.format("%s%s", url, url != null && url.endsWith(".gif") ? "!page-800" : "!cover-400-x");
    }

    /**
     * 获取轮播大图封面图片url
     *
     * @param url
     * @return
     */
    public static String buildBannerUrl(String url) {
        // Same as buildCoverUrl, with !banner-600-x for images that are not gif.
        return String.format("%s%s", url, url != null && url.endsWith(".gif") ? "!page-800" : "!banner-600-x");
    }

    /**
     * Splits a url into host, meaning everything before the first ?, and the query pairs after it.
     * A pair without = maps to an empty value, a repeated key keeps its last value, and for a=b=c
     * only b is kept. A url made only of ? characters splits into nothing and gives an empty map.
     * url must not be null.
     */
    public static Map<String, String> parseUrlParams(String url) {
        Map<String, String> params = new ArrayMap<>();
        String[] parts = url.split("\\?");
        if (parts.length < 1) {
            return params;
        }
        params.put("host", parts[0]);
        if (parts.length > 1) {
            String[] pairs = parts[1].split("&");
            for (int i = 0; i < pairs.length; i++) {
                String[] keyValue = pairs[i].split("=");
                if (keyValue.length == 1) {
                    params.put(keyValue[0], "");
                } else if (keyValue.length >= 2) {
                    params.put(keyValue[0], keyValue[1]);
                }
            }
        }
        return params;
    }

    /**
     * 从剪贴板读取分享链接中的漫画ID和分享码，读取后清空剪贴板
     */
    public static ClipBean parseClipboardShare(Context context) {
        // Reads only the first clip item. Text that does not start with
        // AppConstants.shareLinkPrefix stays on the clipboard and null is returned. A matching
        // link is parsed, the clipboard is overwritten with empty text and the bean is returned,
        // even if it holds neither id nor share code.
        try {
            LogUtils.log("sharecode:");
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager != null) {
                ClipData primaryClip = clipboardManager.getPrimaryClip();
                if (primaryClip == null) {
                    return null;
                }
                String text;
                if (primaryClip.getItemCount() > 0) {
                    ClipData.Item item = primaryClip.getItemAt(0);
                    if (item != null && !TextUtils.isEmpty(item.getText())) {
                        text = item.getText().toString();
                    } else {
                        text = "";
                    }
                    LogUtils.log("sharecode:" + text);
                } else {
                    text = "";
                }
                if (!TextUtils.isEmpty(text) && text.startsWith(AppConstants.shareLinkPrefix)) {
                    Map<String, String> params = parseUrlParams(text);
                    ClipBean bean = new ClipBean();
                    if (params.containsKey("comic_id")) {
                        bean.comicId = params.get("comic_id");
                    }
                    // comic_id wins; the id parameter is used only when comic_id is absent or
                    // empty.
                    if (TextUtils.isEmpty(bean.comicId) && params.containsKey("id")) {
                        bean.comicId = params.get("id");
                    }
                    // isShareCode is set whenever the link carried a sharecode key, even with an
                    // empty value.
                    if (params.containsKey("sharecode")) {
                        bean.shareCode = params.get("sharecode");
                        bean.isShareCode = true;
                    }
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("text", ""));
                    return bean;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Strictly above zero, so 0 and negatives are false.
     */
    public static boolean isPositive(int integer) {
        return integer > 0;
    }

    /**
     * Always true.
     */
    public static boolean isSupported() {
        return true;
    }

    /**
     * The whole sequence must match EMAIL_ADDRESS_PATTERN; null is false.
     */
    public static boolean isEmail(CharSequence sequence) {
        return sequence != null && EMAIL_ADDRESS_PATTERN.matcher(sequence).matches();
    }

    /**
     * Turns AppConstants.cacheTime from seconds into milliseconds. A value that is not positive
     * becomes 1800 s, and values above 172800 s are capped. Examples: 0 gives 1,800,000 ms, 600
     * gives 600,000 ms and 500000 gives 172,800,000 ms.
     */
    public static long getCacheTimeMillis() {
        long cacheTime = AppConstants.cacheTime;
        if (cacheTime <= 0L) {
            cacheTime = 1800L;
        }
        return (cacheTime > 172800L ? 172800L : cacheTime) * 1000L;
    }

    /**
     * Wraps the drawable with DrawableCompat and sets a single-color tint list on the wrapper; the
     * returned wrapper is the one to display.
     */
    public static Drawable tintDrawable(Drawable drawable, int color) {
        Drawable copyDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(copyDrawable, ColorStateList.valueOf(color));
        return copyDrawable;
    }

    /**
     * Joins with commas, but adds a comma only once the text built so far is non-empty. So [a, b]
     * gives a,b, and [empty, b] gives b.
     */
    public static String joinWithComma(List<String> lowerEnglishList) {
        String result = "";
        for (String temp : lowerEnglishList) {
            if (TextUtils.isEmpty(result)) {
                result += temp;
            } else {
                result += "," + temp;
            }
        }
        return result;
    }

    /**
     * 排序
     *
     * @param unsortedChapters 初始列表
     * @param order            0：从随机位置开始轮转；2、3、4：按对应比较器排序；其他：保持原序
     */
    public static List<ComicInfoBean> sortComics(List<ComicInfoBean> unsortedChapters, int order) {
        // Works on a copy, so the caller's list is never reordered. Order 0 rotates to a random
        // start, 2 to 4 sort with the matching comparator, and any other value returns the copy in
        // its original order.
        List<ComicInfoBean> sortedChaptersResult = new ArrayList<ComicInfoBean>(unsortedChapters);
        if (order == 0) {
            try {
                // Example with five items and randomIndex 2: items 2, 3 and 4 come first, then 0
                // and 1. An empty list gives index 0 and an empty result.
                int randomIndex = (int) (Math.random() * (double) sortedChaptersResult.size());
                List<ComicInfoBean> rotatedChapters = new ArrayList<ComicInfoBean>(sortedChaptersResult.subList(randomIndex, sortedChaptersResult.size()));
                for (int i = 0; i < randomIndex; i++) {
                    rotatedChapters.add(sortedChaptersResult.get(i));
                }
                sortedChaptersResult = rotatedChapters;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (order == 2) {
            Collections.sort(sortedChaptersResult, new ComicOrderComparator2());
        } else if (order == 3) {
            Collections.sort(sortedChaptersResult, new ComicOrderComparator3());
        } else if (order == 4) {
            Collections.sort(sortedChaptersResult, new ComicOrderComparator4());
        }
        return sortedChaptersResult;
    }

    /**
     * 按列数把列表拆成多列，余下的元素追加到最后一列
     */
    public static <T> List<List<T>> splitList(List<T> list, int columnCount) {
        // Deals items round-robin: item i goes to column i % columnCount for the full rows, and
        // leftovers are appended to the last column. Example: seven items in three columns give
        // [0, 3], [1, 4] and [2, 5, 6]. With no more items than columns, the result holds the
        // input list itself as its only element.
        List<List<T>> result = new ArrayList<>();
        if (list.size() <= columnCount) {
            result.add(list);
            return result;
        }
        int rowCount = list.size() / columnCount;
        int remainder = list.size() % columnCount;
        for (int column = 0; column < columnCount; column++) {
            List<T> columnList = new ArrayList<>();
            for (int row = 0; row < rowCount; row++) {
                columnList.add(list.get(row * columnCount + column));
            }
            if (column == columnCount - 1 && remainder > 0) {
                // The leftovers start right after the full rows. For the last column, (column + 1)
                // * rowCount equals columnCount * rowCount, which is 6 in the example above.
                int start = (column + 1) * rowCount;
                columnList.addAll(list.subList(start, start + remainder));
            }
            result.add(columnList);
        }
        return result;
    }

    /**
     * Encodes JPEG at quality 100, then again at 90, 80 and lower while the size in whole
     * kilobytes is above targetSize. Example: 350 KB at 100 with a target of 200 keeps stepping
     * down until an encoding is 200 KB or less. The last encoding is written to path, and the
     * stream is closed even if the write fails.
     */
    public static void compressAndSave(Bitmap bitmap, String path, int targetSize) throws IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        int startQuality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, startQuality, stream);
        LogUtils.logWithTag("compressAndGenImage=", stream.toByteArray().length / 1024 + "kb");
        while (stream.toByteArray().length / 1024 > targetSize) {
            stream.reset();
            startQuality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, startQuality, stream);
            LogUtils.logWithTag("compressAndGenImage=", stream.toByteArray().length / 1024 + "kb");
        }
        FileOutputStream fileOutputStream = new FileOutputStream(path);
        try {
            fileOutputStream.write(stream.toByteArray());
            fileOutputStream.flush();
        } finally {
            fileOutputStream.close();
        }
    }

    /**
     * Picks a suffix by shape and size: 800x400 or 400x200 when horizontal, 960x1280 or 300x400
     * otherwise. It then replaces {0} in the comic cover template with comicId; an empty comicId
     * leaves {0} in place.
     */
    public static String buildComicCoverUrl(String comicId, boolean isHorizontal, boolean isLarge) {
        String coverUrl;
        if (isHorizontal) {
            coverUrl = AppConstants.coverImageUrlTemplate + (isLarge ? "-800x400.jpg.webp" : "-400x200.jpg.webp");
        } else {
            coverUrl = AppConstants.coverImageUrlTemplate + (isLarge ? "-960x1280.jpg.webp" : "-300x400.jpg.webp");
        }
        if (!TextUtils.isEmpty(coverUrl) && !TextUtils.isEmpty(comicId)) {
            return coverUrl.replace("{0}", comicId);
        }
        return coverUrl;
    }

    /**
     * Fills {0} in the task icon template with holderId and appends image300Suffix. If either is
     * empty, the template is returned unchanged and without a suffix.
     */
    public static String buildBannerPosterUrl(String holderId) {
        String posterUrl = AppConstants.taskIconOssUrlTemplate;
        if (!TextUtils.isEmpty(posterUrl) && !TextUtils.isEmpty(holderId)) {
            return posterUrl.replace("{0}", holderId) + AppConstants.image300Suffix;
        }
        return posterUrl;
    }

    /**
     * Gift image template with {0} filled and image480Suffix appended. The template is left
     * unchanged when either part is empty.
     */
    public static String buildUrlWithId(String id) {
        String url = AppConstants.giftImageUrlTemplate;
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(id)) {
            url = url.replace("{0}", id) + AppConstants.image480Suffix;
        }
        return url;
    }

    /**
     * Left-pads the id with zeros to nine digits and splits it into groups of three from the
     * right, joined by slashes. Examples: 12345 gives 000/012/345, 1234567890 gives 1/234/567/890,
     * and an empty id gives 000/000/000.
     */
    public static String formatComicId(String id) {
        if (TextUtils.isEmpty(id)) {
            id = "0";
        }
        while (id.length() < 9) {
            id = "0" + id;
        }
        String start = "";
        while (id.length() > 3) {
            start = "/" + id.substring(id.length() - 3) + start;
            id = id.substring(0, id.length() - 3);
        }
        return id + start;
    }

    /**
     * Head url with the size suffix, the same result getUserHeadUrl and buildHeadUrlDefault give.
     */
    public static String buildHeadUrlForNoSuffix(String id) {
        return buildHeadUrl(id, false);
    }

    /**
     * 未登录且要求时不追加头像尺寸后缀
     */
    public static String buildHeadUrl(String id, boolean supportWebp) {
        // The suffix is left off only when supportWebp is true and nobody is logged in. The
        // wrappers here pass false, so for them image100Suffix is appended whenever template and
        // id are non-empty. The id becomes a grouped path through formatComicId before it fills
        // {0}.
        boolean noSuffix = !isUserLoggedIn() && supportWebp;
        String imageUrl = AppConstants.headImageUrlPattern;
        String imgUrl = imageUrl;
        if (!TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(id)) {
            imgUrl = imageUrl.replace("{0}", formatComicId(id));
            if (!noSuffix) {
                imgUrl += AppConstants.image100Suffix;
            }
        }
        return imgUrl;
    }

    /**
     * Category image: {0} is filled with tagId and image300Suffix appended, or the bare template
     * is returned.
     */
    public static String buildTagUrl(String tagId) {
        String imageUrl = AppConstants.sortImageUrlPattern;
        if (!TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(tagId)) {
            return imageUrl.replace("{0}", tagId) + AppConstants.image300Suffix;
        }
        return imageUrl;
    }


    /**
     * Rank-list image: {0} is filled with bookId and image300Suffix appended, or the bare template
     * is returned.
     */
    public static String buildCoverThumbUrl(String bookId) {
        String imageUrl = AppConstants.rankListImageUrlPattern;
        if (!TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(bookId)) {
            return imageUrl.replace("{0}", bookId) + AppConstants.image300Suffix;
        }
        return imageUrl;
    }

    /**
     * Caps a numeric badge at 999+: 1200 gives 999+ and 007 gives 7. Empty or null gives the empty
     * string, and text that is not an int comes back as it was.
     */
    public static String formatBadgeCount(String count) {
        String result = count;
        if (TextUtils.isEmpty(count)) {
            result = "";
        } else {
            try {
                int temp = Integer.valueOf(count);
                if (temp >= 1000) {
                    result = "999+";
                } else {
                    result = String.valueOf(temp);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Keeps one decimal through formatLargeNumber.
     */
    public static String formatLargeString(String count) {
        return formatLargeNumber(count, 1);
    }

    /**
     * Negative counts show as 0.
     */
    public static String formatLargeLong(long count) {
        if (count < 0) {
            return "0";
        }
        return formatLargeString(String.valueOf(count));
    }

    /**
     * Drops any fractional part first, and counts under five digits stay as they are, so 1234.9
     * gives 1234. Five to eight digits go to DecimalUtils.formatShifted with 4 as its second
     * argument, and nine or more digits with 8. The result is then tidied by trimNumberString and
     * gets a unit character appended.
     */
    public static String formatLargeNumber(String count, int baseKeepDecimals) {
        if (TextUtils.isEmpty(count)) {
            return "";
        }
        int start = count.indexOf(".");
        if (start != -1) {
            count = count.substring(0, start);
        }
        int len = count.length();
        if (len >= 9) {
            String temp = DecimalUtils.formatShifted(count, 8, baseKeepDecimals, 4);
            count = String.format("%s\u4ebf", trimNumberString(temp, baseKeepDecimals));

        } else if (len >= 5) {
            String temp = DecimalUtils.formatShifted(count, 4, baseKeepDecimals, 4);
            count = String.format("%s\u4e07", trimNumberString(temp, baseKeepDecimals));
        }
        return count;
    }

    /**
     * Adds offset only when count is below it: 50 with offset 100 gives 150, while 300 stays 300.
     */
    public static String formatSum(long count, long offset) {
        if (count < offset) {
            count = count + offset;
        }
        return formatLargeLong(count);
    }

    /**
     * Keeps the first remain characters; shorter, empty or null text is returned unchanged.
     */
    public static String truncate(String word, int remain) {
        if (!TextUtils.isEmpty(word) && word.length() > remain) {
            word = word.substring(0, remain);
        }
        return word;
    }

    /**
     * Works only when baseKeepDecimals is at most 1 and the text has a dot. It removes .0, so 12.0
     * gives 12. Text still longer than four characters goes through DecimalUtils.formatShifted and
     * is cut to four, and a trailing dot left by the cut is dropped. Other input is returned as it
     * is.
     */
    public static String trimNumberString(String original, int baseKeepDecimals) {
        if (!TextUtils.isEmpty(original) && baseKeepDecimals <= 1
                && original.contains(".")) {
            original = original.replace(".0", "");
            if (original.length() > 4) {
                original = DecimalUtils.formatShifted(original, 0, 0, 4);
                if (original.length() > 4) {
                    original = original.substring(0, 4);
                }
            }
            if (original.endsWith(".")) {
                original = original.replace(".", "");
            }
        }
        return original;
    }

    /**
     * Passes keepThousand as false, so the 万 part after 亿 is shown.
     */
    public static String formatCountDefault(long count) {
        return formatCount(count, false);
    }

    /**
     * Unlike formatCount(long, boolean), this overload hands the count to
     * DecimalUtils.formatWanYi.
     */
    public static String formatCount(long count) {
        return DecimalUtils.formatWanYi(count);
    }

    /**
     * A count given as text, such as "123456" from the server, in the 万/亿 form.
     */
    public static String formatCount(String count) {
        return formatLargeString(count);
    }

    /**
     * trimNumberString with one kept decimal.
     */
    public static String trimDecimal(String word) {
        return trimNumberString(word, 1);
    }

    /**
     * Builds a page url from a template: $$ is replaced first, else {i}, else the offset and .jpg
     * are appended. Examples with offset 3: a/p$$.webp gives a/p3.webp, a/p{i} gives a/p3 and a/p-
     * gives a/p-3.jpg.
     */
    public static String buildPageUrl(int offset, String url) {
        String result = url;
        if (!TextUtils.isEmpty(url) && url.contains("$$")) {
            result = url.replace("$$", String.valueOf(offset));
        } else if (!TextUtils.isEmpty(url) && url.contains("{i}")) {
            result = url.replace("{i}", String.valueOf(offset));
        } else {
            String format = ".jpg";
            result = url + offset + format;
        }
        return result;
    }

    /**
     * Adds second to origin only when origin is smaller, then formats the sum; otherwise origin is
     * formatted as it is. Examples: 30 with 100 gives 130, while 200000 with 100 formats 200000.
     * origin must parse as a BigDecimal or NumberFormatException reaches the caller. An empty
     * origin formats second alone.
     */
    public static String sumFormat(String origin, long second) {
        if (TextUtils.isEmpty(origin)) {
            return formatLargeLong(second);
        }
        BigDecimal v1 = new BigDecimal(origin);
        BigDecimal v2 = new BigDecimal(second);
        if (v1.compareTo(v2) == -1) {
            v1 = v1.add(v2);
            return formatLargeLong(v1.longValue());
        }
        return formatLargeString(origin);
    }

    /**
     * Looks in order at the memo, the DEVICE_ID preference, ToastHelper's primary id and then its
     * fallback id. A valid id from the last two is saved to the preference for later calls. If all
     * fail, DeviceIdHelper's id is returned without being stored, so each later call repeats the
     * lookup.
     */
    public static String getDeviceId() {
        if (!isInvalidId(ComicUtils.deviceId)) {
            return ComicUtils.deviceId;
        }
        ComicUtils.deviceId = PreferenceUtils.getString("DEVICE_ID",
                "", App.getInstance().getApplicationContext());
        if (!isInvalidId(ComicUtils.deviceId)) {
            return ComicUtils.deviceId;
        }
        if (isInvalidId(ComicUtils.deviceId)) {
            ComicUtils.deviceId = ToastHelper.getInstance().getPrimaryDeviceId();
        }
        if (isInvalidId(ComicUtils.deviceId)) {
            ComicUtils.deviceId = ToastHelper.getInstance().getFallbackDeviceId();
        }

        if (isInvalidId(ComicUtils.deviceId)) {
            return DeviceIdHelper.getDefaultInstance().getSmhId(App.getInstance().getApplicationContext());
        } else {
            PreferenceUtils.putString("DEVICE_ID",
                    ComicUtils.deviceId, App.getInstance().getApplicationContext());
            return ComicUtils.deviceId;
        }
    }

    /**
     * An id is invalid when null, empty, only whitespace, or equal, ignoring case, to either of
     * the two fixed strings listed here.
     */
    public static boolean isInvalidId(String deviceId) {
        return TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(deviceId.trim())
                || "unknown".equalsIgnoreCase(deviceId) || "000000000000000".equalsIgnoreCase(deviceId);
    }

    /**
     * Low resolution means a density of at most 2 and a pixel width under 800. A 720-pixel-wide
     * screen at density 2 qualifies; a 1080-pixel one does not.
     */
    private static boolean isLowResScreen() {
        DisplayMetrics dm = App.getInstance().getResources().getDisplayMetrics();
        return dm.density <= 2 && dm.widthPixels < 800;
    }

    /**
     * Names a cached file after the 32-character MD5 of the url plus the text after its last dot,
     * so a url ending in cover.webp becomes the hash followed by .webp. If hashing throws, the url
     * itself is returned without the suffix.
     */
    public static String getMd5FileName(String url) {
        String suffix = url.contains(".") ? "." + url.substring(url.lastIndexOf(".") + 1) : "";
        try {
            url = CanOkHttpUtil.MD5StringTo32Bit(url, true);
            url = url + suffix;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Runs getCachedImageFile as a ThreadPool job and hands the File to the callback through the
     * FutureListener, or null when the image is not cached.
     */
    public static void getCachedImageFileAsync(final String picUrl, final FileCallback callback) {
        ThreadPool.getInstance().submit(new Job<File>() {
            @Override
            public File run() {
                return getCachedImageFile(picUrl);
            }
        }, new FutureListener<File>() {
            @Override
            public void onFutureDone(File file) {
                if (callback != null) {
                    callback.onFileReady(file);
                }
            }
        });
    }

    /**
     * Looks in Fresco's small image disk cache, the one the loaders here select with
     * CacheChoice.SMALL, under the key ComicCacheKeyFactory derives for the url. The backing file
     * is returned only for a file-based resource. A miss, an empty url or any Throwable gives
     * null.
     */
    public static File getCachedImageFile(String picUrl) {

        File result = null;
        try {
            if (!TextUtils.isEmpty(picUrl)) {
                CacheKey cacheKey = ComicCacheKeyFactory.getInstance()
                        .getEncodedCacheKey(ImageRequest.fromUri(picUrl), null);
                boolean isInCache = ImagePipelineFactory.getInstance().getSmallImageFileCache().hasKeySync(cacheKey);
                if (isInCache) {
                    BinaryResource resource = ImagePipelineFactory.getInstance().getSmallImageFileCache().getResource(cacheKey);
                    if (resource instanceof FileBinaryResource) {
                        result = ((FileBinaryResource) resource).getFile();
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Opens the file with ACTION_VIEW, using a content uri from ToastHelper and the MIME type
     * DownFileUtils derives from the path. Failures, such as no app handling the type, are
     * printed.
     */
    public static void openFile(Context context, String path) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(ToastHelper.getInstance().getUriForFile(new File(path)),
                    DownFileUtils.getMimeType(path));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(3);
            context.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Called for each file the app's DownloadManager finishes: an apk is handed to the
     * installer, any other file is announced to the media scanner so it shows in the gallery.
     */
    public static void onFileDownloaded(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        // The extension check lowercases the path, so .APK also goes to the installer.
        if (path.toLowerCase().endsWith(".apk")) {
            openFile(context, path);
        } else {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
        }
    }

    /**
     * Wraps the view intent in the system chooser titled with the open string, even when only one
     * app can handle it. An empty url does nothing.
     */
    public static void openUrlWithChooser(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.open)));
    }

    /**
     * Creates the target file when missing and copies through FileSizeHelper. Only after a
     * successful copy is the media scanner asked to index it. A target that cannot be created, or
     * an IOException, gives false.
     */
    public static boolean copyFileAndScan(Context context, File sourceFile, String savePath) {
        boolean success = false;
        try {
            File outputFile = null;
            outputFile = new File(savePath);
            if (!outputFile.exists() && !outputFile.createNewFile()) {
                return false;
            }
            success = FileSizeHelper.getInstance().copyFile(sourceFile, outputFile);
            if (success) {
                Intent intentResult = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri fileUri = Uri.fromFile(outputFile);
                intentResult.setData(fileUri);
                context.sendBroadcast(intentResult);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Reports the throwable's cause when it has one, otherwise the throwable itself.
     */
    public static void reportCrash(Throwable throwable) {
        App app = App.getInstance();
        if (app != null && throwable != null) {
            MobclickAgent.reportError(app, throwable.getCause() != null ? throwable.getCause() : throwable);
        }
    }

    /**
     * Leaves the static-image flag off, so animated sources decode normally.
     */
    public static void fetchBitmap(String url, int minWidth, int minHeight, final BitmapCallback callback) {
        fetchBitmap(url, minWidth, minHeight, callback, false);
    }

    /**
     * @param url       图片路径
     * @param minWidth  希望返回的图片最小宽度，不能保证一定是这值，比如结果图比源图宽，可能结果图的宽度会比该值更小
     * @param minHeight 希望返回的图片最小宽度 其他描述同上
     * @param callback  回调，失败时返回null；url为空时不回调
     */
    public static void fetchBitmap(String url, int minWidth, int minHeight, final BitmapCallback callback, boolean isBlurryPlaceHolder) {
        // Asks Fresco for a decoded image using the small disk cache, local thumbnail previews,
        // progressive rendering and resizing toward minWidth by minHeight.
        LogUtils.logUrl(url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
        // The blurry-placeholder flag forces a static decode, so an animated source yields a
        // single frame.
        if (isBlurryPlaceHolder) {
            ImageDecodeOptions decodeOptions = ImageDecodeOptions.newBuilder().setForceStaticImage(true).build();
            requestBuilder.setImageDecodeOptions(decodeOptions);
        }
        ImageRequest withCO = requestBuilder.setLocalThumbnailPreviewsEnabled(true)
                .setCacheChoice(ImageRequest.CacheChoice.SMALL)
                .setResizeOptions(new ResizeOptions(minWidth, minHeight))
                .setProgressiveRenderingEnabled(true)
                .build();
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline()
                .fetchDecodedImage(withCO, url);
        BaseBitmapDataSubscriber dataSubscriber = new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // Fresco releases this bitmap once onNewResultImpl returns, so the callback must
                // use or copy it right away. Exceptions from the callback are printed, not
                // rethrown.
                try {
                    if (callback != null)
                        callback.onBitmapReady(bitmap);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // A failure reports null to the same callback.
                try {
                    if (callback != null)
                        callback.onBitmapReady(null);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        };
        // UiThreadImmediateExecutorService delivers results on the main thread, running them at
        // once when already there.
        dataSource.subscribe(dataSubscriber, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * 检测图片左右两侧纯色边框，按边框宽度计算放大比例
     */
    public static void calculateBorderScale(String url, int size, final ScaleListener listener) {
        // Fetches the image at size by size and looks for solid borders along the middle row. From
        // each edge it steps inward four pixels at a time until a pixel differs from the edge
        // pixel, and takes the last matching step as the border width. The side's scale is width /
        // (width − 2 × border). The listener gets the smaller side's scale, or 1.0 when the bitmap
        // is null or anything throws.
        fetchBitmap(url, size, size, new BitmapCallback() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                try {
                    if (bitmap == null) {
                        if (listener != null) {
                            listener.onScale(1.0F);
                        }
                        return;
                    }
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    int leftColor = bitmap.getPixel(0, height / 2);
                    int rightColor = bitmap.getPixel(width - 1, height / 2);
                    float leftScale = 1.0F;
                    for (int i = 0; i < width / 4; i++) {
                        int x = i * 4 + 4;
                        if (x >= width) {
                            break;
                        }
                        if (leftColor != bitmap.getPixel(x, height / 2)) {
                            // Example: width 400 with the first differing pixel at x = 44 (i = 10)
                            // gives a border of 9 × 4 + 4 = 40 and a scale of 400 / 320 = 1.25. A
                            // difference right at x = 4 still counts as a 4-pixel border, giving
                            // 400 / 392.
                            leftScale = (float) width / (width - ((i > 0 ? i - 1 : i) * 4 + 4) * 2);
                            break;
                        }
                    }
                    float rightScale = 1.0F;
                    for (int i = 0; i < width / 4; i++) {
                        int x = width - 4 - i * 4;
                        if (x < 0) {
                            break;
                        }
                        if (rightColor != bitmap.getPixel(x, height / 2)) {
                            rightScale = (float) width / (width - (4 + (i > 0 ? i - 1 : i) * 4) * 2);
                            break;
                        }
                    }
                    if (listener != null) {
                        // A side with no change in the scanned range keeps 1.0, so a zoom above 1
                        // needs borders on both sides. A scale of zero or below, which a border
                        // over half the width produces, is treated as 1.0.
                        float min = Math.min(rightScale <= 0.0F ? 1.0F : rightScale, leftScale <= 0.0F ? 1.0F : leftScale);
                        listener.onScale(min <= 0.0F ? 1.0F : min);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onScale(1.0F);
                    }
                }
            }
        });
    }

    /**
     * 检测图片左右及上下两侧纯色边框，按边框宽度计算放大比例
     */
    public static void calculateBorderScaleWithVertical(String url, int size, final ScaleListener listener) {
        // Runs the same horizontal scan as calculateBorderScale. Only when that asks for a zoom
        // above 1.0 is the middle column scanned the same way for top and bottom borders. The
        // listener gets the smaller of the horizontal and vertical results.
        fetchBitmap(url, size, size, new BitmapCallback() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                try {
                    if (bitmap == null) {
                        if (listener != null) {
                            listener.onScale(1.0F);
                        }
                        return;
                    }
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    int leftColor = bitmap.getPixel(0, height / 2);
                    int rightColor = bitmap.getPixel(width - 1, height / 2);
                    float leftScale = 1.0F;
                    for (int i = 0; i < width / 4; i++) {
                        int x = i * 4 + 4;
                        if (x >= width) {
                            break;
                        }
                        if (leftColor != bitmap.getPixel(x, height / 2)) {
                            leftScale = (float) width / (width - ((i > 0 ? i - 1 : i) * 4 + 4) * 2);
                            break;
                        }
                    }
                    float rightScale = 1.0F;
                    for (int i = 0; i < width / 4; i++) {
                        int x = width - 4 - i * 4;
                        if (x < 0) {
                            break;
                        }
                        if (rightColor != bitmap.getPixel(x, height / 2)) {
                            rightScale = (float) width / (width - ((i > 0 ? i - 1 : i) * 4 + 4) * 2);
                            break;
                        }
                    }
                    float horizontalScale = Math.min(rightScale <= 0.0F ? 1.0F : rightScale, leftScale <= 0.0F ? 1.0F : leftScale);
                    // With no horizontal zoom, that value is reported at once and the vertical
                    // scan is skipped.
                    if (horizontalScale <= 1.0F) {
                        if (listener != null) {
                            listener.onScale(horizontalScale);
                        }
                        return;
                    }
                    int topColor = bitmap.getPixel(width / 2, 0);
                    int bottomColor = bitmap.getPixel(width / 2, height - 1);
                    float topScale = 1.0F;
                    for (int i = 0; i < height / 4; i++) {
                        int y = i * 4;
                        if (height - 4 - y < 0) {
                            break;
                        }
                        // The top scan compares the pixel at y + 4, so the first row checked is 4,
                        // as in the left scan.
                        if (topColor != bitmap.getPixel(width / 2, y + 4)) {
                            topScale = (float) height / (height - ((i > 0 ? i - 1 : i) * 4 + 4) * 2);
                            break;
                        }
                    }
                    float bottomScale = 1.0F;
                    for (int i = 0; i < height / 4; i++) {
                        int y = height - 4 - i * 4;
                        if (y < 0) {
                            break;
                        }
                        if (bottomColor != bitmap.getPixel(width / 2, y)) {
                            bottomScale = (float) height / (height - (4 + (i > 0 ? i - 1 : i) * 4) * 2);
                            break;
                        }
                    }
                    float verticalScale = Math.min(topScale <= 0.0F ? 1.0F : topScale, bottomScale <= 0.0F ? 1.0F : bottomScale);
                    if (listener != null) {
                        // Example: horizontal 1.25 and vertical 1.1 report 1.1.
                        float min = Math.min(horizontalScale, verticalScale);
                        listener.onScale(min <= 0.0F ? 1.0F : min);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onScale(1.0F);
                    }
                }
            }
        });
    }

    /**
     * Follows one redirect hop as a ThreadPool job and hands the resulting address to
     * futureListener. For a 301 or 302, the Location header becomes the result. Any other status,
     * or any exception such as a missing Location, gives back the original url. An empty url goes
     * straight to the listener on the calling thread.
     */
    public static void resolveRedirect(final String url, FutureListener<String> futureListener) {
        if (TextUtils.isEmpty(url)) {
            if (futureListener != null)
                futureListener.onFutureDone(url);
            return;
        }
        ThreadPool.getInstance().submit(new Job<String>() {
            @Override
            public String run() {
                try {
                    URL urlStr = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) urlStr.openConnection();
                    conn.setUseCaches(false);
                    conn.setInstanceFollowRedirects(false);//不自动跳转，以便读取Location头
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    conn.connect();
                    String headerField = url;
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP
                            || conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM) {
                        headerField = conn.getHeaderField("Location");
                        if (TextUtils.isEmpty(headerField)) {
                            headerField = conn.getHeaderField("location");
                        }
                        if (!(headerField.startsWith("http://") || headerField.startsWith("https://"))) {
                            //相对路径时补全协议、主机和端口
                            String port = urlStr.getPort() == -1 ? "" : ":" + urlStr.getPort();
                            // getPort is -1 when the original url names no port, and then no port
                            // is written into the rebuilt address.
                            headerField = urlStr.getProtocol() + "://" + urlStr.getHost() + port + headerField;
                        }
                        conn.disconnect();
                    } else {
                        conn.disconnect();
                    }

                    return headerField;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return url;
            }
        }, futureListener);
    }

    /**
     * True when H5 or h5 appears anywhere in the url, host and query included.
     */
    public static boolean isH5Url(String url) {
        return !TextUtils.isEmpty(url)
                && (url.contains("H5") || url.contains("h5"));
    }

    /**
     * After the 500 ms guard, an offline state shows NoNetworkDialog only when the context is an
     * activity; from other contexts the click goes on. With both beans present, it reports the
     * click and opens reading at the last-read chapter, or at the next chapter when no last-read
     * id is set.
     */
    public static void bindContinueReadClick(final Context context, View view, final HomePageItemBean itemBean, final HomeDataComicInfo comicInfo) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                if (!ToastHelper.getInstance().isNetworkAvailable() && context instanceof Activity) {
                    new NoNetworkDialog(context).show();
                    return;
                }
                if (itemBean != null && comicInfo != null) {
                    ComicReportManager.getInstance().reportComicItemClick(itemBean, comicInfo);
                    ComicNavigator.startReadChapter(context, itemBean.getComic_id(),
                            TextUtils.isEmpty(itemBean.getLastReadChapterId()) ? itemBean.getNextChapterId()
                                    : itemBean.getLastReadChapterId(), true);
                }
            }
        });
    }

    /**
     * Same guard and report as bindContinueReadClick. A non-empty item url opens WebActivity;
     * otherwise a ReadBottomSheet for the comic opens with the section id and channel name from
     * comicInfo.
     */
    public static void bindReadSheetClick(final Context context, View view, final HomePageItemBean itemBean, final HomeDataComicInfo comicInfo) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                if (!ToastHelper.getInstance().isNetworkAvailable() && context instanceof Activity) {
                    new NoNetworkDialog(context).show();
                    return;
                }
                if (itemBean != null && comicInfo != null) {
                    ComicReportManager.getInstance().reportComicItemClick(itemBean, comicInfo);
                    if (!TextUtils.isEmpty(itemBean.getUrl())) {
                        WebActivity.startActivity(context, v, itemBean.getUrl());
                    } else {
                        ReadBottomSheet.getInstance(itemBean.getComic_id(), itemBean.getComic_name())
                                .setSectionId(comicInfo.getSection_id())
                                .setChannelName(comicInfo.getChannelName()).show(v.getContext());
                    }
                }
            }
        });
    }

    /**
     * Guarded like the other bindings, and a null opsInfo ignores the click. Otherwise the click
     * is reported through ComicReportManager, XnOpReportHelper and TraceReportHelper before
     * WebActivity opens the operation's action info.
     */
    public static void bindOpsClick(final Context context, View view, final int position, final XnOpOposInfo opsInfo, final HomeDataComicInfo comicInfo) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                if (!ToastHelper.getInstance().isNetworkAvailable() && context instanceof Activity) {
                    new NoNetworkDialog(context).show();
                    return;
                }
                if (opsInfo == null) {
                    return;
                }
                ComicReportManager.getInstance().bindOposInfo(position, opsInfo, comicInfo);
                XnOpReportHelper.reportOpsClickContent(opsInfo);
                TraceReportHelper.reportOperationClick(opsInfo);
                WebActivity.startActivity(context, v, opsInfo.getMgOperationVO().getOpActionInfo());
            }
        });
    }

    /**
     * Builds the relative path file/cid/chapterDirectory/picName.
     */
    public static String buildFilePath(String bid, String cid, String chapterDirectory, String picName) {
        return "file" + "/" + cid + "/" + chapterDirectory + "/" + picName;
    }

    /**
     * Uniform integer from min to max inclusive: Math.random() * (max − min + 1) truncates to 0
     * through max − min before min is added.
     */
    public static int randomInt(int min, int max) {
        return (int) (Math.random() * (max - min + 1)) + min;
    }

    /**
     * Picks a TestFile name with a random number from 101 to 100001, counting up past names that
     * already exist. It then checks whether that file can be opened for appending. A null
     * directory gives false.
     */
    public static boolean isDirectoryWritable(@Nullable File dir) {
        if (null == dir) {
            return false;
        }

        int randomStart = 100;
        int randomEnd = 100000;
        int startIndex = randomInt(randomStart, randomEnd);
        String name = "TestFile";
        File testFile = null;
        do {
            ++startIndex;
            String testFileName = name + startIndex;
            testFile = new File(dir, testFileName);
        } while (testFile.exists());
        if (testFileWritable(testFile)) {
            return true;
        }
        return false;
    }

    /**
     * Append mode creates a missing file without truncating an existing one. The result is
     * canWrite after closing, and a file this probe created is deleted again.
     */
    private static boolean testFileWritable(@NonNull File testFile) {
        boolean existsBefore = testFile.exists();
        FileOutputStream out;
        try {
            out = new FileOutputStream(testFile, true);
        } catch (FileNotFoundException e) {
            LogUtils.log(e);
            return false;
        }
        try {
            out.close();
        } catch (IOException e) {
            LogUtils.log(e);
        }
        boolean didWrite = testFile.canWrite();
        if (!existsBefore) {
            testFile.delete();
        }
        return didWrite;
    }

    /**
     * Percent-encodes characters above 255 through encodeNonAscii, then turns spaces into %20. On
     * a Throwable, whatever str holds at that point is returned.
     */
    private static String encodeSpaces(String str) {
        try {
            str = encodeNonAscii(str);
            if (str.contains(" ")) {
                str = str.replaceAll(" ", "%20");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Characters up to 255 are copied as they are. Others become % escapes of their UTF-8 bytes in
     * uppercase hex, with negative byte values raised by 256 first. Example: 中 becomes %E4%B8%AD.
     */
    private static String encodeNonAscii(String input) {
        StringBuilder output = new StringBuilder();
        byte[] bytes = null;
        for (int i = 0; i < input.length(); i++) {
            char temp = input.charAt(i);
            if (temp <= 255) {
                output.append(temp);
            } else {
                try {
                    String temp1 = String.valueOf(temp);
                    bytes = temp1.getBytes("utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                    bytes = new byte[0];
                }
                for (int j = 0; j < bytes.length; j++) {
                    int k = bytes[j];
                    if (k < 0) {
                        k += 256;
                    }
                    output.append("%" + Integer.toHexString(k).toUpperCase());
                }
            }
        }
        return output.toString();
    }

    /**
     * Loads a uri into a SimpleDraweeView once per url. The url goes into the image_repeat_url tag
     * before the request and again on success, and a later call with the same url returns at once.
     * A width or height of zero or less becomes 100 dp for resizing.
     */
    public static void loadImageWithOptions(final SimpleDraweeView imageView, final Uri uri,
                                            int width, int height, final SizeCallback callback, final boolean isLoadGifImage) {
        // A view without the tag compares as empty text, so an empty uri string is skipped even on
        // the first call.
        if (TextUtils.equals(imageView.getTag(R.id.image_repeat_url)!=null?imageView.getTag(R.id.image_repeat_url).toString():"", uri.toString())) {
            return;
        }
        imageView.setTag(R.id.image_repeat_url, uri.toString());
        if (width <= 0)
            width = ToastHelper.getInstance().dp2px(100);
        if (height <= 0)
            height = ToastHelper.getInstance().dp2px(100);
        ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(uri);
        // With the gif flag, only a static frame is decoded, and autoplay is turned off below.
        // Other animated images autoplay.
        if (isLoadGifImage) {
            ImageDecodeOptions decodeOptions = ImageDecodeOptions.newBuilder().setForceStaticImage(true).build();
            requestBuilder.setImageDecodeOptions(decodeOptions);
        }
        App.getInstance().getAppInit().prepareHost("https://m.app.example");
        ImageRequest request = requestBuilder.setResizeOptions(new ResizeOptions(width, height))
                .setCacheChoice(ImageRequest.CacheChoice.SMALL).build();
        AbstractDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
        controller.setAutoPlayAnimations(!isLoadGifImage);
        controller.setImageRequest(request);
        // Passing the old controller lets Fresco reuse it for this view instead of starting from
        // scratch.
        controller.setOldController(imageView.getController());
        controller.setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                if (imageInfo == null) {
                    return;
                }
                // Success stores the url again and reports the decoded width and height with true.
                imageView.setTag(R.id.image_repeat_url, uri.toString());
                if (callback != null)
                    callback.update(imageInfo.getWidth(), imageInfo.getHeight(), true);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                super.onFailure(id, throwable);
                // Every failure reports 200 by 200 with false, whatever the cause.
                if (callback != null)
                    callback.update(200, 200, false);
                // For an IllegalArgumentException with the message unknown image format, the uri
                // is also evicted from the memory and disk caches.
                if (throwable instanceof IllegalArgumentException && "unknown image format".equals(throwable.getMessage())) {
                    LogUtils.log("unknown image format");

                    try {
                        evictMemoryCache(uri);
                        evictDiskCache(uri);
                    } catch (Throwable e2) {
                        e2.printStackTrace();
                    }
                }
            }
        });
        imageView.setController(controller.build());
    }

    /**
     * 清除内存缓存
     */
    public static void clearFrescoMemory() {
        Fresco.getImagePipeline().clearMemoryCaches();
    }

    /**
     * 清除磁盘缓存
     */
    public static void clearFrescoDisk() {
        // Clears only the small image disk cache, which the requests in this class select with
        // CacheChoice.SMALL.
        ImagePipelineFactory imagePipelineFactory = ImagePipelineFactory.getInstance();
        if (imagePipelineFactory != null) {
            FileCache mainFileCache = imagePipelineFactory.getSmallImageFileCache();
            if (mainFileCache != null) {
                mainFileCache.clearAll();
            }
        }
    }

    /**
     * 清除内存缓存
     *
     * @param uri 图片对应的uri
     */
    public static void evictMemoryCache(Uri uri) {
        Fresco.getImagePipeline().evictFromCache(uri);
    }

    /**
     * 清除磁盘缓存
     *
     * @param uri 图片对应的uri
     */

    public static void evictDiskCache(Uri uri) {
        Fresco.getImagePipeline().evictFromDiskCache(uri);
    }

    /**
     * Null or empty input gives null. fastjson parses with InitStringFieldAsEmpty, so string
     * fields missing from the JSON start as empty strings. A parse failure gives a bean with code
     * −1 and the exception message in msg, not null.
     */
    public static ResultBean parseResultBean(Object result) {
        ResultBean bean = null;
        try {
            if (result == null || TextUtils.isEmpty(result.toString())) {
                return null;
            }
            bean = JSON.parseObject(result.toString(), ResultBean.class,
                    Feature.InitStringFieldAsEmpty);
        } catch (Exception e) {
            bean = new ResultBean();
            bean.code = -1;
            bean.msg = e.getMessage();

        }
        return bean;
    }

    /**
     * Same parse for a collection result, but a failure returns null after printing.
     */
    public static ResultCollectionBean parseResultCollection(Object result) {
        ResultCollectionBean bean = null;
        try {
            if (result == null || TextUtils.isEmpty(result.toString())) {
                return null;
            }
            bean = JSON.parseObject(result.toString(), ResultCollectionBean.class,
                    Feature.InitStringFieldAsEmpty);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * True only when the JSON has a status key whose value reads as true. A missing key, bad JSON
     * or null input gives false.
     */
    public static boolean isStatusOk(Object result) {
        boolean status = false;
        try {
            JSONObject object = JSON.parseObject(result.toString());
            if (object.containsKey("status")) {
                status = object.getBoolean("status");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return status;
    }


    /**
     * An empty or null url becomes an empty uri string, which loadImageWithOptions compares
     * against the view's tag.
     */
    public static void loadImageWithCallback(SimpleDraweeView imageView, String url, int width, int height, SizeCallback callback) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        loadImageWithOptions(imageView,
                Uri.parse(url), width, height, callback, false);
    }

    /**
     * Same, with the gif flag passed through.
     */
    public static void loadImageWithCallbackOptions(SimpleDraweeView imageView, String url, int width, int height, SizeCallback callback, boolean gif) {
        if(TextUtils.isEmpty(url)){
            url = "";
        }
        loadImageWithOptions(imageView,
                Uri.parse(url), width, height, callback, gif);
    }


    /**
     * Loads without a size callback.
     */
    public static void loadImageWithFlag(SimpleDraweeView imageView, String url, int width, int height, boolean gif) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        loadImageWithOptions(imageView,
                Uri.parse(url),
                width, height, null, gif);
    }

    @Deprecated
    public static void loadImageSimple(final SimpleDraweeView imageView, String url) {
        // Sizes of 0 make loadImageWithOptions use 100 dp for each side.
        loadImageSized(imageView, url, 0, 0);
    }

    @Deprecated
    public static void loadImageSized(final SimpleDraweeView imageView, String url, int width, int height) {
        // Forwards without a callback.
        loadImageWithCallback(imageView, url, width, height, null);
    }

    /**
     * Decodes at 150 dp square, then, once the final image is set, fixes the view height to that
     * size and sets the width from the image's aspect ratio. Unlike loadImageWithOptions there is
     * no repeat-url check, so every call reloads.
     */
    public static void loadAdaptiveImage(final SimpleDraweeView imageView, String imageUrl) {
        final int targetSize = ToastHelper.getInstance().dp2px(150);
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(imageUrl))
                .setLocalThumbnailPreviewsEnabled(true)
                .setProgressiveRenderingEnabled(true)
                .setCacheChoice(ImageRequest.CacheChoice.SMALL)
                .setResizeOptions(new ResizeOptions(targetSize, targetSize))
                .build();
        AbstractDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
        controller.setAutoPlayAnimations(true);
        controller.setImageRequest(request);
        controller.setOldController(imageView.getController());
        controller.setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);

                if (imageInfo == null) {
                    return;
                }
                LogUtils.logWithTag("OkHttp", "update  " + imageInfo.getWidth() + "  " + imageInfo.getHeight());
                // 高度固定，宽度按图片宽高比计算
                ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                lp.height = targetSize;
                // Example: targetSize 450 px and a 300 by 200 image give a width of 450 × 1.5 =
                // 675 px.
                lp.width = (int) (lp.height * ((float) imageInfo.getWidth() / imageInfo.getHeight()));
                imageView.setLayoutParams(lp);
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
            }
        });
        imageView.setController(controller.build());
    }


    /**
     * Builds one line of space-separated label and value pairs for app version, device and SDK.
     * The SIM operator name is percent-encoded by encodeSpaces so it contains no spaces. The
     * Release and Manufacturer labels carry no colon. userId, type and openId are added when a
     * user is logged in.
     */
    public static String buildDeviceInfo() {
        StringBuilder deviceInfo = new StringBuilder();
        long versionCode = ToastHelper.getInstance().getVersionCode();
        String versionName = ToastHelper.getInstance().getVersionName();
        String brand = ToastHelper.getInstance().getBrand();
        String simOperator = ToastHelper.getInstance().getSimOperatorName();
        String model = ToastHelper.getInstance().getModel();
        String sdk = Build.VERSION.SDK_INT + "";
        String release = ToastHelper.getInstance().getRelease();
        String manufacturer = ToastHelper.getInstance().getManufacturer();
        String encodedSimOperator = encodeSpaces(simOperator);
        UserBean user = UserManager.getInstance().getUser();
        deviceInfo
                .append("Version:")
                .append(versionName)
                .append(" ")
                .append("VersionCode:")
                .append(versionCode)
                .append(" ")
                .append("Brand:")
                .append(brand)
                .append(" ")
                .append("SimOperatorName:")
                .append(encodedSimOperator)
                .append(" ")
                .append("Model:")
                .append(model)
                .append(" ")
                .append("Release")
                .append(release)
                .append(" ")
                .append("Manufacturer")
                .append(manufacturer)
                .append(" ")
                .append("SDK:")
                .append(sdk)
                .append(" ")
                .append("Platform:Android");

        if (user != null) {
            deviceInfo.append(" userId:").append(user.Uid);
            deviceInfo.append(" type:").append(user.type);
            deviceInfo.append(" openId:").append(user.openid);
        }
        return deviceInfo.toString();
    }

    /**
     * Creates the app's folder under the public DCIM directory and returns it with a trailing
     * separator. When FileSizeHelper reports no SD card, it returns the empty string.
     */
    public static String getSavePicDir() {
        String dir = "";
        if (FileSizeHelper.getInstance().isSdCardAvailable()) {
            File fd = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), AppConstants.picDirName);
            fd.mkdirs();
            dir = fd.getAbsolutePath() + File.separator;

        }
        LogUtils.log(dir);
        return dir;
    }

    /**
     * Refuses a null bitmap or unmounted external storage. Otherwise it saves a JPEG named after
     * the current time in milliseconds, with .jpg appended, into folder.
     */
    public static boolean saveBitmapToDir(Context context, Bitmap bitmap, File folder) {
        if (bitmap == null) {
            return false;
        }
        // 如果sd card 不存在，则终止
        else if (!android.os.Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return false;
        }

        long time = Calendar.getInstance().getTimeInMillis();
        File file = new File(folder, time + ".jpg");
        return saveBitmapJpeg(context, bitmap, file.getAbsolutePath());
    }

    /**
     * Saves as JPEG at quality 80.
     */
    public static boolean saveBitmapJpeg(Context context, Bitmap bitmap, String filePath) {
        return saveBitmapToFile(context, bitmap, filePath, 80);
    }

    /**
     * Creates the file if needed, compresses the bitmap into it as JPEG at quality, and flushes
     * and closes the stream in finally. The media scanner is asked to index the file only when
     * compress succeeds and a context is given. A file that cannot be created, or an IOException,
     * gives false.
     */
    public static boolean saveBitmapToFile(Context context, Bitmap bitmap, String filePath, int quality) {
        FileOutputStream fileOutputStream = null;
        File file = null;
        boolean saved;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                if (!file.createNewFile()) {
                    return false;
                }
            }
            fileOutputStream = new FileOutputStream(file);
            saved = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fileOutputStream);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (saved && context != null) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            context.sendBroadcast(intent);
        }
        return saved;
    }

    /**
     * Measures with unspecified specs so the view takes its natural size, then lays it out at the
     * origin. An available drawing cache is copied, because the cache belongs to the view.
     * Otherwise the view is drawn into a new RGB_565 bitmap of its current size, which has no
     * alpha.
     */
    public static Bitmap createBitmapFromView(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap drawingCache = view.getDrawingCache();
        if (drawingCache != null) {
            return drawingCache.copy(drawingCache.getConfig(), false);
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Asks the launcher by broadcast to add a home-screen shortcut that starts CoverActivity, with
     * the duplicate extra false. An empty title falls back to the app name, and a null icon to the
     * launcher icon resource. The confirming toast appears only when link is non-empty; link
     * itself does not go into the launch intent.
     */
    public static void createShortcut(Activity activity, Bitmap icon, String link, String title, boolean option) {
        try {
            Intent launchIntent = new Intent("android.intent.action.MAIN");
            launchIntent.addCategory("android.intent.category.DEFAULT");
            launchIntent.setClass(activity, CoverActivity.class);
            if (TextUtils.isEmpty(title)) {
                title = activity.getResources().getString(R.string.app_name);
            }
            Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            shortcutIntent.putExtra("duplicate", false);
            shortcutIntent.putExtra("android.intent.extra.shortcut.NAME", title);
            if (icon == null) {
                shortcutIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE",
                        Intent.ShortcutIconResource.fromContext(activity, R.mipmap.ic_launcher));
            } else {
                shortcutIntent.putExtra("android.intent.extra.shortcut.ICON", icon);
            }
            shortcutIntent.putExtra("android.intent.extra.shortcut.INTENT", launchIntent);
            activity.sendBroadcast(shortcutIntent);
            if (!TextUtils.isEmpty(link) && !TextUtils.isEmpty(title)) {
                ToastHelper.getInstance().showToast(activity.getString(R.string.msg_shortcut_created, title));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the system crop activity for a square 300 by 300 JPEG written to output, with no data
     * returned in the intent, under request code 2.
     */
    public static void cropImage(Activity activity, Uri source, Uri output) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", false);
        intent.putExtra("output", output);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(null, activity, intent, 2);
    }

    /**
     * Deletes depth first, so a directory's children go before the directory itself. A missing
     * path does nothing, and a null listFiles result just skips the children.
     */
    public static void deleteRecursive(File fileOrDirectory) {

        if (fileOrDirectory.exists()) {

            if (fileOrDirectory.isFile())
                fileOrDirectory.delete();
            else if (fileOrDirectory.isDirectory()) {
                File[] files = fileOrDirectory.listFiles();

                if (files != null) {
                    for (int i = 0; i < files.length; i++)
                        deleteRecursive(files[i]);
                }
            }
            fileOrDirectory.delete();
        }
    }

    /**
     * Starts the package's launcher activity; a package without one, or one not installed, does
     * nothing.
     */
    public static void launchApp(Context ctx, String packageName) {
        PackageManager pm = ctx.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(packageName);
        if (intent != null) {
            ctx.startActivity(intent);
        }
    }

    /**
     * Empties each download folder StorageCacheUtils lists, skipping null beans and empty paths.
     */
    public static void clearSdCardCache() {
        ArrayList<SDCardChooseBean> sdcardDirList = StorageCacheUtils.getDownloadDirList(App.getInstance());
        if (sdcardDirList == null || sdcardDirList.isEmpty()) {
            return;
        }
        for (SDCardChooseBean bean : sdcardDirList) {
            if (bean != null && !TextUtils.isEmpty(bean.path)) {
                FileSizeHelper.getInstance().clearDirectory(bean.path);
            }
        }
    }


    /**
     * Clamps to 0–100 and shows the value in tenths. Examples: 0 gives 0, 5 gives 0.5, 37 gives
     * 3.7, 40 gives 4 and 100 gives 10.
     */
    public static String formatPercent(int percent) {
        if (percent > 100) {
            percent = 100;
        } else if (percent < 0) {
            percent = 0;
        }
        String result = percent + "";
        if (percent == 0) {
            return result;
        } else if (percent < 10) {
            result = "0" + "." + percent;
        } else {
            int temp = percent % 10;
            int integer = percent / 10;
            if (temp == 0) {
                result = integer + "";
            } else {
                result = integer + "." + temp;
            }
        }
        return result;
    }


    /**
     * Blends two ARGB colors channel by channel: each channel moves the fraction f from the first
     * color toward the second, truncated. Example: f 0.5 between 0xFF000000 and 0xFFFFFFFF gives
     * 0xFF7F7F7F. An f of 0 returns the first color.
     */
    public static Integer blendColor(float f, Integer sumByte, Integer gcByte) {
        int sa = sumByte >> 24 & 0xff;
        int sr = sumByte >> 16 & 0xff;
        int sg = sumByte >> 8 & 0xff;
        int sb = sumByte & 0xff;
        int ga = gcByte >> 24 & 0xff;
        int gr = gcByte >> 16 & 0xff;
        int gg = gcByte >> 8 & 0xff;
        int gb = gcByte & 0xff;

        sa = sa + (int) (f * (ga - sa));
        sr = sr + (int) (f * (gr - sr));
        sg = sg + (int) (f * (gg - sg));
        sb = sb + (int) (f * (gb - sb));
        return sa << 24 | sr << 16 | sg << 8 | sb;

    }

    /**
     * Size report from loadImageWithOptions: the decoded size with true on success, or 200 by 200
     * with false on failure.
     */
    public static interface SizeCallback {
        public void update(int w, int h, boolean type);
    }

    /**
     * Receives the bitmap from fetchBitmap on the main thread, or null on failure.
     */
    public static interface BitmapCallback {
        public void onBitmapReady(Bitmap bitmap);
    }

    /**
     * Receives the cached file from getCachedImageFileAsync, or null when the image is not on
     * disk.
     */
    public static interface FileCallback {
        public void onFileReady(File file);
    }


    // region helpers under other names

    /**
     * Ignores a quick second tap on the view (it is disabled for half a second).
     */
    public static void checkClick(View view) {
        disableViewBriefly(view);
    }

    /**
     * This alias and the ones down to trackClick all just call disableViewBriefly, like
     * checkClick.
     */
    public static void disableRepeatClick(View view) {
        disableViewBriefly(view);
    }

    public static void preventRepeatClick(View view) {
        disableViewBriefly(view);
    }

    public static void handleClick(View view) {
        disableViewBriefly(view);
    }

    public static void handleViewClick(View view) {
        disableViewBriefly(view);
    }

    public static void isDoubleClick(View view) {
        disableViewBriefly(view);
    }

    public static void onViewClick(View view) {
        disableViewBriefly(view);
    }

    public static void onViewClicked(View view) {
        disableViewBriefly(view);
    }

    /**
     * The click counts once: the view ignores taps for half a second.
     */
    public static void trackClick(View view) {
        disableViewBriefly(view);
    }

    /**
     * Disables the view for one second.
     */
    public static void disableViewForSecond(final View view) {
        // Unlike disableViewForOneSecond, there is no try block and no context check before
        // re-enabling.
        if (view == null) {
            return;
        }
        view.setEnabled(false);
        view.postDelayed(() -> view.setEnabled(true), 1000L);
    }

    /**
     * Forwards to applyConfig, so a null config is ignored.
     */
    public static void applyConfigBean(ConfigBean config) {
        applyConfig(config);
    }

    /**
     * Passes false, so the size suffix is appended.
     */
    public static String buildHeadUrlDefault(String id) {
        return buildHeadUrl(id, false);
    }

    /**
     * Same as buildHeadUrlDefault: false is passed and the suffix appended.
     */
    public static String getUserHeadUrl(String id) {
        return buildHeadUrl(id, false);
    }

    /**
     * Alias of getUserId: the bean's Uid, or UserManager's when the bean is null.
     */
    public static String getMyUid(UserBean userBean) {
        return getUserId(userBean);
    }

    /**
     * Same lookup as getDeviceId.
     */
    public static String getUdid() {
        return getDeviceId();
    }

    /**
     * Positive means VIP, the same test as isPositive.
     */
    public static boolean isVip(int isvip) {
        return isvip > 0;
    }

    /**
     * The int is widened to long for splitCount.
     */
    public static String[] splitNumberUnit(int count) {
        return splitCount(count);
    }

    /**
     * Goes through formatCountDefault to formatCount(count, false), not to the DecimalUtils-based
     * formatCount(long).
     */
    public static String formatNumber(long count) {
        return formatCountDefault(count);
    }

    /**
     * Forwards to formatCount(long, boolean).
     */
    public static String formatNumber(int count, boolean keepThousand) {
        return formatCount(count, keepThousand);
    }

    /**
     * Cuts the text to max characters and marks the cut with "...".
     */
    public static String ellipsize(String text, int max) {
        // The result is max characters plus three dots, so abcdef with 4 gives abcd.... Null or
        // short text comes back unchanged.
        if (text == null || text.length() <= max) {
            return text;
        }
        return text.substring(0, max) + "...";
    }

    /**
     * parseResult and toResultBean are plain aliases of parseResultBean.
     */
    public static ResultBean parseResult(Object result) {
        return parseResultBean(result);
    }

    public static ResultBean toResultBean(Object result) {
        return parseResultBean(result);
    }

    /**
     * Alias of getCacheDirectory: the external cache folder when usable, else the internal one.
     */
    public static File getCacheDir(Context context) {
        return getCacheDirectory(context);
    }

    /**
     * Empties the cache folder the settings screen chose, or the app's cache folder.
     */
    public static void clearCacheFiles() {
        // An empty folder from FileSizeHelper falls back to the folder getCacheDirectory picks for
        // the application.
        String dir = FileSizeHelper.getInstance().getCacheDir();
        if (TextUtils.isEmpty(dir)) {
            dir = getCacheDirectory(App.getInstance()).getAbsolutePath();
        }
        FileSizeHelper.getInstance().clearDirectory(dir);
    }

    /**
     * Asks ScreenNotchHelper whether the screen has a notch.
     */
    public static boolean isNotchScreen() {
        return ScreenNotchHelper.getInstance().hasNotch();
    }

    /**
     * Negates AppUtils.isAppInBackground from the utility library, not this class's
     * isAppInBackground.
     */
    public static boolean isAppInForeground(Context context) {
        return !com.cytatro.utils.AppUtils.isAppInBackground(context);
    }

    /**
     * Alias of startComicDetailWithGoto.
     */
    public static void openComicDetail(View clicked, Context context, String comicId, String title, boolean gotoRead) {
        startComicDetailWithGoto(clicked, context, comicId, title, gotoRead);
    }

    /**
     * Finishes with the slide-right transition.
     */
    public static void finishActivity(Activity activity) {
        finishSlideRight(activity);
    }

    /**
     * Alias of fetchBitmap without the static-image flag.
     */
    public static void loadBitmap(String url, int minWidth, int minHeight, BitmapCallback callback) {
        fetchBitmap(url, minWidth, minHeight, callback);
    }

    /**
     * Zoom that pushes solid left and right borders of the image out of view.
     */
    public static void computeScale(String url, int size, ScaleListener listener) {
        calculateBorderScale(url, size, listener);
    }

    /**
     * Scans only left and right borders, exactly like computeScale.
     */
    public static void computeHorizontalScale(String url, int size, ScaleListener listener) {
        calculateBorderScale(url, size, listener);
    }

    /**
     * Focuses the field before asking for the keyboard. With SHOW_IMPLICIT the system may decline
     * to show it.
     */
    public static void showSoftInput(Activity activity, EditText editText) {
        if (activity == null || editText == null) {
            return;
        }
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Whether the system UI flags of full screen (status bar hiding) can be used.
     */
    public static boolean isFeatureEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Whether pages draw under a translucent status bar (KitKat and later).
     */
    public static boolean isImmersiveStatusBar() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    // endregion
}
