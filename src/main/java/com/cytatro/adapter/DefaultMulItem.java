package com.cytatro.adapter;

import com.cytatro.adapter.mul.MulItem;

/**
 * Base with zero offsets, a null key and span size 0, which the grid adapter treats as one span.
 * markUsed does nothing.
 */
public abstract class DefaultMulItem implements MulItem {

    @Override
    public void markUsed() {

    }

    @Override
    public int getLeft() {
        return 0;
    }

    /**
     * @return item key
     */
    @Override
    public String getKey() {
        return null;
    }

    @Override
    public int getSpanSize() {
        return 0;
    }

    @Override
    public int getRight() {
        return 0;
    }

    @Override
    public int getBottom() {
        return 0;
    }

    @Override
    public int getTop() {
        return 0;
    }
}
