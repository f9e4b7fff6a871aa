/*
 * Shows a paged, vertical list of animation videos with pull-to-refresh and load-more, and reports
 * which items were seen or clicked. onCreate reads the section and channel details that
 * newInstance packs into the arguments. initView passes them to the adapter, and initData asks for
 * the first page. Every load goes through getDataByNet, which works with page_num and
 * mLastLoadFailed, both shared with onRefresh and onLoadMore, to choose the page and whether to
 * replace or append. Exposure is reported 500 ms after scrolling stops, debounced by a handler
 * message.
 */
package com.welbeno.welsara.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;

import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.welbeno.welsara.R;
import com.welbeno.welsara.cartoon_video.ComicCartoonVideoDetailActivity;
import com.welbeno.welsara.icartoon.base.BaseFragment;
import com.welbeno.welsara.icartoon.helper.HomeListHelper;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.main.adapter.HomeMoreVideoAdapter;
import com.welbeno.welsara.main.bean.HomePageVideoItemBean;
import com.welbeno.welsara.main.helper.HomePageLoader;
import com.welbeno.welsara.shelevs.cartoon_video.report.model.VideoClickInSectionJson;
import com.welbeno.welsara.shelevs.cartoon_video.report.model.VideosInSectionJson;
import com.welbeno.welsara.utils.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.ServiceLocator;

import com.cytatro.adapter.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import videoreport.ExposureReporter;
import refresh.listener.OnLoadMoreListener;
import refresh.listener.OnRefreshListener;
import callback.DataCallback;

