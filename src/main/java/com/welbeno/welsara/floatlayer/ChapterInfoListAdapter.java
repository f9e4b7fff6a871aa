/*
 * Binds TidyChapterBean rows to the chapter item layout and reports which rows were exposed, on
 * top of ExposureAdapter. At bind time each row shows its cover, its name and a read mark, and the
 * row whose topic id matches readChapterTopicId gets the mark and the selected state. comicId,
 * readChapterTopicId and reportPosition come only from the setters, so they must be set before
 * rows bind or exposures are reported.
 */
package com.welbeno.welsara.floatlayer;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.floatlayer.model.bean.TidyChapterBean;
import com.welbeno.welsara.icartoon.utils.report.TraceReportHelper;
import com.welbeno.welsara.report.ExposureAdapter;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;

import java.util.List;

public class ChapterInfoListAdapter extends ExposureAdapter<TidyChapterBean> {

    private String comicId;
    private String readChapterTopicId;
    private String reportPosition;

    public ChapterInfoListAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItem(ViewHolder holder, TidyChapterBean tidyChapterBean, int position) {
        SimpleDraweeView ivComicCover = holder.itemView.findViewById(R.id.iv_comic_cover);
        String cover = tidyChapterBean.chapterCover;
        // Covers starting with http load directly. Anything else, including a null or empty cover,
        // goes through displayCover with the comic id and chapterImage.
        if (!TextUtils.isEmpty(cover) && cover.startsWith("http")) {
            // Passes the view's current size, which is 0 before the view has been laid out.
            ImageLoader.getInstance().setImage(ivComicCover, cover, ivComicCover.getWidth(), ivComicCover.getHeight());
        } else {
            ImageLoader.getInstance().displayCover(ivComicCover, this.comicId, tidyChapterBean.chapterImage, ivComicCover.getWidth(), ivComicCover.getHeight());
        }
        TextView tvChapterName = holder.itemView.findViewById(R.id.tv_chapter_name);
        tvChapterName.setText(tidyChapterBean.chapterName);
        ImageView ivChapterReaded = holder.itemView.findViewById(R.id.iv_chapter_readed);
        // The comparison starts from the bean, so a null readChapterTopicId just matches no row,
        // but every bean needs a non-null chapterTopicId.
        if (tidyChapterBean.chapterTopicId.equals(this.readChapterTopicId)) {
            // Both branches set visibility and selected state, so a recycled holder never keeps
            // the read mark of the row it showed before.
            ivChapterReaded.setVisibility(View.VISIBLE);
            tvChapterName.setSelected(true);
        } else {
            ivChapterReaded.setVisibility(View.GONE);
            tvChapterName.setSelected(false);
        }
    }

    @Override
    protected int getLayoutRes(int type) {
        return R.layout.chapter_info_recyclerview_item;
    }

    @Override
    public void reportExposure(List<TidyChapterBean> exposureItemList) {
        // Reports using the comicId and reportPosition held when the report runs, not when the
        // rows were bound.
        TraceReportHelper.reportTidyChapterList(exposureItemList, this.comicId, this.reportPosition);
    }

    public String getReportPosition() {
        return reportPosition;
    }

    /**
     * None of these setters refreshes rows that are already shown; the caller must notify the
     * adapter for a change to appear.
     */
    public void setComicId(String comicId) {
        this.comicId = comicId;
    }

    public void setReadChapterTopicId(String readChapterTopicId) {
        this.readChapterTopicId = readChapterTopicId;
    }

    public void setReportPosition(String reportPosition) {
        this.reportPosition = reportPosition;
    }
}
