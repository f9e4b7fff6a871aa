/*
 * Lets each main-page section bean report an int view type, annotated @ShopOrderStatus.
 */
package com.welbeno.welsara.shop.bean;

import com.welbeno.welsara.shop.adapter.ShopOrderStatus;

public interface IShopMainViewContent {
    /**
     * 获取主页面的内容类型
     *
     * @return 数据类型
     */
    @ShopOrderStatus
    int getShopMainViewType();

}
