/*
 * Shows a user's comic reading history, purchase records and history updates as three tabs over
 * one RecyclerView, and reports clicks, screen views and exposures for what is shown. A tab click
 * goes through switchTab, which updates mCurrentIndex and calls refreshFirstPage to ask the
 * presenter for that tab's data. Results come back through public methods such as setHistoryData,
 * getBuyRecordListSuccess and setRecommendData, which fill the shared HistoryMultiAdapter. Each of
 * these checks mCurrentIndex first, so a result for a tab that is no longer selected is dropped.
 * Exposure reports are debounced through mHandler and skipped while the fragment is paused.
 */
package com.welbeno.welsara.shelevs.history;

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
import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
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
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.TraceReportHelper;
import com.welbeno.welsara.icartoon.utils.report.bean.DataExposure;
import com.welbeno.welsara.icartoon.utils.report.bean.ExposureDataBean;
import com.welbeno.welsara.icartoon.utils.report.SectionReportParams;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.shelevs.bean.CollectionComicInfo;
import com.welbeno.welsara.shelevs.component.RecordLoginHintView;
import com.welbeno.welsara.shelevs.component.adapter.CollectionEmptyItem;
import com.welbeno.welsara.shelevs.component.adapter.ComicHistoryItem;
import com.welbeno.welsara.shelevs.component.adapter.HistoryMultiAdapter;
import com.welbeno.welsara.shelevs.component.adapter.BuyHistoryItem;
import com.welbeno.welsara.shelevs.component.adapter.CenterTitleItem;
import com.welbeno.welsara.shelevs.component.adapter.RecommendComicItem;
import com.welbeno.welsara.shelevs.component.floatlayer.RecommendComicDialogFragment;
import com.welbeno.welsara.shelevs.component.multiselect.BuyHistoryMultiSelectFragment;
import com.welbeno.welsara.shelevs.component.multiselect.HistoryMultiSelectFragment;
import com.welbeno.welsara.utils.comic_cover.ComicCoverABInfoBean;
import com.welsara.business.PageInfoManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cytatro.adapter.mul.ItemOffsets;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.HorizontalItemDecoration;
import com.cytatro.widget.recyclerView.decoration.VerticalItemDecoration;

import refresh.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import callbacks.OnEditListener;

import welsara.trace_event.bean.XnAndroidTraceInfoBean;
import welsara.trace_event.bean.ComicClickEvent;

public class MineHistoryFragment extends BaseMvpLazyLoadFragment<MineHistoryFragment, MineHistoryPresenter> implements OnEditListener, OnRefreshListener {
    /**
     * Message code for the delayed exposure report. reportExposureDelay removes any pending
     * message with this code before posting, so only the latest request is kept.
     */
    private static final int HANDLER_HISTORY_EXPOSURE = 1;
    // 阅读历史
    public static final int READ_HISTORY_INDEX = 0;
    // 购买记录
    public static final int BUY_RECORD_INDEX = 1;
    // 历史更新
    public static final int HISTORY_UPDATE_INDEX = 2;

    /**
     * The three tabs' selected state follows mCurrentIndex through refreshTabLayout, and their
     * visible text is used as the module and screen name in every report.
     */
    @BindView(R.id.tab_read_history)
    TextView mReadHistoryTab;
    @BindView(R.id.tab_buy_record)
    TextView mBuyRecordTab;
    @BindView(R.id.tab_history_update)
    TextView mHistoryUpdateTab;
    /**
     * Also registered as the recycler's empty view in initRecyclerView, so it is what shows while
     * the adapter has no items.
     */
    @BindView(R.id.loadingView)
    ProgressLoadingView loadingView;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerViewEmpty recycler;
    @BindView(R.id.recordLoginHintView)
    RecordLoginHintView recordLoginHintView;

    /**
     * Holds mixed item types: history, buy record, empty placeholder, title and recommendation
     * items. The decorations cast every item to ItemOffsets.
     */
    private HistoryMultiAdapter mHistoryMultiAdapter;
    /**
     * The full, unfiltered history. The read-history and history-update tabs both derive their
     * lists from it through presenter.filterHistory, using the isReadHistoryTab flag.
     */
    private List<ComicHistory> mAllHistoryBeanList; // 历史数据
    private List<BuyComicHistoryBean> mBuyHistoryBeanList; // 购买记录数据
    /**
     * Filled only by setRecommendData, which runs only when the adapter holds at most the empty
     * placeholder.
     */
    private ArrayList<CollectionComicInfo> mRecommendComicList;// 推荐的漫画信息
    private GridLayoutManagerFix mLayoutManager;
    /**
     * Used in getScreenName only when isShelves is false. initParams sets it to "ReadHistory" when
     * the arguments give none.
     */
    private String mHostScreenName; // 头部 screen_name
    /**
     * Expected to be one of the three *_INDEX constants. For any other value getTabSelected
     * returns null and getTitleTabSelected falls back to "阅读历史".
     */
    public int mCurrentIndex = READ_HISTORY_INDEX; // 选中项目
    private boolean isShelves = true; // 是否处于书架，默认是从书架进行跳转的

