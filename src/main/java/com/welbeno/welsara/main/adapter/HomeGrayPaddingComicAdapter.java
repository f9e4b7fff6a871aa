/*
 * Binds a home-page comic card like the gray card, but carries the horizontal gaps as per-item
 * padding instead of a right margin. The constructor takes the item's column index and the column
 * count, looks up the PlaceholderConfig and works out the item width, each item's share of the
 * gaps and the cover size. bindInfo then sizes and pads the item container by column position
 * before filling the cover and texts.
 */
package com.welbeno.welsara.main.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.main.bean.HomePageItemBean;
import com.welbeno.welsara.main.helper.PlaceholderConfig;
import com.welbeno.welsara.main.helper.VideoPlayerCache;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.DataItem;

import java.util.List;

import text.ChineseNumberUtil;

public class HomeGrayPaddingComicAdapter extends DataItem<HomePageItemBean> {

    /**
     * Set first in the constructor; getSpanSize2 reads its mode, so every width step depends on
     * it.
     */
    private final PlaceholderConfig style;
    private int coverHeight;
    private int coverWidth;
    /**
     * Total horizontal padding each item carries (left plus right): the whole row of gaps divided
     * by the column count.
     */
    int totalGap;
    /**
     * Zero-based column position; it decides how totalGap is split between left and right padding.
     */
    int columnIndex;
    private int itemWidth;

    public HomeGrayPaddingComicAdapter(HomePageItemBean data, int columnIndex, int column) {
        super(data);
        this.data = data;
        this.columnIndex = columnIndex;
        style = VideoPlayerCache.getInstance()
                .getConfig(data.getDisplayType(), column);
        // Example with mode 3, spacing 24, margin 30, column 3 and a getScreenHeight value of
        // 1080: gap = 48, screenWith = 1020, itemWidth = 340, totalGap = 16.
        int gap = style.getSpacing() * (getSpanSize2() - 1);
        int screenWith = ScreenNotchHelper.getInstance().getScreenHeight() - style.getMarginLeft() * 2;
        // Integer division; the item container gets this width and the cover sits inside its
        // padding.
        itemWidth = screenWith / getSpanSize2();
        totalGap = gap / column;
        // Cover width is the content row minus all gaps, over the spans: (1020 − 48) / 3 = 324,
        // which equals itemWidth 340 minus totalGap 16 in the example.
        coverWidth = (int) ((screenWith - style.getSpacing() * (getSpanSize2() - 1)) * 1.0f / getSpanSize2());
        // Height follows the aspect ratio and is truncated: 324 / 0.75 = 432.
        int mPictureHeight = (int) ((float) coverWidth / style.getAspectRatio());
        coverHeight = mPictureHeight;
    }

    /**
     * Sets the placeholder, and top-corner radii from getMarginTop() when rounding params exist,
     * sizes the cover, then loads it at the precomputed size; single-column only for span 1.
     */
    private void bindCover(ViewHolder holder) {
        SimpleDraweeView simpleDraweeView = holder.findView(R.id.iv_comic_cover);
        GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
        hierarchy.setPlaceholderImage(style.getPlaceholderRes());
        if (hierarchy.getRoundingParams() != null) {
            hierarchy.getRoundingParams().setCornersRadii(style.getMarginTop(), style.getMarginTop(), 0, 0);
        }
        simpleDraweeView.setHierarchy(hierarchy);
        setCoverSize(simpleDraweeView, coverWidth);
        ComicCoverHelper.createRequestWithInfo(simpleDraweeView, coverWidth, coverHeight, data.getComic_id(), data.getComicCoverABInfoBean())
                .setAspectRatio(style.getAspectRatio())
                .setSingleColumn(getSpanSize2() == 1)
                .build()
                .load();
    }

