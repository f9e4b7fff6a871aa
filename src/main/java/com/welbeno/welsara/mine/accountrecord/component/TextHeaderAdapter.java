/*
 * Acts as a single header item showing a text string. It keeps the last bound TextView so
 * setHeaderText can update the header in place, and text set before any bind is stored and applied
 * at the next bind.
 */
package com.welbeno.welsara.mine.accountrecord.component;

import android.widget.TextView;

import com.welbeno.welsara.R;
import com.cytatro.adapter.DefaultMulItem;
import com.cytatro.adapter.ViewHolder;

public class TextHeaderAdapter extends DefaultMulItem {

    private String headerText;

    private TextView headerView;

    @Override
    public int getItemType() {
        // The layout resource id also serves as the item type.
        return R.layout.item_record_common_header_layout;
    }

    @Override
    public void bind(ViewHolder holder, int currentPosition) {
        if (holder == null) {
            return;
        }
        headerView = (TextView) holder.getView(R.id.item_record_common_header);
        headerView.setText(headerText);
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
        if (headerView != null) {
            headerView.setText(headerText);
        }
    }
}
