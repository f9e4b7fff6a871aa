/*
 * Central store for reader and app settings, all kept through PreferenceUtils. Constructing a
 * SetConfigBean reads a fixed set of keys into its public fields once, which gives a snapshot that
 * later writes do not change. The static get/put pairs instead read or write one key on every call
 * and cache nothing. Static methods without a Context parameter take it from App.getInstance(),
 * and the rest use the caller's Context. Some keys get the current UserManager uid, a comic id or
 * a user name appended, so each such scope keeps its own value, and an unset key reads as the
 * default passed in that call.
 */
package com.welbeno.welsara.icartoon.model;

import android.content.Context;

import com.welbeno.welsara.App;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;

import java.io.Serializable;

import app.api.AppConstants;

public class SetConfigBean implements Serializable {

    /**
     * Kept fixed so a serialized snapshot still deserializes after compatible changes such as
     * added fields; changing it makes older serialized forms unreadable.
     */
    private static final long serialVersionUID = -1346032302236370147L;
    public boolean isPager;

    public boolean isVolume;

    public boolean isFlip;

    public boolean isInfo;

    public boolean isDouble;

    public boolean isPortrit;

    /**
     * 是否为左手
     */
    public boolean isLeftHand;

    public boolean isPagerRight;

    /**
     * The constructor sets this to -1 when SAVE_BRIGHTNESS holds nothing.
     */
    public int brightness;

    public boolean isBrightnessSystem;

    public boolean isMaskBrightnessSystem;

    public boolean isHideKey;

    public boolean isCacheClear;

    public boolean isCacheAuto;

    public boolean isPush;

    public boolean isCacheSystem;

    /**
     * Empty string, not null, when no custom path was saved, matching what getCacheCustomPath
     * returns.
     */
    public String cacheCustomPath;

    public boolean isCacheCustom;

    /**
     * 历史是否开启网格显示
     */
    public boolean isCollectionGrid;

    public boolean isSYSFont;

    public boolean isOptimizeComicpicWhiteEdge;

    /**
     * 护眼模式开关
     */
    public boolean isBrightnessNight;

    /**
     * Reads each key once, so the fields are a snapshot: a later put call such as putDoubleScale
     * changes storage but not an existing instance, and a new SetConfigBean is needed to see it.
     * Where a static getter reads the same key (SAVE_DOUBLE, SAVE_VOLUME, SAVE_PAGER,
     * SAVE_HIDE_KEY and others), the default here matches it, so an unset key reads the same both
     * ways; keep the two in step when editing either.
     */
    public SetConfigBean(Context context) {
        isPager = PreferenceUtils.getBoolean("SAVE_PAGER", false, context);
        isVolume = PreferenceUtils.getBoolean("SAVE_VOLUME", true, context);
        isFlip = PreferenceUtils.getBoolean("SAVE_FLIP", true, context);
        isInfo = PreferenceUtils.getBoolean("SAVE_INFO", true, context);
        isDouble = PreferenceUtils.getBoolean("SAVE_DOUBLE", true, context);
        isPortrit = PreferenceUtils.getBoolean("SAVE_PORTRAIT", true, context);
        isLeftHand = PreferenceUtils.getBoolean("SAVE_LEFT_HAND", false, context);
        isPagerRight = PreferenceUtils.getBoolean("SAVE_PAGER_RIGHT", false, context);
        brightness = PreferenceUtils.getInt("SAVE_BRIGHTNESS", -1, context);
        isBrightnessSystem = PreferenceUtils.getBoolean("SAVE_BRIGHTNESS_SYSTEM", true, context);
        isMaskBrightnessSystem = PreferenceUtils.getBoolean("SAVE_MASK_BRIGHTNESS_SYSTEM", true, context);
        isHideKey = PreferenceUtils.getBoolean("SAVE_HIDE_KEY", false, context);
        isCacheClear = PreferenceUtils.getBoolean("SAVE_CACHE_CLEAR", false, context);
        isCacheAuto = PreferenceUtils.getBoolean("SAVE_CACHE_AUTO", true, context);
        isPush = PreferenceUtils.getBoolean("SAVE_PUSH", true, context);
        isCacheSystem = PreferenceUtils.getBoolean("SAVE_CACHE_SYSTEM", false,
                context);
        cacheCustomPath = PreferenceUtils.getString("SAVE_CACHE_CUSTOM_PATH", "", context);
        isCacheCustom = PreferenceUtils.getBoolean("SAVE_CACHE_CUSTOM", false, context);
        // Reads SAVE_HISTORY_SHOW, the key of isHistoryGrid, not the SAVE_COLLECTIONS_SHOW key
        // used by the static isCollectionGrid, so this field follows putHistoryGrid.
        isCollectionGrid = PreferenceUtils.getBoolean("SAVE_HISTORY_SHOW", false, context);
        isSYSFont = PreferenceUtils.getBoolean("SAVE_SYS_FONTS", true, context);
        isOptimizeComicpicWhiteEdge = PreferenceUtils.getBoolean("SAVE_OP_COMPIC_WEDGE", false, context);
        isBrightnessNight = PreferenceUtils.getBoolean("SAVE_BRIGHTNESS_NIGHT", false, context);
    }

