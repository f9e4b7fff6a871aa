package com.welbeno.welsara.icartoon.ui.feedstream.component;

import com.welbeno.welsara.R;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.DataItem;

/**
 * Header row whose text is the caller's string, set on the content view through setText.
 */
public class LastDataHeaderItem extends DataItem<String> {

    public LastDataHeaderItem(String data) {
        super(data);
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        holder.setText(R.id.content, data);
    }

    @Override
    public int getItemType() {
        return R.layout.item_feed_stream_last_data_header;
    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public int getSpanSize() {
        return 1;
    }
}
