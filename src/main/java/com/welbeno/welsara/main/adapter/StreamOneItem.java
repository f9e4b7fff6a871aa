/*
 * Binds one full-width comic card of the home stream. The card has a cover-or-video view on top,
 * followed by the title, a colored category tag, a description line, one badge row and optional
 * scrolling barrages. The constructor derives the cover size once, from the screen value minus the
 * side insets and the config aspect ratio. It also marks the cover display info as single column.
 * bind always binds the video first, then hides every optional text view and shows only what the
 * item's data provides.
 */
package com.welbeno.welsara.main.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.common.CornerStyles;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.main.bean.HomePageItemBean;
import com.welbeno.welsara.main.helper.PlaceholderConfig;
import com.welbeno.welsara.main.helper.VideoPlayerCache;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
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

/**
 * 首页单列视频流条目
 */
public class StreamOneItem extends DataItem<HomePageItemBean> {

    public boolean autoPlay;

    //每个 item 的边距，行间距，字段间距
    private int itemPadding = 0;
    /**
     * Top spacing from the config's getPaddingBottom, returned by getTop.
     */
    private int lineSpacing;
    // -1 表示尚未选取角标样式
    private int colorStyle = -1;
    /**
     * True until barrages have been started once; after that, each rebind clears the barrage view.
     */
    private boolean danmuPending = true;
    /**
     * Cover height, computed once from coverWidth and the aspect ratio and applied by setViewSize.
     */
    private int coverHeight;
    private int coverWidth;
    /**
     * Config for the item's display type with one column. Besides sizes, it supplies the video
     * player, the title color and weight, and the spacing.
     */
    private PlaceholderConfig displayConfig;

    public StreamOneItem(HomePageItemBean data) {
        super(data);
        this.data = data;
        // data must be non-null here. The config is always looked up with one column, matching
        // getSpanSize2.
        displayConfig = VideoPlayerCache.getInstance().getConfig(data.getDisplayType(), 1);
        itemPadding = displayConfig.getMarginLeft();
        lineSpacing = displayConfig.getPaddingBottom();
        //控件总宽度
        int widthSum = ScreenNotchHelper.getInstance().getScreenHeight() - itemPadding * 2;
        // With one column the cover spans the whole remaining width: for 1080 and a padding of 16,
        // (1080 - 32) / 1 = 1048.
        coverWidth = (int) ((float) widthSum / getSpanSize2());
        // A ratio of 2.0 then gives a cover height of 524, truncated to int.
        coverHeight = (int) (coverWidth / displayConfig.getAspectRatio());
        // Single column is always true here, since getSpanSize2 returns 1. It is written onto the
        // bean's own display info, so the setting travels with the data.
        data.getComicCoverABInfoBean()
                .getDisplayInfo()
                .setSingleColumn(1 == getSpanSize2());
    }

    /**
     * Creates one right-to-left scrolling barrage per string, each with a random 20 to 39 dp
     * offset. Missing or empty barrages give an empty list.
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
     * The config's player and the cover size are applied, then the callback is registered before
     * updateCover is called, so the callback is in place when the cover is updated.
     */
    private void bindVideo(ViewHolder holder) {
        HomeComicCoverVideoView vcvVideo = holder.findView(R.id.ism_scroll_video_content);
        vcvVideo.setIsamAliVideoPlayer(displayConfig.getVideoPlayer());
        setViewSize(vcvVideo, coverWidth);
        vcvVideo.setLoadComicCoverCallBack(new HomeComicCoverVideoView.LoadComicCoverCallback() {
            @Override
            public void onCoverLoad(SimpleDraweeView ivVideoCover, boolean needShowPlayBtn) {
                GenericDraweeHierarchy hierarchy = ivVideoCover.getHierarchy();
                Drawable failDrawable = ResourceUtils.getResources()
                        .getDrawable(R.drawable.place_holder_pci_cache_f7f8fa_r3);
                hierarchy.setPlaceholderImage(failDrawable, ScalingUtils.ScaleType.FIT_XY);
                //统一设置圆角
                if (hierarchy.getRoundingParams() != null) {
                    int radius = ivVideoCover.getResources().getDimensionPixelSize(R.dimen.dimen_radius);
                    hierarchy.getRoundingParams().setCornersRadius(radius);
                }
                ComicCoverHelper.createRequestWithInfo(ivVideoCover, coverWidth, coverHeight, data.getComic_id(), data.getComicCoverABInfoBean())
                        .showPlayIcon(needShowPlayBtn)
                        .aspectRatio(displayConfig.getAspectRatio())
                        .keepHierarchy()
                        .build()
                        .load();
            }
        });
        vcvVideo.updateCover(data.getComic_id(), data.getComicCoverABInfoBean());
    }

