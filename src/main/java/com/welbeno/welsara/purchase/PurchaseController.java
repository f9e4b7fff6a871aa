/*
 * Decides how a chapter in a comic reader gets unlocked and drives the whole purchase round trip.
 * On a chapter click or an intercepted page, interceptPurchaseFlow first tries paths that need no
 * choice from the user: VIP-free chapters, auto-buy with a read ticket, or auto-buy with enough
 * diamonds. When none of these applies, it shows a purchase dialog or an in-page PurchaseView.
 * requestPurchase posts the unlock to the server, updates the cached user and ticket data, and
 * fans an OnPurchaseResult out to every registered PurchaseCallback. A weak Activity reference
 * gates all UI work and every network callback, sourcePageInfo carries the trace fields shared by
 * the views and the request, and destroy must be called last to detach the views and stop further
 * callbacks.
 */
package com.welbeno.welsara.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.abtest.ABTestManager;
import app.api.ApiUrls;
import com.welbeno.welsara.common.event.StateEventModel;
import com.welbeno.welsara.eggs.EggManager;
import com.welbeno.welsara.event.EventReleaseAdvanceChapterSuccess;
import com.welbeno.welsara.icartoon.common.logic.NoticeWelfareLogic;
import com.welbeno.welsara.icartoon.common.logic.UserCharacterGroupManager;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.model.ChapterSoonFreeHelper;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.icartoon.model.ComicReadTicketBean;
import com.welbeno.welsara.icartoon.model.ComicTicketsBean;
import com.welbeno.welsara.icartoon.model.DiscountCardBean;
import com.welbeno.welsara.icartoon.model.ReadBean;
import com.welbeno.welsara.icartoon.model.SetConfigBean;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.model.UserCharacterGroupInfo;
import com.welbeno.welsara.icartoon.model.UserCountBean;
import com.welbeno.welsara.icartoon.ui.read.presenter.ReadViewModel;
import com.welbeno.welsara.icartoon.ui.read.widget.VipExpirationReminderView;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.ReadTicketUtils;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.report.ClickTraceManager;
import com.welbeno.welsara.icartoon.utils.report.PurchaseReportBuilder;
import com.welbeno.welsara.icartoon.utils.report.bean.ComicClickInfo;
import com.welbeno.welsara.icartoon.utils.report.bean.StuffClickInfo;
import com.welbeno.welsara.login.LoginDialogFragment;
import com.welbeno.welsara.mine.helper.UserLoginHelper;
import com.welbeno.welsara.newdetail.model.bean.ChapterUnlockInfo;
import com.welbeno.welsara.newdetail.model.bean.ChapterUnlockMethod;
import com.welbeno.welsara.purchase.bean.ComicWholeBookSaleEvent;
import com.welbeno.welsara.purchase.bean.VipExpirationReminderTime;
import com.welbeno.welsara.purchase.dialog.DiamondFirstRechargeDialog;
import com.welbeno.welsara.purchase.intercept.PurchaseView;
import com.welbeno.welsara.wallpaper.bean.WallpaperPayBean;
import com.welbeno.pay.bean.SourcePageInfo;
import com.cytatro.utils.ActivityUtils;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.LogUtils;
import com.cytatro.utils.RxUtils;
import com.cytatro.utils.ServiceLocator;
import com.cytatro.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.disposables.Disposable;

/**
 * 章节购买控制器
 */
public class PurchaseController {

    /**
     * Receivers of every purchase outcome, called by notifyPurchaseResult and notifyChapterIdList.
     * The list is created lazily in addListener, which skips nulls and duplicates.
     */
    private List<PurchaseCallback> listeners;
    /**
     * The most recent non-null callback passed to setPurchaseCallback. It is also added to
     * listeners and pushed into both intercept views, and the free-soon countdown calls
     * showLoading on it when it fires.
     */
    private PurchaseView2 purchaseCallback;
    private DiamondFirstRechargeDialog firstRechargeDialog;
    /**
     * Weak reference, so the controller does not keep a finished Activity alive. isActivityAlive
     * reads it, and once destroy nulls it, every request and callback below returns early.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Chapter ids of the purchase request in flight, used as a duplicate guard. A second request
     * with identical ids is dropped until the success or failure callback resets the value to "".
     */
    private AtomicReference<String> purchaseChapterIds;
    private ChapterPayHelper payHelper;
    /**
     * Report and trace context shared with both intercept views and added to purchase request
     * headers. It is created in the constructor and refreshed by updateSourceInfo before each
     * purchase flow.
     */
    private SourcePageInfo sourcePageInfo;
    /**
     * Set by setLastClickedChapter and compared with equals in isLastClickedChapter.
     */
    private AtomicReference<ChapterListItemBean> lastClickedChapter;
    private FrameLayout readLayout;
    /**
     * Chapter ids compared by dispatchPurchaseResult to skip repeating the chapter-list
     * notification for the same ids.
     */
    private AtomicReference<String> lastResultChapterIds;
    private String referrerPopupWindowId; // 上级弹窗ID
    /**
     * Merged chapters from setChapterList. needPurchase treats a chapter without image info as not
     * needing purchase when its chapter_topic_id appears here.
     */
    protected List<ChapterListItemBean> chapterList;
    private VipExpirationReminderManager reminderManager;
    private String popupWindowId; // 弹窗id
    private ReadViewModel readViewModel;
    /**
     * Pending one-shot timer from startFreeSoonCountdown. It is disposed and nulled by
     * releaseFreeSoonChecker before each new countdown and after it fires.
     */
    private Disposable freeSoonDisposable;

    /**
     * True while the purchase view or the advance-read view has been placed in the reading
     * container. setPayHelperEnabled uses it to keep pay-layer exposure off during that time.
     */
    private boolean readPageShown;

    private AdvanceReadInterceptView advanceReadView;
    private PurchaseView purchaseView;
    /**
     * Handles the reminder view's dismiss reasons. Reasons 1 and 3 only hide the reminder. Reason
     * 2 also reports the click and opens VIP recharge with the reminder's display style. Any other
     * reason is ignored.
     */
    private final VipExpirationReminderView.ReminderCallback reminderCallback = new VipExpirationReminderView.ReminderCallback() {
        @Override
        public void onAction(VipExpirationReminderView view, @VipExpirationReminderView.DismissReason int dismissReason, @VipExpirationReminderView.ExpireStatus int reminderDisplayStyle) {
            switch (dismissReason) {
                case 1:
                case 3:
                    reminderManager.hideReminderView();
                    break;
                case 2:
                    reminderManager.hideReminderView();
                    VipExpirationReminderReporter.reportClickExpirationReminder(getSourcePageName());
                    // 弹起充值会员 dialog
                    showVipRechargeDialog(reminderDisplayStyle);
                    break;
            }
        }
    };

    /**
     * Resolves the hosting Activity from the context and records the source page name.
     * bindSourcePageInfo does nothing at this point because purchaseView is still null; views
     * receive the info later in showPurchaseView or setPurchaseView.
     */
    public PurchaseController(Context context, String sourcePageName) {
        Activity activity = ActivityUtils.getActivity(context);
        activityRef = new WeakReference<>(activity);
        ensureSourcePageInfo();
        sourcePageInfo.setSourcePageName(sourcePageName);
        bindSourcePageInfo();
    }

    /**
     * Retry path after a failed purchase. It applies only when the request allows a second attempt
     * and auto-buy is on. It mutates and resends the same request, which passes the duplicate
     * guard because the callback already reset purchaseChapterIds to "". It returns true when a
     * new request was sent, so the caller does not report the failure.
     */
    private boolean tryAutoUnlockWithTicket(PurchaseRequestParam requestParam, boolean isVipStatusError, boolean needCheckDiamond) {
        if (requestParam == null || !requestParam.isTrySecondRequest() || !isAutoBuy()) {
            return false;
        }
        //自动购买+自动阅读券解锁
        ComicReadTicketBean readTicket = getReadTicket(requestParam.getComicId(), requestParam.getChapter());
        // The ticket path needs both the VIP-required status (4014) and a valid ticket. Otherwise
        // needCheckDiamond (4014 or 4015) falls through to the diamond way, purchase way 1.
        if (isVipStatusError && readTicket.isValidTicket()) {
            //使用阅读券解锁
            requestPurchase(requestParam.setPurchaseWay(readTicket.getPurchaseWay())
                    .setIsAutoUnlock(1)
                    .setReadTicketType(readTicket.type_comic_read_ticket)
                    .setNeedReportBuyPaidChapterEvent(true));
            return true;
        } else if (needCheckDiamond) {
            //自动购买+钻石解锁
            requestPurchase(requestParam.setPurchaseWay(1)
                    .setIsAutoUnlock(1).setNeedReportBuyPaidChapterEvent(true));
            return true;
        }
        return false;
    }

    /**
     * Creates the pay helper lazily, so the pay-layer methods below work whether or not
     * showPayLayer ran first.
     */
    private void ensurePayHelper() {
        if (payHelper == null) {
            payHelper = new ChapterPayHelper();
        }
    }

