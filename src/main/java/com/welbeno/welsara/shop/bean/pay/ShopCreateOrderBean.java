/*
 * Turns the user's selected SKUs of one goods item into an order request body and sums their
 * price. Both static helpers walk the same getAllSelectedSku list, so the total and the Sku
 * entries match as long as the selection is unchanged between the two calls.
 */
package com.welbeno.welsara.shop.bean.pay;

import androidx.annotation.Keep;

import com.welbeno.welsara.shop.bean.ShopGoodsInfoBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class ShopCreateOrderBean implements Serializable {

    private static final long serialVersionUID = -7724873901246570396L;

    public int gid;
    /**
     * Starts as an empty list so that transSelectedGoodsInfo can append without a null check.
     */
    public List<Sku> good_type = new ArrayList<>();

    /**
     * Filled in once the server has returned the created order id.
     */
    public String goodsOrderId;

    /**
     * Sums price times selected count over every selected SKU, in integer units. For example, one
     * SKU at 1200 x 2 and one at 500 x 1 give 2900. Returns 0 when nothing is selected.
     */
    public static int calculateTotalPrice(ShopGoodsInfoBean shopGoodsInfoBean) {
        int totalPrice = 0;
        for (ShopGoodsInfoBean.GoodsSKU goodsSKU : shopGoodsInfoBean.getShopGoodsInfo().getAllSelectedSku()) {
            totalPrice += goodsSKU.price * goodsSKU.getShopGoodsSkuSelector().getCount();
        }
        return totalPrice;
    }

    /**
     * 根据选择的商品sku和数量，转换成请求体，请求创建订单
     */
    public static ShopCreateOrderBean transSelectedGoodsInfo(ShopGoodsInfoBean shopGoodsInfoBean) {
        // Adds one Sku per selected SKU, in selection order, taking tid from goods_sku_id.
        ShopCreateOrderBean shopCreateOrderBean = new ShopCreateOrderBean();
        shopCreateOrderBean.gid = shopGoodsInfoBean.getShopGoodsInfo().goodsId;
        for (ShopGoodsInfoBean.GoodsSKU goodsSKU : shopGoodsInfoBean.getShopGoodsInfo().getAllSelectedSku()) {
            Sku sku = new Sku();
            sku.tid = goodsSKU.goods_sku_id;
            sku.price = goodsSKU.price;
            sku.number = goodsSKU.getShopGoodsSkuSelector().getCount();
            shopCreateOrderBean.good_type.add(sku);
        }
        return shopCreateOrderBean;
    }

    @Keep
    public static class Sku implements Serializable {

        private static final long serialVersionUID = -7225637198387667066L;
        public int tid;
        // 是sku的价格
        public int price;
        // 数量
        public int number;
    }
}
