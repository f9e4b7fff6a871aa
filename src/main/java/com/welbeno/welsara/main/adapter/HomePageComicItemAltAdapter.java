/*
 * Binds the alternate comic card of the home feed. Like the standard card, it sizes the cover once
 * from the display-type PlaceholderConfig and fills the cover, title, description, flag icon and
 * up to three tags. It differs in always spanning one column and in capping the title width by the
 * space the visible tags take. In bind, the tags get their text and are then measured, and the
 * total goes straight into setNameMaxWidth, so the title shrinks as tags are added. The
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
import com.cytatro.utils.CollectionUtils;
import com.cytatro.widget.Utils.HtmlImageGetter;

import com.cytatro.utils.DensityUtils;

/**
 * 首页的漫画卡片布局
 */
public class HomePageComicItemAltAdapter extends DataItem<HomePageItemBean> {

    private int horizontalMargin = 0;
    /**
     * Returned by getTop: 34dp for the item at position 1, otherwise the config's
     * getPaddingBottom.
     */
    private int topSpacing;
    private int coverWidth;
    private int coverHeight;

    private PlaceholderConfig displayStyle;
    public boolean highlighted;

    public HomePageComicItemAltAdapter(HomePageItemBean data) {
        super(data);
        this.data = data;
        displayStyle = VideoPlayerCache.getInstance().getConfig(data.getDisplayType(), 1);
        horizontalMargin = displayStyle.getMarginLeft();
        topSpacing = data.position == 1 ? DensityUtils.dp2px(34.0F) : displayStyle.getPaddingBottom();
        // With getSpanSize2 fixed at 1, the cover spans the screen less both margins: a 1080px
        // screen with 30px margins gives 1020px, and an aspect ratio of 1.5 then gives a 680px
        // height.
        coverWidth = (int) ((float) (ScreenNotchHelper.getInstance().getScreenWidth()
                - horizontalMargin * 2) / getSpanSize2());
        coverHeight = (int) (coverWidth / displayStyle.getAspectRatio());
    }

    /**
     * 加载封面
     *
     * @param holder
     */
    private void bindCover(ViewHolder holder) {
        // The placeholder and view size are set before the load, so the image is requested at the
        // size the view is laid out at.
        SimpleDraweeView imageView = holder.findView(R.id.image);

        imageView.getHierarchy().setPlaceholderImage(displayStyle.getPlaceholderRes());
        setViewSize(imageView, coverWidth);

        String chapterImageUrl = data.getComicChapter() != null ? data.getComicChapter().chapter_cover : "";

        ImageLoader.getInstance().displayCover(imageView, data.getComic_id(),
                chapterImageUrl, coverWidth, coverHeight);
    }

    /**
     * 测量标签占用的宽度
     */
    private float measureTagWidth(TextView tagView) {
        // Text width under the view's current paint plus a fixed 17dp, so it must run after
        // setText: 60px of text at density 3 gives 60 + 51 = 111px.
        return tagView.getPaint().measureText(tagView.getText().toString()) +
                DensityUtils.dp2px(17.0F);
    }

    /**
     * 绑定标签
     *
     * @return 显示的标签占用的总宽度
     */
    private float bindTagsAndGetWidth(TextView tvTagOne, TextView tvTagTwo, TextView tvTagThree){
        tvTagOne.setVisibility(View.GONE);
        tvTagTwo.setVisibility(View.GONE);
        tvTagThree.setVisibility(View.GONE);
        // Sums the measured width of each tag made visible; with no tags the result is 0 and the
        // title may use the full 330dp.
        float tagsWidth = 0f;
        // 先设置第一个标签引导类标签
        if (CollectionUtils.isListNotEmpty(data.getComicGuideTag())) {
            tvTagOne.setVisibility(View.VISIBLE);
            tvTagOne.setText(data.getComicGuideTag().get(0));
            tagsWidth = tagsWidth + measureTagWidth(tvTagOne);
        }

        // 设置多维索引标签
        if (CollectionUtils.isListNotEmpty(data.getComicMultiDimensionTag())) {
            tvTagTwo.setVisibility(View.VISIBLE);
            tvTagTwo.setText(data.getComicMultiDimensionTag().get(0));
            tagsWidth = tagsWidth + measureTagWidth(tvTagTwo);

            // A third tag comes only from a second multi-dimension entry; further entries are
            // dropped.
            if (data.getComicMultiDimensionTag().size() > 1) {
                tvTagThree.setVisibility(View.VISIBLE);
                tvTagThree.setText(data.getComicMultiDimensionTag().get(1));
                tagsWidth = tagsWidth + measureTagWidth(tvTagThree);
            }

        }
        return tagsWidth;
    }

