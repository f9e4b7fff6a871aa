/*
 * Base bottom sheet dialog whose content layout comes from the subclass and is inflated, bound
 * with ButterKnife and installed in the constructor. Before each show, the sheet container's
 * behavior is set to collapsed with a peek height from getPeekHeight or, by default, the full
 * screen height, and swipe hiding can be turned off.
 */
package com.cytatro.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.cytatro.utils.ActivityUtils;
import com.cytatro.utils.ScreenUtils;
import com.widget.R;

public abstract class BaseBottomDialog extends BottomSheetDialog {

    protected int screenHeight;
    protected View contentView;

    public BaseBottomDialog(@NonNull Context context) {
        this(context, 0);
    }

    public BaseBottomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // Runs inside the constructor, before subclass fields are initialized, so
        // getContentLayoutId must not depend on them.
        contentView = LayoutInflater.from(context).inflate(getContentLayoutId(), null);
        ButterKnife.bind(this, contentView);
        setContentView(contentView);
        // Read once here; later screen size changes do not update it.
        screenHeight = ScreenUtils.getScreenHeight();
    }

    protected abstract int getContentLayoutId();

    /**
     * Zero or less makes show use the full screen height as the peek height.
     */
    protected int getPeekHeight() {
        return 0;
    }

    public boolean isHideable() {
        return true;
    }

    public void onDialogReady() {
    }

    public void applyTransparentWindow() {
        Window window = getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawableResource(R.drawable.transparent);
            //去掉蒙层
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0;
            window.setAttributes(params);
        }
    }

    @Override
    public void dismiss() {
        // Skipped when the context is destroyed, so a late dismiss does nothing.
        if (ActivityUtils.isContextDestroyed(getContext())) {
            return;
        }
        super.dismiss();
    }

    @Override
    public void show() {
        try {
            // 设置底部弹窗背景透明及初始展开高度
            View parent = (View) contentView.getParent();
            if (parent != null) {
                parent.setBackgroundResource(R.color.transparent);
                BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(parent);

                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                if (getPeekHeight() > 0) {
                    bottomSheetBehavior.setPeekHeight(getPeekHeight());
                } else {
                    bottomSheetBehavior.setPeekHeight(screenHeight);
                }
                // Returning true leaves the behavior's own hideable setting unchanged.
                if (!isHideable()) {
                    bottomSheetBehavior.setHideable(false);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // Reached even if configuring the sheet failed, so the dialog still shows with the default
        // sheet behavior.
        super.show();
    }
}
