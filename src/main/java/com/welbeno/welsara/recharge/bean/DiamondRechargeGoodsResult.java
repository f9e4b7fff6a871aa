/*
 * Result holding a list of gemstone packages plus a tips string; @Keep keeps the class intact when
 * the app is shrunk.
 */
package com.welbeno.welsara.recharge.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class DiamondRechargeGoodsResult implements Serializable {

    private static final long serialVersionUID = -1094111738670519497L;

    public List<GemstoneGoods> combos;
    public String tips;

}
