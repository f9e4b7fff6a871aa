/*
 * Lets the user drag one danmu text to a spot over the page and reports where it lands as
 * fractions of the content area. addDanmuItem waits until contentLayout has a width and then calls
 * placeDanmuItem. placeDanmuItem picks a random start position, takes a DanmuItemView from
 * DanmuViewPool, adds a border after the item's first layout, and installs a touch listener that
 * moves itemLayout within clamped margins. Confirm turns the final margins into ratios for
 * ReadActivity.reportZoom; confirm and cancel both remove the item. setContentMargins must run
 * before confirm, because it supplies topOffset and the non-zero containerHeight.
 */
package com.welbeno.welsara.icartoon.ui.read;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.ui.danmu.DanmuItemView;
import com.welbeno.welsara.icartoon.ui.danmu.DanmuViewPool;
import com.welbeno.welsara.icartoon.ui.danmu.DanmuPositionUtils;
import com.welbeno.welsara.icartoon.utils.ActivityUtils;

/**
 * 弹幕拖动控制
 */
public class ReadDanmuDragLayout extends LinearLayout {
    public static final String TAG = "ReadDanmuDragLayout";
    private LinearLayout contentLayout;
    private FrameLayout itemLayout;
    private DanmuItemView danmuItem;
    private View borderView;
    private TextView cancelView;
    private TextView confirmView;
    /**
     * Gap between the finger's raw screen position and itemLayout's margins at ACTION_DOWN; each
     * move subtracts it, so the grab point stays under the finger.
     */
    private int dragOffsetX;
    private int dragOffsetY;
    /**
     * Divisor of the vertical ratio on confirm; it stays 0 until setContentMargins sets it.
     */
    private float containerHeight;
    private ReadActivity activity;
    private int topOffset;
    /**
     * Size of itemLayout, captured on its first layout after placement and used by the drag
     * clamps; until that layout it holds 0 or the previous item's size.
     */
    private int itemWidth;
    private int itemHeight;

    public ReadDanmuDragLayout(Context context) {
        this(context, null);
    }

