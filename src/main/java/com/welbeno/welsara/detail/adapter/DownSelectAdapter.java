/*
 * Backs a download-selection grid where each cell shows a chapter's title, tag, new or read marks
 * and selected state, and tapping a cell toggles it in selectedItems. Chapters that would cost
 * coins are also reported to a ChapterBuyTracker. They go either as VIP-free picks through
 * checkPurchaseAllowed or as paid picks through updateTrackerItem, so the listener can show counts
 * and prices. setComic creates the tracker, hands it the comic and sets hasUpdateCard. Chapters
 * with status 1 to 4 cannot be selected. Each selection change reaches the listener through
 * notifySelectionChanged.
 */
package com.welbeno.welsara.detail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.model.ChapterSoonFreeHelper;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.icartoon.model.db.bean.DownLoadItemBean;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;
import com.welbeno.welsara.purchase.PurchaseController;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import listener.OnSelectChangeListener;

/**
 * 章节选择下载数据适配器
 */
public class DownSelectAdapter extends CommonAdapter<DownLoadItemBean> {
    /**
     * 章节数据
     */
    private List<DownLoadItemBean> chapters;

    // 已选中的章节
    private Set<DownLoadItemBean> selectedItems = new HashSet<>();

    /**
     * After each click this holds whether the selected count has reached selectLimit; selectAll
     * sets it to whether anything is selected at all.
     */
    private boolean allSelected = false;

    /**
     * Compared with the selected count after every click; while it stays 0, every click sets
     * allSelected to true.
     */
    private int selectLimit;
    /**
     * 表格样式是否展示 章节中间文字
     */
    private boolean showCenterTitle = false;

    /**
     * Receives the selected count and the tracker. The tracker may be null until setComic, a
     * selecting click or selectAll creates it.
     */
    private OnSelectChangeListener listener;

    //排序状态(True:升序,Fasle:降序,默认升序)
    private boolean ascending = true;

    /**
     * Created on demand by ensureTracker and kept across clearSelection, which only resets its
     * contents.
     */
    private ChapterBuyTracker tracker;

    private ComicBean comic;

    /**
     * When true, needsPurchase returns false and checkPurchaseAllowed returns true for every
     * chapter, so nothing is added to the tracker's paid set.
     */
    private boolean hasUpdateCard;
    /**
     * 是否选择全部章节
     */
    private boolean selectAllFlag;

    public DownSelectAdapter(Context context) {
        super(context);
    }

    /**
     * 设置项目
     */
    @Override
    public void setItems(List<DownLoadItemBean> items) {
        // Keeps a reference to the same list so reverseOrder can reverse it in place and then set
        // it again.
        chapters = items;
        super.setItems(items);
    }

    /**
     * 清除选中项目
     */
    public void clearSelection() {
        // Also resets the tracker's sets and totals and redraws every cell so selected backgrounds
        // disappear.
        allSelected = false;
        if (selectedItems != null) {
            selectedItems.clear();
        }
        if (tracker != null) {
            tracker.reset();
        }
        notifySelectionChanged(false);
        notifyDataSetChanged();
    }


