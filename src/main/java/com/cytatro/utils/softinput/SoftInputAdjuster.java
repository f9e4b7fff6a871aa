/*
 * Raises a view with setTranslationY when the soft keyboard would cover it, and reports keyboard
 * changes to a listener. The keyboard height is measured on each global layout of the activity's
 * content view, as the gap between that view's bottom and the bottom of the window's visible
 * frame. attachLayoutListener registers that layout callback. setupTranslation wraps it in a
 * callback that raises or resets the view, and the translate methods work out the free space from
 * a target view's screen position. The activity is held weakly, and work stops once it is
 * finishing or release has run.
 */
package com.cytatro.utils.softinput;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.cytatro.utils.DensityUtils;
import com.cytatro.utils.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class SoftInputAdjuster {
    /**
     * release clears this reference; getActivity then returns null, so every instance method that
     * checks it returns early.
     */
    private WeakReference<Activity> activityRef;
    private OnSoftInputChangedListener softInputListener;
    /**
     * Pixels of free space below the target; the view is raised only by the part of the keyboard
     * height that exceeds this.
     */
    private int offset;
    /**
     * Last computed raise distance, which is passed on to the caller's listener; a hide event
     * leaves it at its old value.
     */
    private int keyboardOffset;
    private View contentView;
    /**
     * Keyboard height seen on the previous layout pass, so that only changes are reported.
     */
    private int lastKeyboardHeight;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    public SoftInputAdjuster(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * A finishing activity is treated like a collected one, so callers skip work during teardown.
     */
    private Activity getActivity() {
        if (activityRef == null || activityRef.get() == null || activityRef.get().isFinishing()) {
            return null;
        }
        return activityRef.get();
    }

    private void moveViewAboveTarget(final View view, View target, OnSoftInputChangedListener listener) {
        int top = getViewScreenTop(target);
        // A non-positive screen top falls back to the target's bottom within its parent.
        if (top <= 0) {
            top = target.getBottom();
        }
        // Free space is the screen height minus the target's bottom edge minus a 10dp margin.
        // Example: screen 2400, target top 1600, height 200 and 10dp = 30 px give an offset of
        // 570, so a 900 px keyboard raises the view by 330.
        setupTranslation(view, ScreenUtils.getScreenHeight() - top - target.getHeight() - DensityUtils.dp2px(getActivity(), 10.0F), listener);
    }

    public void translateView(final View view, int offset) {
        setupTranslation(view, offset, null);
    }

    /** The same as translateAboveView. */
    public void attachViews(View view, View target) {
        translateAboveView(view, target);
    }

    public void translateAboveView(final View view, View target) {
        moveViewAboveTargetOnLayout(view, target, null);
    }


    /**
     * The callback is built only on the first call and keeps that call's view and listener; later
     * calls only change offset and then re-register the layout listener.
     */
    public void setupTranslation(final View view, int offset, OnSoftInputChangedListener listener) {
        this.offset = offset;
        if (softInputListener == null) {
            softInputListener = new OnSoftInputChangedListener() {
                @Override
                public void onSoftInputChanged(int keyboardHeight, boolean hasVisibleKeyboard) {
                    if (hasVisibleKeyboard) {
                        // A result of zero or less means the keyboard stops short of the free
                        // space, so the view stays where it is.
                        keyboardOffset = keyboardHeight - SoftInputAdjuster.this.offset;
                        if (keyboardOffset > 0) {
                            view.setTranslationY(-keyboardOffset);
                        }
                    } else {
                        // The view is reset whenever it is still raised.
                        if (view.getTranslationY() < 0) {
                            view.setTranslationY(0);
                        }
                    }
                    if (listener != null) {
                        listener.onSoftInputChanged(keyboardOffset, hasVisibleKeyboard);
                    }
                }
            };
        }
        attachLayoutListener(softInputListener);
    }

    /**
     * Before layout, both the target's height and its measured height are 0, so the calculation is
     * posted to the target's queue and runs after layout. The activity is checked again at that
     * point because it may have finished in the meantime.
     */
    public void moveViewAboveTargetOnLayout(final View view, final View target, final OnSoftInputChangedListener listener) {
        if (view == null || target == null || getActivity() == null) {
            return;
        }
        int targetHeight = target.getHeight();
        if (targetHeight == 0) {
            targetHeight = target.getMeasuredHeight();
        }
        if (targetHeight > 0) {
            moveViewAboveTarget(view, target, listener);
        } else {
            target.post(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null) {
                        return;
                    }
                    if (target != null) {
                        moveViewAboveTarget(view, target, listener);
                    }
                }
            });
        }
    }

    public void setSoftInputVisible(boolean v, View et) {
        if (et == null || getActivity() == null) {
            return;
        }
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (v) {
            inputManager.showSoftInput(et, 0);
        } else {
            inputManager.hideSoftInputFromWindow(et.getWindowToken(), 0);
        }
    }


    /**
     * Returns the view's y position on screen, or 0 for null; a 0 makes moveViewAboveTarget fall
     * back to the target's bottom.
     */
    public int getViewScreenTop(View view) {
        if (view != null) {
            int[] locations = new int[2];
            view.getLocationOnScreen(locations);
            int[] contentLocations = new int[2];
            if (contentView != null) {
                contentView.getLocationOnScreen(contentLocations);
            }
            return locations[1];
        }
        return 0;
    }

    /**
     * Removes the layout callback and drops the content view and the activity reference.
     * Afterwards attachLayoutListener cannot re-register, because getActivity returns null.
     */
    public void release() {
        if (contentView != null) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            globalLayoutListener = null;
        }
        contentView = null;
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }

    private void ensureContentView() {
        if (contentView == null && isActivityAlive()) {
            contentView = activityRef.get().findViewById(android.R.id.content); //it extends FrameLayout
        }
    }

    public void attachLayoutListener(final OnSoftInputChangedListener listener) {
        if (getActivity() == null) {
            return;
        }
        if ((getActivity().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) != 0) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        ensureContentView();
        // The baseline is taken before registering, so a keyboard that is already open is not
        // counted as a change.
        lastKeyboardHeight = getKeyboardHeight();


        // the first layout pass is reported even when the height has not changed
        final AtomicBoolean isVisibility = new AtomicBoolean(true);
        // Created once, this callback keeps the listener and first-pass flag of the call that
        // created it. The flag makes the first pass report the current state even when the height
        // is unchanged.
        if (globalLayoutListener == null) {
            globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (listener != null && isActivityAlive()) {
                        int height = getKeyboardHeight();
                        // Example: with a baseline of 0, the keyboard opens to 840, so the
                        // callback reports (840, true) and stores 840; later passes at 840 stay
                        // silent.
                        if (lastKeyboardHeight != height) {
                            listener.onSoftInputChanged(height, isKeyboardVisible());
                            lastKeyboardHeight = height;
                        } else {
                            if (isVisibility.get()) {
                                listener.onSoftInputChanged(height, isKeyboardVisible());
                                isVisibility.set(false);
                            }
                        }
                    }
                }
            };
        }
        // Removing the callback before adding it keeps repeated calls from registering it twice.
        if (contentView != null) {
            detachLayoutListener();
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    public boolean isKeyboardVisible() {
        // A gap of 200 px or more counts as a visible keyboard; anything smaller counts as hidden.
        return isKeyboardHeightAtLeast(200);
    }

    public boolean isKeyboardHeightAtLeast(int height) {
        int realHeight = getKeyboardHeight();
        return realHeight >= height;
    }

    // height of the content view hidden below the visible window frame
    private int getKeyboardHeight() {
        ensureContentView();
        if (contentView != null) {
            Rect r = new Rect();
            contentView.getWindowVisibleDisplayFrame(r);
            // Example: content bottom 2340 and visible frame bottom 1500 give 840; with no
            // keyboard the two are equal and the result is 0.
            return contentView.getBottom() - r.bottom;
        }
        return 0;
    }


    private boolean isActivityAlive() {
        return getActivity() != null;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void detachLayoutListener() {
        if (contentView != null && globalLayoutListener != null) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    /**
     * Returns true when the view is an EditText and the event lies outside its bounds.
     */
    public static boolean isTouchOutsideEditText(View view, MotionEvent event) {
        // Points on the edge count as outside because the comparisons are strict, and a view that
        // is not an EditText yields false. The event's x and y are compared against the view's
        // window coordinates, so they must use the same frame.
        if (view instanceof EditText) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + view.getHeight(), right = left + view.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public interface OnSoftInputChangedListener {

        void onSoftInputChanged(int height, boolean visibility);

    }
}
