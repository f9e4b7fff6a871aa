/*
 * Wraps one inflated banner page and keeps the views found in it in a SparseArray keyed by id, so
 * binding code can fetch and fill them by id.
 */
package com.zhpan.bannerview;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The holder of one banner page; found views are kept, so each id is looked up once.
 */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(@IdRes int id) {
        View view = views.get(id);
        // A stored null cannot be told apart from an id never asked for, so an id with no view is
        // searched for again on every call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }

    public <V extends View> V getView(@IdRes int id) {
        return findViewById(id);
    }

    public void setText(@IdRes int id, CharSequence text) {
        // A null result is skipped, while a view that is not a TextView fails here with
        // ClassCastException.
        TextView textView = findViewById(id);
        if (textView != null) {
            textView.setText(text);
        }
    }
}
