/*
 * Binds one home-page comic entry into a cell with a cover (image or video), title, optional
 * subtitle, labels, a rank/tips/collect-count line and an optional scrolling bullet-comment
 * overlay. The four constructors all end in the last one, which resolves a PlaceholderConfig,
 * derives spacing and cover size, and picks the height ratio depending on playVideo. bind resets
 * every optional view to GONE, then shows the ones the bean's config and fields call for. Finally
 * bindDanmaku builds scroll items from the bean's barrages and starts them once per adapter
 * instance, guarded by danmakuPending.
 */
package com.welbeno.welsara.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welbeno.welsara.App;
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
import com.zenvorix.danmaku.DanmakuFactory;
import com.zenvorix.danmaku.DanmakuView;
import com.zenvorix.danmaku.model.BaseDanmaku;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import com.cytatro.utils.DensityUtils;
import text.ChineseNumberUtil;

public class HomeComicDanmakuAdapter extends DataItem<HomePageItemBean> {
    private PlaceholderConfig styleConfig;

    private int columnCount;
    private int coverHeight;
    private int coverWidth;
    private int itemSpacing = 8;
    private int headerSpacing;
    private int horizontalPadding = 0; // 左右内边距;

    public HomeComicDanmakuAdapter(@NonNull HomePageItemBean data, int columnCount) {
        // Without a config or playVideo flag, this resolves to no config and no video play.
        this(data, columnCount, false);
    }

    public HomeComicDanmakuAdapter(@NonNull HomePageItemBean data, int columnCount, boolean playVideo) {
        this(data, null, columnCount, playVideo);
    }

    public HomeComicDanmakuAdapter(@NonNull HomePageItemBean data, PlaceholderConfig config, int columnCount) {
        this(data, config, columnCount, false);
    }

    /**
     * playVideo affects two things: the auto-play flag on a cache-fetched config, and which aspect
     * ratio is used for the cover height.
     */
    public HomeComicDanmakuAdapter(@NonNull HomePageItemBean data, PlaceholderConfig config, int columnCount, boolean playVideo) {
        super(data);
        this.data = data;
        this.columnCount = columnCount;
        this.styleConfig = config;

        if (styleConfig == null) {
            styleConfig = VideoPlayerCache.getInstance().getConfig(data.getDisplayType(), columnCount);
            // Auto-play is written only onto a config fetched from the cache; a caller-supplied
            // config keeps its own auto-play setting.
            styleConfig.setAutoPlay(playVideo);
        }
        this.horizontalPadding = styleConfig.getMarginLeft();
        itemSpacing = styleConfig.getSpacing();
        headerSpacing = styleConfig.getPaddingBottom();
        // Same split as the other grid adapters: for example (1080 - 8 * 1 - 16 * 2) / 2 = 520
        // pixels per cover with 2 columns, spacing 8 and padding 16.
        coverWidth = (int) ((ScreenNotchHelper.getInstance().getScreenHeight() - itemSpacing * (getSpanSize2() - 1) - horizontalPadding * 2) / (float) getSpanSize2());
        // playVideo selects getAspectRatioDefault even when a config was passed in, so width 520
        // with a default ratio of 1.6 gives height 325.
        if (playVideo) {
            coverHeight = (int) (coverWidth / styleConfig.getAspectRatioDefault());
        } else {
            coverHeight = (int) (coverWidth / styleConfig.getAspectRatio());
        }
        data.getComicCoverABInfoBean().getDisplayConfig().setSingleColumn(1 == columnCount);
    }

    @Override
    public int getLeft() {
        return horizontalPadding;
    }

    @Override
    public String getKey() {
        return data != null ? data.getSectionId() : null;
    }

    @Override
    public int getRight() {
        return itemSpacing;
    }

    @Override
    public int getSpanSize2() {
        return columnCount;
    }

    @Override
    public int getBottom() {
        return styleConfig.getPaddingStart();
    }

    @Override
    public int getItemType() {
        return R.layout.item_home_page_comic_one_vs;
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
        super.bind(holder, position);
        if (data != null) {
            bindContent(holder);
        }
    }

