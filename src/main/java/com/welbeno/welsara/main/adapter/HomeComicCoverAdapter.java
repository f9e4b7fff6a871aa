/*
 * Binds one home-page comic entry into a grid cell showing a cover (image or video), the title,
 * one property badge and one multi-dimension tag. The constructor picks a PlaceholderConfig,
 * either the one passed in or one fetched from VideoPlayerCache by display type and column count.
 * From it, the constructor computes padding, spacing and the cover's pixel size once. On each
 * bind, the cover and shadow views are sized to those numbers, a cover-loading callback is
 * installed, and the text and badges are filled from the bean. The overridden left, right, top,
 * bottom, span and key getters return the values fixed in the constructor.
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
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.DataItem;
import com.cytatro.utils.CollectionUtils;

import com.cytatro.utils.DensityUtils;

public class HomeComicCoverAdapter extends DataItem<HomePageItemBean> {
    /**
     * Supplies every layout number and text style used here; it is dereferenced in the
     * constructor, so it is non-null once construction succeeds.
     */
    private PlaceholderConfig styleConfig;
    private int columnCount;
    private int coverHeight;
    private int coverWidth;
    /**
     * The initial 8 is overwritten in the constructor by the config's spacing, so it never reaches
     * layout.
     */
    private int itemSpacing = 8;
    private int headerSpacing;
    private int horizontalPadding = 0; // 左右内边距;
 
    public HomeComicCoverAdapter(@NonNull HomePageItemBean data, int columnCount) {
        this(data, null, columnCount);
    }

    public HomeComicCoverAdapter(@NonNull HomePageItemBean data, PlaceholderConfig config, int columnCount) {
        super(data);
        this.data = data;
        this.columnCount = columnCount;
        this.styleConfig = config;
        // Only a null config triggers the cache lookup; a caller-supplied config is used as is.
        if (styleConfig == null) {
            styleConfig = VideoPlayerCache.getInstance().getConfig(data.getDisplayType(), columnCount);
        }
        this.horizontalPadding = styleConfig.getMarginLeft();
        itemSpacing = styleConfig.getSpacing();
        headerSpacing = styleConfig.getPaddingBottom();
        // Cover width is the value from getScreenHeight, minus the gaps between columns and the
        // padding on both sides, split evenly per column. For example, with 1080, spacing 8, 2
        // columns and padding 16: (1080 - 8 - 32) / 2 = 520. Division is done in float and then
        // truncated.
        coverWidth = (int) ((ScreenNotchHelper.getInstance().getScreenHeight() - itemSpacing * (getSpanSize2() - 1) - horizontalPadding * 2) / (float) getSpanSize2());
        // Height follows from the config's aspect ratio (width over height); with width 520 and
        // ratio 0.75, 520 / 0.75 = 693.3, truncated to 693.
        coverHeight = (int) (coverWidth / styleConfig.getAspectRatio());
        // Writes into the bean's cover display config, so the flag travels with the data to
        // whatever later reads it, not just this adapter.
        data.getComicCoverABInfoBean().getDisplayConfig().setSingleColumn(1 == columnCount);
    }

    @Override
    public int getLeft() {
        return horizontalPadding;
    }

    @Override
    public String getKey() {
        return data != null ? data.getSectionId() : null;
    }

    @Override
    public int getRight() {
        return itemSpacing;
    }


    @Override
    public int getSpanSize2() {
        return columnCount;
    }

    @Override
    public int getBottom() {
        // Bottom spacing comes from the config's getPaddingStart, while the top spacing in getTop
        // comes from getPaddingBottom.
        return styleConfig.getPaddingStart();
    }

    @Override
    public int getItemType() {
        return R.layout.item_home_page_style_210;
    }

    @Override
    public int getTop() {
        return headerSpacing;
    }


    @Override
    public HomePageItemBean getData() {
        return data;
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        // The base bind runs first; content is bound only when data is present, so a null bean
        // leaves the cell as the base class left it.
        super.bind(holder, position);
        if (data != null) {
            bindContent(holder);
        }
    }

    private void bindContent(ViewHolder holder) {
        if (holder == null) {
            return;
        }
        // The cover is sized and its loader installed before the text views are touched.
        bindCoverVideo(holder);
        TextView tvComicName = holder.findView(R.id.tvComicName);
        TextView tvTag = holder.findView(R.id.tvTag);
        ImageView imgProperty = holder.findView(R.id.imgProperty);
        ImageView shadowImg = holder.findView(R.id.imgShadow);

        // The shadow overlay is kept exactly as wide as the cover so it lines up under it.
        setShadowSize(shadowImg, coverWidth);

        // The title's text size is taken from the config's getRadius value; it is set on every
        // bind so a reused view never keeps another style's size.
        tvComicName.setTextSize(styleConfig.getRadius());

        // A colour resource of 0 means none, and the view keeps its current colour.
        if (styleConfig.getColorRes() != 0) {
            tvComicName.setTextColor(holder.getColor(styleConfig.getColorRes()));
        }
        if (styleConfig.isLoadingVisible()) {
            ComicUtils.setBoldMedium(tvComicName);
        } else {
            ComicUtils.setNormalWeight(tvComicName);
        }
        tvComicName.setText(data.getComic_name());
        bindPropertyBadge(imgProperty);
        bindMultiDimensionTag(tvTag);
    }

    private void setShadowSize(View view, int width) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The width is the only check, so the 43dp height is applied together with a width change;
        // skipping unchanged views avoids a layout request on every bind.
        if (layoutParams.width != width) {
            layoutParams.width = width;
            layoutParams.height = DensityUtils.dp2px(43);
            view.setLayoutParams(layoutParams);
        }
    }

    private void bindCoverVideo(ViewHolder holder) {
        HomeComicCoverVideoView scrollVideoView = holder.findView(R.id.ism_scroll_video_content);
        scrollVideoView.setIsamAliVideoPlayer(styleConfig.getVideoPlayer());
        setCoverSize(scrollVideoView, coverWidth);
        // The callback receives the drawee view and whether a video is playing. It sets a
        // placeholder, rounds the corners only if the hierarchy already has rounding params, then
        // loads the cover at the precomputed size. fullSpan is true only for a single-column
        // layout.
        scrollVideoView.setLoadComicCoverCallBack((view, isVideoPlay) -> {
            GenericDraweeHierarchy hierarchy = view.getHierarchy();
            hierarchy.setPlaceholderImage(ResourceUtils.getResources().getDrawable(R.drawable.place_holder_pci_cache_f7f8fa_r3), ScalingUtils.ScaleType.FIT_XY);
            if (hierarchy.getRoundingParams() != null) {
                int mainCornerRadius = view.getResources().getDimensionPixelSize(R.dimen.dimen_radius);
                hierarchy.getRoundingParams().setCornersRadius(mainCornerRadius);
            }
            ComicCoverHelper.createRequestWithInfo(view, coverWidth, coverHeight, data.getComic_id(), data.getComicCoverABInfoBean())
                    .videoPlay(isVideoPlay)
                    .ratio(styleConfig.getAspectRatio())
                    .fullSpan(getSpanSize2() == 1)
                    .prepare()
                    .load();
        });
        scrollVideoView.updateCover(data.getComic_id(), data.getComicCoverABInfoBean());
    }


    private void setCoverSize(View coverView, int width) {
        ViewGroup.LayoutParams layoutParams = coverView.getLayoutParams();
        // Both dimensions are compared, so a view reused from a cell with a different aspect ratio
        // is resized even when its width already matches.
        if (layoutParams.width != width || layoutParams.height != coverHeight) {
            layoutParams.width = width;
            layoutParams.height = coverHeight;
            coverView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 绑定属性标签
     */
    private void bindPropertyBadge(ImageView imgProperty) {
        // Badge precedence: hidden tags suppress everything, then the whole-free icon, then the
        // sole flag, then the new flag; if none match, the badge is hidden.
        if (data.getComicCoverABInfoBean().isTagHidden()) {
            imgProperty.setVisibility(View.GONE);
            return;
        }
        if (data.showWholeFreeTag()) {
            imgProperty.setVisibility(View.VISIBLE);
            imgProperty.setImageResource(R.mipmap.icon_whole_limitfree);
            return;
        }
        if (TextUtils.equals(data.getComicSoleFlag(), "独家")) {
            imgProperty.setVisibility(View.VISIBLE);
            imgProperty.setImageResource(R.mipmap.icon_dujia);
        } else if (TextUtils.equals(data.getComicNewFlag(), "新作")) {
            imgProperty.setVisibility(View.VISIBLE);
            imgProperty.setImageResource(R.mipmap.icon_xinzuo_new);
        } else {
            imgProperty.setVisibility(View.GONE);
        }
    }

    private void bindMultiDimensionTag(TextView tvMultiDimension) {
        // The tag starts hidden and is shown only when tags are not hidden and the first
        // multi-dimension tag is a non-empty string; later tags are ignored.
        tvMultiDimension.setVisibility(View.GONE);
        if (data.getComicCoverABInfoBean().isTagHidden()) {

        } else {
            if (CollectionUtils.isListNotEmpty(data.getComicMultiDimensionTag()) && !TextUtils.isEmpty(data.getComicMultiDimensionTag().get(0))) {
                tvMultiDimension.setVisibility(View.VISIBLE);
                tvMultiDimension.setText(data.getComicMultiDimensionTag().get(0));
            }
        }
    }

}
