/*
 * Staggered-grid adapter for a nested wallpaper list, built with its items and statistics labels,
 * that reports exposed items under those labels.
 */
package com.welbeno.welsara.shelevs.wallpaper.adapter;

import android.content.Context;

import com.welbeno.welsara.icartoon.utils.report.WallpaperReportUtils;
import com.welbeno.welsara.report.ExposureStaggeredAdapter;
import com.cytatro.adapter.ViewHolder;

import java.util.List;

public class WallpaperMultiStaggeredAdapter extends ExposureStaggeredAdapter<WallpaperStaggeredItem2> {


    String statPage;
    String statSource;


    public WallpaperMultiStaggeredAdapter(Context context, String statPage, String statSource, List<WallpaperStaggeredItem2> items) {
        super(context, items);
        this.statPage = statPage;
        this.statSource = statSource;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they shift when items are inserted or removed before a row.
        return position;
    }

    @Override
    public void onBindItem(ViewHolder holder, final WallpaperStaggeredItem2 item, final int position) {
        super.onBindItem(holder, item, position);
    }

    @Override
    public void onExposure(List<WallpaperStaggeredItem2> exposureItemList) {
        // Labels are fixed at construction; changing them needs a rebuilt adapter.
        WallpaperReportUtils.reportMixedWallpaperExposure(statPage, statSource, exposureItemList);
    }

}
