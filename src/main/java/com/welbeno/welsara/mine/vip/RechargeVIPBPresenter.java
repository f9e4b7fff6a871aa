/*
 * Drives the VIP recharge page. It loads VIP home data through a helper, and also loads cash
 * coupons, operation slots, pendants and trace info, handing each result to the attached view.
 * onViewAttached must run first: it fetches the helper, builds the pay manager, registers on the
 * event bus and observes the helper's upgrade and VIP live data, which feed handleUpgrade and
 * handleVipData. After a successful payment the page data is reloaded. After a failed payment a
 * retain flow, allowed once per day, may fetch a first-charge coupon before recording the retain
 * time. Most callbacks check isViewAttached before touching the view.
 */
package com.welbeno.welsara.mine.vip;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.BaseJsonCallBack;
import com.welbeno.welsara.App;
import com.welbeno.welsara.abtest.ABTestManager;
import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.eggs.EggManager;
import com.welbeno.welsara.event.EventRefreshAutoRenewalState;
import com.welbeno.welsara.icartoon.common.logic.NoticeWelfareLogic;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.AppInitDataBean;
import com.welbeno.welsara.icartoon.utils.PreferenceUtils;
import com.welbeno.welsara.icartoon.utils.report.TraceReportHelper;
import com.welbeno.welsara.mine.cashcoupon.CashCouponManager;
import com.welbeno.welsara.mine.cashcoupon.bean.CashCouponBean;
import com.welbeno.welsara.mine.helper.VipRechargeHelper;
import com.welbeno.welsara.mine.vip.adapter.RechargeVipCouponAdapter;
import com.welbeno.welsara.mine.vip.adapter.VipBottomAdapter;
import com.welbeno.welsara.mine.vip.adapter.VipHeaderItem;
import com.welbeno.welsara.mine.vip.adapter.VipPendantItem;
import com.welbeno.welsara.mine.vip.bean.DataPendant;
import com.welbeno.welsara.mine.vip.bean.DataRechargeVip;
import com.welbeno.welsara.mine.vip.bean.DataVipUpgrade;
import com.welbeno.welsara.mine.vip.bean.PendantBean;
import com.welbeno.welsara.mine.vip.bean.RechargeVIPBean;
import com.welbeno.welsara.mine.vip.component.VipAutoRenewToast;
import com.welbeno.welsara.mine.vip.presenter.VipTraceInfo;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.welbeno.welsara.xnop.XnOpProvider.OposDataManager;
import com.welbeno.welsara.xnop.XnOpProvider.OposDozenDataResponse;
import com.welbeno.welsara.xnop.XnOpReport.XnOpReportHelper;
import com.welbeno.pay.PayManager;
import com.welbeno.pay.RechargeResultListener;
import com.welbeno.pay.bean.RechargeInfo;
import com.welbeno.pay.bean.SourcePageInfo;
import com.cytatro.adapter.mul.MulItem;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.DecimalUtils;
import com.cytatro.utils.ServiceLocator;
import com.cytatro.inteface.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.api.ApiUrls;
import utils.DateUtils2;
import results.DataResult;
import welsara.trace_event.bean.VipPageExposureEvent;
import welsara.trace_event.bean.XnAndroidTraceInfoBean;

public class RechargeVIPBPresenter extends IPresenter<VipPageView> {
    /**
     * Set only through setPageInfo, which ignores null. fetchTraceInfo reads its keys as soon as a
     * non-null trace info comes back, so it must be set before the first fetch.
     */
    private VipTraceInfo pageInfo;
    private PayManager payManager;
    private VipRechargeHelper vipHelper;
    /**
     * Holds the latest trace info fetched for experiment type 503. While it is null, no exposure
     * has been reported yet.
     */
    private XnAndroidTraceInfoBean.XnTraceInfoBean traceInfo;

    /**
     * Shows the toast only when auto-renew equals 1 and the server sent remind text. A null data
     * or user info, or a detached view, skips it.
     */
    private void showAutoRenewRemind(DataRechargeVip data) {
        if (data != null && data.getUserInfo() != null && data.getUserInfo().getIsAutoRenew() == 1 && !TextUtils.isEmpty(data.getUserInfo().getAutoRenewStatusRemind()) && isViewAttached()) {
            new VipAutoRenewToast().show(getView().getActivity(), data.getUserInfo().getAutoRenewStatusRemind());
        }
    }

    private XnAndroidTraceInfoBean.XnTraceInfoBean getTraceInfoField() {
        return this.traceInfo;
    }

