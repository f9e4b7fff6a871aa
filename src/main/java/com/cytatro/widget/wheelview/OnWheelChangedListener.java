package com.cytatro.widget.wheelview;

/**
 * Told when the wheel's selected entry changes. onWheelChanged hands the change to onChanged,
 * so a listener overrides whichever name it uses.
 */
public interface OnWheelChangedListener {

    default void onWheelChanged(WheelView wheelView, int oldIndex, int newIndex) {
        onChanged(wheelView, oldIndex, newIndex);
    }

    default void onChanged(WheelView wheelView, int oldIndex, int newIndex) {
    }
}
