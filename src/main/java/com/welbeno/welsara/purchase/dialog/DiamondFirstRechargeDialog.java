/*
 * Overlays a first-recharge offer on a parent view in one of three layouts: a full dialog panel, a
 * small floating countdown, or a float-details panel. The static factories read per-user
 * timestamps and a show counter from preferences to decide whether to show and in which mode.
 * createFirstShowDialog writes those values, and the constructor reads back the stored rule type
 * and group id to pick a BaseRechargeDialog presenter. The setters must be called before attachTo,
 * which adds the view, picks the panel, starts the countdown against the stored end time and
 * subscribes to pay-success events. dismiss and onDetachedFromWindow both release the countdown,
 * the presenter and the event subscription.
 */
package com.welbeno.welsara.purchase.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import annotations.NonNullParam;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.event.EventPaySuccess;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.DateHelper;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.icartoon.model.UserCharacterGroupInfo;
import com.welbeno.welsara.icartoon.model.UserCharacterGroupPolicy;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.welbeno.welsara.purchase.PurchaseController;
import com.cytatro.utils.RxUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.cytatro.utils.DensityUtils;

public class DiamondFirstRechargeDialog extends FrameLayout {

    //首充弹窗影响次数
    private static final String SHOW_COUNT_KEY_PREFIX = "DIAMOND_FIRST_RECHARGE_DIALOG_SHOW_COUNT_";
    //弹窗上次出现时间
    private static final String LAST_SHOW_BEGIN_KEY_PREFIX = "DIAMOND_FIRST_RECHARGE_DIALOG_LAST_SHOW_BEGIN_TIME_";
    //弹窗上次消失时间
    private static final String LAST_SHOW_END_KEY_PREFIX = "DIAMOND_FIRST_RECHARGE_DIALOG_LAST_SHOW_END_TIME_";
    //下次可弹窗出现时间
    private static final String NEXT_SHOW_BEGIN_KEY_PREFIX = "DIAMOND_FIRST_RECHARGE_DIALOG_NEXT_SHOW_BEGIN_TIME_";

    /**
     * Holds the rule type of the offer last shown; inflateLayout reads it back to choose the
     * presenter class.
     */
    private static final String LAST_SHOW_RULE_KEY_PREFIX = "DIAMOND_FIRST_RECHARGE_DIALOG_LAST_SHOW_RULE_";

    private static final String LAST_SHOW_GROUP_KEY = "DIAMOND_FIRST_RECHARGE_DIALOG_LAST_SHOW_GROUP_ID";

    /**
     * Receives the referrer popup id and purchase errors; it is set to null on dismiss and on
     * detach.
     */
    private PurchaseController listener;

    /**
     * Chosen once in initPresenter from ruleType; every panel switch and teardown calls into it.
     */
    private BaseRechargeDialog presenter;

    private ChapterListItemBean chapter;
    private ComicBean comic;

    private String ruleType;
    private int groupId;
    /**
     * Subscription for the countdown timer; stopCountdown disposes it and sets it to null.
     */
    private io.reactivex.disposables.Disposable countdownDisposable;
    private boolean attached;
    /**
     * True while the dialog panel is the active layout; isDialogShowing combines it with attached.
     */
    private boolean dialogMode;

    /**
     * Set only by createFloatReminder; in attachTo it takes priority over dialogMode and opens the
     * details panel.
     */
    private boolean floatMode;
    /**
     * Together with animating, this makes expandDetails and collapseDetails ignore calls while an
     * animation runs or when the panel is already in the requested state.
     */
    private boolean detailsExpanded;
    private boolean animating;
    /**
     * Set when the dialog panel opens, so that the next consumePendingRule reports the popup id
     * once and then clears it.
     */
    private boolean pendingRuleFetch;

    @BindView(R.id.viewFloat)
    View viewFloat;
    @BindView(R.id.viewDialog)
    View viewDialog;
    @BindView(R.id.tvTimeFloat)
    TextView tvTimeFloat;
    @BindView(R.id.llFloatDetails)
    View llFloatDetails;
    @BindView(R.id.viewFloatDetails)
    View viewFloatDetails;
    @BindView(R.id.tvTimeDetails)
    TextView tvTimeDetails;

    public DiamondFirstRechargeDialog(@NonNull Context context) {
        this(context, null);
    }