public class VideoMoreListFragment extends BaseFragment implements
        OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.refresh)
    SmartRefreshLayout mRefresh;
    @BindView(R.id.loadingView)
    ProgressLoadingView loadingView;
    @BindView(R.id.classicsFooter)
    ClassicsFooter footer;
    @BindView(R.id.recyclerView)
    RecyclerView canContentView;


    /**
     * page_num is 1-based. Refresh resets it to 1, and load more increments it before the request
     * unless the previous request failed, in which case the same page is requested again.
     */
    private int page_num = 1;
    /**
     * Set by a failed load and cleared by a successful one; while it is true, onLoadMore asks for
     * the same page again.
     */
    private boolean mLastLoadFailed;
    /**
     * Also marks the end of the list: a page with fewer than 18 items turns load-more off. It
     * offsets item positions too.
     */
    private int page_size = 18;
    private String section_id = "1";
    private String mSectionName;
    private String mSectionType;
    private int mChannelId;
    private int positionOfAdapter;
    private String mReadReferer;

    private LinearLayoutManagerFix mLayoutManager;
    private HomeMoreVideoAdapter adapter;

    private int section_display_type = 7;
    private int mSectionOrder = -1;
    private boolean mIsNeedExposure;

    /**
     * The previous scroll state, used to tell a drag that interrupts a fling apart from a drag
     * that starts at rest.
     */
    private int preScrollState;

    private boolean mIsLeave;
    /**
     * Message 1 is the delayed exposure report; returning false lets the handler's own
     * handleMessage run as well.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (1 == msg.what) {
                reportExposure();
            }
            return false;
        }
    });

    /**
     * Schedules a report only while mIsNeedExposure is set; any scroll state change clears the
     * flag.
     */
    private void checkIfNeedExposure() {
        // 是否需要暗埋上报
        if (mIsNeedExposure) {
            reportExposureDelay();
        }
    }

    /**
     * Every value goes into the argument bundle under the keys onCreate reads back, so they
     * survive the system recreating the fragment.
     */
    public static VideoMoreListFragment newInstance(String sectionName, String sectionType,
                                                   int sectionDisplayType, String sectionId,
                                                   int channelId, int section_order,int position,
                                                   String readReferer) {
        VideoMoreListFragment fragment = new VideoMoreListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("intent_section_id", sectionId);
        bundle.putString("intent_title", sectionName);
        bundle.putString("intent_section_type", sectionType);
        bundle.putInt("section_display_type", sectionDisplayType);
        bundle.putString("intent_key_page_source", readReferer);
        bundle.putInt("intent_tab_channel_id", channelId);
        bundle.putInt("intent_section_order", section_order);
        bundle.putInt("ACTION_POSITION_OF_ADAPTER", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void reportExposure() {
        // Once mIsLeave is set, delayed reports that fire are dropped.
        if (mIsLeave) {
            return;
        }
        int startPosition = mLayoutManager.findFirstVisibleItemPosition();
        int endPosition = mLayoutManager.findLastVisibleItemPosition();
        // A negative last position means nothing is laid out, so nothing is sent; otherwise the
        // inclusive visible range is reported.
        if (endPosition < 0) {
            return;
        }
        List<VideosInSectionJson> exposureModels = new ArrayList<>();
        for (int i = startPosition; i <= endPosition; i++) {
            if (adapter.getItem(i) != null) {
                // Report positions are 1-based: the item at index 0 is sent as 1.
                VideosInSectionJson indexModel = VideosInSectionJson.transFromData(
                        i + 1,adapter.getItem(i));
                exposureModels.add(indexModel);
            }

        }
        // Cleared before sending, so a pending checkIfNeedExposure does not repeat this report.
        mIsNeedExposure = false;
        ExposureReporter.reportExposure(exposureModels,getScreenName(), ResourceUtils.getString(R.string.ism_recommend));
    }

    /**
     * 上报点击
     */
    private void reportVideoClick(int position, HomePageVideoItemBean item){
        if(item!=null){
            // position + 1 makes the click index 1-based, matching the exposure reports.
            ExposureReporter.reportClick(VideoClickInSectionJson.transFromData(position + 1,
                    "动态漫",item)
                    ,getScreenName(), ResourceUtils.getString(R.string.ism_recommend));
        }

    }

    private void setDataItemPosition(List<HomePageVideoItemBean> data) {
        if(data==null){
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            HomePageVideoItemBean itemBean = data.get(i);
            // Gives each item a global 1-based position across pages. For example, on page 2 with
            // 18 per page, index 0 becomes (2-1)*18+0+1 = 19.
            itemBean.position = (page_num -1) * page_size + i + 1;
        }
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        mRefresh.setEnableLoadMore(true);
        mRefresh.setEnableRefresh(true);
        mRefresh.setOnRefreshListener(this);
        mRefresh.setOnLoadMoreListener(this);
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
        // Lets the refresh layout start load-more by itself when the list nears its end, in
        // addition to the listener set in initListener.
        mRefresh.setEnableAutoLoadMore(true);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.ism_fragment_list);
        mRefresh.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorWhite));
        canContentView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManagerFix(mActivity);
        canContentView.setLayoutManager(mLayoutManager);
        adapter = new HomeMoreVideoAdapter(getActivity());
        adapter.setHasStableIds(true);
        // These values come from onCreate, which the fragment lifecycle runs before initView.
        adapter.setOrderInfo( mSectionOrder, mChannelId, positionOfAdapter);
        adapter.setReadReferrer(mReadReferer);
        adapter.setChannelName(getScreenName());
        adapter.setSectionInfo( section_id,mSectionName,mSectionType);
        canContentView.setAdapter(adapter);

        loadingView.showState(true, false, "");
        loadingView.setVisibility(View.VISIBLE);

        adapter.setOnItemClickListener(new OnItemClickListener<HomePageVideoItemBean>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, HomePageVideoItemBean item, int position) {
                ComicUtils.disableViewBriefly(view);
                // A null item neither reports a click nor opens the detail screen.
                if(item==null){
                    return;
                }
                reportVideoClick(position,item);
                ComicCartoonVideoDetailActivity.start(mActivity, String.valueOf(item.getAnim_id()),"");
            }
        });
        canContentView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any change of scroll state cancels a pending checkIfNeedExposure request; the
                // idle case schedules its own delayed report.
                mIsNeedExposure = false;
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        ImageLoader.resumePipeline();
                        reportExposureDelay();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        // A drag that starts straight out of a fling keeps image loading paused,
                        // while a drag from rest resumes it.
                        if (preScrollState== RecyclerView.SCROLL_STATE_SETTLING) {
                            ImageLoader.pausePipeline();
                        } else {
                            ImageLoader.resumePipeline();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        ImageLoader.pausePipeline();
                        break;
                }
                preScrollState = newState;
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only real vertical movement is forwarded to HomeListHelper.
                if(dy!=0){
                    ServiceLocator.get(HomeListHelper.class).onListScrolled(recyclerView, dy);
                }
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing string key yields null, replacing defaults such as section_id "1"; the
            // getInt calls below fall back to each field's current value.
            section_id = getArguments().getString("intent_section_id");
            mSectionName = getArguments().getString("intent_title");
            mSectionType = getArguments().getString("intent_section_type");
            mChannelId = getArguments().getInt("intent_tab_channel_id", mChannelId);
            mSectionOrder = getArguments().getInt("intent_section_order", mSectionOrder);
            positionOfAdapter = getArguments().getInt("ACTION_POSITION_OF_ADAPTER", positionOfAdapter);
            mReadReferer = getArguments().getString("intent_key_page_source");
            section_display_type = getArguments().getInt("section_display_type",7);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getDataByNet(false);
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
        // A failed request already moved page_num forward, so it is kept to retry the same page.
        // For example, if page 2 fails, the next load-more asks for page 2 again, not 3.
        if (!mLastLoadFailed) {
            page_num++;
        }
        getDataByNet(false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resets paging and turns load-more back on after a short or empty page switched it off.
        page_num = 1;
        mRefresh.setNoMoreData(false);
        getDataByNet(true);
    }
    /**
     * 延迟上报暗埋
     */
    public void reportExposureDelay() {
        // Removing any pending message first makes the report fire 500 ms after the last call, not
        // after each one.
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessageDelayed(1, 500);
    }

    private void getDataByNet(boolean refresh) {
        ServiceLocator.get(HomePageLoader.class)
                .loadAnimationList(page_num, page_size, new DataCallback<List<HomePageVideoItemBean>>() {

            @Override
            public void onSuccess(List<HomePageVideoItemBean> data, int code, String message) {
                // The result is dropped if the activity is gone or the views were unbound.
                if(mActivity==null||mActivity.isFinishing()||loadingView==null){
                    return;
                }
                mLastLoadFailed = false;
                mRefresh.finishRefresh();
                loadingView.showState(false, false, "");
                // An empty page ends paging but keeps the current items; the loading view is not
                // hidden, so an empty first page leaves it visible.
                if(CollectionUtils.isListEmpty(data)){
                    mRefresh.finishLoadMoreWithNoMoreData();
                } else {
                    loadingView.setVisibility(View.GONE);
                    setDataItemPosition(data);
                    // Page 1, from the first load or a refresh, replaces the list and scrolls to
                    // the top; later pages append.
                    if(page_num<=1){
                        adapter.setItems(data);
                        canContentView.scrollToPosition(0);
                    }else{
                        adapter.appendItems(data);
                    }
                    // A short page ends paging. For example, if 18 items are asked for and 10 come
                    // back, load-more stays off until a refresh.
                    if(data.size() < page_size){
                        mRefresh.finishLoadMoreWithNoMoreData();
                    } else {
                        mRefresh.finishLoadMore();
                    }
                }

            }

            @Override
            public void onFailure(int failureCode, int status, String message) {
                if(mActivity==null||mActivity.isFinishing()){
                    return;
                }
                mLastLoadFailed = true;
                // Toasts appear only on pull-to-refresh; failureCode 2 selects msg_network_error
                // and any other code selects msg_refresh_failed.
                if(refresh){
                    if(failureCode == 2) {
                        ToastHelper.getInstance().showToast(R.string.msg_network_error);
                    } else {
                        ToastHelper.getInstance().showToast(R.string.msg_refresh_failed);
                    }
                }
                // Both spinners are stopped because the failed request may have come from either
                // gesture.
                mRefresh.finishLoadMore();
                mRefresh.finishRefresh();
                setDataFail();
            }
        });

    }
    private void setDataFail(){
        // Shows the loading view's failure state; its try-again click reloads the current
        // page_num.
        loadingView.showState(false, true,null);
    }

    @Override
    public String getScreenName() {
        // A fixed name, passed to the adapter and to every exposure and click report.
        return String.format("ComicMore");
    }
}