    /**
     * More than two keywords show only the first two joined by a space; one or two each get a
     * trailing space. Null or empty hides the view.
     */
    private void bindLabels(TextView tv_comic_label, List<String> comic_keywords) {
        if (comic_keywords != null && !comic_keywords.isEmpty()) {
            tv_comic_label.setVisibility(View.VISIBLE);
            StringBuilder stringBuilder = new StringBuilder();
            if (comic_keywords.size() > 2) {
                stringBuilder.append(comic_keywords.get(0));
                stringBuilder.append(" ");
                stringBuilder.append(comic_keywords.get(1));
            } else {
                for (String child : comic_keywords) {
                    stringBuilder.append(child);
                    stringBuilder.append(" ");
                }
            }
            tv_comic_label.setText(stringBuilder.toString());
        } else {
            tv_comic_label.setVisibility(View.GONE);
        }
    }

    /**
     * Visible only when counts are allowed and the item is not a book; otherwise it stays hidden
     * from bindInfo's reset.
     */
    private void bindCollectNum(TextView tv_comic_collect_num) {
        if (data.getConfig()
                .isShowCountNum() && !data.isBooks()) {
            tv_comic_collect_num.setVisibility(View.VISIBLE);
            tv_comic_collect_num.setText(tv_comic_collect_num.getContext()
                    .getString(R.string.label_collect_num, ComicUtils.formatSum(data.getShoucang(), 10000L)));
        }
    }

    /**
     * Layout params are written only on a size change; height always comes from the coverHeight
     * field.
     */
    private void setCoverSize(View coverView, int coverWidth) {
        ViewGroup.LayoutParams cl = coverView.getLayoutParams();
        if (cl.width != coverWidth || cl.height != coverHeight) {
            cl.width = coverWidth;
            cl.height = coverHeight;
            coverView.setLayoutParams(cl);
        }
    }

