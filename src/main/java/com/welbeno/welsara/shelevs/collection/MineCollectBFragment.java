/*
 * Builds and maintains the collection shelf list for one tab layout, together with its
 * recommendation section and analytics reporting. A new collection list is split by the presenter
 * into online and offline lists and turned into adapter rows: at most six collections unless
 * show-all is set, an offline header, an expand row, or a placeholder when nothing was added.
 * Recommendation results are appended after the collections under a single title row and replace
 * earlier recommendations on later calls. Scroll positions feed exposure reports that group
 * visible recommendation and collection rows, and clicks on recommendations or the expand row are
 * reported with the current tab's label.
 */
package com.welbeno.welsara.shelevs.collection;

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
import com.welbeno.welsara.shelevs.component.adapter.CollectExpandedBAdapter;
import com.welbeno.welsara.shelevs.component.adapter.CollectionRecommendItem;
import com.welbeno.welsara.shelevs.component.adapter.CollectionRecommendBigItem;
import com.welbeno.welsara.shelevs.component.adapter.CollectionRecommendTitleBItem;
import com.welbeno.welsara.shelevs.component.adapter.CollectionCommonBItem;
import com.welbeno.welsara.shelevs.component.adapter.CollectionOfflineHeaderItem;
import com.welbeno.welsara.shelevs.component.adapter.CollectionEmptyItem;
import com.welbeno.welsara.shelevs.component.multiselect.CollectionMultiSelectFragment;
import com.cytatro.adapter.mul.DataItem;
import com.cytatro.adapter.mul.MulItem;
import com.cytatro.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The fragment passes itself and its presenter type as type arguments, so mPresenter is a
 * MineCollectBPresenter.
 */
public class MineCollectBFragment extends CollectFragment<MineCollectBFragment, MineCollectBPresenter> {


    public static MineCollectBFragment newInstance() {
        return new MineCollectBFragment();
    }

    @Override
    protected void setUpCollectionData(List<ComicCollection> displayList, List<ComicCollection> offlineList) {
        recommendExposureFirst();
        boolean isExpandShow = false;
        List<MulItem> mulItems = new ArrayList<>();
        int showSize = displayList.size();
        // Only more than six items adds the expand row. For example, ten items without show-all
        // gives six rows plus the expand row, while exactly six items gives all six with no expand
        // row.
        if (showSize > 6) {
            isExpandShow = true;
            boolean isShowAll = CollectionSync.isShowAllCollection();
            showSize = isShowAll ? showSize : 6;
        }
        for (int i = 0; i < showSize; i++) {
            mulItems.add(new CollectionCommonBItem(displayList.get(i)));
        }
        // 包含离线收藏
        if (CollectionUtils.isListNotEmpty(offlineList)) {
            mulItems.add(new CollectionOfflineHeaderItem(offlineList));
        }
        if (isExpandShow) {
            mulItems.add(new CollectExpandedBAdapter());
        }
        collectionAdapter.reset();
        // The placeholder appears only when there are no collection rows, no offline header and no
        // expand row.
        if (mulItems.isEmpty()) {
            mulItems.add(new CollectionEmptyItem());
        }
        collectionAdapter.setReportSource(getScreenName());
        collectionAdapter.setItems(mulItems);
    }

    @Override
    public void setRecommend(List<CollectionComicInfo> recommendList) {
        // 更新推荐，更新展示列表，清空换一换的推荐数据。
        newRecommendList.clear();
        // The correlated list is cleared and this list is stored, even when it is null or empty;
        // in that case every recommendation row is removed instead.
        this.recommendList = recommendList;
        if (recommendList == null || recommendList.isEmpty()) {
            removeAllRecommend();
            return;
        }
        // The title row's presence decides the path. The first call appends a title and the items;
        // later calls remove only the old recommendation rows and append the new ones, so the
        // existing title is kept.
        boolean isFirst = true;
        for (MulItem item : collectionAdapter.getItems()) {
            if (item instanceof CollectionRecommendTitleBItem) {
                isFirst = false;
            }
        }
        if (isFirst) {
            collectionAdapter.getItems().add(new CollectionRecommendTitleBItem());
            collectionAdapter.getItems().addAll(mPresenter.buildAdapterItems(recommendList));
        } else {
            Iterator<MulItem> iterator = collectionAdapter.getItems().iterator();
            while (iterator.hasNext()) {
                MulItem item = iterator.next();
                if ((item instanceof CollectionRecommendBigItem) || (item instanceof CollectionRecommendItem)) {
                    iterator.remove();
                }
            }
            collectionAdapter.getItems().addAll(mPresenter.buildAdapterItems(recommendList));
        }
        collectionAdapter.setReportSource(getScreenName());
        collectionAdapter.notifyDataSetChanged();
        // Marks that recommendations should be auto-reported and schedules a delayed exposure
        // report for the new rows.
        needAutoRecommendExposure = true;
        reportExposureDelay();
    }

