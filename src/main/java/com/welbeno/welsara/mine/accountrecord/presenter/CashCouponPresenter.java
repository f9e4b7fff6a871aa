/*
 * Fetches cash coupons through CashCouponManager.fetchVoucherDetails with the arguments 1 and 100,
 * inserts a header entry at the front carrying CashCouponManager.countAvailableCoupons for the
 * list, and gives the result to the fragment. "ACTION_LOGIN" and
 * "ACTION_AUTO_REGISTER_REFRESH_INFO" Intents from EventBus trigger a reload. Callbacks are
 * ignored once the view detaches.
 */
package com.welbeno.welsara.mine.accountrecord.presenter;

import android.content.Intent;

import com.welbeno.welsara.base.mvp.IPresenter;
import com.welbeno.welsara.mine.accountrecord.CashCouponFragment;
import com.welbeno.welsara.mine.cashcoupon.CashCouponManager;
import com.welbeno.welsara.mine.cashcoupon.bean.CashCouponBean;
import com.cytatro.inteface.ResultCallback;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CashCouponPresenter extends IPresenter<CashCouponFragment> {

    @Override
    public boolean needsEventBus() {
        return true;
    }

    /**
     * 添加头布局
     */
    private void addHeader(List<CashCouponBean> list) {
        // A null or empty list gets no header, so the view receives it unchanged.
        if (list == null || list.isEmpty()) {
            return;
        }
        CashCouponBean header = new CashCouponBean();
        header.isHeader = true;
        // The count is taken before the header is inserted, so the header itself is not counted.
        header.count = CashCouponManager.countAvailableCoupons(list);
        list.add(0, header);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        switch (intent.getAction()) {
            // Both actions fall through to the same reload; any other action does nothing.
            case "ACTION_LOGIN":
            case "ACTION_AUTO_REGISTER_REFRESH_INFO":
                loadCoupons();
                break;
        }
    }


    public void loadCoupons() {
        CashCouponManager.getInstance().fetchVoucherDetails(tag, 1, 100, new ResultCallback<List<CashCouponBean>>() {
            @Override
            public void onSuccess(List<CashCouponBean> data) {
                if (!isViewAttached()) {
                    return;
                }
                // The header is inserted into the very list the callback received, so the view
                // gets that same list with one extra leading entry.
                addHeader(data);
                getView().setData(data);
            }

            @Override
            public void onFail(Throwable e) {
                if (!isViewAttached()) {
                    return;
                }
                // A failed fetch only calls getDataError; data already shown is left alone.
                getView().getDataError();
            }
        });
    }
}
