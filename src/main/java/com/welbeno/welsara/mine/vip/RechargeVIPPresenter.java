/*
 * Drives a VIP recharge page. Once a view attaches, it wires a pay manager, an event-bus
 * subscription and LiveData observers, then loads VIP user data, cash coupons, operation-slot
 * (opos) content and pendants, and pushes each result to the view. Loading opos content chains
 * into loading pendants, and the pendant result is merged with danmu style items before it reaches
 * the view. Payment results come back through the pay manager listener: success refreshes the
 * data, while failure may start a once-a-day retention path that fetches a first-charge coupon and
 * stores the day in preferences. Most callbacks check isViewAttached before touching the view.
 */
package com.welbeno.welsara.mine.vip;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.welbeno.welsara.App;
import com.welbeno.welsara.abtest.ABTestManager;
import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.eggs.EggManager;
import com.welbeno.welsara.event.EventRefreshAutoRenewalState;
import com.welbeno.welsara.icartoon.common.logic.NoticeWelfareLogic;
import com.welbeno.welsara.icartoon.model.AppInitDataBean;
import com.welbeno.welsara.icartoon.ui.read.bean.DanmuStyleInfo;
import com.welbeno.welsara.icartoon.ui.read.helper.DanmuStyleManager;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.welbeno.welsara.icartoon.utils.report.TraceReportHelper;
import com.welbeno.welsara.main.adapter.HomeSpaceItem;
import com.welbeno.welsara.mine.cashcoupon.CashCouponManager;
import com.welbeno.welsara.mine.cashcoupon.bean.CashCouponBean;
import com.welbeno.welsara.mine.helper.VipRechargeHelper;
import com.welbeno.welsara.mine.vip.adapter.RechargeVipCouponAdapter;
import com.welbeno.welsara.mine.vip.adapter.VipBottomAdapter;
import com.welbeno.welsara.mine.vip.adapter.VipCartoonListItem;
import com.welbeno.welsara.mine.vip.adapter.VipComicItem;
import com.welbeno.welsara.mine.vip.adapter.VipDanmuStyleItem;
import com.welbeno.welsara.mine.vip.adapter.VipHeaderItem;
import com.welbeno.welsara.mine.vip.adapter.VipPendantItem;
import com.welbeno.welsara.mine.vip.adapter.VipPrivilegeItem;
import com.welbeno.welsara.mine.vip.bean.DataPendant;
import com.welbeno.welsara.mine.vip.bean.DataRechargeVip;
import com.welbeno.welsara.mine.vip.bean.DataVipComicInfo;
import com.welbeno.welsara.mine.vip.bean.DataVipUpgrade;
import com.welbeno.welsara.mine.vip.bean.PendantBean;
import com.welbeno.welsara.mine.vip.bean.RechargeVIPBean;
import com.welbeno.welsara.mine.vip.component.VipAutoRenewToast;
import com.welbeno.welsara.mine.vip.presenter.VipTraceInfo;
import com.welbeno.welsara.mine.vip.request.VipRequest;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.welbeno.welsara.xnop.XnOpProvider.OposDataManager;
import com.welbeno.welsara.xnop.XnOpProvider.OposDozenDataResponse;
import com.welbeno.welsara.xnop.XnOpReport.XnOpReportHelper;
import com.welbeno.pay.PayManager;
import com.welbeno.pay.RechargeResultListener;
import com.welbeno.pay.bean.RechargeInfo;
import com.welbeno.pay.bean.SourcePageInfo;
import com.cytatro.adapter.DefaultMulItem;
import com.cytatro.adapter.mul.MulItem;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.SingletonCache;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import utils.DateUtils2;
import results.DataResult;
import welsara.trace_event.bean.XnAndroidTraceInfoBean.XnTraceInfoBean;
import welsara.trace_event.bean.VipPageExposureEvent;

