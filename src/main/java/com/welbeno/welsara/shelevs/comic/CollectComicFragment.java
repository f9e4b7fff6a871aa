/*
 * Base fragment for the comic-collection shelf, with an "all" tab and an "updated only" tab, whose
 * subclasses fill a CollectionAdapter through setCollectionList, setRecommend and
 * setUpCollectionData while the presenter loads, filters, updates and deletes collections. Adapter
 * callbacks open detail pages, start presenter work and send click reports. Recommendation
 * exposure is always deferred: reportExposureDelay posts message UPDATE_COLLECTION_INDEX,
 * handleMessage reads the visible range, recommendExposure splits visible grid items into earlier
 * and newly inserted recommendations, and reportRecommendExposure sends them unless the page was
 * left. Clicking a grid recommendation records its id so that the next onResume calls
 * requestNewRecommend, and setNewRecommend inserts the returned items next to the clicked one.
 */
package com.welbeno.welsara.shelevs.comic;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.canyinghao.candialog.CanBaseDialog;
import com.canyinghao.candialog.CanDialogInterface;
import com.canyinghao.canrecyclerview.CanNestRecyclerViewEmpty;
import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpLazyLoadFragment;
import com.welbeno.welsara.comicpolymerize.ComicLabelPolymerizeActivity;
import com.welbeno.welsara.icartoon.base.BaseActivity;
import com.welbeno.welsara.icartoon.model.db.bean.ComicCollection;
import com.welbeno.welsara.icartoon.ui.read.helper.ReadCollectionHelper;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.FactorialUtils;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.SectionReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.TraceReportHelper;
import com.welbeno.welsara.icartoon.utils.report.bean.DataExposure;
import com.welbeno.welsara.icartoon.utils.report.bean.ExposureDataBean;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.rank.RankActivity;
import com.welbeno.welsara.shelevs.bean.BookBean;
import com.welbeno.welsara.shelevs.bean.CollectionComicInfo;
import com.welbeno.welsara.shelevs.books.BookDetailActivity;
import com.welbeno.welsara.shelevs.comic.presenter.CollectComicPresenter;
import com.welbeno.welsara.shelevs.component.RecordLoginHintView;
import com.welbeno.welsara.shelevs.component.adapter.CollectionAdapter;
import com.welbeno.welsara.shelevs.component.adapter.CollectionCommonItem;
import com.welbeno.welsara.shelevs.component.adapter.CollectionRecommendBigItem;
import com.welbeno.welsara.shelevs.component.adapter.CollectionRecommendGridItem;
import com.welbeno.welsara.shelevs.component.adapter.CollectionRecommendItem;
import com.welbeno.welsara.similar.FindSimilarComicActivity;
import com.welsara.business.PageInfoManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cytatro.adapter.mul.ItemOffsets;
import com.cytatro.adapter.mul.MulItem;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.HorizontalItemDecoration;
import com.cytatro.widget.recyclerView.decoration.VerticalItemDecoration;

import com.cytatro.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import refresh.listener.OnRefreshListener;

import callbacks.OnEditListener;
import callbacks.WorksClickListener;

/**
 * Generic over the concrete fragment type V and a CollectComicPresenter bound to it, so mPresenter
 * calls are typed for the subclass; the fragment is also the refresh listener, the edit listener
 * and the tab-click listener.
 */
public abstract class CollectComicFragment<V extends CollectComicFragment, P extends CollectComicPresenter<V>> extends BaseMvpLazyLoadFragment<V, P> implements OnRefreshListener, OnEditListener, WorksClickListener {

    /**
     * Public so the same value can act both as the index of the "updated only" tab and as the
     * Message.what of the delayed exposure check.
     */
    public static final int UPDATE_COLLECTION_INDEX = 1;
    /**
     * Index of the "all" tab; isAllTab is true only when mCurrentIndex equals this value, so any
     * other index counts as the update tab.
     */
    private static final int All_COLLECTION_INDEX = 0;
    /**
     * True between onPause and onResume; delayed exposure checks and reportRecommendExposure
     * return early while it is set, so messages that fire after leaving send nothing.
     */
    protected boolean mIsLeave;
    /**
     * Last full collection list handed to setCollectionList; tab switches and fold changes
     * re-filter this list instead of reloading it.
     */
    protected List<ComicCollection> mCollectionList;
    protected CollectionAdapter collectionAdapter;
    @BindView(R.id.recordLoginHintView)
    RecordLoginHintView recordLoginHintView;
    @BindView(R.id.loadingView)
    ProgressLoadingView mLoadingView;
    @BindView(R.id.recyclerView)
    CanNestRecyclerViewEmpty mRecyclerView;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefreshLayout;

