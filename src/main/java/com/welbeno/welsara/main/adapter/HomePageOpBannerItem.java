/*
 * Shows one operation-slot banner on the home page and reports its exposure. The constructor takes
 * the first operation entry from the comic info and tags it with a fixed stand name and title plus
 * the page column. It also computes the banner size from the display config, using a fixed spacing
 * of 8. Each bind sizes the image, loads the entry's resource URL, wires the click through
 * ComicUtils and sends the exposure reports. The reported flag keeps exposure from being re-sent
 * on later binds once the show report has succeeded.
 */
package com.welbeno.welsara.main.adapter;

import android.view.ViewGroup;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.TraceReportHelper;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.main.bean.HomeDataComicInfo;
import com.welbeno.welsara.main.helper.PlaceholderConfig;
import com.welbeno.welsara.main.helper.VideoPlayerCache;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;
import com.welbeno.welsara.xnop.XnOpReport.XnOpReportHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.LogUtils;

public class HomePageOpBannerItem extends HomeItemBase {

    /**
     * 运营位的数据
     */
    private HomeDataComicInfo comicInfo;
    /**
     * 运营位
     */
    private XnOpOposInfo opInfo;
    private int itemWidth;
    private int itemHeight;
    /**
     * 运营位占座列宽
     */
    private final int spanCount = 1;
    /**
     * The same fixed gap is used in the width formula and returned as the right offset; with one
     * column it drops out of the width.
     */
    private final int spacing = 8;
    private int itemPadding = 0;
    private int paddingTop;
    /**
     * Holds the result of XnOpReportHelper.reportOpsShow, so a false result lets the next bind try
     * the reports again.
     */
    private boolean reported = false;
    private PlaceholderConfig displayConfig;


    public HomePageOpBannerItem(HomeDataComicInfo homeDataComicInfo, String column) {
        comicInfo = homeDataComicInfo;
        this.displayConfig = VideoPlayerCache.getInstance().getConfig(homeDataComicInfo.getDisplay_type(), 1);
        reported = false;
        // When the comic info has operation entries, only the first one is used; otherwise opInfo
        // stays null.
        if (!homeDataComicInfo.isOposInfoEmpty()) {
            opInfo = homeDataComicInfo.getOposInfo().get(0);
            opInfo.setStandUniqueName("HomeHorzBanner");
            opInfo.setStandTitle("HomeHorzBanner");
            opInfo.setPageName(column);
        }
        itemPadding = displayConfig.getMarginLeft();
        paddingTop = displayConfig.getPaddingBottom();
        // Width is the getScreenHeight value minus both side paddings, divided by the single
        // column; height then follows from the config's aspect ratio.
        itemWidth = (int) ((float) (ScreenNotchHelper.getInstance().getScreenHeight() - spacing * (getSpanSize2() - 1) - itemPadding * 2) / getSpanSize2());
        itemHeight = (int) (itemWidth / displayConfig.getAspectRatio());
    }

    private static final String TAG = "com.welbeno.welsara.main.adapter.t";

    private void loadOpBanner(ViewHolder holder) {
        LogUtils.info(TAG, "Enter loadOpInfo");
        SimpleDraweeView imageView = (SimpleDraweeView) holder.findView(R.id.image);
        setBannerSize(imageView);
        // The image is requested at the precomputed banner size with type 0.
        ImageLoader.getInstance().setImageWithType(imageView, opInfo.getMgResourceVO().getUrl(),
                itemWidth, itemHeight, 0);
        // Click handling is delegated with the base class column count, the operation entry and
        // the comic info.
        ComicUtils.bindOpsClick(holder.getActivity(), imageView, getColumnCount(), opInfo, comicInfo);
        if (!reported) {
            TraceReportHelper.reportOperationExposure(opInfo);
            // The show type is set after the trace exposure call but before reportOpsShow, so only
            // the latter sees "banner".
            opInfo.setPromotionShowType("banner");
            reported = XnOpReportHelper.reportOpsShow(opInfo);
        }
    }


    private void setBannerSize(SimpleDraweeView bannerView) {
        ViewGroup.LayoutParams lp = bannerView.getLayoutParams();
        if (lp != null) {
            // Both sizes are rewritten only when the height differs, and fresh params are created
            // when the view has none.
            if (lp.height != itemHeight) {
                lp.height = itemHeight;
                lp.width = itemWidth;
                bannerView.setLayoutParams(lp);
            }
        } else {
            bannerView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));
        }

    }

    @Override
    public void bind(ViewHolder commonHolder, int position) {
        // Nothing is bound when there is no comic info.
        if (comicInfo != null) {
            bindBanner(commonHolder);
        }
    }

    private void bindBanner(ViewHolder holder) {
        if (holder == null) {
            return;
        }
        loadOpBanner(holder);
    }

    @Override
    public HomeDataComicInfo getItemData() {
        return comicInfo;
    }

    @Override
    public int getLeft() {
        return itemPadding;
    }

    @Override
    public String getKey() {
        return comicInfo != null ? comicInfo.getSection_id() : null;
    }

    @Override
    public int getRight() {
        return spacing;
    }

    @Override
    public int getSpanSize2() {
        return spanCount;
    }

    @Override
    public int getItemType() {
        return R.layout.item_home_page_one_image_xnop;
    }

    @Override
    public int getTop() {
        return paddingTop;
    }

    public HomeDataComicInfo getComicInfo() {
        return comicInfo;
    }
}
