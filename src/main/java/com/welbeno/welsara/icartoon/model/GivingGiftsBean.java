/*
 * Serializable gift entry with id, name, price and a chosen number.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

public class GivingGiftsBean implements Serializable {

    public int Gid;

    public String Gname;

    public int Gprice;

    public int giftNumber;
}
