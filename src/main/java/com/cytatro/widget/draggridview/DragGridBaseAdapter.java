package com.cytatro.widget.draggridview;

import android.widget.BaseAdapter;

/**
 * Adapter of a {@link DragInnerGridView}: it moves an item when the user drags it, and hides the
 * cell of the item being dragged.
 */
public abstract class DragGridBaseAdapter extends BaseAdapter {

    /** Moves the item at oldPosition to newPosition. */
    public abstract void reorderItems(int oldPosition, int newPosition);

    /** Hides the cell at the position while its item is dragged. */
    public abstract void setHiddenPosition(int position);

    /** Shows all cells again. */
    public abstract void clearHiddenPosition();

    public abstract void removeItem(int position);

    @Override
    public long getItemId(int position) {
        return position;
    }
}
