/*
 * Plain data holder for a gift's id, name, price and count, marked @Keep.
 */
package com.welbeno.welsara.gift.model;

import androidx.annotation.Keep;

@Keep
public class CardGiftBean {

    public String Gid;
    public String Gname;
    public int Gprice;
    public int giftNumber;
}
