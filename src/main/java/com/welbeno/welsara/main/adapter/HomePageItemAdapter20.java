/*
 * Supplies the cells of a horizontally sliced home-page section, each a cover above a text panel
 * with title, optional subtitle, labels and one status line. As in the other section adapters,
 * updateParams stores style and data, loadComics pushes the comic list, refreshParams does both
 * only on changed data, and the cell size is fixed in the constructor. The status line picks, in
 * priority order, the item's tips, then its rank tags, then its collect count, each shown only
 * when its data and the section config allow it.
 */
package com.welbeno.welsara.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.MulItem;
import com.cytatro.pad.PadUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import text.ChineseNumberUtil;

public class HomePageItemAdapter20 extends ExposureAdapter<HomePageItemBean> {

    private PlaceholderConfig styleConfig;

    private int itemWidth;
    private int itemHeight;

    private HomePageItemSection paramsHolder;
    private HomeDataComicInfo dataInfo;

    public HomePageItemAdapter20(Context context, HomePageItemSection section) {
        super(context);
        updateParams(section);
        // For example, phone ratio 2.5, screen metric 1080, margin 30 and spacing 20 give (1080 -
        // 30 - 50) / 2.5 = 400, and aspect ratio 0.75 then gives a height of 533.
        itemWidth = (int) ((ScreenNotchHelper.getInstance().getScreenHeight() - styleConfig.getMarginLeft() - styleConfig.getSpacing() * getSpanRatio()) / getSpanRatio());
        itemHeight = (int) (itemWidth / styleConfig.getAspectRatio());
        loadComics();
    }

    /**
     * The placeholder comes from the style config, and the config's margin-top value becomes the
     * radius of the two top corners while the bottom corners stay square; rounding is changed only
     * when the hierarchy already has rounding params.
     */
    private void bindCover(ViewHolder holder, HomePageItemBean itemBean) {
        SimpleDraweeView sdvCover = holder.findView(R.id.iv_comic_cover);
        GenericDraweeHierarchy hierarchy = sdvCover.getHierarchy();
        hierarchy.setPlaceholderImage(styleConfig.getPlaceholderRes());
        if (hierarchy.getRoundingParams() != null) {
            hierarchy.getRoundingParams().setCornersRadii(styleConfig.getMarginTop(), styleConfig.getMarginTop(), 0, 0);
        }
        sdvCover.setHierarchy(hierarchy);
        setImageSize(sdvCover, itemWidth, itemHeight);
        ComicCoverHelper.loadCover(sdvCover, itemWidth, itemHeight, itemBean.getComic_id(), itemBean.getComicCoverABInfoBean())
                .aspectRatio(styleConfig.getAspectRatio()).show();
    }

