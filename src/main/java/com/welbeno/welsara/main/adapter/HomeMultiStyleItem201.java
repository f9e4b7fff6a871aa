/*
 * Lays out one comic as a grid cell of the 201 layout: a cover video view, the name and up to two
 * guide tags. The constructor resolves a PlaceholderConfig and derives the padding, spacing, top
 * gap and cover size from it. The config is either passed in, or looked up by display type and
 * span count with autoPlay taken from tall. bind runs bindItemViews, which first sizes the video
 * view and installs a callback that builds the cover request. It then asks the view to update its
 * cover. The property icon and tag are always hidden, and the get margin methods expose the config
 * values to the grid.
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
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.DataItem;
import com.cytatro.utils.CollectionUtils;

import com.cytatro.utils.DensityUtils;

public class HomeMultiStyleItem201 extends DataItem<HomePageItemBean> {
    private int spanCount;
    private PlaceholderConfig styleConfig;
    private int columnCount;
    private int coverWidth;
    private int coverHeight;
    /**
     * The default of 8 is always replaced by the config's spacing in the constructor.
     */
    private int columnSpacing = 8;
    /**
     * Holds the config's paddingBottom and is returned by getTop.
     */
    private int itemHeightRatio;
    /**
     *  左边距右边距
     */
    private int itemPadding = 0;
    /**
     * Delegates with tall set to false.
     */
    public HomeMultiStyleItem201(@NonNull HomePageItemBean data, int spanCount) {
        this(data, spanCount, false);
    }

    public HomeMultiStyleItem201(@NonNull HomePageItemBean data, int spanCount, boolean tall) {
        this(data, null, spanCount, tall);
    }

    public HomeMultiStyleItem201(@NonNull HomePageItemBean data, PlaceholderConfig styleConfig, int spanCount, boolean tall) {
        super(data);
        this.data = data;
        this.columnCount = spanCount;
        this.styleConfig = styleConfig;
        // autoPlay is set from tall only for a looked-up config; a config passed in keeps its own
        // autoPlay value.
        if (styleConfig == null) {
            this.styleConfig = VideoPlayerCache.getInstance().getConfig(data.getDisplayType(), spanCount);
            this.styleConfig.setAutoPlay(tall);
        }

        itemPadding = this.styleConfig.getMarginLeft();

        columnSpacing = this.styleConfig.getSpacing();
        // 封面上下边距
        itemHeightRatio = this.styleConfig.getPaddingBottom();

        // getSpanSize2 returns columnCount, which must already be assigned. For example, 1080 with
        // spacing 16, 2 columns and padding 24 gives (1080 - 16 - 48) / 2 = 508. An aspect ratio
        // of 0.75 then gives a height of 677.
        coverWidth = (int) ((ScreenNotchHelper.getInstance().getScreenHeight() - columnSpacing * (getSpanSize2() - 1) - itemPadding * 2) / (float) getSpanSize2());
        // Tall cells use the config's default aspect ratio instead of its normal one.
        if (tall) {
            coverHeight = (int) (coverWidth / this.styleConfig.getAspectRatioDefault());
        } else {
            coverHeight = (int) (coverWidth / this.styleConfig.getAspectRatio());
        }

        // Writes into the bean's cover display info, so the bean's AB info and its display info
        // must be non-null. A span count of 1 marks the cover as single column.
        data.getComicCoverABInfoBean().getCoverDisplayInfo().setSingleColumn(1 == spanCount);
    }

    private void bindVideo(ViewHolder holder) {
        HomeComicCoverVideoView videoView = (HomeComicCoverVideoView) holder.findView(R.id.ism_scroll_video_content);
        videoView.setIsamAliVideoPlayer(styleConfig.getVideoPlayer());
        // Book entries narrow the view by 10dp but keep coverHeight, while the cover request below
        // still uses the full coverWidth.
        if (data.isBooks()) {
            setCoverSize(videoView, coverWidth - DensityUtils.dp2px(10));
        } else {
            setCoverSize(videoView, coverWidth);
        }
        // The video view invokes this callback with its cover image and tall flag. The cover is
        // then loaded with this item's sizes, autoPlay and aspect ratio.
        videoView.setLoadComicCoverCallBack(new HomeComicCoverVideoView.LoadComicCoverCallback() {
            @Override
            public void onCoverLoad(SimpleDraweeView cover, boolean tall) {
                GenericDraweeHierarchy hierarchy = cover.getHierarchy();
                hierarchy.setPlaceholderImage(ResourceUtils.getResources().getDrawable(R.drawable.place_holder_pci_cache_f7f8fa_r3), ScalingUtils.ScaleType.FIT_XY);
                // Corner rounding is changed only when the hierarchy already has rounding params.
                if (hierarchy.getRoundingParams() != null) {
                    int radius = cover.getResources().getDimensionPixelSize(R.dimen.dimen_radius);
                    hierarchy.getRoundingParams().setCornersRadius(radius);
                }
                ComicCoverHelper.createRequestWithInfo(cover, coverWidth, coverHeight, data.getComic_id(), data.getComicCoverABInfoBean())
                        .setTall(tall).setAutoPlay(styleConfig.isAutoPlay()).setAspectRatio(styleConfig.getAspectRatio())
                        .setSingleColumn(getSpanSize2() == 1)
                        .build().load();
            }
        });
        // This runs after the callback is installed, so the view can call back into it while
        // updating.
        videoView.updateCover(data.getComic_id(), data.getComicCoverABInfoBean());
    }

    private void bindGuideTag(TextView tvGuide) {
        StringBuilder tagsString = new StringBuilder();
        // At most the first two tags are used and joined by a space, so ["A", "B", "C"] gives "A
        // B".
        if (CollectionUtils.isListNotEmpty(data.getComicGuideTag())) {
            tagsString.append(data.getComicGuideTag().get(0));
            if (data.getComicGuideTag().size() > 1) {
                tagsString.append(" " + data.getComicGuideTag().get(1));
            }
        }
        String tag = tagsString.toString();
        // Hiding first clears text left over from a previous item on a recycled view, and the view
        // shows again only for a non-empty result.
        tvGuide.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(tag)) {
            tvGuide.setText(tag);
            tvGuide.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 提前知道了封面尺寸，动态设置一下
     */
    private void setCoverSize(View view, int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params.width != width || params.height != coverHeight) {
            params.width = width;
            params.height = coverHeight;
            view.setLayoutParams(params);
        }
    }

    @Override
    public void bind(ViewHolder holder, int pos) {
        // super.bind runs even when data is null; only the item views are skipped.
        super.bind(holder, pos);
        if (data != null) {
            bindItemViews(holder);
        }
    }

    @Override
    public String getKey() {
        return data != null ? data.getSectionId() : null;
    }

    @Override
    public int getLeft() {
        return itemPadding;
    }

    /**
     * The right gap equals the column spacing, which the width formula subtracts once between each
     * pair of columns.
     */
    @Override
    public int getRight() {
        return columnSpacing;
    }

    @Override
    public int getBottom() {
        // The bottom gap comes from the config's paddingStart, while the top gap uses its
        // paddingBottom.
        return styleConfig.getPaddingStart();
    }

    @Override
    public int getTop() {
        return itemHeightRatio;
    }

    @Override
    public int getSpanSize2() {
        return columnCount;
    }

    @Override
    public int getItemType() {
        return R.layout.item_home_page_style_201;
    }

    private void bindItemViews(ViewHolder holder) {
        if (holder == null) return;
        //视频内容
        bindVideo(holder);
        TextView name = holder.findView(R.id.tvComicName);
        TextView tvTag = holder.findView(R.id.tvTag);
        ImageView imgProperty = holder.findView(R.id.imgProperty);
        final TextView tvGuide = holder.findView(R.id.tvComicDesc);
        // The name's text size is taken from the config's radius value.
        name.setTextSize(styleConfig.getRadius());
        // A resource id of 0 keeps the colors defined in the layout.
        if (styleConfig.getColorRes() != 0) {
            name.setTextColor(holder.getColor(styleConfig.getColorRes()));
        }
        if (styleConfig.getBorderColorRes() != 0) {
            tvGuide.setTextColor(holder.getColor(styleConfig.getBorderColorRes()));
        }
        // The config's loading-visible flag chooses a medium bold name instead of normal weight.
        if (styleConfig.isLoadingVisible()) {
            ComicUtils.setBoldMedium(name);
        } else {
            ComicUtils.setNormalWeight(name);
        }
        name.setText(data.getComic_name());

        bindGuideTag(tvGuide);
        // This style never shows the property icon or the tag.
        hideProperty(imgProperty);
        hideTag(tvTag);
    }

    private void hideProperty(ImageView imgProperty) {
        imgProperty.setVisibility(View.GONE);
    }

    private void hideTag(TextView tvTag) {
        tvTag.setVisibility(View.GONE);
    }

    @Override
    public HomePageItemBean getData() {
        return data;
    }
}