public class RechargeVIPPresenter extends IPresenter<MineVipView> {
    /**
     * Created for the current activity in onViewAttached, then released and nulled in onDestroy;
     * startRecharge uses it without a null check, so payments must start while the view is
     * attached.
     */
    private PayManager payManager;
    /**
     * Shared instance taken from SingletonCache in onViewAttached; its LiveData feeds
     * observeVipData and observeUpgradeData.
     */
    private VipRechargeHelper vipHelper;
    /**
     * Set through setPageInfo; its pageName picks the AB experiment types and decides whether the
     * exposure trace is reported.
     */
    private VipTraceInfo pageInfo;
    private VipRequest vipRequest;
    /**
     * AB trace bean for experiment type 503, cached by reportUnlockTrace; the change from null to
     * non-null is what triggers the page exposure report.
     */
    private XnTraceInfoBean traceInfo;

    /**
     * Event delivery stops first, so no bus callback arrives during teardown; then payment
     * resources are released and the observers added to the cached vipHelper are detached.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (payManager != null) {
            payManager.release();
            payManager = null;
        }
        vipHelper.getRechargeVipData().removeObservers(getLifecycleOwner());
        vipHelper.getVipUpgradeData().removeObservers(getLifecycleOwner());
        super.onDestroy();
    }

    /**
     * Hides any payment loading indicator when the page pauses; payManager can already be null
     * after onDestroy.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (payManager != null) {
            payManager.dismissLoading();
        }
    }

    /**
     * Returns the AB trace bean for this page's experiment types, or null when no view is
     * attached; startRecharge hands it to payManager before each payment.
     */
    private XnTraceInfoBean getTraceInfo() {
        if (isViewAttached()) {
            return ABTestManager.getInstance().getBean().getXnTraceInfoBeanByABExpType(getAbExpTypes());
        }
        return null;
    }

    /**
     * The chapter-unlock pop page gets {504, 505}, the my-VIP page gets {503, 504, 505}, and any
     * other page gets null; pageInfo must already be set.
     */
    public int[] getAbExpTypes() {
        if ("info_2_chapter_unlock_vip_pop_page".equals(pageInfo.pageName)) {
            return new int[]{504, 505};
        } else if ("info_2_my_vip_page".equals(pageInfo.pageName)) {
            return new int[]{503, 504, 505};
        }
        return null;
    }

    /**
     * Reloads VIP home data into vipHelper's LiveData, which observeVipData delivers to
     * onVipDataLoaded, and reloads exclusive gift bags through vipRequest.
     */
    private void refreshVipUserInfo(boolean showLoading) {
        vipHelper.loadVipHomePage(tag, showLoading);
        vipRequest.loadExclusiveGiftBags();
    }

    /**
     * Combo data is prepared before display; a null result is still passed to the view, and the
     * auto-renew reminder is checked only after the data is shown.
     */
    private void onVipDataLoaded(DataRechargeVip data) {
        if (data != null) {
            data.handleVipComboData();
        }
        getView().showRechargeData(data, true);
        showAutoRenewRemind(data);
    }

    /**
     * The toast appears only when the auto-renew flag equals 1 and the reminder text is non-empty;
     * any missing piece skips it silently.
     */
    private void showAutoRenewRemind(DataRechargeVip data) {
        if (!isViewAttached() || data == null || data.getUserInfo() == null) {
            return;
        }
        if (data.getUserInfo().getIsAutoRenew() == 1) {
            if (!TextUtils.isEmpty(data.getUserInfo().getAutoRenewStatusRemind()) && isViewAttached()) {
                new VipAutoRenewToast().show(getView().getActivity(), data.getUserInfo().getAutoRenewStatusRemind());
            }
        }
    }

    /**
     * After an upgrade this reloads user info without a loading indicator, posts a user-refresh
     * intent on the bus, shows the upgrade result when there is one, and fires egg event 10.
     */
    private void onVipUpgraded(DataVipUpgrade dataVipUpgrade) {
        refreshVipUserInfo(false);
        EventBus.getDefault().post(new Intent("NOVEL_EVENT_USER_REFRESH"));
        if (dataVipUpgrade != null && isViewAttached()) {
            getView().showVipUpgrade(dataVipUpgrade);
        }
        EggManager.getInstance().onEvent(10);
    }

