/*
 * Shows a finite list as an endless loop: while the list is non-empty, getItemCount reports
 * Integer.MAX_VALUE and every adapter position is mapped to an item by taking it modulo the list
 * size. Binding, click handling and visible-item lookups all apply this wrap. Weak references to
 * the activity and the RecyclerView are set at construction and on attach, and a scroll listener
 * added on attach reports the visible range to an exposure listener each time scrolling stops. The
 * list-editing methods take indexes into the real list, not adapter positions, and release()
 * removes the scroll listener and empties everything.
 */
package com.welbeno.welsara.comicchase.adapter;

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

import com.welbeno.welsara.R;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.MulItem;
import com.cytatro.utils.ActivityUtils;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.ViewUtils;

import listener.OnExposureScrollListener;
import com.cytatro.adapter.OnItemClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 无限轮播adapter
 */

public abstract class MarqueeBaseAdapter<T> extends RecyclerView.Adapter<ViewHolder> {


    /**
     * The real data. Adapter positions can be far larger than its size and are reduced with %
     * items.size() before indexing.
     */
    protected List<T> items = new ArrayList<>();

    /**
     * Free-form per-adapter values; setData and release clear them.
     */
    protected Map<Object, Object> extras = new HashMap<>();
    /**
     * Weak, so the adapter does not keep a finished activity in memory; getActivity returns null
     * once it is gone.
     */
    private WeakReference<Activity> activityRef;
    private OnItemClickListener itemListener;
    private OnExposureScrollListener scrollListener;
    /**
     * The first parent passed to onCreateViewHolder, kept and handed to every click and long-click
     * callback.
     */
    protected ViewGroup parentView;

    /**
     * One click listener and one long-click listener serve every row; they are created on the
     * first bind and recover the row from view tags.
     */
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;

    /**
     * Cached on attach; ensureLayoutManager fills it later if it was still null.
     */
    private RecyclerView.LayoutManager layoutManager;

    private WeakReference<RecyclerView> recyclerViewRef;


    /**
     * Receives the wrapped item together with the raw adapter position, which may be far past the
     * list size.
     */
    public abstract void bindItem(ViewHolder vh, T item, int position);

    protected abstract int getItemLayout(int type);
    /**
     * Copies data through setData, so later changes to the caller's list do not reach the adapter.
     */
    public MarqueeBaseAdapter(Context context, List<T> data) {
        this.activityRef = new WeakReference<>(ActivityUtils.getActivity(context));
        setData(data);
    }


    public MarqueeBaseAdapter(Context context) {
        this.activityRef = new WeakReference<>(ActivityUtils.getActivity(context));
    }

    /**
     * Only fills the cache while attached; before that the visible-position getters see null and
     * fall back to 0.
     */
    private void ensureLayoutManager() {
        if (layoutManager == null && isAttached()) {
            layoutManager = getRecyclerView().getLayoutManager();
        }
    }

    /**
     * Maps each position in the visible range back to data with the modulo; e.g. with 3 items and
     * visible range 7..9 it returns items 1, 2 and 0. An unresolved range or an empty list yields
     * an empty list.
     */
    public List<T> getVisibleItems() {
        int[] visibleRange = getVisibleRange();
        if (visibleRange != null && visibleRange[0] != RecyclerView.NO_POSITION && visibleRange[1] != RecyclerView.NO_POSITION
                && items != null && !items.isEmpty()) {
            List<T> visible = new ArrayList<>();
            for (int i = visibleRange[0]; i <= visibleRange[1]; ++i) {
                visible.add(items.get(i % items.size()));
            }
            return visible;
        } else {
            return Collections.emptyList();
        }
    }

    public RecyclerView getRecyclerView() {
        return recyclerViewRef != null ? recyclerViewRef.get() : null;
    }

    @NonNull
    public final String getStringRes(@StringRes int id) {
        return getActivity() != null ? getActivity().getString(id) : null;
    }

    @NonNull
    public final String getStringFormat(@StringRes int id, Object... formatArgs) {
        return getActivity() != null ? getActivity().getString(id, formatArgs) : null;
    }

    public Object getExtra(Object key) {
        return extras != null && key != null ? extras.get(key) : null;
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, int position) {
        bindClickListeners(vh, position);
        int size = items.size();
        bindItem(vh, items.get(position % size), position);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Context context = getActivity();
        if (context == null && viewGroup != null) {
            context = viewGroup.getContext();
        }
        ViewHolder viewHolder = ViewHolder.create(context, viewGroup, getItemLayout(i));
        if (parentView == null) {
            parentView = viewGroup;
        }
        return viewHolder;
    }

