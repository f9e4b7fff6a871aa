/*
 * Binds a home-page comic card whose cover is a video view, with a title, the first short
 * description, one badge image and one tag. The constructor takes a PlaceholderConfig or looks one
 * up by display type and column count, caches spacing and cover size, and marks the cover config
 * single-column when there is one column. On bind the video view gets the config's player and its
 * size, and a callback builds the placeholder, rounding and image request whenever the view loads
 * a still cover. The span count is the column count passed in, not the config's mode.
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

public class HomeVideoCoverComicAdapter extends DataItem<HomePageItemBean> {

    private PlaceholderConfig style;
    private int coverHeight;
    private int coverWidth;
    /**
     * Gap to the next item, reported by getRight; the initial 8 is replaced by getSpacing() in the
     * constructor.
     */
    private int leftPadding = 8;
    /**
     * Outer margin from getMarginLeft(), counted on both sides in the width formula and reported
     * by getLeft.
     */
    private int sidePadding = 0;
    private int bottomPadding;
    /**
     * Span count returned by getSpanSize2; it must be set before the width formula runs.
     */
    private int columnCount;

    public HomeVideoCoverComicAdapter(@NonNull HomePageItemBean data, int column) {
        // Passing null makes the other constructor look up the config itself.
        this(data, null, column);
    }

    public HomeVideoCoverComicAdapter(@NonNull HomePageItemBean data, PlaceholderConfig placeholderConfig, int column) {
        super(data);
        this.data = data;
        this.columnCount = column;
        this.style = placeholderConfig;
        if (placeholderConfig == null) {
            this.style = VideoPlayerCache.getInstance()
                    .getConfig(data.getDisplayType(), column);
        }
        sidePadding = this.style.getMarginLeft();
        leftPadding = this.style.getSpacing();
        bottomPadding = this.style.getPaddingBottom();
        // Example: getScreenHeight value 1080, spacing 8, two columns, margin 32 gives (1080 − 8 −
        // 64) / 2 = 504; with aspect ratio 0.75 the height is 672.
        coverWidth = (int) ((ScreenNotchHelper.getInstance()
                .getScreenHeight() - leftPadding * (getSpanSize2() - 1) - sidePadding * 2) * 1.0f / getSpanSize2());
        int mPictureHeight = (int) ((float) coverWidth / this.style.getAspectRatio());
        this.coverHeight = mPictureHeight;
        // Requires the item's cover info and its cover config to be non-null; a column count of 1
        // marks it single-column.
        data.getComicCoverABInfoBean()
                .getCoverConfig()
                .setSingleColumn(1 == column);
    }

    /**
     * Sizes the video view, 10 dp narrower for books at the same height, then registers the cover
     * callback before updateCover so it is in place for any cover load that call starts.
     */
    private void bindVideoCover(ViewHolder holder) {
        HomeComicCoverVideoView scrollVideoView = holder.findView(R.id.ism_scroll_video_content);
        scrollVideoView.setIsamAliVideoPlayer(style.getVideoPlayer());
        if (data.isBooks()) {
            setCoverSize(scrollVideoView, coverWidth - DensityUtils.dp2px(10.0f));
        } else {
            setCoverSize(scrollVideoView, coverWidth);
        }
        scrollVideoView.setLoadComicCoverCallBack(new HomeComicCoverVideoView.CoverLoadCallBack() {
            @Override
            public void onCoverLoad(SimpleDraweeView simpleDraweeView, boolean needCutSize) {
                // Each callback run resets the placeholder to a fixed drawable scaled FIT_XY and,
                // when rounding params exist, rounds all four corners to dimen_radius; the request
                // carries needCutSize from the view.
                GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
                hierarchy.setPlaceholderImage(ResourceUtils.getResources()
                        .getDrawable(R.drawable.place_holder_pci_cache_f7f8fa_r3), ScalingUtils.ScaleType.FIT_XY);
                if (hierarchy.getRoundingParams() != null) {
                    int radius = simpleDraweeView.getResources()
                            .getDimensionPixelSize(R.dimen.dimen_radius);
                    hierarchy.getRoundingParams()
                            .setCornersRadius(radius);
                }
                ComicCoverHelper.createRequestWithInfo(simpleDraweeView, coverWidth, coverHeight, data.getComic_id(), data.getComicCoverABInfoBean())
                        .setNeedCutSize(needCutSize)
                        .setAspectRatio(style.getAspectRatio())
                        .setSingleColumn(getSpanSize2() == 1)
                        .build()
                        .load();
            }
        });
        scrollVideoView.updateCover(data.getComic_id(), data.getComicCoverABInfoBean());
    }

    /**
     * Hidden first so a reused holder keeps no old text; only the first entry shows, and only if
     * it is non-empty.
     */
    private void bindShortDesc(TextView tvComicDesc) {
        tvComicDesc.setVisibility(View.GONE);
        if (CollectionUtils.isListNotEmpty(data.getComicShortDesc()) && !TextUtils.isEmpty(data.getComicShortDesc()
                .get(0))) {
            tvComicDesc.setText(data.getComicShortDesc()
                    .get(0));
            tvComicDesc.setVisibility(View.VISIBLE);
        }
    }

    private void setCoverSize(View coverView, int coverWidth) {
        ViewGroup.LayoutParams cl = coverView.getLayoutParams();
        if (cl.width != coverWidth || cl.height != coverHeight) {
            cl.width = coverWidth;
            cl.height = coverHeight;
            coverView.setLayoutParams(cl);
        }
    }

    /**
     * Badge priority is whole-free, then the sole flag, then the new flag, each matched against a
     * fixed literal; at most one shows, and none when the cover info hides tags.
     */
    private void bindBadge(ImageView imgProperty) {
        imgProperty.setVisibility(View.GONE);
        if (data.getComicCoverABInfoBean().isHideTag()) {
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

    /**
     * 绑定内容数据
     *
     * @param holder 容器
     */
    private void bindContent(ViewHolder holder) {
        if (holder == null) {
            return;
        }
        bindVideoCover(holder);
        TextView tvComicName = holder.findView(R.id.tvComicName);
        TextView tvTag = holder.findView(R.id.tvTag);
        ImageView imgProperty = holder.findView(R.id.imgProperty);
        TextView tvComicDesc = holder.findView(R.id.tvComicDesc);

        tvComicName.setTextSize(style.getRadius());
        if (style.getColorRes() != 0) {
            tvComicName.setTextColor(holder.getColor(style.getColorRes()));
        }
        // Description colour uses getBorderColorRes() and title colour getColorRes(); each is
        // applied only when non-zero.
        if (style.getBorderColorRes() != 0) {
            tvComicDesc.setTextColor(holder.getColor(style.getBorderColorRes()));
        }
        if (style.isLoadingVisible()) {
            ComicUtils.setBoldMedium(tvComicName);
        } else {
            ComicUtils.setNormalWeight(tvComicName);
        }
        tvComicName.setText(data.getComic_name());
        bindShortDesc(tvComicDesc);
        bindBadge(imgProperty);
        bindTag(tvTag);
    }

    /**
     * Shows only the first multi-dimension tag; it stays hidden when the list is empty, its first
     * entry is empty, or the cover info hides tags.
     */
    private void bindTag(TextView tvTag) {
        tvTag.setVisibility(View.GONE);
        if (data.getComicCoverABInfoBean().isHideTag()) {
            return;
        }
        if (CollectionUtils.isListNotEmpty(data.getComicMultiDimensionTag())) {
            if (!TextUtils.isEmpty(data.getComicMultiDimensionTag()
                    .get(0))) {
                tvTag.setVisibility(View.VISIBLE);
                tvTag.setText(data.getComicMultiDimensionTag()
                        .get(0));
            }
        }
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        // Base binding runs even with null data; content is bound only when data exists.
        super.bind(holder, position);
        if (data != null) {
            bindContent(holder);
        }
    }

    /**
     * Left is the side margin, right the spacing, top the config's getPaddingBottom() and bottom
     * its getPaddingStart().
     */
    @Override
    public int getLeft() {
        return sidePadding;
    }

    @Override
    public String getKey() {
        return data != null ? data.getSectionId() : null;
    }

    @Override
    public int getRight() {
        return leftPadding;
    }

    @Override
    public int getSpanSize2() {
        return columnCount;
    }

    @Override
    public int getBottom() {
        return style.getPaddingStart();
    }

    @Override
    public int getItemType() {
        return R.layout.item_home_page_style_201;
    }

    @Override
    public int getTop() {
        return bottomPadding;
    }

    @Override
    public HomePageItemBean getData() {
        return data;
    }
}
