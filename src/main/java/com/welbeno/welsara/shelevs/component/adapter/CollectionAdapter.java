/*
 * Binds a mixed list of shelf rows and sends their taps to one Listener, while keeping a single
 * selected comic id that every CollectionCommonItem row reads. Each bind first gives common rows
 * the current selection and gives the offline header its listeners, then lets the base class bind,
 * then attaches handlers chosen by the item's layout type. A long press on a common row selects
 * it, and most other taps clear it through selectComic. selectComic stores selectedId and calls
 * refreshSelection, which redraws only the rows whose selected look changes. onExposure turns
 * visible common rows into trace reports tagged with reportSource.
 */
package com.welbeno.welsara.shelevs.component.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.db.bean.ComicCollection;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.TraceReportHelper;
import com.welbeno.welsara.report.ExposureMulTypeAdapter;
import com.welbeno.welsara.shelevs.bean.BookBean;
import com.welbeno.welsara.shelevs.bean.CollectionComicInfo;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.MulItem;
import com.cytatro.utils.CollectionUtils;

import app.analytics.TraceReportBuilder;
import welsara.trace_event.bean.TraceEventBaseHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CollectionAdapter extends ExposureMulTypeAdapter<MulItem> {

    /**
     * Sentinel meaning no comic is selected. selectedId starts at it, and clearSelection, reset
     * and most tap handlers set it back.
     */
    static final String NO_SELECTION = "-1";
    /**
     * Id of the comic currently shown as selected, shared by all common rows. It is written only
     * by selectComic and reset.
     */
    private String selectedId = NO_SELECTION;
    private Listener listener;
    private DataListener dataListener;
    private String reportSource;

    public CollectionAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public void onBindItem(ViewHolder holder, final MulItem item, int position) {
        // The selection and listeners are pushed into the item before super.onBindItem, so the
        // base binding already draws the row with the current state.
        if (item instanceof CollectionCommonItem) {
            ((CollectionCommonItem) item).setSelectedComicId(selectedId);
        } else if (item instanceof CollectionOfflineHeaderItem) {
            CollectionOfflineHeaderItem offlineHeaderItem = (CollectionOfflineHeaderItem) item;
            offlineHeaderItem.setItemListener(listener);
            offlineHeaderItem.setDeleteAllListener(dataListener);
        }
        // Handlers are reassigned on every bind because row views are recycled; a view keeps
        // whatever handler its last bound item gave it.
        super.onBindItem(holder, item, position);
        switch (item.getItemType()) {
            case R.layout.item_collect_add:
                //新建收藏
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ComicUtils.disableViewBriefly(v);
                        selectComic(NO_SELECTION);
                        if (listener != null) {
                            listener.onAddClick();
                        }
                    }
                });
                break;
            case R.layout.item_collect_book_header:
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectComic(NO_SELECTION);
                        ComicUtils.disableViewBriefly(v);
                        // Only a BookHeaderAdapter item reports its book; any other item with this
                        // layout just clears the selection.
                        if (listener != null && item instanceof BookHeaderAdapter) {
                            BookHeaderAdapter header = (BookHeaderAdapter) item;
                            listener.onBookHeaderClick(header.getBookInfo());
                        }
                    }
                });
                break;
            case R.layout.item_collect_common_b:
            case R.layout.item_collect_common:
                //普通收藏漫画
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ComicUtils.disableViewBriefly(v);
                        // The cast assumes every item with either common layout is a
                        // CollectionCommonItem.
                        CollectionCommonItem commonItem = (CollectionCommonItem) item;
                        // A tap on the already selected row is ignored, so the row stays selected.
                        // A tap on any other row drops the selection before opening that comic.
                        if (isSelected(commonItem.getCollection().comic_id)) {
                            return;
                        }
                        selectComic(NO_SELECTION);
                        if (listener != null) {
                            listener.onComicClick(commonItem.getCollection());
                        }
                    }
                });
                // A long press selects this row's comic. Returning true consumes the event, so
                // Android does not also fire the click handler.
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        //长按选中
                        CollectionCommonItem commonItem = (CollectionCommonItem) item;
                        if (isSelected(commonItem.getCollection().comic_id)) {
                            return true;
                        }
                        selectComic(commonItem.getCollection().comic_id);
                        return true;
                    }
                });
                //置顶
                holder.itemView.findViewById(R.id.tvSetTop).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ComicUtils.disableViewBriefly(v);
                        CollectionCommonItem commonItem = (CollectionCommonItem) item;
                        // Unlike the other row actions, set-top leaves the current selection as it
                        // is.
                        listener.onSetTopClick(commonItem.getCollection());
                    }
                });
                //找相似漫画
                if (item.getItemType() == R.layout.item_collect_common_b) {
                    // The find-similar button is wired only for the B layout. It follows the same
                    // rule as a row tap: it is ignored on the selected row and otherwise clears
                    // the selection first.
                    holder.itemView.findViewById(R.id.tvFindSimilar).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ComicUtils.disableViewBriefly(v);
                            CollectionCommonItem commonItem = (CollectionCommonItem) item;
                            if (isSelected(commonItem.getCollection().comic_id)) {
                                return;
                            }
                            selectComic(NO_SELECTION);
                            if (null != listener) {
                                listener.onFindSimilarClick(commonItem.getCollection());
                            }
                        }
                    });
                }
                break;
            case R.layout.item_collect_expanded:
                CollectExpandedAdapter collectExpandedAdapter = (CollectExpandedAdapter) item;
                // Expand changes from either expanded-row type are passed on unchanged. The
                // listener field is read when the change happens, not when the row is bound.
                collectExpandedAdapter.setListener(new ExpandListener() {
                    @Override
                    public void onExpandChanged(boolean expanded) {
                        if (listener != null) {
                            listener.onExpandChanged(expanded);
                        }
                    }
                });
                break;
            case R.layout.item_collect_expanded_b:
                CollectExpandedBAdapter adapter = (CollectExpandedBAdapter) item;
                adapter.setListener(new ExpandListener() {
                    @Override
                    public void onExpandChanged(boolean expanded) {
                        if (listener != null) {
                            listener.onExpandChanged(expanded);
                        }
                    }
                });
                break;
            case R.layout.item_collect_switch:
                CollectionSwitchItem collectionSwitchItem = (CollectionSwitchItem) item;
                collectionSwitchItem.setSwitchListener(new CollectionSwitchItem.SwitchListener() {
                    @Override
                    public void onSwitch() {
                        if (null != listener) {
                            listener.onSwitchClick();
                        }
                    }
                });
                break;
            case R.layout.item_collect_recommend:
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ComicUtils.disableViewBriefly(v);
                        selectComic(NO_SELECTION);
                        if (listener != null) {
                            // The cast happens only after the listener check, so with no listener
                            // the tap only clears the selection.
                            CollectionRecommendGridItem collectionRecommendGridItem = (CollectionRecommendGridItem) item;
                            listener.onRecommendClick(collectionRecommendGridItem, collectionRecommendGridItem.getComicInfo());
                        }
                    }
                });
                break;
            case R.layout.item_collect_recommend_big:
                CollectionRecommendBigItem collectionBigItem = (CollectionRecommendBigItem) item;
                // Label taps on big recommend rows reach the screen as onTitleClick. A tap on the
                // row itself reports the item together with its data.
                collectionBigItem.setLabelListener(new TitleListener() {
                    @Override
                    public void onTitleClick(String title) {
                        if (listener != null) {
                            listener.onTitleClick(title);
                        }
                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ComicUtils.disableViewBriefly(v);
                        selectComic(NO_SELECTION);
                        if (listener != null) {
                            listener.onRecommendClick(collectionBigItem, collectionBigItem.getData());
                        }
                    }
                });
                break;
            case R.layout.item_collect_recommend_b:
                CollectionRecommendItem recommendItem = (CollectionRecommendItem) item;
                recommendItem.setLabelListener(new TitleListener() {
                    @Override
                    public void onTitleClick(String title) {
                        if (listener != null) {
                            listener.onTitleClick(title);
                        }
                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ComicUtils.disableViewBriefly(v);
                        selectComic(NO_SELECTION);
                        if (listener != null) {
                            listener.onRecommendClick(recommendItem, recommendItem.getData());
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 取消单选状态
     */
    public boolean clearSelection() {
        // Returns false when nothing was selected, because selectComic finds NO_SELECTION already
        // stored; returns true when a selection was dropped.
        return selectComic(NO_SELECTION);
    }

    /**
     * Returns false and redraws nothing when comicId is already selected. Example: if "12" is
     * selected and "34" is long-pressed, selectedId becomes "34" and the rows for 12 and 34 are
     * redrawn.
     */
    private boolean selectComic(String comicId) {
        if (isSelected(comicId)) {
            return false;
        } else {
            selectedId = comicId;
            refreshSelection(comicId);
            return true;
        }
    }

    /**
     * For each common row: a row that was selected is always redrawn. Any other row is redrawn
     * only if the new id makes it selected. Rows of other types are skipped.
     */
    private void refreshSelection(String comicId) {
        for (int i = 0; i < getItems().size(); i++) {
            MulItem item = getItem(i);
            if (item instanceof CollectionCommonItem) {
                CollectionCommonItem collectionItem = (CollectionCommonItem) item;
                if (collectionItem.isSelectedComic()) {
                    collectionItem.setSelectedComicId(comicId);
                    notifyItemChanged(i);
                } else {
                    // The id has to be set before isSelectedComic is checked, because the check
                    // reads the id stored on the item.
                    collectionItem.setSelectedComicId(comicId);
                    //先设置id,再判断是否成为选中项
                    if (collectionItem.isSelectedComic()) {
                        notifyItemChanged(i);
                    }
                }
            }
        }
    }

    private boolean isSelected(String comicId) {
        // TextUtils.equals also treats two null ids as equal.
        return TextUtils.equals(comicId, selectedId);
    }

    /**
     * 移除收藏区域的列表项
     */
    public void removeSelectableItems() {
        // Rows are removed through the iterator so the list can shrink while it is walked.
        // Recommend and switch rows are kept.
        Iterator<MulItem> iterator = getItems().iterator();
        while (iterator.hasNext()) {
            MulItem mulItem = iterator.next();
            if (mulItem instanceof BookHeaderAdapter
                    || mulItem instanceof CollectionCommonItem
                    || mulItem instanceof CollectAddAdapter
                    || mulItem instanceof CollectExpandedBAdapter
                    || mulItem instanceof CollectExpandedAdapter
                    || mulItem instanceof CollectionOfflineHeaderItem
                    || mulItem instanceof CollectionEmptyItem) {
                iterator.remove();
            }
        }
        // The whole list is refreshed because the removed rows can sit anywhere.
        notifyDataSetChanged();
    }

    @Override
    public void onExposure(List<MulItem> visibleItems) {
        // A null or empty visible list reports nothing.
        if (CollectionUtils.isListEmpty(visibleItems)) {
            return;
        }
        List<TraceReportBuilder> traceReportBuilders = new ArrayList<>();
        for (MulItem item : visibleItems) {
            ComicCollection collection = null;
            // Each check pairs a layout with a class: a row with the common_b layout adds a report
            // only if it is a CollectionCommonBItem. Rows without validComicInfo are skipped.
            if (R.layout.item_collect_common == item.getItemType()) {
                if (item instanceof CollectionCommonItem) {
                    collection = ((CollectionCommonItem) item).getCollection();
                }
            }
            if (R.layout.item_collect_common_b == item.getItemType()) {
                if (item instanceof CollectionCommonBItem) {
                    collection = ((CollectionCommonBItem) item).getCollection();
                }
            }
            if (collection != null && collection.validComicInfo()) {
                traceReportBuilders.add(TraceReportHelper.createTraceBuilder(collection, reportSource));
            }
        }
        // This runs even when no visible row qualified, so it can be given an empty list.
        TraceEventBaseHelper.reportAsync(traceReportBuilders);
    }


    /**
     * Clears the selected comic before the list is rebuilt; rows bound afterwards show no
     * selection.
     */
    public void reset() {
        // Unlike clearSelection, no row is notified here.
        selectedId = NO_SELECTION;
    }

    public void setDataListener(DataListener dataListener) {
        this.dataListener = dataListener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public String getReportSource() {
        return reportSource;
    }

    public void setReportSource(String reportSource) {
        this.reportSource = reportSource;
    }

    /**
     * Callbacks with default bodies are optional, so a screen has to implement only the ones
     * without defaults.
     */
    public interface Listener {
        /** The "add" entry; not every screen shows it. */
        default void onAddClick() {
        }

        void onBookHeaderClick(BookBean bookBean);

        void onComicClick(ComicCollection comicCollection);

        void onSetTopClick(ComicCollection comicCollection);

        void onFindSimilarClick(ComicCollection comicCollection);

        /** The list/grid switch; not every screen shows it. */
        default void onSwitchClick() {
        }

        void onRecommendClick(MulItem mulItem, CollectionComicInfo collectionComicInfo);

        void onExpandChanged(boolean expanded);

        void onTitleClick(String title);

        // Callbacks some screens implement for items this adapter version does not show
        // (recommend paging, rank entry); no-ops by default.

        default void onRefreshRecommend() {
        }

        default void onRecommendLoadMore() {
        }

        default void onMoreRankClick() {
        }
    }

    public interface TitleListener {
        void onTitleClick(String title);
    }


    public interface ExpandListener {
        void onExpandChanged(boolean expanded);
    }

    /**
     * onCollectionClick is also used by CollectionOfflineAdapter. The same DataListener is given
     * to the offline header as its delete-all listener.
     */
    public interface DataListener {
        void onCollectionClick(ComicCollection comicCollection);

        void onCollectionsChanged(List<ComicCollection> list);
    }
}
