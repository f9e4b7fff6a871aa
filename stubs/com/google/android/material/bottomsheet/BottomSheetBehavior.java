// Stand-in for Material Components' BottomSheetBehavior: the state of a bottom sheet view
// (expanded, collapsed to its peek height, hidden), applied to the view and reported to its
// callbacks. One behaviour per view, made by from(). The view that holds the sheet hands it its
// touches: a vertical drag moves the sheet, which settles by the drag's direction.
package com.google.android.material.bottomsheet;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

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
    private float downY;
    private float downTranslation;
    private boolean dragged;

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
        for (BottomSheetCallback c : allCallbacks()) {
            c.onStateChanged(view, newState);
        }
    }

    private List<BottomSheetCallback> allCallbacks() {
        List<BottomSheetCallback> all = new ArrayList<>(callbacks);
        if (setCallback != null) {
            all.add(0, setCallback);
        }
        return all;
    }

    /**
     * Takes each touch on the sheet, from the sheet's onInterceptTouchEvent and onTouchEvent; true
     * while the sheet is dragged. A vertical drag past the touch slop moves the sheet: up unless
     * expanded, down unless a view under the finger (a list scrolled down) scrolls back first. Let
     * go, it settles expanded when dragged up, else collapsed, or hidden when hideable and let go
     * below half of the collapsed sheet's shown part.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getRawY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                downTranslation = view.getTranslationY();
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragged && Math.abs(dy) > ViewConfiguration.get(view.getContext()).getScaledTouchSlop()
                        && (dy < 0 ? state != STATE_EXPANDED : !scrollsBackUnder(view, ev.getRawX(), ev.getRawY()))) {
                    dragged = true;
                    // the sheet follows the finger from here, so a list under it sees it stand still
                    downY = ev.getRawY();
                    downTranslation = view.getTranslationY();
                    setState(STATE_DRAGGING);
                }
                if (state == STATE_DRAGGING) {
                    int height = view.getHeight();
                    view.setTranslationY(Math.max(0, Math.min(height, downTranslation + ev.getRawY() - downY)));
                    for (BottomSheetCallback c : allCallbacks()) {
                        c.onSlide(view, height == 0 ? 0 : 1 - view.getTranslationY() / height);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == STATE_DRAGGING) {
                    float collapsed = collapsedTranslation();
                    setState(dy < 0 ? STATE_EXPANDED
                            : hideable && view.getTranslationY() > (collapsed + view.getHeight()) / 2 ? STATE_HIDDEN
                            : STATE_COLLAPSED);
                    return true;
                }
                break;
            default:
                break;
        }
        return state == STATE_DRAGGING;
    }

    /** Whether a view under the point (on the screen) can scroll its content back down. */
    private static boolean scrollsBackUnder(View v, float x, float y) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        if (!v.isShown() || x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) {
            return false;
        }
        if (v.canScrollVertically(-1)) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (scrollsBackUnder(((ViewGroup) v).getChildAt(i), x, y)) {
                return true;
            }
        }
        return false;
    }

    private float collapsedTranslation() {
        int height = view.getHeight();
        return peekHeight > 0 && height > peekHeight ? height - peekHeight : 0;
    }

    private void applyState() {
        int height = view.getHeight();
        switch (state) {
            case STATE_HIDDEN:
                view.setTranslationY(height);
                break;
            case STATE_COLLAPSED:
                view.setTranslationY(collapsedTranslation());
                break;
            case STATE_DRAGGING:
            case STATE_SETTLING:
                // the finger places the sheet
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
