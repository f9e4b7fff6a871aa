/*
 * Shows one ranking: a four-column grid of rank types above a paged list of comics. initView picks
 * the selected type from the arguments, builds the grid and list, and initData shows cached data
 * for that type before asking the network for page 1. Refresh, load-more, retry and tab clicks all
 * go through getRankList, which fetches pageNum for sortTypeC. Callers set pageNum before calling.
 * The callbacks read the field when the response arrives, and its value decides whether items are
 * replaced or appended.
 */
package com.welbeno.welsara.rank;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;

import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.canyinghao.canrecyclerview.HorizontalDividerItemDecoration;
import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.welbeno.welsara.R;
import com.welbeno.welsara.common.RankTypes;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.base.BaseFragment;
import com.welbeno.welsara.icartoon.component.BaseRefreshHeader;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.RankTypeBean;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.rank.adapter.RankComicAdapter;
import com.welbeno.welsara.rank.adapter.RankSortTypeAdapter;
import com.welbeno.welsara.rank.adapter.RankTimeItem;
import com.welbeno.welsara.rank.bean.RanksData;
import com.welbeno.welsara.rank.helper.RankDataHelper;
import com.welsara.business.PageInfoManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.HorizontalItemDecoration;

import refresh.listener.OnLoadMoreListener;
import refresh.listener.OnRefreshListener;

import com.cytatro.utils.DensityUtils;

import com.cytatro.adapter.OnItemClickListener;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import callback.DataCallback;
import callback.ResponseCallback;

