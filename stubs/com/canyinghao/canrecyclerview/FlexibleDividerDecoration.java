// Stand-in for canyinghao's CanRecyclerView: FlexibleDividerDecoration, gaps (drawn in a colour)
// between the items of a list or grid. The gap after the last item (row or column) is left out
// unless showLastDivider(); onlyFirst() keeps only the gap after the first row; newStyle() spreads
// a grid's column gaps so that all columns keep the same width.
package com.canyinghao.canrecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    public interface SizeProvider {
        int dividerSize(int position, RecyclerView parent);
    }

    protected final int color;
    protected final int size;
    protected final SizeProvider sizeProvider;
    protected final boolean showLastDivider;
    protected final boolean onlyFirst;
    protected final boolean newStyle;
    private final Paint paint = new Paint();

    protected FlexibleDividerDecoration(Builder<?> builder) {
        color = builder.color;
        size = builder.size;
        sizeProvider = builder.sizeProvider;
        showLastDivider = builder.showLastDivider;
        onlyFirst = builder.onlyFirst;
        newStyle = builder.newStyle;
    }

    /** True when the gap lies below each item (a horizontal divider line). */
    protected abstract boolean isBelow();

    protected int sizeAt(int position, RecyclerView parent) {
        return sizeProvider != null ? sizeProvider.dividerSize(position, parent) : size;
    }

    private static int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        return lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
    }

    /** Index of the position's column in a grid (0 in a plain list). */
    private static int spanIndex(int position, RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) lm;
            return grid.getSpanSizeLookup().getSpanIndex(position, grid.getSpanCount());
        }
        return 0;
    }

    /** Index of the position's row in a grid (the position itself in a plain list). */
    private static int rowIndex(int position, RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) lm;
            return grid.getSpanSizeLookup().getSpanGroupIndex(position, grid.getSpanCount());
        }
        return position;
    }

    private boolean hasGap(int position, RecyclerView parent) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        if (isBelow()) {
            int row = rowIndex(position, parent);
            if (onlyFirst) {
                return row == 0;
            }
            return showLastDivider || count == 0 || row < rowIndex(count - 1, parent);
        }
        int spans = spanCount(parent);
        if (spans > 1) {
            return showLastDivider || spanIndex(position, parent) < spans - 1;
        }
        return showLastDivider || position < count - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int gap = sizeAt(position, parent);
        if (isBelow()) {
            outRect.set(0, 0, 0, hasGap(position, parent) ? gap : 0);
            return;
        }
        int spans = spanCount(parent);
        if (newStyle && spans > 1) {
            int column = spanIndex(position, parent);
            outRect.set(column * gap / spans, 0, gap - (column + 1) * gap / spans, 0);
        } else {
            outRect.set(0, 0, hasGap(position, parent) ? gap : 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (Color.alpha(color) == 0) {
            return;
        }
        paint.setColor(color);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || !hasGap(position, parent)) {
                continue;
            }
            int gap = sizeAt(position, parent);
            if (isBelow()) {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + gap, paint);
            } else {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + gap, child.getBottom(), paint);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public abstract static class Builder<T extends Builder<T>> {
        protected final Context context;
        int color = Color.parseColor("#EEEEEE");
        int size = 2;
        SizeProvider sizeProvider;
        boolean showLastDivider;
        boolean onlyFirst;
        boolean newStyle;

        public Builder(Context context) {
            this.context = context;
        }

        public T color(int color) {
            this.color = color;
            return (T) this;
        }

        public T colorResId(int colorResId) {
            return color(ContextCompat.getColor(context, colorResId));
        }

        public T size(int size) {
            this.size = size;
            return (T) this;
        }

        public T sizeProvider(SizeProvider provider) {
            this.sizeProvider = provider;
            return (T) this;
        }

        public T showLastDivider() {
            this.showLastDivider = true;
            return (T) this;
        }

        public T onlyFirst() {
            this.onlyFirst = true;
            return (T) this;
        }

        public T newStyle() {
            this.newStyle = true;
            return (T) this;
        }
    }
}
