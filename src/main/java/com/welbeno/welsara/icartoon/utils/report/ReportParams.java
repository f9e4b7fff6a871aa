/*
 * Builds the key/value parameters for analytics reports and turns them into a JSONObject, reusing
 * builder instances from one shared object pool. A caller gets a ReportParamsBuilder from
 * obtainBuilder (or its aliases create, builder and getInstance), chains setters that each write
 * one or two string keys into the builder's map, and finishes with toJsonObject or build, which
 * converts the map and hands the builder back to the pool. initialize creates the map on first use
 * and fills it with the user id, user type, device id, timestamp and screen status, and reset
 * empties it, so one HashMap serves a builder across many reports. Most String setters skip null
 * or empty input, and some also skip text such as "null", "undefined", "[]" or "0". A later write
 * to a key replaces the earlier value.
 */
package com.welbeno.welsara.icartoon.utils.report;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.welbeno.welsara.icartoon.common.logic.UserCharacterGroupManager;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.report.bean.LoginType;
import com.welsara.business.PageInfoManager;
import com.cytatro.pools.ObjectPool;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds the report key names, the pooled builder type and static helpers for names and blank
 * checks; the class has no instance fields, and all of its public methods are static.
 */
public class ReportParams {
    /**
     * Each key constant is the literal field name written into the report JSON, so changing a
     * value renames that field in every report built with it; the mix of snake_case and camelCase
     * is part of those names. Private keys are written only by the builder's setters, while public
     * ones can also be read by other classes, for example to pass to putParam.
     */
    private static final String ASSOCIATED_BEHAVIOR = "associated_behavior";
    private static final String ASSOCIATED_BUSINESS = "associated_business";
    /**
     * Written by setAssociatedBusinessJson as given text; the builder does not parse or check it
     * as JSON.
     */
    private static final String ASSOCIATED_BUSINESS_JSON = "associated_business_json";
    private static final String BEGIN_TIME = "beginTime";
    private static final String CHAPTER_CHARGE_STATUS = "chapter_charge_status";
    private static final String CHAPTER_NAME = "chapter_name";
    private static final String CHAPTER_PAGES_NUM = "chapter_pages_num";
    /**
     * Written as a Long by setChapterStartTs, unlike TS, which initialize stores as a String.
     */
    private static final String CHAPTER_START_TS = "chapter_start_ts";
    private static final String COMIC_NAME = "comic_name";
    private static final String COMMENT_ACTION = "comment_action";
    private static final String COMMENT_ID = "comment_id";
    /**
     * Filled by setCommentIdConcat with one caller-built string; no joining happens in this class.
     */
    private static final String COMMENT_ID_CONCAT = "comment_id_concat";
    private static final String COMMENT_ID_NUM = "comment_id_num";
    private static final String COMMENT_TYPE = "comment_type";
    private static final String CONSUMED_ITEM_ID = "consumed_item_id";
    private static final String CONTENT = "content";
    private static final String CONTENT_NUM = "content_num";
    /**
     * Public and written by setDialog, which skips blank-looking text through isBlankString rather
     * than TextUtils.isEmpty.
     */
    public static final String DIALOG = "dialog";
    private static final String ELEMENT_CONTENT = "element_content";
    private static final String ELEMENT_POSITION = "element_position";
    private static final String ELEMENT_TEXT = "elementText";
    private static final String ELEMENT_TYPE = "element_type";
    private static final String END_CHAPTER_PAGE = "end_chapter_page";
    public static final String ENERGY_COIN_COMBO_ID = "energy_coin_combo_id";
    public static final String ENERGY_COINS = "energy_coins";
    public static final String EVENT_TYPE = "event_type";
    public static final String EXCHANGE_DIAMOND = "exchange_diamond";
    public static final String EXCHANGE_DIAMOND_NUM = "exchange_diamond_num";
    private static final String EXTRA_INFO = "extra_info";
    public static final String GIVE_ENERGY_COINS = "give_energy_coins";
    private static final String GOODS_TYPE = "goodsType";
    /**
     * Set by setIsBatch as a String, unlike the other is_ flags in this file, which are written as
     * the Integer 1 or 0.
     */
    private static final String IS_BATCH = "is_batch";
    /**
     * Takes the raw int from setDiamondSufficient; no range is checked.
     */
    private static final String IS_DIAMOND_SUFFICIENT = "is_diamond_sufficient";
    private static final String IS_PAID_CONTENT = "is_paid_content";
    private static final String IS_READ_FLOAT_LAYER = "isReadFloatLayer";
    private static final String IS_REAL_TIME = "is_real_time";
    private static final String IS_SUCCEED = "is_succeed";
    private static final String IS_SYNCHRONIZED = "is_synchronized";
    private static final String IS_TRIAL_READING = "is_trial_reading";
    private static final String JUMP_TYPE = "jump_type";
    private static final String LABELS = "labels";
    private static final String LABEL_TYPE = "labelType";
    /**
     * setAdvPosition writes this key, while the advPosition alias writes "adv_position", so the
     * two land under different JSON fields.
     */
    private static final String MADV_POSITION = "mAdv_position";
    /**
     * Written by setArgs1 only when the argument is non-empty.
     */
    private static final String MARGS1 = "mArgs1";
    private static final String MAX_CHAPTER_PAGE = "max_chapter_page";
    private static final String MIN_CHAPTER_PAGE = "min_chapter_page";
    /**
     * Shared by setNum, which writes a String, and NUM(boolean), which writes a Boolean; whichever
     * runs last decides the JSON type.
     */
    private static final String NUM = "num";
    public static final String ORIGINAL_DIAMONDS = "original_diamonds";
    /**
     * setPage stores its int as a String under this key, e.g. 5 becomes "5".
     */
    private static final String PAGE = "page";
    private static final String PAGE_ALL = "pageAll";
    public static final String PAID_DIAMONDS = "paid_diamonds";
    private static final String PAYMENT_NAME = "payment_name";
    private static final String PAYMENT_TITLE = "payment_title";
    private static final String PAYMENT_TYPE = "payment_type";
    public static final String PAY_PRICE = "pay_price";
    private static final String PAY_STYLE = "payStyle";
    private static final String PAY_TYPE = "payType";
    private static final String PERMISSION_STATUS = "permission_status";
    private static final String PERMISSION_TYPE = "permission_type";
    private static final String POPUP_WINDOW_ID = "popup_window_id";
    private static final String POSITION_NUMBER = "position_number";
    public static final String PRICE = "price";
    private static final String PROMOTION_POSITION = "promotion_position";
    private static final String PROMOTION_SHOW_TYPE = "promotion_show_type";
    private static final String PROMOTION_TITLE = "promotion_title";
    private static final String PULL_STATUS = "pull_status";
    public static final String PURCHASE_NUM = "purchase_num";
    public static final String PURCHASE_TYPE = "purchase_type";
    public static final String PURCHASE_WAY = "purchase_way";
    private static final String READER_TYPE = "reader_type";
    private static final String READ_DURATION = "read_duration";
    private static final String READ_REFERRER = "read_referrer";
    /**
     * Written by setReadTime together with the literal key "readTime", both holding the same long.
     */
    private static final String READ_TIME_BIGINT = "readTime_bigint";
    private static final String READ_TYPE = "read_type";
    private static final String REFERRER = "referrer";
    private static final String REFERRER_ID = "referrer_id";
    private static final String REFERRER_POPUP_WINDOW_ID = "referrer_popup_window_id";
    private static final String RESULT_TYPE = "resultType";
    private static final String REWARD_TYPE = "rewardType";
    /**
     * Filled by initialize from PageInfoManager and replaced by setScreenStatus when a caller
     * supplies an int.
     */
    private static final String SCREEN_STATUS = "screen_status";
    private static final String SCHEME = "scheme";
    /**
     * The one static pool behind obtainBuilder and toJsonObject, shared by every caller in the
     * process. The pool is typed with ReportParamsBuilder, which supplies the pool's Initializer
     * and Resettable hooks, initialize and reset.
     */
    private static final ObjectPool<ReportParamsBuilder, String> BUILDER_POOL = new ObjectPool<ReportParamsBuilder, String>() {
        // The pool's factory hook; it ignores its key argument, and the builder it returns has no
        // map yet, because the map is made in initialize.
        @Override
        protected ReportParamsBuilder create(String key) {
            // The builder's constructor is private, so in this code new builders are made only
            // here, through the pool.
            return new ReportParamsBuilder();
        }
    };
    /**
     * Written by setScreenId, which also drops the texts "null", "undefined" and "[]" in any
     * letter case.
     */
    public static final String SCREEN_ID = "screen_id";
    /**
     * The target of setScreenName and of many aliases (currentPage, pageName, screenName,
     * setCurPage, setCurrentPage, setCurrentPageName, setPageName), which all go through its
     * emptiness check.
     */
    public static final String SCREEN_NAME = "screen_name";
    private static final String SEARCH_RECORD = "searchRecord";
    private static final String SEARCH_TYPE = "searchType";
    private static final String SEARCH_WORD = "searchWord";
    private static final String SECTION_DATA_SOURCE = "section_data_source";
    /**
     * Note the capital "ID": setSectionId writes "sectionID", whereas the sectionId alias writes
     * "section_id".
     */
    private static final String SECTION_ID = "sectionID";
    private static final String SECTION_INFO = "sectionInfo";
    private static final String SECTION_NAME = "sectionName";
    private static final String SECTION_POSITION_NUMBER = "section_position_number";
    private static final String SECTION_TYPE = "sectionType";
    private static final String SHARE_TYPE = "share_type";
    private static final String SDK_TYPE = "sdk_type";
    private static final String SOURCE_CHAPTER_ID = "source_chapter_id";
    private static final String SOURCE_CHAPTER_IS_TRIAL_READING = "source_chapter_is_trial_reading";
    private static final String SOURCE_CHAPTER_TRIAL_READING_PAGES = "source_chapter_trial_reading_pages";
    private static final String SOURCE_COMIC_ID = "source_comic_id";
    private static final String START_CHAPTER_ID = "start_chapter_id";
    private static final String START_CHAPTER_NAME = "start_chapter_name";
    private static final String START_CHAPTER_PAGE = "start_chapter_page";

