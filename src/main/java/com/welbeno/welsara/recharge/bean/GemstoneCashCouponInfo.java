/*
 * Splits a list of cash coupons into those usable and those unusable for one gemstone package, and
 * picks the coupon with the largest deduction as both best and current. resetData does the split
 * and must run before the valid or invalid getters, because those lists start null.
 * setCurrentCouponBean lets a caller override the chosen coupon afterwards.
 */
package com.welbeno.welsara.recharge.bean;

import com.welbeno.welsara.mine.cashcoupon.CashCouponSummary;
import com.welbeno.welsara.mine.cashcoupon.bean.CashCouponBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GemstoneCashCouponInfo implements CashCouponSummary, Cloneable {
    private CashCouponBean bestCouponBean;
    private CashCouponBean currentCouponBean;
    private List<CashCouponBean> couponBeans;
    private List<CashCouponBean> mValidCouponBeanList;
    private List<CashCouponBean> mInvalidCouponBeanList;
    public GemstoneGoods gemstoneGoods;

    /**
     * Used when no coupon qualifies, so getCurrentCouponBean returns null.
     */
    private void resetCouponInfo() {
        bestCouponBean = null;
        currentCouponBean = null;
    }

    private void setUpCoupon(CashCouponBean bestCouponBean) {
        this.bestCouponBean = bestCouponBean;
        currentCouponBean = bestCouponBean;
    }

    public List<CashCouponBean> getCashCouponBeanList() {
        return couponBeans == null ? Collections.emptyList() : couponBeans;
    }

    /**
     * Rebuilds both lists on every call. A coupon qualifies when its total_price is at most the
     * package price; for example, price 30 accepts total_price 30 and rejects 50. gemstoneGoods is
     * dereferenced only inside the loop, so it must be non-null whenever coupons exist.
     */
    public void resetData(GemstoneGoods gemstoneGoods) {
        this.gemstoneGoods = gemstoneGoods;
        mValidCouponBeanList = new ArrayList<>();
        mInvalidCouponBeanList = new ArrayList<>();
        for (CashCouponBean cashCouponBean : getCashCouponBeanList()) {
            if (cashCouponBean.total_price <= gemstoneGoods.price) {
                mValidCouponBeanList.add(cashCouponBean);
            } else {
                mInvalidCouponBeanList.add(cashCouponBean);
            }
        }
        if (!mValidCouponBeanList.isEmpty()) {
            // Orders by sub_price from highest to lowest. For example, sub_prices 5, 20 and 10
            // become 20, 10, 5, and the 20 coupon becomes best and current.
            Collections.sort(mValidCouponBeanList, new Comparator<CashCouponBean>() {
                @Override
                public int compare(CashCouponBean o1, CashCouponBean o2) {
                    return o2.sub_price - o1.sub_price;
                }
            });
            setUpCoupon(mValidCouponBeanList.get(0));
        } else {
            resetCouponInfo();
        }
    }

    @Override
    public GemstoneCashCouponInfo clone() {
        // The copy shares the same coupon list object. Its best and current coupons and its split
        // lists stay unset until resetData is called on it.
        GemstoneCashCouponInfo itemCouponInfo = new GemstoneCashCouponInfo();
        itemCouponInfo.setCouponBeans(couponBeans);
        return itemCouponInfo;
    }

    public List<CashCouponBean> getCouponBeans() {
        return couponBeans;
    }

    @Override
    public CashCouponBean getCurrentCouponBean() {
        return currentCouponBean;
    }

    @Override
    public List<CashCouponBean> getInvalidCouponBeanList() {
        return mInvalidCouponBeanList;
    }

    @Override
    public int getInvalidCouponCount() {
        return getInvalidCouponBeanList().size();
    }

    @Override
    public List<CashCouponBean> getValidCouponBeanList() {
        return mValidCouponBeanList;
    }

    @Override
    public int getValidCouponCount() {
        return getValidCouponBeanList().size();
    }

    @Override
    public boolean hasValidCoupon() {
        return getValidCouponCount() > 0;
    }

    public void setCouponBeans(List<CashCouponBean> couponBeans) {
        this.couponBeans = couponBeans;
    }

    @Override
    public void setCurrentCouponBean(CashCouponBean currentCouponBean) {
        this.currentCouponBean = currentCouponBean;
    }
}
