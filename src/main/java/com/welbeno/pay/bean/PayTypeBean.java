/*
 * Holds one selectable payment option. It carries drawable and string resource ids for its icon
 * and label, a payment-way id string, and a selection flag. Only the selection flag changes after
 * construction, through setSelect, because payType has no setter.
 */
package com.welbeno.pay.bean;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class PayTypeBean {
    public PayTypeBean(@DrawableRes int iconId, @StringRes int nameStringId, String payType, boolean isSelect) {
        this.iconId = iconId;
        this.nameStringId = nameStringId;
        this.payType = payType;
        this.isSelect = isSelect;
    }

    public int iconId;

    public int nameStringId;

    /**
     * 当前支付类型的id
     *
     * @see PayWayType
     */
    private String payType;

    private boolean isSelect;

    public String getPayType() {
        return payType;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