    public void putExtra(Object key, Object value) {
        if (extras != null && key != null) {
            extras.put(key, value);
        }
    }

    /**
     * position is an index into the real list. A MulItem is marked used before it is dropped.
     */
    public boolean removeItem(int position) {
        if (items == null || items.size() <= position || position <= -1) {
            return false;
        } else {
            T t = items.get(position);
            if (t instanceof MulItem) {
                ((MulItem) t).markUsed();
            }
            items.remove(position);
            // Every wrapped position shifts, so the whole marquee is rebound.
            notifyDataSetChanged();
            return true;
        }
    }

    /**
     * end is exclusive and clamped to the list size; e.g. with 5 items, removeRange(3, 10) clears
     * items 3 and 4 and notifies a removal of 2 at 3.
     */
    public boolean removeRange(int start, int end) {
        if (items != null && !items.isEmpty() && start >= 0 && end > start) {
            int actualEnd = items.size() >= end ? end : items.size();
            items.subList(start, actualEnd).clear();
            notifyItemRangeRemoved(start, actualEnd - start);
            return true;
        }
        return false;
    }

    public boolean removeItemObject(T item) {
        if (items != null && !items.isEmpty() && item != null) {
            // indexOf gives -1 for an absent item, which removeItem rejects, so the result is
            // false.
            int i = items.indexOf(item);
            return removeItem(i);
        } else {
            return false;
        }
    }

    /**
     * Removes from position through the end of the real list by passing its size as the exclusive
     * end.
     */
    public boolean removeFrom(int position) {
        if (items != null && !items.isEmpty()) {
            return removeRange(position, items.size());
        }
        return false;

    }

    public void removeExtra(Object key) {
        if (extras != null && key != null) {
            extras.remove(key);
        }
    }

    /**
     * The list object is kept and refilled, not replaced. If the caller passes the adapter's own
     * list, the contents stay as they are, but extras are still cleared and a full refresh is
     * still posted.
     */
    public void setData(List<T> data) {
        if (items != data) {
            if (items == null) {
                items = new ArrayList<>();
            }
            if (data != null && !data.isEmpty()) {
                items.clear();
                items.addAll(data);
            } else {
                items.clear();
            }
        }
        clearExtras();
        notifyDataSetChanged();
    }


