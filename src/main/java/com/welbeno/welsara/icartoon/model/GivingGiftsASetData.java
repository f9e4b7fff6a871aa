/*
 * Serializable wrapper that groups several GivingGiftListData pages in one list, created empty.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GivingGiftsASetData implements Serializable {

    public List<GivingGiftListData> list = new ArrayList<>();

}
