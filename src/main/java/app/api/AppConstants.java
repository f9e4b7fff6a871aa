/*
 * Keeps the app's settings as public static fields that any class reads directly, with no
 * accessors, locking or change notice. The final String and primitive fields are compile-time
 * constants copied into each class that uses them, so changing one needs those classes rebuilt. A
 * non-final field holds its declared value until some code assigns it, or 0, 0.0f or null when it
 * has no initializer, and a reader sees whatever was stored last. Several non-final fields start
 * with the same text as a constant, yet they are separate fields: assigning one leaves the
 * constant as it was.
 */
package app.api;

import com.welbeno.welsara.icartoon.model.ConfigBean;

import java.util.List;

/**
 * App-wide settings. The upper-case fields are fixed; the lower-case ones start with a default
 * and are replaced from the server configuration (ComicUtils) when it arrives. Image templates
 * take the object id in place of "{0}"; the suffixes choose a served image size.
 */
public class AppConstants {

    // Fixed names, ids and hosts.
    public static final String APP_DIR_NAME = "welsara";
    public static final int APP_ID = 0;
    public static final String PRODUCT_NAME = "welsara";
    /**
     * SITE_ID, like APP_ID above, is fixed at 0; the non-final siteId further down is a separate
     * field that also starts at 0, and it is the only one of the two that can change.
     */
    public static final int SITE_ID = 0;
    public static final String WX_APP_ID = "";
    public static final String UA_APP_TAG = "welsara";
    public static final String SMS_SERVICE_TYPE = "welsara";
    public static final String CLIPBOARD_CODE_PREFIX = "welsara://";
    /**
     * SHARE_URL, DEFAULT_REFER and DEFAULT_IMAGE_REFERER have the same text as the starting values
     * of serverHost, defaultShareUrl and shareLinkPrefix; DEFAULT_SHARE_IMAGE_URL matches
     * shareImageUrl in the same way, and these constants keep that text after those fields are
     * reassigned.
     */
    public static final String SHARE_URL = "https://m.comics.example/";
    public static final String DEFAULT_SHARE_IMAGE_URL = "https://image.comics.example/share/default.png";
    public static final String DEFAULT_REFER = "https://m.comics.example/";
    public static final String DEFAULT_FEEDBACK_REFER = "https://m.comics.example/feedback/";
    public static final String DEFAULT_IMAGE_REFERER = "https://m.comics.example/";
    public static final String FANS_RANK_DES_URL = "https://m.comics.example/h5/fans_rank/desc.html";

    // Ad conversion reporting ids; none is set in this build.
    public static final String GDT_APP_ID = "";
    public static final String GDT_ADVERTISER_ID_DW = "";
    public static final String GDT_ADVERTISER_ID_QK = "";
    public static final String GDT_ADVERTISER_ID_YK = "";
    public static final String GDT_ADVERTISER_ID_GHSS1 = "";
    public static final String GDT_ADVERTISER_ID_GHSS2 = "";
    public static final String GDT_SIGN_KEY_DW = "";
    public static final String GDT_SIGN_KEY_QK = "";
    public static final String GDT_SIGN_KEY_YK = "";
    public static final String GDT_SIGN_KEY_GHSS1 = "";
    public static final String GDT_SIGN_KEY_GHSS2 = "";

