/*
 * Contract for holders that draw one SKU entry at a list position.
 */
package com.welbeno.welsara.shop.view;

import com.welbeno.welsara.shop.bean.ShopGoodsInfoBean;
import com.cytatro.adapter.ViewHolder;

public  interface ShopGoodsSKUBinder{
    public  void   bindSku(ViewHolder holder, ShopGoodsInfoBean.GoodsSKU sku, int position) ;
}