    public ReadDanmuDragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReadDanmuDragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The cast requires the view to be created with a ReadActivity context; any other context
        // throws ClassCastException here.
        activity = (ReadActivity) context;
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this as root attaches the layout's children to this view and returns
        // this, so drag is the layout itself.
        View drag = LayoutInflater.from(context).inflate(R.layout.read_danmu_drag_layout, this);
        contentLayout = (LinearLayout) drag.findViewById(R.id.danmu_drag_content_layout);
        itemLayout = (FrameLayout) drag.findViewById(R.id.danmu_item_layout);
        cancelView = (TextView) drag.findViewById(R.id.danmu_drag_cancel);
        confirmView = (TextView) drag.findViewById(R.id.danmu_drag_confirm);
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens unless ActivityUtils reports the activity alive; cancel then
                // discards the item without reporting it and hides the controller.
                if (ActivityUtils.isAlive(activity)) {
                    removeDanmuViews();
                    activity.hideControllerIfShown();
                }
            }
        });
        confirmView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check makes a confirm tap with no item placed, or after removal, do
                // nothing.
                if (ActivityUtils.isAlive(activity) && danmuItem != null) {
                    LinearLayout.LayoutParams contentParams = (LayoutParams) itemLayout.getLayoutParams();
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) danmuItem.getLayoutParams();
                    // The position is itemLayout's margin in contentLayout plus the item's own
                    // margin in itemLayout; leftMargins of 200 and 10 over a 1000-pixel-wide
                    // contentLayout give ratioX 0.21.
                    float ratioX = (contentParams.leftMargin + layoutParams.leftMargin) / (float) contentLayout.getWidth();
                    // Only the vertical sum adds topOffset; for example 300 + 100 + 10 over a
                    // containerHeight of 2050 gives ratioY 0.2.
                    float ratioY = (contentParams.topMargin + topOffset + layoutParams.topMargin) / containerHeight;
                    activity.reportZoom(danmuItem.getText(), ratioX, ratioY);
                    removeDanmuViews();
                }
            }
        });
        // Consuming every touch on the layout keeps taps from reaching the views underneath it.
        drag.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Detaches the item and border and clears both references, which makes confirm inert; with
     * nothing placed, it only clears the fields.
     */
    private void removeDanmuViews() {
        if (itemLayout != null) {
            if (danmuItem != null) {
                itemLayout.removeView(danmuItem);
            }
            if (borderView != null) {
                itemLayout.removeView(borderView);
            }
        }
        danmuItem = null;
        borderView = null;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void placeDanmuItem(final String text, float ratio, final String requestId) {
        // The start margins scale the randomPosition result by contentLayout's width and height,
        // so placement must wait until contentLayout has been laid out.
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayoutParams.leftMargin = (int) (DanmuPositionUtils.randomPosition(ratio) * contentLayout.getWidth());
        contentLayoutParams.topMargin = (int) (DanmuPositionUtils.randomPosition(ratio) * contentLayout.getHeight());
        itemLayout.setLayoutParams(contentLayoutParams);
        final FrameLayout.LayoutParams itemParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemParams.topMargin = getResources().getDimensionPixelSize(R.dimen.danmu_margin);
        itemParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.danmu_margin);
        danmuItem = DanmuViewPool.obtain(getContext());
        danmuItem.bind(requestId, text);
        danmuItem.setLayoutParams(itemParams);
        // Index 0 keeps the text below the border, which is added at index 1, because FrameLayout
        // draws later children on top.
        itemLayout.addView(danmuItem, 0);
        // The border's size depends on the item's measured size, so the border is created on the
        // item's first layout, and the listener removes itself so it runs only once.
        danmuItem.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                v.removeOnLayoutChangeListener(this);
                FrameLayout.LayoutParams borderParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                borderView = new View(getContext());
                borderView.setBackgroundResource(R.drawable.shape_corner_ffcb15);
                borderParams.topMargin = getResources().getDimensionPixelSize(R.dimen.dimen_22);
                borderParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.dimen_22);
                borderParams.width = v.getWidth() + getResources().getDimensionPixelSize(R.dimen.dimen_4);
                borderParams.height = v.getHeight() + getResources().getDimensionPixelSize(R.dimen.dimen_4);
                borderView.setLayoutParams(borderParams);
                itemLayout.addView(borderView, 1);
            }
        });
        itemLayout.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                v.removeOnLayoutChangeListener(this);
                itemWidth = v.getWidth();
                itemHeight = v.getHeight();
            }
        });
        itemLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int X = (int) event.getRawX();
                final int Y = (int) event.getRawY();
                final LayoutParams params = (LayoutParams) v.getLayoutParams();
                Log.d(TAG, "onTouch: x= " + X + "y=" + Y);
                // Masking with 0xFF keeps only the action code and drops the pointer-index bits
                // that multi-touch events carry.
                switch (event.getAction() & 0xFF) {

                    case MotionEvent.ACTION_DOWN:
                        dragOffsetX = X - params.leftMargin;
                        dragOffsetY = Y - params.topMargin;
                        Log.d(TAG, "ACTION_DOWN: xDelta= " + dragOffsetX + "yDelta=" + dragOffsetY);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Example: ACTION_DOWN at raw x 300 with leftMargin 100 stores an offset
                        // of 200; a move to x 250 gives 50, while a move to x 110 gives -90 and is
                        // clamped to 20.
                        int xDistance = X - dragOffsetX, yDistance = Y - dragOffsetY;
                        Log.d(TAG, "ACTION_MOVE: xDistance= " + xDistance + "yDistance=" + yDistance);
                        if (xDistance <= 20) {
                            params.leftMargin = 20;
                        } else {
                            // The far limit leaves a 20-pixel gap as well; with a width of 1080
                            // and an itemWidth of 300, xMax is 760.
                            int xMax = contentLayout.getWidth() - itemWidth - 20;
                            params.leftMargin = xDistance > xMax ? xMax : xDistance;
                        }
                        if (yDistance <= 20) {
                            params.topMargin = 20;
                        } else {
                            int yMax = contentLayout.getHeight() - itemHeight - 20;
                            params.topMargin = yDistance > yMax ? yMax : yDistance;
                        }
                        v.setLayoutParams(params);
                        break;
                }
                // Returning true for every action, including unhandled ones, keeps the gesture on
                // this listener, so ACTION_MOVE events keep arriving.
                return true;
            }
        });
    }

    public void addDanmuItem(final String text, final float ratio, final String requestId) {
        // A zero width means contentLayout has not been laid out yet, so placement waits for its
        // next layout change, and the listener removes itself so the item is placed once.
        if (contentLayout.getWidth() == 0) {
            contentLayout.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    v.removeOnLayoutChangeListener(this);
                    placeDanmuItem(text, ratio, requestId);
                }
            });
        } else {
            placeDanmuItem(text, ratio, requestId);
        }
    }

    /**
     * Stores the values used by confirm's vertical ratio and applies the top and bottom margins to
     * contentLayout; the cast requires contentLayout's parent to be a FrameLayout.
     */
    public void setContentMargins(int topOffset, float containerHeight, int topMargin, int bottomMargin) {
        this.topOffset = topOffset;
        this.containerHeight = containerHeight;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
        params.topMargin = topMargin;
        params.bottomMargin = bottomMargin;
        contentLayout.setLayoutParams(params);
    }
}