    private void ensureSourcePageInfo() {
        if (sourcePageInfo == null) {
            sourcePageInfo = new SourcePageInfo();
        }
    }

    /**
     * Hands the container to the reminder manager only if a reminder was ever created. This lets
     * the purchase view shown just before either sit below the reminder or replace it.
     */
    private void detachVipReminder(FrameLayout container) {
        VipExpirationReminderManager manager = reminderManager;
        if (manager == null) {
            return;
        }
        manager.bringToFrontOrRemove(container);
    }

    /**
     * Acts only on a child that is visible and is a direct child of the container, so a hidden
     * view is left where it is. The view is set to GONE before removal, and removeFromParent also
     * clears any other parent.
     */
    private void removeViewFromGroup(@NonNull ViewGroup container, View child) {
        if (child == null || child.getVisibility() != View.VISIBLE) {
            return;
        }
        if (container.indexOfChild(child) < 0) {
            return;
        }
        child.setVisibility(View.GONE);
        container.removeView(child);
        ViewUtils.removeFromParent(child);
    }

    /**
     * Reports only single-chapter unlocks that carry a chapter object; bulk and whole-book
     * purchases are not reported. Optional fields are appended according to the purchase way and
     * the click-trace info.
     */
    private void reportBuyPaidChapter(PurchaseRequestParam requestParam, ComicClickInfo stuffInfo) {
        //非单章购买不上报
        if (requestParam != null && requestParam.getChapter() != null && requestParam.isUnlockOneChapter()) {
            PurchaseReportBuilder builder = PurchaseReportBuilder.create().setComicId(requestParam.getComicId())
                    .setSourceType(requestParam.getComicName()).setPageUrl(getSourcePageName())
                    .setReferType(requestParam.getChapter().getIsTrialReading())
                    .setLabelMarkType(requestParam.getChapter().getChapterPreviewPages())
                    .setVipFreeBool(requestParam.getChapter().isVipFree())
                    .setPurchaseWay(requestParam.getPurchaseWay())
                    .setChapterContent(requestParam.getChapterReporterArrayContent());
            //钻石支付需要上报
            if (1 == requestParam.getPurchaseWay()) {
                // For diamond purchases, both the list price and the real pay price are sent. For
                // example, a chapter priced 60 that really costs 48 after discounts reports 60 as
                // original and 48 as paid.
                int price = requestParam.getChapter().getRealPayPrice();
                builder.setOriginalDiamonds(requestParam.getChapter().price)
                        .setPaidDiamonds(price);
            }
            //阅读券需要上报阅读券类型
            if (ReadTicketUtils.isTicketUnlockType(requestParam.getPurchaseWay())) {
                builder.setReadingTicketType(requestParam.getReadTicketType());
            }
            //自动购买标识
            if (requestParam.isAutoUnlock()) {
                builder.enableAutomaticPurchase();
            }
            if (stuffInfo != null) {
                builder.setPageSource(stuffInfo.getTemplateId())
                        .setExtraInfo(stuffInfo.getModuleId())
                        .setSourceOrder(stuffInfo.getModulePosition());
            }
            builder.report();
        }
    }

    private void bindSourcePageInfo() {
        if (purchaseView != null) {
            purchaseView.setSourcePageInfo(getSourcePageInfo());
        }
    }

    private String getSourcePageName() {
        SourcePageInfo pageInfo = getSourcePageInfo();
        if (pageInfo != null) {
            return pageInfo.getSourcePageName();
        }
        return "";
    }

    /**
     * Results are dropped once the Activity is gone. For a successful single-chapter unlock whose
     * chapter already has image info, only the result callback fires, flagged as having the
     * chapter info. Other successes first send the chapter id list and then the result. Failures
     * send only the result.
     */
    private void dispatchPurchaseResult(@NonNull OnPurchaseResult result) {
        if (!isActivityAlive()) {
            return;
        }
        if (result.isSuccess() && result.getPurchaseRequestParam() != null) {
            //设置可读取图片了，直接回调，刷新页面使用
            if (result.getPurchaseRequestParam().isUnlockOneChapter() && result.getPurchaseRequestParam().getChapter().validChapterImageInfo()) {
                result.setHadGotChapterInfo(true);
                notifyPurchaseResult(result);
            } else {
                if (lastResultChapterIds == null) {
                    lastResultChapterIds = new AtomicReference<>();
                }
                //防止多次执行相同逻辑
                if (TextUtils.equals(lastResultChapterIds.get(), result.getChapterIdArray())) {
                    return;
                }
                lastResultChapterIds.set(result.getChapterIdArray());
                if (lastResultChapterIds != null) {
                    lastResultChapterIds.set("");
                }
                notifyChapterIdList(true, result);
                notifyPurchaseResult(result);
            }
        } else {
            notifyPurchaseResult(result);
        }
    }

    /**
     * VIP users are charged the VIP price and everyone else the base price. A null chapter costs
     * 0.
     */
    public static int getChapterPrice(ChapterListItemBean chapterItem) {
        if (chapterItem == null) {
            return 0;
        }
        if (UserManager.getInstance().isUserVip()) {
            return chapterItem.getVipPrice();
        } else {
            return chapterItem.price;
        }
    }

    /**
     * After a retryable error (4014 or 4015), the cached remaining chapter tickets are forced to 0
     * and written back. This keeps later local checks from offering tickets the server refused.
     */
    private void consumeChapterTicket() {
        //清空剩余章节券
        ComicTicketsBean comicTicketsBean = ServiceLocator.get(NoticeWelfareLogic.class).getComicTickets();
        comicTicketsBean.remain_chapter = 0;
        ServiceLocator.get(NoticeWelfareLogic.class).setComicTickets(comicTicketsBean);
    }

    /**
     * Status 4018 also refreshes the cached user and ticket data from the response body. For the
     * listed statuses, the server message is shown as a toast when it is non-empty; every other
     * error status stays silent here.
     */
    private void handleErrorStatus(BaseResult<UserCountBean> result) {
        if (4018 == result.status) {
            updateUserAndTickets(result.data);
        }
        if ((3016 == result.status) || (3017 == result.status) || (4018 == result.status) ||
                (4017 == result.status) || (1004 == result.status) || (4020 == result.status) ||
                (4024 == result.status)) {
            if (!TextUtils.isEmpty(result.msg)) {
                ToastHelper.getInstance().showToast(result.msg);
            }
        }
    }

