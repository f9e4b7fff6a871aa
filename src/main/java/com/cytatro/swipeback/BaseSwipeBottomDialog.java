/*
 * Bottom-sheet dialog whose subclass layout is inflated, bound with ButterKnife and wrapped in a
 * SwipeBackLayout that becomes the dialog's content, so the dialog serves as a swipe-back target
 * that closes through dismiss. The constructor builds the wrapper. onCreate sizes the window from
 * getContentHeight and isFullScreen. show collapses the bottom sheet to a peek height before
 * displaying it. Subclasses override the hooks that return zero, false or null to change sizing,
 * scrim color and peek height.
 */
package com.cytatro.swipeback;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.cytatro.utils.DensityUtils;
import com.cytatro.utils.ScreenUtils;
import com.cytatro.utils.statusbar.StatusBarUtils;
import com.widget.R;

public abstract class BaseSwipeBottomDialog extends BottomSheetDialog implements SwipeBackTarget {

    protected SwipeBackLayout swipeBackLayout;

    /**
     * Default peek height from ScreenUtils; show uses it when getPeekHeight returns zero or less.
     */
    protected int peekHeight;

    public BaseSwipeBottomDialog(@NonNull Context context) {
        this(context, 0);
    }

    public BaseSwipeBottomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // The wrapper must exist before attachTarget and setContentView below use it.
        initSwipeBackLayout();
        if (isFullScreen()) {
            StatusBarUtils.applySystemUiFlags(getWindow(), true, false);
            // requestFeature has to run before setContentView below, otherwise Android throws.
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        View contentView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        this.swipeBackLayout.attachTarget(this, contentView);
        this.swipeBackLayout.setScrimDrawable(new ColorDrawable(getScrimColor()), 1);
        ButterKnife.bind(this, contentView);
        // The wrapper, not the inflated layout, becomes the content, so the bottom sheet hosts the
        // swipe layer.
        this.setContentView(this.swipeBackLayout);
        peekHeight = ScreenUtils.getDefaultPeekHeight();

    }


    protected abstract int getLayoutId();

    /**
     * 是否是全屏的dialog
     */
    protected boolean isFullScreen() {
        return false;
    }


    public void onSwipeReset() {

    }


    private void initSwipeBackLayout() {
        this.swipeBackLayout = new SwipeBackLayout(getContext());
        int w = ViewGroup.LayoutParams.MATCH_PARENT;
        int h = ViewGroup.LayoutParams.MATCH_PARENT;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(w, h);
        this.swipeBackLayout.setLayoutParams(params);
        this.swipeBackLayout.setBackgroundColor(Color.TRANSPARENT);
    }

    public int getContentHeight() {
        return 0;
    }

    /**
     * Example: in full-screen mode with getContentHeight 1200 and a 1000 px screen, the wrapper
     * and the window both get height 1200. With content height 0 the window takes the screen
     * height, and -1 (match parent) only if that is also not positive.
     */
    private void updateWindowHeight() {
        if (this.getContentHeight() > 0) {
            ViewGroup.LayoutParams layoutParams = this.swipeBackLayout.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = getContentHeight();
            }
        }
        if (this.isFullScreen()) {
            int height = DensityUtils.getScreenHeight();
            if (height <= this.getContentHeight()) {
                height = this.getContentHeight();
            }
            this.getWindow().setLayout(-1, height <= 0 ? -1 : height);
        }

    }

    /**
     * Changes the window width only when getDialogContentViewWidth returns a non-zero value.
     */
    private void applyDialogWidth() {
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            int contentViewWidth = this.getDialogContentViewWidth();
            if (contentViewWidth != 0) {
                params.width = this.getDialogContentViewWidth();
            }
            window.setAttributes(params);
        }
    }

    public int getDialogContentViewWidth() {
        return 0;
    }

    /**
     * Fills the screen with a transparent background and removes the dimming behind the window.
     */
    public void setTransparentWindow() {
        Window window = this.getWindow();
        if (window != null) {
            window.setLayout(-1, -1);
            window.setBackgroundDrawableResource(R.drawable.transparent);
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0.0F;
            window.setAttributes(params);
        }
    }


    @Override
    public int getScrimColor() {
        return 33554432;
    }

    @Override
    public String getFragmentTag() {
        return null;
    }

    @Override
    public FragmentManager getSupportFragmentManager() {
        return null;
    }

    @Override
    public void checkTargetLocking(boolean needLocking) {

    }

    @Override
    public boolean isTargetDetached() {
        // The target counts as detached whenever the dialog is not showing.
        return !this.isShowing();
    }

    @Override
    public void closeTarget() {
        this.dismiss();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sizing runs here, after the constructor has already set the content.
        this.updateWindowHeight();
    }

    protected int getPeekHeight() {
        return 0;
    }

    @Override
    public void show() {
        try {
            // When the wrapper has a parent, which is the bottom-sheet container, its background
            // is cleared and its behavior is collapsed to a peek height. Any failure is only
            // logged, so super.show still runs.
            View delegateView = (View)this.swipeBackLayout.getParent();
            if (delegateView != null) {
                delegateView.setBackgroundResource(R.color.transparent);
                final BottomSheetBehavior behavior = BottomSheetBehavior.from(delegateView);
                // 4 is BottomSheetBehavior.STATE_COLLAPSED.
                behavior.setState(4);
                // A positive peek height from the subclass wins; otherwise the ScreenUtils default
                // from the constructor is used.
                if (getPeekHeight() > 0) {
                    behavior.setPeekHeight(getPeekHeight());
                } else {
                    behavior.setPeekHeight(peekHeight);
                }
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }

        super.show();
    }
}
