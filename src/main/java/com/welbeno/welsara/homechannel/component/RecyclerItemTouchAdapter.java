/*
 * Shows the user's own channels and reorders or removes them in place in the list given to the
 * constructor, so the caller sees every change. Each row highlights the channel whose id matches
 * selectedBean and greys out channels that are not sortable. In edit mode it shows a tag on the
 * sortable ones. onItemMove keeps the first two positions fixed.
 */
package com.welbeno.welsara.homechannel.component;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.homechannel.model.bean.HomeChannelBean;

import java.util.Collections;
import java.util.List;

/**
 * 拖拽Adapter
 */
public class RecyclerItemTouchAdapter extends RecyclerView.Adapter<RecyclerItemTouchAdapter.ItemViewHolder> implements ItemTouchCallback {

    private List<HomeChannelBean> channels;
    private boolean isEditable = false;
    private HomeChannelBean selectedBean;

    public RecyclerItemTouchAdapter(List<HomeChannelBean> channels, HomeChannelBean selectedBean) {
        this.channels = channels;
        this.selectedBean = selectedBean;
    }

    @Override
    public boolean onItemMove(int from, int to) {

        // Positions 0 and 1 hold the two fixed channels, so no item may land there. Moving from 5
        // to 2 swaps 5 with 4, 4 with 3, then 3 with 2: the dragged item ends at 2 and the three
        // items in between each shift down one place.
        if (to < 2) {
            return false;
        }

        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(channels, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(channels, i, i - 1);
            }
        }
        notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void removeItem(int position) {
        channels.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Only selectedPosition is rebound; the row selected before keeps its highlight until it is
     * bound again.
     */
    public void setSelectedBean(HomeChannelBean selectedBean, int selectedPosition) {
        this.selectedBean = selectedBean;
        notifyItemChanged(selectedPosition);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(parent.getContext(), R.layout.item_my_channel_layout, null);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        TextView textView = holder.itemView.findViewById(R.id.item_text);
        ImageView tagView = holder.itemView.findViewById(R.id.item_tag);
        HomeChannelBean channelBean = channels.get(position);
        textView.setText(channelBean.channelName);
        textView.setEnabled(channelBean.isCanSort);
        boolean isSelected = selectedBean != null && channelBean.channelId == selectedBean.channelId;
        textView.setSelected(isSelected);
        tagView.setVisibility(isEditable && channelBean.isCanSort ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return channels == null ? 0 : channels.size();
    }

    /**
     * No rows are refreshed here, so the tags change only at the next bind.
     */
    public void setEditable(boolean editable) {
        isEditable = editable;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemSelectionCallback {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onItemSelected() {
            ImageView tagView = itemView.findViewById(R.id.item_tag);
            tagView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onItemClear() {

        }
    }

}
