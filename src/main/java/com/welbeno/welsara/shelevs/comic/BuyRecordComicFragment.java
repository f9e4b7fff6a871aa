/*
 * Shows the user's purchased comics in a pull-to-refresh grid. When there are none, it shows an
 * empty placeholder followed by recommended comics. Loading goes through BuyRecordComicPresenter:
 * refreshFirstPage asks it for records, and it answers through getBuyRecordListSuccess or
 * getBuyRecordListError; an empty result starts a recommendation request that comes back through
 * setRecommendData. Row clicks are reported and then routed to comic details, the reader, a
 * per-comic purchase breakdown, a similar-comics sheet or a delete prompt for expired entries.
 * Visible rows are reported as exposure events through a Handler that delays and coalesces
 * requests, gated by the resume state and a pending-exposure flag.
 */
package com.welbeno.welsara.shelevs.comic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.canyinghao.canrecyclerview.CanNestRecyclerViewEmpty;
import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpLazyLoadFragment;
import com.welbeno.welsara.dialog.NoNetworkDialog;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.BuyComicHistoryBean;
import com.welbeno.welsara.icartoon.model.db.bean.ComicHistory;
import com.welbeno.welsara.icartoon.service.DownLoadDbHelper;
import com.welbeno.welsara.icartoon.common.logic.ComicNavigator;
import com.welbeno.welsara.icartoon.ui.shelves.MineBuyHistoryChildActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.FactorialUtils;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.TraceReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.SectionReportParams;
import com.welbeno.welsara.icartoon.utils.report.bean.DataExposure;
import com.welbeno.welsara.icartoon.utils.report.bean.ExposureDataBean;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.shelevs.bean.CollectionComicInfo;
import com.welbeno.welsara.shelevs.comic.presenter.BuyRecordComicPresenter;
import com.welbeno.welsara.shelevs.component.RecordLoginHintView;
import com.welbeno.welsara.shelevs.component.adapter.BuyHistoryItem;
import com.welbeno.welsara.shelevs.component.adapter.CenterTitleItem;
import com.welbeno.welsara.shelevs.component.adapter.CollectionEmptyItem;
import com.welbeno.welsara.shelevs.component.adapter.ComicHistoryItem;
import com.welbeno.welsara.shelevs.component.adapter.HistoryMultiAdapter;
import com.welbeno.welsara.shelevs.component.adapter.RecommendComicItem;
import com.welbeno.welsara.shelevs.component.floatlayer.RecommendComicDialogFragment;
import com.welbeno.welsara.shelevs.component.multiselect.BuyHistoryMultiSelectFragment;
import com.welbeno.welsara.utils.comic_cover.ComicCoverABInfoBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cytatro.adapter.mul.MulItem;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.HorizontalItemDecoration;
import com.cytatro.widget.recyclerView.decoration.VerticalItemDecoration;

import callbacks.OnEditListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import refresh.listener.OnRefreshListener;

import welsara.trace_event.bean.ComicClickEvent;
import welsara.trace_event.bean.XnAndroidTraceInfoBean;

/**
 * The generic parameters tie this view to its presenter, which the base class builds from
 * getPresenterClass and exposes as mPresenter.
 */
