/*
 * Item with no binding logic that TaskWelfareFragment adds as the last entry of each welfare
 * block; its view type is the layout_task_item_bottom id.
 */
package com.welbeno.welsara.task.adapter;

import com.welbeno.welsara.R;
import com.cytatro.adapter.DefaultMulItem;
import com.cytatro.adapter.ViewHolder;

public class TaskBottomItem extends DefaultMulItem {

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public void bind(ViewHolder holder, int position) {

    }

    @Override
    public int getItemType() {
        return R.layout.layout_task_item_bottom;
    }
}
