/*
 * Decides what to show when a reader tries to leave the reading screen, and finishes the screen
 * when the reader chooses to leave. handleChapterStay tries five options in order: the try-read
 * dialog, the high-level dialog, a once-a-day retain dialog, a subscribe prompt and a score
 * prompt. It stops at the first that shows and records the chapter so that it cannot trigger again
 * on this instance. The activity is held weakly. The fluent setters supply the helpers, mode and
 * comic id these checks read, so they should be called before handleChapterStay.
 */
package com.welbeno.welsara.purchase;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import com.canyinghao.candialog.CanBaseDialog;
import com.canyinghao.candialog.CanDialogInterface;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.base.BaseActivity;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.icartoon.model.ReadBean;
import com.welbeno.welsara.icartoon.ui.read.ReadController;
import com.welbeno.welsara.icartoon.ui.read.helper.ReadCollectionHelper;
import com.welbeno.welsara.icartoon.ui.read.helper.ReadTimeTracker;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;
import com.welbeno.welsara.mine.vip.component.CommonRetainDialog;
import com.welbeno.welsara.purchase.dialog.StayForHighLevelPeopleDialog;
import com.welbeno.welsara.purchase.dialog.StayForTryReadDialog;
import com.welbeno.welsara.score.ScoreActivity;

import app.api.AppConstants;
import com.cytatro.utils.ActivityUtils;

import utils.DateUtils2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * @desc 阅读页退出挽留规则
 */
public class StayRuleAction implements QuitCallback {

    /**
     * Weak so this object does not keep a finished activity alive; clearActivity drops it early.
     */
    private WeakReference<Activity> activityRef;
    private ReadCollectionHelper collectionHelper;//追漫逻辑
    private ReadTimeTracker pageHelper;
    private PurchaseController listener;
    private ReadController readController;

    /**
     * Set only on the subscribe-prompt path here; callers read and reset it through the accessors.
     */
    private boolean ruleTriggered;
    /**
     * Compared with 0 for the subscribe prompt and with 1 for the score prompt.
     */
    private int readMode = 0;
    private String comicId = "";
    // 记录已经显示过的章节
    private Map<String, Boolean> shownChapters = new HashMap<>();

    public StayRuleAction(Context context) {
        this.activityRef = new WeakReference<>(ActivityUtils.getActivity(context));
    }

    private Activity getActivity() {
        if (activityRef != null) {
            return activityRef.get();
        }
        return null;
    }

    private BaseActivity getBaseActivity() {
        Activity activity = activityRef != null ? activityRef.get() : null;
        return activity instanceof BaseActivity ? ((BaseActivity) activity) : null;
    }

    /**
     * Uses the VIP key for vip-free chapters and the discount key otherwise, including for a null
     * chapter. Returns true when nothing was stored or the stored time formats to a different day
     * than now; a time saved earlier today gives false.
     */
    private boolean shouldShowRetain(ChapterListItemBean chapterListItemBean) {
        long showTime = PreferenceUtils.getLong(chapterListItemBean != null && chapterListItemBean.isVipFree()
                ? "SAVE_SHOW_RETAIN_PURCHASE_VIP_TIME" : "SAVE_SHOW_RETAIN_PURCHASE_DISCOUNT_TIME", 0L, App.getInstance().getApplicationContext());
        return showTime <= 0 || !TextUtils.equals(DateUtils2.formatDate(System.currentTimeMillis()), DateUtils2.formatDate(showTime));
    }

    /**
     * Needs both helpers, mode 0 and the controller's request for collection tips.
     */
    private boolean handleSubscriberGuide() {
        if (collectionHelper != null && readController != null
                && readMode == 0 && readController.isNeedShowCollectionTips()) {
            ruleTriggered = true;
            showSubscriberDialog();
            return true;
        }
        return false;
    }

    /**
     * Needs mode 1 and the controller's verdict, which receives the BaseActivity (null when the
     * activity is of another type) and the read-time tracker.
     */
    private boolean handleScoreGuide(ComicBean comicBean) {
        if (1 == readMode && readController != null
                && readController.shouldShowScoreTip(getBaseActivity(), comicBean, pageHelper)) {
            showScoreDialog();
            return true;
        }
        return false;
    }

