/*
 * Wraps an image layout in a FrameLayout that is added to the window manager as a floating view
 * and placed from the bounds' screen size. Placement happens inside onMeasure: on the first
 * measure with a nonzero height, and again after requestReposition(). attach() stores the window
 * manager before adding, so position updates made while attached reach the window; after detach()
 * they only change the stored layout params.
 */
package com.welbeno.welsara.common;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.ui.drag.FloatBallUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class FloatWindowView extends FrameLayout {

    SimpleDraweeView imageView;
    View contentView;
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    private FloatNoticeWindow bounds;
    /**
     * Cleared after the first placement that had a nonzero height.
     */
    private boolean needsInitialPosition = true;
    private boolean attached = false;//针对当前View的添加状态
    /**
     * Set by requestReposition() and kept until a measure with nonzero height places the view.
     */
    private boolean positionPending = false;


    public FloatWindowView(Context context, FloatNoticeWindow windowBounds) {
        super(context);
        bounds = windowBounds;
        initView(context);
    }


    private void initView(Context context) {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_float_image, null);
        imageView = contentView.findViewById(R.id.image);
        addView(contentView);
        initLayoutParams(context);
    }

    private void updatePosition(int width, int height) {
        // If screenWidth is 1080 and the measured width is 200, x is 880; with screenHeight 1920,
        // a dimen_215 of 600px and height 200, y is 1120.
        int right = this.bounds.screenWidth - width;
        int space = (int) getResources().getDimension(R.dimen.dimen_215);
        int bottom = this.bounds.screenHeight - space - height;
        this.updateLayoutPosition(right, bottom);
    }

    public void attach(WindowManager wm) {
        windowManager = wm;
        // Repeated attach() calls only replace the stored window manager and never add the view
        // twice.
        if (!attached) {
            wm.addView(this, layoutParams);
            attached = true;
        }
    }

    public void detach(WindowManager wm) {
        windowManager = null;

        if (attached) {
            // Views created with an Activity context are removed immediately; any other context
            // uses the asynchronous removeView.
            if (getContext() instanceof Activity) {
                wm.removeViewImmediate(this);
            } else {
                wm.removeView(this);
            }
            attached = false;
        }
    }

    public void requestReposition() {
        positionPending = true;
        this.requestLayout();
    }

    public void updateLayoutPosition(int x, int y) {
        try {
            layoutParams.x = x;
            layoutParams.y = y;
            // Without an attached window manager the new x and y are only kept in the params,
            // ready for the next addView.
            if (this.windowManager != null) {
                this.windowManager.updateViewLayout(this, layoutParams);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = this.getMeasuredHeight();
        int width = this.getMeasuredWidth();
        // A pending request with zero height leaves both flags set, so placement retries on the
        // next measure.
        if ((height != 0 && needsInitialPosition) || positionPending) {
            if (height != 0) {
                updatePosition(width, height);
                needsInitialPosition = false;
                positionPending = false;
            }
        }
    }


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        if (visibility == VISIBLE) {
            // Runs the configuration-change handling again, with a null configuration, each time
            // the window becomes visible.
            onConfigurationChanged(null);
        }
    }

    private void initLayoutParams(Context context) {
        layoutParams = FloatBallUtil.getLayoutParams(context);
    }

    public SimpleDraweeView getSimpleDraweeView() {
        return imageView;
    }
}
