/*
 * Item with no binding logic whose view type is the layout_task_item_center id; unlike the top and
 * bottom items, it does not override getSpanSize2.
 */
package com.welbeno.welsara.task.adapter;

import com.welbeno.welsara.R;
import com.cytatro.adapter.DefaultMulItem;
import com.cytatro.adapter.ViewHolder;

public class TaskCenterItem extends DefaultMulItem{

    @Override
    public void bind(ViewHolder holder, int position) {

    }

    @Override
    public int getItemType() {
        return R.layout.layout_task_item_center;
    }
}