    /**
     * Recommendations from the first load; requestNewRecommend joins their ids with those in
     * newRecommendList to build the list of already-shown comics.
     */
    protected List<CollectionComicInfo> recommendList;
    /**
     * 刷新推荐专用
     */
    protected List<CollectionComicInfo> newRecommendList = new ArrayList<>();
    /**
     * 0 for the all tab and 1 for the update tab, set by the tab click callbacks or passed raw to
     * switchTab.
     */
    private int mCurrentIndex = 0;
    /**
     * Id of the last clicked grid recommendation; setNewRecommend inserts new items after the grid
     * item with this id, and requestNewRecommend skips the request while it is empty.
     */
    protected String clickRecommendId = "";
    private String clickRecommendName = "";
    /**
     * Set by a grid recommendation click and cleared by requestNewRecommend, so each click leads
     * to at most one new-recommend request.
     */
    protected boolean needRecommendNew = false;
    /**
     * 是否自动上报推荐曝光
     */
    protected boolean needAutoRecommendExposure = true;
    /**
     * Set once an exposure report has gone out; after that recommendExposureFirst no longer
     * schedules a report.
     */
    protected boolean hadRecommendExposure = false;
    /**
     * 待完结删除check框
     */
    private ComicCollection deleteExpireComic;
    /**
     * Either the single comic or this list is set for each dialog, and the positive button reads
     * both fields when clicked, so a later dialog replaces what an earlier one would delete.
     */
    private List<ComicCollection> deleteExpireComics;
    private CustomDialog deleteExpireComicDialog;
    /**
     * recommend_level of the clicked recommendation, passed with the new-recommend request.
     */
    private int recommendLevel;
    private ReadCollectionHelper mReadCollectHelper;

    public boolean isAllTab() {
        return mCurrentIndex == All_COLLECTION_INDEX;
    }

    /**
     * 顶部tabs，用于事件上报
     */
    private String getPageTab() {
        if (isAllTab()) {
            return getString(R.string.all_comic);
        } else {
            return getString(R.string.only_look_update);
        }
    }

