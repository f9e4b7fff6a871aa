/*
 * Marks the message-board section of the main page with view type 4. Its constructor ignores the
 * stream bean it receives and stores nothing.
 */
package com.welbeno.welsara.shop.bean;

import androidx.annotation.Keep;

import com.welbeno.welsara.shop.adapter.ShopOrderStatus;

import java.io.Serializable;

@Keep
public class ShopGoodsMessageBoardBean implements Serializable, IShopMainViewContent {
    private static final long serialVersionUID = -3051975873410117410L;

    public ShopGoodsMessageBoardBean(ShopGoodsStreamBean shopGoodsStreamBean) {
    }

    @Override
    @ShopOrderStatus
    public int getShopMainViewType() {
        return 4;
    }
}
