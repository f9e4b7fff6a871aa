/*
 * Serializable pair of a level name and its star value, kept from shrinking by @Keep.
 */
package com.welbeno.welsara.mine.advancecoupon.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class AdvanceCouponLevel implements Serializable {

    private static final long serialVersionUID = 2984209317112179212L;

    public String levelName;
    public int star;
}