    private void bindContent(ViewHolder holder) {
        if (holder == null) {
            return;
        }
        // The two book-flag images are hidden first and shown only for books, where the first is
        // sized to the full cover width and height.
        ImageView imgBgImg1 = holder.findView(R.id.iv_books_flag);
        ImageView imgBgImg2 = holder.findView(R.id.iv_books_flag2);
        imgBgImg1.setVisibility(View.GONE);
        imgBgImg2.setVisibility(View.GONE);
        if (data.isBooks()) {
            imgBgImg1.setVisibility(View.VISIBLE);
            imgBgImg2.setVisibility(View.VISIBLE);
            setCoverSize(imgBgImg1, coverWidth);
        }
        bindCoverVideo(holder);
        TextView tvComicName = holder.findView(R.id.tv_comic_name);
        TextView tvComicDesc = holder.findView(R.id.tv_comic_desc);
        TextView tvComicLabel = holder.findView(R.id.tv_comic_label);
        TextView tvComicHuman = holder.findView(R.id.tv_comic_human);
        TextView tvTagRankOnly = holder.findView(R.id.tv_tag_rank_only);
        TextView tvTagRank = holder.findView(R.id.tv_tag_rank);
        TextView tvTagClassify = holder.findView(R.id.tv_tag_classify);
        TextView tvTips = holder.findView(R.id.tv_tips);

        // Every optional text view starts hidden, so a reused view never keeps a line from its
        // previous item.
        tvComicDesc.setVisibility(View.GONE);
        tvComicLabel.setVisibility(View.GONE);
        tvComicHuman.setVisibility(View.GONE);
        tvTagRankOnly.setVisibility(View.GONE);
        tvTagRank.setVisibility(View.GONE);
        tvTagClassify.setVisibility(View.GONE);
        tvTips.setVisibility(View.GONE);

        // Subtitle and labels take getTextSize, while the title takes getRadius as its size.
        tvComicDesc.setTextSize(styleConfig.getTextSize());
        tvComicLabel.setTextSize(styleConfig.getTextSize());
        tvComicName.setTextSize(styleConfig.getRadius());

        if (styleConfig.getColorRes() != 0) {
            tvComicName.setTextColor(holder.getColor(styleConfig.getColorRes()));
        }
        if (styleConfig.isLoadingVisible()) {
            ComicUtils.setBoldMedium(tvComicName);
        } else {
            ComicUtils.setNormalWeight(tvComicName);
        }
        tvComicName.setText(data.getComic_name());

        // isBook becomes true only when a subtitle is actually shown and the item is a book; only
        // then are the labels suppressed below.
        boolean isBook = false;
        if (data.getConfig().isShowSubtitle() && !TextUtils.isEmpty(data.getComic_feature())) {
            isBook = data.isBooks();
            tvComicDesc.setVisibility(View.VISIBLE);
            tvComicDesc.setText(data.getComic_feature());
        }

        if (data.getConfig().isShowLabel() && !isBook) {
            bindLabels(tvComicLabel, data.getComicLabelList());
        }

        // The info line has a fixed precedence: non-empty tips win, then the rank (paired with the
        // category if one exists, or alone), and only with neither does the collect count get a
        // chance.
        if (!TextUtils.isEmpty(data.getComic_tips())) {
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setTypeface(tvTagClassify.getTypeface());
            tvTips.setText(data.getComic_tips());
        } else {
            if (!TextUtils.isEmpty(data.getComic_rank())) {
                // The rank views first copy the classify view's typeface, so a reused view drops
                // any italic left from an earlier numeric rank.
                tvTagRank.setTypeface(tvTagClassify.getTypeface());
                tvTagRankOnly.setTypeface(tvTagClassify.getTypeface());
                // Only a rank that ChineseNumberUtil reports as numeric switches to the app's
                // italic typeface, and only if that typeface was loaded.
                if (ChineseNumberUtil.isNumeric(data.getComic_rank())) {
                    if (App.italicTypeface != null) {
                        tvTagRank.setTypeface(App.italicTypeface);
                        tvTagRankOnly.setTypeface(App.italicTypeface);
                    }
                }
                if (!TextUtils.isEmpty(data.getComic_category())) {
                    tvTagRank.setVisibility(View.VISIBLE);
                    tvTagClassify.setVisibility(View.VISIBLE);
                    tvTagClassify.setText(data.getComic_category());
                    tvTagRank.setText(data.getComic_rank());
                } else {
                    tvTagRankOnly.setVisibility(View.VISIBLE);
                    tvTagRankOnly.setText(data.getComic_rank());
                }
            } else {
                bindCollectCount(tvComicHuman);
            }
        }
        // The bullet-comment overlay is handled last, after all text state is settled.
        bindDanmaku(holder);
    }


    private void bindCollectCount(TextView tvComicHuman) {
        // The count is shown only when the config enables counts and the item is not a book;
        // otherwise the view stays hidden as reset in bindContent.
        if (!data.getConfig().isShowCountNum()) {

        } else {
            if (data.isBooks()) {

            } else {
                tvComicHuman.setVisibility(View.VISIBLE);
                Context context = tvComicHuman.getContext();
                // The collect number is formatted by ComicUtils.formatSum with 10000 as its second
                // argument and inserted into the label_collect_num string.
                tvComicHuman.setText(context.getString(R.string.label_collect_num, ComicUtils.formatSum(data.getShoucang(), 10000)));
            }
        }
    }

    /**
     * An empty or null list hides the view. With more than two labels, only the first two are
     * joined by a single space: ["a","b","c"] gives "a b". Two or fewer labels each get a trailing
     * space: ["a","b"] gives "a b ".
     */
    private void bindLabels(TextView labelTv, List<String> labels) {
        if (labels == null || labels.isEmpty()) {
            labelTv.setVisibility(View.GONE);
            return;
        }
        labelTv.setVisibility(View.VISIBLE);
        StringBuilder sb = new StringBuilder();
        if (labels.size() > 2) {
            sb.append(labels.get(0)).append(" ").append(labels.get(1));
        } else {
            for (String label : labels
            ) {
                sb.append(label).append(" ");
            }
        }
        labelTv.setText(sb.toString());
    }

