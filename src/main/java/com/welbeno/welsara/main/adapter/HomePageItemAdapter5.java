/*
 * Binds the comic cards of one home-page section. The constructor takes the section's comic list
 * and style config, computes one cover size for every card, and hands the list to the base
 * adapter. Each bind sizes and loads the cover, then sets the title colour, weight and text. It
 * shows the subtitle, labels and count only when the section config asks for them. Exposure
 * reporting sends the section once plus the batch of visible items, and sends nothing while the
 * section has no item data.
 */
package com.welbeno.welsara.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welbeno.welsara.R;
import com.welbeno.welsara.datasource.DataSourceManager;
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

import java.util.Arrays;
import java.util.List;

/**
 * 风格 5
 */
public class HomePageItemAdapter5 extends ExposureAdapter<HomePageItemBean> {

    /**
     * Cover size in pixels. It is computed once in the constructor and reused by every bind, so
     * all cards share one size.
     */
    private int coverWidth;
    private int coverHeight;
    private PlaceholderConfig styleHelper;
    private HomePageCoverSection sourceBean;
    /**
     * Section payload holding the comic list, the display config and the reporting fields.
     * Exposure reporting is skipped while it is null.
     */
    private HomeDataComicInfo comicInfo;

    public HomePageItemAdapter5(Context context, HomePageCoverSection bean) {
        super(context);
        sourceBean = bean;
        styleHelper = sourceBean.getConfig();
        if (sourceBean != null) {
            comicInfo = sourceBean.getItemData();
        }
        // Takes the value from getScreenHeight, subtracts the left margin and two spacings, and
        // divides by 2.5. For example, 1080 - 30 - 2*15 = 1020, and 1020 / 2.5 = 408 px; the int
        // cast truncates any fraction.
        coverWidth = (int) ((ScreenNotchHelper.getInstance().getScreenHeight() - styleHelper.getMarginLeft() - styleHelper.getSpacing() * 2) / 2.5);
        // Height is width divided by the configured aspect ratio, so 408 px with a ratio of 0.75
        // gives 544 px.
        coverHeight = (int) (coverWidth / styleHelper.getAspectRatio());
        // Items are set only when a list exists, so a section without comics leaves the adapter
        // empty.
        if (comicInfo != null && comicInfo.getComicInfoList() != null) {
            setItems(comicInfo.getComicInfoList());
        }
    }

    @Override
    protected int getLayoutRes(int position) {
        return R.layout.item_home_page_comic_stle5_item;
    }

    /**
     * Joins at most two tags. More than two gives the first two separated by one space, so a, b, c
     * gives "a b". Two or fewer gives each tag followed by a space, so a, b gives "a b ". A null
     * list leaves the old text in place, and an empty list sets an empty string.
     */
    private void setLabelText(TextView tvComicLabel, List<String> tags) {
        if (tags != null) {
            StringBuilder sb = new StringBuilder();
            if (tags.size() > 2) {
                sb.append(tags.get(0)).append(" ").append(tags.get(1));
            } else {
                for (String tag : tags) {
                    sb.append(tag).append(" ");
                }
            }
            tvComicLabel.setText(sb.toString());
        }
    }

    /**
     * Rewrites the layout params only when the width differs, which avoids a layout request on
     * each rebind. Height is written together with width, so a view whose width already matches
     * keeps its current height.
     */
    private void applyCoverSize(SimpleDraweeView ivComicCover2) {
        ViewGroup.LayoutParams coverParam = ivComicCover2.getLayoutParams();
        if (coverParam.width != coverWidth) {
            coverParam.width = coverWidth;
            coverParam.height = coverHeight;
            ivComicCover2.setLayoutParams(coverParam);
        }
    }

