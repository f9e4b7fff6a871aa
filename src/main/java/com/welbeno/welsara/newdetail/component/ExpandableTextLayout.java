/*
 * Shows text collapsed to a maximum line count, with a tag view that expands it to full length.
 * Styling is read from ExpandableTextLayout attributes, and a zero value keeps the inflated
 * layout's own style. setExpandText stores the text and posts layoutRunnable, so measuring waits
 * until expandText has a width. The runnable builds a StaticLayout at that width and passes its
 * line count to applyLineCount. That method either shows the full text or collapses it and wires
 * the expand/collapse clicks. maxLines, expanded, expandTextContent and interruptClick are shared
 * between these steps and the click handlers.
 */
package com.welbeno.welsara.newdetail.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welbeno.welsara.R;

/**
 * 可以折叠展开的文本布局
 */
public class ExpandableTextLayout extends FrameLayout {

    TextView expandText;
    View expandTagView;
    TextView expandTag1;
    TextView expandTag2;

    private CharSequence expandTextContent;

    private int expandTextColor;
    private int expandTextSize;
    private int expandTextLineSpacing;

    private int expandTag1Color;
    private int expandTag1Size;
    private int expandTag1LineSpacing;
    private String expandTag1Text;

    private int expandTag2Color;
    private int expandTag2Size;
    private int expandTag2LineSpacing;
    private String expandTag2Text;

    /**
     * Collapse threshold, 4 by default. A value of 0 from attributes leaves the TextView's max
     * lines untouched.
     */
    int maxLines = 4;
    /**
     * False only after applyLineCount finds more lines than maxLines. The expand tag's click does
     * not set it back to true.
     */
    boolean expanded = true;

    /**
     * When true, the next collapse disables expandText and the tag instead of binding click
     * handlers.
     */
    private boolean interruptClick = false;

    public ExpandableTextLayout(@NonNull Context context) {
        this(context, null);
    }