    // Image addresses: "{0}" is the object id or path.
    public static final String IMAGE_BASE_URL = "https://image.comics.example/{0}";
    /**
     * Read as a java.util.Formatter pattern, %s takes one argument and $$ is plain text outside
     * any specifier, so the argument abc gives abc_$$.jpg.
     */
    public static final String IMAGE_NAME_FORMAT = "%s_$$.jpg";
    public static final String IMAGE_PATH_URL = "https://image.comics.example/comic/{0}";
    /**
     * These two begin with an underscore and end in plain .jpg, while the sized suffixes below
     * begin with a hyphen and end in .jpg.webp, so the two kinds give different names for one id.
     */
    public static final String PATH_SUFFIX_HORIZONTAL = "_h.jpg";
    public static final String PATH_SUFFIX_VERTICAL = "_v.jpg";
    /**
     * With id 123, COVER_URL gives a path ending in cover/123, and COVER_SUFFIX_SMALL after it
     * gives cover/123-300x400.jpg.webp. COVER_URL has the starting text of
     * standardCoverImageUrlTemplate, and COMIC_COVER_URL that of coverImageUrlTemplate.
     */
    public static final String COVER_URL = "https://image.comics.example/cover/{0}";
    public static final String COMIC_COVER_URL = "https://image.comics.example/comic_cover/{0}";
    public static final String HORIZONTAL_COVER_URL = "https://image.comics.example/hcover/{0}";
    public static final String COMIC_HORIZONTAL_COVER_URL = "https://image.comics.example/comic_hcover/{0}";
    public static final String SPECIAL_COVER_URL = "https://image.comics.example/special/cover/{0}";
    /**
     * These three have the text of image300x400Suffix, image600x800Suffix and image960x1280Suffix,
     * and they keep it even if those fields are reassigned.
     */
    public static final String COVER_SUFFIX_SMALL = "-300x400.jpg.webp";
    public static final String COVER_SUFFIX_NORMAL = "-600x800.jpg.webp";
    public static final String COVER_SUFFIX_LARGE = "-960x1280.jpg.webp";
    /**
     * These have the text of image400x200Suffix, image640x320Suffix and image800x400Suffix.
     */
    public static final String HORIZONTAL_SUFFIX_SMALL = "-400x200.jpg.webp";
    public static final String HORIZONTAL_SUFFIX_NORMAL = "-640x320.jpg.webp";
    public static final String HORIZONTAL_SUFFIX_LARGE = "-800x400.jpg.webp";
    /**
     * IMAGE_SUFFIX_SMALL has the text of image480Suffix; no lower-case field has the text of
     * IMAGE_SUFFIX_NORMAL.
     */
    public static final String IMAGE_SUFFIX_SMALL = "-480x480.jpg.webp";
    public static final String IMAGE_SUFFIX_NORMAL = "-800x800.jpg.webp";
    /** Small images on low-resolution screens. */
    public static final boolean SMALL_IMAGE_MODE = false;

    // Counts and limits.
    public static final int HOME_REFRESH_INTERVAL_SECONDS = 30 * 60;
    /**
     * Fixed at 3, which is also the starting value of relateCountLimit; relateCount has no
     * initializer and reads 0 until assigned. HOME_REFRESH_INTERVAL_SECONDS above is 30 * 60 =
     * 1800 seconds.
     */
    public static final int MAX_RELATE_COUNT = 3;
    public static final int READ_RECOMMEND_COUNT = 3;
    public static final int READ_RELATE_COUNT = 3;
    public static final int TASK_BALANCE_LIMIT = 100000;

    // Preference keys.
    public static final String saveCategoryLabelKey = "save_category_label";
    public static final String saveChangePwdNumKey = "save_change_pwd_num";
    public static final String saveChangePwdTimeKey = "save_change_pwd_time";
    public static final String saveComicChapterShowListKey = "save_comic_chapter_show_list";
    /**
     * This key, saveNativeHeadPicId and saveZeroTimeIdPrefix end in an underscore so that more
     * text can follow: save_zero_time_ followed by 42 gives save_zero_time_42, one key for each
     * id.
     */
    public static final String saveComicChapterShowOrderKey = "save_comic_chapter_show_order_";
    public static final String saveMkxqTokenKey = "save_mkxq_token";
    public static final String saveNativeHeadPicId = "save_native_head_pic_";
    /**
     * Stored data is found by a key's text, not by its field name; this field holds
     * save_open_recommend. Changing a key's text leaves anything saved under the old text unread.
     */
    public static final String saveOpenCommendKey = "save_open_recommend";
    public static final String saveReadDanmuPositionRandomKey = "save_read_danmu_position_random";
    public static final String saveReadDanmuStyleKey = "save_read_danmu_style";
    public static final String saveSkinNightKey = "save_skin_night";
    public static final String saveUserEndItChannelKey = "save_user_end_it_channel";
    public static final String saveZeroTimeIdPrefix = "save_zero_time_";

    // Values the app keeps as given; they are not decoded here.
    public static String sharedStringLowerB = "";
    public static String sharedStringLowerC = "";
    public static String sharedStringLowerD = "";
    public static String sharedStringLowerE = "";
    public static String sharedStringLowerH = "";
    public static String sharedStringLowerI = "";
    public static String sharedStringLowerM = "";
    public static String sharedStringLowerN = "";
    public static String sharedStringLowerP = "";
    public static String sharedStringLowerS = "";
    public static String sharedStringLowerW = "";
    public static String cachedStringO5 = "";
    public static String cachedStringP5 = "";
    public static String cachedStringQ5 = "";
    public static String cachedStringS5 = "";
    public static int cachedIntD6 = 0;

