package com.welbeno.welsara;

import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A finger's tap on the middle of a view: the view shows, lies in the window and is the topmost
 * view there (a later sibling lies over an earlier one); the touch goes down and up through its
 * window, as the screen sends it.
 */
public final class Finger {

    private Finger() {
    }

    public static void tap(View view) {
        assertTrue("not on screen: " + view, TestSession.onScreen(view));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        View hit = topmost(root, x, y);
        for (View v = hit; v != view; v = (View) v.getParent()) {
            assertTrue("covered by " + hit, v.getParent() instanceof View);
        }
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        TestSession.idle();
    }

    /** The deepest shown view at the point of the window. */
    private static View topmost(View view, float x, float y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                int[] at = new int[2];
                child.getLocationInWindow(at);
                if (child.getVisibility() == View.VISIBLE
                        && new Rect(at[0], at[1], at[0] + child.getWidth(), at[1] + child.getHeight()).contains((int) x, (int) y)) {
                    return topmost(child, x, y);
                }
            }
        }
        return view;
    }
}
