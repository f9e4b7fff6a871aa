/*
 * Shows a home page card with a comic video cover above the comic's name, short description, a
 * flag icon and up to three tag labels. The constructor reads a PlaceholderConfig for the bean's
 * display type from VideoPlayerCache, then fixes the card's margins and pixel size from that
 * config and the screen width. bind sizes the video view, installs a cover-loading callback that
 * uses that size, and fills the text views. Tag widths measured in bindTagsWidth feed
 * limitTitleWidth, so the title's maximum width shrinks as tags are added. Column count, spacing
 * and autoplay depend on PadUtils.isPad.
 */
package com.welbeno.welsara.main.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.datasource.DataSourceManager;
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
import com.cytatro.pad.PadUtils;
import com.cytatro.utils.CollectionUtils;

import com.cytatro.utils.DensityUtils;

public class HomePageStyle214Item extends DataItem<HomePageItemBean> {
    public boolean selected;
    private int horizontalPadding = 0;

    private int topSpacing;

    private int cardWidth;
    private int cardHeight;

    /**
     * Read once in the constructor. Its getters are used as follows: marginLeft gives the side
     * margins, paddingBottom the top spacing, paddingStart the bottom margin, radius the title
     * text size, colorRes the title color and loadingVisible the bold title.
     */
    private PlaceholderConfig styleConfig;

    public HomePageStyle214Item(HomePageItemBean bean) {
        super(bean);
        this.data = bean;
        styleConfig = VideoPlayerCache.getInstance().getConfig(bean.getDisplayType(), 1);
        this.horizontalPadding = styleConfig.getMarginLeft();
        // The item whose bean position is 1 gets a fixed 34dp top gap; every other item uses the
        // config's value.
        this.topSpacing = bean.position == 1 ? DensityUtils.dpToPx(34) : styleConfig.getPaddingBottom();
        // Width is the screen width minus both side margins, split across the span count. For
        // example, a 1080px screen with 30px margins gives 1020px on a phone and 510px on a pad.
        // Height divides by the aspect ratio, so a ratio of 1.5 turns 1020 into 680.
        cardWidth = (int) ((float) (ScreenNotchHelper.getInstance().getScreenWidth() - horizontalPadding * 2) / getSpanCount());
        cardHeight = (int) (cardWidth / styleConfig.getAspectRatio());
        // Writes into the bean's play config: autoplay is on only in the single-column phone
        // layout.
        bean.getComicCoverABInfoBean().getPlayConfig().setAutoPlay(1 == getSpanCount());
    }

    @Override
    public int getSpanCount() {
        return PadUtils.isPad() ? 2 : 1;
    }

    @Override
    public int getItemSpacing() {
        return PadUtils.isPad() ? DensityUtils.dpToPx(8) : 0;
    }

    @Override
    public int getBottomMargin() {
        return styleConfig.getPaddingStart();
    }

    @Override
    public int getHorizontalMargin() {
        return horizontalPadding;
    }

    @Override
    public int getTopMargin() {
        return topSpacing;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_home_page_style_214;
    }

    @Override
    public String getItemKey() {
        // Keys are "stream_" plus the section id, the same form the 215 item uses, so two items of
        // these styles for one section share a key.
        return data != null ? String.format("stream_%s", data.getSectionId()) : null;
    }

    @Override
    public HomePageItemBean getData() {
        return data;
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        // Returns before super.bind when there is no data, so nothing in the view is updated.
        if (data == null) return;
        super.bind(holder, position);
        bindVideoCover(holder);
        TextView tvComicName = (TextView) holder.findView(R.id.tvComicName);
        TextView tvComicDesc = (TextView) holder.findView(R.id.tvComicDesc);
        ImageView imgProperty = (ImageView) holder.findView(R.id.imgProperty);
        TextView tvComicLabel1 = (TextView) holder.findView(R.id.tvComicLabel1);
        TextView tvComicLabel2 = (TextView) holder.findView(R.id.tvComicLabel2);
        TextView tvComicLabel3 = (TextView) holder.findView(R.id.tvComicLabel3);
        if (styleConfig.getColorRes() != 0) {
            tvComicName.setTextColor(holder.getColor(styleConfig.getColorRes()));
        }
        if (styleConfig.isLoadingVisible()) {
            ComicUtils.setBoldMedium(tvComicName);
        } else {
            ComicUtils.setNormalWeight(tvComicName);
        }
        tvComicName.setText(data.getComic_name());
        tvComicName.setTextSize(styleConfig.getRadius());
        bindShortDesc(tvComicDesc);
        bindFlag(imgProperty);
        bindLabelStyle(tvComicLabel1);
        // bindTagsWidth must run first: it sets the label texts and returns their summed widths,
        // which limitTitleWidth subtracts from the title's maximum.
        limitTitleWidth(tvComicName, bindTagsWidth(tvComicLabel1, tvComicLabel2, tvComicLabel3));
    }

