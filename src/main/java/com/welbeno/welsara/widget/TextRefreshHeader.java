/*
 * A pull-to-refresh header for SmartRefreshLayout that shows only a single line of text, and shows
 * it only while the user pulls down after a "no more data" text has been set. The layout drives it
 * through the RefreshHeader callbacks. Of these, only onStateChanged does any work, switching the
 * text's visibility; the drag, release and animation hooks are empty. setHeaderNoMoreDataText sets
 * both the text and the flag that onStateChanged reads.
 */
package com.welbeno.welsara.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import com.welbeno.welsara.R;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class TextRefreshHeader extends FrameLayout implements RefreshHeader {


    private TextView headerText;

    /**
     * Set by the first call to setHeaderNoMoreDataText and never cleared, so from then on the text
     * appears on every later pull-down.
     */
    private boolean hasNoMoreDataText;

    public TextRefreshHeader(Context context) {
        this(context, null);
    }

    public TextRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The other two constructors chain to this one, so headerText is looked up on every
        // construction path.
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_textview, this);
        headerText = findViewById(R.id.text);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Asks the layout to keep the header fixed in front of the content instead of moving it
        // with the drag.
        return SpinnerStyle.FixedFront;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {
    }

    @Override
    public void onReleased(@NonNull RefreshLayout layout, int height, int extendHeight) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int extendHeight) {
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int extendHeight) {
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // Returning 0 tells the layout to finish without waiting for a completion animation.
        return 0;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // States not listed here, such as ReleaseToRefresh, leave visibility unchanged, so a text
        // shown during the pull stays shown past the release threshold.
        switch (newState) {
            case None:
            case Refreshing:
            case RefreshReleased:
                headerText.setVisibility(GONE);
                break;
            case PullDownToRefresh:
                // Example: before any call to setHeaderNoMoreDataText the flag is false, so
                // pulling down leaves the header blank.
                headerText.setVisibility(hasNoMoreDataText ? VISIBLE : GONE);
                break;
        }
    }

    public void setHeaderNoMoreDataText(@StringRes int textResourceId) {
        hasNoMoreDataText = true;
        // The flag is set before this check, so visibility switching still follows the flag even
        // when the text cannot be applied.
        if (headerText != null)
            headerText.setText(textResourceId);
    }
}
