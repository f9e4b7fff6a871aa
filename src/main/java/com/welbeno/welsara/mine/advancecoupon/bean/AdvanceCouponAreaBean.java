/*
 * Serializable wrapper for the list of AdvanceCouponAreaGroupBean groups, with no logic of its
 * own.
 */
package com.welbeno.welsara.mine.advancecoupon.bean;

import java.io.Serializable;
import java.util.List;

public class AdvanceCouponAreaBean implements Serializable {

    private static final long serialVersionUID = -3097331663022881782L;

    public List<AdvanceCouponAreaGroupBean> all_advance_coupon_groups;
}
