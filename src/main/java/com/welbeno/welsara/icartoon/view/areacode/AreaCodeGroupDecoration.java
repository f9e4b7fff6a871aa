/*
 * Draws letter headers for a RecyclerView whose adapter is an AreaCodeAdapter. getItemOffsets
 * opens a gap of groupHeight above each item flagged isTop, and onDrawOver paints headers into
 * those gaps. It also paints a pinned header at the top for the first visible row's group and
 * passes that group's name to the IndexView. Items are read through itemAt, so any other adapter
 * or an invalid position produces no header.
 */
package com.welbeno.welsara.icartoon.view.areacode;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts a header with the group letter above the first area code of each group, keeps the
 * current group's header pinned at the top, and highlights that group in the index bar.
 */
public class AreaCodeGroupDecoration extends RecyclerView.ItemDecoration {
    private final int groupHeight;
    private final int textPaddingLeft;
    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final IndexView indexView;

    public AreaCodeGroupDecoration(int groupHeight, int backgroundColor, int textSize, int textColor, IndexView indexView) {
        this.groupHeight = groupHeight;
        // The header text is indented from the left padding by the text size itself.
        this.textPaddingLeft = textSize;
        this.indexView = indexView;
        backgroundPaint.setColor(backgroundColor);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
    }

    /**
     * Returns null for any adapter other than AreaCodeAdapter and for any position outside the
     * list, such as the -1 that RecyclerView reports for a view with no adapter position.
     */
    private AreaCode itemAt(RecyclerView parent, int position) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (adapter instanceof AreaCodeAdapter && position >= 0 && position < adapter.getItemCount()) {
            return ((AreaCodeAdapter) adapter).getItem(position);
        }
        return null;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        AreaCode item = itemAt(parent, parent.getChildAdapterPosition(view));
        // Only the first item of a group gets the gap; its header is painted later, in onDrawOver.
        outRect.top = item != null && item.isTop ? groupHeight : 0;
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        AreaCode item = itemAt(parent, parent.getChildAdapterPosition(first));
        if (item == null || item.groupName == null) {
            return;
        }
        int top = parent.getPaddingTop();
        // The pinned header is pushed up by the next group's header.
        AreaCode next = parent.getChildCount() > 1 ? itemAt(parent, parent.getChildAdapterPosition(parent.getChildAt(1))) : null;
        // Example with groupHeight 60 and no top padding: if the second child's top is at 100, its
        // header spans 40 to 100. Because 40 is less than 60, the pinned header is moved to -20 so
        // that it ends where the next header starts, and it slides off as the list scrolls.
        if (next != null && next.isTop && parent.getChildAt(1).getTop() - groupHeight < top + groupHeight) {
            top = parent.getChildAt(1).getTop() - 2 * groupHeight;
        }
        drawHeader(c, parent, item.groupName, top);
        // The loop starts at 1 because the pinned header already shows the first child's group.
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            AreaCode childItem = itemAt(parent, parent.getChildAdapterPosition(child));
            if (childItem != null && childItem.isTop && childItem.groupName != null) {
                drawHeader(c, parent, childItem.groupName, child.getTop() - groupHeight);
            }
        }
        // This runs on every draw; IndexView only redraws when the letter actually changes.
        if (indexView != null) {
            indexView.setCurrentIndex(item.groupName);
        }
    }

    private void drawHeader(Canvas c, RecyclerView parent, String name, int top) {
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + groupHeight, backgroundPaint);
        // Centres the text vertically. Ascent is negative, so subtracting half of ascent plus
        // descent moves the baseline down from the header's middle.
        float baseline = top + groupHeight / 2f - (textPaint.ascent() + textPaint.descent()) / 2;
        c.drawText(name, parent.getPaddingLeft() + textPaddingLeft, baseline, textPaint);
    }
}
