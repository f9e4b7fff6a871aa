/*
 * Central launcher for the app's screens: the comic detail page, the gift page, the main activity
 * with a chosen home or shelf tab, and the reader. Reader entries take two paths. Id-based calls
 * go through startReadInternal into startReader, while bean-based calls go through
 * startReadActivity, and both first request a character group for the comic. Most launches add
 * FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, because starting from such a context
 * requires it. The comic bean parked on App is shared state: startReadActivity may set it and
 * startReader clears it. The last region only forwards to the entries above.
 */
package com.welbeno.welsara.icartoon.common.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welbeno.welsara.App;
import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.R;
import com.welbeno.welsara.gift.GiftActivity;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.icartoon.ui.read.ReadActivity;
import com.welbeno.welsara.icartoon.utils.ActivityUtils;
import com.welbeno.welsara.login.LoginDialogFragment;
import com.welbeno.welsara.main.skin.strategy.HomeTabManager;
import com.welbeno.welsara.newdetail.ComicDetailActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

public class ComicNavigator {

    public static final int REQUEST_CODE = 8888;

    public static void clearTransition(Context context) {
        // Passing -1 for both ids selects the default branch below, so the right-in/right-out pair
        // is applied.
        overrideActivityAnimation(context, -1, -1);
    }

    public static void overrideActivityAnimation(Context context, int enterAnim, int exitAnim) {
        // Only an Activity can override transitions, and other contexts are ignored. Both ids must
        // be positive to be used; otherwise the right-in/right-out default applies, so an id pair
        // of (some anim, -1) falls back to the default.
        if (context instanceof Activity) {
            if (enterAnim > 0 && exitAnim > 0) {
                ((Activity) context).overridePendingTransition(enterAnim, exitAnim);
            } else {
                ((Activity) context).overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
            }
        }
    }

    /**
     * ComicDetailActivity 漫画详情页
     *
     * @param context
     * @param comicId
     * @param name
     */
    public static void startComicDetail(Context context, String comicId, String name) {
        Intent intent = new Intent(context, ComicDetailActivity.class);
        // intent_id and intent_title carry the comic id and its display name to the detail page.
        intent.putExtra("intent_id", comicId);
        intent.putExtra("intent_title", name);
        if (!(context instanceof Activity)) {
            // 不加这个判断则从本应用外以外的其他地方比如从通知栏跳转进来会报错：android.util.AndroidRuntimeException:
            // Calling startActivity from outside of an Activity context requires the FLAG_ACTIVITY_NEW_TASK flag.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ActivityUtils.startActivity(context, intent);
    }

    /**
     * 礼物页，未登录时先弹出登录
     *
     * @param context
     * @param comicId
     * @param comicName
     */
    public static void startGift(Context context, String comicId, String comicName) {
        // A logged-out user gets the login dialog, with source code 7, and this call returns
        // without opening the gift page. The caller has to invoke it again after login.
        if (!UserManager.getInstance().isLogin()) {
            LoginDialogFragment.start(context, 7);
            return;
        }
        Intent intent = new Intent(context, GiftActivity.class);
        intent.putExtra("comic_name", comicName);
        intent.putExtra("comic_id", comicId);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ActivityUtils.startActivity(context, intent);
    }

    /**
     * 首页，收藏
     */
    public static void startHomeShelves(Context context) {
        // Opens the main screen on the shelves tab and its collection sub-tab. CLEAR_TOP removes
        // activities above an existing MainActivity. Unlike the other entries, no NEW_TASK flag is
        // added here.
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("intent_home_tab_unique_name", HomeTabManager.getShelvesTag());
        intent.putExtra("intent_goto", ShelfTabName.TAB_SHELVES_COLLECTION);
        ActivityUtils.startActivity(context, intent);
    }

    public static void startMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Started through the fade helper with a null first argument instead of a plain start.
        ActivityUtils.startActivityWithFade(null, context, intent);
    }

    /**
     * 默认首页 数据来源入口
     *
     * @param context
     * @param shareCode
     */
    public static void startMainWithShareCode(Context context, String shareCode) {
        Intent intent = new Intent(context, MainActivity.class);
        // The share code is attached only when it is non-empty and shorter than 100 characters, so
        // a 120-character code opens the main screen without it.
        if (!TextUtils.isEmpty(shareCode) && shareCode.length() < 100) {
            intent.putExtra("intent_sharecode", shareCode);
        }
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ActivityUtils.startActivity(context, intent);
    }

