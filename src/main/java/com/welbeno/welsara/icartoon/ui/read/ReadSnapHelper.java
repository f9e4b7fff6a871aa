/*
 * Snaps a vertical RecyclerView so that a child implementing SnappableView is aligned after a
 * fling or once scrolling settles, then resumes that child and pauses and recycles every other
 * attached snappable child. attachToRecyclerView installs the scroll listener and this fling
 * listener; onFling goes through findTargetSnapPosition, and the idle scroll state goes through
 * snapToCenter and findSnapView. Both paths start a LinearSmoothScroller and then call
 * updateChildPlayback. The snapping flag and the scroll direction are shared state: the finders
 * set them, and the smooth scroller's snap preference reads them.
 */
package com.welbeno.welsara.icartoon.ui.read;

import android.graphics.PointF;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ReadSnapHelper extends RecyclerView.OnFlingListener {
    /**
     * Caps each smooth-scroll step in milliseconds, whatever the distance.
     */
    private static final int MAX_SCROLL_TIME = 100;
    /**
     * Divided by densityDpi, this gives milliseconds per pixel. At 480 dpi that is about 0.052
     * ms/px, so 1000 px takes 52 ms, while 2000 px would take 104 ms and is cut to the 100 ms cap.
     */
    private static final float SNAP_SPEED_FACTOR = 25f;
    @Nullable
    private OrientationHelper verticalHelper;
    @Nullable
    private OrientationHelper horizontalHelper;

    /**
     * Set by findTargetSnapPosition, snapToCenter and smoothSnapTo. While true, the smooth
     * scroller aligns to start or end by direction, and snapFromFling only consumes a fling when
     * it is true.
     */
    private boolean snapping;
    /**
     * Written on each nonzero scroll; only a positive dy counts as forward, so a purely horizontal
     * scroll sets it false.
     */
    private boolean scrollingForward;
    RecyclerView recyclerView;
    private Scroller scroller;
    private OnSnapPositionListener snapListener;
    /**
     * Stays -1 until the first snap, so the listener's first callback reports -1 as the previous
     * position.
     */
    private int snapPosition = -1;

    /**
     * Undoes setupCallbacks on the RecyclerView being replaced.
     */
    private void destroyCallbacks() {
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.setOnFlingListener(null);
    }

    /**
     * The result is signed, negative when the child's centre lies before the list's centre.
     * Example: padding 0 and space 1000 give a centre of 500; a child starting at 300 and 200 tall
     * has its centre at 400, giving -100.
     */
    private int distanceToCenter(@NonNull View view, OrientationHelper orientationHelper) {
        final int childCenter =
                orientationHelper.getDecoratedStart(view) + (orientationHelper.getDecoratedMeasurement(view) / 2);
        final int containerCenter =
                orientationHelper.getStartAfterPadding() + (orientationHelper.getTotalSpace() / 2);
        return childCenter - containerCenter;
    }

    /**
     * Returns the previous, centre and next attached children, in layout order; an end slot is
     * null when the centre child is first or last among the attached children.
     */
    @Nullable
    private View[] findCenterViews(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }
        int index = 0;
        View centerView = null;
        int containerCenter = helper.getStartAfterPadding() + (helper.getTotalSpace() / 2);
        int absDistanceToCenter = Integer.MAX_VALUE;
        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            int childCenter = helper.getDecoratedStart(child) + (helper.getDecoratedMeasurement(child) / 2);
            // 1920: 如果图片过长，则暂时以可见区域来判断是否可选中
            int absDistanceToCurrent = Math.abs(childCenter - containerCenter);
            if (absDistanceToCurrent < absDistanceToCenter) {
                // A closer child whose centre is still over 1920 px away is taken at once, ending
                // the loop, if its visible height exceeds that distance. For example, a distance
                // of 2500 with 2600 px visible wins. Otherwise it is still kept as the closest so
                // far.
                if (absDistanceToCurrent > 1920) {
                    Rect rect = new Rect();
                    child.getLocalVisibleRect(rect);
                    if ((rect.bottom - rect.top) > absDistanceToCurrent) {
                        centerView = child;
                        index = i;
                        break;
                    }
                }
                absDistanceToCenter = absDistanceToCurrent;
                centerView = child;
                index = i;
            }
        }
        View[] views = new View[3];
        views[1] = centerView;
        if ((index - 1) >= 0) {
            views[0] = layoutManager.getChildAt(index - 1);
        }
        if ((index + 1) < childCount) {
            views[2] = layoutManager.getChildAt(index + 1);
        }
        return views;
    }


    /**
     * The listener hears old then new position, and only when the position actually changes;
     * without a listener the value is just stored.
     */
    private void setSnapPosition(int position) {
        if (snapListener != null) {
            if (snapPosition != position) {
                snapListener.onSnapPositionChanged(snapPosition, position);
                snapPosition = position;
            }
        } else {
            snapPosition = position;
        }
    }

    @NonNull
    private OrientationHelper getHorizontalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        // The cached helper is rebuilt when the layout manager changes, because a helper measures
        // only through the manager it was made for.
        if (horizontalHelper == null || horizontalHelper.getLayoutManager() != layoutManager) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }

    @Nullable
    private OrientationHelper getOrientationHelper(RecyclerView.LayoutManager layoutManager) {
        OrientationHelper orientationHelper = null;
        // Vertical takes precedence; a manager that scrolls in neither direction gets null, which
        // findTargetSnapPosition treats as "no snap".
        if (layoutManager.canScrollVertically()) {
            orientationHelper = getVerticalHelper(layoutManager);
        } else if (layoutManager.canScrollHorizontally()) {
            orientationHelper = getHorizontalHelper(layoutManager);
        }
        return orientationHelper;
    }

    @NonNull
    private OrientationHelper getVerticalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        if (verticalHelper == null || verticalHelper.getLayoutManager() != layoutManager) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    private void smoothSnapTo(int position) {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.SmoothScroller smoothScroller =
                createScroller(recyclerView.getLayoutManager());
        if (smoothScroller == null) {
            return;
        }
        // Setting snapping before the scroll starts makes the scroller use the direction-based
        // start or end alignment.
        snapping = true;
        smoothScroller.setTargetPosition(position);
        recyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
        // Update the playables
        updateChildPlayback(recyclerView.getLayoutManager(), position);
    }

    /**
     * The layout is treated as reversed when the scroll vector toward the last item points
     * negative; a manager that is not a ScrollVectorProvider counts as not reversed.
     */
    private boolean isReverseLayout(RecyclerView.LayoutManager layoutManager) {
        final int itemCount = layoutManager.getItemCount();
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return false;
        }
        RecyclerView.SmoothScroller.ScrollVectorProvider vectorProvider =
                (RecyclerView.SmoothScroller.ScrollVectorProvider) layoutManager;
        PointF vectorForEnd = vectorProvider.computeScrollVectorForPosition(itemCount - 1);
        return vectorForEnd != null && (vectorForEnd.x < 0 || vectorForEnd.y < 0);
    }

    /**
     * onScrolled marks movement and its direction; reaching idle after movement triggers
     * snapToCenter once, and idle with no movement in between does nothing.
     */
    private final RecyclerView.OnScrollListener scrollListener =
            new RecyclerView.OnScrollListener() {

                boolean scrolled = false;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (scrolled) {
                            scrolled = false;
                            snapToCenter();
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dx != 0 || dy != 0) {
                        scrolled = true;
                        scrollingForward = dy > 0;
                    }
                }
            };

    /**
     * Throws if another fling listener is installed, because RecyclerView holds only one and this
     * class needs onFling.
     */
    private void setupCallbacks() throws IllegalStateException {
        if (recyclerView.getOnFlingListener() != null) {
            throw new IllegalStateException("An instance of OnFlingListener already set.");
        }
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setOnFlingListener(this);
    }

    /**
     * The fling is consumed only when a target exists and findTargetSnapPosition left snapping
     * true. Returning false lets RecyclerView run its normal fling. findTargetSnapPosition must
     * run before the snapping check because it sets that flag.
     */
    private boolean snapFromFling(
            @NonNull RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return false;
        }
        RecyclerView.SmoothScroller smoothScroller = createScroller(layoutManager);
        if (smoothScroller == null) {
            return false;
        }
        int targetPosition = findTargetSnapPosition(layoutManager, velocityX, velocityY);
        if (targetPosition == RecyclerView.NO_POSITION || !snapping) {
            return false;
        }
        smoothScroller.setTargetPosition(targetPosition);
        layoutManager.startSmoothScroll(smoothScroller);
        // Update the playables
        updateChildPlayback(layoutManager, targetPosition);
        return true;
    }

    public void attachToRecyclerView(@Nullable RecyclerView recyclerView)
            throws IllegalStateException {
        // Re-attaching the same view, including null to null, changes nothing.
        if (this.recyclerView == recyclerView) {
            return; // nothing to do
        }
        if (this.recyclerView != null) {
            destroyCallbacks();
        }
        this.recyclerView = recyclerView;
        // Passing null only detaches. A new view gets callbacks, a fresh decelerating Scroller and
        // an immediate snap toward the current centre.
        if (recyclerView != null) {
            setupCallbacks();
            scroller = new Scroller(this.recyclerView.getContext(), new DecelerateInterpolator());
            snapToCenter();
        }
    }

    /**
     * Simulates a fling from the origin with no bounds and returns the predicted final x and y.
     * The Scroller exists only after attachToRecyclerView has received a non-null view.
     */
    public int[] calculateScrollDistance(int velocityX, int velocityY) {
        final int[] outDist = new int[2];
        scroller.fling(
                0,
                0,
                velocityX,
                velocityY,
                Integer.MIN_VALUE,
                Integer.MAX_VALUE,
                Integer.MIN_VALUE,
                Integer.MAX_VALUE);
        outDist[0] = scroller.getFinalX();
        outDist[1] = scroller.getFinalY();
        return outDist;
    }

    @Nullable
    protected RecyclerView.SmoothScroller createScroller(@NonNull RecyclerView.LayoutManager layoutManager) {
        // Layout managers that cannot supply a scroll vector get no scroller, which makes both
        // snap paths give up.
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return null;
        }

        return new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                // Forward scrolling aligns the target's top with the list's top and backward
                // scrolling aligns its bottom with the list's bottom; when not snapping, the
                // default preference from the scroll vector applies.
                if (snapping) {
                    return scrollingForward ? LinearSmoothScroller.SNAP_TO_START
                            : LinearSmoothScroller.SNAP_TO_END;
                }
                return super.getVerticalSnapPreference();
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return SNAP_SPEED_FACTOR / displayMetrics.densityDpi;
            }

            @Override
            protected int calculateTimeForScrolling(int dx) {
                return Math.min(MAX_SCROLL_TIME, super.calculateTimeForScrolling(dx));
            }
        };
    }

    @Nullable
    public View findClosestChild() {
        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            return null;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }
        View closestChild = null;
        final OrientationHelper helper = getVerticalHelper(recyclerView.getLayoutManager());
        final int center = helper.getStartAfterPadding() + (helper.getTotalSpace() / 2);
        int absClosest = Integer.MAX_VALUE;

        for (int i = 0; i < childCount; i++) {
            final View child = recyclerView.getLayoutManager().getChildAt(i);
            int childCenter = helper.getDecoratedStart(child) + (helper.getDecoratedMeasurement(child) / 2);
            int absDistance = Math.abs(childCenter - center);

            // Find closest
            if (absDistance < absClosest) {
                absClosest = absDistance;
                closestChild = child;
            }
        }

        return closestChild;
    }

    @Nullable
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager.canScrollVertically()) {
            View[] viewArray = findCenterViews(layoutManager, getVerticalHelper(layoutManager));
            if (viewArray == null) {
                return null;
            }
            View centerView = viewArray[1];
            if (centerView instanceof SnappableView) {
                return centerView;
            } else if (centerView == null) {
                return null;
            }
            if (scrollingForward) {
                if (viewArray[0] instanceof SnappableView
                        && viewArray[0].getGlobalVisibleRect(new Rect())) {
                    return centerView;
                }
                if (viewArray[2] instanceof SnappableView
                        && viewArray[2].getGlobalVisibleRect(new Rect())) {
                    return viewArray[2];
                }
            } else {
                if (viewArray[0] instanceof SnappableView
                        && viewArray[0].getGlobalVisibleRect(new Rect())) {
                    return viewArray[0];
                }
                if (viewArray[2] instanceof SnappableView
                        && viewArray[2].getGlobalVisibleRect(new Rect())) {
                    return centerView;
                }
            }
        }
        return null;
    }

    /**
     * Finds the nearest attached child at or before the centre and the nearest at or after it; a
     * child exactly centred fills both. The target must involve a SnappableView among those two,
     * or the result is NO_POSITION with snapping cleared.
     */
    public int findTargetSnapPosition(
            RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int itemCount = layoutManager.getItemCount();
        if (itemCount == 0) {
            snapping = false;
            return RecyclerView.NO_POSITION;
        }
        final OrientationHelper orientationHelper = getOrientationHelper(layoutManager);
        if (orientationHelper == null) {
            snapping = false;
            return RecyclerView.NO_POSITION;
        }

        int closestDistanceToEnd = Integer.MIN_VALUE;
        int closestDistanceToStart = Integer.MAX_VALUE;

        View closestViewToLeft = null;
        View closestViewToRight = null;

        int childCount = layoutManager.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = layoutManager.getChildAt(i);
            if (child == null) {
                continue;
            }
            int distanceToCenter = distanceToCenter(child, orientationHelper);
            if (distanceToCenter <= 0 && distanceToCenter > closestDistanceToEnd) {
                closestDistanceToEnd = distanceToCenter;
                closestViewToLeft = child;
            }
            if (distanceToCenter >= 0 && distanceToCenter < closestDistanceToStart) {
                closestDistanceToStart = distanceToCenter;
                closestViewToRight = child;
            }
        }
        boolean forwardDirection = isForwardFling(layoutManager, velocityX, velocityY);
        // A forward fling targets the child after the centre. Snapping is set only when a child
        // before the centre also exists, so snapFromFling declines when the list is already at
        // that boundary.
        if (forwardDirection && closestViewToRight != null) {
            if (closestViewToRight instanceof SnappableView
                    || closestViewToLeft instanceof SnappableView) {
                snapping = closestViewToLeft != null;
                return layoutManager.getPosition(closestViewToRight);
            }
        } else if (!forwardDirection && closestViewToLeft != null) {
            if (closestViewToLeft instanceof SnappableView
                    || closestViewToRight instanceof SnappableView) {
                snapping = closestViewToRight != null;
                return layoutManager.getPosition(closestViewToLeft);
            }
        }

        // Reached when the fling has no candidate on its own side, or neither candidate is
        // snappable. The child behind the fling is then stepped one position in the fling
        // direction.
        View targetView = forwardDirection ? closestViewToLeft : closestViewToRight;
        if (targetView == null) {
            snapping = false;
            return RecyclerView.NO_POSITION;
        } else {
            if (closestViewToLeft instanceof SnappableView
                    || closestViewToRight instanceof SnappableView) {
                int position = layoutManager.getPosition(targetView);
                // A forward fling in a normal layout adds 1 and in a reversed layout subtracts 1.
                // Example: a forward fling from position 7 gives 8, which is rejected when
                // itemCount is 8.
                position += isReverseLayout(layoutManager) == forwardDirection ? -1 : 1;
                if (position < 0 || position >= itemCount) {
                    snapping = false;
                    return RecyclerView.NO_POSITION; // No snapping
                }
                snapping = true;
                return position;
            }
        }

        snapping = false;
        return RecyclerView.NO_POSITION;
    }

    /**
     * Returns early when there are no children or the position is already the snapped one. Every
     * attached snappable except the one at position is paused and recycled, and that one is
     * resumed.
     */
    public void updateChildPlayback(RecyclerView.LayoutManager layoutManager, int position) {
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return;
        }
        if (snapPosition == position) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            View child = layoutManager.getChildAt(i);
            SnappableView snappableView = null;
            if (child instanceof SnappableView) {
                if (layoutManager.getPosition(child) == position) {
                    snappableView = (SnappableView) child;
                } else {
                    SnappableView pausedView = (SnappableView) child;
                    pausedView.onPause();
                    pausedView.onRecycle();
                }
            }
            if (snappableView != null) {
                snappableView.onResume();
            }
        }
        // The position is recorded only when its view is attached; otherwise the next call with
        // the same position repeats the whole pass.
        if (layoutManager.findViewByPosition(position) != null) {
            setSnapPosition(position);
        }
    }

    /**
     * Returns the adapter position it scrolls to, or -1 when there is no view, layout manager or
     * snap candidate.
     */
    int snapToCenter() {
        if (recyclerView == null) {
            return -1;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return -1;
        }
        View snapView = findSnapView(layoutManager);
        if (snapView == null) {
            snapping = false;
            return -1;
        } else {
            int toPosition = layoutManager.getPosition(snapView);
            smoothSnapTo(toPosition);
            return toPosition;
        }
    }

    public void snapToPositionByUser(int snapToPosition) {
        // Forcing forward makes the requested item align to the list's top.
        scrollingForward = true;
        smoothSnapTo(snapToPosition);
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return false;
        }
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return false;
        }
        int minFlingVelocity = recyclerView.getMinFlingVelocity();
        return (Math.abs(velocityY) > minFlingVelocity || Math.abs(velocityX) > minFlingVelocity)
                && snapFromFling(layoutManager, velocityX, velocityY);
    }

    private boolean isForwardFling(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        // Horizontal managers use velocityX and all others use velocityY; positive means toward
        // later items.
        if (layoutManager.canScrollHorizontally()) {
            return velocityX > 0;
        } else {
            return velocityY > 0;
        }
    }

    /**
     * Children implementing this are the only snap targets; onResume goes to the snapped child,
     * and onPause followed by onRecycle goes to each other attached one.
     */
    public interface SnappableView {

        void onPause();

        void onResume();

        void onRecycle();
    }

    public interface OnSnapPositionListener {

        /**
         * The first argument is the previously snapped position, -1 before any snap, and the
         * second is the new one.
         */
        void onSnapPositionChanged(int position, int currentPosition);
    }

    /**
     * A null listener makes setSnapPosition store positions without notifying.
     */
    public void setSnapListener(OnSnapPositionListener listener) {
        snapListener = listener;
    }
}
