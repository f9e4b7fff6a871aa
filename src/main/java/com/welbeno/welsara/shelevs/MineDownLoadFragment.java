/*
 * Shows the user's downloaded comics in a pull-to-refresh list. getData runs getLocalList and then
 * getDownloadList as one job on the database thread. Together they merge stored downloads with the
 * comics queued in the download service, put the active comic first, and count chapters whose
 * unlock no longer holds. The result goes to the adapter, and a second database job then loads
 * read history to fill in each row's current chapter. Download service callbacks and EventBus
 * intents trigger the reloads, and downLoadList is shared state rebuilt by the background job and
 * read by the history merge and the edit action.
 */
package com.welbeno.welsara.shelevs;

import download.DownLoadServiceAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.canyinghao.canokhttp.threadpool.FutureListener;
import com.canyinghao.canokhttp.threadpool.Job;
import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.base.BaseFragment;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.component.BaseRefreshHeader;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.icartoon.model.db.DBThread;
import com.welbeno.welsara.icartoon.model.db.bean.ComicHistory;
import com.welbeno.welsara.icartoon.model.db.bean.DownLoadBean;
import com.welbeno.welsara.icartoon.model.db.bean.DownLoadItemBean;
import com.welbeno.welsara.icartoon.service.CollectionSync;
import com.welbeno.welsara.icartoon.service.DownLoadDbHelper;
import com.welbeno.welsara.icartoon.service.DownLoadService;
import com.welbeno.welsara.icartoon.service.DownLoadServiceListener;
import com.welbeno.welsara.icartoon.ui.adapter.MineDownLoadAdapter;
import com.welbeno.welsara.icartoon.utils.ActivityUtils;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.newdetail.model.bean.ChapterUnlockInfo;
import com.welbeno.welsara.shelevs.component.helper.DeleteHelper;
import com.welbeno.welsara.shelevs.component.helper.DownloadDeleter;
import com.welbeno.welsara.shelevs.component.multiselect.DownloadMultiSelectFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import refresh.listener.OnRefreshListener;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.RxUtils;