    /**
     * When the coupon feature is disabled, the view still gets an explicit null list. Otherwise
     * details are fetched with the presenter tag and arguments 1 and 100, and the view gets the
     * filtered list, or null on failure.
     */
    public void loadCashCoupons() {
        if (!CashCouponManager.getInstance().isEnabled()) {
            if (isViewAttached()) {
                getView().setCashCouponList(null);
            }
            return;
        }
        CashCouponManager.getInstance().fetchVoucherDetails(tag, 1, 100, new ResultCallback<List<CashCouponBean>>() {
            @Override
            public void onSuccess(List<CashCouponBean> data) {
                if (!isViewAttached()) {
                    return;
                }
                getView().setCashCouponList(CashCouponManager.filterCoupons(data, 1));
            }

            @Override
            public void onFail(Throwable throwable) {
                if (!isViewAttached()) {
                    return;
                }
                getView().setCashCouponList(null);
            }
        });
    }

    /**
     * Reloads VIP data with a loading indicator, then coupons; unlike refreshAll, it skips gift
     * bags, opos content and trace reporting.
     */
    public void refreshCashCouponAndVip() {
        vipHelper.loadVipHomePage(tag, true);
        loadCashCoupons();
    }

    /**
     * Appends the danmu style section: header 6, one item per style config, a bottom item and a
     * spacer. An empty input comes back untouched, so styles appear only when some pendant
     * qualified. Example: 4 pendant rows and 4 configs give 4 + 1 + 3 + 1 + 1 = 10 rows.
     */
    private List<DefaultMulItem> buildAdapterItems(List<DefaultMulItem> list) {
        if (CollectionUtils.isListEmpty(list)) {
            return list;
        }
        list.add(new VipHeaderItem(6));
        List<DanmuStyleInfo> configList = DanmuStyleManager.getInstance().getConfigList();
        int size = configList.size();
        // Starting at 1 means the first style config never gets an item.
        for (int i = 1; i < size; i++) {
            DanmuStyleInfo danmuStyleInfo = configList.get(i);
            list.add(new VipDanmuStyleItem(danmuStyleInfo));
        }
        list.add(new VipBottomAdapter());
        list.add(new HomeSpaceItem(61));
        return list;
    }

    /**
     * Full refresh: VIP info and gift bags, coupons, opos content (which in turn loads pendants),
     * then the exposure trace.
     */
    public void refreshAll(boolean showLoading) {
        refreshVipUserInfo(showLoading);
        loadCashCoupons();
        loadOposData();
        refreshTrace();
    }

    /**
     * Builds recharge info from the chosen bean and attaches the source page and AB trace before
     * paying. The failure toast is turned off while retention can still run today, so a failed
     * payment leads to retention instead; once retention has run today, the toast comes back.
     */
    public void startRecharge(String barTag, RechargeVIPBean rechargeVIPBean, SourcePageInfo sourcePageInfo) {
        RechargeInfo rechargeInfo = payManager.buildVipInfo(rechargeVIPBean);
        payManager.setSourcePageInfo(sourcePageInfo);
        payManager.setTraceInfo(getTraceInfo());
        payManager.setShowFailureToast(!shouldShowRetainVip());
        payManager.payWithType(barTag, rechargeInfo);
    }

    /**
     * Null is ignored, so an earlier page name is kept; each accepted value re-runs the exposure
     * trace.
     */
    public void setPageInfo(VipTraceInfo pageInfo) {
        if (pageInfo != null) {
            this.pageInfo = pageInfo;
            refreshTrace();
        }
    }

