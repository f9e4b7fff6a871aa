/*
 * Wraps one goods item's Content as the main-page section with view type 3, optionally remembering
 * the ShopGoodsStreamBean it came from. Content holds the fastjson-mapped goods fields plus its
 * image and SKU lists. GoodsSKU carries id, price and a ShopGoodsSkuSelector. setSkuSelector gives
 * each SKU a fresh selector and numbers the valid ones. getAllSelectedSku reads those selectors'
 * counts, and getPriceForShow derives a single price or a range from all SKU prices.
 */
package com.welbeno.welsara.shop.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.welbeno.welsara.shop.adapter.ShopGoodsSkuSelector;
import com.welbeno.welsara.shop.adapter.ShopOrderStatus;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.DecimalUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 商品信息
 *
 */
@Keep
public class ShopGoodsInfoBean implements Serializable, IShopMainViewContent {

    private static final long serialVersionUID = -6933060803744372134L;

    /**
     * Final and set once by either constructor. The price methods dereference it, so a null
     * Content leads to NullPointerException there.
     */
    private final Content mShopGoodsInfo;
    private ShopGoodsStreamBean shopGoodsStreamBean;

    public ShopGoodsInfoBean(Content shopGoodsInfo) {
        mShopGoodsInfo = shopGoodsInfo;
    }

    /**
     * Delegates to the Content constructor with the stream bean's goods item, then keeps the
     * stream bean so getShopGoodsStreamBean can return it.
     */
    public ShopGoodsInfoBean(ShopGoodsStreamBean shopGoodsStreamBean) {
        this(shopGoodsStreamBean.shop_goods_info);
        this.shopGoodsStreamBean = shopGoodsStreamBean;
    }

    /**
     * 初始化sku选择器，有效的sku依次设置位置
     *
     * @param goodsSKUList sku列表
     */
    public static void setSkuSelector(List<GoodsSKU> goodsSKUList) {
        // Null or empty lists are ignored. Otherwise every SKU, valid or not, gets a new selector,
        // which replaces any selection state it held.
        if (CollectionUtils.isListNotEmpty(goodsSKUList)) {
            int currentCount = 0;
            for (GoodsSKU goodsSKU : goodsSKUList) {
                ShopGoodsSkuSelector skuSelector = new ShopGoodsSkuSelector(goodsSKU);
                goodsSKU.setShopGoodsSkuSelector(skuSelector);
                // Only SKUs with id >= 0 receive a position, and the numbering skips invalid ones:
                // ids 5, -1, 7 give positions 0, none and 1.
                if (goodsSKU.isValidSku()) {
                    skuSelector.setSelectedPosition(currentCount);
                    currentCount++;
                }
            }
        }
    }

    public Content getShopGoodsInfo() {
        return mShopGoodsInfo;
    }

    @Override
    @ShopOrderStatus
    public int getShopMainViewType() {
        return 3;
    }

    public String getPriceForShow() {
        return getPriceForShow(false);
    }

    /**
     * Collects every SKU price, sorts them ascending, and takes the first and last. With
     * plainPrice the ints print as-is, so prices 300, 100, 200 give "100-300" and a single price
     * 100 gives "100". Otherwise both go through DecimalUtils.formatWithoutGrouping with 2 as the
     * second argument. An empty SKU list throws IndexOutOfBoundsException at get(0).
     */
    public String getPriceForShow(boolean plainPrice) {
        int skuCount = mShopGoodsInfo.getAllGoodsSku().size();
        List<Integer> allSkuPrices = new ArrayList<>();
        for (GoodsSKU item : mShopGoodsInfo.getAllGoodsSku()) {
            allSkuPrices.add(item.getPrice());
        }
        Collections.sort(allSkuPrices);
        int minPrice = allSkuPrices.get(0);
        int maxPrice = allSkuPrices.get(skuCount - 1);
        String minPriceStr;
        String maxPriceStr;
        if (plainPrice) {
            minPriceStr = String.valueOf(minPrice);
            maxPriceStr = String.valueOf(maxPrice);
        } else {
            minPriceStr = DecimalUtils.formatWithoutGrouping(minPrice, 2);
            maxPriceStr = DecimalUtils.formatWithoutGrouping(maxPrice, 2);
        }
        // Compares the formatted strings, so two different prices that format identically show as
        // one value.
        if (minPriceStr.equals(maxPriceStr)) {
            return minPriceStr;
        }
        return String.format("%s-%s", minPriceStr, maxPriceStr);
    }

    public ShopGoodsStreamBean getShopGoodsStreamBean() {
        return shopGoodsStreamBean;
    }

    public void setShopGoodsStreamBean(ShopGoodsStreamBean shopGoodsStreamBean) {
        this.shopGoodsStreamBean = shopGoodsStreamBean;
    }

    @Keep
    public static class Content implements Serializable {

