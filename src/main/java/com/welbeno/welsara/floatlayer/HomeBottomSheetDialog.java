/*
 * Shows a bottom sheet whose window height and peek height come from the caller. It also dismisses
 * the dialog when the sheet is hidden, and it can refuse drags. The sheet's BottomSheetBehavior is
 * found in the window by design_bottom_sheet and cached on the first successful lookup. onCreate
 * marks the dialog as created, applies the stored sizes and installs the state callback. Later
 * setter calls apply their value at once.
 */
package com.welbeno.welsara.floatlayer;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.welbeno.welsara.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Values of zero or less leave the default size. Setters apply at once only after onCreate; before
 * that, onCreate applies the stored height and peek height.
 */
public class HomeBottomSheetDialog extends BottomSheetDialog{
    private int peekHeight;
    private int height;
    /**
     * Gates the setters. Before onCreate they only store the value, since the sheet's views may
     * not exist yet.
     */
    private boolean created;
    /**
     * When false, the behavior still receives drags, but the callback snaps the sheet back to
     * collapsed as each drag starts.
     */
    private boolean draggable;
    private BottomSheetBehavior bottomSheetBehavior;
    private Window window;

    public HomeBottomSheetDialog(@NonNull Context context, int peekHeight, int height) {
        this(context,peekHeight,height,true);
    }

    public HomeBottomSheetDialog(@NonNull Context context, int peekHeight, int height, boolean draggable) {
        super(context, R.style.sheetDialog_read_float);
        init(peekHeight,height,draggable);
    }

    private void init(int peekHeight, int height, boolean draggable) {
        // The window is taken once here and reused by applyHeight and the behavior lookup.
        this.window = getWindow();
        this.peekHeight = peekHeight;
        this.height = height;
        this.draggable = draggable;
    }

    private void setupCallback(){
        if (getBottomSheetBehavior() != null) {
            bottomSheetBehavior.setBottomSheetCallback(bottomSheetCallback);
        }
    }

    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // After dismissing, the sheet is set back to collapsed so that showing the same
                // dialog again does not open it still hidden.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss();
                    BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                if (!draggable) {
                    // 不可拖动时，拖动后恢复为收起状态
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        // Any drag start resets the sheet to collapsed, so the user can neither
                        // drag it open nor drag it away.
                        BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

    private void applyHeight(){
        // Zero or less leaves the window's own layout untouched.
        if (height <= 0) {
            return;
        }
        // Fills the width and sets the height in pixels; for example, a height of 800 gives a
        // MATCH_PARENT by 800 window pinned to the bottom.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height <= 0 ? ViewGroup.LayoutParams.MATCH_PARENT : height);
        window.setGravity(Gravity.BOTTOM);
    }

    private void applyPeekHeight(){
        // Zero or less keeps the behavior's own peek height.
        if (peekHeight <= 0) return;
        if (getBottomSheetBehavior() != null) {
            bottomSheetBehavior.setPeekHeight(peekHeight);
        }
    }

    /**
     * Returns null while the window holds no design_bottom_sheet view. A null result is not
     * cached, so a later call tries again.
     */
    public BottomSheetBehavior getBottomSheetBehavior(){
        // 首次获取时从弹窗布局中查找并缓存
        if(bottomSheetBehavior != null){
            return bottomSheetBehavior;
        }
        View bottomSheet = window.findViewById(R.id.design_bottom_sheet);
        if (bottomSheet == null) {
            return null;
        }
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        return bottomSheetBehavior;
    }

    public void setHeight(int height) {
        this.height = height;
        if (created) {
            applyHeight();
        }
    }

    public void setPeekHeight(int peekHeight){
        this.peekHeight = peekHeight;
        if(created){
            applyPeekHeight();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first so the sheet's views exist before the sizes and callback are
        // applied.
        super.onCreate(savedInstanceState);
        // Set before applying, so any setter called from now on takes effect immediately.
        created = true;
        applyHeight();
        applyPeekHeight();
        setupCallback();
    }
}
