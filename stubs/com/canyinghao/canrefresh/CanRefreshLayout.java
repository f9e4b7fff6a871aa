// SKELETON
package com.canyinghao.canrefresh;

public class CanRefreshLayout extends android.view.ViewGroup {
    public CanRefreshLayout(android.content.Context c) { super(c); }
    public CanRefreshLayout(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
    protected void onLayout(boolean ch, int l, int t, int r, int b) {}
    public interface OnRefreshListener {}
    public interface OnStartUpListener {}
}
