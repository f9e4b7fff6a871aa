/*
 * Holds the Intent extra key names and a pooled builder that fills a Bundle with them. A caller
 * gets a builder from obtain(), chains setters that each write one key, and calls build() to get
 * the Bundle. build() returns the builder to BUILDER_POOL, so it must not be used after that call.
 * The two static getters read the page-source extras back from a received Intent and return null
 * when the intent or the key is missing.
 */
package com.welbeno.welsara.common;

import android.content.Intent;
import android.os.Bundle;

import com.cytatro.pools.ObjectPool;

import java.io.Serializable;

public class IntentExtras {
    public static final String WEB_URL = "intent_web_url";
    public static final String TITLE = "intent_title";
    public static final String SHOW_SHARE = "intent_show_share";
    public static final String NAVHIDDEN = "intent_navhidden";
    public static final String TYPE = "intent_type";
    public static final String FULLSCREEN = "intent_fullscreen";
    public static final String BEAN = "intent_bean";
    public static final String ID = "intent_id";
    /**
     * These three keys, unlike most others, have no intent_ prefix, so senders and readers must
     * use the same constants.
     */
    public static final String COMIC_ID = "comic_id";
    public static final String CHAPTER_ID = "chapter_id";
    public static final String COMIC_NAME = "comic_name";
    public static final String SHOW_TIME = "intent_show_time";
    public static final String SECTION_ID = "intent_section_id";
    public static final String SECTION_TYPE = "intent_section_type";
    public static final String SECTION_ORDER = "intent_section_order";
    public static final String TAB_INDEX = "intent_tab_index";
    public static final String FROM_PUSH = "intent_from_push";
    public static final String NEWTASK = "intent_newtask";
    public static final String REQUEST_CODE = "intent_requestCode";
    public static final String NEED_BACK_PRESSED = "intent_needbackpressed";
    public static final String PAY_SUCCESS_FINISH = "intent_pay_success_finish";
    public static final String CHOOSE_DIAMOND_VIP = "intent_choose_diamond_vip";
    public static final String CHECK_USER_VIP = "intent_check_user_vip";
    public static final String PAY_TYPE = "intent_pay_type";
    public static final String KEYWORDS = "intent_keywords";

    /** 来源页信息 */
    public static final String FROM_PAGE_SOURCE_INFO = "intent_from_page_source_info";

    /**
     * Read back with getFromPageSourceName and written with setFromPageSourceName.
     */
    public static final String FROM_PAGE_SOURCE_NAME = "intent_from_page_source_name";
    public static final String WALLPAPER_ID = "intent_wallpaper_id";
    public static final String SOUR_PAGE_INFO = "intent_sour_page_info";

    /**
     * Returns null when the intent is null or has no FROM_PAGE_SOURCE_INFO extra; otherwise it
     * returns whatever Serializable was stored under that key.
     */
    public static Serializable getFromPageSourceInfo(Intent intent) {
        if (intent != null && intent.hasExtra(FROM_PAGE_SOURCE_INFO)) {
            return intent.getSerializableExtra(FROM_PAGE_SOURCE_INFO);
        }
        return null;
    }

    /**
     * Same null rule as getFromPageSourceInfo, for the String page-source name.
     */
    public static String getFromPageSourceName(Intent intent) {
        if (intent != null && intent.hasExtra(FROM_PAGE_SOURCE_NAME)) {
            return intent.getStringExtra(FROM_PAGE_SOURCE_NAME);
        }
        return null;
    }

    /**
     * Instances are only made by the pool's create method, through the private constructor.
     * initialize gives the builder its Bundle, and each setter writes into that Bundle.
     */
    public static class IntentExtrasBuilder implements ObjectPool.Resettable, ObjectPool.Initializer<String> {

        private Bundle bundle;

        @Override
        public void initialize(String poolName) {
            // A new Bundle replaces the previous one, so a reused builder does not carry over keys
            // from its last use. The pool name passed in is ignored.
            bundle = new Bundle();
        }

        private IntentExtrasBuilder() {
        }

        /**
         * Does nothing; the Bundle is only replaced in initialize, not cleared here.
         */
        @Override
        public void reset() {
        }

        /**
         * Each setter stores one value and returns this for chaining. Setting the same key twice
         * keeps only the last value.
         */
        public IntentExtrasBuilder setComicId(String comicId) {
            bundle.putString(IntentExtras.COMIC_ID, comicId);
            return this;
        }

