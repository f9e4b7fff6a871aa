/*
 * Shows the user's collected comics and a recommendation block in one adapter list. fetchData
 * shows the loading view and asks the presenter to load. Pull-to-refresh asks it to fetch again.
 * The collection list arrives in setCollectionList, which rebuilds every row through
 * setUpCollectionData and then requests recommendations. Those arrive in setRecommend and are
 * appended after the collection rows or replace earlier recommendation rows. When a visible range
 * is reported to recommendExposure, the items in it are split into recommendation and collection
 * groups and sent as exposure reports, which updates the needAutoRecommendExposure and
 * hadRecommendExposure flags.
 */
package com.welbeno.welsara.shelevs.comic;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.db.bean.ComicCollection;
import com.welbeno.welsara.icartoon.service.CollectionSync;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.SectionReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.TraceReportHelper;
import com.welbeno.welsara.icartoon.utils.report.bean.DataExposure;
import com.welbeno.welsara.icartoon.utils.report.bean.ExposureDataBean;
import com.welbeno.welsara.shelevs.bean.CollectionComicInfo;
import com.welbeno.welsara.shelevs.comic.presenter.MineCollectComicPresenter;
import com.welbeno.welsara.shelevs.component.adapter.CollectExpandedBAdapter;
import com.welbeno.welsara.shelevs.component.adapter.CollectionCommonBItem;
import com.welbeno.welsara.shelevs.component.adapter.CollectionEmptyItem;
import com.welbeno.welsara.shelevs.component.adapter.CollectionOfflineHeaderItem;
import com.welbeno.welsara.shelevs.component.adapter.CollectionRecommendBigItem;
import com.welbeno.welsara.shelevs.component.adapter.CollectionRecommendItem;
import com.welbeno.welsara.shelevs.component.adapter.CollectionRecommendTitleBItem;
import com.welbeno.welsara.shelevs.component.multiselect.CollectionMultiSelectFragment;
import com.cytatro.adapter.mul.DataItem;
import com.cytatro.adapter.mul.MulItem;
import com.cytatro.pad.PadUtils;
import com.cytatro.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MineCollectComicFragment extends CollectComicFragment<MineCollectComicFragment, MineCollectComicPresenter> {

    @Override
    protected Class<MineCollectComicPresenter> getPresenterClass() {
        return MineCollectComicPresenter.class;
    }

    public static MineCollectComicFragment newInstance() {
        return new MineCollectComicFragment();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mPresenter.fetchCollectResult();
    }

    @Override
    public void fetchData() {
        showLoading();
        mPresenter.loadAndRemove();
    }

    @Override
    public void onEditClicked() {
        List<ComicCollection> editableCollectionList = mPresenter.filterCollections(mCollectionList, isAllTab(), false);
        if (!editableCollectionList.isEmpty()) {
            resetHandleId();
            // When there is no fragment manager, nothing is shown and no toast appears either.
            if (getFragmentManager() != null) {
                CollectionMultiSelectFragment.getInstance(getString(R.string.deal_with_collection), (ArrayList<ComicCollection>) editableCollectionList).show(getFragmentManager(), "CollectionMultiSelectFragment");
            }
        } else {
            ToastHelper.getInstance().show(R.string.no_collection_to_edit);
        }

    }

    @Override
    public void recommendExposure(int firstPos, int lastPos) {
        if (collectionAdapter == null || collectionAdapter.getItems().size() <= lastPos) {
            return;
        }
        List<DataItem<CollectionComicInfo>> recommendList = new ArrayList<>();
        List<CollectionCommonBItem> collectionList = new ArrayList<>();
        for (int i = firstPos; i <= lastPos; i++) {
            MulItem mulItem = collectionAdapter.getItems().get(i);
            // DataItem is tested first, so an item that is both kinds counts as a recommendation.
            // The generic cast is unchecked, so a different payload only fails later, when getData
            // is read. Title, header, expand and empty rows are skipped.
            if (mulItem instanceof DataItem) {
                recommendList.add((DataItem<CollectionComicInfo>) mulItem);
            } else if (mulItem instanceof CollectionCommonBItem) {
                collectionList.add((CollectionCommonBItem) mulItem);
            }
        }
        reportRecommendExposure(recommendList, collectionList);
    }

    @Override
    protected void reportExpandClick(boolean isExpand) {
        super.reportExpandClick(isExpand);
        ReportHelper.getInstance().reportClick(ReportParams.obtainBuilder().tname(Tname.shelves_button_click).screenName(getScreenName()).tabName(getString(isAllTab() ? R.string.all_comic : R.string.only_look_update)).buttonName(isExpand ? "点击展开，查看全部" : "收起").build());
    }

    @Override
    protected void reportRecommendClick(MulItem item, CollectionComicInfo recommendComicInfo) {
        if (recommendComicInfo == null) {
            return;
        }
        // Section type and section name are both the chosen-recommend title string. This builder
        // is serialized to JSON below and nested in the click report as its report data.
        SectionReportParams.SectionReportBuilder sectionReportBuilder = SectionReportParams.obtainBuilder().sectionType(ResourceUtils.getString(R.string.collect_recommend_title_chosen)).sectionName(ResourceUtils.getString(R.string.collect_recommend_title_chosen)).recommendLevel(recommendComicInfo.recommend_level).passthrough(recommendComicInfo.getPassthrough()).sectionId(recommendComicInfo.section_id).sectionOrder(recommendComicInfo.section_order).screenName(getScreenName());
        // Only the big recommendation item carries the recommend reason; small items leave it out.
        if (item instanceof CollectionRecommendBigItem) {
            sectionReportBuilder.recommendReason(recommendComicInfo.recommend_reason);
        }
        final String report_param_data = sectionReportBuilder.toJson();
        ReportHelper.getInstance().reportClick(ReportParams.obtainBuilder().tname(Tname.comic_click).comicId(recommendComicInfo.comicId).comicName(recommendComicInfo.comicName).sectionName(ResourceUtils.getString(R.string.collect_recommend_title_chosen)).reportData(report_param_data).screenName(getScreenName()).tabName(getString(isAllTab() ? R.string.all_comic : R.string.only_look_update)).build());
        //ab实验上报
        ComicReportManager.getInstance().reportAbTestClick(recommendComicInfo, getScreenName());
    }

    @Override
    public void setCollectionList(List<ComicCollection> collectionList) {
        refreshComplete();
        mCollectionList = collectionList;
        setUpCollectionData(mPresenter.filterCollections(collectionList, isAllTab(), false), mPresenter.filterCollections(collectionList, isAllTab(), true));
        getDataSuccess();
        //完成收藏设置，获取推荐
        mPresenter.loadRecommend();
    }

    private void reportRecommendExposure(List<DataItem<CollectionComicInfo>> recommendList, List<CollectionCommonBItem> collectionList) {
        // Nothing is sent once mIsLeave is set. Each non-empty group adds one bean to the combined
        // report and sends its own DataExposure at once. For example, two recommendations and
        // three collections give two beans in one exposure report, plus two DataExposure reports.
        if (mIsLeave) {
            return;
        }
        List<ExposureDataBean> reportBeans = new ArrayList<>();
        if (!recommendList.isEmpty()) {
            ExposureDataBean exposureDataBean = new ExposureDataBean();
            List<String> content = new ArrayList<>();
            List<Integer> location_code_list = new ArrayList<>();
            exposureDataBean.content = content;
            exposureDataBean.location_code_list = location_code_list;
            exposureDataBean.section_type = ResourceUtils.getString(R.string.collect_recommend_title_chosen);
            exposureDataBean.section_name = ResourceUtils.getString(R.string.collect_recommend_title_chosen);
            exposureDataBean.click_type = "漫画";
            DataExposure dataExposure = DataExposure.create();
            boolean isFirst = true;
            for (DataItem<CollectionComicInfo> recommendComicInfoDataItem : recommendList) {
                CollectionComicInfo comicInfo = recommendComicInfoDataItem.getData();
                content.add(comicInfo.comicId);
                dataExposure.addComicId(comicInfo.comicId);
                location_code_list.add(comicInfo.position);
                // The bean describes one section, so passthrough, section id and order are taken
                // from the first recommendation only.
                if (isFirst) {
                    exposureDataBean.passthrough = comicInfo.getPassthrough();
                    exposureDataBean.section_id = comicInfo.section_id;
                    exposureDataBean.section_order_id = comicInfo.section_order;
                    isFirst = false;
                }
                dataExposure.setBhvData(comicInfo.getBhv_data());
                dataExposure.addTraceEvent(TraceReportHelper.createTraceBuilder(comicInfo, getScreenName()));
            }
            reportBeans.add(exposureDataBean);
            ComicReportManager.getInstance().reportExposureData(dataExposure);
        }
        if (!collectionList.isEmpty()) {
            ExposureDataBean exposureDataBean = new ExposureDataBean();
            List<String> content = new ArrayList<>();
            List<Integer> location_code_list = new ArrayList<>();
            exposureDataBean.content = content;
            exposureDataBean.location_code_list = location_code_list;
            // The collection group has no section name, id or passthrough.
            exposureDataBean.section_type = "收藏";
            exposureDataBean.click_type = "漫画";
            DataExposure dataExposure = DataExposure.create();
            for (CollectionCommonBItem collectionCommonBItem : collectionList) {
                ComicCollection collectionInfo = collectionCommonBItem.getCollection();
                content.add(collectionInfo.comic_id);
                location_code_list.add(collectionInfo.getPosition());
                dataExposure.addComicId(collectionInfo.comic_id);
                dataExposure.addTraceEvent(TraceReportHelper.createTraceBuilder(collectionInfo, getScreenName()));
            }
            reportBeans.add(exposureDataBean);
            ComicReportManager.getInstance().reportExposureData(dataExposure);
        }
        // The flags change only when something was reported, so an empty range leaves
        // needAutoRecommendExposure as setRecommend set it. DisableCircularReferenceDetect makes
        // fastjson write repeated objects out in full instead of as $ref references.
        if (!reportBeans.isEmpty()) {
            needAutoRecommendExposure = false;
            hadRecommendExposure = true;
            ReportHelper.getInstance().reportExposure(ReportParams.obtainBuilder().screenName(getScreenName()).tabName(getString(isAllTab() ? R.string.all_comic : R.string.only_look_update)).reportData(JSON.toJSONString(reportBeans, SerializerFeature.DisableCircularReferenceDetect)).build());
        }
    }

    @Override
    public void setRecommend(List<CollectionComicInfo> recommendComicInfos) {
        newRecommendList.clear();
        recommendList = recommendComicInfos;
        if (recommendComicInfos == null || recommendComicInfos.isEmpty()) {
            removeAllRecommend();
        } else {
            boolean needAdd = true;
            for (MulItem item : collectionAdapter.getItems()) {
                if (item instanceof CollectionRecommendTitleBItem) {
                    needAdd = false;
                }
            }
            if (needAdd) {
                collectionAdapter.getItems().add(new CollectionRecommendTitleBItem());
                collectionAdapter.getItems().addAll(mPresenter.toMineCollectionItems(recommendComicInfos));
            } else {
                Iterator<MulItem> iterator = collectionAdapter.getItems().iterator();
                // Removing through the iterator avoids the ConcurrentModificationException that a
                // for-each loop over a standard list would throw.
                while (iterator.hasNext()) {
                    MulItem item = iterator.next();
                    if (item instanceof CollectionRecommendBigItem || item instanceof CollectionRecommendItem) {
                        iterator.remove();
                    }
                }
                collectionAdapter.getItems().addAll(mPresenter.toMineCollectionItems(recommendComicInfos));
            }
            collectionAdapter.setReportSource(getScreenName());
            collectionAdapter.notifyDataSetChanged();
            // Marks the block for automatic exposure, which reportRecommendExposure clears once it
            // has reported something.
            needAutoRecommendExposure = true;
            reportExposureDelay();
        }
    }

    private void removeAllRecommend() {
        // Matches are collected first and removed afterwards, so the list is never changed while
        // it is being walked. One refresh follows all the removals.
        List<MulItem> removeItems = new ArrayList<>();
        for (MulItem item : collectionAdapter.getItems()) {
            if (item instanceof CollectionRecommendTitleBItem || item instanceof CollectionRecommendItem || item instanceof CollectionRecommendBigItem) {
                removeItems.add(item);
            }
        }
        for (MulItem removeItem : removeItems) {
            collectionAdapter.removeItem(removeItem);
        }
        collectionAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setUpCollectionData(List<ComicCollection> list, List<ComicCollection> offList) {
        //初始化第一个推荐数据
        recommendExposureFirst();
        List<MulItem> mulItemList = new ArrayList<>();
        int numberInLine = 6;
        if (PadUtils.isPad()) {
            numberInLine = 8;
        }
        int size = list.size();
        boolean isCanExpand = false;
        if (size > numberInLine) {
            isCanExpand = true;
            if (!CollectionSync.isShowAllCollection()) {
                size = numberInLine;
            }
        }
        for (int i = 0; i < size; i++) {
            ComicCollection collectionInfo = list.get(i);
            CollectionCommonBItem collectionCommonBItem = new CollectionCommonBItem(collectionInfo);
            mulItemList.add(collectionCommonBItem);
        }
        if (CollectionUtils.isListNotEmpty(offList)) {
            mulItemList.add(new CollectionOfflineHeaderItem(offList));
        }
        // The expand row is added in both states, whenever the count is over the limit, not only
        // when rows are hidden.
        if (isCanExpand) {
            mulItemList.add(new CollectExpandedBAdapter());
        }
        collectionAdapter.reset();
        // The empty row appears only when there are neither collection rows nor an offline header.
        if (mulItemList.isEmpty()) {
            mulItemList.add(new CollectionEmptyItem());
        }
        collectionAdapter.setReportSource(getScreenName());
        collectionAdapter.setItems(mulItemList);
    }
}
