/*
 * Shows a paged three-column grid of wallpaper items with pull-to-refresh and load-more. onCreate
 * reads the arguments that newInstance stored, and initView builds the grid, adapter, spacing and
 * scroll handling. initData and the refresh layout's listeners adjust page_num and then call
 * getDataByNet, whose callback either replaces or appends adapter items. Each successful page and
 * each scroll that comes to rest schedules, through mHandler, an exposure report 500 ms later for
 * the items then visible, tagged with the template and module ids. The callbacks use the adapter
 * and bound views, so initView has to run before any data arrives.
 */
package com.welbeno.welsara.main;

import android.graphics.Rect;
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

import callback.DataCallback;

import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.base.BaseFragment;
import com.welbeno.welsara.icartoon.helper.HomeListHelper;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.WallpaperReportUtils;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.main.adapter.HomeWallpaperMoreAdapter;
import com.welbeno.welsara.main.bean.WallpaperMoreItemBean;
import com.welbeno.welsara.main.helper.HomePageLoader;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.wallpaper.WallPaperBuyActivity;
import com.welbeno.pay.bean.SourcePageInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.cytatro.adapter.mul.ItemDecoration;
import com.cytatro.adapter.mul.RectOffsetProvider;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.SingletonCache;

import refresh.listener.OnLoadMoreListener;
import refresh.listener.OnRefreshListener;

import com.cytatro.utils.DensityUtils;

