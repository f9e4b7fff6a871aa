/*
 * Drives the home-page top banner of XnOpOposInfo slots and the row of extra entrances below it.
 * The constructor stamps each slot with fixed stand and UI position names and with the page name.
 * bind then fills the BannerViewPagerNew, rebuilding its adapter only when a different
 * HomeDataComicInfo is bound. Exposure reporting runs through reportBannerShow, which is called
 * for page 0 after a bind and for each selected page through one page-change callback per pager.
 * setHasMore also works as the visibility switch: it gates reporting and turns banner autoplay on
 * or off.
 */
package com.welbeno.welsara.main.adapter;

import android.graphics.BitmapFactory;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.DrawableUtils;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.icartoon.view.bannerviewpager.BannerViewPagerNew;
import com.welbeno.welsara.main.bean.HomeDataComicInfo;
import com.welbeno.welsara.main.helper.PlaceholderConfig;
import com.welbeno.welsara.main.helper.VideoPlayerCache;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.welbeno.welsara.xnop.XnOpReport.XnOpReportHelper;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.ViewUtils;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import com.cytatro.utils.DensityUtils;

/**
 * 首页Banner运营位
 */
public class HomePageBannerXnOpItem extends HomeItemBase {

    private static final String TAG = "HomePageBannerXnOp";
    /**
     * False blocks all exposure reporting in reportBannerShow; it mirrors the last value given to
     * setHasMore.
     */
    private boolean userVisible = true;
    /**
     * When true, only the ComicReportManager reports are sent and the XnOp show report is skipped.
     */
    private boolean noReport;
    private String pageName;
    private HomeDataComicInfo comicInfo;
    /**
     * Holds the opos ids whose XnOp show report succeeded, so each slot is reported at most once
     * for the life of this item.
     */
    private CopyOnWriteArrayList<String> reportedOposIds;
    private int bannerHeight;
    private float bannerRatio;
    /**
     * The pager this item last bound; null until the first bind.
     */
    private BannerViewPagerNew bannerView;
    private PlaceholderConfig styleConfig;
    private boolean autoPlayPending;
    /**
     * Set when the last data refresh already reported page 0.
     */
    private boolean initialShowReported;

    public HomePageBannerXnOpItem(HomeDataComicInfo homeDataComicInfo, boolean noReport,String pageName) {
        this.comicInfo = homeDataComicInfo;
        this.noReport = noReport;
        this.pageName = pageName;
        this.styleConfig = VideoPlayerCache.getInstance().getConfig(homeDataComicInfo.getDisplay_type(), 1);
        this.reportedOposIds = new CopyOnWriteArrayList<>();
        bannerRatio = styleConfig.getAspectRatio();
        // The height is the getScreenHeight() value divided by the config ratio, e.g. 1080 / 2.5 =
        // 432 px, with the cast truncating any fraction.
        bannerHeight = (int) (ScreenNotchHelper.getInstance().getScreenHeight() / bannerRatio);
        List<XnOpOposInfo> oposInfo = comicInfo.getOposInfo();
        if (CollectionUtils.isListNotEmpty(oposInfo)) {
            for (XnOpOposInfo xnOpOposInfo : oposInfo) {
                xnOpOposInfo.setStandUniqueName("HomeTopBanner");
                xnOpOposInfo.setStandTitle("HomeTopBanner");
                xnOpOposInfo.setPageName(pageName);
                xnOpOposInfo.setUi_pos_id("recommend_banner_item");
                xnOpOposInfo.setUi_pos_name("推荐页Banner项");
            }
        }
    }

    private void bindTopOtherEntrances(ViewHolder holder) {
        HomePageTopOtherEntrances v_top_other_entrance = (HomePageTopOtherEntrances) holder.findView(R.id.v_top_other_entrance);
        v_top_other_entrance.setScreen_name(pageName);
        v_top_other_entrance.loadData();
    }

    @Override
    public int getItemType() {
        return R.layout.item_home_page_banner_xnop;
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        // 极端情况下对应的item是空的，则不作处理
        if (comicInfo == null || comicInfo.isOposInfoEmpty()) {
            return;
        }
        bindBanner(holder);
        bindTopOtherEntrances(holder);
    }

    private void reportBannerShow(int position) {
        // Reports only when the pager exists, is mostly on screen and the item is flagged visible.
        if (bannerView == null || !ViewUtils.isMostlyVisible(bannerView)) {
            return;
        }
        if (!userVisible) {
            return;
        }
        // These two reports go out on every qualifying call, before the noReport check and without
        // de-duplication.
        ComicReportManager.getInstance().reportOperationExposure(position, comicInfo);
        ComicReportManager.getInstance().reportPositionClick(position, comicInfo);
        if (noReport) {
            return;
        }
        // The position indexes the current opos list directly, so it must be below that list's
        // size.
        XnOpOposInfo oposInfo = comicInfo.getOposInfo().get(position);
        String oposId = oposInfo.getOposId();
        oposInfo.setPosition(position);
        // 上报轮播类型参数
        oposInfo.setPromotionShowType("scroll_banner");
        // Position and show type are written before the duplicate check, so the slot keeps its
        // latest position even when no report is sent.
        if (reportedOposIds.contains(oposId)) {
            return;
        }
        // The id is recorded only when reportOpsShow returns true, so a failed report is tried
        // again the next time that page is selected.
        if (XnOpReportHelper.reportOpsShow(oposInfo)) {
            reportedOposIds.add(oposId);
        }
    }

