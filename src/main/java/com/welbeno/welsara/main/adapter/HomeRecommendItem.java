/*
 * Renders one home-page section as a titled horizontal RecyclerView of comics, in a newer style
 * when an A/B flag and the channel allow it. The constructor picks the layout config. bind styles
 * the title, applies top padding, turns off change animations and binds the list. The list is
 * rebuilt only when its tag holds a different section object; otherwise it only scrolls back to
 * the saved offset. The adapter gets this item and reports the results of add and remove actions
 * through two callbacks. These set the entry's interested flag, refresh its row and show the
 * matching toast.
 */
package com.welbeno.welsara.main.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.canyinghao.canrecyclerview.VerticalDividerItemDecoration;
import com.welbeno.welsara.R;
import com.welbeno.welsara.abtest.ABTestBean;
import com.welbeno.welsara.abtest.ABTestManager;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.helper.MessageHelper;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.view.toast.CollectToast;
import com.welbeno.welsara.main.bean.HomeDataComicInfo;
import com.welbeno.welsara.main.bean.HomePageItemBean;
import com.welbeno.welsara.main.helper.PlaceholderConfig;
import com.welbeno.welsara.main.helper.VideoPlayerCache;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.VerticalItemDecoration;

import java.util.List;

import com.cytatro.utils.DensityUtils;

/**
 * 首页横向滑动推荐列表 item
 */
public class HomeRecommendItem extends HomeItemBase {

    /**
     * A new adapter is made on every rebuild; getComicList reads its visible items.
     */
    private HomePageRecommendAdapter recommendAdapter;
    public String titleText;
    public int maxCount;
    public String sourceTag;
    private HomeDataComicInfo comicInfo;
    private PlaceholderConfig layoutHelper;
    private LinearLayoutManagerFix layoutManager;
    private int itemMargin;
    /**
     * True only when an A/B bean exists, its home new-style flag is on and the channel id is 8888.
     * It picks config 28 and the plainer title style.
     */
    private boolean newStyle;
    public String lastClickId;
    public int scrollOffset;
    public boolean needRefresh;
    /**
     * The comic last read from this list and the list's position in the home adapter; recorded on
     * click so the related-recommend request can be made for it.
     */
    public String readComicId;
    public String readComicName;
    public int indexOfAdapter;
    /**
     * Set for a related-recommend list: whether it may replace an earlier one of the same section,
     * and where the adapter inserted it.
     */
    public boolean needReplace;
    public int insertPosition;
    /**
     * The read that produced this related-recommend list.
     */
    public boolean recommendFlag;
    public int sectionOrder;
    public String comicId;

    public HomeRecommendItem(HomeDataComicInfo comicInfo) {
        // With no bean, newStyle stays false and the config for the section's display type is
        // used.
        ABTestBean bean = ABTestManager.getInstance().getBean();
        if (bean != null) {
            newStyle = bean.isHomePageNewStyle() && comicInfo.getChannelId() == 8888;
        }
        if (newStyle) {
            layoutHelper = VideoPlayerCache.getInstance().getConfig(28, 1);
        } else {
            layoutHelper = VideoPlayerCache.getInstance().getConfig(comicInfo.getDisplay_type(), 1);
        }
        this.comicInfo = comicInfo;
        // 20 dp, also used as both the width and the height of the section icon in bindTitle.
        this.itemMargin = DensityUtils.dp2px(20);
    }


