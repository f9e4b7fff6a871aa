/*
 * Shows a paged list of purchased cartoon-video records, loaded through the presenter ten per
 * page, with pull-to-refresh restarting at page 1 and load-more advancing mPageNum. The presenter
 * answers through getBuyRecordListSuccess or getBuyRecordListError, which replace or append
 * adapter items, keep mBuyRecordBeanList in step, and use the loading view as the empty and error
 * state. After data arrives or scrolling stops, a 500 ms Handler message reports the visible rows,
 * with mIsNeedExposure and mIsLeave gating this across pause and resume. Row clicks open the
 * detail screen, and the action button opens the purchase child screen only when the network is
 * available.
 */
package com.welbeno.welsara.shelevs.cartoon_video;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;

import callbacks.OnEditListener;

import com.canyinghao.canrecyclerview.CanNestRecyclerViewEmpty;
import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpLazyLoadFragment;
import com.welbeno.welsara.cartoon_video.ComicCartoonVideoDetailActivity;
import com.welbeno.welsara.dialog.NoNetworkDialog;
import com.welbeno.welsara.icartoon.helper.HomeListHelper;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.ui.shelves.BuyCartoonChildActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.shelevs.cartoon_video.adapter.BuyRecordCartoonAdapter;
import com.welbeno.welsara.shelevs.cartoon_video.adapter.BuyRecordCartoonItem;
import com.welbeno.welsara.shelevs.cartoon_video.bean.BuyRecordCartoonBean;
import com.welbeno.welsara.shelevs.cartoon_video.presenter.CartoonBuyRecordPresenter;
import com.welbeno.welsara.shelevs.cartoon_video.report.model.VideoClickInSectionJson;
import com.welbeno.welsara.shelevs.cartoon_video.report.model.VideosInSectionJson;
import com.welbeno.welsara.shelevs.component.RecordLoginHintView;
import com.welbeno.welsara.shelevs.component.multiselect.BuyHistoryMultiSelectFragment;
import com.welbeno.welsara.utils.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cytatro.adapter.mul.MulItem;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.ServiceLocator;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.HorizontalItemDecoration;
import com.cytatro.widget.recyclerView.decoration.VerticalItemDecoration;

import refresh.listener.OnLoadMoreListener;
import refresh.listener.OnRefreshListener;

import videoreport.ExposureReporter;

import java.util.ArrayList;
import java.util.List;

