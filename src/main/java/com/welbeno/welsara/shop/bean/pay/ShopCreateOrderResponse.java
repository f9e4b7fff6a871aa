/*
 * Holds the order id returned by the create-order call, read from the JSON key "oid", together
 * with an untyped extra payload and the two status codes that the caller handles on their own.
 */
package com.welbeno.welsara.shop.bean.pay;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class ShopCreateOrderResponse {
    // 504：商品已删除
    public static final int GOODS_DELETED = 504;
    // 505：商品已售罄
    public static final int GOODS_SALE_OUT = 505;
    
    @JSONField(name = "oid")
    public String goodsOrderId;
    /**
     * Kept as Object so that the caller can turn it back into a JSON string for the pay helper.
     */
    public Object extra;
}
