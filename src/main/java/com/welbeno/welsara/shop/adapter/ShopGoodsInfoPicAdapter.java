/*
 * Shows a goods item's pictures as banner pages, one URL per page. Taps go to the host listener
 * together with the tapped page index and the goods info set on this adapter. setGoodsInfo and
 * setListener must be called before any page can be tapped.
 */
package com.welbeno.welsara.shop.adapter;

import android.view.View;

import app.click.ClickCallback;
import app.click.DebouncedClickListener;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.shop.bean.ShopGoodsInfoBean;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

public class ShopGoodsInfoPicAdapter extends BaseBannerAdapter<String> {
    private ShopGoodsInfoBean goodsInfo;
    private ShopMainAdapter.MainItemListener listener;
    private final DebouncedClickListener clickListener = new DebouncedClickListener(new ClickCallback() {
        @Override
        public void onClick(View v) {
            if (R.id.sdv_goods_cover != v.getId()) {
                return;
            }
            Object index = v.getTag();
            // The tag is the page position stored in bindData; any other tag falls back to picture
            // 0.
            int picIndex = index instanceof Integer ? (int) index : 0;
            listener.onGoodsClick(picIndex, goodsInfo);
        }
    });

    private final int screenWidth = ScreenNotchHelper.getInstance().getScreenHeight();
    /**
     * Equal to screenWidth, so the images are requested square.
     */
    private final int screenHeight = screenWidth;

    @Override
    protected void bindData(BaseViewHolder<String> holder, String itemData, int position, int pageSize) {
        SimpleDraweeView bannerImg = (SimpleDraweeView) holder.findViewById(R.id.sdv_goods_cover);
        // Stored as an Integer tag for the shared click listener to read back.
        bannerImg.setTag(position);
        bannerImg.setOnClickListener(clickListener);
        ImageLoader.getInstance().setImage(bannerImg, itemData, screenWidth, screenHeight);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_shop_top_goods_info_pic_view;
    }

    public ShopGoodsInfoBean getGoodsInfo() {
        return goodsInfo;
    }

    public ShopMainAdapter.MainItemListener getListener() {
        return listener;
    }

    public void setGoodsInfo(ShopGoodsInfoBean goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public void setListener(ShopMainAdapter.MainItemListener listener) {
        this.listener = listener;
    }
}
