/*
 * Shows the user's collected cartoon videos in a grid with two tabs, all works and only updated,
 * plus a header for offline entries on the all tab. fetchData, the retry button and
 * pull-to-refresh ask the presenter to load, and getDataSuccess or getDataError apply the outcome:
 * a success splits the result into cached lists and rebuilds the adapter items through
 * setUpCollectionData. Tab switches, the expand toggle and the edit dialog reuse those cached
 * lists without reloading. Exposure reports are debounced through a handler: each trigger cancels
 * the pending message and schedules a new one 500 ms later, and a report is dropped while the
 * fragment is paused.
 */
package com.welbeno.welsara.shelevs.cartoon_video;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;

import com.canyinghao.candialog.CanBaseDialog;
import com.canyinghao.candialog.CanDialogInterface;
import com.canyinghao.canrecyclerview.CanNestRecyclerViewEmpty;
import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpLazyLoadFragment;
import com.welbeno.welsara.cartoon_video.ComicCartoonVideoDetailActivity;
import com.welbeno.welsara.comicpolymerize.ComicLabelPolymerizeActivity;
import com.welbeno.welsara.icartoon.helper.HomeListHelper;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.service.CollectionSync;
import com.welbeno.welsara.icartoon.utils.FactorialUtils;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.shelevs.cartoon_video.adapter.CartoonCollectItem;
import com.welbeno.welsara.shelevs.cartoon_video.adapter.CollectionCartoonAdapter;
import com.welbeno.welsara.shelevs.cartoon_video.adapter.CollectionOfflineHeader;
import com.welbeno.welsara.shelevs.cartoon_video.adapter.ExpandedCollectItem;
import com.welbeno.welsara.shelevs.cartoon_video.bean.CartoonCollectResult;
import com.welbeno.welsara.shelevs.cartoon_video.bean.CartoonNetCollectBean;
import com.welbeno.welsara.shelevs.cartoon_video.multiselect.CollectionCartoonMultiSelectFragment;
import com.welbeno.welsara.shelevs.cartoon_video.presenter.CartoonCollectPresenter;
import com.welbeno.welsara.shelevs.cartoon_video.report.model.VideoClickInSectionJson;
import com.welbeno.welsara.shelevs.cartoon_video.report.model.VideosInSectionJson;
import com.welbeno.welsara.shelevs.component.RecordLoginHintView;
import com.welbeno.welsara.shelevs.component.adapter.CollectionEmptyItem;
import com.welbeno.welsara.utils.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cytatro.adapter.mul.ItemOffsets;
import com.cytatro.adapter.mul.MulItem;
import com.cytatro.pad.PadUtils;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.SingletonCache;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.HorizontalItemDecoration;
import com.cytatro.widget.recyclerView.decoration.VerticalItemDecoration;

import com.cytatro.utils.DensityUtils;

import videoreport.ExposureReporter;
import com.cytatro.utils.LogUtils;

import refresh.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import callbacks.OnEditListener;
import callbacks.WorksClickListener;

public class CollectCartoonFragment extends BaseMvpLazyLoadFragment<CollectCartoonFragment, CartoonCollectPresenter> implements OnRefreshListener, OnEditListener, WorksClickListener {

    /**
     * Tab indexes held in mCurrentIndex; UPDATE_COLLECTION_INDEX is also the handler message code
     * that triggers an exposure report.
     */
    private static final int All_COLLECTION_INDEX = 0;
    public static final int UPDATE_COLLECTION_INDEX = 1;