    /**
     * 指定 首页tab
     *
     * @param context
     * @param tabName
     * @param shelfTab 收藏tab 的名称
     */
    public static void startMainTab(Context context, String tabName, String shelfTab) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("intent_home_tab_unique_name", tabName);
        // shelfTab rides in intent_goto, the same extra startHomeShelves fills with a ShelfTabName
        // value.
        intent.putExtra("intent_goto", shelfTab);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ActivityUtils.startActivity(context, intent);
    }

    /**
     * 指定 首页tab
     *
     * @param context
     * @param tabName
     */
    public static void startMainHomeTab(Context context, String tabName) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("intent_home_tab_unique_name", tabName);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ActivityUtils.startActivity(context, intent);
    }

    /**
     * 阅读内部通用入口
     *
     * @param context
     * @param flags
     * @param comicId
     * @param chapterTopId
     * @param chapterNum
     * @param readPriority 阅读优先级
     * @param pageIndex
     * @param enterAnim
     * @param exitAnim
     */
    static void startReader(Context context, int flags, String comicId, String chapterTopId, int chapterNum, boolean notCheckUserIdentity, String readPriority, int pageIndex, int enterAnim, int exitAnim) {
        // Clears the comic bean that startReadActivity parks on App for long chapter lists. This
        // runs before the null check, so it happens even when nothing is launched.
        App.getInstance().setComicBean(null);
        if (context == null) {
            return;
        }
        //创建性格分组
        UserCharacterGroupManager.getInstance().requestInfo(comicId);
        //点击漫画阅读入口，进入阅读vc
        Intent intent = new Intent(context, ReadActivity.class);
        intent.putExtra("intent_id", comicId);
        // The analytics page source is the last screen URL recorded by the Sensors SDK.
        intent.putExtra("intent_key_page_source", SensorsDataAPI.sharedInstance().getLastScreenUrl());
        intent.putExtra("intent_not_check_user_identity", notCheckUserIdentity);
        intent.putExtra("intent_key_read_prioritytype", readPriority);
        // The page index is always written, including the -1 that most wrappers pass, whereas
        // startReadActivity writes it only when positive.
        intent.putExtra("INTENT_READ_PAGE_INDEX", pageIndex);
        // Caller flags are applied first, but the setFlags call below replaces them for
        // non-Activity contexts. For example, flags from startReadWithSource are dropped when it
        // is called with an application context.
        if (flags > 0) {
            intent.setFlags(flags);
        }
        // Chapter number and chapter id are both optional: values of 0 or less and empty ids are
        // left out. startReadWithSource, which passes chapterNum 0, therefore relies on
        // chapterTopId alone.
        if (chapterNum > 0) {
            intent.putExtra("chapter_order_num", chapterNum);
        }
        if (!TextUtils.isEmpty(chapterTopId)) {
            intent.putExtra("intent_chapter_top_id", chapterTopId);
        }
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Launch failures are swallowed, and the animation is then skipped. Animations apply only
        // when both ids are positive, so the -1 defaults leave the system transition in place.
        try {
            context.startActivity(intent);
            if (enterAnim > 0 && exitAnim > 0) {
                overrideActivityAnimation(context, enterAnim, exitAnim);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * 阅读入口
     *
     * @param context
     * @param fromNotification 是否为通知进入
     * @param comicBean        漫画对象
     * @param chapterBean      章节对象，可为null
     */
    public static void startReadWithComic(final Context context, final boolean fromNotification, ComicBean comicBean, ChapterListItemBean chapterBean) {
        startReadActivity(context, fromNotification, 0, comicBean, chapterBean, 0);
    }

    public static void startReadWithPage(Context context, int page, ComicBean comicBean, ChapterListItemBean chapterBean) {
        startReadActivity(context, false, page, comicBean, chapterBean, 0);
    }

    public static void startReadWithPageForResult(Context context, int page, ComicBean comicBean, ChapterListItemBean chapterBean, int requestCode) {
        startReadActivity(context, false, page, comicBean, chapterBean, requestCode);
    }

    public static void startReadForComic(final Context context, ComicBean comicBean, ChapterListItemBean chapterBean) {
        startReadActivity(context, false, 0, comicBean, chapterBean, 0);
    }

    public static void startReadForResult(final Context context, final boolean fromNotification, ComicBean comicBean, ChapterListItemBean chapterBean, int requestCode) {
        startReadActivity(context, fromNotification, 0, comicBean, chapterBean, requestCode);
    }

    public static void startReadForComicResult(final Context context, ComicBean comicBean, ChapterListItemBean chapterBean, int requestCode) {
        startReadActivity(context, false, 0, comicBean, chapterBean, requestCode);
    }

    /**
     * 阅读入口
     *
     * @param context
     * @param fromNotification 是否为通知进入
     * @param comicBean        漫画对象
     * @param chapterBean      章节对象，可为null
     */
    public static void startReadActivity(final Context context, final boolean fromNotification, int pageIndex, ComicBean comicBean, ChapterListItemBean chapterBean, int requestCode) {
        // A null comic returns without launching anything.
        if (comicBean == null) {
            return;
        }
        //创建性格分组
        UserCharacterGroupManager.getInstance().requestInfo(comicBean.comic_id);
        //点击漫画阅读入口，进入阅读vc
        Intent intent = new Intent(context, ReadActivity.class);
        // When the bean reports too many chapters, it is handed over through the App singleton
        // instead of as an intent extra; otherwise it travels serialized in intent_bean. Either
        // way, intent_id carries the comic id.
        if (comicBean.isTooManyChapters()) {
            App.getInstance().setComicBean(comicBean);
        } else {
            intent.putExtra("intent_bean", comicBean);
        }
        intent.putExtra("intent_id", comicBean.comic_id);
        if (chapterBean != null) {
            intent.putExtra("intent_goto", chapterBean);
        }
        if (fromNotification) {
            intent.putExtra("key_intent_come_from", true);
        }
        // Written only when positive, so startReadWithPage with page 3 sends 3, while the other
        // wrappers pass 0 and send nothing.
        if (pageIndex > 0) {
            intent.putExtra("INTENT_READ_PAGE_INDEX", pageIndex);
        }
        intent.putExtra("intent_key_page_source", SensorsDataAPI.sharedInstance().getLastScreenUrl());

        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        try {
            // A result is requested only for a non-zero code on an Activity. With any other
            // context the code is ignored and a plain start is used, and launch errors are
            // swallowed.
            if (requestCode != 0 && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } catch (Throwable e) {
        }
    }

    public static void startHistoryRead(Context context, String comicId, String chapterId, int enterAnim, int exitAnim) {
        // Reader launches use one of two priority strings, history or chapter, or one the caller
        // supplies. startReader forwards it as intent_key_read_prioritytype.
        startReadInternal(context, comicId, chapterId, false, "history", -1, enterAnim, exitAnim);
    }

    public static void startChapterRead(Context context, String comicId, int chapterNum) {
        // Selects the chapter by order number rather than by id. The empty chapterTopId is skipped
        // by startReader, and chapterNum is sent only if it is positive.
        startReader(context, 0, comicId, "", chapterNum, false, "chapter", -1, -1, -1);
    }

    /**
     * 可以点击章节的入口
     *
     * @param context
     * @param comicId
     * @param chapterId
     */
    public static void startChapterRead(Context context, String comicId, String chapterId) {
        startChapterReadWithFlag(context, comicId, chapterId, false);
    }

    public static void startChapterReadWithFlag(Context context, String comicId, String chapterId, boolean notCheckUserIdentity) {
        startReadInternal(context, comicId, chapterId, notCheckUserIdentity, "chapter", -1, -1, -1);
    }

    /**
     * 可以点击章节的入口
     *
     * @param context
     * @param comicId
     * @param chapterId
     * @param pageStart
     */
    public static void startReadWithOrder(Context context, String comicId, String chapterId, boolean notCheckUserIdentity, String priortiy, int pageStart) {
        startReadInternal(context, comicId, chapterId, notCheckUserIdentity, priortiy, pageStart, -1, -1);
    }

    public static void startReadWithType(Context context, String comicId, String chapterId, boolean notCheckUserIdentity, String priortiy) {
        startReadInternal(context, comicId, chapterId, notCheckUserIdentity, priortiy, -1, -1, -1);
    }

    public static void startReadByType(Context context, String comicId, String chapterId, String priortiy) {
        startReadInternal(context, comicId, chapterId, false, priortiy, -1, -1, -1);
    }

    public static void startReadById(Context context, String comicId) {
        // Opens by comic id alone: startReader drops the empty chapter id, so only the id and the
        // chapter priority reach the reader.
        startChapterReadWithFlag(context, comicId, "", false);
    }

    public static void openReadHistory(Context context, String comicId) {
        startReadInternal(context, comicId, "", false, "history", -1, R.anim.anim_right_in, R.anim.anim_right_out);
    }

    public static void openReadHistoryFromBottom(Context context, String comicId) {
        // The two history openers differ only in their animation pair: one slides from the right,
        // the other from the bottom.
        startReadInternal(context, comicId, "", false, "history", -1, R.anim.anim_bottom_in, R.anim.anim_bottom_out);
    }

    public static void startReadChapterFromBottom(Context context, String comicId, int chapterNum) {
        startReader(context, 0, comicId, "", chapterNum, false, "chapter", -1, R.anim.anim_bottom_in, R.anim.anim_bottom_out);
    }

    public static void startReadWithSource(Context context, int flags, String comicId, String chapterTopId) {
        // The only path where caller flags reach startReader. chapterNum 0 means no
        // chapter_order_num extra is sent.
        startReader(context, flags, comicId, chapterTopId, 0, false, "chapter", -1, -1, -1);
    }

    public static void startReadHistoryWithAnim(Context context, String comicId, int enterAnim, int exitAnim) {
        startReadInternal(context, comicId, "", false, "history", -1, enterAnim, exitAnim);
    }

    /**
     * 阅读内部通用入口
     *
     * @param context
     * @param comicId
     * @param notCheckUserIdentity 不查阅读身份
     * @param chapterTopId
     */
    static void startReadInternal(Context context, String comicId, String chapterTopId, boolean notCheckUserIdentity, String priortiy, int pageStart, int enterAnim, int exitAnim) {
        // Fixes flags and chapterNum to 0, so these launches identify the chapter only by
        // chapterTopId.
        startReader(context, 0, comicId, chapterTopId, 0, notCheckUserIdentity, priortiy, pageStart, enterAnim, exitAnim);
    }

    // region entries under other names

    public static void launchHome(Context context, String shareCode) {
        // Each method in this region only forwards to an entry above. For example, openMainTab and
        // openMineTab both reach startMainHomeTab.
        startMainWithShareCode(context, shareCode);
    }

    public static void launchHomeForAdv(Context context) {
        startMainActivity(context);
    }

    public static void openMain(Context context) {
        startMainActivity(context);
    }

    public static void openMainTab(Context context, String tabName) {
        startMainHomeTab(context, tabName);
    }

    public static void openMineTab(Context context, String tabName) {
        startMainHomeTab(context, tabName);
    }

    public static void startGiftActivity(Context context, String comicId, String comicName) {
        startGift(context, comicId, comicName);
    }

    public static void openSendGift(Context context, String comicId, String comicName) {
        startGift(context, comicId, comicName);
    }

    public static void startRead(Context context, String comicId) {
        startReadById(context, comicId);
    }

    public static void startChapterReadAt(Context context, String comicId, String chapterId) {
        startChapterRead(context, comicId, chapterId);
    }

    public static void startReadChapter(Context context, String comicId, String chapterId, boolean notCheckUserIdentity) {
        startChapterReadWithFlag(context, comicId, chapterId, notCheckUserIdentity);
    }

    public static void startReadChapter(Context context, String comicId, String chapterId, boolean notCheckUserIdentity, String from) {
        startReadWithType(context, comicId, chapterId, notCheckUserIdentity, from);
    }

    public static void openReader(Context context, String comicId, String chapterId, boolean notCheckUserIdentity) {
        startChapterReadWithFlag(context, comicId, chapterId, notCheckUserIdentity);
    }

    // endregion
}
