/*
 * Turns a long press on an item into a drag when the adapter is a DragGridBaseAdapter. The press
 * records the item's position, hides its cell and keeps the parent from intercepting touches. Each
 * move over another cell asks the adapter to reorder the item to that cell, and the drag follows
 * it there. Lifting or cancelling ends the drag and shows all cells again; with any other adapter,
 * or with no drag under way, touches go to the plain GridView.
 */
package com.cytatro.widget.draggridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * An {@link InnerGridView} whose items can be reordered: after a long press the item follows
 * the finger from cell to cell, its own cell hidden, until it is released.
 */
public class DragInnerGridView extends InnerGridView {

    /**
     * The dragged item's current position, updated after each reorder; INVALID_POSITION means no
     * drag is under way.
     */
    private int dragPosition = AdapterView.INVALID_POSITION;
    /** Set by a long press that started a drag; the owner clears it on the next touch down. */
    private boolean longClick;

    public DragInnerGridView(Context context) {
        super(context);
        init();
    }

    public DragInnerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragInnerGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnItemLongClickListener((parent, view, position, id) -> {
            DragGridBaseAdapter adapter = dragAdapter();
            if (adapter == null) {
                // Returning false leaves the long press unconsumed when the adapter cannot
                // reorder.
                return false;
            }
            dragPosition = position;
            longClick = true;
            adapter.setHiddenPosition(position);
            // Stops a scrolling parent from taking the move events the drag depends on.
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        });
    }

    public boolean isLongClick() {
        return longClick;
    }

    public void setLongClick(boolean longClick) {
        this.longClick = longClick;
    }

    private DragGridBaseAdapter dragAdapter() {
        ListAdapter adapter = getAdapter();
        return adapter instanceof DragGridBaseAdapter ? (DragGridBaseAdapter) adapter : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        DragGridBaseAdapter adapter = dragAdapter();
        if (dragPosition == AdapterView.INVALID_POSITION || adapter == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                // Moves over gaps, or over the item's own cell, do nothing; dragging from 2 over
                // cell 5 reorders 2 to 5, and the drag then continues from 5.
                if (position != AdapterView.INVALID_POSITION && position != dragPosition) {
                    adapter.reorderItems(dragPosition, position);
                    dragPosition = position;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragPosition = AdapterView.INVALID_POSITION;
                adapter.clearHiddenPosition();
                // Lifts the interception block set at the long press.
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
