/*
 * A generic RecyclerView adapter base that keeps its own list of rows, creates each holder from
 * the layout id a subclass returns for the view type, and routes binding through a chain of
 * overridable hooks. Mutation methods edit the list in place and issue the matching insert, change
 * or remove notifications, so the positions stored on each row view at bind time stay current.
 * Click and long-click handlers are shared across rows and resolve the current position from view
 * tags before calling the item click listener. Once attached, a scroll listener reports the
 * visible range whenever scrolling stops, refined by per-view visibility checks. release()
 * detaches that listener, drops the weak references and empties the list.
 */
package com.cytatro.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.cytatro.adapter.mul.MulItem;
import com.cytatro.utils.ActivityUtils;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.ViewUtils;
import com.widget.R;

import listener.OnExposureScrollListener;
import com.cytatro.adapter.OnItemClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    /**
     * Held weakly so the adapter does not keep the Activity alive; getActivity and the string
     * helpers return null once it is cleared or collected.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Owned by the adapter: setItems copies into this list instead of keeping the caller's list,
     * and all mutators edit it in place.
     */
    protected List<T> items = new ArrayList<>();

    private OnItemClickListener itemClickListener;
    private OnExposureScrollListener rangeChangeListener;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * The first parent seen in onCreateViewHolder, kept only to pass to the item click callbacks.
     */
    protected ViewGroup parent;

    /**
     * Created lazily on the first bind and then shared by every row; see bindClickListeners for
     * how each click finds its own position.
     */
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;

    /**
     * Free key-value store for subclasses; setItems and release clear it, and putExtra changes it
     * without notifying the RecyclerView.
     */
    protected Map<Object, Object> extras = new HashMap<>();

    private WeakReference<RecyclerView> recyclerViewRef;

    /**
     * When scrolling settles, the layout manager's first and last positions are refined by
     * findVisibleRange, and the exposure listener gets both the raw and the refined pair; nothing
     * is reported without an attached RecyclerView and a listener.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // 滚动停止
            if (isRecyclerViewAttached() && rangeChangeListener != null && newState == RecyclerView.SCROLL_STATE_IDLE) {
                final int visibleStart = getFirstVisiblePosition();
                final int visibleEnd = getLastVisiblePosition();
                final int[] range = findVisibleRange(visibleStart, visibleEnd);
                rangeChangeListener.onExposure(visibleStart, visibleEnd, range[0], range[1]);
            }
        }
    };

    /**
     * The Activity is resolved from the given context once; if none is found the reference holds
     * null and getActivity returns null.
     */
    public CommonAdapter(Context context) {
        this.activityRef = new WeakReference<>(ActivityUtils.getActivity(context));
    }

    /**
     * Goes through setItems, so the caller's list is copied and a full data-set change is
     * notified.
     */
    public CommonAdapter(Context context, List<T> items) {
        this.activityRef = new WeakReference<>(ActivityUtils.getActivity(context));
        this.setItems(items);
    }

    // 返回每个Item对应的布局Id
    protected abstract int getLayoutRes(int viewType);

    public List<T> getItems() {
        return items;
    }

    /** The same list as getItems, under the names some callers use. */
    public List<T> getDataList() {
        return items;
    }

    public List<T> getAll() {
        return items;
    }

    /**
     * 获取RecyclerView
     */
    @Nullable
    public RecyclerView getRecyclerView() {
        return recyclerViewRef != null ? recyclerViewRef.get() : null;
    }

    public Activity getActivity() {
        return activityRef != null && activityRef.get() != null ? activityRef.get() : null;
    }

    /**
     * 取得字符串
     */
    @NonNull
    public final String getString(@StringRes int resId) {
        // Returns null rather than a string when the Activity is gone, so callers may still see
        // null here.
        return getActivity() != null ? getActivity().getString(resId) : null;
    }

    /**
     * 取得格式化后的字符串
     */
    @NonNull
    public final String getFormattedString(@StringRes int resId, Object... formatArgs) {
        return getActivity() != null ? getActivity().getString(resId, formatArgs) : null;
    }

    /**
     * Out-of-range or negative positions yield null instead of throwing, which the click handlers
     * rely on when a position is NO_POSITION.
     */
    public T getItem(int position) {
        if (position > -1 && items != null && items.size() > position) {
            return items.get(position);
        }
        return null;
    }

    public Object getExtra(Object key) {
        return extras != null && key != null ? extras.get(key) : null;
    }

    /**
     * Passing the adapter's own list skips the copy, because clearing it first would also empty
     * the source before addAll; extras are still cleared and a full refresh is still sent. A null
     * or empty argument just empties the list.
     */
    public void setItems(List<T> items) {
        if (this.items != items) {
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
            if (items != null && !items.isEmpty()) {
                this.items.clear();
                this.items.addAll(items);
            } else {
                this.items.clear();
            }
        }
        clearExtras();
        notifyDataSetChanged();
    }

    /**
     * 默认返回ViewHolder的adapterPosition，子类可重写
     */
    protected int getViewHolderPosition(RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition();
    }

    /**
     * The row's holder and bind-time position are stored as tags on itemView so the single shared
     * listener can tell rows apart; a null holder gets no listeners.
     */
    protected void bindClickListeners(final ViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }

        if (clickListener == null) {
            clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // Start from the position captured when the listener was created, then
                        // prefer the holder's live adapter position; if that is NO_POSITION, use
                        // the position tag written at the most recent bind.
                        int finalPosition = position;
                        final Object tag = view.getTag(R.id.parent_tag_vh);
                        if (tag instanceof ViewHolder) {
                            finalPosition = ((ViewHolder) tag).getAdapterPosition();
                        }
                        if (finalPosition == RecyclerView.NO_POSITION) {
                            final Object positionTag = view.getTag(R.id.parent_tag_vh_position);
                            if (positionTag instanceof Integer) {
                                finalPosition = (int) positionTag;
                            }
                        }
                        // getItem returns null for a position still unresolved at -1, so the
                        // listener may receive a null item with position -1.
                        itemClickListener.onItemClick(parent, view, getItem(finalPosition), finalPosition);
                    }
                }
            };

        }
        holder.itemView.setTag(R.id.parent_tag_vh, holder);
        holder.itemView.setTag(R.id.parent_tag_vh_position, position);
        holder.itemView.setOnClickListener(clickListener);

        if (longClickListener == null) {
            longClickListener = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (itemClickListener != null) {
                        // Same position resolution as the click handler; with no item click
                        // listener the long click is not consumed.
                        int finalPosition = position;
                        final Object tag = view.getTag(R.id.parent_tag_vh);
                        if (tag instanceof ViewHolder) {
                            finalPosition = ((ViewHolder) tag).getAdapterPosition();
                        }
                        if (finalPosition == RecyclerView.NO_POSITION) {
                            final Object positionTag = view.getTag(R.id.parent_tag_vh_position);
                            if (positionTag instanceof Integer) {
                                finalPosition = (int) positionTag;
                            }
                        }
                        return itemClickListener.onItemLongClick(parent, view, getItem(finalPosition), finalPosition);
                    }
                    return false;
                }
            };
        }
        holder.itemView.setOnLongClickListener(longClickListener);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Listeners and tags are refreshed on every bind, which keeps the stored position tag in
        // step with the data after notifications.
        bindClickListeners(holder, position);
        onBindItem(holder, items.get(position), position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Prefers the Activity so inflation uses its theme, and falls back to the parent's context
        // when the Activity reference is empty.
        Context context = getActivity();
        if (context == null && parent != null) {
            context = parent.getContext();
        }

        ViewHolder vh = ViewHolder.create(context, parent, getLayoutRes(viewType));
        if (this.parent == null) {
            this.parent = parent;
        }
        return vh;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items != null ? items.size() : 0;
    }

    public boolean isSafePosition(int position) {
        return position >= 0 && position < getItemCount();
    }

    /**
     * Subclasses bind a row under one of several names: onBindItem, convert, bindItemView or
     * bindItem. Each default hands on to the next; the one a subclass gives does the binding.
     */
    public void onBindItem(ViewHolder holder, T item, int position) {
        // Each hook's default calls the next, ending in the empty bindItem, so overriding any one
        // of them stops the chain there.
        convert(holder, item, position);
    }

    public void convert(ViewHolder holder, T item, int position) {
        bindItemView(holder, item, position);
    }

    public void bindItemView(ViewHolder holder, T item, int position) {
        bindItem(holder, item, position);
    }

    public void bindItem(ViewHolder holder, T item, int position) {
    }

    @Override
    public long getItemId(int position) {
        // With stable ids the id is the item's hashCode widened to long, so two equal items share
        // an id; a null item falls back to its position.
        if (hasStableIds()) {
            T item = getItem(position);
            return item != null ? item.hashCode() : position;
        } else {
            return super.getItemId(position);
        }
    }

    /**
     * 不通知Item变化
     */
    public void putExtra(@NonNull Object key, Object value) {
        if (extras != null && key != null) {
            extras.put(key, value);
        }
    }

    /**
     * @return true 添加成功
     */
    public boolean addItem(int position, T item) {
        // Position may equal the current size, which appends; null items and negative or larger
        // positions return false.
        if (item != null && items != null && items.size() >= position && position > -1) {
            items.add(position, item);
            notifyItemInserted(position);
            // Rows after the insertion point shift down by one, so they are rebound to refresh the
            // position tags set in bindClickListeners.
            notifyItemRangeChanged(position, getItemCount() - position);
            return true;
        }
        return false;
    }

    /**
     * 更新同一个对象的内容
     */
    public int update(@Nullable T item) {
        // Matches by equals, replaces only the first match with the passed instance and returns
        // its index, or -1 when nothing matches or the input is null.
        if (items != null && items.size() > 0 && item != null) {
            for (int i = 0; i < items.size(); i++) {
                if (item.equals(items.get(i))) {
                    items.set(i, item);
                    notifyItemChanged(i);
                    return i;
                }
            }
        }
        return -1;
    }


    /**
     * 更新结构不变的item
     */
    public void update(T item, int position) {
        // Only size is checked here; the position must be a valid index, since List.set throws
        // otherwise.
        if (items != null && items.size() > 0 && item != null) {
            items.set(position, item);
            notifyItemChanged(position);
        }
    }

    /**
     * @return 替换成功
     */
    public boolean update(int position, List<T> newItems) {
        if (items != null && items.size() > 0
                && newItems != null && newItems.size() > 0
                && position >= 0 && position <= items.size()) {
            // The replaced span is clipped at the list end. Example: 5 items, position 3, 4 new
            // items gives endPosition 5 and replacedCount 2, so rows 3 and 4 are changed and 2
            // rows are inserted at 5, leaving 7 items. With position equal to size nothing is
            // replaced and everything is inserted.
            int endPosition = items.size() >= position + newItems.size() ? position + newItems.size() : items.size();
            final int replacedCount = endPosition - position;
            items.subList(position, endPosition).clear();
            items.addAll(position, newItems);
            notifyItemRangeChanged(position, replacedCount);
            notifyItemRangeInserted(endPosition, newItems.size() - replacedCount);
            return true;
        }
        return false;
    }

    /**
     * @return 删除成功
     */
    public boolean removeItemAt(int position) {
        // Also guards the -1 that removeItem gets from indexOf for an absent item.
        if (items != null && items.size() > position && position > -1) {
            final T item = items.get(position);
            // A MulItem is marked before it leaves the list, the same step release applies to
            // every remaining item.
            if (item instanceof MulItem) {
                ((MulItem) item).markUsed();
            }
            items.remove(position);
            notifyItemRemoved(position);
            // Following rows move up by one, so they are rebound to refresh their stored
            // positions.
            notifyItemRangeChanged(position, getItemCount() - position);
            return true;
        }
        return false;
    }


    /**
     * removeItem 之后需要重新刷新
     */
    public boolean removeItemRange(final int startPosition, final int endPosition) {
        // endPosition is exclusive; the start must also lie within the list, since subList throws
        // for a start beyond the size.
        if (items == null || items.isEmpty() || startPosition < 0 || endPosition <= startPosition) {
            return false;
        }
        // The end is clipped to the size. Example: 10 items with range 4 to 20 removes positions 4
        // to 9, six rows. Unlike removeItemAt, no range-changed is sent and MulItems are not
        // marked.
        final int safeEndPosition = items.size() >= endPosition ? endPosition : items.size();
        items.subList(startPosition, safeEndPosition).clear();
        notifyItemRangeRemoved(startPosition, safeEndPosition - startPosition);
        return true;
    }


    /**
     * @return 删除成功
     */
    public boolean removeItem(T item) {
        if (items == null || items.isEmpty() || item == null) {
            return false;
        }
        // indexOf uses equals, so the first equal item is removed, not necessarily the same
        // instance.
        final int itemPosition = items.indexOf(item);
        return removeItemAt(itemPosition);
    }


    /**
     * removeItem 之后需要重新刷新
     */
    public boolean removeItemsFrom(final int startPosition) {
        if (items == null || items.isEmpty()) {
            return false;
        }
        // Removes from startPosition to the end, going through removeItemRange's clipping.
        return removeItemRange(startPosition, items.size());
    }

    /**
     * 刷新ITEM
     */
    public void refreshItem(int changePosition) {
        notifyItemChanged(changePosition);
    }

    /**
     * 清理Extra
     */
    public void removeExtra(Object key) {
        if (extras != null && key != null) {
            extras.remove(key);
        }
    }

    public CommonAdapter setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    public OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    /**
     * Order matters: the scroll listener is removed while the RecyclerView reference is still
     * readable, then both weak references are cleared. Items are marked and the list emptied
     * without any notification.
     */
    public void release() {
        clearExtras();
        if (isRecyclerViewAttached()) {
            if (scrollListener != null) {
                recyclerViewRef.get().removeOnScrollListener(scrollListener);
            }
            recyclerViewRef.clear();
        }

        if (activityRef != null) {
            activityRef.clear();
        }

        if (getItems() != null && !getItems().isEmpty()) {
            for (T item : getItems()) {
                if (item instanceof MulItem) {
                    ((MulItem) item).markUsed();
                }
            }
        }

        items.clear();
    }

    public boolean isRecyclerViewAttached() {
        return recyclerViewRef != null && recyclerViewRef.get() != null;
    }

    /**
     * 添加多个item
     *
     * @return true 添加成功
     */
    public boolean addItems(int position, List<T> newItems) {
        // Same position rule as addItem: the insert may land at the end, and an empty or null
        // batch is rejected.
        if (items != null && items.size() >= position && position > -1 && newItems != null && !newItems.isEmpty()) {
            items.addAll(position, newItems);
            notifyItemRangeInserted(position, newItems.size());
            // Rows after the inserted block shift, so they are rebound to refresh their position
            // tags.
            notifyItemRangeChanged(position, getItemCount() - position);
            return true;
        }
        return false;
    }

    public void setOnExposureScrollListener(OnExposureScrollListener rangeChangeListener) {
        this.rangeChangeListener = rangeChangeListener;
    }

    /** The same as setOnExposureScrollListener. */
    public void setScrollListener(OnExposureScrollListener rangeChangeListener) {
        setOnExposureScrollListener(rangeChangeListener);
    }

    /** The same as setOnExposureScrollListener. */
    public void setExposureScrollListener(OnExposureScrollListener rangeChangeListener) {
        setOnExposureScrollListener(rangeChangeListener);
    }

    /**
     * Existing positions do not move on append, so only the insertion is notified; a null backing
     * list is replaced by a copy of the new items.
     */
    public void appendItems(List<T> newItems) {
        if (newItems != null && !newItems.isEmpty()) {
            int startPosition;
            if (items != null) {
                startPosition = items.size();
                items.addAll(newItems);
            } else {
                startPosition = 0;
                items = new ArrayList<>(newItems);
            }
            notifyItemRangeInserted(startPosition, newItems.size());
        }
    }

    public int getFirstVisiblePosition() {
        ensureLayoutManager();
        // Returns 0 when there is no layout manager or it is neither kind handled below;
        // GridLayoutManager is covered by the LinearLayoutManager branch as its subclass.
        int firstVisibleItemPosition = 0;
        if (layoutManager instanceof LinearLayoutManager) {
            firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int[] itemPositionArray = staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
            if (itemPositionArray != null && itemPositionArray.length > 0) {
                // The lowest first visible position over all spans is used; spans reporting -1 are
                // skipped.
                firstVisibleItemPosition = itemPositionArray[0];
                for (int position : itemPositionArray) {
                    // Example: spans report {-1, 7, 5}; the start value -1 is replaced by 7, then
                    // 5 is lower, so 5 is returned.
                    if (position >= 0 && (firstVisibleItemPosition < 0 || position < firstVisibleItemPosition)) {
                        firstVisibleItemPosition = position;
                    }
                }
            }
        }
        return firstVisibleItemPosition;
    }

    /**
     * findFirstVisibleItemPosition返回结果不确定当前item是否可见，二次校验
     */
    public int findFirstVisibleViewPosition() {
        ensureLayoutManager();
        int firstVisibleItemPosition = 0;
        // Only linear layouts are rechecked; it walks up from the first reported position and
        // returns the first row that ViewUtils.isMostlyVisible accepts, or 0 when none does.
        if (layoutManager instanceof LinearLayoutManager && isRecyclerViewAttached()) {
            final int firstVisibleItemPosition2 = getFirstVisiblePosition();
            final int lastVisibleItemPosition = getLastVisiblePosition();
            for (int i = firstVisibleItemPosition2; i <= lastVisibleItemPosition; i++) {
                final RecyclerView.ViewHolder viewHolder = recyclerViewRef.get().findViewHolderForLayoutPosition(i);
                if (viewHolder != null && ViewUtils.isMostlyVisible(viewHolder.itemView)) {
                    firstVisibleItemPosition = i;
                    break;
                }
            }
        }
        return firstVisibleItemPosition;
    }

    public int getLastVisiblePosition() {
        ensureLayoutManager();
        int lastVisibleItemPosition = 0;
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int[] itemPositionArray = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
            if (itemPositionArray != null && itemPositionArray.length > 0) {
                // Takes the maximum over spans; a span with nothing visible reports -1. If every
                // span reports -1, -1 is returned.
                lastVisibleItemPosition = itemPositionArray[0];
                for (int position : itemPositionArray) {
                    // Example: spans report {4, -1, 9} giving 9.
                    lastVisibleItemPosition = Math.max(lastVisibleItemPosition, position);
                }
            }
        }
        return lastVisibleItemPosition;
    }

    /**
     * findLastVisibleItemPosition返回结果不确定当前item是否可见，二次校验
     */
    public int findLastVisibleViewPosition() {
        ensureLayoutManager();
        int lastVisibleItemPosition = 0;
        if (layoutManager instanceof LinearLayoutManager && isRecyclerViewAttached()) {
            final int lastVisibleItemPosition2 = getLastVisiblePosition();
            // Walks down from the last reported position and returns the first mostly visible row;
            // the loop stops above position 0, so 0 is returned when none qualifies.
            for (int i = lastVisibleItemPosition2; i > 0; i--) {
                final RecyclerView.ViewHolder viewHolder = recyclerViewRef.get().findViewHolderForLayoutPosition(i);
                if (viewHolder != null && ViewUtils.isMostlyVisible(viewHolder.itemView)) {
                    return i;
                }
            }
        }
        return lastVisibleItemPosition;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        if (recyclerView != null) {
            // The layout manager is cached here; if it is not yet set, ensureLayoutManager fetches
            // it later, but a cached one is not refreshed when replaced.
            this.recyclerViewRef = new WeakReference<>(recyclerView);
            this.layoutManager = recyclerView.getLayoutManager();
            // release() or detaching removes this listener again.
            recyclerView.addOnScrollListener(scrollListener);
        }
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // Balances the addOnScrollListener done on attach so a detached adapter stops reporting
        // exposure.
        recyclerView.removeOnScrollListener(scrollListener);
        super.onDetachedFromRecyclerView(recyclerView);
    }


    // 查找两者之间是否存在更具体的可见区域
    public int[] findVisibleRange(final int visibleStart, final int visibleEnd) {
        // 首先将总范围作为默认结果
        final int[] resultRange = new int[]{visibleStart, visibleEnd};
        // start and end hold the loop step plus one at which a mostly visible row was found, so 0
        // means not yet found on that side.
        int start = 0;
        int end = 0;
        if (isRecyclerViewAttached()) {
            // Scans inward from both ends at once. Example: range 3 to 8, count 5; if row 3 fails
            // the visibility check but 4 passes, the start becomes 4 while the end is searched
            // from 8 down.
            final int count = visibleEnd - visibleStart;
            // 起止位置相同时直接返回
            if (count == 0 && visibleStart >= 0) {
                // A single-row range is returned as is, without checking that row's visibility.
                return resultRange;
            }
            for (int i = 0; i <= count; i++) {
                // 如果尚未找到可见性中实际开始的位置
                if (start == 0) {
                    final int startPosition = visibleStart + i;
                    final RecyclerView.ViewHolder viewHolder = recyclerViewRef.get().findViewHolderForAdapterPosition(startPosition);
                    // 检查ViewHolder是否存在且可见
                    if (viewHolder != null && ViewUtils.isMostlyVisible(viewHolder.itemView)) {
                        resultRange[0] = startPosition;
                        start = i + 1;
                    }
                }
                // 如果尚未找到可见性中实际结束的位置
                if (end == 0) {
                    final int endPosition = visibleEnd - i;
                    final RecyclerView.ViewHolder viewHolder = recyclerViewRef.get().findViewHolderForAdapterPosition(endPosition);
                    // 检查ViewHolder是否存在且可见
                    if (viewHolder != null && ViewUtils.isMostlyVisible(viewHolder.itemView)) {
                        resultRange[1] = endPosition;
                        end = i + 1;
                    }
                }

                // 起始位置和结束位置都找到，跳出循环
                if (end != 0 && start != 0) {
                    break;
                }
            }
        }
        // 如果没有找到可见的item，返回无效位置
        if (start == 0 && end == 0) {
            // Also the result when no RecyclerView is attached. If only one side was found, the
            // other keeps its raw value from the input.
            return new int[]{RecyclerView.NO_POSITION, RecyclerView.NO_POSITION};
        }
        return resultRange;
    }

    public int[] getVisibleRange() {
        final int visibleStart = getFirstVisiblePosition();
        final int visibleEnd = getLastVisiblePosition();

        // Combines the layout manager's raw positions with the visibility refinement; the same
        // computation the scroll listener reports on idle.
        return findVisibleRange(visibleStart, visibleEnd);
    }

    public void clearExtras() {
        if (extras != null) {
            extras.clear();
        }
    }

    public List<T> getVisibleItems() {
        final int[] visibleRange = getVisibleRange();
        // A -1 on either side, from the not-found case of findVisibleRange, yields an empty list
        // rather than calling the helper.
        if (visibleRange != null && visibleRange[0] != -1 && visibleRange[1] != -1) {
            return CollectionUtils.subListInclusive(getItems(), visibleRange[0], visibleRange[1]);
        }
        return Collections.emptyList();
    }

    private void ensureLayoutManager() {
        // Covers the case where the layout manager was set after the adapter attached, when
        // onAttachedToRecyclerView cached null.
        if (this.layoutManager == null && isRecyclerViewAttached()) {
            this.layoutManager = getRecyclerView().getLayoutManager();
        }
    }


    public CommonAdapter setItemClickListener(OnItemClickListener itemClickListener) {
        return setOnItemClickListener(itemClickListener);
    }

    /** The items; the same as getItems. */
    public List<T> getList() {
        return getItems();
    }

    public List<T> getMulItems() {
        return getItems();
    }
}
