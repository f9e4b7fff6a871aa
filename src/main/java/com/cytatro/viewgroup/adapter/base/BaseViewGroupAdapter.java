/*
 * Does the shared work of a ViewGroupAdapter over a List. Item views are inflated with the view
 * type used as the layout resource id. Each view stores its ViewHolder2 under R.id.parent_tag_vh
 * and its item under the plain tag. Holders go back to a RecycledViewPool for reuse. Subclasses
 * supply getItemViewType and the item binding, and observers registered here receive
 * notifyDataChanged.
 */
package com.cytatro.viewgroup.adapter.base;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytatro.utils.LogUtils;
import com.widget.R;

import java.util.List;

import app.viewholder.RecycledViewPool;
import app.viewholder.ViewHolder2;
import app.viewholder.ViewHolderPool;

@SuppressWarnings("unchecked")
public abstract class BaseViewGroupAdapter<T> implements ViewGroupAdapter<T> {

  /**
   * Held by reference; setItems and getItems do not copy it.
   */
  protected List<T> items;
  protected Context context;
  protected LayoutInflater inflater;
  protected ViewHolderPool holderCache;
  protected DataSetObservable dataSetObservable;

  public BaseViewGroupAdapter(Context context, List<T> items) {
    holderCache = new RecycledViewPool();
    this.items = items;
    this.context = context;
    inflater = LayoutInflater.from(context);
    dataSetObservable = new DataSetObservable();
  }

  @Override
  public void createHolder(ViewGroup viewGroup, int index) {
    // Skips a null group and any index outside its current children.
    if (viewGroup == null || viewGroup.getChildCount() <= index || index < 0) {
      return;
    }
    // Only children made by obtainHolder carry a holder under this key; other children are left as
    // they are.
    if (viewGroup.getChildAt(index).getTag(R.id.parent_tag_vh) instanceof ViewHolder2) {
      ViewHolder2 tempViewHolder = ((ViewHolder2) viewGroup.getChildAt(index).getTag(R.id.parent_tag_vh));
      // Rebinds from the current item at this index when there is one, otherwise from the item
      // stored on the view by getItemView. A view with no item tag is skipped.
      if (items != null && index < items.size() && items.get(index) != null) {
        tempViewHolder.itemView.setTag(items.get(index));
      }
      if (tempViewHolder.itemView.getTag() == null) {
        return;
      }
      bindHolder(viewGroup, tempViewHolder, (T) tempViewHolder.itemView.getTag(), index);
    }
  }

  @Override
  public ViewHolder2 obtainHolder(ViewGroup viewGroup, int viewType) {
    // View生成先查找，没有再创建
    ViewHolder2 viewHolder = holderCache.get(viewType);
    // A pool miss inflates a new view. attachToRoot is false, so the caller adds it to the
    // container.
    if (viewHolder == null) {
      LogUtils.log("viewgroup 创建");
      View v = inflater.inflate(viewType, viewGroup, false);
      viewHolder = new ViewHolder2(v, viewType);
      // Lets createHolder and setHeaderVisible find the holder from the child view later.
      v.setTag(R.id.parent_tag_vh, viewHolder);
    }
    return viewHolder;
  }

  @Override
  public void bindHolder(ViewGroup v, ViewHolder2 holder, boolean inflated) {
    if (holder != null && holder.itemView != null) {
      // With inflated true the view leaves its parent before its holder is pooled, so the pooled
      // view can be added to a parent again.
      if (inflated) {
        v.removeView(holder.itemView);
      }
      holderCache.recycle(holder);
    }
  }

  @Override
  public View getItemView(ViewGroup v, int position) {
    if (items == null || items.size() <= position) {
      return null;
    }
    T item = items.get(position);
    if (item == null) {
      return null;
    }
    // 视图为0的item
    if (getItemViewType(position) == 0) {
      return null;
    }
    ViewHolder2 holder = obtainHolder(v, getItemViewType(position));
    // The plain tag keeps the bound item for createHolder to fall back on.
    holder.itemView.setTag(item);
    bindHolder(v, holder, item, position);
    return holder.itemView;
  }

  @Override
  public void setHeaderVisible(ViewGroup viewGroup, boolean inflated) {
    if (viewGroup == null) {
      return;
    }
    int visibleChildCount = viewGroup.getChildCount();
    // Walks from the last child down, because removing a child shifts later indices. With 3
    // children it releases 2, 1, then 0, and each index is still valid when used.
    if (visibleChildCount > 0) {// 之前已经填充过子view,从后往前回收
      for (int index = visibleChildCount - 1; index >= 0; index--) {
        ViewHolder2 holder = (ViewHolder2) viewGroup.getChildAt(index).getTag(R.id.parent_tag_vh);
        bindHolder(viewGroup, holder, inflated);
      }
    }
  }

  @Override
  public int getCount() {
    // A null list counts as empty, so a binder adds no views.
    return items != null ? items.size() : 0;
  }

  @Override
  public void notifyDataChanged() {
    // Calls onChanged on each registered observer; a binder answers with refresh().
    dataSetObservable.notifyChanged();
  }

  public List<T> getItems() {
    return items;
  }

  /**
   * Does not notify observers; call notifyDataChanged afterwards to redraw.
   */
  public BaseViewGroupAdapter setItems(List<T> items) {
    this.items = items;
    return this;
  }

  /**
   * DataSetObservable throws for a null observer or one already registered.
   */
  @Override
  public void registerDataSetObserver(DataSetObserver observer) {
    dataSetObservable.registerObserver(observer);
  }

  @Override
  public void unregisterDataSetObserver(DataSetObserver observer) {
    // Removes only the given observer. An observer that is null or not registered is ignored.
    try {
      dataSetObservable.unregisterObserver(observer);
    } catch (IllegalStateException | IllegalArgumentException e) {
      // nothing to remove
    }
  }

}
