/*
 * Holds one purchased-chapter record with the currencies spent on it. Two checks classify the
 * purchase by Ltype together with the amount spent.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

/**
 * 漫画编辑选集 -- 已购章节
 */
public class BuyComicHistoryChapterBean implements Serializable {
    /**
     * 购买章节id
     */
    public String chapter_id;
    /**
     * 购买章节名
     */
    public String chapter_name;
    public String chapter_domain;

    public boolean is_expire;

    /**
     * 花费的狮币数量
     */
    public int coin;
    /**
     * 花费的钻石数量
     */
    public int diamonds;
    public int energy_coins;
    public long create_time;
    public int Ltype;
    public int topic_order_num;

    public String rule;

    /**
     * True only when Ltype is 1 or 10 and diamonds is positive. For example, Ltype 10 with 0
     * diamonds gives false.
     */
    public boolean isBuyDiamonds() {
        return (Ltype == 1 || Ltype == 10) && diamonds > 0 ;
    }

    /**
     * True only when Ltype is 20 and energy_coins is above zero.
     */
    public boolean isBuyEnergyCoins() {
        return Ltype == 20 && energy_coins > 0;
    }
}