    private void setNameMaxWidth(TextView tvComicName, float tagsWidth) {
        // The title may use 330dp minus the tags: at density 3, with tags measuring 111px and
        // 141px, the limit is 990 - 252 = 738px, truncated to int.
        int nameMaxWidth = (int) (DensityUtils.dp2px(330.0F) - tagsWidth);
        tvComicName.setMaxWidth(nameMaxWidth);
    }

    /**
     * 绑定简介
     */
    private void bindShortDesc(TextView tvComicDesc) {
        tvComicDesc.setVisibility(View.GONE);
        // The first short description is the fallback text; a non-empty chapter name below
        // replaces it.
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

                // When a synopsis exists too, name and synopsis are merged through the HTML string
                // resource into spans; a synopsis alone is not shown.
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
        // Skips setLayoutParams, and the layout pass it requests, when the size already matches.
        if (layoutParams.width != width || layoutParams.height != coverHeight) {
            layoutParams.width = width;
            layoutParams.height = coverHeight;
            imageView.setLayoutParams(layoutParams);
        }
    }

    private void bindFlag(ImageView imageView) {
        imageView.setVisibility(View.GONE);
        // At most one icon is shown: whole-free first, then the sole flag literal, then the new
        // flag literal, and none when the AB bean hides flags.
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
        // No right inset on any device, tablets included.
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
        return R.layout.item_home_page_style_217;
    }

    @Override
    public String getKey() {
        if (data != null) {
            // Every card of one section shares this key, as it depends only on the section id.
            return String.format("stream_%s", data.getSectionId());
        }
        return null;
    }

    @Override
    public HomePageItemBean getData() {
        return data;
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    /**
     * Picks the background and text color pair according to whether the second style is active.
     */
    private void applyThemeStyle(TextView tvLabel) {
        tvLabel.setBackgroundResource(DataSourceManager.getInstance().isStyleSecond() ?
                R.drawable.shape_corner_2_ffeaed : R.drawable.shape_corner_2_eaf9ff);

        tvLabel.setTextColor(ContextCompat.getColor(App.getInstance(), DataSourceManager.getInstance().isStyleSecond() ?
                R.color.color_F1687B : R.color.color_46A4ED));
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

        // A color resource of 0 keeps the title's current text color.
        if(displayStyle.getColorRes() != 0){
            tvName.setTextColor(holder.getColor(displayStyle.getColorRes()));
        }
        if (displayStyle.isLoadingVisible()) {
            ComicUtils.setBoldMedium(tvName);
        } else {
            ComicUtils.setNormalWeight(tvName);
        }
        // getRadius from the config serves as the title text size in scaled pixels.
        tvName.setTextSize(displayStyle.getRadius());
        // 设置标题
        tvName.setText(data.getComic_name());
        // 设置简介
        bindShortDesc(tvDesc);

        // 设置底部的标签
        bindFlag(imgFlag);

        // 主要是设置主题色
        applyThemeStyle(tvTagOne);

        // Tags must be bound before the title limit is set, because the widths are measured from
        // the texts set here; only the first tag has been themed above.
        float tagsWidth = bindTagsAndGetWidth(tvTagOne, tvTagTwo, tvTagThree);
        // 标签显示了之后，调整
        setNameMaxWidth(tvName, tagsWidth);
    }

}
