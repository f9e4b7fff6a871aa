// Stand-in for canyinghao's CanRecyclerView: TopBottomLinearLayoutManager, a list whose
// smoothScrollToPosition stops with the item at the top (setPositionTop(true)) or at the bottom,
// setOffset px above the list's end.
package com.canyinghao.canrecyclerview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class TopBottomLinearLayoutManager extends LinearLayoutManager {

    private boolean positionTop;
    private int offset;

    public TopBottomLinearLayoutManager(Context context) {
        super(context);
    }

    public void setPositionTop(boolean positionTop) {
        this.positionTop = positionTop;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        startSmoothScroll(new SnapSmoothScroller(recyclerView.getContext(), position, positionTop,
                positionTop ? 0 : offset));
    }
}
