/*
 * Static title row for the top-ten list: binding does nothing, because the layout, whose id
 * doubles as the item type, supplies all the content.
 */
package com.welbeno.welsara.rank.adapter;

import com.welbeno.welsara.R;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.StatefulItem;

public class RankTopTitleItem extends StatefulItem {

    @Override
    public int getSpanSize() {
        return 0;
    }

    @Override
    public void bind(ViewHolder holder, int position) {
    }

    @Override
    public int getItemType() {
        return R.layout.ism_item_rank_top_title;
    }
}
