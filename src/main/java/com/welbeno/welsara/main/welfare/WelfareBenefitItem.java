/*
 * Abstract base for welfare cards. Subclasses supply the claim state, marking as received, the
 * title and the ordering index, while the MulItem members get fixed defaults: a null key, zero
 * offsets and a markUsed that does nothing.
 */
package com.welbeno.welsara.main.welfare;

import com.cytatro.adapter.mul.MulItem;

/**
 * 福利item
 */
public abstract class WelfareBenefitItem implements MulItem {

    public abstract boolean canReceive();

    public abstract void markReceived();

    public abstract String getTitle();

    public abstract int getIndex();

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public int getLeft() {
        return 0;
    }

    @Override
    public int getRight() {
        return 0;
    }

    @Override
    public int getTop() {
        return 0;
    }

    @Override
    public int getBottom() {
        return 0;
    }

    @Override
    public void markUsed() {
    }
}
