/*
 * Wraps one entry of the shop page stream, which holds a banner list, a notice list, a single
 * goods record or a message-board marker, and works out its view type from whichever of these is
 * set. The typed helper beans are created lazily and given this object, so they work from its
 * public fields. findGoodsIndexById uses that view type to find a goods entry by id in a stream
 * list.
 */
package com.welbeno.welsara.shop.bean;

import androidx.annotation.Keep;

import com.welbeno.welsara.shop.adapter.ShopOrderStatus;
import com.cytatro.utils.CollectionUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

@Keep
public class ShopGoodsStreamBean implements Serializable {

    private static final long serialVersionUID = -2436429512047606069L;

    public List<ShopGoodsBannerBean.Content> shop_top_banner_list;
    public List<ShopGoodsNoticeBean.Content> shop_notice_list;
    public ShopGoodsInfoBean.Content shop_goods_info;

    /**
     * Both positions start at -1, meaning not yet assigned.
     */
    public int data_position_in_stream = -1;
    public int goods_position_in_goods_list = -1;

    private ShopGoodsBannerBean mShopGoodsBannerBean;
    private ShopGoodsNoticeBean mShopGoodsNoticeBean;
    private ShopGoodsInfoBean mShopGoodsInfoBean;
    private ShopGoodsMessageBoardBean mShopGoodsMessageBoardBean;

    /**
     * Returns the list position of the first entry whose view type is 3 and whose goods id equals
     * goodsId. It returns -1 when the list is empty or nothing matches. index is bumped before the
     * check for every entry, so it tracks the loop position; for example, a match on the third
     * element returns 2.
     */
    public static int findGoodsIndexById(int goodsId, List<ShopGoodsStreamBean> list) {
        int index = -1;
        if (CollectionUtils.isListNotEmpty(list)) {
            for (ShopGoodsStreamBean shopGoodsStreamBean : list) {
                index++;
                // 3: 单个商品信息
                if (3 == shopGoodsStreamBean.getShopMainViewType()) {
                    ShopGoodsInfoBean.Content shopGoodsInfo = shopGoodsStreamBean.getShopGoodsInfoBean().getShopGoodsInfo();
                    // Objects.equals boxes both ints, so this is a value comparison.
                    if (Objects.equals(goodsId, shopGoodsInfo.goodsId)) {
                        return index;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Creates one banner helper per instance on first use and returns that same helper afterwards;
     * the next two getters follow the same pattern.
     */
    public ShopGoodsBannerBean getShopGoodsBannerBean() {
        if (mShopGoodsBannerBean == null) {
            mShopGoodsBannerBean = new ShopGoodsBannerBean(this);
        }
        return mShopGoodsBannerBean;
    }

    public ShopGoodsInfoBean getShopGoodsInfoBean() {
        if (mShopGoodsInfoBean == null) {
            mShopGoodsInfoBean = new ShopGoodsInfoBean(this);
        }
        return mShopGoodsInfoBean;
    }

    public ShopGoodsNoticeBean getShopGoodsNoticeBean() {
        if (mShopGoodsNoticeBean == null) {
            mShopGoodsNoticeBean = new ShopGoodsNoticeBean(this);
        }
        return mShopGoodsNoticeBean;
    }

    /**
     * Sources are checked in a fixed order: banner list, notice list, goods info, then the
     * message-board flag. The first non-empty one decides, so an entry that carries both a banner
     * list and goods info reports the banner type. Returns 0 when none is set.
     */
    @ShopOrderStatus
    public int getShopMainViewType() {
        if (CollectionUtils.isListNotEmpty(shop_top_banner_list)) {
            return getShopGoodsBannerBean().getShopMainViewType();
        }
        if (CollectionUtils.isListNotEmpty(shop_notice_list)) {
            return getShopGoodsNoticeBean().getShopMainViewType();
        }
        if (shop_goods_info != null) {
            return getShopGoodsInfoBean().getShopMainViewType();
        }
        if (mShopGoodsMessageBoardBean != null) {
            return mShopGoodsMessageBoardBean.getShopMainViewType();
        }
        return 0;
    }

    /**
     * Marks this entry as the message board, and repeat calls keep the first helper. It only
     * affects getShopMainViewType when the banner list, notice list and goods info are all empty.
     */
    public void setAsMessageBoard() {
        if (mShopGoodsMessageBoardBean == null) {
            mShopGoodsMessageBoardBean = new ShopGoodsMessageBoardBean(this);
        }
    }

    /**
     * Null until setAsMessageBoard has been called.
     */
    public ShopGoodsMessageBoardBean getShopGoodsMessageBoardBean() {
        return mShopGoodsMessageBoardBean;
    }
}
