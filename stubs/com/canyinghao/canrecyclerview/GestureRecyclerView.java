// Stand-in for canyinghao's CanRecyclerView: GestureRecyclerView, a reading list that can be
// zoomed and moved by gestures like CanScaleRecyclerView.
package com.canyinghao.canrecyclerview;

import android.content.Context;
import android.util.AttributeSet;

public class GestureRecyclerView extends CanScaleRecyclerView {

    public GestureRecyclerView(Context context) {
        super(context);
    }

    public GestureRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
