/*
 * Adapts the recommended comics shown under a comic's detail view. Each row loads a cover at a
 * fixed size, shows the name and optionally the latest chapter title, opens that comic's detail
 * page on tap, and toggles its collected state from a small icon. Collecting goes through a
 * ReadCollectionHelper owned by the adapter; its result arrives in onCollectResult and is passed
 * on to the success or fail callbacks set by the host. Clicks and exposures are reported with
 * pageSource, relatedComicId and the sourceType, so set these before rows bind or are exposed.
 */
package com.welbeno.welsara.detail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.ComicInfoBean;
import com.welbeno.welsara.icartoon.ui.read.helper.ReadCollectionHelper;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.SectionReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.TraceReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.utils.report.bean.DataExposure;
import com.welbeno.welsara.icartoon.utils.report.bean.ExposureDataBean;
import com.welbeno.welsara.newdetail.component.ComicRecommendView;
import com.welbeno.welsara.report.ExposureAdapter;
import com.welbeno.welsara.utils.ChapterTextUtils;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 介绍：漫画详情底部推荐的适配器
 */
public class DetailBookRecyclerAdapter extends ExposureAdapter<ComicInfoBean> implements ReadCollectionHelper.CollectListener {

    private ComicRecommendView.OnBookClickListener bookClickListener;
    /**
     * Defaults to the read floating layer. Its text fills section_type in reports, and its tname
     * names the collect event.
     */
    private ComicRecommendView.SourceType sourceType = ComicRecommendView.SourceType.read_floatting_layer;

    private ReadCollectionHelper collectionHelper;
    private ResultCallback<String> successListener;
    private ResultCallback<String> failListener;

    private String relatedComicId;
    private String pageSource;

    private boolean showNewChapter = true;

    private int coverWidth;
    private int coverHeight;


    public DetailBookRecyclerAdapter(Context mContext, int coverWidth, int coverHeight) {
        super(mContext);
        this.coverWidth = coverWidth;
        this.coverHeight = coverHeight;
        // The adapter listens to its own helper and turns the helper's toasts off, so collect
        // results reach the host only through the callbacks.
        collectionHelper = new ReadCollectionHelper(mContext);
        collectionHelper.setCollectListener(this);
        collectionHelper.setToastEnabled(false);
    }

    /**
     * Null items are ignored. The section fields become a JSON content string inside the
     * comic_click event, and the same click is then passed to ComicReportManager with pageSource.
     */
    private void reportComicClick(ComicInfoBean item) {
        if (item == null) {
            return;
        }
        String info = SectionReportParams.obtainBuilder()
                .setSectionName(item.section_name)
                .setSectionId(item.section_id)
                .setRecommendLevel(item.recommend_level)
                .setRelatedCid(relatedComicId)
                .setPassthrough(item.getPassthrough())
                .setRefer(pageSource)
                .setSectionOrder(item.section_order)
                .toJson();
        ReportHelper.getInstance().reportEvent(ReportParams.obtainBuilder()
                .setPageSource(pageSource)
                .setSectionType(sourceType.getText())
                .setComicId(item.comic_id)
                .setComicName(item.comic_name)
                .setTname(Tname.comic_click)
                .setContent(info)
                .build());
        ComicReportManager.getInstance().reportAbTestClick(item, pageSource);
    }

