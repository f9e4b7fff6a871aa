/*
 * Shows cartoon purchase records in a multi-type list, forwards taps on them and reports which
 * records were exposed. onBindItem lets the base adapter bind first. For BuyRecordCartoonItem rows
 * it then attaches a row click and a right-action click, both of which hand the bean to the
 * listener given to setListener. onExposure turns each exposed record's bean into a trace builder
 * tagged with reportSource and sends the batch asynchronously. reportSource is passed on as it
 * stands, so it is null until setReportSource runs.
 */
package com.welbeno.welsara.shelevs.cartoon_video.adapter;

import android.content.Context;
import android.view.View;

import app.analytics.TraceReportBuilder;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.TraceReportHelper;
import com.welbeno.welsara.report.ExposureMulTypeAdapter;
import com.welbeno.welsara.shelevs.cartoon_video.bean.BuyRecordCartoonBean;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.MulItem;
import com.cytatro.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import welsara.trace_event.bean.TraceEventBaseHelper;

/**
 * 动漫购买记录 ExposureMulTypeAdapter
 */
public class BuyRecordCartoonAdapter extends ExposureMulTypeAdapter<MulItem> {

    /**
     * Read when a click happens, not when the row is bound, so setting or replacing the listener
     * after rows are drawn still takes effect; while it is null a click only disables the view
     * briefly.
     */
    private OnBuyRecordClickListener listener;
    private String reportSource;

    @Override
    public void onBindItem(ViewHolder holder, final MulItem item, final int position) {
        super.onBindItem(holder, item, position);
        // Rows of other types get only the base binding and no click handlers from this adapter.
        if (item instanceof BuyRecordCartoonItem) {
            bindItemClicks(holder, item, position);
        }
    }
    private void bindItemClicks(ViewHolder holder, final MulItem item, final int position) {
        final BuyRecordCartoonItem buyRecordCartoonItem = (BuyRecordCartoonItem) item;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                if (listener != null) {
                    // position is the value captured when the row was bound; it is not read again
                    // at click time.
                    listener.onItemClick(buyRecordCartoonItem.getBean(), position);
                }
            }
        });
        // The right-action area passes only the bean, unlike the row click, which also passes the
        // position.
        holder.findView(R.id.rl_right_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                if (listener != null) {
                    listener.onActionClick(buyRecordCartoonItem.getBean());
                }
            }
        });
    }

    public BuyRecordCartoonAdapter(Context context) {
        super(context);
    }

    public String getReportSource() {
        return reportSource;
    }

    public void setListener(OnBuyRecordClickListener listener) {
        this.listener = listener;
    }

    public void setReportSource(String reportSource) {
        this.reportSource = reportSource;
    }

    @Override
    public void onExposure(List<MulItem> mulItems) {
        // An empty batch returns before any builder list is made.
        if (CollectionUtils.isListEmpty(mulItems)) {
            return;
        }
        List<TraceReportBuilder> traceChapterClicks = new ArrayList<>();
        // Items of another type, and BuyRecordCartoonItems whose bean is null, are skipped; e.g.
        // three exposed items, one of another type, yield two builders.
        for (MulItem item : mulItems) {
            BuyRecordCartoonBean bean = null;
            if (item instanceof BuyRecordCartoonItem) {
                bean = ((BuyRecordCartoonItem) item).getBean();
            }
            if (bean != null) {
                traceChapterClicks.add(TraceReportHelper.createTraceBuilder(bean, reportSource));
            }
        }
        // All builders from one exposure batch go out in a single async call, even if no item
        // qualified and the list is empty.
        TraceEventBaseHelper.reportAsync(traceChapterClicks);
    }

    public interface OnBuyRecordClickListener {

        void onItemClick(BuyRecordCartoonBean bean, int position);

        void onActionClick(BuyRecordCartoonBean bean);
    }
}
