/*
 * Serializable page of gifts with a service time. The list is created empty, so it is not null by
 * default.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GivingGiftListData implements Serializable {

    public long servicetime;

    public List<GivingGiftsBean> list = new ArrayList<>();
}