    private void adjustCoverSize(SimpleDraweeView mIvComicCover) {
        ViewGroup.LayoutParams layoutParams = mIvComicCover.getLayoutParams();
        // Params are written only when a side differs, so rows already at the target size skip a
        // new layout request.
        if (layoutParams.width != coverWidth || layoutParams.height != coverHeight) {
            layoutParams.width = coverWidth;
            layoutParams.height = coverHeight;
            mIvComicCover.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void reportExposure(List<ComicInfoBean> exposureItems) {
        // An empty list sends nothing.
        if (CollectionUtils.isListEmpty(exposureItems)) {
            return;
        }
        ExposureDataBean data = new ExposureDataBean();
        List<String> comicIds = new ArrayList<>();
        DataExposure dataExposure = DataExposure.create();
        boolean isFirst = true;
        // Null entries are skipped. Each item adds its id and trace event, but section name, id,
        // order, trace info and a positive recommend_level come only from the first non-null item.
        // For [null, A, B], the content is [A, B] with A's section fields.
        for (ComicInfoBean item : exposureItems) {
            if (item == null) {
                continue;
            }
            comicIds.add(item.comic_id);
            dataExposure.addComicId(item.comic_id);
            if (isFirst) {
                data.section_name = item.section_name;
                data.section_id = item.section_id;
                if (item.recommend_level > 0) {
                    data.recommend_level = item.recommend_level;
                }
                data.copyXnTraceInfoBean(item.mXnTraceInfoBean);
                data.section_order_id = item.section_order;
                isFirst = false;
            }
            dataExposure.setBhvData(item.getBhv_data());
            dataExposure.addTraceEvent(TraceReportHelper.createTraceBuilder(item, pageSource));
        }
        data.content = comicIds;
        data.section_type = sourceType.getText();
        data.relatedCid = relatedComicId;
        data.click_type = "漫画";

        // Two reports go out: the DataExposure to ComicReportManager, then a JSON array holding
        // the single ExposureDataBean to ReportHelper.
        ComicReportManager.getInstance().reportExposureData(dataExposure);

        List<ExposureDataBean> dataBeans = new ArrayList<>();
        dataBeans.add(data);
        ReportHelper.getInstance().reportExposureEvent(
                ReportParams.obtainBuilder()
                        .setPageSource(pageSource)
                        .setContent(JSON.toJSONString(dataBeans))
                        .build());
    }

    @Override
    public void onCollectResult(String tips, String comicId, boolean isRequested, boolean isCollected) {
        // After a request, successListener gets onSuccess with the comic id when the comic ended
        // up collected, and otherwise onFail carrying the tips text. Without a request, only
        // failListener is called, and only when isCollected is true.
        if (isRequested) {
            if (successListener != null) {
                if (isCollected) {
                    successListener.onSuccess(comicId);
                } else {
                    successListener.onFail(new Throwable(tips));
                }
            }
        } else {
            if (failListener != null && isCollected) {
                failListener.onSuccess(comicId);
                failListener.onFail(new Throwable(tips));
            }
        }
    }

    @Override
    public void bindItem(ViewHolder holder, ComicInfoBean item, int position) {
        // 封面
        SimpleDraweeView mIvComicCover = holder.findView(R.id.iv_comic_cover);
        // The cover size is fixed before the request, so the loader gets the same width and height
        // as the view.
        adjustCoverSize(mIvComicCover);
        ComicCoverHelper.createRequestWithInfo(mIvComicCover, coverWidth, coverHeight,
                item.getComic_id(), item.getComicCoverABInfoBean()).load();
        // 名字
        holder.setText(R.id.tv_comic_name, item.getComic_name());
        // 最新一话
        TextView mTvComicDesc = holder.findView(R.id.tv_comic_desc);
        // The latest-chapter line is hidden first and shown only when showNewChapter is true,
        // because rows are recycled.
        mTvComicDesc.setVisibility(View.GONE);
        if (isShowNewChapter()) {
            mTvComicDesc.setVisibility(View.VISIBLE);
            mTvComicDesc.setText(getFormattedString(R.string.new_chapter_str,
                    ChapterTextUtils.stripChapterPrefix(item.lastchapter_title)));
        }

        bindItemClick(holder.itemView, item);
        ImageView ivLikeRead = holder.findView(R.id.iv_like_read);
        // The icon shows the collected state at bind time. Tapping it asks the helper for the
        // opposite state.
        ivLikeRead.setImageResource(item.isInterested() ? R.mipmap.icon_tag_collected : R.mipmap.icon_tag_collect);
        ivLikeRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // disableViewBriefly guards against repeated taps. The report's action label is
                // picked from item.isInterested() at the moment the report is built.
                ComicUtils.disableViewBriefly(view);
                collectionHelper.collectComic(item.comic_id, !item.isInterested(), false);
                ReportHelper.getInstance().reportEvent(
                        ReportParams.obtainBuilder()
                                .setPageSource(pageSource)
                                .setComicId(item.comic_id)
                                .setComicName(item.comic_name)
                                .setTname(sourceType.getTname())
                                .setAction(item.isInterested() ? "快速收藏-取消" : "快速收藏-添加")
                                .build());
            }
        });

    }

    private void bindItemClick(View itemView, ComicInfoBean item) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ComicUtils.disableViewBriefly(view);
                // Reports the click before opening the detail page, then lets the host's listener
                // react to the same view.
                reportComicClick(item);
                // 启动漫画详情页
                ComicUtils.startComicDetailWithGoto(view, getActivity(), item.getComic_id(), item.getComic_name(), false);
                if (bookClickListener != null) {
                    bookClickListener.onClick(view);
                }
            }
        });
    }

    public void setSourceType(ComicRecommendView.SourceType sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_detail_book_recommend_item;
    }

    public boolean isShowNewChapter() {
        return showNewChapter;
    }

    /**
     * Takes effect on the next bind; rows already on screen are not refreshed here.
     */
    public void setShowNewChapter(boolean showNewChapter) {
        this.showNewChapter = showNewChapter;
    }

    public void setSuccessListener(ResultCallback<String> successListener) {
        this.successListener = successListener;
    }

    public void setFailListener(ResultCallback<String> failListener) {
        this.failListener = failListener;
    }

    public void setClickListener(ComicRecommendView.OnBookClickListener bookClickListener) {
        this.bookClickListener = bookClickListener;
    }

    public void setRelatedComicId(String relatedComicId) {
        this.relatedComicId = relatedComicId;
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }
}