    /**
     * Same key and default as the isDouble field, but read fresh on each call instead of from a
     * snapshot.
     */
    public static boolean isDoubleScale() {
        return PreferenceUtils.getBoolean("SAVE_DOUBLE", true, App.getInstance());
    }

    public static void putDoubleScale(boolean b) {
        PreferenceUtils.putBoolean("SAVE_DOUBLE", b, App.getInstance());
    }

    public static boolean isPageByVolume() {
        return PreferenceUtils.getBoolean("SAVE_VOLUME", true, App.getInstance());
    }

    public static void putPageByVolume(boolean b) {
        PreferenceUtils.putBoolean("SAVE_VOLUME", b, App.getInstance());
    }

    /**
     * Writes SAVE_HIDE_KEY, which isHideVirtualNavigation reads back and which fills the isHideKey
     * field of instances built afterwards.
     */
    public static void putHideVirtualNavigation(boolean b) {

        PreferenceUtils.putBoolean("SAVE_HIDE_KEY", b, App.getInstance());
    }

    /**
     * SAVE_CACHE_AUTO defaults to true, so this returns true until putWifiCacheAuto(false) has
     * been stored.
     */
    public static boolean isWifiCacheAuto() {
        return PreferenceUtils.getBoolean("SAVE_CACHE_AUTO", true, App.getInstance());
    }

    public static void putWifiCacheAuto(boolean b) {
        PreferenceUtils.putBoolean("SAVE_CACHE_AUTO", b, App.getInstance());
    }

    public static boolean isSYSFonts(Context context) {
        return PreferenceUtils.getBoolean("SAVE_SYS_FONTS", true, context);
    }

    public static void putSYSFonts(Context context, boolean isSYSFont) {
        PreferenceUtils.putBoolean("SAVE_SYS_FONTS", isSYSFont, context);
    }

    public static boolean isHistoryGrid(Context context) {
        return PreferenceUtils.getBoolean("SAVE_HISTORY_SHOW", false, context);
    }

    public static void putHistoryGrid(Context context, boolean b) {
        PreferenceUtils.putBoolean("SAVE_HISTORY_SHOW", b, context);
    }

    /**
     * Uses its own key, SAVE_COLLECTIONS_SHOW, which is separate both from isHistoryGrid and from
     * the instance field of the same name.
     */
    public static boolean isCollectionGrid(Context context) {
        return PreferenceUtils.getBoolean("SAVE_COLLECTIONS_SHOW", false, context);
    }

    public static void putCollectionGrid(Context context, boolean b) {
        PreferenceUtils.putBoolean("SAVE_COLLECTIONS_SHOW", b, context);
    }

    public static boolean isHideVirtualNavigation(Context context) {
        return PreferenceUtils.getBoolean("SAVE_HIDE_KEY", false, context);
    }

    /**
     * Same key and default false as putOpComicpicWhiteEdge writes and the
     * isOptimizeComicpicWhiteEdge field reads, taken here through the application context.
     */
    public static boolean isOpComicpicWhiteEdge(){
        return PreferenceUtils.getBoolean("SAVE_OP_COMPIC_WEDGE", false, App.getInstance().getApplicationContext());
    }

