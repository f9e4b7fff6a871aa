// SKELETON
package com.canyinghao.canrecyclerview;

public class CanScaleRecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public CanScaleRecyclerView(android.content.Context c) { super(c); }
    public CanScaleRecyclerView(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
}