public class RankFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.recyclerView)
    RecyclerView comicRecyclerView;
    @BindView(R.id.refresh_header)
    BaseRefreshHeader refreshHeader;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.classicsFooter)
    ClassicsFooter classicsFooter;
    @BindView(R.id.loadingView)
    ProgressLoadingView loadingView;

    @BindView(R.id.sort_type_list)
    RecyclerView sortTypeList;

    private RankTimeItem rankTimeHeader;

    private RankSortTypeAdapter rankSortTypeListAdapter;

    private RankComicAdapter rankComicAdapter;

    private String sortType;
    public static final String TAG = "RankFragment";
    private static final String INTENT_SORTTEYPE = "intent_sortteype";

    /**
     * Index in tabList of the selected tab; a click deselects the old index before selecting the
     * new one.
     */
    private int mCurrentPosition = 0;

    private List<RankTypeBean> tabList;

    /**
     * A page with fewer items than this turns load-more off.
     */
    private int pageSize = 15;

    /**
     * Currently selected rank type; its rank_type is the request and cache key, so it must be set
     * before initData or any getRankList call.
     */
    private RankTypeBean sortTypeC;

    /**
     * 1-based page index; page 1 replaces the list, higher pages append.
     */
    private int pageNum = 1;
    private RankDataHelper ranksHelper;
    private int dp14;
    private int dp20;
    /**
     * Tab view clicked last, handed to PageInfoManager as the previous page when the tab changes
     * and on destroy.
     */
    private View mCurrentItemView;

    /**
     * Resets the refresh layout's state before a reload.
     *
     * @param isRefreshData Refresh data
     */
    private void checkRestRefreshLayout(boolean isRefreshData) {
        // Only a tab switch passes true; clearing the no-more-data state lets load-more work for
        // the new type after the old one ran out.
        if (refresh != null && isRefreshData) {
            refresh.resetNoMoreData();
            refresh.closeHeaderOrFooter();
        }
    }

    private void getRankList() {
        getRankList(false);
    }

    private void getRankList(boolean isRefreshData) {
        checkRestRefreshLayout(isRefreshData);
        ranksHelper.requestRanksData(getActivity(), pageSize, pageNum, sortTypeC.getRank_type(), new DataCallback<RanksData>() {
            @Override
            public void onResponse(RanksData ranksData, int code, String msg) {
                // As in onFailure, a response after the activity is finishing or the views are
                // unbound touches nothing.
                if (mActivity == null || mActivity.isFinishing() || loadingView == null) {
                    return;
                }
                refresh.finishRefresh();
                refresh.finishLoadMore();
                // Load-more is switched on first, and setEnableLoadeMore below narrows it by page
                // size; e.g. 15 items keep it on, 9 items finish and disable it.
                refresh.setEnableLoadMore(true);
                showProgress(false, false, "");
                if (code == 0 && ranksData != null && ranksData.getLists() != null) {
                    setEnableLoadeMore(ranksData.getLists().size() >= pageSize);
                    if (!ranksData.getLists().isEmpty()) {
                        // Page 1 puts the update-time header in front of the items and scrolls to
                        // the top; an empty list leaves the shown items unchanged.
                        if (pageNum <= 1) {
                            rankTimeHeader.setUpdateTime(ranksData.getRankdate());
                            rankComicAdapter.resetItems(rankTimeHeader, ranksData.getLists());
                            comicRecyclerView.scrollToPosition(0);
                        } else {
                            rankComicAdapter.addItems(ranksData.getLists());
                        }
                    }
                } else {
                    // A failed first page shows the error view only when nothing is listed (see
                    // showProgress); a tab switch first clears the previous tab's comics. A failed
                    // later page just stops load-more.
                    if (pageNum <= 1) {
                        if (isRefreshData) {
                            rankComicAdapter.clearAll();
                        }
                        showProgress(false, true, msg);
                    } else {
                        setEnableLoadeMore(false);
                    }
                }
            }

            @Override
            public void onFailure(int resultCode, int errorCode, String errorMsg) {
                // A failed later page is asked for again by the next load-more.
                if (pageNum > 1) {
                    pageNum--;
                }
                if (mActivity == null || mActivity.isFinishing() || loadingView == null) {
                    return;
                }
                refresh.finishRefresh();
                refresh.finishLoadMore();
                // A failed tab switch removes the old type's comics, so showProgress finds the
                // adapter empty and shows the error view.
                if (isRefreshData) {
                    rankComicAdapter.clearAll();
                }
                showProgress(false, true, "");
            }

        });
    }

    private void initComicAdapter() {
        comicRecyclerView.setPadding(dp14, 0, 0, 0);
        comicRecyclerView.setLayoutManager(new LinearLayoutManagerFix(mActivity));
        comicRecyclerView.addItemDecoration(new HorizontalItemDecoration.Builder(mActivity).color(Color.TRANSPARENT).newStyle().offsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
            @Override
            public int[] getOffsets(int position, RecyclerView parent) {
                // The update-time header gets {0, 0}; every other item gets dp20 in the second
                // slot.
                if (rankComicAdapter != null && rankComicAdapter.getItem(position) instanceof RankTimeItem) {
                    return new int[]{0, 0};
                }
                return new int[]{0, dp20};
            }
        }).build());
        // The loading view stays visible until cached or network data calls showProgress(false,
        // ...).
        showProgress(true, false, "");
        rankComicAdapter = new RankComicAdapter(getActivity());
        rankComicAdapter.setHasStableIds(true);
        comicRecyclerView.setAdapter(rankComicAdapter);
        // The adapter and the refer page both depend on sortTypeC, which initParams must already
        // have set.
        rankComicAdapter.setRankType(sortTypeC);
        setScreenName();
    }

    private void initParams() {
        // The chosen bean is marked selected inside the list returned here, and the grid draws its
        // selection from that list.
        tabList = RankTypes.getRankTypes();
        boolean isSecondStyle = DataSourceManager.getInstance().isStyleSecond();
        if (getArguments() != null) {
            sortType = getArguments().getString(INTENT_SORTTEYPE);
        }
        // The argument key is matched against rank_type, with the first match taken; an empty or
        // unmatched key falls back to the default tab.
        if (!TextUtils.isEmpty(sortType)) {
            boolean hasSelected = false;
            for (int i = 0; i < tabList.size(); i++) {
                if (TextUtils.equals(tabList.get(i).getRank_type(), sortType)) {
                    hasSelected = true;
                    tabList.get(i).setSelected(true);
                    sortTypeC = tabList.get(i);
                    mCurrentPosition = i;
                    break;
                }
            }
            if (!hasSelected) {
                selectDefaultTab(isSecondStyle);

            }
        } else {
            selectDefaultTab(isSecondStyle);
        }
    }

    private void selectDefaultTab(boolean isSecondStyle) {
        if (isSecondStyle) {
            // Second style defaults to index 1, otherwise 0, so in second style tabList needs at
            // least two entries or get throws.
            mCurrentPosition = 1;
        } else {
            mCurrentPosition = 0;
        }

        tabList.get(mCurrentPosition).setSelected(true);
        sortTypeC = tabList.get(mCurrentPosition);
    }

    @Override
    public String getScreenName() {
        // Gives "RankingList-" plus the type name, or just "RankingList-" while no type is
        // selected.
        return String.format("RankingList-%s", sortTypeC != null ? sortTypeC.getName() : "");
    }

    private void initTab() {
        int itemCout = 4;
        GridLayoutManagerFix layoutManager = new GridLayoutManagerFix(getActivity(), itemCout);
        sortTypeList.setLayoutManager(layoutManager);
        rankSortTypeListAdapter = new RankSortTypeAdapter(getActivity());
        rankSortTypeListAdapter.setItems(tabList);
        sortTypeList.setAdapter(rankSortTypeListAdapter);
        sortTypeList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mActivity).color(Color.TRANSPARENT)
                .newStyle().size(ToastHelper.getInstance().dp2px(11.0F)).build());
        rankSortTypeListAdapter.setOnItemClickListener(new OnItemClickListener<RankTypeBean>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, RankTypeBean data, int position) {
                if (data != null) {
                    // A click on the already-selected tab does nothing, so no reload or report
                    // happens.
                    if (data.isSelected()) {
                        return;
                    }
                    rankSortTypeListAdapter.deselectItem(mCurrentPosition);
                    rankSortTypeListAdapter.selectItem(position);
                    mCurrentPosition = position;
                    // Reported before sortTypeC changes; it is given the new bean and the clicked
                    // view.
                    reportPageChanged(view, data);
                    sortTypeC = data;
                    rankComicAdapter.setRankType(sortTypeC);
                    setScreenName();
                    // A tab switch always restarts at page 1 and passes true, so the refresh
                    // layout is reset and a failure clears the old list.
                    pageNum = 1;
                    getRankList(true);
                }
            }
        });
    }

    private void reportPageChanged(View view, RankTypeBean data) {
        // The previous view is passed before mCurrentItemView is replaced with the new one.
        PageInfoManager.get().onPageChanged(mCurrentItemView, view);
        mCurrentItemView = view;
        ReportHelper.getInstance().report(ReportParams.obtainBuilder()
                .screenName(String.format("RankingList-%s", data != null ? data.getName() : ""))
                .build());
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.ism_fragment_rank);
        initParams();
        initTab();
        initComicAdapter();
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        refresh.setEnableAutoLoadMore(true);
        refresh.setEnableLoadMore(true);
        refresh.setEnableRefresh(true);
        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);
        loadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry refetches the current pageNum without resetting it.
                showProgress(true, false, "");
                getRankList();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dp14 and dp20 are read by initComicAdapter, and ranksHelper and rankTimeHeader by the
        // loading methods, so these must be set before initView and initData run.
        ranksHelper = new RankDataHelper();
        rankTimeHeader = new RankTimeItem();
        dp14 = DensityUtils.dp2px(14.0F);
        dp20 = DensityUtils.dp2px(20.0F);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rankComicAdapter != null) {
            rankComicAdapter.release();
        }
        // Ends the page record for the last clicked tab view, which may be null if no tab was
        // clicked.
        PageInfoManager.get().onDestroy(mCurrentItemView);
    }

    /**
     * 是否让加载更多的按钮可见
     *
     * @param enable true 可见 false 则不可见
     */
    private void setEnableLoadeMore(boolean enable) {
        // Besides toggling load-more, false also ends a load-more that is in progress.
        if (refresh == null) {
            return;
        }
        if (!enable) {
            refresh.finishLoadMore();
            refresh.setEnableLoadMore(false);
        } else {
            refresh.setEnableLoadMore(true);
        }
    }

    /**
     * 展示加载中信息
     */
    private void showProgress(boolean isShow, boolean isFaild, String text) {
        if (loadingView == null) return;
        if (isShow) {
            loadingView.setVisibility(View.VISIBLE);
        } else if (isFaild) {
            // On failure with items already listed, the error view stays hidden and the stale list
            // remains; with an empty adapter the error view is shown.
            if (rankComicAdapter != null && rankComicAdapter.getItemCount() > 0) {
                loadingView.setVisibility(View.GONE);
                loadingView.stopLoading();
            } else {
                loadingView.setVisibility(View.VISIBLE);
            }
        } else {
            loadingView.setVisibility(View.GONE);
            loadingView.stopLoading();
        }
        // Called in every branch, so the view's internal state matches the visibility set above.
        loadingView.showState(isShow, isFaild, text);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        // Only the font-change action is handled; other intents posted on the bus are ignored.
        if ("ACTION_FONT_CHANGE".equals(intent.getAction())) {
            changeFont();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Cached data for the selected type is shown first when it has items, then page 1 is
        // requested from the network on both success and failure.
        ranksHelper.loadCachedRanksData(sortTypeC.getRank_type(), new ResponseCallback<RanksData>() {
            @Override
            public void onResponse(RanksData ranksData, int code, String msg) {
                if (ranksData != null && !ranksData.getLists().isEmpty()) {
                    rankTimeHeader.setUpdateTime(ranksData.getRankdate());
                    rankComicAdapter.resetItems(rankTimeHeader, ranksData.getLists());
                    comicRecyclerView.scrollToPosition(0);
                    showProgress(false, false, "");
                }
                getRankList();
            }

            @Override
            public void onFailure(int resultCode, int errorCode, String errorMsg) {
                super.onFailure(resultCode, errorCode, errorMsg);
                getRankList();
            }
        });
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    /**
     * The key stored here is read back by initParams as sortType.
     */
    public static RankFragment newInstance(String sortType) {
        RankFragment fragment = new RankFragment();
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_SORTTEYPE, sortType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh passes false, so the refresh layout is not reset and a failed reload
        // keeps the listed comics.
        pageNum = 1;
        getRankList();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Incremented before the request; onFailure undoes it, e.g. a failed page 3 leaves pageNum
        // 2, and the next load-more asks for 3 again.
        pageNum++;
        getRankList();
    }

    /**
     * hide RankFragment
     */
    private void hide() {
        // commitAllowingStateLoss lets this run after the activity's state is saved, at the cost
        // of the hide not being restored.
        getActivity().getSupportFragmentManager().beginTransaction().hide(this).commitAllowingStateLoss();
    }

    private void setScreenName() {
        // Keeps the adapter's refer page in step with the selected type; called whenever sortTypeC
        // changes.
        rankComicAdapter.setReferPage(getScreenName());
    }
}
