/*
 * Keeps a ViewGroup's children in step with a ViewGroupAdapter. The Builder collects the adapter,
 * container, flags and listeners, and the constructor registers a DataSetObserver on the adapter,
 * so every change notice runs refresh(). Both refresh() and update() go through updateViews. It
 * either rebinds existing children in place, or builds item views from the adapter, appends them
 * to the container and attaches click and long-click listeners that carry each view's position.
 */
package com.cytatro.viewgroup;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import com.cytatro.viewgroup.adapter.base.ViewGroupAdapter;

import view.callback.ItemClickListener;
import view.callback.ItemLongClickListener;

/**
 * <p>将ViewGroupAdapter绑定到指定的ViewGroup.
 */
@SuppressWarnings("rawtypes")
public class AdapterViewGroupBinder {

  ViewGroupAdapter adapter;
  ViewGroup container;
  /**
   * 是否需要回收View,如果在列表Item不确定的情况下建议为true,非常慎重false,否则在精确刷新如:refresh(position,item)时会有重复View
   */
  boolean recycleViews;
  /**
   * 是否允许点击事件
   */
  boolean enableItemClick;
  ItemClickListener itemClickListener;
  ItemLongClickListener itemLongClickListener;
  /**
   * Each binder has its own instance, registered by the constructor, so each notifyDataChanged
   * call on the adapter rebuilds this container through a full refresh. Invalidation is ignored.
   */
  DataSetObserver observer = new DataSetObserver() {

    @Override
    public void onChanged() {
      refresh();
    }

    @Override
    public void onInvalidated() {
    }
  };

  /**
   * Returns this in every case so calls can be chained. Without a container or adapter nothing
   * changes.
   */
  @SuppressWarnings({"unchecked", "NullableProblems"})
  private AdapterViewGroupBinder updateViews(boolean fullUpdate) {
    if (container == null || adapter == null) {
      return this;
    }
    // 全量刷新且已有的子view足够时,直接对已有的子view重新绑定数据
    if (fullUpdate && adapter.getCount() <= container.getChildCount()) {
      // Rebind path: with 5 children and 3 items, createHolder rebinds children 0 to 2 from items
      // 0 to 2, then removeViews(3, 2) drops children 3 and 4. With 3 items and 3 children the
      // removal count is 0.
      for (int position = 0, count = adapter.getCount(); position < count; position++) {
        adapter.createHolder(container, position);
      }
      container.removeViews(adapter.getCount(), container.getChildCount() - adapter.getCount());
      return this;
    }
    // 不保留子view时,先移除所有子view并回收其ViewHolder
    if (recycleViews) {
      // Passing true makes the adapter remove every child, back to front, and return each
      // ViewHolder2 to its pool, so the loop below can reuse them. Without recycleViews the
      // existing children stay, and the new views are appended after them.
      adapter.setHeaderVisible(container, true);
    }
    // 遍历ViewAdapter中的item,bind到ViewGroup中
    int count = adapter.getCount();
    for (int position = 0; position < count; position++) {
      // Null when the position has no item, holds a null item, or has view type 0.
      View view = adapter.getItemView(container, position);
      if (view != null) {
        container.addView(view);
      } else {
        // 清除多余的item view
        int totalChildCount = container.getChildCount();
        // Trims children past the item count from the end: with 7 children and 5 items, indices 6
        // then 5 are removed. Each missing view repeats this check.
        int delOverCount = totalChildCount - count;
        if (delOverCount > 0) {
          for (int i = 0; i < delOverCount; i++) {
            container.removeViewAt(totalChildCount - 1 - i);
          }
        }
      }
      if (view != null && itemClickListener != null) {
        if (enableItemClick) {
          // The listener is set on every pass so the captured index matches the view's current
          // position, including a pooled view placed at a new position.
          // Captured per iteration. The listener reports this position until the view is
          // rebound.
          final int itemIndex = position;
          view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
              itemClickListener.onItemClick(container, v, itemIndex);
            }
          });
        }
      }
      if (view != null && itemLongClickListener != null) {
        // Set on every pass as clicks are. Unlike clicks, enableItemClick does not gate this.
        final int itemIndex = position;
        view.setOnLongClickListener(new View.OnLongClickListener() {

          @Override
          public boolean onLongClick(View v) {
            return itemLongClickListener.onItemLongClick(container, v, itemIndex);
          }
        });
      }
    }
    return this;
  }

  /**
   * <p>Builder for AdapterViewGroupBinder
   */
  public static class Builder {

    private ViewGroupAdapter adapter;
    private ViewGroup container;
    private boolean recycleViews;
    /**
     * Clicks are on unless turned off; recycleViews defaults to false.
     */
    private boolean enableItemClick = true;
    private ItemClickListener itemClickListener;
    private ItemLongClickListener itemLongClickListener;

    public Builder setAdapter(ViewGroupAdapter adapter) {
      this.adapter = adapter;
      return this;
    }

    public Builder setEnableItemClick(boolean enable) {
      this.enableItemClick = enable;
      return this;
    }

    public Builder setItemClickListener(ItemClickListener itemClickListener) {
      this.itemClickListener = itemClickListener;
      return this;
    }

    public Builder setItemLongClickListener(ItemLongClickListener itemLongClickListener) {
      this.itemLongClickListener = itemLongClickListener;
      return this;
    }

    public Builder setContainer(ViewGroup container) {
      this.container = container;
      return this;
    }

    public Builder setRecycleViews(boolean recycleViews) {
      this.recycleViews = recycleViews;
      return this;
    }

    public AdapterViewGroupBinder build() {
      return new AdapterViewGroupBinder(this);
    }
  }

  /**
   * Reached only through Builder.build(). A null adapter or container throws
   * IllegalArgumentException before any field is set.
   */
  private AdapterViewGroupBinder(Builder builder) {
    if (builder == null || builder.adapter == null || builder.container == null) {
      throw new IllegalArgumentException("ViewGroup or Adapter can't be null! ");
    }

    this.adapter = builder.adapter;
    if (adapter != null) {
      // This binder's observer is not registered yet, so nothing is removed here. Observers of
      // other binders on the adapter stay registered.
      adapter.unregisterDataSetObserver(observer);
    }
    this.container = builder.container;
    this.recycleViews = builder.recycleViews;
    this.enableItemClick = builder.enableItemClick;
    this.itemClickListener = builder.itemClickListener;
    this.itemLongClickListener = builder.itemLongClickListener;
    // DataSetObservable throws IllegalStateException for an observer registered twice, so each
    // binder registers its own observer instance.
    this.adapter.registerDataSetObserver(observer);
  }

  /**
   * Incremental update: views are not rebound in place.
   */
  public AdapterViewGroupBinder update() {
    return updateViews(false);
  }

  /**
   * Full update: rebinds in place when the container already has enough children, otherwise
   * rebuilds as update() does. The observer calls this.
   */
  public AdapterViewGroupBinder refresh() {
    return updateViews(true);
  }

}
