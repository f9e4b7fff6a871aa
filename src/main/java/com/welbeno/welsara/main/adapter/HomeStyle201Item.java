/*
 * Lays out one comic as a grid cell of the 201 layout, sized like the multi-style item from a
 * PlaceholderConfig resolved in the constructor. Binding sizes and loads the cover video view,
 * then fills the name and three optional rows: the first short description, a property icon and
 * the first multi-dimension tag. Each row is hidden first and shown only when its data is present,
 * so recycled views carry no stale content.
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

public class HomeStyle201Item extends DataItem<HomePageItemBean> {
    private int coverWidth;
    private int coverHeight;
    private PlaceholderConfig styleConfig;
    private int columnCount;
    /**
     * The default of 8 is always replaced by the config's spacing in the constructor.
     */
    private int columnSpacing = 8;
    /**
     * Holds the config's paddingBottom and is returned by getTop.
     */
    private int itemHeightRatio;
    /**
     * 左边距右边距
     */
    private int itemPadding = 0;

    /**
     * Delegates with tall set to false.
     */
    public HomeStyle201Item(@NonNull HomePageItemBean data, int spanCount) {
        this(data, spanCount, false);
    }

    public HomeStyle201Item(@NonNull HomePageItemBean data, int spanCount, boolean tall) {
        this(data, null, spanCount, tall);
    }

    public HomeStyle201Item(@NonNull HomePageItemBean data, PlaceholderConfig styleConfig, int spanCount, boolean tall) {
        super(data);
        this.data = data;
        this.columnCount = spanCount;
        this.styleConfig = styleConfig;
        // autoPlay follows tall only for a config looked up here; a config passed in is used
        // unchanged.
        if (styleConfig == null) {
            this.styleConfig = VideoPlayerCache.getInstance().getConfig(data.getDisplayType(), spanCount);
            this.styleConfig.setAutoPlay(tall);
        }

        itemPadding = this.styleConfig.getMarginLeft();

        columnSpacing = this.styleConfig.getSpacing();
        // 封面上下边距
        itemHeightRatio = this.styleConfig.getPaddingBottom();

        // columnCount must be set before this line because getSpanSize2 returns it. With 1080, 3
        // columns, spacing 12 and padding 16, (1080 - 24 - 32) / 3 gives 341.
        coverWidth = (int) ((ScreenNotchHelper.getInstance().getScreenHeight() - columnSpacing * (getSpanSize2() - 1) - itemPadding * 2) / (float) getSpanSize2());
        // Tall cells take the default aspect ratio; for example, 341 / 0.75 gives 454.
        if (tall) {
            coverHeight = (int) (coverWidth / this.styleConfig.getAspectRatioDefault());
        } else {
            coverHeight = (int) (coverWidth / this.styleConfig.getAspectRatio());
        }

        // Writes the single-column flag into the bean's cover display info, which must therefore
        // be non-null; it is true only when spanCount is 1.
        data.getComicCoverABInfoBean().getCoverDisplayInfo().setSingleColumn(1 == spanCount);
    }

    private void bindVideo(ViewHolder holder) {
        HomeComicCoverVideoView videoView = (HomeComicCoverVideoView) holder.findView(R.id.ism_scroll_video_content);
        videoView.setIsamAliVideoPlayer(styleConfig.getVideoPlayer());
        // Book entries narrow the view by 10dp but keep the same height; the cover request still
        // asks for the full coverWidth.
        if (data.isBooks()) {
            setCoverSize(videoView, coverWidth - DensityUtils.dp2px(10));
        } else {
            setCoverSize(videoView, coverWidth);
        }
        // The callback is stored before updateCover, which lets the video view request its cover
        // image. When called, it applies the placeholder and rounding, then builds the request
        // from this item's sizes and config.
        videoView.setLoadComicCoverCallBack(new HomeComicCoverVideoView.LoadComicCoverCallback() {
            @Override
            public void onCoverLoad(SimpleDraweeView cover, boolean tall) {
                GenericDraweeHierarchy hierarchy = cover.getHierarchy();
                hierarchy.setPlaceholderImage(ResourceUtils.getResources().getDrawable(R.drawable.place_holder_pci_cache_f7f8fa_r3), ScalingUtils.ScaleType.FIT_XY);
                // The corner radius is changed only on covers whose hierarchy already has rounding
                // params.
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
        videoView.updateCover(data.getComic_id(), data.getComicCoverABInfoBean());
    }

    /**
     * 短描述
     */
    private void bindShortDesc(TextView tvGuide) {
        tvGuide.setVisibility(View.GONE);
        // Only the first entry is shown, and only when the list is non-empty and that entry is not
        // empty.
        if (CollectionUtils.isListNotEmpty(data.getComicShortDesc())
                && !TextUtils.isEmpty(data.getComicShortDesc().get(0))) {
            tvGuide.setText(data.getComicShortDesc().get(0));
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

    private void bindPropertyFlag(ImageView view) {
        // 先隐藏起来
        view.setVisibility(View.GONE);
        // When the AB info says to hide the flag, the icon stays hidden even if a free, sole or
        // new flag is set.
        if (data.getComicCoverABInfoBean().isHidePropertyFlag()) {
            return;
        }
        // The checks run in priority order, so a whole-free comic shows the free icon even when it
        // also has the sole or new label; without any match the icon stays hidden.
        if (data.showWholeFreeTag()) {
            view.setVisibility(View.VISIBLE);
            view.setImageResource(R.mipmap.icon_whole_limitfree);
        } else if ("独家".equals(data.getComicSoleFlag())) {
            view.setVisibility(View.VISIBLE);
            view.setImageResource(R.mipmap.icon_dujia);
        } else if ("新作".equals(data.getComicNewFlag())) {
            view.setVisibility(View.VISIBLE);
            view.setImageResource(R.mipmap.icon_xinzuo_new);
        }
    }

    @Override
    public void bind(ViewHolder holder, int pos) {
        // super.bind runs even for null data; only the item views are skipped.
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

    @Override
    public int getRight() {
        // The right gap equals the column spacing used in the cover width formula.
        return columnSpacing;
    }

    @Override
    public int getBottom() {
        // The bottom gap comes from the config's paddingStart, while getTop returns its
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
        // A resource id of 0 leaves the layout's own colors.
        if (styleConfig.getColorRes() != 0) {
            name.setTextColor(holder.getColor(styleConfig.getColorRes()));
        }
        if (styleConfig.getBorderColorRes() != 0) {
            tvGuide.setTextColor(holder.getColor(styleConfig.getBorderColorRes()));
        }
        // The loading-visible flag selects a medium bold name, otherwise normal weight.
        if (styleConfig.isLoadingVisible()) {
            ComicUtils.setBoldMedium(name);
        } else {
            ComicUtils.setNormalWeight(name);
        }
        name.setText(data.getComic_name());

        bindShortDesc(tvGuide);
        bindPropertyFlag(imgProperty);
        bindMultiDimensionTag(tvTag);
    }

    /**
     * 多维标签
     */
    private void bindMultiDimensionTag(TextView tvTag) {
        tvTag.setVisibility(View.GONE);
        // Like the short description, only a non-empty first entry is shown.
        if (CollectionUtils.isListNotEmpty(data.getComicMultiDimensionTag())
                && !TextUtils.isEmpty(data.getComicMultiDimensionTag().get(0))) {
            tvTag.setVisibility(View.VISIBLE);
            tvTag.setText(data.getComicMultiDimensionTag().get(0));
        }
    }

    @Override
    public HomePageItemBean getData() {
        return data;
    }

}
