/*
 * Declares a single hook through which a RecyclerView.RecycledViewPool can be handed over for
 * sharing.
 */
package com.welbeno.welsara.main;

import androidx.recyclerview.widget.RecyclerView;

public interface SharedRecyclerPoolProvider {
    /**
     * 设置RecyclerView的缓存池
     *
     * @param pRecycledViewPool 缓存池
     */
    void setShareRecyclerViewPool(RecyclerView.RecycledViewPool pRecycledViewPool);
}
