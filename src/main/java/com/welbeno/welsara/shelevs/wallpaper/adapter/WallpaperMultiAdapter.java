/*
 * Multi-type adapter mixing wallpaper cells and an expand toggle, with exposure reporting. On each
 * bind it wires wallpaper cells to report a favorite click and forward it to the
 * OnItemActionListener. It also hooks the expand item so its toggle reaches the same listener. The
 * listener is read when the event fires, so setting it after binding still works.
 */
package com.welbeno.welsara.shelevs.wallpaper.adapter;

import android.content.Context;
import android.view.View;

import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.report.WallpaperReportUtils;
import com.welbeno.welsara.report.ExposureMulTypeAdapter;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.MulItem;

import java.util.List;

public class WallpaperMultiAdapter extends ExposureMulTypeAdapter<MulItem> {

    private OnItemActionListener listener;
    private String statPage;
    private String statSource;

    public WallpaperMultiAdapter(Context context) {
        super(context);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever rows before it are inserted or
        // removed.
        return position;
    }

    @Override
    public void onBindItem(ViewHolder holder, final MulItem item, final int position) {
        super.onBindItem(holder, item, position);
        if (item instanceof WallpaperItem) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ChannelUtils.disableViewForSecond(v);
                    // The click is reported before the listener runs, using the position captured
                    // at bind time.
                    WallpaperReportUtils.reportFavoriteWallpaperClick(statPage, statSource, ((WallpaperItem) item).getWallpaper());
                    if (listener != null) {
                        listener.onItemClick(item, position);
                    }
                }
            });
        } else if (item instanceof WallpaperExpandItem) {
            ((WallpaperExpandItem) item).setListener(new OnExpandChangeListener() {

                @Override
                public void onExpandChanged(boolean expanded) {
                    if (listener != null) {
                        listener.onExpandChanged(expanded);
                    }
                }
            });
        }
    }

    @Override
    public void onExposure(List<MulItem> exposureItemList) {
        WallpaperReportUtils.reportMixedWallpaperExposure(statPage, statSource, exposureItemList);
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public void setStatParams(String statPage, String statSource) {
        this.statPage = statPage;
        this.statSource = statSource;
    }

    /**
     * Narrow hook the expand item holds; the adapter adapts it to OnItemActionListener.
     */
    public interface OnExpandChangeListener {

        void onExpandChanged(boolean expanded);
    }

    /**
     * Single callback the host implements for both row clicks and expand toggles.
     */
    public interface OnItemActionListener {

        void onExpandChanged(boolean expanded);

        void onItemClick(MulItem item, int position);
    }

}
