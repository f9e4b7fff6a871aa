package com.cytatro.widget.recyclerView;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

/**
 * Helpers for RecyclerViews that are bound more than once (nested lists in recycled items).
 */
public class RecyclerViewUtils {

    /** Removes every item decoration, so a rebind does not stack them. */
    public static void removeItemDecorations(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        while (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
    }

    public static void removeDecorations(RecyclerView recyclerView) {
        removeItemDecorations(recyclerView);
    }

    public static void clearItemDecorations(RecyclerView recyclerView) {
        removeItemDecorations(recyclerView);
    }

    /** Readies a nested list to be decorated again: its old decorations go. */
    public static void prepareRecyclerView(RecyclerView recyclerView) {
        removeItemDecorations(recyclerView);
    }

    public static void setupRecyclerView(RecyclerView recyclerView) {
        removeItemDecorations(recyclerView);
    }

    /** Turns off the fade of changed items, so a refreshed item does not blink. */
    public static void closeDefaultAnimator(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }

    /** The holder of the item now shown: the first completely visible one, else the first visible. */
    public static RecyclerView.ViewHolder findCurrentViewHolder(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return null;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linear = (LinearLayoutManager) layoutManager;
            int position = linear.findFirstCompletelyVisibleItemPosition();
            if (position == RecyclerView.NO_POSITION) {
                position = linear.findFirstVisibleItemPosition();
            }
            return position == RecyclerView.NO_POSITION ? null : recyclerView.findViewHolderForAdapterPosition(position);
        }
        View child = recyclerView.getChildCount() > 0 ? recyclerView.getChildAt(0) : null;
        return child == null ? null : recyclerView.getChildViewHolder(child);
    }
}
