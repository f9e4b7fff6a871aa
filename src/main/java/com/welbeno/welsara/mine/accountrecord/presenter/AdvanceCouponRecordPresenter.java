/*
 * Loads two advance-coupon lists through AdvanceCouponManager.loadCouponInfo, type 0 in
 * loadAvailableCoupons and type 1 in loadUsedCoupons, and hands each list and its two totals to
 * the attached view. Both lists are reloaded whenever the VIP-changed source emits after the view
 * attaches, and when an EventBus Intent with action "ACTION_AUTO_REGISTER_REFRESH_INFO" arrives on
 * the main thread. The two requests are independent, so their results can arrive in either order,
 * and the view tells them apart by the iType argument. Each callback checks isViewAttached first,
 * so a response that arrives after the view is gone is dropped.
 */
package com.welbeno.welsara.mine.accountrecord.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.base.mvp.MvpView;
import com.welbeno.welsara.common.event.StateEventModel;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.mine.accountrecord.presenter.AdvanceCouponRecordPresenter.AdvanceCouponBaseView;
import com.welbeno.welsara.mine.advancecoupon.AdvanceCouponManager;
import com.welbeno.welsara.mine.advancecoupon.bean.AdvanceCouponRecordItemBean;
import com.welbeno.welsara.mine.advancecoupon.bean.DataAdvanceCouponInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cytatro.inteface.ResultCallback;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdvanceCouponRecordPresenter extends IPresenter<AdvanceCouponRecordPresenter.AdvanceCouponRecordView> {

    /**
     * Answers true because onCanBus below is an EventBus subscriber and only receives refresh
     * Intents while the presenter is registered.
     */
    @Override
    public boolean needsEventBus() {
        return true;
    }

    /**
     * iType is the same 0 or 1 passed to loadCouponInfo, and beanList is null when the response
     * carried no data object.
     */
    public interface AdvanceCouponRecordView extends AdvanceCouponBaseView {
        void onDataSuccess(int iType, List<AdvanceCouponRecordItemBean> beanList);

        void onDataError();
    }

    /**
     * setAdvanceCouponNum receives the type together with both totals taken from the same
     * response, so each type reports its own pair of numbers.
     */
    public interface AdvanceCouponBaseView extends MvpView {
        void setAdvanceCouponNum(int iType,int availableNum,int usedNum);

        void onSelectComicAdvanceCoupon(String objectId,int count);
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        // The observation is scoped to getLifecycleOwner(), and every emission reloads both types
        // whatever value it carries.
        StateEventModel.getInstance().getVipChanged().observe(getLifecycleOwner(), this::refreshCoupons);
    }

    /**
     * 刷新领取提前观看券状态
     */
    private void refreshCoupons(Boolean refresh) {
        // The refresh argument is never read, so true and false both trigger the two reloads.
        loadAvailableCoupons();
        loadUsedCoupons();
    }

    /**
     * Static, and uses no presenter state, so it can be called without an instance; the screen URL
     * is whatever SensorsDataAPI last recorded.
     */
    public static void reportButtonClick(String ename, String vContent) {
        ReportHelper.getInstance().report(ReportParams.obtainBuilder()
                .screenUrl(SensorsDataAPI.sharedInstance().getLastScreenUrl())
                .elementName(ename)
                .content(vContent)
                .tname(Tname.mine_button_click)
                .build());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        // Intents with no action are ignored, and only the auto-register refresh action reloads
        // both lists while a view is attached.
        if (intent.getAction() != null) {
            if (!isViewAttached()) {
                return;
            }
            if (TextUtils.equals(intent.getAction(), "ACTION_AUTO_REGISTER_REFRESH_INFO")) {
                loadAvailableCoupons();
                loadUsedCoupons();
            }
        }
    }


    public void loadAvailableCoupons() {
        // Type 0 request; when data is null the view gets a null list and the counters are left as
        // they were.
        AdvanceCouponManager.getInstance().loadCouponInfo(tag, 0, new ResultCallback<DataAdvanceCouponInfo>() {
            @Override
            public void onSuccess(DataAdvanceCouponInfo data) {
                if (!isViewAttached()) {
                    return;
                }
                if (null != data) {
                    getView().onDataSuccess(0, data.advanceCouponBeanList);
                    getView().setAdvanceCouponNum(0, data.totalAvailableCount, data.totalUsedCount);
                } else {
                    getView().onDataSuccess(0, null);
                }
            }

            @Override
            public void onFail(Throwable e) {
                if (!isViewAttached()) {
                    return;
                }
                // The failure callback does not pass the type, so the view cannot tell which of
                // the two requests failed.
                getView().onDataError();

            }
        });
    }

    public void loadUsedCoupons() {
        // Type 1 request, handled the same way as type 0 but reported with iType 1.
        AdvanceCouponManager.getInstance().loadCouponInfo(tag, 1, new ResultCallback<DataAdvanceCouponInfo>() {
            @Override
            public void onSuccess(DataAdvanceCouponInfo data) {
                if (!isViewAttached()) {
                    return;
                }
                if (null != data) {
                    getView().onDataSuccess(1, data.advanceCouponBeanList);
                    getView().setAdvanceCouponNum(1, data.totalAvailableCount, data.totalUsedCount);
                } else {
                    getView().onDataSuccess(1, null);
                }
            }

            @Override
            public void onFail(Throwable e) {
                if (!isViewAttached()) {
                    return;
                }
                getView().onDataError();

            }
        });
    }
}
