// Part of the stand-in for canyinghao's CanRecyclerView: the smooth scroller of the Top/Bottom
// layout managers, which stops with the target item's start `offset` px below the list's start, or
// its end `offset` px above the list's end.
package com.canyinghao.canrecyclerview;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

class SnapSmoothScroller extends LinearSmoothScroller {

    private final boolean toTop;
    private final int offset;

    SnapSmoothScroller(Context context, int position, boolean toTop, int offset) {
        super(context);
        this.toTop = toTop;
        this.offset = offset;
        setTargetPosition(position);
    }

    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        return toTop ? boxStart + offset - viewStart : boxEnd - offset - viewEnd;
    }
}