    private static final String START_TS = "start_ts";
    /**
     * Written by setTemplateId and its templateId alias, both filtered through isBlankString.
     */
    public static final String TEMPLATE_ID = "template_id";
    /**
     * Written by setTid, and indirectly by setTnameInfo through the event id of a Tname.
     */
    public static final String TID = "tid";
    private static final String TITLE = "title";
    /**
     * setTnameInfo writes the label under this key with no emptiness check, so a null label is
     * stored as null.
     */
    public static final String TNAME = "tName";
    private static final String TRIAL_READING_PAGES = "trial_reading_pages";
    public static final String TRIAL_WATCHING_TIME = "trial_watching_time";
    /**
     * initialize stores the current time in milliseconds here as a String, taken when initialize
     * runs rather than when the JSON is built.
     */
    public static final String TS = "ts";
    private static final String UID = "uid";
    private static final String UNLOCK_METHOD = "unlock_method";
    /**
     * Filled by initialize from UserManager; putParam with this key replaces it for one report.
     */
    public static final String USER_TYPE = "userType";
    private static final String USER_CHAPTER_UNLOCK_RULE = "user_chapter_unlock_rule";
    public static final String USER_DIAMOND_VOUCHER_ID = "user_diamond_voucher_id";
    private static final String USER_HAS_DISCOUNT_CARD = "user_has_discount_card";
    private static final String USER_IS_VIP = "user_is_vip";
    public static final String VIP_FORM = "vip_form";
    public static final String WAIT_FOR_FREE_STR = "wait_for_free_str";
    /**
     * Written by setWaitForFreeTime as the caller's String; no time parsing happens here.
     */
    public static final String WAIT_FOR_FREE_TIME = "wait_for_free_time";
    public static final String WAIT_FOR_PURCHASE_WAY = "wait_for_purchase_way";
    /**
     * setCid writes this key and COMIC_ID together with the same value, after rejecting
     * blank-looking ids and "0".
     */
    public static final String CID = "cid";
    /**
     * setChapterId writes this key and the literal "chapterId"; the chapterId alias writes only
     * this key and does no filtering.
     */
    public static final String CHAPTER_ID = "chapter_id";
    public static final String CHAPTER_IDS = "chapter_ids";
    public static final String CHAPTER_ID_LIST = "chapter_id_list";
    /**
     * setCidsInSection writes "cidsInSection", while the cidsInSection alias writes
     * "cids_in_section", so the two reach different fields.
     */
    public static final String CIDS_IN_SECTION = "cidsInSection";
    public static final String CIDS_IN_SECTION_JSON = "cidsInSectionJson";
    /**
     * setModuleId filters through isBlankString, while the moduleId alias writes this same key
     * with no check.
     */
    public static final String MODULE_ID = "module_id";
    /**
     * Shared by setModulePosition (int) and setModulePositionText (String); the last call wins and
     * fixes the JSON type.
     */
    public static final String MODULE_POSITION = "module_position";
    /**
     * Written by initialize from ChannelUtils.getDeviceId for every report.
     */
    private static final String DEVICE_ID = "device_id";
    private static final String PRODUCT_ID = "productId";
    public static final String VIDS_IN_SECTION_JSON = "vidsInSectionJson";
    public static final String VIDEO_ID = "video_id";
    public static final String EPISODE_ID = "episode_id";
    public static final String EPISODE_IDS = "episode_ids";
    public static final String EPISODE_NAME = "episode_name";
    public static final String VIDEO_NAME = "video_name";
    public static final String SOURCE_VIDEO_ID = "source_video_id";
    public static final String SOURCE_EPISODE_ID = "source_episode_id";
    public static final String SOURCE_EPISODE_TRIAL_WATCHING_TIME = "source_episode_trial_watching_time";
    public static final String BODY_DURATION = "body_duration";
    public static final String PLAY_DURATION = "play_duration";
    public static final String VIDEO_DURATION = "video_duration";
    /**
     * setWidsInSectionJson writes "widsInSectionJson", while WIDS_IN_SECTION_JSON(long) writes
     * "wids_in_section_json" with a number.
     */
    public static final String WIDS_IN_SECTION_JSON = "widsInSectionJson";
    public static final String WALLPAPER_ID = "wallpaper_id";
    public static final String WALLPAPER_IDS = "wallpaper_ids";
    public static final String SOURCE_WALLPAPER_ID = "source_wallpaper_id";
    public static final String IS_VIP_FREE = "is_vip_free";
    /**
     * Written by setExposureCount and its exposureCount alias with the raw int, including 0 and
     * negatives.
     */
    private static final String EXPOSURE_COUNT = "Commic_Exposure_count";
    private static final String OPTIONS = "options";
    /**
     * setGroupId and setGroupIds skip the value -10 for this key; every other int, 0 included, is
     * written.
     */
    private static final String GROUP_ID = "group_id";
    /**
     * setGroupIds writes it unless the id is -10, while setRealGroupId writes it only for positive
     * ids, so 0 is stored through the first and dropped by the second.
     */
    private static final String REAL_GROUP_ID = "real_group_id";
    private static final String AB_DATA_INFO = "ab_data_info";
    private static final String ADV_TYPE = "adv_type";
    private static final String ADV_ID = "adv_id";
    /**
     * Always paired with CID when written by setCid, so both fields carry the same id from that
     * setter.
     */
    public static final String COMIC_ID = "comic_id";
    private static final String LOGIN_SCENE_NAME = "login_scene_name";
    private static final String LOGIN_SCENE_ID = "login_scene_id";
    private static final String IS_COLLECTION = "isCollection";
    /**
     * The stored value is whatever LoginType.getLoginType returns for the caller's string, not the
     * string itself; LOGOUT_TYPE is filled the same way.
     */
    private static final String LOGIN_TYPE = "loginType";
    private static final String LOGOUT_TYPE = "logoutType";
    private static final String LOGIN_RESULT = "loginResult";
    private static final String LOGOUT_RESULT = "logoutResult";
    private static final String IS_PAGE_SCROLL_CHANGED = "isPageScrollChanged";
    /**
     * Written by setPageTargetHashCode as a raw int; nothing here computes the hash.
     */
    private static final String PAGE_TARGET_HASH_CODE = "Page_target_hashCode";
    private static final String ORDER_EVENT_TYPE = "orderEventType";
    private static final String ORDER_ID = "orderId";

    /**
     * Fluent setters over one map; every setter returns this so calls chain. Instances are made by
     * the pool's create method, because the constructor is private, and toJsonObject returns them
     * to the pool, so a caller must drop its reference once it has built the JSON.
     */
    public static class ReportParamsBuilder implements ObjectPool.Resettable, ObjectPool.Initializer<String> {
        /**
         * Null until initialize first runs; after that the same HashMap is kept and emptied by
         * reset instead of being replaced, so every setter depends on initialize having run on
         * this instance. HashMap takes null values, so setters without a filter can store null.
         */
        private Map<String, Object> params;

        /**
         * Allocates nothing, which is why params stays null until initialize runs.
         */
        private ReportParamsBuilder() {
        }

        /**
         * Ensures the map exists, then writes the five fields every report carries. Since they go
         * in first, a later setter with the same key, such as setScreenStatus or putParam with TS
         * or USER_TYPE, replaces them. The key argument is not read.
         */
        @Override
        public void initialize(String key) {
            // Created on the first initialization only, then reused for every later report from
            // this builder.
            if (params == null) {
                params = new HashMap<>();
            }
            // Uid and user type are read now, so a login or logout after this point but before
            // building is not reflected in this report.
            params.put(UID, UserManager.getInstance().getUid());
            params.put(USER_TYPE, UserManager.getInstance().getUserType());
            params.put(DEVICE_ID, ChannelUtils.getDeviceId());
            params.put(TS, String.valueOf(System.currentTimeMillis()));
            params.put(SCREEN_STATUS, PageInfoManager.get().getScreenStatus());
        }

        /**
         * Empties the map but keeps the HashMap instance for the next initialize; it needs params
         * to exist, which means initialize has run at least once.
         */
        @Override
        public void reset() {
            params.clear();
        }

        /**
         * Encoded as the strings "1" or "0". Compare setSucceed, which writes the Integer 1 or 0,
         * and isCollect, which writes a Boolean under "is_collect", so the JSON type depends on
         * the setter chosen.
         */
        public ReportParamsBuilder setCollection(boolean isCollection) {
            return putParam(IS_COLLECTION, isCollection ? "1" : "0");
        }

        public ReportParamsBuilder setDiamondSufficient(int diamondSufficient) {
            return putParam(ReportParams.IS_DIAMOND_SUFFICIENT, diamondSufficient);
        }

        /**
         * Replaces the screen status that initialize read from PageInfoManager, here as a
         * caller-given int.
         */
        public ReportParamsBuilder setScreenStatus(int screenStatus) {

            return putParam(SCREEN_STATUS, screenStatus);
        }

        /**
         * Stored as the strings "1" or "0", the same encoding as setCollection.
         */
        public ReportParamsBuilder setReadFloatLayer(boolean isReadFloatLayer) {
            return putParam(IS_READ_FLOAT_LAYER, isReadFloatLayer ? "1" : "0");
        }

        public ReportParamsBuilder setSectionPositionNumber(int sectionPositionNumber) {

            return putParam(SECTION_POSITION_NUMBER, sectionPositionNumber);
        }

        /**
         * Null or empty ids write nothing, so a tid set earlier stays; setTnameInfo routes its
         * event id through here and gets the same skip.
         */
        public ReportParamsBuilder setTid(String tid) {
            if (!TextUtils.isEmpty(tid)) {
                putParam(ReportParams.TID, tid);
            }
            return this;
        }

        public ReportParamsBuilder setTrialReading(int trialReading) {

            return putParam(IS_TRIAL_READING, trialReading);
        }

