// Stand-in for canyinghao's CanRecyclerView: TopLinearLayoutManager, a list whose smoothScrollToPosition stops with the item at the top (setOffset px below it).
package com.canyinghao.canrecyclerview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class TopLinearLayoutManager extends LinearLayoutManager {

    private int offset;

    public TopLinearLayoutManager(Context context) {
        super(context);
    }

    public TopLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        startSmoothScroll(new SnapSmoothScroller(recyclerView.getContext(), position, true, offset));
    }
}
