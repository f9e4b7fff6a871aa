/*
 * Binds one comic card on the home page: a cover view that can play video, the comic name, and up
 * to two guide tags in the description slot. The constructor resolves a style config and derives
 * the card size and edge offsets from it and the column count. bindCoverVideo sizes the cover view
 * and installs a callback that loads the cover at that size, while bindItem styles and fills the
 * text views. It reports the same item type as HomePageCoverVideoAdapter, so both cards bind into
 * the same layout.
 */
package com.welbeno.welsara.main.adapter;

import android.content.res.Resources;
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
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.DataItem;
import com.cytatro.utils.CollectionUtils;

import com.cytatro.utils.DensityUtils;

/**
 * 封面 + 视频 + 引导标签
 */
public class HomePageGuideCoverAdapter extends DataItem<HomePageItemBean> {

    public HomePageGuideCoverAdapter(@NonNull HomePageItemBean data, int columnCount) {
        this(data, null, columnCount, false);
    }
    public HomePageGuideCoverAdapter(@NonNull HomePageItemBean data, int columnCount, boolean userVisibleHint) {
        this(data, null, columnCount, userVisibleHint);
    }

    private PlaceholderConfig styleConfig;
    private int columnCount;
    /**
     * 漫画封面左右间隔距离
     */
    private int spacing = 8;
    private int horizontalPadding = 0;
    private int titleStyle;
    private int itemWidth;
    private int itemHeight;

    public HomePageGuideCoverAdapter(@NonNull HomePageItemBean data, PlaceholderConfig styleConfig, int columnCount, boolean userVisibleHint) {
        super(data);
        this.data = data;
        this.columnCount = columnCount;
        this.styleConfig = styleConfig;
        // Without a supplied config, one is fetched by display type and column count, and only
        // that fetched config gets its autoplay flag set from userVisibleHint.
        if (this.styleConfig == null) {
            this.styleConfig = VideoPlayerCache.getInstance().getConfig(data.getDisplayType(),columnCount);
            this.styleConfig.setAutoPlay(userVisibleHint);
        }
        horizontalPadding = this.styleConfig.getMarginLeft();
        spacing = this.styleConfig.getSpacing();
        titleStyle = this.styleConfig.getPaddingBottom();
        // columnCount is assigned above because getSpanSize2 returns it. The width splits
        // getScreenHeight(), minus the gaps between columns and both side paddings, by the column
        // count. For 1080 px, spacing 16, padding 24 and 2 columns: (1080 - 16 - 48) / 2 = 508.
        itemWidth = (int) ((ScreenNotchHelper.getInstance().getScreenHeight() - spacing * (getSpanSize2() - 1) - horizontalPadding * 2) / (float) getSpanSize2());
        // userVisibleHint selects the default aspect ratio instead of the regular one; with a
        // ratio of 1.0 a 508 px card is 508 px tall.
        if (userVisibleHint) {
            itemHeight = (int) (itemWidth / this.styleConfig.getAspectRatioDefault());
        } else {
            itemHeight = (int) (itemWidth / this.styleConfig.getAspectRatio());
        }
        // The cover AB info and its cover config must be present; single-column is flagged only
        // when there is exactly one column.
        data.getComicCoverABInfoBean().getCoverConfig().setSingleColumn(1 == columnCount);
    }

    private void bindCoverVideo(ViewHolder holder) {
        HomeComicCoverVideoView coverVideoViewWeakReference = holder.findView(R.id.ism_scroll_video_content);
        coverVideoViewWeakReference.setIsamAliVideoPlayer(styleConfig.getVideoPlayer());
        // Book items get a view 10 dp narrower than itemWidth, but the cover request still asks
        // for the full itemWidth.
        if (data.isBooks()){
            setViewWidth(coverVideoViewWeakReference, itemWidth - DensityUtils.dpToPx(10f));
        }else {
            setViewWidth(coverVideoViewWeakReference, itemWidth);
        }
        // The lambda reads itemWidth, itemHeight and data through the adapter when it runs, so it
        // uses the sizes fixed at construction.
        coverVideoViewWeakReference.setLoadComicCoverCallBack((simpleDraweeView, canAutoHandleCoverAnim) -> {
            GenericDraweeHierarchy genericDraweeHierarchy = simpleDraweeView.getHierarchy();
            Resources resources = ResourceUtils.getResources();
            Drawable placeHolder = resources.getDrawable(R.drawable.place_holder_pci_cache_f7f8fa_r3);
            genericDraweeHierarchy.setPlaceholderImage(placeHolder, ScalingUtils.ScaleType.FIT_XY);
            // Only existing rounding params get the corner radius; a hierarchy without them stays
            // unrounded.
            if (genericDraweeHierarchy.getRoundingParams() != null) {
                int radiusCorner = simpleDraweeView.getResources().getDimensionPixelSize(R.dimen.dimen_radius);
                genericDraweeHierarchy.getRoundingParams().setCornersRadius(radiusCorner);
            }
            // The aspect ratio passed to the request is always the config's regular one, whichever
            // ratio set itemHeight.
            ComicCoverHelper.createRequestWithInfo(simpleDraweeView, itemWidth, itemHeight, data.getComic_id(), data.getComicCoverABInfoBean())
                    .setAutoHandleCoverAnim(canAutoHandleCoverAnim)
                    .setAutoPlay(styleConfig.isAutoPlay())
                    .setAspectRatio(styleConfig.getAspectRatio())
                    .setSingleColumn(getSpanSize2() == 1).build()
                    .load();
        });
        coverVideoViewWeakReference.updateCover(data.getComic_id(), data.getComicCoverABInfoBean());
    }