    // 通过comicId查找其在列表中的位置
    private int findPositionById(HomePageRecommendAdapter adapter, String comicId) {
        if (adapter == null || adapter.getItems() == null || adapter.getItems().isEmpty()) {
            return -1;
        }
        for (int i = 0; i < adapter.getItems().size(); i++) {
            HomePageItemBean item = adapter.getItem(i);
            if (item.getComic_id().equals(comicId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * tag is the view-tag key under which the added decoration is stored, so a later rebuild can
     * remove it.
     */
    private void bindRecyclerView(RecyclerView recyclerView, int tag) {
        if (comicInfo.getComicInfoList() == null || comicInfo.getComicInfoList().isEmpty()) {
            return;
        }
        recyclerView.setFocusable(false);
        Object boundData = recyclerView.getTag();
        boolean needRebind = true;
        // The check compares references. A different object with the same content rebuilds the
        // list.
        if (boundData != null && boundData instanceof HomeDataComicInfo) {
            if (comicInfo == (HomeDataComicInfo) boundData) {
                needRebind = false;
            }
        }
        if (needRebind) {
            // The previous item's decoration is removed first, so offsets from an old layoutHelper
            // do not stack with new ones.
            Object oldDecoration = recyclerView.getTag(tag);
            if (oldDecoration != null && oldDecoration instanceof RecyclerView.ItemDecoration) {
                recyclerView.removeItemDecoration((RecyclerView.ItemDecoration) oldDecoration);
            }
            // The layout manager is created only for a fresh view. With a recycled view, the
            // layoutManager field stays null.
            if (null == recyclerView.getLayoutManager()) {
                layoutManager = new LinearLayoutManagerFix(recyclerView.getContext(), LinearLayoutManagerFix.HORIZONTAL, false);
                recyclerView.setLayoutManager(layoutManager);
            }
            // After the removal above, a view that had only the stored decoration gets a new one.
            // It gives every position this item's left margin and spacing.
            if (recyclerView.getItemDecorationCount() == 0) {
                VerticalItemDecoration itemDecoration =
                        new VerticalItemDecoration.Builder(recyclerView.getContext())
                                .showLastDivider()
                                .color(0)
                                .offsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
                                    @Override
                                    public int[] getOffsets(int position, RecyclerView parent) {
                                        return new int[]{layoutHelper.getMarginLeft(), layoutHelper.getSpacing()};
                                    }
                                })
                                .build();
                recyclerView.addItemDecoration(itemDecoration);
                recyclerView.setTag(tag, itemDecoration);
            }
            recommendAdapter = new HomePageRecommendAdapter(recyclerView.getContext(), this);
            // Stable ids are set before setAdapter, since RecyclerView rejects this change once an
            // adapter has observers.
            recommendAdapter.setHasStableIds(true);
            recyclerView.setAdapter(recommendAdapter);
            recyclerView.setTag(comicInfo);
            // An offset of 0 means no scroll, so the list starts at its first entry.
            if (comicInfo.offsetPosition != 0) {
                recyclerView.scrollToPosition(comicInfo.offsetPosition);
            }
            // On success, the matching entry gets interested = 1, its row is refreshed and the add
            // toast is shown. An unknown id changes nothing. A failure shows its message when one
            // is given.
            recommendAdapter.setFirstCallback(new ResultCallback<String>() {
                @Override
                public void onSuccess(String comicId) {
                    int position = findPositionById(recommendAdapter, comicId);
                    if (position != -1) {
                        HomePageItemBean itemBean = recommendAdapter.getItem(position);
                        itemBean.interested = 1;
                        recommendAdapter.notifyItemChanged(position);
                        CollectToast.showAddCollectSuccess();
                    }
                }

                @Override
                public void onFail(Throwable e) {
                    if (e != null) {
                        MessageHelper.getInstance().showMessage(e.getMessage());
                    }
                }
            });
            // This mirrors the first callback: the entry gets interested = 0 and the remove toast
            // is shown.
            recommendAdapter.setSecondCallback(new ResultCallback<String>() {
                @Override
                public void onSuccess(String comicId) {
                    int position = findPositionById(recommendAdapter, comicId);
                    if (position != -1) {
                        HomePageItemBean itemBean = recommendAdapter.getItem(position);
                        itemBean.interested = 0;
                        recommendAdapter.notifyItemChanged(position);
                        CollectToast.showDelCollectSuccess();
                    }
                }

                @Override
                public void onFail(Throwable e) {
                    if (e != null) {
                        MessageHelper.getInstance().showMessage(e.getMessage());
                    }
                }
            });

        } else {
            // Unchanged data keeps its adapter and decoration and only restores the scroll offset.
            if (comicInfo.offsetPosition != 0) {
                recyclerView.scrollToPosition(comicInfo.offsetPosition);
            }
        }
    }

    private void bindTitle(ViewHolder holder) {
        TextView tvTitle = holder.findView(R.id.tv_title);
        ComicUtils.applyCustomFontStyled(holder.itemView.getContext(), tvTitle, false);
        SimpleDraweeView ivIcon = holder.findView(R.id.iv_icon);
        ImageView ivTitleLeft = holder.findView(R.id.iv_title_left);
        tvTitle.setText(comicInfo.getSection_name());
        // The new style hides the icon, uses black 16 sp text and skips the style-dependent setup
        // below.
        if (newStyle) {
            ivIcon.setVisibility(View.GONE);
            tvTitle.setTextColor(holder.getColor(R.color.colorBlack3));
            ComicUtils.setBoldTextSize(tvTitle, 16f);
            return;
        }
        // The second style allows a narrower title (285 dp against 320 dp) to leave room for the
        // visible left image.
        if (DataSourceManager.getInstance().isStyleSecond()) {
            tvTitle.setMaxWidth(DensityUtils.dp2px(285));
            tvTitle.setTextColor(tvTitle.getContext().getResources().getColor(R.color.color_F1687B));
            ivTitleLeft.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setMaxWidth(DensityUtils.dp2px(320));
            tvTitle.setTextColor(tvTitle.getContext().getResources().getColor(R.color.color_4A4A4A));
            ivTitleLeft.setVisibility(View.GONE);
        }
        // The icon shows only for a non-empty icon URL, loaded as an itemMargin-square image.
        if (!TextUtils.isEmpty(comicInfo.getSection_icon())) {
            ivIcon.setVisibility(View.VISIBLE);
            ComicUtils.loadImageSized(ivIcon, comicInfo.getSection_icon(), itemMargin, itemMargin);
        } else {
            ivIcon.setVisibility(View.GONE);
        }
        ComicUtils.setBoldTextSize(tvTitle, 17f);
    }

    /**
     * The config's right padding is used as the list's top padding. The call is skipped when it is
     * zero or already applied; left, right and bottom are set to zero.
     */
    private void applyPadding(RecyclerView recyclerView) {
        if (getLayoutHelper().getPaddingRight() == 0) {
            return;
        }
        if (recyclerView.getPaddingTop() == getLayoutHelper().getPaddingRight()) {
            return;
        }
        recyclerView.setPadding(0, getLayoutHelper().getPaddingRight(), 0, 0);
    }


    @Override
    public void bind(ViewHolder holder, int position) {
        if (comicInfo == null) {
            return;
        }
        bindTitle(holder);
        RecyclerView recyclerView = holder.findView(R.id.recyclerView);
        applyPadding(recyclerView);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        bindRecyclerView(recyclerView, R.id.recyclerView);
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public List<HomePageItemBean> getComicList() {
        // Before the first rebuild there is no adapter, and the base list is returned.
        if (recommendAdapter != null) {
            return recommendAdapter.getVisibleItems();
        }
        return super.getComicList();
    }

    public HomeDataComicInfo getRecommendBean() {
        return comicInfo;
    }

    public HomeDataComicInfo getItemData() {
        return comicInfo;
    }

    @Override
    public String getKey() {
        // The key uses parent_section_id, not the section id.
        return comicInfo != null ? comicInfo.parent_section_id : null;
    }

    @Override
    public int getItemType() {
        return R.layout.item_home_page_read_recomond;
    }

    public com.welbeno.welsara.main.helper.PlaceholderConfig getLayoutHelper() {
        return layoutHelper;
    }

    public boolean isNewStyle() {
        return newStyle;
    }

    @Override
    public int getTop() {
        // The config's bottom padding serves as this item's top value.
        return getLayoutHelper().getPaddingBottom();
    }
}