    /**
     * 切换排序顺序
     */
    public void reverseOrder() {
        // Only the order flips; the selection is kept. The last select-all flag is passed on so
        // the listener sees the same mode after reversing.
        ascending = !ascending;
        if (chapters != null && !chapters.isEmpty()) {
            Collections.reverse(chapters);
        }
        setItems(chapters);
        notifySelectionChanged(selectAllFlag);
    }


    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.ism_item_detail_table_grid_item;
    }

    @Override
    public void convert(final ViewHolder holder, final DownLoadItemBean item, final int position) {
        // A cell with no chapter bean is left as previously bound.
        if (holder == null || item == null || item.itemBean == null) return;
        final ImageView iv_downed = (ImageView) holder.getView(R.id.iv_downed);
        TextView tvType = (TextView) holder.getView(R.id.tvType);
        ImageView iv_readed = (ImageView) holder.getView(R.id.iv_readed);
        ImageView iv_chapter_new = (ImageView) holder.getView(R.id.iv_chapter_new);
        ImageView iv_chapter_center_new = (ImageView) holder.getView(R.id.iv_chapter_center_new);
        // Every indicator is hidden first because a recycled view may still show the previous
        // chapter's marks.
        iv_downed.setVisibility(View.GONE);
        tvType.setVisibility(View.GONE);
        iv_readed.setVisibility(View.GONE);
        iv_chapter_new.setVisibility(View.GONE);
        iv_chapter_center_new.setVisibility(View.GONE);
        // Must run before the new-chapter badge below: it sets showCenterTitle, which decides
        // whether the centered or the corner badge is used.
        bindChapterTitles(holder, position, item.itemBean);
        // 15天内发布的章节
        boolean isNewChapter = (System.currentTimeMillis() / 1000 - item.itemBean.create_date) < 1296000L;
        final View itemBg = holder.getView(R.id.item);
        final TextView tvCenter = (TextView) holder.getView(R.id.tv_chapter_center);
        final TextView tvChapter = (TextView) holder.getView(R.id.tv_chapter);
        final TextView tvChapterName = (TextView) holder.getView(R.id.tv_chapter_name);

        // Starts from the plain background; the read, selected or unselectable backgrounds below
        // may replace it.
        itemBg.setBackgroundResource(R.drawable.shape_table_item_bg);

        // The read mark takes priority, so the last-read chapter gets the read background and no
        // new badge. Without it, a chapter gets the badge when its create_date, in seconds, is
        // under 1296000 = 15 × 86400 seconds old.
        if (!TextUtils.isEmpty(readChapterId) && TextUtils.equals(readChapterId, item.itemBean.chapter_topic_id)) {
            // 已阅读的章节
            itemBg.setBackgroundResource(R.drawable.shape_table_item_bg_readed);
        } else if (isNewChapter) {
            if (showCenterTitle) {
                iv_chapter_center_new.setVisibility(View.VISIBLE);
            } else {
                iv_chapter_new.setVisibility(View.VISIBLE);
            }
        }
        if (!TextUtils.isEmpty(readChapterId) && TextUtils.equals(readChapterId, item.itemBean.chapter_topic_id)) {
            iv_readed.setVisibility(View.VISIBLE);
        }
        bindChapterTag(item.itemBean, tvType);
        // Installed for every cell, then removed again below for chapters that cannot be selected.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deselecting removes the chapter from selectedItems and from the tracker. The
                // tracker drops it from the paid set, or from the VIP set if it was a VIP-free
                // pick.
                final boolean isSelect = selectedItems.contains(item);
                if (isSelect) {
                    itemBg.setBackgroundResource(R.drawable.shape_table_item_bg);
                    tvCenter.setSelected(false);
                    tvChapter.setSelected(false);
                    tvChapterName.setSelected(false);
                    selectedItems.remove(item);
                    updateTrackerItem(item, false);
                } else {
                    // checkPurchaseAllowed runs first on every selection, so an eligible VIP-free
                    // chapter is recorded in the tracker's VIP set as a side effect. Only a
                    // chargeable chapter it rejects is sent to the tracker as a paid pick under
                    // type 1. Either way the cell becomes selected.
                    if(checkPurchaseAllowed(item) || !needsPurchase(item)) {
                        itemBg.setBackgroundResource(R.drawable.shape_down_item_bg_select);
                        tvCenter.setSelected(true);
                        tvChapter.setSelected(true);
                        tvChapterName.setSelected(true);
                        selectedItems.add(item);
                    } else {
                        updateTrackerItem(item, true);
                        itemBg.setBackgroundResource(R.drawable.shape_down_item_bg_select);
                        tvCenter.setSelected(true);
                        tvChapter.setSelected(true);
                        tvChapterName.setSelected(true);
                        selectedItems.add(item);
                    }
                }
                // Example: with selectLimit 50, the 50th selected chapter makes this true, and
                // deselecting one makes it false again.
                allSelected =
                        selectedItems.size() >= selectLimit
                        ;
                // false marks this as a single-cell change, not a select-all.
                notifySelectionChanged(false);
            }
        });
        // 这些状态的章节不可再选择，4 表示已下载
        if (item.status == 4
                || item.status == 1
                || item.status == 3
                || item.status == 2) {
            // Status 1 to 4 makes the cell unselectable, and only status 4 shows the downloaded
            // icon. This overrides any selected look but leaves the chapter in selectedItems.
            iv_downed.setVisibility(item.status == 4 ? View.VISIBLE : View.GONE);
            itemBg.setBackgroundResource(R.drawable.shape_downing_item_bg);
            holder.itemView.setOnClickListener(null);
            tvCenter.setSelected(false);
            tvChapter.setSelected(false);
            tvChapterName.setSelected(false);
        } else {
            // Restores the selected look from selectedItems because the same view may have been
            // rebound to another chapter while scrolling.
            if (selectedItems.contains(item)) {
                itemBg.setBackgroundResource(R.drawable.shape_down_item_bg_select);
                tvCenter.setSelected(true);
                tvChapter.setSelected(true);
                tvChapterName.setSelected(true);
            } else {
                tvCenter.setSelected(false);
                tvChapter.setSelected(false);
                tvChapterName.setSelected(false);
            }
        }
    }

    /**
     * 绑定章节显示名称-根据位置切换显示
     *
     * @param chapterItemBean 章节信息对象
     */
    private void bindChapterTitles(ViewHolder holder, int position, ChapterListItemBean chapterItemBean) {
        // showCenterTitle is a shared field, so it holds the result for the most recently bound
        // cell. Example: a chapter with an orderPosition but an empty chapterAdapterName shows the
        // position centered and blanks both side texts.
        if (TextUtils.isEmpty(chapterItemBean.orderPosition)) {
            //无排序位置，仅显示章节名称
            showCenterTitle = true;
            holder.setText(R.id.tv_chapter_center, chapterItemBean.chapterAdapterName);
            holder.setText(R.id.tv_chapter, "");
            holder.setText(R.id.tv_chapter_name, "");
        } else if (TextUtils.isEmpty(chapterItemBean.chapterAdapterName)) {
            //无名称，仅显示排序位置
            showCenterTitle = true;
            holder.setText(R.id.tv_chapter_center, chapterItemBean.orderPosition);
            holder.setText(R.id.tv_chapter_name, "");
            holder.setText(R.id.tv_chapter, "");
        } else {
            //排序位置、章节名称都有
            showCenterTitle = false;
            holder.setText(R.id.tv_chapter, chapterItemBean.orderPosition);
            holder.setText(R.id.tv_chapter_name, chapterItemBean.chapterAdapterName);
            holder.setText(R.id.tv_chapter_center, "");
        }
    }

    /**
     * 绑定章节标签
     *
     * @param itemBean      章节信息对象
     * @param ivChapterType 章节标签view
     */
    private void bindChapterTag(ChapterListItemBean itemBean, TextView ivChapterType) {
        // Checks run in priority order: limited-time free first, then unlocked, which shows the
        // try-read tag or hides the tag. Then come soon-free, VIP limited-free and VIP-free, with
        // the lock icon last. INVISIBLE keeps the tag's space in the layout.
        if (itemBean.isNeedBuy()) {
            ivChapterType.setVisibility(View.VISIBLE);
            if (itemBean.isLimitFree()) {
                ivChapterType.setBackgroundResource(R.mipmap.ic_limit_free_tag);
            } else if (PurchaseController.isChapterUnlockedPaid(comic, itemBean)) {
                if (comic != null && comic.isTryFreeRead(itemBean.chapter_topic_id)) {
                    ivChapterType.setBackgroundResource(R.mipmap.icon_try_read);
                } else {
                    ivChapterType.setVisibility(View.INVISIBLE);
                }
            } else if (ChapterSoonFreeHelper.isSoonFreeEnable(itemBean)) {
                ivChapterType.setBackgroundResource(R.mipmap.icon_soon_free_tag);
            } else if (itemBean.isVipLimitFree()) {
                ivChapterType.setBackgroundResource(R.mipmap.icon_vip_limit_free_tag);
            } else if (itemBean.isVipFree()) {
                ivChapterType.setBackgroundResource(R.mipmap.icon_vip);
            } else {
                ivChapterType.setBackgroundResource(R.drawable.ic_chapter_vip_lock);
            }
        } else {
            ivChapterType.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 黄金不够可解锁章节提示
     */
    private void showGoldNotEnoughDialog(int remainChapter) {
        new CustomDialog.Builder(getActivity())
                .systemDialog(true)
                .setMessage(getFormattedString(R.string.user_gold_can_use_chapter_times, remainChapter))
                .setSingleButton(R.string.confirm, true, null)
                .build()
                .show();
    }

    /**
     * Same rule as in ChapterBuyTracker: true only for a chapter that PurchaseController reports
     * as unlocked and whose unlock info is not try-free-read.
     */
    private boolean isTryFreeChapter(ChapterListItemBean itemBean){
        if(PurchaseController.isChapterUnlockedPaid(comic, itemBean)){
            return !comic.getUnlockInfo(itemBean.chapter_topic_id).isTryFreeRead();
        }
        return false;
    }

    /**
     * A chapter needs purchase when it needs buying, is not limited-time free and is not matched
     * by isTryFreeChapter; with an update card, no chapter does.
     */
    private boolean needsPurchase(DownLoadItemBean item) {
        if (item == null || hasUpdateCard || item.itemBean == null) return false;

        ChapterListItemBean itemBean = item.itemBean;
        return itemBean.isNeedBuy()
                && !isTryFreeChapter(item.itemBean)
                && !item.itemBean.isLimitFree();
    }

    /**
     * Returns true when the chapter may be selected without counting as a paid pick. For
     * chargeable chapters it defers to tryAddFreeChapter, which also records accepted VIP-free
     * chapters in the tracker.
     */
    private boolean checkPurchaseAllowed(DownLoadItemBean item) {
        if (hasUpdateCard) {
            return true;
        }
        ensureTracker();
        boolean isNeedBuyChapter = needsPurchase(item);
        if (isNeedBuyChapter) {
            return tracker.tryAddFreeChapter(item.itemBean);
        }
        return true;
    }
    /**
     * Sends a paid pick or unpick to the tracker under type 1; a null item is ignored.
     */
    private void updateTrackerItem(DownLoadItemBean item, boolean isSelect) {
        ensureTracker();
        if (item != null) {
            tracker.select(item.itemBean, isSelect);
        }
    }
    /**
     * Returns a new list in HashSet order, not grid order, or an immutable empty list when nothing
     * is selected.
     */
    public List<DownLoadItemBean> getSelectedItems() {
        if (CollectionUtils.isCollectionNotEmpty(selectedItems)) {
            return new ArrayList<>(selectedItems);
        }
        return Collections.emptyList();
    }

    private String readChapterId;

    /**
     * Walks the current items, skips nulls and status 1 to 4, and selects the rest with the same
     * free-or-paid test a click uses.
     */
    public void selectAll() {
        final List<DownLoadItemBean> items = getItems();
        for (DownLoadItemBean item : items) {
            if (item == null) {
                continue;
            }
            if (item.status == 4
                    || item.status == 1
                    || item.status == 3
                    || item.status == 2) {
                continue;
            }
            if (!checkPurchaseAllowed(item) && needsPurchase(item)) {
                updateTrackerItem(item, true);
            }
            selectedItems.add(item);
        }
        notifyDataSetChanged();
        // Reflects only whether anything was selected; selectLimit is not consulted here.
        allSelected = !selectedItems.isEmpty();
        notifySelectionChanged(true);
    }

    public void setReadChapterId(String readChapterId) {
        this.readChapterId = readChapterId;
    }

    public boolean isAscending() {
        return ascending;
    }

    public boolean isAllSelected() {
        return allSelected;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public void setListener(OnSelectChangeListener listener) {
        this.listener = listener;
    }

    private void notifySelectionChanged(boolean isSelectAll) {
        // Remembered so reverseOrder can pass the same flag on.
        this.selectAllFlag = isSelectAll;
        if (listener != null) {
            listener.onSelectChanged(selectedItems.size(), tracker);
        }
    }
    private void ensureTracker() {
        if (tracker == null) {
            tracker = new ChapterBuyTracker();
        }
    }

    public void setComic(ComicBean comic) {
        this.comic = comic;
        // The tracker must exist before it receives the comic; later clicks then find both the
        // comic and the tracker set.
        ensureTracker();
        hasUpdateCard = comic != null && comic.hasUpdateCard();
        tracker.setComic(comic);
    }

    /**
     * Gives each selected item whose chapter_id equals a new bean's chapter_topic_id that new
     * bean, so later purchase checks and tags read the new data. Items with no match keep their
     * old bean, and each new bean goes to the first matching item only.
     */
    public void bindChapterItems(List<ChapterListItemBean> itemBeans) {
        if (!CollectionUtils.isListEmpty(itemBeans) && !CollectionUtils.isCollectionEmpty(selectedItems)) {
            for (ChapterListItemBean listItemBean : itemBeans) {
                if (listItemBean == null) {
                    continue;
                }

                for (DownLoadItemBean selectedItem : selectedItems) {
                    if (selectedItem == null) {
                        continue;
                    }
                    if (TextUtils.equals(selectedItem.chapter_id, listItemBean.chapter_topic_id)) {
                        selectedItem.itemBean = listItemBean;
                        break;
                    }
                }
            }
        }
    }
}