    /**
     * Sizes the container to itemWidth and pads it; top and bottom padding reuse the config fields
     * that getTop and getBottom also report.
     */
    private void bindItemLayout(FrameLayout parent) {
        if (parent == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
        layoutParams.width = itemWidth;
        parent.setLayoutParams(layoutParams);
        int top = style.getPaddingBottom();
        int bottom = style.getPaddingStart();
        // splits the item's share of the column gap into left and right padding by column position
        int extra = totalGap / (getSpanSize2() - 1);
        // Example with totalGap 16 and mode 3: extra = 8, so column 0 gets 0 left and 16 right,
        // column 1 gets 8 and 8, and column 2 gets 16 and 0.
        int left = columnIndex * extra;
        int right = totalGap - left;
        parent.setPadding(left, top, right, bottom);
    }

    /**
     * 绑定内容数据
     *
     * @param holder 容器
     */
    private void bindInfo(ViewHolder holder) {
        if (holder == null) {
            return;
        }
        bindCover(holder);
        // The container is laid out right after the cover; R.id.item must be a FrameLayout, and a
        // missing view is skipped inside bindItemLayout.
        bindItemLayout(holder.findView(R.id.item));
        TextView tv_comic_name = holder.findView(R.id.tv_comic_name);
        TextView tv_comic_desc = holder.findView(R.id.tv_comic_desc);
        TextView tv_comic_label = holder.findView(R.id.tv_comic_label);
        TextView tv_comic_human = holder.findView(R.id.tv_comic_human);
        TextView tv_tag_rank_only = holder.findView(R.id.tv_tag_rank_only);
        TextView tv_tag_rank = holder.findView(R.id.tv_tag_rank);
        TextView tv_tag_classify = holder.findView(R.id.tv_tag_classify);

        TextView tv_tips = holder.findView(R.id.tv_tips);

        LinearLayout ll_comic_info_bg = holder.findView(R.id.ll_comic_content_bg);
        // All optional views are hidden first so a reused holder shows nothing left over from its
        // last item.
        tv_comic_desc.setVisibility(View.GONE);
        tv_comic_label.setVisibility(View.GONE);
        tv_comic_human.setVisibility(View.GONE);
        tv_tag_rank_only.setVisibility(View.GONE);
        tv_tag_rank.setVisibility(View.GONE);
        tv_tag_classify.setVisibility(View.GONE);
        tv_tips.setVisibility(View.GONE);

        tv_comic_desc.setTextSize(style.getTextSize());
        tv_comic_label.setTextSize(style.getTextSize());
        // Title size comes from getRadius() and weight from isLoadingVisible(); colour changes
        // only for a non-zero resource id.
        tv_comic_name.setTextSize(style.getRadius());
        if (style.getColorRes() != 0) {
            tv_comic_name.setTextColor(holder.getColor(style.getColorRes()));
        }
        if (style.isLoadingVisible()) {
            ComicUtils.setBoldMedium(tv_comic_name);
        } else {
            ComicUtils.setNormalWeight(tv_comic_name);
        }
        tv_comic_name.setText(data.getComic_name());

        if (data.getConfig()
                .isShowSubtitle() && !TextUtils.isEmpty(data.getComic_feature())) {
            tv_comic_desc.setVisibility(View.VISIBLE);
            tv_comic_desc.setText(data.getComic_feature());
        }
        if (data.getConfig()
                .isShowLabel()) {
            bindLabels(tv_comic_label, data.getComicLabelList());
        }
        // Only one corner tag shows: tips first, then rank, then collect count.
        if (!TextUtils.isEmpty(data.getComic_tips())) {
            tv_tips.setVisibility(View.VISIBLE);
            tv_tips.setTypeface(tv_tag_classify.getTypeface());
            tv_tips.setText(data.getComic_tips());
        } else if (!TextUtils.isEmpty(data.getComic_rank())) {
            // Rank views copy the classify typeface and switch to App.italicTypeface only for a
            // numeric rank when that typeface is loaded.
            tv_tag_rank.setTypeface(tv_tag_classify.getTypeface());
            tv_tag_rank_only.setTypeface(tv_tag_classify.getTypeface());
            if (ChineseNumberUtil.isNumber(data.getComic_rank())) {
                if (App.italicTypeface != null) {
                    tv_tag_rank.setTypeface(App.italicTypeface);
                    tv_tag_rank_only.setTypeface(App.italicTypeface);
                }
            }
            // A category turns on the rank and category pair; without one, the standalone rank
            // view is used.
            if (!TextUtils.isEmpty(data.getComic_category())) {
                tv_tag_rank.setVisibility(View.VISIBLE);
                tv_tag_classify.setVisibility(View.VISIBLE);
                tv_tag_classify.setText(data.getComic_category());
                tv_tag_rank.setText(data.getComic_rank());
            } else {
                tv_tag_rank_only.setVisibility(View.VISIBLE);
                tv_tag_rank_only.setText(data.getComic_rank());
            }
        } else if (data.getConfig()
                .isShowCountNum()) {
            bindCollectNum(tv_comic_human);
        }
        ll_comic_info_bg.setBackgroundResource(style.getBackgroundRes());
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        // With null data neither the base class nor the content is bound.
        if (data != null) {
            super.bind(holder, position);
            bindInfo(holder);
        }
    }

    /**
     * Left spacing is getMarginLeft(); top and bottom are getPaddingBottom() and
     * getPaddingStart().
     */
    @Override
    public int getLeft() {
        return style.getMarginLeft();
    }

    @Override
    public String getKey() {
        return data != null ? data.getSectionId() : null;
    }

    /**
     * Right spacing is 0 because horizontal gaps come from the padding set in bindItemLayout.
     */
    @Override
    public int getRight() {
        return 0;
    }

    @Override
    public int getSpanSize2() {
        // The span count is the config's mode, used in all the width steps and the padding split.
        return style.getMode();
    }

    @Override
    public int getBottom() {
        return style.getPaddingStart();
    }

    @Override
    public int getItemType() {
        return R.layout.item_home_page_comic_gray_padding;
    }

    @Override
    public int getTop() {
        return style.getPaddingBottom();
    }

    @Override
    public HomePageItemBean getData() {
        return data;
    }
}
