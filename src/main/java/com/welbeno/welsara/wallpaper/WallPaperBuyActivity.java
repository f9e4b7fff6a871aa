/*
 * Shows a comic's wallpapers in a top banner pager and a horizontal thumbnail strip that are kept
 * on the same selection, and lets the user buy, download, collect or preview the selected one, or
 * open its chapter. initParams binds views, registers with EventBus, reads the intent extras and
 * builds the banner and list. bindListeners gives the presenter its ids and starts loading, and
 * the presenter then calls back into onWallpapersLoaded, markWallpaperBought, the dialogs and the
 * recharge panel. The selection lives in imageListAdapter, and updateProgress and
 * refreshCurrentWallpaperUi copy it into the buttons, the progress text and wallpaperId. A Handler
 * debounces exposure reports and list scrolls, purchases made elsewhere come back through
 * onActivityResult, and a login event reloads the list while keeping the shown wallpaper.
 */
package com.welbeno.welsara.wallpaper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.canyinghao.candialog.CanBaseDialog;
import com.canyinghao.candialog.CanDialogInterface;
import com.canyinghao.canrecyclerview.TopLinearLayoutManager;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpSwipeBackActivity;
import com.welbeno.welsara.icartoon.common.logic.ComicNavigator;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.WallpaperReportUtils;
import com.welbeno.welsara.icartoon.utils.report.bean.ExposureJson;
import com.welbeno.welsara.icartoon.view.bannerviewpager.BannerViewPagerBuyWallpaper;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.login.LoginDialogFragment;
import com.welbeno.welsara.main.WallpaperHDMoreActivity;
import com.welbeno.welsara.purchase.intercept.RechargeDiamondView;
import com.welbeno.welsara.wallpaper.adapter.WallPaperBuyImageListAdapterNew;
import com.welbeno.welsara.wallpaper.adapter.WallpaperBuyBannerItemAdapter;
import com.welbeno.welsara.wallpaper.bean.WallpaperPayBean;
import com.welbeno.pay.bean.SourcePageInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.NetworkUtils;
import com.cytatro.utils.statusbar.StatusBarUtils;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.VerticalItemDecoration;

import com.cytatro.utils.DensityUtils;

import annotations.NonNullParam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.cytatro.adapter.OnItemClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permission.PermissionRequester;

/**
 * Screen bound to WallPaperBuyPresenter through the MVP base class, which builds the presenter
 * from getPresenterClass; the public methods below are the ones the presenter calls back.
 */
