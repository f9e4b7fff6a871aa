package com.cytatro.adapter.mul;

/**
 * In ItemDecoration, right or bottom is treated as the gap between items. Each offset may be
 * given under its other name (see {@link Aliases}); what is given under neither is 0.
 */
public interface ItemOffsets {

    default int getLeft() {
        return Aliases.firstInt("left", this::getHorizontalMargin);
    }

    default int getRight() {
        return Aliases.firstInt("right", this::getItemSpacing);
    }

    default int getBottom() {
        return Aliases.firstInt("bottom", this::getBottomMargin);
    }

    default int getTop() {
        return Aliases.firstInt("top", this::getTopMargin);
    }

    default int getHorizontalMargin() {
        return Aliases.firstInt("left", this::getLeft);
    }

    default int getItemSpacing() {
        return Aliases.firstInt("right", this::getRight);
    }

    default int getBottomMargin() {
        return Aliases.firstInt("bottom", this::getBottom);
    }

    default int getTopMargin() {
        return Aliases.firstInt("top", this::getTop);
    }

    // The same offsets under the other names callers read them by.

    default int getLeftOffset() {
        return getLeft();
    }

    default int getRightOffset() {
        return getRight();
    }

    default int getOffsetStart() {
        return getLeft();
    }

    default int getOffsetEnd() {
        return getRight();
    }

    default int getStartOffset() {
        return getLeft();
    }

    default int getEndOffset() {
        return getRight();
    }

    default int getDecorationLeft() {
        return getLeft();
    }

    default int getDecorationRight() {
        return getRight();
    }

    default int getDecorationBottom() {
        return getBottom();
    }

    /** The gap below the item. */
    default int getDividerSize() {
        return getBottom();
    }
}
