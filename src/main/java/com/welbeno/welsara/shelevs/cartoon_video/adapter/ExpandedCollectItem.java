/*
 * A one-span toggle row bound to CollectionSync's "show all cartoon collection" flag. The
 * checkbox's checked state and text are set from the stored flag on each bind and after each
 * click. The new value is passed to the listener when one is set. Only the checkbox itself handles
 * clicks.
 */
package com.welbeno.welsara.shelevs.cartoon_video.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.service.CollectionSync;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.StatefulItem;

public class ExpandedCollectItem extends StatefulItem {
    private CollectionCartoonAdapter.OnExpandListener listener;

    /**
     * Reads the persisted flag, so a recycled view reflects storage rather than its previous
     * on-screen state.
     */
    private void refreshChecked(CheckBox checkBox) {
        boolean checked = CollectionSync.isShowAllCartoonCollection();
        checkBox.setChecked(checked);
        checkBox.setText(checked ? R.string.collect_expanded_yes : R.string.collect_expanded_no);
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public int getItemType() {
        return R.layout.item_collect_expanded_b;
    }

    @Override
    public void bind(ViewHolder viewHolder, int position) {

        CheckBox cbExpanded = (CheckBox) viewHolder.findView(R.id.cbExpanded);
        refreshChecked(cbExpanded);
        cbExpanded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                // CompoundButton has already toggled before onClick, so this is the new state to
                // store.
                boolean checked = cbExpanded.isChecked();
                CollectionSync.setShowAllCartoonCollection(checked);
                refreshChecked(cbExpanded);
                // Null until setListener is called; the flag is saved either way.
                if (listener != null) {
                    listener.onExpandChanged(checked);
                }
            }
        });
    }

    public void setListener(CollectionCartoonAdapter.OnExpandListener listener) {
        this.listener = listener;
    }
}
