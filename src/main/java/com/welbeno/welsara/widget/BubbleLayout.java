/*
 * A FrameLayout with the three standard constructors and no added behaviour, so it lays out
 * children exactly as FrameLayout does.
 */
package com.welbeno.welsara.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 气泡提示的容器布局，气泡背景与箭头由布局文件提供
 */
public class BubbleLayout extends FrameLayout {

    public BubbleLayout(Context context) {
        super(context);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
