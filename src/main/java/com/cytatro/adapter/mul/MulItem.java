package com.cytatro.adapter.mul;

import com.cytatro.adapter.ViewHolder;

/**
 * getSpanSize is items per row. getItemType is used as the layout resource id.
 */
public interface MulItem extends ItemOffsets {


    void markUsed();

    /**
     * @return item key
     */
    String getKey();

    int getSpanSize();

    void bind(ViewHolder vh, final int position);

    int getItemType();
}
