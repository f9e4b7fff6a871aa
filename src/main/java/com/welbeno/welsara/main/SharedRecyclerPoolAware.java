/*
 * Lets a component accept a RecyclerView.RecycledViewPool to share with other lists.
 */
package com.welbeno.welsara.main;

import androidx.recyclerview.widget.RecyclerView;

public interface SharedRecyclerPoolAware {
    void setShareRecyclerViewPool(RecyclerView.RecycledViewPool pRecycledViewPool);
}