        /**
         * Stored as the Integer 1 or 0, not as a string or Boolean.
         */
        public ReportParamsBuilder setSucceed(boolean succeed) {

            return putParam(IS_SUCCEED, succeed ? 1 : 0);
        }

        /**
         * Stored as the strings "1" or "0"; setLogoutResult uses the same encoding for its own
         * key.
         */
        public ReportParamsBuilder setLoginResult(boolean loginResult) {
            return putParam(LOGIN_RESULT, loginResult ? "1" : "0");
        }

        /**
         * Unlike most String setters here, there is no emptiness check, so null or "" is stored as
         * given. SHARE_TYPE(long) writes the same key with a number.
         */
        public ReportParamsBuilder setShareType(String shareType) {
            return putParam(SHARE_TYPE, shareType);
        }

        /**
         * Stored as the Integer 1 or 0.
         */
        public ReportParamsBuilder setSynchronized(boolean isSynchronized) {

            return putParam(IS_SYNCHRONIZED, isSynchronized ? 1 : 0);
        }

        public ReportParamsBuilder setSourceChapterIsTrialReading(int chapterIsTrialReading) {

            return putParam(SOURCE_CHAPTER_IS_TRIAL_READING, chapterIsTrialReading);
        }

        /**
         * Writes LOGOUT_RESULT from its boolean argument as "1" or "0".
         */
        public ReportParamsBuilder setLogoutResult(boolean loginResult) {
            return putParam(LOGOUT_RESULT, loginResult ? "1" : "0");
        }

        public ReportParamsBuilder setSourceChapterTrialReadingPages(int trialReadingPages) {

            return putParam(SOURCE_CHAPTER_TRIAL_READING_PAGES, trialReadingPages);
        }

        /**
         * Skips null or empty ids; setWallpaperIds does the same for the plural key.
         */
        public ReportParamsBuilder setWallpaperId(String wallpaperId) {
            if (!TextUtils.isEmpty(wallpaperId)) {
                putParam(WALLPAPER_ID, wallpaperId);
            }
            return this;
        }

        public ReportParamsBuilder setWallpaperIds(String wallpaperIds) {
            if (!TextUtils.isEmpty(wallpaperIds)) {
                putParam(WALLPAPER_IDS, wallpaperIds);
            }
            return this;
        }

        /**
         * Copies every entry of the given map, replacing existing keys, including the common ones
         * from initialize; unlike putParam, an empty key is not dropped. HashMap.putAll throws on
         * a null map.
         */
        public ReportParamsBuilder putAllParams(Map<String, String> params) {
            this.params.putAll(params);
            return this;
        }

        /**
         * Null or empty ids leave any earlier comment_id untouched.
         */
        public ReportParamsBuilder setCommentId(String commentId) {
            if (!TextUtils.isEmpty(commentId)) {
                putParam(COMMENT_ID, commentId);
            }
            return this;
        }

        /**
         * The count arrives as a String and is stored as a String; no number check is done.
         */
        public ReportParamsBuilder setContentNum(String contentNum) {
            if (!TextUtils.isEmpty(contentNum)) {
                putParam(CONTENT_NUM, contentNum);
            }
            return this;
        }

        /**
         * Max, start, min and end chapter pages are written as raw ints with no ordering check
         * between them.
         */
        public ReportParamsBuilder setMaxChapterPage(int maxChapterPage) {

            return putParam(MAX_CHAPTER_PAGE, maxChapterPage);
        }

        public ReportParamsBuilder setStartChapterPage(int startChapterPage) {

            return putParam(START_CHAPTER_PAGE, startChapterPage);
        }

        public ReportParamsBuilder setMinChapterPage(int minChapterPage) {

            return putParam(MIN_CHAPTER_PAGE, minChapterPage);
        }

        /**
         * Stored as a Long, so this key is a JSON number while TS from initialize is a string.
         */
        public ReportParamsBuilder setStartTs(long startTs) {

            return putParam(ReportParams.START_TS, startTs);
        }

        public ReportParamsBuilder setPageTargetHashCode(int pageTargetHashCode) {

            return putParam(PAGE_TARGET_HASH_CODE, pageTargetHashCode);
        }

        /**
         * Shares MODULE_POSITION with setModulePositionText; whichever runs last decides both the
         * value and whether the field is a number or a string.
         */
        public ReportParamsBuilder setModulePosition(int modulePosition) {

            return putParam(ReportParams.MODULE_POSITION, modulePosition);
        }

        public ReportParamsBuilder setModulePositionText(String modulePosition) {
            return putParam(ReportParams.MODULE_POSITION, modulePosition);
        }


        /**
         * String.valueOf on a float always yields a decimal form, e.g. 3f becomes "3.0" and 0.5f
         * becomes "0.5"; NUM(boolean) writes a Boolean to the same key.
         */
        public ReportParamsBuilder setNum(float num) {

            return putParam(NUM, String.valueOf(num));
        }

        public ReportParamsBuilder setTrialReadingPages(int trialReadingPages) {

            return putParam(TRIAL_READING_PAGES, trialReadingPages);
        }


        public ReportParamsBuilder setOriginalDiamonds(int originalDiamonds) {

            return putParam(ORIGINAL_DIAMONDS, originalDiamonds);
        }

        public ReportParamsBuilder setUnlockMethod(int unlockMethod) {

            return putParam(UNLOCK_METHOD, unlockMethod);
        }


        /**
         * The int is turned into a String, e.g. 12 becomes "12"; setPageAll does the same for the
         * total.
         */
        public ReportParamsBuilder setPage(int page) {

            return putParam(PAGE, String.valueOf(page));
        }

        /**
         * No emptiness check: null is stored under the key as given.
         */
        public ReportParamsBuilder setUserChapterUnlockRule(String userChapterUnlockRule) {

            return putParam(USER_CHAPTER_UNLOCK_RULE, userChapterUnlockRule);
        }


        public ReportParamsBuilder setPageAll(int pageAll) {

            return putParam(ReportParams.PAGE_ALL, String.valueOf(pageAll));
        }

        /**
         * The value -10 writes nothing, leaving any earlier group_id in place; every other value,
         * 0 and other negatives included, is written. Example: setGroupId(0) stores 0, while
         * setGroupId(-10) changes nothing.
         */
        public ReportParamsBuilder setGroupId(int groupId) {
            if (groupId != -10) {
                putParam(ReportParams.GROUP_ID, groupId);
            }
            return this;
        }

        /**
         * Each id is checked on its own against -10, so setGroupIds(3, -10) writes only group_id=3
         * and leaves any earlier real_group_id as it was.
         */
        public ReportParamsBuilder setGroupIds(int anyGroupId, int remoteGroupId) {
            if (anyGroupId != -10) {
                putParam(ReportParams.GROUP_ID, anyGroupId);
            }
            if (remoteGroupId != -10) {
                putParam(ReportParams.REAL_GROUP_ID, remoteGroupId);
            }
            return this;
        }

        /**
         * Reads two records from UserCharacterGroupManager with the same JSON string and passes
         * their user_group_id fields to setGroupIds, so the -10 skip applies to both ids.
         */
        public ReportParamsBuilder setUserGroupIds(String jsonStr) {
            return setGroupIds(
                    UserCharacterGroupManager.getInstance().getCurrentAnyInfo(jsonStr).user_group_id,
                    UserCharacterGroupManager.getInstance().getCurrentRemoteInfo(jsonStr).user_group_id
            );
        }

        /**
         * Stricter than setGroupIds: only ids above 0 are written, so 0 and -10 are both skipped
         * here.
         */
        public ReportParamsBuilder setRealGroupId(int realGroupId) {
            if (realGroupId > 0) {
                putParam(ReportParams.REAL_GROUP_ID, realGroupId);
            }
            return this;
        }

        public ReportParamsBuilder setBeginTime(long beginTime) {

            return putParam(BEGIN_TIME, beginTime);
        }

        /**
         * Stored as "true" or "false" text, a third boolean encoding beside "1"/"0" strings and
         * 1/0 integers.
         */
        public ReportParamsBuilder setPageScrollChanged(boolean pageScrollChanged) {

            return putParam(IS_PAGE_SCROLL_CHANGED, String.valueOf(pageScrollChanged));
        }

        /**
         * No emptiness check, so null is stored as given.
         */
        public ReportParamsBuilder setChapterChargeStatus(String chapterChargeStatus) {

            return putParam(CHAPTER_CHARGE_STATUS, chapterChargeStatus);
        }


        public ReportParamsBuilder setPaidDiamonds(int paidDiamonds) {

            return putParam(ReportParams.PAID_DIAMONDS, paidDiamonds);
        }

        public ReportParamsBuilder setUserHasDiscountCard(int status) {

            return putParam(USER_HAS_DISCOUNT_CARD, status);
        }

        public ReportParamsBuilder setChapterPagesNum(int chapterPagesNum) {

            return putParam(CHAPTER_PAGES_NUM, chapterPagesNum);
        }

        public ReportParamsBuilder setUserIsVip(int userIsVip) {

            return putParam(USER_IS_VIP, userIsVip);
        }

        public ReportParamsBuilder setChapterStartTs(long chapterStartTs) {

            return putParam(CHAPTER_START_TS, chapterStartTs);
        }

        /**
         * Negative values write nothing and 0 is kept; the vipForm alias writes the same key
         * without this check.
         */
        public ReportParamsBuilder setVipForm(int vipForm) {
            if (vipForm >= 0) {
                return putParam(VIP_FORM, vipForm);
            }
            return this;
        }


        public ReportParamsBuilder setExposureCount(int exposureCount) {
            return putParam(EXPOSURE_COUNT, exposureCount);
        }

        public ReportParamsBuilder setCommentAction(String commentAction) {

            return putParam(ReportParams.COMMENT_ACTION, commentAction);
        }

        /**
         * Only 0 is skipped; a negative count is written as given.
         */
        public ReportParamsBuilder setPurchaseNum(int purchaseNum) {
            if (purchaseNum != 0) {
                return putParam(PURCHASE_NUM, purchaseNum);
            }
            return this;
        }

