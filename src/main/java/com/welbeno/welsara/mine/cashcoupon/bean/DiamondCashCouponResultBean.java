/*
 * Holds a header tip and a list of diamond voucher offers, with helpers built on each offer's own
 * flag. getOwnedCashCouponIds collects ids whose own is 0, setOwnedCashCouponIds sets own to 1 for
 * given ids, and isOwnedCashCoupons reports whether any offer has own equal to 1.
 */
package com.welbeno.welsara.mine.cashcoupon.bean;

import androidx.annotation.Keep;

import com.cytatro.utils.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class DiamondCashCouponResultBean implements Serializable {
    private static final long serialVersionUID = -3872977051682449335L;

    public String head_tip;
    public List<DiamondCashCouponBean> list;

    /**
     * Returns a new list each call; it is empty when list has no items or no offer has own equal
     * to 0.
     */
    public List<Integer> getOwnedCashCouponIds() {
        List<Integer> idList = new ArrayList<>();
        if (CollectionUtils.isListNotEmpty(list)) {
            for (DiamondCashCouponBean cashCouponBean : list) {
                if (cashCouponBean.own == 0) {
                    idList.add(cashCouponBean.voucher_id);
                }
            }
        }
        return idList;
    }

    /**
     * couponsId must be non-null whenever list has items. Offers whose ids are not given keep
     * their current own value.
     */
    public void setOwnedCashCouponIds(List<Integer> couponsId) {
        if (CollectionUtils.isListNotEmpty(list)) {
            for (DiamondCashCouponBean cashCouponBean : list) {
                if (couponsId.contains(cashCouponBean.voucher_id)) {
                    cashCouponBean.own = 1;
                }
            }
        }
    }

    /**
     * 是否拥有代金券
     */
    public boolean isOwnedCashCoupons() {
        // Stops at the first offer with own equal to 1; an empty list gives false.
        if (CollectionUtils.isListNotEmpty(list)) {
            for (DiamondCashCouponBean cashCouponBean : list) {
                if (cashCouponBean.own == 1) {
                    return true;
                }
            }
        }
        return false;
    }


}
