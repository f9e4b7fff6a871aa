/*
 * Binds search-result comics into rows of name and cover, with each cover loaded at one fixed size
 * worked out once from the screen width and column count. A tap on a row first reports the comic
 * name with the page name and keyword given to setExposureParams, then opens that comic's detail
 * page.
 */
package com.welbeno.welsara.icartoon.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.ComicInfoBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.utils.ImageLoader;

/**
 * The grid of comics a book search found: cover and name; a tap opens the comic and is reported
 * with the keyword searched.
 */
public class SearchComicAdapter extends CommonAdapter<ComicInfoBean> {
    private final int coverWidth;
    private final int coverHeight;
    private String keyword;
    private String pageName;

    public SearchComicAdapter(Context context, int spanCount) {
        super(context);
        // Screen width is split evenly over the columns, and Math.max turns a span count of 0 or
        // less into 1 so there is no division by zero. For example, 1080 px over 3 columns gives
        // 360 wide, then 480 high.
        coverWidth = context.getResources().getDisplayMetrics().widthPixels / Math.max(spanCount, 1);
        // Covers are 3:4.
        coverHeight = coverWidth * 4 / 3;
    }

    /**
     * These are read when a row is tapped, not when it is bound, so values set after binding still
     * go into the report, and values never set stay null.
     */
    public void setExposureParams(String keyword, String pageName) {
        this.keyword = keyword;
        this.pageName = pageName;
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_author_relative;
    }

    @Override
    public void onBindItem(ViewHolder holder, final ComicInfoBean item, int position) {
        if (item == null) {
            return;
        }
        TextView name = holder.findView(R.id.comic_name);
        name.setText(item.comic_name);
        SimpleDraweeView cover = holder.findView(R.id.author_comic);
        ImageLoader.getInstance().displayCover(cover, item.comic_id, item.url, coverWidth, coverHeight);
        // The listener is replaced on each bind and captures that bind's item, so a recycled row
        // opens the comic it now shows.
        holder.itemView.setOnClickListener((View v) -> {
            ReportHelper.getInstance().reportClick(item.comic_name, pageName, keyword);
            ComicUtils.startComicDetailWithGoto(v, v.getContext(), item.comic_id, item.comic_name, false);
        });
    }
}
