/*
 * Reports which ranking comics were shown, using the footer items that the parent adapter passes
 * to onItemsSplit. Footers are split into ranking comics and recommended comics. The ranking
 * comics become one ExposureJson whose section data comes from currentRankType. The recommended
 * comics become one ExposureJson for each run of consecutive items with the same section_name.
 * Each group also fills a DataExposure sent to ComicReportManager, and all ExposureJson objects
 * are then serialized into a single ReportHelper report. Set currentRankType and referPage before
 * splits arrive, because both are read during the split.
 */
package com.welbeno.welsara.rank.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.welbeno.welsara.icartoon.model.ComicInfoBean;
import com.welbeno.welsara.icartoon.model.RankTypeBean;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.TraceReportHelper;
import com.welbeno.welsara.icartoon.utils.report.bean.DataExposure;
import com.welbeno.welsara.icartoon.utils.report.bean.ExposureJson;
import com.welbeno.welsara.report.ExposureHeaderFooterAdapter;
import com.cytatro.adapter.DefaultMulItem;
import com.cytatro.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc:排行列表漫画上报
 */
public abstract class RankComicExposureAdapter extends ExposureHeaderFooterAdapter<ComicInfoBean> {
    /**
     * Refer page passed to every trace builder and to the final report; it stays null until
     * setReferPage is called.
     */
    private String referPage;
    /**
     * 上报对应的排行类型对象
     */
    public RankTypeBean currentRankType;

    public RankComicExposureAdapter(Context context) {
        super(context);
    }

    public RankComicExposureAdapter(Context context, List<Object> datas) {
        super(context, datas);
    }

