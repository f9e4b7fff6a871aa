/*
 * Shows the download list by combining the stored download records with the comics the download
 * service is handling right now. initParams binds to DownLoadService, and once it connects the
 * activity registers a listener and starts a refresh. Each refresh runs on DBThread: it reloads
 * the stored records, then merges the service's active comics into them. onFutureDone then hands a
 * copy to the adapter on completion. downLoadBeans is written by the worker job and read by
 * onFutureDone, and both lock on the activity instance.
 */
package com.welbeno.welsara.icartoon.ui.shelves;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;

import androidx.annotation.IntRange;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.canyinghao.canokhttp.threadpool.FutureListener;
import com.canyinghao.canokhttp.threadpool.Job;
import com.canyinghao.canrecyclerview.HorizontalDividerItemDecoration;
import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.base.SwipeBackActivity;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.icartoon.model.db.DBThread;
import com.welbeno.welsara.icartoon.model.db.bean.DownLoadBean;
import com.welbeno.welsara.icartoon.model.db.bean.DownLoadItemBean;
import com.welbeno.welsara.icartoon.service.DownLoadDbHelper;
import com.welbeno.welsara.icartoon.service.DownLoadService;
import com.welbeno.welsara.icartoon.service.DownLoadServiceListener;
import com.welbeno.welsara.icartoon.ui.adapter.MineDownLoadAdapter;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.cytatro.utils.RxUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 下载列表界面
 */
public class DownLoadActivity extends SwipeBackActivity implements FutureListener<Boolean> {

    @BindView(R.id.tool_bar)
    MyToolBar toolBar;

    @BindView(R.id.recycler)
    RecyclerViewEmpty recycler;

    @BindView(R.id.loadingView)
    ProgressLoadingView loadingView;

    private MineDownLoadAdapter adapter;

    /**
     * Null until onServiceConnected runs, so buildDownLoadList and onResume check it before use.
     */
    private DownLoadService downLoadService;

    /**
     * Replaced by a fresh list on every refresh and read under the activity lock, so it is never
     * touched without holding that lock.
     */
    private List<DownLoadBean> downLoadBeans;


    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            // The cast only works for an in-process binder of DownLoadService; the listener is
            // registered right after so later status changes reach this screen.
            downLoadService = ((DownLoadService.LocalBinder) binder).getService();
            downLoadService.addListener(downLoadListener);

