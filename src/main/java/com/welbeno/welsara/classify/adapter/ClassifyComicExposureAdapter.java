/*
 * Reports which comics of a classify list became visible. When the exposure base adapter splits
 * its items, onItemsSplit separates the shown comics into ordinary and recommended ones. It sends
 * one DataExposure per group to ComicReportManager and collects one ExposureDataBean per group.
 * The collected beans are then sent together as a single JSON report through ReportHelper. The
 * screen name from setScreenName is stamped on these reports, so it has to be set before exposures
 * fire; subclasses supply the row layouts and binding.
 */
package com.welbeno.welsara.classify.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.welbeno.welsara.icartoon.model.ComicInfoBean;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.TraceReportHelper;
import com.welbeno.welsara.icartoon.utils.report.bean.DataExposure;
import com.welbeno.welsara.icartoon.utils.report.bean.ExposureDataBean;
import com.welbeno.welsara.report.ExposureHeaderFooterAdapter;
import com.cytatro.adapter.DefaultMulItem;
import com.cytatro.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class ClassifyComicExposureAdapter extends ExposureHeaderFooterAdapter<ComicInfoBean> {

    /**
     * Read on every split and stays null until setScreenName is called.
     */
    private String screenName;

    public ClassifyComicExposureAdapter(Context activity, List<Object> loading) {
        super(activity, loading);
    }

    public ClassifyComicExposureAdapter(Context activity) {
        super(activity);
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    @Override
    public void onItemsSplit(
            @NonNull List<Object> loadingData,
            @NonNull List<DefaultMulItem> headerData,
            @NonNull List<ComicInfoBean> showData
    ) {
        // 没开启上报，或者已经没有数据了
        if (!isExposureEnabled() || CollectionUtils.isEmpty(showData)) return;
        // 正式上报数据
        List<ExposureDataBean> exposureDataBeans = new ArrayList<>();
        // The recommend flag decides the group. All ordinary comics form one "分类" section, and
        // recommended ones are further grouped by section name below.
        List<ComicInfoBean> mSection = new ArrayList<>();
        List<ComicInfoBean> recommendSection = new ArrayList<>();
        for (ComicInfoBean bean : showData) {
            if (!bean.isRecommend()) {
                mSection.add(bean);
            } else {
                recommendSection.add(bean);
            }
        }
        // 分类上报
        if (!mSection.isEmpty()) {
            ExposureDataBean exposureDataBean = new ExposureDataBean();
            List<String> mComicIds = new ArrayList<>();
            List<Integer> location = new ArrayList<>();
            boolean init = false;
            DataExposure dataBhvData = DataExposure.create();
            dataBhvData.setScreenName(screenName);
            // The first ordinary comic supplies the section name, level, trace info and section id
            // for the whole section. Every comic adds its position, id, bhv data and trace event,
            // so the lists keep the order of showData.
            for (ComicInfoBean comicInfoBean : mSection) {
                location.add(comicInfoBean.position);
                mComicIds.add(comicInfoBean.comic_id);
                dataBhvData.addComicId(comicInfoBean.comic_id);
                if (!init) {
                    exposureDataBean.section_name = comicInfoBean.section_name;
                    exposureDataBean.recommend_level = comicInfoBean.recommend_level;
                    exposureDataBean.copyXnTraceInfoBean(comicInfoBean.mXnTraceInfoBean);
                    exposureDataBean.section_id = comicInfoBean.section_id;
                    init = true;
                }
                dataBhvData.setBhvData(comicInfoBean.getBhv_data());
                dataBhvData.addTraceEvent(TraceReportHelper.createTraceBuilder(comicInfoBean, screenName));
            }
            // One DataExposure covers all ordinary comics and is reported before any recommended
            // group.
            ComicReportManager.getInstance().reportExposureData(dataBhvData);
            exposureDataBean.location_code_list = location;
            exposureDataBean.content = mComicIds;
            exposureDataBean.section_type = "分类";
            exposureDataBean.click_type = "漫画";
            exposureDataBeans.add(exposureDataBean);
        }

        // 实时推荐
        if (!recommendSection.isEmpty()) {
            // Recommended comics are grouped by runs of equal section_name, comparing each only
            // with the previous non-null comic. Names A,A,B,A give three beans: A with two comics,
            // B, then A with one. Null entries are skipped without ending a run.
            ExposureDataBean exposureDataBean = null;
            ComicInfoBean preBean = null;
            List<String> mComicIds = null;
            List<Integer> location = null;
            DataExposure dataBhvData = null;
            for (ComicInfoBean comicInfoBean : recommendSection) {
                if (comicInfoBean == null) {
                    continue;
                }
                // At each run start, the previous run's bean is added and its DataExposure
                // reported, then fresh ones are created. The section metadata for the run comes
                // from its first comic; on the first run no bean has been collected yet.
                if (preBean == null || !TextUtils.equals(preBean.section_name, comicInfoBean.section_name)) {
                    if (exposureDataBean != null) {
                        exposureDataBeans.add(exposureDataBean);
                    }
                    ComicReportManager.getInstance().reportExposureData(dataBhvData);
                    dataBhvData = DataExposure.create();
                    exposureDataBean = new ExposureDataBean();
                    mComicIds = new ArrayList<>();
                    location = new ArrayList<>();
                    exposureDataBean.content = mComicIds;
                    exposureDataBean.location_code_list = location;
                    exposureDataBean.section_name = comicInfoBean.section_name;
                    exposureDataBean.recommend_level = comicInfoBean.recommend_level;
                    exposureDataBean.section_type = "实时推荐";
                    exposureDataBean.copyXnTraceInfoBean(comicInfoBean.mXnTraceInfoBean);
                    exposureDataBean.recommend_reason = comicInfoBean.recommend_comic_feature;
                    exposureDataBean.section_id = comicInfoBean.section_id;
                    exposureDataBean.section_order_id = comicInfoBean.section_order;
                    exposureDataBean.click_type = "漫画";
                }

                dataBhvData.setBhvData(comicInfoBean.getBhv_data());
                location.add(comicInfoBean.position);
                mComicIds.add(comicInfoBean.comic_id);
                dataBhvData.addComicId(comicInfoBean.comic_id);
                dataBhvData.addTraceEvent(TraceReportHelper.createTraceBuilder(comicInfoBean, screenName));
                preBean = comicInfoBean;
            }
            // The loop never adds the last run's bean, so it is added here; contains keeps it from
            // appearing twice.
            if (exposureDataBean != null && !exposureDataBeans.contains(exposureDataBean)) {
                exposureDataBeans.add(exposureDataBean);
            }
            // Reports the last run's DataExposure, which the loop leaves pending.
            ComicReportManager.getInstance().reportExposureData(dataBhvData);
        }
        if (!exposureDataBeans.isEmpty()) {
            // All sections go out in one report. DisableCircularReferenceDetect makes fastjson
            // write repeated object references in full instead of as $ref markers.
            ReportHelper.getInstance().report(ReportParams.create().screenName(screenName).content(JSON.toJSONString(exposureDataBeans, SerializerFeature.DisableCircularReferenceDetect)).build());
        }

    }
}
