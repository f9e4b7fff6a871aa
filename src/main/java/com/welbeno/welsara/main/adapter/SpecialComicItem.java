/*
 * Binds one comic card of a home-page grid section. Its width and height are derived from the
 * screen and from a PlaceholderConfig looked up by display type and column count. The constructor
 * fixes all sizes once. bind then resets the card's optional views and shows the cover, title,
 * subtitle or labels, one badge row and, the first time, scrolling barrages. The spacing getters
 * pass config values to the multi-type adapter as item margins. getKey returns the section id, so
 * all cards of a section share one key.
 */
package com.welbeno.welsara.main.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.main.bean.HomePageItemBean;
import com.welbeno.welsara.main.helper.PlaceholderConfig;
import com.welbeno.welsara.main.helper.VideoPlayerCache;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.DataItem;
import com.zenvorix.danmaku.DanmakuFactory;
import com.zenvorix.danmaku.DanmakuView;
import com.zenvorix.danmaku.model.BaseDanmaku;

import com.cytatro.utils.DensityUtils;
import text.ChineseNumberUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SpecialComicItem extends DataItem<HomePageItemBean> {

    //每个 item 的边距，行间距，字段间距
    private int itemMargin = 8;
    /**
     * Left inset of the card. The constructor sets it from the config's getMarginLeft, and getLeft
     * returns it.
     */
    private int itemPadding = 0;
    /**
     * Top spacing from the config's getPaddingBottom, returned by getTop.
     */
    private int lineSpacing;
    /**
     * True until barrages have been started once. After that, every rebind clears the barrage view
     * instead of restarting it.
     */
    private boolean danmuPending = true;
    // 列数
    private int columnCount;
    /**
     * Cover height derived from itemWidth and the config aspect ratio. setViewSize also uses it as
     * the height of every view it sizes.
     */
    private int itemHeight;
    private int itemWidth;
    /**
     * Display settings shared by the constructor's sizing and by every bind. For example,
     * getRadius sets the title text size and isLoadingVisible selects a bold title.
     */
    private PlaceholderConfig displayConfig;

    public SpecialComicItem(HomePageItemBean data, int columnCount) {
        super(data);
        this.data = data;
        this.columnCount = columnCount;
        // data must be non-null here, because its display type is read immediately to fetch the
        // config.
        displayConfig = VideoPlayerCache.getInstance().getConfig(data.getDisplayType(), columnCount);
        itemPadding = displayConfig.getMarginLeft();
        itemMargin = displayConfig.getSpacing();
        lineSpacing = displayConfig.getPaddingBottom();
        //控件总宽度
        int widthSum = ScreenNotchHelper.getInstance().getScreenHeight() - itemMargin * (getSpanSize2() - 1) - itemPadding * 2;
        // Each card's width is the value from getScreenHeight minus the gaps between columns and
        // both side insets, split evenly. For 1080 with margin 8, padding 16 and 3 columns: (1080
        // - 16 - 32) / 3 = 344.
        itemWidth = (int) ((float) widthSum / getSpanSize2());
        // Height follows the config aspect ratio and is truncated to int, so 344 at a ratio of
        // 0.75 gives 458.
        itemHeight = (int) (itemWidth / displayConfig.getAspectRatio());
    }

    /**
     * Creates one right-to-left scrolling barrage per string in barrages, each with a random
     * offset of 20 to 39 dp. Missing or empty barrages give an empty list.
     */
    private List<BaseDanmaku> buildDanmakus() {
        List<BaseDanmaku> barrages = new ArrayList<>();
        if (getData() != null && getData().barrages != null && !getData().barrages.isEmpty()) {
            for (int i = 0; i < getData().barrages.size(); i++) {
                BaseDanmaku barrage = DanmakuFactory
                        .create(BaseDanmaku.DanmakuType.TYPE_SCROLL_RL);
                barrage.setText(getData().barrages.get(i)).setOffset(
                        DensityUtils.dp2px(new Random().nextInt(20) + 20));
                barrages.add(barrage);
            }
        }
        return barrages;
    }

    /**
     * More than two labels show only the first two, joined by a space. One or two labels are each
     * followed by a space, so [a, b] becomes "a b ". Null or empty hides the view.
     */
    private void setLabels(TextView tvComicLabel, List<String> labels) {
        if (labels != null && !labels.isEmpty()) {
            tvComicLabel.setVisibility(View.VISIBLE);
            StringBuilder stringBuilder = new StringBuilder();
            if (labels.size() > 2) {
                stringBuilder.append(labels.get(0));
                stringBuilder.append(" ");
                stringBuilder.append(labels.get(1));
            } else {
                for (String label : labels) {
                    stringBuilder.append(label);
                    stringBuilder.append(" ");
                }
            }
            tvComicLabel.setText(stringBuilder.toString());
        } else {
            tvComicLabel.setVisibility(View.GONE);
        }
    }

    private void setCollectNum(TextView tvComicHuman) {
        // Shown only when the config enables counts and the item is not books; otherwise the view
        // keeps the GONE state set by bindViews. The count is formatted by ComicUtils.formatSum
        // with 10000L.
        if (data.getConfig().isShowCountNum() && !data.isBooks()) {
            tvComicHuman.setVisibility(View.VISIBLE);
            tvComicHuman.setText(tvComicHuman.getContext().getString(R.string.label_collect_num,
                    ComicUtils.formatSum(data.getShoucang(), 10000L)));
        }
    }

    private void bindDanmaku(ViewHolder holder) {
        List<BaseDanmaku> danmukus = buildDanmakus();
        // Barrages start only on the first bind that has any. The flag is cleared only after the
        // view was actually found, so a null lookup leaves the start pending.
        if (danmuPending && !danmukus.isEmpty()) {
            DanmakuView danmaku = (DanmakuView) holder
                    .findViewInStub(R.id.vs_danmu, R.id.danmu, true);
            if (danmaku != null) {
                danmuPending = false;
                danmaku.clear();
                danmaku.setDanmukus(danmukus);
                danmaku.start();
            }
        } else {
            // Later binds, and items without barrages, clear any barrage view that the holder
            // already has.
            DanmakuView danmaku = (DanmakuView) holder
                    .findViewInStub(R.id.vs_danmu, R.id.danmu, false);
            if (danmaku != null) {
                danmaku.clear();
            }
        }
    }

    private void setViewSize(View view, int width) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Layout params are reassigned only when the width or height differs, which avoids a
        // layout request on every bind. The height is always itemHeight.
        if (layoutParams.width != width || layoutParams.height != itemHeight) {
            layoutParams.width = width;
            layoutParams.height = itemHeight;
            view.setLayoutParams(layoutParams);
        }
    }

    private void bindViews(ViewHolder holder) {
        // A null holder returns before any view lookup.
        if (holder == null) {
            return;
        }
        ImageView ivBooksFlag = holder.findView(R.id.iv_books_flag);
        ImageView ivBooksFlag2 = holder.findView(R.id.iv_books_flag2);
        // Both books flags are hidden first, because holders are recycled between books and
        // non-books items.
        ivBooksFlag.setVisibility(View.GONE);
        ivBooksFlag2.setVisibility(View.GONE);
        SimpleDraweeView ivCover = holder.findView(R.id.iv_comic_cover);
        if (data.isBooks()) {
            ivBooksFlag.setVisibility(View.VISIBLE);
            ivBooksFlag2.setVisibility(View.VISIBLE);
            //调整尺寸
            setViewSize(ivBooksFlag, itemWidth);
            // Books covers are 10dp narrower than the card but keep the full itemHeight, while the
            // books flag takes the full card width.
            setViewSize(ivCover, itemWidth - DensityUtils.dp2px(10));
        } else {
            setViewSize(ivCover, itemWidth);
        }
        //加载封面
        ComicCoverHelper.createRequestWithInfo(ivCover, itemWidth, itemHeight, data.getComic_id(), data.getComicCoverABInfoBean())
                .aspectRatio(displayConfig.getAspectRatio())
                .singleColumn(getSpanSize2() == 1)
                .build()
                .load();
        TextView tvComicName = holder.findView(R.id.tv_comic_name);
        TextView tvComicDesc = holder.findView(R.id.tv_comic_desc);
        TextView tvComicLabel = holder.findView(R.id.tv_comic_label);
        TextView tvComicHuman = holder.findView(R.id.tv_comic_human);
        TextView tvTagRankOnly = holder.findView(R.id.tv_tag_rank_only);
        TextView tvTagRank = holder.findView(R.id.tv_tag_rank);
        TextView tvTagClassify = holder.findView(R.id.tv_tag_classify);
        TextView tv_tips = holder.findView(R.id.tv_tips);
        applyFont(tvComicDesc, tvComicLabel, tvComicHuman, tvComicName);
        // Every optional text view is hidden first, so a recycled holder shows nothing from the
        // previous item; the branches below show only what this item needs.
        tvComicDesc.setVisibility(View.GONE);
        tvComicLabel.setVisibility(View.GONE);
        tvComicHuman.setVisibility(View.GONE);
        tvTagRankOnly.setVisibility(View.GONE);
        tvTagRank.setVisibility(View.GONE);
        tvTagClassify.setVisibility(View.GONE);
        tv_tips.setVisibility(View.GONE);
        // The config's getRadius value is the title text size, while getTextSize sizes the
        // subtitle and labels.
        tvComicName.setTextSize(displayConfig.getRadius());
        tvComicDesc.setTextSize(displayConfig.getTextSize());
        tvComicLabel.setTextSize(displayConfig.getTextSize());
        if (displayConfig.getColorRes() != 0) {
            tvComicName.setTextColor(holder.getColor(displayConfig.getColorRes()));
        }
        // isLoadingVisible selects a bold-medium title; otherwise the title uses normal weight.
        if (displayConfig.isLoadingVisible()) {
            ComicUtils.setBoldMedium(tvComicName);
        } else {
            ComicUtils.setNormalWeight(tvComicName);
        }
        tvComicName.setText(data.getComic_name());
        // Set true only when a subtitle is shown on a books item, and that case suppresses the
        // labels. A non-books item can show subtitle and labels together.
        boolean showSubTitle = false;
        if (data.getConfig().isShowSubtitle() && !TextUtils.isEmpty(data.getComic_feature())) {
            tvComicDesc.setVisibility(View.VISIBLE);
            tvComicDesc.setText(data.getComic_feature());
            showSubTitle = data.isBooks();
        }
        if (data.getConfig().isShowLabel() && !showSubTitle) {
            setLabels(tvComicLabel, data.getComicLabelList());
        }
        // Badges follow a fixed priority: tips first, then rank, then the collect count. Only one
        // of them is shown.
        if (!TextUtils.isEmpty(data.getComic_tips())) {
            tv_tips.setVisibility(View.VISIBLE);
            tv_tips.setTypeface(tvTagClassify.getTypeface());
            tv_tips.setText(data.getComic_tips());
        } else if (!TextUtils.isEmpty(data.getComic_rank())) {
            tvTagRank.setTypeface(tvTagClassify.getTypeface());
            tvTagRankOnly.setTypeface(tvTagClassify.getTypeface());
            // A numeric rank uses the app's italic typeface when it has been loaded. Otherwise
            // both rank tags keep the classify tag's typeface.
            if (ChineseNumberUtil.isNumeric(data.getComic_rank()) && App.italicTypeface != null) {
                tvTagRank.setTypeface(App.italicTypeface);
                tvTagRankOnly.setTypeface(App.italicTypeface);
            }
            // With a category, the rank and category tags show side by side; without one, the
            // rank-only tag is used.
            if (!TextUtils.isEmpty(data.getComic_category())) {
                tvTagRank.setVisibility(View.VISIBLE);
                tvTagClassify.setVisibility(View.VISIBLE);
                tvTagClassify.setText(data.getComic_category());
                tvTagRank.setText(data.getComic_rank());
            } else {
                tvTagRankOnly.setVisibility(View.VISIBLE);
                tvTagRankOnly.setText(data.getComic_rank());
            }
        } else {
            setCollectNum(tvComicHuman);
        }
        bindDanmaku(holder);
    }

    private void applyFont(TextView... tvTextViews) {
        if (tvTextViews != null && tvTextViews.length > 0) {
            for (TextView tvTextView : tvTextViews) {
                if (tvTextView != null) {
                    ComicUtils.applyCustomFont(tvTextView.getContext(), tvTextView);
                }
            }
        }
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        // Null data skips super.bind and leaves the holder as it was.
        if (data == null) {
            return;
        }
        super.bind(holder, position);
        bindViews(holder);
    }

    @Override
    public int getLeft() {
        return itemPadding;
    }

    @Override
    public String getKey() {
        // Every card of one section returns the same key, the section id; null data gives null.
        return data != null ? data.getSectionId() : null;
    }

    @Override
    public int getRight() {
        // Right spacing is the gap between columns, taken from the config's getSpacing.
        return itemMargin;
    }

    @Override
    public int getSpanSize2() {
        return columnCount;
    }

    @Override
    public int getBottom() {
        // Bottom spacing is the config's getPaddingStart value.
        return displayConfig.getPaddingStart();
    }

    @Override
    public int getItemType() {
        return R.layout.item_home_page_special;
    }

    @Override
    public int getTop() {
        return lineSpacing;
    }

    @Override
    public HomePageItemBean getData() {
        return data;
    }

}
