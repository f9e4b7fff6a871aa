/*
 * Binds one home-page comic entry into a grid cell whose cover can hold a video player. Sizes,
 * colors, margins and the player come from a PlaceholderConfig that VideoPlayerCache looks up by
 * display type and span count. The constructor fixes the cover width and height once. bind then
 * calls bindContent, which sizes and loads the cover through HomeComicCoverVideoView and
 * ComicCoverHelper, sets every optional text view to GONE, and shows at most one of tips, rank
 * with category, or collect count. The margin getters and getSpanCount read the same config as the
 * width formula.
 */
package com.welbeno.welsara.main.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import text.ChineseNumberUtil;

import java.util.List;

public class HomePageAlphaTitleAdapter extends DataItem<HomePageItemBean> {

    /**
     * Set once in the constructor and read on every bind and by every margin getter and
     * getSpanCount.
     */
    private PlaceholderConfig styleConfig;

    //封面宽高
    private int coverWidth;
    /**
     * Computed only in the constructor; rebinding never recomputes them.
     */
    private int coverHeight;

    public HomePageAlphaTitleAdapter(HomePageItemBean data, int spanCount) {
        super(data);
        this.data = data;
        this.styleConfig = VideoPlayerCache.getInstance().getConfig(data.getDisplayType(), spanCount);
        // Subtracts the gaps between columns and both edge margins from the getScreenHeight value,
        // then splits the rest evenly over getSpanCount columns. Example: 1080 with spacing 8,
        // margin 16 and 2 columns gives (1080 - 8 - 32) / 2 = 520. getSpanCount works here because
        // styleConfig is assigned two lines above.
        this.coverWidth = (int) ((ScreenNotchHelper.getInstance().getScreenHeight() - styleConfig.getSpacing() * (getSpanCount() - 1) - styleConfig.getMarginLeft() * 2) / (float) getSpanCount());
        // Height follows the config aspect ratio and is truncated; 520 at ratio 0.75 gives 693.
        this.coverHeight = (int) (coverWidth / styleConfig.getAspectRatio());
        // Marks the cover info single-column from the constructor argument, while getSpanCount and
        // the half-cover choice read the config mode instead.
        data.getComicCoverABInfoBean().getCoverConfig().setSingleColumn(1 == spanCount ? true : false);
    }

    /**
     * 处理封面信息
     */
    private void bindVideoCover(ViewHolder holder) {
        // Assigns the config's player and resizes the view to the cover size before any cover is
        // requested.
        final HomeComicCoverVideoView videoView = holder.findView(R.id.ism_scroll_video_content);
        videoView.setIsamAliVideoPlayer(styleConfig.getVideoPlayer());
        setViewSize(videoView, coverWidth);
        // The callback is registered before updateCover, so any load that updateCover triggers
        // uses this item's placeholder, corner radius and size; hasCache is passed straight to the
        // request.
        videoView.setLoadComicCoverCallBack(new HomeComicCoverVideoView.CoverLoadCallBack() {
            @Override
            public void onCoverLoad(SimpleDraweeView cover, boolean hasCache) {
                GenericDraweeHierarchy hierarchy = cover.getHierarchy();
                hierarchy.setPlaceholderImage(styleConfig.getPlaceholderRes());
                if (hierarchy.getRoundingParams() != null) {
                    // The radius is the config's getMarginTop value and is applied only when the
                    // hierarchy already has rounding params.
                    hierarchy.getRoundingParams().setCornersRadius(styleConfig.getMarginTop());
                }
                // A half cover is requested only when the config mode reports a single column.
                boolean loadHalfCover = getSpanCount() == 1;
                ComicCoverHelper
                        .createRequestWithInfo(cover, coverWidth, coverHeight, data.getComic_id(), data.getComicCoverABInfoBean())
                        .cached(hasCache)
                        .aspectRatio(styleConfig.getAspectRatio())
                        .halfCover(loadHalfCover)
                        .build()
                        .load();
            }
        });
        videoView.updateCover(data.getComic_id(), data.getComicCoverABInfoBean());
    }

