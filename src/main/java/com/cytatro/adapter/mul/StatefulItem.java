/*
 * Multi-type item that remembers whether markUsed was called; nothing shown resets the flag to
 * false.
 */
package com.cytatro.adapter.mul;

import com.cytatro.adapter.ViewHolder;

/**
 * 带有已使用标记的多类型item
 */
public abstract class StatefulItem implements MulItem {
    private boolean used = false;
    public float ratio = 0.75f;

    public <T> void onBindExtra(ViewHolder vh, T data){

    }

    public boolean isUsed(){
        return used;
    }

    @Override
    public void markUsed(){
        this.used = true;
    }


}
