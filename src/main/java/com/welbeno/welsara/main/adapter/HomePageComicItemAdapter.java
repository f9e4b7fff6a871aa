/*
 * Binds one comic card of the home feed. The constructor reads a PlaceholderConfig for the item's
 * display type and fixes the margins, top spacing and cover size once. bind then fills the cover,
 * title, description, flag icon and up to three tags from the HomePageItemBean. The
 * getLeft/getRight/getTop/getBottom overrides pass the stored spacing to the multi-type list, and
 * getSpanSize2 returns 2 on tablets and 1 otherwise, which also divides the cover width. The
 * description, flag and tag helpers hide their views before showing what the data supplies, so a
 * recycled holder does not keep those from a previous item.
 */
package com.welbeno.welsara.main.adapter;

import android.text.Html;
import android.text.Spanned;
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
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.main.bean.HomePageItemBean;
import com.welbeno.welsara.main.helper.PlaceholderConfig;
import com.welbeno.welsara.main.helper.VideoPlayerCache;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.DataItem;
import com.cytatro.pad.PadUtils;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.widget.Utils.HtmlImageGetter;

import com.cytatro.utils.DensityUtils;

/**
 * 首页的漫画卡片布局
 */
public class HomePageComicItemAdapter extends DataItem<HomePageItemBean> {

    private int horizontalMargin = 0;
    private int topSpacing;
    /**
     * Cover size in pixels, computed once in the constructor; coverHeight is also the height
     * setViewSize applies to the image view.
     */
    private int coverWidth;
    private int coverHeight;

    private PlaceholderConfig displayStyle;
    public boolean highlighted;

    public HomePageComicItemAdapter(HomePageItemBean data) {
        super(data);
        this.data = data;
        displayStyle = VideoPlayerCache.getInstance().getConfig(data.getDisplayType(), 1);
        horizontalMargin = displayStyle.getMarginLeft();
        // The item at position 1 gets a fixed 34dp top gap; every other item takes the config's
        // getPaddingBottom value, which getTop returns.
        topSpacing = data.position == 1 ? DensityUtils.dp2px(34.0F) : displayStyle.getPaddingBottom();
        // Screen width minus both side margins, split by the span count: a 1080px screen with 30px
        // margins gives 1020px on a phone and 510px on a tablet, where getSpanSize2 is 2.
        coverWidth = (int) ((float) (ScreenNotchHelper.getInstance().getScreenWidth()
                - horizontalMargin * 2) / getSpanSize2());
        // Height follows from the config's aspect ratio: 1020px wide at a ratio of 1.5 gives
        // 680px, truncated to int.
        coverHeight = (int) (coverWidth / displayStyle.getAspectRatio());
    }

    /**
     * 加载封面
     *
     * @param holder
     */
    private void bindCover(ViewHolder holder) {
        // Sets the placeholder and sizes the view before loading, so the request uses the same
        // coverWidth and coverHeight the view is laid out at; without a chapter, an empty URL is
        // passed along with the comic id.
        SimpleDraweeView imageView = holder.findView(R.id.image);

        imageView.getHierarchy().setPlaceholderImage(displayStyle.getPlaceholderRes());
        setViewSize(imageView, coverWidth);

        String chapterImageUrl = data.getComicChapter() != null ? data.getComicChapter().chapter_cover : "";

        ImageLoader.getInstance().displayCover(imageView, data.getComic_id(),
                chapterImageUrl, coverWidth, coverHeight);
    }

    /**
     * 绑定标签
     *
     * @return 有标签要显示的数量
     */
    private int bindTags(TextView tvTagOne, TextView tvTagTwo, TextView tvTagThree) {
        tvTagOne.setVisibility(View.GONE);
        tvTagTwo.setVisibility(View.GONE);
        tvTagThree.setVisibility(View.GONE);
        // Only the first guide tag and the first two multi-dimension tags are shown: one guide tag
        // plus multi-dimension tags B, C and D shows three tags, drops D and returns 3.
        int showCount = 0;
        // 先设置第一个标签引导类标签
        if (CollectionUtils.isListNotEmpty(data.getComicGuideTag())) {
            showCount++;
            tvTagOne.setVisibility(View.VISIBLE);
            tvTagOne.setText(data.getComicGuideTag().get(0));
        }

        // 设置多维索引标签
        if (CollectionUtils.isListNotEmpty(data.getComicMultiDimensionTag())) {
            showCount++;
            tvTagTwo.setVisibility(View.VISIBLE);
            tvTagTwo.setText(data.getComicMultiDimensionTag().get(0));

            if (data.getComicMultiDimensionTag().size() > 1) {
                showCount++;
                tvTagThree.setVisibility(View.VISIBLE);
                tvTagThree.setText(data.getComicMultiDimensionTag().get(1));
            }

        }
        return showCount;
    }