    /**
     * 绑定漫画标签，超过两个时只显示前两个
     */
    private void bindLabel(TextView tv, List<String> labels) {
        // A null or empty list hides the view so a recycled row shows no stale labels.
        if (labels == null || labels.isEmpty()) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            StringBuilder builder = new StringBuilder();
            // With three or more labels the first two are joined with no trailing space, so [a, b,
            // c] gives "a b". With one or two labels each is followed by a space, so [a, b] gives
            // "a b ".
            if (labels.size() > 2) {
                //漫画标签
                builder.append(labels.get(0));
                builder.append(" ");
                builder.append(labels.get(1));
            } else {
                for (String label : labels) {
                    //漫画标签
                    builder.append(label);
                    builder.append(" ");
                }
            }
            tv.setText(builder.toString());
        }
    }

    /**
     * 漫画收藏数
     */
    private void bindCollectCount(TextView hotNum) {
        // This only ever makes the view visible; bindContent sets it GONE beforehand. Book entries
        // never show the count, even when the config allows it.
        if (data.getConfig().isShowCountNum() && !data.isBooks()) {
            hotNum.setVisibility(View.VISIBLE);
            hotNum.setText(hotNum.getContext().getString(R.string.label_collect_num, ComicUtils.formatSum(data.getShoucang(), 10000L)));
        }
    }

    private void setViewSize(View view, int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Writes layout params only when the width or height differs, so rebinding a recycled view
        // of the same size requests no new layout. The height is always coverHeight.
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
        TextView tvComicName = holder.findView(R.id.tv_comic_name);
        TextView tvSubtitle = holder.findView(R.id.tv_comic_desc);
        TextView tvLabel = holder.findView(R.id.tv_comic_label);
        TextView hotNum = holder.findView(R.id.tv_comic_human);
        TextView rankBorder = holder.findView(R.id.tv_tag_rank_only);
        TextView rankPart = holder.findView(R.id.tv_tag_rank);
        TextView tagPart = holder.findView(R.id.tv_tag_classify);
        TextView tips = holder.findView(R.id.tv_tips);
        // All optional views start GONE because holders are recycled; each branch below turns on
        // only what this entry needs.
        tvSubtitle.setVisibility(View.GONE);
        tvLabel.setVisibility(View.GONE);
        hotNum.setVisibility(View.GONE);
        rankBorder.setVisibility(View.GONE);
        rankPart.setVisibility(View.GONE);
        tagPart.setVisibility(View.GONE);
        tips.setVisibility(View.GONE);
        tvSubtitle.setTextSize(styleConfig.getTextSize());
        tvLabel.setTextSize(styleConfig.getTextSize());
        //漫画名称
        tvComicName.setTextSize(styleConfig.getRadius());
        // A zero color resource id leaves the current text color untouched.
        if (styleConfig.getColorRes() != 0) {
            tvComicName.setTextColor(holder.getColor(styleConfig.getColorRes()));
        }

        // The weight is set in both branches so a recycled name view never keeps another entry's
        // weight.
        if (styleConfig.isLoadingVisible()) {
            ComicUtils.setBoldMedium(tvComicName);
        } else {
            ComicUtils.setNormalWeight(tvComicName);
        }

        //书名
        tvComicName.setText(data.getComic_name());
        if (data.getConfig().isShowSubtitle() && !TextUtils.isEmpty(data.getComic_feature())) {
            tvSubtitle.setVisibility(View.VISIBLE);
            tvSubtitle.setText(data.getComic_feature());
        }
        if (data.getConfig().isShowLabel()) {
            bindLabel(tvLabel, data.getComicLabelList());
        }
        // Only one badge area shows, chosen by priority: tips first, then rank, then collect
        // count.
        if (!TextUtils.isEmpty(data.getComic_tips())) {
            tips.setVisibility(View.VISIBLE);
            tips.setTypeface(tagPart.getTypeface());
            tips.setText(data.getComic_tips());
        } else if (!TextUtils.isEmpty(data.getComic_rank())) {
            // Typefaces are reset to tagPart's before the italic check, so a non-numeric rank
            // never keeps the italic face from a reused view.
            rankPart.setTypeface(tagPart.getTypeface());
            rankBorder.setTypeface(tagPart.getTypeface());
            // Italic is used only when ChineseNumberUtil treats the rank as a number and the
            // app-wide italic typeface is loaded.
            if (ChineseNumberUtil.isNumber(data.getComic_rank()) && App.italicTypeface != null) {
                rankPart.setTypeface(App.italicTypeface);
                rankBorder.setTypeface(App.italicTypeface);
            }
            // 分类 排行榜
            if (!TextUtils.isEmpty(data.getComic_category())) {
                // With a category, the rank and the category show side by side; without one, the
                // rank shows alone in rankBorder.
                rankPart.setVisibility(View.VISIBLE);
                tagPart.setVisibility(View.VISIBLE);
                tagPart.setText(data.getComic_category());
                rankPart.setText(data.getComic_rank());
            } else {
                rankBorder.setVisibility(View.VISIBLE);
                rankBorder.setText(data.getComic_rank());
            }
        } else if (data.getConfig().isShowCountNum()) {
            // 收藏数
            bindCollectCount(hotNum);
        }
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        // When data is null, both the base binding and the content binding are skipped.
        if (data != null) {
            super.bind(holder, position);
            bindContent(holder);
        }
    }

    @Override
    public int getLeft() {
        return styleConfig.getMarginLeft();
    }

    public String getSectionId() {
        return data != null ? data.getSectionId() : null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_home_page_comic_alpha_title;
    }

    @Override
    public int getTop() {
        // The top margin is the config's getPaddingBottom value.
        return styleConfig.getPaddingBottom();
    }

    @Override
    public int getBottom() {
        // The bottom margin is the config's getPaddingStart value.
        return styleConfig.getPaddingStart();
    }

    @Override
    public int getRight() {
        // The right gap equals the column spacing used in the width formula.
        return styleConfig.getSpacing();
    }

    @Override
    public int getSpanCount() {
        // The column count is the config mode, not the constructor's spanCount; the width formula
        // and the half-cover choice both use it.
        return styleConfig.getMode();
    }

    @Override
    public HomePageItemBean getData() {
        return data;
    }
}