    /**
     * Unlike fetchTraceInfo, this asks for the three types from getTraceExpTypes. It returns null
     * when detached, so startRecharge may pass a null trace info to the pay manager.
     */
    private XnAndroidTraceInfoBean.XnTraceInfoBean getTraceInfo() {
        if (isViewAttached()) {
            return ABTestManager.getInstance().getBean().getXnTraceInfoBeanByABExpType(getTraceExpTypes());
        }
        return null;
    }

    private void fetchTraceInfo() {
        // Only the first fetched trace info is reported
        boolean isFirst = this.traceInfo == null;
        XnAndroidTraceInfoBean.XnTraceInfoBean xnTraceInfoBeanByABExpType = ABTestManager.getInstance().getBean().getXnTraceInfoBeanByABExpType(new int[]{503});
        this.traceInfo = xnTraceInfoBeanByABExpType;
        // The exposure is sent only when a null field becomes non-null. Later fetches overwrite
        // the field without reporting, and a null result leaves the next fetch still counting as
        // the first.
        if (isFirst && xnTraceInfoBeanByABExpType != null) {
            VipPageExposureEvent.create().setUiPosId(this.pageInfo.sourceKey).setUiPosName(this.pageInfo.targetKey).setScreenName(getView().getScreenName()).submitTrace(xnTraceInfoBeanByABExpType);
        }
    }

    /**
     * Divides the coupon-adjusted price by the number of whole 30-day months in totalTime, then
     * formats it to scale 2. For example, a price of 1800 over 7776000 seconds is 3 months, which
     * gives 600. A totalTime under 2592000 makes the divisor 0, and integer division by zero
     * throws ArithmeticException.
     */
    public static String getMonthlyPrice(RechargeVIPBean rechargeVIPBean, CashCouponBean cashCouponBean) {
        long discountPrice = rechargeVIPBean.getDiscountPrice(cashCouponBean);
        long totalTime = rechargeVIPBean.getTotalTime();
        // 2592000 seconds make one 30-day month
        return DecimalUtils.formatLongScaled(discountPrice / ((int) (totalTime / 2592000L)), 2);
    }

    /**
     * Runs after a failed payment while the retain offer is due. It does nothing when there is no
     * init data or first charge is not allowed. It also stops when the selected plan auto-renews
     * or the current coupon already takes off 600 or more. Otherwise it either finishes the retain
     * flow directly or first fetches the first-charge coupon.
     */
    private void checkFirstChargeCoupon() {
        if (!isViewAttached()) {
            return;
        }
        NoticeWelfareLogic noticeWelfareLogic = ServiceLocator.get(NoticeWelfareLogic.class);
        AppInitDataBean appInitDataBean = noticeWelfareLogic.getAppInitData();
        if (appInitDataBean != null) {
            if (appInitDataBean.can_first_charge) {
                RechargeVipCouponAdapter vipRechargeView = getView().getVipRechargeView();
                // buildRechargeVipBean is null-checked before isAutoRenew is read. A missing
                // adapter or bean counts as not auto-renewing.
                boolean isAutoRenew = (vipRechargeView == null || vipRechargeView.buildRechargeVipBean() == null || !vipRechargeView.buildRechargeVipBean().isAutoRenew()) ? false : true;
                if (isAutoRenew || (vipRechargeView != null && vipRechargeView.getCurrentCouponBean() != null && vipRechargeView.getCurrentCouponBean().sub_price >= 600)) {
                    return;
                }
                // This flag is written only when a coupon fetch succeeds. A failed fetch leaves it
                // unset, so a later retain check asks for the coupon again.
                if (PreferenceUtils.getBoolean("SAVE_HAS_REQUEST_FIRST_CHARGE_COUPON", false, App.getInstance().getApplicationContext())) {
                    saveRetainAndExit();
                    return;
                } else {
                    requestFirstChargeCoupon();
                    return;
                }
            }
        }
    }