public class WallPaperBuyActivity extends BaseMvpSwipeBackActivity<WallPaperBuyActivity, WallPaperBuyPresenter> {
    @BindView(R.id.flLoading)
    View flLoading;
    @BindView(R.id.loadingView)
    ProgressLoadingView loadingView;
    @BindView(R.id.iv_wallpaper_pay_or_download)
    ImageView ivBuyOrDownload;
    @BindView(R.id.iv_wallpaper_package_buy)
    ImageView ivPackageBuy;
    @BindView(R.id.banner_top_wall_paper)
    BannerViewPagerBuyWallpaper<WallpaperPayBean> bannerTopWallpaper;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.layoutContent)
    View layoutContent;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvChapter)
    TextView tvChapter;
    @BindView(R.id.layoutRecharge)
    View layoutRecharge;
    @BindView(R.id.rechargeDiamondView)
    RechargeDiamondView rechargeDiamondView;
    @BindView(R.id.tv_progress_num)
    TextView tv_progress_num;
    @BindView(R.id.imgCollect)
    ImageView imgCollect;
    @BindView(R.id.imgLookBigPic)
    ImageView imgLookBigPic;
    @BindView(R.id.rl_top)
    RelativeLayout rl_top;

    /**
     * Intent extra keys: buildIntent writes them, parseIntentExtras reads them back, and
     * WALLPAPER_BEAN is read from result intents as a long array of bought wallpaper ids.
     */
    private static final String TYPE_SOLO = "intent_type";
    private static final String WALLPAPER_ID = "intent_wallpaper_id";
    private static final String WALLPAPER_BEAN = "intent_bean";
    private static final String SOUR_PAGE_INFO = "intent_sour_page_info";
    private static final String PAGE_SOURCE = "intent_key_page_source";
    private static final String COMIC_ID = "comic_id";
    private static final String CHAPTER_ID = "chapter_id";
    /**
     * Request code handed to PermissionRequester for the storage permission request started from
     * showPermissionDialog.
     */
    private static final int PERMISSION_REQUEST_CODE = 2;

    /**
     * Starts as the wallpaper requested by the caller; restoreCurrentPosition consumes it, and
     * refreshCurrentWallpaperUi then overwrites it with the selected id, so a later reload
     * reselects the wallpaper last shown.
     */
    private long wallpaperId;
    /**
     * Fallback selection key used only when no wallpaper id is set; it is cleared to "" once used.
     */
    private String chapterId;
    private String comicId;
    private String comicName;
    /**
     * Created lazily by getSourcePageInfo and changed in place on every call, so every caller
     * receives the same instance.
     */
    private SourcePageInfo sourcePageInfo;
    private String pageSource;
    /**
     * These three values are copied from sourcePageInfo when it is passed in, and are forwarded
     * unchanged to WallpaperHDMoreActivity.start.
     */
    private String templateId = "";
    private String moduleId = "";
    private int modulePosition = -1;

    /**
     * Holds the TopLinearLayoutManager; reportExposure reads its first visible position for
     * item_order_id.
     */
    private LinearLayoutManager linearLayoutManager;
    private WallPaperBuyImageListAdapterNew imageListAdapter;
    private WallpaperBuyBannerItemAdapter bannerItemAdapter;
    /**
     * Keeps the URL while the storage permission request is in flight, so the permission callback
     * can still start the save.
     */
    private String pendingDownloadUrl = "";
    // Id of the wallpaper shown before the list is reloaded after login.
    private long pendingWallpaperId = 0;

    /**
     * Scratch flag used only inside refreshPackageBuyState, which sets it and resets it to false
     * in the same call.
     */
    private boolean hasUnboughtWallpaper = false;

    /**
     * Handler created on the thread that builds the activity. Message 1 runs reportExposure and
     * message 2 scrolls the strip to arg1. Both are posted with delays and removed first, so only
     * the last request in a burst runs. onDestroy clears both kinds.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            switch (message.what) {
                case 1:
                    reportExposure();
                    break;
                case 2:
                    // arg1 holds the adapter position set by scheduleScrollTo.
                    int move = message.arg1;
                    // The check skips the scroll when the view is no longer bound.
                    if (recyclerView != null) {
                        recyclerView.smoothScrollToPosition(move);
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Sets the status bar colors.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        StatusBarUtils.applyStatusBarColor(
                WallPaperBuyActivity.this,
                ContextCompat.getColor(this, R.color.transparent),
                ContextCompat.getColor(this, R.color.colorBlackAlpha_85)
        );
        StatusBarUtils.setStatusBarFlags(WallPaperBuyActivity.this, true, false);
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_buy_new);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        parseIntentExtras();
        adjustTopMargin();
        initBannerView();
        initRecyclerView();
    }

    /**
     * Both click reports are sent before the network check, so they are sent even offline.
     * Navigation only happens when connected and the selected wallpaper has a non-empty comicId;
     * without a selection nothing is reported or opened.
     */
    private void readCurrentChapter() {
        WallpaperPayBean currentWallpaper = imageListAdapter.getSelectedBean();
        if (currentWallpaper == null) {
            return;
        }
        presenter.reportWallpaperClick(currentWallpaper, imageListAdapter.getItems(), "阅读本话");
        presenter.reportComicClick(currentWallpaper);
        if (NetworkUtils.isNetworkConnected(App.getInstance())) {
            if (!TextUtils.isEmpty(currentWallpaper.comicId)) {
                ComicNavigator.startChapterReadWithFlag(activity, currentWallpaper.comicId, currentWallpaper.chapterId, true);
            }
        } else {
            ToastHelper.getInstance().showToast(R.string.msg_network_error);
        }
    }

    /**
     * Marks as bought every banner entry that still needs buying and whose id is in the result's
     * WALLPAPER_BEAN array. Example: ids {5, 9} with banner ids 3, 5, 9 and page 1 shown marks
     * indexes 1 and 2 and refreshes page 1. The banner index is reused as the list position; both
     * come from the same list in onWallpapersLoaded.
     */
    private void updateBoughtWallpapers(Intent intent) {
        if (!intent.hasExtra(WALLPAPER_BEAN)) {
            return;
        }
        if (bannerTopWallpaper == null) {
            return;
        }
        long[] wallpaperIds = intent.getLongArrayExtra(WallPaperBuyActivity.WALLPAPER_BEAN);
        if (wallpaperIds != null && wallpaperIds.length > 0) {
            // The ids are boxed into a List so contains can match each bean's wallpaperId.
            List<Long> buyIds = new ArrayList<>();
            for (long widId : wallpaperIds) {
                buyIds.add(widId);
            }
            List<WallpaperPayBean> wallpapers = bannerTopWallpaper.getData();
            if (wallpapers.isEmpty()) {
                return;
            }
            // Current banner index, or -1 when out of range
            int currentIndex = bannerTopWallpaper.getBannerViewPager().getCurrentItem();
            if (currentIndex < 0 || currentIndex >= wallpapers.size()) {
                currentIndex = -1;
            }
            for (int i = 0, size = wallpapers.size(); i < size; i++) {
                WallpaperPayBean wallpaperPayBean = wallpapers.get(i);
                // Entries that no longer need buying are skipped, so beans already owned are not
                // notified again.
                if (wallpaperPayBean.needBuy() && buyIds.contains(wallpaperPayBean.wallpaperId)) {
                    markWallpaperBought(wallpaperPayBean, i);
                    // Refresh the shown page when its wallpaper was bought
                    if (i == currentIndex) {
                        updateProgress(i);
                    }
                }
            }
        }
    }

    /**
     * Each field is set only when its extra exists, so missing extras keep the defaults:
     * wallpaperId 0, template and module ids "" and position -1. buildIntent omits the id when it
     * is 0 or less and omits empty comic and chapter ids.
     */
    private void parseIntentExtras() {
        if (getIntent().hasExtra(WALLPAPER_ID)) {
            wallpaperId = getIntent().getLongExtra(WALLPAPER_ID, -1);
        }
        if (getIntent().hasExtra(CHAPTER_ID)) {
            chapterId = getIntent().getStringExtra(CHAPTER_ID);
        }
        if (getIntent().hasExtra(COMIC_ID)) {
            comicId = getIntent().getStringExtra(COMIC_ID);
        }
        if (getIntent().hasExtra(SOUR_PAGE_INFO)) {
            sourcePageInfo = (SourcePageInfo) getIntent().getSerializableExtra(SOUR_PAGE_INFO);
            templateId = sourcePageInfo.getTemplateId();
            moduleId = sourcePageInfo.getModuleId();
            modulePosition = sourcePageInfo.getModulePosition();
        }
        if (getIntent().hasExtra(PAGE_SOURCE)) {
            pageSource = getIntent().getStringExtra(PAGE_SOURCE);
        }
    }

    /**
     * Builds the horizontal thumbnail strip with stable ids and an 8dp spacing decoration. A
     * thumbnail tap selects it, moves the banner, and refreshes the buttons directly. The banner's
     * page callback then runs updateProgress, and the direct refresh still runs when the banner is
     * already on that page. When scrolling settles, an exposure report is scheduled.
     */
    private void initRecyclerView() {
        final int spacing = DensityUtils.dpToPx(8);
        imageListAdapter = new WallPaperBuyImageListAdapterNew(this);
        imageListAdapter.setHasStableIds(true);
        TopLinearLayoutManager topLinearLayoutManager = new TopLinearLayoutManager(this, OrientationHelper.HORIZONTAL, false);
        // The 31dp offset is handed to TopLinearLayoutManager, the class used for
        // smoothScrollToPosition in the handler.
        topLinearLayoutManager.setOffset(DensityUtils.dpToPx(31F));
        linearLayoutManager = topLinearLayoutManager;
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(imageListAdapter);
        VerticalItemDecoration itemDecoration = new VerticalItemDecoration.Builder(this)
                .color(Color.TRANSPARENT)
                .showLastDivider()
                .itemOffsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
                    @Override
                    public int[] getItemOffsets(int i, RecyclerView recyclerView2) {
                        return new int[]{spacing, 0};
                    }
                })
                .build();
        recyclerView.addItemDecoration(itemDecoration);
        imageListAdapter.setOnItemClickListener(new OnItemClickListener<WallpaperPayBean>() {
            @Override
            public void onItemClick(final ViewGroup parent, View view, WallpaperPayBean item, int position) {
                imageListAdapter.setSelectedPosition(position);
                bannerTopWallpaper.getBannerViewPager().setCurrentItem(position);
                refreshCurrentWallpaperUi();
                WallpaperReportUtils.reportWallpaperClickWithRefer("WallPaperBuy", item, "", pageSource);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull @NonNullParam RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scheduleExposureReport();
                }
            }
        });
    }


    /**
     * Sets the banner adapter. A banner tap opens the multi-image preview at the tapped position
     * over the full list, and each page change runs updateProgress so the strip, buttons and
     * counter follow the banner.
     */
    private void initBannerView() {
        bannerItemAdapter = new WallpaperBuyBannerItemAdapter();
        bannerTopWallpaper.setAdapter(bannerItemAdapter);
        bannerItemAdapter.setItemClickListener(new WallpaperBuyBannerItemAdapter.ItemClickListener() {
            @Override
            public void onItemClick(WallpaperPayBean wallpaperPayBean, int position) {
                WallPaperMultiplePreviewActivity.start(WallPaperBuyActivity.this, imageListAdapter.getItems(),
                        position, getSourcePageInfo());
                presenter.reportWallpaperClick(imageListAdapter.getSelectedBean(), imageListAdapter.getItems(), "查看大图");
            }
        });
        bannerTopWallpaper.addPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                updateProgress(position);
            }
        });
    }

    /**
     * Writes TYPE_SOLO and PAGE_SOURCE every time; the rest only when set. Example: id 0, comic
     * "123", chapter "" and null info gives TYPE_SOLO, COMIC_ID and PAGE_SOURCE only. PAGE_SOURCE
     * is the last screen URL recorded by SensorsDataAPI and is used later as the exposure refer.
     */
    private static Intent buildIntent(Context context, boolean type, long wallpaper_id, String comic_id, String chapter_id
            , SourcePageInfo mSourcePageInfo) {
        Intent intent = new Intent(context, WallPaperBuyActivity.class);
        intent.putExtra(TYPE_SOLO, type);
        if (wallpaper_id > 0) {
            intent.putExtra(WALLPAPER_ID, wallpaper_id);
        }
        if (!TextUtils.isEmpty(comic_id)) {
            intent.putExtra(COMIC_ID, comic_id);
        }
        if (!TextUtils.isEmpty(chapter_id)) {
            intent.putExtra(CHAPTER_ID, chapter_id);
        }
        if (mSourcePageInfo != null) {
            intent.putExtra(SOUR_PAGE_INFO, mSourcePageInfo);
        }
        intent.putExtra(PAGE_SOURCE, SensorsDataAPI.sharedInstance().getLastScreenUrl());
        return intent;
    }

    /**
     * Shortest overload: no source page info.
     */
    public static void startActivity(Context context, long wallpaper_id, String comic_id) {
        startActivity(context, wallpaper_id, comic_id, null);
    }

    /**
     * Passes an empty chapter id, which buildIntent leaves out of the intent.
     */
    public static void startActivity(Context context, long wallpaper_id, String comic_id, SourcePageInfo mSourcePageInfo) {
        startActivity(context, wallpaper_id, comic_id, "", mSourcePageInfo);
    }

    /**
     * All overloads end here and always pass false for the TYPE_SOLO extra.
     */
    public static void startActivity(Context context, long wallpaper_id, String comic_id, String chapter_id
            , SourcePageInfo mSourcePageInfo) {
        ComicUtils.startActivity(context, buildIntent(context, false, wallpaper_id, comic_id, chapter_id, mSourcePageInfo));
    }

    /**
     * Syncs everything to one position: the list selection, a debounced strip scroll, the buttons,
     * and the 1-based "n of total" text. Example: position 2 in a list of 7 formats
     * chapter_progress with "3" and "7".
     */
    private void updateProgress(int position) {
        imageListAdapter.setSelectedPosition(position);
        scheduleScrollTo(position);
        refreshCurrentWallpaperUi();
        tv_progress_num.setText(getResources().getString(R.string.chapter_progress,String.valueOf(position + 1), String.valueOf(imageListAdapter.getItemCount())));
    }

    /**
     * Chooses the start position in this order: the id saved before a login reload, then
     * wallpaperId, then chapterId, then 0. A key that is used is cleared, so a later reload does
     * not apply it again. A lookup result of -1 falls back to the first wallpaper. The banner is
     * then moved without animation.
     */
    private void restoreCurrentPosition() {
        // A wallpaper id kept from before a login reload takes precedence
        if (pendingWallpaperId > 0) {
            wallpaperId = pendingWallpaperId;
            pendingWallpaperId = 0;
        }
        int position = -1;
        if (wallpaperId > 0) {
            position = imageListAdapter.selectByWallpaperId(wallpaperId);
            wallpaperId = 0;
        } else if (!TextUtils.isEmpty(chapterId)) {
            position = imageListAdapter.selectByChapterId(chapterId);
            chapterId = "";
        }
        if (position == -1) {
            position = 0;
            imageListAdapter.setSelectedPosition(0);
        }
        updateProgress(position);
        bannerTopWallpaper.getBannerViewPager().selectPage(position, false);
    }

    /**
     * Removing pending message 2 first means a burst of selections only scrolls to the last one.
     * Example: pages 3, 4 and 5 chosen within 100 ms scroll once, to 5.
     */
    private void scheduleScrollTo(int position) {
        Message msg = Message.obtain();
        msg.what = 2;
        msg.arg1 = position;
        handler.removeMessages(2);
        handler.sendMessageDelayed(msg, 100);
    }

    /**
     * Reports the strip items currently on screen as one exposure record, but only when the strip
     * is laid out and a wallpaper is selected. Each visible index adds its wallpaper, comic and
     * chapter ids, free flag 0, and a 1-based location. Example: visible 2..4 gives locations 3,
     * 4, 5 and item_order_id 3. The record is sent as a one-element JSON array built by fastjson.
     */
    private void reportExposure() {
        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            return;
        }
        WallpaperPayBean currentWallpaper = imageListAdapter.getSelectedBean();
        if (currentWallpaper == null) {
            return;
        }
        // exposure position statistics
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        // A negative last position means no item is laid out yet, so there is nothing to report.
        if (lastVisiblePosition < 0) {
            return;
        }
        ExposureJson exposureJson = ExposureJson.create();
        exposureJson.setRefer(pageSource);
        exposureJson.click_type = "壁纸";
        if (linearLayoutManager != null) {
            exposureJson.item_order_id = linearLayoutManager.findFirstVisibleItemPosition() + 1;
        }
        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
            WallpaperPayBean bean = imageListAdapter.getItems().get(i);
            exposureJson.addContent(bean.wallpaperId + "");
            exposureJson.addRelatedCid(bean.comicId);
            exposureJson.addRelatedChapterId(bean.chapterId);
            exposureJson.addIsFree(0);
            exposureJson.addLocationCode(i + 1);
        }
        // 数据上报
        ReportHelper.getInstance().report(ReportParams.obtainBuilder()
                .tname(Tname.wallpaper_exposure)
                .screenName(getScreenName())
                .chapterId(currentWallpaper.chapterId)
                .comicId(comicId)
                .exposureJson(JSON.toJSONString(Arrays.asList(exposureJson)))
                .build());
    }

    /**
     * The presenter receives the comic id, source info, screen name and chapter id before the two
     * loads start, so those loads can use them. The loading view shows its loading state until
     * onWallpapersLoaded or showLoadingError replaces it.
     */
    @Override
    public void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        presenter.setComicId(comicId);
        presenter.setSourcePageInfo(getSourcePageInfo());
        presenter.setSourceName(getScreenName());
        presenter.setChapterId(chapterId);
        loadingView.showState(true, false, "");
        presenter.loadWallpapers();
        presenter.loadPaidWallpapers();
    }

    //========================= V层实现 ==============

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        loadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showState(true, false, "");
                presenter.loadWallpapers();
                presenter.loadPaidWallpapers();
            }
        });
    }

    /**
     * Looks up the banner's entry that equals the given bean. Its index is used as the position to
     * notify, and markWallpaperBought then marks the given bean itself.
     */
    public void markBoughtByBean(WallpaperPayBean wallpaperPayBean) {
        if (bannerTopWallpaper == null) {
            return;
        }
        int position = bannerTopWallpaper.getData().indexOf(wallpaperPayBean);
        // After a reload the banner may keep its own equal entry (equals leaves out alreadyBuy): mark it too.
        if (position >= 0) {
            bannerTopWallpaper.getData().get(position).alreadyBuy = 1;
        }
        markWallpaperBought(wallpaperPayBean, position);
    }

    /**
     * Sets alreadyBuy to 1 on the bean, redraws the whole banner and the one list row, then
     * recomputes the package button and the buttons of the selected wallpaper.
     */
    public void markWallpaperBought(WallpaperPayBean wallpaperPayBean, int position) {
        if (bannerTopWallpaper == null) {
            return;
        }
        wallpaperPayBean.alreadyBuy = 1;
        bannerItemAdapter.notifyDataSetChanged();
        imageListAdapter.notifyItemChanged(position);
        refreshPackageBuyState();
        refreshCurrentWallpaperUi();
    }

    /**
     * Sending message 1 again after removing it restarts the 500 ms wait, so scroll bursts produce
     * one report.
     */
    public void scheduleExposureReport() {
        if (handler != null) {
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 500);
        }
    }

    /**
     * Shows the loading view's failure state, whose retry listener is set in initViews.
     */
    public void showLoadingError() {
        loadingView.showState(false, true, "");
    }

    /**
     * An empty result hides the content and shows the loading view's empty state. Otherwise the
     * banner data and an initial "1 of total" are set at once. Selection, title, package button
     * and content reveal follow 200 ms later. The exposure report, due at 500 ms on the same main
     * thread, therefore normally runs after a selection exists, which reportExposure needs.
     */
    public void onWallpapersLoaded(List<WallpaperPayBean> wallpapers) {
        loadingView.stopLoading();
        imageListAdapter.setItems(wallpapers);
        if (imageListAdapter.getItems().isEmpty()) {
            layoutContent.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showState(false, false, "");
        } else {
            updateBannerData(wallpapers);
            tv_progress_num.setText(getResources().getString(R.string.chapter_progress,String.valueOf(1), String.valueOf(imageListAdapter.getItemCount())));
            layoutContent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    restoreCurrentPosition();
                    showComicTitle(wallpapers);
                    refreshPackageBuyState();
                    loadingView.setVisibility(View.GONE);
                    flLoading.setVisibility(View.GONE);
                    layoutContent.setVisibility(View.VISIBLE);
                }
            }, 200);
            scheduleExposureReport();
        }
    }

    /**
     * The banner is replaced unless the old and new lists have the same non-zero size and every
     * pair is equal. Example: old [A, B] and new [A, B2] with B2 equal to B keeps the old objects,
     * which is why markBoughtByBean marks the banner entry as well.
     */
    private void updateBannerData(List<WallpaperPayBean> wallpapers) {
        if (wallpapers == null || bannerTopWallpaper == null) {
            return;
        }
        List<WallpaperPayBean> oldWallpapers = bannerTopWallpaper.getData();
        boolean modify = true;
        if (oldWallpapers != null && !oldWallpapers.isEmpty() && oldWallpapers.size() == wallpapers.size()) {
            // Only replace the banner data when some item differs from the current data
            modify = false;
            for (int i = 0; i < wallpapers.size(); i++) {
                if (!wallpapers.get(i).equals(oldWallpapers.get(i))) {
                    modify = true;
                    break;
                }
            }
        }
        if (modify) {
            bannerTopWallpaper.setData(wallpapers);
        }
    }

    /**
     * The title comes from the first wallpaper; comicName is also read by getSourcePageInfo, so it
     * stays null there until this has run.
     */
    private void showComicTitle(List<WallpaperPayBean> wallpapers) {
        if (!CollectionUtils.isListEmpty(wallpapers)) {
            WallpaperPayBean firstBean = wallpapers.get(0);
            comicName = firstBean.comicName;
            tvTitle.setText(comicName);
        }
    }

    /**
     * Shows the package purchase button when at least one wallpaper still needs buying and hides
     * it otherwise. Example: three beans, the second unbought, shows it; all bought hides it.
     */
    private void refreshPackageBuyState() {
        for (WallpaperPayBean wallpaperPayBean : imageListAdapter.getItems()) {
            if (wallpaperPayBean.needBuy()) {
                hasUnboughtWallpaper = true;
                break;
            }
        }
        ivPackageBuy.setVisibility(hasUnboughtWallpaper ? View.VISIBLE : View.GONE);
        hasUnboughtWallpaper = false;
    }

    /**
     * The bean travels as the dialog's tag and is read back with an instanceof check, so
     * confirming buys exactly the wallpaper the dialog was built for. Cancel only closes the
     * dialog.
     */
    public void showBuyConfirmDialog(final WallpaperPayBean bean) {
        CustomDialog dialog = new CustomDialog.Builder(this)
                .setMessage(getString(R.string.wallpaper_buy_conform_msg, bean.price))
                .systemDialog(true)
                .setCancelable(false)
                .setPositiveButton(R.string.opr_confirm, true, new CanDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(CanBaseDialog dialog, int whichButton, CharSequence checkText, boolean[] result) {
                        Object tag = dialog.getTag();
                        if (tag instanceof WallpaperPayBean) {
                            presenter.buyWallpaper((WallpaperPayBean) tag);
                        }
                    }
                })
                .setNegativeButton(R.string.opr_cancel, true, null)
                .build();
        dialog.setTag(bean);
        dialog.show();
    }

    /**
     * Confirming opens the in-page recharge panel for the tagged bean; cancelling only closes the
     * dialog.
     */
    public void showDiamondNotEnoughDialog(final WallpaperPayBean wallpaperPayBean) {
        CustomDialog dialog = new CustomDialog.Builder(this)
                .setMessageRes(R.string.diamond_not_enough_tips2)
                .systemDialog(true)
                .setCancelable(false)
                .setPositiveButton(R.string.opr_confirm, true, new CanDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(CanBaseDialog dialog, int whichButton, CharSequence checkText, boolean[] result) {
                        Object tag = dialog.getTag();
                        if (tag instanceof WallpaperPayBean) {
                            showRechargeView((WallpaperPayBean) tag);
                        }
                    }
                })
                .setNegativeButton(R.string.opr_cancel, true, null)
                .build();
        dialog.setTag(wallpaperPayBean);
        dialog.show();
    }

    /**
     * Records the list's selected wallpaper id, not the argument's, into the shared source info
     * before showing the panel, so a wallpaper must be selected. The recharge view gets that info,
     * hides its back button and reloads; tapping the overlay calls hideRechargeView.
     */
    public void showRechargeView(WallpaperPayBean wallpaperPayBean) {
        SourcePageInfo sourcePageInfo = getSourcePageInfo();
        sourcePageInfo.setSourceWallpaperId(imageListAdapter.getSelectedBean().getWallpaperId());
        WallpaperReportUtils.reportBalanceInsufficientExposure(getScreenName());

        layoutRecharge.setVisibility(View.VISIBLE);
        rechargeDiamondView.setSourcePageInfo(sourcePageInfo);
        rechargeDiamondView.hideBackButton();
        rechargeDiamondView.refresh();
    }

    public void hideRechargeView() {
        layoutRecharge.setVisibility(View.GONE);
    }

    /**
     * Nothing changes when no wallpaper is selected. Otherwise it stores the selected id in
     * wallpaperId and picks the pay or download icon from needBuy. The collect icon comes from the
     * presenter's state, and the chapter label is hidden when the chapter name is empty.
     */
    public void refreshCurrentWallpaperUi() {
        WallpaperPayBean wallpaperPayBean = imageListAdapter.getSelectedBean();
        if (wallpaperPayBean == null) {
            return;
        }
        wallpaperId = wallpaperPayBean.wallpaperId;
        ivBuyOrDownload.setImageResource(wallpaperPayBean.needBuy() ? R.mipmap.img_wallpaper_pay : R.mipmap.img_wallpaper_download);
        imgCollect.setImageResource(
                presenter.isCollected(wallpaperPayBean.wallpaperId)
                        ? R.mipmap.icon_wallpaper_collected_new
                        : R.mipmap.icon_wallpaper_collect_new
        );
        if (!TextUtils.isEmpty(wallpaperPayBean.chapterName)) {
            tvChapter.setText(wallpaperPayBean.chapterName);
            tvChapter.setVisibility(View.VISIBLE);
        } else {
            tvChapter.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 1 || requestCode == 2)
                && Activity.RESULT_OK == resultCode && data != null) {
            updateBoughtWallpapers(data);
        }
    }

    /**
     * Page name and comic name are rewritten on every call, so every caller sees the latest comic
     * name once showComicTitle has set it.
     */
    private SourcePageInfo getSourcePageInfo() {
        if (sourcePageInfo == null) {
            sourcePageInfo = new SourcePageInfo();
        }
        sourcePageInfo.setSourcePageName("WallPaperBuy");
        sourcePageInfo.setSourceComicName(comicName);
        return sourcePageInfo;
    }

    @OnClick({R.id.imgBack, R.id.ivRead, R.id.iv_wallpaper_more, R.id.iv_wallpaper_pay_or_download, R.id.iv_wallpaper_package_buy, R.id.layoutRecharge, R.id.imgCollect, R.id.imgLookBigPic})
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layoutRecharge:
                hideRechargeView();
                break;
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.iv_wallpaper_more:
                WallpaperReportUtils.reportWallpaperBtnClick("WallPaperBuy", ResourceUtils.getString(R.string.text_click_find_mor_wallpaper), imageListAdapter.getItems(), imageListAdapter.getSelectedBean(), getSourcePageInfo());
                WallpaperHDMoreActivity.start(this, getResources().getString(R.string.txt_hd_wallpaper), "", 225,
                        "", 0, 0, 0, "书单-浮层",
                        templateId, moduleId, modulePosition);
                break;
            case R.id.iv_wallpaper_pay_or_download:
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginDialogFragment.start(this);
                    return;
                }
                presenter.onWallpaperClick(imageListAdapter.getSelectedBean(), imageListAdapter.getItems());
                break;
            case R.id.iv_wallpaper_package_buy:
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginDialogFragment.start(this);
                    return;
                }
                WallpaperReportUtils.reportWallpaperBtnClick("WallPaperBuy", ResourceUtils.getString(R.string.wallpaper_package_buy), imageListAdapter.getItems(), imageListAdapter.getSelectedBean(), getSourcePageInfo());
                WallPaperMultiplePurchaseActivity.launch(this, imageListAdapter.getItems(), getSourcePageInfo());
                break;
            case R.id.ivRead:
                readCurrentChapter();
                break;
            case R.id.imgCollect:
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginDialogFragment.start(this);
                    return;
                }
                presenter.toggleCollect(imageListAdapter.getSelectedBean(), imageListAdapter.getItems());
                break;
            case R.id.imgLookBigPic:
                WallPaperMultiplePreviewActivity.start(this, imageListAdapter.getItems(),
                        bannerTopWallpaper.getBannerViewPager().getCurrentItem(), getSourcePageInfo());
                presenter.reportWallpaperClick(imageListAdapter.getSelectedBean(), imageListAdapter.getItems(), "查看大图");
                break;
            default:
                break;
        }
    }

    @Override
    protected Class<WallPaperBuyPresenter> getPresenterClass() {
        return WallPaperBuyPresenter.class;
    }

    @Override
    protected void onDestroy() {
        PermissionRequester.reset();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (handler != null) {
            handler.removeMessages(1);
            handler.removeMessages(2);
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Intent intent) {
        switch (intent.getAction()) {
            case "ACTION_LOGIN":
                // Remember the shown wallpaper so it is selected again after reloading
                WallpaperPayBean currentWallpaper = imageListAdapter.getSelectedBean();
                if (currentWallpaper != null) {
                    pendingWallpaperId = currentWallpaper.wallpaperId;
                }
                loadingView.showState(true, false, "");
                presenter.loadWallpapers();
                presenter.loadPaidWallpapers();
                break;
            default:
                break;
        }
    }

    /**
     * Shows a waiting dialog and hands the URL to the presenter, which performs the download.
     */
    public void saveImage(String url) {
        showWaitingDialog(true, getString(R.string.wallpaper_save_image_progress));
        presenter.downloadWallpaper(url);
    }

    /**
     * Explains the need for storage access before asking for it. Agreeing stores the URL and
     * requests both storage permissions with createPermissionCallback; disagreeing only closes the
     * dialog.
     */
    public void showPermissionDialog(String url) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.permission_tips)
                .setMessage(R.string.permission_tips2)
                .setNegativeButton(R.string.user_agreementdialog_disagree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog1, int which) {
                        dialog1.dismiss();
                    }
                })
                .setPositiveButton(R.string.user_agreementdialog_agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog1, int which) {
                        dialog1.dismiss();
                        pendingDownloadUrl = url;
                        PermissionRequester.requestPermissions(WallPaperBuyActivity.this, storagePermissions(), PERMISSION_REQUEST_CODE, createPermissionCallback());
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * Saves the pending URL only when every storage permission was granted. It shows the
     * permission-denied toast when some were denied, and otherwise asks the presenter for its
     * failure toast.
     */
    private PermissionRequester.PermissionCallback createPermissionCallback() {
        return new PermissionRequester.PermissionCallback() {
            @Override
            public void onResult(boolean granted, int requestCode, @NonNull List<String> grantedPermissions, @NonNull List<String> deniedPermissions) {
                if (CollectionUtils.containsAllElements(grantedPermissions, storagePermissions())) {
                    saveImage(pendingDownloadUrl);
                } else if (CollectionUtils.isListNotEmpty(deniedPermissions)) {
                    ToastHelper.getInstance().showToast(R.string.wallpaper_save_image_failed_permission_denied);
                } else {
                    presenter.showResultToast(false, false);
                }
            }
        };
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionRequester.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Builds a new array on each call; the same pair is both requested and checked in the
     * callback.
     */
    private String[] storagePermissions() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /**
     * Activity name used as the screen name in reports and handed to the presenter.
     */
    private String getScreenName() {
        return ReportParams.getActivityName(this);
    }

    /**
     * Sets rl_top's top margin to the status bar height so the top bar sits below it; rl_top's
     * layout params must be LinearLayout params for the cast to work.
     */
    private void adjustTopMargin() {
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) rl_top.getLayoutParams();
        linearParams.topMargin = getStatusBarHeight();
        rl_top.setLayoutParams(linearParams);
    }
}
