/*
 * Shows a ranking screen made of two lists: a list of rank-type tabs and a paged, pull-to-refresh
 * list of comics for the selected tab. onCreate loads the tabs: it tries the cache first, then the
 * network, then the built-in defaults from RankTypes. checkSelectRankTypeTab then picks the tab
 * whose rank type equals the sortType argument. getRankList is the one path that loads comic data,
 * and pageNum decides whether the results replace the list or are appended to it. Tab clicks and
 * sub-type choices from the dialog set pageNum back to 1 and reload with the refresh controls
 * reset; initData shows cached comics before the network result arrives.
 */
package com.welbeno.welsara.rank;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;

import callback.DataCallback;
import callback.ResponseCallback;

import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.welbeno.welsara.R;
import com.welbeno.welsara.common.RankTypes;
import com.welbeno.welsara.icartoon.base.BaseFragment;
import com.welbeno.welsara.icartoon.component.BaseRefreshHeader;
import com.welbeno.welsara.icartoon.model.RankTypeBean;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.rank.adapter.RankComicAdapterB;
import com.welbeno.welsara.rank.adapter.RankSortTypeAdapterB;
import com.welbeno.welsara.rank.adapter.RankTimeAdapter;
import com.welbeno.welsara.rank.bean.RanksData;
import com.welbeno.welsara.rank.dialog.RankTypeSelectDialog;
import com.welbeno.welsara.rank.helper.RankDataHelper;
import com.welsara.business.PageInfoManager;
import com.market.sdk.utils.CollectionUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.cytatro.adapter.mul.ItemDecoration;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.HorizontalItemDecoration;

import refresh.listener.OnLoadMoreListener;
import refresh.listener.OnRefreshListener;
import refresh.listener.OnRefreshLoadMoreListener;

import com.cytatro.utils.DensityUtils;

import com.cytatro.adapter.OnItemClickListener;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 排行榜B
 */