        public ReportParamsBuilder setCommentIdNum(int commentIdNum) {
            return putParam(COMMENT_ID_NUM, commentIdNum);
        }

        /**
         * Values of 0 or below write nothing, so only positive voucher ids reach the report.
         */
        public ReportParamsBuilder setUserDiamondVoucherId(long userDiamondVoucherId) {
            if (userDiamondVoucherId <= 0) {
                return this;
            }
            return putParam(USER_DIAMOND_VOUCHER_ID, userDiamondVoucherId);
        }

        public ReportParamsBuilder setReadDuration(long duration) {

            return putParam(READ_DURATION, duration);
        }

        public ReportParamsBuilder setCommentType(String commentType) {

            return putParam(COMMENT_TYPE, commentType);
        }

        /**
         * Any object, null included, is stored as given; its JSON form depends on how JSONObject
         * handles that type.
         */
        public ReportParamsBuilder setConsumedItemId(Object consumedItemId) {
            return putParam(CONSUMED_ITEM_ID, consumedItemId);
        }

        /**
         * The same long goes under two keys, the literal "readTime" and readTime_bigint.
         */
        public ReportParamsBuilder setReadTime(long readTime) {
            putParam("readTime", readTime);
            putParam(READ_TIME_BIGINT, readTime);
            return this;
        }

        /**
         * Null or empty text writes nothing; the elementContent alias writes the same key with no
         * check.
         */
        public ReportParamsBuilder setElementContent(String elementContent) {
            if (!TextUtils.isEmpty(elementContent)) {
                putParam(ELEMENT_CONTENT, elementContent);
            }
            return this;
        }

        /**
         * Skips null or empty; the read type is otherwise stored as given.
         */
        public ReportParamsBuilder setReadType(String readType) {
            if (!TextUtils.isEmpty(readType)) {
                putParam(ReportParams.READ_TYPE, readType);
            }
            return this;
        }

        /**
         * Filtered like setElementContent; the elementPosition alias writes the same key
         * unchecked.
         */
        public ReportParamsBuilder setElementPosition(String elementPosition) {
            if (!TextUtils.isEmpty(elementPosition)) {
                putParam(ELEMENT_POSITION, elementPosition);
            }
            return this;
        }

        /**
         * Target of buttonName, clickText, elementName, setButtonName and setButtonText, which all
         * share its emptiness check and its "elementText" key.
         */
        public ReportParamsBuilder setElementText(String elementText) {
            if (!TextUtils.isEmpty(elementText)) {
                putParam(ELEMENT_TEXT, elementText);
            }
            return this;
        }

        /**
         * Only null is skipped; an empty string or any other object is stored. EXTRA_INFO(String)
         * writes the same key even for null.
         */
        public ReportParamsBuilder setExtraInfo(Object extraInfo) {
            if (extraInfo != null) {
                return putParam(EXTRA_INFO, extraInfo);
            }
            return this;
        }

        /**
         * Stored as the Integer 1 or 0.
         */
        public ReportParamsBuilder setPaidContent(boolean paidContent) {

            return putParam(IS_PAID_CONTENT, paidContent ? 1 : 0);
        }

        /**
         * No emptiness check; the elementType alias writes the same key the same way.
         */
        public ReportParamsBuilder setElementType(String elementType) {

            return putParam(ReportParams.ELEMENT_TYPE, elementType);
        }

        /**
         * Raw int, no range check.
         */
        public ReportParamsBuilder setRealTime(int realTime) {

            return putParam(IS_REAL_TIME, realTime);
        }

        public ReportParamsBuilder setEndChapterPage(int endChapterPage) {

            return putParam(END_CHAPTER_PAGE, endChapterPage);
        }

        /**
         * Returns the live map, not a copy, so changes made through it go into the report. Once
         * toJsonObject has returned the builder to the pool, this map belongs to the pool's
         * builder and should no longer be read or changed.
         */
        public Map<String, Object> getParams() {
            return params;
        }

        /**
         * Writes POSITION_NUMBER, not SECTION_POSITION_NUMBER, despite the parameter's name.
         */
        public ReportParamsBuilder setPositionNumber(int sectionPositionNumber) {

            return putParam(POSITION_NUMBER, sectionPositionNumber);
        }

        /**
         * isBlankString drops null, "" and the texts "null", "undefined" and "[]" in any case,
         * e.g. "NULL" writes nothing, while "0" or a string of spaces is written.
         */
        public ReportParamsBuilder setScreenId(String screenId) {
            if (!isBlankString(screenId)) {
                putParam(SCREEN_ID, screenId);
            }
            return this;
        }

        /**
         * Writes "resultType"; the resultType alias writes "result_type", a different field.
         */
        public ReportParamsBuilder setResultType(String resultType) {
            if (!TextUtils.isEmpty(resultType)) {
                putParam(RESULT_TYPE, resultType);
            }
            return this;
        }

        public ReportParamsBuilder setRewardType(String rewardType) {
            if (!TextUtils.isEmpty(rewardType)) {
                putParam(REWARD_TYPE, rewardType);
            }
            return this;
        }

        public ReportParamsBuilder setContent(String content) {
            if (!TextUtils.isEmpty(content)) {
                putParam(CONTENT, content);
            }
            return this;
        }

        public ReportParamsBuilder setReadReferrer(String readReferrer) {
            if (!TextUtils.isEmpty(readReferrer)) {
                putParam(READ_REFERRER, readReferrer);
            }
            return this;
        }

        public ReportParamsBuilder setIsBatch(String isBatch) {
            if (!TextUtils.isEmpty(isBatch)) {
                putParam(IS_BATCH, isBatch);
            }
            return this;
        }

        /**
         * isBlankOrZero skips null, "", "null", "undefined" and "[]" in any case, and exactly "0";
         * "00" or " 0" pass. Example: setCid("123") writes cid="123" and comic_id="123", while
         * setCid("0") writes neither and leaves earlier values.
         */
        public ReportParamsBuilder setCid(String cid) {
            if (!isBlankOrZero(cid)) {
                putParam(CID, cid);
                putParam(COMIC_ID, cid);
            }
            return this;
        }

        /**
         * The raw string is not stored; LoginType.getLoginType maps it, and that result is what
         * lands under loginType. Null or empty input writes nothing.
         */
        public ReportParamsBuilder setLoginType(String loginType) {
            if (!TextUtils.isEmpty(loginType)) {
                putParam(LOGIN_TYPE, LoginType.getLoginType(loginType));
            }
            return this;
        }

        /**
         * Uses the same LoginType mapping as setLoginType but writes the logoutType key.
         */
        public ReportParamsBuilder setLogoutType(String logoutType) {
            if (!TextUtils.isEmpty(logoutType)) {
                putParam(LOGOUT_TYPE, LoginType.getLoginType(logoutType));
            }
            return this;
        }

        public ReportParamsBuilder setLoginSceneId(String loginSceneId) {
            if (!TextUtils.isEmpty(loginSceneId)) {
                putParam(LOGIN_SCENE_ID, loginSceneId);
            }
            return this;
        }

        public ReportParamsBuilder setLoginSceneName(String loginSceneName) {
            if (!TextUtils.isEmpty(loginSceneName)) {
                putParam(LOGIN_SCENE_NAME, loginSceneName);
            }
            return this;
        }

        /**
         * A passing id goes under both "chapterId" and chapter_id; "0" and blank-looking text
         * write neither key.
         */
        public ReportParamsBuilder setChapterId(String chapterId) {
            if (!isBlankOrZero(chapterId)) {
                putParam("chapterId", chapterId);
                putParam(CHAPTER_ID, chapterId);
            }
            return this;
        }

        /**
         * Writes the name under both "chapterName" and chapter_name, only when non-empty.
         */
        public ReportParamsBuilder setChapterName(String chapterName) {
            if (!TextUtils.isEmpty(chapterName)) {
                putParam("chapterName", chapterName);
                putParam(CHAPTER_NAME, chapterName);
            }
            return this;
        }

        /**
         * The pay setters below each skip null or empty text and otherwise store the string as
         * given.
         */
        public ReportParamsBuilder setPayType(String payType) {
            if (!TextUtils.isEmpty(payType)) {
                putParam(PAY_TYPE, payType);
            }
            return this;
        }

        public ReportParamsBuilder setPaymentType(String paymentType) {
            if (!TextUtils.isEmpty(paymentType)) {
                putParam(PAYMENT_TYPE, paymentType);
            }
            return this;
        }

        public ReportParamsBuilder setPaymentName(String paymentName) {
            if (!TextUtils.isEmpty(paymentName)) {
                putParam(PAYMENT_NAME, paymentName);
            }
            return this;
        }

        public ReportParamsBuilder setPaymentTitle(String paymentTitle) {
            if (!TextUtils.isEmpty(paymentTitle)) {
                putParam(PAYMENT_TITLE, paymentTitle);
            }
            return this;
        }

        public ReportParamsBuilder setPayStyle(String payStyle) {
            if (!TextUtils.isEmpty(payStyle)) {
                putParam(PAY_STYLE, payStyle);
            }
            return this;
        }

        public ReportParamsBuilder setCommentIdConcat(String commentIdConcat) {
            if (!TextUtils.isEmpty(commentIdConcat)) {
                putParam(COMMENT_ID_CONCAT, commentIdConcat);
            }
            return this;
        }

        /**
         * Writes "cidsInSection" only when non-empty.
         */
        public ReportParamsBuilder setCidsInSection(String cidsInSection) {
            if (!TextUtils.isEmpty(cidsInSection)) {
                putParam(CIDS_IN_SECTION, cidsInSection);
            }
            return this;
        }

        /**
         * Skips null or empty product ids.
         */
        public ReportParamsBuilder setProductId(String productId) {
            if (!TextUtils.isEmpty(productId)) {
                putParam(PRODUCT_ID, productId);
            }
            return this;
        }

        public ReportParamsBuilder setCidsInSectionJson(String cidsInSectionJson) {
            if (!TextUtils.isEmpty(cidsInSectionJson)) {
                putParam(CIDS_IN_SECTION_JSON, cidsInSectionJson);
            }
            return this;
        }