    /**
     * Picks a corner style once per item, on the first bind, so the tag keeps the same color on
     * every rebind. bind later reuses colorStyle for the reason text, which relies on this method
     * running first.
     */
    private void bindCategory(TextView tvComicTags, String comicCategory, List<String> labels) {
        if (colorStyle == -1) {
            colorStyle = CornerStyles.randomCornerIndex();
        }
        // The category wins over labels. Without a category, only the first label is shown; with
        // neither, the tag is hidden.
        if (!TextUtils.isEmpty(comicCategory)) {
            tvComicTags.setVisibility(View.VISIBLE);
            tvComicTags.setText(comicCategory);
            tvComicTags.setTextColor(CornerStyles.getColor(colorStyle));
            tvComicTags.setBackgroundResource(CornerStyles.getDrawable(colorStyle));
        } else if (labels != null && !labels.isEmpty()) {
            tvComicTags.setVisibility(View.VISIBLE);
            tvComicTags.setText(labels.get(0));
            tvComicTags.setTextColor(CornerStyles.getColor(colorStyle));
            tvComicTags.setBackgroundResource(CornerStyles.getDrawable(colorStyle));
        } else {
            tvComicTags.setVisibility(View.GONE);
        }
    }

    private void bindCollectNum(TextView tvCollectNum) {
        // Unlike the grid card, books items are not excluded here. When counts are off, the view
        // stays GONE from bind.
        if (data.getConfig().isShowCountNum()) {
            tvCollectNum.setVisibility(View.VISIBLE);
            tvCollectNum.setText(tvCollectNum.getContext().getString(R.string.label_collect_num,
                    ComicUtils.formatSum(data.getShoucang(), 10000L)));
        }
    }

