/*
 * Multi-type feed adapter that numbers items as they bind, sends taps to one listener and turns
 * exposed items into two reports. onBindItem tracks whether a LastDataHeaderItem is present and
 * where it sits, so each FeedStreamItemBean gets a 1-based position that skips the header.
 * onExposure later reads those positions into location_code. Call setExposureInfo before exposures
 * arrive, because its source and section values go into every report.
 */
package com.welbeno.welsara.icartoon.ui.feedstream.component;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welbeno.welsara.icartoon.ui.feedstream.bean.FeedStreamItemBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.TraceReportHelper;
import com.welbeno.welsara.icartoon.utils.report.bean.DataExposure;
import com.welbeno.welsara.icartoon.utils.report.bean.ExposureDataBean;
import com.welbeno.welsara.report.ExposureMulTypeAdapter;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.DataItem;
import com.cytatro.adapter.mul.MulItem;
import com.cytatro.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FeedStreamAdapter extends ExposureMulTypeAdapter<MulItem> {

    /**
     * hasHeader and headerPosition are reset whenever position 0 binds and set when the header
     * binds. Numbering after the header is therefore right only once the header has been bound
     * since that reset.
     */
    private boolean hasHeader;
    private int headerPosition;

    public interface OnItemClickListener {
        void onItemClick(MulItem mulItem, FeedStreamItemBean item, int position);

        void onHeaderClick();
    }

    public FeedStreamAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    private OnItemClickListener onItemClickListener;
    @Override
    public void onBindItem(final ViewHolder viewHolder, final MulItem item, final int position) {
        super.onBindItem(viewHolder, item, position);
        // Binding the first row starts a fresh pass through the list.
        if (position == 0) {
            hasHeader = false;
            headerPosition = 0;
        }
        if (item instanceof LastDataHeaderItem) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The view is disabled through ComicUtils before dispatch. With no listener
                    // set, the tap does nothing more.
                    ComicUtils.disableViewForSecond(view);
                    if (onItemClickListener != null) {
                        onItemClickListener.onHeaderClick();
                    }
                }
            });
            hasHeader = true;
            headerPosition = position;
        } else if (item instanceof DataItem) {
            final FeedStreamItemBean itemBean = (FeedStreamItemBean) ((DataItem) item).getData();
            // Items after the header are numbered without counting the header itself
            if (!hasHeader) {
                itemBean.position = position + 1;
            } else {
                // Example with the header at row 3: rows 0, 1 and 2 get positions 1, 2 and 3, and
                // row 4 also gets 4, so the count runs on without a gap.
                if (position < headerPosition) {
                    itemBean.position = position + 1;
                } else {
                    itemBean.position = position;
                }
            }
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ComicUtils.disableViewForSecond(view);
                    if (onItemClickListener != null) {
                        // The listener receives the raw adapter position, not the header-adjusted
                        // itemBean.position.
                        onItemClickListener.onItemClick(item, itemBean, position);
                    }
                }
            });
        }
    }

    @Override
    public void onExposure(List<MulItem> items) {
        // Null or empty input sends nothing. A non-empty list with no feed beans still sends both
        // reports, with empty content lists.
        if (CollectionUtils.isListEmpty(items)) {
            return;
        }

        ReportParams.ReportParamsBuilder maker = ReportParams.obtainBuilder()
                .setScreenName(exposureSource)
                .setTitle(exposureSection);

        ExposureDataBean<JSONObject> exposureData = new ExposureDataBean<>();
        exposureData.click_type = "信息流";
        List<JSONObject> cidsInSection = exposureData.content = new ArrayList<>();
        List<JSONObject> infoInSection = exposureData.info_flow = new ArrayList<>();
        DataExposure dataExposure = DataExposure.create();
        // Section type, trace info and section id are taken only from the first feed bean in the
        // batch.
        boolean setSectionId = false;
        for (MulItem item : items) {
            if (!(item instanceof DataItem)) {
                continue;
            }
            DataItem dataItem = (DataItem) item;
            if (!(dataItem.getData() instanceof FeedStreamItemBean)) {
                continue;
            }

            FeedStreamItemBean itemBean = (FeedStreamItemBean) dataItem.getData();
            JSONObject cid = new JSONObject();
            cid.put("cid", itemBean.comicId);
            cidsInSection.add(cid);
            if (!setSectionId) {
                exposureData.section_type = "章节";
                exposureData.copyXnTraceInfoBean(itemBean.mXnTraceInfoBean);
                exposureData.section_id = itemBean.getPageConfig().getSectionId();
                setSectionId = true;
            }

            dataExposure.setBhvData(itemBean.getBhv_data());
            JSONObject info = new JSONObject();
            info.put("cid", itemBean.comicId);
            info.put("show_type", itemBean.getPageConfig().getShowType());
            info.put("display_type", itemBean.displayType);
            info.put("chapterId", itemBean.getChapterId());
            info.put("location_code", itemBean.position);
            infoInSection.add(info);

            // Chapter-type items report their chapter id, which is "0" when there is no chapter;
            // other items report their comic id.
            if (itemBean.isChapterShowType()) {
                dataExposure.addChapterId(itemBean.getChapterId());
            } else {
                dataExposure.addComicId(itemBean.comicId);
            }
            dataExposure.addTraceEvent(TraceReportHelper.createTraceBuilder(itemBean, exposureSource));
        }

        // The DataExposure goes to ComicReportManager. Separately, the single ExposureDataBean is
        // wrapped in a one-element list, serialized, and sent to ReportHelper as the
        // cids-in-section JSON.
        ComicReportManager.getInstance().reportExposureData(dataExposure);
        maker.setCidsInSectionJson(JSON.toJSONString(Arrays.asList(exposureData)));
        ReportHelper.getInstance().report(maker.toJsonObject());
    }

    /**
     * 获取item数据
     */
    public FeedStreamItemBean getItemBean(int position) {
        // Returns null for the header and for any item that is not a DataItem. Every DataItem is
        // assumed to hold a FeedStreamItemBean; otherwise the cast throws.
        MulItem item = getItem(position);
        if (item instanceof LastDataHeaderItem) {
            return null;
        } else if (item instanceof DataItem) {
            return (FeedStreamItemBean) ((DataItem) item).getData();
        } else {
            return null;
        }
    }

    private String exposureSource;
    private String exposureSection;
    /**
     * exposureSource is also passed to TraceReportHelper for each trace event that onExposure
     * builds.
     */
    public void setExposureInfo(String exposureSource, String exposureSection) {
        this.exposureSource = exposureSource;
        this.exposureSection = exposureSection;
    }
}
