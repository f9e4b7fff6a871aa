package com.cytatro.adapter.mul;

/**
 * In ItemDecoration, right or bottom is treated as the gap between items.
 */
public interface ItemOffsets {
    int getLeft();
    int getRight();
    int getBottom();
    int getTop();
}
