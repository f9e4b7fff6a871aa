/*
 * Single-item version of the section report model: each field holds one value in place of a list.
 * transFromBanner fills it from a banner at a given position; transFromData fills it from one
 * stream entry only when that entry has view type 3. @Keep keeps the class and its fields from
 * being stripped or renamed by code shrinking.
 */
package com.welbeno.welsara.shop.trace_report.model;

import androidx.annotation.Keep;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.shop.bean.ShopGoodsBannerBean;
import com.welbeno.welsara.shop.bean.ShopGoodsInfoBean;
import com.welbeno.welsara.shop.bean.ShopGoodsStreamBean;
import com.welbeno.welsara.utils.CountDownRunnable;
import com.cytatro.utils.TextHelper;

import java.io.Serializable;

@Keep
public class ShopGoodsSectionSingleJson implements Serializable {
    private static final long serialVersionUID = -8342636130720512349L;

    public String         section_name, section_type;
    public String   goods_id        ;
    public String   goods_name       ;
    public int   location_code_list ;
    public int            section_order_id;
    public String goods_price_str ;
    public String countdown_str ;


    /**
     * Same days-and-clock format as the list model: the parts "1","02","03","04" give
     * "1天02:03:04"; a null result falls back to emptyTimeParts.
     */
    public static String transDownTimeFromTimeStamp(long timestamp)
    {
        String[] parts = CountDownRunnable.formatRemaining(timestamp);
        if (parts == null) {
            parts = CountDownRunnable.emptyTimeParts();
        }
        return String.format("%s天%s:%s:%s", parts[0], parts[1], parts[2], parts[3]);
    }

    public static ShopGoodsSectionSingleJson transFromBanner(int position, ShopGoodsBannerBean.Content content) {
        ShopGoodsSectionSingleJson shopGoodsJson = new ShopGoodsSectionSingleJson();
        shopGoodsJson.goods_id = String.valueOf(content.bannerGoodsId);
        shopGoodsJson.goods_name = content.bannerName;
        // One-based position: banner position 2 is stored as 3. Price and countdown are left unset
        // for banners.
        shopGoodsJson.location_code_list = position+1;
        shopGoodsJson.section_name = ResourceUtils.getString(R.string.shop_main_banner_name_1);
        shopGoodsJson.section_order_id = 1;
        shopGoodsJson.section_type = ResourceUtils.getString(R.string.shop_main_banner_name_2);
        return shopGoodsJson;
    }

    public static ShopGoodsSectionSingleJson transFromData(ShopGoodsStreamBean streamBean) {
        ShopGoodsSectionSingleJson shopGoodsJson = new ShopGoodsSectionSingleJson();
        // Entries other than view type 3 return a blank object; goods_id and the section fields
        // stay unset, so isEmpty reports true.
        if (3 != streamBean.getShopMainViewType()) {
            return shopGoodsJson;
        }
        ShopGoodsInfoBean shopGoodsInfoBean = streamBean.getShopGoodsInfoBean();
        ShopGoodsInfoBean.Content shopGoodsInfo = shopGoodsInfoBean.getShopGoodsInfo();
        shopGoodsJson.goods_id = String.valueOf(shopGoodsInfo.goodsId);
        shopGoodsJson.goods_name = shopGoodsInfo.getGoodsMainTitle();
        shopGoodsJson.location_code_list = streamBean.goods_position_in_goods_list;
        shopGoodsJson.goods_price_str = shopGoodsInfoBean.getPriceForShow(true);
        shopGoodsJson.countdown_str = transDownTimeFromTimeStamp(shopGoodsInfo.getGoodsSaleEndTime());
        shopGoodsJson.section_name = ResourceUtils.getString(R.string.shop_main_activity_title);
        shopGoodsJson.section_order_id = 2;
        shopGoodsJson.section_type = ResourceUtils.getString(R.string.shop_main_activity_title_1);
        return shopGoodsJson;
    }

    /**
     * Only goods_id decides emptiness, which is how callers can tell a blank non-type-3 result.
     */
    public boolean isEmpty() {
        return TextHelper.isEmpty(goods_id);
    }

}
