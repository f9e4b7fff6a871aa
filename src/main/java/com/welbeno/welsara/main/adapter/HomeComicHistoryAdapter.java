/*
 * Binds one comic entry as a full-width list row (two columns on a pad) with a cover, title, short
 * description, property badge, up to three tags and a reading-history line. The constructor always
 * fetches its style from VideoPlayerCache for one column, then derives padding, top spacing and
 * cover size. bind fills the views in a fixed order: cover, title, description, badge, tag
 * styling, tags, then history. The history line prefers the last-read chapter over the newest
 * chapter. getKey prefixes the section id with "stream_", and the span and right spacing depend on
 * whether PadUtils reports a pad.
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
import com.welbeno.welsara.utils.ChapterTextUtils;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.DataItem;
import com.cytatro.pad.PadUtils;
import com.cytatro.utils.CollectionUtils;

import com.cytatro.utils.DensityUtils;

public class HomeComicHistoryAdapter extends DataItem<HomePageItemBean> {
    private PlaceholderConfig styleConfig;
    private int coverHeight;
    private int coverWidth;
    private int headerSpacing;
    /**
     * Public and not read or written anywhere in this class.
     */
    public boolean expanded;
    private int horizontalPadding = 0; // 左右内边距;


    public HomeComicHistoryAdapter(HomePageItemBean data) {
        super(data);
        this.data = data;
        // The config is always looked up with column count 1, even on a pad where getSpanSize2
        // returns 2.
        styleConfig = VideoPlayerCache.getInstance().getConfig(data.getDisplayType(), 1);
        horizontalPadding = styleConfig.getMarginLeft();
        // The item whose bean position is exactly 1 gets a fixed 34dp top gap; every other item
        // uses the config's getPaddingBottom.
        headerSpacing = data.position == 1 ? DensityUtils.dp2px(34) : styleConfig.getPaddingBottom();
        // No inter-column spacing is subtracted here. For example, a 1080 screen value with
        // padding 16 gives 1048 on a phone (span 1) and 524 on a pad (span 2).
        coverWidth = (int) ((float) (ScreenNotchHelper.getInstance().getScreenHeight() - horizontalPadding * 2) / getSpanSize2());
        coverHeight = (int) (coverWidth / styleConfig.getAspectRatio());
        // Single-column is derived from getSpanSize2, so on a pad the bean's cover display config
        // is marked as not single column.
        data.getComicCoverABInfoBean().getDisplayConfig().setSingleColumn(1 == getSpanSize2());
    }

    @Override
    public int getLeft() {
        return horizontalPadding;
    }

    @Override
    public int getRight() {
        // Right spacing exists only on a pad, where two items share a row.
        if (PadUtils.isPad()) {
            return DensityUtils.dp2px(8);
        } else {
            return 0;
        }
    }

    @Override
    public String getKey() {
        // Prefixed with "stream_", so this item's key differs from one built from the bare section
        // id of the same section.
        return data != null ? String.format("stream_%s", data.getSectionId()) : null;
    }

    @Override
    public int getSpanSize2() {
        if (PadUtils.isPad()) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public int getBottom() {
        return styleConfig.getPaddingStart();
    }

    @Override
    public int getItemType() {
        return R.layout.item_home_page_style_213;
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
        // Unlike the grid adapters, a null bean skips the base bind as well, not just the content.
        if (data == null) {
            return;
        }
        super.bind(holder, position);
        bindCoverVideo(holder);
        TextView tvComicName = holder.findView(R.id.tvComicName);
        TextView tvHistory = holder.findView(R.id.tvHistory);
        TextView tvComicDesc = holder.findView(R.id.tvComicDesc);
        ImageView imgProperty = holder.findView(R.id.imgProperty);
        TextView tvLabel1 = holder.findView(R.id.tvComicLabel1);
        TextView tvLabel2 = holder.findView(R.id.tvComicLabel2);
        TextView tvLabel3 = holder.findView(R.id.tvComicLabel3);
        // The description and first tag start hidden so a reused row never shows stale text.
        tvComicDesc.setVisibility(View.GONE);
        tvLabel1.setVisibility(View.GONE);

        if (styleConfig.getColorRes() != 0) {
            tvComicName.setTextColor(holder.getColor(styleConfig.getColorRes()));
        }
        if (styleConfig.isLoadingVisible()) {
            ComicUtils.setBoldMedium(tvComicName);
        } else {
            ComicUtils.setNormalWeight(tvComicName);
        }
        tvComicName.setTextSize(styleConfig.getRadius());
        tvComicName.setText(data.getComic_name());
        // Only the first short description is used, and only when it is non-empty.
        if (CollectionUtils.isListNotEmpty(data.getComicShortDesc()) && !TextUtils.isEmpty(data.getComicShortDesc().get(0))) {
            tvComicDesc.setVisibility(View.VISIBLE);
            tvComicDesc.setText(data.getComicShortDesc().get(0));
        }
        bindBadge(imgProperty);
        // Styling is applied to the first tag view before bindTags decides whether that view is
        // visible.
        applyVipTextStyle(tvLabel1);
        bindTags(tvLabel1, tvLabel2, tvLabel3);
        tvHistory.setVisibility(View.GONE);
        // The history line shows the last-read chapter if there is one, otherwise the newest
        // chapter title. Both have their chapter prefix stripped, and with neither the line stays
        // hidden.
        if (!TextUtils.isEmpty(data.getLastReadChapterName())) {
            tvHistory.setVisibility(View.VISIBLE);
            tvHistory.setText(App.getInstance().getString(R.string.read_last1, ChapterTextUtils.stripChapterPrefix(data.getLastReadChapterName())));
        } else {
            if (!TextUtils.isEmpty(data.getLastChapterTitle())) {
                tvHistory.setVisibility(View.VISIBLE);
                tvHistory.setText(App.getInstance().getString(R.string.new_chapter_str, ChapterTextUtils.stripChapterPrefix(data.getLastChapterTitle())));
            }
        }
    }

    /**
     * The first view shows the first guide tag, and the second and third show up to the first two
     * multi-dimension tags. The returned count is 0 to 3; for example, one guide tag and three
     * multi-dimension tags gives 3.
     */
    private int bindTags(TextView tvLabel1, TextView tvLabel2, TextView tvLabel3) {
        tvLabel1.setVisibility(View.GONE);
        tvLabel2.setVisibility(View.GONE);
        tvLabel3.setVisibility(View.GONE);
        int realVisibleTagNum = 0;
        if (!CollectionUtils.isListNotEmpty(data.getComicGuideTag())) {

        } else {
            tvLabel1.setVisibility(View.VISIBLE);
            tvLabel1.setText(data.getComicGuideTag().get(0));
            realVisibleTagNum++;
        }

        if (!CollectionUtils.isListNotEmpty(data.getComicMultiDimensionTag())) {

        } else {
            tvLabel2.setVisibility(View.VISIBLE);
            tvLabel2.setText(data.getComicMultiDimensionTag().get(0));
            realVisibleTagNum++;
            if (data.getComicMultiDimensionTag().size() > 1) {
                tvLabel3.setVisibility(View.VISIBLE);
                tvLabel3.setText(data.getComicMultiDimensionTag().get(1));
                realVisibleTagNum++;
            }
        }
        return realVisibleTagNum;
    }


    private void bindCoverVideo(ViewHolder holder) {
        HomeComicCoverVideoView scrollVideoView = holder.findView(R.id.ism_scroll_video_content);
        scrollVideoView.setIsamAliVideoPlayer(styleConfig.getVideoPlayer());
        setCoverSize(scrollVideoView, coverWidth);
        // Same loading steps as the grid adapters, except the request uses listStyle instead of a
        // span-based fullSpan flag.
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
                    .listStyle()
                    .prepare()
                    .load();
        });
        scrollVideoView.updateCover(data.getComic_id(), data.getComicCoverABInfoBean());
    }


    private void setCoverSize(View coverView, int width) {
        ViewGroup.LayoutParams layoutParams = coverView.getLayoutParams();
        // Both dimensions are compared so a reused view is corrected when either one differs;
        // unchanged views skip the layout request.
        if (layoutParams.width != width || layoutParams.height != coverHeight) {
            layoutParams.width = width;
            layoutParams.height = coverHeight;
            coverView.setLayoutParams(layoutParams);
        }
    }

    private void bindBadge(ImageView imgProperty) {
        // The badge starts hidden, so any case below that matches nothing leaves it hidden. The
        // order is whole-free, then the sole flag, then the new flag.
        imgProperty.setVisibility(View.GONE);
        if (data.getComicCoverABInfoBean().isTagHidden()) {
            return;
        }
        if (data.showWholeFreeTag()) {
            imgProperty.setVisibility(View.VISIBLE);
            imgProperty.setImageResource(R.mipmap.icon_whole_limitfree);
        } else if (TextUtils.equals(data.getComicSoleFlag(), "独家")) {
            imgProperty.setVisibility(View.VISIBLE);
            imgProperty.setImageResource(R.mipmap.icon_dujia);
        } else if (TextUtils.equals(data.getComicNewFlag(), "新作")) {
            imgProperty.setVisibility(View.VISIBLE);
            imgProperty.setImageResource(R.mipmap.icon_xinzuo_new);
        }
    }

    private void applyVipTextStyle(TextView textView) {
        // The two colour pairs are chosen by the global style flag from DataSourceManager, read on
        // every bind rather than stored.
        if (DataSourceManager.getInstance().isStyleSecond()) {
            textView.setBackgroundResource(R.drawable.shape_corner_2_ffeaed);
            textView.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.color_F1687B));
        } else {
            textView.setBackgroundResource(R.drawable.shape_corner_2_eaf9ff);
            textView.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.color_46A4ED));
        }
    }
}
