// Stand-in for Material Components' AppBarLayout: a vertical bar whose collapse offset is reported
// to its OnOffsetChangedListeners. Without a coordinating parent the offset changes through
// setExpanded: 0 when expanded, minus the scroll range when collapsed. As the real bar's behaviour
// does when it lays the bar out, the listeners hear the current offset once the bar has its size,
// not when they are added.
package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AppBarLayout extends LinearLayout {

    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    private final List<OnOffsetChangedListener> listeners = new ArrayList<>();
    private int offset;

    public AppBarLayout(Context context) {
        this(context, null);
    }

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnOffsetChangedListener(OnOffsetChangedListener listener) {
        listeners.remove(listener);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            for (OnOffsetChangedListener listener : new ArrayList<>(listeners)) {
                listener.onOffsetChanged(this, offset);
            }
        }
    }

    /** How far the bar collapses: its height less the part that stays (the minimum heights). */
    public int getTotalScrollRange() {
        int pinned = getMinimumHeight();
        for (int i = 0; i < getChildCount(); i++) {
            pinned = Math.max(pinned, getChildAt(i).getMinimumHeight());
        }
        return Math.max(0, getHeight() - pinned);
    }

    public void setExpanded(boolean expanded) {
        setExpanded(expanded, true);
    }

    public void setExpanded(boolean expanded, boolean animate) {
        int newOffset = expanded ? 0 : -getTotalScrollRange();
        if (newOffset != offset) {
            offset = newOffset;
            for (OnOffsetChangedListener l : new ArrayList<>(listeners)) {
                l.onOffsetChanged(this, offset);
            }
        }
    }
}