import com.cytatro.adapter.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class WallpaperComicMoreListFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

    private String section_id = "1";
    private String mSectionName;
    private String mSectionType;
    private int mChannelId;
    /**
     * Stays -1 when the argument is missing, because onCreate uses the current value as the
     * default.
     */
    private int mSectionOrder = -1;
    private int positionOfAdapter;
    private int section_display_type = 7;
    @BindView(R.id.recyclerView)
    RecyclerView canContentView;
    @BindView(R.id.classicsFooter)
    ClassicsFooter footer;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefresh;

    @BindView(R.id.loadingView)
    ProgressLoadingView loadingView;
    private String mReadReferer;
    private HomeWallpaperMoreAdapter adapter;
    /**
     * One-based page index sent to the loader; also used to number items and to decide between
     * replacing and appending.
     */
    private int page_num = 1;
    /**
     * With three columns, 18 items fill six rows.
     */
    private int page_size = 18;
    /**
     * Set when a non-refresh request fails, so the next onLoadMore asks for the same page again
     * instead of skipping it; any success clears it.
     */
    private boolean mLoadPageFailed;
    private GridLayoutManagerFix mGridLayoutManagerFix;
    //页面曝光
    private boolean mIsLeave;
    /**
     * Scroll state from the previous callback, used to tell a drag that interrupts a fling from a
     * drag that starts at rest.
     */
    private int preScrollState;
    /**
     * These three ids go into every exposure and click report and into SourcePageInfo.
     */
    private String template_id = "";
    private String module_id = "";
    private int module_position = -1;
    /**
     * Message 1 triggers an exposure report. Returning false leaves the message to the handler's
     * normal handling as well.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message pMessage) {
            if (1 == pMessage.what) {
                reportExposure();
            }
            return false;
        }
    });

    /**
     * Keys must match those read in onCreate; display_type is stored under "section_display_type".
     */
    public static WallpaperComicMoreListFragment newInstance(String title, String sectionType, int display_type, String section_id, int channelId, int sectionOrder, int positionOfAdapter, String reLayer, String template_id, String module_id, int module_position) {
        WallpaperComicMoreListFragment fragment = new WallpaperComicMoreListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("intent_section_id", section_id);
        bundle.putString("intent_title", title);
        bundle.putString("intent_section_type", sectionType);
        bundle.putInt("section_display_type", display_type);
        bundle.putString("intent_key_page_source", reLayer);
        bundle.putInt("intent_tab_channel_id", channelId);
        bundle.putInt("intent_section_order", sectionOrder);
        bundle.putInt("ACTION_POSITION_OF_ADAPTER", positionOfAdapter);
        bundle.putString("template_id", template_id);
        bundle.putString("module_id", module_id);
        bundle.putInt("module_position", module_position);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void reportExposure() {
        if (mIsLeave) {
            return;
        }
        // Reports only the rows the layout manager currently shows; for example, visible positions
        // 3 to 11 give at most 9 items.
        int firstVisibleItemPosition = mGridLayoutManagerFix.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = mGridLayoutManagerFix.findLastVisibleItemPosition();
        // A negative last position means nothing is laid out, such as an empty list, so no report
        // is sent.
        if (lastVisibleItemPosition < 0) {
            return;
        }
        List<WallpaperMoreItemBean> itemBeans = new ArrayList<>();
        for (int index = firstVisibleItemPosition; index <= lastVisibleItemPosition; index++) {
            // Positions that the adapter maps to null are left out of the report.
            if (adapter.getItem(index) != null) {
                itemBeans.add(adapter.getItem(index));
            }
        }
        WallpaperReportUtils.reportMoreWallpaperExposure(itemBeans, template_id, module_id, module_position);
    }

    private void setDataItemPosition(List<WallpaperMoreItemBean> data) {
        if (data == null) {
            return;
        }
        for (int index = 0; index < data.size(); index++) {
            // Gives a running one-based position across pages, assuming that every earlier page
            // was full. For example, page 2 with size 18 numbers its first item (2-1)*18+0+1 = 19.
            data.get(index).position = (page_num - 1) * page_size + index + 1;
        }
    }

    private SourcePageInfo sourcePageInfo;

    /**
     * Reuses one instance but rewrites the three ids on every call, so the values passed on are
     * always current.
     */
    public SourcePageInfo getSourcePageInfo() {
        if (this.sourcePageInfo == null) {
            this.sourcePageInfo = new SourcePageInfo();
        }
        this.sourcePageInfo.setTemplateId(template_id);
        this.sourcePageInfo.setModuleId(module_id);
        this.sourcePageInfo.setModulePosition(module_position);
        return this.sourcePageInfo;
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        mRefresh.setEnableLoadMore(true);
        mRefresh.setEnableRefresh(true);
        mRefresh.setOnRefreshListener(this);
        mRefresh.setOnLoadMoreListener(this);
        // The retry button puts the loading view back into its loading state and requests the
        // current page_num as a non-refresh load. On page 1 the result therefore still replaces
        // the items.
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
        mRefresh.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorWhite));
        canContentView.setHasFixedSize(true);
        // Three columns; the item decoration below treats positions 0 to 2 as the first row.
        mGridLayoutManagerFix = new GridLayoutManagerFix(getContext(), 3);
        canContentView.setLayoutManager(mGridLayoutManagerFix);
        adapter = new HomeWallpaperMoreAdapter(getActivity());
        adapter.setHasStableIds(true);
        // Uses values that onCreate read from the arguments, so it depends on onCreate having run
        // first.
        adapter.setExposurePosition(mSectionOrder, mChannelId, positionOfAdapter);
        adapter.setLayerTitle(mReadReferer);
        adapter.setPageName(getScreenName());
        adapter.setReportParams(section_id, mSectionName, mSectionType);
        canContentView.setAdapter(adapter);
        loadingView.showState(true, false, "");
        loadingView.setVisibility(View.VISIBLE);

        final int gap = DensityUtils.dp2px(7.0F);
        final int topGap = DensityUtils.dp2px(12.0F);
        canContentView.addItemDecoration(ItemDecoration.create().setOffsetProvider(new RectOffsetProvider() {
            @Override
            public Rect computeRect(int position, RecyclerView recyclerView) {
                // the first row of the three-column grid gets a top gap
                if (position <= 2) {
                    // With gap = 7dp and topGap = 12dp, a first-row cell gets 14dp left, 12dp top,
                    // 7dp right and 7dp bottom; later rows get no top offset.
                    return new Rect(gap * 2, topGap, gap, gap);
                }
                return new Rect(gap * 2, 0, gap, gap);
            }
        }));
        adapter.setOnItemClickListener(new OnItemClickListener<WallpaperMoreItemBean>() {
            @Override
            public void onItemClick(ViewGroup adapter, View view, WallpaperMoreItemBean item, int position) {
                ComicUtils.handleViewClick(view);
                if (item == null) {
                    return;
                }
                // A click is reported and then opens WallPaperBuyActivity with the item's
                // wallpaper and comic ids plus the current SourcePageInfo.
                WallpaperReportUtils.reportMoreWallpaperClick(item, template_id, module_id, module_position);
                WallPaperBuyActivity.startActivity(getContext(), item.getCurrent_wallpaper_id(), item.getComic_id(), getSourcePageInfo());
            }
        });
        canContentView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loading pauses during a fling (settling) and resumes at rest. A drag that
                // interrupts a fling keeps it paused, while a drag that starts from rest resumes
                // it. Coming to rest also schedules an exposure report.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        ImageLoader.resumePipeline();
                        reportExposureDelay();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        if (preScrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                            ImageLoader.pausePipeline();
                        } else {
                            ImageLoader.resumePipeline();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        ImageLoader.pausePipeline();
                        break;
                }
                // Updated after the switch so that the next call compares against this state.
                preScrollState = newState;
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // RecyclerView can report zero vertical movement, for example after a layout pass,
                // so such calls are not passed on to HomeListHelper.
                if (dy == 0) {
                    return;
                }
                SingletonCache.get(HomeListHelper.class).onListScrolled(recyclerView, dy);

            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, every field keeps its initial value.
        if (getArguments() != null) {
            section_id = getArguments().getString("intent_section_id");
            mSectionName = getArguments().getString("intent_title");
            mSectionType = getArguments().getString("intent_section_type");

            mChannelId = getArguments().getInt("intent_tab_channel_id", mChannelId);
            mSectionOrder = getArguments().getInt("intent_section_order", mSectionOrder);
            positionOfAdapter = getArguments().getInt("ACTION_POSITION_OF_ADAPTER", positionOfAdapter);
            mReadReferer = getArguments().getString("intent_key_page_source");
            section_display_type = getArguments().getInt("section_display_type", 225);
            this.template_id = getArguments().getString("template_id");
            this.module_id = getArguments().getString("module_id");
            // getInt without a default gives 0 when the key is absent, which replaces the field's
            // initial -1.
            this.module_position = getArguments().getInt("module_position");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // Lets the adapter free its resources when the fragment is destroyed.
            adapter.release();
        }
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout pRefreshLayout) {
        // The request uses the incremented page_num, unless the last page request failed, in
        // which case the same page is requested again.
        if (!mLoadPageFailed) {
            this.page_num++;
        }
        getDataByNet(false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout pRefreshLayout) {
        // A refresh always restarts at page 1, so the success path replaces the items instead of
        // appending.
        this.page_num = 1;
        getDataByNet(true);
    }


    public void reportExposureDelay() {
        // Dropping any pending message merges rapid triggers into one report, sent 500 ms after
        // the last trigger.
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessageDelayed(1, 500);
    }

    private void getDataByNet(final boolean isRefresh) {
        SingletonCache.get(HomePageLoader.class).loadWallpaperPayList(this.page_num, this.page_size, new DataCallback<List<WallpaperMoreItemBean>>() {
            @Override
            public void onSuccess(List<WallpaperMoreItemBean> data, int pChannelId, String pChannelType) {
                // Cleared before the lifecycle check, so the retry state resets even when the
                // screen is closing.
                mLoadPageFailed = false;
                // Stops here if the activity is gone or finishing, or if loadingView is no longer
                // bound.
                if (mActivity == null || mActivity.isFinishing() || loadingView == null) {
                    return;
                }
                mRefresh.finishRefresh();
                loadingView.showState(false, false, "");
                // An empty page only stops the load-more indicator and leaves the existing items
                // unchanged.
                if (CollectionUtils.isEmpty(data)) {
                    mRefresh.finishLoadMore();
                } else {
                    loadingView.setVisibility(View.GONE);
                    setDataItemPosition(data);
                    // Reads page_num when the response arrives, not when the request was sent.
                    if (WallpaperComicMoreListFragment.this.page_num <= 1) {
                        adapter.setItems(data);
                        // After a full replace, the list jumps back to the top.
                        canContentView.scrollToPosition(0);
                    } else {
                        adapter.appendItems(data);
                    }
                    if (data.size() < WallpaperComicMoreListFragment.this.page_size) {
                        mRefresh.finishLoadMore();
                    } else {
                        mRefresh.finishLoadMore();
                    }
                    // Schedules exposure for the new items after they have had time to lay out.
                    reportExposureDelay();
                }
            }

            @Override
            public void onFailure(int pChannelId, int pErrorCode, String pChannelType) {
                // The initial load and the retry button also pass false, so their failures set the
                // flag as well.
                if (!isRefresh) {
                    mLoadPageFailed = true;
                }
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                if (isRefresh) {
                    // A channel id of 2 selects the network-error message; any other value selects
                    // the refresh-failed message. A toast is shown only for refreshes.
                    if (pChannelId == 2) {
                        ToastHelper.getInstance().showToast(R.string.msg_network_error);
                    } else {
                        ToastHelper.getInstance().showToast(R.string.msg_refresh_failed);
                    }
                }
                // Both indicators are stopped whichever one was running, and then the loading view
                // switches to its failure state.
                mRefresh.finishLoadMore();
                mRefresh.finishRefresh();
                setDataFail();
            }
        });

    }

    private void setDataFail() {
        // Runs on every failed request, even when items are already on screen.
        loadingView.showState(false, true, null);
    }


    @Override
    public String getScreenName() {
        // This value is also given to the adapter as its page name in initView.
        return String.format("ComicMore");
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The first load uses page_num 1 with isRefresh false; its success replaces the items
        // because page_num is at most 1.
        getDataByNet(false);
    }

}