    // Hosts and services.
    public static String appDomain = "image.comics.example";
    /**
     * This field, mhPicBaseUrl, serverHost and userApiBaseUrl end in a slash, so a relative path
     * is joined to them without adding one; appDomain above is a bare host with no scheme or
     * slash.
     */
    public static String imageBaseHost = "https://image.comics.example/";
    public static String serverHost = "https://m.comics.example/";
    public static String userApiBaseUrl = "https://m.comics.example/userapi/";
    /**
     * This host has no trailing slash and ossUserHeadPath has no leading one, so joining the two
     * needs a slash added between them.
     */
    public static String ossEndpointHost = "https://oss.comics.example";
    public static String ossUserHeadPath = "api/v1/oss/sts";
    public static String ossService = "";
    public static String appKey = "";
    public static String productName = "welsara";
    public static String productAppKey = "";
    public static String serviceName = "welsara";
    public static String smsService = "welsara";
    public static String md5SignatureKey = "";
    public static String picDirName = "welsara";
    public static String apkReadyAction = "";
    public static String shareUrl = "";
    public static String defaultShareUrl = "https://m.comics.example/";
    public static String shareImageUrl = "https://image.comics.example/share/default.png";
    public static String shareLinkPrefix = "https://m.comics.example/";
    public static String appShareUrl = "";
    public static String contactUsUrl = "https://m.comics.example/h5/contact/index.html";
    public static String vipWebUrl = "";
    public static String vipRechargeUrl = "";
    public static String fansRankUrl = "";

