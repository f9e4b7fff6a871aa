/*
 * Turns raw RecyclerView touches into item clicks and long presses by feeding every intercepted
 * event to a gesture detector. The detector's listener looks up the child under the touch point
 * and passes its view holder to the abstract callbacks. It never claims the gesture, so scrolling
 * and child views keep working. onTouchEnded is a hook for subclasses to override; it fires on
 * finger lift or cancel, and again when a single tap is confirmed, so it can run twice for one
 * tap.
 */
package com.welbeno.welsara.homechannel.component;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private RecyclerView recyclerView;
    private GestureDetectorCompat gestureDetector;

    public OnRecyclerItemClickListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureListener());
    }

    public abstract void onItemClick(RecyclerView.ViewHolder viewHolder);

    public abstract void onItemLongPress(RecyclerView.ViewHolder viewHolder);

    public void onTouchEnded() {

    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
            onTouchEnded();
        }
        // Returning false keeps RecyclerView in charge of the gesture, and RecyclerView only calls
        // onTouchEvent below for gestures a listener has intercepted, which this one does not.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
            // Taps on gaps between items find no child and are ignored.
            if (view != null) {

                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);

                onItemClick(viewHolder);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (view != null) {
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
                onItemLongPress(viewHolder);
            }
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            onTouchEnded();
            return true;
        }
    }
}
