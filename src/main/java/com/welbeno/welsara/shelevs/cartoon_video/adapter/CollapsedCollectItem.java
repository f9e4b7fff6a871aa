/*
 * A one-span toggle row that flips the "show all collection" flag stored by CollectionSync. The
 * checkbox's checked state and text always follow the stored flag. Every change is passed to the
 * listener, which may be null. Clicks arrive on two paths, the wrapping frame and the checkbox
 * itself, and both end by writing the flag, refreshing the box and notifying.
 */
package com.welbeno.welsara.shelevs.cartoon_video.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.service.CollectionSync;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.StatefulItem;

public class CollapsedCollectItem extends StatefulItem {
    private CollectionCartoonAdapter.OnExpandListener listener;

    /**
     * Reads the stored flag, not the view's state, so a recycled checkbox shows the persisted
     * value.
     */
    private void refreshCheckedState(CheckBox checkBox) {
        boolean checked = CollectionSync.isShowAllCollection();
        checkBox.setChecked(checked);
        checkBox.setText(checked ? R.string.collect_collapsed : R.string.collect_expanded);
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public int getItemType() {
        return R.layout.item_collect_expanded;
    }

    @Override
    public void bind(ViewHolder viewHolder, int position) {
        View flExpanded = viewHolder.findView(R.id.flExpanded);
        CheckBox cbExpanded = (CheckBox) viewHolder.findView(R.id.cbExpanded);
        refreshCheckedState(cbExpanded);
        // A click on the frame does not toggle the checkbox by itself, so the handler flips it
        // before reading the new state.
        flExpanded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                cbExpanded.setChecked(!cbExpanded.isChecked());
                boolean checked = cbExpanded.isChecked();
                CollectionSync.setShowAllCollection(checked);
                refreshCheckedState(cbExpanded);
                if (listener != null) {
                    listener.onExpandChanged(checked);
                }
            }
        });
        // CompoundButton toggles its checked state before onClick runs, so this handler reads the
        // already-new value and must not flip it again.
        cbExpanded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                boolean checked = cbExpanded.isChecked();
                CollectionSync.setShowAllCollection(checked);
                refreshCheckedState(cbExpanded);
                // Null until setListener is called; in that case the flag is still saved and only
                // the notification is skipped.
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
