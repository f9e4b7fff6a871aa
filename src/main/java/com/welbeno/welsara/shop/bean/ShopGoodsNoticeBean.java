/*
 * Holds the notice section's entries taken from a ShopGoodsStreamBean and reports view type 2.
 * getShowContent flattens those entries into plain strings for display.
 */
package com.welbeno.welsara.shop.bean;

import androidx.annotation.Keep;

import com.welbeno.welsara.shop.adapter.ShopOrderStatus;
import com.cytatro.utils.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class ShopGoodsNoticeBean implements Serializable, IShopMainViewContent {

    private static final long serialVersionUID = -5381448162585343531L;

    private List<Content> shopNoticeList;

    /**
     * Keeps the stream bean's list reference, which may be null.
     */
    public ShopGoodsNoticeBean(ShopGoodsStreamBean shopGoodsStreamBean) {
        shopNoticeList = shopGoodsStreamBean.shop_notice_list;
    }

    public List<Content> getShopNoticeList() {
        return shopNoticeList;
    }

    @Override
    @ShopOrderStatus
    public int getShopMainViewType() {
        return 2;
    }

    @Keep
    public static class Content implements Serializable {

        private static final long serialVersionUID = 5654357607192489353L;

        //购物须知正文
        public String content;
    }

    /**
     * 合并显示的内容
     *
     * @return 合并完成的内容
     */
    public List<String> getShowContent() {
        // A null or empty list yields an empty result. Entries keep their order, and a null
        // content is added as null.
        List<String> result = new ArrayList<>();
        if (CollectionUtils.isListNotEmpty(shopNoticeList)) {
            for (Content item : shopNoticeList) {
                result.add(item.content);
            }
        }
        return result;
    }


}
