/*
 * Presenter for MainActivity that loads user info, the home popup operation data, the daily
 * retain-welfare dialog and vip vouchers. It passes results to the view only while the view is
 * still attached. Once the view is attached it observes login changes: a login fetches user info
 * when none is held, and reloads the notice config when credentials are missing. Two atomic flags
 * stop a second user-info or welfare request from starting while one is pending; each flag is set
 * before its request and cleared in both callbacks. A single Runnable carries the re-click toast
 * so it can be posted and cancelled, and any CanBusEvent reloads the tabs.
 */
package com.welbeno.welsara;

import android.text.TextUtils;

import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.bookspirit.BookSpiritManager;
import com.welbeno.welsara.classify.helper.ClassifyRepository;
import com.welbeno.welsara.common.event.StateEventModel;
import com.welbeno.welsara.icartoon.common.logic.NoticeWelfareLogic;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.ConfigBean;
import com.welbeno.welsara.icartoon.model.DataWelfareRetainInfo;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.ui.read.helper.DanmuStyleManager;
import com.welbeno.welsara.icartoon.utils.AppUpdateManager;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.DownloadCacheUtils;
import com.welbeno.welsara.icartoon.utils.GdtConversionReporter;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.welbeno.welsara.icartoon.utils.StatReporter;
import com.welbeno.welsara.icartoon.view.toast.FakeToastChecker;
import com.welbeno.welsara.limitfree.LimitFreeManager;
import com.welbeno.welsara.login.LoginJumpChecker;
import com.welbeno.welsara.login.LoginJumpType;
import com.welbeno.welsara.message.MessageCenterManager;
import com.welbeno.welsara.dialog.ReceiveCashCouponDialog;
import com.welbeno.welsara.mine.cashcoupon.CashCouponManager;
import com.welbeno.welsara.mine.cashcoupon.bean.CashCouponBean;
import com.welbeno.welsara.mine.helper.UserLoginHelper;
import com.welbeno.welsara.mine.helper.VipRechargeHelper;
import com.welbeno.welsara.order.UnfinishRechargeManager;
import com.welbeno.welsara.rank.helper.RankDataHelper;
import com.welbeno.welsara.utils.NoticeDialogManager;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.welbeno.welsara.xnop.XnOpProvider.OposDataManager;
import com.welbeno.welsara.xnop.XnOpProvider.OposDozenDataResponse;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.MainHandler;
import com.cytatro.utils.SingletonCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.api.ApiUrls;
import app.api.AppConstants;
import bus.CanBusEvent;
import callback.ResponseCallback;
import utils.DateUtils2;
import results.DataResult;

public class MainPresenter extends IPresenter<MainActivity> {
    private final AtomicBoolean isLoadingUser = new AtomicBoolean(false);
    private final AtomicBoolean isLoadingWelfare = new AtomicBoolean();

    /**
     * Returns null for null or empty input; otherwise returns a new list of the items whose unique
     * name is not "HomepageProclamation". The input list is not changed.
     */
    private List<XnOpOposInfo> filterOutProclamation(List<XnOpOposInfo> oposInfos) {
        if (CollectionUtils.isEmpty(oposInfos)) {
            return null;
        }
        List<XnOpOposInfo> filteredList = new ArrayList<>();
        for (XnOpOposInfo item : oposInfos) {
            if (!"HomepageProclamation".equals(item.getOposUniqueName())) {
                filteredList.add(item);
            }
        }
        return filteredList;
    }

