/*
 * Checkbox row that toggles between the expanded and collapsed wording and reports the new state
 * through the listener WallpaperMultiAdapter installs while binding. The state lives on the item,
 * not the view, so a recycled checkbox is reset from it on every bind.
 */
package com.welbeno.welsara.shelevs.wallpaper.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.StatefulItem;

public class WallpaperExpandItem extends StatefulItem {

    public boolean expanded;
    private WallpaperMultiAdapter.OnExpandChangeListener listener;

    public WallpaperExpandItem(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public int getItemType() {
        return R.layout.item_collect_expanded_b;
    }

    private void updateCheckBox(CheckBox checkBox) {
        checkBox.setChecked(expanded);
        checkBox.setText(expanded ? R.string.collect_expanded_yes : R.string.collect_expanded_no);
    }

    @Override
    public void bind(ViewHolder holder, int position) {
        final CheckBox checkBox = holder.findView(R.id.cbExpanded);
        updateCheckBox(checkBox);
        checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A CheckBox toggles itself before its click listener runs, so isChecked here
                // already holds the new state.
                ChannelUtils.disableViewBriefly(v);
                expanded = checkBox.isChecked();
                updateCheckBox(checkBox);
                if (listener != null) {
                    listener.onExpandChanged(expanded);
                }
            }
        });
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Replaced on each bind by WallpaperMultiAdapter; with a null listener, clicks only update the
     * item.
     */
    public void setListener(WallpaperMultiAdapter.OnExpandChangeListener listener) {
        this.listener = listener;
    }
}
