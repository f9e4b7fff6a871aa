// Stand-in for canyinghao's CanRecyclerView: RecyclerViewEmpty, a RecyclerView that shows its empty
// view while its adapter has no items (no items but the header row, with setHasHeaderView(true));
// with setHideOrShowRV(true) it also hides itself meanwhile.
package com.canyinghao.canrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewEmpty extends RecyclerView {

    private View emptyView;
    private boolean hasHeaderView;
    private boolean hideOrShowRV;
    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    public RecyclerViewEmpty(Context context) {
        super(context);
    }

    public RecyclerViewEmpty(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewEmpty(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(emptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        checkIfEmpty();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkIfEmpty();
    }

    public View getEmptyView() {
        return emptyView;
    }

    public void setHasHeaderView(boolean hasHeaderView) {
        this.hasHeaderView = hasHeaderView;
        checkIfEmpty();
    }

    public void setHideOrShowRV(boolean hideOrShowRV) {
        this.hideOrShowRV = hideOrShowRV;
        checkIfEmpty();
    }

    /** Checks again whether the list is empty (after its data changed). */
    public void onChanged() {
        checkIfEmpty();
    }

    protected void checkIfEmpty() {
        if (getAdapter() == null) {
            return;
        }
        boolean empty = getAdapter().getItemCount() - (hasHeaderView ? 1 : 0) <= 0;
        if (emptyView != null) {
            emptyView.setVisibility(empty ? VISIBLE : GONE);
        }
        if (hideOrShowRV) {
            setVisibility(empty ? GONE : VISIBLE);
        }
    }
}
