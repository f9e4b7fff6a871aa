/*
 * Renders a home-page section as a title row above a horizontal list whose layout and adapter are
 * chosen from the section's display type. bind styles the title and more button, picks the video
 * list for display type 29 and the plain horizontal list otherwise, applies top padding and then
 * binds the list. bindAdapter reuses the list's current adapter when it already has the class the
 * display type needs, refreshing it with this section. Otherwise it installs spacing and a new
 * adapter, which is kept in exposureAdapter for getComicList. getItemType applies the same type-29
 * rule, so the list id looked up in bind exists in the inflated row.
 */
package com.welbeno.welsara.main.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.canyinghao.canrecyclerview.VerticalDividerItemDecoration;
import com.welbeno.welsara.R;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.main.bean.HomeDataComicInfo;
import com.welbeno.welsara.main.bean.HomePageItemBean;
import com.welbeno.welsara.main.helper.PlaceholderConfig;
import com.welbeno.welsara.main.helper.VideoPlayerCache;
import com.welbeno.welsara.report.ExposureAdapter;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.widget.recyclerView.NestRecyclerView;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.VerticalItemDecoration;

import java.util.List;

import com.cytatro.utils.DensityUtils;

/**
 * @description: 首页横向列表分区
 */

public class HomePageItemSection extends HomeItemBase {

    private int iconSize;// 运营图标大小（宽/高）
    private HomeDataComicInfo sectionInfo;
    /**
     * Fetched once in the constructor for the section's display type; it supplies list margin,
     * spacing and paddings.
     */
    private PlaceholderConfig config;

    /**
     * Holds the list's adapter after the last bindAdapter, or null if that adapter is not an
     * ExposureAdapter. getComicList reads its visible items.
     */
    private ExposureAdapter exposureAdapter;

    public HomePageItemSection(HomeDataComicInfo sectionInfo) {
        this.config = VideoPlayerCache.getInstance().getConfig(sectionInfo.getDisplay_type(), 1);
        this.sectionInfo = sectionInfo;
        this.iconSize = DensityUtils.dp2px(20.0f);
    }

