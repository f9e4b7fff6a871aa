// Stand-in for Material Components' BottomSheetBehavior: the state of a bottom sheet view
// (expanded, collapsed to its peek height, hidden), applied to the view and reported to its
// callbacks. One behaviour per view, made by from(). The sheet is not dragged by touch here.
package com.google.android.material.bottomsheet;

import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class BottomSheetBehavior<V extends View> {

    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;
    public static final int STATE_HALF_EXPANDED = 6;
    public static final int PEEK_HEIGHT_AUTO = -1;

    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(View bottomSheet, int newState);

        public abstract void onSlide(View bottomSheet, float slideOffset);
    }

    private static final Map<View, BottomSheetBehavior<?>> BEHAVIORS = new WeakHashMap<>();

    private final V view;
    private int state = STATE_COLLAPSED;
    private int peekHeight = PEEK_HEIGHT_AUTO;
    private boolean hideable;
    private boolean skipCollapsed;
    private final List<BottomSheetCallback> callbacks = new ArrayList<>();
    private BottomSheetCallback setCallback;

    private BottomSheetBehavior(V view) {
        this.view = view;
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                applyState();
            }
        });
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> BottomSheetBehavior<V> from(V view) {
        BottomSheetBehavior<?> behavior = BEHAVIORS.get(view);
        if (behavior == null) {
            behavior = new BottomSheetBehavior<>(view);
            BEHAVIORS.put(view, behavior);
        }
        return (BottomSheetBehavior<V>) behavior;
    }

    public void setState(int newState) {
        if (newState == STATE_COLLAPSED && skipCollapsed) {
            newState = STATE_EXPANDED;
        }
        if (state == newState) {
            return;
        }
        state = newState;
        applyState();
        List<BottomSheetCallback> all = new ArrayList<>(callbacks);
        if (setCallback != null) {
            all.add(0, setCallback);
        }
        for (BottomSheetCallback c : all) {
            c.onStateChanged(view, newState);
        }
    }

    private void applyState() {
        int height = view.getHeight();
        switch (state) {
            case STATE_HIDDEN:
                view.setTranslationY(height);
                break;
            case STATE_COLLAPSED:
                view.setTranslationY(peekHeight > 0 && height > peekHeight ? height - peekHeight : 0);
                break;
            case STATE_HALF_EXPANDED:
                view.setTranslationY(height / 2f);
                break;
            default:
                view.setTranslationY(0);
                break;
        }
    }

    public int getState() {
        return state;
    }

    public void setPeekHeight(int peekHeight) {
        this.peekHeight = peekHeight;
        applyState();
    }

    public int getPeekHeight() {
        return peekHeight;
    }

    public void setHideable(boolean hideable) {
        this.hideable = hideable;
    }

    public boolean isHideable() {
        return hideable;
    }

    public void setSkipCollapsed(boolean skipCollapsed) {
        this.skipCollapsed = skipCollapsed;
    }

    /** Replaces the callback set by the previous call (kept apart from the added ones). */
    public void setBottomSheetCallback(BottomSheetCallback callback) {
        setCallback = callback;
    }

    public void addBottomSheetCallback(BottomSheetCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeBottomSheetCallback(BottomSheetCallback callback) {
        callbacks.remove(callback);
    }
}
