/*
 * A single row with span value 1 that inflates a static privilege layout. bind sets nothing, so
 * all content comes from the layout itself.
 */
package com.welbeno.welsara.mine.vip.adapter;

import com.welbeno.welsara.R;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.StatefulItem;

public class VipPrivilegeItem extends StatefulItem {

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public int getItemType() {
        return R.layout.layout_item_vip_privilege;
    }

    @Override
    public void bind(ViewHolder holder, int position) {
    }
}
