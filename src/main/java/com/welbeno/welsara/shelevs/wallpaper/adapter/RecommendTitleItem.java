/*
 * A one-column title row in a multi-type list; its layout id also serves as its item type, and
 * binding does nothing because the layout holds no data.
 */
package com.welbeno.welsara.shelevs.wallpaper.adapter;

import com.welbeno.welsara.R;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.StatefulItem;

public class RecommendTitleItem extends StatefulItem {

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public int getItemType() {
        return R.layout.item_wallpaper_recommend_title;
    }

    @Override
    public void bind(ViewHolder holder, int position) {
    }

}
