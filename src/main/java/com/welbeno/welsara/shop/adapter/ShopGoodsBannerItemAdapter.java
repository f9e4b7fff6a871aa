/*
 * Renders shop banner pages and routes taps on them. bindData tags each image view with its
 * content item and page index. One debounced listener reads that tag back on a click: goods
 * banners go to the host listener, and other banners are reported and may open a web page.
 * setListener must be called before any goods banner is tapped.
 */
package com.welbeno.welsara.shop.adapter;

import android.view.View;

import app.click.ClickCallback;
import app.click.DebouncedClickListener;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.shop.bean.ShopGoodsBannerBean;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.utils.TextHelper;
import com.cytatro.utils.ViewTagUtils;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import shop.report.ShopGoodsReport;

public class ShopGoodsBannerItemAdapter extends BaseBannerAdapter<ShopGoodsBannerBean.Content> {
    private String sourceTag;
    private ShopMainAdapter.MainItemListener listener;
    /**
     * A single listener instance serves every page, so all per-page data must come from the tapped
     * view's tag.
     */
    private final DebouncedClickListener clickListener = new DebouncedClickListener(new ClickCallback() {
        @Override
        public void onClick(View v) {
            if (R.id.sdv_banner_item_img != v.getId()) {
                return;
            }

            ShopGoodsBannerBean.Content content = ViewTagUtils.getTagOfType(v, ShopGoodsBannerBean.Content.class);
            if (content == null) {
                return;
            }
            // Example: type 2 with id 0 fails this test, is reported as an ad click, and opens
            // nothing, because only type 3 with a non-empty URL opens a page.
            if (2 == content.bannerActionType &&
                    content.bannerGoodsId > 0) {
                // 商品，商品ID > 0
                // 点击商品
                ShopGoodsReport.reportBannerClick(content.position, sourceTag, content);
                listener.onBannerClick(content.bannerGoodsId);
                return;
            }
            // 广告，网页
            // 点击广告
            ShopGoodsReport.reportBannerButtonClick(content, sourceTag);
            // 打开链接
            if (3 == content.bannerActionType
                    && !TextHelper.isEmpty(content.bannerActionUrl)) {
                WebActivity.startActivity(v.getContext(), v, content.bannerActionUrl);
            }
        }
    });

    private final int screenWidth = ScreenNotchHelper.getInstance().getScreenHeight();
    /**
     * Four thirds of screenWidth, multiplied before the integer division: 1080 gives 1440.
     */
    private final int bannerHeight = screenWidth * 4 / 3;

    @Override
    protected void bindData(BaseViewHolder<ShopGoodsBannerBean.Content> holder, ShopGoodsBannerBean.Content itemData, int position, int pageSize) {
        SimpleDraweeView bannerImg = (SimpleDraweeView) holder.findViewById(R.id.sdv_banner_item_img);
        // Written into the item so that the click report can carry the page where it was shown.
        itemData.position = position;
        ImageLoader.getInstance().setImage(bannerImg, itemData.bannerImgUrl, screenWidth, bannerHeight);
        bannerImg.setTag(itemData);
        bannerImg.setOnClickListener(clickListener);
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_shop_top_banner_view_item;
    }

    public void setListener(ShopMainAdapter.MainItemListener listener) {
        this.listener = listener;
    }
}