    @Override
    public String getScreenName() {
        // The screen name includes the current tab title, so report source and page names change
        // when the tab changes.
        return String.format("shelves-漫画-收藏-%s", getPageTab());
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The layout must be inflated before initRecyclerView, which uses the bound recycler and
        // loading views.
        setContentView(R.layout.fragment_book_collect_comic);
        initRecyclerView();
        refreshLoadingView();
        mLoadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows the loading state, which only happens while the adapter is empty,
                // and asks the presenter to load again.
                showLoading();
                mPresenter.loadAndRemove();
            }
        });
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        // Pull-to-refresh only; load-more stays off and onRefresh is handled by this fragment.
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(this);
    }

    private void onPageTabChanged(TextView oldTab, TextView newTab) {
        // Records the tab change, then reports a page view whose screen name already reflects the
        // new tab.
        PageInfoManager.get().onPageChanged(oldTab, newTab);
        ReportHelper.getInstance().reportPageView(ReportParams.obtainBuilder().setScreenName(getScreenName()).toJsonObject());
    }

    /**
     * 下拉刷新成功
     */
    public void refreshComplete() {
        // Null-checked because the presenter may report completion after the view is gone.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the page as left so pending exposure messages do nothing, and clears any selection
        // in the adapter.
        mIsLeave = true;
        resetHandleId();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs first so that returning from a clicked recommendation's detail page starts the
        // new-recommend request before exposures are scheduled.
        requestNewRecommend();
        // Auto exposure on resume stays on until a scroll or a successful report turns it off.
        if (needAutoRecommendExposure) {
            reportExposureDelay();
        }
        mIsLeave = false;
        if (recordLoginHintView != null) {
            recordLoginHintView.refreshHintState();
        }
    }

    protected void showLoading() {
        //有数据的时候不显示icon
        if (null != collectionAdapter && collectionAdapter.getItems().isEmpty()) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.showState(true, false, "");
        }
    }

    public void getDataError() {
        endRefresh();
        if (mLoadingView != null) {
            // The error state is set even when data exists, but the view is only made visible
            // below when the adapter is empty.
            mLoadingView.showState(false, true, "");
        }
        //有数据的时候不显示icon
        if (collectionAdapter != null && collectionAdapter.getItems().isEmpty()) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取数据成功
     */

    public void getDataSuccess() {
        // Stops the refresh header and the loading animation and clears both loading and error
        // states.
        endRefresh();
        if (mLoadingView != null) {
            mLoadingView.stopLoading();
            mLoadingView.showState(false, false, "");
        }
    }

    public void endRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }
    }

    protected void recommendExposureFirst() {
        // Only schedules a report while the fragment is resumed and no exposure has been sent yet.
        if (!isResumed()) {
            return;
        }
        if (!hadRecommendExposure) {
            reportExposureDelay();
        }
    }

    public void recommendExposure(int firstVisibleItem, int lastVisibleItem) {
        // The bound check requires lastVisibleItem to be a valid adapter position, so items beyond
        // the list are never read.
        if (collectionAdapter != null && collectionAdapter.getItems().size() > lastVisibleItem) {
            List<CollectionRecommendGridItem> newList = new ArrayList<>();
            List<CollectionRecommendGridItem> oldList = new ArrayList<>();
            for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                MulItem mulItem = collectionAdapter.getItems().get(i);
                if (mulItem instanceof CollectionRecommendGridItem) {
                    CollectionRecommendGridItem item = ((CollectionRecommendGridItem) collectionAdapter.getItems().get(i));
                    // Items whose comic is in newRecommendList count as real-time recommendations
                    // and are reported apart from the earlier ones.
                    if (newRecommendList.contains(item.getComicInfo())) {
                        newList.add(item);
                    } else {
                        oldList.add(item);
                    }
                }
            }
            // Nothing is reported when no grid recommendation is visible.
            if (!oldList.isEmpty() || !newList.isEmpty()) {
                reportRecommendExposure(oldList, newList);
            }
        }
    }

    public abstract void setRecommend(List<CollectionComicInfo> recommendList);

    /**
     * Appends the new items to newRecommendList, then inserts their grid items just after the
     * clicked recommendation, or after the last grid recommendation if the clicked one is not
     * found. Example: grid items at positions 5, 6 and 7 with the clicked id at 6 insert the new
     * items from position 7; if the id is missing they go in from position 8. With no grid items,
     * or more than 9 already shown, nothing is inserted, though the items stay in
     * newRecommendList.
     */
    public void setNewRecommend(List<CollectionComicInfo> recommendList) {
        this.newRecommendList.addAll(recommendList);
        //插入点
        int index = -1;
        int lastRecommendIndex = -1;
        //当前列表推荐的数量
        int currentRecCount = 0;
        for (int i = 0; i < collectionAdapter.getItems().size(); i++) {
            Object item = collectionAdapter.getItems().get(i);
            if (item instanceof CollectionRecommendGridItem) {
                currentRecCount++;
                CollectionComicInfo comic = ((CollectionRecommendGridItem) item).getComicInfo();
                lastRecommendIndex = i;
                if (comic != null && TextUtils.equals(comic.comicId, clickRecommendId)) {
                    index = i;
                }
            }
        }
        // index keeps the last match, so if the clicked id appears more than once the later
        // position wins.
        if (index < 0) {
            //没找到，就插在最后一个推荐之后
            index = lastRecommendIndex;
        }
        if (index >= 0 && (currentRecCount <= 9)) {
            needAutoRecommendExposure = true;
            List<MulItem> recList = covertRecommend(recommendList);
            // Inserts into the adapter's own list, then refreshes everything and schedules an
            // exposure check for the new items.
            collectionAdapter.getItems().addAll(index + 1, recList);
            collectionAdapter.setReportSource(getScreenName());
            collectionAdapter.notifyDataSetChanged();
            reportExposureDelay();
        }
    }

    @SuppressWarnings("unchecked")
    protected List<MulItem> covertRecommend(List<CollectionComicInfo> list) {
        List<MulItem> collectionRecommendGridList = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (CollectionComicInfo info : list) {
                CollectionRecommendGridItem item = new CollectionRecommendGridItem(info);
                collectionRecommendGridList.add(item);
            }
        }
        return collectionRecommendGridList;
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Only the delayed exposure message is handled; returning false lets the message go on to
        // any other handling.
        switch (msg.what) {
            case UPDATE_COLLECTION_INDEX:
                ifRecommendExposure();
                break;
            default:
                break;

        }
        return false;
    }

    private void ifRecommendExposure() {
        // Left pages skip the check, so a message posted just before onPause sends nothing.
        if (mIsLeave) {
            return;
        }
        if (mRecyclerView != null && mRecyclerView.getLayoutManager() != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            // A negative last position means nothing is laid out yet, so no range is read.
            if (lastVisibleItem < 0) {
                return;
            }
            recommendExposure(firstVisibleItem, lastVisibleItem);
        }
    }

    protected void initRecyclerView() {
        // Stable ids and the screen name are set before the adapter is attached; setReportSource
        // is called again when new recommendations arrive because the screen name changes with the
        // tab.
        collectionAdapter = new CollectionAdapter(getContext());
        collectionAdapter.setHasStableIds(true);
        collectionAdapter.setReportSource(getScreenName());
        // The loading view serves as the recycler's empty view, so it shows for an empty list and
        // is hidden otherwise.
        mRecyclerView.setEmptyView(mLoadingView);
        mRecyclerView.setLayoutManager(new GridLayoutManagerFix(getContext(), FactorialUtils.factorial(4)));
        final int verticalSpace = DensityUtils.dp2px(6.0F);
        final int horizontalSpace = DensityUtils.dp2px(14.0F);
        mRecyclerView.addItemDecoration(new VerticalItemDecoration.Builder(mActivity).color(Color.TRANSPARENT).showLastDivider().offsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
            @Override
            public int[] itemOffsets(int i, RecyclerView recyclerView) {
                // Left and right offsets come from the adapter item at that position; positions
                // past the item count, or items without offsets, fall back to 14 dp and 6 dp.
                if (null != collectionAdapter && i < collectionAdapter.getItemCount()) {
                    ItemOffsets item = collectionAdapter.getItem(i);
                    if (null != item) {
                        return new int[]{item.getLeft(), item.getRight()};
                    }
                }
                return new int[]{horizontalSpace, verticalSpace};
            }
        }).build());
        mRecyclerView.addItemDecoration(new HorizontalItemDecoration.Builder(mActivity).color(Color.TRANSPARENT).showLastDivider().showFirstDivider().sizeProvider(new FlexibleItemDecoration.DividerSizeProvider() {
            @Override
            public int dividerSize(int i, RecyclerView recyclerView) {
                // Each item's bottom value is the gap under it; zero or no item gives no gap.
                if (null != collectionAdapter && i < collectionAdapter.getItemCount()) {
                    ItemOffsets item = collectionAdapter.getItem(i);
                    if (null != item && item.getBottom() != 0) {
                        return item.getBottom();
                    }
                }
                return 0;
            }
        }).build());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(collectionAdapter);
        collectionAdapter.setListener(new CollectionAdapter.Listener() {

            @Override
            public void onRefreshRecommend() {
                // The recommendation refresh button reloads the whole recommend block through the
                // presenter.
                mPresenter.loadRecommend();
            }


            @Override
            public void onRecommendClick(MulItem item, CollectionComicInfo comic) {
                if (null == comic) {
                    return;
                }
                //直接查看推荐之后要触发了新推荐
                if (!(item instanceof CollectionRecommendBigItem) && !(item instanceof CollectionRecommendItem)) {
                    needRecommendNew = true;
                    clickRecommendId = comic.comicId;
                    clickRecommendName = comic.comicName;
                    recommendLevel = comic.recommend_level;
                }

                reportRecommendClick(item, comic);
                ComicUtils.startComicDetailWithGoto(null, getActivity(), comic.comicId, comic.comicName, false);
            }

            @Override
            public void onAddClick() {
                RankActivity.start(getContext(), "");
                ReportHelper.getInstance().reportButtonClick("收藏页大加号", getScreenName(), "");
            }

            @Override
            public void onComicClick(ComicCollection comic) {
                if (null == comic) {
                    return;
                }
                ReportHelper.getInstance().reportClick(ReportParams.obtainBuilder().setTnameInfo(Tname.comic_click).setScreenName(getScreenName()).setTitle(isAllTab() ? getString(R.string.all_comic) : getString(R.string.only_look_update)).setCid(comic.comic_id).setComicName(comic.comic_name)
                        .setLabelType("收藏").setCidsInSectionJson(SectionReportParams.obtainBuilder().asArray().setSectionName("收藏").setScreenName(getScreenName()).toJsonString()).toJsonObject());

                //ab实验的上报
                ComicReportManager.getInstance().reportAbTestClick(comic, getScreenName());
                ComicUtils.startComicDetailWithGoto(null, mActivity, comic.comic_id, comic.comic_name, false);
                //是专题漫画点击转为普漫
                if (comic.isRecommendCollection()) {
                    getReadCollectHelper().specialCollectToNormal(comic.comic_id);
                }
            }

            @Override
            public void onSetTopClick(ComicCollection comic) {
                // The button text reported depends on is_top before the update, so it names the
                // action taken ("取消置顶" or "置顶").
                ReportHelper.getInstance().reportButtonClick(comic.is_top ? "取消置顶" : "置顶", getScreenName(), "");
                mPresenter.updateCollection(comic);
            }

            @Override
            public void onFindSimilarClick(ComicCollection comic) {
                ReportHelper.getInstance().reportClick(ReportParams.obtainBuilder().setTnameInfo(Tname.shelves_button_click).setScreenName(getScreenName()).setTitle(isAllTab() ? getString(R.string.all_comic) : getString(R.string.only_look_update)).setElementText("找相似").setArgs1("").toJsonObject());
                FindSimilarComicActivity.startActivity(getActivity(), comic.comic_id, comic.comic_name);
            }

            @Override
            public void onBookHeaderClick(BookBean book) {
                BookDetailActivity.startActivity(getActivity(), book.book_id, book.trigger_cid, "书架-浮层", book.hasFollowed(), book.book_name);
                ReportHelper.getInstance().reportClick(ReportParams.obtainBuilder().setTnameInfo(Tname.books_click).setScreenName(getScreenName()).setArgs1("书单").setTitle(book.book_name).setComicName(book.book_name).setCid(book.book_id).toJsonObject());
            }

            @Override
            public void onTitleClick(String tag) {
                reportTagClick(tag);
                ComicLabelPolymerizeActivity.startActivity(getActivity(), tag);
            }

            @Override
            public void onExpandChanged(boolean fold) {
                reportExpandClick(fold);
                if (null != mCollectionList) {
                    List<ComicCollection> updateAll_one = mPresenter.filterCollections(mCollectionList, isAllTab(), false);
                    List<ComicCollection> updateAll_two = mPresenter.filterCollections(mCollectionList, isAllTab(), true);
                    setUpCollectionData(updateAll_one, updateAll_two);
                }
                reportExposureDelay();
            }
        });
        //待完结删除事件监听
        collectionAdapter.setDataListener(new CollectionAdapter.DataListener() {
            @Override
            public void onCollectionsChanged(List<ComicCollection> deleteExpireComics) {
                showDeleteExpireComicDialog(null, deleteExpireComics);
            }

            @Override
            public void onCollectionClick(ComicCollection deleteExpireComic) {
                showDeleteExpireComicDialog(deleteExpireComic, null);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll state change turns auto exposure off; once scrolling stops, the
                // visible range is checked after the usual delay.
                needAutoRecommendExposure = false;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportExposureDelay();
                }
            }
        });
    }

    public void reportExposureDelay() {
        // Posts the exposure check 500 ms later through the fragment's message handler, so the
        // layout can settle before visible positions are read.
        sendEmptyMessageDelayed(UPDATE_COLLECTION_INDEX, 500);
    }

    /**
     * Earlier recommendations go into one "你可能喜欢" bean; new ones are sorted by recommend reason
     * and get one "实时推荐" bean per reason. Each batch also feeds a DataExposure sent through
     * ComicReportManager, and all beans are reported together as JSON in one exposure event.
     */
    private void reportRecommendExposure(List<CollectionRecommendGridItem> oldList, List<CollectionRecommendGridItem> newList) {
        if (mIsLeave) {
            return;
        }
        List<ExposureDataBean> exposureDataBeanList = new ArrayList<>();
        if (!oldList.isEmpty()) {
            ExposureDataBean data = new ExposureDataBean<>();
            List<String> cids = new ArrayList<>();

            DataExposure dataExposure = DataExposure.create();

            data.location_code_list = new ArrayList<>();
            data.content = cids;
            data.section_type = "你可能喜欢";
            data.section_name = "你可能喜欢";
            data.click_type = "漫画";
            // Trace info, section id and section order come from the first visible item only;
            // every item adds its id, position, behaviour data and trace event.
            boolean isFirstSetXnInfo = false;
            for (CollectionRecommendGridItem recommendItem : oldList) {
                CollectionComicInfo comicInfo = recommendItem.getComicInfo();
                cids.add(comicInfo.comicId);
                data.location_code_list.add(comicInfo.position);
                //收集数据，用于第二个接口上报
                dataExposure.addComicId(comicInfo.comicId);
                if (!isFirstSetXnInfo) {
                    isFirstSetXnInfo = true;
                    data.copyXnTraceInfoBean(comicInfo.mXnTraceInfoBean);
                    data.section_id = comicInfo.section_id;
                    data.section_order_id = comicInfo.section_order;
                }
                //业务数据
                dataExposure.setBhvData(comicInfo.getBhv_data());
                //标签数据
                dataExposure.addTraceEvent(TraceReportHelper.createTraceBuilder(comicInfo, getScreenName()));
            }
            exposureDataBeanList.add(data);
            //曝光接口调用
            ComicReportManager.getInstance().reportExposureData(dataExposure);
        }

        if (!newList.isEmpty()) {
            // Sorts null reasons first and the rest in string order, so equal reasons end up next
            // to each other. Example: reasons B, A, B become A, B, B, which produces two beans
            // below: A with one id and B with two.
            Collections.sort(newList, new Comparator<CollectionRecommendGridItem>() {
                @Override
                public int compare(CollectionRecommendGridItem o1, CollectionRecommendGridItem o2) {
                    String r1 = null == o1.getComicInfo() ? null : o1.getComicInfo().recommend_reason;
                    String r2 = null == o2.getComicInfo() ? null : o2.getComicInfo().recommend_reason;
                    if (null == r1 || null == r2) {
                        return null == r1 ? (null == r2 ? 0 : -1) : 1;
                    }
                    return r1.compareTo(r2);
                }
            });
            ExposureDataBean reasonRecommendBean = null;
            List<String> cidList = null;
            CollectionComicInfo lastItem = null;
            DataExposure dataExposure = DataExposure.create();

            for (CollectionRecommendGridItem recommendItem : newList) {
                if (null == recommendItem || null == recommendItem.getComicInfo()) {
                    continue;
                }
                CollectionComicInfo comicInfo = recommendItem.getComicInfo();
                // A new bean starts each time the reason differs from the previous item's; the
                // finished bean is added to the list and the collected exposure data is sent
                // first.
                if (null == lastItem || (!TextUtils.equals(lastItem.recommend_reason, comicInfo.recommend_reason))) {
                    if (null != reasonRecommendBean) {
                        exposureDataBeanList.add(reasonRecommendBean);
                    }
                    //曝光接口调用
                    ComicReportManager.getInstance().reportExposureData(dataExposure);

                    reasonRecommendBean = new ExposureDataBean<>();
                    reasonRecommendBean.copyXnTraceInfoBean(comicInfo.mXnTraceInfoBean);
                    reasonRecommendBean.recommend_level = recommendItem.getComicInfo().recommend_level;
                    reasonRecommendBean.section_name = comicInfo.sectionName;
                    cidList = new ArrayList<>();
                    reasonRecommendBean.location_code_list = new ArrayList<>();
                    reasonRecommendBean.content = cidList;
                    reasonRecommendBean.section_type = "实时推荐";
                    reasonRecommendBean.section_id = comicInfo.section_id;
                    reasonRecommendBean.recommend_reason = comicInfo.recommend_reason;
                    reasonRecommendBean.click_type = "漫画";
                    reasonRecommendBean.section_order_id = comicInfo.section_order;
                }
                // These lists are the ones attached to the current bean, so each id and position
                // goes to its own reason group.
                reasonRecommendBean.location_code_list.add(recommendItem.getComicInfo().position);
                dataExposure.setBhvData(recommendItem.getComicInfo().getBhv_data());
                cidList.add(recommendItem.getComicInfo().comicId);
                //收集数据，用于第二个接口上报
                dataExposure.addComicId(comicInfo.comicId);
                //标签数据
                dataExposure.addTraceEvent(TraceReportHelper.createTraceBuilder(comicInfo, getScreenName()));
                lastItem = comicInfo;
            }
            // The last group is never added inside the loop because no later reason change closes
            // it, so it is added here; the contains check keeps it from being added twice.
            if (null != reasonRecommendBean && !exposureDataBeanList.contains(reasonRecommendBean)) {
                exposureDataBeanList.add(reasonRecommendBean);
            }
            //曝光接口调用
            ComicReportManager.getInstance().reportExposureData(dataExposure);
        }

        //曝光接口调用
        if (!exposureDataBeanList.isEmpty()) {
            // A sent report stops auto exposure and marks exposure as done, so
            // recommendExposureFirst will not schedule again.
            needAutoRecommendExposure = false;
            hadRecommendExposure = true;
            // DisableCircularReferenceDetect makes fastjson write repeated objects out in full
            // instead of as reference markers, so each bean is complete in the JSON.
            ReportHelper.getInstance().reportExposure(ReportParams.obtainBuilder().setScreenName(getScreenName()).setTitle(isAllTab() ? getString(R.string.all_comic) : getString(R.string.only_look_update)).setCidsInSectionJson(JSON.toJSONString(exposureDataBeanList, SerializerFeature.DisableCircularReferenceDetect)).toJsonObject());
        }

    }

    /**
     * 点击推荐后请求新的推荐
     */
    public void requestNewRecommend() {
        // Runs only once per click: the flag is cleared before any check, so a later return does
        // not request again.
        if (needRecommendNew && !TextUtils.isEmpty(clickRecommendId)) {
            needRecommendNew = false;
            String cid = clickRecommendId;
            // Without initial recommendations nothing is requested, even after a click.
            if (null == recommendList || recommendList.isEmpty()) {
                return;
            }
            // Builds a "|"-separated list of every recommendation id already shown and counts
            // them. Example: 8 initial and 3 new give 11 ids, so a request goes out; one more
            // inserted batch that brings the count to 12 stops further requests.
            String allRead = recommendList.get(0).comicId;
            int count = 1;
            for (int i = 1; i < recommendList.size(); i++) {
                allRead += ("|" + recommendList.get(i).comicId);
                count++;
            }
            if (!newRecommendList.isEmpty()) {
                for (int i = 0; i < newRecommendList.size(); i++) {
                    allRead += ("|" + newRecommendList.get(i).comicId);
                    count++;
                }
            }
            if (count >= 12) {
                return;
            }
            mPresenter.loadNewRecommend(cid, clickRecommendName, allRead, recommendLevel);
        }
    }

    //报点

    @Override
    public void onAllWorksClicked() {
        // Switching tabs re-applies the stored list for the new tab and reports which tab was
        // clicked.
        mCurrentIndex = All_COLLECTION_INDEX;
        setCollectionList(mCollectionList);
        reportTabClickEvent(getString(R.string.all_comic));
    }

    @Override
    public void onOnlyUpdateClicked() {
        mCurrentIndex = UPDATE_COLLECTION_INDEX;
        setCollectionList(mCollectionList);
        reportTabClickEvent(getString(R.string.only_look_update));
    }

    private void reportTabClickEvent(String pageTab) {
        ReportHelper.getInstance().reportClick(ReportParams.obtainBuilder().setTnameInfo(Tname.shelves_button_click)
                .setTitle(pageTab).setElementText(pageTab).setScreenName(getScreenName()).toJsonObject());
    }

    /**
     * 上报推荐点击
     */
    protected void reportRecommendClick(MulItem item, CollectionComicInfo comic) {
        // Checked against newRecommendList to tag the click as "实时推荐" or "你可能喜欢" in both the
        // section JSON and args1.
        boolean hasNewReommendItem = newRecommendList.contains(comic);
        if (null == comic) {
            return;
        }
        // The section JSON carries the recommendation's level, pass-through data, reason, section
        // id and order for the click report.
        String exposureRecommendJson = SectionReportParams.obtainBuilder()
                .setSectionType(hasNewReommendItem ? "实时推荐" : "你可能喜欢")
                .setRecommendLevel(comic.recommend_level)
                .setPassthrough(comic.getPassthrough())
                .setRecommendReason(comic.recommend_reason)
                .setSectionId(comic.section_id)
                .setSectionOrder(comic.section_order)
                .setScreenName(getScreenName()).asArray().toJsonString();
        ReportHelper.getInstance().reportClick(ReportParams.obtainBuilder().setTnameInfo(Tname.comic_click).setCid(comic.comicId).setComicName(comic.comicName).setCidsInSectionJson(exposureRecommendJson).setScreenName(getScreenName()).setTitle(isAllTab() ? getString(R.string.all_comic) : getString(R.string.only_look_update)).setArgs1(!hasNewReommendItem ? "你可能喜欢" : "实时推荐").toJsonObject());

        //ab实验的上报
        ComicReportManager.getInstance().reportAbTestClick(comic, getScreenName());
    }

    /**
     * 上报标签点击
     */
    public void reportTagClick(String labelName) {
        // Reports a label click with the tab title and the label name as element text.
        ReportHelper.getInstance().reportClick(ReportParams.obtainBuilder().setTnameInfo(Tname.shelve_similar_tabel_click).setScreenName(getScreenName()).setTitle(isAllTab() ? getString(R.string.all_comic) : getString(R.string.only_look_update)).setElementText(labelName).toJsonObject());
    }

    /**
     * 折叠展开上报
     */
    protected void reportExpandClick(boolean folded) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != recordLoginHintView) {
            // Passes activity results on to the login hint view, which handles share results.
            recordLoginHintView.onShareResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the delete dialog's views before the fragment is destroyed.
        if (deleteExpireComicDialog != null) {
            deleteExpireComicDialog.releaseViews();
        }
        super.onDestroy();
    }

    /**
     * 找到对应漫画的收藏项并做一次局部刷新
     */
    public void refreshCoverIfNeed(String cid) {
        // Finds the first common collection item for this comic and refreshes only that position;
        // an empty id or a missing adapter does nothing.
        if (null == collectionAdapter || TextUtils.isEmpty(cid)) {
            return;
        }
        List<MulItem> items = collectionAdapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            MulItem mulItem = items.get(i);
            if (mulItem instanceof CollectionCommonItem) {
                CollectionCommonItem commonItem = ((CollectionCommonItem) mulItem);
                if (cid.equals(commonItem.getCollection().comic_id)) {
                    collectionAdapter.notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    public void switchTab(int index) {
        // The index is stored as given; selection is cleared, the empty message changes to match
        // the tab, and the stored list is shown again.
        mCurrentIndex = index;
        resetHandleId();
        refreshLoadingView();
        setCollectionList(mCollectionList);
    }

    protected void refreshLoadingView() {
        // Sets the message the loading view shows when the current tab has no items.
        if (isAllTab()) {
            mLoadingView.setMessage(getString(R.string.empty_collect));
        } else {
            mLoadingView.setMessage(getString(R.string.update_comic_empty));
        }
    }

    /**
     * 根据Intent中的漫画id刷新对应项
     */
    public void notifyItemChanged(Intent intent) {
        // Reads the comic id from the "comic_id" extra of the intent.
        refreshCoverIfNeed(intent.getStringExtra("comic_id"));
    }

    /**
     * Subclasses filter the list for the current tab and fill the adapter.
     */
    public abstract void setCollectionList(List<ComicCollection> collections);

    /**
     * 刷新UI，设置数据
     */
    protected abstract void setUpCollectionData(List<ComicCollection> updateAll_one, List<ComicCollection> updateAll_two);


    /**
     * 恢复列表最初状态
     */
    public void resetHandleId() {
        if (null != collectionAdapter) {
            // Clears any selected item in the adapter; called on pause and on tab switch.
            collectionAdapter.clearSelection();
        }
    }

    /**
     * 弹窗删除待完结漫画
     *
     * @param deleteExpireComic 删除的漫画
     */
    private void showDeleteExpireComicDialog(ComicCollection deleteExpireComic, List<ComicCollection> deleteExpireComics) {
        // Stores the targets in fields because the positive button reads them later, when it is
        // clicked.
        this.deleteExpireComic = deleteExpireComic;
        this.deleteExpireComics = deleteExpireComics;
        CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(getContext())
                .systemDialog(true);
        // A single comic gets a title and the single-delete message; a list gets only the
        // delete-all message.
        if (deleteExpireComic != null) {
            dialogBuilder.setTitleRes(R.string.dialog_delete_expire_comic_title)
                    .setMessage(getString(R.string.dialog_delete_expire_comic_msg));
        } else {
            dialogBuilder.setMessage(getString(R.string.dialog_delete_all_expire_comic_msg));
        }
        deleteExpireComicDialog = dialogBuilder
                .setNegativeButton(R.string.cancel, true, new CanDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(CanBaseDialog canBaseDialog, int i, CharSequence charSequence, boolean[] booleen) {

                    }
                })
                .setPositiveButton(R.string.delete, true, new CanDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(CanBaseDialog canBaseDialog, int i, CharSequence charSequence, boolean[] booleen) {
                        // The presenter gets both fields, one of which is null, depending on how
                        // the dialog was opened.
                        mPresenter.deleteCollections(CollectComicFragment.this.deleteExpireComic, CollectComicFragment.this.deleteExpireComics);
                    }
                }).build();
        deleteExpireComicDialog.show();
    }

    /**
     * Created lazily on first use with the host activity cast to BaseActivity, then reused.
     */
    protected ReadCollectionHelper getReadCollectHelper() {
        if (mReadCollectHelper == null) {
            mReadCollectHelper = new ReadCollectionHelper((BaseActivity) getActivity());
        }
        return mReadCollectHelper;
    }
}
