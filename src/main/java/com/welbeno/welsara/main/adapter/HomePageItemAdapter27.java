/*
 * Binds a home-page section's comics into cells whose size is fixed once at construction from the
 * screen, the margin, the spacing and a column ratio. The ratio is 2.2 on phones and 3.2 on pads.
 * updateData stores the section, config and section data, and refreshData reloads the items only
 * when the section data has changed. Each bind hides every optional text view and then shows a
 * subtitle, tips, rank or category, count and labels as the section config and item fields allow.
 * Exposure submits the section and then the visible items to ComicReportManager.
 */
package com.welbeno.welsara.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * 首页-批量漫画导航位-动漫
 */
public class HomePageItemAdapter27 extends ExposureAdapter<HomePageItemBean> {
    private PlaceholderConfig layoutHelper;
    /**
     * The last accepted section. updateData compares new sections against it, and it is the single
     * item passed to submitSectionReport.
     */
    private HomePageItemSection dataSource;
    /**
     * Section-level data. The parameters of bindItemView and bindComicItem are also named
     * comicInfo, so inside them this.comicInfo means this field.
     */
    private HomeDataComicInfo comicInfo;
    private int itemWidth;
    private int itemHeight;

    public HomePageItemAdapter27(Context context, HomePageItemSection dataSource) {
        super(context);
        // Must run before the size math, because it is what sets layoutHelper. A null dataSource
        // leaves layoutHelper null, and the next line would then throw.
        updateData(dataSource);
        // Example: screen 1080, marginLeft 30, spacing 20 and ratio 2.2 give (1080 - 30 - 20 ×
        // 2.2) / 2.2 = 1006 / 2.2 ≈ 457 px. A fractional ratio means the cells do not divide the
        // width evenly.
        itemWidth = (int) ((ScreenNotchHelper.getInstance().getScreenHeight() - layoutHelper.getMarginLeft()
                - layoutHelper.getSpacing() * getColumnRatio()) / getColumnRatio());
        itemHeight = (int) (itemWidth / layoutHelper.getAspectRatio());
        // Loaded after sizing, so the first binds see the final itemWidth and itemHeight.
        loadComicList();
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_home_page_comic_week_hot;
    }

