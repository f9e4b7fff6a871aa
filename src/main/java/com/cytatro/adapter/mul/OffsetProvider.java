/*
 * Supplies ItemDecoration with offsets per position; null means none for that item.
 */
package com.cytatro.adapter.mul;

import androidx.recyclerview.widget.RecyclerView;

public interface OffsetProvider {
    ItemOffsets offsetsAt(int position, RecyclerView parent);
}