    /**
     * Shows only for a comic without dynamic chapter pricing, for a user without valid VIP, when
     * the day rule allows and the style config has a reading-page section; a null comic never
     * qualifies.
     */
    private boolean handleRetainDialog(ComicBean comicBean, ChapterListItemBean chapterListItemBean) {
        if (getActivity() == null
                || chapterListItemBean == null
                || AppConstants.appStyleConfig == null) {
            return false;
        }
        if (comicBean != null && !comicBean.isEnableDynamicChargeChapter() && !UserManager.getInstance().isValidVip()
                && shouldShowRetain(chapterListItemBean) && AppConstants.appStyleConfig.reading_comic_page != null) {
            CommonRetainDialog commonRetainDialog;
            // Vip-free chapters get the VIP title, hint and action text, other chapters the
            // discount ones; both hints are parsed as HTML.
            if (chapterListItemBean.isVipFree()) {
                commonRetainDialog = new CommonRetainDialog(getActivity(), App.getInstance().getString(R.string.purchase_retain_vip_title),
                        Html.fromHtml(AppConstants.appStyleConfig.reading_comic_page.vip_free_comic_daily_first_return_hint),
                        App.getInstance().getString(R.string.purchase_retain_vip_action_str), true);
            } else {
                commonRetainDialog = new CommonRetainDialog(getActivity(), App.getInstance().getString(R.string.purchase_retain_discount_title),
                        Html.fromHtml(AppConstants.appStyleConfig.reading_comic_page.vip_discount_comic_daily_first_return_hint),
                        App.getInstance().getString(R.string.purchase_retain_discount_action_str), true);
            }
            commonRetainDialog.setActionListener(new CommonRetainDialog.ActionListener() {
                @Override
                public void onAction() {
                    // The dialog action asks the purchase controller to refresh its view.
                    if (listener != null) {
                        listener.refreshPurchaseView();
                    }
                }
            });
            commonRetainDialog.show();
            // Saved after showing, so the day check blocks this kind until the date changes; the
            // VIP and discount kinds are tracked apart.
            saveRetainTime(chapterListItemBean);
            return true;
        }
        return false;
    }

    private void saveRetainTime(ChapterListItemBean chapterListItemBean) {
        String key = chapterListItemBean.isVipFree() ? "SAVE_SHOW_RETAIN_PURCHASE_VIP_TIME" : "SAVE_SHOW_RETAIN_PURCHASE_DISCOUNT_TIME";
        PreferenceUtils.putLong(key, System.currentTimeMillis(), App.getInstance().getApplicationContext());
    }

    /**
     * Only ids stored with true count; unknown ids give false.
     */
    private boolean wasShown(String chapterId) {
        if (shownChapters.containsKey(chapterId)) {
            return shownChapters.get(chapterId);
        }
        return false;
    }