import com.cytatro.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class MineDownLoadFragment extends BaseFragment implements OnRefreshListener {

    @BindView(R.id.recyclerView)
    RecyclerViewEmpty mRecyclerView;
    @BindView(R.id.refresh_header)
    BaseRefreshHeader mRefreshHeader;
    @BindView(R.id.classicsFooter)
    ClassicsFooter mFooterView;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.loadingView)
    ProgressLoadingView mLoadingView;


    private MineDownLoadAdapter adapter;
    private DownloadDeleter mDeleteHelper;
    /**
     * Rebuilt by every getData: first replaced by the stored rows, then by the sorted merged list
     * that is handed to the adapter and to the multi-select dialog.
     */
    private List<DownLoadBean> downLoadList;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_refresh);
        // The recycler view is set up before initOtherView, because it installs mLoadingView as
        // the empty view whose message initOtherView then fills in.
        initRecyclerView();
        initOtherView();
    }


    @Override
    public void initListener(Bundle savedInstanceState) {
        mRefreshLayout.setOnRefreshListener(this);
        // Every reload fetches the whole list, so only pull-to-refresh is enabled.
        mRefreshLayout.setEnableLoadMore(false);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getData();
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        // A service or download intent re-attaches progressListener, which matters when the
        // service becomes available after this fragment was created.
        if ("ACTION_SERVICE".equals(intent.getAction()) || "ACTION_DOWNLOAD".equals(intent.getAction())) {
            DownLoadService service = getService();
            if (service != null) {
                // Removing before adding leaves at most one registration, however often these
                // intents arrive.
                service.removeListener(progressListener);
                service.addListener(progressListener);
            }
        }
        // A delete reloads the whole list, while a cover update below redraws just one row.
        if ("ACTION_DELETE".equals(intent.getAction())) {
            getData();
        }
        if ("UPDATE_VERTICAL_COVER".equals(intent.getAction())) {
            notifyItemChanged(intent);
        }
    }

    private void notifyItemChanged(Intent intent) {
        String comic_id = intent.getStringExtra("comic_id");
        refreshCoverIfNeed(comic_id);
    }

    private DownLoadService getService() {
        // Null unless the host is MainActivity; every caller then skips its service work.
        if (mActivity instanceof MainActivity) {
            return ((MainActivity) mActivity).getDownloadService();
        }
        return null;
    }

    @Override
    public void onDestroy() {
        DownLoadService service = getService();
        // The listener is detached here because the service can outlive this fragment.
        if (service != null) {
            service.removeListener(progressListener);
        }
        super.onDestroy();
    }

    DownLoadServiceListener progressListener = new DownLoadServiceAdapter() {
        @Override
        public void onStatusChanged(DownLoadService service, String comic_id, @IntRange(from = 0, to = 3) int status) {
            if (status == 2) {
                ToastHelper.getInstance().showToast(R.string.down_fail_no_net);
            } else if (status == 3) {
                ToastHelper.getInstance().showToast(R.string.down_fail_no_zone);
            }
            getData();
        }

        @Override
        public void onRemoved(DownLoadService service, String link) {
            LogUtils.debug("onDownLoadComicStart");
            getData();
        }
    };

    /**
     * Requires getLocalList to have run first, since it walks and mutates downLoadList. For each
     * comic in the service map, a stored row only gets its status updated. An unknown comic
     * becomes a new row with a count of 0. Status is 1 for the service's current comic and 2 for
     * the others.
     */
    private void getDownloadList() {
        List<DownLoadBean> itemBeans = new ArrayList<>();
        DownLoadService service = getService();
        if (service != null) {
            Map<String, ComicBean> beanMap = service.getComicBeanMap();
            Set<String> keys = beanMap.keySet();
            String currentComicId = service.getCurrentComicId();
            for (String comic_id : keys) {
                ComicBean comicBean = beanMap.get(comic_id);
                if (comicBean != null) {
                    DownLoadBean bean = new DownLoadBean();
                    bean.comic_down_count = 0;
                    bean.comic_id = comicBean.comic_id;
                    bean.comic_name = comicBean.comic_name;
                    bean.status = comic_id.equals(currentComicId) ? 1 : 2;
                    boolean isExists = false;
                    for (DownLoadBean temp : downLoadList) {
                        if (temp.comic_id.equals(bean.comic_id)) {
                            temp.status = bean.status;
                            isExists = true;
                            break;
                        }
                    }
                    if (!isExists) itemBeans.add(bean);
                }
            }
        }
        // Queued comics with no stored row go in front, ahead of the stored ones.
        downLoadList.addAll(0, itemBeans);
        boolean isVip = UserManager.getInstance().isDiamondsVip();
        boolean isWeek = UserManager.getInstance().isValidVip();
        List<DownLoadBean> sortedList = new ArrayList<>();
        for (int i = 0; i < downLoadList.size(); i++) {
            DownLoadBean bean = downLoadList.get(i);
            // the comic currently being downloaded goes to the top
            if (bean.status == 1) {
                sortedList.add(0, bean);
            } else {
                sortedList.add(bean);
            }
            int unLockChapterCount = 0;
            // Runs one database query per comic on the job's thread. A chapter counts toward the
            // total if its brief trial unlock has an end time that no longer validates, if its
            // method is 2 without diamond VIP, or if its method is 100 without a valid VIP.
            List<DownLoadItemBean> chapters = DownLoadDbHelper.getItemsByComic(bean.comic_id);
            if (CollectionUtils.isNotEmpty(chapters)) {
                for (DownLoadItemBean chapterInfo : chapters) {
                    if (ChapterUnlockInfo.isBriefLimitTryUnlock(chapterInfo.unlock_method)
                            && !ChapterUnlockInfo.isUnlockEndTimeValidateStatic(chapterInfo.unlock_valid_end_time)) {
                        unLockChapterCount++;
                    }

                    if (chapterInfo.unlock_method == 2 && !isVip) {
                        unLockChapterCount++;
                    }

                    if (chapterInfo.unlock_method == 100 && !isWeek) {
                        unLockChapterCount++;
                    }
                }
            }
            bean.invalidUnlockChapterNumbers = unLockChapterCount;
        }
        // The field now refers to a new ArrayList, which is also the object returned to
        // onFutureDone.
        downLoadList = sortedList;
    }

    private void initOtherView() {
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.setMessage(getString(R.string.cache_empty));
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManagerFix(mActivity));
        adapter = new MineDownLoadAdapter(getContext(), 0);
        adapter.setHasStableIds(true);
        mRecyclerView.setAdapter(adapter);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setEmptyView(mLoadingView);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        getData();
    }

    private void refreshComplete() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishLoadMore();
            mRefreshLayout.finishRefresh();
        }
    }

    public void onEditClicked() {
        // With no rows a toast is shown instead of the dialog. The cast relies on getDownloadList
        // having assigned an ArrayList.
        if (adapter != null && CollectionUtils.isEmpty(adapter.getItems())) {
            ToastHelper.getInstance().showMessage(getContext().getResources().getString(R.string.cache_empty_to_manager));
            return;
        }
        DownloadMultiSelectFragment.getInstance(getString(R.string.deal_with_download), (ArrayList<DownLoadBean>) downLoadList).show(getFragmentManager(), "DownloadMultiSelectFragment");
    }

    private void getData() {
        // The job is registered under TAG with RxUtils so it can be disposed together with the
        // fragment's other work.
        RxUtils.addDisposable(TAG, DBThread.getInstance().submit(new Job<List<DownLoadBean>>() {
            @Override
            public List<DownLoadBean> run() {
                getLocalList();
                getDownloadList();
                return downLoadList;
            }
        }, new FutureListener<List<DownLoadBean>>() {
            @Override
            public void onFutureDone(List<DownLoadBean> future) {
                // Stops if the activity is gone or finishing, or if the views have been unbound
                // and mLoadingView nulled.
                if (mActivity == null || mActivity.isFinishing() || mLoadingView == null) {
                    return;
                }
                refreshComplete();
                adapter.setItems(future);
                // History is loaded only after the rows are shown, so chapter names fill in with a
                // second redraw.
                getReadHistory(future);
                mLoadingView.showState(false, false, "");
            }
        }));
    }

    private void getReadHistory(List<DownLoadBean> downLoadList) {
        Job<List<ComicHistory>> job = new Job<List<ComicHistory>>() {
            @Override
            public List<ComicHistory> run() {
                // With no rows it returns an empty list, which setUpHistoryData ignores.
                if (downLoadList == null || downLoadList.isEmpty()) {
                    return new ArrayList<>();
                }
                List<String> comicIds = new ArrayList<>();
                List<Integer> comicSourceType = new ArrayList<>();
                for (DownLoadBean bean : downLoadList) {
                    comicIds.add(bean.comic_id);
                    comicSourceType.add(0);
                }
                return CollectionSync.getHistoriesByIds(comicIds);
            }
        };
        FutureListener<List<ComicHistory>> listener = new FutureListener<List<ComicHistory>>() {
            @Override
            public void onFutureDone(@Nullable List<ComicHistory> results) {
                // Results arriving after the activity has died are dropped.
                if (!ActivityUtils.isAlive(getActivity())) {
                    return;
                }
                if (results == null) return;
                setUpHistoryData(results);
            }
        };
        RxUtils.addDisposable(TAG, DBThread.getInstance().submit(job, listener));

    }

    private void setUpHistoryData(List<ComicHistory> results) {
        // Walks the field rather than the job's argument. These hold the same row objects unless
        // another reload has replaced the field in between.
        if (this.downLoadList == null || this.downLoadList.isEmpty() || results == null || results.isEmpty()) return;
        for (DownLoadBean item : downLoadList) {
            for (ComicHistory itemHistory : results) {
                // Each row takes its read chapter name and id from the first history with the same
                // comic id. Rows without a history keep their previous values.
                if (item.comic_id.equals(itemHistory.comic_id)) {
                    item.curr_chapter_name = itemHistory.read_chapter_name;
                    item.curr_chapter_id = itemHistory.read_chapter_id;
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void getLocalList() {
        // Reloading from the database each time means statuses set by an earlier merge don't carry
        // over.
        downLoadList = DownLoadDbHelper.getAllDownLoads();
    }

    private void clearDownService() {
        DownLoadService service = getService();
        if (service != null) {
            service.clearAllDownloads();
        }
    }


    /**
     * Stops the service's downloads first, then deletes every stored download through the delete
     * helper under TAG.
     */
    public void clear() {
        clearDownService();
        getDeleteHelper().deleteAll(TAG);
    }


    protected DeleteHelper getDeleteHelper() {
        // Created on first use and reused after that. When the delete dialog is dismissed, the
        // adapter is emptied directly without running a reload.
        if (mDeleteHelper == null) {
            mDeleteHelper = new DownloadDeleter() {
                @Override
                public void onDeleteSuccess() {
                }

                @Override
                public void onDeleteDismiss() {
                    if (adapter != null)
                        adapter.setItems(Collections.emptyList());
                }
            };
        }
        return mDeleteHelper;
    }


    /**
     * 刷新指定封面
     */
    private void refreshCoverIfNeed(String comic_id) {
        // Nothing happens without an adapter or with an empty id. Otherwise only the first
        // matching row is redrawn, not the whole list.
        if (adapter == null || TextUtils.isEmpty(comic_id)) {
            return;
        }
        List<DownLoadBean> activeItems = adapter.getItems();

        if (activeItems == null || activeItems.isEmpty()) {
            return;
        }
        for (int i = 0; i < activeItems.size(); i++) {
            DownLoadBean comicInfo = activeItems.get(i);

            if (comic_id.equals(comicInfo.comic_id)) {
                adapter.notifyItemChanged(i);
                break;
            }
        }

    }
}