        public ReportParamsBuilder setWidsInSectionJson(String widsInSectionJson) {
            if (!TextUtils.isEmpty(widsInSectionJson)) {
                putParam(WIDS_IN_SECTION_JSON, widsInSectionJson);
            }
            return this;
        }

        /**
         * Writes the mArgs1 key only for non-empty text.
         */
        public ReportParamsBuilder setArgs1(String mArgs1) {
            if (!TextUtils.isEmpty(mArgs1)) {
                putParam(MARGS1, mArgs1);
            }
            return this;
        }

        public ReportParamsBuilder setAdvId(String advId) {
            if (!TextUtils.isEmpty(advId)) {
                putParam(ADV_ID, advId);
            }
            return this;
        }

        public ReportParamsBuilder setAdvType(String advType) {
            if (!TextUtils.isEmpty(advType)) {
                putParam(ADV_TYPE, advType);
            }
            return this;
        }

        /**
         * Writes "mAdv_position"; the advPosition alias writes "adv_position".
         */
        public ReportParamsBuilder setAdvPosition(String advPosition) {
            if (!TextUtils.isEmpty(advPosition)) {
                putParam(MADV_POSITION, advPosition);
            }
            return this;
        }

        public ReportParamsBuilder setOptions(String options) {
            if (!TextUtils.isEmpty(options)) {
                putParam(OPTIONS, options);
            }
            return this;
        }

        /**
         * A null tname writes nothing. Otherwise the label goes under tName with no emptiness
         * check, the event id goes through setTid and is skipped when empty, and the category goes
         * under event_type only when non-empty. The aliases tname, setTname, setEvent,
         * setEventName, eventName, setEventTag, eventType and SECTION_POSITION_NUMBER all route
         * here.
         */
        public ReportParamsBuilder setTnameInfo(Tname tname) {
            if (tname == null) return this;

            putParam(TNAME, tname.getLabel());
            setTid(tname.getEventId());
            String event_type = tname.getCategory();
            if (!TextUtils.isEmpty(event_type)) {
                putParam(EVENT_TYPE, event_type);
            }
            return this;
        }

        /**
         * Central write used by most setters: a null or empty key is dropped, while the value is
         * stored as given, null included, replacing any earlier value for that key. Example:
         * putParam("", 5) changes nothing, and putParam("x", null) maps x to null.
         */
        public ReportParamsBuilder putParam(String key, Object value) {
            if (!TextUtils.isEmpty(key)) {
                params.put(key, value);
            }
            return this;
        }

        /**
         * This setter and the ones after it write to the map directly instead of through putParam;
         * since each key is a non-empty constant, the result is the same.
         */
        public ReportParamsBuilder setGoodsType(String goodsType) {
            if (!TextUtils.isEmpty(goodsType)) {
                params.put(GOODS_TYPE, goodsType);
            }
            return this;
        }

        public ReportParamsBuilder setAssociatedBusiness(String associatedBusiness) {
            if (!TextUtils.isEmpty(associatedBusiness)) {
                params.put(ASSOCIATED_BUSINESS, associatedBusiness);
            }
            return this;
        }

        /**
         * The JSON text is stored as a string and not parsed here.
         */
        public ReportParamsBuilder setAssociatedBusinessJson(String businessJson) {
            if (!TextUtils.isEmpty(businessJson)) {
                params.put(ASSOCIATED_BUSINESS_JSON, businessJson);
            }
            return this;
        }

        public ReportParamsBuilder setAssociatedBehavior(String associatedBehavior) {
            if (!TextUtils.isEmpty(associatedBehavior)) {
                params.put(ASSOCIATED_BEHAVIOR, associatedBehavior);
            }
            return this;
        }

        public ReportParamsBuilder setOrderId(String orderId) {
            if (!TextUtils.isEmpty(orderId)) {
                params.put(ORDER_ID, orderId);
            }
            return this;
        }

        /**
         * The CharSequence is stored as its String form, and setScreenName does the
         * same.
         */
        public ReportParamsBuilder setTitle(CharSequence title) {
            // Null or empty input writes nothing, leaving any earlier title in place.
            if (!TextUtils.isEmpty(title)) {
                params.put(TITLE, title.toString());
            }
            return this;
        }

        public ReportParamsBuilder setOrderEventType(String type) {
            if (!TextUtils.isEmpty(type)) {
                params.put(ORDER_EVENT_TYPE, type);
            }
            return this;
        }

        /**
         * Uses isBlankString, so "null", "undefined" and "[]" are skipped along with null and "".
         */
        public ReportParamsBuilder setTemplateId(String templateId) {
            if (!isBlankString(templateId)) {
                params.put(TEMPLATE_ID, templateId);
            }
            return this;
        }

        /**
         * Filtered like setTemplateId; the moduleId alias writes module_id without any check.
         */
        public ReportParamsBuilder setModuleId(String moduleId) {
            if (!isBlankString(moduleId)) {
                params.put(MODULE_ID, moduleId);
            }
            return this;
        }

        public ReportParamsBuilder setSectionType(String sectionType) {
            if (!TextUtils.isEmpty(sectionType)) {
                params.put(SECTION_TYPE, sectionType);
            }
            return this;
        }

        /**
         * Writes "sectionName"; the sectionName alias writes "section_name" and setSection routes
         * here.
         */
        public ReportParamsBuilder setSectionName(String sectionName) {
            if (!TextUtils.isEmpty(sectionName)) {
                params.put(SECTION_NAME, sectionName);
            }
            return this;
        }

        public ReportParamsBuilder setSectionId(String sectionId) {
            if (!TextUtils.isEmpty(sectionId)) {
                params.put(SECTION_ID, sectionId);
            }
            return this;
        }

        public ReportParamsBuilder setSectionInfo(String sectionInfo) {
            if (!TextUtils.isEmpty(sectionInfo)) {
                params.put(SECTION_INFO, sectionInfo);
            }
            return this;
        }

        public ReportParamsBuilder setSectionDataSource(String sectionDataSource) {
            if (!TextUtils.isEmpty(sectionDataSource)) {
                params.put(SECTION_DATA_SOURCE, sectionDataSource);
            }
            return this;
        }

        public ReportParamsBuilder setLabelType(String labelType) {
            if (!TextUtils.isEmpty(labelType)) {
                params.put(LABEL_TYPE, labelType);
            }
            return this;
        }

        public ReportParamsBuilder setLabels(String labels) {
            if (!TextUtils.isEmpty(labels)) {
                params.put(LABELS, labels);
            }
            return this;
        }

        public ReportParamsBuilder setSearchType(String searchType) {
            if (!TextUtils.isEmpty(searchType)) {
                params.put(SEARCH_TYPE, searchType);
            }
            return this;
        }

        public ReportParamsBuilder setSearchWord(String searchWord) {
            if (!TextUtils.isEmpty(searchWord)) {
                params.put(SEARCH_WORD, searchWord);
            }
            return this;
        }

        public ReportParamsBuilder setSearchRecord(String searchRecord) {
            if (!TextUtils.isEmpty(searchRecord)) {
                params.put(SEARCH_RECORD, searchRecord);
            }
            return this;
        }

        /**
         * Skips null or empty; no "0" check, unlike setCid.
         */
        public ReportParamsBuilder setSourceComicId(String sourceComicId) {
            if (!TextUtils.isEmpty(sourceComicId)) {
                params.put(SOURCE_COMIC_ID, sourceComicId);
            }
            return this;
        }

        public ReportParamsBuilder setSourceWallpaperId(String sourceWallpaperId) {
            if (!TextUtils.isEmpty(sourceWallpaperId)) {
                putParam(SOURCE_WALLPAPER_ID, sourceWallpaperId);
            }
            return this;
        }

        public ReportParamsBuilder setSourceChapterId(String sourceChapterId) {
            if (!TextUtils.isEmpty(sourceChapterId)) {
                putParam(SOURCE_CHAPTER_ID, sourceChapterId);
            }
            return this;
        }

        public ReportParamsBuilder setReferrer(String referrer) {
            if (!TextUtils.isEmpty(referrer)) {
                putParam(REFERRER, referrer);
            }
            return this;
        }

        public ReportParamsBuilder setReferrerId(String referrerId) {
            if (!TextUtils.isEmpty(referrerId)) {
                putParam(REFERRER_ID, referrerId);
            }
            return this;
        }

        public ReportParamsBuilder setStartChapterId(String startChapterId) {
            if (!TextUtils.isEmpty(startChapterId)) {
                putParam(START_CHAPTER_ID, startChapterId);
            }
            return this;
        }

        public ReportParamsBuilder setStartChapterName(String startChapterName) {
            if (!TextUtils.isEmpty(startChapterName)) {
                putParam(START_CHAPTER_NAME, startChapterName);
            }
            return this;
        }

        public ReportParamsBuilder setAbDataInfo(String abDataInfo) {
            if (!TextUtils.isEmpty(abDataInfo)) {
                putParam(AB_DATA_INFO, abDataInfo);
            }
            return this;
        }

        public ReportParamsBuilder setSdkType(String type) {
            if (!TextUtils.isEmpty(type)) {
                putParam(SDK_TYPE, type);
            }
            return this;
        }

        /**
         * Writes the name under both "cName" and comic_name, only when non-empty.
         */
        public ReportParamsBuilder setComicName(String comicName) {
            if (!TextUtils.isEmpty(comicName)) {
                putParam("cName", comicName);
                putParam(COMIC_NAME, comicName);
            }
            return this;
        }

        public ReportParamsBuilder setPermissionStatus(String status) {
            if (!TextUtils.isEmpty(status)) {
                putParam(PERMISSION_STATUS, status);
            }
            return this;
        }

        public ReportParamsBuilder setPermissionType(String status) {
            if (!TextUtils.isEmpty(status)) {
                putParam(PERMISSION_TYPE, status);
            }
            return this;
        }

        public ReportParamsBuilder setPullStatus(String status) {
            if (!TextUtils.isEmpty(status)) {
                putParam(PULL_STATUS, status);
            }
            return this;
        }

