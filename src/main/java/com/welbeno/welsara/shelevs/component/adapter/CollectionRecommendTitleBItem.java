/*
 * Shows a static title row; binding sets nothing, so all content comes from the
 * item_collect_recommend_title_b layout.
 */
package com.welbeno.welsara.shelevs.component.adapter;

import com.welbeno.welsara.R;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.StatefulItem;

public class CollectionRecommendTitleBItem extends StatefulItem {

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {

    }

    @Override
    public int getItemType() {
        return R.layout.item_collect_recommend_title_b;
    }
}
