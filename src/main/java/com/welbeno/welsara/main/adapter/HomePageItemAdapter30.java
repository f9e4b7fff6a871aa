/*
 * Lays out a section's comics in fixed-size cells with a phone ratio of 3.5 and a pad ratio of
 * 4.5. Each cell shows a cover, an update marker, a styled title and the item's read-rate text.
 * updateData sets the section, config and section data, and it must run before the size math.
 * refreshData reloads the items only when the section data has changed. Clicks are bound through
 * HomeItemClickBinder with this adapter and source code 2.
 */
package com.welbeno.welsara.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.main.bean.HomeDataComicInfo;
import com.welbeno.welsara.main.bean.HomePageItemBean;
import com.welbeno.welsara.main.helper.PlaceholderConfig;
import com.welbeno.welsara.report.ExposureAdapter;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.MulItem;
import com.cytatro.pad.PadUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class HomePageItemAdapter30 extends ExposureAdapter<HomePageItemBean> {
    private boolean enabledFlag = true;
    private HomePageItemSection dataSource;
    private HomeDataComicInfo comicInfo;
    private PlaceholderConfig layoutHelper;
    private int itemHeight;
    private int itemWidth;

    public HomePageItemAdapter30(Context context, HomePageItemSection dataSource) {
        super(context);
        // Has to come before the size math, since only updateData sets layoutHelper. A null
        // dataSource would make the next line throw.
        updateData(dataSource);
        // Example: screen 1080, marginLeft 30, spacing 20 and ratio 3.5 give (1080 - 30 - 70) /
        // 3.5 = 280 px, and the height is 280 divided by the aspect ratio.
        itemWidth = (int) ((ScreenNotchHelper.getInstance().getScreenHeight() - layoutHelper.getMarginLeft()
                - layoutHelper.getSpacing() * getColumnRatio()) / getColumnRatio());
        itemHeight = (int) (itemWidth / layoutHelper.getAspectRatio());
        loadComicList();
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_page_scoll_30;
    }

    @Override
    public void bindItemView(ViewHolder holder, HomePageItemBean data, int position) {
        if (data == null) {
            return;
        }
        bindComicItem(holder, data);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public void reportExposure(List<HomePageItemBean> datas) {
        if (comicInfo != null) {
            ComicReportManager.getInstance().submitSectionReport(Arrays.asList(new MulItem[]{dataSource}), comicInfo.getChannelName());
            ComicReportManager.getInstance().reportBatchExposure(datas, comicInfo.getBhv_data(), comicInfo.getScreenName());
        }
    }

    private void setCoverSize(SimpleDraweeView sdvCover, int width, int height) {
        final ViewGroup.LayoutParams lp = sdvCover.getLayoutParams();
        if (lp.width == width && lp.height == height) {
            return;
        }
        lp.width = width;
        lp.height = height;
        sdvCover.setLayoutParams(lp);
    }

    private void bindComicItem(ViewHolder holder, HomePageItemBean data) {
        if (holder == null || data == null) return;
        // Requires the comicInfo field to be non-null, because the item's config is copied from
        // it.
        data.setConfig(comicInfo.getConfig());
        SimpleDraweeView sdvCover = (SimpleDraweeView) holder.findView(R.id.iv_comic_cover);
        //设置漫画封面尺寸
        setCoverSize(sdvCover, itemWidth, itemHeight);
        ComicCoverHelper.createRequestWithInfo(sdvCover, itemWidth, itemHeight, data.getComic_id(), data.getComicCoverABInfoBean())
                .setAspectRatio(layoutHelper.getAspectRatio())
                .load();
        ImageView mIvType = (ImageView) holder.findView(R.id.ivType);
        // The update marker is set on every bind in both directions, which clears the previous
        // state of a recycled view.
        mIvType.setVisibility(data.isUpdate() ? View.VISIBLE : View.GONE);

        TextView mTvTitle = (TextView) holder.findView(R.id.tv_comic_name);
        if (layoutHelper.getColorRes() != 0) {
            mTvTitle.setTextColor(holder.getColor(layoutHelper.getColorRes()));
        }
        // Only a positive getRadius value replaces the title size. Otherwise the layout's size
        // remains.
        if (layoutHelper.getRadius() > 0) {
            mTvTitle.setTextSize(layoutHelper.getRadius());
        }
        if (layoutHelper.isLoadingVisible()) {
            ComicUtils.setBoldMedium(mTvTitle);
        } else {
            ComicUtils.setNormalWeight(mTvTitle);
        }
        mTvTitle.setText(data.getComic_name());

        TextView mTvUpdateTime = (TextView) holder.getView(R.id.tv_chapter);
        // The read-rate line takes its color from getBorderColorRes when that is non-zero, and its
        // size from getTextSize when positive.
        if (layoutHelper.getBorderColorRes() != 0) {
            mTvUpdateTime.setTextColor(holder.getColor(layoutHelper.getBorderColorRes()));
        }
        if (layoutHelper.getTextSize() > 0) {
            mTvUpdateTime.setTextSize(layoutHelper.getTextSize());
        }
        mTvUpdateTime.setText(data.getReadRate());

        // Passes this adapter along with source code 2, the section data and the item.
        HomeItemClickBinder.bindClickListener(this, holder.itemView, 2, comicInfo, data);
    }

    /**
     * 加载漫画列表
     */
    private void loadComicList() {
        //加载漫画列表
        if (comicInfo != null && comicInfo.getComicInfoList() != null) {
            setItems(comicInfo.getComicInfoList());
        }
    }

    public boolean updateData(HomePageItemSection dataSource) {
        // Accepts a section when none is stored or its item data differs by Objects.equals. A null
        // argument returns false. comicInfo changes only when the new item data is non-null.
        if (dataSource == null || this.dataSource == null || !Objects.equals(dataSource.getItemData(), this.dataSource.getItemData())) {
            if (dataSource != null) {
                this.dataSource = dataSource;
                layoutHelper = dataSource.getConfig();
                if (dataSource.getItemData() != null) {
                    comicInfo = dataSource.getItemData();
                }
                return true;
            }
        }
        return false;
    }

    public void refreshData(HomePageItemSection dataSource) {
        // Items reload only on an accepted change. The constructor-computed cell size is kept.
        if (updateData(dataSource)) {
            loadComicList();
        }
    }

    /**
     * The width is divided by this ratio: 3.5 on phones, 4.5 on pads.
     */
    private float getColumnRatio() {
        if (PadUtils.isPad()) {
            return 4.5f;
        }
        return 3.5f;
    }
}