    public static void putOpComicpicWhiteEdge(Context context, boolean b) {
        PreferenceUtils.putBoolean("SAVE_OP_COMPIC_WEDGE", b, context);
    }
    /************************************************************
     * 阅读私有属性：
     ****************************************************************/
    /**
     * 当前日期
     */
    public static long getLastReadDate() {

        // Returns the millisecond timestamp that saveCurrentReadData stored for the current uid,
        // or 0 when that uid has none; getTodayReadTime treats 0 as no reading recorded.
        return PreferenceUtils.getLong("SAVE_READ_DATE_MARK" + UserManager.getInstance().getUid(), 0, App.getInstance());
    }

    public static void saveCurrentReadData() {
        // Appending the uid gives each account its own mark, so after a user switch this reads and
        // writes a different entry.
        PreferenceUtils.putLong("SAVE_READ_DATE_MARK" + UserManager.getInstance().getUid(), System.currentTimeMillis(), App.getInstance());
    }

    /**
     * 阅读时长：
     */
    public static long getTodayReadTime() {
        long date = getLastReadDate();
        if (date == 0) {
            return 0;
        }
        // Integer division truncates toward zero, so the quotient is 0 for any gap shorter than
        // one day (86400000 ms) on either side of now; this is not a calendar-day check. Example:
        // a mark 10 hours old gives -36000000 / 86400000 = 0 and the stored time is returned,
        // while a mark 30 hours old gives -108000000 / 86400000 = -1 and 0 is returned.
        long dayDivide = (date - System.currentTimeMillis()) / 86400000L;
        if (dayDivide != 0) {
            return 0;
        }
        // Uses the same uid suffix as the mark, so the time and the mark always belong to the same
        // account.
        return PreferenceUtils.getLong("SAVE_READ_DATE_TIME" + UserManager.getInstance().getUid(), 0, App.getInstance());
    }

    public static void saveTodayReadTime(long time) {
        // Refreshing the mark first keeps the stored time inside the one-day window that
        // getTodayReadTime checks; writing only the time would leave an old mark that makes the
        // getter return 0.
        saveCurrentReadData();
        PreferenceUtils.putLong("SAVE_READ_DATE_TIME" + UserManager.getInstance().getUid(), time, App.getInstance());
    }

    /**
     * 总阅读时长：
     */
    public static long getTotalReadTime() {
        // Per-uid running total, 0 when unset; putTotalReadTime overwrites instead of adding, so
        // callers pass the new total.
        return PreferenceUtils.getLong("SAVE_TOTAL_READ_TIME" + UserManager.getInstance().getUid(), 0, App.getInstance().getApplicationContext());
    }

    public static void putTotalReadTime(long time) {
        PreferenceUtils.putLong("SAVE_TOTAL_READ_TIME" + UserManager.getInstance().getUid(), time, App.getInstance().getApplicationContext());
    }

    /**
     * 任务页面阅读时长：
     */
    public static int getTaskReadTime() {

        // Stored as an int under its own per-uid key, separate from the long daily and total
        // values; 0 when unset.
        return PreferenceUtils.getInt("SAVE_TASK_WEEK_READ_TIME_NEW" + UserManager.getInstance().getUid(), 0, App.getInstance().getApplicationContext());
    }

    public static void putReadTaskTime(int time) {
        PreferenceUtils.putInt("SAVE_TASK_WEEK_READ_TIME_NEW" + UserManager.getInstance().getUid(), time, App.getInstance().getApplicationContext());
    }

    public static boolean isOpenPersonalRecommend() {
        return false;
    }

    public static void setOpenPersonalRecommend(boolean isOpen) {
        PreferenceUtils.putBoolean("SAVE_OPEN_PERSONALIZED_RECOMMEND", isOpen, App.getInstance());
    }

    /**
     * Reads through the application context, while savePager takes the caller's; both use
     * SAVE_PAGER with default false.
     */
    public static boolean isPager() {
        return PreferenceUtils.getBoolean("SAVE_PAGER", false, App.getInstance().getApplicationContext());
    }

