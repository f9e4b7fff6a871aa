// SKELETON
package com.zhpan.indicator.base;

public class BaseIndicatorView extends android.view.View {
    public BaseIndicatorView(android.content.Context c) { super(c); }
    public BaseIndicatorView(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
    public BaseIndicatorView(android.content.Context c, android.util.AttributeSet a, int d) { super(c, a, d); }
}
