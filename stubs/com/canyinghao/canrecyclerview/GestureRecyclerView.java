// SKELETON
package com.canyinghao.canrecyclerview;

public class GestureRecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public GestureRecyclerView(android.content.Context c) { super(c); }
    public GestureRecyclerView(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
}