    public static void savePager(Context context, boolean b) {
        PreferenceUtils.putBoolean("SAVE_PAGER", b, context);
    }

    public static boolean isPortrit() {
        return PreferenceUtils.getBoolean("SAVE_PORTRAIT", true, App.getInstance().getApplicationContext());
    }

    public static void savePortrit(Context context, boolean b) {
        PreferenceUtils.putBoolean("SAVE_PORTRAIT", b, context);
    }

    public static boolean isLeftHand(Context context) {
        return PreferenceUtils.getBoolean("SAVE_LEFT_HAND", false, context);
    }

    public static boolean isPagerRight(Context context) {
        return PreferenceUtils.getBoolean("SAVE_PAGER_RIGHT", false, context);
    }

    /**
     * Global flag with no uid in its key, unlike the free-read and read-ticket flags further down.
     */
    public static void setAutoBuy(boolean set) {
        PreferenceUtils.putBoolean("SAVE_AUTO_BUY_FLAG_UP", set, App.getInstance().getApplicationContext());
    }

    public static boolean isAutoBuy() {
        return PreferenceUtils.getBoolean("SAVE_AUTO_BUY_FLAG_UP", false, App.getInstance().getApplicationContext());
    }

    public static boolean isListChapter() {
        return PreferenceUtils.getBoolean(AppConstants.saveComicChapterShowListKey, true, App.getInstance().getApplicationContext());
    }

    public static void putChapterShowList(boolean b) {
        PreferenceUtils.putBoolean(AppConstants.saveComicChapterShowListKey, b, App.getInstance().getApplicationContext());
    }

    /**
     * The key is the shared prefix plus the comic id, so each comic keeps its own order, and a
     * comic with nothing stored reads as true.
     */
    public static boolean isAscChapter(String comicId) {
        return PreferenceUtils.getBoolean(AppConstants.saveComicChapterShowOrderKey + comicId, true, App.getInstance().getApplicationContext());
    }

    public static void putChapterOrder(String comicId, boolean asc) {
        PreferenceUtils.putBoolean(AppConstants.saveComicChapterShowOrderKey + comicId, asc, App.getInstance().getApplicationContext());
    }

    /**
     * Per-comic flag under SAVE_PIC_AUTO plus the id; getPicAuto reads it back with default false.
     */
    public static void putPicAuto(Context context, boolean isAuto, String comicId) {
        PreferenceUtils.putBoolean("SAVE_PIC_AUTO" + comicId, isAuto, context);
    }

    public static boolean getPicAuto(Context context, String comicId) {

        return PreferenceUtils.getBoolean("SAVE_PIC_AUTO" + comicId, false, context);
    }

    public static void putPicDefinition(Context context, String comicId, int defn) {
        // Per-comic level that getPicDefinition reads back; no range check is made, so any int can
        // be stored.
        PreferenceUtils.putInt("PIC_DEFINITION" + comicId, defn, context);
    }


    public static int getPicDefinition(String comicId) {
        // When nothing is stored, the default is 0 if AppConstants.defaultLowPicDefinition is true
        // and 1 otherwise.
        return PreferenceUtils.getInt("PIC_DEFINITION" + comicId, AppConstants.defaultLowPicDefinition ? 0 : 1, App.getInstance().getApplicationContext());
    }


    public static String getPicDefinitionStr(String comicId) {
        int definition = SetConfigBean.getPicDefinition(comicId);
        // Maps 0 to low and 2 to high; 1 and any other stored value, such as 3 or -1, fall through
        // to middle, so the result is always one of the three strings.
        switch (definition) {
            case 0:
                return "low";
            case 2:
                return "high";
            case 1:
            default:
                return "middle";
        }
    }


    /**
     * Same key and empty-string default that the constructor uses for cacheCustomPath.
     */
    public static void putCacheCustomPath(Context context, String path) {
        PreferenceUtils.putString("SAVE_CACHE_CUSTOM_PATH", path, context);
    }

    public static String getCacheCustomPath(Context context) {
        return PreferenceUtils.getString("SAVE_CACHE_CUSTOM_PATH", "", context);
    }