    /**
     * Three or more labels show only the first two joined by a space; one or two labels are each
     * followed by a space, so ["A","B"] becomes "A B ". A null or empty list hides the view.
     */
    private void bindLabels(TextView tvLabel, List<String> labels) {
        if (labels != null && !labels.isEmpty()) {
            tvLabel.setVisibility(View.VISIBLE);
            StringBuilder text = new StringBuilder();
            if (labels.size() > 2) {
                text.append(labels.get(0)).append(" ").append(labels.get(1));
            } else {
                for (String label : labels) {
                    text.append(label).append(" ");
                }
            }
            tvLabel.setText(text.toString());
        } else {
            tvLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Skips setLayoutParams when the size already matches, so rebinding a correctly sized cell
     * requests no layout; the view must already have layout params.
     */
    private void setImageSize(SimpleDraweeView mSdvImage, int mStyleItemWidth, int mStyleItemHeight) {
        ViewGroup.LayoutParams params = mSdvImage.getLayoutParams();
        if (params.width != mStyleItemWidth || params.height != mStyleItemHeight) {
            params.width = mStyleItemWidth;
            params.height = mStyleItemHeight;
            mSdvImage.setLayoutParams(params);
        }
    }


    private void bindItem(ViewHolder holder, HomePageItemBean itemBean) {
        if (holder == null || itemBean == null) return;
        // dataInfo must be set here; its config is copied onto the item and read again below for
        // the subtitle, count and label switches.
        itemBean.setConfig(dataInfo.getConfig());
        bindCover(holder, itemBean);

        TextView mTvComicName = holder.findView(R.id.tv_comic_name);

        TextView tvComicFeature = holder.findView(R.id.tv_comic_desc);

        TextView tvLabel = holder.findView(R.id.tv_comic_label);

        TextView mTvUserNum = holder.findView(R.id.tv_comic_human);

        TextView tvGrayRankTagHot = holder.findView(R.id.tv_tag_rank_only);
        TextView tvGrayRankTag = holder.findView(R.id.tv_tag_rank);
        TextView tvGrayRankTagType = holder.findView(R.id.tv_tag_classify);
        TextView tvTips = holder.findView(R.id.tv_tips);
        LinearLayout llComicBg = holder.findView(R.id.ll_comic_info_bg);

        // Every optional view is hidden first, so only the branches below decide what is visible
        // and nothing from an earlier binding of this holder stays shown.
        tvComicFeature.setVisibility(View.GONE);
        tvLabel.setVisibility(View.GONE);

        mTvUserNum.setVisibility(View.GONE);
        tvGrayRankTagHot.setVisibility(View.GONE);
        tvGrayRankTag.setVisibility(View.GONE);
        tvGrayRankTagType.setVisibility(View.GONE);
        tvTips.setVisibility(View.GONE);
        // Both secondary texts take the config's text size, while the title takes the config's
        // radius value.
        tvComicFeature.setTextSize(styleConfig.getTextSize());
        tvLabel.setTextSize(styleConfig.getTextSize());
        mTvComicName.setTextSize(styleConfig.getRadius());


        if (styleConfig.getColorRes() != 0) {
            mTvComicName.setTextColor(holder.getColor(styleConfig.getColorRes()));
        }

        if (styleConfig.isLoadingVisible()) {
            ComicUtils.setBoldMedium(mTvComicName);
        } else {
            ComicUtils.setNormalWeight(mTvComicName);
        }
        mTvComicName.setText(itemBean.getComic_name());

        // The subtitle needs both the section's subtitle switch and a non-empty feature text.
        if (dataInfo.getConfig().isShowSubtitle() && !TextUtils.isEmpty(itemBean.getComic_feature())) {
            tvComicFeature.setVisibility(View.VISIBLE);
            tvComicFeature.setText(itemBean.getComic_feature());
        }
        if (!TextUtils.isEmpty(itemBean.getComic_tips())) {
            tvTips.setVisibility(View.VISIBLE);
            // Tips and rank tags copy the category tag's typeface so they match it.
            tvTips.setTypeface(tvGrayRankTagType.getTypeface());
            String content = itemBean.getComic_tips();
            tvTips.setText(content);
        } else if (!TextUtils.isEmpty(itemBean.getComic_rank())) {
            tvGrayRankTag.setTypeface(tvGrayRankTagType.getTypeface());
            tvGrayRankTagHot.setTypeface(tvGrayRankTagType.getTypeface());
            // A rank written as a Chinese number switches both rank tags to the app's italic
            // typeface when one is loaded.
            if (ChineseNumberUtil.isChineseNumber(itemBean.getComic_rank())) {
                if (App.italicTypeface != null) {
                    tvGrayRankTag.setTypeface(App.italicTypeface);
                    tvGrayRankTagHot.setTypeface(App.italicTypeface);
                }
            }
            // With a category, the rank and category tags show side by side; without one, the rank
            // goes into the standalone hot tag.
            if (!TextUtils.isEmpty(itemBean.getComic_category())) {
                tvGrayRankTag.setVisibility(View.VISIBLE);
                tvGrayRankTagType.setVisibility(View.VISIBLE);
                tvGrayRankTag.setText(itemBean.getComic_rank());
                tvGrayRankTagType.setText(itemBean.getComic_category());
            } else {
                tvGrayRankTagHot.setVisibility(View.VISIBLE);
                tvGrayRankTagHot.setText(itemBean.getComic_rank());
            }
        } else {
            // Visibility depends on getCount_num() being non-empty, while the text is built from
            // getShoucang(), formatted by ComicUtils.formatSum with 10000L into label_collect_num.
            if (dataInfo.getConfig().isShowCountNum() && !TextUtils.isEmpty(itemBean.getCount_num())) {
                mTvUserNum.setVisibility(View.VISIBLE);
                long shoucang = itemBean.getShoucang();
                mTvUserNum.setText(mTvUserNum.getContext().getString(R.string.label_collect_num, ComicUtils.formatSum(shoucang, 10000L)));
            }
        }
        // With the label switch off, the label view stays hidden from the reset above.
        if (dataInfo.getConfig().isShowLabel()) {
            bindLabels(tvLabel, itemBean.getComicLabelList());
        }
        HomeItemClickBinder.bindBottomSheetClick(holder.itemView, dataInfo, itemBean);

        llComicBg.setBackgroundResource(styleConfig.getBackgroundRes());
    }

    private void loadComics() {

        if (dataInfo == null || dataInfo.getComicInfoList() == null)
            return;
        setItems(dataInfo.getComicInfoList());
    }

    @Override
    public void reportExposure(List<HomePageItemBean> list) {
        if (dataInfo == null) {
            return;
        }
        ComicReportManager.getInstance().submitSectionReport(Arrays.asList(new MulItem[]{paramsHolder}), dataInfo.getChannelName());
        ComicReportManager.getInstance().reportBatchExposure(list, dataInfo.getBhv_data(), dataInfo.getScreenName());
    }

    /**
     * Returns true only when the section was adopted: null is rejected, and a section whose item
     * data equals the current one by Objects.equals is skipped, so null data on both sides counts
     * as unchanged. A section with null item data still replaces the config but keeps the old
     * dataInfo.
     */
    public boolean updateParams(HomePageItemSection itemSection) {
        if (itemSection == null) {
            return false;
        }
        if (this.paramsHolder != null && Objects.equals(itemSection.getItemData(), this.paramsHolder.getItemData())) {
            // 数据不发生修改
            return false;
        }
        this.paramsHolder = itemSection;
        styleConfig = itemSection.getConfig();
        if (itemSection.getItemData() != null) {
            dataInfo = itemSection.getItemData();
        }
        return true;
    }

    public void refreshParams(HomePageItemSection itemSection) {
        if (updateParams(itemSection)) {
            loadComics();
        }
    }

    private float getSpanRatio() {
        return PadUtils.isPad() ? 3.5f : 2.5f;
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_home_page_comic_gray;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindItem(ViewHolder holder, HomePageItemBean item, int position) {
        if (item != null) {
            bindItem(holder, item);
        }
    }
}