    /**
     * 绑定简介
     */
    private void bindShortDesc(TextView tvComicDesc) {
        tvComicDesc.setVisibility(View.GONE);
        // A non-empty first short description is the fallback text; a chapter name below overrides
        // it.
        if (CollectionUtils.isListNotEmpty(data.getComicShortDesc())
                && !TextUtils.isEmpty(data.getComicShortDesc().get(0))) {
            tvComicDesc.setVisibility(View.VISIBLE);
            tvComicDesc.setText(data.getComicShortDesc().get(0));
        }
        if (data.getComicChapter() != null) {
            String chapterName = data.getComicChapter().chapterName;
            String chapterSynopsis = data.getComicChapter().chapterSynopsis;
            if (!TextUtils.isEmpty(chapterName)) {
                tvComicDesc.setVisibility(View.VISIBLE);
                tvComicDesc.setText(chapterName);

                // With a synopsis as well, the name and synopsis are formatted into the HTML
                // string resource and rendered as spans, replacing the plain name; a synopsis
                // without a chapter name is ignored.
                if (!TextUtils.isEmpty(chapterSynopsis)) {
                    String htmlText = App.getInstance().getString(R.string.home_page_item_chapter_synopsis, chapterName, chapterSynopsis);
                    Spanned spanned = Html.fromHtml(htmlText, null, new HtmlImageGetter(tvComicDesc.getContext(), null));
                    tvComicDesc.setText(spanned);
                }
            }
        }
    }

    private void setViewSize(View imageView, int width) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Layout params are reassigned only when the size changed, since setLayoutParams requests
        // a new layout on every call.
        if (layoutParams.width != width || layoutParams.height != coverHeight) {
            layoutParams.width = width;
            layoutParams.height = coverHeight;
            imageView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Shows at most one flag icon, in priority order: the whole-free tag, then a sole flag equal
     * to its fixed literal, then a new flag equal to its literal. The cover AB bean's hide flag
     * suppresses all of them.
     */
    private void bindFlag(ImageView imageView) {
        imageView.setVisibility(View.GONE);
        if (data.getComicCoverABInfoBean().isHideFlag()) {
            return;
        }

        if (data.showWholeFreeTag()) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.mipmap.icon_whole_limitfree);
        } else {
            if ("独家".equals(data.getComicSoleFlag())) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.mipmap.icon_dujia);
            } else if ("新作".equals(data.getComicNewFlag())) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.mipmap.icon_xinzuo_new);
            }
        }
    }

    @Override
    public int getLeft() {
        return horizontalMargin;
    }

    @Override
    public int getRight() {
        // Tablets get an 8dp right inset to go with the two-column span; phones get none.
        if (PadUtils.isPad()) {
            return DensityUtils.dp2px(8.0F);
        }
        return 0;
    }

    @Override
    public int getTop() {
        return topSpacing;
    }

    @Override
    public int getBottom() {
        return displayStyle.getPaddingStart();
    }

    @Override
    public int getItemType() {
        return R.layout.item_home_page_style_216;
    }

    @Override
    public String getKey() {
        // Built from the section id, so every card of the same section yields the same key.
        if (data != null) {
            return String.format("stream_%s", data.getSectionId());
        }
        return null;
    }

    @Override
    public HomePageItemBean getData() {
        return data;
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        if (data == null) {
            return;
        }
        super.bind(holder, position);

        // 加载封面
        bindCover(holder);
        TextView tvName = holder.findView(R.id.tvComicName);
        TextView tvDesc = holder.findView(R.id.tvComicDesc);
        ImageView imgFlag = holder.findView(R.id.imgProperty);
        TextView tvTagOne = holder.findView(R.id.tvComicLabel1);
        TextView tvTagTwo = holder.findView(R.id.tvComicLabel2);
        TextView tvTagThree = holder.findView(R.id.tvComicLabel3);

        // A color resource of 0 leaves the name's current text color as it is.
        if(displayStyle.getColorRes() != 0){
            tvName.setTextColor(holder.getColor(displayStyle.getColorRes()));
        }
        if (displayStyle.isLoadingVisible()) {
            ComicUtils.setBoldMedium(tvName);
        } else {
            ComicUtils.setNormalWeight(tvName);
        }
        // The config's getRadius value is used as the title text size, in scaled pixels.
        tvName.setTextSize(displayStyle.getRadius());
        // 设置标题
        tvName.setText(data.getComic_name());
        // 设置简介
        bindShortDesc(tvDesc);

        // 设置底部的标签
        bindFlag(imgFlag);

        // 主要是设置主题色
        tvTagOne.setBackgroundResource(DataSourceManager.getInstance().isStyleSecond() ?
                R.drawable.shape_corner_2_ffeaed : R.drawable.shape_corner_2_eaf9ff);
        // Theme colors go to the first tag view only, before bindTags decides whether it is
        // visible.
        tvTagOne.setTextColor(ContextCompat.getColor(App.getInstance(), DataSourceManager.getInstance().isStyleSecond() ?
                R.color.color_F1687B : R.color.color_46A4ED));
        bindTags(tvTagOne, tvTagTwo, tvTagThree);
    }

    @Override
    public int getSpanSize2() {
        // Also the divisor of coverWidth in the constructor, so a tablet card's cover is half as
        // wide.
        if (PadUtils.isPad()) {
            return 2;
        }
        return 1;
    }
}