        public static final int GOODS_SALE_GOING = 1;
        public static final int GOODS_SALE_FINISH = 2;
        public static final int GOODS_SALE_DELETE = 3;
        public static final int GOODS_PRE_SALE = 4;
        private static final long serialVersionUID = 5098461066737751919L;

        @JSONField(name = "good_type")
        public List<GoodsSKU> all_goods_sku;

        @JSONField(name = "desc")
        public String goods_sub_title;

        @JSONField(name = "inventory")
        public int inventory;

        @JSONField(name = "g_name")
        public String goods_main_title;

        @JSONField(name = "e_time")
        public long goods_sale_end_time;

        /**
         * Defaults to an empty string, so the getter returns "" when the JSON has no info key.
         */
        @JSONField(name = "info")
        public String goods_detail_info = "";

        @JSONField(name = "g_url_list")
        public List<GoodsImg> goods_img_url_list;

        @JSONField(name = "status")
        public int goods_status;

        @JSONField(name = "gid")
        public int goodsId;

        private List<String> mAllGoodsPicUrl;

        public String getGoodsSubTitle() {
            return goods_sub_title;
        }

        public String getGoodsMainTitle() {
            return goods_main_title;
        }

        public long getGoodsSaleEndTime() {
            return goods_sale_end_time;
        }

        /**
         * Decided only by inventory being exactly 0, not by goods_status or the GOODS_SALE_*
         * constants.
         */
        public boolean isGoodsSaleFinish() {
            return inventory == 0;
        }

        public String getGoodsDetailInfo() {
            return goods_detail_info;
        }

        /**
         * Built on the first call and cached, so later changes to goods_img_url_list are not
         * reflected. A null or empty image list yields an empty list, never null.
         */
        public List<String> getAllGoodsPicUrl() {
            if (mAllGoodsPicUrl == null) {
                mAllGoodsPicUrl = new ArrayList<>();
                if (CollectionUtils.isListNotEmpty(goods_img_url_list)) {
                    for (GoodsImg item : goods_img_url_list) {
                        mAllGoodsPicUrl.add(item.goodsImgUrl);
                    }
                }
            }
            return mAllGoodsPicUrl;
        }

        public List<GoodsSKU> getAllGoodsSku() {
            return all_goods_sku;
        }

        /**
         * 获取所有被至少选中一次的sku列表
         *
         * @return 选中的sku列表
         */
        public List<GoodsSKU> getAllSelectedSku() {
            List<GoodsSKU> allSelectedSkuList = new ArrayList<>();
            // Selection is read from each SKU's selector count. A null SKU list throws
            // NullPointerException.
            for (GoodsSKU item : all_goods_sku) {
                if (item.getShopGoodsSkuSelector().getCount() > 0) {
                    allSelectedSkuList.add(item);
                }
            }
            return allSelectedSkuList;
        }

        /**
         * Uses only the first SKU's symbol. An empty SKU list throws IndexOutOfBoundsException.
         */
        public String getMoneySymbol() {
            return getAllGoodsSku().get(0).symbol;
        }
    }

    @Keep
    public static class GoodsImg implements Serializable {

        private static final long serialVersionUID = 6239990643037677920L;

        @JSONField(name = "g_url")
        public String goodsImgUrl;
    }

    @Keep
    public static class GoodsSKU implements Serializable {

        private static final long serialVersionUID = 4640843609862987277L;

        /**
         * Defaults to -1, so a SKU whose JSON lacks tid stays invalid under isValidSku.
         */
        @JSONField(name = "tid")
        public int goods_sku_id = -1;

        @JSONField(name = "t_name")
        public String goods_sku_name;

        @JSONField(name = "t_url")
        public String img_url;

        @JSONField(name = "price")
        public int price;

        //本地添加的货币符号
        public String symbol = "¥";

        private ShopGoodsSkuSelector shopGoodsSkuSelector;

        /**
         * Creates the selector on first access if none is set. setSkuSelector replaces it with a
         * new one.
         */
        public ShopGoodsSkuSelector getShopGoodsSkuSelector() {
            if (shopGoodsSkuSelector == null) {
                shopGoodsSkuSelector = new ShopGoodsSkuSelector(this);
            }
            return shopGoodsSkuSelector;
        }

        public String getImgUrl() {
            return img_url;
        }

        public int getPrice() {
            return price;
        }

        /**
         * Formats with DecimalUtils.formatLongScaled, a different method from the one the outer
         * getPriceForShow uses.
         */
        public String getPriceForShow() {
            return DecimalUtils.formatLongScaled(price, 2);
        }

        public int getSkuId() {
            return goods_sku_id;
        }

        public boolean isValidSku() {
            return goods_sku_id >= 0;
        }

        public void setShopGoodsSkuSelector(ShopGoodsSkuSelector shopGoodsSkuSelector) {
            this.shopGoodsSkuSelector = shopGoodsSkuSelector;
        }

        public String getSkuName() {
            return goods_sku_name;
        }
    }
}
