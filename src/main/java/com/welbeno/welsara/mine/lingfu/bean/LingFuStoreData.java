/*
 * Carries a store response: the offered spell list, the remaining refresh count and the star-coin
 * price of a refresh, exposed as public fields with matching accessors.
 */
package com.welbeno.welsara.mine.lingfu.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * 星币抽灵符界面返回的实体封装类
 */
@Keep
public class LingFuStoreData implements Serializable {
    private static final long serialVersionUID = 2112457280162202277L;
    public List<LingFuInfo> spell_list;
    //刷新剩余次数
    public int rest_refresh_count;
    //刷新花费星币
    public int refresh_price;

    /**
     * Builds a fresh LingFuChangeGroupPayInfo on each call by copying the two int values, so edits
     * to the returned object do not reach this data; for example, 3 refreshes left at 20 coins
     * gives leftChangeTime 3 and needPayNum 20.
     */
    public LingFuChangeGroupPayInfo getChangePayInfo() {
        return new LingFuChangeGroupPayInfo(
                rest_refresh_count,
                refresh_price);
    }

    public int getRefresh_price() {
        return refresh_price;
    }

    public int getRest_refresh_count() {
        return rest_refresh_count;
    }

    public List<LingFuInfo> getSpell_list() {
        return spell_list;
    }

    public void setRefresh_price(int refresh_price) {
        this.refresh_price = refresh_price;
    }

    public void setRest_refresh_count(int rest_refresh_count) {
        this.rest_refresh_count = rest_refresh_count;
    }

    public void setSpell_list(List<LingFuInfo> spell_list) {
        this.spell_list = spell_list;
    }

    @Override
    public String toString() {
        return "LingFuStoreData{" +
                "allLingFuList=" + spell_list +
                ", rest_refresh_count=" + rest_refresh_count +
                ", refresh_price=" + refresh_price +
                '}';
    }
}
