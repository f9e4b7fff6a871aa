/*
 * Backs a RecyclerView with one flat list. The set and add methods put header entries at the front
 * and footer entries at the end, and the separate headers and footers lists record which entries
 * are decorations. Each mutator edits that flat list, then sends the matching notify call, so list
 * indexes are adapter positions. Attaching to a RecyclerView installs a grid span lookup and a
 * scroll listener; when scrolling goes idle, the listener measures the visible and mostly-visible
 * range and reports both to the page listener. onCreateViewHolder picks a layout from the view
 * type, and onBindViewHolder lets MulItem entries bind themselves while other entries go down the
 * onBindItem chain.
 */
package com.cytatro.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.cytatro.adapter.mul.MulItem;
import com.cytatro.utils.ActivityUtils;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.ViewUtils;

import listener.OnExposureScrollListener;
import com.cytatro.adapter.OnItemClickListener;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * T is the element type handed to the bind hooks; H is the header and footer entry type, kept both
 * in the flat list and in its own list.
 */
public abstract class HeaderFooterWrapperAdapter<T, H extends DefaultMulItem> extends RecyclerView.Adapter<ViewHolder> {

    /**
     * The Activity is held weakly, resolved from the constructor's context, so the adapter does
     * not keep it alive; release clears it.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Cached at attach time, or filled lazily by ensureLayoutManager; once set, it is not
     * refreshed from the RecyclerView.
     */
    private RecyclerView.LayoutManager layoutManager;
    private WeakReference<RecyclerView> recyclerViewRef;
    /**
     * The first parent seen in onCreateViewHolder; later parents do not replace it.
     */
    protected ViewGroup parent;
    /**
     * Raw list mixing header, data and footer entries; its indexes are the adapter positions.
     */
    protected List items = new ArrayList();
    private OnExposureScrollListener pageListener;
    private OnItemClickListener itemClickListener;
    /**
     * The concrete first type argument of the subclass's direct superclass, or null when it is not
     * a Class; used only in onBindViewHolder.
     */
    private Class<T> entityClass;

    public int getFooterCount() {
        return footers != null ? footers.size() : 0;
    }

    /**
     * contains uses equals, so any entry equal to a footer counts as a footer position, wherever
     * it sits.
     */
    public boolean isFooterPosition(int position) {
        return position >= 0 &&
                position < items.size() &&
                (items.get(position) instanceof DefaultMulItem) && footers != null && footers.contains(items.get(position));
    }

    /**
     * Looks only at the type of the last entry, so any trailing DefaultMulItem counts, listed in
     * footers or not.
     */
    private boolean hasFooterAtEnd() {
        if (getItems() == null || getItems().isEmpty()) {
            return false;
        }
        return getItems().get(getItems().size() - 1) instanceof DefaultMulItem;
    }

    private void ensureFooters() {
        if (footers == null) {
            footers = new ArrayList<>();
        }
    }

    private void ensureHeaders() {
        if (headers == null) {
            headers = new ArrayList<>();
        }
    }

    protected List<H> headers;
    protected List<H> footers;
    /**
     * Caller-owned side data keyed by any non-null key; cleared whenever the whole list is
     * replaced or cleared.
     */
    protected Map<Object, Object> extras = new HashMap<>();

    /**
     * The items field initializer has already run, so setItems takes its non-null branch here; a
     * null list just leaves items empty.
     */
    public HeaderFooterWrapperAdapter(Context context, List<Object> items) {
        activityRef = new WeakReference<>(ActivityUtils.getActivity(context));
        this.setItems(items);
        resolveEntityClass();
    }

    public HeaderFooterWrapperAdapter(Context context) {
        activityRef = new WeakReference<>(ActivityUtils.getActivity(context));
        resolveEntityClass();
    }

