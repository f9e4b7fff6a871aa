/*
 * Shows a floating tip with a comic name and a figure name, added straight to the activity's
 * WindowManager. show fills the texts and adds the view, or moves it if it is already shown.
 * dismiss removes it and release drops the references. Window manager errors are caught and
 * printed.
 */
package com.welbeno.welsara.mine.advancecoupon.component;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.ui.drag.FloatBallUtil;

public class MagicFigureTipWindow {
    private View contentView;
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    /**
     * Tracks whether the view is currently added, which selects addView or updateViewLayout in
     * show.
     */
    private boolean showing;

    public MagicFigureTipWindow(Activity activity) {
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = FloatBallUtil.getLayoutParams(activity);
        contentView = LayoutInflater.from(activity).inflate(R.layout.view_advance_magic_figure_tip, null, true);
    }

    /**
     * After release, show and dismiss do nothing, so dismiss can no longer remove a tip that is
     * still showing.
     */
    public void release() {
        contentView = null;
        layoutParams = null;
        windowManager = null;
    }

    public void dismiss() {
        try {
            if (contentView != null && windowManager != null && showing) {
                windowManager.removeViewImmediate(contentView);
                showing = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show(int x, int y, String tipComicName, String magicFigureName) {
        try {
            if (contentView != null && layoutParams != null && windowManager != null) {
                TextView tvComicName = contentView.findViewById(R.id.tvComicName);
                tvComicName.setText(tipComicName);
                // An empty or null comic name hides its line instead of leaving a blank row.
                tvComicName.setVisibility(TextUtils.isEmpty(tipComicName) ? View.GONE : View.VISIBLE);
                TextView tvMagicFigureName = contentView.findViewById(R.id.tvMagicFigureName);
                tvMagicFigureName.setText(magicFigureName);
                layoutParams.x = x;
                layoutParams.y = y;
                // Only the position is set here, and the size comes from the params given by
                // FloatBallUtil. If addView fails, showing stays false.
                if (!showing) {
                    windowManager.addView(contentView, layoutParams);
                    showing = true;
                } else {
                    windowManager.updateViewLayout(contentView, layoutParams);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isShowing() {
        return showing;
    }
}
