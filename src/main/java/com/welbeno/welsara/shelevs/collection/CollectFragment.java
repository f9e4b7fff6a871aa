/*
 * Runs a two-tab shelf screen of collected comics, all or updated only, and mixes recommendation
 * cards into the same list. A presenter loads data and calls back into the public setters, and
 * subclasses decide how collections and recommendations become adapter items. Clicks on items open
 * detail screens and send click reports. Tapping a grid recommendation records its id, so that the
 * next resume asks the presenter for related comics, which setNewRecommend then splices in after
 * that card. Visible recommendation cards are reported through a delayed message that fires 500 ms
 * after a resume, a scroll stop or a list change; the mIsLeave flag drops any that arrive while
 * the fragment is paused.
 */
package com.welbeno.welsara.shelevs.collection;

import android.content.Intent;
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
import com.welbeno.welsara.shelevs.component.RecordLoginHintView;
import com.welbeno.welsara.shelevs.component.adapter.CollectionAdapter;
import com.welbeno.welsara.shelevs.component.adapter.CollectionCommonItem;
import com.welbeno.welsara.shelevs.component.adapter.CollectionRecommendBigItem;
import com.welbeno.welsara.shelevs.component.adapter.CollectionRecommendGridItem;
import com.welbeno.welsara.shelevs.component.adapter.CollectionRecommendItem;
import com.welbeno.welsara.similar.FindSimilarComicActivity;
import com.welsara.business.PageInfoManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.mul.MulItem;
import com.cytatro.adapter.mul.MulItem;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.HorizontalItemDecoration;
import com.cytatro.widget.recyclerView.decoration.VerticalItemDecoration;

import com.cytatro.utils.DensityUtils;

import refresh.listener.OnRefreshListener;

import callbacks.OnEditListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Subclasses supply how collections, recommendations and the expand toggle turn into adapter
 * items, and what the edit button does; the presenter type is bound to the same view type so that
 * callbacks reach the subclass.
 */
