/*
 * Star-coin package entry from the goods list. starCoins is bound to the JSON key star_coins, and
 * the other fields map by their own names.
 */
package com.welbeno.welsara.recharge.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class StarCoinGoods implements Serializable {
    private static final long serialVersionUID = -334105433363177619L;

    public int id;
    public String symbol;
    public int price;
    public int gold;
    public int coin;
    @JSONField(name = "star_coins")
    public int starCoins;
    public int status;
    //左上角角标
    public String upper_left_tips;
    //中间角标
    public String middle_tips;
    public String extra;
    public String area;

}