    /**
     * 设置横向列表，
     *
     * @param recyclerView 列表
     */
    private void setupHorizontalList(RecyclerView recyclerView, @IdRes int rvID) {
        Object object = recyclerView.getTag(rvID);
        // A decoration saved under the list id as the tag key is removed first, so a new one built
        // from this section's config can be added below once no other decoration remains.
        if (object instanceof VerticalItemDecoration) {
            recyclerView.removeItemDecoration((VerticalItemDecoration) object);
        }
        // A layout manager is created only for a list that has none.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManagerFix(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
        if (recyclerView.getItemDecorationCount() == 0) {
            // Offsets are read from getConfig on each call: the config's left margin and spacing.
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

    private void bindMoreButton(ViewHolder holder, boolean isNewStyle) {
        TextView tvMore = holder.findView(R.id.tv_more);
        // The button is hidden first, so a recycled row never keeps a button from another section.
        // It is shown only when the config exists, its show-more value differs from its
        // show-switch value, and isShowMore is true.
        tvMore.setVisibility(View.GONE);
        if (sectionInfo.getConfig() == null || sectionInfo.getConfig().getShowMore() == sectionInfo.getConfig().getShowSwitch()
                || !sectionInfo.getConfig().isShowMore()) {
            return;
        }
        tvMore.setVisibility(View.VISIBLE);
        tvMore.setText(R.string.more);
        // The second style colours the label pink; otherwise it is grey.
        tvMore.setTextColor(ContextCompat.getColor(tvMore.getContext(), isNewStyle ? R.color.color_FF99B0 : R.color.color_9e9e9e));
        ComicUtils.applyCustomFontStyled(tvMore.getContext(), tvMore, false);
    }

    private void bindNestRecycler(NestRecyclerView recyclerView, @IdRes int rvID) {
        // An empty or missing comic list leaves the recycler untouched.
        if (!CollectionUtils.isListNotEmpty(sectionInfo.getComicInfoList())) return;

        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
        bindAdapter(recyclerView, rvID);
        int offsetPosition = sectionInfo.offsetPosition;
        // Only a non-zero saved offset causes a scroll back to it.
        if (offsetPosition != 0) {
            recyclerView.scrollToPosition(offsetPosition);
        }
    }

    /**
     * 标题行
     */
    private void bindTitle(ViewHolder holder) {
        TextView mTvTitle = (TextView) holder.findView(R.id.tv_title);
        ComicUtils.applyCustomFontStyled(holder.itemView.getContext(), mTvTitle, false);
        SimpleDraweeView mIvIcon = holder.findView(R.id.iv_icon);
        ImageView mivTitleLeft = holder.findView(R.id.iv_title_left);

        mTvTitle.setText(sectionInfo.getSection_name());
        ComicUtils.setBoldMedium(mTvTitle);
        // The second style uses a pink title and shows the left title image; otherwise the title
        // is dark and the image hidden.
        boolean isNewStyle = DataSourceManager.getInstance().isStyleSecond();
        if (isNewStyle) {
            mTvTitle.setTextColor(mTvTitle.getContext().getResources().getColor(R.color.color_F1687B));
            mivTitleLeft.setVisibility(View.VISIBLE);
            bindMoreButton(holder, true);
        } else {
            mTvTitle.setTextColor(mTvTitle.getContext().getResources().getColor(R.color.colorBlack3));
            mivTitleLeft.setVisibility(View.GONE);
            bindMoreButton(holder, false);
        }
        // The section icon is shown at 20dp square only when a URL is present.
        if (!TextUtils.isEmpty(sectionInfo.getSection_icon())) {
            mIvIcon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().setImage(mIvIcon, sectionInfo.getSection_icon(), iconSize, iconSize);
        } else {
            mIvIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public String getKey() {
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
        bindTitle(holder);
        // Defaults to 20 when there is no section info.
        int displayType = 20;
        if (sectionInfo != null) {
            displayType = sectionInfo.getDisplay_type();
        }
        // Type 29 uses the video list id, matching the video layout chosen in getItemType; every
        // other type uses the plain horizontal list.
        @IdRes int mRvHomePageHorizontalId = (29 == displayType) ? R.id.ism_scroll_video_content : R.id.rv_home_page_horizontal;
        NestRecyclerView recyclerView = holder.findView(mRvHomePageHorizontalId);
        // 顶部 PaddingTop
        applyTopPadding(recyclerView);
        // Padding is applied before the adapter is bound, so the first layout already has it.
        bindNestRecycler(recyclerView, mRvHomePageHorizontalId);
    }

    /**
     * 按展示类型选择并复用列表适配器
     */
    private void bindAdapter(NestRecyclerView recyclerView, @IdRes int rvID) {
        // Defaults to 20 when there is no section info.
        int displayType = 20;
        if (sectionInfo != null) {
            displayType = sectionInfo.getDisplay_type();
        }
        // This is set to the list's current adapter before the switch and replaced when a new
        // adapter is created. When the existing adapter is refreshed it keeps that adapter.
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Only an ExposureAdapter is kept here; any other adapter leaves the field null unless a
        // new adapter is created below.
        exposureAdapter = adapter instanceof ExposureAdapter ? (ExposureAdapter) adapter : null;
        // 16 and 222 share HomePageItemAdapter16, 212 and 30 share HomePageItemAdapter30, and 218
        // and 219 share HomePageItemAdapterDD008. Types 20, 27, 220 and 29 each have their own
        // adapter, and any other type uses HomePageItemAdapter28. In every case, an adapter
        // already of that class is refreshed in place rather than replaced.
        switch (displayType) {
            case 16:
                if (adapter instanceof HomePageItemAdapter16) {
                    ((HomePageItemAdapter16) adapter).refreshParams(this);
                } else {
                    // Spacing is set up only when a new adapter is installed; the assignment
                    // inside setAdapter also updates exposureAdapter.
                    setupHorizontalList(recyclerView, rvID);
                    recyclerView.setAdapter(exposureAdapter = new HomePageItemAdapter16(recyclerView.getContext(), this));
                }
                break;
            case 20:
                if (adapter instanceof HomePageItemAdapter20) {
                    ((HomePageItemAdapter20) adapter).refreshParams(this);
                } else {
                    setupHorizontalList(recyclerView, rvID);
                    recyclerView.setAdapter(exposureAdapter = new HomePageItemAdapter20(recyclerView.getContext(), this));
                }
                break;
            case 222:
                // 与 16 共用同一个适配器
                if (adapter instanceof HomePageItemAdapter16) {
                    ((HomePageItemAdapter16) adapter).refreshParams(this);
                } else {
                    setupHorizontalList(recyclerView, rvID);
                    recyclerView.setAdapter(exposureAdapter = new HomePageItemAdapter16(recyclerView.getContext(), this));
                }
                break;
            case 212:
            case 30:
                if (adapter instanceof HomePageItemAdapter30) {
                    ((HomePageItemAdapter30) adapter).refreshData(this);
                } else {
                    setupHorizontalList(recyclerView, rvID);
                    recyclerView.setAdapter(exposureAdapter = new HomePageItemAdapter30(recyclerView.getContext(), this));
                }
                break;
            case 27:
                if (adapter instanceof HomePageItemAdapter27) {
                    ((HomePageItemAdapter27) adapter).refreshData(this);
                } else {
                    setupHorizontalList(recyclerView, rvID);
                    recyclerView.setAdapter(exposureAdapter = new HomePageItemAdapter27(recyclerView.getContext(), this));
                }
                break;
            case 218:
            case 219:
                if (adapter instanceof HomePageItemAdapterDD008) {
                    ((HomePageItemAdapterDD008) adapter).setSourceAndRefresh(this);
                } else {
                    setupHorizontalList(recyclerView, rvID);
                    recyclerView.setAdapter(exposureAdapter = new HomePageItemAdapterDD008(recyclerView.getContext(), this));
                }
                break;
            case 220:
                if (adapter instanceof HomeSubscribeNewComicAdapter) {
                    ((HomeSubscribeNewComicAdapter) adapter).refreshSection(this);
                } else {
                    setupHorizontalList(recyclerView, rvID);
                    recyclerView.setAdapter(exposureAdapter = new HomeSubscribeNewComicAdapter(recyclerView.getContext(), this));
                }
                break;
            // 视频
            case 29:
                if (adapter instanceof HomePageItemAdapterVideo) {
                    ((HomePageItemAdapterVideo) adapter).setSourceAndRefresh(this);
                } else {
                    setupHorizontalList(recyclerView, rvID);
                    // The video adapter is the only one that is also given the list itself.
                    recyclerView.setAdapter(exposureAdapter = new HomePageItemAdapterVideo(recyclerView.getContext(), recyclerView, this));
                }
                break;
            default:
                if (adapter instanceof HomePageItemAdapter28) {
                    ((HomePageItemAdapter28) adapter).refreshData(this);
                } else {
                    setupHorizontalList(recyclerView, rvID);
                    recyclerView.setAdapter(exposureAdapter = new HomePageItemAdapter28(recyclerView.getContext(), this));
                }
                break;

        }
        // RecyclerView.Adapter throws if stable ids change once an observer is registered, so the
        // flag is set only while the adapter has none.
        if (exposureAdapter != null && !exposureAdapter.hasObservers()) {
            exposureAdapter.setHasStableIds(true);
        }
    }

    /**
     * 调整区域 PaddingTop
     */
    private void applyTopPadding(NestRecyclerView recyclerView) {
        // 是否需要调整顶部 Padding
        if (getConfig().getPaddingRight() != 0 && recyclerView.getPaddingTop() != getConfig().getPaddingRight()) {
            // The config's right padding value is used as the list's top padding, and left, right
            // and bottom are reset to 0. A value of 0 leaves the padding alone; for example, 24 on
            // a list with top padding 0 gives padding (0, 24, 0, 0).
            recyclerView.setPadding(0, getConfig().getPaddingRight(), 0, 0);
        }
    }

    @Override
    public int getItemType() {
        // The layout choice must agree with bind: type 29 inflates the video row, and every other
        // type uses the shared horizontal row.
        int displayType = 20;
        if (sectionInfo != null) {
            displayType = sectionInfo.getDisplay_type();
        }
        if (29 == displayType) {
            return R.layout.item_home_page_video_recyclerview;
        }
        return R.layout.item_home_page_recyclerview;
    }

    @Nullable
    @Override
    public List<HomePageItemBean> getComicList() {
        // Reports the current adapter's visible comics; with no exposure adapter, the base class
        // answers.
        if (exposureAdapter != null) {
            return exposureAdapter.getVisibleItems();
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
        return config.getPaddingBottom();
    }

    public PlaceholderConfig getConfig() {
        return config;
    }
}
