/*
 * Binds a home-page comic card in the 206 style. It shows a video-capable cover with rounded top
 * corners, the comic name, up to three guide tags, one corner badge and one dimension tag. The
 * constructor takes a caller's PlaceholderConfig or fetches one from VideoPlayerCache, copies its
 * margins into fields and fixes the cover size once. bind runs the base binding, then bindContent
 * loads the cover through HomeComicCoverVideoView and ComicCoverHelper before filling the text and
 * badge views. Each helper hides its view before deciding to show it, because list holders are
 * reused.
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

public class HomePageStyle206Adapter extends DataItem<HomePageItemBean> {

    /**
     * These defaults are replaced from the config in every constructor path, since both short
     * constructors delegate to the four-argument one.
     */
    private int spacing = 8;
    private int edgePadding = 0;
    private int bottomSpacing;

    /**
     * Kept from the constructor argument and returned by getSpanCount, so the cover width, the
     * half-cover choice and the single-column flag all use the same count.
     */
    private int spanCount;

    //封面宽高
    private int coverWidth;
    private int coverHeight;

    private PlaceholderConfig styleConfig;

    public HomePageStyle206Adapter(@NonNull HomePageItemBean data, int spanCount) {
        this(data, null, spanCount, false);
    }

    public HomePageStyle206Adapter(@NonNull HomePageItemBean data, int spanCount, boolean autoPlay) {
        this(data, null, spanCount, autoPlay);
    }

    /**
     * A caller-supplied config is used as given, and autoPlay is written only into a config
     * fetched here. autoPlay still selects which ratio sets coverHeight.
     */
    public HomePageStyle206Adapter(@NonNull HomePageItemBean data, PlaceholderConfig styleConfig, int spanCount, boolean autoPlay) {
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
        // Splits the getScreenHeight value, minus the column gaps and both edges, evenly across
        // columns. Example: 1080 with spacing 8, edge 16 and 3 columns gives (1080 - 16 - 32) / 3
        // = 344.
        this.coverWidth = (int) ((ScreenNotchHelper.getInstance().getScreenHeight() - spacing * (getSpanCount() - 1) - edgePadding * 2) / (float) getSpanCount());
        // Autoplay cells take their height from the config's default ratio; other cells use
        // getAspectRatio, so 344 at ratio 0.75 gives 458.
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
        // Books narrow the view by 10 dp but keep coverHeight, while the image request below still
        // uses the full coverWidth.
        if (data.isBooks()) {
            //畅读版 横版封面 右下角缩小10
            setViewSize(videoView, coverWidth - DensityUtils.dp2px(10F));
        } else {
            setViewSize(videoView, coverWidth);
        }
        // Registered before updateCover, so any load that updateCover triggers uses the fixed
        // placeholder, the top-only rounding and this config's autoplay flag.
        videoView.setLoadComicCoverCallBack(new HomeComicCoverVideoView.CoverLoadCallBack() {
            @Override
            public void onCoverLoad(SimpleDraweeView cover, boolean hasCache) {
                GenericDraweeHierarchy hierarchy = cover.getHierarchy();
                hierarchy.setPlaceholderImage(ResourceUtils.getResources().getDrawable(R.drawable.place_holder_pci_cache_f7f8fa_r3), ScalingUtils.ScaleType.FIT_XY);
                // Rounding is changed only when the hierarchy already has rounding params; the
                // radius comes from a dimension resource, not from the config.
                if (hierarchy.getRoundingParams() != null) {
                    int radius = cover.getResources().getDimensionPixelSize(R.dimen.dimen_radius);
                    //上面两个圆角，下面两个直角
                    hierarchy.getRoundingParams().setCornersRadii(radius, radius, 0, 0);
                }
                // A half cover is requested only for a single column.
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
     * 绑定引导标签，最多显示三个
     */
    private void bindGuideTag(TextView tv) {
        StringBuilder builder = new StringBuilder();
        // Tags are joined by single spaces with no trailing space, so [a, b, c, d] gives "a b c"
        // and entries after the third are ignored.
        if (CollectionUtils.isListNotEmpty(data.getComicGuideTag())) {
            //漫画标签1
            builder.append(data.getComicGuideTag().get(0));
            //漫画标签2
            if (data.getComicGuideTag().size() > 1) {
                builder.append(" " + data.getComicGuideTag().get(1));
            }
            //漫画标签3
            if (data.getComicGuideTag().size() > 2) {
                builder.append(" " + data.getComicGuideTag().get(2));
            }
        }
        String tag = builder.toString();
        // The view is hidden first so a reused view is cleared. An empty result, such as a lone
        // empty first tag, keeps it hidden.
        tv.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(tag)) {
            tv.setText(tag);
            tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Params are updated only when the size changed, so a reused view that already fits requests
     * no new layout. The height is always coverHeight.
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
     * 设置漫画的角标
     */
    private void bindCornerFlag(ImageView imgProperty) {
        // Hidden up front so a reused badge is cleared even when the cover info suppresses badges.
        imgProperty.setVisibility(View.GONE);
        if (data.getComicCoverABInfoBean().isCornerFlagHidden()) {
            return;
        }
        // At most one badge shows, chosen by priority: whole-book free, then exclusive, then new.
        // The flags must match the literal strings exactly.
        if (data.showWholeFreeTag()) {
            imgProperty.setVisibility(View.VISIBLE);
            //全本限免
            imgProperty.setImageResource(R.mipmap.icon_whole_limitfree);
        } else if ("独家".equals(data.getComicSoleFlag())) {
            imgProperty.setVisibility(View.VISIBLE);
            //独家
            imgProperty.setImageResource(R.mipmap.icon_dujia);
        } else if ("新作".equals(data.getComicNewFlag())) {
            imgProperty.setVisibility(View.VISIBLE);
            //新作
            imgProperty.setImageResource(R.mipmap.icon_xinzuo_new);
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
        // The name size is the config's getRadius value.
        tvComicName.setTextSize(styleConfig.getRadius());
        // A zero color resource id leaves the current name or description color unchanged.
        if (styleConfig.getColorRes() != 0) {
            tvComicName.setTextColor(holder.getColor(styleConfig.getColorRes()));
        }
        if (styleConfig.getBorderColorRes() != 0) {
            tvComicDesc.setTextColor(holder.getColor(styleConfig.getBorderColorRes()));
        }

        // The weight is set in both branches so a reused name view never keeps another card's
        // weight.
        if (styleConfig.isLoadingVisible()) {
            ComicUtils.setBoldMedium(tvComicName);
        } else {
            ComicUtils.setNormalWeight(tvComicName);
        }

        //书名
        tvComicName.setText(data.getComic_name());
        bindGuideTag(tvComicDesc);
        //属性：独家限免推荐等
        bindCornerFlag(imgProperty);
        //标签
        bindMultiDimensionTag(tvPropertyFlag);
    }

    /**
     * 标签
     */
    private void bindMultiDimensionTag(TextView tvPropertyFlag) {
        tvPropertyFlag.setVisibility(View.GONE);
        // Only the first dimension tag is shown, and only when it is non-empty.
        if (CollectionUtils.isListNotEmpty(data.getComicMultiDimensionTag())
                && !TextUtils.isEmpty(data.getComicMultiDimensionTag().get(0))) {
            tvPropertyFlag.setVisibility(View.VISIBLE);
            tvPropertyFlag.setText(data.getComicMultiDimensionTag().get(0));
        }
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        // The base binding runs before the null check, so it runs even for an item with null data.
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
     * The top margin is the config's getPaddingBottom value, copied in the constructor.
     */
    @Override
    public int getTop() {
        return bottomSpacing;
    }

    /**
     * The bottom margin is read from the config on each call rather than copied into a field.
     */
    @Override
    public int getBottom() {
        return styleConfig.getPaddingStart();
    }


    /**
     * The right gap equals the column spacing used in the cover width formula.
     */
    @Override
    public int getRight() {
        return spacing;
    }

    @Override
    public int getSpanCount() {
        return spanCount;
    }

    @Override
    public HomePageItemBean getData() {
        return data;
    }
}