    private void setCoverSize(View coverView, int width) {
        ViewGroup.LayoutParams layoutParams = coverView.getLayoutParams();
        // Both dimensions are checked, so a reused view with the right width but another height is
        // still corrected; unchanged views skip the layout request.
        if (layoutParams.width != width || layoutParams.height != coverHeight) {
            layoutParams.width = width;
            layoutParams.height = coverHeight;
            coverView.setLayoutParams(layoutParams);
        }
    }


    private void bindCoverVideo(ViewHolder holder) {
        HomeComicCoverVideoView scrollVideoView = holder.findView(R.id.ism_scroll_video_content);
        scrollVideoView.setIsamAliVideoPlayer(styleConfig.getVideoPlayer());
        // Book covers are drawn 10dp narrower than coverWidth but keep coverHeight.
        if (data.isBooks()) {
            setCoverSize(scrollVideoView, coverWidth - DensityUtils.dp2px(10));
        } else {
            setCoverSize(scrollVideoView, coverWidth);
        }

        scrollVideoView.setLoadComicCoverCallBack((view, isVideoPlay) -> {
            GenericDraweeHierarchy hierarchy = view.getHierarchy();
            hierarchy.setPlaceholderImage(ResourceUtils.getResources().getDrawable(R.drawable.place_holder_pci_cache_f7f8fa_r3), ScalingUtils.ScaleType.FIT_XY);
            if (hierarchy.getRoundingParams() != null) {
                int mainCornerRadius = view.getResources().getDimensionPixelSize(R.dimen.dimen_radius);
                hierarchy.getRoundingParams().setCornersRadius(mainCornerRadius);
            }

            // The request size stays the full coverWidth and coverHeight even for the narrowed
            // book cover. autoPlay comes from the config, which the constructor may have set from
            // playVideo.
            ComicCoverHelper.createRequestWithInfo(view, coverWidth, coverHeight, data.getComic_id(), data.getComicCoverABInfoBean())
                    .videoPlay(isVideoPlay)
                    .autoPlay(styleConfig.isAutoPlay())
                    .ratio(styleConfig.getAspectRatio())
                    .fullSpan(getSpanSize2() == 1)
                    .prepare()
                    .load();
        });
        scrollVideoView.updateCover(data.getComic_id(), data.getComicCoverABInfoBean());
    }

    private void bindDanmaku(ViewHolder holder) {
        List<BaseDanmaku> barrages = buildBarrageDanmakus();
        // The overlay is cleared when it has already started once for this adapter or there is
        // nothing to show. The stub is looked up without inflating it (false), so no view is
        // created just to clear it.
        if (!danmakuPending || barrages.isEmpty()) {
            DanmakuView danmakuView = (DanmakuView) holder.findViewInStub(R.id.vs_danmu, R.id.danmu, false);
            if (null != danmakuView) {
                danmakuView.clear();
            }
        } else {
            // Passing true inflates the stub if needed, so the overlay view exists only for cells
            // that actually start bullet comments.
            DanmakuView danmakuView = (DanmakuView) holder.findViewInStub(R.id.vs_danmu, R.id.danmu, true);
            if (null != danmakuView) {
                // Layout mode 3 is used for portrait covers (taller than wide). Otherwise mode 4
                // is used only when the config ratio exactly equals that float literal, and mode 2
                // for every other landscape or square ratio.
                if (coverHeight > coverWidth) {
                    danmakuView.setLayoutMode(3);
                } else {
                    if (styleConfig.getAspectRatio() == 1.8914286F) {
                        danmakuView.setLayoutMode(4);
                    } else {
                        danmakuView.setLayoutMode(2);
                    }
                }
                // The flag is cleared before starting, so later binds of the same adapter take the
                // clearing branch instead of restarting the list.
                danmakuPending = false;
                danmakuView.clear();
                danmakuView.setDanmukus(barrages);
                danmakuView.start();
            }
        }
    }


    /**
     * Starts true so the first bind with non-empty barrages starts the overlay; the flag belongs
     * to this adapter instance, not to the view.
     */
    private boolean danmakuPending = true;


    private List<BaseDanmaku> buildBarrageDanmakus() {
        List<BaseDanmaku> danmakuList = new ArrayList<>();
        // Reads the bean's barrages list directly; a null or empty list yields an empty result,
        // which bindDanmaku treats as nothing to show.
        List<String> barrages = getData().barrages;
        if (CollectionUtils.isListNotEmpty(barrages)) {
            for (int index = 0, size = barrages.size(); index < size; index++) {
                BaseDanmaku danmaku = DanmakuFactory.create(BaseDanmaku.DanmakuType.TYPE_SCROLL_RL);
                // Each item gets a random offset of 20 to 39 dp, since nextInt(20) returns 0 to 19
                // before the 20 is added.
                danmaku.setText(barrages.get(index)).setOffset(DensityUtils.dp2px(new Random().nextInt(20) + 20));
                danmakuList.add(danmaku);
            }
        }
        return danmakuList;
    }
}
