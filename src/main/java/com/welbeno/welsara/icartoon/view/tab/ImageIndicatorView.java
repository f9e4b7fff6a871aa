package com.welbeno.welsara.icartoon.view.tab;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The fixed-length bar of ShapeIndicatorNewView that can also be put under a tab directly,
 * without a pager scroll.
 */
public class ImageIndicatorView extends ShapeIndicatorNewView {

    public ImageIndicatorView(Context context) {
        super(context);
    }

    public ImageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Puts the bar under the tab at this position at once.
     */
    public void setCurrentPosition(int position) {
        this.position = position;
        this.positionOffset = 0;
        invalidate();
    }
}
