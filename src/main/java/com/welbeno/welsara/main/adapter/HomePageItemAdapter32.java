/*
 * Binds comics where the first columnCount positions can get a different cell size and aspect
 * ratio from all later positions. The size is computed on each bind from the position, the screen,
 * both horizontal margins and the spacing. updateData takes the style config and section data from
 * a HomePageSectionAdapter but sets no items. Titles are styled from the config, and clicks go
 * through HomeItemClickBinder with source code 3.
 */
package com.welbeno.welsara.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.Arrays;
import java.util.List;

public class HomePageItemAdapter32 extends ExposureAdapter<HomePageItemBean> {
    private HomePageSectionAdapter dataSource;
    private HomeDataComicInfo comicInfo;
    private PlaceholderConfig layoutHelper;
    private int columnCount;
    private int rowCount;

    /**
     * Both counts are stored before any bind, because computeItemSize divides by them. A count of
     * 0 would throw an ArithmeticException in that integer division.
     */
    public HomePageItemAdapter32(Context context, HomePageSectionAdapter dataSource, int columnCount, int rowCount) {
        super(context);
        this.columnCount = columnCount;
        this.rowCount = rowCount;
        updateData(dataSource);
    }

    /**
     * 计算封面尺寸，返回宽高
     */
    private int[] computeItemSize(int position) {
        int mItemWidth, mItemHeight;
        // First-row cells split the width into columnCount parts and use getAspectRatioDefault.
        // Later cells split it into rowCount parts and use getAspectRatio. Example: screen 1080,
        // marginLeft 30, marginBottom 10 and spacing 20. With columnCount 2, a first-row cell is
        // (1080 - 60 - 20 - 20) / 2 = 490. With rowCount 3, a later cell is (1080 - 60 - 20 - 40)
        // / 3 = 320.
        if (isInFirstRow(position)) {
            //第一行尺寸
            mItemWidth = (ScreenNotchHelper.getInstance().getScreenHeight()
                    - layoutHelper.getMarginLeft() * 2 - layoutHelper.getMarginBottom() * 2
                    - layoutHelper.getSpacing() * (columnCount - 1)) / columnCount;
            mItemHeight = (int) (mItemWidth / layoutHelper.getAspectRatioDefault());
        } else {
            mItemWidth = (ScreenNotchHelper.getInstance().getScreenHeight()
                    - layoutHelper.getMarginLeft() * 2 - layoutHelper.getMarginBottom() * 2
                    - layoutHelper.getSpacing() * (rowCount - 1)) / rowCount;
            mItemHeight = (int) (mItemWidth / layoutHelper.getAspectRatio());
        }
        return new int[]{mItemWidth, mItemHeight};
    }

    @Override
    public void bindItemView(ViewHolder holder, HomePageItemBean data, int position) {
        if (data == null) {
            return;
        }
        bindComicItem(holder, data, position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_home_page_comic_one_32;
    }

    @Override
    public void reportExposure(List<HomePageItemBean> datas) {
        if (comicInfo != null) {
            ComicReportManager.getInstance().submitSectionReport(Arrays.asList(new MulItem[]{dataSource}), comicInfo.getChannelName());
            ComicReportManager.getInstance().reportBatchExposure(datas, comicInfo.getBhv_data(), comicInfo.getScreenName());
        }
    }

    /**
     * 设置漫画封面及标题
     */
    private void bindComicItem(ViewHolder holder, HomePageItemBean data, int position) {
        if (holder == null || data == null) return;
        // Size is recomputed per bind because it depends on the position. The item then takes the
        // section config from the comicInfo field, which must be non-null.
        int[] itemSize = computeItemSize(position);
        int mItemWidth = itemSize[0];
        int mItemHeight = itemSize[1];
        data.setConfig(comicInfo.getConfig());
        View rootItemView = holder.findView(R.id.rootItemView);
        //封面size
        SimpleDraweeView sdvCover = (SimpleDraweeView) holder.findView(R.id.iv_comic_cover);
        setItemSize(sdvCover, rootItemView, mItemWidth, mItemHeight);
        // The first-row flag is passed so the cover request knows which row variant it loads. The
        // aspect ratio passed is still getAspectRatio, even for first-row cells.
        ComicCoverHelper.createRequestWithInfo(sdvCover, mItemWidth, mItemHeight, data.getComic_id(), data.getComicCoverABInfoBean())
                .setFirstRow(isInFirstRow(position))
                .setAspectRatio(layoutHelper.getAspectRatio())
                .load();
        TextView mTvTitle = (TextView) holder.findView(R.id.tv_comic_name);
        if (layoutHelper.getColorRes() != 0) {
            mTvTitle.setTextColor(holder.getColor(layoutHelper.getColorRes()));
        }
        if (layoutHelper.isLoadingVisible()) {
            ComicUtils.setBoldMedium(mTvTitle);
        } else {
            ComicUtils.setNormalWeight(mTvTitle);
        }
        mTvTitle.setText(data.getComic_name());
        HomeItemClickBinder.bindClickListener(this, holder.itemView, 3, comicInfo, data);
    }

    private void setItemSize(SimpleDraweeView sdvCover, View rootView, int width, int height) {
        final ViewGroup.LayoutParams lp = sdvCover.getLayoutParams();
        // Compares only the width, so the cover height is rewritten only when the width changes
        // too.
        if (lp.width != width) {
            lp.width = width;
            lp.height = height;
            sdvCover.setLayoutParams(lp);
        }
        final ViewGroup.LayoutParams rootViewParams = rootView.getLayoutParams();
        // The root view gets only the width. Its height is left to the layout.
        if (rootViewParams.width == width) {
            return;
        }
        rootViewParams.width = width;
        rootView.setLayoutParams(rootViewParams);
    }

    public void updateData(HomePageSectionAdapter dataSource) {
        // A null section is ignored. Any non-null one replaces the stored values with no change
        // check, and the items are not reloaded here.
        if (dataSource != null) {
            this.dataSource = dataSource;
            layoutHelper = dataSource.getStyleConfig();
            comicInfo = dataSource.getItemData();
        }
    }

    private boolean isInFirstRow(int position) {
        // 首行与其余行个数相同时不单独区分首行
        if(columnCount == rowCount){
            return false;
        }
        // Positions 0 through columnCount - 1 form the first row. For example, with columnCount 2
        // only positions 0 and 1 qualify.
        return position <= columnCount - 1;
    }
}
