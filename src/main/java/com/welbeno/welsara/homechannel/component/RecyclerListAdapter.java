/*
 * Lists the channels not yet added, one row each, from the list passed in, which is kept by
 * reference.
 */
package com.welbeno.welsara.homechannel.component;

import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.homechannel.model.bean.HomeChannelBean;
import com.cytatro.adapter.ViewHolder;

import java.util.List;

/**
 * 频道列表
 */
public class RecyclerListAdapter extends RecyclerView.Adapter {

    private final List<HomeChannelBean> channels;

    public RecyclerListAdapter(List<HomeChannelBean> channels) {
        this.channels = channels;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.create(parent.getContext(), parent, R.layout.item_more_channel_layout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView textView = holder.itemView.findViewById(R.id.item_text);
        Resources resources = textView.getResources();
        // Each row's text is the add_more_channel string resource, formatted with the channel name
        // as its argument.
        CharSequence text = resources.getString(R.string.add_more_channel, channels.get(position).channelName);
        textView.setText(text);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is ever bound.
        return channels == null ? 0 : channels.size();
    }

}
