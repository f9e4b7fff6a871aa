package app.core;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Click Common Methods
 */
public class ClickHelper {

    public static void setOnTapListener(View view, View.OnClickListener listener) {
        setTapListener(view, true, listener);
    }

    /**
     * Enable click event for container
     *
     * @param view    touch containers
     * @param consume container events intercepted
     * @param listener click listening
     */
    public static void setTapListener(View view, final boolean consume, final View.OnClickListener listener) {

        if (view == null) {
            return;
        }

        // This replaces any touch listener already set on the view.
        view.setOnTouchListener(new View.OnTouchListener() {

            private float downX;
            private float downY;
            // -1 marks the slop as not yet read. It is fetched once, from the first event's
            // context.
            private int touchSlop = -1;
            private long downTime;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (touchSlop < 0) {
                    touchSlop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Raw screen coordinates, so a view that moves during the press still counts
                    // as finger movement.
                    downX = event.getRawX();
                    downY = event.getRawY();
                    downTime = System.currentTimeMillis();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    float dx = Math.abs(event.getRawX() - downX);
                    float dy = Math.abs(event.getRawY() - downY);
                    float dt = Math.abs(System.currentTimeMillis() - downTime);
                    // It is a tap only if the finger moved less than the slop on both axes and
                    // lifted before the long-press timeout. ACTION_CANCEL never clicks.
                    if (dx < touchSlop && dy < touchSlop
                            && dt < ViewConfiguration.getLongPressTimeout() && listener != null) {
                        listener.onClick(v);
                    }
                }

                // Returned for every action. When true, the view's own click and long-press
                // handling never run.
                return consume;
            }
        });
    }
}
