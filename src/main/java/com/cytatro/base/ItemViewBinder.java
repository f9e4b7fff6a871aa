package com.cytatro.base;

import android.view.ViewGroup;

/**
 * BasePagerAdapter2 forwards view holder creation and binding here. bindItem also gets the total
 * count, so binding can depend on it.
 */
public interface ItemViewBinder<T,VH>{
    /**
     * Creates a new ViewHolder for an item of the given view type.
     *
     * @param parent   The ViewGroup into which the new View will be added.
     * @param viewType The view type of the new View.
     * @return A new ViewHolder that holds a View of the given view type.
     */
    VH createItemViewHolder(ViewGroup parent, int viewType);
    /**
     * Binds the item at the given position to the ViewHolder.
     *
     * @param position The position of the item within the adapter's data set.
     */
    void bindItem(VH holder, T item, int position, int totalItemCount);
}
