/*
 * List header item that shows a title. bind keeps the bound TextView so a later setTitle updates
 * the screen at once. Before the first bind, setTitle only stores the text, and bind applies it.
 */
package com.welbeno.welsara.comicchase;

import android.widget.TextView;

import com.welbeno.welsara.R;
import com.cytatro.adapter.DefaultMulItem;
import com.cytatro.adapter.ViewHolder;

public class EnergyCoinRecordHeaderItem extends DefaultMulItem {

    private String title;
    private TextView headerTextView;

    @Override
    public int getItemType() {
        return R.layout.item_record_energy_coin_header_layout;
    }

    @Override
    public void bind(ViewHolder viewHolder, int position) {
        if (viewHolder == null) {
            return;
        }
        // Keeps the view for later setTitle calls, so it points at whichever holder was bound most
        // recently.
        headerTextView = viewHolder.getView(R.id.item_record_common_header);
        headerTextView.setText(title);
    }

    public void setTitle(String title) {
        this.title = title;
        if (headerTextView != null) {
            headerTextView.setText(title);
        }
    }

}