    /**
     * Each bind stores the holder and its bound position as tags on the row view. When the row is
     * tapped, the holder's current adapter position is preferred; if that is -1 the tagged
     * position is used, and the result is wrapped by the list size. For example, adapter position
     * 1000000 with 3 items reaches the listener as index 1 together with getItem(1).
     */
    protected void bindClickListeners(final ViewHolder vh, final int position) {
        if (vh == null) {
            return;
        }

        // The anonymous listener captures the position of the bind that created it, but that value
        // is only used when the view carries no holder tag.
        if (clickListener == null) {
            clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemListener != null) {
                        int realPosition = position;
                        Object tag = view.getTag(R.id.parent_tag_vh);
                        if (tag instanceof ViewHolder) {
                            realPosition = ((ViewHolder) tag).getAdapterPosition();
                        }
                        if (realPosition == -1) {
                            tag = view.getTag(R.id.parent_tag_vh_position);
                            if (tag instanceof Integer) {
                                realPosition = (int) tag;
                            }
                        }
                        if (items != null && !items.isEmpty()) {
                            realPosition = realPosition % items.size();
                        }
                        itemListener.onItemClick(parentView, view, getItem(realPosition), realPosition);
                    }
                }
            };

        }
        vh.itemView.setTag(R.id.parent_tag_vh, vh);
        vh.itemView.setTag(R.id.parent_tag_vh_position, position);
        vh.itemView.setOnClickListener(clickListener);

        if (longClickListener == null) {
            longClickListener = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (itemListener != null) {
                        int realPosition = position;
                        Object tag = view.getTag(R.id.parent_tag_vh);
                        if (tag instanceof ViewHolder) {
                            realPosition = ((ViewHolder) tag).getAdapterPosition();
                        }
                        if (realPosition == -1) {
                            tag = view.getTag(R.id.parent_tag_vh_position);
                            if (tag instanceof Integer) {
                                realPosition = (int) tag;
                            }
                        }
                        if (items != null && !items.isEmpty()) {
                            realPosition = realPosition % items.size();
                        }
                        // The long-click result comes from the item listener; with no listener the
                        // event is not consumed.
                        return itemListener.onItemLongClick(parentView, view, getItem(realPosition), realPosition);
                    }
                    return false;
                }
            };
        }
        vh.itemView.setOnLongClickListener(longClickListener);
    }

    /**
     * Order matters: the scroll listener is removed while the RecyclerView reference still
     * resolves, and only then is the reference cleared. Items are marked used before the list is
     * emptied, after which getItemCount reports 0.
     */
    public void release() {
        clearExtras();
        if (isAttached()) {
            if (scrollStateListener != null)
                recyclerViewRef.get().removeOnScrollListener(scrollStateListener);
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
        this.items.clear();
    }

    public Activity getActivity() {
        return activityRef != null && activityRef.get() != null ? activityRef.get() : null;
    }

    /**
     * Takes a real-list index; negative or too-large values give null instead of throwing.
     */
    public T getItem(int position) {
        if (position <= -1 || items == null || items.size() <= position) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        if (hasStableIds()) {
            T item = getItem(position);
            if (item != null) {
                return item.hashCode();
            }
            return position;
        }
        return super.getItemId(position);
    }

    public boolean insertItem(int position, T t) {
        // position may equal the list size, which appends; null items are rejected.
        if (t == null || items == null || items.size() < position || position <= -1) {
            return false;
        } else {
            items.add(position, t);
            notifyDataSetChanged();
            return true;
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerViewRef = new WeakReference<>(recyclerView);
            layoutManager = recyclerView.getLayoutManager();
            recyclerView.removeOnScrollListener(scrollStateListener);
            recyclerView.addOnScrollListener(scrollStateListener);
        }
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.removeOnScrollListener(scrollStateListener);
        super.onDetachedFromRecyclerView(recyclerView);
    }

    public boolean insertItems(int position, List<T> ts) {
        if (items == null || items.size() < position || position <= -1 || ts == null || ts.isEmpty()) {
            return false;
        } else {
            items.addAll(position, ts);
            notifyDataSetChanged();
            return true;
        }
    }

    /**
     * Nothing is notified for a null or empty batch; otherwise the insert is reported from the old
     * size onward.
     */
    public void appendItems(List<T> ts) {
        if (ts == null || ts.isEmpty()) {
            return;
        }
        int start = 0;
        if (items != null) {
            start = items.size();
            items.addAll(ts);
        } else {
            items = new ArrayList<>(ts);
        }
        notifyItemRangeInserted(start, ts.size());
    }

    @Override
    public int getItemCount() {
        return items == null || items.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    /**
     * While the list has items, every non-negative int passes this check, because the reported
     * count is Integer.MAX_VALUE.
     */
    public boolean isSafePosition(int position) {
        return position >= 0 && position < getItemCount();
    }


    /**
     * Walks inward from both ends at once, looking for holders that ViewUtils calls mostly
     * visible; e.g. for 10..13 it checks 10 and 13, then 11 and 12. A single-position range is
     * returned as is, without a visibility check. If only one end is found, the other keeps its
     * input value. If neither is found, or the adapter is detached, both ends come back as
     * NO_POSITION.
     */
    public int[] computeVisibleRange(int first, int last) {
        int[] range = new int[]{first, last};
        boolean foundFirst = false;
        boolean foundLast = false;
        if (isAttached()) {
            int itemCountOnScreen = last - first;
            if (itemCountOnScreen == 0 && first >= 0) {
                return range;
            }
            for (int i = 0; i <= itemCountOnScreen; ++i) {
                if (!foundFirst) {
                    RecyclerView.ViewHolder vh = recyclerViewRef.get().findViewHolderForAdapterPosition(first + i);
                    if (vh != null && ViewUtils.isMostlyVisible(vh.itemView)) {
                        range[0] = first + i;
                        foundFirst = true;
                    }
                }
                if (!foundLast) {
                    RecyclerView.ViewHolder vh = recyclerViewRef.get().findViewHolderForAdapterPosition(last - i);
                    if (vh != null && ViewUtils.isMostlyVisible(vh.itemView)) {
                        range[1] = last - i;
                        foundLast = true;
                    }
                }
                if (foundFirst && foundLast) {
                    break;
                }
            }
        }

        if (!foundFirst && !foundLast) {
            return new int[]{RecyclerView.NO_POSITION, RecyclerView.NO_POSITION};
        }
        return range;
    }


    public void clearExtras() {
        if (extras != null) extras.clear();
    }

    /**
     * Matches by equals, replaces the first match in place, and returns its index, or NO_POSITION
     * if nothing matched.
     */
    public int update(@Nullable T item) {
        if (items != null && items.size() > 0 && item != null) {
            for (int i = 0; i < items.size(); ++i) {
                if (item.equals(items.get(i))) {
                    items.set(i, item);
                    notifyItemChanged(i);
                    return i;
                }
            }
        }
        return RecyclerView.NO_POSITION;
    }

    /**
     * Replaces at a real-list index and refreshes that same adapter position.
     */
    public void update(T item, int index) {
        if (items != null && items.size() > 0 && item != null) {
            items.set(index, item);
            notifyItemChanged(index);
        }
    }

    /**
     * Overwrites up to t.size() items from index, then inserts all of t; e.g. with 5 items, index
     * 3 and 4 new items, entries 3 and 4 are replaced and the list grows to 7.
     */
    public boolean update(int index, List<T> t) {
        if (items != null && items.size() > 0
                && t != null && t.size() > 0
                && index >= 0 && index <= items.size()) { // index == items.size() 用于添加多个到最后
            int actualEnd = items.size() >= index + t.size() ? index + t.size() : items.size();
            items.subList(index, actualEnd).clear();
            items.addAll(index, t);
            notifyItemRangeChanged(index, t.size());
            return true;
        }
        return false;
    }

    public List<T> getItems() {
        return items;
    }

    public OnItemClickListener getItemListener() {
        return itemListener;
    }

    protected int getPosition(RecyclerView.ViewHolder holder) {


        return holder.getAdapterPosition();
    }

    /**
     * Returns 0 when detached or when the layout manager is neither linear nor staggered; for a
     * staggered grid it uses the first span.
     */
    public int getFirstVisiblePosition() {
        ensureLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] first = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
            if (first != null && first.length > 0) {
                return first[0];
            }
        }
        return 0;
    }

    /**
     * For a staggered grid it scans the spans from last to first for a non-negative position; if
     * every span reports a negative value, the first one is returned as is.
     */
    public int getLastVisiblePosition() {
        ensureLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] last = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            if (last != null && last.length > 0) {
                for (int i = last.length - 1; i >= 0; --i) {
                    if (last[i] >= 0) {
                        return last[i];
                    }
                }
                return last[0];
            }
        }
        return 0;
    }


    public boolean isAttached() {
        return recyclerViewRef != null && recyclerViewRef.get() != null;
    }


    public int[] getVisibleRange() {
        return computeVisibleRange(getFirstVisiblePosition(), getLastVisiblePosition());
    }

    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    public MarqueeBaseAdapter setItemListener(OnItemClickListener itemListener) {
        this.itemListener = itemListener;
        return this;
    }

    public void setScrollListener(OnExposureScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * Fires only when scrolling settles and an exposure listener is set. It passes both the raw
     * first and last positions and the range narrowed to mostly visible rows.
     */
    private RecyclerView.OnScrollListener scrollStateListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (isAttached() && scrollListener != null) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int first = getFirstVisiblePosition();
                    int last = getLastVisiblePosition();
                    int[] visibleRange = computeVisibleRange(first, last);
                    scrollListener.onVisibleRange(first, last, visibleRange[0], visibleRange[1]);
                }
            }
        }

    };


    /**
     * Uses layout positions, and returns 0 both when nothing qualifies and when the layout manager
     * is not linear or the adapter is detached.
     */
    public int findFirstFullyVisible() {
        if (layoutManager instanceof LinearLayoutManager && isAttached()) {
            int first = getFirstVisiblePosition();
            int last = getLastVisiblePosition();
            for (int i = first; i <= last; ++i) {
                RecyclerView.ViewHolder vh = recyclerViewRef.get().findViewHolderForLayoutPosition(i);
                if (vh != null && ViewUtils.isMostlyVisible(vh.itemView)) {
                    return i;
                }
            }
        }
        return 0;
    }


    public int findLastFullyVisible() {
        if (layoutManager instanceof LinearLayoutManager && isAttached()) {
            int last = getLastVisiblePosition();
            // The loop stops before position 0, so position 0 is never checked; it is still what
            // the fallback returns.
            for (int i = last; i > 0; --i) {
                RecyclerView.ViewHolder vh = recyclerViewRef.get().findViewHolderForLayoutPosition(i);
                if (vh != null && ViewUtils.isMostlyVisible(vh.itemView)) {
                    return i;
                }
            }
        }
        return 0;
    }
}
