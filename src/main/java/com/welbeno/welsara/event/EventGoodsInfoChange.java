/*
 * Event asking receivers to reload goods info, tagged with the entrance string that caused it.
 * Build it through newItem, which sets needRefreshGoodsInfo to true. The implicit no-argument
 * constructor leaves that flag false.
 */
package com.welbeno.welsara.event;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

/**
 * 功能说明 : 商品信息有改变事件 重新获取商品信息
 */
@Keep
public class EventGoodsInfoChange {
    @GoodsChangeEntrance
    public String entrance;

    public boolean needRefreshGoodsInfo;

    public static EventGoodsInfoChange newItem(@NonNull @GoodsChangeEntrance String entrance) {
        EventGoodsInfoChange eventGoodsInfoChange = new EventGoodsInfoChange();
        eventGoodsInfoChange.needRefreshGoodsInfo = true;
        eventGoodsInfoChange.entrance = entrance;
        return eventGoodsInfoChange;
    }

    /**
     * Marker annotation for entrance strings. Its nested constants list the accepted values.
     */
    public @interface GoodsChangeEntrance {

        String DELETE_ENTRANCE = "goods_delete";
        String SALE_OUT_ENTRANCE = "goods_sale_out";
    }
}
