/*
 * Contract for stream row holders that draw one stream item at a position.
 */
package com.welbeno.welsara.shop.view;

import com.welbeno.welsara.shop.bean.ShopGoodsStreamBean;
import com.cytatro.adapter.ViewHolder;

public interface ShopGoodsStreamBinder {
     void bindView(ViewHolder holder, ShopGoodsStreamBean streamBean, int position);

}
