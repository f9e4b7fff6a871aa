// Stand-in for Material Components' BottomSheetDialog: a dialog whose content sits in a sheet at
// the bottom of the screen (a view with the id "design_bottom_sheet" when the app defines that id),
// run by a BottomSheetBehavior, which takes the sheet's touches (dragged); a touch above the sheet
// cancels when cancelable, the sheet is hideable when cancelable, and hiding it dismisses the dialog.
package com.google.android.material.bottomsheet;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatDialog;

public class BottomSheetDialog extends AppCompatDialog {

    private FrameLayout sheet;
    private BottomSheetBehavior<FrameLayout> behavior;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;

    public BottomSheetDialog(Context context) {
        this(context, 0);
    }

    public BottomSheetDialog(Context context, int theme) {
        // A theme of 0 is handed to AppCompatDialog unchanged, so the app's dialogTheme applies.
        // The library instead resolves bottomSheetDialogTheme and falls back to its own
        // bottom-sheet theme.
        super(context, theme);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResId) {
        // The layout is inflated with no parent, so the layout_width and layout_height set on the
        // layout's root are dropped. The library inflates against its container, so it keeps them.
        setContentView(LayoutInflater.from(getContext()).inflate(layoutResId, null), null);
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, null);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(wrapInBottomSheet(view, params));
    }

    private View wrapInBottomSheet(View view, ViewGroup.LayoutParams params) {
        FrameLayout container = new FrameLayout(getContext());
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable && canceledOnTouchOutside && isShowing()) {
                    cancel();
                }
            }
        });
        sheet = new FrameLayout(getContext()) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return behavior.onTouchEvent(ev) || super.onInterceptTouchEvent(ev);
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                return behavior.onTouchEvent(ev) | super.onTouchEvent(ev);
            }
        };
        int id = getContext().getResources().getIdentifier("design_bottom_sheet", "id", getContext().getPackageName());
        if (id != 0) {
            sheet.setId(id);
        }
        sheet.setClickable(true);
        container.addView(sheet, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        if (params != null) {
            sheet.addView(view, params);
        } else {
            sheet.addView(view);
        }
        behavior = BottomSheetBehavior.from(sheet);
        behavior.setHideable(cancelable);
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN && isShowing()) {
                    cancel();
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });
        return container;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (behavior != null && behavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    /**
     * This is null until content is set. The library builds the sheet and behavior on demand here,
     * so its getBehavior never returns null.
     */
    public BottomSheetBehavior<FrameLayout> getBehavior() {
        return behavior;
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        this.cancelable = cancelable;
        if (behavior != null) {
            behavior.setHideable(cancelable);
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        canceledOnTouchOutside = cancel;
    }
}
