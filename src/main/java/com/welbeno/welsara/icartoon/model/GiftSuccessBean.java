/*
 * Serializable result of sending a gift: gift name, coin amount and the user's coin count.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

public class GiftSuccessBean implements Serializable {

    public String name;

    public int coin;

    public int usercoin;
}