    private void bindVideoCover(ViewHolder holder) {
        // The view is resized and given a new callback on every bind, so a recycled view loads the
        // cover at this item's size and for this item's comic.
        HomeComicCoverVideoView homeComicCoverVideoView = (HomeComicCoverVideoView) holder.findView(R.id.ism_scroll_video_content);
        homeComicCoverVideoView.setIsamAliVideoPlayer(styleConfig.getVideoPlayer());
        setVideoLayoutSize(homeComicCoverVideoView, cardWidth);

        homeComicCoverVideoView.setLoadComicCoverCallBack(new HomeComicCoverVideoView.CoverLoadCallBack() {
            @Override
            public void onCoverLoad(SimpleDraweeView coverImageView, boolean isLoaded) {
                GenericDraweeHierarchy hierarchy = coverImageView.getHierarchy();
                hierarchy.setPlaceholderImage(ResourceUtils.getResources().getDrawable(R.drawable.place_holder_pci_cache_f7f8fa_r3)
                        , ScalingUtils.ScaleType.FIT_XY);
                // The corner radius is applied only when the hierarchy already has rounding
                // params.
                if (hierarchy.getRoundingParams() != null) {
                    int radius = coverImageView.getResources().getDimensionPixelSize(R.dimen.dimen_radius);
                    hierarchy.getRoundingParams().setCornersRadius(radius);
                }
                ComicCoverHelper.createRequestWithInfo(coverImageView, cardWidth,
                                cardHeight, data.getComic_id(), data.getComicCoverABInfoBean())
                        .setLoaded(isLoaded)
                        .setAspectRatio(styleConfig.getAspectRatio())
                        .build()
                        .setRounded()
                        .load();
            }
        });

        homeComicCoverVideoView.updateCover(data.getComic_id(), data.getComicCoverABInfoBean());
    }

    private float bindTagsWidth(TextView comicLabel1, TextView comicLabel2, TextView comicLabel3) {
        // All labels are hidden first, so a recycled view shows only the tags this item has.
        comicLabel1.setVisibility(View.GONE);
        comicLabel2.setVisibility(View.GONE);
        comicLabel3.setVisibility(View.GONE);
        float tagViewWidth = 0;
        boolean hasGuideTag = CollectionUtils.isListNotEmpty(data.getComicGuideTag());
        if (hasGuideTag) {
            comicLabel1.setVisibility(View.VISIBLE);
            // Only the first guide tag is shown. The second and third labels take the first two
            // multi-dimension tags.
            comicLabel1.setText(data.getComicGuideTag().get(0));
            tagViewWidth = measureTextWidth(comicLabel1);
        }
        if (CollectionUtils.isListNotEmpty(data.getComicMultiDimensionTag())) {
            comicLabel2.setVisibility(View.VISIBLE);
            comicLabel2.setText(data.getComicMultiDimensionTag().get(0));
            tagViewWidth += measureTextWidth(comicLabel2);
            if (data.getComicMultiDimensionTag().size() > 1) {
                comicLabel3.setVisibility(View.VISIBLE);
                comicLabel3.setText(data.getComicMultiDimensionTag().get(1));
                tagViewWidth += measureTextWidth(comicLabel3);
            }
        }
        return tagViewWidth;
    }

    private void limitTitleWidth(TextView tvComicName, float totalTagWidth) {
        // The title limit is 330dp less the tag widths. At density 3 that is 990px, so tags
        // measuring 150px and 120px leave the title 720px.
        int maxTotalWidth = DensityUtils.dpToPx(350 -20);
        tvComicName.setMaxWidth((int) (maxTotalWidth - totalTagWidth));
    }

    private float measureTextWidth(TextView textView) {
        // Each label counts as its text width plus a fixed 17dp.
        return textView.getPaint().measureText(textView.getText().toString()) + DensityUtils.dpToPx(17);
    }

    private void bindLabelStyle(TextView textView) {
        // In bind, only the first label is restyled. Its background and text color follow the
        // global style flag.
        if (DataSourceManager.getInstance().isStyleSecond()) {
            textView.setBackgroundResource(R.drawable.shape_corner_2_ffeaed);
            textView.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.color_F1687B));
        } else {
            textView.setBackgroundResource(R.drawable.shape_corner_2_eaf9ff);
            textView.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.color_46A4ED));
        }
    }

    private void bindFlag(ImageView comicFlagView) {
        // The icon is hidden first, and no flag shows when the cover is hidden. Otherwise one icon
        // is chosen in priority order: the whole-free tag, then the sole flag, then the new flag,
        // each flag matched as an exact string.
        comicFlagView.setVisibility(View.GONE);
        if (data.getComicCoverABInfoBean().isHideCover()) {
            return;
        }
        if (data.showWholeFreeTag()) {
            comicFlagView.setVisibility(View.VISIBLE);
            comicFlagView.setImageResource(R.mipmap.icon_whole_limitfree);
        } else if ("独家".equals(data.getComicSoleFlag())) {
            comicFlagView.setVisibility(View.VISIBLE);
            comicFlagView.setImageResource(R.mipmap.icon_dujia);
        } else if ("新作".equals(data.getComicNewFlag())) {
            comicFlagView.setVisibility(View.VISIBLE);
            comicFlagView.setImageResource(R.mipmap.icon_xinzuo_new);
        }
    }

    private void setVideoLayoutSize(View videoView, int width) {
        ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
        // setLayoutParams is skipped when the size already matches, so a bind at the same size
        // does not request a new layout.
        if (layoutParams.width != width || layoutParams.height != cardHeight) {
            layoutParams.width = width;
            layoutParams.height = cardHeight;
            videoView.setLayoutParams(layoutParams);
        }
    }

    private void bindShortDesc(TextView comicDesc) {
        // Shown only when the first short description entry exists and is non-empty.
        comicDesc.setVisibility(View.GONE);
        if (CollectionUtils.isListNotEmpty(data.getComicShortDesc()) && !TextUtils.isEmpty(data.getComicShortDesc().get(0))) {
            comicDesc.setVisibility(View.VISIBLE);
            comicDesc.setText(data.getComicShortDesc().get(0));
        }
    }
}
