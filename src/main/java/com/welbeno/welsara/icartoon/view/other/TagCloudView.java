/*
 * Lays a list of tags out as text views in rows, left to right, breaking to a new row when the
 * next tag would not fit. setTags rebuilds the child views, and onMeasure and onLayout then run
 * the same wrapping rule. Both stop showing rows past maxLine: measure leaves them out of the
 * height and layout marks their tags GONE. onMeasure also reports the full row count and whether
 * every row shows, once per change.
 */
package com.welbeno.welsara.icartoon.view.other;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Lays tags (search keywords) out in lines, left to right, at most maxLine lines (-1 for all);
 * a tapped tag goes to the OnTagClickListener.
 */
public class TagCloudView extends ViewGroup {

    public interface OnTagClickListener {
        void onTagClick(String keyword, int index);
    }

    public interface OnLineChangeListener {
        /**
         * @param isExpanded whether every line is shown
         * @param lineCount  how many lines all the tags take
         */
        void onLineChange(boolean isExpanded, int lineCount);
    }

    /**
     * 8 dp in pixels, used as the gap between tags, between rows and for tag padding: at density 2
     * it is 16.
     */
    private final int spacing;
    private int maxLine = -1;
    private OnTagClickListener onTagClickListener;
    private OnLineChangeListener onLineChangeListener;
    private int lastLineCount = -1;
    private boolean lastExpanded;

    public TagCloudView(Context context) {
        this(context, null);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void setOnLineChangeListener(OnLineChangeListener listener) {
        this.onLineChangeListener = listener;
    }

    /**
     * @param showEndText unused here: every tag is shown as it is
     */
    public void setTags(List<String> tags, boolean showEndText) {
        // Old tags go first, so a null list leaves the view empty.
        removeAllViews();
        if (tags == null) {
            return;
        }
        // With spacing 16, tags get 24 px of padding at left and right and 8 at top and bottom.
        int padH = spacing * 3 / 2;
        int padV = spacing / 2;
        for (int i = 0; i < tags.size(); i++) {
            final String tag = tags.get(i);
            // The position is captured per tag, so each click reports its own index.
            final int index = i;
            TextView view = new TextView(getContext());
            view.setText(tag);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            view.setSingleLine(true);
            view.setPadding(padH, padV, padH, padV);
            view.setOnClickListener(v -> {
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(tag, index);
                }
            });
            addView(view);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // An unbounded width falls back to the screen width, so rows still wrap.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        int available = width - getPaddingLeft() - getPaddingRight();
        int lines = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int height = 0;
        int shownHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // A tag wider than the row is clipped to the row width and so takes a row of its own.
            int w = Math.min(child.getMeasuredWidth(), available);
            // With 300 px available, spacing 16 and 200 px used, a 90 px tag needs 306 and starts
            // a new row.
            if (lines == 0 || lineWidth + spacing + w > available) {
                if (lines > 0) {
                    // Height sums the finished rows above, each with its gap, not yet the current
                    // row.
                    height += lineHeight + spacing;
                }
                lines++;
                lineWidth = w;
                lineHeight = child.getMeasuredHeight();
            } else {
                lineWidth += spacing + w;
                lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            }
            // shownHeight stops growing once a row past maxLine starts, so it ends at the bottom
            // of the last shown row.
            if (maxLine < 0 || lines <= maxLine) {
                shownHeight = height + lineHeight;
            }
        }
        setMeasuredDimension(width, shownHeight + getPaddingTop() + getPaddingBottom());
        boolean expanded = maxLine < 0 || lines <= maxLine;
        // Notifies only when the count or the expanded flag changes, since measure can run many
        // times per layout.
        if (onLineChangeListener != null && (lines != lastLineCount || expanded != lastExpanded)) {
            lastLineCount = lines;
            lastExpanded = expanded;
            onLineChangeListener.onLineChange(expanded, lines);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int lines = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = Math.min(child.getMeasuredWidth(), available);
            int h = child.getMeasuredHeight();
            // x has advanced by width plus spacing for each tag, so x minus the left padding
            // equals the measure's lineWidth plus spacing, and rows break where measure broke
            // them.
            if (lines == 0 || x - getPaddingLeft() + w > available) {
                if (lines > 0) {
                    y += lineHeight + spacing;
                }
                lines++;
                x = getPaddingLeft();
                lineHeight = h;
            } else {
                lineHeight = Math.max(lineHeight, h);
            }
            boolean shown = maxLine < 0 || lines <= maxLine;
            // Hidden tags are not laid out and, being GONE, take no touches.
            child.setVisibility(shown ? VISIBLE : GONE);
            if (shown) {
                child.layout(x, y, x + w, y + h);
            }
            x += w + spacing;
        }
    }
}