public class BuyRecordCartoonFragment extends BaseMvpLazyLoadFragment<BuyRecordCartoonFragment, CartoonBuyRecordPresenter>
        implements OnRefreshListener, OnLoadMoreListener, OnEditListener {

    @BindView(R.id.recyclerView)
    CanNestRecyclerViewEmpty recycler;
    @BindView(R.id.loadingView)
    ProgressLoadingView loadingView;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recordLoginHintView)
    RecordLoginHintView recordLoginHintView;

    private LinearLayoutManagerFix mLayoutManager;
    private BuyRecordCartoonAdapter buyRecordCartoonAdapter;
    /**
     * 1-based page last requested; load-more increments it before the request and the error path
     * steps it back, so a failed page is asked for again.
     */
    private int mPageNum = 1;
    private static final int PAGE_SIZE = 10;
    /**
     * Mirrors the adapter's records: replaced by the page-1 list and appended to by later pages;
     * it stays null until the first successful load, which is why clearHistoryData and
     * onEditClicked allow for null.
     */
    private List<BuyRecordCartoonBean> mBuyRecordBeanList;
    /**
     * Set when a non-empty page arrives or scrolling goes idle, cleared when a report runs or any
     * other scroll state begins; onResume schedules a report only while it is still set.
     */
    private boolean mIsNeedExposure;
    /**
     * Defaults to true, also when no arguments are passed; it picks the screen-name format used in
     * every report.
     */
    private boolean isShelves = true;
    private String mHostScreenName;
    /**
     * True between onPause and onResume; reportExposure returns without reporting while it is set.
     */
    private boolean mIsLeave;

    @Override
    public void fetchData() {
        // Requests whatever page mPageNum holds, which is 1 until load-more advances it.
        mPresenter.loadBuyRecordList(mPageNum, PAGE_SIZE);
    }

    private void initParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            isShelves = bundle.getBoolean("intent_is_sheleves", true);
            mHostScreenName = bundle.getString("intent_screen_name");
            // The fallback name applies only outside the shelves and only when no host name was
            // passed.
            if (!isShelves && TextUtils.isEmpty(mHostScreenName)) {
                mHostScreenName = "ReadHistory";
            }
        }
    }



    private void initRecyclerView() {
        // Set to the loading state but hidden; once registered as the recycler's empty view it is
        // what the user sees while the list has no items.
        loadingView.showState(true, false, "");
        loadingView.setVisibility(View.GONE);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        mRefreshLayout.setEnableAutoLoadMore(true);
        recycler.setEmptyView(loadingView);
        mLayoutManager = new LinearLayoutManagerFix(mActivity);
        recycler.setLayoutManager(mLayoutManager);
        buyRecordCartoonAdapter = new BuyRecordCartoonAdapter(getContext());
        buyRecordCartoonAdapter.setHasStableIds(true);
        recycler.setAdapter(buyRecordCartoonAdapter);
        // Left and right margins are taken from each item
        recycler.addItemDecoration(new VerticalItemDecoration.Builder(mActivity).color(Color.TRANSPARENT).showLastDivider()
                .marginProvider(new FlexibleItemDecoration.MarginProvider() {
                    @Override
                    public int[] getMargins(int position, RecyclerView parent) {
                        // Positions at or past the current item count, and null items, get zero
                        // margins instead of reading an item.
                        if (buyRecordCartoonAdapter != null && position < buyRecordCartoonAdapter.getItemCount()) {
                            MulItem item = buyRecordCartoonAdapter.getItem(position);
                            if (item != null) {
                                return new int[]{item.getLeft(), item.getRight()};
                            }
                        }
                        return new int[]{0, 0};
                    }
                }).build());
        // Divider height below each item is taken from the item
        recycler.addItemDecoration(new HorizontalItemDecoration.Builder(mActivity).color(Color.TRANSPARENT).showLastDivider().positionInsideItem()
                .sizeProvider(new FlexibleItemDecoration.SizeProvider() {
                    @Override
                    public int dividerSize(int position, RecyclerView parent) {
                        if (buyRecordCartoonAdapter != null && position < buyRecordCartoonAdapter.getItemCount()) {
                            MulItem item = buyRecordCartoonAdapter.getItem(position);
                            // A bottom of zero is handled like a missing item, giving no divider.
                            if (item != null && item.getBottom() != 0) {
                                return item.getBottom();
                            }
                        }
                        return 0;
                    }
                }).build());

        buyRecordCartoonAdapter.setListener(new BuyRecordCartoonAdapter.OnBuyRecordClickListener() {
            @Override
            public void onItemClick(BuyRecordCartoonBean cartoonBean, int position) {
                // The click is reported with its adapter position before navigating away.
                reportVideoClick(position, cartoonBean);
                ComicCartoonVideoDetailActivity.start(mActivity, cartoonBean.anim_id, "");
            }

            @Override
            public void onActionClick(BuyRecordCartoonBean cartoonBean) {
                // When offline, an auto-dismissing dialog is shown and the purchase screen is not
                // opened.
                if (!ToastHelper.getInstance().isNetworkAvailable()) {
                    new NoNetworkDialog(getActivity()).showWithAutoDismiss();
                    return;
                }
                Intent intent = new Intent(getActivity(), BuyCartoonChildActivity.class);
                intent.putExtra("intent_id", cartoonBean.anim_id);
                intent.putExtra("intent_title", cartoonBean.anim_name);
                // Request code 101; its result comes back through onActivityResult, which here
                // only forwards it to the login hint view.
                ComicUtils.startActivityForResult(null, getActivity(), intent, 101);
            }
        });
    }

    /**
     * Empties both the record list and the adapter, but leaves mPageNum as it is.
     */
    public void clearHistoryData() {
        if (null != mBuyRecordBeanList) {
            mBuyRecordBeanList.clear();
        }

        if (null != buyRecordCartoonAdapter) {
            buyRecordCartoonAdapter.setItems(new ArrayList<>());
        }
    }

    public void getBuyRecordListSuccess(int page, final List<BuyRecordCartoonBean> bookCartoonBeanList) {
        finishRefresh(page, bookCartoonBeanList);
    }

    public void getBuyRecordListError(String msg) {
        // Page 1 is never decremented; e.g. if load-more moved mPageNum from 2 to 3 and that
        // request fails, it returns to 2, so the next load-more asks for page 3 again.
        if (mPageNum > 1) {
            mPageNum--;
        }
        // Both are finished because either a refresh or a load-more may have started the failed
        // request.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        loadingView.stopLoading();
        loadingView.showState(false, true, msg);

        // The error state is shown only when no items are loaded; with existing rows the list
        // stays and the error view is hidden.
        if (buyRecordCartoonAdapter.getItems().isEmpty()) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    public void finishRefresh(int page, List<BuyRecordCartoonBean> buyRecordCartoonBeans) {
        loadingView.stopLoading();

        // Page 1 replaces everything, and mBuyRecordBeanList then refers to the same list object
        // the presenter passed in.
        if (page == 1) {
            buyRecordCartoonAdapter.setItems(mPresenter.toAdapterItems(buyRecordCartoonBeans));
            mBuyRecordBeanList = buyRecordCartoonBeans;
        } else {
            buyRecordCartoonAdapter.appendItems(mPresenter.toAdapterItems(buyRecordCartoonBeans));
            // Appending needs mBuyRecordBeanList to have been set by an earlier page-1 result.
            mBuyRecordBeanList.addAll(buyRecordCartoonBeans);
        }

        // With no items at all, the loading view switches to its plain empty state and becomes
        // visible.
        if (buyRecordCartoonAdapter.getItems().isEmpty()) {
            loadingView.showState(false, false, "");
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
        mRefreshLayout.finishRefresh();

        // Load-more is finished in both branches; only a non-empty page arms and schedules an
        // exposure report.
        if (buyRecordCartoonBeans.isEmpty()) {
            mRefreshLayout.finishLoadMore();
        } else {
            mRefreshLayout.finishLoadMore();
            mIsNeedExposure = true;
            reportExposureDelay();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // A refresh always restarts from page 1, discarding the load-more position.
        mPageNum = 1;
        mPresenter.loadBuyRecordList(mPageNum, PAGE_SIZE);
    }

    @Override
    public void onLoadMore(@NonNull @annotations.NonNullParam RefreshLayout refreshlayout) {
        // Pre-increment: after page 1 has loaded, this requests page 2 and leaves mPageNum at 2.
        mPresenter.loadBuyRecordList(++mPageNum, PAGE_SIZE);
    }

    @Override
    public void onEditClicked() {
        // Covers both a never-loaded (null) list and an empty one, showing a toast instead of the
        // multi-select dialog.
        if (CollectionUtils.isListEmpty(mBuyRecordBeanList)) {
            ToastHelper.getInstance().showToast(getContext().getResources().getString(R.string.no_buy_history_to_edit));
        } else {
            BuyHistoryMultiSelectFragment.getInstance(getString(R.string.deal_with_buy_history), null)
                    .show(getFragmentManager(), "HistoryMultiSelectFragment");
        }
    }

    public static BuyRecordCartoonFragment newInstance() {
        return new BuyRecordCartoonFragment();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The layout is set first so the bound views exist before initParams and initRecyclerView
        // use them.
        setContentView(R.layout.fragment_book_cartoon_buy);
        initParams();
        initRecyclerView();
        recordLoginHintView.setTips(getString(R.string.record_logout_sync_video_hint));
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        loadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry goes back to the loading state and reloads from page 1.
                loadingView.showState(true, false, "");
                mPageNum = 1;
                mPresenter.loadBuyRecordList(mPageNum, PAGE_SIZE);
            }
        });

        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any state change cancels a pending need to report; only reaching idle re-arms it
                // and schedules a report.
                mIsNeedExposure = false;
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        ImageLoader.resumePipeline();
                        mIsNeedExposure = true;
                        reportExposureDelay();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        // A drag that begins while the list is still settling keeps image loading
                        // paused; a drag from rest resumes it.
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
                preScrollState = newState;
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only vertical movement is passed on; purely horizontal scrolls are ignored.
                if (dy != 0) {
                    ServiceLocator.get(HomeListHelper.class).onListScrolled(recyclerView,dy);
                }
            }
        });
    }


    @Override
    protected Class<CartoonBuyRecordPresenter> getPresenterClass() {
        return CartoonBuyRecordPresenter.class;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The view field can be null once the bindings are cleared.
        if (recordLoginHintView != null) {
            recordLoginHintView.onShareResult(requestCode, resultCode, data);
        }
    }

    /**
     * Last scroll state seen, used to tell a drag that interrupts settling; it starts at 0, which
     * is SCROLL_STATE_IDLE.
     */
    private int preScrollState;

    @Override
    public void onResume() {
        super.onResume();
        mIsLeave = false;
        // Replays a report that was armed but skipped while the fragment was paused.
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

    // Message 1 triggers the delayed exposure report
    private Handler mHandler = new Handler(message -> {
        // Returning false also lets the Handler's own handleMessage run, which does nothing for a
        // plain Handler.
        if (message.what == 1) {
            reportExposure();
        }
        return false;
    });

    public void reportExposureDelay() {
        // The handler is null after onDestroy, so later calls do nothing.
        if (mHandler != null) {
            // Dropping the pending message first debounces: several calls within 500 ms produce
            // one report, 500 ms after the last call.
            mHandler.removeMessages(1);
            mHandler.sendEmptyMessageDelayed(1, 500);
        }
    }

    @Override
    public void onDestroyView() {
        if (mHandler != null) {
            // The pending report is removed before the views go, since reportExposure reads the
            // layout manager and adapter.
            mHandler.removeMessages(1);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (mHandler != null) {
            mHandler.removeMessages(1);
            mHandler.removeCallbacksAndMessages(null);
            // Nulling the handler makes any later reportExposureDelay call a no-op.
            mHandler = null;
        }
        super.onDestroy();
    }

    private void reportExposure() {
        if (mIsLeave) {
            return;
        }
        int firstVisible = mLayoutManager.findFirstVisibleItemPosition();
        int lastVisible = mLayoutManager.findLastVisibleItemPosition();
        // A negative last position means no row is laid out, so there is nothing to report.
        if (lastVisible < 0) {
            return;
        }
        List<VideosInSectionJson> exposureData = new ArrayList<>();
        // The range is inclusive and only BuyRecordCartoonItem rows are reported; e.g. rows 0 to 3
        // visible with one row of another type gives three entries, each with its adapter
        // position.
        for (int pos = firstVisible; pos <= lastVisible; pos++) {
            MulItem item = buyRecordCartoonAdapter.getItem(pos);
            if (item instanceof BuyRecordCartoonItem) {
                BuyRecordCartoonBean recordBean = ((BuyRecordCartoonItem) item).getBean();
                exposureData.add(VideosInSectionJson.transFromData(pos, recordBean));
            }
        }
        // Cleared before sending so onResume does not report the same rows again.
        mIsNeedExposure = false;
        ExposureReporter.reportVideoExposure(exposureData, getScreenName(), getString(R.string.m_nav_bookshelf));
    }

    private void reportVideoClick(int position, BuyRecordCartoonBean bean) {
        // Clicks are reported under a fixed section label, with the same screen name and
        // navigation label as exposures.
        ExposureReporter.reportVideoClick(VideoClickInSectionJson.transFromData(position, "动态漫", bean),
                getScreenName(), getString(R.string.m_nav_bookshelf));
    }

    private CharSequence getSelectedTabName() {
        // Inside the shelves the tab name combines the fixed label with the buy string; elsewhere
        // it is the buy-record string alone.
        return isShelves ?
                String.format("动态漫-%s", App.getInstance().getResources().getString(R.string.buy_str_no_num)) :
                getString(R.string.buy_record);
    }

    @Override
    public String getScreenName() {
        // E.g. outside the shelves with no host name passed, the result is "ReadHistory-" followed
        // by the buy-record string.
        return isShelves ? String.format("shelves-%s", getSelectedTabName()) :
                String.format("%s-%s", mHostScreenName, getSelectedTabName());
    }
}
