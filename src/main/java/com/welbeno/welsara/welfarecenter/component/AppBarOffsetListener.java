/*
 * Maps each AppBarLayout offset to a state and calls the subclass hook only on a transition,
 * keeping the last state in currentState.
 */
package com.welbeno.welsara.welfarecenter.component;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Turns AppBarLayout offsets into expanded / collapsed / in-between states. onStateChanged is
 * called only when the state changes.
 */
public abstract class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Starting at IDLE means a first in-between offset fires nothing.
     */
    private State currentState = State.IDLE;

    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        State state;
        if (verticalOffset == 0) {
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            state = State.COLLAPSED;
        } else {
            state = State.IDLE;
        }
        if (state != currentState) {
            currentState = state;
            onStateChanged(appBarLayout, state, verticalOffset);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset);
}
