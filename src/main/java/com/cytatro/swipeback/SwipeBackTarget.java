package com.cytatro.swipeback;

import androidx.fragment.app.FragmentManager;

/**
 * What a {@link SwipeBackLayout} closes when its content is swiped away: the color laid over
 * what is behind while dragging, for fragments their tag and manager, and how to close it.
 */
public interface SwipeBackTarget {

    /** Closes the target once its content has been swiped out. */
    void closeTarget();

    /** Whether the target is no longer shown, so there is nothing to swipe. */
    boolean isTargetDetached();

    /** Told whether the target must stay in place (true) while something holds it. */
    void checkTargetLocking(boolean needLocking);

    int getScrimColor();

    String getFragmentTag();

    FragmentManager getSupportFragmentManager();
}