    /**
     * Walks the slot responses once. It keeps the first entry of VipNotice and the whole gold and
     * diamond privilege lists. A later response with the same slot name overwrites an earlier one,
     * and a slot that is absent reaches the view as null.
     */
    private void handleOposData(DataResult<List<OposDozenDataResponse>> result) {
        List<OposDozenDataResponse> responses;
        // An empty response list returns before the view is touched, so the tips already shown
        // stay as they are.
        if (!isViewAttached() || CollectionUtils.isListEmpty(responses = result.getData())) {
            return;
        }
        List<XnOpOposInfo> goldList = null;
        List<XnOpOposInfo> diamondList = null;
        XnOpOposInfo noticeInfo = null;
        for (OposDozenDataResponse oposDozenDataResponse : responses) {
            if ("VipNotice".equals(oposDozenDataResponse.standUniqueName)) {
                if (CollectionUtils.isListNotEmpty(oposDozenDataResponse.data)) {
                    noticeInfo = oposDozenDataResponse.data.get(0);
                }
            } else if ("recharge_vip_privilege_gold".equals(oposDozenDataResponse.standUniqueName)) {
                goldList = oposDozenDataResponse.data;
            } else if ("recharge_vip_privilege_diamond".equals(oposDozenDataResponse.standUniqueName)) {
                diamondList = oposDozenDataResponse.data;
            }
        }
        getView().setUserTips(noticeInfo);
        getView().setOperationTips(goldList, diamondList);
    }

    /**
     * A new PayManager is created with the "vip" scene on each attach. Its listener is the only
     * path from a payment result back to this presenter.
     */
    private void initPayManager() {
        PayManager payManager = new PayManager(getView().getActivity(), "vip");
        this.payManager = payManager;
        payManager.setResultListener(new RechargeResultListener() {
            @Override
            public void onRechargeResult(RechargeInfo rechargeInfo, boolean success, int code) {
                if (RechargeVIPBPresenter.this.isViewAttached()) {
                    // On success the retain prompt is turned off. If a refresh is in progress the
                    // view shows its error state; otherwise the VIP page and coupons are reloaded
                    // and the content is hidden.
                    if (success) {
                        RechargeVIPBPresenter.this.getView().setShouldRetainUser(false);
                        if (RechargeVIPBPresenter.this.getView().isRefreshing()) {
                            RechargeVIPBPresenter.this.getView().showError();
                            return;
                        }
                        RechargeVIPBPresenter.this.saveRetainState(false);
                        RechargeVIPBPresenter.this.loadCashCoupons();
                        RechargeVIPBPresenter.this.getView().hideContent();
                        return;
                    }
                    // A failed payment enters the coupon retain path only when no retain time has
                    // been stored for the current day.
                    if (RechargeVIPBPresenter.this.shouldShowRetainVip()) {
                        RechargeVIPBPresenter.this.checkFirstChargeCoupon();
                    }
                }
            }
        });
    }

    /**
     * Combo data is prepared before the view sees it. Null data is still passed to
     * showRechargeData, with the second argument true.
     */
    private void handleVipData(DataRechargeVip vip) {
        if (vip != null) {
            vip.handleVipComboData();
        }
        getView().showRechargeData(vip, true);
        showAutoRenewRemind(vip);
    }

    /**
     * Reloads the VIP page without refresh and posts a user-refresh intent on the event bus. The
     * view shows the upgrade only for non-null data, while the egg trigger with 10 always runs.
     */
    private void handleUpgrade(DataVipUpgrade upgrade) {
        saveRetainState(false);
        EventBus.getDefault().post(new Intent("NOVEL_EVENT_USER_REFRESH"));
        if (upgrade != null) {
            getView().showVipUpgrade(upgrade);
        }
        EggManager.getInstance().trigger(10);
    }

    private void reportOposShow(XnOpOposInfo xnOpOposInfo) {
        if (xnOpOposInfo != null) {
            TraceReportHelper.reportOperationExposure(xnOpOposInfo);
            XnOpReportHelper.reportReportEventOPos(xnOpOposInfo, 0);
            XnOpReportHelper.reportOpsShow(xnOpOposInfo);
        }
    }

    /**
     * On success the requested flag is stored and the coupon goes to the view before the retain
     * flow finishes. On failure the flow finishes without the flag being stored.
     */
    private void requestFirstChargeCoupon() {
        CashCouponManager.getInstance().fetchFirstChargeVoucher(new ResultCallback<CashCouponBean>() {
            @Override
            public void onFail(Throwable throwable) {
                RechargeVIPBPresenter.this.saveRetainAndExit();
            }

            @Override
            public void onSuccess(CashCouponBean cashCouponBean) {
                if (RechargeVIPBPresenter.this.isViewAttached()) {
                    PreferenceUtils.putBoolean("SAVE_HAS_REQUEST_FIRST_CHARGE_COUPON", true, App.getInstance().getApplicationContext());
                    RechargeVIPBPresenter.this.getView().setCashCoupon(cashCouponBean);
                    RechargeVIPBPresenter.this.saveRetainAndExit();
                }
            }
        });
    }

    /**
     * Storing the current time makes shouldShowRetainVip false for the rest of that day. After
     * that, the prompt is turned off and the view shows its empty state.
     */
    private void saveRetainAndExit() {
        saveRetainTime();
        getView().setShouldRetainUser(false);
        getView().showEmpty();
    }