    // From the server configuration.
    public static ConfigBean.AppStyle appStyle;
    /**
     * Like appStyle above, this has no initializer and is null until assigned; the two are
     * separate fields, so setting one leaves the other null.
     */
    public static ConfigBean.AppStyle appStyleConfig;
    /**
     * Null, not an empty list, until assigned, so a loop over it needs a null check first.
     */
    public static List<ConfigBean.UrlRewrite> urlRewriteList;
    public static String abTestCoverImageUrlTemplate = "";
    public static String abTestCoverImageUrlTemplate2x1 = "";
    public static String standardCoverImageUrlTemplate = "https://image.comics.example/cover/{0}";
    public static String standardCoverImageUrlTemplate2x1 = "https://image.comics.example/cover21/{0}";
    public static String coverImageUrlTemplate = "https://image.comics.example/comic_cover/{0}";
    public static String chapterImageUrlTemplate = "";
    public static String comicPathRegex = "";
    public static String giftImageUrlTemplate = "https://image.comics.example/gift/{0}";
    public static String headImageUrlPattern = "https://image.comics.example/head/{0}";
    public static String rankListImageUrlPattern = "https://image.comics.example/rank/{0}";
    public static String sortImageUrlPattern = "https://image.comics.example/sort/{0}";
    public static String bookImageUrlPattern = "https://image.comics.example/book/{0}";
    public static String bookCoverComicUrlPattern = "https://image.comics.example/book_comic/{0}";
    public static String newsImageUrlPattern = "https://image.comics.example/news/{0}";
    public static String taskIconOssUrlTemplate = "https://image.comics.example/task/{0}";
    public static String mhPicBaseUrl = "https://image.comics.example/";
    /**
     * Each sized suffix begins with a hyphen and ends in .jpg.webp, and its field name gives the
     * size, as image100Suffix holds -100x100.jpg.webp.
     */
    public static String image100Suffix = "-100x100.jpg.webp";
    public static String image300Suffix = "-300x300.jpg.webp";
    public static String image300x400Suffix = "-300x400.jpg.webp";
    public static String image400x175Suffix = "-400x175.jpg.webp";
    public static String image400x200Suffix = "-400x200.jpg.webp";
    public static String image400x225Suffix = "-400x225.jpg.webp";
    public static String image400x300Suffix = "-400x300.jpg.webp";
    public static String image480Suffix = "-480x480.jpg.webp";
    public static String image500Suffix = "-500x500.jpg.webp";
    public static String image600x800Suffix = "-600x800.jpg.webp";
    public static String image640x280Suffix = "-640x280.jpg.webp";
    public static String image640x320Suffix = "-640x320.jpg.webp";
    public static String image640x360Suffix = "-640x360.jpg.webp";
    public static String image640x480Suffix = "-640x480.jpg.webp";
    public static String image800x350Suffix = "-800x350.jpg.webp";
    public static String image800x400Suffix = "-800x400.jpg.webp";
    public static String image800x450Suffix = "-800x450.jpg.webp";
    public static String image800x600Suffix = "-800x600.jpg.webp";
    public static String image960x1280Suffix = "-960x1280.jpg.webp";
    public static String noResizeSuffix = "";
    public static String lowWebpSuffix = "";
    public static String middleWebpSuffix = "";
    public static String highWebpSuffix = "";
    public static String adLinkMain = "";
    public static String appDownloadUrl = "";
    public static String cnzzSiteId = "";
    public static String cnzzSiteIdAd = "";
    public static String cnzzSiteIdSearch = "";
    public static String comicDomain = "";
    public static String contactQQ = "";
    public static String contactUs = "";
    public static String danmuApiBaseUrl = "";
    public static String danmuAppId = "";
    public static String emoji = "";
    public static String gameCenter = "";
    public static String ipCheckUrl = "";
    public static String openWindow = "";
    /**
     * The start is later in the day than the end, so the quiet window crosses midnight: 23:30 and
     * 05:00 lie inside it and 12:00 outside, which a single start <= t < end comparison would not
     * give.
     */
    public static String quietStartTime = "22:00";
    public static String quietEndTime = "06:00";
    public static String readVoucherSupplyUrl = "";
    public static String rechargeProtocol = "";
    public static String simyouFont = "";
    public static String siteDomain = "";
    public static String taskDescGuest = "";
    public static String taskDescRegister = "";
    /**
     * These ints have no initializer and read 0 until assigned; the longs below read 0 and
     * vipBuyComicChapterDiscount reads 0.0f in the same way.
     */
    public static int accountThreshold;
    public static int coinRate;
    public static int commentAppId;
    public static int enableRecharge;
    public static int enableVip;
    public static int homepageUpdateJump;
    public static int isSendUid;
    public static int limitLevel;
    public static int openAliPay;
    public static int openComments;
    public static int openHuaweiPay;
    public static int openPayPal;
    public static int openQQPay;
    public static int openWechatPay;
    public static int relateCount;
    public static int siteId;
    public static int teenagerLimitTimeTotal;
    public static int video360Android;
    public static long cacheTime;
    public static long feedStreamUpdateInterval;
    public static long homeRefreshTime;
    public static long hornMessageInterval;
    public static long noticeTime;
    public static long sysBookCache;
    public static long wakeupTime;
    public static float vipBuyComicChapterDiscount;

    // Switches and limits the app sets or reads with these defaults.
    public static int alipayPaySwitch = 1;
    public static int wechatPaySwitch = 1;
    public static int qqPaySwitch = 1;
    /**
     * Starts at 0, while the three switches above start at 1.
     */
    public static int huaweiPaySwitch = 0;
    public static int udTypeFlag = 0;
    public static int readSettingPanelFlag = 0;
    public static int vipIconSwitch = 1;
    public static int defaultPageIndex = 1;
    public static int relateCountLimit = 3;
    /**
     * 30 * 60 = 1800 seconds, the same as HOME_REFRESH_INTERVAL_SECONDS, but held in a separate
     * field that can be changed.
     */
    public static int backgroundTimeoutSeconds = 30 * 60;
    /**
     * 40 * 60 = 2400 seconds; teenagerLimitTimeTotal is a separate field that starts at 0.
     */
    public static int teenagerTimeLimitSeconds = 40 * 60;
    /**
     * 10 * 60 is worked out in int as 600 and only then widened to long; a product too large for
     * int written this way would overflow before the widening, so such a value needs an L on one
     * factor.
     */
    public static long updateIntervalSeconds = 10 * 60;
    /**
     * This field and lowResScreen start false and can be switched at runtime, unlike
     * SMALL_IMAGE_MODE, a final false whose guarded branches can never run.
     */
    public static boolean defaultLowPicDefinition = false;
    public static boolean lowResScreen = false;
}
