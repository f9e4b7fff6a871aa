/*
 * Serializable report model for one shop section, with one entry per goods item spread across
 * parallel lists. transFromBanner builds a banner section holding a single item; transFromData
 * collects every type-3 stream entry into an activity section with price and countdown text. @Keep
 * keeps the class and its members from being stripped or renamed by code shrinking.
 */
package com.welbeno.welsara.shop.trace_report.model;

import androidx.annotation.Keep;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.shop.bean.ShopGoodsBannerBean;
import com.welbeno.welsara.shop.bean.ShopGoodsInfoBean;
import com.welbeno.welsara.shop.bean.ShopGoodsStreamBean;
import com.welbeno.welsara.utils.CountDownRunnable;
import com.cytatro.utils.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class ShopGoodsSectionJson implements Serializable {
    private static final long serialVersionUID = -8342636130720512349L;

    public String         section_name, section_type, click_type;
    /**
     * The lists run in parallel: index i of each refers to the same goods item. Banner sections
     * fill only goods_id, goods_name and location_code_list, so the price and countdown lists stay
     * empty there.
     */
    public List<String>   goods_id         = new ArrayList<>();
    public List<String>   goods_name       = new ArrayList<>();
    public List<Integer> location_code_list = new ArrayList<>();
    public int            section_order_id;
    public List<String> goods_price_str = new ArrayList<>();
    public List<String> countdown_str = new ArrayList<>();


    /**
     * Formats the four parts from CountDownRunnable as days, then hours:minutes:seconds; the parts
     * "1","02","03","04" give "1天02:03:04". A null result falls back to emptyTimeParts.
     */
    public static String transDownTimeFromTimeStamp(long timestamp)
    {
        String[] parts = CountDownRunnable.formatRemaining(timestamp);
        if (parts == null) {
            parts = CountDownRunnable.emptyTimeParts();
        }
        return String.format("%s天%s:%s:%s", parts[0], parts[1], parts[2], parts[3]);
    }

    public static ShopGoodsSectionJson transFromBanner(int position, ShopGoodsBannerBean.Content content) {
        ShopGoodsSectionJson shopGoodsJson = new ShopGoodsSectionJson();
        shopGoodsJson.goods_id.add(String.valueOf(content.bannerGoodsId));
        shopGoodsJson.goods_name.add(content.bannerName);
        // The position is stored one-based: banner position 0 is recorded as 1.
        shopGoodsJson.location_code_list.add(position+1);
        shopGoodsJson.section_name = ResourceUtils.getString(R.string.shop_main_banner_name_1);
        shopGoodsJson.section_order_id = 1;
        shopGoodsJson.section_type = ResourceUtils.getString(R.string.shop_main_banner_name_2);
        return shopGoodsJson;
    }

    /**
     * Only entries with view type 3 are collected; all others are skipped. If there are none, or
     * the list is empty, the lists stay empty and isEmpty returns true, yet the section name,
     * order 2 and type are still set.
     */
    public static ShopGoodsSectionJson transFromData(List<ShopGoodsStreamBean> data) {
        ShopGoodsSectionJson shopGoodsJson = new ShopGoodsSectionJson();
        for (ShopGoodsStreamBean streamBean : data) {
            if (3 != streamBean.getShopMainViewType()) {
                continue;
            }
            ShopGoodsInfoBean shopGoodsInfoBean = streamBean.getShopGoodsInfoBean();
            ShopGoodsInfoBean.Content shopGoodsInfo = shopGoodsInfoBean.getShopGoodsInfo();
            shopGoodsJson.goods_id.add(String.valueOf(shopGoodsInfo.goodsId));
            shopGoodsJson.goods_name.add(shopGoodsInfo.getGoodsMainTitle());
            shopGoodsJson.location_code_list.add(streamBean.goods_position_in_goods_list);
            shopGoodsJson.goods_price_str.add(shopGoodsInfoBean.getPriceForShow(true));
            // The sale end time goes through the shared countdown formatter, so each item gets a
            // days-and-clock string.
            shopGoodsJson.countdown_str.add(transDownTimeFromTimeStamp(shopGoodsInfo.getGoodsSaleEndTime()));

        }
        shopGoodsJson.section_name = ResourceUtils.getString(R.string.shop_main_activity_title);
        shopGoodsJson.section_order_id = 2;
        shopGoodsJson.section_type = ResourceUtils.getString(R.string.shop_main_activity_title_1);
        return shopGoodsJson;
    }

    /**
     * Emptiness is judged only by goods_id, which every factory fills for each item it adds.
     */
    public boolean isEmpty() {
        return CollectionUtils.isListEmpty(goods_id);
    }

}
