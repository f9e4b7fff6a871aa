package com.cytatro.widget.recyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that can page: once a page listener is added, it settles on one whole item at
 * a time and tells the listeners the old and new page when the settled page changes. The
 * current page is the item in the middle of the view.
 */
public class RecyclerViewPager extends RecyclerView {

    public interface OnPageChangedListener {
        void OnPageChanged(int oldPosition, int newPosition);
    }

    private final List<OnPageChangedListener> pageListeners = new ArrayList<>();
    private PagerSnapHelper snapHelper;
    private int lastPosition = NO_POSITION;

    public RecyclerViewPager(Context context) {
        super(context);
    }

    public RecyclerViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewPager(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        if (snapHelper == null) {
            snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(this);
        }
        pageListeners.add(listener);
    }

    public void removeOnPageChangedListener(OnPageChangedListener listener) {
        pageListeners.remove(listener);
    }

    /** The adapter position of the item in the middle of the view; NO_POSITION when empty. */
    public int getCurrentPosition() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return NO_POSITION;
        }
        View center = snapHelper != null ? snapHelper.findSnapView(layoutManager) : null;
        if (center == null) {
            center = findChildViewUnder(getWidth() / 2f, getHeight() / 2f);
        }
        return center == null ? NO_POSITION : getChildAdapterPosition(center);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && !pageListeners.isEmpty()) {
            int position = getCurrentPosition();
            if (position != NO_POSITION && position != lastPosition) {
                int old = lastPosition;
                lastPosition = position;
                for (OnPageChangedListener listener : new ArrayList<>(pageListeners)) {
                    listener.OnPageChanged(old, position);
                }
            }
        }
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        lastPosition = NO_POSITION;
        super.setAdapter(adapter);
    }
}
