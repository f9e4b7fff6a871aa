/*
 * Renders a home-page section whose large blurred cover image follows the card in the middle of a
 * horizontal card list. bind caches the header and cover views, styles the title row, installs a
 * scroll listener and then builds or reuses the list. When scrolling stops, the middle visible
 * card's index is saved in the section info's offsetPosition and that card's cover is loaded into
 * the cover view. The title, resize and load helpers read the cached views, so they only work
 * after bind has run. Card spacing and paddings come from the placeholder config fetched for the
 * section's display type.
 */
package com.welbeno.welsara.main.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.canyinghao.canrecyclerview.VerticalDividerItemDecoration;
import com.welbeno.welsara.R;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.main.bean.HomeDataComicInfo;
import com.welbeno.welsara.main.bean.HomePageItemBean;
import com.welbeno.welsara.main.helper.PlaceholderConfig;
import com.welbeno.welsara.main.helper.VideoPlayerCache;
import com.welbeno.welsara.report.ExposureAdapter;
import com.welbeno.welsara.utils.BlurColorPostprocessor;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.VerticalItemDecoration;

import java.util.List;

import com.cytatro.utils.DensityUtils;

/**
 * 封面样式分区
 */
public class HomePageCoverSection extends HomeItemBase {
    private int iconSize;
    private HomeDataComicInfo sectionInfo;
    private PlaceholderConfig config;
    /**
     * Set from the bound holder in bind and read by loadCoverAt and resizeCoverView, so it always
     * refers to the row this section was last bound to.
     */
    private SimpleDraweeView coverView;
    /**
     * Created lazily on the first bind and reused for every later cover request.
     */
    private BlurColorPostprocessor coverOverlay;
    /**
     * Replaced whenever a new card adapter is built. getCenterPosition and getComicList read it;
     * while it is null, the centre is 0 and the comic list falls back to the base class.
     */
    private ExposureAdapter cardAdapter;
    private int screenWidth;
    private int coverHeight;
    /**
     * Set in bind and used by setHeaderTopMargin to move the header for the active style.
     */
    private View headerView;

    public HomePageCoverSection(HomeDataComicInfo info) {
        this.sectionInfo = info;
        this.config = VideoPlayerCache.getInstance().getConfig(info.getDisplay_type(), 1);
        this.iconSize = DensityUtils.dp2px(20.0f);
        this.screenWidth = ScreenNotchHelper.getInstance().getScreenHeight();
        // The cover height is screenWidth scaled by 375/244 and truncated; for example, a value of
        // 1000 gives 1536.
        this.coverHeight = (int) (screenWidth * 375.0f / 244.0f);
    }

    @Override
    public int getItemType() {
        return R.layout.item_home_page_recyclerview_cover;
    }

    private void setHeaderTopMargin(int top) {
        // The cast requires the header to sit in a RelativeLayout. The margin is changed in place
        // without calling setLayoutParams, so it takes effect when the header is next laid out.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
        lp.topMargin = DensityUtils.dp2px(top);
    }