        public ReportParamsBuilder setPopupWindowId(String popupWindowId) {
            if (!TextUtils.isEmpty(popupWindowId)) {
                putParam(POPUP_WINDOW_ID, popupWindowId);
            }
            return this;
        }

        public ReportParamsBuilder setReferrerPopupWindowId(String id) {
            if (!TextUtils.isEmpty(id)) {
                putParam(REFERRER_POPUP_WINDOW_ID, id);
            }
            return this;
        }

        /**
         * Filtered by emptiness; the promotionShowType alias routes here, while promotionPosition
         * and promotionTitle aliases write their keys unchecked.
         */
        public ReportParamsBuilder setPromotionShowType(String type) {
            if (!TextUtils.isEmpty(type)) {
                putParam(PROMOTION_SHOW_TYPE, type);
            }
            return this;
        }

        public ReportParamsBuilder setPromotionTitle(String title) {
            if (!TextUtils.isEmpty(title)) {
                putParam(PROMOTION_TITLE, title);
            }
            return this;
        }

        public ReportParamsBuilder setPromotionPosition(String position) {
            if (!TextUtils.isEmpty(position)) {
                putParam(PROMOTION_POSITION, position);
            }
            return this;
        }

        /**
         * isBlankOrZero skips "0" as well as blank-looking text, so setJumpType("0") leaves
         * jump_type absent.
         */
        public ReportParamsBuilder setJumpType(String jumpType) {
            if (!isBlankOrZero(jumpType)) {
                putParam(JUMP_TYPE, jumpType);
            }
            return this;
        }

        /**
         * Same "0" and blank filter as setJumpType.
         */
        public ReportParamsBuilder setScheme(String scheme) {
            if (!isBlankOrZero(scheme)) {
                putParam(SCHEME, scheme);
            }
            return this;
        }

        /**
         * Skips blank-looking text via isBlankString; "0" is still written.
         */
        public ReportParamsBuilder setDialog(String dialog) {
            if (!isBlankString(dialog)) {
                putParam(DIALOG, dialog);
            }
            return this;
        }

        /**
         * A CharSequence such as styled text is stored through toString, so only its characters
         * reach the report.
         */
        public ReportParamsBuilder setScreenName(CharSequence screenName) {
            if (!TextUtils.isEmpty(screenName)) {
                putParam(SCREEN_NAME, screenName.toString());
            }
            return this;
        }

        public ReportParamsBuilder setReaderType(String readerType) {
            if (!TextUtils.isEmpty(readerType)) {
                putParam(READER_TYPE, readerType);
            }
            return this;
        }

        /**
         * The three wait-for setters use isBlankString, so "null", "undefined" and "[]" write
         * nothing.
         */
        public ReportParamsBuilder setWaitForFreeStr(String waitForFreeStr) {
            if (!isBlankString(waitForFreeStr)) {
                putParam(WAIT_FOR_FREE_STR, waitForFreeStr);
            }
            return this;
        }

        public ReportParamsBuilder setWaitForFreeTime(String waitForFreeTime) {
            if (!isBlankString(waitForFreeTime)) {
                putParam(WAIT_FOR_FREE_TIME, waitForFreeTime);
            }
            return this;
        }

        public ReportParamsBuilder setWaitForPurchaseWay(String waitForPurchaseWay) {
            if (!isBlankString(waitForPurchaseWay)) {
                putParam(WAIT_FOR_PURCHASE_WAY, waitForPurchaseWay);
            }
            return this;
        }

        // region params under other names

        public ReportParamsBuilder RESULT_TYPE(String value) {
            // Routes to setResultType, so this writes "resultType" with an emptiness check, unlike
            // resultType(String), which writes "result_type" unchecked.
            return setResultType(value);
        }

        /**
         * The int and String overloads share the "action_type" key; the last call decides the JSON
         * type.
         */
        public ReportParamsBuilder actionType(int value) {
            return putParam("action_type", value);
        }

        public ReportParamsBuilder actionType(String value) {
            return putParam("action_type", value);
        }

        public ReportParamsBuilder actionInfo(String value) {
            return putParam("action_info", value);
        }

        /**
         * Same as putParam, so an empty key is dropped; putExtra and both putProperty overloads
         * behave the same way.
         */
        public ReportParamsBuilder addParam(String key, String value) {
            return putParam(key, value);
        }

        /**
         * Routes to setElementText, so the value lands under "elementText" and empty text is
         * skipped.
         */
        public ReportParamsBuilder buttonName(String value) {
            return setElementText(value);
        }

        /**
         * Stored as a Boolean, unlike the "1"/"0" flags elsewhere.
         */
        public ReportParamsBuilder canClick(boolean value) {
            return putParam("can_click", value);
        }

        public ReportParamsBuilder channelName(String value) {
            return putParam("channel_name", value);
        }

        public ReportParamsBuilder clickText(String value) {
            return setElementText(value);
        }

        /**
         * Routes to setCid, so "0" and blank-looking ids are skipped and a passing id goes under
         * both cid and comic_id; setComicId does the same.
         */
        public ReportParamsBuilder comicId(String value) {
            return setCid(value);
        }

        /**
         * Written unchecked under "comic_ids", independent of cid.
         */
        public ReportParamsBuilder comicIds(String value) {
            return putParam("comic_ids", value);
        }

        public ReportParamsBuilder comicName(String value) {
            return setComicName(value);
        }

        public ReportParamsBuilder content(String value) {
            return setContent(value);
        }

        /**
         * Routes to setScreenName, so the value lands under screen_name; currentPageId writes a
         * separate "current_page_id" key.
         */
        public ReportParamsBuilder currentPage(String value) {
            return setScreenName(value);
        }

        public ReportParamsBuilder currentPageId(String value) {
            return putParam("current_page_id", value);
        }

        public ReportParamsBuilder elementId(String value) {
            return putParam("element_id", value);
        }

        public ReportParamsBuilder elementName(String value) {
            return setElementText(value);
        }

        /**
         * Writes the raw "event" key, not the Tname-based fields that setEvent fills.
         */
        public ReportParamsBuilder event(String value) {
            return putParam("event", value);
        }

        public ReportParamsBuilder exposureCount(int value) {
            return setExposureCount(value);
        }

        public ReportParamsBuilder id(String value) {
            return putParam("id", value);
        }

        public ReportParamsBuilder json(String value) {
            return putParam("json", value);
        }

        /**
         * Routes to setSearchWord ("searchWord"); searchKeyword writes "search_keyword" instead.
         */
        public ReportParamsBuilder keyword(String value) {
            return setSearchWord(value);
        }

        public ReportParamsBuilder pageName(String value) {
            return setScreenName(value);
        }

        public ReportParamsBuilder promotionShowType(String value) {
            return setPromotionShowType(value);
        }

        /**
         * Routes to setReferrer, so empty text is skipped.
         */
        public ReportParamsBuilder refer(String value) {
            return setReferrer(value);
        }

        public ReportParamsBuilder screenName(String value) {
            return setScreenName(value);
        }

        /**
         * screenUrl and setScreenUrl both write "screen_url" with no check.
         */
        public ReportParamsBuilder screenUrl(String value) {
            return putParam("screen_url", value);
        }

        public ReportParamsBuilder sectionKey(String value) {
            return putParam("section_key", value);
        }

        /**
         * Routes to setSectionType, which writes "sectionType" only when non-empty.
         */
        public ReportParamsBuilder sectionType(String value) {
            return setSectionType(value);
        }

        public ReportParamsBuilder setActionName(String value) {
            return putParam("action_name", value);
        }

        public ReportParamsBuilder setButtonName(String value) {
            return setElementText(value);
        }

        public ReportParamsBuilder setButtonText(String value) {
            return setElementText(value);
        }

        public ReportParamsBuilder setClickUrl(String value) {
            return putParam("click_url", value);
        }

        public ReportParamsBuilder setComicId(String value) {
            return setCid(value);
        }

        public ReportParamsBuilder setContentId(String value) {
            return putParam("content_id", value);
        }

        public ReportParamsBuilder setContentJson(String value) {
            return putParam("content_json", value);
        }

        public ReportParamsBuilder setCurPage(String value) {
            return setScreenName(value);
        }

        public ReportParamsBuilder setCurrentModule(String value) {
            return putParam("current_module", value);
        }

        public ReportParamsBuilder setCurrentPage(String value) {
            return setScreenName(value);
        }

        public ReportParamsBuilder setCurrentPageName(String value) {
            return setScreenName(value);
        }

        public ReportParamsBuilder setElement(String value) {
            return putParam("element", value);
        }

        /**
         * The hash-code setters store the caller's int as given; nothing here computes a hash.
         */
        public ReportParamsBuilder setHashCode(int value) {
            return putParam("hash_code", value);
        }

        public ReportParamsBuilder setImageUrl(String value) {
            return putParam("image_url", value);
        }

        public ReportParamsBuilder setInstanceId(int value) {
            return putParam("instance_id", value);
        }

        public ReportParamsBuilder setJsonContent(String value) {
            return putParam("json_content", value);
        }

        public ReportParamsBuilder setLabelContent(String value) {
            return putParam("label_content", value);
        }

        public ReportParamsBuilder setLocation(String value) {
            return putParam("location", value);
        }

        public ReportParamsBuilder setLoginScreenUrl(String value) {
            return putParam("login_screen_url", value);
        }

        public ReportParamsBuilder setModule(String value) {
            return putParam("module", value);
        }

        /**
         * setPageHashCode and pageHashCode share "page_hash_code", while pageHash and setPageHash
         * share "page_hash".
         */
        public ReportParamsBuilder setPageHashCode(int value) {
            return putParam("page_hash_code", value);
        }

        /**
         * The String and int overloads share "page_id"; the last call decides the JSON type.
         */
        public ReportParamsBuilder setPageId(String value) {
            return putParam("page_id", value);
        }

        public ReportParamsBuilder setPageId(int value) {
            return putParam("page_id", value);
        }

        public ReportParamsBuilder setPageName(String value) {
            return setScreenName(value);
        }