    @Override
    public int getColumnCount() {
        // While a pager is bound, this returns the current page index instead of the inherited
        // column count.
        if (bannerView != null && bannerView.getBannerViewPager() != null) {
            return bannerView.getBannerViewPager().getCurrentItem();
        }
        return super.getColumnCount();
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public void setHasMore(boolean hasMore) {
        super.setHasMore(hasMore);
        // Before any bind only the flag is kept; refreshBannerData later calls
        // setHasMore(userVisible), which pushes the value to the pager.
        this.userVisible = hasMore;
        if (bannerView != null) {
            autoPlayPending = false;
            bannerView.setUserVisibleAutoPlay(hasMore);
        } else {
            autoPlayPending = true;
        }
    }

    private void bindBanner(ViewHolder holder) {
        Context context = holder.itemView.getContext();
        bannerView = (BannerViewPagerNew) holder.findView(R.id.ultra_viewpager);
        ViewGroup.LayoutParams layoutParams = bannerView.getLayoutParams();
        // Layout params are reassigned only when the height differs, so an unchanged height
        // requests no new layout.
        if (layoutParams.height != bannerHeight) {
            layoutParams.height = bannerHeight;
            bannerView.setLayoutParams(layoutParams);
        }
        // 通过tag判断Banner是否已绑定当前数据，未绑定则重置Banner数据和属性
        boolean update = true;
        Object updateTag = bannerView.getTag();
        if (updateTag instanceof HomeDataComicInfo) {
            // The comparison uses Objects.equals, so an equal but distinct HomeDataComicInfo also
            // skips the rebuild.
            update = !Objects.equals(comicInfo, updateTag);
        }
        if (update) {
            HomePageBannerAdapterXnOp2 adapter = new HomePageBannerAdapterXnOp2(context, bannerRatio, comicInfo);
            bannerView.setAdapter(adapter);
            List<XnOpOposInfo> oposInfo = comicInfo.getOposInfo();
            // This must run before setupBanner, because it sets initialShowReported, which
            // setupBanner reads to decide whether page 0 still needs a report.
            refreshBannerData(oposInfo);
            setupBanner(context, bannerView, R.drawable.banner_indicator_focus, R.drawable.banner_indicator_nornal, 5);
        }
        bannerView.setTag(comicInfo);
    }

    private void refreshBannerData(List<XnOpOposInfo> oposInfo) {
        if (oposInfo == null || bannerView == null) {
            return;
        }
        List data = bannerView.getData();
        // A refresh happens when the pager has no data, when the sizes differ, or when any element
        // differs by equals; e.g. three old and three new slots with the second one changed
        // trigger a refresh at index 1.
        boolean refresh = data == null || data.isEmpty() || data.size() != oposInfo.size();
        if (!refresh) {
            for (int o = 0; o < oposInfo.size(); o++) {
                if (!oposInfo.get(o).equals(data.get(o))) {
                    refresh = true;
                    break;
                }
            }
        }
        // True means page 0 was just reported here, so setupBanner skips its own report; false
        // leaves that report to setupBanner.
        initialShowReported = refresh;
        if (refresh) {
            bannerView.setData(oposInfo);
            reportBannerShow(0);
        }
        // Re-applies the stored visibility so the pager's autoplay matches it.
        setHasMore(userVisible);
    }

    private void setupBanner(Context context, BannerViewPagerNew bannerView, int indicatorSelectedImage, int indicatorNormalImage, int indicatorSpace) {
        bannerView.setIndicatorVisibility(View.VISIBLE);
        bannerView.setIndicatorSelectedImage(BitmapFactory.decodeResource(context.getResources(), indicatorSelectedImage));
        bannerView.setIndicatorNormalImage(BitmapFactory.decodeResource(context.getResources(), indicatorNormalImage));
        // Indicator spacing and bottom margin are given in dp and converted to pixels.
        bannerView.setIndicatorSpace(DensityUtils.dp2px(indicatorSpace));
        bannerView.setIndicatorGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        bannerView.setIndicatorMargins(0, 0, 0, DensityUtils.dp2px(10.0F));
        // Registered once per banner view and routed to the item that bound it last, so a page
        // change reports only that item's data.
        if (bannerView.getTag(R.id.ultra_viewpager) == null) {
            bannerView.addOnPageChangeCallback(createReportCallback(bannerView));
        }
        // Claims the pager, so the shared callback now sends page selections to this item.
        bannerView.setTag(R.id.ultra_viewpager, this);
        if (!initialShowReported) {
            reportInitialShow();
        }
    }

    /**
     * Static, so the callback holds only the pager and not the item that created it; the owner is
     * looked up from the tag on every selection.
     */
    private static ViewPager2.OnPageChangeCallback createReportCallback(final View pager) {
        return new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                Object owner = pager.getTag(R.id.ultra_viewpager);
                if (owner instanceof HomePageBannerXnOpItem) {
                    ((HomePageBannerXnOpItem) owner).reportBannerShow(position);
                }
            }
        };
    }

    private void reportInitialShow() {
        reportBannerShow(0);
    }

    @Override
    public HomeDataComicInfo getItemData() {
        return comicInfo;
    }

    @Override
    public String getKey() {
        // Keyed by section id; null when no data was given.
        return comicInfo != null ? comicInfo.getSection_id() : null;
    }
}
