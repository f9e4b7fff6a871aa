/*
 * Every setVisibility call is applied to the FrameLayout first and is then passed on to a single
 * listener.
 */
package com.welbeno.welsara.icartoon.view.other;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * @Description 支持{@code View#setVisibility(int)}回调的FrameLayout布局
 */
public class UIVisibilityListenerView extends FrameLayout {
    private OnVisibilityChangeListener visibilityListener;

    public UIVisibilityListenerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UIVisibilityListenerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UIVisibilityListenerView(@NonNull Context context) {
        super(context);
    }

    public void setOnVisibilityChangeListener(OnVisibilityChangeListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The listener receives the requested value on every call, even when it equals the current
        // visibility, and only for calls made through this method; with no listener set the
        // callback is skipped.
        if (null != visibilityListener) {
            visibilityListener.onVisibilityChanged(visibility);
        }
    }

    public interface OnVisibilityChangeListener {
        void onVisibilityChanged(int visibility);
    }
}