        public ReportParamsBuilder setPageShow(boolean value) {
            return putParam("page_show", value);
        }

        public ReportParamsBuilder setPageSource(String value) {
            return putParam("page_source", value);
        }

        public ReportParamsBuilder setPageSwitch(boolean value) {
            return putParam("page_switch", value);
        }

        public ReportParamsBuilder setPageType(String value) {
            return putParam("page_type", value);
        }

        public ReportParamsBuilder setPageUrl(String value) {
            return putParam("page_url", value);
        }

        public ReportParamsBuilder setPageView(boolean value) {
            return putParam("page_view", value);
        }

        public ReportParamsBuilder setPopViewName(String value) {
            return putParam("pop_view_name", value);
        }

        public ReportParamsBuilder setReferPage(String value) {
            return putParam("refer_page", value);
        }

        public ReportParamsBuilder setScreenUrl(String value) {
            return putParam("screen_url", value);
        }

        public ReportParamsBuilder setSection(String value) {
            return setSectionName(value);
        }

        public ReportParamsBuilder setSectionParams(String value) {
            return putParam("section_params", value);
        }

        public ReportParamsBuilder setSign(String value) {
            return putParam("sign", value);
        }

        public ReportParamsBuilder setSource(String value) {
            return putParam("source", value);
        }

        public ReportParamsBuilder setSourceName(String value) {
            return putParam("source_name", value);
        }

        public ReportParamsBuilder setTabName(String value) {
            return putParam("tab_name", value);
        }

        /**
         * setType(String), setType(int) and type(String) all write "type"; the last one wins.
         */
        public ReportParamsBuilder setType(String value) {
            return putParam("type", value);
        }

        public ReportParamsBuilder setType(int value) {
            return putParam("type", value);
        }

        public ReportParamsBuilder setViewHashCode(int value) {
            return putParam("view_hash_code", value);
        }

        /**
         * Routes to setTemplateId and its isBlankString filter.
         */
        public ReportParamsBuilder templateId(String value) {
            return setTemplateId(value);
        }

        /**
         * A String is a CharSequence, so this uses setTitle's emptiness check and toString.
         */
        public ReportParamsBuilder title(String value) {
            return setTitle(value);
        }

        /**
         * The title of the page shown, as the report's title.
         */
        public ReportParamsBuilder pageTitle(String value) {
            // Same route as title, so empty text writes nothing.
            return setTitle(value);
        }

        /**
         * The operation position's own data, as JSON text.
         */
        public ReportParamsBuilder oposJson(String value) {
            return putParam("opos_json", value);
        }

        public ReportParamsBuilder traceTitle(String value) {
            return putParam("trace_title", value);
        }

        public ReportParamsBuilder wallpaperJson(String value) {
            return putParam("wallpaper_json", value);
        }

        /**
         * Writes "extra_info" without the null check that setExtraInfo applies, so null is stored.
         */
        public ReportParamsBuilder EXTRA_INFO(String value) {
            return putParam("extra_info", value);
        }

        /**
         * Stores a Boolean under "num", the key setNum fills with a decimal string.
         */
        public ReportParamsBuilder NUM(boolean value) {
            return putParam("num", value);
        }

        /**
         * Writes "screen_name" unchecked, bypassing setScreenName's emptiness check.
         */
        public ReportParamsBuilder SCREEN_NAME(String value) {
            return putParam("screen_name", value);
        }

        /**
         * Delegates to setTnameInfo, so it writes tName, tid and event_type rather than any
         * position key.
         */
        public ReportParamsBuilder SECTION_POSITION_NUMBER(Tname value) {
            return setTnameInfo(value);
        }

        public ReportParamsBuilder action(String value) {
            return putParam("action", value);
        }

        public ReportParamsBuilder actionName(String value) {
            return putParam("action_name", value);
        }

        public ReportParamsBuilder amount(int value) {
            return putParam("amount", value);
        }

        /**
         * Writes only chapter_id, with no filter, unlike setChapterId, which also writes
         * "chapterId" and skips "0".
         */
        public ReportParamsBuilder chapterId(String value) {
            return putParam("chapter_id", value);
        }

        /**
         * Writes "cids_in_section", a different field from setCidsInSection's "cidsInSection".
         */
        public ReportParamsBuilder cidsInSection(String value) {
            return putParam("cids_in_section", value);
        }

        public ReportParamsBuilder clickContent(String value) {
            return putParam("click_content", value);
        }

        public ReportParamsBuilder contentId(String value) {
            return putParam("content_id", value);
        }

        /**
         * Same key as setElementContent but no emptiness check, so null or "" is stored.
         */
        public ReportParamsBuilder elementContent(String value) {
            return putParam("element_content", value);
        }

        public ReportParamsBuilder elementPosition(String value) {
            return putParam("element_position", value);
        }

        public ReportParamsBuilder elementTitle(String value) {
            return putParam("element_title", value);
        }

        /**
         * Same key as setElementType, also unchecked.
         */
        public ReportParamsBuilder elementType(String value) {
            return putParam("element_type", value);
        }

        public ReportParamsBuilder eventValue(String value) {
            return putParam("event_value", value);
        }

        public ReportParamsBuilder exposureContent(String value) {
            return putParam("exposure_content", value);
        }

        public ReportParamsBuilder exposureData(String value) {
            return putParam("exposure_data", value);
        }

        public ReportParamsBuilder extJson(String value) {
            return putParam("ext_json", value);
        }

        public ReportParamsBuilder extra(String value) {
            return putParam("extra", value);
        }

        public ReportParamsBuilder extraJson(String value) {
            return putParam("extra_json", value);
        }

        /**
         * Writes a Boolean under "is_collect", separate from setCollection's "isCollection" string
         * flag.
         */
        public ReportParamsBuilder isCollect(boolean value) {
            return putParam("is_collect", value);
        }

        public ReportParamsBuilder itemId(String value) {
            return putParam("item_id", value);
        }

        public ReportParamsBuilder itemTitle(String value) {
            return putParam("item_title", value);
        }

        public ReportParamsBuilder label(String value) {
            return putParam("label", value);
        }

        /**
         * Writes module_id unchecked, unlike setModuleId.
         */
        public ReportParamsBuilder moduleId(String value) {
            return putParam("module_id", value);
        }

        public ReportParamsBuilder moduleName(String value) {
            return putParam("module_name", value);
        }

        public ReportParamsBuilder name(String value) {
            return putParam("name", value);
        }

        public ReportParamsBuilder pageHash(int value) {
            return putParam("page_hash", value);
        }

        public ReportParamsBuilder pageHashCode(int value) {
            return putParam("page_hash_code", value);
        }

        public ReportParamsBuilder pagePosition(String value) {
            return putParam("page_position", value);
        }

        public ReportParamsBuilder placeId(String value) {
            return putParam("place_id", value);
        }

        public ReportParamsBuilder popupName(String value) {
            return putParam("popup_name", value);
        }

        /**
         * Same key as setPromotionPosition but without its emptiness check.
         */
        public ReportParamsBuilder promotionPosition(String value) {
            return putParam("promotion_position", value);
        }

        public ReportParamsBuilder promotionType(String value) {
            return putParam("promotion_type", value);
        }

        public ReportParamsBuilder putExtra(String key, String value) {
            return putParam(key, value);
        }

        public ReportParamsBuilder searchContent(String value) {
            return putParam("search_content", value);
        }

        public ReportParamsBuilder searchKeyword(String value) {
            return putParam("search_keyword", value);
        }

        public ReportParamsBuilder section(String value) {
            return putParam("section", value);
        }

        public ReportParamsBuilder sectionName(String value) {
            return putParam("section_name", value);
        }

        /**
         * Stores an int under "section_position", not the section_position_number key.
         */
        public ReportParamsBuilder sectionPosition(int value) {
            return putParam("section_position", value);
        }

        public ReportParamsBuilder setAction(String value) {
            return putParam("action", value);
        }

        public ReportParamsBuilder setChannelName(String value) {
            return putParam("channel_name", value);
        }

        public ReportParamsBuilder setClickContent(String value) {
            return putParam("click_content", value);
        }

        public ReportParamsBuilder setClickItemId(String value) {
            return putParam("click_item_id", value);
        }

        public ReportParamsBuilder setClickJson(String value) {
            return putParam("click_json", value);
        }

        public ReportParamsBuilder setCollect(boolean value) {
            return putParam("collect", value);
        }

        public ReportParamsBuilder setCount(int value) {
            return putParam("count", value);
        }

        public ReportParamsBuilder setCouponName(String value) {
            return putParam("coupon_name", value);
        }

        public ReportParamsBuilder setCoverUrl(String value) {
            return putParam("cover_url", value);
        }

        public ReportParamsBuilder setDialogName(String value) {
            return putParam("dialog_name", value);
        }

        public ReportParamsBuilder setElementName(String value) {
            return putParam("element_name", value);
        }

        /**
         * Routes to setTnameInfo like the other Tname aliases.
         */
        public ReportParamsBuilder setEventTag(Tname value) {
            return setTnameInfo(value);
        }

        public ReportParamsBuilder setExposureData(String value) {
            return putParam("exposure_data", value);
        }

        public ReportParamsBuilder setExposureItemId(String value) {
            return putParam("exposure_item_id", value);
        }

        public ReportParamsBuilder setItemId(String value) {
            return putParam("item_id", value);
        }

        public ReportParamsBuilder setItemIds(String value) {
            return putParam("item_ids", value);
        }

        public ReportParamsBuilder setJumpUrl(String value) {
            return putParam("jump_url", value);
        }

        public ReportParamsBuilder setLabel(String value) {
            return putParam("label", value);
        }

        public ReportParamsBuilder setModuleName(String value) {
            return putParam("module_name", value);
        }

        public ReportParamsBuilder setPageHash(int value) {
            return putParam("page_hash", value);
        }

        public ReportParamsBuilder setPriceText(String value) {
            return putParam("price_text", value);
        }

        public ReportParamsBuilder setResourceId(String value) {
            return putParam("resource_id", value);
        }

