/*
 * Drives the cartoon favourites list: it binds several item types, wires their clicks to listeners
 * and keeps a single selection keyed by anim_id. selectedId is the only selection state. A long
 * press on a common collect row selects that row's anim, while a tap on another row or a call to
 * clearSelection resets the selection to NO_SELECTION_ID. Each change runs markSelection, which
 * pushes the new id into every CartoonCollectItem and refreshes the affected rows. onBindItem also
 * hands the current selection and listeners to items before the base binding. removeCollectedItems
 * strips every favourites-related row in one pass.
 */
package com.welbeno.welsara.shelevs.cartoon_video.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.report.ExposureMulTypeAdapter;
import com.welbeno.welsara.shelevs.cartoon_video.bean.CartoonNetCollectBean;
import com.welbeno.welsara.shelevs.component.adapter.CollectionEmptyItem;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.MulItem;

import java.util.Iterator;
import java.util.List;

/**
 * 我的收藏动漫Adapter
 */
public class CollectionCartoonAdapter extends ExposureMulTypeAdapter<MulItem> {
    /**
     * Sentinel that selectedId starts at and returns to whenever the selection is cleared; it is
     * compared with TextUtils.equals like any other id.
     */
    static final String NO_SELECTION_ID = "-1";
    private String selectedId = NO_SELECTION_ID;
    private String reportSource;
    private OnCollectionDataListener dataListener;
    private OnCollectActionListener actionListener;

    public CollectionCartoonAdapter(Context context) {
        super(context);
    }

    public interface OnCollectionDataListener {
        void onCollectionsChanged(List<CartoonNetCollectBean> beans);

        void onCollectionClick(CartoonNetCollectBean bean);
    }

    /**
     * Ids equal positions, so an id stays tied to a row only while rows keep their positions.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindItem(final ViewHolder helper, final MulItem item, final int position) {
        // Pushing selectedId here, not only in markSelection, also covers items bound after the
        // last selection change; the setters run before super.onBindItem so the item draws with
        // them in place.
        if (item instanceof CartoonCollectItem) {
            // ①给数据Item更新所属页面的selection
            ((CartoonCollectItem) item).setAnimId(selectedId);
        } else if (item instanceof CollectionOfflineHeader) {
            // ②给特殊Item添加监听器
            ((CollectionOfflineHeader) item).setSelectListener(actionListener);
            ((CollectionOfflineHeader) item).setDeleteAllListener(dataListener);
        }
        super.onBindItem(helper, item, position);
        switch (item.getItemType()) {
            // Common cartoon rows get only a tap handler, so a long press cannot select them.
            case R.layout.item_cartoon_collect_common:
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ComicUtils.disableViewBriefly(v);
                        CartoonCollectItem cell = (CartoonCollectItem) item;
                        // A tap on the currently selected row is swallowed, so a selected item
                        // cannot be opened until the selection changes.
                        if (isSelected(cell.getBean().anim_id)) {
                            return;
                        }
                        // Any tap on an unselected row first clears the selection and then opens
                        // the item; e.g. with anim 12 selected, tapping anim 30 sets selectedId to
                        // -1, runs markSelection and then calls onItemClick for 30.
                        selectIfChanged(NO_SELECTION_ID);
                        if (actionListener != null) {
                            actionListener.onItemClick(cell.getBean(), position);
                        }
                    }
                });

                break;
            case R.layout.item_collect_common:
            case R.layout.item_collect_common_b:
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ComicUtils.disableViewBriefly(v);
                        CartoonCollectItem cell = (CartoonCollectItem) item;
                        if (isSelected(cell.getBean().anim_id)) {
                            return;
                        }
                        selectIfChanged(NO_SELECTION_ID);
                        if (actionListener != null) {
                            actionListener.onItemClick(cell.getBean(), position);
                        }
                    }
                });
                helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        CartoonCollectItem cell = (CartoonCollectItem) item;
                        // The return value says whether the selection changed, so the long press
                        // is consumed only when it selects a new anim; pressing the already
                        // selected row returns false.
                        return selectIfChanged(cell.getBean().anim_id);
                    }
                });
                break;
            // The layout id decides the cast, so an item reporting this layout must be a
            // CollapsedCollectItem; expand changes are forwarded to actionListener, which is read
            // at event time and may be null.
            case R.layout.item_collect_expanded:
                ((CollapsedCollectItem) item).setListener(new OnExpandListener() {
                    @Override
                    public void onExpandChanged(boolean isExpanded) {
                        if (actionListener != null) {
                            actionListener.onExpandChanged(isExpanded);
                        }
                    }
                });
                break;
            // Same forwarding as above, but this layout's item must be an ExpandedCollectItem.
            case R.layout.item_collect_expanded_b:
                ((ExpandedCollectItem) item).setListener(new OnExpandListener() {
                    @Override
                    public void onExpandChanged(boolean isExpanded) {
                        if (actionListener != null) {
                            actionListener.onExpandChanged(isExpanded);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }
    /**
     * 标记选中项
     */
    private void markSelection(String newSelectedId) {
        // Only CartoonCollectItem rows are touched. A row is refreshed when isSameAnim held before
        // the new id was set, or when it holds after; if it holds at neither time, the row gets
        // the id without a refresh.
        for (int i = 0; i < getItems().size(); i++) {
            MulItem item = getItem(i);
            if (item instanceof CartoonCollectItem) {
                CartoonCollectItem shelfItem = (CartoonCollectItem) item;
                if (!shelfItem.isSameAnim()) {
                    shelfItem.setAnimId(newSelectedId);
                    if (shelfItem.isSameAnim()) {
                        notifyItemChanged(i);
                    }
                } else {
                    shelfItem.setAnimId(newSelectedId);
                    notifyItemChanged(i);
                }

            }
        }
    }

