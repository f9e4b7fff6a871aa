/*
 * Declares what the member VIP-center screen offers its presenter on top of the base MVP view. It
 * covers pull-to-refresh state, switching between loading, error, empty and hidden content, and
 * setters for the data to show. That data includes user tips, a retention flag, cash coupons,
 * comic items, upgrade and recharge data, and pendant and style items. It also exposes the host
 * activity and the recharge coupon adapter so callers can reach them directly.
 */
package com.welbeno.welsara.mine.vip;

import android.app.Activity;

import com.welbeno.welsara.base.mvp.MvpView;
import com.welbeno.welsara.mine.cashcoupon.bean.CashCouponBean;
import com.welbeno.welsara.mine.vip.adapter.RechargeVipCouponAdapter;
import com.welbeno.welsara.mine.vip.bean.DataRechargeVip;
import com.welbeno.welsara.mine.vip.bean.DataVipUpgrade;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.cytatro.adapter.DefaultMulItem;
import com.cytatro.adapter.mul.MulItem;

import java.util.List;

/**
 * @Desc VIP信息View
 */
public interface MineVipView extends MvpView {

    String getScreenName();

    /**
     * 结束刷新
     */
    void finishRefresh();

    /**
     * 是否在刷新中
     */
    boolean isRefreshing();

    void setUserTips(XnOpOposInfo userTips);

    void setShouldRetainUser(boolean shouldRetainUser);

    void setCashCoupon(CashCouponBean cashCoupon);

    void setCashCouponList(List<CashCouponBean> cashCouponList);

    void setComicList(List<MulItem> comicList);

    Activity getActivity();

    /**
     * 显示错误页面
     */
    void showError();

    /**
     * 设置显示加载中
     *
     * @param isLoading 是否显示
     */
    void setLoading(boolean isLoading);

    /**
     * 显示空页面
     */
    void showEmpty();


    void showVipUpgrade(DataVipUpgrade dataVipUpgrade);

    /**
     * The flag travels with the recharge data so the screen can render it in combo form or not;
     * what that means is left to the implementation.
     */
    void showRechargeData(DataRechargeVip dataRechargeVip, boolean isCombo);


    void hideContent();


    RechargeVipCouponAdapter getVipRechargeView();

    /**
     * Takes the generic multi-item entries for pendants and styles, so the screen can bind them
     * without knowing their concrete types.
     */
    void setPendantAndStyleData(List<DefaultMulItem> mulItemList);
}
