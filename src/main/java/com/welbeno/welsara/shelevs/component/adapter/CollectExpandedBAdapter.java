/*
 * Binds a checkbox that toggles the show-all-collection flag kept in CollectionSync, labelled
 * collect_expanded_yes or collect_expanded_no. Each bind and each click reload the checkbox from
 * the stored flag, and the optional ExpandListener hears the new value only after it is stored.
 * Only the checkbox itself responds to clicks.
 */
package com.welbeno.welsara.shelevs.component.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.service.CollectionSync;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.StatefulItem;

public class CollectExpandedBAdapter extends StatefulItem {

    /**
     * Optional; when it is null, clicks only store the flag and refresh the checkbox.
     */
    private CollectionAdapter.ExpandListener listener;

    private void updateCheckBoxState(CheckBox checkBox) {
        final boolean isShowAllCollection = CollectionSync.isShowAllCollection();
        checkBox.setChecked(isShowAllCollection);
        checkBox.setText(isShowAllCollection ? R.string.collect_expanded_yes : R.string.collect_expanded_no);
    }

    @Override
    public void bind(ViewHolder viewHolder, int position) {
        final CheckBox checkBox = (CheckBox) viewHolder.findView(R.id.cbExpanded);
        updateCheckBoxState(checkBox);

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                // The checkbox has already toggled when its listener runs, so this is the
                // requested new value.
                final boolean isChecked = checkBox.isChecked();
                CollectionSync.setShowAllCollection(isChecked);
                updateCheckBoxState(checkBox);
                if (listener != null) {
                    listener.onExpandChanged(isChecked);
                }
            }
        });
    }

    @Override
    public int getItemType() {
        return R.layout.item_collect_expanded_b;
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    public void setListener(CollectionAdapter.ExpandListener listener) {
        this.listener = listener;
    }
}
