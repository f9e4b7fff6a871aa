/*
 * Lays out one comic cell of a multi-column home grid whose cover can hold an auto-playing video.
 * The constructor takes sizes and margins from a PlaceholderConfig, asking VideoPlayerCache for
 * one by display type and column count when none is given. It derives the cell width and height
 * once. bind then sizes the video view, installs a callback that loads the cover image at that
 * size, and fills the name, guide tag, property badge and dimension tag. Each optional view is
 * hidden first so a recycled holder shows no stale value.
 */
package com.welbeno.welsara.main.adapter;

import android.graphics.drawable.Drawable;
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
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.DataItem;
import com.cytatro.utils.CollectionUtils;

import com.cytatro.utils.DensityUtils;

public class HomePageStyle201Item extends DataItem<HomePageItemBean> {
    // 左右外边距
    private int sidePadding = 0;
    // 列间距
    private int itemSpacing = 8;
    /**
     * Holds the config's bottom padding and is returned by getTop.
     */
    private int itemRadius;
    // item宽度
    private int itemWidth;
    // item高度
    private int itemHeight;
    private PlaceholderConfig placeholderConfig;
    /**
     * Also serves as the span size, so it drives the width split and the book mode of the cover.
     */
    private int columnCount;

    public HomePageStyle201Item(@NonNull HomePageItemBean data, int columnCount) {
        this(data, columnCount, false);
    }

    public HomePageStyle201Item(@NonNull HomePageItemBean data, int columnCount, boolean canAutoPlay) {
        this(data, null, columnCount, canAutoPlay);
    }

    public HomePageStyle201Item(@NonNull HomePageItemBean data, PlaceholderConfig config, int columnCount, boolean canAutoPlay) {
        super(data);
        this.data = data;
        this.columnCount = columnCount;
        placeholderConfig = config;
        // canAutoPlay reaches the config only when the config is fetched here; a config passed in
        // keeps its own auto-play flag, and canAutoPlay then only picks the aspect ratio below.
        if (placeholderConfig == null) {
            placeholderConfig = VideoPlayerCache.getInstance().getConfig(data.getDisplayType(), columnCount);
            placeholderConfig.setAutoPlay(canAutoPlay);
        }
        sidePadding = placeholderConfig.getMarginLeft();
        itemSpacing = placeholderConfig.getSpacing();
        itemRadius = placeholderConfig.getPaddingBottom();
        // Splits the value from getScreenHeight() among the columns after gaps and side margins,
        // truncating: 1080 with 2 columns, spacing 8 and side padding 12 gives (1080 − 8 − 24) / 2
        // = 524.
        itemWidth = (int) ((ScreenNotchHelper.getInstance().getScreenHeight() - itemSpacing * (getSpanSize2() - 1) - sidePadding * 2) / (float) getSpanSize2());
        // Auto-play cells use the default aspect ratio, others the config's ratio; with a ratio of
        // 0.75 a width of 524 gives a height of 698.
        if (canAutoPlay) {
            itemHeight = (int) (itemWidth / placeholderConfig.getAspectRatioDefault());
        } else {
            itemHeight = (int) (itemWidth / placeholderConfig.getAspectRatio());

        }
        // Mutates the bean's cover config, marking it single-column when there is exactly one
        // column.
        data.getComicCoverABInfoBean().getCoverConfig().setSingleColumn(1 == columnCount);
    }

    @Override
    public int getLeft() {
        return sidePadding;
    }

    @Override
    public int getRight() {
        return itemSpacing;
    }

    @Override
    public int getTop() {
        return itemRadius;
    }

    @Override
    public int getBottom() {
        return placeholderConfig.getPaddingStart();
    }

    @Override
    public String getKey() {
        return data != null ? data.getSectionId() : null;
    }

    @Override
    public int getSpanSize2() {
        return columnCount;
    }

    @Override
    public int getItemType() {
        return R.layout.item_home_page_style_201;
    }

    @Override
    public HomePageItemBean getData() {
        return data;
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        // The base bind runs before the null check, so it still runs for an item without data.
        super.bind(holder, position);
        if (null == data) {
            return;
        }
        bindContent(holder);
    }

