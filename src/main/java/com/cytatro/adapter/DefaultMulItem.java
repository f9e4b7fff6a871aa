/*
 * Base multi-type item whose markUsed does nothing, for items without usage state.
 */
package com.cytatro.adapter;

import com.cytatro.adapter.mul.MulItem;

public abstract class DefaultMulItem implements MulItem {

    @Override
    public void markUsed() {

    }
}
