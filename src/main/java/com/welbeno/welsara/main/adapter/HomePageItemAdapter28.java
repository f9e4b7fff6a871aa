/*
 * Same structure as the 27 adapter, but with a narrower column ratio of 3.5 on phones and 4.5 on
 * pads. Each cell shows a cover, a sole-comic marker and a styled title, then either a rank or a
 * collect count. Clicks go to HomeItemClickBinder's bottom-sheet binding. updateData must run
 * before sizing, and refreshData reloads the items only on changed section data.
 */
package com.welbeno.welsara.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbeno.welsara.App;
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

import text.ChineseNumberUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class HomePageItemAdapter28 extends ExposureAdapter<HomePageItemBean> {
    private HomePageItemSection dataSource;
    private HomeDataComicInfo comicInfo;
    private PlaceholderConfig layoutHelper;
    private int itemHeight;
    private int itemWidth;

    public HomePageItemAdapter28(Context context, HomePageItemSection dataSource) {
        super(context);
        // Sets layoutHelper, which the size math on the next line needs. A null dataSource leaves
        // it null, and that line would then throw.
        updateData(dataSource);
        // Example: screen 1080, marginLeft 30, spacing 20 and ratio 3.5 give (1080 - 30 - 70) /
        // 3.5 = 280 px per cell.
        itemWidth = (int) ((ScreenNotchHelper.getInstance().getScreenHeight() - layoutHelper.getMarginLeft()
                - layoutHelper.getSpacing() * getColumnRatio()) / getColumnRatio());
        itemHeight = (int) (itemWidth / layoutHelper.getAspectRatio());
        loadComicList();
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_page_scoll_28;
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
            // The section goes out as a one-element MulItem list, followed by the visible batch
            // with the section's behavior data and screen name.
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
        // Dereferences the comicInfo field without a check, so binding needs section data. The
        // item takes the section config, which the count check below reads back through
        // data.getConfig().
        data.setConfig(comicInfo.getConfig());
        SimpleDraweeView sdvCover = (SimpleDraweeView) holder.findView(R.id.iv_comic_cover);
        //设置漫画封面尺寸
        setCoverSize(sdvCover, itemWidth, itemHeight);
        ComicCoverHelper.createRequestWithInfo(sdvCover, itemWidth, itemHeight, data.getComic_id(), data.getComicCoverABInfoBean())
                .setAspectRatio(layoutHelper.getAspectRatio())
                .load();
        ImageView mIvType = (ImageView) holder.findView(R.id.ivType);
        // The marker is set visible or gone on every bind, so a recycled view never keeps the
        // previous item's state.
        mIvType.setVisibility(data.isSoleComic() ? View.VISIBLE : View.GONE);

        TextView mTvTitle = (TextView) holder.findView(R.id.tv_comic_name);
        mTvTitle.setText(data.getComic_name());
        // A color resource of 0 keeps the current color. Only a positive getRadius value overrides
        // the title's text size.
        if (layoutHelper.getColorRes() != 0) {
            mTvTitle.setTextColor(holder.getColor(layoutHelper.getColorRes()));
        }
        if (layoutHelper.getRadius() > 0) {
            mTvTitle.setTextSize(layoutHelper.getRadius());
        }
        if (layoutHelper.isLoadingVisible()) {
            ComicUtils.setBoldMedium(mTvTitle);
        } else {
            ComicUtils.setNormalWeight(mTvTitle);
        }
        TextView tvTips = (TextView) holder.findView(R.id.tv_tips);
        TextView tvHuman = (TextView) holder.findView(R.id.tv_comic_human);
        TextView tvRankOnly = (TextView) holder.findView(R.id.tv_tag_rank_only);
        TextView tvRank = (TextView) holder.findView(R.id.tv_tag_rank);
        TextView tvClassify = (TextView) holder.findView(R.id.tv_tag_classify);
        // All rank and count views start hidden on every bind because holders are recycled.
        tvTips.setVisibility(View.GONE);
        tvHuman.setVisibility(View.GONE);
        tvRankOnly.setVisibility(View.GONE);
        tvRank.setVisibility(View.GONE);
        tvClassify.setVisibility(View.GONE);
        // Rank wins over the count: the count line is considered only when the rank is empty.
        if (!TextUtils.isEmpty(data.getComic_rank())) {
            tvRank.setTypeface(tvClassify.getTypeface());
            tvRankOnly.setTypeface(tvClassify.getTypeface());
            if (ChineseNumberUtil.isNumeric(data.getComic_rank())) {
                if (App.italicTypeface != null) {
                    tvRank.setTypeface(App.italicTypeface);
                    tvRankOnly.setTypeface(App.italicTypeface);
                }
            }
            if (!TextUtils.isEmpty(data.getComic_category())) {
                tvRank.setVisibility(View.VISIBLE);
                tvClassify.setVisibility(View.VISIBLE);
                tvRank.setText(data.getComic_rank());
                tvClassify.setText(data.getComic_category());
            } else {
                tvRankOnly.setVisibility(View.VISIBLE);
                tvRankOnly.setText(data.getComic_rank());
            }
        } else if (data.getConfig().isShowCountNum() && !TextUtils.isEmpty(data.getCount_num())) {
            tvHuman.setVisibility(View.VISIBLE);
            tvHuman.setText(tvHuman.getContext().getString(R.string.label_collect_num,
                    ComicUtils.formatSum(data.getShoucang(), 10000L)));
        }
        // Binds the bottom-sheet variant with the section and the item.
        HomeItemClickBinder.bindBottomSheetClick(holder.itemView, comicInfo, data);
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
        // Takes the new section when none is stored or when its item data differs by
        // Objects.equals. A null argument returns false. Null item data keeps the previous
        // comicInfo.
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
        // Items reload only when updateData accepted the section. The cell size stays as computed
        // in the constructor.
        if (updateData(dataSource)) {
            loadComicList();
        }
    }

    /**
     * 3.5 on phones and 4.5 on pads. The width per cell is divided by this value, so the phone
     * ratio gives 280 px from a 980 px remainder.
     */
    private float getColumnRatio() {
        if (PadUtils.isPad()) {
            return 4.5f;
        }
        return 3.5f;
    }
}