    @Override
    public void setCollectionList(List<ComicCollection> allList) {
        endRefresh();
        // The unfiltered list is kept so onEditClicked can filter it again for whichever tab is
        // current.
        mCollectionList = allList;
        List<ComicCollection> displayList = mPresenter.filterCollections(allList, isAllTab(), false);
        List<ComicCollection> offlineList = mPresenter.filterCollections(allList, isAllTab(), true);
        setUpCollectionData(displayList, offlineList);
        // getDataSuccess is not called for an empty online list; that state is left to other
        // calls.
        if (!displayList.isEmpty()) {
            getDataSuccess();
        }
    }

    @Override
    protected Class<MineCollectBPresenter> getPresenterClass() {
        return MineCollectBPresenter.class;
    }

    @Override
    public void onEditClicked() {
        // Only the current tab's online items can be edited. filterCollections always returns an
        // ArrayList, and the cast depends on that.
        List<ComicCollection> collections = mPresenter.filterCollections(mCollectionList, isAllTab(), false);
        if (!collections.isEmpty()) {
            resetHandleId();
            if (getFragmentManager() != null) {
                CollectionMultiSelectFragment.getInstance(getString(R.string.deal_with_collection),
                        (ArrayList<ComicCollection>) collections).show(getFragmentManager(), "CollectionMultiSelectFragment");
            }
        } else {
            ToastHelper.getInstance().showToast(R.string.no_collection_to_edit);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh does not reload the collection list from the database; it refetches only
        // trace info and random recommendations.
        mPresenter.loadTraceInfo();
        mPresenter.loadRandomRecommend();
    }

    @Override
    public void fetchData() {
        showLoading();
        // The first load shows the loading state, loads the list and then its trace info, and
        // requests random recommendations at the same time.
        mPresenter.reloadWithRefresh();
        mPresenter.loadRandomRecommend();
    }

    private void reportRecommendExposure(List<DataItem<CollectionComicInfo>> collectionComicInfoDataItem, List<CollectionCommonBItem> collectionCommonBItems) {
        // Skips reporting once the fragment has been left.
        if (mIsLeave) {
            return;
        }

        List<ExposureDataBean> exposureDataBeans = new ArrayList<>();
        // Visible recommendation rows become one exposure entry: their comic ids, their positions,
        // and section fields taken from the first row. setBhvData runs for every row, so the last
        // row's data is the one that remains.
        if (!collectionComicInfoDataItem.isEmpty()) {
            ExposureDataBean<String> dataBean = new ExposureDataBean<>();
            CollectionComicInfo info;
            List<String> content = new ArrayList<>();
            List<Integer> locations = new ArrayList<>();
            dataBean.content = content;
            dataBean.location_code_list = locations;
            dataBean.section_type = ResourceUtils.getString(R.string.collect_recommend_title_chosen);
            dataBean.section_name = ResourceUtils.getString(R.string.collect_recommend_title_chosen);
            dataBean.click_type = "漫画";
            boolean isFirst = true;
            DataExposure dataExposure = DataExposure.create();
            for (DataItem<CollectionComicInfo> item : collectionComicInfoDataItem) {
                info = item.getData();
                content.add(info.comicId);
                dataExposure.addComicId(info.comicId);
                locations.add(info.position);
                if (isFirst) {
                    dataBean.passthrough = info.getPassthrough();
                    dataBean.section_id = info.section_id;
                    dataBean.section_order_id = info.section_order;
                    isFirst = false;
                }
                dataExposure.setBhvData(info.getBhv_data());
                dataExposure.addTraceEvent(TraceReportHelper.createTraceBuilder(info, this.getScreenName()));
            }
            exposureDataBeans.add(dataBean);
            ComicReportManager.getInstance().reportExposureData(dataExposure);
        }
        // Visible collection rows form a second entry with a fixed section type and each
        // collection's 1-based position.
        if (!collectionCommonBItems.isEmpty()) {
            ExposureDataBean<String> dataBean = new ExposureDataBean<>();
            List<String> content = new ArrayList<>();
            List<Integer> locations = dataBean.location_code_list = new ArrayList<>();
            dataBean.content = content;
            dataBean.section_type = "收藏";
            dataBean.click_type = "漫画";
            DataExposure dataExposure = DataExposure.create();
            for (CollectionCommonBItem item : collectionCommonBItems) {
                ComicCollection info = item.getCollection();
                content.add(info.comic_id);
                locations.add(info.getPosition());
                dataExposure.addComicId(info.comic_id);
                dataExposure.addTraceEvent(TraceReportHelper.createTraceBuilder(info, this.getScreenName()));
            }
            exposureDataBeans.add(dataBean);
            ComicReportManager.getInstance().reportExposureData(dataExposure);
        }
        // Reports only when at least one entry was built; it then stops auto-exposure and records
        // that recommendations have been reported.
        if (!exposureDataBeans.isEmpty()) {
            needAutoRecommendExposure = false;
            hadRecommendExposure = true;
            ReportParams.ReportParamsBuilder reportParams = ReportParams.obtainBuilder()
                    .setScreenName(this.getScreenName())
                    .setTabName((isAllTab() ? mAllCollectionTab : mUpdateCollectionTab).getText().toString())
                    .setCidsInSectionJson(JSON.toJSONString(exposureDataBeans, SerializerFeature.DisableCircularReferenceDetect));
            ReportHelper.getInstance().reportExposure(reportParams.build());
        }
    }

    private void removeAllRecommend() {
        // Matching rows are collected first and removed afterwards, so the adapter's list is not
        // changed while it is being iterated.
        List<MulItem> needRemoved = new ArrayList<>();
        for (MulItem item : collectionAdapter.getItems()) {
            if ((item instanceof CollectionRecommendBigItem)
                    || (item instanceof CollectionRecommendItem)
                    || (item instanceof CollectionRecommendTitleBItem)) {
                needRemoved.add(item);
            }
        }
        for (MulItem item : needRemoved) {
            collectionAdapter.removeItem(item);
        }
        collectionAdapter.notifyDataSetChanged();
    }

    @Override
    protected void reportRecommendClick(MulItem mulItem, CollectionComicInfo collectionComicInfo) {
        if (collectionComicInfo == null) {
            return;
        }
        SectionReportParams.SectionReportBuilder recommendBuilder = SectionReportParams.obtainBuilder()
                .setSectionType(ResourceUtils.getString(R.string.collect_recommend_title_chosen))
                .setSectionName(ResourceUtils.getString(R.string.collect_recommend_title_chosen))
                .setRecommendLevel(collectionComicInfo.recommend_level)
                .setPassthrough(collectionComicInfo.getPassthrough())
                .setSectionId(collectionComicInfo.section_id)
                .setSectionOrderId(collectionComicInfo.section_order)
                .setRefer(getScreenName())
                .setClickTypeComic();
        // Only the big recommendation row reports a recommend reason.
        if (mulItem instanceof CollectionRecommendBigItem) {
            recommendBuilder.setRecommendReason(collectionComicInfo.recommend_reason);
        }
        String sectionReportStr = recommendBuilder.build();
        ReportParams.ReportParamsBuilder reportParams = ReportParams.obtainBuilder()
                .setEventName(Tname.comic_click).setComicId(collectionComicInfo.comicId).setComicName(collectionComicInfo.comicName)
                .setSectionName(ResourceUtils.getString(R.string.collect_recommend_title_chosen))
                .setCidsInSectionJson(sectionReportStr)
                .setScreenName(getScreenName())
                .setTabName((isAllTab() ? mAllCollectionTab : mUpdateCollectionTab).getText().toString());
        ReportHelper.getInstance().reportClick(reportParams.build());
        ComicReportManager.getInstance().reportAbTestClick(collectionComicInfo, this.getScreenName());
    }

    @Override
    public void recommendExposure(int firstVisiblePos, int lastVisiblePos) {
        // Does nothing when the last visible index is outside the adapter's list.
        if (collectionAdapter == null || collectionAdapter.getItems().size() <= lastVisiblePos) {
            return;
        }
        List<DataItem<CollectionComicInfo>> collectionComicInfoDataItem = new ArrayList<>();
        List<CollectionCommonBItem> collectionCommonBItems = new ArrayList<>();
        for (int i = firstVisiblePos; i <= lastVisiblePos; i++) {
            MulItem item = collectionAdapter.getItems().get(i);
            // Any DataItem is treated as a recommendation row, and its data is read as
            // CollectionComicInfo without a check.
            if (item instanceof DataItem) {
                collectionComicInfoDataItem.add((DataItem) item);
            } else if (item instanceof CollectionCommonBItem) {
                collectionCommonBItems.add((CollectionCommonBItem) item);
            }
        }
        reportRecommendExposure(collectionComicInfoDataItem, collectionCommonBItems);
    }

    @Override
    protected void reportExpandClick(boolean isCollapsed) {
        super.reportExpandClick(isCollapsed);
        ReportParams.ReportParamsBuilder reportParams = ReportParams.obtainBuilder()
                .setEventName(Tname.shelves_button_click)
                .setScreenName(getScreenName())
                .setTabName((isAllTab() ? mAllCollectionTab : mUpdateCollectionTab).getText().toString())
                .setButtonName(isCollapsed ? "点击展开，查看全部" : "收起");
        ReportHelper.getInstance().reportClick(reportParams.build());
    }
}