    public void removeCollectedItems() {
        // Removes through the iterator while walking the list; rows of other types stay, and one
        // notifyDataSetChanged afterwards redraws everything.
        for (Iterator<MulItem> iterator = getItems().iterator(); iterator.hasNext(); ) {
            MulItem item = iterator.next();
            if (item instanceof CartoonCollectItem
                    || item instanceof ExpandedCollectItem
                    || item instanceof CollapsedCollectItem
                    || item instanceof CollectionOfflineHeader
                    || item instanceof CollectionEmptyItem) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 判断给定id是否被选择
     */
    private boolean isSelected(String albumId) {
        // TextUtils.equals tolerates null, so a null id matches only a null selection.
        return TextUtils.equals(albumId, selectedId);
    }

    /**
     * 选中给定id,若无变化则返回false
     */
    private boolean selectIfChanged(String newSelectionId) {
        // An equal id is a no-op, which skips the markSelection pass over every item and tells the
        // caller, through false, that nothing changed.
        if (!isSelected(newSelectionId)) {
            selectedId = newSelectionId;
            markSelection(selectedId);
            return true;
        }
        return false;
    }

    public String getReportSource() {
        return reportSource;
    }

    /**
     * This adapter sends no exposure reports; reportSource is only stored and returned.
     */
    @Override
    public void onExposure(List<MulItem> list) {

    }

    public boolean clearSelection() {
        // Returns true only when some anim was selected before the call.
        return selectIfChanged(NO_SELECTION_ID);
    }

    public void setDataListener(OnCollectionDataListener dataListener) {
        this.dataListener = dataListener;
    }

    public void setActionListener(OnCollectActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setReportSource(String reportSource) {
        this.reportSource = reportSource;
    }

    public interface OnCollectActionListener {
        void onItemClick(CartoonNetCollectBean bean, int position);

        void onQueryChanged(String query);

        void onExpandChanged(boolean isExpanded);
    }

    public interface OnQueryListener {
        void onQueryChanged(String query);
    }

    /**
     * Implemented inline in onBindItem for both expandable layouts to pass expansion changes on to
     * actionListener.
     */
    public interface OnExpandListener {
        void onExpandChanged(boolean isExpanded);
    }
}