public abstract class CollectFragment<V extends CollectFragment, P extends CollectPresenter<V>> extends
        BaseMvpLazyLoadFragment<V, P> implements OnRefreshListener, OnEditListener {
    /**
     * Tab indexes kept in mCurrentIndex; isAllTab compares against index 0, so any other value
     * counts as the update tab.
     */
    private final static int All_COLLECTION_INDEX = 0;
    public static final int UPDATE_COLLECTION_INDEX = 1;

    @BindView(R.id.tab_all_collection)
    TextView mAllCollectionTab;
    @BindView(R.id.tab_update_collection)
    TextView mUpdateCollectionTab;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recordLoginHintView)
    RecordLoginHintView recordLoginHintView;
    @BindView(R.id.loadingView)
    ProgressLoadingView mLoadingView;

    @BindView(R.id.recyclerView)
    CanNestRecyclerViewEmpty mRecyclerView;
    /**
     * Created in initRecyclerView, which runs from initView, so callbacks that use it before then
     * must handle null, as the checks below do.
     */
    protected CollectionAdapter collectionAdapter;
    /**
     * Starts on the all-collections tab; only switchTab changes it, and getScreenName, report
     * titles and the empty message all read it.
     */
    private int mCurrentIndex = All_COLLECTION_INDEX;
    // 全部漫画
    protected List<ComicCollection> mCollectionList;
    // 推荐漫画
    protected List<CollectionComicInfo> recommendList;
    // 推荐新增漫画
    protected List<CollectionComicInfo> newRecommendList = new ArrayList<>();
    /**
     * Stays empty until a grid recommendation is tapped; requestNewRecommend does nothing while it
     * is empty, and setNewRecommend uses it to find where to insert results.
     */
    protected String clickRecommendId = "";
    private String clickRecommendName = "";
    private int recommendLevel;
    private ReadCollectionHelper mReadCollectHelper;
    private CustomDialog deleteExpireComicDialog;
    private ComicCollection deleteExpireComic;
    private List<ComicCollection> deleteExpireComics;
    /**
     * Set in onPause and cleared in onResume; the delayed exposure paths check it so that nothing
     * is reported while the page is not in front.
     */
    protected boolean mIsLeave;
    /**
     * Set only by onRecommendClick and cleared by requestNewRecommend, so each tap leads to at
     * most one related-recommend request.
     */
    protected boolean needRecommendNew = false;
    private static final int MESSAGE_EXPOSURE = 1;
    /**
     * Cleared by any scroll state change or by a successful exposure report, and set again when
     * new recommendations are inserted; onResume schedules an exposure only while it is true.
     */
    protected boolean needAutoRecommendExposure = true;
    /**
     * Becomes true after the first report that carries at least one item, and
     * recommendExposureFirst checks it.
     */
    protected boolean hadRecommendExposure = false;

    /**
     * Runs on the base class's handler; the only message used is MESSAGE_EXPOSURE, queued by
     * reportExposureDelay. Returning false leaves the message to any further handling.
     */
    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case MESSAGE_EXPOSURE:
                ifRecommendExposure();
                break;
        }
        return false;
    }

    /**
     * Reports the recommendation cards currently on screen. The cast works because
     * initRecyclerView installs a grid layout manager, and GridLayoutManager extends
     * LinearLayoutManager.
     */
    private void ifRecommendExposure() {
        if (mIsLeave) {
            return;
        }
        if (mRecyclerView != null && mRecyclerView.getLayoutManager() != null) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
            int lastItem = linearLayoutManager.findLastVisibleItemPosition();
            // findLastVisibleItemPosition returns -1 (NO_POSITION) when nothing is laid out, for
            // example while the list is empty.
            if (lastItem < 0) {
                return;
            }
            recommendExposure(firstItem, lastItem);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The layout must be set before the helpers below touch the bound views; the loading
        // message and tab selection depend on mCurrentIndex.
        setContentView(R.layout.fragment_book_collect);
        initRecyclerView();
        refreshLoadingView();
        refreshTabLayout();
        mLoadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the spinner first, and showLoading does so only if the list is still
                // empty, then asks the presenter for a fresh load.
                showLoading();
                mPresenter.reloadWithRefresh();
            }
        });
    }

    /**
     * Built lazily on first use; it needs the host activity to be a BaseActivity, or the cast
     * fails.
     */
    protected ReadCollectionHelper getReadCollectHelper() {
        if (mReadCollectHelper == null) {
            mReadCollectHelper = new ReadCollectionHelper((BaseActivity) getActivity());
        }
        return mReadCollectHelper;
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        // Only pull-to-refresh is enabled, and onRefresh on this fragment handles it.
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(this);

        mAllCollectionTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // disableViewBriefly runs before the tab check. A tap on the tab already selected
                // does nothing else.
                ComicUtils.disableViewBriefly(v);
                if (!isAllTab()) {
                    // The tab switches before the page-change and click reports, so getScreenName
                    // inside them already names the new tab.
                    switchTab(All_COLLECTION_INDEX);
                    onPageTabChanged(mUpdateCollectionTab, mAllCollectionTab);
                    reportTabClickEvent(((TextView) v).getText().toString());

                }
            }
        });
        mUpdateCollectionTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);

                if (isAllTab()) {
                    switchTab(UPDATE_COLLECTION_INDEX);
                    onPageTabChanged(mAllCollectionTab, mUpdateCollectionTab);
                    reportTabClickEvent(((TextView) v).getText().toString());
                }
            }
        });
    }

    /**
     * Tells PageInfoManager which view was left and which was entered, then sends a page-change
     * report under the new screen name.
     */
    private void onPageTabChanged(TextView leaveTab, TextView enterTab) {
        PageInfoManager.get().onPageChanged(leaveTab, enterTab);
        ReportHelper.getInstance().reportPageChange(ReportParams.obtainBuilder()
                .screenName(getScreenName()).build());
    }

    @Override
    public abstract void onEditClicked();

    /**
     * Sets up the adapter, the grid layout, the two spacing decorations, click and delete
     * callbacks, and the scroll listener that drives exposure reports.
     */
    protected void initRecyclerView() {
        collectionAdapter = new CollectionAdapter(getContext());
        collectionAdapter.setHasStableIds(true);
        collectionAdapter.setReportSource(getScreenName());
        mRecyclerView.setEmptyView(mLoadingView);
        // The grid's span count is whatever FactorialUtils.factorial(4) returns; items set their
        // own widths in spans through the adapter.
        GridLayoutManagerFix layout = new GridLayoutManagerFix(getContext(), FactorialUtils.factorial(4));
        mRecyclerView.setLayoutManager(layout);
        // Fallback side offsets in pixels, 14dp on the left and 6dp on the right, used when an
        // item gives none.
        int EDGE2 = DensityUtils.dp2px(6.0F);
        int EDGE14 = DensityUtils.dp2px(14.0F);
        mRecyclerView.addItemDecoration(new VerticalItemDecoration.Builder(mActivity)
                .color(0)
                .showLastDivider()
                .offsetProvider(new FlexibleItemDecoration.PairProvider() {
                    @Override
                    public int[] pairAt(int position, RecyclerView parent) {
                        CommonAdapter adapter = collectionAdapter;
                        if (adapter != null && position < adapter.getItemCount()) {
                            MulItem model = collectionAdapter.getItem(position);
                            if (model != null) {
                                return new int[]{model.getLeft(), model.getRight()};
                            }
                        }
                        return new int[]{EDGE14, EDGE2};
                    }
                })
                .build());
        mRecyclerView.addItemDecoration(new HorizontalItemDecoration.Builder(mActivity)
                .color(0)
                .showLastDivider()
                .positionInsideItem()
                .plainSizeProvider(new FlexibleItemDecoration.PlainSizeProvider() {
                    @Override
                    public int dividerSize(int position, RecyclerView parent) {
                        CommonAdapter adapter = collectionAdapter;
                        if (adapter != null && position < adapter.getItemCount()) {
                            MulItem model = collectionAdapter.getItem(position);
                            if (model != null && model.getBottom() != 0) {
                                return model.getBottom();
                            }
                        }
                        return 0;
                    }
                })
                .build());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(collectionAdapter);
        collectionAdapter.setListener(new CollectionAdapter.Listener() {
            @Override
            public void onBookHeaderClick(BookBean bookBean) {
                // Opens the book detail with the shelf-overlay source label and the book's follow
                // state, then reports the click under the book list label.
                BookDetailActivity.startActivity(getActivity(), bookBean.book_id, bookBean.trigger_cid, "书架-浮层", bookBean.hasFollowed(), bookBean.book_name);
                ReportHelper.getInstance().reportClick(ReportParams.obtainBuilder()
                        .tname(Tname.books_click)
                        .screenName(getScreenName())
                        .label("书单")
                        .title(bookBean.book_name)
                        .name(bookBean.book_name)
                        .id(bookBean.book_id)
                        .build());
            }

            @Override
            public void onComicClick(ComicCollection collection) {
                if (collection == null) {
                    return;
                }
                ReportHelper.getInstance().reportClick(ReportParams.obtainBuilder()
                        .tname(Tname.comic_click)
                        .screenName(getScreenName())
                        .title(((isAllTab() ? mAllCollectionTab : mUpdateCollectionTab).getText().toString()))
                        .id(collection.comic_id)
                        .name(collection.comic_name)
                        .labelType("收藏")
                        .extraJson(SectionReportParams.obtainBuilder()
                                .sectionType("收藏")
                                .screenName(getScreenName())
                                .build())
                        .build());
                ComicReportManager.getInstance().reportAbTestClick(collection, getScreenName());
                ComicUtils.startComicDetailWithGoto(null, mActivity, collection.comic_id, collection.comic_name, false);
                if (collection.isRecommendCollection()) {
                    getReadCollectHelper().specialCollectToNormal(collection.comic_id);
                }
            }

            @Override
            public void onRecommendClick(MulItem mulItem, CollectionComicInfo comicInfo) {
                if (comicInfo == null) {
                    return;
                }
                // Big and plain recommend items only open the detail; other recommendation cards,
                // such as grid cards, also arm requestNewRecommend for the next onResume.
                if (!(mulItem instanceof CollectionRecommendBigItem) && !(mulItem instanceof CollectionRecommendItem)) {
                    // 记录点击的推荐漫画，回到页面时据此请求相关推荐
                    needRecommendNew = true;
                    clickRecommendId = comicInfo.comicId;
                    clickRecommendName = comicInfo.comicName;
                    recommendLevel = comicInfo.recommend_level;
                }
                reportRecommendClick(mulItem, comicInfo);
                ComicUtils.startComicDetailWithGoto(null, getActivity(), comicInfo.comicId, comicInfo.comicName, false);
            }

            @Override
            public void onSetTopClick(ComicCollection collectionComic) {
                ReportHelper.getInstance().reportEventWithLabel(collectionComic.is_top ? "取消置顶" : "置顶",
                        getScreenName(), "");
                mPresenter.updateHandleState(collectionComic);
            }

            @Override
            public void onRecommendLoadMore() {
                mPresenter.loadRandomRecommend();
            }

            @Override
            public void onExpandChanged(boolean expand) {
                reportExpandClick(expand);
                if (mCollectionList != null) {
                    setUpCollectionData(
                            mPresenter.filterCollections(mCollectionList, isAllTab(), false),
                            mPresenter.filterCollections(mCollectionList, isAllTab(), true));
                }

                reportExposureDelay();
            }

            @Override
            public void onTitleClick(String label) {
                reportTagClick(label);
                ComicLabelPolymerizeActivity.startActivity(getActivity(), label);
            }

            @Override
            public void onFindSimilarClick(ComicCollection collection) {
                ReportHelper.getInstance().reportClick(ReportParams.obtainBuilder()
                        .tname(Tname.shelves_button_click)
                        .screenName(getScreenName())
                        .title((isAllTab() ? mAllCollectionTab : mUpdateCollectionTab).getText().toString())
                        .subTitle("找相似")
                        .label("")
                        .build());
                FindSimilarComicActivity.startActivity(getActivity(), collection.comic_id, collection.comic_name);
            }

            @Override
            public void onMoreRankClick() {
                // Opens the rank screen with an empty argument and reports the tap under the
                // screen name.
                RankActivity.start(getContext(), "");
                ReportHelper.getInstance().reportEventWithLabel("收藏页大加号", getScreenName(), "");
            }
        });
        collectionAdapter.setDataListener(new CollectionAdapter.DataListener() {
            @Override
            public void onCollectionClick(ComicCollection collection) {
                // A single expired collection was tapped; the list argument is null.
                showDeleteExpireComicDialog(collection, null);
            }

            @Override
            public void onCollectionsChanged(List<ComicCollection> comicCollections) {
                // A batch of expired collections is offered for removal; the single-item argument
                // is null.
                showDeleteExpireComicDialog(null, comicCollections);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                needAutoRecommendExposure = false;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportExposureDelay();
                }
            }
        });

    }

    /**
     * Exactly one of the two arguments is expected to be non-null. Both are kept in fields because
     * the positive-button callback reads them later and passes both to the presenter.
     */
    private void showDeleteExpireComicDialog(ComicCollection collection, List<ComicCollection> comicCollections) {
        deleteExpireComic = collection;
        deleteExpireComics = comicCollections;
        final CustomDialog.Builder builder = new CustomDialog.Builder(getContext())
                .systemDialog(true);
        // A single comic gets a title and its own message; a batch gets only the delete-all
        // message.
        if (collection != null) {
            builder
                    .setTitleRes(R.string.dialog_delete_expire_comic_title)
                    .setMessage(getString(R.string.dialog_delete_expire_comic_msg));
        } else {
            builder.setMessage(getString(R.string.dialog_delete_all_expire_comic_msg));
        }
        // The built dialog is kept so that onDestroy can release its views.
        deleteExpireComicDialog = builder
                .setNegativeButton(R.string.cancel,
                        true, new CanDialogInterface.OnClickListener() {
                            @Override
                            public void onClick(CanBaseDialog canBaseDialog, int which, CharSequence charSequence, boolean[] checkedItem) {

                            }
                        })
                .setPositiveButton(R.string.delete,
                        true, new CanDialogInterface.OnClickListener() {
                            @Override
                            public void onClick(CanBaseDialog canBaseDialog, int i, CharSequence charSequence, boolean[] chooseItem) {
                                mPresenter.deleteCollections(deleteExpireComic, deleteExpireComics);
                            }
                        }).build();
        deleteExpireComicDialog.show();
    }


    /**
     * 推荐漫画点击上报
     */
    protected void reportRecommendClick(MulItem mulItem, CollectionComicInfo comicInfo) {
        // A comic counts as a real-time recommendation when it is in newRecommendList, which picks
        // both the section name and the label below.
        boolean isRealtimeRecommend = newRecommendList.contains(comicInfo);
        if (comicInfo == null) {
            return;
        }
        String extraJson = SectionReportParams.obtainBuilder()
                .sectionName(isRealtimeRecommend ? "实时推荐" : "你可能喜欢")
                .recommendLevel(comicInfo.recommend_level)
                .passthrough(comicInfo.getPassthrough())
                .recommendReason(comicInfo.recommend_reason)
                .sectionId(comicInfo.section_id)
                .sectionOrder(comicInfo.section_order)
                .screenName(getScreenName())
                .build();
        ReportHelper.getInstance().reportClick(ReportParams.obtainBuilder()
                .tname(Tname.comic_click)
                .id(comicInfo.comicId)
                .name(comicInfo.comicName)
                .extraJson(extraJson)
                .screenName(getScreenName())
                .title((isAllTab() ? mAllCollectionTab : mUpdateCollectionTab).getText().toString())
                .label(isRealtimeRecommend ? "实时推荐" : "你可能喜欢")
                .build());
        ComicReportManager.getInstance().reportAbTestClick(comicInfo, getScreenName());
    }

    /**
     * Hook for the expand toggle; it does nothing here and subclasses may override it.
     */
    protected void reportExpandClick(boolean expand) {

    }

    /**
     * Called by the presenter after a reload; it is null-checked because the view may already be
     * unbound.
     */
    public void endRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }
    }


    /**
     * Reads the comic id from the intent's comic_id extra; refreshCoverIfNeed ignores a null or
     * empty id.
     */
    public void notifyItemChanged(Intent intent) {
        String comicId = intent.getStringExtra("comic_id");
        refreshCoverIfNeed(comicId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the login hint view, which handles share results.
        if (recordLoginHintView != null) {
            recordLoginHintView.onShareResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the delete dialog's views before the base teardown.
        if (deleteExpireComicDialog != null) {
            deleteExpireComicDialog.releaseViews();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Marks the page as left so that queued exposure messages are dropped, and clears any
        // selected item.
        super.onPause();
        mIsLeave = true;
        resetHandleId();
    }

    @Override
    public void onResume() {
        // A pending related-recommend request is sent first. The exposure message fires 500 ms
        // later, after mIsLeave has been cleared below, so it is not dropped.
        super.onResume();
        requestNewRecommend();
        if (needAutoRecommendExposure) {
            reportExposureDelay();
        }
        mIsLeave = false;
        if (recordLoginHintView != null) {
            recordLoginHintView.refreshHintState();
        }
    }

    /**
     * Sorts the grid recommendation cards in the visible range into real-time cards, those in
     * newRecommendList, and regular ones, and reports them only if either group is non-empty. For
     * example, with visible positions 2..6 and grid cards at 4 and 5, where only 5 is new, list
     * holds 4 and realTimeList holds 5.
     */
    public void recommendExposure(int firstItem, int lastItem) {
        // A range whose last index is past the adapter's end is skipped entirely, so a report
        // cannot read beyond the list.
        if (collectionAdapter != null && collectionAdapter.getItems().size() > lastItem) {
            List<CollectionRecommendGridItem> list = new ArrayList<>();
            List<CollectionRecommendGridItem> realTimeList = new ArrayList<>();
            CollectionRecommendGridItem model;
            for (int i = firstItem; i <= lastItem; i++) {
                MulItem mulItem = collectionAdapter.getItems().get(i);
                if (mulItem instanceof CollectionRecommendGridItem) {
                    model = (CollectionRecommendGridItem) mulItem;
                    if (newRecommendList.contains(model.getComicInfo())) {
                        realTimeList.add(model);
                    } else {
                        list.add(model);
                    }
                }
            }
            if (!list.isEmpty() || !realTimeList.isEmpty()) {
                reportRecommendExposure(list, realTimeList);
            }
        }
    }

    /**
     * Used for the first report after data arrives: only when the fragment is resumed and nothing
     * has been reported yet.
     */
    protected void recommendExposureFirst() {
        if (isResumed() && !hadRecommendExposure) {
            reportExposureDelay();
        }
    }

    /**
     * Builds one exposure bean for the regular cards and one bean per recommend_reason group for
     * the real-time cards, then sends them all as a single JSON report. Cards are also collected
     * into DataExposure objects for ComicReportManager.
     */
    private void reportRecommendExposure(List<CollectionRecommendGridItem> list, List<CollectionRecommendGridItem> realTimeList) {
        if (mIsLeave) {
            return;
        }
        List<ExposureDataBean> items = new ArrayList<>();
        if (!list.isEmpty()) {
            ExposureDataBean dataBean = new ExposureDataBean();
            List<String> comicIdList = new ArrayList<>();
            DataExposure dataExposure = DataExposure.create();
            List<Integer> positionList = new ArrayList<>();
            CollectionComicInfo nextComicInfo;
            // Trace info, section id and order are copied from the first card only; every card
            // adds its id, position and trace event.
            boolean hadSetCopyInfo = false;
            dataBean.location_code_list = positionList;
            dataBean.content = comicIdList;
            dataBean.section_type = "你可能喜欢";
            dataBean.section_name = "你可能喜欢";
            dataBean.click_type = "漫画";
            for (CollectionRecommendGridItem item : list) {
                nextComicInfo = item.getComicInfo();
                comicIdList.add(nextComicInfo.comicId);
                positionList.add(nextComicInfo.position);
                dataExposure.addComicId(nextComicInfo.comicId);
                if (!hadSetCopyInfo) {
                    hadSetCopyInfo = true;
                    dataBean.copyXnTraceInfoBean(nextComicInfo.mXnTraceInfoBean);
                    dataBean.section_id = nextComicInfo.section_id;
                    dataBean.section_order_id = nextComicInfo.section_order;
                }
                // setBhvData is called for each card, so the last card's value is the one left in
                // place.
                dataExposure.setBhvData(nextComicInfo.getBhv_data());
                dataExposure.addTraceEvent(TraceReportHelper.createTraceBuilder(nextComicInfo, getScreenName()));
            }
            items.add(dataBean);
            ComicReportManager.getInstance().reportExposureData(dataExposure);
        }
        if (!realTimeList.isEmpty()) {
            // Sorting by recommend_reason puts equal reasons next to each other, so the loop below
            // starts a new bean only when the reason changes. For example, reasons A, B, A sort to
            // A, A, B and give two beans. The comparator returns 0 when the first item has no
            // reason or the second has no info or no reason.
            Collections.sort(
                    realTimeList, new Comparator<CollectionRecommendGridItem>() {
                        @Override
                        public int compare(CollectionRecommendGridItem o1, CollectionRecommendGridItem o2) {
                            return o1.getComicInfo() != null && !TextUtils.isEmpty(o1.getComicInfo().recommend_reason)
                                    && o2.getComicInfo() != null && o2.getComicInfo().recommend_reason != null ? o1.getComicInfo().recommend_reason.compareTo(o2.getComicInfo().recommend_reason) : 0;
                        }
                    });
            DataExposure dataExposure = DataExposure.create();
            ExposureDataBean dataBean = null;
            List<String> comicIdList = null;
            List<Integer> positionList = null;
            CollectionComicInfo nextComicInfo = null;
            for (CollectionRecommendGridItem item : realTimeList) {
                if (item != null && item.getComicInfo() != null) {
                    CollectionComicInfo curComicInfo = item.getComicInfo();
                    // A new group starts at the first card or when the reason differs from the
                    // previous card's reason. Equal reasons, including two nulls, stay in one
                    // group.
                    if (nextComicInfo == null || !TextUtils.equals(nextComicInfo.recommend_reason, curComicInfo.recommend_reason)) {
                        if (dataBean != null) {
                            items.add(dataBean);
                        }
                        ComicReportManager.getInstance().reportExposureData(dataExposure);
                        dataBean = new ExposureDataBean();
                        dataBean.copyXnTraceInfoBean(curComicInfo.mXnTraceInfoBean);
                        dataBean.recommend_level = item.getComicInfo().recommend_level;
                        dataBean.section_name = curComicInfo.sectionName;
                        comicIdList = new ArrayList<>();
                        positionList = new ArrayList<>();
                        dataBean.location_code_list = positionList;
                        dataBean.content = comicIdList;
                        dataBean.section_type = "实时推荐";
                        dataBean.section_id = curComicInfo.section_id;
                        dataBean.recommend_reason = curComicInfo.recommend_reason;
                        dataBean.click_type = "漫画";
                        dataBean.section_order_id = curComicInfo.section_order;
                    }
                    positionList.add(item.getComicInfo().position);
                    dataExposure.setBhvData(item.getComicInfo().getBhv_data());
                    comicIdList.add(item.getComicInfo().comicId);
                    dataExposure.addComicId(curComicInfo.comicId);
                    dataExposure.addTraceEvent(TraceReportHelper.createTraceBuilder(curComicInfo, getScreenName()));
                    nextComicInfo = curComicInfo;
                }
            }
            // The loop adds a bean only when the next group starts, so the last group's bean is
            // added here.
            if (dataBean != null && !items.contains(dataBean)) {
                items.add(dataBean);
            }
            ComicReportManager.getInstance().reportExposureData(dataExposure);
        }
        // Only a non-empty report counts as done: it stops automatic exposure on resume and marks
        // the first exposure as sent.
        if (!items.isEmpty()) {
            needAutoRecommendExposure = false;
            hadRecommendExposure = true;
            ReportHelper.getInstance().reportExposure(ReportParams.obtainBuilder()
                    .screenName(getScreenName())
                    .title((isAllTab() ? mAllCollectionTab : mUpdateCollectionTab).getText().toString())
                    .extraJson(JSON.toJSONString(items, SerializerFeature.DisableCircularReferenceDetect)).build());
        }
    }

    /**
     * Sends one related-recommend request for the last tapped recommendation, passing every
     * recommendation id already shown, joined with "|". For example, recommendList [a, b] and
     * newRecommendList [c] give "a|b|c" with count 3.
     */
    public void requestNewRecommend() {
        if (!needRecommendNew || TextUtils.isEmpty(clickRecommendId)) {
            return;
        }
        // Cleared before any checks on the lists, so a skipped request is not tried again on the
        // next resume.
        needRecommendNew = false;
        String id = clickRecommendId;
        int count = 0;
        if (recommendList != null && !recommendList.isEmpty()) {
            CollectionComicInfo model = recommendList.get(0);
            StringBuilder builder = new StringBuilder(model.comicId);
            count++;
            for (int i = 1; i < recommendList.size(); i++) {
                builder.append("|" + recommendList.get(i).comicId);
                count++;
            }
            if (!newRecommendList.isEmpty()) {
                for (int i = 0; i < newRecommendList.size(); i++) {
                    builder.append("|" + newRecommendList.get(i).comicId);
                    count++;
                }
            }
            // With 12 or more ids already shown, no further related request is made.
            if (count < 12) {
                mPresenter.loadCorrelatedRecommend(id, clickRecommendName, builder.toString(), recommendLevel);
            }
        }
    }

    /**
     * Stops the refresh and shows the error state; the loading view is forced visible only when
     * there are no items to show behind it.
     */
    public void getDataError() {
        endRefresh();
        if (mLoadingView != null) {
            mLoadingView.showState(false, true, "");
        }
        if (collectionAdapter != null && collectionAdapter.getItems().isEmpty()) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    public void getDataSuccess() {
        if (mLoadingView != null) {
            mLoadingView.stopLoading();
            mLoadingView.showState(false, false, "");
        }
    }

    /**
     * The loading view is also the recycler's empty view, set in initRecyclerView.
     */
    protected void showLoading() {
        // 列表为空时才显示加载状态
        if (collectionAdapter != null && collectionAdapter.getItems().isEmpty()) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.showState(true, false, "");
        }
    }

    /**
     * Clears any selection, updates the tab highlight and empty message, then passes the cached
     * full list back to the subclass so it can filter it for the new tab.
     */
    public void switchTab(int index) {
        mCurrentIndex = index;
        resetHandleId();
        refreshTabLayout();
        refreshLoadingView();
        setCollectionList(mCollectionList);
    }

    /**
     * The empty message follows the current tab.
     */
    protected void refreshLoadingView() {
        if (isAllTab()) {
            mLoadingView.setMessage(
                    getString(R.string.empty_collect));
        } else {
            mLoadingView.setMessage(
                    getString(R.string.update_comic_empty));
        }
    }


    protected void refreshTabLayout() {
        mAllCollectionTab.setSelected(isAllTab());
        mUpdateCollectionTab.setSelected(!isAllTab());
    }

    public boolean isAllTab() {
        return mCurrentIndex == All_COLLECTION_INDEX;
    }

    /**
     * Drops the adapter's selected item; it is called on pause and on tab change.
     */
    public void resetHandleId() {
        if (collectionAdapter != null) {
            collectionAdapter.clearSelection();
        }
    }

    public abstract void setCollectionList(List<ComicCollection> collectionList);

    public abstract void setRecommend(List<CollectionComicInfo> list);

    /**
     * Appends the new comics to newRecommendList and inserts them as grid cards right after the
     * tapped card, or after the last other grid card if the tapped one is gone. For example, with
     * grid cards at 3, 4 and 5 and the tapped one at 4, the new cards go in from position 5.
     */
    public void setNewRecommend(List<CollectionComicInfo> list) {
        // The list grows even when the count limit below blocks the insert, so these comics still
        // count as real-time in later click and exposure reports.
        newRecommendList.addAll(list);
        int index = -1;
        int lastItem = -1;
        int recommendCount = 0;
        for (int i = 0; i < collectionAdapter.getItems().size(); i++) {
            MulItem mulItem = collectionAdapter.getItems().get(i);
            if (mulItem instanceof CollectionRecommendGridItem) {
                recommendCount++;
                CollectionComicInfo tempComicInfo = ((CollectionRecommendGridItem) mulItem).getComicInfo();
                if (tempComicInfo != null && TextUtils.equals(tempComicInfo.comicId, clickRecommendId)) {
                    index = i;
                } else {
                    lastItem = i;
                }
            }
        }
        if (index < 0) {
            index = lastItem;
        }
        // Nothing is inserted when there is no grid card or when there are more than 9 already.
        if (index >= 0 && recommendCount <= 9) { // 只能此推荐数量不能超过9个
            needAutoRecommendExposure = true;
            List<MulItem> result = covertRecommend(list);
            // The adapter's own list is changed in place, then a full rebind follows, because the
            // insert shifts every later position.
            collectionAdapter.getItems().addAll(index + 1, result);
            collectionAdapter.setReportSource(getScreenName());
            collectionAdapter.notifyDataSetChanged();
            reportExposureDelay();
        }
    }


    /**
     * Wraps each comic in a grid card; a null or empty list gives an empty result.
     */
    protected List<MulItem> covertRecommend(List<CollectionComicInfo> list) {
        List<MulItem> result = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            CollectionRecommendGridItem model;
            for (CollectionComicInfo comicInfo : list) {
                model = new CollectionRecommendGridItem(comicInfo);
                result.add(model);
            }
        }
        return result;
    }

    /**
     * Rebinds only the first collection item whose comic_id matches, for example after that
     * comic's cover or progress changed elsewhere.
     */
    public void refreshCoverIfNeed(String comicId) {
        if (collectionAdapter == null || TextUtils.isEmpty(comicId)) {
            return;
        }
        // 获得当前的数据列表
        List<MulItem> items = collectionAdapter.getItems();
        MulItem item;
        for (int i = 0; i < items.size(); i++) {
            item = items.get(i);
            if (item instanceof CollectionCommonItem && comicId.equals(((CollectionCommonItem) item).getCollection().comic_id)) {
                collectionAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * The tab text is used as both title and subtitle.
     */
    private void reportTabClickEvent(String tabEventTitle) {
        ReportHelper.getInstance().reportClick(ReportParams.obtainBuilder()
                .tname(Tname.shelves_button_click)
                .title(tabEventTitle)
                .subTitle(tabEventTitle)
                .screenName(getScreenName())
                .build());
    }

    public void reportTagClick(String tag) {
        ReportHelper.getInstance().reportClick(ReportParams.obtainBuilder()
                .tname(Tname.shelve_similar_tabel_click)
                .screenName(getScreenName())
                .title((isAllTab() ? mAllCollectionTab : mUpdateCollectionTab).getText().toString())
                .subTitle(tag)
                .build());
    }

    protected abstract void setUpCollectionData(List<ComicCollection> oldList, List<ComicCollection> newList);

    /**
     * Each call queues its own message, so several calls within 500 ms lead to several exposure
     * checks.
     */
    public void reportExposureDelay() {
        sendEmptyMessageDelayed(MESSAGE_EXPOSURE, 500);
    }

    @Override
    public String getScreenName() {
        StringBuilder builder = new StringBuilder();
        builder.append("收藏");
        builder.append('-').append(getPageTab());
        return String.format("shelves-%s", builder.toString());
    }

    /**
     * Falls back to fixed tab names when the views are not bound yet, such as when a report is
     * sent before initView.
     */
    private String getPageTab() {
        if (isAllTab()) {
            return mAllCollectionTab != null ? mAllCollectionTab.getText().toString() : "全部作品";
        } else {
            return mUpdateCollectionTab != null ? mUpdateCollectionTab.getText().toString() : "只看更新";
        }
    }
}
