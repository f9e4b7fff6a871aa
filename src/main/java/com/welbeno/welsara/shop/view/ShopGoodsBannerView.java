/*
 * Binds the shop banner row of a list: create inflates the row layout and stores the item listener
 * and source tag, and bindView fills the pager from the current ShopGoodsStreamBean. On each bind,
 * the root is resized, an adapter is attached the first time only, the data and indicators are
 * refreshed, and position 0 is reported. A page-change callback registered once per holder reports
 * each later selected page through the same onBannerSelected path, which reads whatever bean was
 * bound most recently.
 */
package com.welbeno.welsara.shop.view;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.DrawableUtils;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.icartoon.view.bannerviewpager.BannerViewPagerNew;
import com.welbeno.welsara.shop.adapter.ShopGoodsBannerItemAdapter;
import com.welbeno.welsara.shop.adapter.ShopMainAdapter;
import com.welbeno.welsara.shop.bean.ShopGoodsBannerBean;
import com.welbeno.welsara.shop.bean.ShopGoodsStreamBean;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.CollectionUtils;

import java.util.List;

import com.cytatro.utils.DensityUtils;
import shop.report.ShopGoodsReport;

/**
 * banner页
 */
public class ShopGoodsBannerView extends ViewHolder implements ShopGoodsStreamBinder {

    private ShopMainAdapter.MainItemListener listener;
    private ShopGoodsStreamBean goodsStreamBean;
    private String source;
    private ViewPager2.OnPageChangeCallback pageChangeCallback;


    public static ViewHolder create(ViewGroup parent, ShopMainAdapter.MainItemListener mainItemListener, String source) {
        View shopTopBannerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_top_banner_view, parent, false);
        ShopGoodsBannerView bannerView = new ShopGoodsBannerView(shopTopBannerView);
        bannerView.listener = mainItemListener;
        bannerView.source = source;
        return bannerView;

    }

    public ShopGoodsBannerView(View itemView) {
        super(itemView);
    }

    /**
     * Changes only later reports; an adapter already created keeps the source tag it was given.
     */
    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Reports nothing when no content comes back for the position. Action type 2 with a positive
     * goods id goes to reportBannerSection; every other item goes to reportBannerHeadClick.
     */
    private void onBannerSelected(int selectPosition) {
        List<ShopGoodsBannerBean.Content> bannerContentList = goodsStreamBean.getShopGoodsBannerBean().getBannerContentList();
        ShopGoodsBannerBean.Content content = CollectionUtils.safeGet(bannerContentList, selectPosition);
        if (null == content) {
            return;
        }
        if (2 == content.bannerActionType && content.bannerGoodsId > 0) {
            ShopGoodsReport.reportBannerSection(selectPosition, source, content);
        }else {
            ShopGoodsReport.reportBannerHeadClick(content,source);
        }
    }

    @Override
    public void bindView(ViewHolder holder, ShopGoodsStreamBean shopGoodsStreamBean, int position) {
        this.goodsStreamBean = shopGoodsStreamBean;
        resizeBannerView(holder);
        ShopGoodsBannerBean shopGoodsBannerBean = shopGoodsStreamBean.getShopGoodsBannerBean();
        // Unchecked cast; the view with this id must be a BannerViewPagerNew of banner contents.
        BannerViewPagerNew<ShopGoodsBannerBean.Content> bannerViewPager = (BannerViewPagerNew<ShopGoodsBannerBean.Content>) holder.getView(R.id.banner_shop_top);
        bindBannerAdapter(bannerViewPager, shopGoodsBannerBean);
        configureIndicator(bannerViewPager, shopGoodsBannerBean);
        // The first item is reported on every bind, including rebinds of a recycled holder.
        onBannerSelected(0);
    }

    /**
     * 重置banner宽高
     */
    private void resizeBannerView(ViewHolder holder) {
        View rootLayout = holder.getView(R.id.fl_banner_root);
        ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
        int screenHeight = ScreenNotchHelper.getInstance().getScreenHeight();
        // Multiplying before dividing keeps precision: for example, 1080 gives 1440 and 1000 gives
        // 1333.
        int height = screenHeight * 4 / 3;
        if (null == layoutParams) {
            layoutParams = new ViewGroup.LayoutParams(screenHeight, height);
        } else {
            layoutParams.width = screenHeight;
            layoutParams.height = height;
        }
        rootLayout.setLayoutParams(layoutParams);
    }


    private void bindBannerAdapter(BannerViewPagerNew<ShopGoodsBannerBean.Content> bannerViewPager, ShopGoodsBannerBean shopGoodsBannerBean) {
        // Source and listener reach the adapter only when it is first created, so rebinding with a
        // new source does not update it.
        if (null == bannerViewPager.getAdapter()) {
            ShopGoodsBannerItemAdapter shopGoodsBannerItemAdapter = new ShopGoodsBannerItemAdapter();
            shopGoodsBannerItemAdapter.setSourceTag(source);
            shopGoodsBannerItemAdapter.setListener(listener);
            bannerViewPager.setAdapter(shopGoodsBannerItemAdapter);
        }
        bannerViewPager.setData(shopGoodsBannerBean.getBannerContentList());
    }

    private void configureIndicator(BannerViewPagerNew<ShopGoodsBannerBean.Content> banner, ShopGoodsBannerBean shopGoodsBannerBean) {
        // An empty or single-item list hides the indicator and skips registering the page
        // callback.
        if (CollectionUtils.isListEmpty(shopGoodsBannerBean.getBannerContentList()) || 1 == shopGoodsBannerBean.getBannerContentList().size()) {
            banner.setIndicatorVisibility(View.GONE);
        } else {
            banner.setIndicatorVisibility(View.VISIBLE);
            Drawable selectDrawable = DrawableUtils.getColorDrawable(banner.getContext(), R.drawable.banner_indicator_shop_focus);
            // The indicator drawables must be BitmapDrawables; any other drawable type makes the
            // cast throw ClassCastException.
            banner.setIndicatorSelectedImage(((BitmapDrawable) selectDrawable).getBitmap());
            Drawable normalDraw = DrawableUtils.getColorDrawable(banner.getContext(), R.drawable.banner_indicator_shop_normal);
            banner.setIndicatorNormalImage(((BitmapDrawable) normalDraw).getBitmap());
            banner.setIndicatorSpace(DensityUtils.dp2px(7.0F));
            banner.setIndicatorGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            banner.setIndicatorMargins(0,0,0, DensityUtils.dp2px(10.0F));
            // The null check keeps rebinds from stacking duplicate callbacks, which would report
            // each selection more than once.
            if (null == pageChangeCallback) {
                pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        onBannerSelected(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                };
                banner.addOnPageChangeCallback(pageChangeCallback);
            }
        }

    }
}
