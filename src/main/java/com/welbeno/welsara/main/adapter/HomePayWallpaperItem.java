/*
 * Builds a home-page section for paid wallpapers. It has a title row with an optional icon and
 * "more" button, a comic name and feature block, a horizontal nested list of wallpapers, and a
 * faint comic cover behind them. bind fills the views in order and stores the cover view before
 * bindWallpapers, because loading the cover needs it. The horizontal list's scroll position is
 * saved into comicInfo.offsetPosition whenever scrolling stops, and it is restored on the next
 * bind. Taps on the comic block report a click and open comic detail, while taps on "more" are
 * passed to the ItemActionListener set through setMoreListener.
 */
package com.welbeno.welsara.main.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.canyinghao.canrecyclerview.VerticalDividerItemDecoration;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.ComicNavigator;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.bean.ExposureJson;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.main.bean.HomeDataComicInfo;
import com.welbeno.welsara.main.bean.HomePayWallpaperInfo;
import com.welbeno.welsara.main.helper.PlaceholderConfig;
import com.welbeno.welsara.main.helper.VideoPlayerCache;
import com.welbeno.welsara.report.ExposureAdapter;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.welbeno.welsara.wallpaper.bean.WallpaperPayBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.widget.recyclerView.NestRecyclerView;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.VerticalItemDecoration;
import com.cytatro.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class HomePayWallpaperItem extends HomeItemBase implements View.OnClickListener {

    private HomeDataComicInfo comicInfo;
    private int itemWidth;
    private int itemHeight;
    private final int iconSize;
    /**
     * The current inner-list adapter, either created here or reused from a recycled view;
     * getCurrentOffset and getWallpapers read it.
     */
    private ExposureAdapter adapter;
    private ItemActionListener moreListener;
    private final PlaceholderConfig displayConfig;

    private SimpleDraweeView coverView;
    private SimpleDraweeView comicCoverView;

    /**
     * Each time the horizontal list comes to rest, the middle visible index is written into the
     * comic info so a later bind can scroll back to it.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                int currentOffset = getCurrentOffset();
                comicInfo.offsetPosition = currentOffset;
            }
        }
    };

    /**
     * 获取中间位置的下标
     **/
    private int getCurrentOffset() {

        // Integer average of the first and last visible positions, e.g. 2 and 5 give 3; it is 0
        // while no adapter exists.
        int currentOffset = 0;
        if (adapter != null) {
            currentOffset = (adapter.getFirstVisiblePosition() + adapter.getLastVisiblePosition()) / 2;
        }
        return currentOffset;
    }

    public HomePayWallpaperItem(HomeDataComicInfo homeDataComicInfo) {

        this.comicInfo = homeDataComicInfo;
        this.displayConfig = VideoPlayerCache.getInstance().getConfig(homeDataComicInfo.getDisplay_type(), 1);
        iconSize = DensityUtils.dpToPx(20f);
        // Cover width is the getScreenHeight value minus both side margins.
        itemWidth = ScreenNotchHelper.getInstance().getScreenHeight() - displayConfig.getMarginLeft() * 2;
        // Height keeps a 331:225 width-to-height ratio, e.g. a width of 993 gives 993 × 225 / 331
        // = 675.
        itemHeight = (int) (itemWidth * 225f / 331f);
    }

    /**
     * 绑定标题
     *
     * @param commonHolder 容器
     */
    private void bindTitle(ViewHolder commonHolder) {

        ImageView ivTitleLeft = (ImageView) commonHolder.findView(R.id.iv_title_left);
        SimpleDraweeView ivIcon = (SimpleDraweeView) commonHolder.findView(R.id.iv_icon);
        TextView tvTitle = (TextView) commonHolder.findView(R.id.tv_title);
        TextView tvMore = (TextView) commonHolder.findView(R.id.tv_more);
        ImageView imMore = (ImageView) commonHolder.findView(R.id.iv_more);
        ComicUtils.setBoldMedium(tvTitle);
        // The section name comes from the same comic info held in comicInfo.
        tvTitle.setText(getItemData().getSection_name());

        // The section icon is shown at 20dp square only when the config gives an icon URL, and is
        // hidden otherwise.
        if (!TextUtils.isEmpty(comicInfo.getConfig().getSectionIconUrl())) {
            ivIcon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().setImage(ivIcon, comicInfo.getConfig().getSectionIconUrl(), iconSize, iconSize);
        } else {
            ivIcon.setVisibility(View.GONE);
        }

        // The second style also shows the left title image and passes true as isGirl to pick the
        // "more" button's colors and arrow.
        if (DataSourceManager.getInstance().isStyleSecond()) {
            tvTitle.setTextColor(tvTitle.getContext().getResources().getColor(R.color.color_F1687B));
            ivTitleLeft.setVisibility(View.VISIBLE);
            bindMoreButton(tvMore, imMore, true);
        } else {
            tvTitle.setTextColor(tvTitle.getContext().getResources().getColor(R.color.color_4A4A4A));
            ivTitleLeft.setVisibility(View.GONE);
            bindMoreButton(tvMore, imMore, false);
        }
    }

    /**
     * 调整封面的尺寸
     */
    private void adjustCoverHeight() {

        if (comicCoverView != null) {
            ViewGroup.LayoutParams lp = comicCoverView.getLayoutParams();
            // Only the height is adjusted; the cover's width is left to its layout params.
            if (lp.height != itemHeight) {
                lp.height = itemHeight;
                comicCoverView.setLayoutParams(lp);
            }
        }
    }

    /**
     * 设置推荐漫画间距
     */
    private void setupDecoration(NestRecyclerView recyclerView, int tagId) {

        // A decoration stored under the tag is removed only if it is a
        // VerticalDividerItemDecoration.
        Object itemDecoration = recyclerView.getTag(tagId);
        if (itemDecoration instanceof VerticalDividerItemDecoration) {
            recyclerView.removeItemDecoration((RecyclerView.ItemDecoration) itemDecoration);
        }
        // A horizontal layout manager is created only if the list has none yet.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManagerFix(recyclerView.getContext(), RecyclerView.HORIZONTAL, false));
        }
        // A new spacing decoration is added only when the list has no decorations, and it is
        // stored under the tag for later lookup.
        if (recyclerView.getItemDecorationCount() == 0) {
            VerticalItemDecoration decoration = new VerticalItemDecoration.Builder(recyclerView.getContext())
                    .showLastDivider()
                    .color(0)
                    .offsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
                        @Override
                        public int[] getOffsets(int position, RecyclerView parent) {
                            // Every position gets the config's left margin and spacing as its two
                            // offsets, and color 0 makes the divider itself transparent.
                            return new int[]{
                                    getDisplayConfig().getMarginLeft(),
                                    getDisplayConfig().getSpacing()
                            };
                        }
                    })
                    .build();
            recyclerView.addItemDecoration(decoration);
            recyclerView.setTag(tagId, decoration);
        }
    }

    /**
     * 设置更多按钮,更多按钮的数据置A/B实验
     *
     * @param tvMore 更多
     * @param imMore 更多箭头
     */
    private void bindMoreButton(TextView tvMore, ImageView imMore, boolean isGirl) {

        // Both views are hidden first, so a recycled row never keeps a previous item's visible
        // "more" button.
        tvMore.setVisibility(View.GONE);
        imMore.setVisibility(View.GONE);
        // The button shows only when a config exists, its showMore value differs from showSwitch,
        // and isShowMore is true.
        if (comicInfo.getConfig() != null
                && comicInfo.getConfig().getShowMore() != comicInfo.getConfig().getShowSwitch()
                && comicInfo.getConfig().isShowMore()) {
            tvMore.setVisibility(View.VISIBLE);
            imMore.setVisibility(View.VISIBLE);
            tvMore.setText(R.string.more);
            tvMore.setTextColor(ContextCompat.getColor(tvMore.getContext(), isGirl ? R.color.color_FF99B0 : R.color.color_9e9e9e));
            ComicUtils.applyCustomFontStyled(tvMore.getContext(), tvMore, false);
            imMore.setImageResource(isGirl ? R.mipmap.icon_arrow_hd_wallpaper_girl : R.mipmap.icon_arrow_hd_wallpaper);
        }
        // Listeners are attached even while the button is hidden.
        tvMore.setOnClickListener(this);
        imMore.setOnClickListener(this);
    }

    private ExposureAdapter createAdapter(NestRecyclerView recyclerView) {

        adapter = new HomePageItemAdapter225(recyclerView.getContext(), this);
        // Stable ids are turned on before the adapter is attached to the list.
        adapter.setHasStableIds(true);
        return adapter;
    }

    private void loadCoverImage(int offsetPosition) {

        // A negative saved offset is treated as position 0.
        int position = offsetPosition < 0 ? 0 : offsetPosition;
        adjustCoverHeight();
        // The cover loads only when the wallpaper list is longer than the position; the request
        // uses the comic id of the wallpaper info, not of the wallpaper at that position.
        if (comicInfo != null && comicInfo.getPayWallpaperInfo() != null
                && comicInfo.getPayWallpaperInfo().getWallpaperList().size() > position) {
            HomePayWallpaperInfo payWallpaperInfo = comicInfo.getPayWallpaperInfo();
            ComicCoverHelper.createRequest(comicCoverView, itemWidth, itemHeight, payWallpaperInfo.getComic_id())
                    .horizontal()
                    .defaultOptions()
                    .prepare()
                    .load();
        }
        // The low alpha is applied on every call, whether or not a cover was requested.
        comicCoverView.setAlpha(0.08f);
    }

    public List<WallpaperPayBean> getWallpapers() {

        // Returns the adapter's visible wallpapers, or null before any adapter exists.
        return adapter != null ? adapter.getVisibleItems() : null;
    }

    /**
     * 绑定列表数据
     *
     * @param recommendRecyclerView rv
     * @param tagId                 id
     */
    private void bindWallpapers(NestRecyclerView recommendRecyclerView, int tagId) {

        List<WallpaperPayBean> showRecommedBeen = comicInfo.getPayWallpaperInfo().getWallpaperList();
        // With an empty list nothing is bound: the adapter, the scroll position and the cover are
        // all left as they were.
        if (CollectionUtils.isListNotEmpty(showRecommedBeen)) {
            recommendRecyclerView.setFocusable(false);
            recommendRecyclerView.setNestedScrollingEnabled(false);
            HomePageItemAdapter225 commonAdapter;
            // A recycled list that already holds this adapter type keeps it, and the field is
            // pointed at it so offsets and visible items come from the adapter actually shown.
            if (recommendRecyclerView.getAdapter() instanceof HomePageItemAdapter225) {
                commonAdapter = (HomePageItemAdapter225) recommendRecyclerView.getAdapter();
                adapter = commonAdapter;
            } else {
                setupDecoration(recommendRecyclerView, tagId);
                commonAdapter = (HomePageItemAdapter225) createAdapter(recommendRecyclerView);
                recommendRecyclerView.setAdapter(commonAdapter);
            }
            // The style config is pushed on every bind, since a reused adapter may still carry
            // another item's settings.
            commonAdapter.updateStyleConfig(this);
            commonAdapter.setItems(showRecommedBeen);
            // Scrolling is skipped for offset 0, which is the list's default start.
            if (comicInfo.offsetPosition != 0) {
                recommendRecyclerView.scrollToPosition(comicInfo.offsetPosition);
            }
            loadCoverImage(comicInfo.offsetPosition);
        }
    }

    /**
     * 绑定漫画信息
     *
     * @param commonHolder 容器
     */
    private void bindComicInfo(ViewHolder commonHolder) {

        HomePayWallpaperInfo payWallpaperInfo = comicInfo.getPayWallpaperInfo();
        commonHolder.setText(R.id.tv_comic_name, payWallpaperInfo.getComic_name());
        commonHolder.setText(R.id.tv_comic_feature, payWallpaperInfo.getComic_feature());
        LinearLayout llComic = (LinearLayout) commonHolder.findView(R.id.ll_read_comic);
        llComic.setOnClickListener(this);
    }

    private void reportComicClick() {

        // The exposure JSON starts from the section config, gets the comic id, location code 1,
        // the feature text and match info, empty tags, and fixed section and click types, and is
        // sent as a fastjson string.
        ExposureJson exposureJson = ExposureJson.create()
                .setExposureJson(comicInfo.getConfig());
        HomePayWallpaperInfo payWallpaperInfo = comicInfo.getPayWallpaperInfo();
        exposureJson
                .addContent(payWallpaperInfo.getComic_id())  // 设置content字段
                .addLocationCode(1)  // 设置位置码
                .addLabel("")  // 设置标签
                .addMultiDimensionTag(new ArrayList())  // 设置多维标签
                .addAttributeTag("")  //设置属性标签
                .addUpdateTag("")  //设置更新标签
                .addGuideTag(new ArrayList())  //设置引导标签
                .addShortIntroduce(payWallpaperInfo.getComic_feature())  //设置一句话简介
                .addMatchInfo(comicInfo.getMatchInfo()) // 设置匹配信息
                .addMatchInfoType(comicInfo.getMatchInfoType()) // 设置匹配信息类型
                .addReadRate("") // 设置阅读率
                .addHeatTag("") // 设置高热标签
                .setSectionType("壁纸") // 设置sectionType字段的值
                .setClickType("漫画"); // 设置clickType字段的值

        ReportHelper.getInstance().reportClick(ReportParams.obtainBuilder()
                        .tname(Tname.comic_click)
                        .channelName(comicInfo.getChannelName())
                        .comicId(comicInfo.getPayWallpaperInfo().getComic_id())
                        .sectionName(comicInfo.getSection_name())
                        .sectionId(comicInfo.getSection_id())
                        .sectionType(comicInfo.getSectionType())
                        .sectionKey(buildReportKey(comicInfo))
                        .screenName(comicInfo.getScreenName())
                        .templateId(comicInfo.getConfig().getTemplateId())
                        .moduleId(comicInfo.getConfig().getModuleId())
                        .sectionPosition(comicInfo.getConfig().getSectionPosition())
                        .extra("")
                        .exposureJson(JSON.toJSONString(exposureJson))
                        .build()
        );
    }

    @Override
    public void bind(ViewHolder commonHolder, int position) {

        if (comicInfo == null) {
            return;
        }
        // Records this item's adapter position in the comic info.
        comicInfo.setIndexOfAdapter(position);
        coverView = (SimpleDraweeView) commonHolder.findView(R.id.iv_cover);
        comicCoverView = (SimpleDraweeView) commonHolder.findView(R.id.iv_comic_cover);
        NestRecyclerView recommendRecyclerView = (NestRecyclerView) commonHolder.findView(R.id.recyclerView);
        bindTitle(commonHolder);
        bindComicInfo(commonHolder);
        // Listeners are cleared before this item's listener is added, so scroll offsets from a
        // recycled view are not written into another item's comic info.
        recommendRecyclerView.clearOnScrollListeners();
        recommendRecyclerView.addOnScrollListener(scrollListener);
        bindWallpapers(recommendRecyclerView, R.id.recyclerView);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {

        // If no listener was set, every click here is ignored, including the read-comic block.
        if (moreListener == null) return;
        switch (v.getId()) {
            case R.id.ll_read_comic:
                reportComicClick();
                // Reports the click before opening comic detail with the wallpaper info's comic id
                // and name.
                ComicNavigator.startComicDetail(v.getContext(), comicInfo.getPayWallpaperInfo().getComic_id(), comicInfo.getPayWallpaperInfo().getComic_name());
                break;
            case R.id.tv_more:
            case R.id.iv_more:
                moreListener.onItemClick(v, this);
                break;
            default:
                break;
        }
    }

    /**
     * The key joins section id, display type and section position with underscores, e.g. 12, 5 and
     * 3 give "12_5_3"; a null comic info gives an empty string.
     */
    private static String buildReportKey(HomeDataComicInfo homeDataComicInfo) {

        if (homeDataComicInfo != null) {
            return String.format("%s_%s_%s",
                    homeDataComicInfo.getSection_id(),
                    homeDataComicInfo.getDisplay_type(),
                    homeDataComicInfo.getSectionPosition());
        }
        return "";
    }

    public void setMoreListener(ItemActionListener moreListener) {

        this.moreListener = moreListener;
    }

    @Override
    public HomeDataComicInfo getItemData() {
        return comicInfo;
    }

    @Override
    public int getLeft() {
        return getDisplayConfig().getMarginLeft();
    }

    @Override
    public String getKey() {
        return comicInfo != null ? comicInfo.getSection_id() : null;
    }

    @Override
    public int getRight() {
        // Left and right offsets both use the config's left margin, so the section is inset
        // equally on both sides.
        return getDisplayConfig().getMarginLeft();
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public int getItemType() {
        return R.layout.item_home_page_dd015;
    }

    @Override
    public int getTop() {
        // The top offset uses the config's bottom padding value.
        return getDisplayConfig().getPaddingBottom();
    }

    public PlaceholderConfig getDisplayConfig() {
        return displayConfig;
    }
}
