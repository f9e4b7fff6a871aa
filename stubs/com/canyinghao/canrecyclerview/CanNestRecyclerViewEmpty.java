// Stand-in for canyinghao's CanRecyclerView: CanNestRecyclerViewEmpty, a RecyclerViewEmpty that
// takes part in nested scrolling (inside a coordinator or nested scroll parent).
package com.canyinghao.canrecyclerview;

import android.content.Context;
import android.util.AttributeSet;

public class CanNestRecyclerViewEmpty extends RecyclerViewEmpty {

    public CanNestRecyclerViewEmpty(Context context) {
        this(context, null);
    }

    public CanNestRecyclerViewEmpty(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CanNestRecyclerViewEmpty(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setNestedScrollingEnabled(true);
    }
}
