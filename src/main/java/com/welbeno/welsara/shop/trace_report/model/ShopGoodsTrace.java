/*
 * Builds a report record for a goods purchase from the SKUs currently selected on a
 * ShopGoodsInfoBean. Per-SKU ids, counts and prices go into comma-joined strings in matching
 * order, alongside the summed count and a total price from
 * ShopCreateOrderBean.calculateTotalPrice.
 */
package com.welbeno.welsara.shop.trace_report.model;

import androidx.annotation.Keep;

import com.welbeno.welsara.shop.bean.ShopGoodsInfoBean;
import com.welbeno.welsara.shop.bean.pay.ShopCreateOrderBean;
import com.cytatro.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

@Keep
public class ShopGoodsTrace {
    public String goods_id;
    public String goods_style_id;
    public String goods_style_num;
    public String goods_style_price;
    public int goods_style_num_total;
    public int pay_price;
    public int price;
    public String symbol;

    /**
     * Selected SKUs 11 (count 2, price 500) and 12 (count 1, price 300) are joined with "," into
     * goods_style_id "11,12", goods_style_num "2,1" and goods_style_price "500,300", with
     * goods_style_num_total 3. The three strings share one loop, so their positions match.
     */
    public static ShopGoodsTrace transFromGoodsInfo(ShopGoodsInfoBean shopGoodsInfoBean) {
        ShopGoodsTrace shopGoodsTrace = new ShopGoodsTrace();

        // pay_price and price both get this single total, so the two fields always hold the same
        // value.
        int mPayPrice = ShopCreateOrderBean.calculateTotalPrice(shopGoodsInfoBean);
        List<Integer> goods_style_id_temp  = new ArrayList<>();
        List<Integer> goods_style_num_temp  = new ArrayList<>();
        List<Integer> goods_style_price_temp  = new ArrayList<>();
        int goods_style_num_total_temp = 0;

        ShopGoodsInfoBean.Content mContent = shopGoodsInfoBean.getShopGoodsInfo();
        List<ShopGoodsInfoBean.GoodsSKU> selectSkus = mContent.getAllSelectedSku();
        for (ShopGoodsInfoBean.GoodsSKU selectSku : selectSkus) {
            goods_style_id_temp.add(selectSku.goods_sku_id);
            goods_style_num_temp.add(selectSku.getShopGoodsSkuSelector().getCount());
            goods_style_price_temp.add(selectSku.getPrice());
            goods_style_num_total_temp+=selectSku.getShopGoodsSkuSelector().getCount();
        }
        shopGoodsTrace.goods_id = String.valueOf(mContent.goodsId);
        shopGoodsTrace.goods_style_id = CollectionUtils.joinWithSeparator(goods_style_id_temp, ",");
        shopGoodsTrace.goods_style_num = CollectionUtils.joinWithSeparator(goods_style_num_temp, ",");
        shopGoodsTrace.goods_style_price = CollectionUtils.joinWithSeparator(goods_style_price_temp, ",");
        shopGoodsTrace.goods_style_num_total = goods_style_num_total_temp;
        shopGoodsTrace.pay_price            = mPayPrice;
        shopGoodsTrace.price = mPayPrice;
        shopGoodsTrace.symbol = mContent.getMoneySymbol();
        return shopGoodsTrace;
    }
}