    public ExpandableTextLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableTextLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
        initViews();
    }

    private void readAttributes(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

        // The integer arguments below are positional indices into the
        // R.styleable.ExpandableTextLayout array. They must stay in step with that styleable's
        // attribute order. The array is recycled in finally even if a read throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextLayout, defStyleAttr, 0);
        try {
            maxLines = a.getInteger(1, 4);

            expandTextColor = a.getColor(3, 0);
            expandTextSize = a.getDimensionPixelOffset(4, 0);
            expandTextLineSpacing = a.getDimensionPixelOffset(0, 0);

            expandTag1Color = a.getColor(7, 0);
            expandTag1Size = a.getDimensionPixelOffset(8, 0);
            expandTag1LineSpacing = a.getDimensionPixelOffset(5, 0);
            expandTag1Text = a.getString(6);


            expandTag2Color = a.getColor(11, 0);
            expandTag2Size = a.getDimensionPixelOffset(12, 0);
            expandTag2LineSpacing = a.getDimensionPixelOffset(9, 0);
            expandTag2Text = a.getString(10);
        } finally {
            a.recycle();
        }
    }

    private void initViews() {
        FrameLayout.inflate(getContext(), R.layout.widget_expandable_text_layout, this);

        expandText = findViewById(R.id.expand_text);
        if (maxLines != 0) {
            expandText.setMaxLines(maxLines);
        }
        if (expandTextColor != 0) {
            expandText.setTextColor(expandTextColor);
        }
        if (expandTextSize != 0) {
            expandText.setTextSize(TypedValue.COMPLEX_UNIT_PX, expandTextSize);
        }
        if (expandTextLineSpacing != 0) {
            expandText.setLineSpacing(expandTextLineSpacing, 1f);
        }

        expandTagView = findViewById(R.id.expand_tag);

        expandTag1 = findViewById(R.id.tvExpandTag1);
        if (expandTag1Color != 0) {
            expandTag1.setTextColor(expandTag1Color);
        }
        if (expandTag1Size != 0) {
            expandTag1.setTextSize(TypedValue.COMPLEX_UNIT_PX, expandTag1Size);
        }
        if (expandTag1LineSpacing != 0) {
            expandTag1.setLineSpacing(expandTag1LineSpacing, 1f);
        }
        if (!TextUtils.isEmpty(expandTag1Text)) {
            expandTag1.setText(expandTag1Text);
        }

        expandTag2 = findViewById(R.id.tvExpandTag2);
        if (expandTag2Color != 0) {
            expandTag2.setTextColor(expandTag2Color);
        }
        if (expandTag2Size != 0) {
            expandTag2.setTextSize(TypedValue.COMPLEX_UNIT_PX, expandTag2Size);
        }
        if (expandTag2LineSpacing != 0) {
            expandTag2.setLineSpacing(expandTag2LineSpacing, 1f);
        }
        if (!TextUtils.isEmpty(expandTag2Text)) {
            // An empty tag-2 attribute explicitly clears its text rather than keeping the inflated
            // default.
            expandTag2.setText(expandTag2Text);
        } else {
            expandTag2.setText("");
        }
    }

    /**
     * Called only from the collapsed branch of applyLineCount, so setInterruptClick takes effect
     * at the next collapse. The enabled flags are reset every time, so clearing interruptClick
     * re-enables the views.
     */
    private void bindClickListeners() {
        if (interruptClick) {
            expandText.setEnabled(false);
            expandTagView.setEnabled(false);
            return;
        }
        expandText.setEnabled(true);
        expandTagView.setEnabled(true);

        expandText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because expanded remains false after the tag expands the text, tapping the text
                // later collapses it back to maxLines and shows the tag again.
                if (!expanded) {
                    expandText.setMaxLines(maxLines);
                    expandText.setText(expandTextContent);
                    expandTagView.setVisibility(VISIBLE);
                }
            }
        });

        expandTagView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Integer.MAX_VALUE removes the line limit so the whole content shows; the tag is
                // hidden until the text is collapsed again.
                expandText.setMaxLines(Integer.MAX_VALUE);
                expandText.setText(expandTextContent);
                expandTagView.setVisibility(GONE);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a layoutRunnable still pending from setExpandText so it does not measure a
        // detached view.
        if (expandText != null) {
            expandText.removeCallbacks(layoutRunnable);
        }
    }

    /**
     * Empty or null text is ignored and the previous content stays. Posting defers the measurement
     * until after layout has given expandText its width.
     */
    public void setExpandText(CharSequence text) {
        if (TextUtils.isEmpty(text)) return;
        expandTextContent = text;
        expandText.post(layoutRunnable);
    }

    /**
     * Applied to the TextView immediately only while collapsed. In the expanded state it is used
     * on the next collapse or measurement.
     */
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        if (!expanded && expandText != null) {
            expandText.setMaxLines(maxLines);
        }
    }

    public void setInterruptClick(boolean interruptClick) {
        this.interruptClick = interruptClick;
    }

    private Runnable layoutRunnable = new Runnable() {
        @Override
        public void run() {
            Layout layout = createStaticLayout(expandTextContent);
            applyLineCount(layout.getLineCount());
        }
    };

    /**
     * Measures with expandText's own paint, width and line spacing so the line count matches what
     * the TextView would render.
     */
    private Layout createStaticLayout(CharSequence source) {
        return new StaticLayout(source, expandText.getPaint(), expandText.getWidth(), Layout.Alignment.ALIGN_NORMAL,
                expandText.getLineSpacingMultiplier(), expandText.getLineSpacingExtra(), false);
    }

    /**
     * Example with maxLines 4: a 6-line text is collapsed to 4 lines with the tag shown, and
     * expanded becomes false. A 3-line text is shown in full with the tag hidden, and expanded
     * becomes true.
     */
    private void applyLineCount(int lines) {
        if (lines > maxLines) {
            expandText.setMaxLines(maxLines);
            expandText.setText(expandTextContent);

            expandTagView.setVisibility(VISIBLE);

            expanded = false;
            bindClickListeners();
        } else {
            expandText.setText(expandTextContent);
            expandTagView.setVisibility(GONE);
            expanded = true;
        }
    }
}
