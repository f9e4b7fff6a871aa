package com.cytatro.viewgroup.adapter.base;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import app.viewholder.ViewHolder2;
import app.viewholder.ViewHolderFactory;

@SuppressWarnings({"rawtypes", "unused", "NullableProblems"})
public interface ViewGroupAdapter<T> extends ViewHolderFactory {
  /**
   * Returns the bound item view for the given position, or null if there is no item
   * or its view type is 0.
   *
   * @param container   The parent the item view belongs to.
   * @param position    The position of the item within the adapter's data set.
   */
  View getItemView(ViewGroup container, int position);

  // Called both for newly obtained views and when existing children are rebound in place.
  void bindHolder(ViewGroup v, ViewHolder2 holder, T t, int position);

  // In BaseViewGroupAdapter the view type doubles as the layout id to inflate.
  ViewHolder2 obtainHolder(ViewGroup v, int viewType);

  // 0 means the position gets no view.
  int getItemViewType(int position);

  int getCount();

  void notifyDataChanged();

  void registerDataSetObserver(DataSetObserver observer);

  void unregisterDataSetObserver(DataSetObserver observer);
}
