package com.welbeno.welsara.mine.cashcoupon;

import com.welbeno.welsara.mine.cashcoupon.bean.CashCouponBean;

import java.util.List;

/**
 * @desc 描述一组现金券的状态：有效、无效及当前选中的现金券
 */
public interface CashCouponSummary {

    /**
     * 是否有可用的现金券
     */
    public boolean hasValidCoupon();

    /**
     * 返回无效的现金券列表
     */
    public List<CashCouponBean> getInvalidCouponBeanList();

    /**
     * 返回有效的现金券列表
     */
    public List<CashCouponBean> getValidCouponBeanList();

    /**
     * 返回无效的现金券数量
     */
    public int getInvalidCouponCount();

    /**
     * 返回有效的现金券数量
     */
    public int getValidCouponCount();

    /**
     * 返回当前选中的可用现金券
     */
    public CashCouponBean getCurrentCouponBean();

    /**
     *  设置当前选中的可用现金券
     */
    public void setCurrentCouponBean(CashCouponBean currentCouponBean);

}
