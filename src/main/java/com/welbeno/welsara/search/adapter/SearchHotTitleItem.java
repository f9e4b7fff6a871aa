/*
 * Header row for the hot search section: it applies the custom font and the search_hot text to the
 * left label and the switch icon to the right image; no click handling is attached here.
 */
package com.welbeno.welsara.search.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.cytatro.adapter.DefaultMulItem;
import com.cytatro.adapter.ViewHolder;

public class SearchHotTitleItem extends DefaultMulItem {

    @Override
    public void bind(ViewHolder holder, int position) {
        TextView tvLeft = (TextView) holder.findView(R.id.tv_left);
        ComicUtils.applyCustomFont(holder.itemView.getContext(),tvLeft);
        tvLeft.setText(R.string.search_hot);
        ImageView iconRight = (ImageView) holder.findView(R.id.iv_right);
        iconRight.setImageResource(R.drawable.ic_search_switch);
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public int getItemType() {
        return R.layout.layout_search_item_title;
    }
}