    private void showSubscriberDialog() {
        new CustomDialog.Builder(getActivity())
                .setMessage(R.string.read_subscriber_tip)
                .setPositiveButton(R.string.confirm, true, new CanDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(CanBaseDialog dialog, int which, CharSequence charSequence, boolean[] checkedItems) {
                        if (collectionHelper != null) {
                            // Confirming collects the current comic through the collection helper.
                            collectionHelper.handleCollectActionSimple(comicId, 0, true);
                        }
                    }
                }).setNegativeButton(R.string.not_subscriber, true, new CanDialogInterface.OnClickListener() {
            @Override
            public void onClick(CanBaseDialog dialog, int which, CharSequence charSequence, boolean[] checkedItems) {
                // Declining finishes the reading activity if it is still held.
                if (isActivityAlive()) {
                    getActivity().finish();
                }
            }
        }).show();
    }

    private void showScoreDialog() {
        // A page-view report is sent before the dialog shows, and each button sends its own click
        // report.
        ReportHelper.getInstance().report(ReportParams.create().setCurrentPage(ReportParams.getActivityName(getActivity())).setPopViewName("邀请评分弹窗").setTname(Tname.pop_view_pv).build());
        new CustomDialog.Builder(getActivity())
                .setMessage(R.string.read_score_tip)
                .setPositiveButton(R.string.ok_score, true, new CanDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(CanBaseDialog dialog, int which, CharSequence charSequence, boolean[] checkedItems) {
                        ReportHelper.getInstance().report(ReportParams.create().setCurrentPage(ReportParams.getActivityName(getActivity())).setPopViewName("邀请评分弹窗").setButtonName("去评分").setTname(Tname.pop_view_click).build());
                        ScoreActivity.startActivity(getActivity(), true, comicId);
                    }
                })
                .setNegativeButton(R.string.not_score, true, new CanDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(CanBaseDialog dialog, int which, CharSequence charSequence, boolean[] checkedItems) {
                        if (isActivityAlive()) {
                            ReportHelper.getInstance().report(ReportParams.create().setCurrentPage(ReportParams.getActivityName(getActivity())).setPopViewName("邀请评分弹窗").setButtonName("下次一定").setTname(Tname.pop_view_click).build());
                            getActivity().finish();
                        }
                    }
                }).show();
    }

    /**
     * Returns false without a live activity or chapter, for an advance chapter that is already
     * released, or for a chapter already consumed. Otherwise the || chain stops at the first
     * handler that returns true, so the order sets priority; the purchase controller goes to the
     * first two dialogs, and this instance also goes to the high-level one.
     */
    public boolean handleChapterStay(ComicBean comicBean, ReadBean readBean) {
        if (!isActivityAlive() || readBean == null || readBean.chapterItem == null
                || (readBean.chapterItem.isAdvanceChapter() && readBean.chapterItem.isAdvanceChapterReleased())
                || wasShown(readBean.chapterItem.chapter_topic_id)) {
            // 无效章节、抢先章节且已最新、重复章节不触发
            return false;
        }
        boolean isConsumed = StayForTryReadDialog.showIfEligible(getActivity(), comicBean, readBean, listener)
                || StayForHighLevelPeopleDialog.showIfEligible(getActivity(), comicBean, readBean, listener, this)
                || handleRetainDialog(comicBean, readBean.chapterItem)
                || handleSubscriberGuide()
                || handleScoreGuide(comicBean);
        // Only a shown dialog marks the chapter; a chapter that triggered nothing is checked again
        // next time.
        if (isConsumed) {
            // 已消费,此次留人行为后，下次阅读不再触发留人
            shownChapters.put(readBean.chapterItem.chapter_topic_id, true);
        }
        return isConsumed;
    }

    /**
     * Afterwards isActivityAlive is false, so handleChapterStay returns false and quit does
     * nothing.
     */
    public void clearActivity() {
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }

    /**
     * Finishes the held activity, and does nothing once it is gone or cleared.
     */
    @Override
    public void quit() {
        if (isActivityAlive()) {
            getActivity().finish();
        }
    }

    public boolean isRuleTriggered() {
        return this.ruleTriggered;
    }

    public boolean isActivityAlive() {
        return getActivity() != null;
    }

    public void setRuleTriggered(boolean ruleTriggered) {
        this.ruleTriggered = ruleTriggered;
    }

    public StayRuleAction setCollectionHelper(ReadCollectionHelper collectionHelper) {
        this.collectionHelper = collectionHelper;
        return this;
    }

    public StayRuleAction setReadMode(int readMode) {
        this.readMode = readMode;
        return this;
    }

    public StayRuleAction setComicId(String comicId) {
        this.comicId = comicId;
        return this;
    }

    public StayRuleAction setReadController(ReadController readController) {
        this.readController = readController;
        return this;
    }

    /**
     * Unlike the other setters this one returns void, so it cannot be chained.
     */
    public void setListener(PurchaseController listener) {
        this.listener = listener;
    }

    public StayRuleAction setPageHelper(ReadTimeTracker pageHelper) {
        this.pageHelper = pageHelper;
        return this;
    }
}
