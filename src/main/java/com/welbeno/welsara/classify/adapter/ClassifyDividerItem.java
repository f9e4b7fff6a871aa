/*
 * A static divider row for the classify list. Its item type is the item_divider layout, and
 * binding does nothing because the row carries no data.
 */
package com.welbeno.welsara.classify.adapter;

import com.welbeno.welsara.R;
import com.cytatro.adapter.DefaultMulItem;
import com.cytatro.adapter.ViewHolder;

/**
 * description :分类页的分割item
 */
public class ClassifyDividerItem extends DefaultMulItem {

    @Override
    public int getItemType() {
        return R.layout.item_divider;
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        // nothing
    }
}