    public static void putCachePicDefinition(Context context, int defn) {
        PreferenceUtils.putInt("PIC_DEFINITION_CACHE", defn, context);
    }


    /**
     * One level for the whole app, not keyed per comic, with default 1.
     */
    public static int getCachePicDefinition(Context context) {
        return PreferenceUtils.getInt("PIC_DEFINITION_CACHE", 1, context);
    }

    public static void setFilterFanWai(Context mContext, boolean set) {
        PreferenceUtils.putBoolean("SAVE_FILTER_FAN_WAI", set, mContext);
    }

    public static boolean getFilterFanWai(Context mContext) {
        return PreferenceUtils.getBoolean("SAVE_FILTER_FAN_WAI", false, mContext);
    }

    /**
     * Empty string when no user id has been stored.
     */
    public static String getCurrentUserId(Context mContext) {
        return PreferenceUtils.getString("SAVE_CURRENT_USERID", "", mContext);
    }

    public static void putCurrentUserId(Context mContext, String currentUid) {
        PreferenceUtils.putString("SAVE_CURRENT_USERID", currentUid, mContext);
    }

    public static String getCurrentCountryCode(Context mContext) {
        return PreferenceUtils.getString("SAVE_CURRENT_COUNTRY_CODE", "", mContext);
    }

    public static void putCurrentCountryCode(Context mContext, String currentCountryCode) {
        PreferenceUtils.putString("SAVE_CURRENT_COUNTRY_CODE", currentCountryCode, mContext);
    }

    public static void putNoticBrightnessNight(boolean showNotice) {
        PreferenceUtils.putBoolean("SAVE_BRIGHTNESS_NIGHT_NOTICE", showNotice, App.getInstance().getApplicationContext());
    }

    /**
     * Defaults to true, so the notice counts as needed until putNoticBrightnessNight(false) is
     * stored.
     */
    public static boolean needNoticeBrightnessNight() {
        return PreferenceUtils.getBoolean("SAVE_BRIGHTNESS_NIGHT_NOTICE", true, App.getInstance().getApplicationContext());
    }

    /**
     * Writes the key that the isBrightnessNight field reads, so instances built afterwards pick up
     * the change.
     */
    public static void putBrightnessNight(boolean active) {
        PreferenceUtils.putBoolean("SAVE_BRIGHTNESS_NIGHT", active, App.getInstance().getApplicationContext());
    }

    public static boolean isBrightnessNight() {
        return PreferenceUtils.getBoolean("SAVE_BRIGHTNESS_NIGHT", false, App.getInstance().getApplicationContext());
    }

    /**
     * The key is AppConstants.saveZeroTimeIdPrefix plus the user name, giving one entry per name.
     */
    public static void putZeroTime(Context mContext, String userName, long advertiseTime) {
        PreferenceUtils.putLong(AppConstants.saveZeroTimeIdPrefix + userName, advertiseTime, mContext);
    }

    public static boolean isShowChapterComment() {
        return PreferenceUtils.getBoolean("SAVE_SHOW_CHAPTE_COMMENT", false, App.getInstance().getApplicationContext());
    }

    public static void putShowChapterComment(boolean show) {
        PreferenceUtils.putBoolean("SAVE_SHOW_CHAPTE_COMMENT", show, App.getInstance().getApplicationContext());
    }

    /**
     * Defaults to true; this getter goes through the application context, while putShowDanmu uses
     * the caller's.
     */
    public static boolean isShowDanmu() {
        return PreferenceUtils.getBoolean("SAVE_SHOW_DANMU", true, App.getInstance().getApplicationContext());
    }

    public static void putShowDanmu(Context context, boolean show) {
        PreferenceUtils.putBoolean("SAVE_SHOW_DANMU", show, context);
    }

    public static boolean isShowDanmuHead(Context context) {
        return PreferenceUtils.getBoolean("SAVE_SHOW_DANMU_HEAD", true, context);
    }

    public static void putShowDanmuHead(Context context, boolean show) {
        PreferenceUtils.putBoolean("SAVE_SHOW_DANMU_HEAD", show, context);
    }

