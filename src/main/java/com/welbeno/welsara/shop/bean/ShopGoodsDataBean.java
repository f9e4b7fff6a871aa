/*
 * Receives the shop's raw response lists through fastjson-mapped fields. When
 * transShopGoodsStreamBeanList is called, it flattens them into one ordered list of
 * ShopGoodsStreamBean sections: banner, notice, each goods item, then a message board.
 */
package com.welbeno.welsara.shop.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品数据
 *
 */
@Keep
public class ShopGoodsDataBean implements Serializable {

    private static final long serialVersionUID = 2499039021346004317L;

    @JSONField(name = "notice")
    public List<ShopGoodsNoticeBean.Content> shop_notice_list;
    @JSONField(name = "g_list")
    public List<ShopGoodsInfoBean.Content> shop_goods_info_list;
    @JSONField(name = "h_list")
    public List<ShopGoodsBannerBean.Content> shop_top_banner_list;


    //非网络数据
    public List<ShopGoodsStreamBean> shopGoodsStreamBeans;
    private ShopGoodsNoticeBean mShopGoodsNoticeBean;
    private ShopGoodsInfoBean mShopGoodsInfoBean;
    private ShopGoodsBannerBean mShopGoodsBannerBean;

    /**
     * 将原始数据重组成各个模块为单位的数据列表
     */
    public void transShopGoodsStreamBeanList() {
        // Replaces any earlier list, so a second call rebuilds from scratch. Before the first
        // call, the field is null.
        shopGoodsStreamBeans = new ArrayList<>();
        //增加头部
        ShopGoodsStreamBean bannerBean = new ShopGoodsStreamBean();
        bannerBean.shop_top_banner_list = shop_top_banner_list;
        bannerBean.data_position_in_stream = 1;
        shopGoodsStreamBeans.add(bannerBean);
        //增加购物须知
        ShopGoodsStreamBean noticeBean = new ShopGoodsStreamBean();
        noticeBean.shop_notice_list = shop_notice_list;
        noticeBean.data_position_in_stream = 2;
        shopGoodsStreamBeans.add(noticeBean);
        //增加中部,多个商品
        int posInStream = 3;
        int posInGoodsList = 1;
        // A null goods list throws NullPointerException here, whereas the banner and notice lists
        // above are copied even when null.
        for (ShopGoodsInfoBean.Content goodsContent : shop_goods_info_list) {
            ShopGoodsStreamBean goodsBean = new ShopGoodsStreamBean();
            goodsBean.shop_goods_info = goodsContent;
            goodsBean.data_position_in_stream = posInStream;
            goodsBean.goods_position_in_goods_list = posInGoodsList;
            shopGoodsStreamBeans.add(goodsBean);
            posInGoodsList++;
            posInStream++;
        }
        //增加留言板
        ShopGoodsStreamBean messageBean = new ShopGoodsStreamBean();
        messageBean.setAsMessageBoard();
        messageBean.data_position_in_stream = posInStream;
        shopGoodsStreamBeans.add(messageBean);
    }
}