    /**
     * Changes oposInfos in place and needs an attached view for the page name. It walks from the
     * end, so removing index i never shifts an item not yet visited. Nulls are dropped, every
     * other item gets the screen name, and proclamations are moved out with add(0, ...) to keep
     * their order. For [A, P1, null, P2]: i=3 moves P2 out, i=2 drops null, and i=1 puts P1 in
     * front, giving [P1, P2] and leaving [A].
     */
    private List<XnOpOposInfo> prepareProclamation(List<XnOpOposInfo> oposInfos) {
        if (CollectionUtils.isEmpty(oposInfos)) {
            // This is an immutable empty list, so callers must copy it before adding to it, as
            // handleOposResponse does.
            return Collections.emptyList();
        }
        List<XnOpOposInfo> extracted = new ArrayList<>();
        for (int i = oposInfos.size() - 1; i >= 0; i--) {
            final XnOpOposInfo opoInfo = oposInfos.get(i);
            if (opoInfo == null) {
                oposInfos.remove(i);
            } else {
                opoInfo.setPageName(getView().getScreenName());
                if ("HomepageProclamation".equals(opoInfo.getOposUniqueName())) {
                    extracted.add(0, oposInfos.remove(i));
                }
            }
        }
        return extracted;
    }

    private void handleLoginChanged(boolean isLogined) {
        // A logout is ignored here.
        if (!isLogined) {
            return;
        }
        if (UserManager.getInstance().getUser() == null) {
            fetchUserInfo();
        }

        // Reloads the notice config, with a null callback, when ApiUrls reports the credentials
        // missing.
        if (ApiUrls.isCredentialMissing()) {
            SingletonCache.get(NoticeWelfareLogic.class).loadConfig(true, null);
        }
    }

    private void handleOposResponse(DataResult response) {
        // Skips a null response and a response with no data.
        if (response == null || !CollectionUtils.isNotEmpty((List) response.getData())) {
            return;
        }
        for (OposDozenDataResponse opoDozenData : (List<OposDozenDataResponse>) response.getData()) {
            // Checked for each item because the response arrives asynchronously and the view may
            // detach meanwhile; null entries are skipped.
            if (opoDozenData == null || !isViewAttached()) {
                continue;
            }
            // prepareProclamation must run first: it strips nulls and proclamations from data in
            // place. filterOutProclamation then sees only the rest, and returns null if nothing
            // remains. Both go to the popups in one list, proclamations first, as each showXnOpInfo
            // call replaces the popup queue.
            if ("HomepagePopup".equals(opoDozenData.standUniqueName)) {
                // Copied into an ArrayList because prepareProclamation can return
                // Collections.emptyList, whose addAll would throw.
                List<XnOpOposInfo> xnOpOposInfos = new ArrayList<>(prepareProclamation(opoDozenData.data));
                List<XnOpOposInfo> others = filterOutProclamation(opoDozenData.data);
                if (others != null) {
                    xnOpOposInfos.addAll(others);
                }
                getView().showXnOpInfo(xnOpOposInfos);
                // The stand's extraData goes to the announcement, separate from the popup list.
                getView().showAnnouncement(opoDozenData.extraData);
            }
        }
    }

