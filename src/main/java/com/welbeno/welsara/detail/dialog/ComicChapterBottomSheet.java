/*
 * Shows a comic's chapter catalog in a swipe-down bottom dialog, as either a list or a
 * three-column grid, and lets the user open a chapter, flip the sort order, switch layout, or use
 * the collect, comment and read buttons. The constructor reads the saved layout and per-comic
 * order, copies the comic's chapters into a local list and attaches the adapter for the active
 * mode. On show it schedules a scroll to the current chapter and registers forever-observers on
 * the detail logic's collect, read-chapter and comic LiveData; every comic change rebuilds the
 * list. dismiss unregisters those observers, and the pending scroll runnable is cancelled on swipe
 * reset and detach.
 */
package com.welbeno.welsara.detail.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.canyinghao.canrecyclerview.TopLinearLayoutManager;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.detail.adapter.ChapterGridAdapter;
import com.welbeno.welsara.detail.adapter.ChapterListAdapter;
import com.welbeno.welsara.detail.helper.ComicDetailLogic;
import com.welbeno.welsara.detail.helper.DetailDownloadManager;
import com.welbeno.welsara.event.EventChapterDownLoadStatus;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.icartoon.model.ComicWholeBookSale;
import com.welbeno.welsara.icartoon.model.SetConfigBean;
import com.welbeno.welsara.icartoon.ui.comment.CommentAuthCenter;
import com.welbeno.welsara.icartoon.ui.read.ChapterPositionSetView;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.utils.ChapterTextUtils;
import com.welsara.business.PageInfoManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cytatro.adapter.mul.ItemDecoration;
import com.cytatro.adapter.mul.RectOffsetProvider;
import com.cytatro.inteface.OnDialogButtonClickListener;
import com.cytatro.swipeback.BaseSwipeBottomDialog;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.DecimalUtils;
import com.cytatro.widget.recyclerView.RecyclerViewUtils;

import com.cytatro.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import app.api.AppConstants;

import com.cytatro.adapter.OnItemClickListener;

import welsara.trace_event.bean.ChapterCatalogClickEvent;

/**
 * Also implements the download manager's chapter-select callback, so that chapters updated
 * elsewhere are swapped into the local list.
 */