    /**
     * Stored as epoch milliseconds, but shouldShowRetainVip compares only the formatDay strings of
     * that time and now.
     */
    private void saveRetainTime() {
        PreferenceUtils.putLong("SAVE_SHOW_RETAIN_VIP_TIME", System.currentTimeMillis(), App.getInstance().getApplicationContext());
    }

    /**
     * These are the experiment types whose trace info getTraceInfo attaches to a payment.
     */
    public int[] getTraceExpTypes() {
        return new int[]{503, 504, 505};
    }

    /**
     * With coupons disabled the view gets a null list and no request is made. Otherwise coupons
     * are fetched under the presenter's tag and filtered by filterCoupons with 1; a failure also
     * gives the view null.
     */
    public void loadCashCoupons() {
        if (!CashCouponManager.getInstance().isEnabled()) {
            if (isViewAttached()) {
                getView().setCashCouponList(null);
                return;
            }
            return;
        }
        CashCouponManager.getInstance().fetchVoucherDetails(this.tag, 1, 100, new ResultCallback<List<CashCouponBean>>() {
            @Override
            public void onFail(Throwable th2) {
                if (RechargeVIPBPresenter.this.isViewAttached()) {
                    RechargeVIPBPresenter.this.getView().setCashCouponList(null);
                }
            }

            @Override
            public void onSuccess(List<CashCouponBean> list) {
                if (RechargeVIPBPresenter.this.isViewAttached()) {
                    RechargeVIPBPresenter.this.getView().setCashCouponList(CashCouponManager.filterCoupons(list, 1));
                }
            }
        });
    }

    public void loadOposData() {
        DataResult.Callback<List<OposDozenDataResponse>> callback = new DataResult.Callback<List<OposDozenDataResponse>>() {
            @Override
            public void onResult(DataResult<List<OposDozenDataResponse>> result) {
                RechargeVIPBPresenter.this.handleOposData(result);
            }
        };
        // These three slot names must match the names compared in handleOposData, or the matching
        // data is never shown.
        OposDataManager.getInstance().loadOposData(getView().getScreenName(), callback, "VipNotice", "recharge_vip_privilege_gold", "recharge_vip_privilege_diamond");
    }

    public void loadPendants() {
        // The request uses cache type 0, and onSuccess does nothing. The view is updated only from
        // onTransformResult, and only with a non-empty list.
        CanOkHttp.getInstance().url(ApiUrls.buildSecureUrl("pendant_api/get")).setTag(this.tag).setCacheType(0).get().setCallBack(new BaseJsonCallBack<BaseResult<DataPendant>, List<MulItem>>() {
            @Override
            public void onFailure(int errorType, int code, String msg) {
                super.onFailure(errorType, code, msg);
            }

            @Override
            public void onSuccess(BaseResult<DataPendant> baseResult) {
            }

            @Override
            public List<MulItem> transformResult(BaseResult<DataPendant> baseResult) {
                // Skips null entries and keeps only pendant types 1 and 2, stopping once six are
                // collected. It then adds a header item with 5 at index 0 and a bottom item at the
                // end. For example, ten type-1 pendants give 6 items plus 2, which is 8 entries.
                if (baseResult != null && baseResult.data != null && CollectionUtils.isListNotEmpty(baseResult.data.getPendant_info_list())) {
                    ArrayList arrayList = new ArrayList();
                    for (PendantBean pendantBean : baseResult.data.getPendant_info_list()) {
                        if (pendantBean == null) {
                            continue;
                        }
                        if (pendantBean.getPendant_type() == 1 || pendantBean.getPendant_type() == 2) {
                            arrayList.add(new VipPendantItem(pendantBean));
                        }
                        if (arrayList.size() >= 6) {
                            break;
                        }
                    }
                    if (CollectionUtils.isListNotEmpty(arrayList)) {
                        arrayList.add(0, new VipHeaderItem(5));
                        arrayList.add(new VipBottomAdapter());
                        return arrayList;
                    }
                }
                // With no usable pendant it falls back to the base transform, and the view then
                // changes only if that result is non-empty.
                return (List) super.transformResult(baseResult);
            }

            @Override
            public void onTransformResult(List<MulItem> list) {
                if (RechargeVIPBPresenter.this.isViewAttached() && CollectionUtils.isListNotEmpty(list)) {
                    RechargeVIPBPresenter.this.getView().setComicList(list);
                }
            }
        });
    }