public class BuyRecordComicFragment extends BaseMvpLazyLoadFragment<BuyRecordComicFragment, BuyRecordComicPresenter>
        implements OnRefreshListener, OnEditListener {

    //购买记录
    public static final int BUY_RECORD_INDEX = 1;

    @BindView(R.id.recyclerView)
    CanNestRecyclerViewEmpty recycler;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.loadingView)
    ProgressLoadingView loadingView;
    @BindView(R.id.recordLoginHintView)
    RecordLoginHintView recordLoginHintView;

    /**
     * Only cleared in clearHistory; nothing in this class fills it.
     */
    private List<ComicHistory> mAllHistoryBeanList;

    /**
     * The last list handed to getBuyRecordListSuccess, possibly null; onEditClicked and
     * notifyItemChanged read it, and clearHistory empties it in place.
     */
    private List<BuyComicHistoryBean> mBuyHistoryBeanList;
    private ArrayList<CollectionComicInfo> mRecommendComicList;

    private GridLayoutManagerFix mLayoutManager;
    public int mCurrentIndex = BUY_RECORD_INDEX;
    /**
     * Holds the entry shown in the current delete dialog so the positive button can hand it to the
     * presenter when pressed.
     */
    private ComicHistory deleteExpireComic;
    private CustomDialog deleteExpireComicDialog;

    private HistoryMultiAdapter mHistoryMultiAdapter;

    /**
     * Stays true when no arguments are set; it picks the screen-name format used by every report.
     */
    private boolean isShelves = true;
    private String mHostScreenName;

    /**
     * Only message 1 is handled, and it runs reportExposure; reportExposureDelay is the only
     * sender.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                reportExposure();
            }
            return false;
        }
    });
    /**
     * 是否需曝光
     */
    private boolean mIsNeedExposure;
    /**
     * 是否离开
     */
    private boolean mIsLeave;

    /**
     * Shelf mode formats the buy_str_no_num resource into a prefixed label, other modes use the
     * buy_record string; getScreenName appends the result.
     */
    @NonNull
    private CharSequence getSelectedTabName() {
        return isShelves ?
                String.format("漫画-%s", App.getInstance().getResources().getString(R.string.buy_str_no_num))
                : getString(R.string.buy_record);

    }

    public static BuyRecordComicFragment newInstance() {
        return new BuyRecordComicFragment();
    }

    /**
     * Called by the lazy-load base class when the fragment's data should first load; it starts the
     * buy-record request.
     */
    @Override
    public void fetchData() {
        refreshFirstPage();
    }

    @Override
    protected Class<BuyRecordComicPresenter> getPresenterClass() {
        return BuyRecordComicPresenter.class;
    }

    /**
     * The loading view is shown in its loading state and then becomes the recycler's empty view,
     * so it covers the list until the first response.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_book_collect_comic);
        initParams();
        loadingView.showState(true, false, "");
        loadingView.setVisibility(View.VISIBLE);
        initRecyclerView();
        initRefreshLayout();
    }

    /**
     * A non-shelf host with no screen name falls back to ReadHistory. With no arguments the
     * fragment stays in shelf mode, where the host name is unused.
     */
    private void initParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            isShelves = bundle.getBoolean("intent_is_sheleves", true);
            mHostScreenName = bundle.getString("intent_screen_name");
            if (!isShelves && TextUtils.isEmpty(mHostScreenName)) {
                mHostScreenName = "ReadHistory";
            }
        }
    }

    private void initRecyclerView() {
        recycler.setEmptyView(loadingView);
        mLayoutManager = new GridLayoutManagerFix(mActivity, FactorialUtils.factorial(2));
        recycler.setLayoutManager(mLayoutManager);

        mHistoryMultiAdapter = new HistoryMultiAdapter(getContext());
        mHistoryMultiAdapter.setHasStableIds(true);
        recycler.setAdapter(mHistoryMultiAdapter);
        //同属于收藏列表的item之间的左右间距
        recycler.addItemDecoration(new VerticalItemDecoration.Builder(mActivity)
                .setColor(0).hideLastDivider().setItemOffsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
                    @Override
                    public int[] getItemOffsets(int position, RecyclerView parent) {
                        // Left and right insets come from each MulItem, so different row types can
                        // space differently in the same grid. Positions past the adapter's end, or
                        // null items, get zero insets.
                        if (mHistoryMultiAdapter != null && position < mHistoryMultiAdapter.getItemCount()) {
                            MulItem mulHistoryItem = mHistoryMultiAdapter.getItem(position);
                            if (mulHistoryItem != null) {
                                return new int[]{mulHistoryItem.getLeft(), mulHistoryItem.getRight()};
                            }
                        }
                        return new int[]{0, 0};
                    }
                }).build());

        //同属于收藏列表的item之间的上下间距
        recycler.addItemDecoration(new HorizontalItemDecoration.Builder(mActivity)
                .setColor(0).hideLastDivider().hideFirstDivider().setDividerSizeProvider(new FlexibleItemDecoration.DividerSizeProvider() {
                    @Override
                    public int dividerSize(int position, RecyclerView parent) {
                        // The gap below an item is its getBottom value; zero or a missing item
                        // gives no gap. The builder hides the first and last dividers.
                        if (mHistoryMultiAdapter != null && position < mHistoryMultiAdapter.getItemCount()) {
                            MulItem mulHistoryItem = mHistoryMultiAdapter.getItem(position);
                            if (mulHistoryItem != null && mulHistoryItem.getBottom() != 0) {
                                return mulHistoryItem.getBottom();
                            }
                        }
                        return 0;
                    }
                }).build());

        mHistoryMultiAdapter.setListener(new HistoryMultiAdapter.OnHistoryActionListener() {
            @Override
            public void onFooterClick(XnAndroidTraceInfoBean.XnTraceInfoBean traceInfoBean, ComicCoverABInfoBean comicCoverABInfoBean, String comicId, String comicName) {
                // Offline, a no-network dialog is shown instead of the similar-comics sheet, and
                // nothing is reported.
                if (!ToastHelper.getInstance().isNetworkAvailable()) {
                    new NoNetworkDialog(getActivity()).showWithAutoDismiss();
                    return;
                }
                // Reporting and the sheet both need a FragmentActivity host, whose support
                // FragmentManager shows the sheet.
                if (getActivity() instanceof FragmentActivity) {
                    ReportHelper.getInstance().report(ReportParams.obtainBuilder()
                            .setTnameInfo(Tname.shelves_button_click)
                            .setScreenName(getScreenName())
                            .setTitle(getString(R.string.buy_record))
                            .setElementText(getString(R.string.find_similar_comic))
                            .setComicId(comicId)
                            .setCid(comicId).toJsonObject());
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    RecommendComicDialogFragment.getInstance(comicId,comicName,getScreenName()).show(fragmentManager, "RecommendComicDialogFragment");
                }
            }

            @Override
            public void onComicClick(XnAndroidTraceInfoBean.XnTraceInfoBean traceInfoBean, ComicCoverABInfoBean comicCoverABInfoBean, String comicId, String comicName, boolean expire, Object extra) {
                // The click is reported before branching, so taps on expired comics are counted
                // too.
                reportComicClickEvent(traceInfoBean, comicCoverABInfoBean, comicId, comicName);
                // An expired entry whose extra is a ComicHistory opens the delete prompt. An
                // expired flag with any other extra still opens the detail page.
                if (expire && extra instanceof ComicHistory) {
                    showDeleteExpireComicDialog((ComicHistory) extra);
                } else {
                    ComicUtils.startComicDetailWithGoto(null, getActivity(), comicId, comicName, false);
                }
            }

            @Override
            public void onRightActionClick(BuyComicHistoryBean historyBean) {
                if (!ToastHelper.getInstance().isNetworkAvailable()) {
                    new NoNetworkDialog(getActivity()).showWithAutoDismiss();
                    return;
                }
                // The child screen receives the comic id, title and purchase counts from the bean
                // under fixed extra keys. Its result comes back through onActivityResult with
                // request code 101.
                Intent intent = new Intent(getActivity(), MineBuyHistoryChildActivity.class);
                intent.putExtra("intent_id", historyBean.comic_id);
                intent.putExtra("intent_title", historyBean.comic_name);
                intent.putExtra("buy_num", historyBean.chapters_count);
                intent.putExtra("diamonds_num", historyBean.diamond_buy_count);
                intent.putExtra("key_free_num", historyBean.free_buy_count);
                intent.putExtra("coins_num", historyBean.coins);
                intent.putExtra("key_not_free_num", historyBean.not_free_buy_count);
                ComicUtils.startActivityForResult(null, getActivity(), intent, 101);
            }

            @Override
            public void onContinueClick(XnAndroidTraceInfoBean.XnTraceInfoBean traceInfoBean, ComicCoverABInfoBean comicCoverABInfoBean, String comicId, String comicName, String chapterId, String chapterName) {
                // Offline taps are blocked only when DownLoadDbHelper has no entry for this comic
                // and chapter, so a stored chapter still opens without a network.
                if (!ToastHelper.getInstance().isNetworkAvailable() && DownLoadDbHelper.getItem(comicId, chapterId, 4) == null) {
                    new NoNetworkDialog(getActivity()).showWithAutoDismiss();
                    return;
                }
                // A comic-click report and a button-click report carrying the chapter name are
                // both sent before the reader opens with its flag set.
                reportComicClickEvent(traceInfoBean, comicCoverABInfoBean, comicId, comicName);
                reportReadBtnClickEvent(comicId, comicName, chapterName);
                ComicNavigator.startChapterReadWithFlag(getActivity(), comicId, chapterId, true);
            }

            @Override
            public void onCollectionItemClick(CollectionComicInfo item) {
                // Null items are ignored and nothing is reported.
                if (item == null) {
                    return;
                }
                // The section JSON describes the recommendation block (passthrough, level, section
                // name and id) and names this screen as its parent. It goes into the click report,
                // then an A/B click report is sent, then the detail page opens.
                String sectionJsonStr = SectionReportParams.obtainBuilder()
                        .setPassthrough(item.getPassthrough())
                        .setRecommendLevel(item.recommend_level)
                        .setSectionType("实时推荐")
                        .setSectionName(item.sectionName)
                        .setSectionId(item.section_id)
                        .setParentSectionName(getScreenName())
                        .build();
                ReportHelper.getInstance().report(ReportParams.obtainBuilder()
                        .setTnameInfo(Tname.comic_click)
                        .setScreenName(getScreenName()).setTitle(getString(R.string.buy_record))
                        .setCidsInSectionJson(sectionJsonStr)
                        .setComicName(item.comicName)
                        .setCid(item.comicId).toJsonObject());
                ComicReportManager.getInstance().reportAbTestClick(item,getScreenName());
                ComicUtils.startComicDetailWithGoto(null, getActivity(), item.comicId, item.comicName, false);
            }
        });
    }

    /**
     * Only pull-down refresh is enabled. onRefresh reloads the list, and finishRefresh ends both
     * the refresh and the load-more states.
     */
    private void initRefreshLayout() {
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
    }

    /**
     * Empties the cached lists in place and gives the adapter a new empty list. It adds no
     * placeholder and requests no recommendations.
     */
    public void clearHistory() {
        if (mAllHistoryBeanList != null) {
            mAllHistoryBeanList.clear();
        }
        if (mBuyHistoryBeanList != null) {
            mBuyHistoryBeanList.clear();
        }
        if (mHistoryMultiAdapter != null) {
            mHistoryMultiAdapter.setItems(new ArrayList<>());
        }
    }

    /**
     * The refresh spinner stops and the loading view switches state. The tip is toasted only when
     * records were loaded earlier and the tip is non-empty.
     */
    public void getBuyRecordListError(String tip) {
        finishRefresh();
        loadingView.showState(false, true, "");
        if (mBuyHistoryBeanList != null && mBuyHistoryBeanList.size() > 0) {
            if (!TextUtils.isEmpty(tip)) {
                ToastHelper.getInstance().showToast(tip);
            }
        }
    }

    public void refreshFirstPage() {
        refreshFirstPage(false);
    }

    /**
     * isLoadMore is not forwarded, so the first load and pull-to-refresh make the same presenter
     * call.
     */
    private void refreshFirstPage(boolean isLoadMore) {
        mPresenter.loadBuyRecord();
    }

    public void getBuyRecordListSuccess(List<BuyComicHistoryBean> buyComicHistoryBeans) {
        finishRefresh();
        loadingView.showState(false, false, "");
        mBuyHistoryBeanList = buyComicHistoryBeans;
        // A null or empty result leaves a single CollectionEmptyItem and asks for recommendations;
        // setRecommendData depends on that one-item state. Otherwise the presenter converts the
        // beans into rows, replacing any earlier rows, recommendations included.
        if (buyComicHistoryBeans == null || buyComicHistoryBeans.isEmpty()) {
            mHistoryMultiAdapter.setItems(new ArrayList<>());
            mHistoryMultiAdapter.addItem(0, new CollectionEmptyItem());
            mPresenter.loadRecommend();
        } else {
            mHistoryMultiAdapter.setItems(mPresenter.toBuyHistoryItems(buyComicHistoryBeans));
        }
    }

    /**
     * Null-checked so a late presenter callback does nothing when the layout is not bound.
     */
    public void finishRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }

    public void setRecommendData(ArrayList<CollectionComicInfo> arrayList, String errorTip) {
        // Appends only while the adapter holds at most one item, which after
        // getBuyRecordListSuccess means just the empty placeholder. With zero records the count is
        // 1, so a center title carrying errorTip and the converted recommendations follow it. Once
        // records or recommendations are present, later calls do nothing. The rows go into the
        // list returned by getItems, a full refresh is notified, and an exposure report is
        // scheduled and marked pending.
        if (arrayList != null && !arrayList.isEmpty() && mHistoryMultiAdapter.getItemCount() <= 1) {
            mRecommendComicList = arrayList;
            mHistoryMultiAdapter.getItems().add(new CenterTitleItem(errorTip));
            mHistoryMultiAdapter.getItems().addAll(mPresenter.toCollectionItems(mRecommendComicList));
            mHistoryMultiAdapter.notifyDataSetChanged();
            mIsNeedExposure = true;
            reportExposureDelay();
        }
    }

    /**
     * Removing any queued message 1 before posting coalesces bursts. Three calls 200 ms apart give
     * one report, 500 ms after the last call. After onDestroy mHandler is null, so this does
     * nothing.
     */
    public void reportExposureDelay() {
        if (mHandler != null) {
            mHandler.removeMessages(1);
            mHandler.sendEmptyMessageDelayed(1, 500);
        }
    }

    /**
     * Returns while paused, before the pending flag is cleared, so onResume can schedule the
     * report again.
     */
    private void reportExposure() {
        if (mIsLeave) {
            return;
        }
        int firstIndex = mLayoutManager.findFirstVisibleItemPosition();
        int lastPosition = mLayoutManager.findLastVisibleItemPosition();
        // A negative last position means no row is laid out, for example -1 for an empty grid.
        if (lastPosition < 0) {
            return;
        }
        ReportParams.ReportParamsBuilder paramsBuilder = ReportParams
                .obtainBuilder()
                .setTitle(getString(R.string.buy_record))
                .setScreenName(getScreenName());
        if (mHistoryMultiAdapter == null || mHistoryMultiAdapter.getItems() == null || mHistoryMultiAdapter.getItems().isEmpty()) {
            return;
        }
        ExposureDataBean exposureDataBean = new ExposureDataBean();
        List<String> cids = new ArrayList<>();
        List<Integer> position = new ArrayList<>();
        DataExposure dataExposure = DataExposure.create();
        boolean isCollection = false;
        // Each visible position is stored one-based, including placeholder, title and null rows.
        // Visible rows 2 to 5 give 3, 4, 5, 6, so location_code_list can be longer than the list
        // of comic ids.
        for (int i = firstIndex; i <= lastPosition; i++) {
            int order = i + 1;
            position.add(order);
            if (mHistoryMultiAdapter.getItem(i) == null) {
                continue;
            }
            // History and buy-history rows add their comic id and a trace event. Recommendation
            // rows also pass their one-based order.
            if (mHistoryMultiAdapter.getItem(i) instanceof ComicHistoryItem) {
                ComicHistory comicHistory = ((ComicHistoryItem) mHistoryMultiAdapter.getItem(i)).getComicHistory();
                cids.add(comicHistory.comic_id);
                dataExposure.addTraceEvent(TraceReportHelper.createTraceBuilder(comicHistory, getScreenName()));
            } else if (mHistoryMultiAdapter.getItem(i) instanceof BuyHistoryItem) {
                BuyComicHistoryBean historyBean = ((BuyHistoryItem) mHistoryMultiAdapter.getItem(i)).getHistoryBean();
                cids.add(historyBean.comic_id);
                dataExposure.addTraceEvent(TraceReportHelper.createTraceBuilder(historyBean, getScreenName()));
            } else if (mHistoryMultiAdapter.getItem(i) instanceof RecommendComicItem) {
                CollectionComicInfo comicInfo = ((RecommendComicItem) mHistoryMultiAdapter.getItem(i)).getComicInfo();
                cids.add(comicInfo.comicId);
                // Section name, trace info and id come from the first visible recommendation only.
                // Bhv data is overwritten by each one, so the last visible recommendation's value
                // is kept.
                if (!isCollection) {
                    exposureDataBean.section_name = comicInfo.sectionName;
                    exposureDataBean.copyXnTraceInfoBean(comicInfo.mXnTraceInfoBean);
                    exposureDataBean.section_id = comicInfo.section_id;
                    isCollection = true;
                }
                dataExposure.setBhvData(comicInfo.getBhv_data());
                dataExposure.addTraceEvent(TraceReportHelper.createTraceBuilderWithOrder(comicInfo, getScreenName(), order));
            }
        }
        // The section type depends only on whether any recommendation row was visible in this
        // batch.
        if (isCollection) {
            exposureDataBean.section_type = "实时推荐";
        }else{
            exposureDataBean.section_type = "历史";
        }
        // The same id list goes to the DataExposure report and into the JSON of a single
        // ExposureDataBean.
        dataExposure.itemIdList.addAll(cids);
        dataExposure.itemTypeList.add("comic");
        ComicReportManager.getInstance().reportExposureData(dataExposure);
        exposureDataBean.content = cids;
        exposureDataBean.click_type = "漫画";
        exposureDataBean.location_code_list = position;

        paramsBuilder.setCidsInSectionJson(JSON.toJSONString(Arrays.asList(exposureDataBean)));
        // Clearing the flag keeps onResume from scheduling this batch again.
        mIsNeedExposure = false;
        ReportHelper.getInstance().reportExposure(paramsBuilder.toJsonObject());
    }

    /**
     * comicTitle receives the chapter name from onContinueClick and is reported as the element
     * text.
     */
    private void reportReadBtnClickEvent(String comicId, String comicName, String comicTitle) {
        ReportHelper.getInstance().report(ReportParams.obtainBuilder()
                .setTnameInfo(Tname.shelves_button_click)
                .setScreenName(getScreenName())
                .setElementText(comicTitle)
                .setComicName(comicName)
                .setCid(comicId)
                .setTitle(getString(R.string.buy_record)).toJsonObject());
    }

    /**
     * Sends three reports: a comic_click with a fixed history section, the bhv data to
     * ComicReportManager (null when traceInfoBean is null), and a ComicClickEvent submitted with
     * the trace info. comicCoverABInfoBean is dereferenced without a check, so callers pass a
     * non-null one.
     */
    private void reportComicClickEvent(XnAndroidTraceInfoBean.XnTraceInfoBean traceInfoBean, ComicCoverABInfoBean comicCoverABInfoBean, String mComicId, String mComicName) {
        ReportHelper.getInstance().report(ReportParams.obtainBuilder()
                .setTnameInfo(Tname.comic_click)
                .setScreenName(getScreenName())
                .setTitle(getString(R.string.buy_record))
                .setComicName(mComicName)
                .setCid(mComicId)
                .setCidsInSectionJson(SectionReportParams.obtainBuilder()
                        .setParentSectionName(getScreenName())
                        .setSectionName("历史")
                        .build())
                .toJsonObject());

        ComicReportManager.getInstance().reportComicClick(mComicId, traceInfoBean == null ? null : traceInfoBean.bhv_data);
        ComicClickEvent.create()
                .setComicId(mComicId)
                .setCoverUrl(mComicName)
                .setScreenName(getScreenName())
                .setComicCoverUrl(comicCoverABInfoBean.getResolvedUrl())
                .submitTrace(traceInfoBean);
    }

    /**
     * Reschedules only while an exposure is still pending, meaning recommendations were shown but
     * neither reported nor followed by a scroll.
     */
    private void checkIfNeedExposure() {
        if (mIsNeedExposure) {
            reportExposureDelay();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // mIsLeave is cleared before checkIfNeedExposure so that the delayed report can run. The
        // login hint is refreshed on every resume.
        mIsLeave = false;
        checkIfNeedExposure();
        if(recordLoginHintView != null){
            recordLoginHintView.refreshHintState();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A message already queued still fires while paused, but reportExposure returns early and
        // leaves the pending flag set.
        mIsLeave = true;
    }

    @Override
    public void onDestroy() {
        // Drops every queued message and nulls the Handler, so later reportExposureDelay calls are
        // no-ops.
        if (mHandler != null) {
            mHandler.removeMessages(1);
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Queued exposure work is cancelled before the view goes, because reportExposure reads the
        // layout manager and adapter. The Handler itself is kept for a recreated view, and the
        // dialog's views are released afterwards.
        if (mHandler != null) {
            mHandler.removeMessages(1);
        }
        super.onDestroyView();
        if (deleteExpireComicDialog != null) {
            deleteExpireComicDialog.releaseViews();
        }
    }

    //删除过期的comic
    private void showDeleteExpireComicDialog(ComicHistory bean) {
        // Each call builds a new dialog and replaces both fields. Delete passes the stored entry
        // to the presenter, and cancel does nothing.
        deleteExpireComic = bean;
        deleteExpireComicDialog = new CustomDialog.Builder(getContext())
                .systemDialog(true)
                .setTitleRes(R.string.dialog_delete_expire_comic_title)
                .setMessage(getString(R.string.dialog_delete_expire_comic_msg))
                .setNegativeButton(R.string.cancel, true, (dialog, which, item, isChecked) -> {
                })
                .setPositiveButton(R.string.delete, true, (dialog, which, item, isChecked) -> mPresenter.deleteHistory(deleteExpireComic))
                .build();
        deleteExpireComicDialog.show();
    }

    @Override
    public void onEditClicked() {
        // With no loaded buy records, whether null or empty, a toast says there is nothing to
        // edit. Otherwise the multi-select sheet opens on the fragment's FragmentManager with a
        // null second argument.
        if (CollectionUtils.isListEmpty(mBuyHistoryBeanList)) {
            ToastHelper.getInstance().showToast(getContext().getResources().getString(R.string.no_buy_history_to_edit));
        } else {
            BuyHistoryMultiSelectFragment.getInstance(getString(R.string.deal_with_buy_history), null).show(getFragmentManager(), "HistoryMultiSelectFragment");
        }
    }

    /**
     * Reads comic_id from the intent and redraws that comic's row when it is in the last loaded
     * list.
     */
    public void notifyItemChanged(Intent intent) {
        String comicId = intent.getStringExtra("comic_id");
        refreshBuyRecordCoverIfNeed(comicId, mBuyHistoryBeanList);
    }

    private void refreshBuyRecordCoverIfNeed(String comicId, List<BuyComicHistoryBean> historyBeans) {
        // An empty id, a missing adapter or no records return at once.
        if (TextUtils.isEmpty(comicId) || mHistoryMultiAdapter == null || historyBeans == null || historyBeans.isEmpty()) {
            return;
        }
        // The first matching bean's index is used unchanged as the adapter position. If nothing
        // matches, the index stays -1 and no row is redrawn.
        int position = -1;
        for (int i = 0; i < historyBeans.size(); i++) {
            if (comicId.equals(historyBeans.get(i).comic_id)) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            mHistoryMultiAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh goes through the same presenter call as the first load.
        refreshFirstPage(true);
    }

    @Override
    public String getScreenName() {
        // Shelf mode gives shelves- followed by the tab name. A non-shelf host with no screen name
        // gives ReadHistory- followed by the buy_record string.
        return isShelves ?
                String.format("shelves-%s", getSelectedTabName())
                : String.format("%s-%s", mHostScreenName, getSelectedTabName());
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        // Retry puts the loading view back in its loading state before requesting again.
        loadingView.setOnTryAgainOnClickListener(v -> {
            loadingView.showState(true, false, "");
            refreshFirstPage();
        });

        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 如果滑动，就不曝光
                mIsNeedExposure = false;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportExposureDelay();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the login hint view, including request 101 from the
        // purchase detail screen. Nothing here reloads the list.
        if(recordLoginHintView != null){
            recordLoginHintView.onShareResult(requestCode, resultCode, data);
        }
    }
}