    /**
     * Binds one card in a fixed order: cover, title, optional texts, then the click handler. The
     * item receives the section config before any of these steps run.
     */
    private void bindItem(ViewHolder holder, HomePageItemBean itemBean) {
        if (holder != null && itemBean != null) {
            itemBean.setConfig(comicInfo.getConfig());
            View rootView = holder.getView(R.id.root_item);
            SimpleDraweeView ivComicCover = holder.getView(R.id.iv_comic_cover);
            applyCoverSize(ivComicCover);
            ComicCoverHelper.createCoverRequest(ivComicCover, coverWidth,
                    coverHeight,
                    itemBean.getComic_id(),
                    itemBean.getComicCoverABInfoBean())
                    .setAspectRatio(styleHelper.getAspectRatio())
                    .load();

            TextView tvComicName = holder.getView(R.id.tv_comic_name);
            TextView tvComicDesc = holder.getView(R.id.tv_comic_desc);
            TextView tvComicLabel = holder.getView(R.id.tv_comic_label);
            TextView tvComicHum = holder.getView(R.id.tv_comic_human);

            // The optional texts are hidden first so a recycled view never keeps a subtitle, label
            // or count from an earlier item. They are reshown below only where the config flags
            // allow.
            tvComicDesc.setVisibility(View.GONE);
            tvComicLabel.setVisibility(View.GONE);
            tvComicHum.setVisibility(View.GONE);
            // The global style flag picks one of two text colour schemes. A configured colour
            // resource then replaces only the title colour.
            if (DataSourceManager.getInstance().isStyleSecond()) {
                tvComicName.setTextColor(ContextCompat.getColor(tvComicName.getContext(), R.color.color_333333));
                tvComicDesc.setTextColor(ContextCompat.getColor(tvComicDesc.getContext(), R.color.color_9B9B9B));
                tvComicLabel.setTextColor(ContextCompat.getColor(tvComicLabel.getContext(), R.color.color_9B9B9B));
            } else {
                tvComicName.setTextColor(ContextCompat.getColor(tvComicName.getContext(), R.color.colorWhite));
                tvComicDesc.setTextColor(ContextCompat.getColor(tvComicDesc.getContext(), R.color.colorWhite7));
                tvComicLabel.setTextColor(ContextCompat.getColor(tvComicLabel.getContext(), R.color.colorWhite7));
            }

            if (styleHelper.getColorRes() != 0){
                tvComicName.setTextColor(holder.getColor(styleHelper.getColorRes()));
            }

            // The config's loading-visible flag selects a medium-bold title. Otherwise the weight
            // is reset to normal so a recycled view does not keep bold.
            if (styleHelper.isLoadingVisible()) {
                ComicUtils.setBoldMedium(tvComicName);
            } else {
                ComicUtils.setNormalWeight(tvComicName);
            }
            tvComicName.setText(itemBean.getComic_name());

            if (comicInfo != null) {
                // Subtitle size comes from the config text size and label size from its radius
                // value. Both are applied before visibility is decided.
                tvComicDesc.setTextSize(styleHelper.getTextSize());
                tvComicLabel.setTextSize(styleHelper.getRadius());
                itemBean.setConfig(comicInfo.getConfig());
                if (comicInfo.getConfig() != null) {
                    if (comicInfo.getConfig().isShowSubtitle()) {
                        tvComicDesc.setVisibility(View.VISIBLE);
                        tvComicDesc.setText(itemBean.getComic_feature());
                    }
                    if (comicInfo.getConfig().isShowLabel()) {
                        tvComicLabel.setVisibility(View.VISIBLE);
                        setLabelText(tvComicLabel, itemBean.getComicLabelList());
                    }
                    if (comicInfo.getConfig().isShowCountNum()) {
                        tvComicHum.setVisibility(View.VISIBLE);
                        // An empty or null count falls back to the fixed string "100000" before
                        // formatting, so a visible count view never gets blank input.
                        tvComicHum.setText(ComicUtils.formatLargeString(TextUtils.isEmpty(itemBean.getCount_num()) ? "100000" : itemBean.getCount_num()));
                    }
                }
            }
            HomeItemClickBinder.bindBottomSheetClick(rootView,comicInfo,itemBean);
        }
    }

    /**
     * Reports the section as a one-element list, then the batch of items passed in by the base
     * class.
     */
    @Override
    public void reportExposure(List<HomePageItemBean> beans) {
        if (comicInfo != null) {
            ComicReportManager.getInstance().submitSectionReport(Arrays.asList(sourceBean), comicInfo.getChannelName());
            ComicReportManager.getInstance().reportBatchExposure(beans, comicInfo.getBhv_data(), comicInfo.getScreenName());
        }
    }

    @Override
    public void onBindItem(ViewHolder holder, HomePageItemBean itemBean, int position) {
        if (itemBean != null) {
            bindItem(holder, itemBean);
        }
    }

    /**
     * Ids equal positions, so an item's id changes whenever the list shifts.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
