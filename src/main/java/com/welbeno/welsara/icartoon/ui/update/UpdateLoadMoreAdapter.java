/*
 * A list item for the view_update_loadmore layout that shows one of two "no more" messages, chosen
 * by a flag.
 */
package com.welbeno.welsara.icartoon.ui.update;

import android.widget.TextView;

import com.welbeno.welsara.R;
import com.cytatro.adapter.DefaultMulItem;
import com.cytatro.adapter.ViewHolder;

public class UpdateLoadMoreAdapter extends DefaultMulItem {

    private boolean noMoreAlt;

    @Override
    public void bind(ViewHolder viewHolder, int position) {
        if (viewHolder == null) {
            return;
        }
        TextView tvText = (TextView) viewHolder.getView(R.id.text);
        // The flag is read at bind time, so changing it affects only rows bound afterwards; true
        // selects the no_more1 text.
        tvText.setText(noMoreAlt ? R.string.msg_update_comic_no_more1 : R.string.msg_update_comic_no_more);
    }

    @Override
    public int getItemType() {
        return R.layout.view_update_loadmore;
    }

    public void setNoMoreAlt(boolean noMoreAlt) {
        this.noMoreAlt = noMoreAlt;
    }
}
