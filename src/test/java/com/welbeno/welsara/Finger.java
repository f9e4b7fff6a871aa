package com.welbeno.welsara;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A person's finger tap: the view is shown inside the window, the topmost view that would take a touch
 * at its middle (clickable, or taking the touch itself) is the view itself (or lies inside it, or holds it), and the tap goes to the window as
 * a touch down and up there. A drag goes to the window the same way.
 */
public final class Finger {

    private Finger() {
    }

    public static void tap(View view) {
        assertTrue("not on screen: " + view, TestSession.onScreen(view));
        float[] at = middle(view);
        float x = at[0], y = at[1];
        View root = view.getRootView();
        View hit = topmost(root, x, y);
        assertTrue("under the finger at " + view + " lies " + hit, hit != null && (within(hit, view) || within(view, hit)));
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        TestSession.idle();
    }

    /** A drag from the middle of the view by dy pixels (up when negative), in ten moves, then let go. */
    public static void drag(View root, View from, float dy) {
        float[] at = middle(from);
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + 16 * i, MotionEvent.ACTION_MOVE, at[0], at[1] + dy * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, at[0], at[1] + dy, 0));
        TestSession.idle();
    }

    private static float[] middle(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new float[] {at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
    }

    /** The topmost shown view that takes a touch at the window point, or null. */
    static View topmost(View view, float x, float y) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View hit = topmost(group.getChildAt(i), x, y);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return view.isClickable() || view.isLongClickable() || takesTouch(view, x - at[0], y - at[1]) ? view : null;
    }

    /** Whether the view would take a touch down at its own point (a toolbar does), told by a down then a cancel. */
    private static boolean takesTouch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, x, y, 0);
        boolean takes = view.onTouchEvent(down);
        view.onTouchEvent(cancel);
        down.recycle();
        cancel.recycle();
        return takes;
    }

    /** Whether the view is the ancestor or lies under it. */
    private static boolean within(View view, View ancestor) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == ancestor) {
                return true;
            }
        }
        return false;
    }
}
