/*
 * Shows one section of comics as a paged list with pull-to-refresh and load-more. Section and
 * channel details come in through the arguments set by newInstance and are read in onCreate. They
 * are handed to the adapter in initView and sent to HomePageLoader on every request. page_num is
 * the shared paging state: refresh resets it to 1, load-more raises it before the request, and a
 * failed load-more rolls it back. The callback then replaces or appends the items and tells the
 * refresh layout whether more pages exist.
 */
package com.welbeno.welsara.main;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;

import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.base.BaseFragment;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.main.adapter.HomeMoreAdapter;
import com.welbeno.welsara.main.bean.HomeDataComicInfo;
import com.welbeno.welsara.main.bean.HomePageItemBean;
import com.welbeno.welsara.main.helper.HomePageLoader;
import com.welsara.business.analytics.api.bean.BhvData;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.SingletonCache;

import refresh.listener.OnLoadMoreListener;
import refresh.listener.OnRefreshListener;

import java.util.List;

import callback.DataCallback;

public class ComicListFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.recyclerView)
    RecyclerView canContentView;
    @BindView(R.id.classicsFooter)
    ClassicsFooter footer;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefresh;
    @BindView(R.id.loadingView)
    ProgressLoadingView loadingView;

    private HomeMoreAdapter adapter;
    /**
     * Default used only without arguments; with arguments it is replaced even by a null value.
     */
    private String section_id = "1";//板块id
    private String mSectionName; //板块名称
    private String mSectionType;
    /**
     * Stays 7 when the argument is missing, because onCreate passes 7 as the fallback.
     */
    private int section_display_type = 7; //板块展示类型
    private BhvData mBhvData;
    private int mSectionOrder = -1;
    private int mChannelId;
    private int positionOfAdapter;
    /**
     * 1-based number of the page last requested.
     */
    private int page_num = 1;
    private int page_size = 18;
    private String mReadReferer;

    /**
     * The argument keys written here must match those read back in onCreate.
     */
    public static ComicListFragment newInstance(String title, String sectionType,
                                                int sectionDisplayType, String sectionId, int tabId,
                                                int sectionOrder, int positionOfAdapter, String pageSource) {
        ComicListFragment fragment = new ComicListFragment();
        Bundle args = new Bundle();
        args.putString("intent_section_id", sectionId);
        args.putString("intent_title", title);
        args.putString("intent_section_type", sectionType);
        args.putInt("section_display_type", sectionDisplayType);
        args.putString("intent_key_page_source", pageSource);
        args.putInt("intent_tab_channel_id", tabId);
        args.putInt("intent_section_order", sectionOrder);
        args.putInt("ACTION_POSITION_OF_ADAPTER", positionOfAdapter);
        fragment.setArguments(args);
        return fragment;
    }

    private void setDataItemPosition(List<HomePageItemBean> homeData) {
        if (null == homeData) {
            return;
        }
        for (int i = 0; i < homeData.size(); i++) {
            HomePageItemBean homePageItemBean = homeData.get(i);
            // 1-based position across all pages, for example page 2 with size 18 and i = 0 gives
            // 19.
            homePageItemBean.position = (page_num - 1) * page_size + i + 1;//当前在大栏目中的位置
        }
    }
    @Override
    public void initListener(Bundle savedInstanceState) {
        mRefresh.setEnableLoadMore(true);//是否启用下拉刷新功能
        mRefresh.setEnableRefresh(true);//是否启用上拉加载功能
        mRefresh.setOnRefreshListener(this);
        mRefresh.setOnLoadMoreListener(this);
        // Retry shows the loading state again and repeats the request for the current page.
        loadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showState(true, false, "");
                getDataByNet(false);
            }
        });
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        mRefresh.setEnableAutoLoadMore(true);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.ism_fragment_list);
        mRefresh.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
        canContentView.setHasFixedSize(true);
        LinearLayoutManagerFix layoutManager = new LinearLayoutManagerFix(getContext());
        canContentView.setLayoutManager(layoutManager);
        adapter = new HomeMoreAdapter(getActivity());
        adapter.setHasStableIds(true);
        adapter.setOrderInfo(mSectionOrder, mChannelId, positionOfAdapter);
        adapter.setReadReferrer(mReadReferer);
        adapter.setChannelName(getScreenName());
        adapter.setSectionInfo(section_id, mSectionName, mSectionType);
        canContentView.setAdapter(adapter);
        loadingView.showState(true, false, "");
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            section_id = getArguments().getString("intent_section_id");
            mSectionName = getArguments().getString("intent_title");
            mSectionType = getArguments().getString("intent_section_type");
            mChannelId = getArguments().getInt("intent_tab_channel_id", mChannelId);
            mSectionOrder = getArguments().getInt("intent_section_order", mSectionOrder);
            positionOfAdapter = getArguments().getInt("ACTION_POSITION_OF_ADAPTER", positionOfAdapter);
            mReadReferer = getArguments().getString("intent_key_page_source");
            section_display_type = getArguments().getInt("section_display_type", 7);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.release();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Raised before the request, so the callback sees the page being fetched; onFailure lowers
        // it again.
        page_num++;
        getDataByNet(false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page_num = 1;
        // Clears a no-more-data state from an earlier end of the list, so load-more works again
        // after refresh.
        mRefresh.setNoMoreData(false);
        getDataByNet(true);
    }

    private void getDataByNet(final boolean isRefresh) {
        SingletonCache.get(HomePageLoader.class).loadMoreSection(mChannelId, page_num, page_size, section_display_type, section_id, getScreenName(), new DataCallback<HomeDataComicInfo>() {
            @Override
            public void onSuccess(HomeDataComicInfo result, int totalNum, String json) {
                // The reply can arrive after the screen is gone; these checks stop it from
                // touching a closed activity or views already unbound.
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                if (loadingView == null) {
                    return;
                }
                mRefresh.finishRefresh();
                loadingView.showState(false, false, "");
                List<HomePageItemBean> comicInfoList = null;
                if (result != null) {
                    mBhvData = result.getBhv_data();
                    comicInfoList = result.getComicInfoList();
                }
                // An empty page ends paging but keeps the items already shown.
                if (CollectionUtils.isListEmpty(comicInfoList)) {
                    mRefresh.finishLoadMoreWithNoMoreData();
                } else {
                    loadingView.setVisibility(View.GONE);
                    setDataItemPosition(comicInfoList);
                    // Page 1 replaces the list and scrolls to the top; later pages are appended.
                    if (page_num <= 1) {
                        adapter.setItems(comicInfoList);
                        canContentView.scrollToPosition(0);
                    } else {
                        adapter.appendItems(comicInfoList);
                    }
                    // A short page means the last one, for example 12 items with page_size 18.
                    if (comicInfoList != null && comicInfoList.size() < page_size) {
                        mRefresh.finishLoadMoreWithNoMoreData();
                    } else {
                        mRefresh.finishLoadMore();
                    }
                }
            }

            @Override
            public void onFailure(int errStatus, int errCode, String errMsg) {
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                // Only a load-more past page 1 is rolled back. The first load and retry use page 1
                // and stay there.
                if (!isRefresh && page_num > 1) {
                    page_num--;
                }
                if (loadingView == null) {
                    return;
                }
                // Errors only toast on a pull-to-refresh, and status 2 picks the network error
                // message.
                if (isRefresh) {
                    if (errStatus == 2) {
                        ToastHelper.getInstance().show(R.string.msg_network_error);
                    } else {
                        ToastHelper.getInstance().show(R.string.msg_refresh_failed);
                    }
                }
                // Both the refresh and load-more indicators are ended, since the failed request
                // could be either.
                mRefresh.finishLoadMore();
                mRefresh.finishRefresh();
                setDataFail();
            }
        });
    }

    private void setDataFail() {
        // Puts the loading view into its failed state, which offers the retry set up in
        // initListener.
        loadingView.showState(false, true, null);
    }
    @Override
    public String getScreenName() {
        // Fixed name, also used as the adapter's channel name and sent with every load request.
        return String.format("ComicMore");
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The first load goes through the load-more path with page 1, so a failure keeps page_num
        // at 1.
        getDataByNet(false);
    }
}