    /**
     * Reloads with refresh set to true and refreshes coupons too.
     */
    public void refreshRetainState() {
        this.vipHelper.loadVipHomePage(this.tag, true);
        loadCashCoupons();
    }

    /**
     * Only reloads the VIP home page through the helper, passing refresh through. The data comes
     * back through the live data observed in observeVip.
     */
    private void saveRetainState(boolean refresh) {
        this.vipHelper.loadVipHomePage(this.tag, refresh);
    }

    /**
     * Full reload: VIP data, coupons and operation slots. After those, trace info is fetched,
     * which may report the page exposure.
     */
    public void refreshData(boolean refresh) {
        saveRetainState(refresh);
        loadCashCoupons();
        loadOposData();
        fetchTraceInfo();
    }

    /**
     * Needs payManager from onViewAttached. The failure toast is suppressed while a retain offer
     * is still allowed today, because the retain flow then handles the failure.
     */
    public void startRecharge(String str, RechargeVIPBean rechargeVIPBean, SourcePageInfo sourcePageInfo) {
        RechargeInfo buildVipInfo = this.payManager.buildVipInfo(rechargeVIPBean);
        this.payManager.setSourcePageInfo(sourcePageInfo);
        this.payManager.setTraceInfo(getTraceInfo());
        this.payManager.setShowFailureToast(!shouldShowRetainVip());
        this.payManager.payWithType(str, buildVipInfo);
    }

    @Override
    protected void onViewAttached() {
        // Order matters: vipHelper must be set before observeUpgrade and observeVip read its live
        // data, and before bus handlers call saveRetainState.
        super.onViewAttached();
        this.vipHelper = ServiceLocator.get(VipRechargeHelper.class);
        initPayManager();
        EventBus.getDefault().register(this);
        observeUpgrade();
        observeVip();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        // Only two actions are handled. A new-coupon intent reloads coupons, and a login intent
        // also reloads the VIP page.
        if (intent != null && intent.getAction() != null && isViewAttached()) {
            String action = intent.getAction();
            if (action.equals("action_receive_new_cash_coupon")) {
                loadCashCoupons();
            } else if (action.equals("ACTION_LOGIN")) {
                saveRetainState(false);
                loadCashCoupons();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering first keeps bus events from arriving once the pay manager is released.
        // Clearing the field makes onPause and a repeated destroy skip it.
        EventBus.getDefault().unregister(this);
        PayManager payManager = this.payManager;
        if (payManager != null) {
            payManager.release();
            this.payManager = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        PayManager payManager = this.payManager;
        if (payManager != null) {
            // Hides any pay loading indicator when the page pauses.
            payManager.dismissLoading();
        }
    }

    public void openPay(Activity activity, SourcePageInfo sourcePageInfo, String upgradeType, String payType, int type) {
        this.vipHelper.upgradeVip(activity, sourcePageInfo, upgradeType, payType, type);
    }

    // The retain offer is shown at most once per day
    private boolean shouldShowRetainVip() {
        // A stored time of zero or less counts as never shown. Otherwise the offer is allowed
        // again once the formatDay strings of now and of the saved time differ.
        long savedTime = PreferenceUtils.getLong("SAVE_SHOW_RETAIN_VIP_TIME", 0L, App.getInstance().getApplicationContext());
        if (savedTime <= 0) {
            return true;
        }
        return !TextUtils.equals(DateUtils2.formatDay(System.currentTimeMillis()), DateUtils2.formatDay(savedTime));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(EventRefreshAutoRenewalState eventRefreshAutoRenewalState) {
        // A change in auto-renew state reloads the VIP page without refresh.
        if (isViewAttached()) {
            saveRetainState(false);
        }
    }

    public void setPageInfo(VipTraceInfo vipTraceInfo) {
        // Null is ignored, so the earlier page info survives.
        if (vipTraceInfo != null) {
            this.pageInfo = vipTraceInfo;
        }
    }

    public void reportTraceNow() {
        // Fetches again, but exposure is still reported only if no trace info was stored before.
        fetchTraceInfo();
    }

    private void observeUpgrade() {
        RechargeVIPBPresenter presenter = this;
        // Observed with the presenter's lifecycle owner, so LiveData stops delivering once that
        // owner is destroyed.
        this.vipHelper.getVipUpgradeData().observe(getLifecycleOwner(), upgrade -> presenter.handleUpgrade(upgrade));
    }

    private void observeVip() {
        RechargeVIPBPresenter presenter = this;
        this.vipHelper.getRechargeVipData().observe(getLifecycleOwner(), vip -> presenter.handleVipData(vip));
    }

}