public class RankFragmentB extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Argument key under which newInstance stores the rank type that should start selected.
     */
    private static final String INTENT_SORTTEYPE = "intent_sortteype";

    /**
     * Tag passed to requestRankTypes, taken from this instance's toString().
     */
    public String TAG = toString();
    @BindView(R.id.sort_type_list)
    RecyclerView sortTypeList;
    @BindView(R.id.refresh_header)
    BaseRefreshHeader refreshHeader;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.classicsFooter)
    ClassicsFooter classicsFooter;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.layoutLeft)
    SmartRefreshLayout layoutLeft;
    @BindView(R.id.loadingView)
    ProgressLoadingView loadingView;
    /**
     * Set when getRankList actually starts a request. The tab-list callbacks check it, so the
     * first page is requested only once even when both the cache and the network deliver tabs.
     */
    private boolean isAlreadyGetComicListData;
    private RankDataHelper ranksHelper;
    private RankSortTypeAdapterB rankSortTypeListAdapter;
    private RankComicAdapterB rankComicAdapter;
    private RankTimeAdapter rankTimeHeader;
    /**
     * Adapter index of the selected tab, kept so the next click can deselect it.
     */
    private int mCurrentPosition = 0;
    /**
     * Page size sent with each request; a response with fewer rows than this turns load-more off.
     */
    private int pageSize = 15;
    /**
     * One-based page number: 1 replaces the list, and any higher value appends to it.
     */
    private int pageNum = 1;
    /**
     * Selected tab's bean. It stays null until a tab list is applied, and getRankList does nothing
     * while it is null. The sub-type dialog can overwrite its rank_type.
     */
    private RankTypeBean sortTypeC;
    /**
     * Rank type from the arguments, compared against each tab's rank type to choose the initial
     * tab.
     */
    private String sortType;
    private int dp12, dp16, dp5;
    private RankTypeSelectDialog rankTypeSelectDialog;

    /**
     * 是否注册EventBus
     */
    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Stores the requested rank type in the arguments, where initParams reads it back in onCreate.
     */
    public static RankFragmentB newInstance(String sortType) {
        RankFragmentB fragment = new RankFragmentB();
        Bundle args = new Bundle();
        args.putString(INTENT_SORTTEYPE, sortType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 检查是否需要重置刷新控制
     */
    private void checkRestRefreshLayout(boolean resetRefresh) {
        // Does nothing once the views are unbound or when no reset is asked for. A reset clears
        // the "no more data" state so load-more works again for a new type.
        if (refresh == null || !resetRefresh) {
            return;
        }
        refresh.resetNoMoreData();
        refresh.closeHeaderOrFooter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        // Only the font-change action is handled here; changeFont is inherited.
        if ("ACTION_FONT_CHANGE".equals(intent.getAction())) {
            changeFont();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.ism_fragment_rank_b);
        initTab();
        initComicAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper and the header adapter are created before getTabList, because its callbacks
        // use both.
        ranksHelper = new RankDataHelper();
        rankTimeHeader = new RankTimeAdapter();
        dp12 = DensityUtils.dp2px(12);
        dp16 = DensityUtils.dp2px(16);
        dp5 = DensityUtils.dp2px(5);
        initParams();
        getTabList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rankComicAdapter != null) {
            rankComicAdapter.release();
        }
        // Reports the last tab view passed to reportPageChanged as gone.
        PageInfoManager.get().onDestroy(mCurrentItemView);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Runs only when a tab is already chosen; getCacheRankComicList then starts the network
        // request itself.
        if (sortTypeC != null) {
            getCacheRankComicList();
        }
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        // The main list gets auto load-more, pull-to-refresh and load-more, all handled by
        // onRefresh and onLoadMore below.
        refresh.setEnableAutoLoadMore(true);
        refresh.setEnableLoadMore(true);
        refresh.setEnableRefresh(true);
        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);
        loadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows the spinner and reloads the current page without resetting the list.
                showProgress(true, false, "");
                getRankList();
            }
        });
        // The tab list's refresh layout ends every pull at once with zero delay, so it only
        // bounces and never loads anything.
        layoutLeft.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(0);

            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(0);
            }
        });

        // The header's sub-type control opens the sub-type selection dialog.
        rankTimeHeader.setOnSubRankTypeClickListener(new RankTimeAdapter.OnSubRankTypeClickListener() {
            @Override
            public void onSubRankTypeSelected(List<RankTypeBean.SubRankType> subRankType) {
                showRanTypeSelectDialog(subRankType);
            }
        });
    }

    private void initParams() {
        if (getArguments() != null) {
            sortType = getArguments().getString(INTENT_SORTTEYPE);
        }
    }


    /**
     * 初始化标签栏
     */
    private void initTab() {
        LinearLayoutManagerFix linearLayoutManager = new LinearLayoutManagerFix(getActivity());
        sortTypeList.setLayoutManager(linearLayoutManager);
        rankSortTypeListAdapter = new RankSortTypeAdapterB(getActivity());
        sortTypeList.setAdapter(rankSortTypeListAdapter);
        // Divider colour 0 with the same offset pair for every tab, including a divider after the
        // last one.
        sortTypeList.addItemDecoration(new HorizontalItemDecoration.Builder(mActivity)
                .color(0)
                .showLastDivider().offsetProvider(new FlexibleItemDecoration.PairProvider() {
                    @Override
                    public int[] pairAt(int position, RecyclerView parent) {
                        return new int[]{dp5, dp12};
                    }
                }).build());
        rankSortTypeListAdapter.setOnItemClickListener(new OnItemClickListener<RankTypeBean>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, RankTypeBean rankTypeBean, int position) {
                // A click on the tab that is already selected is ignored, so it does not reload.
                if (rankTypeBean == null || rankTypeBean.isSelected()) {
                    return;
                }
                rankSortTypeListAdapter.deselectItem(mCurrentPosition);
                rankSortTypeListAdapter.selectItem(position);
                mCurrentPosition = position;
                sortTypeC = rankTypeBean;
                rankComicAdapter.setRankType(sortTypeC);
                setScreenName();
                reportPageChanged(view, rankTypeBean);
                // A new type starts at page 1. reset=true clears the no-more-data state, and an
                // empty or failed response then also empties the old rows.
                pageNum = 1;
                getRankList(true);
            }
        });
    }

    /**
     * 初始化漫画
     */
    private void initComicAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManagerFix(getActivity()));
        // A header row gets 16dp above and 12dp below; comic rows get 12dp above and 16dp below.
        Rect headerRect = new Rect(0, dp16, 0, dp12);
        Rect itemRect = new Rect(0, dp12, 0, dp16);
        recyclerView.addItemDecoration(ItemDecoration.create()
                .setOffsetProvider(new com.cytatro.adapter.mul.RectOffsetProvider() {
                    @Override
                    public Rect computeRect(int position, RecyclerView parent) {
                        if (rankComicAdapter != null) {
                            Object object = rankComicAdapter.getItem(position);
                            // The header row is the RankTimeAdapter object itself, which
                            // resetItems places ahead of the comics.
                            if (object instanceof RankTimeAdapter) {
                                return headerRect;
                            }
                        }
                        return itemRect;
                    }
                }));
        // Shows the loading state until the first cached or network data arrives.
        showProgress(true, false, "");
        rankComicAdapter = new RankComicAdapterB(getActivity());
        rankComicAdapter.setHasStableIds(true);
        recyclerView.setAdapter(rankComicAdapter);
        setScreenName();
    }

    @Override
    public String getScreenName() {
        if (sortTypeC != null) {
            // For example, a name of "Hot" and a sub name of "Week" give "RankingList-Hot-Week".
            return String.format("RankingList-%s-%s", sortTypeC.getName(), sortTypeC.getSubName());
        }
        return "";
    }

    private View mCurrentItemView;

    private void reportPageChanged(View currentItem, RankTypeBean curItem) {
        // Passes the previous tab view first and then the new one, then keeps the new one for the
        // next change and for onDestroy.
        PageInfoManager.get().onPageChanged(mCurrentItemView, currentItem);
        mCurrentItemView = currentItem;

        ReportHelper.getInstance().reportPageView(ReportParams.create().screenName(getScreenName()).build());
    }

    private void hide() {
        // commitAllowingStateLoss does not throw if the activity has already saved its state.
        getActivity().getSupportFragmentManager().beginTransaction().hide(this).commitAllowingStateLoss();
    }

    private void setDefeautlTabList() {
        // Fallback tab list when neither the cache nor the network supplies one.
        List<RankTypeBean> defaultTypes = RankTypes.getRankTypes();
        checkSelectRankTypeTab(defaultTypes);
        rankSortTypeListAdapter.setItems(defaultTypes);
        if (!isAlreadyGetComicListData) {
            getRankList();
        }
    }

    /**
     * 选中指定排行榜，没有匹配时选中第一个
     */
    private void checkSelectRankTypeTab(List<RankTypeBean> types) {
        if (types == null) {
            return;
        }
        boolean checked = false;
        int size = types.size();
        for (int i = 0; i < size; i++) {
            RankTypeBean rankTypeBean = types.get(i);
            // Positions are one-based, so the third tab gets position 3.
            rankTypeBean.setPosition(i + 1);
            // An empty sortType matches nothing, so the first tab is chosen. If several tabs
            // match, each is marked selected and the last one becomes current.
            if (!TextUtils.isEmpty(sortType) && TextUtils.equals(types.get(i).getRank_type(), sortType)) {
                types.get(i).setSelected(true);
                sortTypeC = rankTypeBean;
                mCurrentPosition = i;
                checked = true;
            }
        }
        if (!checked) {
            sortTypeC = types.get(0);
            sortTypeC.setSelected(true);
            mCurrentPosition = 0;
        }
    }

    /**
     * 获取排行数据
     */
    private void getRankList() {
        getRankList(false);
    }

    /**
     * 获取排行数据
     *
     * @param reset 是否重置刷新控制栏
     */
    private void getRankList(boolean reset) {
        if (sortTypeC == null) {
            return;
        }
        // Set before the request starts, so a second tab callback arriving meanwhile does not
        // start another first-page load.
        isAlreadyGetComicListData = true;
        // The adapter's rank type and refer page are updated before the request, so they reflect
        // the tab being loaded.
        rankComicAdapter.setRankType(sortTypeC);
        setScreenName();
        final boolean resetRefreshLayout = reset;
        checkRestRefreshLayout(reset);
        ranksHelper.requestRanksData(getActivity(), pageSize, pageNum, sortTypeC.getRank_type(), new DataCallback<RanksData>() {
            @Override
            public void onSuccess(RanksData ranksData, int errCode, String errMsg) {
                // The views were unbound while the request was running.
                if (refresh == null) {
                    return;
                }
                refresh.finishRefresh();
                if (errCode == 0 && (ranksData != null && ranksData.getLists() != null)) {
                    // With pageSize 15, a page of 15 rows keeps load-more on, and a page of 9
                    // shows "no more data".
                    setEnableLoadeMore(ranksData.getLists().size() >= pageSize);
                    if (!ranksData.getLists().isEmpty()) {
                        // Pages after the first are appended to the existing rows.
                        if (pageNum > 1) {
                            rankComicAdapter.addItems(ranksData.getLists());
                        } else {
                            rankComicAdapter.setExtraTag(ranksData.getRefresh_rule());
                            // A refresh rule adds the update-time header as the first row,
                            // followed by the comics.
                            if (!TextUtils.isEmpty(ranksData.getRefresh_rule())) {
                                rankTimeHeader.setUpdateTime(ranksData.getRefresh_rule());
                                rankTimeHeader.setRankTypeBean(rankComicAdapter.getCurrentRankType());
                                rankComicAdapter.resetItems(rankTimeHeader, ranksData.getLists());
                            } else {
                                rankComicAdapter.setItems(ranksData.getLists());
                            }
                            recyclerView.scrollToPosition(0);
                        }
                    } else if (pageNum == 1 && resetRefreshLayout) {
                        // An empty first page clears the list only after a tab or sub-type switch;
                        // an ordinary pull-to-refresh keeps the old rows.
                        rankComicAdapter.clearAll();
                    }
                    showProgress(false, false, "");
                } else {
                    // An error code on a later page stops load-more and keeps the rows already
                    // shown.
                    if (pageNum > 1) {
                        setEnableLoadeMore(false);
                    } else {
                        if (resetRefreshLayout) {
                            rankComicAdapter.clearAll();
                        }
                        showProgress(false, false, "");
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, int errorNo, String strMsg) {
                // Rolls back the increment made in onLoadMore, so the next load-more asks for the
                // same page again. For example, pageNum 3 fails, becomes 2, and the next load-more
                // tries 3 again.
                if (pageNum > 1) {
                    pageNum--;
                }
                // The activity is closing or the views are unbound, so no UI update is made.
                if (mActivity == null || mActivity.isFinishing() || loadingView == null) {
                    return;
                }
                refresh.finishRefresh();
                refresh.finishLoadMore();
                if (resetRefreshLayout) {
                    rankComicAdapter.clearAll();
                }
                // Shows the failed state; showProgress keeps the loading view visible only when
                // the list is empty.
                showProgress(false, true, "");
            }
        });
    }

    /**
     * 设置是否可加载更多
     */
    private void setEnableLoadeMore(boolean enable) {
        if (refresh == null) {
            return;
        }
        if (!enable) {
            // No-more-data stops further load-more until a reset or a full page clears it.
            refresh.finishLoadMoreWithNoMoreData();
        } else {
            refresh.finishLoadMore();
            refresh.resetNoMoreData();
        }
    }

    /**
     * 获取数据前，显示缓存数据
     */
    private void getCacheRankComicList() {
        // Reads cached rows for the selected type so something is visible before the network
        // answers.
        ranksHelper.loadCachedRanksData(sortTypeC.getRank_type(), new ResponseCallback<RanksData>() {
            @Override
            public void onSuccess(RanksData ranksData, int errCode, String errMsg) {
                if (ranksData != null && !ranksData.getLists().isEmpty()) {
                    rankComicAdapter.setExtraTag(ranksData.getRefresh_rule());
                    if (!TextUtils.isEmpty(ranksData.getRefresh_rule())) {
                        rankTimeHeader.setUpdateTime(ranksData.getRefresh_rule());
                        rankTimeHeader.setRankTypeBean(rankComicAdapter.getCurrentRankType());
                        rankComicAdapter.resetItems(rankTimeHeader, ranksData.getLists());
                    } else {
                        rankComicAdapter.setItems(ranksData.getLists());
                    }
                    recyclerView.scrollToPosition(0);
                    showProgress(false, false, "");
                }
                // The network request follows every cache read, whether or not the cache had rows.
                getRankList();
            }

            @Override
            public void onFailure(int statusCode, int errorNo, String strMsg) {
                super.onFailure(statusCode, errorNo, strMsg);
                getRankList();
            }
        });
    }

    /**
     * 获取标签数据
     */
    private void getTabList() {
        // Tab types come from the cache first.
        ranksHelper.loadCachedRankTypes(new ResponseCallback<List<RankTypeBean>>() {
            @Override
            public void onSuccess(List<RankTypeBean> rankTypeBeans, int errCode, String errMsg) {
                super.onSuccess(rankTypeBeans, errCode, errMsg);
                if (rankTypeBeans != null && !rankTypeBeans.isEmpty()) {
                    checkSelectRankTypeTab(rankTypeBeans);
                    rankSortTypeListAdapter.setItems(rankTypeBeans);
                    if (!isAlreadyGetComicListData) {
                        getRankList();
                    }
                    // The cached tabs are used now, and the network request only refreshes the
                    // types in the background with no callback.
                    ranksHelper.requestRankTypes(TAG, null);
                } else {
                    // With no cached tabs, the network list is used. If it is empty or fails, the
                    // defaults from RankTypes are used instead.
                    ranksHelper.requestRankTypes(TAG, new ResponseCallback<List<RankTypeBean>>() {
                        @Override
                        public void onSuccess(List<RankTypeBean> rankTypeBeans, int errCode, String errMsg) {
                            super.onSuccess(rankTypeBeans, errCode, errMsg);
                            if (rankTypeBeans != null && !rankTypeBeans.isEmpty()) {
                                checkSelectRankTypeTab(rankTypeBeans);
                                rankSortTypeListAdapter.setItems(rankTypeBeans);
                                if (!isAlreadyGetComicListData) {
                                    getRankList();
                                }
                            } else {
                                setDefeautlTabList();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, int errorNo, String strMsg) {
                            super.onFailure(statusCode, errorNo, strMsg);
                            setDefeautlTabList();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads from the first page without clearing the list beforehand.
        pageNum = 1;
        getRankList();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Incremented before the request; onFailure rolls it back.
        pageNum++;
        getRankList();
    }

    private void showProgress(boolean show, boolean isFailed, String errorTip) {
        if (loadingView == null) {
            return;
        }
        if (show) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            // When hiding, the loading view stays visible if there are no rows, so its empty or
            // failed state remains on screen.
            if (rankComicAdapter != null && rankComicAdapter.getItemCount() > 0) {
                loadingView.setVisibility(View.GONE);
                loadingView.stopLoading();
            } else {
                loadingView.setVisibility(View.VISIBLE);
            }
        }
        loadingView.showState(show, isFailed, errorTip);
    }

    private void setScreenName() {
        // The adapter's refer page follows the screen name, so it must be refreshed whenever
        // sortTypeC changes.
        rankComicAdapter.setReferPage(getScreenName());
    }

    /**
     * 显示排行榜类别选择界面
     */
    private void showRanTypeSelectDialog(List<RankTypeBean.SubRankType> subRankType) {
        if (CollectionUtils.isEmpty(subRankType)) {
            return;
        }
        // The dialog is created once. Its listener reads sortTypeC at the moment a sub-type is
        // picked, not when the dialog was built.
        if (rankTypeSelectDialog == null) {
            rankTypeSelectDialog = new RankTypeSelectDialog(getContext());
            rankTypeSelectDialog.setOnRankTypeSelectListener(new RankTypeSelectDialog.OnRankTypeSelectListener() {
                @Override
                public void onRankTypeSelected(RankTypeBean.SubRankType subRankType) {
                    // Picking the sub-type that is already active does nothing.
                    if (sortTypeC == null || TextUtils.equals(sortTypeC.getRank_type(), subRankType.getRank_type())) {
                        return;
                    }
                    // Overwrites rank_type on the selected tab bean itself, so every later request
                    // for this tab uses the sub-type.
                    sortTypeC.setRank_type(subRankType.getRank_type());
                    pageNum = 1;
                    getRankList(true);
                }
            });
        }
        rankTypeSelectDialog.setRankTypes(subRankType);
        rankTypeSelectDialog.show();
    }

}