    /**
     * Headers and contents are ignored; nothing is reported while exposure is disabled or when
     * there are no footers.
     */
    @Override
    public void onItemsSplit(List<Object> headers, List<DefaultMulItem> contents, List<ComicInfoBean> footers) {
        if (isExposureEnabled() && !CollectionUtils.isListEmpty(footers)) {
            List<ExposureJson> exposureJsonList = new ArrayList<>();
            List<ComicInfoBean> comicBeanList = new ArrayList<>();
            List<ComicInfoBean> recommendBeanList = new ArrayList<>();
            // Footer order is kept inside each list; the recommend flag alone decides which group
            // a comic joins.
            for (ComicInfoBean comicInfoBean : footers) {
                if (!comicInfoBean.isRecommend()) {
                    comicBeanList.add(comicInfoBean);
                } else {
                    recommendBeanList.add(comicInfoBean);
                }
            }
            if (!comicBeanList.isEmpty()) {
                ExposureJson exposureJson = new ExposureJson();
                List<String> comicIdList = new ArrayList<>();
                DataExposure dataExposure = DataExposure.create();
                // Section-level fields are taken from the first ranking comic only; each later
                // comic adds just its per-comic values.
                boolean firstApartition = false;
                for (ComicInfoBean comicInfoBean : comicBeanList) {
                    String comic_id = comicInfoBean.comic_id;
                    comicIdList.add(comic_id);
                    dataExposure.addComicId(comic_id);
                    if (!firstApartition) {
                        String section_name = comicInfoBean.section_name; //若不在排行榜内则使用section_name上报
                        int section_order_id = -1;

                        // With a rank type, section_name becomes the rank name plus any refresh
                        // unit: a name "Hot" with refresh unit "Week" gives "Hot-Week", while a
                        // missing sub type or empty unit leaves "Hot".
                        if (currentRankType != null) {
                            RankTypeBean.SubRankType currentSubRankType = currentRankType.getCurrentSubRankType();
                            section_name = currentRankType.getName();
                            section_order_id = currentRankType.getPosition();
                            String sub_tag = currentSubRankType != null ? currentSubRankType.getRefresh_unit() : "";
                            if (!TextUtils.isEmpty(sub_tag)) {
                                section_name = String.format("%s-%s", section_name, sub_tag);
                            }
                        }
                        exposureJson.section_name = section_name;
                        exposureJson.recommend_level = comicInfoBean.recommend_level;
                        exposureJson.copyXnTraceInfoBean(comicInfoBean.mXnTraceInfoBean);
                        exposureJson.section_id = comicInfoBean.section_id;
                        exposureJson.section_order_id = section_order_id;
                        firstApartition = true;
                    }
                    // 当前是分数榜单
                    exposureJson.addCountNum(currentRankType != null && "score".equals(currentRankType.getRank_type()) ? comicInfoBean.getCount_num() : comicInfoBean.getCount_desc_left());
                    exposureJson.addComicScore(currentRankType != null && "score".equals(currentRankType.getRank_type()) ? comicInfoBean.getCount_desc_left() : "");
                    exposureJson.addComicTag(comicInfoBean.getComicTypeStr(2));
                    exposureJson.addLocationCode(comicInfoBean.position);
                    exposureJson.addMatchInfo(currentRankType != null ? currentRankType.getMatch_info() : "");
                    exposureJson.addMatchInfoType(currentRankType != null ? currentRankType.getMatch_info_type() : "");
                    dataExposure.setBhvData(comicInfoBean.getBhv_data());
                    dataExposure.addTraceEvent(TraceReportHelper.createTraceBuilder(comicInfoBean, referPage));
                }
                // The ranking group's DataExposure is sent once, after all of its comics have been
                // added.
                ComicReportManager.getInstance().reportExposureData(dataExposure);
                exposureJson.content = comicIdList;
                exposureJson.section_type = "排行";
                exposureJson.click_type = "漫画";
                exposureJsonList.add(exposureJson);
            }

            // Groups are split by consecutive section_name only, so a section that comes back
            // later starts a new group: sections A, A, B, A give three ExposureJson entries and
            // three DataExposure reports.
            if (!recommendBeanList.isEmpty()) {
                DataExposure dataExposure = DataExposure.create();
                ExposureJson exposureJson = null;
                List<String> comicIdList = null;
                ComicInfoBean lastComicInfoBean = null;
                for (ComicInfoBean comicInfoBean : recommendBeanList) {
                    // Null entries are skipped and do not become lastComicInfoBean, so they never
                    // split a group.
                    if (comicInfoBean == null) continue;
                    //若板块变化
                    if (lastComicInfoBean == null
                            || !TextUtils.equals(lastComicInfoBean.section_name, comicInfoBean.section_name)) {
                        // On a section change, the finished group's JSON is stored and its
                        // DataExposure is sent, and then a fresh DataExposure starts. The first
                        // group has nothing to flush.
                        if (exposureJson != null) {
                            exposureJsonList.add(exposureJson);
                            ComicReportManager.getInstance().reportExposureData(dataExposure);
                            dataExposure = DataExposure.create();
                        }
                        exposureJson = new ExposureJson();
                        comicIdList = new ArrayList<>();
                        // content holds the same list that the loop appends comic ids to, so later
                        // additions show up in this JSON.
                        exposureJson.content = comicIdList;
                        exposureJson.section_name = comicInfoBean.section_name;
                        exposureJson.recommend_level = comicInfoBean.recommend_level;
                        exposureJson.section_type = "实时推荐";
                        exposureJson.copyXnTraceInfoBean(comicInfoBean.mXnTraceInfoBean);
                        exposureJson.recommend_reason = comicInfoBean.recommend_comic_feature;
                        exposureJson.section_id = comicInfoBean.section_id;
                        exposureJson.section_order_id = comicInfoBean.section_order;
                        exposureJson.click_type = "漫画";
                    }
                    dataExposure.setBhvData(comicInfoBean.getBhv_data());
                    comicIdList.add(comicInfoBean.comic_id);
                    dataExposure.addTraceEvent(TraceReportHelper.createTraceBuilder(comicInfoBean, referPage));
                    lastComicInfoBean = comicInfoBean;
                }
                // The loop never stores the last group, so it is added here; the contains check
                // stops it from being added twice.
                if (exposureJson != null && !exposureJsonList.contains(exposureJson)) {
                    exposureJsonList.add(exposureJson);
                }
                // Sends the DataExposure of the last recommend group.
                ComicReportManager.getInstance().reportExposureData(dataExposure);
            }
            if (!exposureJsonList.isEmpty()) {
                // All groups go out in one report. DisableCircularReferenceDetect makes fastjson
                // write repeated objects in full instead of as $ref references.
                ReportHelper.getInstance().report(ReportParams.obtainBuilder().setReferPage(referPage)
                        .setExposureData(JSON.toJSONString(exposureJsonList, new SerializerFeature[]{SerializerFeature.DisableCircularReferenceDetect}))
                        .build());
            }
        }
    }

    public RankTypeBean getCurrentRankType() {
        return currentRankType;
    }

    public void setReferPage(String referPage) {
        this.referPage = referPage;
    }
}
