/*
 * A View that builds a GestureController on itself and relays each callback it receives to the
 * listener set through setOnGestureListener. Every constructor builds the controller, so touch
 * handling is wired as soon as the view exists. Each relay checks for a null listener, so the
 * outer listener can be set, replaced or cleared at any time. As a ViewAction it hides and shows
 * itself, and a hide of type End acts as a lock: after it, hide cannot change the type and show
 * does nothing until reset clears it.
 */
package com.welbeno.welsara.cartoon_video.gesture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.welbeno.welsara.cartoon_video.bean.ICartoonVideoPlayerScreenMode;

public class GestureView extends View implements ViewAction {

    private static final String TAG = GestureView.class.getSimpleName();
    /**
     * Null until the first hide and after reset.
     */
    private ViewAction.HideType hideType;
    protected GestureController gestureController;
    private GestureListener gestureListener = null;

    public GestureView(Context context) {
        super(context);
        initGestureController();
    }

    public GestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureController();
    }

    public GestureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGestureController();
    }


    private void initGestureController() {
        gestureController = new GestureController(getContext(), this);
        gestureController.setView(this);
        // This relay is the controller's only listener. setGestureListener is package-private,
        // which works because both classes share a package.
        gestureController.setGestureListener(new GestureListener() {
            @Override
            public void onBrightnessChange(float v, float percent) {
                if (gestureListener != null) {
                    gestureListener.onBrightnessChange(v, percent);
                }
            }

            @Override
            public void onVolumeChange(float v, float percent) {
                if (gestureListener != null) {
                    gestureListener.onVolumeChange(v, percent);
                }
            }

            @Override
            public void onHorizontalScroll(float a, float b) {
                if (gestureListener != null) {
                    gestureListener.onHorizontalScroll(a, b);
                }
            }

            @Override
            public void onGestureEnd() {
                if (gestureListener != null) {
                    gestureListener.onGestureEnd();
                }
            }

            @Override
            public void onSingleTap() {
                if (gestureListener != null) {
                    gestureListener.onSingleTap();
                }
            }

            @Override
            public void onDoubleTap() {
                if (gestureListener != null) {
                    gestureListener.onDoubleTap();
                }
            }

        });
    }

    public void setOnGestureListener(GestureListener listener) {
        gestureListener = listener;
    }

    @Override
    public void hide(ViewAction.HideType hideType) {
        // Once End is stored, later hides keep End, though the view still goes GONE. Example:
        // hide(End), then hide(Normal), then show() leaves the view GONE.
        if (this.hideType != ViewAction.HideType.End) {
            this.hideType = hideType;
        }
        setVisibility(View.GONE);
    }

    @Override
    public void reset() {
        // Clearing the type releases the End lock, so the next show() makes the view visible
        // again.
        this.hideType = null;
    }

    @Override
    public void show() {
        // Any state other than End, null included, lets the view become visible.
        if (hideType != ViewAction.HideType.End)
            setVisibility(View.VISIBLE);
    }

    @Override
    public void setScreenModeStatus(@ICartoonVideoPlayerScreenMode int screenModeStatus) {

    }

    public interface GestureListener {

        void onBrightnessChange(float v, float percent);

        void onVolumeChange(float v, float percent);

        void onHorizontalScroll(float v, float percent);

        void onGestureEnd();

        void onSingleTap();

        void onDoubleTap();
    }

}
