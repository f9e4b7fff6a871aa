/*
 * Plain data holder for an id and a long present value, kept by @Keep.
 */
package com.welbeno.welsara.gift.model;

import androidx.annotation.Keep;

@Keep
public class CardAwardBean {

    public int id;
    public long present;
}
