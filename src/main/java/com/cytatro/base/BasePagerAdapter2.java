/*
 * Generic RecyclerView adapter for ViewPager2 pages that hands holder creation and binding to the
 * subclass's ItemViewBinder methods and routes page clicks to an optional listener. Items are
 * copied into an internal list, and the holder bound last is remembered for callers.
 */
package com.cytatro.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cytatro.utils.CollectionUtils;

import com.cytatro.adapter.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 基于 RecyclerView的自定义封装类，用来自定义 ViewPager2
 */
public abstract class BasePagerAdapter2<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH>
        implements ItemViewBinder<T, VH> {
    private OnItemClickListener<T> onItemClickListener;
    /**
     * The holder passed to the latest onBindViewHolder, which may be a page bound ahead of being
     * shown; null until the first bind.
     */
    private VH currentViewHolder;
    protected List<T> items = new ArrayList<>();

    public BasePagerAdapter2(List<T> items) {
        setItems(items);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    @NonNull
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(@NonNull VH holder, int position) {
        currentViewHolder = holder;
        // The item and position are captured at bind time and passed unchanged to the click
        // listener.
        final T item = items.get(position);
        //绑定到VIEW
        bindItem(holder, item, position, getItemCount());
        //分发CLICK事件
        if (onItemClickListener != null) {
            // A listener set after a page is bound only reaches that page once it is bound again.
            holder.itemView.setOnClickListener(v -> dispatchItemClick(item, position, v));
        }
    }

    /**
     * 获取data元素
     */
    public T getItem(int position) {
        return CollectionUtils.safeGet(items, position);
    }

    public VH getCurrentViewHolder() {
        return currentViewHolder;
    }

    public void setItems(List<T> list) {
        // A null list leaves items empty.
        if (!items.isEmpty()) {
            items.clear();
        }
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private void dispatchItemClick(Object o, int position, View v) {
        final T data = (T) o;
        final ViewGroup parent = (ViewGroup) v.getParent();
        // Checked again because the listener may be set to null after the click handler was
        // attached.
        if (onItemClickListener == null) {
            return;
        }
        onItemClickListener.onItemClick(parent, v, data, position);
    }
}
