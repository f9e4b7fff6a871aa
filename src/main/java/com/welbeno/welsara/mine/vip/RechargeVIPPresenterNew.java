/*
 * Presenter for the VIP recharge page. It loads user and recharge data through the shared
 * RechargeVIPHelper, along with cash coupons and three operation slots, turns them into list items
 * for the view, and runs payments through PayManager. Results come back by three paths: helper and
 * pay-manager messages in onMessageReceive, EventBus intents, and operation-slot callbacks. Each
 * path checks isActive before it touches the view. A free-comics result fills the list and then
 * starts the discount-comic and pendant loads. Pay codes 2 and 3 can show a retain dialog, at most
 * once per formatted date, and may add a first-charge coupon first. initData must run before the
 * other calls, and onDestroy removes the listeners it added.
 */
package com.welbeno.welsara.mine.vip;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.BaseJsonCallBack;
import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.cashcoupon.CashCouponHelper;
import com.welbeno.welsara.mine.cashcoupon.bean.CashCouponBean;
import com.welbeno.welsara.eggs.EggManager;
import com.welbeno.welsara.main.adapter.FooterItem;
import com.welbeno.welsara.mine.helper.RechargeVIPHelper;
import com.welbeno.welsara.mine.vip.adapter.VipComicItem;
import com.welbeno.welsara.mine.vip.adapter.VipDanmuItem;
import com.welbeno.welsara.mine.vip.adapter.VipDividerItem;
import com.welbeno.welsara.mine.vip.adapter.VipPendantItem;
import com.welbeno.welsara.mine.vip.adapter.VipTitleItem;
import com.welbeno.welsara.mine.vip.bean.DataPendant;
import com.welbeno.welsara.mine.vip.bean.DataRechargeVip;
import com.welbeno.welsara.mine.vip.bean.DataVipComicInfo;
import com.welbeno.welsara.mine.vip.bean.DataVipUpgrade;
import com.welbeno.welsara.mine.vip.bean.PendantBean;
import com.welbeno.welsara.mine.vip.bean.RechargeVIPBean;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.welbeno.welsara.xnop.XnOpProvider.CallLoadOposListOfTemplatePresenter;
import com.pay.PayManager;
import com.pay.bean.RechargeBean;
import com.cytatro.adapter.mul.MulItem;
import com.cytatro.adapter.mul.MulItem;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.MessageReceiver;
import com.cytatro.utils.SingletonHelper;
import com.cytatro.utils.date.DateUtil;
import com.welbeno.welsara.App;
import com.welbeno.welsara.icartoon.api.ApiUrl;
import com.welbeno.welsara.icartoon.common.logic.AppInitLogic;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.AppInitDataBean;
import com.welbeno.welsara.icartoon.ui.read.bean.DanmuStyleInfo;
import com.welbeno.welsara.icartoon.ui.read.helper.DanmuStyleHelper;
import com.welbeno.welsara.icartoon.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargeVIPPresenterNew extends IPresenter<RechargeVIPView> implements MessageReceiver {

    private RechargeVIPHelper helper;
    private PayManager payManager;
    /**
     * Serves the three operation slots. Both fresh and cached results go through dispatchOpsInfo.
     */
    private CallLoadOposListOfTemplatePresenter opsPresenter;

    @Override
    protected void initData() {
        super.initData();
        initOpsPresenter();
        helper = SingletonHelper.getInstance(RechargeVIPHelper.class);
        // The helper is a shared singleton. This presenter listens for codes 1, 2, 3, 5 and 519
        // and must stop listening in onDestroy.
        helper.addListener(this, new int[]{1, 2, 3, 5, 519});
        // Needs the view's activity, so the view must be attached when initData runs.
        payManager = new PayManager(getView().getActivity(), "vip");
        payManager.addListener(this, new int[]{1, 3, 2});
        EventBus.getDefault().register(this);
    }

    private void initOpsPresenter() {
        opsPresenter = new CallLoadOposListOfTemplatePresenter();
        opsPresenter.bindView(new CallLoadOposListOfTemplatePresenter.View() {
            @Override
            public void callBack(String placeId, List<XnOpOposInfo> data) {
                dispatchOpsInfo(placeId, data);
            }

            @Override
            public void cache(String placeId, List<XnOpOposInfo> data) {
                dispatchOpsInfo(placeId, data);
            }
        });
    }

    private void dispatchOpsInfo(String placeId, List<XnOpOposInfo> opsInfoList) {
        // Slot results can arrive after the view has gone away, and then they are dropped.
        if (!isActive()) {
            return;
        }
        // Free comics lead the chain. This branch always starts the discount-comic and pendant
        // loads, even when the free list is empty and nothing gets set.
        if ("VipFreeComics".equals(placeId)) {
            setFreeComics(DataVipComicInfo.transResult(opsInfoList));
            loadDiscountComics();
            loadPendants();
        } else if ("VipDiscountComics".equals(placeId)) {
            setDiscountComics(DataVipComicInfo.transResult(opsInfoList));
        } else if ("VipNotice".equals(placeId)) {
            if (CollectionUtils.isNotEmpty(opsInfoList)) {
                // Only the first notice entry is shown, and an empty or null list shows nothing.
                getView().showOpsInfo(opsInfoList.get(0));
            }
        }
    }

    private void setFreeComics(List<DataVipComicInfo> data) {
        if (CollectionUtils.isNotEmpty(data)) {
            // For example, 3 comics give [title 2, comic, comic, comic, divider], which is 5 items
            // that replace the list through setItems.
            List<MulItem> temps = buildComicItems(1, data);
            temps.add(0, new VipTitleItem(2));
            getView().setItems(temps);
        }
    }

    private void setDiscountComics(List<DataVipComicInfo> data) {
        if (CollectionUtils.isNotEmpty(data)) {
            // Discount comics use position 2 and title 4, and they are appended after whatever is
            // already in the list.
            List<MulItem> temps = buildComicItems(2, data);
            temps.add(0, new VipTitleItem(4));
            getView().appendItems(temps);
        }
    }

    /**
     * Each item is tagged with the given position. Null entries are skipped, and a divider closes
     * the list. For example, [a, null, b] gives [item a, item b, divider]. If every entry is null,
     * the result is just [divider].
     */
    private List<MulItem> buildComicItems(int position, List<DataVipComicInfo> data) {
        List<MulItem> temps = new ArrayList<>();
        if (CollectionUtils.isEmpty(data)) {
            return temps;
        }
        for (DataVipComicInfo info : data) {
            if (info == null) {
                continue;
            }
            temps.add(new VipComicItem(info, position));
        }
        temps.add(new VipDividerItem());
        return temps;
    }


    @Override
    public void onPause() {
        super.onPause();
        // payManager is null after onDestroy.
        if (payManager != null) {
            payManager.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // Without this, the singleton helper would keep calling a destroyed presenter.
        helper.removeListener(this);
        EventBus.getDefault().unregister(this);
        if (payManager != null) {
            payManager.release();
            payManager.removeListener(this);
            payManager = null;
        }
        super.onDestroy();
    }

    /**
     * Reloads every section. Only the user-info request receives showRetain, and later refreshes
     * from messages always pass false.
     */
    public void refreshAll(boolean showRetain) {
        updateRetainState(showRetain);
        loadCashCoupons();
        loadFreeComics();
        loadNotice();
    }

    private void updateRetainState(boolean showRetain) {
        helper.requestUserInfo(TAG, showRetain);
        helper.requestRechargeData(TAG);
    }


    public void pay(String paywayId, RechargeVIPBean selectedVipBean) {
        // Requires payManager, so this works only between initData and onDestroy. If the retain
        // dialog was already shown today, shouldShowRetain is false and the pay manager is told
        // that the retain has already been shown.
        RechargeBean rechargeBean = payManager.toRechargeBean(selectedVipBean);
        payManager.setRetainShown(!shouldShowRetain());
        payManager.pay(paywayId, rechargeBean);
    }

    public void loadCashCoupons() {
        if (!CashCouponHelper.getInstance().isAvailable()) {
            if (isActive()) {
                // When coupons are unavailable, the view gets null without any request. Failures
                // below do the same, so the view sees one empty state either way.
                getView().showCashCoupons(null);
            }
            return;
        }
        CashCouponHelper.getInstance().requestCashCoupons(TAG, 1, 100, new ResultCallback<List<CashCouponBean>>() {
            @Override
            public void onSuccess(List<CashCouponBean> data) {
                if (isActive()) {
                    // Coupons pass through filterCoupons before they are displayed.
                    getView().showCashCoupons(CashCouponHelper.filterCoupons(data));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (isActive()) {
                    getView().showCashCoupons(null);
                }
            }
        });
    }

    public void requestUpgrade(Activity activity, String style, String position, int num) {
        helper.requestUpgrade(activity, style, position, num);
    }

    public void loadFreeComics() {
        // Starts the slot chain described in dispatchOpsInfo.
        opsPresenter.get("VipFreeComics");
    }

    public void loadDiscountComics() {
        opsPresenter.get("VipDiscountComics");
    }

    public void loadNotice() {
        opsPresenter.get("VipNotice");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        // Intents with no action are ignored, because switch on a null string would throw.
        if (intent == null || intent.getAction() == null) {
            return;
        }
        switch (intent.getAction()) {
            case "ACTION_LOGIN":
                // After login, user and recharge data are fetched again with no retain, and
                // coupons are reloaded.
                updateRetainState(false);
                loadCashCoupons();
                break;
            case "action_receive_new_cash_coupon":
                loadCashCoupons();
                break;
            default:
                break;
        }
    }

    @Override
    public void onMessageReceive(Object sender, int what, Object... args) {
        if (!isActive()) {
            return;
        }
        if (sender instanceof RechargeVIPHelper) {
            // Every helper message ends the pull-to-refresh, including code 1, which has no case
            // of its own.
            getView().finishRefresh();
            switch (what) {
                case 2:
                case 3:
                    if (args != null && args.length > 0) {
                        // Codes 2 and 3 both carry the recharge data in args[0]. The cast is
                        // unchecked, so any other type there throws.
                        getView().showRechargeData((DataRechargeVip) args[0]);
                    }
                    break;
                case 5:
                    // Code 5 refreshes user data, broadcasts a user refresh and shows the upgrade
                    // tip when one is attached. It also fires egg event 10 whether or not a tip
                    // came with it.
                    updateRetainState(false);
                    EventBus.getDefault().post(new Intent("NOVEL_EVENT_USER_REFRESH"));
                    if (args != null && args.length > 0 && args[0] instanceof DataVipUpgrade) {
                        DataVipUpgrade dataVipUpgrade = (DataVipUpgrade) args[0];
                        getView().showUpgradeTip(dataVipUpgrade);
                    }
                    EggManager.getInstance().triggerEvent(10);
                    break;
                case 519:
                    if (args != null && args.length > 0 && args[0] instanceof Boolean) {
                        boolean showing = (Boolean) args[0];
                        // Code 519 carries a Boolean header-visibility flag.
                        getView().setHeaderShowing(showing);
                    }
                    break;
            }
        } else if (sender instanceof PayManager) {
            switch (what) {
                case 1:
                    // Pay code 1 turns off the retain flag. The page then either closes or reloads
                    // its data, coupons and header.
                    getView().setShowRetain(false);
                    if (getView().isPaySuccessFinish()) {
                        getView().closePage();
                    } else {
                        updateRetainState(false);
                        loadCashCoupons();
                        getView().refreshHeader();
                    }
                    break;
                case 2:
                case 3:
                    // Codes 2 and 3 lead to a retain flow only when none has been shown for the
                    // current formatted date.
                    if (shouldShowRetain()) {
                        checkFirstChargeCoupon();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void checkFirstChargeCoupon() {
        AppInitLogic appInitLogic = SingletonHelper.getInstance(AppInitLogic.class);
        AppInitDataBean dataBean = appInitLogic.getAppInitData();
        // A first-charge coupon is requested only when app init data allows it and the saved flag
        // is not yet set. Otherwise the common retain dialog opens straight away.
        if (dataBean != null && dataBean.can_first_charge
                && !PreferenceUtil.getValue("SAVE_HAS_REQUEST_FIRST_CHARGE_COUPON", false, App.getInstance().getApplicationContext())) {
            requestFirstChargeCoupon();
        } else {
            handleNoFirstCoupon();
        }
    }

    private void requestFirstChargeCoupon() {
        CashCouponHelper.getInstance().requestFirstChargeCoupon(new ResultCallback<CashCouponBean>() {
            @Override
            public void onSuccess(CashCouponBean bean) {
                if (isActive()) {
                    // The flag is saved only on success, so a failed request is tried again on a
                    // later retain. Both outcomes end in the common retain dialog.
                    PreferenceUtil.putValue("SAVE_HAS_REQUEST_FIRST_CHARGE_COUPON", true, App.getInstance().getApplicationContext());
                    getView().addCashCoupon(bean);
                    handleNoFirstCoupon();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (isActive()) {
                    handleNoFirstCoupon();
                }
            }
        });
    }

    private void handleNoFirstCoupon() {
        // The time is saved first, so shouldShowRetain returns false until the formatted date
        // changes.
        saveRetainShownTime();
        getView().setShowRetain(false);
        getView().showCommonRetainDialog();
    }

    private boolean shouldShowRetain() {
        long saved = PreferenceUtil.getValue("SAVE_SHOW_RETAIN_VIP_TIME", 0L, App.getInstance().getApplicationContext());
        // Worked cases: a saved value of 0 gives true. A time saved earlier that formats to the
        // same string as now gives false. A time that formats differently gives true.
        return saved <= 0 || !TextUtils.equals(DateUtil.formatDate(System.currentTimeMillis()), DateUtil.formatDate(saved));
    }

    private void saveRetainShownTime() {
        PreferenceUtil.putValue("SAVE_SHOW_RETAIN_VIP_TIME", System.currentTimeMillis(), App.getInstance().getApplicationContext());
    }

    public void loadPendants() {
        // The request carries TAG, like the other requests here.
        CanOkHttp.getInstance().url(ApiUrl.getUrl(ApiUrl.Api.samh_get_pendant))
                .setTag(TAG)
                .setCacheType(0)
                .get().setCallBack(new BaseJsonCallBack() {
            @Override
            public void onSuccess(Object result) {
                onPendantSuccess((BaseResult<DataPendant>) result);
            }

            @Override
            public void onTransformResult(Object result) {
                showPendants((List<MulItem>) result);
            }

            @Override
            public Object transformResult(Object result) {
                // The list built here is what onTransformResult hands to showPendants.
                return buildPendantItems((BaseResult<DataPendant>) result);
            }
            
            private List<MulItem> buildPendantItems(BaseResult<DataPendant> result) {
                // Only pendant types 1 and 2 are kept, and the size check comes after each add, so
                // there are at most 6 pendants. For example, 10 valid type-1 pendants give title
                // 5, then 6 pendants, then a divider, which is 8 items.
                if (result != null && result.data != null && CollectionUtils.isNotEmpty(result.data.getPendant_info_list())) {
                    List<MulItem> items = new ArrayList<>();
                    for (PendantBean bean : result.data.getPendant_info_list()) {
                        if (bean == null) {
                            continue;
                        }
                        if (bean.getPendant_type() == 1 || bean.getPendant_type() == 2) {
                            items.add(new VipPendantItem(bean));
                        }
                        if (items.size() >= 6) {
                            break;
                        }
                    }
                    if (CollectionUtils.isNotEmpty(items)) {
                        items.add(0, new VipTitleItem(5));
                        items.add(new VipDividerItem());
                        return items;
                    }
                }
                // When nothing qualifies, the base class's transform result is used instead.
                return (List<MulItem>) super.transformResult(result);
            }


            public void showPendants(List<MulItem> items) {
                // An empty list never reaches the view, so existing items stay in place.
                if (RechargeVIPPresenterNew.this.isActive() && CollectionUtils.isNotEmpty(items)) {
                    RechargeVIPPresenterNew.this.getView().replaceItems(items);
                }
            }

            @Override
            public void onFailure(int errCode, int id, String errMsg) {
                super.onFailure(errCode, id, errMsg);
            }


            public void onPendantSuccess(BaseResult<DataPendant> result) {

            }
        });
    }

    public List<MulItem> buildDanmuItems() {
        // The result is a title, the danmu styles except the first, a divider and footer 61. For
        // example, 4 styles give 6 items.
        List<MulItem> danmuInfos = new ArrayList<>();
        danmuInfos.add(new VipTitleItem(6));
        List<DanmuStyleInfo> danmuStyleInfos = DanmuStyleHelper.getDanmuStyles();
        // remove(0) needs at least one style, because an empty list throws here.
        danmuStyleInfos.remove(0);
        for (DanmuStyleInfo info : danmuStyleInfos) {
            danmuInfos.add(new VipDanmuItem(info));
        }
        danmuInfos.add(new VipDividerItem());
        danmuInfos.add(new FooterItem(61));
        return danmuInfos;
    }
}