    /**
     * Returns at once while a request is pending. On success with a user and an attached view, it
     * loads popups before telling the view the login succeeded.
     */
    public void fetchUserInfo() {
        if (isLoadingUser.get()) {
            return;
        }
        isLoadingUser.set(true);
        SingletonCache.get(UserLoginHelper.class).requestDeviceUserInfo(getView(), new ResponseCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean userBean, int tag, String isFromCache) {
                isLoadingUser.set(false);
                if (isViewAttached() && userBean != null) {
                    loadPopupOpos();
                    getView().onLoginSuccess();
                }
            }

            @Override
            public void onFailure(int statusCode, int tag, String msg) {
                super.onFailure(statusCode, tag, msg);
                isLoadingUser.set(false);
            }
        });
    }

    public void requestRetainWelfare() {
        // Shown at most once per calendar day: it returns when the saved time, if any, formats to
        // the same day as now, and 0 means never shown. A time saved at 09:00 today blocks a call
        // at 21:00, while one from yesterday lets it through.
        long lastShowRetainWelfareTime = PreferenceUtils.getLong("SAVE_SHOW_RETAIN_WELFARE_TIME", 0L, App.getInstance().getApplicationContext());
        if (lastShowRetainWelfareTime > 0 && TextUtils.equals(
                DateUtils2.formatDay(System.currentTimeMillis()), DateUtils2.formatDay(lastShowRetainWelfareTime))) {
            return;
        }
        if (isLoadingWelfare.get()) {
            return;
        }
        isLoadingWelfare.set(true);
        SingletonCache.get(NoticeWelfareLogic.class).getRetainInfo(tag, new ResponseCallback<DataWelfareRetainInfo>() {
            @Override
            public void onSuccess(DataWelfareRetainInfo dataWelfareRetainInfo, int tag, String isFromCache) {
                super.onSuccess(dataWelfareRetainInfo, tag, isFromCache);
                isLoadingWelfare.set(false);
                if (dataWelfareRetainInfo != null) {
                    // The time is saved for any non-null result, even when the view has detached
                    // and no dialog is shown.
                    PreferenceUtils.putLong("SAVE_SHOW_RETAIN_WELFARE_TIME",
                            System.currentTimeMillis(), App.getInstance().getApplicationContext());
                    if (isViewAttached()) {
                        getView().showWelfareRetainDialog(dataWelfareRetainInfo);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, int tag, String msg) {
                super.onFailure(statusCode, tag, msg);
                isLoadingWelfare.set(false);
            }
        });
    }

    /**
     * One shared Runnable, so cancelReclickToast can remove pending posts with removeCallbacks,
     * which matches by instance.
     */
    private final Runnable reclickToastTask = () -> showReclickToast();

    /**
     * Posts with a 200 ms delay when asked, otherwise on the next turn of the main loop.
     */
    public void postReclickToast(boolean isNeedDelay) {
        if (isNeedDelay) {
            MainHandler.getHandler().postDelayed(reclickToastTask, 200);
        } else {
            MainHandler.getHandler().post(reclickToastTask);
        }
    }

    /**
     * Shows the teenager notice first, then asks the network for the "HomepagePopup" stand only;
     * results go through handleOposResponse. Needs an attached view, since it reads the screen
     * name.
     */
    public void loadPopupOpos() {
        NoticeDialogManager.getInstance().showTeenagerNotice(getView());
        OposDataManager.getInstance().loadOposFromNetwork(getView().getScreenName(), this::handleOposResponse,
                new String[]{"HomepagePopup"});
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        // Registered each time a view attaches, bound to the presenter's lifecycle owner.
        StateEventModel.getInstance().getLoginChanged().observe(getLifecycleOwner(), this::onLoginStateChanged);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(CanBusEvent event) {
        if (isViewAttached()) {
            getView().reloadTabs(isQuickReadEnabled());
        }
    }

    private void onLoginStateChanged(Boolean aBoolean) {
        handleLoginChanged(aBoolean);
    }

    private static void showReclickToast() {
        ToastHelper.getInstance().showToast(R.string.msg_reclick_exist);
    }

    public void cancelReclickToast() {
        // Drops any pending toast post, delayed or not.
        MainHandler.getHandler().removeCallbacks(reclickToastTask);
    }

    public void clearUserState() {
        UserManager.getInstance().logout();
    }

    public void onPageShown() {
    }

    @Override
    public boolean needsEventBus() {
        return true;
    }

    public boolean isQuickReadEnabled() {
        // False until the app style config is loaded.
        ConfigBean.AppStyle appStyleConfig = AppConstants.appStyleConfig;
        return appStyleConfig != null && appStyleConfig.quick_read_switch;
    }

    /**
     * After a login begun with a jump type: the jump rules of LoginJumpChecker, on the login and
     * VIP state that UserManager now holds.
     */
    public void handleLoginJump(@LoginJumpType int jumpType) {
        LoginJumpChecker checker = new LoginJumpChecker();
        checker.setLoginJumpType(jumpType);
        UserBean user = UserManager.getInstance().getUser();
        // An absent user, or a user with a null type, is passed as "".
        checker.checkLoginJump(getView(), user == null || user.type == null ? "" : user.type);
    }

    public void showRecommendPopup() {
        SingletonCache.get(NoticeWelfareLogic.class).fetchAppInitData(getView());
    }

    public boolean isInterceptBack() {
        return false;
    }

    public void refreshLimitFree() {
        LimitFreeManager.getInstance().requestLimitFreeList(tag, null);
    }

    public void fetchCashCoupon() {
        CashCouponManager.getInstance().fetchVoucherDetails(tag, 1, 100, null);
    }

    /**
     * On success with an attached view, it loads popups and the recommend popup, then reports
     * login success.
     */
    public void reloadUserInfo() {
        SingletonCache.get(UserLoginHelper.class).requestUserInfoByType(getView(),
                0, new ResponseCallback<UserBean>() {
                    @Override
                    public void onSuccess(UserBean userBean, int tag, String isFromCache) {
                        super.onSuccess(userBean, tag, isFromCache);
                        if (isViewAttached()) {
                            loadPopupOpos();
                            showRecommendPopup();
                            getView().onLoginSuccess();
                        }
                    }
                });
    }

    /**
     * Only tells the view of the login when a user comes back; no popups are loaded.
     */
    public void refreshUserProfile() {
        SingletonCache.get(UserLoginHelper.class).requestLogoutUserInfo(
                getView(), new ResponseCallback<UserBean>() {
                    @Override
                    public void onSuccess(UserBean userBean, int tag, String isFromCache) {
                        if (isViewAttached() && userBean != null) {
                            getView().onLoginSuccess();
                        }
                    }
                });
    }

    /**
     * Starts independent loads and checks across many managers; none of them reports back to this
     * presenter.
     */
    public void reloadAllData() {
        SingletonCache.get(RankDataHelper.class).prefetchData();
        SingletonCache.get(ClassifyRepository.class).reload();
        SingletonCache.get(VipRechargeHelper.class).loadVipHomePage(tag, false);
        SingletonCache.get(VipRechargeHelper.class).loadGemstoneGoods(tag, null);
        StatReporter.initStatParams();
        GdtConversionReporter.reportConversion(ComicUtils.getChannel(getView()));
        AppUpdateManager.getInstance().checkUpdateQuietly(getView());
        FakeToastChecker.scheduleCheck();
        DownloadCacheUtils.startMigration();
        BookSpiritManager.getInstance().refreshCompanion(getClass().getName(), null);
        MessageCenterManager.getInstance().checkUnread(tag, 0, null);
        DanmuStyleManager.getInstance().refreshConfigs();
        UnfinishRechargeManager.getInstance().loadUnfinished();
    }

    /**
     * 启动时加载的数据：限免列表和现金券
     */
    public void loadInitData() {
        refreshLimitFree();
        fetchCashCoupon();
    }

    /**
     * 限免弹窗每周最多一次，见 LimitFreeManager.shouldShowTip
     */
    public boolean shouldShowLimitFree() {
        return LimitFreeManager.getInstance().shouldShowTip();
    }

    public void markLimitFreeShown() {
        LimitFreeManager.getInstance().saveTipTime();
    }

    /**
     * Called when the init data says a vip voucher can be had: fetches it and shows the voucher
     * dialog on the home page once per voucher.
     */
    public void queryWelfareGift() {
        CashCouponManager.getInstance().fetchVipVouchers(tag, new ResultCallback<CashCouponBean>() {
            @Override
            public void onSuccess(CashCouponBean bean) {
                // Returns early when there is no voucher, no attached view, or this voucher id was
                // already shown on the main page.
                if (bean == null || !isViewAttached() || CashCouponManager.getInstance().isHadShowInMain(bean.vip_voucher_id)) {
                    return;
                }
                // The id is recorded before the dialog opens, so a later success with the same id
                // shows nothing.
                CashCouponManager.getInstance().addHadShowId(bean.vip_voucher_id);
                new ReceiveCashCouponDialog(getView(), false).show();
            }

            @Override
            public void onFail(Throwable err) {
            }
        });
    }
}
