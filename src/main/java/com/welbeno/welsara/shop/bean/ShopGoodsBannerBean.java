/*
 * Wraps the banner entries of a ShopGoodsStreamBean as the main-page section with view type 1. The
 * nested Content class maps each banner's JSON keys to readable fields through fastjson @JSONField
 * names.
 */
package com.welbeno.welsara.shop.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.welbeno.welsara.shop.adapter.ShopOrderStatus;

import java.io.Serializable;
import java.util.List;

@Keep
public class ShopGoodsBannerBean implements Serializable, IShopMainViewContent {

    private static final long serialVersionUID = -6519466715719966658L;

    private List<Content> bannerContentList;

    /**
     * Shares the stream bean's list reference rather than copying it, so a stream bean without
     * banners leaves this list null.
     */
    public ShopGoodsBannerBean(ShopGoodsStreamBean shopGoodsStreamBean) {
        bannerContentList = shopGoodsStreamBean.shop_top_banner_list;
    }

    public List<Content> getBannerContentList() {
        return bannerContentList;
    }

    @Override
    @ShopOrderStatus
    public int getShopMainViewType() {
        // Fixed section type that the main page uses to tell banners apart from notice (2), goods
        // (3) and message board (4).
        return 1;
    }

    @Keep
    public static class Content implements Serializable {

        public static final int TYPE_JUMP_GOODS = 2;
        public static final int TYPE_JUMP_SCHEME = 3;

        private static final long serialVersionUID = 8927420162913183904L;

        /**
         * The name attribute binds the JSON key h_url to this field, so renaming the Java field
         * does not change parsing.
         */
        @JSONField(name = "h_url")
        public String bannerImgUrl;
        @JSONField(name = "jump_type")
        public int bannerActionType;
        @JSONField(name = "web_url")
        public String bannerActionUrl;
        @JSONField(name = "gid")
        public int bannerGoodsId;
        @JSONField(name = "h_name")
        public String bannerName;
        @JSONField(name = "hid")
        public String bannerId;
        //非网络字段，保存当前条目在banner中的位置
        public int position;
    }


}