    private void bindVideoCover(ViewHolder holder) {
        HomeComicCoverVideoView videoView = holder.findView(R.id.ism_scroll_video_content);
        videoView.setIsamAliVideoPlayer(placeholderConfig.getVideoPlayer());
        // Book covers are drawn 10 dp narrower than the cell while keeping the full cell height.
        if (data.isBooks()){
            applyCoverSize(videoView,itemWidth - DensityUtils.dpToPx(10f));
        } else {
            applyCoverSize(videoView,itemWidth);
        }
        videoView.setLoadComicCoverCallBack(new HomeComicCoverVideoView.LoadComicCoverCallback() {
            @Override
            public void onCoverLoad(SimpleDraweeView coverDrawee, boolean animated) {
                GenericDraweeHierarchy hierarchy = coverDrawee.getHierarchy();
                Drawable defaultDrawable = ResourceUtils.getResources().getDrawable(R.drawable.place_holder_pci_cache_f7f8fa_r3);
                hierarchy.setPlaceholderImage(defaultDrawable, ScalingUtils.ScaleType.FIT_XY);
                if (hierarchy.getRoundingParams() != null) {
                    int radius = coverDrawee.getResources().getDimensionPixelSize(R.dimen.dimen_radius);
                    hierarchy.getRoundingParams().setCornersRadius(radius);
                }
                ComicCoverHelper.createRequestWithInfo(coverDrawee, itemWidth, itemHeight, data.getComic_id(), data.getComicCoverABInfoBean())
                        .setAnimated(animated)
                        .setBackground(placeholderConfig.isAutoPlay())
                        .setAspectRatio(placeholderConfig.getAspectRatio())
                        .setBookMode(getSpanSize2() == 1)
                        .setCrop()
                        .start();
            }
        });
        // The callback is set first so the one from this bind is the one registered when the cover
        // update runs.
        videoView.updateCover(data.getComic_id(), data.getComicCoverABInfoBean());
    }

    private void bindGuideTag(TextView textView) {
        // Joins at most the first two guide tags with a space, e.g. [A, B, C] gives "A B"; the
        // view stays hidden when the result is empty.
        StringBuilder stringBuilder = new StringBuilder();
        if (CollectionUtils.isListNotEmpty(data.getComicGuideTag())) {
            stringBuilder.append(data.getComicGuideTag().get(0));
            if (data.getComicGuideTag().size() > 1) {
                stringBuilder.append(" " + data.getComicGuideTag().get(1));
            }
        }
        String guideTag = stringBuilder.toString();
        textView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(guideTag)) {
            textView.setText(guideTag);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The width parameter shadows the field so book covers can pass a narrower width, while the
     * height always comes from the field. Params are reset only when they differ, avoiding an
     * extra layout request.
     */
    private void applyCoverSize(View view, int itemWidth) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params.width != itemWidth || params.height != itemHeight) {
            params.width = itemWidth;
            params.height = itemHeight;
            view.setLayoutParams(params);
        }
    }

    /**
     * Badge priority is whole-free, then 独家, then 新作. When isHidePropertyFlag() is true the badge stays hidden.
     */
    private void bindPropertyBadge(ImageView imgProperty) {
        // Hidden first so a recycled view keeps no badge from another comic.
        imgProperty.setVisibility(View.GONE);
        if (data.getComicCoverABInfoBean().isHidePropertyFlag()){
            return;
        }
        if (data.showWholeFreeTag()) {
            imgProperty.setVisibility(View.VISIBLE);
            imgProperty.setImageResource(R.mipmap.icon_whole_limitfree);
        } else if ("独家".equals(data.getComicSoleFlag())) {
            imgProperty.setVisibility(View.VISIBLE);
            imgProperty.setImageResource(R.mipmap.icon_dujia);
        } else if ("新作".equals(data.getComicNewFlag())) {
            imgProperty.setVisibility(View.VISIBLE);
            imgProperty.setImageResource(R.mipmap.icon_xinzuo_new);
        }
    }

    private void bindContent(ViewHolder holder) {
        if (null == holder) {
            return;
        }
        bindVideoCover(holder);
        TextView comicName = holder.findView(R.id.tvComicName);
        TextView tvDay = holder.findView(R.id.tvTag);
        ImageView imgProperty = holder.findView(R.id.imgProperty);
        TextView tvGuideTag = holder.findView(R.id.tvComicDesc);
        // Text size, colors and weight all come from the config; a color id of 0 leaves the view's
        // current color untouched.
        comicName.setTextSize(placeholderConfig.getRadius());
        if (placeholderConfig.getColorRes() != 0) {
            comicName.setTextColor(holder.getColor(placeholderConfig.getColorRes()));
        }
        if (placeholderConfig.getBorderColorRes() != 0) {
            tvGuideTag.setTextColor(holder.getColor(placeholderConfig.getBorderColorRes()));
        }
        if (placeholderConfig.isLoadingVisible()) {
            ComicUtils.setBoldMedium(comicName);
        } else {
            ComicUtils.setNormalWeight(comicName);
        }
        comicName.setText(data.getComic_name());
        bindGuideTag(tvGuideTag);
        bindPropertyBadge(imgProperty);
        bindMultiDimensionTag(tvDay);
    }

    private void bindMultiDimensionTag(TextView textView){
        // Only the first dimension tag is shown, and only when it is non-empty.
        textView.setVisibility(View.GONE);
        if (CollectionUtils.isListNotEmpty(data.getComicMultiDimensionTag())
        && !TextUtils.isEmpty(data.getComicMultiDimensionTag().get(0))){
            textView.setVisibility(View.VISIBLE);
            textView.setText(data.getComicMultiDimensionTag().get(0));
        }
    }
}
