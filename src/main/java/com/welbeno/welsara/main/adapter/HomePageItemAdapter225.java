/*
 * Supplies the cells of a home-page wallpaper section, each showing one wallpaper image that opens
 * the wallpaper purchase screen on click. Style, data and cell size are taken once from the
 * HomePayWallpaperItem in the constructor; binding records the item's one-based position, loads
 * the image and installs a click handler that reports the click and starts the purchase activity
 * with source-page info. Exposure reporting sends only the section itself, not the individual
 * items.
 */
package com.welbeno.welsara.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.utils.report.WallpaperReportUtils;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.main.bean.HomeDataComicInfo;
import com.welbeno.welsara.main.helper.PlaceholderConfig;
import com.welbeno.welsara.report.ExposureAdapter;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.wallpaper.WallPaperBuyActivity;
import com.welbeno.welsara.wallpaper.bean.WallpaperPayBean;
import com.welbeno.pay.bean.SourcePageInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.MulItem;

import java.util.Arrays;
import java.util.List;

public class HomePageItemAdapter225 extends ExposureAdapter<WallpaperPayBean> {

    private HomeItemBase channelItem = null;
    private PlaceholderConfig styleConfig;
    private HomeDataComicInfo dataInfo;

    private int itemWidth;
    private int itemHeight;


    public HomePageItemAdapter225(Context context, HomePayWallpaperItem itemBase) {
        super(context);
        // With a null item the adapter keeps a null config and data and a zero cell size, and
        // reportExposure then returns without reporting.
        if (itemBase == null) {
            return;
        }
        channelItem = itemBase;
        styleConfig = itemBase.getDisplayConfig();
        dataInfo = itemBase.getItemData();

        // Both side margins, two margin-bottom values and three spacings come off the screen
        // metric and the rest is split into 3.3 slots: with 1080, margin-left 30, margin-bottom 15
        // and spacing 20, 1080 - 60 - 30 - 60 = 930, and 930 / 3.3 = 281.
        itemWidth = (int) ((ScreenNotchHelper.getInstance().getScreenHeight() - styleConfig.getMarginLeft() * 2 - styleConfig.getMarginBottom()*2 - styleConfig.getSpacing() * 3) / 3.3);
        itemHeight = (int) (itemWidth / styleConfig.getAspectRatio());
    }

    /**
     * Built at click time from the section data, so it carries the module id, section position and
     * template id current when the user taps.
     */
    private SourcePageInfo buildSourcePageInfo() {
        SourcePageInfo sourcePageInfo = new SourcePageInfo();
        sourcePageInfo.setModuleId(dataInfo.getModuleId());
        sourcePageInfo.setModulePosition(dataInfo.getSectionPosition());

        sourcePageInfo.setModuleId(dataInfo.getModuleId());
        sourcePageInfo.setTemplateId(dataInfo.getTemplateId());
        return sourcePageInfo;
    }

    private void setImageSize(SimpleDraweeView mSdvImage, int mStyleItemWidth, int mStyleItemHeight) {
        ViewGroup.LayoutParams params = mSdvImage.getLayoutParams();
        if (params.width != mStyleItemWidth || params.height != mStyleItemHeight) {
            params.width = mStyleItemWidth;
            params.height = mStyleItemHeight;
            mSdvImage.setLayoutParams(params);
        }
    }

    @Override
    public void reportExposure(List<WallpaperPayBean> data) {
        if (dataInfo == null) {
            return;
        }

        ComicReportManager.getInstance().submitSectionReport(Arrays.asList(new MulItem[]{channelItem}), dataInfo.getChannelName());
    }

    @Override
    public void onBindItem(ViewHolder holder, WallpaperPayBean item, int position) {
        if (holder == null || item == null)
            return;
        SimpleDraweeView sdvImage = holder.findView(R.id.sdv_image);
        setImageSize(sdvImage, itemWidth, itemHeight);
        ImageLoader.getInstance().setImage(sdvImage, item.imageUrl, itemWidth, itemHeight);
        // Set before the click handler is installed, so a later click report on this item sees
        // this bind's one-based position.
        item.locationPosition = position + 1;
        sdvImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 壁纸点击上报
                WallpaperReportUtils.reportWallpaperPayClick(dataInfo, item);
                // The activity is started from the holder's activity with the wallpaper and comic
                // ids of the item captured by this bind.
                WallPaperBuyActivity.startActivity(holder.getActivity(), item.wallpaperId, item.comicId, buildSourcePageInfo());
            }
        });

    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.layout_item_home_page_dd015;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only the stored config changes; the cell size computed in the constructor is not recomputed.
     */
    public void updateStyleConfig(HomePayWallpaperItem itemBase) {
        if (itemBase != null) {
            this.styleConfig = itemBase.getDisplayConfig();
        }
    }
}