public class ComicChapterBottomSheet extends BaseSwipeBottomDialog implements
        DetailDownloadManager.ChapterSelectListener {

    @BindView(R.id.recyclerView)
    RecyclerViewEmpty mRecyclerView;
    @BindView(R.id.iv_style)
    ImageView ivStyle;
    @BindView(R.id.tv_comic_vip_tag)
    TextView tvComicVipTag;
    @BindView(R.id.tv_item_name)
    TextView tvItemName;
    @BindView(R.id.tv_item_right)
    TextView tvItemRight;
    @BindView(R.id.tv_item_name_ex)
    TextView tvItemNameEx;
    @BindView(R.id.cpsv_chapter)
    ChapterPositionSetView mChapterPositionSetView;
    @BindView(R.id.tv_read)
    TextView tvRead;
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    @BindView(R.id.layout_bottom)
    View layoutBottom;
    /**
     * The comic from the detail logic; reloadComic refreshes it.
     */
    private ComicBean comic;
    /**
     * The dialog's own copy of the comic's chapters, in display order. Reversing it never reorders
     * comic.comic_chapter.
     */
    private List<ChapterListItemBean> chapters;
    /**
     * The chapter last tapped, or the read chapter taken from the view model by
     * updateCurrentIndex. It is cleared after an advance chapter has been scrolled to.
     */
    private ChapterListItemBean selectedChapter;
    private TopLinearLayoutManager listLayoutManager;
    private GridLayoutManagerFix gridLayoutManager;
    /**
     * True shows oldest first. comic_chapter is treated as newest first, so ascending means the
     * local copy is reversed.
     */
    private boolean ascending = true;
    /**
     * Adapter position to scroll to and highlight, clamped to 0 or more by resolveScrollIndex.
     */
    public int currentIndex = 0;
    private Observer<Boolean> collectObserver;
    private Observer<ChapterListItemBean> chapterObserver;
    private Observer<ComicBean> comicObserver;
    private ItemDecoration gridDecoration;
    private ItemDecoration listDecoration;
    /**
     * Last adapter position, clamped to 0 for an empty list, used by the jump-to-end button.
     */
    private int lastIndex;
    private ComicDetailLogic viewModel;
    private String source;
    private boolean listMode;
    private OnDialogButtonClickListener clickListener;
    private OnItemClickListener itemClickListener;
    private ChapterListAdapter listAdapter;
    private ChapterGridAdapter gridAdapter;
    /**
     * A single instance, so removeCallbacks in onSwipeReset and onDetachedFromWindow can cancel
     * the posted scroll.
     */
    private final Runnable scrollRunnable = () -> scrollToCurrent();
    private ChapterSelectListener selectListener;

    /**
     * Views are touched directly here, so the layout fields must already be bound when the body
     * runs. Order comes from the comic's id, and the default ascending is kept when there is no
     * comic.
     */
    public ComicChapterBottomSheet(@NonNull Context context, @NonNull ComicDetailLogic comicDetailLiveData, String source) {
        super(context);
        this.viewModel = comicDetailLiveData;
        this.source = source;
        this.listMode = SetConfigBean.isListChapter();
        comic = comicDetailLiveData.getComic();
        if (comic != null) {
            this.ascending = SetConfigBean.isAscChapter(comic.comic_id);
        }
        updateReadButton(comicDetailLiveData.getReadChapter(), true);
        updateCollectButton(comicDetailLiveData.getCollectedLiveData().getValue());
        updateBottomLayout();
        updateChapterPositionVisibility(listMode);
        loadChapters();
        bindListeners();
    }

    /**
     * 更新对应的漫画vip信息
     *
     * @param comicBean            漫画详情
     * @param isEnableCharge       开启了动态收费
     * @param isVipFree            vip免费
     * @param isComicFree          限免
     */
    private void updateVipTag(ComicBean comicBean, boolean isEnableCharge,
                              boolean isVipFree, boolean isComicFree) {
        // A free comic returns without touching the tag, so it keeps whatever visibility and text
        // it had before.
        if (tvComicVipTag == null || isComicFree) {
            return;
        }
        // The checks form a strict priority, and the first match wins: whole-book discount,
        // limited-free comic, free-chapter count, advance-chapter count, then dynamic charging
        // (which hides the tag), and only then the VIP free or discount tag.
        ComicWholeBookSale wholeBookSale = comicBean.getComicWholeBookSale();
        if (wholeBookSale.canShowBuyWholeComicTag()) {
            //全书购买折扣
            tvComicVipTag.setVisibility(View.VISIBLE);
            tvComicVipTag.setText(
                    getContext().getString(R.string.hint_comic_whole_buy_tag, wholeBookSale.getWholeComicBuyDiscountRate()));
            tvComicVipTag.setBackgroundResource(R.drawable.shape_comic_vip_free);
            return;
        }
        if (comicBean.isLimitFree()) {// 1.限免漫画显示限免标签
            tvComicVipTag.setVisibility(View.VISIBLE);
            tvComicVipTag.setText(R.string.limit_free_tips_tag);
            tvComicVipTag.setBackgroundResource(R.drawable.shape_comic_vip_discount);
            return;
        }
        // 2.限时免费章节数大于0  显示多少章免费
        if (comicBean.getLimitFreeChapterNums() > 0) {
            tvComicVipTag.setVisibility(View.VISIBLE);
            tvComicVipTag.setText(getContext().getString(R.string.hint_limit_free_chapter_nums_count, "" + comicBean.getLimitFreeChapterNums()));
            tvComicVipTag.setBackgroundResource(R.drawable.shape_comic_vip_discount);
            return;
        }
        // 3.提前看章节数大于0 显示多少章提前看
        if (comicBean.advanceChapterCount > 0) {
            tvComicVipTag.setVisibility(View.VISIBLE);
            tvComicVipTag.setText(getContext().getString(R.string.hint_forestall_chapter_count, "" + comicBean.advanceChapterCount));
            tvComicVipTag.setBackgroundResource(R.drawable.shape_comic_forestall_count);
            return;
        }
        // 4.开启了动态收费,vip免费也不显示
        if (isEnableCharge) {
            tvComicVipTag.setVisibility(View.GONE);
            return;
        }
        tvComicVipTag.setVisibility(View.VISIBLE);
        // 5.漫画vip免费显示vip免费标签,否则显示对应的折扣
        if (isVipFree) {
            tvComicVipTag.setBackgroundResource(R.drawable.shape_comic_vip_free);
            tvComicVipTag.setText(R.string.vip_free_comic);
        } else {
            // The discount comes from the comic field, not the comicBean parameter; the only
            // caller passes that field. Rates are fractions shown times ten, so 0.8 shows as 8.0.
            float localDiscount = comic != null ? comic.getOperateDiscountRate() : 0;
            float remoteDiscount = AppConstants.appStyleConfig != null ? AppConstants.appStyleConfig.vip_buy_comic_chapter_discount : 0;
            // The comic's own rate wins only when it is set and no higher than the global VIP
            // rate. With local 0.8 and remote 0.9 the tag shows 8.0. With local 0.95 and remote
            // 0.9 it shows the remote 9.0. With both at 0 it shows the unknown text.
            if (localDiscount > 0 && localDiscount <= remoteDiscount) {
                tvComicVipTag
                        .setText(getContext().getString(R.string.comic_opt_discount, DecimalUtils.formatFloat(localDiscount * 10f, 1)));
                tvComicVipTag.setBackgroundResource(R.drawable.shape_comic_vip_discount);
            } else if (remoteDiscount > 0) {
                tvComicVipTag.setText(getContext().getString(R.string.vip_discount, DecimalUtils.formatFloat(remoteDiscount * 10f, 1)));
                tvComicVipTag.setBackgroundResource(R.drawable.shape_comic_vip_discount);
            } else {
                tvComicVipTag.setText(R.string.vip_un_known);
                tvComicVipTag.setBackgroundResource(R.drawable.shape_comic_vip_discount);
            }
        }
    }

    /**
     * Rebuilds the local list from the comic and then reattaches the adapter. When comic is null,
     * chapters keeps its previous contents.
     */
    private void initChapters() {
        if (comic != null) {
            updateCollectButton(comic.isCollected);
            updateTitle();
            chapters = new ArrayList<>();
            if (comic.hasData()) {
                chapters.addAll(comic.comic_chapter);
            }
        }
        // Five chapters give lastIndex 4. An empty list gives -1, which is clamped to 0 so the
        // jump-to-end scroll always gets a valid position.
        int lastIndex = CollectionUtils.sizeOfList(chapters) - 1;
        this.lastIndex = lastIndex <= 0 ? 0 : lastIndex;
        // Source data is newest first, so ascending display needs this reversal on every rebuild.
        if (ascending) {
            reverseChapters();
        }
        setupRecyclerView();
    }

    /**
     * Creates the list adapter lazily and seeds it with the read chapter and comic. Returns true
     * only when it was just created, which setupRecyclerView uses to decide whether to scroll to
     * the current chapter.
     */
    private boolean ensureListAdapter() {
        if (listAdapter == null) {
            listAdapter = new ChapterListAdapter(getContext());
            listAdapter.setReportSource(getScreenName());
            if (comic != null) {
                listAdapter.setSelectedTopicId(comic.readChapterId);
                listAdapter.setComicId(comic.comic_id);
                listAdapter.setComic(comic);
            }
            listAdapter.setOnItemClickListener(getItemClickListener());
            return true;
        }
        return false;
    }


    private void updateOrderButton() {
        tvItemRight.setText(ascending ? R.string.ism_order_up : R.string.ism_order_down);
        tvItemRight.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                ascending ? R.drawable.icon_directory_up : R.drawable.icon_directory_down, 0);
    }

    /**
     * Status 1 shows as ongoing and any other value as complete. A null comic falls back to 1
     * here.
     */
    private void updateTitle() {
        String status = getContext()
                .getString((comic != null ? comic.comic_status : 1) == 1 ? R.string.msg_comic_lianzai_ing : R.string.msg_comic_complete);
        tvItemName.setText(status);
        updateOrderButton();
        //显示vip角标
        updateVipTag(comic, comic.isEnableDynamicChargeChapter(), comic.isVipFree(), comic.isComicFree());
        if (comic == null || !CollectionUtils.isListNotEmpty(comic.comic_chapter)) {
            tvItemNameEx.setText("");
            return;
        }
        // Element 0 is taken as the newest chapter. When a read chapter is found, the text reads
        // as the last-read name, a separator, then the latest-update text.
        String title = getContext().getString(R.string.collect_comic_update,
                ChapterTextUtils.stripChapterPrefix(comic.comic_chapter.get(0).chapter_name));
        if (!TextUtils.isEmpty(comic.readChapterId)) {
            ChapterListItemBean chapterItem = comic.getChapterItem(comic.readChapterId);
            if (chapterItem != null) {
                title = App.getInstance().getString(R.string.read_last1, ChapterTextUtils.stripChapterPrefix(chapterItem.chapter_name))
                        + " \u2223 " + title;
            }
        }
        tvItemNameEx.setText(title);
    }


    /**
     * An advance chapter the user tapped takes priority for one scroll. Clearing selectedChapter
     * afterwards means the next scroll falls back to the read chapter. indexOf yields -1 when the
     * chapter is not in the list.
     */
    private void updateCurrentIndex() {
        if (selectedChapter != null && selectedChapter.isAdvanceChapter() && CollectionUtils.isListNotEmpty(chapters)) {
            currentIndex = chapters.indexOf(selectedChapter);
            selectedChapter = null;
            return;
        }
        ChapterListItemBean readChapter = viewModel.getReadChapter();
        if (chapters != null && readChapter != null) {
            selectedChapter = readChapter;
            currentIndex = chapters.indexOf(readChapter);
        }
    }

    /**
     * The 100 ms delay gives the adapter time to lay out new data before scrolling.
     */
    private void postScrollRunnable() {
        if (mRecyclerView != null) {
            mRecyclerView.postDelayed(scrollRunnable, 100);
        }
    }

    /**
     * Observers are created once and then reused, because LiveData removes observers by instance.
     * A fresh lambda on each call could never be removed.
     */
    private Observer<ChapterListItemBean> getChapterObserver() {
        if (chapterObserver == null) {
            chapterObserver = bean -> onReadChapterChanged(bean);
        }
        return chapterObserver;
    }

    /**
     * Returns the position the active adapter reports for the updated item, or -1 when the adapter
     * for the current mode has not been created.
     */
    private int updateChapterItem(ChapterListItemBean item) {
        if (listMode) {
            if (listAdapter != null) {
                return listAdapter.update(item);
            }
        } else {
            if (gridAdapter != null) {
                return gridAdapter.update(item);
            }
        }
        return -1;
    }


    private Observer<Boolean> getCollectObserver() {
        if (collectObserver == null) {
            collectObserver = b -> onCollectChanged(b);
        }
        return collectObserver;
    }

    private Observer<ComicBean> getComicObserver() {
        if (comicObserver == null) {
            comicObserver = bean -> onComicChanged(bean);
        }
        return comicObserver;
    }

    /**
     * Each grid cell gets 11 dp on the left, right and bottom. The same Rect object is returned
     * for every index.
     */
    private ItemDecoration getGridDecoration() {
        if (gridDecoration == null) {
            final int gridSpace = DensityUtils.dp2px(11);
            final Rect rect = new Rect(gridSpace, 0, gridSpace, gridSpace);
            gridDecoration = ItemDecoration.create().setOffsetProvider(new RectOffsetProvider() {
                @Override
                public Rect computeRect(int index, RecyclerView recyclerView) {
                    return rect;
                }
            });
        }
        return gridDecoration;
    }

    /**
     * Unreleased advance chapters are packed tighter, with a 3 dp bottom gap. Every other row, and
     * the very last row even if it is unreleased, gets 6 dp. For example, in 10 rows with rows 8
     * and 9 unreleased, row 8 gets 3 dp and row 9 gets 6 dp.
     */
    private ItemDecoration getListDecoration() {
        if (listDecoration == null) {
            final int mSpace1 = DensityUtils.dp2px(3);
            final int mSpace2 = DensityUtils.dp2px(6);
            final Rect rect1 = new Rect(0, 0, 0, mSpace1);
            final Rect rect2 = new Rect(0, 0, 0, mSpace2);
            listDecoration = ItemDecoration.create().setOffsetProvider(new RectOffsetProvider() {
                @Override
                public Rect computeRect(int index, RecyclerView recyclerView) {
                    if (listAdapter != null && listAdapter.getItem(index) instanceof ChapterListItemBean) {
                        ChapterListItemBean item = listAdapter.getItem(index);
                        if (item.isAdvanceChapter() && !item.isAdvanceChapterReleased()) {
                            if (index == listAdapter.getItemCount() - 1) {
                                return rect2;
                            } else {
                                return rect1;
                            }
                        } else {
                            return rect2;
                        }
                    }
                    return rect2;
                }
            });
        }
        return listDecoration;
    }

    /**
     * One listener is shared by the list and grid adapters.
     */
    private OnItemClickListener getItemClickListener() {
        if (itemClickListener == null) {
            itemClickListener = new OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup parent, View view, Object item, int position) {
                    if (item != null && item instanceof ChapterListItemBean) {
                        selectedChapter = (ChapterListItemBean) item;
                        // When the tapped item lacks image info, the comic's own entry with the
                        // same topic id is used instead, if it has one.
                        if (comic != null && selectedChapter != null && !selectedChapter.validChapterImageInfo()
                                && comic.getChapterItem(selectedChapter.chapter_topic_id) != null) {
                            selectedChapter = comic.getChapterItem(selectedChapter.chapter_topic_id);
                        }
                        reportChapterClick(selectedChapter);
                        // From the comic detail page the tap is handled by the detail logic. Any
                        // other source hands the chapter and its adapter position to the select
                        // listener and closes the sheet.
                        if (isComicDetailSource()) {
                            onChapterClicked(view);
                            return;
                        }
                        if (selectListener != null) {
                            selectListener.onChapterSelected(selectedChapter, position);
                            dismiss();
                        } else {
                            dismiss();
                        }
                    }
                }

                @Override
                public boolean onItemLongClick(ViewGroup parent, View view, Object item, int position) {
                    return false;
                }
            };
        }
        return itemClickListener;
    }

    /**
     * A chapter missing from the list yields -1 from indexOf, which is clamped to 0 so the scroll
     * lands on the first item.
     */
    private int resolveScrollIndex() {
        updateCurrentIndex();
        if (currentIndex < 0) {
            currentIndex = 0;
        }
        return currentIndex;
    }

    /**
     * When canReadChapter returns true, the method returns at once and the sheet stays open.
     * Otherwise the detail logic handles the click and the sheet closes.
     */
    private void onChapterClicked(View view) {
        if (viewModel.canReadChapter(getContext(), selectedChapter)) {
            return;
        }
        viewModel.onChapterClick(getContext(), view, selectedChapter);
        dismiss();
    }

    /**
     * Without a read chapter, the last element of the newest-first list (the first chapter) is
     * shown with the start-reading text. Otherwise the read chapter is shown with the continue
     * text.
     */
    private void loadChapters() {
        initChapters();
        ChapterListItemBean readChapter = viewModel.getReadChapter();
        if (readChapter == null && comic != null && CollectionUtils.isListNotEmpty(comic.comic_chapter)) {
            List<ChapterListItemBean> result = comic.comic_chapter;
            updateReadButton(result.get(result.size() - 1), false); // 没有阅读过显示漫画最后一个章节
        } else {
            updateReadButton(readChapter, true);
        }
    }


    private void bindListeners() {
        mChapterPositionSetView.setViewOnClick(new OnDialogButtonClickListener() {

            @Override
            public void onDialogButtonClick(int clickType, View view, Object... object) {
                if (mRecyclerView == null) {
                    return;
                }
                if (clickType == 1) {
                    scheduleScroll();
                } else if (clickType == 2) {
                    if (object != null && object.length > 0 && object[0] instanceof Boolean) {
                        if ((Boolean) object[0]) {
                            mRecyclerView.scrollToPosition(lastIndex);
                        } else {
                            mRecyclerView.scrollToPosition(0);
                        }
                    }
                }
                notifyExposure();
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // At the first row the position view gets false, and at the last row it gets true.
                // Neither call is made between the two, so its state holds until an end is
                // reached.
                if (listLayoutManager != null && mChapterPositionSetView != null) {
                    if (listLayoutManager.findFirstVisibleItemPosition() == 0) {
                        mChapterPositionSetView.setToTop(false);
                    }
                    if (listLayoutManager.findLastVisibleItemPosition() == recyclerView.getAdapter().getItemCount() - 1) {
                        mChapterPositionSetView.setToTop(true);
                    }
                }
            }
        });

        // Cancels any pending scroll when the dialog is dismissed. The isShowing guard in
        // onSwipeReset stops this call from dismissing a second time.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onSwipeReset();
            }
        });
    }


    /**
     * Scrolls first and then marks the chapter in whichever adapters exist. When
     * updateCurrentIndex has just cleared selectedChapter, only the scroll happens.
     */
    private void scrollToCurrent() {
        if (mRecyclerView != null) {
            int index = resolveScrollIndex();
            mRecyclerView.scrollToPosition(index);
            if (index >= 0 && selectedChapter != null) {
                if (listAdapter != null) {
                    listAdapter.setSelectedChapter(index, selectedChapter);
                }
                if (gridAdapter != null) {
                    gridAdapter.selectChapter(index, selectedChapter);
                }
            }
        }
    }

    /**
     * Pushes the comic and the local list into the active mode's adapter. A true argument
     * schedules the delayed scroll to the current chapter. A false argument jumps to the top at
     * once, which is used after a reorder.
     */
    private void refreshList(boolean scroll) {
        updateAdapterComic();
        if (listMode) {
            if (listAdapter != null) {
                listAdapter.setItems(chapters);
            }
        } else {
            if (gridAdapter != null) {
                gridAdapter.setChapters(chapters);
            }
        }
        if (scroll) {
            scheduleScroll();
        } else {
            mRecyclerView.scrollToPosition(0);
        }
    }

    private void notifyExposure() {
        if (listMode) {
            if (listAdapter != null) {
                listAdapter.requestFullExposure();
            }
        } else {
            if (gridAdapter != null) {
                gridAdapter.requestFullExposure();
            }
        }
    }

    private void switchSource(String readChapterId) {
        ensureListAdapter();
        listAdapter.setSelectedTopicId(readChapterId);
        ensureGridAdapter();
        gridAdapter.setCurrentChapterId(readChapterId);
        if (listMode) {
            listAdapter.notifyDataSetChanged();
        } else {
            gridAdapter.notifyDataSetChanged();
        }
        scheduleScroll();
    }


    /**
     * Removing before observing keeps exactly one registration if show runs more than once.
     * observeForever is not tied to a lifecycle, so dismiss must remove these observers.
     */
    private void bindCollectObserver() {
        viewModel.getCollectedLiveData().removeObserver(getCollectObserver());
        viewModel.getCollectedLiveData().observeForever(getCollectObserver());
    }

    /**
     * observeForever delivers a value already held by the LiveData right away. Binding this
     * observer in show can therefore call reloadComic at once.
     */
    private void bindComicObserver() {
        viewModel.getComicLiveData().removeObserver(getComicObserver());
        viewModel.getComicLiveData().observeForever(getComicObserver());
    }

    private void bindChapterObserver() {
        viewModel.getReadChapterLiveData().removeObserver(getChapterObserver());
        viewModel.getReadChapterLiveData().observeForever(getChapterObserver());
    }

    /**
     * Reverses the local copy in place. The same call serves both the initial ascending setup and
     * the order toggle.
     */
    private void reverseChapters() {
        if (chapters != null && !chapters.isEmpty()) {
            Collections.reverse(chapters);
        }
    }

    private void reportChapterClick(ChapterListItemBean item) {
        // Empty strings are sent when no comic is loaded. item must not be null, because its
        // fields are read directly.
        String comicID = "", comicName = "";
        if (comic != null) {
            comicID = comic.comic_id;
            comicName = comic.comic_name;
        }
        ChapterCatalogClickEvent.create()
                .setComicId(comicID)//漫画ID
                .setComicName(comicName)//漫画名
                .setChapterId(item.chapter_topic_id)//章节ID
                .setChapterName(item.chapter_name)//章节名称
                .setPaidContent(item.isNeedBuy())//是否需要付费
                .setScreenName(source)
                .report(item.mXnTraceInfoBean);
    }

    private void scheduleScroll() {
        if (mRecyclerView != null) {
            postScrollRunnable();
        }
    }

    /**
     * isReading picks the continue text over the start-reading text. Only the first word of the
     * chapter name is shown, and a null chapter leaves the button unchanged.
     */
    private void updateReadButton(ChapterListItemBean entity, boolean isReading) {
        if (entity != null && tvRead != null) {
            if (isReading) {
                tvRead.setText(getContext()
                        .getString(R.string.continue_to_see1, ChapterTextUtils.getFirstWord(entity.chapter_name)));
            } else {
                tvRead.setText(getContext()
                        .getString(R.string.opr_detail_read_start1, ChapterTextUtils.getFirstWord(entity.chapter_name)));
            }
        }
    }


    /**
     * All decorations are removed first, so toggling modes never stacks list and grid spacing.
     */
    private void setupRecyclerView() {
        RecyclerViewUtils.removeItemDecorations(mRecyclerView);
        RecyclerView.Adapter currentAdapter = mRecyclerView.getAdapter();
        boolean switchAdapter = false;
        if (listMode) {
            mRecyclerView.addItemDecoration(getListDecoration());
            // The layout manager and adapter are replaced only when the mode's adapter is not the
            // one attached. A new layout manager is made on each switch.
            if (listAdapter == null || !Objects.equals(currentAdapter, listAdapter)) {
                listLayoutManager = new TopLinearLayoutManager(getContext());
                mRecyclerView.setLayoutManager(listLayoutManager);
                switchAdapter = ensureListAdapter();
                mRecyclerView.setAdapter(listAdapter);
            }
        } else {
            mRecyclerView.addItemDecoration(getGridDecoration());
            if (gridAdapter == null || !Objects.equals(currentAdapter, gridAdapter)) {
                switchAdapter = ensureGridAdapter();
                gridLayoutManager = new GridLayoutManagerFix(getContext(),3);
                mRecyclerView.setLayoutManager(gridLayoutManager);
                mRecyclerView.setAdapter(gridAdapter);
            }
        }
        // Scrolls to the current chapter only when an adapter was just created. Reattaching an
        // existing adapter, or rebuilding with the same adapter, resets to the top instead.
        refreshList(switchAdapter);
    }


    /**
     * Skipped when the view is not bound. The icon and text both follow the single collected flag.
     */
    private void updateCollectButton(boolean collected) {
        if (tvCollect == null) {
            return;
        }
        tvCollect.setCompoundDrawablesRelativeWithIntrinsicBounds(
                collected ? R.mipmap.ic_collected_detail : R.mipmap.ic_collect_detail,
                0, 0, 0);
        tvCollect.setText(collected ? R.string.msg_collected : R.string.msg_collection);
    }

    /**
     * The grid counterpart of ensureListAdapter, with the same rule: it returns true only on
     * creation.
     */
    private boolean ensureGridAdapter() {
        if (gridAdapter == null) {
            gridAdapter = new ChapterGridAdapter(getContext());
            if (comic != null) {
                gridAdapter.setCurrentChapterId(comic.readChapterId);
                gridAdapter.setReportFrom(comic.comic_id);
                gridAdapter.setComicBean(comic);
            }
            gridAdapter.setReportSource(getScreenName());
            gridAdapter.setOnItemClickListener(getItemClickListener());
            return true;
        }
        return false;
    }

    private void updateAdapterComic() {
        if (gridAdapter != null) {
            gridAdapter.setComicBean(comic);
        }
        if (listAdapter != null) {
            listAdapter.setComic(comic);
        }
    }

    /**
     * Runs on every comic LiveData change. It rereads the comic and rebuilds chapters, the title,
     * the buttons and the adapter.
     */
    public void reloadComic() {
        comic = viewModel.getComic();
        updateChapterPositionVisibility(listMode);
        loadChapters();
    }

    /**
     * Dismisses only while showing, then cancels the pending scroll so it cannot run on a closed
     * sheet.
     */
    @Override
    public void onSwipeReset() {
        super.onSwipeReset();
        if (isShowing()) {
            dismiss();
        }
        if (mRecyclerView != null) {
            mRecyclerView.removeCallbacks(scrollRunnable);
        }
    }

    /**
     * Undoes the forever-observers registered in show. The getters return the same instances that
     * were added.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (viewModel != null) {
            viewModel.getCollectedLiveData().removeObserver(getCollectObserver());
            viewModel.getReadChapterLiveData().removeObserver(getChapterObserver());
            viewModel.getComicLiveData().removeObserver(getComicObserver());
        }
        PageInfoManager.get().popWithAppViewScreen(this);
    }

    /**
     * Ignored unless the event's comic id matches the loaded comic. Each chapter whose topic id
     * matches takes the new status, and the whole adapter is redrawn for each match.
     */
    public void onDownloadStatusChanged(EventChapterDownLoadStatus event) {
        if (chapters != null) {
            for (ChapterListItemBean chapter : chapters) {
                if (comic != null && TextUtils.equals(event.comicId, comic.comic_id) && TextUtils.equals(
                        event.comicChapterId, chapter.chapter_topic_id)) {
                    chapter.status = event.status;
                    if (mRecyclerView != null && mRecyclerView.getAdapter() != null) {
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mRecyclerView != null) {
            mRecyclerView.removeCallbacks(scrollRunnable);
        }
    }

    @OnClick({R.id.close, R.id.iv_style, R.id.tv_item_right, R.id.tv_collect, R.id.tv_comment, R.id.tv_read})
    public void onViewClicked(View view) {
        // Briefly disables the tapped view so rapid taps are not handled twice.
        ChannelUtils.disableViewBriefly(view);
        switch (view.getId()) {
            case R.id.close:
                ReportHelper.getInstance()
                        .reportClick(ReportParams
                                .obtainBuilder()
                                .setTnameInfo(Tname.comic_detail_button_click)
                                .setElementText("目录页-关闭")
                                .setScreenName(getScreenName())
                                .setCid(comic != null ? comic.comic_id : "")
                                .setComicName(comic != null ? comic.comic_name : "")
                                .toJsonObject());
                dismiss();
                break;
            case R.id.iv_style:
                // Flips between list and grid, shows the position view only in list mode, rebuilds
                // the recycler view and saves the choice globally.
                listMode = !listMode;
                ivStyle.setImageResource(listMode ? R.drawable.ic_chapter_list : R.drawable.ic_chapter_grid);
                updateChapterPositionVisibility(listMode);
                setupRecyclerView();
                SetConfigBean.putChapterShowList(listMode);
                ReportHelper.getInstance()
                        .reportClick(ReportParams
                                .obtainBuilder()
                                .setTnameInfo(Tname.comic_detail_button_click)
                                .setElementText("目录显示方式")
                                .setScreenName(getScreenName())
                                .setCid(comic != null ? comic.comic_id : "")
                                .setComicName(comic != null ? comic.comic_name : "")
                                .setArgs1(comic != null ? comic.comic_id : "")
                                .toJsonObject());
                break;
            case R.id.tv_item_right:
                // The order is saved per comic id. The local list is then reversed and shown from
                // the top, and the report uses the button text after the update.
                ascending = !ascending;
                if (comic != null) {
                    SetConfigBean.putChapterOrder(comic.comic_id, ascending);
                }
                updateOrderButton();
                reverseChapters();
                refreshList(false);
                ReportHelper.getInstance()
                        .reportClick(ReportParams
                                .obtainBuilder()
                                .setTnameInfo(Tname.comic_detail_button_click)
                                .setElementText("目录页-" + tvItemRight.getText().toString())
                                .setScreenName(getScreenName())
                                .setCid(comic != null ? comic.comic_id : "")
                                .setComicName(comic != null ? comic.comic_name : "")
                                .setArgs1(comic != null ? comic.comic_id : "")
                                .toJsonObject());
                break;
            case R.id.tv_collect:
                // Collect, comment and read are forwarded with codes 0, 1 and 3. A click is
                // reported only when a listener is set, and comment is never reported.
                if (clickListener != null) {
                    clickListener.onDialogButtonClick(0, view, "收藏");
                    ReportHelper.getInstance()
                            .reportClick(ReportParams
                                    .obtainBuilder()
                                    .setTnameInfo(Tname.comic_detail_button_click)
                                    .setElementText("目录页-收藏")
                                    .setScreenName(getScreenName())
                                    .setCid(comic != null ? comic.comic_id : "")
                                    .setComicName(comic != null ? comic.comic_name : "")
                                    .toJsonObject());
                }
                break;
            case R.id.tv_comment:
                CommentAuthCenter.setHadClickedTaolun(true);
                if (clickListener != null) {
                    clickListener.onDialogButtonClick(1, view, "讨论");

                }
                break;
            case R.id.tv_read:
                if (clickListener != null) {
                    clickListener.onDialogButtonClick(3, view, "阅读");
                    ReportHelper.getInstance()
                            .reportClick(ReportParams
                                    .obtainBuilder()
                                    .setTnameInfo(Tname.comic_detail_button_click)
                                    .setElementText("目录页-阅读")
                                    .setScreenName(getScreenName())
                                    .setCid(comic != null ? comic.comic_id : "")
                                    .setComicName(comic != null ? comic.comic_name : "")
                                    .toJsonObject());
                }
                break;
        }
    }

    /**
     * Observers are bound only after the dialog is shown. Their updates therefore reach the views
     * only between show and dismiss.
     */
    @Override
    public void show() {
        super.show();
        scheduleScroll();
        ReportHelper.getInstance().reportPageView(ReportParams.obtainBuilder().setPageTargetHashCode(hashCode()).setScreenName(getScreenName()).toJsonObject());
        bindCollectObserver();
        bindChapterObserver();
        bindComicObserver();
    }

    /**
     * The index from the adapter is bounds-checked before the item replaces the one at that
     * position in the local list.
     */
    @Override
    public void onChapterSelected(ChapterListItemBean item) {
        int index = updateChapterItem(item);
        if (index > -1 && index < chapters.size()) {
            chapters.set(index, item);
        }
    }

    /**
     * Compares against the literal ComicDetail. This choice decides both the click handling and
     * whether the bottom button bar is visible.
     */
    private boolean isComicDetailSource() {
        return "ComicDetail".equals(source);
    }


    private void onReadChapterChanged(ChapterListItemBean chapterListItemBean) {
        updateReadButton(chapterListItemBean, true);
    }

    private void onCollectChanged(Boolean collected) {
        updateCollectButton(collected);
    }

    private void onComicChanged(ComicBean comic) {
        reloadComic();
    }


    private void updateBottomLayout() {
        layoutBottom.setVisibility(isComicDetailSource() ? View.VISIBLE : View.GONE);
    }

    private void updateChapterPositionVisibility(boolean visible) {
        mChapterPositionSetView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Height is derived from the screen width: at 1080 px wide and density 3, 1080 − 264 = 816 px.
     */
    @Override
    public int getContentHeight() {
        return ScreenNotchHelper.getInstance().getScreenWidth() - DensityUtils.dp2px(88);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_comic_chapter_sheet;
    }

    @Override
    protected int getPeekHeight() {
        return 0;
    }

    /**
     * Uses the Sensors Data SDK's last screen URL as the screen name in reports and adapter
     * sources.
     */
    public String getScreenName() {
        return SensorsDataAPI.sharedInstance().getLastScreenUrl();
    }

    public void setDialogButtonClickListener(OnDialogButtonClickListener listener) {
        this.clickListener = listener;
    }


    public void setSelectListener(ChapterSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Callback used outside the comic detail page. It receives the tapped chapter and its adapter
     * position, and is stored and called without a type argument.
     */
    public interface ChapterSelectListener<T> {

        void onChapterSelected(T chapter, int position);
    }

}
