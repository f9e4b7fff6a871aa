/*
 * Binds one home-page comic card: a cover view that can play video, the comic name, a short
 * description, a corner badge and a multi-dimension tag. Sizes and styles come from a
 * PlaceholderConfig, either passed in or fetched from VideoPlayerCache by display type and span
 * count. The constructor derives the cover width and height from that config once, and bind reuses
 * them for the view size and the cover request. The outer spacing returned by getLeft, getRight,
 * getTop and getBottom also comes from the config.
 */
package com.welbeno.welsara.main.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.main.bean.HomePageItemBean;
import com.welbeno.welsara.main.helper.PlaceholderConfig;
import com.welbeno.welsara.main.helper.VideoPlayerCache;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.DataItem;
import com.cytatro.utils.CollectionUtils;

import com.cytatro.utils.DensityUtils;

/**
 * 首页漫画样式
 */
public class HomePageComicStyleItem extends DataItem<HomePageItemBean> {
    /**
     * The number of columns this card occupies; it is returned as the span size and used in the
     * cover-size arithmetic.
     */
    private int spanCount;

    @Override
    public void bind(ViewHolder holder, int position) {
        super.bind(holder, position);
        // super.bind runs even when data is null; only the view binding is skipped.
        if (data == null) return;
        bindViews(holder);

    }

    private void bindCover(ViewHolder holder) {
        HomeComicCoverVideoView videoView = (HomeComicCoverVideoView) holder.findView(R.id.ism_scroll_video_content);
        videoView.setIsamAliVideoPlayer(styleConfig.getVideoPlayer());
        // Book covers are made 10 dp narrower, while the height stays coverHeight.
        if (data.isBooks()) {
            setViewSize(videoView, coverWidth - DensityUtils.dp2px(10.0F));
        } else {
            setViewSize(videoView, coverWidth);
        }
        videoView.setLoadComicCoverCallBack(new HomeComicCoverVideoView.CoverLoadCallBack() {
            @Override
            public void onCoverLoad(SimpleDraweeView draweeView, boolean autoPlay) {
                GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
                hierarchy.setPlaceholderImage(ResourceUtils.getResources().getDrawable(R.drawable.place_holder_pci_cache_f7f8fa_r3), ScalingUtils.ScaleType.FIT_XY);
                // Only the top two corners are rounded, and only when the hierarchy already has
                // rounding params.
                if (hierarchy.getRoundingParams() != null) {
                    int radius = draweeView.getResources().getDimensionPixelSize(R.dimen.dimen_radius);
                    RoundingParams roundingParams = hierarchy.getRoundingParams();
                    roundingParams.setCornersRadii(radius, radius, 0, 0);
                }
                ComicCoverHelper.createRequestWithInfo(draweeView, coverWidth, coverHeight,
                        data.getComic_id(), data.getComicCoverABInfoBean())
                        .setPlayVideo(autoPlay)
                        .setAutoPlay(styleConfig.isAutoPlay())
                        .setAspectRatio(styleConfig.getAspectRatio())
                        .setSingleColumn(getSpanSize2() == 1)
                        .build().load();
            }
        });
        videoView.updateCover(data.getComic_id(), data.getComicCoverABInfoBean());
    }

