/*
 * Reports page changes for a paging RecyclerView: attaching installs a scroll listener that, each
 * time scrolling goes idle, asks the snap logic which child is snapped and compares its adapter
 * position with the last one reported. The listener is told only on a real change, and the first
 * report after the list first settles carries oldPosition NO_POSITION.
 */
package com.cytatro.widget.recyclerView;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A PagerSnapHelper that tells a listener the old and new page each time the list settles on
 * another item.
 */
public class SPagerSnapHelper extends PagerSnapHelper {

    public interface OnPageChangeListener {
        void onPageChanged(int oldPosition, int position);
    }

    private OnPageChangeListener listener;
    /**
     * Last reported page; it starts at NO_POSITION, so no page counts as shown until a scroll has
     * settled once.
     */
    private int currentPosition = RecyclerView.NO_POSITION;
    private RecyclerView attachedRecyclerView;
    private RecyclerView.OnScrollListener pageScrollListener;

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void attachToRecyclerView(@Nullable final RecyclerView recyclerView) {
        super.attachToRecyclerView(recyclerView);
        // The scroll listener from an earlier attach is taken off its RecyclerView first, so
        // moving the helper to another list, or detaching with null, stops the old list from
        // reporting pages.
        if (attachedRecyclerView != null && pageScrollListener != null) {
            attachedRecyclerView.removeOnScrollListener(pageScrollListener);
        }
        attachedRecyclerView = recyclerView;
        pageScrollListener = null;
        if (recyclerView == null) {
            return;
        }
        pageScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                // Only a settled list is checked; during drags and flings the snapped child is
                // still moving.
                if (newState != RecyclerView.SCROLL_STATE_IDLE || rv.getLayoutManager() == null) {
                    return;
                }
                View snapView = findSnapView(rv.getLayoutManager());
                int position = snapView == null ? RecyclerView.NO_POSITION : rv.getChildAdapterPosition(snapView);
                if (position != RecyclerView.NO_POSITION && position != currentPosition) {
                    int old = currentPosition;
                    currentPosition = position;
                    if (listener != null) {
                        listener.onPageChanged(old, position);
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(pageScrollListener);
    }
}
