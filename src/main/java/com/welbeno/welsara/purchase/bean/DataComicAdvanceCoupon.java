/*
 * Holds the comic-specific advance coupon list, which fastjson fills from the
 * specified_advance_coupons key. The getter returns the stored list as is, which is null when the
 * key was absent.
 */
package com.welbeno.welsara.purchase.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.welbeno.welsara.mine.advancecoupon.bean.AdvanceCouponRecordItemBean;

import java.io.Serializable;
import java.util.List;

public class DataComicAdvanceCoupon implements Serializable {
    @JSONField(name = "specified_advance_coupons")
    private List<AdvanceCouponRecordItemBean> comicAdvanceCouponList;

    public List<AdvanceCouponRecordItemBean> getComicAdvanceCouponList() {
        return comicAdvanceCouponList;
    }

    public void setComicAdvanceCouponList(List<AdvanceCouponRecordItemBean> comicAdvanceCouponList) {
        this.comicAdvanceCouponList = comicAdvanceCouponList;
    }
}
