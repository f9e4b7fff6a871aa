// Stand-in for canyinghao's CanRecyclerView: BottomLinearLayoutManager, a list whose smoothScrollToPosition stops with the item at the bottom (setOffset px above it).
package com.canyinghao.canrecyclerview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class BottomLinearLayoutManager extends LinearLayoutManager {

    private int offset;

    public BottomLinearLayoutManager(Context context) {
        super(context);
    }

    public BottomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        startSmoothScroll(new SnapSmoothScroller(recyclerView.getContext(), position, false, offset));
    }
}