    @BindView(R.id.recordLoginHintView)
    RecordLoginHintView recordLoginHintView;
    @BindView(R.id.recyclerView)
    CanNestRecyclerViewEmpty mRecyclerView;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.loadingView)
    ProgressLoadingView mLoadingView;
    protected CollectionCartoonAdapter collectionAdapter;
    /**
     * Selected tab; decides which cached list is shown, the page tab label in the screen name and
     * whether the offline header is added.
     */
    private int mCurrentIndex = All_COLLECTION_INDEX;
    /**
     * Lists cached from the last successful load; the all and update lists both come from
     * presenter.filterByUpdate on the same result, and the down list feeds only the offline
     * header.
     */
    protected List<CartoonNetCollectBean> collection_all_list;
    protected List<CartoonNetCollectBean> collection_update_list;
    protected List<CartoonNetCollectBean> collection_down_list;
    private GridLayoutManagerFix mGridLayoutManagerFix;
    /**
     * Set in onPause and cleared in onResume; reportExposure returns early while it is true.
     */
    protected boolean mIsLeave;
    /**
     * Set when new items are shown or scrolling comes to rest, cleared on any other scroll state
     * change and after a report; onResume uses it to reschedule a report that was skipped while
     * paused.
     */
    private boolean mIsNeedExposure;
    /**
     * Previous scroll state, used to tell a drag that interrupts a fling from a fresh drag.
     */
    private int preScrollState;

    private CustomDialog deleteExpireComicDialog;
    /**
     * Delete targets kept for the positive button, which reads them at click time; one of the two
     * is always null for a given dialog.
     */
    private CartoonNetCollectBean deleteExpireComic;
    private List<CartoonNetCollectBean> deleteExpireComics;
    /**
     * Returning false lets the Handler's own handleMessage run as well; only the exposure message
     * code is acted on.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == UPDATE_COLLECTION_INDEX) {
                reportExposure();
            }
            return false;
        }
    });

    public static CollectCartoonFragment newInstance() {
        return new CollectCartoonFragment();
    }

    @Override
    protected Class<CartoonCollectPresenter> getPresenterClass() {
        return CartoonCollectPresenter.class;
    }

    @Override
    public void fetchData() {
        // showLoading shows the spinner only when the adapter has no items, so a reload over
        // existing content does not hide it.
        showLoading();
        mPresenter.loadCollection();
    }

    @Override
    public void initListener(Bundle bundle) {
        mRefreshLayout.setEnableRefresh(true);
        // Only pull-down refresh is used; the whole collection arrives in one load, and onRefresh
        // reloads it.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void initView(Bundle bundle) {
        // The layout must be set first because initRecyclerView and the lines after it use the
        // bound views.
        setContentView(R.layout.fragment_book_collect_comic);
        initRecyclerView();
        refreshLoadingView();
        recordLoginHintView.setTips(getString(R.string.record_logout_sync_video_hint));
        mLoadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                mPresenter.loadCollection();
            }
        });
    }

    protected void refreshLoadingView() {
        if (isAllTab()) {
            mLoadingView.setMessage(getString(R.string.empty_collect));
        } else {
            mLoadingView.setMessage(getString(R.string.update_comic_empty));
        }
    }

    public boolean isAllTab() {
        return mCurrentIndex == All_COLLECTION_INDEX;
    }

    protected void initRecyclerView() {
        collectionAdapter = new CollectionCartoonAdapter(getContext());
        // Must be set before setAdapter, since RecyclerView rejects a change to stable ids once
        // the adapter has observers.
        collectionAdapter.setHasStableIds(true);
        collectionAdapter.setReportSource(getScreenName());
        // While the adapter is empty the recycler view shows the loading view in its place.
        mRecyclerView.setEmptyView(mLoadingView);
        // The span count comes from FactorialUtils.factorial(4); each item supplies its own left
        // and right offsets and divider size through the decorations below.
        mGridLayoutManagerFix = new GridLayoutManagerFix(getContext(), FactorialUtils.factorial(4));
        mRecyclerView.setLayoutManager(mGridLayoutManagerFix);
        // Fallback offsets for positions past the adapter's end or without an item: 14 dp left and
        // 6 dp right.
        final int defaultLeftOffset = DensityUtils.dp2px(14.0F);
        final int defaultRightOffset = DensityUtils.dp2px(6.0F);
        mRecyclerView.addItemDecoration(new VerticalItemDecoration.Builder(mActivity)
                .color(Color.TRANSPARENT)
                .showLastDivider()
                .itemOffsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
                    @Override
                    public int[] getItemOffsets(int i, RecyclerView recyclerView) {
                        if (collectionAdapter != null && i < collectionAdapter.getItemCount()) {
                            ItemOffsets item = collectionAdapter.getItem(i);
                            if (item != null) {
                                return new int[]{item.getLeftOffset(), item.getRightOffset()};
                            }
                        }
                        return new int[]{defaultLeftOffset, defaultRightOffset};
                    }
                }).build());
        mRecyclerView.addItemDecoration(new HorizontalItemDecoration.Builder(mActivity)
                .color(Color.TRANSPARENT)
                .showLastDivider()
                .positionInsideItem()
                .sizeProvider(new FlexibleItemDecoration.DividerSizeProvider() {
                    @Override
                    public int dividerSize(int i, RecyclerView recyclerView) {
                        if (collectionAdapter != null && i < collectionAdapter.getItemCount()) {
                            ItemOffsets item = collectionAdapter.getItem(i);
                            // A divider size of 0 from the item means no divider, the same as the
                            // fallback.
                            if (item != null && item.getDividerSize() != 0) {
                                return item.getDividerSize();
                            }
                        }
                        return 0;
                    }
                }).build());
        // Item changes never resize the recycler view itself, so layout can skip measuring it
        // again.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(collectionAdapter);
        collectionAdapter.setActionListener(new CollectionCartoonAdapter.OnCollectActionListener() {
            @Override
            public void onItemClick(CartoonNetCollectBean bean, int position) {
                if (bean == null) return;
                // The click is reported with its adapter position before the detail screen opens
                // for the bean's anim_id.
                reportVideoClick(position, bean);
                ComicCartoonVideoDetailActivity.start(mActivity, String.valueOf(bean.anim_id), "");
            }

            @Override
            public void onExpandChanged(boolean expand) {
                if (isAllTab()) {
                    if (collection_all_list != null) {
                        setUpCollectionData(collection_all_list);
                    }
                } else {
                    if (collection_update_list != null) {
                        setUpCollectionData(collection_update_list);
                    }
                }
            }

            @Override
            public void onQueryChanged(String anim_type_id) {
                ComicLabelPolymerizeActivity.startActivity(getActivity(), anim_type_id);
            }
        });
        collectionAdapter.setDataListener(new CollectionCartoonAdapter.OnCollectionDataListener() {
            // A bulk request passes the expired list with no single bean, a single click passes
            // the bean with no list; the dialog message follows which one is set.
            @Override
            public void onCollectionsChanged(List<CartoonNetCollectBean> expiredList) {
                showDeleteExpireComicDialog(null, expiredList);
            }

            @Override
            public void onCollectionClick(CartoonNetCollectBean cartoonNetCollect) {
                showDeleteExpireComicDialog(cartoonNetCollect, null);
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Every state change clears the pending exposure flag and only the idle state sets
                // it again. Example: a fling enters settling and pauses image loading; touching
                // during the fling gives dragging after settling, which keeps loading paused,
                // while an ordinary drag from idle resumes it.
                mIsNeedExposure = false;
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        ImageLoader.resumePipeline();
                        mIsNeedExposure = true;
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
                    default:
                        break;
                }
                preScrollState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only vertical movement is forwarded to the shared HomeListHelper.
                if (dy != 0) {
                    SingletonCache.get(HomeListHelper.class).onListScrolled(recyclerView, dy);
                }
            }
        });
    }

    /*************************** 上报相关逻辑 start ***************************/

    private String getPageTab() {
        String pageTab;
        if (isAllTab()) {
            pageTab = getString(R.string.all_comic);
        } else {
            pageTab = getString(R.string.only_look_update);
        }
        return pageTab;
    }

    @Override
    public String getScreenName() {
        // The screen name combines a fixed prefix with the current tab label, so it changes when
        // the tab switches.
        return String.format("shelves-动态漫-收藏-%s", getPageTab());
    }

    private void reportExposure() {
        if (mIsLeave) return;
        // Visible positions are taken from the grid layout manager; a last position below 0 means
        // nothing is laid out and no report is sent.
        int firstVisiblePosition = mGridLayoutManagerFix.findFirstVisibleItemPosition();
        int lastVisiblePosition = mGridLayoutManagerFix.findLastVisibleItemPosition();
        if (lastVisiblePosition < 0) return;
        List<VideosInSectionJson> videos = new ArrayList<>();
        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
            // Only collection items are reported, each with its adapter position as index; expand,
            // empty and offline header items are skipped.
            MulItem item = collectionAdapter.getItem(i);
            if (item instanceof CartoonCollectItem) {
                CartoonCollectItem collectItem = (CartoonCollectItem) item;
                videos.add(VideosInSectionJson.transFromData(i, collectItem.getBean()));
            }
        }
        mIsNeedExposure = false;
        ExposureReporter.trackExposure(videos, getScreenName(), getString(R.string.m_nav_bookshelf));
    }

    private void reportVideoClick(int index, CartoonNetCollectBean dynamic) {
        // Click reports use the adapter position, matching the index used in exposure reports.
        VideoClickInSectionJson videoJson = VideoClickInSectionJson.transFromData(index, "动态漫", dynamic);
        ExposureReporter.trackClick(videoJson, getScreenName(), getString(R.string.m_nav_bookshelf));
    }

    /*************************** 上报相关逻辑 end ***************************/

    private void checkIfNeedExposure() {
        if (mIsNeedExposure) {
            reportExposureDelay();
        }
    }

    private void setUpCollectionData(final List<CartoonNetCollectBean> providedData) {
        List<CartoonNetCollectBean> data = providedData;
        if (data == null) {
            data = Collections.emptyList();
        }
        final List<MulItem> items = new ArrayList<>();
        int size = data.size();
        // A list longer than the page limit is either cut to the limit or shown whole, and in both
        // cases gets a trailing expand item. Example on a phone with 10 beans: limit 6, so 6 items
        // plus expand when the show-all setting is off, 10 plus expand when on; with 6 or fewer
        // there is no expand item. Tablets use 8.
        final int pageLimit = PadUtils.isPad() ? 8 : 6;
        boolean isNeedExpand = false;
        if (size > pageLimit) {
            size = CollectionSync.isShowAllCartoonCollection() ? size : pageLimit;
            isNeedExpand = true;
        }
        for (int i = 0; i < size; i++) {
            CartoonNetCollectBean bean = data.get(i);
            items.add(new CartoonCollectItem(bean));
        }
        if (isNeedExpand) {
            items.add(new ExpandedCollectItem());
        }

        collectionAdapter.removeCollectedItems();
        // With no collection items a placeholder is shown and no exposure is scheduled; on the all
        // tab the offline header is still appended after the placeholder.
        if (items.isEmpty()) {
            items.add(new CollectionEmptyItem());
        } else {
            mIsNeedExposure = true;
            reportExposureDelay();
        }
        if (isAllTab()) {
            LogUtils.log("cartoon", "下架只有在全部作品时显示");
            if (CollectionUtils.isListNotEmpty(collection_down_list)) {
                items.add(new CollectionOfflineHeader(collection_down_list));
            }
        }
        // The report source is reset because the tab, and with it the screen name, may have
        // changed since the adapter was created.
        collectionAdapter.setReportSource(getScreenName());
        collectionAdapter.setItems(items);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mPresenter.loadCollection();
    }

    public void refreshCoverIfNeed(String anim_id) {
        // Looks only at items currently in the adapter, so a bean hidden by truncation is not
        // refreshed; only the first matching position is notified.
        if (collectionAdapter == null || TextUtils.isEmpty(anim_id)) return;
        List<MulItem> items = collectionAdapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            MulItem item = items.get(i);
            if (item instanceof CartoonCollectItem) {
                CartoonCollectItem collectItem = (CartoonCollectItem) item;
                CartoonNetCollectBean bean = collectItem.getBean();
                if (anim_id.equals(bean.anim_id)) {
                    collectionAdapter.notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    public void notifyItemChanged(Intent data) {
        // The id arrives in the "comic_id" extra of the result intent.
        String anim_id = data.getStringExtra("comic_id");
        refreshCoverIfNeed(anim_id);
    }

    public void clearHistory() {
        // Clears only the offline list and shows the empty state; the cached all and update lists
        // are left as they are.
        collection_down_list.clear();
        final List<CartoonNetCollectBean> providedData = new ArrayList<>();
        setUpCollectionData(providedData);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result forwarded so the login hint view can finish its share flow.
        if (recordLoginHintView != null) {
            recordLoginHintView.onShareResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsLeave = false;
        // Reschedules a report that was pending when the fragment paused, then refreshes the login
        // hint.
        checkIfNeedExposure();
        if (recordLoginHintView != null) {
            recordLoginHintView.refreshHintState();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // A report message still pending after this point is ignored by reportExposure because of
        // the flag; any selection is cleared.
        mIsLeave = true;
        resetHandleId();
    }

    /**
     * 重置item的编辑和选择状态
     */
    public void resetHandleId() {
        if (collectionAdapter != null) {
            collectionAdapter.clearSelection();
        }
    }

    /**
     * 全部作品
     */
    @Override
    public void onAllWorksClicked() {
        // Switching tab clears the selection and rebuilds from the cached list, without a network
        // request.
        mCurrentIndex = All_COLLECTION_INDEX;
        resetHandleId();
        setCollectionList();
    }

    /**
     * 只看更新
     */
    @Override
    public void onOnlyUpdateClicked() {
        mCurrentIndex = UPDATE_COLLECTION_INDEX;
        resetHandleId();
        setCollectionList();
    }

    /**
     * 当前编辑状态
     */
    @Override
    public void onEditClicked() {
        // Opens the multi-select sheet on the current tab's full cached list, not only the items
        // shown after truncation; an empty list shows a toast instead.
        if (isAllTab()) {
            if (CollectionUtils.isListNotEmpty(collection_all_list)) {
                resetHandleId();
                if (getFragmentManager() != null) {
                    CollectionCartoonMultiSelectFragment.getInstance(getString(R.string.deal_with_collection),
                            (ArrayList<CartoonNetCollectBean>) collection_all_list).show(getFragmentManager(), "CollectionCartoonMultiSelectFragment");
                }
            } else {
                ToastHelper.getInstance().show(R.string.no_collection_to_edit);
            }
        } else {
            if (CollectionUtils.isListNotEmpty(collection_update_list)) {
                resetHandleId();
                if (getFragmentManager() != null) {
                    CollectionCartoonMultiSelectFragment.getInstance(getString(R.string.deal_with_collection),
                            (ArrayList<CartoonNetCollectBean>) collection_update_list).show(getFragmentManager(), "CollectionCartoonMultiSelectFragment");
                }
            } else {
                ToastHelper.getInstance().show(R.string.no_collection_to_edit);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The dialog keeps views that are released here before the fragment is destroyed.
        if (deleteExpireComicDialog != null) {
            deleteExpireComicDialog.releaseViews();
        }
        super.onDestroy();
    }

    /**
     * 刷新UI列表
     */
    public void setCollectionList() {
        // Stops the refresh indicator and redraws the current tab from cached lists.
        refreshComplete();
        if (isAllTab()) {
            setUpCollectionData(collection_all_list);
        } else {
            setUpCollectionData(collection_update_list);
        }
    }

    public void getDataSuccess(CartoonCollectResult result) {
        endRefresh();
        // Stops the spinner and hides any error state before the lists are replaced.
        if (mLoadingView != null) {
            mLoadingView.stopLoading();
            mLoadingView.showState(false, false, "");
        }
        collection_down_list = result.collection_down_list;
        // Both tab lists are derived from the same collection_list with opposite filter flags, so
        // each load replaces both together.
        collection_all_list = mPresenter.filterByUpdate(result.collection_list, true);
        collection_update_list = mPresenter.filterByUpdate(result.collection_list, false);
        if (isAllTab()) {
            setUpCollectionData(collection_all_list);
        } else {
            setUpCollectionData(collection_update_list);
        }
    }


    /**
     * 动态漫需要上报曝光，添加延迟。
     */
    public void reportExposureDelay() {
        if (mHandler != null) {
            // Debounce: three triggers within 500 ms lead to one report, 500 ms after the last
            // trigger.
            mHandler.removeMessages(UPDATE_COLLECTION_INDEX);
            mHandler.sendEmptyMessageDelayed(UPDATE_COLLECTION_INDEX, 500);
        }
    }

    protected void showLoading() {
        // Only covers an empty list, so existing content stays visible during a reload.
        if (collectionAdapter != null && collectionAdapter.getItems().isEmpty()) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.showState(true, false, "");
        }
    }

    public void getDataError() {
        endRefresh();
        if (mLoadingView != null) {
            // The error state is set on the loading view in every case, but the view is only made
            // visible when there is nothing else to show.
            mLoadingView.showState(false, true, "");
        }
        if (mLoadingView != null && collectionAdapter != null && collectionAdapter.getItems().isEmpty()) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    public void refreshComplete() {
        // Stops the pull-to-refresh animation; the same call as endRefresh.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }
    }

    public void endRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }
    }

    /**
     * 删除失效的漫画
     */
    private void showDeleteExpireComicDialog(CartoonNetCollectBean cartoonNetCollect, List<CartoonNetCollectBean> expiredList) {
        // Stored in fields because the positive button reads them when pressed, not when the
        // dialog is built.
        this.deleteExpireComic = cartoonNetCollect;
        this.deleteExpireComics = expiredList;
        CustomDialog.Builder builder = new CustomDialog.Builder(getContext())
                .systemDialog(true);
        if (cartoonNetCollect != null) {
            builder.setMessage(getString(R.string.dialog_delete_expire_cartoon_title));
        } else {
            builder.setMessage(getString(R.string.dialog_delete_all_expire_cartoon_msg));
        }
        deleteExpireComicDialog = builder.setNegativeButton(R.string.cancel, true, new CanDialogInterface.OnClickListener() {
            @Override
            public void onClick(CanBaseDialog dialog, int which, CharSequence charSequence, boolean[] isCheckArray) {

            }
        }).setPositiveButton(R.string.delete, true, new CanDialogInterface.OnClickListener() {
            @Override
            public void onClick(CanBaseDialog dialog, int which, CharSequence charSequence, boolean[] isCheckArray) {
                // Deletion goes through the presenter with whichever of the single bean or expired
                // list was set; the other is null.
                mPresenter.deleteExpired(deleteExpireComic, deleteExpireComics);
            }
        }).build();
        deleteExpireComicDialog.show();
    }
}
