/*
 * Shows a paged wallpaper detail list with save, collect, share and related-comic actions, and
 * reports which items were on screen. Intent extras read in bindListeners pick the wallpaper,
 * section and starting page; the presenter loads data and calls back into onWallpapersLoaded,
 * showLoadError, setSelectedIds and updateCollectState. Load-more asks for pageNum + 1, and
 * pageNum advances only when a page arrives. Saving passes a login check, a consent dialog and a
 * storage permission request, with the chosen URL held in pendingImageUrl until the permission
 * result comes back. Exposure reports are debounced through exposureHandler, which onDestroy
 * clears.
 */
package com.welbeno.welsara.wallpaper;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpSwipeBackActivity;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.bean.ExposureJson;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.login.LoginDialogFragment;
import com.welbeno.welsara.wallpaper.adapter.WallPaperDetailsAdapter;
import com.welbeno.welsara.wallpaper.bean.WallpaperBean;
import com.welbeno.welsara.wallpaper.bean.WallpaperDetailsBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cytatro.pad.PadUtils;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.statusbar.StatusBarUtils;

import annotations.NonNullParam;

import refresh.listener.OnLoadMoreListener;

import permission.PermissionRequester;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * Description ：壁纸详情页面
 */
public class WallPaperActivity extends BaseMvpSwipeBackActivity<WallPaperActivity, WallPaperPresenter> implements OnLoadMoreListener {
    /**
     * The startActivity overloads write these keys and bindListeners reads them back with matching
     * types: long, String, int and int.
     */
    public static final String EXTRA_WALLPAPER_ID = "INTENT_WALLPAPER_ID";
    public static final String EXTRA_SECTION_ID = "INTENT_SECTION_ID";
    public static final String EXTRA_PAGE_NUM = "INTENT_PAGE_NUM";
    public static final String EXTRA_PAGE_SIZE = "INTENT_PAGE_SIZE";
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefresh;
    @BindView(R.id.loadingView)
    ProgressLoadingView loadingView;
    @BindView(R.id.flLoading)
    View flLoading;
    private WallPaperDetailsAdapter adapter;
    /**
     * Page last delivered by the presenter; starts at 1 or the EXTRA_PAGE_NUM value, and
     * onLoadMore requests the page after it.
     */
    private int pageNum = 1;
    /**
     * Sent with every request and also used in onWallpapersLoaded as the threshold for deciding
     * whether more pages may exist.
     */
    private int pageSize = 10;
    private long wallpaperId;
    private String sectionId;
    /**
     * Referring screen passed in as "intent_key_page_source"; it becomes the refer of each
     * exposure report and stays null if the extra is absent.
     */
    private String pageSource;
    /**
     * Holds the URL chosen in onSave while the permission request is outstanding, because the
     * permission callback receives no URL of its own.
     */
    private String pendingImageUrl = "";
    /**
     * Message 0x01 triggers one exposure report; scheduleExposureReport posts it and onDestroy
     * clears and nulls this handler. Returning false lets the Handler's own handleMessage run too,
     * which does nothing for a plain Handler.
     */
    private Handler exposureHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == 0x01) {
                reportExposure();
            }
            return false;
        }
    });

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // loadingView is bound in initParams, so this listener needs initParams to have run first.
        // Retry repeats the initial requests with the current pageNum instead of resetting to page
        // 1.
        loadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showState(true, false, "");
                presenter.loadWallpaperDetails(pageNum, pageSize, wallpaperId, sectionId);
                presenter.loadWallpapers();
            }
        });
    }

    @Override
    public void initParams(Bundle bundle) {
        super.initParams(bundle);
        // The layout must be set before ButterKnife.bind, and binding must come before setupViews,
        // which uses the bound recyclerView and mRefresh.
        setContentView(R.layout.activity_wallpaper);
        ButterKnife.bind(this);
        setupViews();
    }

    private void setupViews() {
        mRefresh.setOnLoadMoreListener(this);
        adapter = new WallPaperDetailsAdapter(this);
        // With stable ids RecyclerView keeps item identity across setItems and appendItems, which
        // requires the adapter to return a unique id per item.
        adapter.setHasStableIds(true);
        // Tablets get a two-column grid and phones a single column.
        if (PadUtils.isPad()) {
            recyclerView.setLayoutManager(new GridLayoutManagerFix(this, 2));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManagerFix(this));
        }
        recyclerView.setAdapter(adapter);
        adapter.setOnWallpaperActionListener(new WallPaperDetailsAdapter.OnWallpaperActionListener() {
            @Override
            public void onSave(final String imageUrl) {
                // Saving and collecting both need a signed-in user; otherwise the login dialog
                // opens and nothing else happens.
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginDialogFragment.start(WallPaperActivity.this);
                    return;
                }
                new AlertDialog.Builder(WallPaperActivity.this)
                        .setTitle(R.string.permission_tips)
                        .setMessage(R.string.permission_tips2)
                        .setNegativeButton(R.string.user_agreementdialog_disagree, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(R.string.user_agreementdialog_agree, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Stored only after the user agrees, right before the request, so
                                // the callback saves the image this dialog was opened for.
                                pendingImageUrl = imageUrl;
                                // 2 is the request code handed back to the callback, which does
                                // not check it.
                                PermissionRequester.requestPermissions(WallPaperActivity.this,
                                        storagePermissions(), 2, createPermissionCallback());
                            }
                        })
                        .create()
                        .show();
            }

            @Override
            public void onCollectChanged(WallpaperBean wallpaperBean, boolean collect) {
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginDialogFragment.start(WallPaperActivity.this);
                } else {
                    // true sends a collect request and false an uncollect request, each keyed by
                    // wallpaperListId rather than the wallpaper id.
                    if (collect) {
                        presenter.collectWallpaper(wallpaperBean.wallpaperListId);
                    } else {
                        presenter.uncollectWallpaper(wallpaperBean.wallpaperListId);
                    }
                }
            }

            @Override
            public void onReadRelated(WallpaperBean wallpaperBean) {
                ComicUtils.startComicDetailSimple(null, WallPaperActivity.this, wallpaperBean.comicId, wallpaperBean.wallpaperName);
                // The click is reported after navigation starts, under the fixed screen name
                // "WallPaper" rather than getScreenName().
                reportComicClick(wallpaperBean.comicId);
            }

            @Override
            public void onShare(WallpaperBean wallpaperBean) {
                WallPaperShareActivity.startActivity(WallPaperActivity.this, wallpaperBean);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull @NonNullParam RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the idle state schedules a report, so a fling yields one report after it
                // settles instead of one per scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scheduleExposureReport();
                }
            }
        });
    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        // Each extra is read only when present, so missing extras keep the field defaults:
        // wallpaperId 0, sectionId null, pageNum 1, pageSize 10.
        if (getIntent().hasExtra(EXTRA_WALLPAPER_ID)) {
            wallpaperId = getIntent().getLongExtra(EXTRA_WALLPAPER_ID, -1);
        }
        if (getIntent().hasExtra(EXTRA_SECTION_ID)) {
            sectionId = getIntent().getStringExtra(EXTRA_SECTION_ID);
        }
        if (getIntent().hasExtra(EXTRA_PAGE_NUM)) {
            pageNum = getIntent().getIntExtra(EXTRA_PAGE_NUM, 1);
        }
        if (getIntent().hasExtra(EXTRA_PAGE_SIZE)) {
            pageSize = getIntent().getIntExtra(EXTRA_PAGE_SIZE, 10);
        }
        if (getIntent().hasExtra("intent_key_page_source")) {
            this.pageSource = getIntent().getStringExtra("intent_key_page_source");
        }
        // The list stays hidden behind the loading view until onWallpapersLoaded gets a non-empty
        // result.
        mRefresh.setVisibility(View.GONE);
        loadingView.showState(true, false, "");
        presenter.loadWallpaperDetails(pageNum, pageSize, wallpaperId, sectionId);
        presenter.loadWallpapers();
    }

    @Override
    protected Class<WallPaperPresenter> getPresenterClass() {
        return WallPaperPresenter.class;
    }

    @OnClick(R.id.imgBack)
    public void onClick(View v) {
        onBackPressed();
    }

    public void showLoadError() {
        // Ends any pending load-more so the refresh layout can accept a new one after the error.
        loadingView.showState(false, true, "");
        mRefresh.finishLoadMore();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // pageNum is not advanced here; it changes only in onWallpapersLoaded, so a failed
        // load-more repeats the same page next time. Example: after page 2 arrives, the next
        // load-more requests page 3.
        presenter.loadWallpaperDetails(pageNum + 1, pageSize, wallpaperId, sectionId);
    }

    public void scheduleExposureReport() {
        // The null check covers calls after onDestroy. Removing the pending message first makes
        // requests within 500 ms of each other collapse into one report, sent 500 ms after the
        // last.
        if (exposureHandler != null) {
            exposureHandler.removeMessages(0x01);
            exposureHandler.sendEmptyMessageDelayed(0x01, 500);
        }
    }

    public void savePicture(String url) {
        // Its only caller is the permission callback, after both storage permissions are granted.
        showWaitingDialog(true, getString(R.string.wallpaper_save_image_progress));
        presenter.downloadWallpaper(url);
    }

    public void setSelectedIds(@NonNullParam Set<Long> ids) {
        // Both adapter setters are skipped while the adapter is still null, that is before
        // setupViews has run.
        if (this.adapter != null) {
            adapter.setCollectedIds(ids);
        }
    }

    public void onWallpapersLoaded(int page, List<WallpaperDetailsBean> wallpapers) {
        // Storing page here makes the next onLoadMore ask for page + 1.
        this.pageNum = page;
        loadingView.startLoading();
        // A full page means more may follow. Example with pageSize 10: 10 items keep load-more on,
        // while 7, 0 or null mark no more data.
        if (wallpapers != null && !wallpapers.isEmpty() && wallpapers.size() >= pageSize) {
            mRefresh.finishLoadMore();
        } else {
            mRefresh.setNoMoreData(true);
        }
        // Page 1 replaces the list, so a retry from the first page does not duplicate items; any
        // other page is appended. When started with EXTRA_PAGE_NUM above 1, the first result is
        // appended to the empty adapter.
        if (page == 1) {
            adapter.setItems(wallpapers);
        } else {
            adapter.getItems().size();
            adapter.appendItems(wallpapers);
        }
        // The check runs on the adapter's whole list, not on this page, so an empty later page
        // keeps the existing items visible.
        if (adapter.getItems().isEmpty()) {
            loadingView.showState(false, false, "");
        } else {
            loadingView.setVisibility(View.GONE);
            flLoading.setVisibility(View.GONE);
            mRefresh.setVisibility(View.VISIBLE);
        }
        // Reports exposure for whatever is visible after new items arrive, without waiting for a
        // scroll.
        scheduleExposureReport();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Done once the window is attached, since status bar colour and flags are window settings.
        StatusBarUtils.applyStatusBarColor(this,
                ContextCompat.getColor(this, R.color.transparent),
                ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        StatusBarUtils.setStatusBarFlags(this, true, false);
    }

    @Override
    protected void onDestroy() {
        PermissionRequester.reset();
        super.onDestroy();
        if (exposureHandler != null) {
            exposureHandler.removeMessages(0x01);
            exposureHandler.removeCallbacksAndMessages(null);
            // Nulling the handler turns later scheduleExposureReport calls into no-ops.
            exposureHandler = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so PermissionRequester can invoke the callback built in
        // createPermissionCallback.
        PermissionRequester.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    public void updateCollectState(long wallpaperId, boolean collect) {
        if (adapter != null) {
            adapter.setCollected(wallpaperId, collect);
        }
    }

    private void reportExposure() {
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int first = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();
            // last is negative when nothing is visible, for example with an empty list, and then
            // no report is sent.
            if (last < 0) {
                return;
            }
            ExposureJson exposureJson = ExposureJson.create();
            exposureJson.setRefer(pageSource);
            exposureJson.click_type = "壁纸";
            // One ExposureJson collects every visible item. Location codes are 1-based because
            // first is incremented before addLocationCode: visible positions 0 to 2 give codes 1,
            // 2, 3.
            while (first <= last) {
                // Positions from the layout manager are used directly as indexes into getItems(),
                // so both must follow the same order.
                WallpaperDetailsBean data = adapter.getItems().get(first);
                exposureJson.addContent(data.getCurrentWallpaperBean().getWallpaperId());
                exposureJson.addRelatedCid(data.getCurrentWallpaperBean().comicId);
                exposureJson.addIsFree(data.getCurrentWallpaperBean().getIsFreeWallpaper());
                first++;
                exposureJson.addLocationCode(first);
            }
            // The single ExposureJson is wrapped in a one-element list, so the content JSON is an
            // array.
            ReportHelper.getInstance().reportExposure(ReportParams.obtainBuilder()
                    .setTname(Tname.wallpaper_exposure)
                    .setScreenName(getScreenName())
                    .setContentJson(JSON.toJSONString(Arrays.asList(exposureJson)))
                    .build());
        }
    }

    private void reportComicClick(String comicId) {
        ReportHelper.getInstance().reportClick(ReportParams.obtainBuilder()
                .setTname(Tname.comic_click)
                .setScreenName("WallPaper")
                .setComicId(comicId)
                .build());
    }

    private PermissionRequester.PermissionCallback createPermissionCallback() {
        return new PermissionRequester.PermissionCallback() {
            @Override
            public void onResult(boolean allGranted, int requestCode, @NonNull List<String> grantedPermissions, @NonNull List<String> deniedPermissions) {
                // Success needs every storage permission granted; otherwise a non-empty denied
                // list shows the permission-denied toast, and anything else, such as both lists
                // empty, the generic failure toast.
                if (CollectionUtils.containsAllElements(grantedPermissions, storagePermissions())) {
                    savePicture(pendingImageUrl);
                } else if (CollectionUtils.isListNotEmpty(deniedPermissions)) {
                    ToastHelper.getInstance().showToast(R.string.wallpaper_save_image_failed_permission_denied);
                } else {
                    ToastHelper.getInstance().showToast(R.string.wallpaper_save_image_failed);
                }
            }
        };
    }

    /**
     * A new array is built per call; the same pair is used for the request and for the granted
     * check.
     */
    private String[] storagePermissions() {
        return new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    }

    private String getScreenName() {
        return ReportParams.getActivityName(this);
    }

    /**
     * Opens with the default paging, page 1 and size 10.
     */
    public static void startActivity(Context context, long wallpaperId, String sectionId) {
        Intent intent = new Intent(context, WallPaperActivity.class);
        intent.putExtra(EXTRA_WALLPAPER_ID, wallpaperId);
        intent.putExtra(EXTRA_SECTION_ID, sectionId);
        // Records the last screen tracked by SensorsData as the page source, which becomes the
        // refer of this page's exposure reports.
        intent.putExtra("intent_key_page_source", SensorsDataAPI.sharedInstance().getLastScreenUrl());
        ComicUtils.startActivity(context, intent);
    }

    /**
     * Lets the caller start from a given page and size; pageNum is the first page requested.
     */
    public static void startActivity(Context context, long wallpaperId, String sectionId, int pageNum, int pageSize) {
        Intent intent = new Intent(context, WallPaperActivity.class);
        intent.putExtra(EXTRA_WALLPAPER_ID, wallpaperId);
        intent.putExtra(EXTRA_SECTION_ID, sectionId);
        intent.putExtra(EXTRA_PAGE_NUM, pageNum);
        intent.putExtra(EXTRA_PAGE_SIZE, pageSize);
        intent.putExtra("intent_key_page_source", SensorsDataAPI.sharedInstance().getLastScreenUrl());
        ComicUtils.startActivity(context, intent);
    }

}
