/*
 * Binds a toggle row that switches between showing all collected items and a shorter list. The
 * flag lives in CollectionSync, and each bind and each click copy it back into the checkbox, so
 * the checked state and label follow the stored value. The optional ExpandListener is told the new
 * value only after it is stored. Both the surrounding layout and the checkbox itself act as
 * toggles.
 */
package com.welbeno.welsara.shelevs.component.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.service.CollectionSync;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.StatefulItem;

public class CollectExpandedAdapter extends StatefulItem {

    /**
     * Optional, set through setListener. When it is null, clicks still store the flag and refresh
     * the checkbox.
     */
    private CollectionAdapter.ExpandListener listener;

    private void updateCheckBoxState(CheckBox checkBox) {
        // The stored flag, not the checkbox's own state, decides the display: collect_collapsed
        // while all items are shown, collect_expanded otherwise.
        final boolean isShowAllCollection = CollectionSync.isShowAllCollection();
        checkBox.setChecked(isShowAllCollection);
        checkBox.setText(isShowAllCollection ? R.string.collect_collapsed : R.string.collect_expanded);
    }

    @Override
    public void bind(ViewHolder viewHolder, int position) {
        final View expandedLayout = viewHolder.findView(R.id.flExpanded);
        final CheckBox checkBox = (CheckBox) viewHolder.findView(R.id.cbExpanded);
        updateCheckBoxState(checkBox);

        expandedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                // A click on the surrounding layout does not toggle the checkbox, so it is flipped
                // by hand before its state is read as the new value.
                checkBox.setChecked(!checkBox.isChecked());
                final boolean isChecked = checkBox.isChecked();
                CollectionSync.setShowAllCollection(isChecked);
                // Re-reading the stored flag after saving keeps the label in step with it.
                updateCheckBoxState(checkBox);
                if (listener != null) {
                    listener.onExpandChanged(isChecked);
                }
            }
        });

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                // A CompoundButton has already toggled itself when its click listener runs, so its
                // state here is the new value and no manual flip is needed.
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
        return R.layout.item_collect_expanded;
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    public void setListener(CollectionAdapter.ExpandListener listener) {
        this.listener = listener;
    }
}