    /**
     * Order matters here: vipHelper must exist before its observers are added. vipRequest must
     * exist before loadOposData, because the opos result calls vipRequest.loadPendant, and before
     * observePendantData uses its LiveData.
     */
    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        vipHelper = SingletonCache.get(VipRechargeHelper.class);
        initPayManager();
        EventBus.getDefault().register(this);
        initVipRequest();
        loadOposData();
        observeUpgradeData();
        observeVipData();
        observePendantData();
    }

    /**
     * A new-cash-coupon action reloads coupons, and a login reloads VIP info silently plus
     * coupons; other actions and a detached view are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent event) {
        if (event == null || event.getAction() == null || !isViewAttached()) {
            return;
        }
        switch (event.getAction()) {
            case "action_receive_new_cash_coupon":
                loadCashCoupons();
                break;
            case "ACTION_LOGIN":
                refreshVipUserInfo(false);
                loadCashCoupons();
                break;
            default:
                break;
        }
    }

    /**
     * Any auto-renew state change reloads VIP info without a loading indicator.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(EventRefreshAutoRenewalState eventRefreshAutoRenewalState) {
        if (isViewAttached()) {
            refreshVipUserInfo(false);
        }
    }

    private void observeVipData() {
        vipHelper.getRechargeVipData().observe(getLifecycleOwner(), this::onVipDataLoaded);
    }

    /**
     * Pendant data arrives here only after handleOposData has called vipRequest.loadPendant.
     */
    private void observePendantData() {
        vipRequest.getPendantLiveData().observe(getLifecycleOwner(), this::onPendantLoaded);
    }

    private void observeUpgradeData() {
        vipHelper.getVipUpgradeData().observe(getLifecycleOwner(), this::onVipUpgraded);
    }

    /**
     * On success the user stops being a retention target. If the view is mid-refresh it shows its
     * error state; otherwise VIP info and coupons reload and content is hidden. On failure,
     * retention starts only if none has been shown today.
     */
    private void initPayManager() {
        payManager = new PayManager(getView().getActivity(), "vip");
        payManager.setResultListener(new RechargeResultListener() {
            @Override
            public void onRechargeResult(RechargeInfo rechargeInfo, boolean success, int errorCode) {
                if (!isViewAttached()) {
                    return;
                }
                if (success) {
                    getView().setShouldRetainUser(false);
                    if (getView().isRefreshing()) {
                        getView().showError();
                    } else {
                        refreshVipUserInfo(false);
                        loadCashCoupons();
                        getView().hideContent();
                    }
                } else if (shouldShowRetainVip()) {
                    // 支付失败且当天未挽留过时尝试挽留
                    checkFirstChargeCoupon();
                }
            }
        });
    }

    /**
     * observeForever is not tied to the lifecycle; each gift flag value sets the view's loading
     * state while the view is attached.
     */
    private void initVipRequest() {
        vipRequest = new VipRequest();
        vipRequest.getCanGetGiftLiveData().observeForever(aBoolean -> onAutoRenewChanged(aBoolean));
    }

    private void onAutoRenewChanged(Boolean aBoolean) {
        if (isViewAttached()) {
            getView().setLoading(aBoolean);
        }
    }

    private void onOposLoaded(DataResult<List<OposDozenDataResponse>> data) {
        handleOposData(data);
    }

    /**
     * Keeps only pendant types 1 and 2 and stops once 6 have been collected. Header 5 goes in at
     * index 0 and a bottom item at the end only if at least one qualified. Example: 10 pendants of
     * type 1 give 6 items plus header and bottom. Null data still sends the view a list, with only
     * the danmu style additions when any.
     */
    private void onPendantLoaded(DataPendant data) {
        if (!isViewAttached()) {
            return;
        }
        List<DefaultMulItem> list = new ArrayList<>();
        if (data != null && CollectionUtils.isListNotEmpty(data.getPendant_info_list())) {
            for (PendantBean pendantBean : data.getPendant_info_list()) {
                if (pendantBean.getPendant_type() == 1
                        || pendantBean.getPendant_type() == 2) {
                    list.add(new VipPendantItem(pendantBean));
                }
                if (list.size() >= 6) {
                    break;
                }
            }
            if (CollectionUtils.isListNotEmpty(list)) {
                list.add(0, new VipHeaderItem(5));
                list.add(new VipBottomAdapter());
            }
        }
        getView().setPendantAndStyleData(buildAdapterItems(list));
    }

    /**
     * Requests four opos codes for this screen; the result goes to handleOposData.
     */
    private void loadOposData() {
        OposDataManager.getInstance().loadOposData(getView().getScreenName(),
                oposRet -> onOposLoaded(oposRet),
                new String[]{"VipFreeComics", "VipDiscountComics", "VipNotice", "MyVipPrivilegeCartoonList"});
    }

    /**
     * Builds the comic list in a fixed order: privilege cartoons (header 8), free comics (header
     * 2), the privilege block (header 3) and discount comics (header 4). From the notice slot only
     * its first entry is used, for tips and exposure. Pendants load only after this list is
     * pushed, so an empty or missing opos result never loads them.
     */
    private void handleOposData(DataResult<List<OposDozenDataResponse>> data) {
        if (!isViewAttached() || data == null || CollectionUtils.isListEmpty(data.getData())) {
            return;
        }
        OposDozenDataResponse vipNoticeData = OposDataManager.getOposDozenDataResponse("VipNotice", data.getData());
        if (OposDataManager.validOpos(vipNoticeData)) {
            XnOpOposInfo xnOpOposInfo = vipNoticeData.data.get(0);
            reportOposInfo(xnOpOposInfo);
            getView().setUserTips(xnOpOposInfo);
        }
        //处理我的VIP专享漫画列表，oposCode：MyVipPrivilegeCartoonList
        List<MulItem> comicList = new ArrayList<>();
        OposDozenDataResponse vipPrivilegeData = OposDataManager.getOposDozenDataResponse("MyVipPrivilegeCartoonList", data.getData());
        if (OposDataManager.validOpos(vipPrivilegeData)) {
            comicList.add(new VipHeaderItem(8));
            comicList.add(new VipCartoonListItem(vipPrivilegeData));
            comicList.add(new VipBottomAdapter());
        }

        // 获取免费金VIP漫画列表 oposCode：VipFreeComics
        OposDozenDataResponse oposFreeComicsData = OposDataManager.getOposDozenDataResponse("VipFreeComics", data.getData());
        if (OposDataManager.validOpos(oposFreeComicsData)) {
            comicList = appendOposItems(comicList, 1, oposFreeComicsData.data);
        }

        // This block is added whatever the opos data holds, so past the early return the list is
        // never empty.
        comicList.add(new VipHeaderItem(3));
        comicList.add(new VipPrivilegeItem());
        comicList.add(new VipBottomAdapter());

        // 获取特价漫画列表 oposCode：VipDiscountComics
        OposDozenDataResponse oposDiscountComicsData = OposDataManager.getOposDozenDataResponse("VipDiscountComics", data.getData());
        if (OposDataManager.validOpos(oposDiscountComicsData)) {
            comicList = appendOposItems(comicList, 2, oposDiscountComicsData.data);
        }
        getView().setComicList(comicList);
        vipRequest.loadPendant();
    }

    /**
     * Sends one exposure to three reporters; null is skipped.
     */
    private void reportOposInfo(XnOpOposInfo xnOpOposInfo) {
        if (xnOpOposInfo != null) {
            TraceReportHelper.reportOperationExposure(xnOpOposInfo);
            XnOpReportHelper.reportReportEventOPos(xnOpOposInfo, 0);
            XnOpReportHelper.reportOpsShow(xnOpOposInfo);
        }
    }

    /**
     * Adds one section: a header chosen by type (1 gives 2, 2 gives 4, other types none), one item
     * per non-null entry, then a bottom item. Empty items leave the list unchanged, so no lone
     * header appears. Example: type 1 with [a, null, b] adds header 2, two items and a bottom
     * item, 4 rows.
     */
    private List<MulItem> appendOposItems(List<MulItem> comicList, int vipType, List<XnOpOposInfo> items) {
        if (comicList == null) {
            comicList = new ArrayList<>();
        }
        if (CollectionUtils.isListEmpty(items)) {
            return comicList;
        }
        if (2 == vipType) {
            comicList.add(new VipHeaderItem(4));
        } else if (1 == vipType) {
            comicList.add(new VipHeaderItem(2));
        }
        for (XnOpOposInfo comicItem : items) {
            if (comicItem == null) {
                continue;
            }
            comicList.add(new VipComicItem(new DataVipComicInfo(comicItem), vipType));
        }
        comicList.add(new VipBottomAdapter());
        return comicList;
    }

    /**
     * vip强制挽留
     */
    private void checkFirstChargeCoupon() {
        if (!isViewAttached()) {
            return;
        }
        // Without init data or first-charge eligibility nothing happens; since the day is not
        // saved, a later failure today can try again.
        AppInitDataBean bean = SingletonCache.get(NoticeWelfareLogic.class).getAppInitData();
        if (bean != null && bean.can_first_charge) {
            // 自动续费或已选大额券时不挽留
            RechargeVipCouponAdapter rechargeVipCouponAdapter = getView().getVipRechargeView();
            // Returning here also leaves the day unsaved, so retention stays possible today.
            if ((rechargeVipCouponAdapter != null && rechargeVipCouponAdapter.buildRechargeVipBean() != null && rechargeVipCouponAdapter.buildRechargeVipBean().isAutoRenew())
                    || (rechargeVipCouponAdapter != null && rechargeVipCouponAdapter.getCurrentCouponBean() != null && rechargeVipCouponAdapter.getCurrentCouponBean().sub_price >= 600)) {
                return;
            }
            // 一级挽留，请求优惠券
            if (!PreferenceUtils.getBoolean("SAVE_HAS_REQUEST_FIRST_CHARGE_COUPON", false, App.getInstance()
                    .getApplicationContext())) {
                // Once the preference flag is set, later failures go straight to
                // dismissRetainDialog without another request.
                requestFirstChargeCoupon();
            } else {
                dismissRetainDialog();
            }
        }
    }

    /**
     * 判断当天是否显示过一次强制挽留
     */
    private boolean shouldShowRetainVip() {
        long showTime = PreferenceUtils.getLong("SAVE_SHOW_RETAIN_VIP_TIME", 0L, App.getInstance()
                .getApplicationContext());
        // True when no time is stored or its formatted day differs from today's. Example: stored
        // at 23:50 yesterday and checked at 00:10 today, the day strings differ, so retention is
        // allowed again.
        return showTime <= 0 || !TextUtils.equals(DateUtils2.formatDay(System.currentTimeMillis()), DateUtils2.formatDay(showTime));
    }

    /**
     * Stores the current time as the retention day that shouldShowRetainVip reads.
     */
    private void saveRetainTime() {
        PreferenceUtils.putLong("SAVE_SHOW_RETAIN_VIP_TIME", System.currentTimeMillis(), App.getInstance()
                .getApplicationContext());
    }

    /**
     * 请求首充优惠券，成功或失败都会结束挽留
     */
    private void requestFirstChargeCoupon() {
        CashCouponManager.getInstance().fetchFirstChargeVoucher(new ResultCallback<CashCouponBean>() {
            @Override
            public void onSuccess(CashCouponBean data) {
                if (!isViewAttached()) {
                    return;
                }
                // The flag is written only on success, so after a failed fetch the next retention
                // can request again.
                PreferenceUtils.putBoolean("SAVE_HAS_REQUEST_FIRST_CHARGE_COUPON", true, App.getInstance()
                        .getApplicationContext());
                getView().setCashCoupon(data);
                dismissRetainDialog();
            }

            @Override
            public void onFail(Throwable throwable) {
                if (!isViewAttached()) {
                    return;
                }
                dismissRetainDialog();
            }
        });
    }

    /**
     * 挽留逻辑结束
     */
    private void dismissRetainDialog() {
        // Storing today blocks further retention until the date changes; the view's retain flag is
        // cleared and its empty state shown.
        if (isViewAttached()) {
            saveRetainTime();
            getView().setShouldRetainUser(false);
            getView().showEmpty();
        }
    }

    public void refreshTrace() {
        reportUnlockTrace();
    }

    /**
     * Reports exposure only when the cached bean goes from null to non-null; the chapter-unlock
     * pop page and a missing pageInfo never report. The bean is fetched again on every call, so a
     * null result leaves the next call able to report.
     */
    private void reportUnlockTrace() {
        if (!isViewAttached()) {
            return;
        }
        if (pageInfo == null || "info_2_chapter_unlock_vip_pop_page".equals(pageInfo.pageName)) {
            return;
        }
        boolean isFirst = traceInfo == null;
        traceInfo = ABTestManager.getInstance().getBean().getXnTraceInfoBeanByABExpType(new int[]{503});
        if (!isFirst || this.traceInfo == null) {
            return;
        }
        VipPageExposureEvent.create().setUiPosId(pageInfo.sourceKey).setUiPosName(pageInfo.targetKey)
                .setScreenName(getView().getScreenName())
                .report(this.traceInfo);
    }

    /**
     * Delegates to vipHelper; the upgrade result comes back through getVipUpgradeData to
     * onVipUpgraded.
     */
    public void startPay(Activity curActivity, SourcePageInfo sourcePageInfo, String barTag, String itemId, int vipCategory) {
        vipHelper.upgradeVip(curActivity, sourcePageInfo, barTag, itemId, vipCategory);
    }
}