    public static void putDanmuStyle(String styleId) {
        PreferenceUtils.putString(AppConstants.saveReadDanmuStyleKey, styleId, App.getInstance().getApplicationContext());
    }

    public static String getDanmuStyle() {
        // Returns style_bubble_1 when no style id has been stored.
        return PreferenceUtils.getString(AppConstants.saveReadDanmuStyleKey, "style_bubble_1", App.getInstance().getApplicationContext());
    }

    public static boolean isDragDanmuPositionRandom() {
        return PreferenceUtils.getBoolean(AppConstants.saveReadDanmuPositionRandomKey, false, App.getInstance().getApplicationContext());
    }

    public static void putDragDanmuPositionRandom(boolean isRandom) {
        PreferenceUtils.putBoolean(AppConstants.saveReadDanmuPositionRandomKey, isRandom, App.getInstance().getApplicationContext());
    }

    public static void putDynamicShow(Context context, boolean state) {
        PreferenceUtils.putBoolean("ACTION_IS_SHOW_DYNAMIC_SHOW", state, context);
    }

    /**
     * The key ends in the nick name, so each name keeps its own flag.
     */
    public static void putSetLight(Context context, String nickName, boolean state) {
        PreferenceUtils.putBoolean("ACTION_IS_SHOW_AUTO_LIGHT" + nickName, state, context);
    }

    /**
     * Keyed per setting, so each one keeps its own flag.
     */
    public static void putShowMoreSet(Context context, String key, boolean show) {
        PreferenceUtils.putBoolean("ACTION_IS_SHOW_MORE_SET" + key, show, context);
    }

    /**
     * Read count at which the rate-the-app request shows next: 50 at first, then 150 and 300
     * after each close, 700 once answered.
     */
    public static int getShowRequestCommentTimes(Context context) {
        return PreferenceUtils.getInt("SHOW_REQUEST_COMMENT_TIMES", 50, context);
    }

    public static void putShowRequestCommentTimes(Context context, int times) {
        PreferenceUtils.putInt("SHOW_REQUEST_COMMENT_TIMES", times, context);
    }

    public static boolean isVideoReadMode() {
        return PreferenceUtils.getBoolean("SAVE_READ_MODE_IS_VIDEO", true, App.getInstance());
    }


    public static void setVideoReadMode(boolean isVideo) {
        PreferenceUtils.putBoolean("SAVE_READ_MODE_IS_VIDEO", isVideo, App.getInstance());
    }

    /**
     * Starts true, and only closeSendHornRedPoint writes this key, always with false; nothing in
     * this class sets it back to true.
     */
    public static boolean isShowShareSendHornRedPoint() {
        return PreferenceUtils.getBoolean("HAS_TIPS_SEND_HORN", true, App.getInstance());
    }

    public static void closeSendHornRedPoint() {
        PreferenceUtils.putBoolean("HAS_TIPS_SEND_HORN", false, App.getInstance());
    }

    /**
     * READ_HORN_TIPS works the same one-way way, cleared only by closeReadSendHornRedPoint.
     */
    public static boolean isShowReadSendHornRedPoint() {
        return PreferenceUtils.getBoolean("READ_HORN_TIPS", true, App.getInstance());
    }

    public static void closeReadSendHornRedPoint() {
        PreferenceUtils.putBoolean("READ_HORN_TIPS", false, App.getInstance());
    }

    public static String getSkinName() {
        return PreferenceUtils.getString(AppConstants.saveSkinNightKey, "", App.getInstance());
    }

    public static void setSkinName(String skinName) {
        PreferenceUtils.putString(AppConstants.saveSkinNightKey, skinName, App.getInstance());
    }

    public static boolean isNight() {
        // Calling equals on the literal returns false instead of throwing when the stored name is
        // null, and the empty-string default also gives false.
        return "night".equals(SetConfigBean.getSkinName());
    }

    public static void putMkxqToken(Context context, String token) {
        PreferenceUtils.putString(AppConstants.saveMkxqTokenKey, token, context);
    }

