/*
 * Static footer item: bind does nothing, and the layout resource id serves as its view type, one
 * span wide.
 */
package com.welbeno.welsara.mine.vip.adapter;

import com.welbeno.welsara.R;
import com.cytatro.adapter.DefaultMulItem;
import com.cytatro.adapter.ViewHolder;

public class VipBottomAdapter extends DefaultMulItem {
    @Override
    public void bind(ViewHolder holder, int position) {
    }

    @Override
    public int getSpanSize() {
        return 1;
    }

    @Override
    public int getItemType() {
        return R.layout.layout_vip_item_bottom;
    }
}
