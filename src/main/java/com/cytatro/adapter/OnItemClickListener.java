package com.cytatro.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Item click listener of the adapters: the parent, the clicked view, the item's data and its
 * position. A long click is not handled unless onItemLongClick is overridden.
 */
public interface OnItemClickListener<T> {

    void onItemClick(ViewGroup parent, View view, T data, int position);

    default boolean onItemLongClick(ViewGroup parent, View view, T data, int position) {
        return false;
    }
}
