/*
 * Shows the user's comic read history in a three-column grid, filtered by an "all" or "only
 * updated" tab, and turns taps into reports and navigation. Loading runs through
 * MineHistoryComicPresenter, which calls back into setHistoryData, setRecommendData,
 * getDataSuccess and getDataError. When the filtered history is empty, an empty-state item is
 * shown and the presenter is asked for recommendations, which are then appended below it. Exposure
 * reports are debounced through a Handler message: data arrival, scroll settling and resuming with
 * a pending flag each queue one report of the visible range 500 ms later.
 */
package com.welbeno.welsara.shelevs.comic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.canyinghao.candialog.CanBaseDialog;
import com.canyinghao.candialog.CanDialogInterface;
import com.canyinghao.canrecyclerview.CanNestRecyclerViewEmpty;
import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpLazyLoadFragment;
import com.welbeno.welsara.dialog.NoNetworkDialog;
import com.welbeno.welsara.icartoon.common.logic.ComicNavigator;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.BuyComicHistoryBean;
import com.welbeno.welsara.icartoon.model.db.bean.ComicHistory;
import com.welbeno.welsara.icartoon.service.DownLoadDbHelper;
import com.welbeno.welsara.icartoon.ui.shelves.MineBuyHistoryChildActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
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
import com.welbeno.welsara.shelevs.bean.CollectionComicInfo;
import com.welbeno.welsara.shelevs.comic.presenter.MineHistoryComicPresenter;
import com.welbeno.welsara.shelevs.component.RecordLoginHintView;
import com.welbeno.welsara.shelevs.component.adapter.BuyHistoryItem;
import com.welbeno.welsara.shelevs.component.adapter.CenterTitleItem;
import com.welbeno.welsara.shelevs.component.adapter.CollectionEmptyItem;
import com.welbeno.welsara.shelevs.component.adapter.ComicHistoryItem;
import com.welbeno.welsara.shelevs.component.adapter.HistoryMultiAdapter;
import com.welbeno.welsara.shelevs.component.adapter.RecommendComicItem;
import com.welbeno.welsara.shelevs.component.floatlayer.RecommendComicDialogFragment;
import com.welbeno.welsara.shelevs.component.multiselect.HistoryMultiSelectFragment;
import com.welbeno.welsara.utils.comic_cover.ComicCoverABInfoBean;
import com.welsara.business.PageInfoManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cytatro.adapter.mul.MulItem;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.HorizontalItemDecoration;
import com.cytatro.widget.recyclerView.decoration.VerticalItemDecoration;

import refresh.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import callbacks.OnEditListener;
import callbacks.WorksClickListener;

import welsara.trace_event.bean.XnAndroidTraceInfoBean;
import welsara.trace_event.bean.ComicClickEvent;

/**
 * Implements pull-to-refresh, the edit button and the two filter-tab clicks; the three interfaces
 * all feed back into the presenter or the adapter.
 */