    /**
     * 展示引导标签
     *
     * @param guideTag 引导标签
     */
    private void bindGuideTags(TextView guideTag) {
        // At most the first two guide tags are joined with one space: ["A", "B", "C"] gives "A B",
        // a single tag gives just that tag, and a missing or empty list gives no text.
        StringBuilder tagsBuilder = new StringBuilder();
        if (CollectionUtils.isNotEmpty(data.getComicGuideTag())) {
            tagsBuilder.append(data.getComicGuideTag().get(0));
            if (data.getComicGuideTag().size() > 1) {
                tagsBuilder.append(" " + data.getComicGuideTag().get(1));
            }
        }
        String tags = tagsBuilder.toString();
        // The view is hidden before checking so a reused view never shows tags from an earlier
        // bind; it is shown only when the joined text is non-empty.
        guideTag.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(tags)) {
            guideTag.setText(tags);
            guideTag.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置视图宽度
     *
     * @param view  v
     * @param width w
     */
    private void setViewWidth(View view, int width) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Height is forced to itemHeight together with the given width; params are replaced only
        // when one of them differs.
        if (layoutParams.width != width || layoutParams.height != itemHeight) {
            layoutParams.width = width;
            layoutParams.height = itemHeight;
            view.setLayoutParams(layoutParams);
        }
    }

    private void bindItem(ViewHolder holder) {
        if (holder == null) {
            return;
        }
        // 封面
        bindCoverVideo(holder);

        TextView tvComicName = holder.findView(R.id.tvComicName);
        TextView comicTag = holder.findView(R.id.tvTag);
        ImageView vipTag = holder.findView(R.id.imgProperty);
        TextView tvComicGuideTag = holder.findView(R.id.tvComicDesc);
        // getRadius from the config is used as the name's text size in sp.
        tvComicName.setTextSize(styleConfig.getRadius());
        // Zero colour resources mean the layout's colours are kept for the name and the tag text.
        if (styleConfig.getColorRes()!=0){
            tvComicName.setTextColor(holder.getColor(styleConfig.getColorRes()));
        }
        if (styleConfig.getBorderColorRes()!=0){
            tvComicGuideTag.setTextColor(holder.getColor(styleConfig.getBorderColorRes()));
        }
        // isLoadingVisible decides between medium-bold and normal weight; both branches set a
        // weight, so a reused view never keeps the other style.
        if (styleConfig.isLoadingVisible()){
            ComicUtils.setBoldMedium(tvComicName);
        }else {
            ComicUtils.setNormalWeight(tvComicName);
        }
        tvComicName.setText(data.getComic_name());

        bindGuideTags(tvComicGuideTag);
        // The property image and the tag view are always hidden on this card.
        hideImage(vipTag);
        hideTextView(comicTag);
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        // super.bind is called before the null check, so it also runs for a card without data.
        super.bind(holder, position);
        if (data != null) {
            bindItem(holder);
        }
    }

    @Override
    public String getKey() {
        return data!=null?data.getSectionId():null;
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
    public int getTop() {
        return titleStyle;
    }

    @Override
    public int getLeft() {
        return horizontalPadding;
    }

    @Override
    public int getRight() {
        return spacing;
    }

    /**
     * Unlike the other three offsets, which are fixed at construction, the bottom offset reads
     * getPaddingStart from the config on every call.
     */
    @Override
    public int getBottom() {
        return styleConfig.getPaddingStart();
    }

    @Override
    public HomePageItemBean getData() {
        return data;
    }


    /**
     * 隐藏图片
     *
     * @param imageView v
     */
    private void hideImage(ImageView imageView) {
        imageView.setVisibility(View.GONE);
    }

    /**
     * 隐藏标签
     *
     * @param textView v
     */
    private void hideTextView(TextView textView) {
        textView.setVisibility(View.GONE);
    }
}
