/*
 * Lists one comic's chapter downloads and keeps the rows in step with a bound DownLoadService, so
 * the user can start, pause, delete or open chapters. initParams reads the intent and builds the
 * toolbar and list. bindListeners then loads comic detail, refreshes the presenter and binds the
 * service. Once connected, the activity registers its listener and loadDownLoadData passes the
 * service's items to the presenter. Service callbacks for the current comicId change item status
 * and redraw rows, and onStatusChanged recomputes bottomState, which together with isEditMode
 * decides the bottom bar; onDestroy removes the listener and unbinds.
 */
package com.welbeno.welsara.icartoon.ui.down;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IntRange;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.canyinghao.candialog.CanBaseDialog;
import com.canyinghao.candialog.CanDialogInterface;
import com.canyinghao.canokhttp.threadpool.FutureListener;
import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpSwipeBackActivity;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.detail.helper.ComicDetailLogic;
import com.welbeno.welsara.detail.helper.DetailDownloadManager;
import com.welbeno.welsara.homechannel.component.OnRecyclerItemClickListener;
import com.welbeno.welsara.icartoon.common.logic.ComicNavigator;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.ChapterImageResponse;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.icartoon.model.db.bean.DownLoadItemBean;
import com.welbeno.welsara.icartoon.service.DownLoadService;
import com.welbeno.welsara.icartoon.service.DownLoadServiceListener;
import com.welbeno.welsara.icartoon.ui.adapter.DownLoadingAdapter;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.toast.ZyToast;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.NetworkUtils;
import com.cytatro.utils.statusbar.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DownLoadingActivity extends BaseMvpSwipeBackActivity<DownLoadingActivity, DownLoadingPresenter> implements ScreenAutoTracker {

    @BindView(R.id.view_status_bar)
    View mStatusBar;

    @BindView(R.id.tool_bar)
    MyToolBar toolBar;


    @BindView(R.id.loadingView)
    ProgressLoadingView loadingView;

    @BindView(R.id.recycler)
    RecyclerViewEmpty recycler;


    @BindView(R.id.rl_download_more)
    View mDownloadMoreLayout;

    @BindView(R.id.tv_bottom)
    TextView mBottomView;

    @BindView(R.id.bottom_layout)
    View mMultiSelectLayout;
    @BindView(R.id.select_all)
    TextView mSelectAllView;
    @BindView(R.id.delete)
    TextView mDeleteView;


    private DownLoadingAdapter adapter;

    private DownLoadService downLoadService;


    private String comicId;
    private String title;
    private ComicBean comicBean;
    private boolean showLocationTip;//首次下载提示在哪个位置

    /**
     * Time of the last finish update pushed by onFinished; it limits those updates to one per 1000
     * ms.
     */
    private long lastProgressTime;
    /**
     * Time of the last progress redraw. One field is shared by every item, so an update for one
     * chapter can suppress another chapter's update within the same 200 ms window.
     */
    private long lastNotifyTime;
    private DetailDownloadManager detailHelper;

    /**
     * Action codes passed to presenter.notifySelectAction and received back in onOperationResult;
     * ACTION_NONE has no case there and is ignored.
     */
    public interface DownLoadAction {
        int ACTION_NONE = 0;    // 无动作
        int ACTION_SYNC = 1;
        int ACTION_START = 2;   //重启下载动作
    }

    private ComicDetailLogic detailLogic;

    @Override
    protected Class<DownLoadingPresenter> getPresenterClass() {
        return DownLoadingPresenter.class;
    }


    /**
     * Aliases the adapter's list after onDataLoaded. On first setup initRecycler hands it to the
     * adapter before any data has been loaded into this field.
     */
    List<DownLoadItemBean> dataList;

    /**
     * The button cycles between 1 and 2 on each tap. State 0 only opens the download sheet.
     * onStatusChanged resets the state to 2 if any item has status 0, 3 or 5, else to 1 if any is
     * downloading or waiting, and to 0 otherwise.
     * Starting a list download sets it to 1.
     */
    private int bottomState = 0;  // 0:全部下载  1:全部暂停  2:全部开始

    /**
     * When true, row taps toggle selection, the bottom bar shows select-all and delete, the
     * toolbar shows a close label and Back leaves the mode instead of finishing.
     */
    private boolean isEditMode = false;

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The image and text controls on the right of the toolbar both toggle edit mode, and
        // refreshToolBarRight decides which one is set, so the handler must be on both.
        if (toolBar.imageRight != null) {
            toolBar.imageRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ComicUtils.disableViewBriefly(v);
                    toggleEditMode();
                    refreshEditState();
                }
            });
        }
        if (toolBar.textRight != null) {
            toolBar.textRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ComicUtils.disableViewBriefly(v);
                    toggleEditMode();
                    refreshEditState();
                }
            });
        }

        mSelectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                // Negating isAllSelected lets one button both select all and clear all; the
                // toolbar and bottom bar are then refreshed so the label, icon and delete
                // enablement follow.
                adapter.selectAll(!adapter.isAllSelected());
                refreshToolBarRight();
                refreshBottomBar();
            }
        });

        mDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                deleteItems(adapter.getSelectedItems());
            }
        });

        mDownloadMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                // In edit mode this area does nothing, so a download sheet never opens over a
                // selection.
                if (!isEditMode) {
                    startDownloadAll();
                }
            }
        });

        mBottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicUtils.disableViewBriefly(v);
                // Dispatches on bottomState. State 0 opens the download sheet. State 1 pauses the
                // waiting items through the service and switches the label to start. Any other
                // state restarts every item that is not downloading, through downloadChapters with
                // no single target. The new state is set at once, before the service reports back;
                // onStatusChanged later recomputes it from the real statuses.
                if (bottomState == 0) {
                    startDownloadAll();
                } else if (bottomState == 1) {
                    mBottomView.setText(R.string.download_all_start);
                    List<DownLoadItemBean> itemBeans = adapter.pauseWaitingItems();
                    pauseDownloads(itemBeans);
                    bottomState = 2;
                    adapter.notifyDataSetChanged();
                } else {
                    mBottomView.setText(R.string.download_all_pause);
                    downloadChapters(null, adapter.getNotDownloadingItems());
                    bottomState = 1;
                }
            }
        });
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        // The layout and ButterKnife binding must come first because setUpView touches the bound
        // views, and parseIntent must run before setUpView because initToolBar shows the parsed
        // title.
        super.initParams(savedInstanceState);
        setContentView(R.layout.activity_downloading);
        ButterKnife.bind(this);
        parseIntent();
        setUpView();
    }

    /**
     * Removes each deleted item from the adapter. Deletion starts from edit mode, so when the list
     * becomes empty the toggle here leaves edit mode and all bars are rebuilt. If anything
     * remains, only the bottom bar and the adapter's select mode are refreshed. An empty result
     * only dismisses the waiting dialog.
     */
    public void onItemsDeleted(List<DownLoadItemBean> deleted) {
        dismissWaitingDialog();
        if (!deleted.isEmpty()) {
            for (DownLoadItemBean item : deleted) {
                adapter.removeItem(item);
            }
            if (adapter.getList().isEmpty()) {
                toggleEditMode();
                refreshEditState();//如果退出之后没有了数据
            } else {
                refreshBottomBar();
                refreshAdapterEditMode();
            }
        }
    }

    /**
     * ACTION_SYNC only toasts when the comic now has data. ACTION_START calls startDownloadAll
     * again, which opens the sheet if the comic data has arrived and otherwise repeats the
     * request. Any other action is ignored.
     */
    public void onOperationResult(int action) {
        switch (action) {
            case DownLoadAction.ACTION_SYNC:
                if (comicBean != null && comicBean.hasData()) {
                    ToastHelper.getInstance().showToast(R.string.comic_cache_sync_success);
                }
                break;
            case DownLoadAction.ACTION_START:
                startDownloadAll();
                break;
        }
    }

    /**
     * Only stores the value; the bar text changes on the next refreshBottomBar call.
     */
    public void setBottomState(int bottomState) {
        this.bottomState = bottomState;
    }

    private void setUpView() {
        initToolBar();
        initRecycler();
        // The loading view is also the recycler's empty view, so it stays visible until
        // onDataLoaded switches its state off.
        showLoading();
        refreshToolBarRight();
        refreshBottomBar();
    }

    @Override
    protected void onDestroy() {
        // Unbinding first removes the listener, so service callbacks no longer reach this activity
        // while the helpers are released.
        unbindService();
        if (detailHelper != null) {
            detailHelper.release();
        }
        getDetailLogic().release();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Acts only when the flag is set and the app holds a bean. Unlike parseIntent it does not
        // require the bean's id to match the current one; it adopts the bean's comic_id, tells the
        // presenter, reloads detail and reloads the download rows.
        if (!intent.getBooleanExtra("is_need_big_comic_bean", false)) {
            return;
        }
        ComicBean comicBean = App.getInstance().getComicBean();
        if (comicBean == null) {
            return;
        }
        setComicBean(comicBean);
        comicId = this.comicBean.comic_id;
        presenter.setComicId(comicId);
        getDetailLogic().loadByComicId(comicId);
        loadDownLoadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before showing the toast, so the storage location tip appears on the
        // first resume only.
        if (showLocationTip) {
            showLocationTip = false;
            ZyToast.createText(this.activity, getString(R.string.download_cache_location_tips), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {
        presenter.setComicId(comicId);
        presenter.setComic(comicBean);
        // With no comic bean and no network, the comic is read from the local cache instead. In
        // every other case, including having a bean while offline, detail is loaded by id.
        if (comicBean == null && !NetworkUtils.isNetworkAvailable(this)) {
            loadComicThenOpen(null, false);
        } else {
            getDetailLogic().loadByComicId(comicId);
        }
        presenter.refreshList();
        bindDownLoadService();
    }

    private void toggleEditMode() {
        isEditMode = !isEditMode;
    }


    /**
     * Has two modes. With openChapter false, a loaded comic is stored and a null result is
     * ignored. With openChapter true, a null result asks the user to sync, and a loaded comic is
     * used to open the chapter without being stored.
     */
    private void loadComicThenOpen(DownLoadItemBean itemBean, boolean openChapter) {
        ComicDetailLogic.loadCachedComicAsync(getBaseContext(), comicId, new FutureListener<ComicBean>() {
            @Override
            public void onFutureDone(ComicBean comicBean) {
                if (!openChapter) {
                    if (comicBean != null) {
                        setComicBean(comicBean);
                    }
                } else {
                    if (comicBean == null) {
                        showSyncDialog();
                    } else {
                        openComicChapter(itemBean, comicBean);
                    }
                }
            }
        });
    }


    private void openComicChapter(DownLoadItemBean bean, ComicBean comicBean) {
        // When the download row carries its own urls, its urls, appVersion and downFolder are
        // copied onto the chapter bean before it is passed to the reader. With empty urls the
        // chapter bean is passed unchanged.
        if (!TextUtils.isEmpty(bean.urls)) {
            bean.itemBean.urls = bean.urls;
            bean.itemBean.appVersion = bean.appVersion;
            bean.itemBean.downFolder = bean.downFolder;
        }
        ComicNavigator.startReadForComic(this, comicBean, bean.itemBean);
    }

    private void openChapter(View view, final DownLoadItemBean itemBean) {
        // A comic without loaded data is first fetched from the cache by loadComicThenOpen, which
        // opens the chapter once the cache read completes.
        if (comicBean == null || !comicBean.hasData()) {
            loadComicThenOpen(itemBean, true);
        } else {
            openComicChapter(itemBean, comicBean);
        }
    }

    /**
     * Routes a tap by the item's status. Statuses 0, 3 and 5 start a download of this chapter
     * only, because downloadChapters keeps just the entries whose chapter_id matches. Statuses 1
     * and 2 sync the position and then pause. Statuses 4 and 6 open the chapter. Any other status
     * does nothing.
     */
    private void onItemClick(View view, int position) {
        DownLoadItemBean item = adapter.getItem(position);
        if (item == null) {
            return;
        }
        switch (item.status) {
            case 0:
            case 3:
            case 5:
                downloadChapters(item, adapter.getNotDownloadingItems());
                adapter.notifyItemChanged(position);
                break;
            case 1:
            case 2:
                presenter.syncPosition(item);
                pauseItem(item);
                adapter.notifyItemChanged(position);
                break;
            case 4:
            case 6:
                openChapter(view, item);
                break;
        }
    }

    /**
     * Each callback first drops events whose comic does not match, and most of them catch and
     * discard any exception. When the item holds a loadListener its bound row is updated directly;
     * otherwise the whole adapter is redrawn.
     */
    private final DownLoadServiceListener downLoadListener = new DownLoadServiceListener() {
        @Override
        public void onAdded(DownLoadService service, String comicId, DownLoadItemBean item) {
            try {
                if (item != null && !TextUtils.isEmpty(DownLoadingActivity.this.comicId)
                        && DownLoadingActivity.this.comicId.equals(item.comic_id)) {
                    item.status = 2;
                    if (item.loadListener != null) {
                        item.loadListener.onBindDownloading(item.loadListener.getHolder(), item);
                    } else if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            } catch (Throwable t) {
            }
        }

        @Override
        public void onStatusChanged(DownLoadService service, String comicId, @IntRange(from = 0L, to = 3L) int status) {
            try {
                if (!TextUtils.isEmpty(DownLoadingActivity.this.comicId) && DownLoadingActivity.this.comicId.equals(comicId)) {
                    if (adapter != null) {
                        boolean hasList = false;
                        boolean hasDownloading = false;
                        // Iterates a copy of the adapter list. For example, statuses [4, 1, 4]
                        // have nothing in 0, 3 or 5 but do have a 1, so the state becomes 1 and
                        // the bar offers pause all. [3, 1] gives 2, and [4, 6] gives 0.
                        List<DownLoadItemBean> copyList = new ArrayList<>(adapter.getList());
                        for (DownLoadItemBean item : copyList) {
                            if (null != item && (item.status == 0 || item.status == 5 || item.status == 3)) {
                                hasList = true;
                            } else if (null != item && (item.status == 1 || item.status == 2)) {
                                hasDownloading = true;
                            }
                        }
                        if (hasList) {
                            bottomState = 2;
                        } else {
                            bottomState = hasDownloading ? 1 : 0;
                        }
                    }
                    refreshBottomBar();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            } catch (Throwable t) {
            }
        }

        @Override
        public void onResumed(DownLoadService service, String comicId, DownLoadItemBean item) {
            try {
                if (item != null && !TextUtils.isEmpty(DownLoadingActivity.this.comicId)
                        && DownLoadingActivity.this.comicId.equals(item.comic_id)) {
                    // Status 4 is one that onItemClick opens as a readable chapter.
                    item.status = 4;
                    if (item.loadListener != null) {
                        item.loadListener.onBindFinished(item.loadListener.getHolder(), item);
                    } else if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            } catch (Throwable t) {
            }
        }

        @Override
        public void onRemoved(DownLoadService service, String comicId) {
            // Has no try block and only redraws; the item rows themselves are not changed here.
            if (!TextUtils.isEmpty(DownLoadingActivity.this.comicId) && DownLoadingActivity.this.comicId.equals(comicId)) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onProgressChanged(DownLoadService service, DownLoadItemBean item, int count, int total) {
            try {
                if (item != null && !TextUtils.isEmpty(DownLoadingActivity.this.comicId)
                        && DownLoadingActivity.this.comicId.equals(item.comic_id)) {
                    if (item.loadListener != null) {
                        // Progress redraws are throttled to one per 200 ms. lastNotifyTime starts
                        // at 0, so the first event passes. Events at 1000, 1100 and 1250 ms then
                        // give 1000 passing, 1100 dropped (100 ms gap) and 1250 passing (250 ms
                        // gap).
                        if (System.currentTimeMillis() - lastNotifyTime > 200) {
                            item.loadListener.onProgressUpdate(item.loadListener.getHolder(), item, count, total);
                            lastNotifyTime = System.currentTimeMillis();
                        }
                    } else {
                        if (System.currentTimeMillis() - lastNotifyTime > 200) {
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            lastNotifyTime = System.currentTimeMillis();
                        }
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        @Override
        public void onFinished(DownLoadService service, String comicId, DownLoadItemBean item) {
            try {
                // The match here compares the item with the comicId argument from the service.
                // Updates are limited to one per 1000 ms; each pushes a 0/0 progress to the row
                // and redraws the adapter.
                if (item != null && !TextUtils.isEmpty(comicId) && comicId.equals(item.comic_id)) {
                    if (item.loadListener != null && System.currentTimeMillis() - lastProgressTime >= 1000) {
                        if (item.loadListener != null) {
                            item.loadListener.onProgressUpdate(item.loadListener.getHolder(), item, 0, 0);
                            lastProgressTime = System.currentTimeMillis();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            } catch (Throwable t) {
            }
        }

        @Override
        public void onError(DownLoadService service, String comicId, DownLoadItemBean item) {
            try {
                if (item != null && !TextUtils.isEmpty(comicId) && comicId.equals(item.comic_id)) {
                    // Status 3 makes the row restartable on tap and counts toward bottom state 2
                    // in onStatusChanged.
                    item.status = 3;
                    if (item.loadListener != null) {
                        item.loadListener.onBindDownloading(item.loadListener.getHolder(), item);
                    } else if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            } catch (Throwable t) {
            }
        }
    };

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName arg0, IBinder arg1) {
            // The binder is cast to the service's LocalBinder to get the service object directly.
            // The listener is registered before loadDownLoadData, because only after this does
            // getDownloadItems have a service to read from.
            try {
                DownLoadService.LocalBinder localBinder = (DownLoadService.LocalBinder) arg1;
                downLoadService = localBinder.getService();
                downLoadService.addListener(downLoadListener);
                loadDownLoadData();
            } catch (Throwable t) {
            }
        }

        // Nothing is cleared here, so downLoadService keeps its last reference after a disconnect.
        @Override
        public void onServiceDisconnected(ComponentName arg0) {
        }
    };

    private void bindDownLoadService() {
        bindService(new Intent(this, DownLoadService.class), serviceConnection, BIND_AUTO_CREATE);
    }

    /**
     * Runs only if the service ever connected. It removes the listener and resets the ignored
     * comic id that deleteItems sets when every row was selected. The inner unbindService call
     * takes an argument, so it resolves to Activity.unbindService, not to this method.
     */
    private void unbindService() {
        try {
            if (downLoadService != null) {
                downLoadService.removeListener(downLoadListener);
                downLoadService.setIgnoredComicId("");
                unbindService(serviceConnection);
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Created once and lazily. The sheet's top margin is the status bar height plus the toolbar
     * height, for example 63 + 147 = 210 px, which keeps the sheet below the toolbar. The margin
     * is not recomputed later.
     */
    private void initDetailHelper() {
        if (detailHelper == null) {
            detailHelper = new DetailDownloadManager(DownLoadingActivity.this, this.comicId);
            int topMargin = this.getStatusBarHeight() + toolBar.getHeight();
            detailHelper.setSheetStyle(topMargin);
        }
    }

    /**
     * Before the service connects only the comic is loaded; the service's items for this comic are
     * added once it is bound.
     */
    private void loadDownLoadData() {
        if (downLoadService != null) {
            presenter.setDownloadingItems(downLoadService.getDownloadItems(this.comicId));
        }
        presenter.loadComic();
    }

    /**
     * Created lazily on first use and released in onDestroy.
     */
    public ComicDetailLogic getDetailLogic() {
        if (detailLogic == null) {
            detailLogic = new ComicDetailLogic("DownLoading");
        }
        return detailLogic;
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showState(true, false, "");
    }

    /**
     * A bean passed in the intent wins. Otherwise the app-wide bean is used only when the flag is
     * set and its comic_id equals the id from the intent.
     */
    private void parseIntent() {
        Intent intent = this.getIntent();
        if (intent.hasExtra("intent_id")) {
            comicId = intent.getStringExtra("intent_id");
        }
        if (intent.hasExtra("intent_title")) {
            title = intent.getStringExtra("intent_title");
        }
        if (intent.hasExtra("intent_bean")) {
            setComicBean((ComicBean) intent.getSerializableExtra("intent_bean"));
        } else {
            boolean isNeedBigComicBean = intent.getBooleanExtra("is_need_big_comic_bean", false);
            if (isNeedBigComicBean) {
                ComicBean bigComicBean = App.getInstance().getComicBean();
                if (!TextUtils.isEmpty(comicId) && bigComicBean != null && comicId.equals(bigComicBean.comic_id)) {
                    setComicBean(bigComicBean);
                }
            }
        }
        if (intent.hasExtra("IS_FIRST_DOWNLOAD")) {
            showLocationTip = intent.getBooleanExtra("IS_FIRST_DOWNLOAD", false);
        }
    }

    /**
     * Keeps the field, the presenter (once it exists) and the detail logic on the same bean, since
     * each of them reads the comic separately.
     */
    public void setComicBean(ComicBean bean) {
        this.comicBean = bean;
        if (presenter != null) {
            presenter.setComic(comicBean);
        }
        getDetailLogic().setComic(comicBean);
    }

    /**
     * A null loadingView means the views are not bound, so the result is dropped. dataList then
     * aliases the adapter's list, and the loading state is switched off.
     */
    public void onDataLoaded(List<DownLoadItemBean> datas) {
        if (loadingView == null) {
            return;
        }
        adapter.setList(datas);
        dataList = adapter.getList();
        refreshBottomBar();
        loadingView.showState(false, false, "");
    }

    private void initRecycler() {
        recycler.setEmptyView(loadingView);
        LinearLayoutManagerFix layoutManager = new LinearLayoutManagerFix(activity);
        recycler.setLayoutManager(layoutManager);
        adapter = new DownLoadingAdapter(recycler);
        recycler.setAdapter(adapter);

        // In edit mode a tap only flips that row's selection and refreshes the bottom bar;
        // otherwise it goes to onItemClick. Long presses are ignored.
        recycler.addOnItemTouchListener(new OnRecyclerItemClickListener(recycler) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = vh.getAdapterPosition();
                if (isEditMode) {
                    adapter.toggleSelect(position);//选中变化
                    refreshBottomBar();
                } else {
                    DownLoadingActivity.this.onItemClick(vh.itemView, position);
                }
            }

            @Override
            public void onItemLongPress(RecyclerView.ViewHolder vb) {
            }
        });
        adapter.setList(dataList);
    }

    private void initToolBar() {
        setToolbar(toolBar);
        toolBar.setTextCenter(title);
        setStatusBarStyle(mStatusBar);
        setMyToolBar(toolBar);
    }

    /**
     * Needs both a non-empty selection and a bound service. When every row is selected the service
     * is told to ignore this comic. The items are cancelled with true, where pauseDownloads passes
     * false, and the presenter deletes the records; the waiting dialog is closed in
     * onItemsDeleted.
     */
    private void deleteItems(List<DownLoadItemBean> toRemove) {
        if (toRemove == null || toRemove.isEmpty()) {
            return;
        }
        if (downLoadService == null) {
            return;
        }
        showWaitingDialog(false, getString(R.string.deleting));
        if (adapter.isAllSelected()) {
            downLoadService.setIgnoredComicId(this.comicId);
        }
        downLoadService.cancelItems(toRemove, this.comicId, true);
        presenter.deleteSelected(toRemove);
    }

    /**
     * With a target item, only entries whose chapter_id matches it go into the request; with null,
     * every entry of the list goes in. For example, given chapters A, B and C with target B, only
     * B's images are requested, and on success downloadItem(B) runs. Chapter images are fetched
     * before any download starts; a failure only shows a network toast.
     */
    private void downloadChapters(final DownLoadItemBean downloadItemBean, final List<DownLoadItemBean> list) {
        if (CollectionUtils.isListEmpty(list)) {
            return;
        }
        List<ChapterListItemBean> listItems = new ArrayList<>();
        for (DownLoadItemBean itemBean : list) {
            if (downloadItemBean != null) {
                if (downloadItemBean.chapter_id.equals(itemBean.chapter_id)) {
                    listItems.add(itemBean.itemBean);
                }
            } else {
                listItems.add(itemBean.itemBean);
            }
        }
        detailLogic.requestChapterImages(comicBean, listItems, new ResultCallback<ChapterImageResponse>() {
            @Override
            public void onSuccess(ChapterImageResponse response) {
                startDownloadWithNetworkCheck(downloadItemBean, list);
            }

            @Override
            public void onFail(Throwable throwable) {
                ToastHelper.getInstance().showToast(R.string.msg_network_error);
            }
        });
    }

    private void refreshEditState() {
        refreshToolBarRight();
        refreshBottomBar();
        refreshAdapterEditMode();
    }

    private void refreshAdapterEditMode() {
        if (adapter != null) {
            adapter.setSelectMode(isEditMode);
        }
    }


    /**
     * In edit mode the label and icon follow isAllSelected, and delete is enabled only while
     * something is selected. Otherwise the text maps bottomState 0 to download more, 1 to pause
     * all and any other value to start all.
     */
    private void refreshBottomBar() {
        if (isEditMode) {
            mBottomView.setVisibility(View.GONE);
            mMultiSelectLayout.setVisibility(View.VISIBLE);

            if (adapter.isAllSelected()) {
                mSelectAllView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.select_cancel), null, null, null);
                mSelectAllView.setText(getText(R.string.select_cancel));
            } else {
                mSelectAllView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.select_all), null, null, null);
                mSelectAllView.setText(getText(R.string.select_all));
            }
            mDeleteView.setEnabled(!adapter.getSelectedItems().isEmpty());
        } else {
            mBottomView.setVisibility(View.VISIBLE);
            mMultiSelectLayout.setVisibility(View.GONE);

            if (bottomState == 0) {
                mBottomView.setText(R.string.download_more_str);
            } else if (bottomState == 1) {
                mBottomView.setText(R.string.download_all_pause);
            } else {
                mBottomView.setText(R.string.download_all_start);
            }
        }
    }

    private void refreshToolBarRight() {
        if (isEditMode) {
            toolBar.setTextRight(getResources().getString(R.string.close));
        } else {
            // The white edit icon is used for the second style, matching the status bar flag set
            // in onAttachedToWindow.
            if (DataSourceManager.getInstance().isStyleSecond()) {
                toolBar.setImageRight(this.getResources().getDrawable(R.mipmap.icon_edit_white));
            } else {
                toolBar.setImageRight(this.getResources().getDrawable(R.mipmap.icon_edit));
            }
        }
    }

    /**
     * Without full comic data a waiting dialog is shown and ACTION_START is sent to the presenter,
     * which leads back here through onOperationResult. With data, the helper is created if needed,
     * the detail logic is seeded with the bean when it has none, and the download sheet opens.
     */
    private void startDownloadAll() {
        if (comicBean == null || !comicBean.hasData()) {
            showWaitingDialog(true, "");
            presenter.notifySelectAction(DownLoadAction.ACTION_START);
        } else {
            initDetailHelper();
            ComicDetailLogic comicManager = getDetailLogic();
            if (comicManager.getComic() == null) {
                comicManager.setComic(comicBean);
            }
            detailHelper.showDownloadSheet(comicManager);
        }
    }


    /**
     * Network type 0 only shows an error toast. Types 2, 3 and 4 put the generation name into a
     * confirm dialog. Any other non-zero type starts the download at once. A single item takes
     * precedence over the list, and starting a list sets bottomState to 1.
     */
    public void startDownloadWithNetworkCheck(DownLoadItemBean downloadItemBean, final List<DownLoadItemBean> downloadItemList) {
        int type = ToastHelper.getInstance().getNetworkType();
        if (type == 0) {
            ToastHelper.getInstance().showToast(R.string.msg_network_error);
            return;
        }
        String networkTip = "";
        switch (type) {
            case 2:
                networkTip = "2G";
                break;
            case 3:
                networkTip = "3G";
                break;
            case 4:
                networkTip = "4G";
                break;
        }
        if (!TextUtils.isEmpty(networkTip)) {
            networkTip = getString(R.string.download_network_remind, networkTip);
        }
        if (TextUtils.isEmpty(networkTip)) {
            if (downloadItemBean != null) {
                downloadItem(downloadItemBean);
            } else if (downloadItemList != null && downLoadService != null) {
                downLoadService.startDownloadList(downloadItemList, comicBean);
                adapter.notifyDataSetChanged();
                bottomState = 1;
                refreshBottomBar();
            }
        } else {
            new CustomDialog.Builder(activity)
                    .setMessage(networkTip)
                    .setNegativeButton(R.string.opr_cancel, true, null)
                    .setPositiveButton(R.string.opr_confirm, true, new CanDialogInterface.OnClickListener() {
                        @Override
                        public void onClick(CanBaseDialog dialog, int which, CharSequence info, boolean[] state) {
                            // After the user confirms, the service is put in restoring mode before
                            // the download starts.
                            if (downLoadService != null) {
                                downLoadService.setRestoring(true);
                            }
                            if (downloadItemBean != null) {
                                downloadItem(downloadItemBean);
                            } else if (downloadItemList != null && downLoadService != null) {
                                downLoadService.startDownloadList(downloadItemList, comicBean);
                                adapter.notifyDataSetChanged();
                                bottomState = 1;
                                refreshBottomBar();
                            }
                        }
                    }).show();
        }
    }

    /**
     * The dialog cannot be cancelled by tapping outside. Confirming shows a waiting dialog and
     * sends ACTION_SYNC, whose toast appears in onOperationResult.
     */
    private void showSyncDialog() {
        new CustomDialog.Builder(this)
                .setMessageRes(R.string.comic_cache_sync_dialog_msg)
                .systemDialog(true).setCancelable(false)
                .setNegativeButton(R.string.opr_cancel, true, null)
                .setPositiveButton(R.string.opr_confirm, true, new CanDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(CanBaseDialog dialog, int which, CharSequence info,
                                        boolean[] state) {
                        showWaitingDialog(true, "");
                        presenter.notifySelectAction(DownLoadAction.ACTION_SYNC);
                    }
                }).build().show();
    }

    /**
     * Does nothing while the service is not bound; the same holds for downloadItem.
     */
    public void pauseItem(DownLoadItemBean downloadItemBean) {
        if (downLoadService != null) {
            downLoadService.pauseItem(comicId, downloadItemBean, false);
        }
    }

    public void downloadItem(DownLoadItemBean downloadItemBean) {
        if (downLoadService != null) {
            downLoadService.startDownload(comicId, comicBean, downloadItemBean);
        }
    }

    /**
     * Cancels with false, where deleteItems passes true for the same call. An empty list is
     * skipped.
     */
    private void pauseDownloads(List<DownLoadItemBean> itemBeans) {
        if (!itemBeans.isEmpty()) {
            downLoadService.cancelItems(itemBeans, comicId, false);
        }
    }


    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cid", comicId);
        return jsonObject;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The third argument of setStatusBarFlags is the inverse of isStyleSecond, in line with
        // the icon choice in refreshToolBarRight.
        StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent),
                ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        StatusBarUtils.setStatusBarFlags(this, true, !DataSourceManager.getInstance().isStyleSecond());
    }

    @Override
    public void onBackPressed() {
        // In edit mode, Back only leaves edit mode and rebuilds the bars; otherwise the activity
        // closes as usual.
        if (isEditMode) {
            toggleEditMode();
            refreshEditState();
        } else {
            super.onBackPressed();
        }
    }
}
