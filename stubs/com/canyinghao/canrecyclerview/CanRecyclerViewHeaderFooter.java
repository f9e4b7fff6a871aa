// Stand-in for canyinghao's CanRecyclerView: CanRecyclerViewHeaderFooter, a view laid over a
// RecyclerView that acts as its header (above the first item) or footer (below the last item):
// attachTo reserves its height there and it follows the list as it scrolls.
package com.canyinghao.canrecyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public class CanRecyclerViewHeaderFooter extends FrameLayout {

    private RecyclerView recyclerView;
    private boolean isHeader;
    private boolean loadEnable = true;
    private boolean loading;

    public CanRecyclerViewHeaderFooter(Context context) {
        this(context, null);
    }

    public CanRecyclerViewHeaderFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CanRecyclerViewHeaderFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void attachTo(final RecyclerView recyclerView, boolean isHeader) {
        this.recyclerView = recyclerView;
        this.isHeader = isHeader;
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (isTarget(position, parent)) {
                    if (CanRecyclerViewHeaderFooter.this.isHeader) {
                        outRect.top = getHeight();
                    } else {
                        outRect.bottom = getHeight();
                    }
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                onScrollChanged();
            }
        });
        recyclerView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                onScrollChanged();
            }
        });
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                if (b - t != ob - ot) {
                    recyclerView.invalidateItemDecorations();
                }
            }
        });
        onScrollChanged();
    }

    private boolean isTarget(int position, RecyclerView parent) {
        if (position == RecyclerView.NO_POSITION || parent.getAdapter() == null) {
            return false;
        }
        return isHeader ? position == 0 : position == parent.getAdapter().getItemCount() - 1;
    }

    /** Moves this view to the header/footer slot of the list, or hides it while that slot is off screen. */
    protected void onScrollChanged() {
        if (recyclerView == null) {
            return;
        }
        View target = null;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            if (isTarget(recyclerView.getChildAdapterPosition(child), recyclerView)) {
                target = child;
                break;
            }
        }
        boolean empty = recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() == 0;
        if (target == null && !empty) {
            setVisibility(INVISIBLE);
            return;
        }
        setVisibility(VISIBLE);
        int slot = target == null ? 0 : (isHeader ? target.getTop() - getHeight() : target.getBottom());
        setTranslationY(recyclerView.getTop() - getTop() + slot);
    }

    public void setLoadEnable(boolean loadEnable) {
        this.loadEnable = loadEnable;
    }

    public boolean isLoadEnable() {
        return loadEnable;
    }

    public void loadMoreComplete() {
        loading = false;
    }

    public boolean isLoading() {
        return loading;
    }
}
