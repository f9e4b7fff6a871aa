/*
 * Loads the user's cash coupons for a fragment and reloads them when login events arrive. initData
 * registers on the default EventBus and onDestroy unregisters, so onCanBus only receives events
 * between those two calls. A successful load gets a header entry holding the coupon count put in
 * front before the list goes to the view, and a failure calls the view's error hook.
 */
package com.welbeno.welsara.mine.accountrecord;

import android.content.Intent;

import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.cashcoupon.CashCouponHelper;
import com.welbeno.welsara.mine.cashcoupon.bean.CashCouponBean;
import com.cytatro.callback.DataCallback;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CashCouponPresenter extends IPresenter<CashCouponFragment> {

    @Override
    protected void initData() {
        super.initData();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Requests page 1 with size 100. Both callbacks return early once the presenter is inactive,
     * so a detached view is never touched.
     */
    public void loadCashCoupons() {
        CashCouponHelper.getInstance().requestCashCoupons(TAG, 1, 100, new DataCallback<List<CashCouponBean>>() {
            @Override
            public void onSuccess(List<CashCouponBean> list) {
                if (!isActive()) {
                    return;
                }

                addHeaderBean(list);

                getView().setData(list);
            }

            @Override
            public void onFailure(Throwable e) {
                if (!isActive()) {
                    return;
                }

                getView().getDataError();
            }
        });
    }

    /**
     * A null or empty list gets no header, so the view receives it unchanged.
     */
    private void addHeaderBean(List<CashCouponBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        CashCouponBean cashCouponBean = new CashCouponBean();
        cashCouponBean.isHeader = true;
        cashCouponBean.count = CashCouponHelper.countCoupons(list);
        // The header goes in at index 0, so a list of 3 coupons becomes 4 entries with the real
        // coupons at 1 to 3.
        list.add(0, cashCouponBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        switch (intent.getAction()) {
            case "ACTION_LOGIN":
            case "ACTION_AUTO_REGISTER_REFRESH_INFO":
                loadCashCoupons();
                break;
        }
    }
}
