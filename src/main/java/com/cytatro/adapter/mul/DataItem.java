/*
 * Multi-type item that carries one data value; markUsed does nothing.
 */
package com.cytatro.adapter.mul;

import com.cytatro.adapter.ViewHolder;

public abstract class DataItem<T> implements MulItem {
    public T getData() {
        return data;
    }

    public DataItem(T data) {
        this.data = data;
    }

    public T data;

    @Override
    public void markUsed() {

    }

}