            // First fill of the list; until this job finishes the loading view stays in its
            // loading state.
            refreshDownLoadList();

        }

        // Left empty, so downLoadService keeps its last reference after a disconnect.
        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }

    };

    /**
     * Only onStatusChanged and onRemoved trigger a refresh; the add, resume, finish, error and
     * progress callbacks leave the list as it is.
     */
    DownLoadServiceListener downLoadListener = new DownLoadServiceListener() {

        @Override
        public void onStatusChanged(DownLoadService service, String comicId, @IntRange(from = 0, to = 3) int status) {
            // Status is declared in 0..3; 2 and 3 show the failure toasts named by their string
            // resources, while 0 and 1 only refresh.
            if (status == 2) {
                ToastHelper.getInstance().showToast(R.string.down_fail_no_net);
            } else if (status == 3) {
                ToastHelper.getInstance().showToast(R.string.down_fail_no_zone);
            }
            refreshDownLoadList();
        }

        @Override
        public void onAdded(DownLoadService service, String comicId, DownLoadItemBean downLoadItemBean) {

        }

        @Override
        public void onResumed(DownLoadService service, String comicId, DownLoadItemBean downLoadItemBean) {

        }

        @Override
        public void onRemoved(DownLoadService service, String comicId) {
            refreshDownLoadList();
        }

        @Override
        public void onFinished(DownLoadService service, String comicId, DownLoadItemBean downLoadItemBean) {
        }

        @Override
        public void onError(DownLoadService service, String comicId, DownLoadItemBean downLoadItemBean) {
        }

        @Override
        public void onProgressChanged(DownLoadService service, DownLoadItemBean item, int pos, int total) {

        }

    };


    /**
     * Must run after loadDownLoadBeans under the same lock, since it iterates downLoadBeans.
     * Example: stored list [A, B], service map {B, C} with current id B: B's row is updated in
     * place to status 1, and C is new with status 2, giving [C, A, B].
     */
    private void buildDownLoadList() {
        List<DownLoadBean> currentBeans = new ArrayList<>();
        if (downLoadService != null) {

            Map<String, ComicBean> comicBeanMap = downLoadService.getComicBeanMap();

            Set<String> set = comicBeanMap.keySet();
            // If the current id is null, key.equals returns false and every active comic gets
            // status 2.
            String comicId = downLoadService.getCurrentComicId();
            for (String key : set) {
                ComicBean bean = comicBeanMap.get(key);
                if (bean != null) {
                    DownLoadBean downLoadBean = new DownLoadBean();
                    // Only rows built here start with a zero count; matched stored rows keep their
                    // own fields apart from status.
                    downLoadBean.comic_down_count = 0;
                    downLoadBean.comic_id = bean.comic_id;
                    downLoadBean.comic_name = bean.comic_name;
                    // 1: currently downloading, 2: waiting in the queue
                    downLoadBean.status = key.equals(comicId) ? 1 : 2;

                    // Linear scan by comic_id, so a comic already in the stored list is never
                    // added twice.
                    boolean isContain = false;
                    for (DownLoadBean item : downLoadBeans) {
                        if (item.comic_id.equals(downLoadBean.comic_id)) {
                            item.status = downLoadBean.status;
                            isContain = true;
                            break;
                        }
                    }
                    if (!isContain) {
                        currentBeans.add(downLoadBean);
                    }
                }
            }
        }
        // New active comics go to the top, in the map's key iteration order.
        downLoadBeans.addAll(0, currentBeans);

    }


    private void loadDownLoadBeans() {
        downLoadBeans = DownLoadDbHelper.getAllDownLoads();
        // Reverses the loaded list in place before active comics are merged in front of it.
        Collections.reverse(downLoadBeans);
    }

    @Override
    public void initParams(Bundle parms) {
        super.initParams(parms);
        setContentView(R.layout.activity_download);
        ButterKnife.bind(this);
        setMyToolBar(toolBar);
        toolBar.setTextCenter(R.string.m_cache);

        recycler.setLayoutManager(new LinearLayoutManagerFix(activity));
        // Divider thickness comes from the dimen_1 resource, truncated to whole pixels.
        int size = (int) getResources().getDimension(R.dimen.dimen_1);
        recycler.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activity).color(0).size(size).build());

        adapter = new MineDownLoadAdapter(activity, 0);
        // Stable ids let the adapter keep row identity when a refresh replaces the whole list.
        adapter.setHasStableIds(true);
        // The loading view doubles as the empty view and shows the loading state until the first
        // onFutureDone.
        recycler.setEmptyView(loadingView);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showState(true, false, "");
        recycler.setAdapter(adapter);


        Intent intent = new Intent(this, DownLoadService.class);
        // BIND_AUTO_CREATE starts the service if needed; data only arrives asynchronously through
        // serviceConnection.
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);


    }


    @Override
    public void onFutureDone(Boolean data) {
        // The job can finish after the screen is closing, so the callback does nothing then.
        if (activity == null || activity.isFinishing() || adapter == null || loadingView == null) {
            return;
        }

        synchronized (this) {
            // A copy is taken under the lock so the adapter never shares the list that a later
            // refresh rebuilds.
            adapter.setItems(new ArrayList<>(downLoadBeans));
        }
        loadingView.showState(false, false, "");


    }


    @Override
    protected void onDestroy() {
        // Any failure while detaching is caught so super.onDestroy always runs.
        try {
            if (downLoadService != null) {
                downLoadService.removeListener(downLoadListener);
            }
            unbindService(serviceConnection);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (downLoadService != null) {
            // Removing before adding keeps this listener from being added on top of an existing
            // registration.
            downLoadService.removeListener(downLoadListener);
            downLoadService.addListener(downLoadListener);
            // Picks up changes made while the screen was paused; before the service connects this
            // branch is skipped and onServiceConnected does the first refresh.
            refreshDownLoadList();

        }

    }

    /**
     * 刷新列表
     */
    private void refreshDownLoadList() {
        // The activity itself is the FutureListener, so completion lands in onFutureDone; the
        // returned handle is registered with RxUtils under tag.
        RxUtils.addDisposable(tag, DBThread.getInstance().submit(new Job<Boolean>() {

            @Override
            public Boolean run() {
                synchronized (DownLoadActivity.this) {
                    loadDownLoadBeans();
                    buildDownLoadList();
                }
                return true;
            }
        }, this));


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        super.onActivityResult(requestCode, resultCode, data);
    }


}