        public IntentExtrasBuilder setComicName(String comicName) {
            bundle.putString(IntentExtras.COMIC_NAME, comicName);
            return this;
        }

        public IntentExtrasBuilder setId(String id) {
            bundle.putString(IntentExtras.ID, id);
            return this;
        }

        public IntentExtrasBuilder setTabIndex(int tabIndex) {
            bundle.putInt(IntentExtras.TAB_INDEX, tabIndex);
            return this;
        }

        public IntentExtrasBuilder setSectionId(String sectionId) {
            bundle.putString(IntentExtras.SECTION_ID, sectionId);
            return this;
        }


        public IntentExtrasBuilder setSectionOrder(int sectionOrder) {
            bundle.putInt(IntentExtras.SECTION_ORDER, sectionOrder);
            return this;
        }


        public IntentExtrasBuilder setSectionType(String sectionType) {
            bundle.putString(IntentExtras.SECTION_TYPE, sectionType);
            return this;
        }

        /**
         * Stores the object under BEAN as a Serializable.
         */
        public IntentExtrasBuilder setBean(Serializable bean) {
            bundle.putSerializable(IntentExtras.BEAN, bean);
            return this;
        }

        public IntentExtrasBuilder setShowTime(int showTime) {
            bundle.putInt(IntentExtras.SHOW_TIME, showTime);
            return this;
        }

        public IntentExtrasBuilder setTitle(String title) {
            bundle.putString(IntentExtras.TITLE, title);
            return this;
        }

        public IntentExtrasBuilder setType(String type) {
            bundle.putString(IntentExtras.TYPE, type);
            return this;
        }

        public IntentExtrasBuilder setWebUrl(String weburl) {
            bundle.putString(IntentExtras.WEB_URL, weburl);
            return this;
        }

        public IntentExtrasBuilder setFromPush(boolean frompush) {
            bundle.putBoolean(IntentExtras.FROM_PUSH, frompush);
            return this;
        }

        public IntentExtrasBuilder setFullscreen(boolean Fullscreen) {
            bundle.putBoolean(IntentExtras.FULLSCREEN, Fullscreen);
            return this;
        }

        public IntentExtrasBuilder setNavhidden(boolean naviHidden) {
            bundle.putBoolean(IntentExtras.NAVHIDDEN, naviHidden);
            return this;
        }

        public IntentExtrasBuilder setNeedBackPressed(boolean isNeedBackPressed) {
            bundle.putBoolean(IntentExtras.NEED_BACK_PRESSED, isNeedBackPressed);
            return this;
        }

        public IntentExtrasBuilder setNewTask(boolean newtaskflag) {
            bundle.putBoolean(IntentExtras.NEWTASK, newtaskflag);
            return this;
        }

        /**
         * Pairs with getFromPageSourceInfo on the receiving side.
         */
        public IntentExtrasBuilder setFromPageSourceInfo(Serializable params) {
            bundle.putSerializable(FROM_PAGE_SOURCE_INFO, params);
            return this;
        }

        public IntentExtrasBuilder setFromPageSourceName(String fromPageSourceName) {
            bundle.putString(FROM_PAGE_SOURCE_NAME, fromPageSourceName);
            return this;
        }

        public IntentExtrasBuilder setRequestCode(int requestCode) {
            bundle.putInt(REQUEST_CODE, requestCode);
            return this;
        }

        public IntentExtrasBuilder setShowShare(boolean showShare) {
            bundle.putBoolean(IntentExtras.SHOW_SHARE, showShare);
            return this;
        }

        /**
         * The pool gets this builder back before the Bundle is returned. The caller keeps the
         * Bundle, and the builder must not be touched again.
         */
        public Bundle build() {
            BUILDER_POOL.release(this);
            return bundle;
        }

    }

    /**
     * Shared by every obtain() call. create only builds an empty builder, and its Bundle comes
     * from initialize.
     */
    private static final ObjectPool<IntentExtrasBuilder, String> BUILDER_POOL = new ObjectPool<IntentExtrasBuilder, String>() {
        @Override
        protected IntentExtrasBuilder create(String poolName) {
            return new IntentExtrasBuilder();
        }
    };

    /**
     * Every builder is acquired under the same pool name, "cytatro", and that name is what
     * initialize receives.
     */
    public static IntentExtrasBuilder obtain() {
        return BUILDER_POOL.acquire("cytatro");
    }

}