    @Override
    public void bindItemView(ViewHolder holder, HomePageItemBean comicInfo, int position) {
        if (comicInfo == null) {
            return;
        }
        bindComicItem(holder, comicInfo);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public void reportExposure(List<HomePageItemBean> datas) {
        if (comicInfo != null) {
            // The section is wrapped as a one-element MulItem list for the section report. The
            // batch of items is then reported with the section's behavior data and screen name.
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

    /**
     * 设置漫画封面及标题
     */
    private void bindComicItem(ViewHolder holder, HomePageItemBean comicInfo) {
        if (holder == null || comicInfo == null) return;
        SimpleDraweeView sdvCover = (SimpleDraweeView) holder.findView(R.id.iv_comic_cover);
        //设置漫画封面尺寸
        setCoverSize(sdvCover, itemWidth, itemHeight);
        // The cover request uses the same size and aspect ratio as the view, so the decoded image
        // matches the cell.
        ComicCoverHelper.createRequestWithInfo(sdvCover, itemWidth, itemHeight, comicInfo.getComic_id(), comicInfo.getComicCoverABInfoBean())
                .setAspectRatio(layoutHelper.getAspectRatio())
                .load();

        TextView tvName = (TextView) holder.findView(R.id.tv_comic_name);
        TextView tvDesc = (TextView) holder.findView(R.id.tv_comic_desc);
        TextView tvLabel = (TextView) holder.findView(R.id.tv_comic_label);
        TextView tvHuman = (TextView) holder.findView(R.id.tv_comic_human);
        TextView tvRankOnly = (TextView) holder.findView(R.id.tv_tag_rank_only);
        TextView tvRank = (TextView) holder.findView(R.id.tv_tag_rank);
        TextView tvClassify = (TextView) holder.findView(R.id.tv_tag_classify);
        TextView tvTips = (TextView) holder.findView(R.id.tv_tips);
        // Holders are recycled, so every optional view is hidden first and only the checks below
        // make it visible again. The name view is always shown.
        tvDesc.setVisibility(View.GONE);
        tvLabel.setVisibility(View.GONE);
        tvHuman.setVisibility(View.GONE);
        tvRankOnly.setVisibility(View.GONE);
        tvRank.setVisibility(View.GONE);
        tvClassify.setVisibility(View.GONE);
        tvTips.setVisibility(View.GONE);
        // 字体大小及颜色
        tvDesc.setTextSize(layoutHelper.getTextSize());
        tvLabel.setTextSize(layoutHelper.getTextSize());
        tvName.setTextSize(layoutHelper.getRadius());
        // A color resource of 0 leaves the name's current text color untouched.
        if (layoutHelper.getColorRes() != 0) {
            tvName.setTextColor(holder.getColor(layoutHelper.getColorRes()));
        }
        // The isLoadingVisible flag chooses a medium-bold or a normal title weight. Both branches
        // set a weight, so a recycled view never keeps the old one.
        if (layoutHelper.isLoadingVisible()) {
            ComicUtils.setBoldMedium(tvName);
        } else {
            ComicUtils.setNormalWeight(tvName);
        }
        tvName.setText(comicInfo.getComic_name());
        // Without section data only the cover and name are bound. The click is still bound below,
        // with a null section.
        if (this.comicInfo != null) {
            // Gives the item the section's config, so that later code reading the item sees the
            // same display flags.
            comicInfo.setConfig(this.comicInfo.getConfig());
            if (this.comicInfo.getConfig().isShowSubtitle() && !TextUtils.isEmpty(comicInfo.getComic_feature())) {
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText(comicInfo.getComic_feature());
            }
            if (!TextUtils.isEmpty(comicInfo.getComic_tips())) {
                tvTips.setVisibility(View.VISIBLE);
                // Tips and rank start from tvClassify's typeface, which undoes an italic face left
                // by a previously bound item.
                tvTips.setTypeface(tvClassify.getTypeface());
                tvTips.setText(comicInfo.getComic_tips());
            }
            if (!TextUtils.isEmpty(comicInfo.getComic_rank())) {
                tvRank.setTypeface(tvClassify.getTypeface());
                tvRankOnly.setTypeface(tvClassify.getTypeface());
                // Only numeric ranks switch to the italic face, and only when App.italicTypeface
                // has been loaded.
                if (ChineseNumberUtil.isNumeric(comicInfo.getComic_rank())) {
                    if (App.italicTypeface != null) {
                        tvRank.setTypeface(App.italicTypeface);
                        tvRankOnly.setTypeface(App.italicTypeface);
                    }
                }
                // With a category, the rank and the category show as a pair. Without one, the rank
                // shows alone in tvRankOnly. For example, rank "3" and category "Action" fill both
                // views, while rank "3" alone uses only tvRankOnly.
                if (!TextUtils.isEmpty(comicInfo.getComic_category())) {
                    tvRank.setVisibility(View.VISIBLE);
                    tvClassify.setVisibility(View.VISIBLE);
                    tvRank.setText(comicInfo.getComic_rank());
                    tvClassify.setText(comicInfo.getComic_category());
                } else {
                    tvRankOnly.setVisibility(View.VISIBLE);
                    tvRankOnly.setText(comicInfo.getComic_rank());
                }
            }
            if (this.comicInfo.getConfig().isShowCountNum() && !TextUtils.isEmpty(comicInfo.getCount_num())) {
                tvHuman.setVisibility(View.VISIBLE);
                tvHuman.setText(ComicUtils.formatLargeString(comicInfo.getCount_num()));
            }
            if (this.comicInfo.getConfig().isShowLabel()) {
                bindLabels(tvLabel, comicInfo.getComicLabelList());
            }
        }
        // Source code 1 identifies this adapter to HomeItemClickBinder.
        HomeItemClickBinder.bindClickWithSource(holder.itemView, 1, this.comicInfo, comicInfo);
    }

    /**
     * 设置漫画标签
     */
    private void bindLabels(TextView tvLabel, List<String> comicLabelList) {
        // A null or empty list hides the label.
        if (comicLabelList == null || comicLabelList.isEmpty()) {
            tvLabel.setVisibility(View.GONE);
            return;
        }
        tvLabel.setVisibility(View.VISIBLE);
        StringBuilder sb = new StringBuilder();
        // More than two labels gives exactly the first two joined by a space. Two or fewer are
        // each followed by a space. For example, [a, b, c] gives "a b" and [a, b] gives "a b ".
        if (comicLabelList.size() > 2) {
            sb.append(comicLabelList.get(0)).append(" ").append(comicLabelList.get(1));
        } else {
            for (String tag : comicLabelList) {
                sb.append(tag).append(" ");
            }
        }
        tvLabel.setText(sb.toString());
    }

    /**
     * 加载漫画列表
     */
    private void loadComicList() {
        //加载漫画列表
        if (comicInfo != null && comicInfo.getComicInfoList() != null) {
            // Replaces the items only when the section data and its comic list exist. Otherwise
            // the previous items stay.
            setItems(comicInfo.getComicInfoList());
        }
    }

    public boolean updateData(HomePageItemSection dataSource) {
        // Accepts the new section when none is stored yet or when its item data differs by
        // Objects.equals. A null argument always returns false. Null item data still replaces the
        // section and config but keeps the old comicInfo.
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
        // Reloads the items only when updateData took the new section. itemWidth and itemHeight
        // are not recomputed, even if the config changed.
        if (updateData(dataSource)) {
            loadComicList();
        }
    }

    /**
     * The width is divided by this ratio, so 2.2 makes each cell a little under half of the
     * available width.
     */
    private float getColumnRatio() {
        if (PadUtils.isPad()) {
            return 3.2f;
        }
        return 2.2f;
    }
}
