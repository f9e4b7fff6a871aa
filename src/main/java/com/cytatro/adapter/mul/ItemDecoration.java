/*
 * Gives each RecyclerView item its spacing from an OffsetProvider and splits it according to the
 * layout manager type. For grids and staggered grids, left is the outer edge and right is the gap
 * between columns, spread so that every column gets the same total offset; linear layouts take the
 * four offsets as given. getItemOffsets stores the view in offsetView for one setItemOffsets call
 * so the staggered branch can read its layout params, then clears it.
 */
package com.cytatro.adapter.mul;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 专门设置多类型的不同间距用。
 */
public class ItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * When unset, or when it returns null, items get no offsets from this decoration.
     */
    private OffsetProvider offsetProvider;
    /**
     * Only set while getItemOffsets is running.
     */
    private View offsetView;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // A view being removed can report NO_POSITION (-1), and that value is passed on to the
        // provider unchanged.
        int position = parent.getChildAdapterPosition(view);

        // Any Throwable from the provider or the arithmetic is printed and swallowed, and outRect
        // keeps whatever it held when passed in.
        try {
            offsetView = view;
            setItemOffsets(outRect, position, parent);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Cleared so no later call reads a stale view and no reference to the view is kept.
            offsetView = null;
        }

    }

    private void applyLinearOffsets(Rect rect, ItemOffsets itemOffsets) {
        if (itemOffsets != null) {
            int left = itemOffsets.getLeft();
            int right = itemOffsets.getRight();
            int bottom = itemOffsets.getBottom();
            int top = itemOffsets.getTop();
            rect.set(left, top, right, bottom);
        }
    }

    /**
     * spans is 1 for a full-span item, which takes the offsets as given. Otherwise it uses the
     * same formula as the vertical grid branch, with offsetIndex as the column; spans minus 1 is
     * never 0 there.
     */
    private void applyStaggeredOffsets(Rect rect, ItemOffsets itemOffsets, int offsetIndex, int spans) {
        int left = itemOffsets.getLeft();
        int right = itemOffsets.getRight();
        int bottom = itemOffsets.getBottom();
        int top = itemOffsets.getTop();
        if (spans == 1) {
            rect.set(left, top, right, bottom);
        } else {
            float space = (float) (left * 2 + right * (spans - 1)) / spans;
            int left2 = (int) (left + offsetIndex * (space - left - left) / (spans - 1));
            rect.left = left2;
            rect.right = (int) (space - left2);
            rect.top = top;
            rect.bottom = bottom;

        }

    }
    void setItemOffsets(Rect outRect, int position, RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        ItemOffsets itemOffsets = offsetProvider != null ? offsetProvider.offsetsAt(position,parent) : null;
        // Returns without touching outRect when there are no offsets for this position.
        if(itemOffsets == null){
            return ;
        }
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            int spanCount = gridLayoutManager.getSpanCount();
            GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            //当前item所在一行的位置
            int spanIndex = spanSizeLookup.getSpanIndex(position, spanCount);
            //当前item所占的span数
            int spanSize = spanSizeLookup.getSpanSize(position);
            //按当前item的span大小计算的位置
            int line = spanIndex / spanSize;
            //一行最多有几个元素（gridLayout中）
            int maxLines = spanCount / spanSize;
            //一行的元素中，当前元素的index
            int index = line % maxLines;

            if (gridLayoutManager.getOrientation() == RecyclerView.VERTICAL) {
                int left = itemOffsets.getLeft();//左边的间距
                int right = itemOffsets.getRight();//右边的间距
                int bottom = itemOffsets.getBottom();
                int top = itemOffsets.getTop();
                if (maxLines == 1) { //如果是一行最多只有1个元素（如第一排、或最后单独一排，有一种item是占一整排）
                    outRect.set(left, top, right, bottom);
                } else {
                    // Each column gets space in total, the outer edges get left and the gaps get
                    // right. For example, with left 12, right 6 and 3 columns, space is 12: index
                    // 0 gets 12 and 0, index 1 gets 6 and 6, and index 2 gets 0 and 12.
                    float space = (float) (left * 2 + right * (maxLines - 1)) / maxLines;
                    int left2 = (int) (left + index * (space - left - left) / (maxLines - 1));
                    outRect.left = left2;
                    outRect.right = (int) (space - left2);
                    outRect.top = top;
                    outRect.bottom = bottom;
                }
            } else {
                //RecyclerView.HORIZONTAL
                if (maxLines == 1) {
                    outRect.set(itemOffsets.getLeft(), itemOffsets.getTop(), itemOffsets.getRight(), itemOffsets.getBottom());
                } else {
                    //水平滚动时按上下方向分配间距
                    int top = itemOffsets.getTop();
                    int bottom = itemOffsets.getBottom();
                    // Horizontal grids split the same way along the vertical axis, with top as the
                    // outer edge and bottom as the gap between rows.
                    float space = (float) (top * 2 + bottom * (maxLines - 1)) / maxLines;
                    int top2 = (int) (top + index * (space - top - top) / (maxLines - 1));
                    outRect.set(itemOffsets.getLeft(), top2, itemOffsets.getRight(), (int) (space - top2));
                }
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {

            StaggeredGridLayoutManager layoutManager2 = (StaggeredGridLayoutManager) layoutManager;
            int spans = layoutManager2.getSpanCount();
            // The column is taken from the view's layout params; position % spans is used when unknown.
            ViewGroup.LayoutParams lp = offsetView != null ? offsetView.getLayoutParams() : null;
            // A full-span item is treated as a single column, so it gets left and right as given.
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams && ((StaggeredGridLayoutManager.LayoutParams) lp).isFullSpan()) {
                applyStaggeredOffsets(outRect, itemOffsets, 0, 1);
            } else {
                // The column comes from the view's params. When it is -1, or the params are of
                // another kind, position % spans stands in; for example, spans 2 and position 5
                // give column 1.
                int spanIndex = lp instanceof StaggeredGridLayoutManager.LayoutParams ? ((StaggeredGridLayoutManager.LayoutParams) lp).getSpanIndex() : -1;
                applyStaggeredOffsets(outRect, itemOffsets, spanIndex >= 0 ? spanIndex : position%spans, spans);
            }
        } else if (layoutManager instanceof LinearLayoutManager){
            // Checked after the grid branch because GridLayoutManager extends LinearLayoutManager.
            // Any other layout manager gets no offsets.
            applyLinearOffsets(outRect, itemOffsets);
        }
    }

    public static ItemDecoration create(){
        return new ItemDecoration();
    }

    /**
     * Replaces any previous provider and returns this for chaining.
     */
    public ItemDecoration setOffsetProvider(OffsetProvider offsetProvider) {
        this.offsetProvider = offsetProvider;
        return this;
    }
}