    /**
     * The callback returns false, so the Handler's own handleMessage runs afterwards. For a plain
     * Handler that does nothing. Only HANDLER_HISTORY_EXPOSURE triggers a report.
     */
    private Handler mHandler = new Handler(msg -> {
        if (msg.what == HANDLER_HISTORY_EXPOSURE) {
            reportExposure();
        }
        return false;
    });
    /**
     * Set in onPause and cleared in onResume. reportExposure returns early while it is true, so a
     * delayed report that fires in the background is discarded.
     */
    private boolean mIsLeave;//是否离开
    /**
     * Set to true after new data is shown, and cleared by any scroll state change and after a
     * report is sent. If it is still true when onResume runs, checkIfNeedExposure posts a new
     * report.
     */
    private boolean mIsNeedExposure;//是否需要发起曝光

    /**
     * Captures the item when the dialog opens, so the positive button deletes that exact history
     * entry even though the callback gets no item.
     */
    private ComicHistory deleteExpireComic;//需要删除过期的漫画
    private CustomDialog deleteExpireComicDialog;


    public static MineHistoryFragment newInstance() {
        return new MineHistoryFragment();
    }


    @Override
    protected Class<MineHistoryPresenter> getPresenterClass() {
        return MineHistoryPresenter.class;
    }