    /**
     * Marks every MulItem entry used; other entries are skipped.
     */
    private void releaseItems() {
        if (items == null || items.isEmpty()) {
            return;
        }
        for (Object item : items) {
            if (item instanceof MulItem) {
                ((MulItem) item).markUsed();
            }
        }
    }

    /**
     * Fills the cache only when it is empty, so a layout manager swapped after attach is not seen
     * here.
     */
    private void ensureLayoutManager() {
        if (layoutManager == null && hasRecyclerView()) {
            layoutManager = getRecyclerView().getLayoutManager();
        }
    }

    public RecyclerView getRecyclerView() {
        if (recyclerViewRef != null) {
            return recyclerViewRef.get();
        }
        return null;

    }

    /**
     * GridLayoutManager extends LinearLayoutManager and takes the first branch; any other manager,
     * or none, gives -1.
     */
    public int getFirstVisiblePosition() {
        int firstPosition = -1;
        ensureLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            firstPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // The lowest first visible position over all spans is used; spans reporting -1 are skipped.
            int[] firstPositions = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
            if (firstPositions != null) {
                for (int pos : firstPositions) {
                    // Example: spans report {5, -1, 3}; 5 is taken, -1 skipped, then 3 is lower,
                    // so the result is 3.
                    if (pos >= 0 && (firstPosition < 0 || pos < firstPosition)) {
                        firstPosition = pos;
                    }
                }
            }
        }
        return firstPosition;
    }

    /**
     * Same manager handling as getFirstVisiblePosition; -1 when nothing can be found.
     */
    public int getLastVisiblePosition() {
        int lastPosition = -1;
        ensureLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            lastPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastPositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            if (lastPositions != null && lastPositions.length > 0) {
                // Takes the maximum over spans; a span with nothing visible reports -1. If every
                // span is -1, the result is -1.
                for (int i = lastPositions.length - 1; i >= 0; i--) {
                    // Example: spans {7, 9, -1} give max(-1,-1)=-1, then 9, then 9, so 9.
                    lastPosition = Math.max(lastPosition, lastPositions[i]);
                }
            }
        }
        return lastPosition;
    }

    /**
     * Narrows a raw visible range to its mostly-visible ends by walking inward from both ends at
     * once, one step per loop pass. Example: first=10, last=14, where 10 and 14 are cut off and 11
     * and 13 are mostly visible; pass 0 finds neither, pass 1 finds 11 and 13, giving {11, 13}. An
     * end that is never found keeps its input value.
     */
    private int[] findVisibleRange(int firstPosition, int lastPosition) {
        int[] result = new int[]{firstPosition, lastPosition};
        if (!hasRecyclerView()) {
            return result;
        }
        RecyclerView.ViewHolder holder;
        boolean fChanged = false;
        boolean lChanged = false;
        // Runs at most lastPosition - firstPosition + 1 passes and stops early once both ends are
        // found.
        for (int i = 0; i <= lastPosition - firstPosition; i++) {
            if (!fChanged) {
                holder = recyclerViewRef.get().findViewHolderForAdapterPosition(firstPosition + i);
                if (holder != null && ViewUtils.isMostlyVisible(holder.itemView)) {
                    fChanged = true;
                    result[0] = firstPosition + i;
                }
            }
            if (!lChanged) {
                holder = recyclerViewRef.get().findViewHolderForAdapterPosition(lastPosition - i);
                if (holder != null && ViewUtils.isMostlyVisible(holder.itemView)) {
                    lChanged = true;
                    result[1] = lastPosition - i;
                }
            }
            if (lChanged && fChanged) {
                break;
            }
        }
        // Only when no holder in the range passes the check is {-1, -1} returned.
        if (!fChanged && !lChanged) {
            return new int[]{-1, -1};
        }
        return result;
    }

    public int[] getVisibleRange() {
        return findVisibleRange(getFirstVisiblePosition(), getLastVisiblePosition());
    }

    /**
     * Empty when either end is -1; otherwise both ends are included in the sublist.
     */
    public List<Object> getVisibleItems() {
        int[] range = getVisibleRange();
        if (range == null || range[0] == -1 || range[1] == -1) {
            return Collections.emptyList();
        }
        return CollectionUtils.subListInclusive(getItems(), range[0], range[1]);
    }

    /**
     * Reads only the direct generic superclass: a class declared as extending this adapter with a
     * concrete first argument yields that class, while a type variable or a further subclass
     * leaves entityClass null.
     */
    private void resolveEntityClass() {
        if (getClass().getGenericSuperclass() instanceof ParameterizedType &&
                ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments().length > 0 &&
                ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0] instanceof Class) {
            entityClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        }
    }

    /**
     * 添加header
     */
    public void addHeader(H header) {
        ensureHeaders();
        int insertPos = 0;
        // hasHeaderAtStart checks only the first entry's type. Example: with two headers in place
        // the new one goes to index 2, right after them; with no header at the front it goes to 0.
        if (hasHeaderAtStart()) {
            insertPos = headers.size();
        }
        headers.add(header);
        items.add(insertPos, header);
        notifyItemInserted(insertPos);
    }

    /**
     * 添加多个header<br/>
     * 已有header,则添加在后面
     */
    public void addHeaders(List<H> headerList) {
        // A null or empty list is ignored, so no empty range is notified.
        if (headerList == null || headerList.isEmpty()) {
            return;
        }
        ensureHeaders();
        int insertPos = 0;
        // Same placement rule as addHeader: after existing headers when the list starts with a
        // DefaultMulItem.
        if (hasHeaderAtStart()) {
            insertPos = headers.size();
        }
        headers.addAll(headerList);
        items.addAll(insertPos, headerList);
        // When there is no RecyclerView, or it is computing layout, the list changes but no
        // notification is sent.
        if (getRecyclerView() != null && !getRecyclerView().isComputingLayout()) {
            notifyItemRangeInserted(insertPos, headerList.size());
        }
    }

    /**
     * 添加footer
     */
    public void addFooter(H footer) {
        ensureFooters();
        // The footer is appended at the very end of the flat list, after any entries added after
        // earlier footers.
        footers.add(footer);
        int pos = items.size();
        items.add(footer);
        notifyItemInserted(pos);
    }

    /**
     * 添加多个footer
     */

    public void addFooters(List<H> footerList) {
        ensureFooters();
        // footerList must be non-null; addAll on null throws NullPointerException.
        footers.addAll(footerList);
        int pos = items.size();
        items.addAll(footerList);
        if (getRecyclerView() != null && !getRecyclerView().isComputingLayout()) {
            notifyItemRangeInserted(pos, footerList.size());
        }
    }

    /**
     * 移除全部footer
     */
    public void removeFooters() {
        int fCount = getFooterCount();
        if (fCount > 0) {
            // The range start assumes the footers are the last fCount entries. removeAll then
            // drops every entry equal to any footer.
            int pos = items.size() - fCount;
            items.removeAll(footers);
            footers.clear();
            notifyItemRangeRemoved(pos, fCount);
        }
    }

    /**
     * 设置footer<br/>
     * <br/>
     * 不设置ViewType
     */
    public void setFooters(List<H> footerList) {
        // Replaces the footers: old ones are removed with their own notification, and the new ones
        // are appended and notified as one range.
        ensureFooters();
        if (getFooterCount() > 0) {
            removeFooters();
        }
        if (footerList != null) {
            footers.addAll(footerList);
            int pos = items.size();
            items.addAll(footers);
            notifyItemRangeInserted(pos, footers.size());
        }
    }

    /**
     * 去除全部数据
     */
    public void clearAll() {
        // Empties the flat list and both decoration lists, then redraws everything with a single
        // full refresh.
        if (getItems() != null) {
            getItems().clear();
        }
        if (headers != null && !headers.isEmpty()) {
            headers.clear();
        }
        if (footers != null && !footers.isEmpty()) {
            footers.clear();
        }
        clearExtras();
        notifyDataSetChanged();
    }

    /**
     * 新增item数据到末尾
     */
    public boolean addItem(Object item) {
        if (getItems() == null || item == null) {
            return false;
        }
        // Appends after any footers; use addItemBeforeFooters to keep footers last.
        getItems().add(item);
        notifyItemInserted(getItems().size() - 1);
        return true;
    }

    /**
     * 新增item数据到Footers之前
     */
    public boolean addItemBeforeFooters(Object item) {
        if (getItems() == null || item == null) {
            return false;
        }
        // Example: 10 entries with 2 footers gives index 8, just before the first footer.
        int insertPos = getItems().size() - getFooterCount();
        getItems().add(insertPos, item);
        notifyItemInserted(insertPos);
        return true;
    }

    /**
     * 添加多个item数据到Footers之前
     */
    public boolean addItemsBeforeFooters(List<? extends Object> objects) {
        if (this.getItems() == null || objects == null || objects.isEmpty()) {
            return false;
        }
        int insertPos = getItems().size() - getFooterCount();
        // Copies the input before inserting, so later changes to the caller's list do not reach
        // the adapter.
        getItems().addAll(insertPos, new ArrayList<>(objects));
        if (getRecyclerView() != null && !getRecyclerView().isComputingLayout()) {
            notifyItemRangeInserted(insertPos, objects.size());
        }
        return true;
    }

    /**
     * 在指定position插入Item<br/>
     * <p/>
     * 该position不算入HeaderView
     */
    public boolean insertItemAfterHeaders(int afterHeaderPos, Object object) {
        int hCount = getHeaderCount();
        // The position counts from the first non-header entry. Example: 2 headers and 10 entries
        // allow 0..8; 3 maps to index 5. The upper bound lets an insert land after the footers.
        if (getItems() == null || getItems().size() - hCount < afterHeaderPos || afterHeaderPos <= -1) {
            return false;
        }
        getItems().add(hCount + afterHeaderPos, object);
        notifyItemInserted(hCount + afterHeaderPos);
        return true;
    }

    /**
     * 在指定position插入Item(批量)<br/>
     * <p/>
     * 该position不算入HeaderView
     */
    public boolean insertItemsAfterHeaders(int afterHeaderPos, List<? extends Object> objects) {
        int hCount = getHeaderCount();
        if (getItems() == null || getItems().size() - hCount < afterHeaderPos || afterHeaderPos <= -1 || objects == null || objects.isEmpty()) {
            return false;
        }
        getItems().addAll(hCount + afterHeaderPos, new ArrayList<>(objects));
        if (getRecyclerView() != null && !getRecyclerView().isComputingLayout()) {
            notifyItemRangeInserted(hCount + afterHeaderPos, objects.size());
        }
        return true;
    }

    /**
     * 在指定position插入item数据<br/>
     * <p/>
     * 该position算入HeaderView
     */
    public boolean insertItem(int position, Object item) {
        // position may equal the size, which appends; it is counted from the very first entry,
        // headers included.
        if (getItems() == null || getItems().size() < position || position <= -1) {
            return false;
        }
        getItems().add(position, item);
        notifyItemInserted(position);
        return true;
    }

    /**
     * 获取item的数量
     */
    public int getDataCount() {
        // Counts every entry that is neither a header nor a footer, based on the sizes of the two
        // decoration lists.
        return getItems().size() - getHeaderCount() - getFooterCount();
    }

    /**
     * 更新对象的索引<br/>
     */
    public int update(Object object) {
        if (items == null || items.isEmpty() || object == null) {
            return -1;
        }
        // indexOf matches by equals and only the first match is replaced, so an equal copy takes
        // the place of the old entry.
        int index = items.indexOf(object);
        if (index >= 0) {
            items.set(index, object);
            notifyItemChanged(index);
            return index;
        }
        return -1;
    }

    /**
     * 批量交换数据
     */
    public boolean update(int startIndex, List<Object> objectList) {
        if (isNotEmpty(items) && isNotEmpty(objectList) && startIndex >= 0 && startIndex <= items.size()) {
            // Example: 10 entries, startIndex 8 and 5 new objects: endExclusive clips to 10, so 2
            // entries are replaced and notified as changed, and the other 3 are notified as
            // inserted at 10. A startIndex equal to the size replaces nothing and inserts all.
            int endExclusive = items.size() >= startIndex + objectList.size() ? startIndex + objectList.size() : items.size();
            int replaced = endExclusive - startIndex;
            items.subList(startIndex, endExclusive).clear();
            items.addAll(startIndex, new ArrayList<>(objectList));
            notifyItemRangeChanged(startIndex, replaced);
            if (objectList.size() > replaced) {
                notifyItemRangeInserted(startIndex + replaced, objectList.size() - replaced);
            }
            return true;
        }
        return false;
    }

    /**
     * 更新相应索引的数据
     */
    public void update(int position, Object object) {
        // Out-of-range positions and null objects are ignored without notifying.
        if (isNotEmpty(items) && object != null && position >= 0 && position < items.size()) {
            items.set(position, object);
            notifyItemChanged(position);
        }
    }

    private boolean isNotEmpty(List list) {
        return list != null && !list.isEmpty();
    }

    /**
     * 清除全部extra
     */
    public void clearExtras() {
        if (extras != null) {
            extras.clear();
        }
    }

    /**
     * Returns null for a null key or a missing key alike.
     */
    public Object getExtra(Object key) {
        if (extras != null && key != null) {
            return extras.get(key);
        }
        return null;
    }

    /**
     * 赋予外部附加数据
     */
    public void putExtra(Object key, Object value) {
        if (extras != null && key != null) {
            extras.put(key, value);
        }
    }

    /**
     * 移除外部附加数据
     */
    public void removeExtra(Object key) {
        if (extras != null && key != null) {
            extras.remove(key);
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Drops the scroll listener and the weak references; afterwards getActivity and both getString
     * methods return null.
     */
    public void release() {
        releaseItems();
        clearExtras();

        if (hasRecyclerView()) {
            if (scrollListener != null) {
                recyclerViewRef.get().removeOnScrollListener(scrollListener);
            }
            recyclerViewRef.clear();
        }

        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }

    public boolean hasRecyclerView() {
        return recyclerViewRef != null && recyclerViewRef.get() != null;
    }

    /**
     * 插入多条item数据
     */
    public boolean insertItems(int position, List<? extends Object> objects) {
        // Same bounds as insertItem, counted from the first entry; the range is notified only when
        // the RecyclerView is present and not computing layout.
        if (getItems() == null || getItems().size() < position || position <= -1 || objects == null || objects.isEmpty()) {
            return false;
        }
        getItems().addAll(position, new ArrayList<>(objects));
        if (getRecyclerView() != null && !getRecyclerView().isComputingLayout()) {
            notifyItemRangeInserted(position, objects.size());
        }
        return true;
    }

    /**
     * 添加多个item
     */
    public void addItems(List items) {
        // The parameter shadows the field, hence the this.items references below; a null or empty
        // list is ignored.
        if (items == null || items.isEmpty()) {
            return;
        }

        if (this.items != null) {
            int startPosition = this.items.size();
            // Example: 10 entries with 2 footers gives startPosition 8, so new rows go in before
            // the footers.
            if (getFooters() != null && !getFooters().isEmpty()) {
                startPosition = startPosition - getFooters().size();
            }
            this.items.addAll(startPosition, new ArrayList(items));
            notifyItemRangeInserted(startPosition, items.size());
        } else {
            this.items = new ArrayList(items);
            notifyDataSetChanged();
        }
    }


    //替换旧有数据
    public void replaceItems(List items) {
        // An empty or null list is ignored, so this method cannot be used to clear the rows.
        if (items == null || items.isEmpty()) {
            return;
        }
        if (this.items != null) {
            this.items.clear();
            this.items.addAll(items);
        } else {
            this.items = new ArrayList();
            this.items.addAll(items);
        }


        // Headers and footers are re-added from their own lists, giving [headers, new rows,
        // footers], and the extras are reset.
        if (headers != null && !headers.isEmpty()) {
            this.items.addAll(0, headers);
        }

        if (footers != null && !footers.isEmpty())
            this.items.addAll(footers);

        clearExtras();
        notifyDataSetChanged();
    }

    public List<Object> getItems() {
        return items;
    }

    public List<H> getHeaders() {
        return headers;
    }

    public List<H> getFooters() {
        return footers;
    }

    /**
     * A null list clears the rows while the header and footer lists are kept and re-added around
     * them.
     */
    public void setItems(List data) {
        if (items != null) {
            if (data != null) {
                items.clear();
                items.addAll(data);
            } else {
                items.clear();
            }
        } else {
            items = new ArrayList();
            items.addAll(data);
        }
        if (headers != null && !headers.isEmpty()) {
            items.addAll(0, headers);
        }

        if (footers != null && !footers.isEmpty()) {
            items.addAll(footers);
        }
        clearExtras();
        notifyDataSetChanged();
    }

    /**
     * 通过下标来移除一项item
     *
     * @return 是否成功
     */
    public boolean removeItemAt(int index) {
        // The index counts from the first entry, headers included; out-of-range indexes return
        // false.
        if (items != null && items.size() > index && index > -1) {
            items.remove(index);
            notifyItemRemoved(index);
            return true;
        }
        return false;
    }

    /**
     * 移除这位置中的item
     *
     * @param fromIndex 下标(包括)
     *
     * @return 是否成功
     */
    public boolean removeItemsFrom(int fromIndex) {
        if (isNotEmpty(items)) {
            // Removes from fromIndex through the end of the flat list, footer entries included.
            return removeItemRange(fromIndex, items.size());
        }
        return false;
    }

    /**
     * @param fromIndex (包括)
     * @param endIndex  (不包括)
     *
     * @return 是否成功
     */
    public boolean removeItemRange(int fromIndex, int endIndex) {
        if (isNotEmpty(items) && fromIndex >= 0 && endIndex > fromIndex) {
            // endIndex is clipped to the size. Example: 6 entries and removeItemRange(4, 10)
            // remove indexes 4 and 5, and that range of 2 is notified.
            int endId = items.size() >= endIndex ? endIndex : items.size();
            items.subList(fromIndex, endId).clear();
            notifyItemRangeRemoved(fromIndex, endId - fromIndex);
            return true;
        }
        return false;
    }

    /**
     * 通过item来移除一项item
     *
     * @return 是否成功
     */
    public boolean removeItem(Object item) {
        if (items != null && !items.isEmpty() && item != null) {
            // The index is taken before removal; remove(Object) drops the first equal entry, which
            // is at that same index.
            int index = items.indexOf(item);
            if (index >= 0) {
                if (items.remove(item)) {
                    notifyItemRemoved(index);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns null rather than throwing for a position outside the list, including -1.
     */
    public Object getItem(int position) {
        if (isSafePosition(position)) {
            return items.get(position);
        }
        return null;
    }

    /**
     * Rebuilds the list in steps: rows, then headItem at index 0, then headers in front of it,
     * giving [headers, headItem, rows, footers].
     */
    public void resetItems(MulItem headItem, List<T> items) {
        if (this.items != null) {
            if (isNotEmpty(items)) {
                this.items.clear();
                this.items.addAll(items);
            } else {
                this.items.clear();
            }
        } else {
            this.items = new ArrayList<>();
            if (isNotEmpty(items)) {
                this.items.addAll(new ArrayList<>(items));
            }
        }
        if (headItem != null) {
            this.items.add(0, headItem);
        }

        if (headers != null && !headers.isEmpty()) {
            this.items.addAll(0, headers);
        }

        if (footers != null && !footers.isEmpty()) {
            this.items.addAll(footers);
        }
        clearExtras();
        notifyDataSetChanged();
    }


    /**
     * Clears both decoration lists first, so resetItems yields [headItem, rows] with no headers or
     * footers.
     */
    public void resetWithItem(MulItem headItem, List<T> items) {
        if (headers != null && !headers.isEmpty()) {
            headers.clear();
        }
        if (footers != null && !footers.isEmpty()) {
            footers.clear();
        }
        resetItems(headItem, items);
    }


    private boolean isSafePosition(int position) {
        return items != null && position >= 0 && position < items.size();
    }

    /** The same as setPageListener. */
    public void setScrollListener(OnExposureScrollListener pageListener) {
        setPageListener(pageListener);
    }

    public void setPageListener(OnExposureScrollListener pageListener) {
        this.pageListener = pageListener;
    }

    public boolean isHeaderPosition(int position) {
        if (headers == null || position < 0 || position >= items.size() || position >= headers.size()) {
            return false;
        }
        // Compares by identity, position for position, so this holds only while headers fill the
        // first entries in their list order.
        return headers.get(position) == items.get(position);
    }

    /**
     * True when the first entry is any DefaultMulItem, listed in headers or not.
     */
    private boolean hasHeaderAtStart() {
        if (getItems() == null || getItems().isEmpty()) {
            return false;
        }
        return getItems().get(0) instanceof DefaultMulItem;
    }

    public int getHeaderCount() {
        return headers != null ? headers.size() : 0;
    }

    /**
     * Maps a view type to a layout id; 0 means no mapping. See onCreateViewHolder for how the
     * result is used.
     */
    protected abstract int resolveViewType(int position);

    @NonNull
    public final String getString(@StringRes int id) {
        // Returns null once the Activity is gone or released.
        return getActivity() != null ? getActivity().getString(id) : null;
    }

    public String getString(@StringRes int id, Object... parms) {
        return getFormattedString(id, parms);
    }

    @NonNull
    public final String getFormattedString(@StringRes int id, Object... parms) {
        return getActivity() != null ? getActivity().getString(id, parms) : null;
    }

    public final Activity getActivity() {
        if (activityRef == null || activityRef.get() == null) {
            return null;
        }
        return activityRef.get();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerViewRef = new WeakReference<>(recyclerView);
            layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
                // Span sizes are read from each MulItem on every layout lookup.
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // getSpanSize acts as a per-row count. Example: span count 4 and
                        // getSpanSize 2 take 4/2=2 columns, two per row; a value of 1 takes the
                        // full width. Non-MulItem entries and a value of 0 take 1 column.
                        return (getItem(position) instanceof MulItem) && ((MulItem) getItem(position)).getSpanSize() != 0 ? gridManager.getSpanCount() / ((MulItem) getItem(position)).getSpanSize() : 1;
                    }
                });
                gridManager.setSpanCount(gridManager.getSpanCount());
            }
            // The scroll listener is added on every attach. Detach or release removes it.
            recyclerView.addOnScrollListener(scrollListener);
        }
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // Removes the listener added in onAttachedToRecyclerView, so a reattach does not leave a
        // second copy registered.
        recyclerView.removeOnScrollListener(scrollListener);
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Reports only when scrolling stops. The first and last positions are the raw visible ends;
     * the range holds the mostly-visible ends, or -1 when none qualify.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (hasRecyclerView() && pageListener != null) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstPos = getFirstVisiblePosition();
                    int lastPos = getLastVisiblePosition();
                    int[] range = findVisibleRange(firstPos, lastPos);
                    pageListener.onExposureScroll(firstPos, lastPos, range[0], range[1]);
                }
            }
        }
    };

    @Override
    public int getItemViewType(int position) {
        // Header and footer entries always supply their own type; other MulItem entries do too,
        // and plain rows fall back to the default type 0.
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            DefaultMulItem item = (DefaultMulItem) getItems().get(position);
            return item.getItemType();
        } else {
            Object object = getItem(position);
            if (object instanceof MulItem) {
                return ((MulItem) object).getItemType();
            }
            return super.getItemViewType(position);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Example: viewType 0 with resolveViewType giving L uses L. A nonzero viewType V uses V as
        // the layout both when the lookup gives 0 and when it gives L different from V, so the
        // mapped layout is used only for view type 0.
        int layoutId = resolveViewType(viewType);
        if (layoutId == 0) {
            layoutId = viewType;
        }
        final int viewLayoutId = (viewType == 0 || layoutId == 0 || viewType == layoutId) ? layoutId :
                viewType;
        Context context = getActivity();
        // Falls back to the parent's context once the Activity is gone.
        final ViewHolder holder = ViewHolder.create(context == null && parent != null ? parent
                .getContext() : context, parent, viewLayoutId);
        if (this.parent == null) {
            this.parent = parent;
        }

        if (itemClickListener != null && holder != null && holder.itemView != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it follows later inserts; NO_POSITION
                    // (-1) makes getItem return null.
                    int adapterPosition = holder.getAdapterPosition();
                    itemClickListener.onItemClick(parent, v, getItem(adapterPosition), adapterPosition);
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Object object = getItems().get(position);

        // A MulItem binds itself, then the onBindSpecialItem hook runs.
        if (object instanceof MulItem) {
            final MulItem mulItem = (MulItem) object;
            mulItem.bind(holder, position);
            onBindSpecialItem(holder, mulItem, position);

            // onBindItem also runs only when the resolved T's class name contains MulItem's full
            // name, as when T is MulItem itself.
            if (entityClass != null && entityClass.toString()
                    .contains(MulItem.class.getName())) {
                onBindItem(holder, (T)mulItem, position);
            }
        } else {
            onBindItem(holder, (T) object, position);
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    /**
     * Reads the adapter position at call time; it is -1 when the holder is not bound to an item.
     */
    protected int getPosition(RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition();
    }

    public void onBindSpecialItem(ViewHolder holder, MulItem item, int position) {
    }

    /** Binds a data item; subclasses override this or onBindContentItem. */
    public void onBindItem(ViewHolder holder, T data, int position) {
        // Each bind step calls the next: onBindItem, onBindContentItem, bindItem, then
        // bindItemView, which does nothing. Overriding any one of them cuts off the steps after
        // it.
        onBindContentItem(holder, data, position);
    }

    public void onBindContentItem(ViewHolder holder, T data, int position) {
        bindItem(holder, data, position);
    }

    /** Binds a data item under the other names subclasses use: bindItem, then bindItemView. */
    public void bindItem(ViewHolder holder, T data, int position) {
        bindItemView(holder, data, position);
    }

    public void bindItemView(ViewHolder holder, T data, int position) {
    }

    /** The data rows, headers and footers left out; the same list as getItems. */
    public List<Object> getDataList() {
        // Returns the flat list itself, so header and footer entries are in it and changes to it
        // skip the notify calls.
        return getItems();
    }

    /** Shows the items under the head item; the same as resetItems. */
    public void setMulItemsFor(MulItem headItem, List<T> items) {
        resetItems(headItem, items);
    }

    /** Adds the items after the data already shown; the head item is already in place. */
    public void addMulItems(MulItem headItem, List<T> items) {
        // headItem is not used; the rows go in through addItems, before any footers.
        addItems(items);
    }
}
