/*
 * Binds one home-page comic card in a grid. The constructor looks up a PlaceholderConfig by
 * display type and column count and works out the cover width and height once. Each bind then
 * fills the cover, title, subtitle, labels and one corner tag into a reused view holder. The same
 * config supplies the span count and the left, right, top and bottom spacing that the DataItem
 * overrides report to the list.
 */
package com.welbeno.welsara.main.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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

public class HomeGrayComicAdapter extends DataItem<HomePageItemBean> {

    /**
     * Looked up once in the constructor; every size, text style and spacing value below comes from
     * it.
     */
    private PlaceholderConfig style;
    private int coverHeight;
    private int coverWidth;

    public HomeGrayComicAdapter(HomePageItemBean data, int column) {
        super(data);
        this.data = data;
        // style must be assigned before the width step, because getSpanSize2 reads
        // style.getMode().
        style = VideoPlayerCache.getInstance()
                .getConfig(data.getDisplayType(), column);
        // Cover width is the getScreenHeight value minus the gaps between spans and one margin per
        // column, split evenly over the spans. Example: 1080 − 20·(3−1) − 30·3 = 950, and 950 / 3
        // truncates to 316.
        coverWidth = (int) ((ScreenNotchHelper.getInstance()
                .getScreenHeight() - style.getSpacing() * (getSpanSize2() - 1) - style.getMarginLeft() * column) * 1.0f / getSpanSize2());
        // Height follows the config's aspect ratio and is truncated: 316 / 0.75 = 421.33 gives
        // 421.
        int mPictureHeight = (int) ((float) coverWidth / style.getAspectRatio());
        coverHeight = mPictureHeight;
    }

    /**
     * Applies the placeholder and rounding, sizes the view, then starts the image request with the
     * precomputed width and height; the single-column flag is true only when the span is 1.
     */
    private void bindCover(ViewHolder holder) {
        SimpleDraweeView simpleDraweeView = holder.findView(R.id.iv_comic_cover);
        GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
        hierarchy.setPlaceholderImage(style.getPlaceholderRes());
        // Rounding changes only if the hierarchy already has rounding params; the radii order is
        // top-left, top-right, bottom-right, bottom-left, so only the two top corners use
        // getMarginTop().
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
     * With more than two keywords only the first two show, joined by one space; with one or two,
     * each is followed by a space, so [a, b, c] gives "a b" and [a, b] gives "a b ". Null or empty
     * hides the view.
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
     * Shows the formatted getShoucang() count only if the config allows counts and the item is not
     * a book; otherwise the view keeps the GONE state bindInfo gave it.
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
     * Writes layout params only when the size differs, so rebinding an item of the same size asks
     * for no new layout pass. Height always comes from the coverHeight field, whatever width is
     * passed.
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
     * 绑定内容数据
     *
     * @param holder 容器
     */
    private void bindInfo(ViewHolder holder) {
        if (holder == null) {
            return;
        }
        bindCover(holder);
        TextView tv_comic_name = holder.findView(R.id.tv_comic_name);
        TextView tv_comic_desc = holder.findView(R.id.tv_comic_desc);
        TextView tv_comic_label = holder.findView(R.id.tv_comic_label);
        TextView tv_comic_human = holder.findView(R.id.tv_comic_human);
        TextView tv_tag_rank_only = holder.findView(R.id.tv_tag_rank_only);
        TextView tv_tag_rank = holder.findView(R.id.tv_tag_rank);
        TextView tv_tag_classify = holder.findView(R.id.tv_tag_classify);

        TextView tv_tips = holder.findView(R.id.tv_tips);

        LinearLayout ll_comic_info_bg = holder.findView(R.id.ll_comic_info_bg);
        // Every optional view is hidden first because holders are reused; each branch below turns
        // on only what this item needs.
        tv_comic_desc.setVisibility(View.GONE);
        tv_comic_label.setVisibility(View.GONE);
        tv_comic_human.setVisibility(View.GONE);
        tv_tag_rank_only.setVisibility(View.GONE);
        tv_tag_rank.setVisibility(View.GONE);
        tv_tag_classify.setVisibility(View.GONE);
        tv_tips.setVisibility(View.GONE);

        tv_comic_desc.setTextSize(style.getTextSize());
        tv_comic_label.setTextSize(style.getTextSize());
        // Title size comes from getRadius() and weight from isLoadingVisible(); the colour changes
        // only for a non-zero resource id, otherwise the layout's colour stays.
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
        // Corner tag priority is tips, then rank, then collect count; only one branch runs.
        if (!TextUtils.isEmpty(data.getComic_tips())) {
            tv_tips.setVisibility(View.VISIBLE);
            tv_tips.setTypeface(tv_tag_classify.getTypeface());
            tv_tips.setText(data.getComic_tips());
        } else if (!TextUtils.isEmpty(data.getComic_rank())) {
            // Rank views start with the classify view's typeface and switch to App.italicTypeface
            // only when the rank is numeric and that typeface is loaded.
            tv_tag_rank.setTypeface(tv_tag_classify.getTypeface());
            tv_tag_rank_only.setTypeface(tv_tag_classify.getTypeface());
            if (ChineseNumberUtil.isNumber(data.getComic_rank())) {
                if (App.italicTypeface != null) {
                    tv_tag_rank.setTypeface(App.italicTypeface);
                    tv_tag_rank_only.setTypeface(App.italicTypeface);
                }
            }
            // With a category, rank and category show as a pair; without one, the standalone rank
            // view is used instead.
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
        // Nothing is bound, not even the base class, when data is null.
        if (data != null) {
            super.bind(holder, position);
            bindInfo(holder);
        }
    }

    /**
     * The spacing overrides map config fields to the list: left is getMarginLeft(), right
     * getSpacing(), top getPaddingBottom() and bottom getPaddingStart().
     */
    @Override
    public int getLeft() {
        return style.getMarginLeft();
    }

    @Override
    public String getKey() {
        // Items are keyed by section id; the key is null when there is no data.
        return data != null ? data.getSectionId() : null;
    }

    @Override
    public int getRight() {
        return style.getSpacing();
    }

    /**
     * The span count is the config's mode, also used in the constructor's width formula.
     */
    @Override
    public int getSpanSize2() {
        return style.getMode();
    }

    @Override
    public int getBottom() {
        return style.getPaddingStart();
    }

    @Override
    public int getItemType() {
        return R.layout.item_home_page_comic_gray;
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