        public ReportParamsBuilder setSubjectId(String value) {
            return putParam("subject_id", value);
        }

        public ReportParamsBuilder setTargetId(String value) {
            return putParam("target_id", value);
        }

        public ReportParamsBuilder setUpdateFlag(boolean value) {
            return putParam("update_flag", value);
        }

        public ReportParamsBuilder sourcePage(String value) {
            return putParam("source_page", value);
        }

        public ReportParamsBuilder standTitle(String value) {
            return putParam("stand_title", value);
        }

        public ReportParamsBuilder subTitle(String value) {
            return putParam("sub_title", value);
        }

        public ReportParamsBuilder subType(String value) {
            return putParam("sub_type", value);
        }

        public ReportParamsBuilder tabName(String value) {
            return putParam("tab_name", value);
        }

        /**
         * Writes a long under "wids_in_section_json", a different field from
         * setWidsInSectionJson's "widsInSectionJson".
         */
        public ReportParamsBuilder WIDS_IN_SECTION_JSON(long value) {
            return putParam("wids_in_section_json", value);
        }

        public ReportParamsBuilder advPosition(String value) {
            return putParam("adv_position", value);
        }

        public ReportParamsBuilder bookName(String value) {
            return putParam("book_name", value);
        }

        public ReportParamsBuilder category(String value) {
            return putParam("category", value);
        }

        public ReportParamsBuilder dom(String value) {
            return putParam("dom", value);
        }

        /**
         * Takes a Tname and routes to setTnameInfo, which writes event_type from the category only
         * when it is non-empty.
         */
        public ReportParamsBuilder eventType(Tname value) {
            return setTnameInfo(value);
        }

        public ReportParamsBuilder exposureJson(String value) {
            return putParam("exposure_json", value);
        }

        public ReportParamsBuilder extraData(String value) {
            return putParam("extra_data", value);
        }

        public ReportParamsBuilder giftId(String value) {
            return putParam("gift_id", value);
        }

        /**
         * Writes "label_type", while setLabelType writes "labelType".
         */
        public ReportParamsBuilder labelType(String value) {
            return putParam("label_type", value);
        }

        public ReportParamsBuilder promotionName(String value) {
            return putParam("promotion_name", value);
        }

        public ReportParamsBuilder promotionTitle(String value) {
            return putParam("promotion_title", value);
        }

        public ReportParamsBuilder putProperty(String key, String value) {
            return putParam(key, value);
        }

        public ReportParamsBuilder putProperty(String key, int value) {
            return putParam(key, value);
        }

        public ReportParamsBuilder reportData(String value) {
            return putParam("report_data", value);
        }

        /**
         * Writes "result_type", distinct from the "resultType" key used by setResultType and
         * RESULT_TYPE.
         */
        public ReportParamsBuilder resultType(String value) {
            return putParam("result_type", value);
        }

        public ReportParamsBuilder searchResultType(String value) {
            return putParam("search_result_type", value);
        }

        /**
         * Writes "section_id", distinct from setSectionId's "sectionID".
         */
        public ReportParamsBuilder sectionId(String value) {
            return putParam("section_id", value);
        }

        public ReportParamsBuilder sectionPositions(String value) {
            return putParam("section_positions", value);
        }

        public ReportParamsBuilder setElementId(String value) {
            return putParam("element_id", value);
        }

        public ReportParamsBuilder setExtraJson(String value) {
            return putParam("extra_json", value);
        }

        public ReportParamsBuilder setItemType(String value) {
            return putParam("item_type", value);
        }

        public ReportParamsBuilder setPlaceId(String value) {
            return putParam("place_id", value);
        }

        public ReportParamsBuilder setPositionName(String value) {
            return putParam("position_name", value);
        }

        public ReportParamsBuilder setRead(boolean value) {
            return putParam("read", value);
        }

        public ReportParamsBuilder subtitle(String value) {
            return putParam("subtitle", value);
        }

        public ReportParamsBuilder trackerType(String value) {
            return putParam("tracker_type", value);
        }

        public ReportParamsBuilder type(String value) {
            return putParam("type", value);
        }

        /**
         * Writes a number under "share_type", the key setShareType fills with a string.
         */
        public ReportParamsBuilder SHARE_TYPE(long value) {
            return putParam("share_type", value);
        }

        /**
         * Same "adv_type" key as setAdvType but unchecked.
         */
        public ReportParamsBuilder advType(String value) {
            return putParam("adv_type", value);
        }

        public ReportParamsBuilder bookId(String value) {
            return putParam("book_id", value);
        }

        public ReportParamsBuilder contentType(String value) {
            return putParam("content_type", value);
        }

        public ReportParamsBuilder giftCount(int value) {
            return putParam("gift_count", value);
        }

        public ReportParamsBuilder groupName(String value) {
            return putParam("group_name", value);
        }

        public ReportParamsBuilder sectionPositionInfo(String value) {
            return putParam("section_position_info", value);
        }

        public ReportParamsBuilder setContentType(String value) {
            return putParam("content_type", value);
        }

        public ReportParamsBuilder setLastScreenUrl(String value) {
            return putParam("last_screen_url", value);
        }

        /**
         * Same key as setVipForm without its non-negative check, so -1 is stored here.
         */
        public ReportParamsBuilder vipForm(int value) {
            return putParam("vip_form", value);
        }

        /**
         * Writes the PLAY_DURATION key with the caller's String as given.
         */
        public ReportParamsBuilder PLAY_DURATION(String value) {
            return putParam("play_duration", value);
        }

        /**
         * Same key as setSdkType but without its emptiness check.
         */
        public ReportParamsBuilder sdkType(String value) {
            return putParam("sdk_type", value);
        }

        public ReportParamsBuilder error(String value) {
            return putParam("error", value);
        }

        // endregion

        /**
         * The same as toJsonObject.
         */
        public JSONObject build() {
            // Because it calls toJsonObject, it also returns this builder to the pool, with the
            // same rule that the builder must not be used afterwards.
            return toJsonObject();
        }

        /**
         * These Tname aliases all route to setTnameInfo, so a null tname writes nothing.
         */
        public ReportParamsBuilder tname(Tname tname) {
            return setTnameInfo(tname);
        }

        public ReportParamsBuilder setTname(Tname tname) {
            return setTnameInfo(tname);
        }

        public ReportParamsBuilder setEvent(Tname tname) {
            return setTnameInfo(tname);
        }

        public ReportParamsBuilder setEventName(Tname tname) {
            return setTnameInfo(tname);
        }

        public ReportParamsBuilder eventName(Tname tname) {
            return setTnameInfo(tname);
        }

        /**
         * The JSONObject is built from params before the release, so the conversion reads this
         * report's entries; the org.json constructor copies the map's entries into the new object.
         * After release the builder belongs to the pool again, so callers must drop their
         * reference and call neither this method nor any setter on it again.
         */
        public JSONObject toJsonObject() {
            JSONObject jsonObject = new JSONObject(params);
            BUILDER_POOL.release(this);//释放对象让其回到对象池去
            return jsonObject;
        }
    }

    /**
     * Returns the class's simple name without its trailing "Activity", or null when the activity
     * is null or the name does not end that way. Example: MainActivity gives "Main", a class named
     * exactly Activity gives "", and an anonymous subclass, whose simple name is empty, gives
     * null.
     */
    public static String getActivityName(Activity activity) {
        if (activity != null) {
            String clazzName = activity.getClass().getSimpleName();
            if (!TextUtils.isEmpty(clazzName) && clazzName.endsWith("Activity")) {
                // lastIndexOf removes only the final suffix, so ActivityHostActivity becomes
                // "ActivityHost".
                return clazzName.substring(0, clazzName.lastIndexOf("Activity"));
            }
        }
        return null;
    }

    /**
     * Same rule as getActivityName with the "Fragment" suffix: HomeFragment gives "Home", and a
     * null or unsuffixed fragment gives null.
     */
    public static String getFragmentName(Fragment fragment) {
        if (fragment != null) {
            String clazzName = fragment.getClass().getSimpleName();
            if (!TextUtils.isEmpty(clazzName) && clazzName.endsWith("Fragment")) {
                return clazzName.substring(0, clazzName.lastIndexOf("Fragment"));
            }
        }
        return null;
    }

    /**
     * String.valueOf turns null into "null", so a null object counts as blank; an empty list
     * prints "[]" and is blank too, while the Integer 0 prints "0" and is not.
     */
    public static boolean isBlankObject(Object value) {
        return isBlankString(String.valueOf(value));
    }

    /**
     * The three text markers are compared ignoring case, so "NULL" and "Undefined" are blank, but
     * whitespace such as " " is not, since nothing is trimmed.
     */
    public static boolean isBlankString(String value) {
        return value == null
                || value.length() == 0
                || "null".equalsIgnoreCase(value)
                || "undefined".equalsIgnoreCase(value)
                || "[]".equalsIgnoreCase(value);
    }

    /**
     * 是否是null or 0
     */
    public static boolean isBlankOrZero(String value) {
        // Same checks as isBlankString plus an exact "0" match, so "0" is blank but "00", "0.0"
        // and " 0" are not. setCid, setChapterId, setJumpType and setScheme use this filter.
        return value == null
                || value.length() == 0
                || "null".equalsIgnoreCase(value)
                || "undefined".equalsIgnoreCase(value)
                || "[]".equalsIgnoreCase(value)
                || "0".equals(value);
    }

    /**
     * create, builder and getInstance all call obtainBuilder; getInstance hands out a pooled
     * builder for one report, not one shared object.
     */
    public static ReportParamsBuilder create() {
        return obtainBuilder();
    }

    public static ReportParamsBuilder builder() {
        return obtainBuilder();
    }

    public static ReportParamsBuilder getInstance() {
        return obtainBuilder();
    }

    /**
     * Every acquire passes the same fixed key; the pool's create method ignores it, and initialize
     * does not read it.
     */
    public static ReportParamsBuilder obtainBuilder() {
        return BUILDER_POOL.acquire("cytatro");
    }

}
