/*
 * Shows a row whose tvSwitch view calls SwitchListener.onSwitch when tapped. The listener field is
 * read at click time, so it may be set before or after binding, and a null listener makes the tap
 * do nothing beyond briefly disabling the view.
 */
package com.welbeno.welsara.shelevs.component.adapter;

import android.view.View;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.StatefulItem;

public class CollectionSwitchItem extends StatefulItem {

    private SwitchListener switchListener;

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {
        holder.setOnClickListener(R.id.tvSwitch, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelUtils.disableViewBriefly(v);
                if (switchListener != null) {
                    switchListener.onSwitch();
                }
            }
        });
    }

    @Override
    public int getItemType() {
        return R.layout.item_collect_switch;
    }

    public void setSwitchListener(SwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    /**
     * Callback for taps on tvSwitch; it takes no arguments and receives no data from the item.
     */
    public interface SwitchListener {
        void onSwitch();
    }
}
