// Stand-in for canyinghao's CanRecyclerView: CanLinearLayoutManager, a LinearLayoutManager that lays
// out setExtraLayoutSpace px beyond the visible area, so rows are ready before they scroll in.
package com.canyinghao.canrecyclerview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CanLinearLayoutManager extends LinearLayoutManager {

    private int extraLayoutSpace = -1;

    public CanLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setExtraLayoutSpace(int extraLayoutSpace) {
        this.extraLayoutSpace = extraLayoutSpace;
    }

    @Override
    protected void calculateExtraLayoutSpace(RecyclerView.State state, int[] extraLayoutSpace) {
        if (this.extraLayoutSpace >= 0) {
            extraLayoutSpace[0] = this.extraLayoutSpace;
            extraLayoutSpace[1] = this.extraLayoutSpace;
        } else {
            super.calculateExtraLayoutSpace(state, extraLayoutSpace);
        }
    }
}
