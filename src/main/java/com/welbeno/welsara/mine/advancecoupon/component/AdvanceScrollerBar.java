/*
 * A horizontal track with one thumb item, inflated in the constructor and centred vertically.
 * setProgress places the thumb by setting its left margin from a progress value.
 */
package com.welbeno.welsara.mine.advancecoupon.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welbeno.welsara.R;

public class AdvanceScrollerBar extends FrameLayout {
    public AdvanceScrollerBar(@NonNull Context context) {
        this(context, null);
    }

    public AdvanceScrollerBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvanceScrollerBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addScrollerItem();
    }

    private void addScrollerItem() {
        View scrollerItem = LayoutInflater.from(getContext()).inflate(R.layout.item_advance_scroller_bar, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        scrollerItem.setLayoutParams(layoutParams);
        addView(scrollerItem);
    }

    /**
     * Moves the thumb across the free width inside the padding. Example: a 300 px bar with 10 px
     * padding on each side and a 40 px thumb leaves 240 px, so progress 0.5 gives a 120 px margin.
     * Progress 0 puts it at the start and 1 at the end. It relies on measured sizes, so call it
     * after layout.
     */
    public void setProgress(float progress) {
        int totalWidth = getMeasuredWidth() - getPaddingStart() - getPaddingEnd();
        View scrollerItem = getChildAt(0);
        totalWidth -= scrollerItem.getMeasuredWidth();
        LayoutParams layoutParams = (LayoutParams) scrollerItem.getLayoutParams();
        layoutParams.leftMargin = (int) (totalWidth * progress);
        scrollerItem.setLayoutParams(layoutParams);
    }
}