    public DiamondFirstRechargeDialog(@NonNull @NonNullParam Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiamondFirstRechargeDialog(@NonNull @NonNullParam Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    /**
     * Returns null if the user is logged out, any argument is null, or the chapter is free or
     * already paid for. If there is no stored begin time, the dialog is shown for the first time.
     * If the offer window is still open, it is re-attached as a float countdown without counting a
     * new show. If the time is past the next-show time, the offer shows again unless the limit
     * would be exceeded. Between the window's end and the next-show time, the result is null.
     */
    public static DiamondFirstRechargeDialog createForChapter(Activity activity, ViewGroup parentView,
                                                              ComicBean comic, ChapterListItemBean chapter) {
        if (!UserManager.getInstance().isLoggedIn() || activity == null || comic == null || chapter == null) {
            return null;
        }
        UserCharacterGroupPolicy characterGroupPolicy = UserManager.getInstance().getCharacterGroupPolicy();

        UserCharacterGroupPolicy.Rule_B ruleB = characterGroupPolicy.getRuleB();

        int showCount = PreferenceUtils.getInt(SHOW_COUNT_KEY_PREFIX + UserManager.getInstance().getUid(), 0, App.getInstance());
        if (!chapter.isNeedBuy() || PurchaseController.isChapterUnlockedPaid(comic, chapter)) {
            return null;
        }
        long lastShowBeginTime = PreferenceUtils.getLong(LAST_SHOW_BEGIN_KEY_PREFIX + UserManager.getInstance().getUid(), 0, App.getInstance());
        long curTime = System.currentTimeMillis();
        if (lastShowBeginTime == 0) {
            return createFirstShowDialog(activity, parentView, comic, chapter, showCount, ruleB);
        } else {
            long lastShowEndTime = PreferenceUtils.getLong(LAST_SHOW_END_KEY_PREFIX + UserManager.getInstance().getUid(), 0, App.getInstance());
            long nextShowTime = PreferenceUtils.getLong(NEXT_SHOW_BEGIN_KEY_PREFIX + UserManager.getInstance().getUid(), 0, App.getInstance());
            // Still inside the effective window, so the dialog opens in float mode and the show
            // counter is left unchanged.
            if (curTime < lastShowEndTime) {
                //没结束
                DiamondFirstRechargeDialog dialog = new DiamondFirstRechargeDialog(activity).setDialogMode(false).setComic(comic).setChapter(chapter);
                dialog.attachTo(parentView);
                return dialog;
            } else if (curTime > nextShowTime) {
                //下次到来，判断次数
                if (showCount + 1 > ruleB.getUpperLimitTimes()) {
                    //达到上限,不弹了
                    return null;
                } else {
                    return createFirstShowDialog(activity, parentView, comic, chapter, showCount, ruleB);
                }
            }
        }

        return null;
    }

    /**
     * Shows the float-details reminder only while the stored offer window is strictly open (begin
     * < now < end), and only for comics that are not limit-free, have no update card and still
     * have a chapter left to unlock.
     */
    public static DiamondFirstRechargeDialog createFloatReminder(Activity activity, ViewGroup parentView,
                                                                 ComicBean comic) {
        if (!UserManager.getInstance().isLoggedIn() || activity == null || comic == null) {
            return null;
        }

        if (comic.isLimitFree() || comic.hasUpdateCard()) {
            return null;
        }

        long lastShowBeginTime = PreferenceUtils.getLong(LAST_SHOW_BEGIN_KEY_PREFIX + UserManager.getInstance().getUid(), 0, App.getInstance());

        if (lastShowBeginTime == 0) {
            //未曾弹过
            return null;
        }

        long curTime = System.currentTimeMillis();

        long lastShowEndTime = PreferenceUtils.getLong(LAST_SHOW_END_KEY_PREFIX + UserManager.getInstance().getUid(), 0, App.getInstance());

        if (curTime <= lastShowBeginTime || curTime >= lastShowEndTime) {
            return null;
        }

        //充值面板都显示了，那要判断一下是否有要解锁的章节
        if (PurchaseController.hasUnlockableChapter(comic)) {
            DiamondFirstRechargeDialog dialog = new DiamondFirstRechargeDialog(activity).setDialogMode(false).setComic(comic).setFloatMode(true);
            dialog.attachTo(parentView);
            return dialog;
        }
        return null;
    }

    /**
     * Returns null, writing nothing, when the comic's group has no first_charge_rule. Otherwise it
     * writes every preference value before building the view, because the constructor's
     * inflateLayout reads the rule and group id back from preferences. Durations are multiplied by
     * 1000 to compare with millisecond time. Example: effective 3600 and retrigger 86400 at time T
     * give end = T + 3,600,000 and next = T + 90,000,000.
     */
    public static DiamondFirstRechargeDialog createFirstShowDialog(Activity activity, ViewGroup parentView,
                                                                   ComicBean comic,
                                                                   ChapterListItemBean chapter,
                                                                   int showCount,
                                                                   UserCharacterGroupPolicy.Rule_B ruleB) {

        UserCharacterGroupInfo groupInfo = UserManager.getInstance().getCharacterGroupInfo(comic.comic_id);
        if (TextUtils.isEmpty(groupInfo.first_charge_rule)) {
            return null;
        }

        long curTimeMills = System.currentTimeMillis();

        PreferenceUtils.putLong(LAST_SHOW_BEGIN_KEY_PREFIX + UserManager.getInstance().getUid(), curTimeMills, App.getInstance());
        PreferenceUtils.putLong(LAST_SHOW_END_KEY_PREFIX + UserManager.getInstance().getUid(), curTimeMills + ruleB.getEffectiveDuration() * 1000, App.getInstance());
        PreferenceUtils.putLong(NEXT_SHOW_BEGIN_KEY_PREFIX + UserManager.getInstance().getUid(), curTimeMills + ruleB.getEffectiveDuration() * 1000 + ruleB.getRetriggerDuration() * 1000, App.getInstance());
        PreferenceUtils.putInt(SHOW_COUNT_KEY_PREFIX + UserManager.getInstance().getUid(), showCount + 1, App.getInstance());
        PreferenceUtils.putString(LAST_SHOW_RULE_KEY_PREFIX + UserManager.getInstance().getUid(), groupInfo.first_charge_rule, App.getInstance());
        PreferenceUtils.putInt(LAST_SHOW_GROUP_KEY + UserManager.getInstance().getUid(), groupInfo.user_group_id, App.getInstance());
        DiamondFirstRechargeDialog dialog = new DiamondFirstRechargeDialog(activity).setDialogMode(true).setComic(comic).setChapter(chapter);
        dialog.attachTo(parentView);
        return dialog;
    }

    /**
     * Switches to the dialog layout, but dismisses at once if no rule type is stored, because the
     * offer has no content to show.
     */
    private void showDialogPanel() {
        pendingRuleFetch = true;
        dialogMode = true;
        viewFloat.setVisibility(View.GONE);
        viewDialog.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(ruleType)) {
            dismiss();
            return;
        }

        presenter.setShown(true);
        presenter.reportExposure();

    }

    /**
     * consumePendingRule runs before the switch so a popup id still pending from the dialog is
     * reported. Marking the panel expanded makes expandDetails do nothing until collapseDetails
     * runs.
     */
    private void showDetailsPanel() {
        consumePendingRule();
        detailsExpanded = true;
        dialogMode = false;
        llFloatDetails.setVisibility(View.VISIBLE);
        viewDialog.setVisibility(View.GONE);
        viewFloat.setVisibility(View.GONE);
        presenter.hideLoading();
        presenter.setShown(false);
    }

    /**
     * Reached when the presenter reports close; the pending popup id is reported after the layout
     * switch.
     */
    private void showFloatPanel() {
        dialogMode = false;

        viewDialog.setVisibility(View.GONE);

        viewFloat.setVisibility(View.VISIBLE);

        presenter.hideLoading();
        presenter.setShown(false);

        consumePendingRule();
    }

    /**
     * Runs from every constructor. initPresenter must come before updateCountdown, because setTime
     * and dismiss both use the presenter. The group id defaults to -10 when nothing is stored. If
     * the stored end time has already passed, updateCountdown dismisses the view right away.
     */
    private void inflateLayout() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_diamond_frist_recharge, this, true);
        ButterKnife.bind(this, view);
        ruleType = PreferenceUtils.getString(LAST_SHOW_RULE_KEY_PREFIX + UserManager.getInstance().getUid(), "", App.getInstance());
        groupId = PreferenceUtils.getInt(LAST_SHOW_GROUP_KEY + UserManager.getInstance().getUid(), -10, App.getInstance());
        initPresenter(view);
        updateCountdown();
    }

    private void initPresenter(View view) {
        // "B10001" and "B10002" map to their own presenters; any other value, including an empty
        // one, uses DiamondFirstRechargeDialog2. Calling setRuleType later does not replace this
        // choice.
        if ("B10001".equals(ruleType)) {
            presenter = new CashCouponDialog(view);
        } else if ("B10002".equals(ruleType)) {
            presenter = new DiamondRechargeDialog(view);
        } else {
            presenter = new DiamondFirstRechargeDialog2(view);
        }

        presenter.setGroupId(groupId);

        presenter.setListener(new DialogCloseListener() {
            @Override
            public void onClose() {
                //不显示dialog，显示倒计时
                showFloatPanel();
            }

            @Override
            public void onDismiss() {
                dismiss();
            }
        });
        presenter.setPayListener(new RechargeDialogCallback() {

            @Override
            public void onDialogClose() {

                if (listener != null) {
                    // Error code 1 is passed with the popup id, or with an empty string if the id
                    // was already consumed.
                    listener.showPurchaseError(1, consumePendingRule());
                }
            }

            @Override
            public void onPaySelected() {
                // Choosing a payment ends the offer window early and starts the retrigger wait.
                recordDismissAndHide();
            }
        });
    }


    /**
     * indexOfChild prevents the view from being added twice when attachTo is called again.
     * floatMode takes priority over dialogMode, and the float panel is the fallback. The countdown
     * and event registration run after the panel is chosen; both can be repeated safely because
     * they stop or check what is already in place.
     */
    public void attachTo(ViewGroup parentView) {
        if (presenter != null) {
            presenter.initPayManager();
        }
        if (parentView.indexOfChild(this) == -1) {
            parentView.addView(this);
        }
        if (floatMode) {
            showDetailsPanel();
        } else if (dialogMode) {
            showDialogPanel();
        } else {
            showFloatPanel();
        }

        attached = true;
        startCountdown();
        presenter.loadData();

        registerEventBus();
    }

    private void registerEventBus() {
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(EventPaySuccess eventBean) {
        // Only pay-success events with source type 1 close the offer and record its end.
        if (eventBean.getSourceType() == 1) {
            recordDismissAndHide();
        }
    }

    @OnClick({R.id.viewFloat})
    public void onCLick(View view) {
        switch (view.getId()) {
            case R.id.viewFloat:
                // Tapping the floating countdown reopens the full dialog panel, which sets
                // pendingRuleFetch again.
                showDialogPanel();
                break;
        }
    }

    private void startCountdown() {
        // Any earlier subscription is stopped first, so repeated attachTo calls do not stack
        // timers.
        stopCountdown();
        countdownDisposable = RxUtils.timerMillisOnMain(1000).compose(RxUtils.ioToMain()).subscribe(new RxUtils.EmptyConsumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                super.accept(aLong);
                updateCountdown();
            }
        });
    }

    private void stopCountdown() {
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
    }

    /**
     * Over 400 ms, slides the details view in from 44 dp to the right while fading its alpha from
     * 0.5 to 1. The state flags change only when the animation ends.
     */
    public void expandDetails() {
        if (animating || detailsExpanded) {
            return;
        }
        animating = true;
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(viewFloatDetails, "alpha", 0.5f, 1F);
        alphaAnimator.setDuration(400);

        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(viewFloatDetails, "translationX", DensityUtils.dpToPx(44.0f), 0);
        translationAnimator.setDuration(400);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alphaAnimator, translationAnimator);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
                detailsExpanded = true;
            }
        });
    }

    /**
     * Reverses expandDetails, sliding the details view 44 dp to the right and fading it to 0.5
     * alpha.
     */
    public void collapseDetails() {
        if (animating || !detailsExpanded) {
            return;
        }
        animating = true;
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(viewFloatDetails, "alpha", 1F, 0.5f);
        alphaAnimator.setDuration(400);

        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(viewFloatDetails, "translationX", 0, DensityUtils.dpToPx(44.0f));
        translationAnimator.setDuration(400);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alphaAnimator, translationAnimator);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
                detailsExpanded = false;
            }
        });
    }

    /**
     * Shortens the window so it ends now and schedules the next show one retrigger duration later.
     * Example: a retrigger of 86400 sets the next show 86,400,000 ms from now. Because the end is
     * now in the past, createFloatReminder returns null until a new window opens.
     */
    private void recordDismissAndHide() {
        long curTimeMills = System.currentTimeMillis();
        UserCharacterGroupPolicy characterGroupPolicy = UserManager.getInstance().getCharacterGroupPolicy();

        UserCharacterGroupPolicy.Rule_B ruleB = characterGroupPolicy.getRuleB();
        PreferenceUtils.putLong(LAST_SHOW_END_KEY_PREFIX + UserManager.getInstance().getUid(), curTimeMills, App.getInstance());
        PreferenceUtils.putLong(NEXT_SHOW_BEGIN_KEY_PREFIX + UserManager.getInstance().getUid(), curTimeMills + ruleB.getRetriggerDuration() * 1000, App.getInstance());

        dismiss();
    }

    public void dismiss() {
        // The pending popup id is reported before the listener is set to null. Removing a view
        // attached to a window also runs onDetachedFromWindow, which repeats the same teardown
        // steps.
        consumePendingRule();
        ViewParent parentView = getParent();
        if (parentView instanceof ViewGroup) {
            ((ViewGroup) parentView).removeView(this);
        }
        stopCountdown();
        attached = false;
        presenter.setShown(false);
        presenter.setDestroyed(true);
        presenter.hideLoading();
        presenter.release();

        if (listener != null) {
            listener = null;
        }
        unregisterEventBus();
    }

    private void updateCountdown() {
        // Example: end at 10:00:00 and now at 09:58:30 leaves 90,000 ms, which is passed to
        // formatDuration. Once now is past the end, the view dismisses itself; when now equals the
        // end, it shows a zero remaining time.
        long lastShowEndTime = PreferenceUtils.getLong(LAST_SHOW_END_KEY_PREFIX + UserManager.getInstance().getUid(), 0, App.getInstance());
        long curTime = System.currentTimeMillis();
        long timeRemain;

        if (curTime > lastShowEndTime) {
            //超过时间了
            dismiss();
        } else {
            timeRemain = lastShowEndTime - curTime;
            setTime(DateHelper.formatDuration(timeRemain));
        }
    }

    private void setTime(String str) {
        // The presenter always receives the text; the two TextViews are null-checked before being
        // set.
        presenter.setEndTime(str);
        if (tvTimeFloat != null) {
            tvTimeFloat.setText(str);
        }
        if (tvTimeDetails != null) {
            tvTimeDetails.setText(str);
        }
    }

    //只要是进入这个面板，只消费一次
    private String consumePendingRule() {
        // The flag is cleared only when both a listener and a presenter exist. Otherwise it stays
        // set and an empty string is returned, so a later call can still report the id once.
        if (pendingRuleFetch) {
            if (listener != null) {
                BaseRechargeDialog presenter = this.presenter;
                if (presenter != null) {
                    String id = presenter.getPopupWindowId();
                    pendingRuleFetch = false;
                    listener.setReferrerPopupWindowId(id);
                    return id;
                }
            }
        }
        return "";
    }

    private void unregisterEventBus() {
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Repeats the teardown in dismiss except for removing the view, so a parent that drops
        // this view directly also stops the timer and the event subscription.
        super.onDetachedFromWindow();
        stopCountdown();
        consumePendingRule();
        attached = false;
        presenter.setShown(false);
        presenter.setDestroyed(true);
        presenter.hideLoading();
        presenter.release();
        if (listener != null) {
            listener = null;
        }
        unregisterEventBus();
    }

    public DiamondFirstRechargeDialog setChapter(ChapterListItemBean chapter) {
        this.chapter = chapter;
        if (presenter != null) {
            presenter.setChapter(chapter);
        }
        return this;
    }

    public boolean isAttached() {
        return attached;
    }

    /**
     * Compares chapters by chapter_topic_id; if either chapter is null the result is false.
     */
    public boolean isSameChapter(ChapterListItemBean chapter) {
        if (this.chapter == null || chapter == null) {
            return false;
        }
        return TextUtils.equals(this.chapter.chapter_topic_id, chapter.chapter_topic_id);
    }

    public boolean isDialogShowing() {
        return attached && dialogMode;
    }

    public DiamondFirstRechargeDialog setComic(ComicBean comic) {
        this.comic = comic;
        if (presenter != null) {
            presenter.setComic(comic);
        }
        return this;
    }

    public void resumePresenter() {
        presenter.onPause();
    }

    /**
     * The listener is needed for consumePendingRule to report the popup id and for purchase errors
     * to be forwarded.
     */
    public DiamondFirstRechargeDialog setListener(PurchaseController listener) {
        this.listener = listener;
        return this;
    }

    public DiamondFirstRechargeDialog setRuleType(String ruleType) {
        this.ruleType = ruleType;
        return this;
    }

    public DiamondFirstRechargeDialog setDialogMode(boolean dialogMode) {
        this.dialogMode = dialogMode;
        return this;
    }

    public DiamondFirstRechargeDialog setFloatMode(boolean floatMode) {
        this.floatMode = floatMode;
        return this;
    }
}