    // 滚动停止后以居中的卡片作为封面
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Saving the index in offsetPosition lets bindCoverList scroll back to this card
                // and show the same cover when the row is bound again.
                int centerPosition = getCenterPosition();
                sectionInfo.offsetPosition = centerPosition;
                loadCoverAt(centerPosition);
            }
        }
    };

    /**
     * 设置横向列表，
     *
     * @param recyclerView 列表
     */
    private void setupItemDecoration(RecyclerView recyclerView, @IdRes int rvID) {
        // The decoration added below is stored under the list's id as the tag key, so a previous
        // one can be found again on a recycled list.
        Object object = recyclerView.getTag(rvID);
        if (object instanceof VerticalDividerItemDecoration) {
            recyclerView.removeItemDecoration((VerticalDividerItemDecoration) object);
        }
        // A layout manager is created only if the list has none, so a recycled list keeps its
        // existing one.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManagerFix(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
        // A decoration is added only to an undecorated list. Its offsets are read from getConfig
        // on each call, which gives every card the config's left margin and spacing.
        if (recyclerView.getItemDecorationCount() == 0) {
            VerticalItemDecoration decoration = new VerticalItemDecoration.Builder(recyclerView.getContext())
                    .showLastDivider()
                    .color(0)
                    .offsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
                        @Override
                        public int[] getOffsets(int position, RecyclerView parent) {
                            return new int[]{
                                    getConfig().getMarginLeft(),
                                    getConfig().getSpacing(),
                            };
                        }
                    })
                    .build();
            recyclerView.addItemDecoration(decoration);
            recyclerView.setTag(rvID, decoration);
        }
    }

    private void bindMoreLabel(ViewHolder holder, boolean isNewStyle) {
        // With no config, or with the more flag off, the method returns before touching tv_more.
        if (sectionInfo.getConfig() == null || !sectionInfo.getConfig().isShowMore()) {
            return;
        }
        TextView tvMore = holder.findView(R.id.tv_more);
        tvMore.setVisibility(View.VISIBLE);
        tvMore.setText(R.string.txt_more);
        // The second style colours the label pink; otherwise it is a translucent white.
        tvMore.setTextColor(ContextCompat.getColor(tvMore.getContext(), isNewStyle ? R.color.color_FF99B0 : R.color.colorWhite7));
        ComicUtils.applyCustomFontStyled(tvMore.getContext(), tvMore, false);
    }


    private void ensureCoverOverlay(ViewHolder holder) {
        if (coverOverlay == null) {
            // Built from the dark overlay colour and the argument 30. Because it is cached in a
            // field, every cover load shares this postprocessor.
            coverOverlay = new BlurColorPostprocessor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_BF343434), 30);
        }
    }

    @NonNull
    private ExposureAdapter createCardAdapter(RecyclerView recyclerView) {
        // Storing the adapter in cardAdapter lets getCenterPosition and getComicList read its
        // visible range after a rebuild.
        cardAdapter = new HomePageItemAdapter5(recyclerView.getContext(), this);
        cardAdapter.setHasStableIds(true);
        return cardAdapter;
    }

    private void loadCoverAt(int centerPosition) {
        // Negative indices, such as a negative centre from getCenterPosition, are clamped to the
        // first card.
        if (centerPosition < 0) {
            centerPosition = 0;
        }
        // The cover is resized before the data checks, so it gets its height even when there is
        // nothing to load.
        resizeCoverView();
        if (sectionInfo == null || sectionInfo.getComicInfoList() == null) {
            return;
        }
        // An index past the end, for example 3 in a three-item list, loads nothing and leaves the
        // previous image in place.
        if (sectionInfo.getComicInfoList().size() <= centerPosition) {
            return;
        }
        HomePageItemBean comicBean = sectionInfo.getComicInfoList().get(centerPosition);
        // Requests the card's cover at screenWidth by coverHeight, centre-cropped, faded in and
        // passed through the shared overlay postprocessor.
        ComicCoverHelper.createRequestWithInfo(
                coverView,
                screenWidth,
                coverHeight,
                comicBean.getComic_id(),
                comicBean.getComicCoverABInfoBean()
        ).setPostprocessor(coverOverlay).centerCrop().fadeIn().autoPlay(true).load();
    }

    private int getCenterPosition() {
        if (cardAdapter != null) {
            // Takes the integer mean of the first and last visible positions, so 2 and 5 give 3;
            // with no adapter, the centre is 0.
            return (cardAdapter.getFirstVisiblePosition() + cardAdapter.getLastVisiblePosition()) / 2;
        }
        return 0;
    }

    private void bindCoverList(RecyclerView recyclerView, @IdRes int rvID) {
        if (!CollectionUtils.isListNotEmpty(sectionInfo.getComicInfoList())) {
            return;
        }
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
        // The untagged slot holds the section info the list was last built for. A missing or
        // different object, compared by reference, means the list must get fresh decoration and a
        // new adapter.
        Object object = recyclerView.getTag();
        boolean sizeChange = true;
        if (object instanceof HomeDataComicInfo) {
            sizeChange = (sectionInfo != object);
        }
        if (sizeChange) {
            setupItemDecoration(recyclerView, rvID);
            recyclerView.setAdapter(createCardAdapter(recyclerView));
            recyclerView.setTag(sectionInfo);
        }
        int offsetPosition = sectionInfo.offsetPosition;
        // Only a non-zero saved offset causes a scroll.
        if (offsetPosition != 0) {
            recyclerView.scrollToPosition(offsetPosition);
        }
        // The cover is loaded for the saved offset, which matches the card scrolled to above.
        loadCoverAt(sectionInfo.offsetPosition);
    }

    /**
     * 标题行
     */
    private void bindCoverTitle(ViewHolder holder) {
        TextView mTvTitle = holder.findView(R.id.tv_title);
        ComicUtils.applyCustomFontStyled(holder.itemView.getContext(), mTvTitle, false);
        SimpleDraweeView mIvIcon = holder.findView(R.id.iv_icon);
        ImageView mivTitleLeft = holder.findView(R.id.iv_title_left);
        ComicUtils.setBoldMedium(mTvTitle);
        mTvTitle.setText(sectionInfo.getSection_name());

        // The second style uses a 32dp header margin, a pink title and the left title image;
        // otherwise the margin is 14dp, the title white and the left image hidden.
        boolean isNewStyle =  DataSourceManager.getInstance().isStyleSecond();
        if (isNewStyle) {
            setHeaderTopMargin(32);
            mTvTitle.setTextColor(mTvTitle.getContext().getResources().getColor(R.color.color_F1687B));
            mivTitleLeft.setVisibility(View.VISIBLE);
            bindMoreLabel(holder, true);
        } else {
            setHeaderTopMargin(14);
            mTvTitle.setTextColor(mTvTitle.getContext().getResources().getColor(R.color.colorWhite));
            mivTitleLeft.setVisibility(View.GONE);
            bindMoreLabel(holder, false);
        }

        // The section icon is shown at 20dp square only when a URL is present; otherwise it is
        // hidden.
        if (!TextUtils.isEmpty(sectionInfo.getSection_icon())) {
            mIvIcon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().setImage(mIvIcon, sectionInfo.getSection_icon(), iconSize, iconSize);
        } else {
            mIvIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public String getKey() {
        // Returns null when there is no section info.
        return sectionInfo != null ? sectionInfo.getSection_id() : null;
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        if (sectionInfo == null) return;
        sectionInfo.setIndexOfAdapter(position);
        ensureCoverOverlay(holder);
        // headerView and coverView must be assigned before bindCoverTitle and bindCoverList, which
        // reach them through setHeaderTopMargin and loadCoverAt.
        headerView = holder.findView(R.id.header);
        coverView = holder.findView(R.id.iv_cover);
        bindCoverTitle(holder);
        RecyclerView mRecyclerView = holder.findView(R.id.recyclerView);
        // Clearing first drops listeners left by an earlier binding of this recycled list, so only
        // this section's listener updates the cover.
        mRecyclerView.clearOnScrollListeners();
        mRecyclerView.addOnScrollListener(scrollListener);
        bindCoverList(mRecyclerView, R.id.recyclerView);
    }

    private void resizeCoverView() {
        if (coverView == null) {
            return;
        }
        ViewGroup.LayoutParams lp = coverView.getLayoutParams();
        // The layout params are reapplied only when the height differs, which avoids a layout
        // request on every cover load.
        if (lp.height != coverHeight) {
            lp.height = coverHeight;
            coverView.setLayoutParams(lp);
        }
    }

    @Nullable
    @Override
    public List<HomePageItemBean> getComicList() {
        if (cardAdapter != null) {
            // Reports the adapter's visible cards; before any adapter exists, the base class
            // answers.
            return cardAdapter.getVisibleItems();
        }
        return super.getComicList();
    }

    @Override
    public HomeDataComicInfo getItemData() {
        return sectionInfo;
    }

    @Override
    public int getTop() {
        // The top value is taken from the config's bottom padding.
        return getConfig().getPaddingBottom();
    }

    public PlaceholderConfig getConfig() {
        return config;
    }
}
