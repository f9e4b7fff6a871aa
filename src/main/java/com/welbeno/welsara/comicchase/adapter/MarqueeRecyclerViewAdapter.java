/*
 * Shows broadcast messages in the endless marquee, binding each item's text into a single-layout
 * row. It keeps the base class's wrap-around count.
 */
package com.welbeno.welsara.comicchase.adapter;

import android.content.Context;

import com.welbeno.welsara.R;
import com.welbeno.welsara.comicchase.bean.BroadcastContentBean;
import com.cytatro.adapter.ViewHolder;

public class MarqueeRecyclerViewAdapter extends MarqueeBaseAdapter<BroadcastContentBean> {
    public MarqueeRecyclerViewAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayout(int i) {
        return R.layout.item_comic_chase_marquee;
    }

    @Override
    public void bindItem(ViewHolder vh, BroadcastContentBean item, int position) {
        vh.setText(R.id.tv_broadcast, item.getContent());
    }

    @Override
    public int getItemCount() {
        // Same rule as the base class: Integer.MAX_VALUE while there are messages, 0 otherwise.
        return items == null || items.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

}
