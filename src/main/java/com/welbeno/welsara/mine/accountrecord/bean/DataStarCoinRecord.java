/*
 * Star coin record data mapped by fastjson: star_coins and total_pages come from snake_case keys,
 * plus a list of StarCoinBean entries.
 */
package com.welbeno.welsara.mine.accountrecord.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

@Keep
public class DataStarCoinRecord implements Serializable {
    private static final long serialVersionUID = 863725365380232451L;

    @JSONField(name = "star_coins")
    public int starCoins;

    @JSONField(name = "total_pages")
    public int totalPages;

    public List<StarCoinBean> list;
}
