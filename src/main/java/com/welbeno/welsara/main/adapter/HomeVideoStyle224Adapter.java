/*
 * Binds one home-page video entry in a grid: a cover view that can play video, sized to its
 * column, plus a title and an optional subtitle. The constructor resolves a style config, taking
 * it from VideoPlayerCache when none is passed, and derives the margins and cover size from it
 * once, so every bind reuses those values. bind passes the holder to bindText, which first sets up
 * the video cover view and then styles and fills the text views from the same config.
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
import com.welbeno.welsara.main.bean.HomePageVideoItemBean;
import com.welbeno.welsara.main.helper.PlaceholderConfig;
import com.welbeno.welsara.main.helper.VideoPlayerCache;
import com.welbeno.welsara.utils.comic_cover.ComicCoverUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.DataItem;

public class HomeVideoStyle224Adapter extends DataItem<HomePageVideoItemBean> {
    private int spanCount;
    private int textSpacing;
    private int horizontalPadding;
    /**
     * The starting value of 8 is always replaced by the config spacing in the constructor.
     */
    private int itemMargin = 8;
    private int coverWidth;
    private int coverHeight;

    private PlaceholderConfig styleHelper;

    public HomeVideoStyle224Adapter(@NonNull HomePageVideoItemBean data, int spanCount) {
        this(data, null, spanCount);
    }


    public HomeVideoStyle224Adapter(@NonNull HomePageVideoItemBean data,PlaceholderConfig styleHelper, int spanCount) {
        super(data);
        this.data = data;
        this.spanCount = spanCount;
        this.styleHelper = styleHelper;
        // A config passed in is used as is; otherwise one is looked up by the item's display type
        // and span count.
        if (styleHelper == null) {
            this.styleHelper = VideoPlayerCache.getInstance().getConfig(data.getDisplayType(),spanCount);
        }
        horizontalPadding = this.styleHelper.getMarginLeft();
        itemMargin = this.styleHelper.getSpacing();
        textSpacing = this.styleHelper.getPaddingBottom();
        // Column width is the screen width minus the gaps between columns and both side margins,
        // split evenly; for example, 1080 px, 2 columns, 24 px spacing and 32 px margins give
        // (1080 - 24 - 64) / 2 = 496. spanCount must already be set here because getSpanSize2
        // reads it.
        coverWidth = (int) ((float) (ScreenNotchHelper.getInstance().getScreenWidth() - itemMargin * (getSpanSize2() - 1) - horizontalPadding * 2) / getSpanSize2());
        // Height follows the config aspect ratio, so a width of 496 with a ratio of 1.5 gives 330
        // after truncation.
        coverHeight = (int) (coverWidth / this.styleHelper.getAspectRatio());
        // Marks the item's cover config as single-column when the grid has one column.
        data.getComicCoverABInfoBean().getCoverConfig().setSingleColumn(1 == spanCount);
    }

    @Override
    public HomePageVideoItemBean getData() {
        return data;
    }

    @Override
    public int getItemType() {
        return R.layout.item_home_page_style_224;
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        super.bind(holder, position);
        if (data != null) {
            bindText(holder);
        }
    }

    @Override
    public int getLeft() {
        return horizontalPadding;
    }

    @Override
    public int getRight() {
        // The right inset is the column spacing, while the left inset is the side margin.
        return itemMargin;
    }


    @Override
    public int getTop() {
        // The top and bottom insets come from the config's bottom padding and start padding
        // values.
        return textSpacing;
    }

    @Override
    public int getBottom() {
        return styleHelper.getPaddingStart();
    }

    @Override
    public int getSpanSize2() {
        return spanCount;
    }

    @Override
    public String getKey() {
        return data != null ? data.getSectionId() : null;
    }

    private void bindText(ViewHolder holder) {
        if (holder == null) {
            return;
        }
        bindVideoPlayer(holder);
        TextView tvVideoName = holder.findView(R.id.tvVideoName);
        TextView tvTag = holder.findView(R.id.tvTag);
        ImageView imgProperty = holder.findView(R.id.imgProperty);
        TextView tvVideoDesc = holder.findView(R.id.tvVideoDesc);
        // The title size comes from the config's radius value and the subtitle size from its text
        // size.
        tvVideoName.setTextSize(styleHelper.getRadius());
        tvVideoDesc.setTextSize(styleHelper.getTextSize());
        // A zero resource id means no override, so the layout's own colors stay.
        if (styleHelper.getColorRes() != 0) {
            tvVideoName.setTextColor(holder.getColor(styleHelper.getColorRes()));
        }
        if (styleHelper.getBorderColorRes() != 0) {
            tvVideoDesc.setTextColor(holder.getColor(styleHelper.getBorderColorRes()));
        }
        // The config's loading-visible flag selects a bold or a normal title weight.
        if (styleHelper.isLoadingVisible()) {
            ComicUtils.setBoldMedium(tvVideoName);
        } else {
            ComicUtils.setNormalWeight(tvVideoName);
        }

        tvVideoName.setText(data.getAnim_name());
        // The subtitle shows only when the item config enables it and the feature text is
        // non-empty.
        if (data.getConfig().isShowSubtitle() && !TextUtils.isEmpty(data.getAnim_feature())) {
            tvVideoDesc.setVisibility(View.VISIBLE);
            tvVideoDesc.setText(data.getAnim_feature());
        } else {
            hideTextView(tvVideoDesc);
        }
        // This style always hides the property image and the tag.
        hideImage(imgProperty);
        hideTextView(tvTag);
    }

    /**
     * 设置视频播放功能
     */
    private void bindVideoPlayer(ViewHolder holder) {
        // The cover view gets the config's player and the computed cover size before it is asked
        // to load the cover for this item.
        HomeComicCoverVideoView ismScrollVideoContent = holder.findView(R.id.ism_scroll_video_content);
        ismScrollVideoContent.setIsamAliVideoPlayer(styleHelper.getVideoPlayer());
        setViewWidth(ismScrollVideoContent, coverWidth);
        ismScrollVideoContent.setLoadComicCoverCallBack(new HomeComicCoverVideoView.CoverLoadCallBack() {
            @Override
            public void onCoverLoad(SimpleDraweeView view, boolean isComicCover) {

                // Each load resets the placeholder and, when the hierarchy rounds corners, sets
                // the radius from resources, then loads the item's cover_4_3 URL at the
                // precomputed size.
                GenericDraweeHierarchy hierarchy = view.getHierarchy();
                hierarchy.setPlaceholderImage(ResourceUtils.getResources().getDrawable(R.drawable.place_holder_pci_cache_f7f8fa_r3), ScalingUtils.ScaleType.FIT_XY);
                if (hierarchy.getRoundingParams() != null) {
                    int radius = view.getResources().getDimensionPixelSize(R.dimen.dimen_radius);
                    hierarchy.getRoundingParams().setCornersRadius(radius);
                }
                ComicCoverUtils.ofUrl(view, coverWidth, coverHeight, data.getHomeAnimCoverImage().cover_4_3, data.getComicCoverABInfoBean())
                        .comicCover(isComicCover)
                        .aspectRatio(styleHelper.getAspectRatio())
                        .singleColumn(getSpanSize2() == 1).resize().show();
            }
        });
        // The anim id is passed as a string together with the item's cover config.
        ismScrollVideoContent.updateCover(String.valueOf(data.getAnim_id()), data.getComicCoverABInfoBean());
    }

    private void setViewWidth(View view, int width) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Layout params are written only when the width or height differs, because setLayoutParams
        // starts a new layout pass on every call.
        if (layoutParams.width != width || layoutParams.height != coverHeight) {
            layoutParams.width = width;
            layoutParams.height = coverHeight;
            view.setLayoutParams(layoutParams);
        }
    }

    private void hideImage(ImageView imageView) {
        imageView.setVisibility(View.GONE);
    }

    private void hideTextView(TextView textView) {
        textView.setVisibility(View.GONE);
    }


}