    public static String getMkxqToken(Context context) {
        // Empty string when no token is stored.
        return PreferenceUtils.getString(AppConstants.saveMkxqTokenKey, "", context);
    }

    public static void putNativeHeadPic(Context context, String userId, String portrait) {
        PreferenceUtils.putString(AppConstants.saveNativeHeadPicId + userId, portrait, context);
    }

    public static String getNativeHeadPic(Context context, String userId) {
        // Unlike most string getters here, the default is null, so callers must handle null for a
        // user with no stored picture.
        return PreferenceUtils.getString(AppConstants.saveNativeHeadPicId + userId, null, context);
    }

    public static void putGuideReadDanmuSet(Context context, boolean isFirstGuide) {
        PreferenceUtils.putBoolean("GUIDE_READ_DANMU_SET", isFirstGuide, context);
    }

    public static void saveOpenHorn(boolean isOpen) {
        PreferenceUtils.putBoolean("SAVE_OPEN_HORN", isOpen, App.getInstance().getApplicationContext());
    }

    /**
     * Defaults to true until saveOpenHorn(false) is stored.
     */
    public static boolean isOpenHorn() {
        return PreferenceUtils.getBoolean("SAVE_OPEN_HORN", true, App.getInstance().getApplicationContext());
    }

    public static boolean isShowLuckValueGuideDialog() {
        return PreferenceUtils.getBoolean("SAVE_SHOW_LUCKY_VALUE_CONVERT_GUIDE", true, App.getInstance());
    }

    /**
     * The count and the time sit under separate keys, and neither setter touches the other, so
     * callers keep them in step.
     */
    public static int getChangePwdNum(Context context) {
        return PreferenceUtils.getInt(AppConstants.saveChangePwdNumKey, 0, context);
    }

    public static void putChangePwdNum(Context context, int num) {
        PreferenceUtils.putInt(AppConstants.saveChangePwdNumKey, num, context);
    }

    public static long getChangePwdTime(Context context) {
        return PreferenceUtils.getLong(AppConstants.saveChangePwdTimeKey, 0, context);
    }

    public static void putChangePwdTime(Context context, long time) {
        PreferenceUtils.putLong(AppConstants.saveChangePwdTimeKey, time, context);
    }

    /**
     * Writes the key that isShowLuckValueGuideDialog reads with default true.
     */
    public static void setShowLuckValueGuideDialog(boolean b) {
        PreferenceUtils.putBoolean("SAVE_SHOW_LUCKY_VALUE_CONVERT_GUIDE", b, App.getInstance());
    }

    /**
     * Auto-buy by free reading (mode 2 of AutoBuyModeSwitchDialog), per user.
     */
    public static void setRememberFreeRead(Context context, boolean remember) {
        // The key puts the uid first, then an underscore and the suffix, the reverse of the
        // read-time keys, which append the uid.
        PreferenceUtils.putBoolean(UserManager.getInstance().getUid() + "_" + "SAVE_REMEMBER_FREE_READ", remember, context);
    }

    /**
     * Auto-buy with reading tickets (mode 3), per user; read back by isAutoBuyReadTicket.
     */
    public static void setReadTicketAutoBuy(Context context, boolean autoBuy) {
        PreferenceUtils.putBoolean(UserManager.getInstance().getUid() + "_" + "SAVE_REMEMBER_FREE_READ_TICKET", autoBuy, context);
    }

    /**
     * Mode 0: no automatic buying of any kind.
     */
    public static void setCloseAutoBuyRememberFreeRead(Context context) {
        // setAutoBuy clears the global flag, while the next two calls clear only the current uid's
        // entries, so other accounts keep theirs.
        setAutoBuy(false);
        setRememberFreeRead(context, false);
        setReadTicketAutoBuy(context, false);
    }

    /**
     * Reads the key that setReadTicketAutoBuy writes for the current uid, default false; after a
     * uid switch it returns that account's value.
     */
    public static boolean isAutoBuyReadTicket() {
        return PreferenceUtils.getBoolean(UserManager.getInstance().getUid() + "_" + "SAVE_REMEMBER_FREE_READ_TICKET", false, App.getInstance().getApplicationContext());
    }
}
