/*
 * Shows a list of promotion entries as a banner pager inside a multi-item list. bind takes the
 * pager from the holder, and bindBanner uses the view's tag as a set-up marker. The first bind
 * installs the page holder, an optional indicator and an exposure reporter; every bind pushes the
 * current list. Each page change reports an exposure event for the shown entry, stamped with its
 * position, page name and show type, but only while the pager is visible on screen.
 */
package com.welbeno.welsara.mine.vip.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.DrawableUtils;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.view.bannerviewpager.BannerViewPagerNew;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.cytatro.adapter.DefaultMulItem;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.ViewUtils;

import java.util.List;

import com.cytatro.utils.DensityUtils;

public class VipBannerAdapter extends DefaultMulItem {
    private List<XnOpOposInfo> bannerList;
    /**
     * Passed to XnOpsBannerViewHolder when the pager is first set up.
     */
    private float bannerRatio;
    /**
     * Defaults to false, which skips the indicator setup.
     */
    private boolean showIndicator;
    private String promotionShowType = "运营推广曝光";
    private String pageName = "MyVip";

    public VipBannerAdapter(List<XnOpOposInfo> oposInfoList) {
        bannerList = oposInfoList;
        bannerRatio = 4.0365853f;
    }

    /**
     * Indicator images are decoded from the given drawables, the space argument is in dp, and the
     * indicator sits bottom-center, 10dp above the edge.
     */
    private void setIndicatorStyle(BannerViewPagerNew<XnOpOposInfo> bannerViewPager, int focusId, int normalId, int space) {
        Context context = bannerViewPager.getContext();
        bannerViewPager
                .setIndicatorVisibility(View.VISIBLE)
                .setIndicatorSelectedImage(BitmapFactory.decodeResource(context.getResources(), focusId))
                .setIndicatorNormalImage(BitmapFactory.decodeResource(context.getResources(), normalId))
                .setIndicatorSpace(DensityUtils.dp2px(space))
                .setIndicatorGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM)
                .setIndicatorMargins(0, 0, 0, DensityUtils.dp2px(10.0F));
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        // Nothing is bound when the list is null or empty, so the pager keeps its previous state.
        if (holder == null || CollectionUtils.isListEmpty(bannerList)) {
            return;
        }
        BannerViewPagerNew<XnOpOposInfo> bannerViewPager = holder.getView(R.id.oposBanner);
        bindBanner(bannerViewPager);
    }

    public void bindBanner(BannerViewPagerNew<XnOpOposInfo> bannerViewPager) {
        if (bannerViewPager == null) {
            return;
        }
        // A null tag means this pager has not been set up yet; without this check, each rebind
        // would register another page callback and report every exposure more than once.
        if (bannerViewPager.getTag() == null) {
            bannerViewPager.setAdapter(new XnOpsBannerViewHolder(bannerRatio, pageName));
            if (showIndicator) {
                setIndicatorStyle(bannerViewPager,R.drawable.banner_indicator_focus,R.drawable.banner_indicator_nornal,5);
            }
            addPageReporter(bannerViewPager);
        }
        bannerViewPager.setData(bannerList);
        // Tagging with the list marks the pager as set up for later binds.
        bannerViewPager.setTag(bannerList);
    }

    private void addPageReporter(BannerViewPagerNew<XnOpOposInfo> bannerViewPager) {
        bannerViewPager.addOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The looked-up entry is null-checked before use, and it is mutated with the
                // position and page data before it is reported.
                XnOpOposInfo xnOpOposInfo = CollectionUtils.safeGet(bannerList, position);
                if (xnOpOposInfo != null && ViewUtils.isVisibleOnScreen(bannerViewPager)) {
                    xnOpOposInfo.setPosition(position);
                    xnOpOposInfo.setPageName(pageName);
                    xnOpOposInfo.setPromotionShowType(promotionShowType);
                    ComicReportManager
                            .getInstance()
                            .reportOposPromotionEvent(xnOpOposInfo, Tname.promotion_exposure);
                }
            }
        });
    }

    /**
     * Spacing sizes are 5dp top, 2dp bottom and 14dp left, converted to pixels.
     */
    @Override
    public int getTop() {
        return DensityUtils.dp2px(5.0F);
    }

    @Override
    public int getBottom() {
        return DensityUtils.dp2px(2.0F);
    }

    @Override
    public int getLeft() {
        return DensityUtils.dp2px(14.0F);
    }

    @Override
    public int getSpanSize() {
        return 1;
    }

    @Override
    public int getItemType() {
        return R.layout.layout_xnop_banner;
    }
}
