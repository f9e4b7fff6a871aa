/*
 * A row that only supplies the layout_search_result_line layout and a span of 1; bind sets nothing
 * on the view.
 */
package com.welbeno.welsara.search.adapter;

import com.welbeno.welsara.R;
import com.cytatro.adapter.DefaultMulItem;
import com.cytatro.adapter.ViewHolder;

public class SearchResultLineItem extends DefaultMulItem {
    @Override
    public int getItemType() {
        return R.layout.layout_search_result_line;
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public void bind(ViewHolder holder, int position) {

    }

}