    /**
     * Order matters: the layout must be set before the bound views are used. The loading state is
     * shown before the adapter exists. refreshTabLayout comes last so the tab matching the default
     * mCurrentIndex starts out selected.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_shelves_history);
        initParams();
        loadingView.showState(true, false, "");
        loadingView.setVisibility(View.VISIBLE);
        initRecyclerView();
        initRefreshLayout();
        refreshTabLayout();
    }

    /**
     * With no arguments isShelves stays true. Example: isShelves=false and no "intent_screen_name"
     * gives mHostScreenName="ReadHistory", and getScreenName then returns "ReadHistory-" followed
     * by the selected tab's text.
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

    /**
     * A three-span grid. Both decorations below ask the adapter item at each position for its
     * spacing, so every item type decides its own offsets and divider size.
     */
    private void initRecyclerView() {
        recycler.setEmptyView(loadingView);
        mLayoutManager = new GridLayoutManagerFix(mActivity, 3);
        recycler.setLayoutManager(mLayoutManager);
        mHistoryMultiAdapter = new HistoryMultiAdapter(getContext());
        mHistoryMultiAdapter.setHasStableIds(true);
        recycler.setAdapter(mHistoryMultiAdapter);

        recycler.addItemDecoration(new VerticalItemDecoration.Builder(
                mActivity).color(0).showLastDivider()
                .offsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
                    @Override
                    public int[] getOffsets(int position, RecyclerView parent) {
                        // The decoration may ask about a position the adapter no longer has.
                        // Out-of-range positions, and the case where the adapter is not yet set,
                        // get zero offsets.
                        if (mHistoryMultiAdapter != null) {
                            if (position<mHistoryMultiAdapter.getItemCount()){
                                // Every item put into the adapter must implement ItemOffsets, or
                                // this cast throws ClassCastException.
                                ItemOffsets itemOffsets = (ItemOffsets) mHistoryMultiAdapter.getItem(position);
                                if (itemOffsets!=null){
                                    return new int[]{itemOffsets.getStartOffset(), itemOffsets.getEndOffset()};
                                }
                            }
                        }
                        return new int[]{0,0};
                    }
                }).build());

        recycler.addItemDecoration(new HorizontalItemDecoration.Builder(
                mActivity).color(0).showLastDivider().showFirstDivider().sizeProvider(new FlexibleItemDecoration.DividerSizeProvider() {
            @Override
            public int dividerSize(int position, RecyclerView parent) {
                if (mHistoryMultiAdapter != null) {
                    if (position<mHistoryMultiAdapter.getItemCount()){
                        ItemOffsets itemOffsets = (ItemOffsets) mHistoryMultiAdapter.getItem(position);
                        // A divider size of 0 on an item falls through to the default of 0, so
                        // only items that report a positive size get a divider.
                        if (itemOffsets!=null&&itemOffsets.getDividerSize()!=0){
                            return itemOffsets.getDividerSize();
                        }
                    }
                }
                return 0;
            }
        }).build());

        mHistoryMultiAdapter.setListener(new HistoryMultiAdapter.OnHistoryActionListener() {
            @Override
            public void onFooterClick(XnAndroidTraceInfoBean.XnTraceInfoBean xnTraceInfoBean, ComicCoverABInfoBean comicCoverABInfoBean, String item_comic_id, String item_comic_name) {
                // Without a network connection the recommendation dialog is not opened and no
                // click is reported; the no-network dialog shows instead.
                if (!ToastHelper.getInstance().isNetworkAvailable()) {
                    new NoNetworkDialog(getActivity()).show();
                } else if (getActivity() instanceof FragmentActivity) {
                    ReportHelper.getInstance().reportEvent(
                            ReportParams.builder().setEventName(Tname.shelves_button_click)
                                    .setScreenName(getScreenName())
                                    .setCurrentModule(getTitleTabSelected())
                                    .setButtonName(getString(R.string.find_similar_comic))
                                    .setSourceComicId(item_comic_id)
                                    .setComicId(item_comic_id)
                                    .build()
                    );
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    RecommendComicDialogFragment fragment = RecommendComicDialogFragment.getInstance(item_comic_id, item_comic_name,
                            getScreenName());
                    fragment.show(fm, "RecommendComicDialogFragment");
                }
            }

            @Override
            public void onComicClick(XnAndroidTraceInfoBean.XnTraceInfoBean xnTraceInfoBean, ComicCoverABInfoBean comicCoverABInfoBean, String item_comic_id,
                           String item_comic_name, boolean intercept, Object extra) {
                reportComicClickEvent(xnTraceInfoBean, comicCoverABInfoBean, item_comic_id, item_comic_name);

                // The click is always reported first. Only an intercepted click that carries a
                // ComicHistory opens the delete dialog; every other click opens the comic detail
                // page.
                if (intercept && (extra instanceof ComicHistory)) {
                    showDeleteExpireComicDialog((ComicHistory) extra);
                } else {
                    ComicUtils.startComicDetail(null, getActivity(),
                            item_comic_id,
                            item_comic_name, false);
                }
            }

            @Override
            public void onRightActionClick(BuyComicHistoryBean buyComicHistoryBean) {
                if (!ToastHelper.getInstance().isNetworkAvailable()) {
                    new NoNetworkDialog(getActivity()).show();
                } else {
                    // Passes the record's counts to the child screen, which is started with
                    // request code 101.
                    Intent intent = new Intent(getActivity(), MineBuyHistoryChildActivity.class)
                            .putExtra("intent_id", buyComicHistoryBean.comic_id)
                            .putExtra("intent_title", buyComicHistoryBean.comic_name)
                            .putExtra("buy_num", buyComicHistoryBean.chapters_count)
                            .putExtra("diamonds_num", buyComicHistoryBean.diamond_buy_count)
                            .putExtra("key_free_num", buyComicHistoryBean.free_buy_count)
                            .putExtra("coins_num", buyComicHistoryBean.coins);
                    ComicUtils.startActivityForResult(null, getActivity(), intent, 101);
                }
            }

            @Override
            public void onContinueClick(XnAndroidTraceInfoBean.XnTraceInfoBean xnTraceInfoBean, ComicCoverABInfoBean comicCoverABInfoBean, String comicId, String comicName,
                          String itemChapterId, String item_btn_text) {
                // Offline, the reader still opens when DownLoadDbHelper finds a download record
                // for this comic and chapter. The no-network dialog shows only when offline with
                // no such record.
                if (!ToastHelper.getInstance().isNetworkAvailable() && DownLoadDbHelper.getItem(comicId, itemChapterId, 4) == null) {
                    new NoNetworkDialog(getActivity()).show();
                } else {
                    reportComicClickEvent(xnTraceInfoBean, comicCoverABInfoBean, comicId, comicName);
                    reportReadBtnClickEvent(comicId, comicName, item_btn_text);
                    ComicNavigator.openReader(getActivity(), comicId,
                            itemChapterId, true);
                }
            }

            @Override
            public void onCollectionItemClick(CollectionComicInfo collectionComicInfo) {
                // A null item is ignored, so nothing is reported or opened.
                if (collectionComicInfo == null) {
                    return;
                }
                // Builds the section JSON with the literal section type "实时推荐", the same value
                // reportExposure uses for recommendation exposures.
                String cids_in_section = SectionReportParams.obtainBuilder()
                        .setPassthrough(collectionComicInfo.getPassthrough())
                        .setRecommendLevel(collectionComicInfo.recommend_level)
                        .setSectionType("实时推荐")
                        .setSectionName(collectionComicInfo.sectionName)
                        .setSectionId(collectionComicInfo.section_id)
                        .setScreenName(getScreenName())
                        .toJson();
                ReportHelper.getInstance().reportEvent(
                        ReportParams.builder().setEventName(Tname.comic_click)
                                .setScreenName(getScreenName())
                                .setCurrentModule(getTitleTabSelected())
                                .setCidsInSectionJson(cids_in_section)
                                .setComicName(collectionComicInfo.comicName)
                                .setComicId(collectionComicInfo.comicId)
                                .build()
                );
                ComicReportManager.getInstance().reportAbTestClick(collectionComicInfo, getScreenName());
                ComicUtils.startComicDetail(null, getActivity(), collectionComicInfo.comicId, collectionComicInfo.comicName, false);
            }
        });
    }

    /**
     * Builds a new dialog on every call and overwrites deleteExpireComic, so the confirm button
     * acts on the most recently tapped expired comic. The cancel listener is empty.
     */
    private void showDeleteExpireComicDialog(ComicHistory comicHistory) {
        deleteExpireComic = comicHistory;
        deleteExpireComicDialog = new CustomDialog.Builder(getContext()).setCancelable(true)
                .setTitleRes(com.welbeno.welsara.R.string.dialog_delete_expire_comic_title)
                .setMessage(getString(com.welbeno.welsara.R.string.dialog_delete_expire_comic_msg))
                .setNegativeButton(com.welbeno.welsara.R.string.cancel, true, new CanDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(CanBaseDialog canBaseDialog, int id, CharSequence charSequence, boolean[] booleans) {
                    }
                }).setPositiveButton(com.welbeno.welsara.R.string.delete, true, new CanDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(CanBaseDialog canBaseDialog, int i, CharSequence charSequence, boolean[] booleans) {
                       // The deletion goes through the presenter. This fragment does not change
                       // the adapter here.
                       mPresenter.deleteHistory(deleteExpireComic);
                    }
                }).build();
        deleteExpireComicDialog.show();
    }

    /**
     * Only pull-to-refresh is enabled. It calls onRefresh, which uses refreshFirstPage(true)
     * rather than the plain load.
     */
    private void initRefreshLayout() {
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
    }

    /**
     * Lazy-load hook from the base fragment. It loads the current tab through the non-refresh
     * path.
     */
    @Override
    public void fetchData() {
        refreshFirstPage();
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        // Tapping the tab that is already selected returns early, so it neither reloads nor
        // reports. The report comes after switchTab, so getScreenName already shows the new tab.
        mReadHistoryTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ComicUtils.onViewClick(view);
                if (isReadHistoryTab()) {
                    return;
                }
                switchTab(READ_HISTORY_INDEX);
                reportTabClickEvent(((TextView) view).getText().toString());
            }
        });
        mBuyRecordTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ComicUtils.onViewClick(view);
                if (isBuyRecordTab()) {
                    return;
                }
                switchTab(BUY_RECORD_INDEX);
                reportTabClickEvent(((TextView) view).getText().toString());
            }
        });
        mHistoryUpdateTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ComicUtils.onViewClick(view);
                if (isHistoryUpdateTab()) {
                    return;
                }
                switchTab(HISTORY_UPDATE_INDEX);
                reportTabClickEvent(((TextView) view).getText().toString());
            }
        });

        // Returns the loading view to the loading state, then reloads the current tab through the
        // non-refresh path.
        loadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showState(true, false, "");
                refreshFirstPage();
            }
        });

        // Any scroll state change clears mIsNeedExposure, so onResume will not re-post. Reaching
        // idle schedules a debounced report of what is now visible.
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
     * data must not be null. Both helpers look up the same comic id; each one does nothing if its
     * own source list is null or empty.
     */
    public void notifyItemChanged(Intent data) {
        String comicId = data.getStringExtra("comic_id");
        refreshHistoryCoverIfNeed(comicId, mAllHistoryBeanList);
        refreshBuyRecordCoverIfNeed(comicId, mBuyHistoryBeanList);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Forwards every result, whatever the request code, to the login hint view when it is
        // bound.
        super.onActivityResult(requestCode, resultCode, data);
        if (recordLoginHintView != null) {
            recordLoginHintView.onShareResult(requestCode, resultCode, data);
        }
    }

    /**
     * 刷新对应的阅读历史和更新记录
     */
    private void refreshHistoryCoverIfNeed(String comicId, List<ComicHistory> result) {
        // The adapter position of the first matching history item is refreshed.
        // Only that one entry is refreshed.
        if (TextUtils.isEmpty(comicId) || mHistoryMultiAdapter == null || result == null || result.isEmpty()) {
            return;
        }
        // The result list only decides whether to search. The search itself runs over the
        // adapter's items, so a match is found only while a history or update tab is showing
        // ComicHistoryItems.
        List<?> items = mHistoryMultiAdapter.getItems();
        for (int i = 0; items != null && i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof ComicHistoryItem && comicId.equals(((ComicHistoryItem) item).getComicHistory().comic_id)) {
                mHistoryMultiAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * 刷新购买记录
     */
    private void refreshBuyRecordCoverIfNeed(String comicId, List<BuyComicHistoryBean> result) {
        // The adapter position of the first matching buy record item is refreshed.
        if (TextUtils.isEmpty(comicId) || mHistoryMultiAdapter == null || result == null || result.isEmpty()) {
            return;
        }
        // Same as above, but it matches BuyHistoryItems, so it can only find a match while the
        // buy-record tab is displayed.
        List<?> items = mHistoryMultiAdapter.getItems();
        for (int i = 0; items != null && i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof BuyHistoryItem && comicId.equals(((BuyHistoryItem) item).getHistoryBean().comic_id)) {
                mHistoryMultiAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * 切换选项卡
     */
    private void switchTab(int pos) {
        // The old tab is read before mCurrentIndex changes so onPageTabChanged gets both views.
        // The selection highlight is updated and the new tab's first page is loaded after that.
        TextView oldView = getTabSelected();
        mCurrentIndex = pos;
        TextView newSelectedTabView = getTabSelected();
        onPageTabChanged(oldView, newSelectedTabView);
        refreshTabLayout();
        refreshFirstPage();
    }

    /**
     * Returns null only if mCurrentIndex holds a value other than the three index constants.
     */
    private TextView getTabSelected() {
        if (isReadHistoryTab()) {
            return mReadHistoryTab;
        } else if (isBuyRecordTab()) {
            return mBuyRecordTab;
        } else if (isHistoryUpdateTab()) {
            return mHistoryUpdateTab;
        }
        return null;
    }

    /**
     * Called after mCurrentIndex has changed, so the screen-view report carries the new tab's
     * screen name.
     */
    private void onPageTabChanged(@Nullable TextView oldTabView, @Nullable TextView newTabView) {
        PageInfoManager.get().onPageChanged(oldTabView, newTabView);
        ReportHelper.getInstance().trackViewScreen(ReportParams.builder().setScreenName(getScreenName()).build());
    }


    /**
     * 重设选项卡
     */
    private void refreshTabLayout() {
        // Exactly one tab is selected while mCurrentIndex holds a valid index, and none otherwise.
        mReadHistoryTab.setSelected(isReadHistoryTab());
        mBuyRecordTab.setSelected(isBuyRecordTab());
        mHistoryUpdateTab.setSelected(isHistoryUpdateTab());
    }

    public boolean isReadHistoryTab() {
        return mCurrentIndex == READ_HISTORY_INDEX;
    }

    public boolean isBuyRecordTab() {
        return mCurrentIndex == BUY_RECORD_INDEX;
    }

    public boolean isHistoryUpdateTab() {
        return mCurrentIndex == HISTORY_UPDATE_INDEX;
    }

    /**
     * Example: on the shelves with the buy-record tab showing text T, this gives "shelves-历史-T".
     * Off the shelves with host name H it gives "H-T".
     */
    @Override
    public String getScreenName() {
        return isShelves ? String.format("shelves-%s", getSelectedTabName())
                : String.format("%s-%s", mHostScreenName, getSelectedTabName());
    }

    private CharSequence getSelectedTabName() {
        return isShelves ? String.format("历史-%s", getTitleTabSelected()) : getTitleTabSelected();
    }

    /**
     * Returns the selected tab's visible text. The literal "阅读历史" is returned only when no tab
     * matches mCurrentIndex.
     */
    private String getTitleTabSelected() {
        TextView oldView = getTabSelected();
        if (null != oldView) {
            if (isReadHistoryTab()) {
                return mReadHistoryTab.getText().toString();
            } else if (isBuyRecordTab()) {
                return mBuyRecordTab.getText().toString();
            } else if (isHistoryUpdateTab()) {
                return mHistoryUpdateTab.getText().toString();
            }
        }
        return "阅读历史";
    }

    /**
     * On the buy-record tab, multi-select opens only when records exist. On the other two tabs the
     * history is filtered the same way setHistoryData does, and the cast requires filterHistory to
     * return an ArrayList.
     */
    @Override
    public void onEditClicked() {
        if (isBuyRecordTab()) {
            if (!CollectionUtils.isListEmpty(mBuyHistoryBeanList)) { // 购买记录集合内容不为空
                BuyHistoryMultiSelectFragment.getInstance(getString(R.string.deal_with_buy_history), null).show(this.getFragmentManager(), "HistoryMultiSelectFragment");
            } else {
                ToastHelper.getInstance().showToast(this.getContext().getResources().getString(R.string.no_buy_history_to_edit));
            }
        } else {
            List<ComicHistory> list = mPresenter.filterHistory(mAllHistoryBeanList, isReadHistoryTab());
            if (list.isEmpty()) {
                ToastHelper.getInstance().showToast(this.getContext().getResources().getString(isReadHistoryTab() ? R.string.history_empty : R.string.update_comic_empty));
            } else {
                HistoryMultiSelectFragment.getInstance(getString(R.string.deal_with_read_history), (ArrayList<ComicHistory>) list).show(getFragmentManager(), "HistoryMultiSelectFragment");
            }
        }
    }


    @Override
    public void onDestroy() {
        if (mHandler != null) {
            mHandler.removeMessages(HANDLER_HISTORY_EXPOSURE);
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (mHandler != null) {
            mHandler.removeMessages(HANDLER_HISTORY_EXPOSURE);
        }
        super.onDestroyView();
        if (deleteExpireComicDialog != null){
            deleteExpireComicDialog.releaseViews();
        }
    }

    /**
     * The tab name is used as both module and button name, so the report names the tab that was
     * just selected.
     */
    private void reportTabClickEvent(String tabName) {
        ReportHelper.getInstance().reportEvent(
                ReportParams.builder().setEventName(Tname.shelves_button_click)
                        .setCurrentModule(tabName)
                        .setScreenName(getScreenName())
                        .setButtonName(tabName)
                        .build());
    }

    /**
     * Reported alongside reportComicClickEvent when the continue-reading button opens the reader.
     */
    private void reportReadBtnClickEvent(String itemComicId, String item_comic_name, String item_btn_name) {
        ReportHelper.getInstance().reportEvent(
                ReportParams.builder().setEventName(Tname.shelves_button_click)
                        .setScreenName(getScreenName())
                        .setButtonName(item_btn_name)
                        .setComicName(item_comic_name)
                        .setComicId(itemComicId)
                        .setCurrentModule(getTitleTabSelected())
                        .build());
    }

    /**
     * Ignored on the buy-record tab. The full list is stored even when the filtered list is empty,
     * so switching between the two history tabs can filter it again. An empty result shows the
     * placeholder and requests recommendations. Exposure is scheduled only for a non-empty
     * read-history tab.
     */
    public void setHistoryData(List<ComicHistory> result) {
        if (isBuyRecordTab()){
            return;
        }
        mAllHistoryBeanList = result;
        List<ComicHistory> list = mPresenter.filterHistory(result, isReadHistoryTab());
        if (list.isEmpty()) {
            mHistoryMultiAdapter.setItems(new ArrayList<>());
            mHistoryMultiAdapter.addItem(0, new CollectionEmptyItem());
            mPresenter.loadRecommendComics();
        } else {
            mHistoryMultiAdapter.setItems(mPresenter.toHistoryItems(list));
            if (isReadHistoryTab()) {
                mIsNeedExposure = true;
                reportExposureDelay();
            }
        }
        loadingView.showState(false, false, "");
        finishRefresh();
    }

    /**
     * Proceeds only when the adapter holds at most one item. Example: after setHistoryData shows
     * just the placeholder, the count is 1, so the title and the comics are appended after it.
     * With real history showing, the count is above 1 and nothing is added.
     */
    public void setRecommendData(ArrayList<CollectionComicInfo> recommendComicList, String titleName) {
        if (recommendComicList == null || recommendComicList.isEmpty()) {
            return;
        }
        if (mHistoryMultiAdapter.getItemCount() > 1) {
            return;
        }
        mRecommendComicList = recommendComicList;
        // The items list is changed directly, which is why notifyDataSetChanged must follow.
        mHistoryMultiAdapter.getItems().add(new CenterTitleItem(titleName));
        mHistoryMultiAdapter.getItems().addAll(mPresenter.toCollectionItems(mRecommendComicList));
        mHistoryMultiAdapter.notifyDataSetChanged();
        mIsNeedExposure = true;
        reportExposureDelay();
    }

    public void refreshFirstPage() {
        refreshFirstPage(false);
    }

    /**
     * On the two history tabs, pull-to-refresh calls loadTraceInfo and every other load calls
     * loadHistory. The buy-record tab always calls loadBuyRecords.
     */
    private void refreshFirstPage(boolean isRefresh) {
        if (!isBuyRecordTab()) {
            if (isRefresh){
                mPresenter.loadTraceInfo();
            }else {
                mPresenter.loadHistory();
            }
        } else {
            mPresenter.loadBuyRecords();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refreshFirstPage(true);
    }

    /**
     * Null-checked because the presenter may report after the view is gone.
     */
    public void finishRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }

    /**
     * Errors that arrive after the user has left the buy-record tab are ignored. The message is
     * toasted only when earlier records exist and the message is not empty.
     */
    public void getBuyRecordListError(String msg) {
        if (isBuyRecordTab()) {
            finishRefresh();
            loadingView.showState(false, true, "");
            if (mBuyHistoryBeanList != null && mBuyHistoryBeanList.size()>0 && !TextUtils.isEmpty(msg)) {
                ToastHelper.getInstance().showToast(msg);
            }
        }
    }

    /**
     * A late result for another tab is dropped. A null or empty result shows the placeholder and
     * requests recommendations, the same way setHistoryData does.
     */
    public void getBuyRecordListSuccess(List<BuyComicHistoryBean> result) {
        if (!isBuyRecordTab()) {
            return;
        }
        finishRefresh();
        loadingView.showState(false, false, "");
        mBuyHistoryBeanList = result;
        if (mBuyHistoryBeanList == null || mBuyHistoryBeanList.isEmpty()) {
            mHistoryMultiAdapter.setItems(new ArrayList<>());
            mHistoryMultiAdapter.addItem(0, new CollectionEmptyItem());
            mPresenter.loadRecommendComics();
        } else {
            mHistoryMultiAdapter.setItems(mPresenter.toBuyRecordItems(result));
        }
    }

    /**
     * Empties both stored lists in place and clears the adapter. The loading view and the refresh
     * state are left as they are.
     */
    public void clearHistory() {
        if (mAllHistoryBeanList != null) {
            mAllHistoryBeanList.clear();
        }
        if (mBuyHistoryBeanList != null) {
            mBuyHistoryBeanList.clear();
        }
        if (mHistoryMultiAdapter!=null){
            mHistoryMultiAdapter.setItems(new ArrayList<>());
        }
    }

    /**
     * Clears the leave flag before checkIfNeedExposure so that a report posted now is not
     * discarded by reportExposure.
     */
    @Override
    public void onResume() {
        super.onResume();
        mIsLeave = false;
        checkIfNeedExposure();
        if (recordLoginHintView != null) {
            recordLoginHintView.refreshHintState();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsLeave = true;
    }

    private void checkIfNeedExposure() {
        if (mIsNeedExposure) {
            reportExposureDelay();
        }
    }

    /**
     * Debounces the report: several calls within 500 ms produce a single report, sent 500 ms after
     * the last call.
     */
    public void reportExposureDelay() {
        if (mHandler != null) {
            mHandler.removeMessages(HANDLER_HISTORY_EXPOSURE);
            mHandler.sendEmptyMessageDelayed(HANDLER_HISTORY_EXPOSURE, 500);
        }
    }

    /**
     * Sends three reports: a comic_click event with the section name "历史", a click to
     * ComicReportManager with the trace's bhv_data (null when trace_info is null), and a
     * ComicClickEvent trace.
     */
    private  void reportComicClickEvent(XnAndroidTraceInfoBean.XnTraceInfoBean trace_info, ComicCoverABInfoBean comicCoverABInfoBean, String item_comic_id, String item_comic_name){
        ReportHelper.getInstance().reportEvent(ReportParams.builder().setEventName(Tname.comic_click)
                .setScreenName(getScreenName())
                .setCurrentModule(getTitleTabSelected())
                .setComicName(item_comic_name)
                .setComicId(item_comic_id)
                .setCidsInSectionJson(SectionReportParams.obtainBuilder()
                        .setScreenName(getScreenName())
                        .setSectionName("历史")
                        .toJson()
                )
                .build()
        );
        ComicReportManager.reportComicClick(item_comic_id, trace_info == null ? null : trace_info.bhv_data);

        ComicClickEvent.create().setComicId(item_comic_id).setComicName(item_comic_name)
                .setScreenName(getScreenName())
                .submitTrace(trace_info);
    }

    /**
     * Reports the visible range only while the fragment is in the foreground. last below 0 means
     * no item is laid out yet, so nothing is sent.
     */
    private void reportExposure() {
        if (mIsLeave){
            return;
        }
        int first = mLayoutManager.findFirstVisibleItemPosition();
        int last = mLayoutManager.findLastVisibleItemPosition();
        if (last < 0) {
            return;
        }
        ReportParams.ReportParamsBuilder reportParamsBuilder =
                ReportParams.builder().setCurrentModule(getTitleTabSelected()).setScreenName(getScreenName());
        // Nothing is sent, and mIsNeedExposure stays set, when the adapter is missing or empty.
        if (mHistoryMultiAdapter != null) {
            List<?> list = mHistoryMultiAdapter.getItems();
            if (list != null && !list.isEmpty()) {
                ExposureDataBean exposureDataBean = new ExposureDataBean();
                List<String> con = new ArrayList<>();
                List<Integer> localtion = new ArrayList<>();
                DataExposure dataExposure = DataExposure.create();
                boolean isRecommend = false;
                while (first <= last) {
                    // first is incremented before it is recorded, so positions are 1-based while
                    // getItem(first - 1) reads the 0-based item. Example: first=0, last=2 records
                    // [1, 2, 3] and reads items 0, 1 and 2. A null item still gets a position but
                    // no content.
                    localtion.add(++first);
                    if (mHistoryMultiAdapter.getItem(first - 1) == null) {
                        continue;
                    }
                    if (mHistoryMultiAdapter.getItem(first - 1) instanceof ComicHistoryItem) {
                        ComicHistory comicHistory = ((ComicHistoryItem) mHistoryMultiAdapter.getItem(first - 1)).getComicHistory();
                        con.add(comicHistory.comic_id);
                        dataExposure.addTraceEvent(TraceReportHelper.createTraceBuilder(comicHistory, getScreenName()));
                    } else if (mHistoryMultiAdapter.getItem(first - 1) instanceof BuyHistoryItem) {
                        BuyComicHistoryBean buyComicHistoryBean = ((BuyHistoryItem) mHistoryMultiAdapter.getItem(first - 1)).getHistoryBean();
                        con.add(buyComicHistoryBean.comic_id);
                        dataExposure.addTraceEvent(TraceReportHelper.createTraceBuilder(buyComicHistoryBean, getScreenName()));
                    } else if (mHistoryMultiAdapter.getItem(first - 1) instanceof RecommendComicItem) {
                        CollectionComicInfo collectionComicInfo = ((RecommendComicItem) mHistoryMultiAdapter.getItem(first - 1)).getComicInfo();
                        con.add(collectionComicInfo.comicId);
                        // The first recommendation item supplies the section name, id and trace
                        // info for the whole report. Each later recommendation item overwrites the
                        // bhv data, so the last visible one wins.
                        if (!isRecommend) {
                            exposureDataBean.section_name = collectionComicInfo.sectionName;
                            exposureDataBean.copyXnTraceInfoBean(collectionComicInfo.mXnTraceInfoBean);
                            exposureDataBean.section_id = collectionComicInfo.section_id;
                            isRecommend = true;
                        }
                        dataExposure.setBhvData(collectionComicInfo.getBhv_data());
                        // The order passed here is the 1-based position, which matches the entry
                        // just added to localtion.
                        dataExposure.addTraceEvent(TraceReportHelper.createTraceBuilderWithOrder(collectionComicInfo, getScreenName(), first));
                    }
                }
                // A report whose visible range contains any recommendation item is typed "实时推荐",
                // even if history items are also visible; otherwise it is typed "历史".
                if (isRecommend) {
                    exposureDataBean.section_type = "实时推荐";
                } else {
                    exposureDataBean.section_type = "历史";
                }
                dataExposure.itemIdList.addAll(con);
                dataExposure.itemTypeList.add("comic");
                ComicReportManager.getInstance().reportExposureData(dataExposure);

                exposureDataBean.content = con;
                exposureDataBean.click_type = "漫画";
                exposureDataBean.location_code_list = localtion;
                reportParamsBuilder.setCidsInSectionJson(JSON.toJSONString(Arrays.asList(exposureDataBean)));
                // Cleared only after a report is built, so onResume does not report the same items
                // again.
                mIsNeedExposure = false;
                ReportHelper.getInstance().trackExposure(reportParamsBuilder.build());
            }
        }
    }
}
