/*
 * Shows operation items as a swipeable BannerViewPagerNew with an optional dot indicator, auto
 * play tied to window focus, and de-duplicated exposure reports. setOposListData makes the view
 * visible and rebuilds the banner only when XnOpOposInfo.checkDataListContent does not match the
 * new list against the current one. initBanner configures the pager once, marked by its tag.
 * setData copies the items into oposList, which exposure reporting reads by position. Page
 * selections are reported only while auto play is enabled through setUserVisibleAutoPlay.
 */
package com.welbeno.welsara.mine.base.component;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.DrawableUtils;
import com.welbeno.welsara.icartoon.utils.report.TraceReportHelper;
import com.welbeno.welsara.icartoon.view.bannerviewpager.BannerViewPagerNew;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.welbeno.welsara.xnop.XnOpReport.XnOpReportHelper;
import com.cytatro.pad.PadUtils;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleXnopBannerView extends RelativeLayout {

    private List<XnOpOposInfo> oposList;
    private View rootView;
    private boolean indicatorEnabled = true;

    private String pageName;
    private String sourceName;
    /**
     * Set when auto play is requested before the pager exists; setData applies it later.
     */
    private boolean pendingAutoPlay;
    private boolean autoPlayEnabled;
    private boolean reportDisabled;
    /**
     * Ids already reported as shown; an id is added only after both show reports for it succeed.
     */
    private CopyOnWriteArrayList<String> reportedIds = new CopyOnWriteArrayList<>();

    private BannerViewPagerNew<XnOpOposInfo> bannerPager;

    public SimpleXnopBannerView(Context context) {
        this(context, null);
    }

    /**
     * Any non-empty list makes the view visible, even when the content matches the current list
     * and the pager is left as it is.
     */
    private void showOposList(List<XnOpOposInfo> dataList) {
        if (CollectionUtils.isListEmpty(dataList)) {
            return;
        }
        setVisibility(VISIBLE);
        if (XnOpOposInfo.checkDataListContent(dataList, oposList)) {
            return;
        }
        showBanner(dataList);
    }

    /**
     * The trace exposure is sent on every call, but the two show reports go out once per oposId.
     * If either fails, the id is not recorded and the next selection retries. The item's position
     * is overwritten with the page index, and a missing show type defaults to scroll_banner.
     */
    private void reportItemExposure(int position) {
        if (reportDisabled)
            return;
        XnOpOposInfo xnOpOposInfo = oposList.get(position);
        String oposId = xnOpOposInfo.getOposId();
        TraceReportHelper.reportOperationExposure(xnOpOposInfo);
        if (reportedIds.contains(oposId)) {
            return;
        }
        xnOpOposInfo.setPosition(position);
        if (TextUtils.isEmpty(xnOpOposInfo.getPromotionShowType())) {
            xnOpOposInfo.setPromotionShowType("scroll_banner");
        }
        boolean cmReportSuccess = XnOpReportHelper.reportReportEventOPos(xnOpOposInfo, 0);
        boolean promotionReportSuccess = XnOpReportHelper.reportOpsShow(xnOpOposInfo);
        if (cmReportSuccess && promotionReportSuccess) {
            reportedIds.add(oposId);
        }
    }

    public SimpleXnopBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleXnopBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.simple_xnop_banner_view, this);
        bindViews();
    }

    /**
     * Always passes 3 as radio to initBanner.
     */
    private void showBanner(List<XnOpOposInfo> dataList) {
        initBanner(dataList, 3);
    }

    private void bindViews() {
        bannerPager = (BannerViewPagerNew<XnOpOposInfo>) rootView.findViewById(R.id.banner_activity);
    }

    /**
     * A null tag marks a pager that has not been configured, so the adapter, indicator and page
     * listener are added once; later calls only replace the data. On tablets the pager keeps 8
     * pages off screen and reveals 170 dp of neighbouring pages with 15 dp margins.
     */
    public void initBanner(List<XnOpOposInfo> dataList, float radio) {
        if (bannerPager.getTag() == null) { // 为空说明是没有初始化过的
            if (PadUtils.isPad()) {  // 若为平板
                bannerPager.getBannerViewPager()
                        .setOffScreenPageLimit(8)
                        .setRevealWidth(DensityUtils.dp2px(170))
                        .setPageMargin(DensityUtils.dp2px(15));
            }
            bannerPager.setAdapter(new SimpleXnopBannerViewHolder(getContext(), radio));
            if (indicatorEnabled) {
                setupIndicator(getContext(), bannerPager, R.drawable.banner_indicator_focus, R.drawable.banner_indicator_nornal, 5);
            }
            setOnPageChangeListener(bannerPager);
        }
        setData(dataList);
        bannerPager.setTag(true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (null != bannerPager) {
            bannerPager.setUserVisibleAutoPlay(hasWindowFocus && autoPlayEnabled);
        }

    }

    private void setOnPageChangeListener(BannerViewPagerNew<XnOpOposInfo> bannerViewPager) {
        bannerViewPager.addOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Exposure on page change is reported only while auto play is enabled.
                if (autoPlayEnabled) {
                    reportItemExposure(position);
                }
            }
        });
    }

    /**
     * Indicator dots use decoded bitmaps spaced by space dp, placed bottom centre 10 dp above the
     * edge.
     */
    private void setupIndicator(Context context, BannerViewPagerNew pager, int selected, int normal, int space) {
        pager.setIndicatorVisibility(View.VISIBLE)
                .setIndicatorSelectedImage(BitmapFactory.decodeResource(context.getResources(), selected))
                .setIndicatorNormalImage(BitmapFactory.decodeResource(context.getResources(), normal))
                .setIndicatorSpace(DensityUtils.dp2px(space))
                .setIndicatorGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM)
                .setIndicatorMargins(0, 0, 0, DensityUtils.dp2px(10));
    }

    /**
     * Stamps pageName on each item and refills oposList in place, so the pager keeps the same list
     * object. It then reports page 0 right away.
     */
    private void setData(List<XnOpOposInfo> dataList) {
        for (XnOpOposInfo opInfo : dataList) {
            opInfo.setPageName(pageName);
        }
        if (null == oposList) {
            oposList = new ArrayList<>();
        } else {
            oposList.clear();
        }
        oposList.addAll(dataList);
        bannerPager.setData(oposList);
        reportItemExposure(0);
        // Applies an auto play request that arrived before the pager was ready.
        if (pendingAutoPlay && autoPlayEnabled) {
            setUserVisibleAutoPlay(true);
        }
    }

    /**
     * Only read by the first initBanner, so it must be set before data first arrives.
     */
    public void setNeedIndicator(boolean indicatorEnabled) {
        this.indicatorEnabled = indicatorEnabled;
    }

    public void setOposListData(List<XnOpOposInfo> dataList) {
        if (CollectionUtils.isListEmpty(dataList)) {
            return;
        }
        showOposList(dataList);
    }

    /**
     * Stores the request in autoPlayEnabled; without a pager it stays pending until setData.
     */
    public void setUserVisibleAutoPlay(boolean play) {
        autoPlayEnabled = play;
        if (null != bannerPager) {
            pendingAutoPlay = false;
            bannerPager.setUserVisibleAutoPlay(play);
        } else {
            pendingAutoPlay = true;
        }
    }

    public String getScreenName() {
        return pageName;
    }

    public void setScreenName(String screenName) {
        this.pageName = screenName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }
}