    /**
     * Scans the chapter list and returns true at the first chapter that needs buying and lacks a
     * valid paid unlock. An empty or missing list gives false.
     */
    public static boolean hasUnlockableChapter(@NonNull ComicBean comicBean) {
        if (CollectionUtils.isListNotEmpty(comicBean.comic_chapter)) {
            for (ChapterListItemBean chapter : comicBean.comic_chapter) {
                if (chapter.isNeedBuy() && !isChapterUnlockedPaid(comicBean, chapter)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Keeps the current first-recharge dialog if it belongs to the same chapter and is still
     * attached. Otherwise the old dialog is dismissed before a new one is created.
     * createForChapter may return null, in which case no listener is set.
     */
    private void showDiamondFirstRechargeDialog(ViewGroup container, ComicBean comicBean, ChapterListItemBean chapter) {
        if (firstRechargeDialog != null) {
            if (firstRechargeDialog.isSameChapter(chapter) && firstRechargeDialog.isAttached()) {
                return;
            }
            //关闭之前的钻石首冲
            firstRechargeDialog.dismiss();
            firstRechargeDialog = null;
        }
        firstRechargeDialog = DiamondFirstRechargeDialog.createForChapter(getActivity(), container, comicBean, chapter);
        if (firstRechargeDialog != null) {
            firstRechargeDialog.setListener(this);
        }
    }

    /**
     * Falls back to the app's current Activity only after destroy has nulled activityRef.
     * isActivityAlive still reports false in that state.
     */
    private Activity getActivity() {
        if (activityRef != null) {
            return activityRef.get();
        }
        return App.getInstance().getActivityCallbacks().getCurrentActivity();
    }

    /**
     * No logged-in user means false. Otherwise the check is inclusive: 50 diamonds against a price
     * of 50 gives true, and 49 gives false.
     */
    public static boolean hasEnoughDiamonds(int unlockDiamonds) {
        UserBean userBean = UserManager.getInstance().getUser();
        return userBean != null && userBean.diamonds >= unlockDiamonds;
    }

    /**
     * Reads the cached tickets, lets the response merge its comic ticket fields into them, and
     * stores the result back through the same service.
     */
    private void saveComicTickets(UserCountBean countBean) {
        if (countBean == null) {
            return;
        }
        ComicTicketsBean comicTicketsBean = ServiceLocator.get(NoticeWelfareLogic.class).getComicTickets();
        countBean.insertComicInfo(comicTicketsBean);
        ServiceLocator.get(NoticeWelfareLogic.class).setComicTickets(comicTicketsBean);
    }

    private void showPurchaseDialog(ComicBean comicBean, ChapterListItemBean chapter) {
        if (!isActivityAlive()) {
            return;
        }
        PurchaseDialogFragment.start(getActivity(), this, comicBean, chapter, getSourcePageName());
    }

    /**
     * Same read-merge-write pattern as saveComicTickets, applied to the cached user, for example
     * to refresh the diamond balance after a purchase.
     */
    private void saveUserInfo(UserCountBean countBean) {
        if (countBean == null) {
            return;
        }
        UserBean userBean = UserManager.getInstance().getUser();
        countBean.insertUserInfo(userBean);
        UserManager.getInstance().updateUser(userBean);
    }

    /**
     * 充值会员弹窗
     */
    private void showVipRechargeDialog(@VipExpirationReminderView.ExpireStatus int status) {
        // The page info gets the reminder style, the controller's current referrer id and a fixed
        // popup window id before either branch runs. Because the referrer is copied first, the
        // purchase view's popup id only becomes the referrer for later popups.
        SourcePageInfo pageInfo = getSourcePageInfo();
        pageInfo.setVipExpirationShowStyle(status);
        pageInfo.setReferrerPopupWindowId(getReferrerPopupWindowId());
        pageInfo.setPopup_window_id("06007002");

        // 优先使用purchaseview
        final String title = purchaseView != null ? purchaseView.getReportTitle() : "Vip充值弹窗";
        // When the purchase view is visible inside readLayout, it is switched to its recharge-VIP
        // state in place and the report is sent. Otherwise a separate recharge dialog fragment is
        // opened with the same page info.
        boolean isAttachedPurchaseView = isPurchaseViewAttached(readLayout);
        if (isAttachedPurchaseView && purchaseView != null) {
            resetPurchaseView();
            setReferrerPopupWindowId(purchaseView.getPopWindowId());
            PurchaseView.reportRechargeVip(pageInfo, purchaseView.getRechargeVipView(), title);
        } else {
            RechargeVipDialogFragment.start(getActivity(), title, pageInfo);
        }
    }

    /**
     * 释放免费限免的倒计时
     */
    private void releaseFreeSoonChecker() {
        // Disposes the pending countdown if it is still active. The field is always nulled, so a
        // later call is harmless.
        LogUtils.debug("FreeSoonChapter Log,Enter release last checker");
        if (freeSoonDisposable != null && !freeSoonDisposable.isDisposed()) {
            freeSoonDisposable.dispose();
        }
        freeSoonDisposable = null;
    }

    /**
     * True only when a trial chapter with image info is neither unlocked nor VIP-free for this
     * user and the current page is inside the preview range. For example, with 3 preview pages,
     * indexes 0 to 2 are readable and index 3 is intercepted.
     */
    private boolean canReadTrialPages(ComicBean comicBean, ChapterListItemBean chapter, int currentPageIndex) {
        return chapter != null
                && chapter.validChapterImageInfo() && chapter.isTrialReading()
                && chapter.isTrialReading()
                && !isChapterUnlockedPaid(comicBean, chapter)
                && !isVipFreeChapter(chapter)
                && currentPageIndex < chapter.getChapterPreviewPages();
    }

    /**
     * Applies a purchase response to both caches; each save ignores a null body.
     */
    private void updateUserAndTickets(UserCountBean result) {
        saveUserInfo(result);
        saveComicTickets(result);
    }

    /**
     * An empty chapter id or a missing comic counts as locked.
     */
    public static boolean isChapterUnlocked(ComicBean comic, String chapterId) {
        if (comic == null || TextUtils.isEmpty(chapterId)) {
            return false;
        }
        return isUnlockInfoValid(comic.getUnlockInfo(chapterId));
    }

    /**
     * A permanent unlock is always valid. A short limited-trial unlock is valid only until its end
     * time. Any other unlocked type holds only while the user is a valid VIP. A record that is not
     * unlocked gives false.
     */
    public static boolean isUnlockInfoValid(ChapterUnlockInfo mChapterUnlockInfo) {
        if (mChapterUnlockInfo == null) {
            return false;
        }
        if (mChapterUnlockInfo.isPermanentUnlock()) {
            return true;
        } else if (mChapterUnlockInfo.isUnlock()) {
            //短期限免解锁的是否有效
            if (ChapterUnlockInfo.isBriefLimitTryUnlock(mChapterUnlockInfo.getUnlockType())){
                return mChapterUnlockInfo.isUnlockEndTimeValidate();
            }
            return UserManager.getInstance().isValidVip();
        }
        return false;
    }

    /**
     * 当前会员是否可免费阅读该vip章节
     */
    private boolean isVipFreeChapter(ChapterListItemBean chapter) {
        if (chapter != null && chapter.validChapterImageInfo()){
            if (chapter.isVipFree()){
                //钻石用户判断章节是否限免
                boolean isVipFreeChapter = isDiamondVipFree(chapter);
                if (isVipFreeChapter){
                    return true;
                }
                //金刚用户VIP章节根据剩余限免次数判断
                ComicTicketsBean comicTicketsBean = ServiceLocator.get(NoticeWelfareLogic.class).getComicTickets();
                if (UserManager.getInstance().isGoldVip() && comicTicketsBean.isGoldVipFreeToChapter()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The view is created once and reused. The callback is re-applied so the view gets the current
     * listener. A view can have only one parent, so it is detached from any previous parent before
     * being added.
     */
    private void showAdvanceReadView(ViewGroup container) {
        if (advanceReadView == null) {
            advanceReadView = new AdvanceReadInterceptView(getActivity());
            advanceReadView.setPurchaseAction(this);
        }
        advanceReadView.setSourcePageInfo(getSourcePageInfo());
        setPurchaseCallback(purchaseCallback);
        int idx = container.indexOfChild(advanceReadView);
        if (idx == -1) {
            ViewUtils.removeFromParent(advanceReadView);
            container.addView(advanceReadView);
        }
        readPageShown = true;
    }


    /**
     * Creates the purchase view once and binds this controller and the view model. The read
     * intercept view is added before the purchase view; FrameLayout draws later children on top,
     * so the purchase view sits above it.
     */
    private void showPurchaseView(ViewGroup container) {
        if (purchaseView == null) {
            purchaseView = new PurchaseView(getActivity());
            purchaseView.setPurchaseAction(this);
            purchaseView.setReadViewModel(readViewModel);
        }
        bindSourcePageInfo();
        setPurchaseCallback(purchaseCallback);

        // Adds the intercept view only when it exists and is not already a child, so repeated
        // calls do not duplicate it.
        if (container != null && purchaseView.getReadInterceptView() != null
                && container.indexOfChild(purchaseView.getReadInterceptView()) == -1) {
            ViewUtils.removeFromParent(purchaseView.getReadInterceptView());
            container.addView(purchaseView.getReadInterceptView());
        }

        int index;
        setPurchaseCallback(purchaseCallback);
        if (container != null) {
            index = container.indexOfChild(purchaseView);
            if (index == -1) {
                ViewUtils.removeFromParent(purchaseView);
                container.addView(purchaseView);
            }
        }
        readPageShown = true;
    }

    /**
     * Returns true when the flow was handled without showing purchase UI, and false when the
     * caller should show its purchase dialog or view. Without a user it opens login. Null comic or
     * chapter also returns true, so nothing is shown.
     */
    private boolean interceptPurchaseFlow(ChapterListItemBean chapter, ComicBean comicBean) {
        if (UserManager.getInstance().getUser() == null) {
            LoginDialogFragment.start(getActivity());
            return true;
        }
        if (isInvalidParam(comicBean, chapter)) {
            return true;
        }
        String comicId = comicBean.comic_id;
        String comicName = comicBean.comic_name;
        // Popup ids from an earlier popup are cleared here, so requestPurchase does not send a
        // stale popup_window_id.
        clearPopupInfo();

        // Diamond VIP on a VIP-free chapter unlocks with way 12 when the chapter's extra settings
        // mark VIP limit-free, and with way 4 otherwise.
        if (isDiamondVipFree(chapter)) {
            //钻石VIP免费章节
            int purchaseWay = chapter.getChapterExtraSettingBean().isVipLimitFree() ? 12 : 4;
            startPurchase(comicId, comicName, chapter, purchaseWay, true);
            return true;
        } else if (isGoldVipChapterFree(chapter)) {
            //金刚VIP章节
            int purchaseWay = chapter.getChapterExtraSettingBean().isVipLimitFree() ? 11 : 3;
            startPurchase(comicId, comicName, chapter, purchaseWay, true);
            return true;
        } else if (isAutoBuy()) {
            ComicReadTicketBean readTicket = getReadTicket(comicId, chapter);
            // 自动购买-使用阅读券
            if (readTicket.isValidTicket()) {
                PurchaseRequestParam requestParam = new PurchaseRequestParam().setComicId(comicId).setComicName(comicName)
                        .setChapter(chapter).setPurchaseWay(readTicket.getPurchaseWay())
                        .setIsAutoUnlock(1).setReadTicketType(readTicket.type_comic_read_ticket)
                        .setNeedReportBuyPaidChapterEvent(true);
                requestPurchase(requestParam);
                return true;
            }
            //自动购买-钻石够直接走钻石购买流程
            if (hasEnoughDiamonds(chapter.getRealPayPrice())) {
                startPurchase(comicId, comicName, chapter, 1, true);
                return true;
            }
        }
        //未拦截,弹购买弹窗
        return false;
    }

    /**
     * 判断是否为最后点击的章节
     */
    public boolean isLastClickedChapter(ChapterListItemBean chapter) {
        // Compares with equals, so the result depends on ChapterListItemBean's equality.
        return chapter != null && lastClickedChapter != null && lastClickedChapter.get() != null && lastClickedChapter.get().equals(chapter);
    }

    /**
     * 章节点击
     */
    public void onChapterClick(ComicBean comicBean, ChapterListItemBean chapter) {
        // The source info is updated first, so any request or dialog started below carries this
        // chapter's trace data.
        updateSourceInfo(comicBean, chapter);
        if (interceptPurchaseFlow(chapter, comicBean)) {
            return;
        }
        showPurchaseDialog(comicBean, chapter);
    }

    /**
     * Passing -1 as the page index makes the page test in canReadTrialPages pass for any
     * non-negative preview count. The view is dismissed only when it is not already GONE, and the
     * method returns true only in that case.
     */
    public boolean dismissIfNotCurrent(ComicBean bookInfo) {
        if (bookInfo != null && purchaseView != null && purchaseView.getChapter() != null
                && !canShowReadIntercept(bookInfo, purchaseView.getChapter(), -1)) {
            if (purchaseView.getVisibility() != View.GONE) {
                purchaseView.dismissPurchaseView();
                return true;
            }
        }
        return false;
    }

    /**
     * Requires the view to be visible and a direct child of the given container; a null container
     * gives false.
     */
    public boolean isPurchaseViewAttached(ViewGroup container) {
        return container != null
                && purchaseView != null
                && purchaseView.getVisibility() == View.VISIBLE
                && container.indexOfChild(purchaseView) != -1;
    }


    /**
     * Showing needs no work, so only hiding is handled. It removes both intercept views and
     * dismisses the first-recharge dialog.
     */
    public void setReadPageVisible(ViewGroup container, boolean visible) {
        if (visible) {
            return;
        }
        readPageShown = false;
        removeViewFromGroup(container, purchaseView);
        removeViewFromGroup(container, advanceReadView);
        dismissRechargeDialog();
    }

    /**
     * Iterates over the live list and skips null entries.
     */
    public void notifyPurchaseResult(@NonNull OnPurchaseResult result) {
        if (CollectionUtils.isListNotEmpty(listeners)) {
            for (PurchaseCallback listener : listeners) {
                if (listener != null) {
                    listener.setPurchaseResultListener(result);
                }
            }
        }
    }

    /**
     * Does nothing unless the purchase view exists and is visible. When the page no longer needs
     * an intercept, for example a trial page, the intercept view is hidden instead of updated.
     */
    public void refreshReadIntercept(ComicBean comicBean, ChapterListItemBean chapter, int pageIndex) {
        if (purchaseView == null) {
            return;
        }
        if (purchaseView.getVisibility() != View.VISIBLE) {
            return;
        }
        if (canShowReadIntercept(comicBean, chapter, pageIndex)) {
            purchaseView.updateIntercept(comicBean, chapter, pageIndex);
        } else {
            purchaseView.setReadInterceptViewVisibility(false);
        }
    }

    /**
     * Passes the id list carried by the result to each listener's onPurchaseFinished.
     */
    public void notifyChapterIdList(boolean isNeedNotify, OnPurchaseResult result) {
        if (CollectionUtils.isListNotEmpty(listeners)) {
            for (PurchaseCallback listener : listeners) {
                if (listener != null) {
                    listener.onPurchaseFinished(isNeedNotify, result.getChapterIdList());
                }
            }
        }
    }


    public void onPauseView() {
        if (purchaseView != null) {
            purchaseView.onPause();
        }
        if (firstRechargeDialog != null) {
            firstRechargeDialog.resumePresenter();
        }
    }

    /**
     * The helper is created on first use. The second argument to load is the expand flag, which
     * showPurchaseViewFor passes as false.
     */
    public void showPayLayer(boolean expand, FrameLayout container, ChapterListItemBean currentChapter, ComicBean comicInfoBean) {
        ensurePayHelper();
        payHelper.load(expand, container, currentChapter, comicInfoBean);
    }

    public void onViewHidden() {
        if (purchaseView != null) {
            purchaseView.hideIntercept();
        }
        if (advanceReadView != null) {
            advanceReadView.refreshIfVisible();
        }
    }

    /**
     * Only the purchase view can display the error. When it does not exist, the error is dropped.
     */
    public void showPurchaseError(int status, String msg) {
        if (purchaseView != null) {
            purchaseView.showRechargeDiamondAndReport(status, msg);
        }
    }

    public void clearListeners() {
        if (listeners != null && !listeners.isEmpty()) {
            listeners.clear();
        }
    }

    /**
     * Uses status 0 to mean an error with no server code.
     */
    public void showDefaultError(String msg) {
        showPurchaseError(0, msg);
    }

    /**
     * Resets both ids to "" rather than null. getPopupWindowId then returns "" for a request made
     * without a popup.
     */
    public void clearPopupInfo() {
        setPopupWindowId("");
        setReferrerPopupWindowId("");
    }

    public void refreshPurchaseView() {
        if (purchaseView != null) {
            purchaseView.refreshView();
        }
    }

    /**
     * Only purchase way 1 fires egg 10.
     */
    private void triggerEgg(int purchaseWay) {
        if (purchaseWay == 1) {
            EggManager.getInstance().trigger(10);
        }
    }

    /**
     * Clears the listeners first so no callback reaches a torn-down screen. Nulling activityRef
     * makes isActivityAlive false, so callbacks still in flight return early. payHelper is
     * released but kept, so later pay-helper calls reuse the released instance.
     */
    public void destroy() {
        clearListeners();
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        if (advanceReadView != null) {
            ViewUtils.removeFromParent(advanceReadView);
            advanceReadView.release();
            advanceReadView = null;
        }
        if (purchaseView != null) {
            ViewUtils.removeFromParent(purchaseView.getReadInterceptView());
            purchaseView.onDestroy();
            purchaseView = null;
        }
        purchaseCallback = null;
        if (firstRechargeDialog != null) {
            firstRechargeDialog.dismiss();
            firstRechargeDialog = null;
        }
        if (payHelper != null) {
            payHelper.release();
        }
        readLayout = null;
    }

    public void startFreeSoonCountdown() {
        // 定时检测章节是否限免
        LogUtils.debug("FreeSoonChapter Log,Enter countDownFreeSoonChapterChecker");
        //释放上次任务
        releaseFreeSoonChecker();
        if (purchaseView == null || !purchaseView.isVisibleToUser()) {
            return;
        }
        ChapterListItemBean chapterItem = purchaseView.getChapter();
        if (!ChapterSoonFreeHelper.isSoonFreeEnable(chapterItem)) {
            return;
        }
        //计算下个刷新时间
        long refreshTime = ChapterSoonFreeHelper.getSoonFreeReadLeftTime(chapterItem) + 1000;
        LogUtils.debug("FreeSoonChapter Log,Enter countDownFreeSoonChapterChecker refreshTime: " + refreshTime);
        // The interval is used as a one-shot timer: the first tick shows loading on the callback
        // and releases the subscription.
        freeSoonDisposable = RxUtils.intervalMillisOnMain(refreshTime)
                .compose(RxUtils.ioToMain())
                .subscribe(new RxUtils.EmptyConsumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        super.accept(aLong);
                        if (purchaseCallback != null) {
                            LogUtils.debug("FreeSoonChapter Log,Enter go2RefreshComicInfo");
                            purchaseCallback.showLoading();
                        }
                        releaseFreeSoonChecker();
                    }
                });
    }

    /**
     * Posts an advance-coupon unlock for one chapter. Without a user, it only starts device login
     * and notifies nobody, so the caller has to retry.
     */
    public void requestUnlockAdvanceChapter(final String comicId, final String chapterId, int star) {
        if (!isActivityAlive()) {
            return;
        }
        if (UserManager.getInstance().getUser() == null) {
            ServiceLocator.get(UserLoginHelper.class).requestDeviceUserInfo(null, null);
            return;
        }
        CanOkHttp.getInstance().url(ApiUrls.buildSecureUrl("api/v1/comics/advance_coupon/unlock_chapter"))
                .add("comic_id", comicId)
                .add("chapter_id", chapterId)
                .add("star", star)
                .setTag(getActivity())
                .setCacheType(0)
                .post()
                .setCallBack(new JsonCallBack<BaseResult<String>>() {
                    @Override
                    public void onSuccess(BaseResult<String> result) {
                        if (!isActivityAlive() || result == null) {
                            return;
                        }
                        // The result is built with purchase way 8, which showPurchaseSuccessToast
                        // handles with the advance-release toast.
                        OnPurchaseResult purchaseResult = OnPurchaseResult.create(result.status, comicId, 8, chapterId);
                        // Status 9009 is treated like success: the local coupon count is consumed
                        // and the result is marked successful.
                        if (result.isOk() || 9009 == result.status) {
                            ServiceLocator.get(NoticeWelfareLogic.class).consumeAdvanceCoupon();
                            purchaseResult.setSuccess(true);
                        } else {
                            purchaseResult.setSuccess(false);
                            purchaseResult.setMsg(result.msg);
                        }
                        notifyPurchaseResult(purchaseResult);
                        // The release event is posted after every response that reaches this
                        // point, successful or not.
                        EventBus.getDefault().post(EventReleaseAdvanceChapterSuccess.newEvent(chapterId));
                    }

                    @Override
                    public void onFailure(int status, int tag, String res) {
                        if (!isActivityAlive()) {
                            return;
                        }
                        // Network failures report status -1 with a fixed message; the release
                        // event is not posted.
                        OnPurchaseResult purchaseResult = OnPurchaseResult.create(-1, comicId, 8, chapterId);
                        purchaseResult.setSuccess(false);
                        purchaseResult.setMsg("网络异常");
                        notifyPurchaseResult(purchaseResult);
                    }
                });
    }

    /**
     * Nulls the field so showDiamondFirstRechargeDialog builds a new dialog the next time.
     */
    public void dismissRechargeDialog() {
        if (firstRechargeDialog != null) {
            firstRechargeDialog.dismiss();
            firstRechargeDialog = null;
        }
    }


    public void removeListener(PurchaseCallback listener) {
        if (listener != null && listeners != null && !listeners.isEmpty()) {
            listeners.remove(listener);
        }
    }

    /**
     * A null chapter gives 10f as the default rate.
     */
    public float getVipDiscount(ChapterListItemBean chapter) {
        if (chapter != null) {
            return chapter.getChapterVipDiscount();
        }
        return 10f;
    }

    /**
     * The discount card applies only when isVipFlag is false and a card is present. The result is
     * rounded, so a rate of 0.8 on 25 gives 20, and 0.85 on 25 gives 21.25, rounded to 21.
     */
    public int getDiscountedPrice(boolean isVipFlag, int originPrice) {
        final boolean isComicDiscountFlag = isVipFlag;
        DiscountCardBean discountCardBean = ServiceLocator.get(NoticeWelfareLogic.class).getDiscountCard();
        return !isComicDiscountFlag && discountCardBean != null && discountCardBean.hasDiscountCard() ?
                Math.round(discountCardBean.diamond_discount_card_comic_discount_rate * originPrice) : originPrice;
    }

    public ComicReadTicketBean getReadTicket(String comicId, ChapterListItemBean chapter) {
        return ReadTicketUtils.selectReadTicket(comicId, chapter);
    }

    public void setAutoBuy(boolean auto) {
        SetConfigBean.setAutoBuy(auto);
    }

    /**
     * Math.round rounds halves up, so 0.85 × 30 = 25.5 becomes 26.
     */
    public int applyDiscount(float discountRate, int price) {
        return Math.round(discountRate * price);
    }

    /**
     * Created lazily, so isLastClickedChapter returns false until the first call.
     */
    public void setLastClickedChapter(ChapterListItemBean chapter) {
        if (lastClickedChapter == null) {
            lastClickedChapter = new AtomicReference<>();
        }
        lastClickedChapter.set(chapter);
    }

    public int getChapterRealPrice(ChapterListItemBean chapter) {
        if (chapter == null) {
            return 0;
        }
        return chapter.getRealPayPrice();
    }

    public void setComicCollected(boolean isCollected) {
        if (purchaseView != null) {
            purchaseView.setComicCollectStatus(isCollected);
        }
    }

    public String getPopupWindowId() {
        return popupWindowId;
    }

    public String getReferrerPopupWindowId() {
        return referrerPopupWindowId;
    }

    public void setReadLayout(FrameLayout readLayout) {
        this.readLayout = readLayout;
    }

    public void setPopupWindowId(String popupWindowId) {
        this.popupWindowId = popupWindowId;
    }

    /**
     * Fills the comic click info lazily once a source comic id is known, so callers see trace data
     * even when it was recorded after updateSourceInfo ran.
     */
    public SourcePageInfo getSourcePageInfo() {
        if (sourcePageInfo != null && sourcePageInfo.getComicClickInfo() == null
                && !TextUtils.isEmpty(sourcePageInfo.getSourceComicId())) {
            ComicClickInfo clickInfo = ClickTraceManager.getInstance().getComicClickInfo(sourcePageInfo.getSourceComicId());
            if (clickInfo != null) {
                sourcePageInfo.setComicClickInfo(clickInfo);
            }
        }
        return sourcePageInfo;
    }

    /**
     * A view set from outside gets the current view model here; setReadViewModel does not push to
     * an existing view.
     */
    public void setPurchaseView(PurchaseView view) {
        this.purchaseView = view;
        // 如果有绑定vm，需要同步给purchase view
        if (purchaseView != null) {
            purchaseView.setReadViewModel(readViewModel);
        }
    }

    public void setReadViewModel(ReadViewModel model) {
        this.readViewModel = model;
    }

    public void setReferrerPopupWindowId(String referrerPopupWindowId) {
        this.referrerPopupWindowId = referrerPopupWindowId;
    }

    /**
     * Both arguments are dereferenced without checks, so callers must pass non-null values. The
     * module fields are copied only when the click trace has info for this comic.
     */
    public void updateSourceInfo(ComicBean comicInfo, ChapterListItemBean chapter) {
        ensureSourcePageInfo();
        sourcePageInfo.setSourceChapterId(chapter.chapter_topic_id);
        sourcePageInfo.setSourceComicId(comicInfo.comic_id);
        sourcePageInfo.setXnTraceInfoBean(chapter.mXnTraceInfoBean);
        // 更新模块信息
        StuffClickInfo clickInfo = ClickTraceManager.getInstance().getComicClickInfo(comicInfo.comic_id);
        if (clickInfo != null) {
            sourcePageInfo.setTemplateId(clickInfo.getTemplateId())
                    .setModuleId(clickInfo.getModuleId())
                    .setModulePosition(clickInfo.getModulePosition());
        }
        if (purchaseView != null) {
            purchaseView.setSourcePageInfo(sourcePageInfo);
        }
    }

    public int getChapterPayCount() {
        ensurePayHelper();
        return payHelper.getWallpaperCount();
    }

    public WallpaperPayBean getWallpaperPayInfo(ChapterListItemBean chapter) {
        ensurePayHelper();
        return payHelper.findWallpaperFor(chapter);
    }

    /**
     * 购买成功后展示相应成功提示
     */
    public void showPurchaseSuccessToast(PurchaseRequestParam requestParam, String msg) {
        int purchaseWay = requestParam.getPurchaseWay();
        if (403 == purchaseWay) {
            //会员限时解锁
            String summary = ResourceUtils.getString(R.string.unlock_chapter_suc_limit_read);
            //不设置则默认是3天时限
            int validDayTime = UserCharacterGroupManager.getInstance().getPolicy().getRuleC().getValidDayTime();
            // A configured valid-day count of zero or less falls back to 3, so 0 gives a toast
            // with 3 days.
            int validDay = validDayTime > 0 ? validDayTime : 3;
            ToastHelper.getInstance().showToast(String.format(summary, validDay));
            return;
        } else if (8 == purchaseWay) {
            ToastHelper.getInstance().showToast(R.string.advance_released_suc);
            return;
        } else if (UserManager.getInstance().isUserVip() || isDiamondOrCoinWay(purchaseWay)) {
            // 不提示
        } else if (1 == purchaseWay) {//钻石
            if (isAutoBuy()) {
                ToastHelper.getInstance().showToast(R.string.auto_buy_success_diamonds);
            } else {
                ToastHelper.getInstance().showToast(R.string.read_bought_success);
            }
        } else if (13 == purchaseWay || 5 == purchaseWay) {
            if (!TextUtils.isEmpty(msg)) {
                ToastHelper.getInstance().showToast(msg, true);
            } else {
                ToastHelper.getInstance().showToast(ResourceUtils.getString(R.string.read_chapter_unlock_adv_success), true);
            }
        } else if (ReadTicketUtils.isTicketUnlockType(purchaseWay)) {
            // With auto-buy on, the toast names the ticket type from the request. Otherwise the
            // server message is preferred over the default text.
            if (SetConfigBean.isAutoBuy()) {
                String ticketType = ReadTicketUtils.getReadTicketTitle(requestParam.getReadTicketType());
                String showMsg = String.format(ResourceUtils.getString(R.string.auto_buy_success_read_tickets_2), ticketType);
                ToastHelper.getInstance().showToast(showMsg, true);
            } else if (!TextUtils.isEmpty(msg)) {
                ToastHelper.getInstance().showToast(msg, true);
            } else {
                ToastHelper.getInstance().showToast(ResourceUtils.getString(R.string.txt_read_ticket_buy_suc), true);
            }
        } else if (7 == purchaseWay) {
            if (ServiceLocator.get(NoticeWelfareLogic.class).hasShareFreeReadReward()) {
                ToastHelper.getInstance().showToast(R.string.share_success_to_read);
            }
        } else if (10 == purchaseWay) {
            ToastHelper.getInstance().showToast(R.string.read_unlock_success);
        }
        // 金刚vip提示语
        ComicTicketsBean comicTicketsBean = ServiceLocator.get(NoticeWelfareLogic.class).getComicTickets();
        // Gold VIPs unlocking with way 3 see the remaining and total chapter tickets after the
        // cache update earlier in the success path.
        if (UserManager.getInstance().isGoldVip() && 3 == purchaseWay) {
            ToastHelper.getInstance().showToast(App.getInstance().getString(R.string.msg_gold_vip_unlock_str, comicTicketsBean.getCanUsedChapterTimes(), comicTicketsBean.total_chapter));
        }
    }

    /**
     * Adds the purchase view, then places the first-recharge dialog over it and starts the
     * free-soon countdown once the intercept is bound. It then removes the advance-read view,
     * loads the collapsed pay layer and gives the VIP reminder a chance to stay on top.
     */
    public void showPurchaseViewFor(FrameLayout container, ComicBean comicBean,
                                    ChapterListItemBean chapter, int pageIndex) {
        showPurchaseView(container);
        //钻石首冲
        showDiamondFirstRechargeDialog(container, comicBean, chapter);
        if (purchaseView != null) {
            purchaseView.showIntercept(comicBean, chapter, pageIndex);
            startFreeSoonCountdown();
        }
        removeViewFromGroup(container, advanceReadView);
        showPayLayer(false, container, chapter, comicBean);
        detachVipReminder(container);
    }

    /**
     * Only VIP-free chapters are considered. The exposure report is sent whether or not the
     * reminder shows. The reminder is shown only when the A/B flag is on and the saved data allows
     * a showing today; with the flag off, no saved data is read.
     */
    public void showVipExpirationReminder(ReadBean readBean, FrameLayout container) {
        if (readBean == null || readBean.chapterItem == null) {
            return;
        }
        // 非vip章节不展示 VIP 过期提醒
        if (!readBean.chapterItem.isVipFree()) {
            LogUtils.info("VipExpirationReminder log , Exit showVipExpirationReminder");
            return;
        }
        // 读取保存数据
        boolean shouldShowVipExpn = ABTestManager.getInstance().getBean().needShowVipExpirationReminder();
        VipExpirationReminderTime reminderDataInTime = null;
        if (shouldShowVipExpn) {
            reminderDataInTime = VipExpirationReminderManager.getSavedReminderData();
        }
        boolean canShowExpirationReminderToday = reminderDataInTime != null && reminderDataInTime.canShowExpirationReminderToday();
        boolean showExpirationReminder = shouldShowVipExpn && canShowExpirationReminderToday;
        // 埋点
        VipExpirationReminderReporter.reportExposureExpirationReminder(getSourcePageName(),
                showExpirationReminder);

        LogUtils.info("VipExpirationReminder log , try show ExpirationReminder"
                + "canShowExpirationReminderToday : " + canShowExpirationReminderToday
                + "isShowExpirationReminder : " + showExpirationReminder);

        if (!showExpirationReminder) {
            LogUtils.info("VipExpirationReminder log , no need show ExpirationReminder");
            return;
        }
        LogUtils.info("VipExpirationReminder log , do show ExpirationReminder");
        // 展示过期提醒
        if (reminderManager == null) {
            reminderManager = VipExpirationReminderManager.create(getSourcePageName());
        }
        // The manager is created once per controller and reused across chapters.
        reminderManager.addReminderView(container, reminderCallback);
        // 埋点 上报过期提醒曝光
        VipExpirationReminderReporter.reportPaymentExposure(reminderManager.isReminderShowing(), getSourcePageInfo());
        // The showing is recorded after the view is added, so the daily limit counts this display.
        VipExpirationReminderManager.recordShowTimes(reminderDataInTime);

        LogUtils.info("VipExpirationReminder log , exit show ExpirationReminder");
    }

    /**
     * Exposure is enabled only when the caller reports visible and no intercept view is on the
     * page. Before the helper exists, calls are ignored.
     */
    public void setPayHelperEnabled(boolean visible) {
        if (payHelper == null) {
            return;
        }
        payHelper.refreshExposure(visible && !readPageShown);
    }

    /**
     * Duplicates are checked with contains, so a callback added twice, for example through
     * setPurchaseCallback, is notified once.
     */
    public void addListener(PurchaseCallback listener) {
        if (listener == null) {
            return;
        }
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * True only for ways 3 and 4, the values interceptPurchaseFlow picks for VIP-free chapters
     * that are not limit-free.
     */
    public boolean isDiamondOrCoinWay(int purchaseWay) {
        return purchaseWay == 3 || purchaseWay == 4;
    }

    /**
     * 将购买方式转换为 ChapterUnlockMethod.
     *
     * @param purchaseWay 购买方式
     * @return 解锁方式
     */
    @ChapterUnlockMethod
    public static int convertUnlockType(int purchaseWay) {
        // Used when the server returns -1 for the unlock type. For example, 11 maps to 100, 12
        // maps to 2, 7 stays 7, and an unlisted way such as 2 gives -1.
        switch (purchaseWay) {
            case 1:
                return 1;
            case 3:
            case 11:
                return 100;
            case 4:
            case 12:
                return 2;
            case 5:
            case 6:
            case 7:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 402:
            case 403:
                return purchaseWay;
            default:
                return -1;
        }
    }

    /**
     * 判断章节是否已付费解锁.
     *
     * @param comicInfo         漫画信息
     * @param chapterItemBean   目标章节
     * @return true 表示已付费解锁
     */
    public static boolean isChapterUnlockedPaid(ComicBean comicInfo, ChapterListItemBean chapterItemBean) {
        // A null chapter counts as not unlocked; otherwise the lookup goes by chapter_topic_id.
        if (chapterItemBean == null) {
            return false;
        }
        return isChapterUnlocked(comicInfo, chapterItemBean.chapter_topic_id);
    }

    /**
     * 是否存在免费卡（更新卡或限免）.
     *
     * @param comicInfo    漫画信息
     * @param chapterInfo  目标章节
     * @return true 表示有免费卡
     */
    public static boolean hasFreeCard(ComicBean comicInfo, ChapterListItemBean chapterInfo) {
        // Either an update card on the comic or a limit-free chapter is enough, and either
        // argument may be null.
        return (null != comicInfo && comicInfo.hasUpdateCard())
                || (null != chapterInfo && chapterInfo.isLimitFree());
    }

    /**
     * 判断购买方式是否需要付费.
     */
    public static boolean isPayableWay(int unlockType) {
        // Returns false for the listed unlock types 3, 4, 13, 15, 17 and 19, and true for every
        // other type.
        return unlockType != 3 && unlockType != 4 && unlockType != 13
                && unlockType != 15 && unlockType != 19 && unlockType != 17;
    }

    /**
     * @param err_code 错误码
     */
    public boolean isRetryableError(int err_code) {
        // Status 4014 is both retryable and VIP-required, while 4015 is only retryable.
        // tryAutoUnlockWithTicket uses this split to choose between the ticket way and the diamond
        // way.
        return (4014 == err_code || 4015 == err_code);
    }

    /**
     * @param err_code 错误码
     */
    public boolean isVipRequiredError(int err_code) {
        return 4014 == err_code;
    }


    public boolean isVipFree2(ChapterListItemBean chapter) {
        return chapter != null && chapter.isVipFree();
    }

    /**
     * A free card suppresses the intercept even when needPurchase would report true.
     */
    public boolean canShowReadIntercept(ComicBean comicInfo, ChapterListItemBean chapter, int pageIndex) {
        return !hasFreeCard(comicInfo, chapter) && needPurchase(comicInfo, chapter, pageIndex);
    }

    public boolean hasFreeReadRight() {
        return UserManager.getInstance().isDeviceUser();
    }

    /**
     * 首冲弹窗是否正在展示
     * {@link DiamondFirstRechargeDialog}
     */
    public boolean isRechargeDialogShowing() {
        return firstRechargeDialog != null && firstRechargeDialog.isDialogShowing();
    }

    public boolean isStatus4020(int status) {
        return status == 4020;
    }

    public boolean isStatus4024(int status) {
        return status == 4024;
    }

    public boolean isAutoBuy() {
        return SetConfigBean.isAutoBuy();
    }

    /**
     * 钻石会员返回4，否则返回3
     */
    public int getVipUnlockWay() {
        // Diamond VIPs get way 4 and everyone else gets way 3, matching the non-limit-free ways in
        // interceptPurchaseFlow.
        if (UserManager.getInstance().isDiamondsVip()) {
            return 4;
        }
        return 3;
    }

    public boolean hasUpdateCard(ComicBean comicInfo) {
        return comicInfo != null && comicInfo.hasUpdateCard();
    }

    public boolean isTrialReadingPage(ChapterListItemBean chapter, int pageIndex) {
        // Unlike canReadTrialPages, this checks only the trial flag and the page range, not the
        // unlock or VIP state.
        return chapter != null && chapter.isTrialReading() && pageIndex < chapter.getChapterPreviewPages();
    }

    public boolean isDiamondVipFree(ChapterListItemBean chapter) {
        //钻石用户判断章节是否限免
        return UserManager.getInstance().isDiamondsVip() && isVipFree2(chapter);
    }

    /**
     * Narrows isGoldVipChapterFree by the cached gold tickets, so a gold VIP with no free chapters
     * left gives false.
     */
    public boolean isGoldVipFree(ChapterListItemBean chapter) {
        boolean isGoldVip = isGoldVipChapterFree(chapter);
        if (isGoldVip){
            //使用剩余次数判断限免
            return ServiceLocator.get(NoticeWelfareLogic.class).getComicTickets().isGoldVipFreeToChapter();
        }
        return false;
    }

    public boolean isGoldVipChapterFree(ChapterListItemBean chapter) {
        //金刚用户VIP章节
        return UserManager.getInstance().isGoldVip() && isVipFree2(chapter);
    }

    /**
     * Chapters not marked as needing purchase, or calls with a missing comic, never intercept.
     */
    public boolean needPurchase(ComicBean comicInfo, ChapterListItemBean chapter, int pageIndex) {
        //不需要购买的不弹弹窗
        if (!(chapter != null && comicInfo != null && chapter.isNeedBuy())) {
            return false;
        }
        //章节没有图片信息时，从漫画信息中取章节数据
        if (!chapter.validChapterImageInfo()) {
            ChapterListItemBean newChapter = comicInfo.getChapterItem(chapter.chapter_topic_id);
            if (newChapter != null) {
                chapter = newChapter;
            }
        }
        // Still without image info, the chapter counts as readable if the comic's unlock record is
        // set or the id is in the merged chapter list. A downloaded cached chapter intercepts only
        // when it lacks a valid paid unlock, and any other chapter intercepts.
        if (!chapter.validChapterImageInfo()) {
            // 1.读取漫画中保存的章节解锁状态
            ChapterUnlockInfo unlockInfo = comicInfo.getUnlockInfo(chapter.chapter_topic_id);
            if (unlockInfo != null && unlockInfo.isUnlock()) {
                return false;
            }
            // 2.加入临时缓存判断
            if (CollectionUtils.isListNotEmpty(chapterList)) {
                for (ChapterListItemBean chapterItemBean : chapterList) {
                    if (chapterItemBean != null && TextUtils.equals(chapter.chapter_topic_id, chapterItemBean.chapter_topic_id)) {
                        return false;
                    }
                }
            }
            //如果是有正常的下载缓存章节需要弹
            if (chapter.isDownLoadCacheChapter()) {
                return !isChapterUnlockedPaid(comicInfo, chapter);
            }
            return true;
        }
        //可以试读
        if (canReadTrialPages(comicInfo, chapter, pageIndex)) {
            return false;
        }
        //判断是否已购买
        return !isChapterUnlockedPaid(comicInfo, chapter);
    }


    /**
     * 显示章节购买弹框
     */
    public void showPurchaseForChapter(FrameLayout container, ChapterListItemBean chapterItemBean,
                                        ComicBean comicBean, int mCurrentPageIndex) {
        // When the flow is intercepted, or the chapter is null, the purchase view is removed
        // rather than shown, since an unlock is already under way or nothing applies.
        if (chapterItemBean != null && !interceptPurchaseFlow(chapterItemBean, comicBean)) {//不符合上述条件则弹出购买选择框
            showPurchaseViewFor(container, comicBean, chapterItemBean, mCurrentPageIndex);
        } else {
            removeViewFromGroup(container, purchaseView);
        }
    }

    private boolean isInvalidParam(ComicBean comicInfo, ChapterListItemBean chapter) {
        return comicInfo == null || chapter == null;
    }

    private void refreshComicLogic(String comicId) {
        UserCharacterGroupManager.getInstance().removeLocalInfo(comicId);
    }

    public void setPurchaseCallback(PurchaseView2 callback) {
        // Null is ignored, so an earlier callback stays bound. The callback also becomes a
        // listener, which is how it receives results.
        if (callback == null) {
            return;
        }
        purchaseCallback = callback;
        addListener(callback);
        if (purchaseView != null) {
            purchaseView.setPurchaseListener(callback);
        }
        if (advanceReadView != null) {
            advanceReadView.setPurchaseListener(callback);
        }
    }

    /**
     * 跟新列表数据,合并旧集合与新集合
     */
    public void setChapterList(List<ChapterListItemBean> list) {
        // An empty or null list leaves the current list unchanged. The first call copies the
        // entries, and later calls replace the list with the union of old and new.
        if (CollectionUtils.isListEmpty(list)) {
            return;
        }
        if (chapterList == null) {
            chapterList = new ArrayList<>();
            chapterList.addAll(list);
        } else {
            this.chapterList = CollectionUtils.unionList(chapterList, list);
        }
    }

    /**
     * 展示充值会员视图
     */
    public void resetPurchaseView() {
        if (purchaseView != null) {
            purchaseView.showRechargeVipView();
        }
    }

    /**
     * 开始购买
     *
     * @param purchaseWay 购买方式
     */
    public void startPurchase(String comicId, String comicName, ChapterListItemBean chapterItem, int purchaseWay, boolean isAutoUnlock) {
        // A null chapter is ignored. The request is always reported as a paid-chapter event, and
        // isAutoUnlock is sent as 1 or 0.
        if (chapterItem == null) {
            return;
        }
        PurchaseRequestParam requestParam = new PurchaseRequestParam().setComicId(comicId)
                .setComicName(comicName).setChapter(chapterItem)
                .setPurchaseWay(purchaseWay).setIsAutoUnlock(isAutoUnlock ? 1 : 0)
                .setNeedReportBuyPaidChapterEvent(true);
        requestPurchase(requestParam);
    }

    public boolean isPayHelperActive() {
        ensurePayHelper();
        return payHelper.hasWallpapers();
    }

    public void requestPurchase(PurchaseRequestParam requestParam) {
        // Invalid or missing parameters are dropped before the duplicate guard is touched.
        if (!isActivityAlive() || requestParam == null || !requestParam.valid()) {
            return;
        }
        if (purchaseChapterIds == null) {
            purchaseChapterIds = new AtomicReference<>();
        }
        //防止多次执行相同逻辑
        if (TextUtils.equals(purchaseChapterIds.get(), requestParam.getChapterIds())) {
            return;
        }
        // The ids are marked as in flight before the user check, and the callbacks below clear
        // them.
        purchaseChapterIds.set(requestParam.getChapterIds());
        ComicClickInfo clickInfo = ClickTraceManager.getInstance().getComicClickInfo(requestParam.getComicId());
        // 需要获取openid和myuid参数，如果user为null，就调用用户登录接口
        UserBean loginedUser = UserManager.getInstance().getUser();
        // The request needs the user's openid and uid, so without a user the device login call is
        // started and nothing is sent.
        if (loginedUser == null) {
            ServiceLocator.get(UserLoginHelper.class).requestDeviceUserInfo(null, null);
            return;
        }
        // The purchase way is sent as gandc, and the per-chapter trial and wait-for-free details
        // come from the request's reporter content.
        CanOkHttp canOkHttp = CanOkHttp.getInstance().url(ApiUrls.buildSecureUrl("api/v1/comics/purchase_chapters_diamonds_coin"))
                .add("chapter_ids", requestParam.getChapterIds())
                .add("comic_id", requestParam.getComicId())
                .add("comic_name", requestParam.getComicName())
                .add("is_auto_unlock", requestParam.getIsAutoUnlock())
                .add("is_free_x_image_chapter_ids", requestParam.getIsChapterTrialReadingStr())
                .add("is_free_x_image_chapter_counts", requestParam.getChapterTrialReadingPagesStr())
                .add("wait_for_free_str", requestParam.getChapterReporterArrayContent().waitForFreeTimeStr)
                .add("wait_for_free_time", requestParam.getChapterReporterArrayContent().waitForFreeStr)
                .add("wait_for_purchase_way", requestParam.getChapterReporterArrayContent().wait_for_purchase_way)
                .add("purchase_type", requestParam.getChapterReporterArrayContent().purchase_type)
                .add("type", loginedUser.type)
                .add("openid", loginedUser.openid)
                .add("deviceid", ChannelUtils.getDeviceId())
                .add("myuid", ChannelUtils.getMyUid(loginedUser))
                .add("gandc", requestParam.getPurchaseWay());
        // 阅读券需要上报参数
        if (requestParam.isPurchaseReadTicket()) {
            canOkHttp.add("reading_ticket_type", requestParam.getReadTicketType());
        }
        if (sourcePageInfo != null) {
            sourcePageInfo.addHttpHeaders(canOkHttp);
        }
        canOkHttp.add("template_id", clickInfo.getTemplateId())
                .add("module_id", clickInfo.getModuleId())
                .add("module_position", clickInfo.getModulePosition());
        // Way 10 is sent as a whole-comic purchase, and its response also posts the whole-book
        // sale event below.
        if (10 == requestParam.getPurchaseWay()) {
            //购买类型（章节、全本）
            canOkHttp.add("buy_target_type", "wholeComic");
        }
        UserCharacterGroupInfo localGroup = UserManager.getInstance().getCharacterGroupInfo(requestParam.getComicId());
        UserCharacterGroupInfo remoteGroup = UserCharacterGroupManager.getInstance().getCurrentRemoteInfo(requestParam.getComicId());
        // Group fields and the popup window id are added when either the local or the remote
        // character group holds data.
        if (localGroup.isNotEmpty() || remoteGroup.isNotEmpty()) {
            canOkHttp.add("group_id", localGroup.getUser_group_id());
            canOkHttp.add("real_group_id", remoteGroup.getUser_group_id());
            canOkHttp.add("popup_window_id", getPopupWindowId());
        }
        if (requestParam.isUnlockOneChapter()) {
            canOkHttp.add("chapter_charge_status", requestParam.getChapter().getChapterChargeStatus());
        }
        // Tagged with the Activity and uncached, with up to 2 retries handled by the HTTP client
        // before onFailure.
        canOkHttp.setTag(getActivity())
                .setCacheType(0)
                .setMaxRetry(2)
                .post()
                .setCallBack(new JsonCallBack<BaseResult<UserCountBean>>() {
                    @Override
                    public void onSuccess(BaseResult<UserCountBean> result) {
                        // The paid-chapter report is sent before the Activity check and whatever
                        // the response status, so it fires even when the screen is gone.
                        if (requestParam.isNeedReportBuyPaidChapterEvent()) {
                            reportBuyPaidChapter(requestParam, clickInfo);
                        }
                        if (purchaseChapterIds != null) {
                            purchaseChapterIds.set("");
                        }
                        if (!isActivityAlive()) {
                            return;
                        }
                        if (result == null) {
                            return;
                        }
                        OnPurchaseResult purchaseResult = OnPurchaseResult.create(result.status, requestParam);
                        if (result.data != null) {
                            int serverUnloackType = result.data.unlockType;
                            // A server unlock type of -1 means the type is derived locally from
                            // the purchase way through convertUnlockType.
                            if (-1 == serverUnloackType) {
                                purchaseResult.setUnlockType(convertUnlockType(requestParam.getPurchaseWay()));
                            } else {
                                purchaseResult.setUnlockType(serverUnloackType);
                            }
                        }
                        //购买全本发送事件
                        if (10 == requestParam.getPurchaseWay()) {
                            ComicWholeBookSaleEvent wholeBookSaleEvent = new ComicWholeBookSaleEvent();
                            wholeBookSaleEvent.comicId = requestParam.getComicId();
                            wholeBookSaleEvent.isSuccess = result.isOk();
                            Intent intent = new Intent();
                            intent.putExtra("intent_bean", wholeBookSaleEvent);
                            intent.setAction("ENTER_WHOLE_COMIC_SALE");
                            // The whole-book event is posted on both success and failure, and its
                            // isSuccess field carries the outcome.
                            EventBus.getDefault().post(intent);
                        }
                        /* 帐户能量变化事件 */
                        if (20 == requestParam.getPurchaseWay() && result.isOk()) {
                            Intent intent = new Intent();
                            intent.setAction("action_energy_coin_data_change");
                            EventBus.getDefault().post(intent);
                        }
                        // Status 1 counts as success alongside isOk. The order is caches first,
                        // then the recharge-changed signal, toast, result dispatch, clearing the
                        // local character-group info and the egg trigger.
                        if (result.isOk() || 1 == result.status) {
                            updateUserAndTickets(result.data);
                            StateEventModel.getInstance().getRechargeChanged().postValue(true);
                            purchaseResult.setSuccess(true);
                            showPurchaseSuccessToast(requestParam, result.msg);
                            // 通知界面刷新
                            dispatchPurchaseResult(purchaseResult);
                            refreshComicLogic(requestParam.getComicId());
                            triggerEgg(requestParam.getPurchaseWay());
                        } else {
                            handleErrorStatus(result);
                            boolean isRetryableError = isRetryableError(result.status);
                            if (isRetryableError) {
                                consumeChapterTicket();
                            }
                            //自动解锁，再次请求
                            if (tryAutoUnlockWithTicket(requestParam, isVipRequiredError(result.status), isRetryableError)) {
                                return;
                            }
                            purchaseResult.setSuccess(false);
                            purchaseResult.setMsg(result.msg);
                            notifyPurchaseResult(purchaseResult);
                        }
                    }

                    @Override
                    public void onFailure(int status, int tag, String message) {
                        if (purchaseChapterIds != null) {
                            purchaseChapterIds.set("");
                        }
                        if (!isActivityAlive()) {
                            return;
                        }
                        // Way 7 gets no network toast, but listeners still receive the failed
                        // result.
                        if (requestParam.getPurchaseWay() != 7) {
                            int showMsgId = ToastHelper.getInstance().isServerMode() ? R.string.msg_server_error : R.string.msg_network_error;
                            ToastHelper.getInstance().showToast(showMsgId);
                        }
                        OnPurchaseResult purchaseResult = OnPurchaseResult.create(-1, requestParam);
                        purchaseResult.setSuccess(false);
                        purchaseResult.setMsg("网络异常");
                        notifyPurchaseResult(purchaseResult);
                    }
                });
    }

    /**
     * Shows the dialog only for an advance chapter that has not been released yet. Source info is
     * updated before that check, so it changes even when no dialog appears.
     */
    public boolean showAdvanceReadDialog(ComicBean comicInfo, ChapterListItemBean chapter) {
        if (!isActivityAlive() || comicInfo == null || chapter == null) {
            return false;
        }
        // 更新SourceInfo
        updateSourceInfo(comicInfo, chapter);
        // 不是提前阅读章节或者已经被释放，不展示弹窗
        boolean isAdvanceChapter = chapter.isAdvanceChapter();
        boolean released = chapter.isAdvanceChapterReleased();
        if (!isAdvanceChapter || released) {
            return false;
        }
        AdvanceReadDialogFragment.start(getActivity(), this, comicInfo, chapter);
        return true;
    }

    /**
     * 提前阅读章节拦截view是否需要展示
     */
    public boolean showAdvanceReadIntercept(@NonNull ViewGroup container, ComicBean comicInfo, ChapterListItemBean chapter) {
        if (!isActivityAlive() || comicInfo == null || chapter == null) {
            return false;
        }
        // 更新SourceInfo
        updateSourceInfo(comicInfo, chapter);
        // 不是提前阅读章节, 不展示拦截view
        if (!chapter.isAdvanceChapter()) {
            return false;
        }
        // 章节还未被释放，展示拦截view
        if (!chapter.isAdvanceChapterReleased()) {
            showAdvanceReadView(container);
            advanceReadView.setSourcePageInfo(getSourcePageInfo());
            advanceReadView.bindChapter(comicInfo, chapter);
            removeViewFromGroup(container, purchaseView);
            return true;
        }
        // 章节被释放, 移除拦截view, 不进行购买拦截
        removeViewFromGroup(container, advanceReadView);
        return false;
    }

    public boolean isStatus4033(int status) {
        return status == 4033;
    }

    /**
     * Both a destroyed controller and a garbage-collected Activity count as not alive.
     */
    public boolean isActivityAlive() {
        return activityRef != null && activityRef.get() != null;
    }

    /**
     * Retained only in source, so the annotation groups named int values with no presence at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ReminderDisplayStyleValues {
        int STYLE_UNKNOWN = -1;
        int STYLE_HIDE = 0;
        int STYLE_1 = 1;
        int STYLE_2 = 2;
        int STYLE_3 = 3;
        int STYLE_4 = 4;
        @Deprecated
        int STYLE_5 = 5;
        int STYLE_6 = 6;
        int STYLE_7 = 7;
        int STYLE_8 = 8;
        int STYLE_10 = 10;
        int STYLE_11 = 11;
        int STYLE_12 = 12;
        int STYLE_13 = 13;
        int STYLE_14 = 14;
        int STYLE_15 = 15;
        int STYLE_16 = 16;
        int STYLE_17 = 17;
        int STYLE_18 = 18;
        int STYLE_19 = 19;
        int STYLE_20 = 20;
        int STYLE_402 = 402;
        int STYLE_403 = 403;
    }

}