    private void bindShortDesc(TextView tvShortDesc) {
        // The view is hidden on every bind and shown only when the first short-description entry
        // is non-empty; later entries are ignored.
        tvShortDesc.setVisibility(View.GONE);
        if (CollectionUtils.isListNotEmpty(data.getComicShortDesc()) && !TextUtils.isEmpty(data.getComicShortDesc().get(0))) {
            tvShortDesc.setText(data.getComicShortDesc().get(0));
            tvShortDesc.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The width comes in as a parameter so book covers can be narrower, but the height is always
     * coverHeight; params are reassigned only on a change, so an unchanged size triggers no new
     * layout pass.
     */
    private void setViewSize(View mediaView, int coverWidth) {
        ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
        if (layoutParams.width != coverWidth || layoutParams.height != coverHeight) {
            layoutParams.width = coverWidth;
            layoutParams.height = coverHeight;
            mediaView.setLayoutParams(layoutParams);
        }
    }

    private void bindTagImage(ImageView tagView) {
        // Badge priority: hidden when the cover info asks for it; otherwise whole-free wins over
        // the 独家 flag, which wins over 新作; with none of them the badge stays hidden.
        tagView.setVisibility(View.GONE);
        if (data.getComicCoverABInfoBean().isHideTag()) {
            return;
        }
        if (data.showWholeFreeTag()) {
            tagView.setVisibility(View.VISIBLE);
            tagView.setImageResource(R.mipmap.icon_whole_limitfree);
        } else {
            if ("独家".equals(data.getComicSoleFlag())) {
                tagView.setVisibility(View.VISIBLE);
                tagView.setImageResource(R.mipmap.icon_dujia);
            } else if ("新作".equals(data.getComicNewFlag())) {
                tagView.setVisibility(View.VISIBLE);
                tagView.setImageResource(R.mipmap.icon_xinzuo_new);
            }
        }
    }

    private void bindViews(ViewHolder holder) {
        if (holder == null) return;
        bindCover(holder);
        TextView tvComicName = (TextView) holder.findView(R.id.tvComicName);
        TextView tvTag = (TextView) holder.findView(R.id.tvTag);
        ImageView imgProperty = (ImageView) holder.findView(R.id.imgProperty);
        TextView tvComicDesc = (TextView) holder.findView(R.id.tvComicDesc);

        // 设置字体大小和是否加粗(漫画cover name)
        tvComicName.setTextSize(styleConfig.getRadius());
        // 设置字体颜色(漫画cover name)
        if (styleConfig.getColorRes() != 0) {
            // A color resource of 0 means no override, so the layout's own color stays in place.
            tvComicName.setTextColor(holder.getColor(styleConfig.getColorRes()));
        }
        // 设置字体颜色(漫画短评)
        if (styleConfig.getBorderColorRes() != 0) {
            tvComicDesc.setTextColor(holder.getColor(styleConfig.getBorderColorRes()));
        }

        // The weight is chosen from the config's isLoadingVisible flag.
        if (styleConfig.isLoadingVisible()) {
            ComicUtils.setBoldMedium(tvComicName);
        } else {
            ComicUtils.setNormalWeight(tvComicName);
        }
        // 设置漫画名字
        tvComicName.setText(data.getComic_name());
        // 绑定短评
        bindShortDesc(tvComicDesc);
        // 绑定左上角图标
        bindTagImage(imgProperty);
        // 绑定右下角多维度tag
        bindMultiDimensionTag(tvTag);
    }

    private void bindMultiDimensionTag(TextView tvComicMultiTag) {
        // Follows the same pattern as the short description: only the first tag entry is ever
        // shown.
        tvComicMultiTag.setVisibility(View.GONE);
        if (CollectionUtils.isListNotEmpty(data.getComicMultiDimensionTag()) && !TextUtils.isEmpty(data.getComicMultiDimensionTag().get(0))) {
            tvComicMultiTag.setVisibility(View.VISIBLE);
            tvComicMultiTag.setText(data.getComicMultiDimensionTag().get(0));
        }
    }

    private int itemPadding;
    private int coverWidth;
    private int coverHeight;
    private PlaceholderConfig styleConfig;

    /**
     * These initial values are overwritten from the config in the constructor.
     */
    private int itemSpacing = 0;
    private int edgePadding = 8;

    @Override
    public int getLeft() {
        return itemSpacing;
    }

    @Override
    public int getRight() {
        return edgePadding;
    }

    @Override
    public int getTop() {
        return itemPadding;
    }

    @Override
    public int getBottom() {
        // Bottom spacing comes from the config's paddingStart value.
        return styleConfig.getPaddingStart();
    }

    public HomePageComicStyleItem(@NonNull HomePageItemBean data, int spanCount) {
        // Passes no config, so the four-argument constructor fetches one, with autoplay off.
        this(data, null, spanCount, false);
    }

    public HomePageComicStyleItem(@NonNull HomePageItemBean data, int spanCount, boolean isAutoReplay) {
        this(data, null, spanCount, isAutoReplay);
    }

    public HomePageComicStyleItem(@NonNull HomePageItemBean data, PlaceholderConfig config, int spanCount, boolean isAutoReplay) {
        super(data);
        this.data = data;
        // spanCount must be assigned before the size arithmetic, because getSpanSize2 returns it.
        this.spanCount = spanCount;
        this.styleConfig = config;
        if (config == null) {
            this.styleConfig = VideoPlayerCache.getInstance().getConfig(data.getDisplayType(), spanCount);
            // Autoplay is set only on a fetched config; a passed-in config keeps its own setting.
            this.styleConfig.setAutoPlay(isAutoReplay);
        }
        this.itemSpacing = styleConfig.getMarginLeft();
        this.edgePadding = styleConfig.getSpacing();
        this.itemPadding = styleConfig.getPaddingBottom();
        // Worked example: a getScreenHeight() value of 1080, span 2, edgePadding 16 and
        // itemSpacing 24 give 1080 - 16 - 48 = 1016, so the cover width is 508; at an aspect ratio
        // of 0.75 the height is 677 after truncation.
        int contentWidth = ScreenNotchHelper.getInstance().getScreenHeight() - edgePadding * (getSpanSize2() - 1) - itemSpacing * 2;
        float width = (float) contentWidth / getSpanSize2();
        coverWidth = (int) width;
        coverHeight = (int) (coverWidth / styleConfig.getAspectRatio());
        // Marks the bean's cover style as single column when spanCount is 1; this writes into the
        // data object itself.
        data.getComicCoverABInfoBean().getCoverStyle().setSingleColumn(1 == spanCount);
    }

    @Override
    public String getKey() {
        return data != null ? data.getSectionId() : null;
    }

    @Override
    public int getSpanSize2() {
        return spanCount;
    }

    @Override
    public int getItemType() {
        return R.layout.item_home_page_style_206;
    }

    @Override
    public HomePageItemBean getData() {
        return data;
    }
}