public class MineHistoryComicFragment extends BaseMvpLazyLoadFragment<MineHistoryComicFragment, MineHistoryComicPresenter> implements OnRefreshListener,
        OnEditListener, WorksClickListener {
    
    /**
     * The two values mCurrentIndex takes in this class; isReadHistoryTab and isHistoryUpdateTab
     * compare against them, and READ_HISTORY_INDEX is the starting tab.
     */
    public static final int READ_HISTORY_INDEX = 0;
    public static final int HISTORY_UPDATE_INDEX = 2;

    /**
     * Selects the filter passed to presenter.filterHistory in setHistoryData and onEditClicked,
     * and the tab label used in every report title.
     */
    public int mCurrentIndex = READ_HISTORY_INDEX;
    /**
     * Used in the screen name only when isShelves is false; initParams replaces an empty value
     * with "ReadHistory" in that case.
     */
    private String mHostScreenName;
    /**
     * True once new items are on screen but not yet reported; a scroll state change or a finished
     * report clears it, and onResume re-queues a report while it is still true.
     */
    private boolean mIsNeedExposure;
    /**
     * Defaults to true, so a fragment created without arguments reports itself as the shelves
     * page.
     */
    private boolean isShelves = true;
    /**
     * Unfiltered list from the last setHistoryData call; switching tabs re-filters this list
     * instead of reloading.
     */
    private List<ComicHistory> mAllHistoryBeanList;
    /**
     * Holds the entry picked for deletion, because the dialog's delete button reads it later
     * rather than capturing it.
     */
    private ComicHistory deleteExpireComic;
    private CustomDialog deleteExpireComicDialog;
    /**
     * Last recommendation list accepted by setRecommendData.
     */
    private ArrayList<CollectionComicInfo> mRecommendComicList;
    @BindView(R.id.recyclerView)
    CanNestRecyclerViewEmpty recycler;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.loadingView)
    ProgressLoadingView loadingView;
    private HistoryMultiAdapter mHistoryMultiAdapter;
    @BindView(R.id.recordLoginHintView)
    RecordLoginHintView recordLoginHintView;

    /**
     * The callback handles only what == 1, which runs reportExposure; returning false lets
     * Handler's own handleMessage run as well. The Handler uses the looper of the thread that
     * constructs the fragment.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1:
                    reportExposure();
                    break;
            }
            return false;
        }
    });

    /**
     * Kept so reportExposure can ask for the first and last visible positions.
     */
    private GridLayoutManagerFix mLayoutManager;
    /**
     * True between onPause and onResume; reportExposure returns early while it is set, so messages
     * firing in the background report nothing.
     */
    private boolean mIsLeave;


    @Override
    public String getScreenName() {
        // For example, on the shelves page with the update tab this yields "shelves-漫画-历史-"
        // followed by the only_look_update string, while a non-shelves host with no name yields
        // "ReadHistory-" followed by the tab label.
        return isShelves ? String.format("shelves-漫画-%s", getSelectedTabName())
                : String.format("%s-%s", mHostScreenName, getSelectedTabName());
    }

    private CharSequence getSelectedTabName() {
        // Outside the shelves page the prefix is dropped and only the tab label remains.
        return isShelves ? String.format("历史-%s", getTitleTabSelected()) : getTitleTabSelected();
    }

    public static MineHistoryComicFragment newInstance() {
        return new MineHistoryComicFragment();
    }

    @Override
    public void fetchData() {
        // Every load starts from refreshHistory; the presenter answers through setHistoryData and
        // the success or error callbacks.
        mPresenter.refreshHistory();
    }

    @Override
    protected Class<MineHistoryComicPresenter> getPresenterClass() {
        return MineHistoryComicPresenter.class;
    }

    @Override
    public void initView(Bundle bundle) {
        setContentView(R.layout.fragment_book_collect_comic);
        // Must run before any report is built, since the screen name depends on isShelves and
        // mHostScreenName.
        initParams();
        // Starts in the loading state; getDataSuccess, getDataError or setHistoryData later move
        // it out of it.
        loadingView.showState(true, false, "");
        loadingView.setVisibility(View.VISIBLE);
        initRecyclerView();
        initRefreshLayout();
    }

    @Override
    public void initListener(Bundle bundle) {
        // Retrying shows the spinner again only if the list is still empty, then repeats the
        // initial load.
        loadingView.setOnTryAgainOnClickListener(v -> {
            showLoading();
            mPresenter.refreshHistory();
        });

        // Each time scrolling settles, a report of whatever is then visible is queued; any state
        // change first clears the pending flag so onResume does not queue a second report for the
        // same change.
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                mIsNeedExposure = false;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportExposureDelay();
                }
            }
        });
    }

    /**
     * Without arguments, isShelves stays true and mHostScreenName stays null.
     */
    private void initParams() {
        Bundle arg = getArguments();
        if (arg != null) {
            isShelves = arg.getBoolean("intent_is_sheleves",true);
            mHostScreenName = arg.getString("intent_screen_name");
            // The fallback applies only off the shelves page, where the host name becomes the
            // screen-name prefix.
            if (!isShelves && TextUtils.isEmpty(mHostScreenName)) {
                mHostScreenName = "ReadHistory";
            }
        }
    }

    private void initRefreshLayout() {
        mRefreshLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is offered; the history arrives as one list with no paging.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
    }

    private void initRecyclerView() {
        // The loading view doubles as the list's empty view, so error and loading states appear in
        // place of an empty grid.
        recycler.setEmptyView(loadingView);
        mLayoutManager = new GridLayoutManagerFix(mActivity, 3);
        recycler.setLayoutManager(mLayoutManager);

        mHistoryMultiAdapter = new HistoryMultiAdapter(getContext());
        recycler.setAdapter(mHistoryMultiAdapter);

        // Left and right spacing comes from each item's getLeft and getRight, so each item type
        // sets its own horizontal margins; out-of-range or null positions get no offset. Color 0
        // keeps the gap transparent.
        recycler.addItemDecoration(new VerticalItemDecoration.Builder(mActivity)
                .color(0)
                .showLastDivider()
                .offsetProvider(new FlexibleItemDecoration.PairProvider() {
                    @Override
                    public int[] pairAt(int position, RecyclerView parent) {
                        if (mHistoryMultiAdapter != null && (position < mHistoryMultiAdapter.getItemCount())) {
                            MulItem item = mHistoryMultiAdapter.getItem(position);
                            if (item != null) {
                                return new int[]{item.getLeft(), item.getRight()};
                            }
                        }
                        return new int[]{0, 0};
                    }
                })
                .build());

        // Adds each item's getBottom as a gap below it; a zero or missing item yields no gap.
        recycler.addItemDecoration(new HorizontalItemDecoration.Builder(mActivity)
                .color(0)
                .showLastDivider()
                .positionInsideItem()
                .plainSizeProvider(new FlexibleItemDecoration.PlainSizeProvider() {
                    @Override
                    public int dividerSize(int position, RecyclerView parent) {
                        if (mHistoryMultiAdapter != null && (position < mHistoryMultiAdapter.getItemCount())) {
                            MulItem item = mHistoryMultiAdapter.getItem(position);
                            if (item != null && item.getBottom() != 0) {
                                return item.getBottom();
                            }
                        }
                        return 0;
                    }
                }).build());
        mHistoryMultiAdapter.setListener(new HistoryMultiAdapter.OnHistoryActionListener() {
            @Override
            public void onFooterClick(XnAndroidTraceInfoBean.XnTraceInfoBean xnTraceInfoBean, ComicCoverABInfoBean coverABInfoBean, String comicId, String comicName) {
                // Offline taps only show the no-network dialog; nothing is reported.
                if (!ToastHelper.getInstance().isNetworkAvailable()) {
                    new NoNetworkDialog(getActivity()).showWithAutoDismiss();
                    return;
                }
                // The instanceof test is also false when getActivity() returns null, which skips
                // both the report and the recommendation dialog on a detached fragment.
                if (getActivity() instanceof FragmentActivity) {
                    ReportHelper.getInstance().reportClick(ReportParams.obtainBuilder().setTnameInfo(Tname.shelves_button_click)
                            .setScreenName(getScreenName()).setTitle(getTitleTabSelected())
                            .setElementText(getString(R.string.find_similar_comic)).setContentId(comicId).setCid(comicId).toJsonObject());
                    FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
                    RecommendComicDialogFragment.getInstance(comicId, comicName, getScreenName())
                            .show(supportFragmentManager, "RecommendComicDialogFragment");
                }
            }

            @Override
            public void onComicClick(XnAndroidTraceInfoBean.XnTraceInfoBean trace, ComicCoverABInfoBean coverABInfoBean, String comicId, String comicName, boolean showExpireDialog, Object o) {
                // The click is reported before the expire check, so taps on expired entries are
                // counted too.
                reportComicClickEvent(trace, coverABInfoBean, comicId, comicName);
                // Only a ComicHistory payload can open the delete dialog; any other payload with
                // the flag set falls through to the detail page.
                if (showExpireDialog && o instanceof ComicHistory) {
                    showDeleteExpireComicDialog((ComicHistory) o);
                    return;
                }
                ComicUtils.startComicDetail(null, getActivity(), comicId, comicName, false);
            }

            @Override
            public void onRightActionClick(BuyComicHistoryBean buyComicHistoryBean) {
                if (!ToastHelper.getInstance().isNetworkAvailable()) {
                    new NoNetworkDialog(getActivity()).showWithAutoDismiss();
                    return;
                }
                // Passes the purchase counts on to the child screen so it can show them; request
                // code 101 is attached to the launch.
                Intent intent = new Intent(getActivity(), MineBuyHistoryChildActivity.class)
                        .putExtra("intent_id", buyComicHistoryBean.comic_id)
                        .putExtra("intent_title", buyComicHistoryBean.comic_name)
                        .putExtra("buy_num", buyComicHistoryBean.chapters_count)
                        .putExtra("diamonds_num", buyComicHistoryBean.diamond_buy_count)
                        .putExtra("key_free_num", buyComicHistoryBean.free_buy_count)
                        .putExtra("coins_num", buyComicHistoryBean.coins);
                ComicUtils.startActivityForResult(null, getActivity(), intent, 101);
            }

            @Override
            public void onContinueClick(XnAndroidTraceInfoBean.XnTraceInfoBean trace, ComicCoverABInfoBean coverABInfoBean, String comicId,
                                        String comicName, String chapterId, String chapterName) {
                boolean hasNetwork = ToastHelper.getInstance().isNetworkAvailable();
                // 非 网络连接，下载任务找不到 show dialog
                if (!hasNetwork && DownLoadDbHelper.getItem(comicId, chapterId, 4) == null) {
                    new NoNetworkDialog(getActivity()).showWithAutoDismiss();
                    return;
                }
                reportComicClickEvent(trace, coverABInfoBean, comicId, comicName);
                // The chapter name is sent as the element text of the read-button report.
                reportReadBtnClickEvent(comicId, comicName, chapterName);
                ComicNavigator.startChapterReadWithFlag(getActivity(), comicId, chapterId, true);
            }

            @Override
            public void onCollectionItemClick(CollectionComicInfo comicInfo) {
                if (comicInfo == null) {
                    return;
                }
                // Recommendation items carry their own section data, unlike history clicks, which
                // use a fixed section name in reportComicClickEvent.
                String cidsInSectionJson = SectionReportParams.obtainBuilder()
                        .setPassthrough(comicInfo.getPassthrough())
                        .setRecommendLevel(comicInfo.recommend_level)
                        .setSectionType("实时推荐")
                        .setSectionName(comicInfo.sectionName)
                        .setSectionId(comicInfo.section_id)
                        .setScreenName(getScreenName())
                        .toJsonString();
                ReportHelper.getInstance().reportClick(ReportParams.obtainBuilder().setTnameInfo(Tname.comic_click)
                        .setScreenName(getScreenName())
                        .setTitle(getTitleTabSelected())
                        .setCidsInSectionJson(cidsInSectionJson)
                        .setComicName(comicInfo.comicName)
                        .setCid(comicInfo.comicId).toJsonObject());
                // Besides the generic click report, recommendation clicks also feed the A/B test
                // click report.
                ComicReportManager.getInstance().reportAbTestClick(comicInfo, getScreenName());
                ComicUtils.startComicDetail(null, getActivity(), comicInfo.comicId, comicInfo.comicName, false);
            }
        });
    }

    private void onPageTabChanged(TextView oldTab, TextView newTab) {
        // Updates PageInfoManager with the old and new tab, then sends a page view under the
        // current screen name.
        PageInfoManager.get().onPageChanged(oldTab, newTab);
        ReportHelper.getInstance().reportPageView(ReportParams.obtainBuilder().setScreenName(getScreenName()).toJsonObject());
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh goes through loadTraceInfo instead of refreshHistory; the spinner stops
        // when a result callback calls finishRefresh.
        mPresenter.loadTraceInfo();
    }

    public void getDataSuccess() {
        finishRefresh();
        if (loadingView != null) {
            loadingView.stopLoading();
            // Clears both the loading and error flags of the state view.
            loadingView.showState(false, false, "");
        }
    }

    public void getDataError() {
        finishRefresh();
        if (loadingView != null) {
            // Switches the state view to the error state, but it is only forced visible when the
            // adapter has no items, so an earlier list stays on screen after a failed refresh.
            loadingView.showState(false, true, "");
        }
        if (mHistoryMultiAdapter != null && mHistoryMultiAdapter.getItems().isEmpty()) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void finishRefresh() {
        // Null-checked because the presenter may call back after the views are gone.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onAllWorksClicked() {
        // Re-filters the cached list for the new tab without a network request, then reports the
        // tab tap.
        mCurrentIndex = READ_HISTORY_INDEX;
        setHistoryData(mAllHistoryBeanList);
        reportTabClickEvent(getString(R.string.all_comic));
    }

    @Override
    public void onOnlyUpdateClicked() {
        // Same flow as onAllWorksClicked with the update filter; the report label is the
        // only_look_update string.
        mCurrentIndex = HISTORY_UPDATE_INDEX;
        setHistoryData(mAllHistoryBeanList);
        reportTabClickEvent(getString(R.string.only_look_update));
    }

    public void notifyItemChanged(Intent data) {
        // data must not be null; a missing or empty comic_id extra makes refreshHistoryCoverIfNeed
        // return without doing anything.
        String comicId = data.getStringExtra("comic_id");
        refreshHistoryCoverIfNeed(comicId, mAllHistoryBeanList);
    }

    /**
     * A missing id, a missing adapter or an empty list does nothing. Only the first entry with a
     * matching comic_id is notified, and i is its position within the adapter.
     */
    private void refreshHistoryCoverIfNeed(String comicId, List<ComicHistory> list) {
        if (TextUtils.isEmpty(comicId) || mHistoryMultiAdapter == null || list == null || list.isEmpty()) {
            return;
        }
        // Scans adapter positions instead of the list, because the adapter also holds non-history
        // items and the position to notify is an adapter position.
        for (int i = 0; i < mHistoryMultiAdapter.getItemCount(); i++) {
            MulItem item = mHistoryMultiAdapter.getItem(i);
            if (item instanceof ComicHistoryItem && comicId.equals(((ComicHistoryItem) item).getComicHistory().comic_id)) {
                mHistoryMultiAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Clears the same list object setHistoryData stored, so any other holder of that reference
     * sees it emptied; the adapter gets a fresh empty list.
     */
    public void clearHistory() {
        if (this.mAllHistoryBeanList != null) {
            this.mAllHistoryBeanList.clear();
        }
        if (mHistoryMultiAdapter != null) {
            mHistoryMultiAdapter.setItems(new ArrayList<>());
        }
    }

    @Override
    public void onEditClicked() {
        // Edits only what the current tab shows. The cast requires filterHistory to return an
        // ArrayList.
        List<ComicHistory> filterList = mPresenter.filterHistory(mAllHistoryBeanList, isReadHistoryTab());
        if (filterList.isEmpty()) {
            // The empty-state toast text depends on the tab: history_empty for all comics,
            // update_comic_empty for the update filter.
            ToastHelper.getInstance().showToast(getContext().getResources().getString(isReadHistoryTab() ? R.string.history_empty : R.string.update_comic_empty));
        } else {
            HistoryMultiSelectFragment.getInstance(getString(R.string.deal_with_read_history), (ArrayList<ComicHistory>) filterList).show(getFragmentManager(), "HistoryMultiSelectFragment");
        }
    }

    public boolean isHistoryUpdateTab() {
        return mCurrentIndex == HISTORY_UPDATE_INDEX;
    }

    public boolean isReadHistoryTab() {
        return mCurrentIndex == READ_HISTORY_INDEX;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops later exposure messages from reporting while the page is not visible.
        mIsLeave = true;
    }

    /**
     * Restarts a 500 ms countdown on every call, so calls at 0 ms and 300 ms produce a single
     * report at about 800 ms; it does nothing after onDestroy has nulled the Handler.
     */
    public void reportExposureDelay() {
        if (mHandler != null) {
            mHandler.removeMessages(1);
            mHandler.sendEmptyMessageDelayed(1, 500);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsLeave = false;
        // Re-queues a report that was still pending when the page was left, because reportExposure
        // skipped it while mIsLeave was true.
        checkIfNeedExposure();
        if (recordLoginHintView != null) {
            // Refreshes the login hint each time the page returns to the foreground.
            recordLoginHintView.refreshHintState();
        }
    }

    private void checkIfNeedExposure() {
        if (mIsNeedExposure) {
            reportExposureDelay();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only to the login hint view, which checks the request code itself.
        if (recordLoginHintView != null) {
            recordLoginHintView.onShareResult(requestCode, resultCode, data);
        }
    }

    /**
     * Requires initView to have run, since the adapter and loading view are used without null
     * checks.
     */
    public void setHistoryData(List<ComicHistory> list) {
        // Caches the unfiltered list first, so later tab switches and onEditClicked filter from
        // it.
        mAllHistoryBeanList = list;
        List<ComicHistory> readHistoryList = mPresenter.filterHistory(list, isReadHistoryTab());
        // An empty filter result replaces the list with a single empty-state item at position 0
        // and requests recommendations, which setRecommendData appends only while that item is
        // alone.
        if (readHistoryList.isEmpty()) {
            mHistoryMultiAdapter.setItems(new ArrayList<>());
            mHistoryMultiAdapter.addItem(0, new CollectionEmptyItem());
            mPresenter.loadRecommend();
        } else {
            mHistoryMultiAdapter.setItems(mPresenter.toHistoryItems(readHistoryList));
            // Only the all-comics tab queues a history exposure report; the update tab shows its
            // items without one.
            if (isReadHistoryTab()) {
                mIsNeedExposure = true;
                reportExposureDelay();
            }
        }
        loadingView.showState(false, false, "");
        finishRefresh();
    }

    public void setRecommendData(ArrayList<CollectionComicInfo> recommendComicList, String reportTitle) {
        // An item count above 1 means history rows or earlier recommendations are already present,
        // so a late or repeated response is dropped. After the empty path the count is exactly 1,
        // and the title plus items are appended under it.
        if (recommendComicList == null || recommendComicList.isEmpty() || mHistoryMultiAdapter.getItemCount() > 1) {
            return;
        }
        this.mRecommendComicList = recommendComicList;
        // Appends to the adapter's own list and then notifies the whole data set, keeping the
        // empty item at the top.
        mHistoryMultiAdapter.getItems().add(new CenterTitleItem(reportTitle));
        mHistoryMultiAdapter.getItems().addAll(mPresenter.toCollectionItems(mRecommendComicList));
        mHistoryMultiAdapter.notifyDataSetChanged();
        //推荐数据加入列表后再报曝光
        mIsNeedExposure = true;
        reportExposureDelay();
    }

    private void reportExposure() {
        if (mIsLeave) {
            return;
        }
        // Both positions are -1 when nothing is laid out, which the next check catches.
        int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
        if (lastVisibleItemPosition < 0) {
            return;
        }
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder().setTitle(getTitleTabSelected()).setScreenName(getScreenName());
        if (mHistoryMultiAdapter == null || mHistoryMultiAdapter.getItems() == null || mHistoryMultiAdapter.getItems().isEmpty()) {
            return;
        }
        boolean hasRecommend = false;
        ExposureDataBean<String> exposureDataBean = new ExposureDataBean<>();
        List<String> comicIdList = new ArrayList<>();
        List<Integer> locationCodes = new ArrayList<>();
        DataExposure exposure = DataExposure.create();
        // Location codes are 1-based positions in the adapter, so the item at index 0 is location
        // 1; every visible index gets a code, including null items that add no comic id.
        for (int index = firstVisibleItemPosition; index <= lastVisibleItemPosition; index++) {
            int location = index + 1;
            locationCodes.add(location);
            if (mHistoryMultiAdapter.getItem(index) == null) {
                continue;
            }
            if (mHistoryMultiAdapter.getItem(index) instanceof ComicHistoryItem) {
                ComicHistoryItem comicHistoryItem = (ComicHistoryItem) mHistoryMultiAdapter.getItem(index);
                ComicHistory comicHistoryBean = comicHistoryItem.getComicHistory();
                comicIdList.add(comicHistoryBean.comic_id);
                exposure.addTraceEvent(TraceReportHelper.createTraceBuilder(comicHistoryBean, getScreenName()));
            } else if (mHistoryMultiAdapter.getItem(index) instanceof BuyHistoryItem) {
                BuyHistoryItem buyHistoryItem = (BuyHistoryItem) mHistoryMultiAdapter.getItem(index);
                BuyComicHistoryBean buyHistoryBean = buyHistoryItem.getHistoryBean();
                comicIdList.add(buyHistoryBean.comic_id);
                exposure.addTraceEvent(TraceReportHelper.createTraceBuilder(buyHistoryBean, getScreenName()));
            } else if (mHistoryMultiAdapter.getItem(index) instanceof RecommendComicItem) {
                RecommendComicItem comicItem = (RecommendComicItem) mHistoryMultiAdapter.getItem(index);
                CollectionComicInfo comicInfo = comicItem.getComicInfo();
                comicIdList.add(comicInfo.comicId);
                // Section name, trace info and section id come only from the first visible
                // recommendation.
                if (!hasRecommend) {
                    hasRecommend = true;
                    exposureDataBean.section_name = comicInfo.sectionName;
                    exposureDataBean.copyXnTraceInfoBean(comicInfo.mXnTraceInfoBean);
                    exposureDataBean.section_id = comicInfo.section_id;
                }
                // setBhvData is called for each visible recommendation, so the last one in the
                // range is the last value passed.
                exposure.setBhvData(comicInfo.getBhv_data());
                exposure.addTraceEvent(TraceReportHelper.createTraceBuilderWithOrder(comicInfo, getScreenName(), location));
            }
        }
        // The section type literal depends on whether any recommendation item was visible;
        // history-only ranges use the history literal.
        if (hasRecommend) {
            exposureDataBean.section_type = "实时推荐";
        } else {
            exposureDataBean.section_type = "历史";
        }
        exposure.itemIdList.addAll(comicIdList);
        // A single "comic" type entry is added, however many ids were collected.
        exposure.itemTypeList.add("comic");
        ComicReportManager.getInstance().reportExposureData(exposure);
        exposureDataBean.content = comicIdList;
        exposureDataBean.click_type = "漫画";
        exposureDataBean.location_code_list = locationCodes;
        // The one bean is wrapped in a list so the JSON is an array with one object.
        String cidsInSectionJson = JSON.toJSONString(Arrays.asList(exposureDataBean));
        builder.setCidsInSectionJson(cidsInSectionJson);
        // Clears the flag, so a later onResume does not send the same visible range again.
        mIsNeedExposure = false;
        ReportHelper.getInstance().reportExposure(builder.toJsonObject());
    }

    private void reportComicClickEvent(XnAndroidTraceInfoBean.XnTraceInfoBean trace, ComicCoverABInfoBean coverABInfoBean, String comicId, String comicName) {
        // The section name is always the fixed history literal, even when this is called for a
        // continue-reading tap.
        ReportHelper.getInstance().reportClick(ReportParams.obtainBuilder().setTnameInfo(Tname.comic_click).setScreenName(getScreenName())
                .setTitle(getTitleTabSelected())
                .setComicName(comicName)
                .setCid(comicId)
                .setCidsInSectionJson(SectionReportParams.obtainBuilder()
                        .setScreenName(getScreenName())
                        .setSectionName("历史")
                        .toJsonString())
                .toJsonObject());
        // trace may be null here, and the behaviour data is then passed as null; coverABInfoBean,
        // by contrast, is dereferenced below and must not be null.
        ComicReportManager.getInstance().reportComicClick(comicId, trace == null ? null : trace.bhv_data);
        ComicClickEvent.create()
                .setComicId(comicId)
                .setComicName(comicName)
                .setScreenName(getScreenName())
                .setCoverUrl(coverABInfoBean.getResolvedUrl())
                .report(trace);
    }

    private void reportReadBtnClickEvent(String comicId, String comicName, String elementText) {
        // Sent under the shelves button tname, with the chapter name from onContinueClick as its
        // element text.
        Tname tname = Tname.shelves_button_click;
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder().setTnameInfo(tname).setScreenName(getScreenName())
                .setElementText(elementText)
                .setComicName(comicName)
                .setCid(comicId)
                .setTitle(getTitleTabSelected());
        ReportHelper.getInstance().reportClick(builder.toJsonObject());
    }

    private void reportTabClickEvent(String elementText) {
        // The tapped tab label fills both the title and the element text. getScreenName is read
        // after mCurrentIndex has already changed, so the screen name carries the new tab.
        ReportHelper.getInstance().reportClick(ReportParams.obtainBuilder().setTnameInfo(Tname.shelves_button_click)
                .setTitle(elementText)
                .setScreenName(getScreenName())
                .setElementText(elementText).toJsonObject());
    }

    @Override
    public void onDestroy() {
        // Drops every queued message and nulls the Handler, which turns any later
        // reportExposureDelay call into a no-op.
        if (mHandler != null) {
            mHandler.removeMessages(1);
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }

    protected void showLoading() {
        // Shows the spinner only over an empty list; existing items stay visible during a reload.
        if (mHistoryMultiAdapter != null && mHistoryMultiAdapter.getItems().isEmpty()) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showState(true, false, "");
        }
    }

    private String getTitleTabSelected() {
        if (isReadHistoryTab()) {
            // Reads labels through the App instance, so this works when the fragment has no
            // attached context.
            return App.getInstance().getResources().getString(R.string.all_comic);
        } else {
            return App.getInstance().getResources().getString(R.string.only_look_update);
        }
    }

    private void showDeleteExpireComicDialog(ComicHistory comicHistory) {
        // Stored in a field because the delete button's listener reads it when tapped; opening a
        // second dialog replaces the target.
        deleteExpireComic = comicHistory;
        deleteExpireComicDialog = new CustomDialog.Builder(getContext())
                .systemDialog(true)
                .setTitleRes(R.string.dialog_delete_expire_comic_title)
                .setMessage(getString(R.string.dialog_delete_expire_comic_msg))
                .setNegativeButton(R.string.cancel, true, new CanDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(CanBaseDialog dialog, int which, CharSequence text, boolean[] isChecked) {

                    }
                })
                .setPositiveButton(R.string.delete, true, new CanDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(CanBaseDialog dialog, int which, CharSequence text, boolean[] isChecked) {
                        // Deletion goes through the presenter.
                        mPresenter.deleteHistory(deleteExpireComic);
                    }
                }).build();
        deleteExpireComicDialog.show();
    }

    @Override
    public void onDestroyView() {
        if (mHandler != null) {
            // Pending exposure messages are cancelled before the views are torn down, but the
            // Handler is kept, because the fragment may create its view again.
            mHandler.removeMessages(1);
        }
        super.onDestroyView();
        if (deleteExpireComicDialog != null) {
            // Releases the views held by the last delete dialog, if one was ever shown.
            deleteExpireComicDialog.releaseViews();
        }
    }
}
