/*
 * Payment success event whose recharge type and source type are filled through setters. Unset
 * values stay null and 0.
 */
package com.welbeno.welsara.event;

import androidx.annotation.Keep;

@Keep
public class EventPaySuccess {

    private String rechargeType;
    private int sourceType;

    public String getRechargeType() {
        return rechargeType;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setRechargeType(String rechargeType) {
        this.rechargeType = rechargeType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
}
