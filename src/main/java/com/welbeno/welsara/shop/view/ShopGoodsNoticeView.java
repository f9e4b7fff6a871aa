/*
 * Shows the shop notice strip as a scrolling marquee in the stream. An empty notice list hides the
 * whole row and stops scrolling; otherwise the notice texts are joined and scrolled.
 */
package com.welbeno.welsara.shop.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbeno.welsara.R;
import com.welbeno.welsara.shop.bean.ShopGoodsNoticeBean;
import com.welbeno.welsara.shop.bean.ShopGoodsStreamBean;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.marquee.MarqueeTextView;
import com.cytatro.utils.CollectionUtils;

/**
 * ClassName  ShopGoodsNoticeView
 */

public class ShopGoodsNoticeView extends ViewHolder implements ShopGoodsStreamBinder {
    public static ViewHolder create(ViewGroup parent) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_top_notice_view, parent, false);
        return new ShopGoodsNoticeView(inflate);
    }

    @Override
    public void bindView(ViewHolder holder, ShopGoodsStreamBean streamBean, int position) {
        MarqueeTextView marqueeView = holder.getView(R.id.marqueeView);
        ShopGoodsNoticeBean goodsNoticeBean = streamBean.getShopGoodsNoticeBean();
        // Clearing the text and stopping the scroll on a hidden row keeps a recycled holder from
        // scrolling stale text.
        if (CollectionUtils.isListEmpty(goodsNoticeBean.getShopNoticeList())){
            holder.itemView.setVisibility(View.GONE);
            marqueeView.setText("");
            marqueeView.stopScroll();
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        // Entries are joined with two spaces.
        String content = CollectionUtils.joinWithSeparator(goodsNoticeBean.getShowContent(),"  ");
        // Duration grows at 200 ms per character; for example, 30 characters give 6000.
        marqueeView.setRndDuration(content.length()*1000/  5);
        marqueeView.setText(content);
        marqueeView.startScroll();
    }

    public ShopGoodsNoticeView(View itemView) {
        super(itemView);
    }
}
