/*
 * Lists cartoon watch history in a multi-type adapter. After the base binding, CartoonHistoryItem
 * rows get a row click and a right-action click, both passing the bean and the position captured
 * at bind time to the OnHistoryClickListener. Exposure batches are ignored, item ids equal
 * positions, and reportSource is only stored and returned.
 */
package com.welbeno.welsara.shelevs.cartoon_video.adapter;

import android.content.Context;
import android.view.View;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.report.ExposureMulTypeAdapter;
import com.welbeno.welsara.shelevs.cartoon_video.bean.CartoonNetHistoryBean;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.MulItem;

import java.util.List;

/**
 * 动漫历史记录mul adapter
 */
public class HistoryCartoonMultiAdapter extends ExposureMulTypeAdapter<MulItem> {

    /**
     * Read when a click happens, so it may be set after binding; while it is null a click only
     * disables the view briefly.
     */
    private OnHistoryClickListener listener;
    private String reportSource;

    @Override
    public void onBindItem(ViewHolder holder, final MulItem item, final int position) {
        super.onBindItem(holder, item, position);
        // Other row types get only the base binding.
        if (item instanceof CartoonHistoryItem) {
            bindItemClicks(holder, item, position);
        }
    }

    private void bindItemClicks(ViewHolder holder, final MulItem item, final int position) {
        final CartoonHistoryItem historyItem = (CartoonHistoryItem) item;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                if (listener != null) {
                    listener.onItemClick(historyItem.getBean(), position);
                }
            }
        });
        holder.findView(R.id.rl_right_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                if (listener != null) {
                    // Unlike the buy-record adapter, the action click here also passes the
                    // position.
                    listener.onActionClick(historyItem.getBean(), position);
                }
            }
        });
    }

    public HistoryCartoonMultiAdapter(Context context) {
        super(context);
    }

    @Override
    public void onExposure(List<MulItem> adItemBeans) {

    }

    /**
     * Position ids stay tied to a row only while rows keep their positions.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public String getReportSource() {
        return reportSource;
    }

    public void setListener(OnHistoryClickListener listener) {
        this.listener = listener;
    }

    public void setReportSource(String reportSource) {
        this.reportSource = reportSource;
    }

    public interface OnHistoryClickListener {

        void onItemClick(CartoonNetHistoryBean bean, int position);

        void onActionClick(CartoonNetHistoryBean bean, int position);
    }
}
