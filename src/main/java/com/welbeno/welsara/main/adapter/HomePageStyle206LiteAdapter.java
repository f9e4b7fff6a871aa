/*
 * Binds a lighter comic card into the 206-style layout. The cover is video-capable with rounded
 * top corners, the description view shows the first short description, and the layout's corner
 * badge and dimension tag are always hidden. The constructor takes or fetches a PlaceholderConfig,
 * copies its margins and fixes the cover size once. bind runs the base binding, then bindContent
 * loads the cover through HomeComicCoverVideoView and ComicCoverHelper before filling the text
 * views.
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

public class HomePageStyle206LiteAdapter extends DataItem<HomePageItemBean> {

    /**
     * These defaults are replaced from the config in every constructor path, since the two short
     * constructors delegate to the four-argument one.
     */
    private int spacing = 8;
    private int edgePadding = 0;
    private int bottomSpacing;

    private int spanCount;

    //封面宽高
    private int coverWidth;
    private int coverHeight;

    private PlaceholderConfig styleConfig;

    public HomePageStyle206LiteAdapter(@NonNull HomePageItemBean data, int spanCount) {
        this(data, null, spanCount, false);
    }

    public HomePageStyle206LiteAdapter(@NonNull HomePageItemBean data, int spanCount, boolean autoPlay) {
        this(data, null, spanCount, autoPlay);
    }

    /**
     * autoPlay is applied only to a config fetched here, so a supplied config keeps its own
     * autoplay flag. autoPlay still picks which ratio sets the height.
     */
    public HomePageStyle206LiteAdapter(@NonNull HomePageItemBean data, PlaceholderConfig styleConfig, int spanCount, boolean autoPlay) {
        super(data);
        this.data = data;
        this.spanCount = spanCount;
        this.styleConfig = styleConfig;
        if (this.styleConfig == null) {
            this.styleConfig = VideoPlayerCache.getInstance().getConfig(data.getDisplayType(), spanCount);
            this.styleConfig.setAutoPlay(autoPlay);
        }
        edgePadding = this.styleConfig.getMarginLeft();
        spacing = this.styleConfig.getSpacing();
        bottomSpacing = this.styleConfig.getPaddingBottom();
        // Width = (getScreenHeight value - spacing * (columns - 1) - 2 * edge) / columns; for
        // example 1080 with spacing 8, edge 16 and 2 columns gives 520.
        this.coverWidth = (int) ((ScreenNotchHelper.getInstance().getScreenHeight() - spacing * (getSpanCount() - 1) - edgePadding * 2) / (float) getSpanCount());
        // Autoplay cells use the config's default ratio, so 520 at ratio 1.5 gives 346.
        if (autoPlay) {
            this.coverHeight = (int) (coverWidth / this.styleConfig.getAspectRatioDefault());
        } else {
            this.coverHeight = (int) (coverWidth / this.styleConfig.getAspectRatio());
        }
        data.getComicCoverABInfoBean().getCoverConfig().setSingleColumn(1 == spanCount ? true : false);
    }

    /**
     * 处理封面信息
     */
    private void bindVideoCover(ViewHolder holder) {
        final HomeComicCoverVideoView videoView = holder.findView(R.id.ism_scroll_video_content);
        videoView.setIsamAliVideoPlayer(styleConfig.getVideoPlayer());
        // Books shrink only the view width, by 10 dp; the height and the requested image width
        // stay unchanged.
        if (data.isBooks()) {
            //畅读版 横版封面 右下角缩小10
            setViewSize(videoView, coverWidth - DensityUtils.dp2px(10F));
        } else {
            setViewSize(videoView, coverWidth);
        }
        // Registered before updateCover, so any load that updateCover triggers gets the fixed
        // placeholder, the top-only rounding and this config's autoplay flag.
        videoView.setLoadComicCoverCallBack(new HomeComicCoverVideoView.CoverLoadCallBack() {
            @Override
            public void onCoverLoad(SimpleDraweeView cover, boolean hasCache) {
                GenericDraweeHierarchy hierarchy = cover.getHierarchy();
                hierarchy.setPlaceholderImage(ResourceUtils.getResources().getDrawable(R.drawable.place_holder_pci_cache_f7f8fa_r3), ScalingUtils.ScaleType.FIT_XY);
                // Rounding is changed only when the hierarchy already has rounding params.
                if (hierarchy.getRoundingParams() != null) {
                    int radius = cover.getResources().getDimensionPixelSize(R.dimen.dimen_radius);
                    //上面两个圆角，下面两个直角
                    hierarchy.getRoundingParams().setCornersRadii(radius, radius, 0, 0);
                }
                // A half cover is requested only when one column is used.
                boolean loadHalfCover = getSpanCount() == 1;
                ComicCoverHelper
                        .createRequestWithInfo(cover, coverWidth, coverHeight, data.getComic_id(), data.getComicCoverABInfoBean())
                        .cached(hasCache)
                        .autoPlay(styleConfig.isAutoPlay())
                        .aspectRatio(styleConfig.getAspectRatio())
                        .halfCover(loadHalfCover)
                        .build()
                        .load();
            }
        });
        videoView.updateCover(data.getComic_id(), data.getComicCoverABInfoBean());
    }

    /**
     * Shows only the first short description, and only when it is non-empty. Otherwise the view
     * stays hidden, which also hides anything left in a reused holder.
     */
    private void bindShortDesc(TextView tv) {
        tv.setVisibility(View.GONE);
        if (CollectionUtils.isListNotEmpty(data.getComicShortDesc()) && !TextUtils.isEmpty(data.getComicShortDesc().get(0))) {
            tv.setText(data.getComicShortDesc().get(0));
            tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes params only when the size changed, so a reused view of the right size triggers no new
     * layout. The height is always coverHeight.
     */
    private void setViewSize(View view, int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params.width != width || params.height != coverHeight) {
            params.width = width;
            params.height = coverHeight;
            view.setLayoutParams(params);
        }
    }

    /**
     * 绑定漫画内容
     */
    private void bindContent(ViewHolder holder) {
        if (holder == null) {
            return;
        }
        bindVideoCover(holder);
        TextView tvComicName = holder.findView(R.id.tvComicName);
        TextView tvPropertyFlag = holder.findView(R.id.tvTag);
        ImageView imgProperty = holder.findView(R.id.imgProperty);
        TextView tvComicDesc = holder.findView(R.id.tvComicDesc);
        // The name size is the config's getRadius value; a zero color id below leaves the current
        // color in place.
        tvComicName.setTextSize(styleConfig.getRadius());
        if (styleConfig.getColorRes() != 0) {
            tvComicName.setTextColor(holder.getColor(styleConfig.getColorRes()));
        }
        if (styleConfig.getBorderColorRes() != 0) {
            tvComicDesc.setTextColor(holder.getColor(styleConfig.getBorderColorRes()));
        }

        // The weight is set in both branches so a reused view never keeps another card's weight.
        if (styleConfig.isLoadingVisible()) {
            ComicUtils.setBoldMedium(tvComicName);
        } else {
            ComicUtils.setNormalWeight(tvComicName);
        }

        //书名
        tvComicName.setText(data.getComic_name());
        //漫画短描述
        bindShortDesc(tvComicDesc);
        // The shared layout holds a badge view and a tag view, and this variant always hides both.
        hideImageProperty(imgProperty);
        hideTag(tvPropertyFlag);
    }

    /**
     * 隐藏漫画的角标
     */
    private void hideImageProperty(ImageView imgProperty) {
        imgProperty.setVisibility(View.GONE);
    }


    /**
     * 隐藏标签
     */
    private void hideTag(TextView tvPropertyFlag) {
        tvPropertyFlag.setVisibility(View.GONE);
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        // The base binding runs even when data is null; only the content binding is skipped.
        super.bind(holder, position);
        if (data != null) {
            bindContent(holder);
        }
    }

    @Override
    public int getLeft() {
        return edgePadding;
    }

    public String getSectionId() {
        return data != null ? data.getSectionId() : null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_home_page_style_206;
    }

    /**
     * The top margin is the config's getPaddingBottom value copied in the constructor, while the
     * bottom margin below is read from the config on each call.
     */
    @Override
    public int getTop() {
        return bottomSpacing;
    }

    @Override
    public int getBottom() {
        return styleConfig.getPaddingStart();
    }


    /**
     * The right gap equals the column spacing used for the cover width.
     */
    @Override
    public int getRight() {
        return spacing;
    }

    /**
     * Returns the constructor's count, which both the width formula and the half-cover choice use.
     */
    @Override
    public int getSpanCount() {
        return spanCount;
    }

    @Override
    public HomePageItemBean getData() {
        return data;
    }
}
