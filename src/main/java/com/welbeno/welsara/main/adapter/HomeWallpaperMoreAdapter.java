/*
 * Cells for a list of comics with wallpapers show the wallpaper count, the comic name and the
 * current wallpaper cover. Each bind writes the item's 1-based position into the bean and tags the
 * row view with it, so code holding only the view can reach the bean and its rank. The constructor
 * resolves a source name from the activity behind the given context. Setters store the page name,
 * report fields, exposure row, column and index, and the layer title.
 */
package com.welbeno.welsara.main.adapter;

import android.content.Context;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.main.bean.WallpaperMoreItemBean;
import com.welbeno.welsara.report.ExposureAdapter;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.ActivityUtils;

import java.util.List;

public class HomeWallpaperMoreAdapter extends ExposureAdapter<WallpaperMoreItemBean> {

    private String reportTab;
    private String reportSection;
    private String reportItem;
    /**
     * All three exposure values stay -1 until setExposurePosition supplies a row, column and
     * index.
     */
    private int exposureRow = -1;
    private int exposureColumn = -1;
    private int exposureIndex = -1;
    private String layerTitle = "书单-浮层";

    private String pageName;
    private String sourceName;

    public HomeWallpaperMoreAdapter(Context context) {
        super(context);
        sourceName = ReportParams.getActivityName(ActivityUtils.getActivity(context));
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_home_more_wallpaper;
    }

    @Override
    public void onBindItem(ViewHolder holder, WallpaperMoreItemBean item, int position) {
        // A null item returns early, so a recycled row keeps whatever it showed before.
        if (item == null) {
            return;
        }
        TextView tvPaperQuantity = (TextView) holder.findView(R.id.tv_paper_quality);
        tvPaperQuantity.setText(String.valueOf(item.getWallpaper_quantity()));
        holder.setText(R.id.tv_comic_name, item.getComic_name());
        SimpleDraweeView coverView = (SimpleDraweeView) holder.findView(R.id.item_image);
        ComicCoverHelper.createRequestForView(coverView, item.getCurrent_wallpaper_image_url()).load();
        // Stored 1-based: adapter position 0 becomes 1. The bean is changed in place, so it holds
        // the position it was last bound at.
        item.position = position + 1;
        // The tag carries the bean so listeners or exposure code given only the row view can read
        // its data and position.
        holder.itemView.setTag(item);
    }

    public void setReportParams(String reportTab, String reportSection, String reportItem) {
        this.reportTab = reportTab;
        this.reportSection = reportSection;
        this.reportItem = reportItem;
    }


    public void setExposurePosition(int row, int column, int index) {
        this.exposureRow = row;
        this.exposureColumn = column;
        this.exposureIndex = index;
    }

    @Override
    public void reportExposure(List<WallpaperMoreItemBean> items) {
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an item's id changes whenever items shift.
        return position;
    }

    public void setLayerTitle(String layerTitle) {
        this.layerTitle = layerTitle;
    }
}
