/*
 * Wrapper for the marquee list of AdvanceCouponOtherRecord entries, with no logic of its own.
 */
package com.welbeno.welsara.mine.advancecoupon.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class AdvanceCouponOtherRecordResult implements Serializable {

    public List<AdvanceCouponOtherRecord> marquee;
}
