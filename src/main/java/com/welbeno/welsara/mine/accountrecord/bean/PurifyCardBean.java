/*
 * Holder pairing a PurifyCard with days and price values, marked @Keep.
 */
package com.welbeno.welsara.mine.accountrecord.bean;

import androidx.annotation.Keep;

@Keep
public class PurifyCardBean {
    public PurifyCard purification_card;
    public int days;
    public int price;

}