    private void bindDanmaku(ViewHolder holder) {
        List<BaseDanmaku> danmukus = buildDanmakus();
        // Barrages start only once per item, on the first bind where the barrage view is found.
        // The flag stays set if the lookup returns null.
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
            // Later binds, and items without barrages, clear any barrage view the holder already
            // has.
            DanmakuView danmaku = (DanmakuView) holder
                    .findViewInStub(R.id.vs_danmu, R.id.danmu, false);
            if (danmaku != null) {
                danmaku.clear();
            }
        }
    }

    private void setViewSize(View view, int width) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Params are replaced only when the size changed; the height is always coverHeight.
        if (layoutParams.width != width || layoutParams.height != coverHeight) {
            layoutParams.width = width;
            layoutParams.height = coverHeight;
            view.setLayoutParams(layoutParams);
        }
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
    public void bind(ViewHolder holder, int adapterPosition) {
        // Null data returns before super.bind, leaving the holder untouched.
        if (data == null) {
            return;
        }
        super.bind(holder, adapterPosition);
        // bindVideo runs first and is not touched by the visibility resets below.
        bindVideo(holder);
        TextView tvComicName = holder.findView(R.id.tv_comic_name);
        TextView tvComicDesc = holder.findView(R.id.tv_comic_desc);
        TextView tvComicType = holder.findView(R.id.tv_comic_type);
        TextView tvComicHuman = holder.findView(R.id.tv_comic_human);
        TextView tvTagRankOnly = holder.findView(R.id.tv_tag_rank_only);
        TextView tvTagRank = holder.findView(R.id.tv_tag_rank);
        TextView tvTagClassify = holder.findView(R.id.tv_tag_classify);
        TextView tv_tips = holder.findView(R.id.tv_tips);
        applyFont(tvComicDesc, tvComicType, tvComicHuman, tvComicName);
        // Each optional text view is hidden first, so a recycled holder does not keep the previous
        // item's texts.
        tvComicDesc.setVisibility(View.GONE);
        tvComicType.setVisibility(View.GONE);
        tvComicHuman.setVisibility(View.GONE);
        tvTagRankOnly.setVisibility(View.GONE);
        tvTagRank.setVisibility(View.GONE);
        tvTagClassify.setVisibility(View.GONE);
        tv_tips.setVisibility(View.GONE);
        if (displayConfig.getColorRes() != 0) {
            tvComicName.setTextColor(holder.getColor(displayConfig.getColorRes()));
        }
        if (displayConfig.isLoadingVisible()) {
            ComicUtils.setBoldMedium(tvComicName);
        } else {
            ComicUtils.setNormalWeight(tvComicName);
        }
        // The config's getRadius value is the title text size in this layout too.
        tvComicName.setTextSize(displayConfig.getRadius());
        tvComicName.setText(data.getComic_name());

        // Must run before the description below, because it sets the colorStyle that a reason text
        // uses.
        bindCategory(tvComicType, data.getComic_category(), data.getComicLabelList());
        // The description prefers the recommendation reason, colored like the tag, and falls back
        // to the comic feature in grey. With neither, it stays hidden.
        if (!TextUtils.isEmpty(data.reason)) {
            tvComicDesc.setVisibility(View.VISIBLE);
            tvComicDesc.setText(data.reason);
            tvComicDesc.setTextColor(CornerStyles.getColor(colorStyle));
        } else if (!TextUtils.isEmpty(data.getComic_feature())) {
            tvComicDesc.setVisibility(View.VISIBLE);
            tvComicDesc.setText(data.getComic_feature());
            tvComicDesc.setTextColor(ContextCompat.getColor(tvComicDesc.getContext(), R.color.color_9B9B9B));
        }

        // Only one badge is shown, by priority: tips, then rank, then the collect count.
        if (!TextUtils.isEmpty(data.getComic_tips())) {
            tv_tips.setVisibility(View.VISIBLE);
            tv_tips.setTypeface(tvTagClassify.getTypeface());
            tv_tips.setText(data.getComic_tips());
        } else if (!TextUtils.isEmpty(data.getComic_rank())) {
            tvTagRank.setTypeface(tvTagClassify.getTypeface());
            tvTagRankOnly.setTypeface(tvTagClassify.getTypeface());
            // Numeric ranks switch to the app's italic typeface when it is loaded; otherwise they
            // keep the classify tag's typeface.
            if (ChineseNumberUtil.isNumeric(data.getComic_rank()) && App.italicTypeface != null) {
                tvTagRank.setTypeface(App.italicTypeface);
                tvTagRankOnly.setTypeface(App.italicTypeface);
            }
            // With a category, the rank and category tags appear together; otherwise only the
            // rank-only tag is shown.
            if (!TextUtils.isEmpty(data.getComic_category())) {
                tvTagRank.setVisibility(View.VISIBLE);
                tvTagClassify.setVisibility(View.VISIBLE);
                tvTagRank.setText(data.getComic_rank());
                tvTagClassify.setText(data.getComic_category());
            } else {
                tvTagRankOnly.setVisibility(View.VISIBLE);
                tvTagRankOnly.setText(data.getComic_rank());
            }
        } else {
            bindCollectNum(tvComicHuman);
        }
        bindDanmaku(holder);
    }

    @Override
    public int getLeft() {
        return itemPadding;
    }

    @Override
    public String getKey() {
        // The prefix keeps this key apart from the bare section id used by SpecialComicItem, so
        // section id 42 gives "stream_42". Null data gives null.
        return data != null ? String.format("stream_%s", data.getSectionId()) : null;
    }

    @Override
    public int getRight() {
        // No right gap, since a single column has no neighbor.
        return 0;
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public int getBottom() {
        // Bottom spacing is the config's getPaddingStart value.
        return displayConfig.getPaddingStart();
    }

    @Override
    public int getItemType() {
        return R.layout.item_home_page_stream_one;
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
