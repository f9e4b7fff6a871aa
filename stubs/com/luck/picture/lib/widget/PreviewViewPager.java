// SKELETON
package com.luck.picture.lib.widget;

public class PreviewViewPager extends androidx.viewpager.widget.ViewPager {
    public PreviewViewPager(android.content.Context c) { super(c); }
    public PreviewViewPager(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
}
