/*
 * A bottom sheet on a comic's detail page that lets the user pick chapters to cache offline, works
 * out what the selection costs, buys it if needed, and then queues the download. The chapter grid
 * is built on the DB thread from the comic's chapter list, the stored download rows and the
 * download manager's in-memory items, and is handed back through onFutureDone. Each selection
 * change arrives in onSelectChanged, which copies the tracker's totals into fields that the price
 * and button renderers read. Tapping download runs checkDiamondsEnough, then purchaseAndDownload.
 * Purchase results flow through the PurchaseController callbacks, then requestChapterImages,
 * confirmDownload and startDownload, which dismisses the sheet.
 */
package com.welbeno.welsara.detail.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.OnClick;

import listener.OnSelectChangeListener;

import com.canyinghao.candialog.CanBaseDialog;
import com.canyinghao.candialog.CanDialogInterface;
import com.canyinghao.canokhttp.threadpool.FutureListener;
import com.canyinghao.canokhttp.threadpool.Job;
import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.common.event.StateEventModel;
import com.welbeno.welsara.detail.adapter.ChapterBuyTracker;
import com.welbeno.welsara.detail.adapter.DownSelectAdapter;
import com.welbeno.welsara.detail.helper.DetailDownloadManager;
import com.welbeno.welsara.detail.helper.ComicDetailLogic;
import com.welbeno.welsara.icartoon.common.logic.NoticeWelfareLogic;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.AppInitDataBean;
import com.welbeno.welsara.icartoon.model.ChapterImageResponse;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.icartoon.model.ComicTicketsBean;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.model.db.DBThread;
import com.welbeno.welsara.icartoon.model.db.bean.DownLoadItemBean;
import com.welbeno.welsara.icartoon.service.DownLoadDbHelper;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.report.PurchaseReportBuilder;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;
import com.welbeno.welsara.mine.helper.UserLoginHelper;
import com.welbeno.welsara.mine.vip.RechargeVIPActivity;
import com.welbeno.welsara.newdetail.model.bean.ChapterUnlockInfo;
import com.welbeno.welsara.newdetail.model.bean.ChapterUnlockMethod;
import com.welbeno.welsara.purchase.OnPurchaseResult;
import com.welbeno.welsara.purchase.PurchaseCallback;
import com.welbeno.welsara.purchase.PurchaseController;
import com.welbeno.welsara.purchase.PurchaseRequestParam;
import com.welbeno.welsara.purchase.bean.ChapterReporterArrayContent;
import com.welbeno.welsara.recharge.RechargeActivity;
import com.welbeno.pay.bean.SourcePageInfo;
import com.welsara.business.PageInfoManager;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.swipeback.BaseSwipeBottomDialog;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.RxUtils;
import com.cytatro.utils.ServiceLocator;
import com.cytatro.widget.Utils.HtmlImageGetter;
import com.cytatro.widget.recyclerView.decoration.HorizontalItemDecoration;
import com.cytatro.widget.recyclerView.decoration.VerticalItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.api.AppConstants;
import com.cytatro.utils.DensityUtils;
import com.cytatro.utils.LogUtils;

public class DownSelectSheet extends BaseSwipeBottomDialog implements OnSelectChangeListener, FutureListener<List<DownLoadItemBean>> {
    /**
     * Key under which every Rx disposable of this sheet is registered, so dismissal, detach and
     * swipe reset can cancel them all at once.
     */
    private final String tag = this.getClass().getCanonicalName();
    @BindView(R.id.can_content_view)
    RecyclerViewEmpty canContentView;
    @BindView(R.id.root_layout)
    ViewGroup rootLayout;
    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.line_bottom)
    View lineBottom;
    @BindView(R.id.tv_item_name_ex)
    TextView tvItemNameEx;
    @BindView(R.id.tv_item_right)
    TextView tvItemRight;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.tv_down)
    TextView tvDown;
    @BindView(R.id.fl_down)
    LinearLayout flDown;
    @BindView(R.id.tv_select_num_info)
    TextView tvSelectNumInfo;
    @BindView(R.id.tv_user_diamonds)
    TextView tvUserDiamonds;
    @BindView(R.id.layout_price)
    View layoutPrice;
    @BindView(R.id.tv_original_price)
    TextView tvOriginalPrice;
    @BindView(R.id.tv_vip_operate)
    TextView tvVipOperate;
    @BindView(R.id.rl_select_info)
    View rlSelectInfo;
    private Activity hostActivity;
    private DownSelectAdapter adapter;
    private GridLayoutManagerFix layoutManager;
    // 漫画实体
    private ComicBean comic;
    private String comicId;
    private int diamondPrice;
    private int originalPrice;
    private int chapterCount;
    private int selectCount;
    private ComicDetailLogic detailPresenter;
    private DetailDownloadManager downloadHelper;
    private SelectCountListener selectCountListener;
    private PurchaseController purchaseHelper;
    private PurchaseRequestParam purchaseParam;
    private ChapterBuyTracker chapterSelection;
    private SourcePageInfo sourcePageInfo;
    private int bottomOffset;
    private Observer<AppInitDataBean> userInfoObserver;
    /**
     * Download items the download manager already holds in memory for this comic, keyed by
     * SparseArray index; read on the caller thread before the DB job starts.
     */
    private SparseArray<DownLoadItemBean> cachedDownloads;
    /**
     * Number of built items whose status is not 1, 2 or 4; written by the background build and
     * used as the adapter's selection limit.
     */
    private int pendingCount;
    private int selectedCount;
    private int freeChapterCount;
    private int purchasableCount;
    private Observer<Boolean> unlockStateObserver;
    // 是否需要会员进行漫画购买
    private boolean vipPurchasePending;

    /**
     * When the presenter or its comic is missing, the sheet dismisses at once and returns, leaving
     * the adapter, purchase controller and listeners unset. The setup order matters:
     * initRecyclerView must create the adapter before setListener and updateSortButton use it, and
     * downloadHelper must be assigned before loadDownloadList queries it.
     */
    public DownSelectSheet(Activity activity, DetailDownloadManager downloadHelper, ComicDetailLogic presenter, int bottomOffset) {
        super(activity);
        this.hostActivity = activity;
        this.detailPresenter = presenter;
        if (detailPresenter == null || detailPresenter.getComic() == null) {
            dismiss();
            return;
        }
        observeUnlockState();
        this.comic = detailPresenter.getComic();
        this.comicId = comic.comic_id;
        this.downloadHelper = downloadHelper;
        downloadHelper.setDetailData(presenter);
        this.bottomOffset = bottomOffset;
        initPurchaseHelper();
        EventBus.getDefault().register(this);
        observeStateEvents();
        initRecyclerView();
        adapter.setListener(this);
        updateSortButton();
        loadDownloadList();
        // On dismissal, pending jobs are cancelled and releaseListeners unregisters from EventBus
        // and the LiveData sources, so no callback reaches the sheet after it closes.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                RxUtils.disposeByTag(tag);
                releaseListeners();
            }
        });
    }

    /**
     * Fills the summary with the selected count, the diamond price and the paid chapter count from
     * the last onSelectChanged. It also makes the user's diamond balance visible, which
     * updatePriceInfo hides beforehand.
     */
    private void updateSelectInfo() {
        String html = getActivity().getString(R.string.chapter_down_discount, selectedCount, diamondPrice, chapterCount);
        tvSelectNumInfo.setText(Html.fromHtml(html, null, new HtmlImageGetter(hostActivity, null)));
        tvUserDiamonds.setVisibility(View.VISIBLE);
        tvUserDiamonds.setText(getActivity().getString(R.string.mine_diamonds, UserManager.getInstance().getDiamonds()));
    }

    private void showDiamondsNotEnoughDialog() {
        new CustomDialog.Builder(hostActivity).systemDialog(true).setMessageRes(R.string.txt_diamonds_not_enough)
                .setNegativeButton(R.string.cancel, true, null)
                .setPositiveButton(R.string.goto_purchase, true, new CanDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(CanBaseDialog dialog, int which, CharSequence text, boolean[] checkState) {
                        RechargeActivity.startActivity(hostActivity, getSourcePageInfo());
                    }
                }).build().show();
    }

    /**
     * Last gate before queueing. It copies each chapter's unlock type and end time from the comic
     * onto the item, then aborts the whole batch if any item's chapter image info is invalid.
     * Network type 2, 3 or 4 produces a mobile-data reminder dialog, and every other value
     * downloads directly. For example, type 4 formats download_network_remind with "4G" and waits
     * for confirmation.
     */
    private void confirmDownload(final List<DownLoadItemBean> list) {
        if (CollectionUtils.isListEmpty(list)) {
            return;
        }
        // 补全解锁信息，章节图片信息无效时不继续下载
        for (DownLoadItemBean item : list) {
            if (item == null) continue;
            ChapterUnlockInfo unlockInfo = comic.getUnlockInfo(item.chapter_id);
            if (unlockInfo != null) {
                item.unlock_method = unlockInfo.getUnlockType();
                item.unlock_valid_end_time = unlockInfo.getUnlockEndTime();
            }
            if (item.itemBean != null && !item.itemBean.validChapterImageInfo()) {
                return;
            }
        }
        String networkType = "";
        switch (ToastHelper.getInstance().getNetworkType()) {
            case 2:
                networkType = "2G";
                break;
            case 3:
                networkType = "3G";
                break;
            case 4:
                networkType = "4G";
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(networkType)) {
            networkType = String.format(ResourceUtils.getString(R.string.download_network_remind), networkType);
        }
        if (TextUtils.isEmpty(networkType)) {
            startDownload(list);
        } else {
            new CustomDialog.Builder(getActivity()).systemDialog(true).setMessage(networkType)
                    .setNegativeButton(R.string.opr_cancel, true, null)
                    .setPositiveButton(R.string.txt_down_continue, true, new CanDialogInterface.OnClickListener() {
                @Override
                public void onClick(CanBaseDialog dialog, int which, CharSequence text, boolean[] checkState) {
                    if (downloadHelper != null) {
                        // setDownloadPaused(true) hands the service setRestoring(true), which
                        // resumes downloading before the confirmed batch is queued over mobile data.
                        downloadHelper.setDownloadPaused(true);
                    }
                    startDownload(list);
                }
            }).show();
        }
    }

    /**
     * 处理购买失败的情况
     */
    private void handlePurchaseFailure(int status, String errMsg, int purchaseWay, int unlockType) {
        // 如果是会员购买，失败则不弹提示
        if (vipPurchasePending) {
            purchaseSelectedByVip();
            return;
        }
        switch (status) {
            case 4009:
            case 4010:
                onPurchaseSuccess(purchaseWay, unlockType);
                break;
            case 3:
            case 4014:
            case 4015:
                ToastHelper.getInstance().showToast(errMsg);
                break;
            default:
                break;
        }
    }

    // 如果购买成功，则用户已经解锁该话
    private void onPurchaseSuccess(int purchaseWay, @ChapterUnlockMethod int unlockType) {
        // The adapter is null after onSwipeReset, so a late purchase result is dropped here.
        if (adapter == null) return;
        if (chapterSelection != null) {
            // Only the chapters bought through this purchase way are marked unlocked on the comic.
            // Payable ways also record them as permanently unlocked before the adapter is given
            // the updated comic.
            Set<String> purchaseChapterIds = chapterSelection.getChapterIds(purchaseWay);
            comic.addUnlockedChapters(purchaseChapterIds, unlockType);
            if (PurchaseController.isPayableWay(purchaseWay)) {
                comic.addPermanentUnlockedChapter(purchaseChapterIds, unlockType);
            }
        }
        adapter.setComic(comic);
        // A diamond purchase that succeeds while VIP chapters are pending chains into the VIP
        // unlock. The detail refresh and image fetch then run when that second purchase succeeds.
        if (vipPurchasePending) {
            purchaseSelectedByVip();
        } else {
            if (detailPresenter != null) {
                // 缓存并刷新漫画详情
                ComicDetailLogic.cacheComicDetail(getContext(), comic);
                detailPresenter.loadByComicId(comicId);
            }
            requestChapterImages(adapter.getSelectedItems());
        }
    }
    /**
     * 先购买所选章节，购买成功之后再请求章节内容进行下载
     */
    private void purchaseAndDownload() {
        // Three paths. With no paid chapters selected, it goes straight to fetching images. With a
        // positive diamond price, it reports original versus paid diamonds and buys way 1.
        // Otherwise the selection is covered by the VIP unlock alone.
        if (adapter == null) return;
        if (chapterSelection == null || !chapterSelection.hasSelection()) {
            List<DownLoadItemBean> selectItems = adapter.getSelectedItems();
            requestChapterImages(selectItems);
        } else if (diamondPrice > 0) {
            int originalPrice = chapterSelection.getTotalPrice();
            ChapterReporterArrayContent content = new ChapterReporterArrayContent();
            content.handleChapterItemList(chapterSelection.getChapterSet(1));
            createReportBuilder(1).setOriginalDiamonds(originalPrice).setPaidDiamonds(diamondPrice)
                    .setChapterContent(content).report();
            purchaseHelper.requestPurchase(
                    getPurchaseParam().setChapterReporterArrayContent(content).setPurchaseWay(1));
        } else {
            purchaseSelectedByVip();
        }
    }

    /**
     * 将选中的章节加入下载队列
     */
    private void startDownload(List<DownLoadItemBean> list) {
        // Downloading a comic that is not yet collected calls refreshCollect(false) on the
        // presenter first.
        if (detailPresenter != null && comic != null && !comic.isCollected) {
            detailPresenter.refreshCollect(false);
        }
        // download_id is assigned as size - i - 1 in buildDownloadList, so sorting ascending
        // queues the comic list's last entry first. For 3 chapters at indices 0, 1 and 2, the ids
        // are 2, 1 and 0, and the queue order is index 2, 1, 0.
        Collections.sort(list, new Comparator<DownLoadItemBean>() {
            @Override
            public int compare(DownLoadItemBean itemBean1, DownLoadItemBean itemBean2) {
                return itemBean1.download_id - itemBean2.download_id;
            }
        });
        if (downloadHelper != null) {
            downloadHelper.downloadChapters(list);
        }
        if (selectCountListener != null) {
            // Reports how many chapters were queued in this batch, not the grid's selection count.
            selectCountListener.onSelectedCountChanged(list.size());
        }
        // The download intent goes through EventBus, which is the same bus this sheet listens to
        // in onCanBus.
        EventBus.getDefault().post(new Intent("ACTION_DOWNLOAD"));
        if (adapter != null) {
            adapter.clearSelection();
        }
        dismiss();
    }

    /**
     * The in-memory snapshot is taken on the calling thread before the job starts. The DB read and
     * list build run on DBThread, and this sheet receives the result as the FutureListener in
     * onFutureDone.
     */
    private void loadDownloadList() {
        if (downloadHelper != null) {
            cachedDownloads = downloadHelper.queryDownloads(comicId);
        }
        RxUtils.addDisposable(tag, DBThread.getInstance().submit(new Job<List<DownLoadItemBean>>() {
            @Override
            public List<DownLoadItemBean> run() {
                return buildDownloadList();
            }
        }, this));
    }

    /**
     * Cached so the same instance passed to observe can later be handed to removeObserver.
     */
    private Observer<Boolean> getUnlockStateObserver() {
        if (unlockStateObserver == null) {
            unlockStateObserver = aBoolean -> onUnlockStateChanged(aBoolean);
        }
        return unlockStateObserver;
    }

    /**
     * 构造可下载的漫画章节
     */
    private List<DownLoadItemBean> buildDownloadList() {
        int pending = 0;
        // 所有的漫画话数
        List<ChapterListItemBean> list = new ArrayList<>();
        if (comic != null) {
            list.addAll(comic.comic_chapter);
        }
        // 已缓存的数据
        List<DownLoadItemBean> cacheDownloadItems = DownLoadDbHelper.getItemsByComic(comicId);
        // 当前漫画可下载话数
        List<DownLoadItemBean> downloadList = new ArrayList<>();
        Map<String, DownLoadItemBean> dbMap = new ArrayMap<>();
        Map<String, DownLoadItemBean> cacheDownloadMap = new ArrayMap<>();
        if (cacheDownloadItems != null && !cacheDownloadItems.isEmpty()) {
            for (DownLoadItemBean item : cacheDownloadItems) {
                dbMap.put(item.chapter_id, item);
            }
        }
        if (cachedDownloads != null && cachedDownloads.size() > 0) {
            int length = cachedDownloads.size();
            for (int i = 0; i < length; i++) {
                DownLoadItemBean info = cachedDownloads.valueAt(i);
                // Cached items are detached from their progress listeners before they are handed
                // to the grid.
                info.loadListener = null;
                cacheDownloadMap.put(info.chapter_id, info);
            }
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ChapterListItemBean itemBean = list.get(i);
            if (!itemBean.isAdvanceChapter() && TextUtils.isEmpty(itemBean.webview)) {
                DownLoadItemBean downBean = null;
                if (!dbMap.isEmpty() && dbMap.containsKey(itemBean.chapter_topic_id)) {
                    downBean = dbMap.get(itemBean.chapter_topic_id);
                    // A key present with a null value skips the chapter entirely.
                    if (downBean == null) {
                        continue;
                    }
                    if (downBean.status == 4) {
                        itemBean.urls = downBean.urls;
                        itemBean.paths = downBean.paths;
                        itemBean.status = downBean.status;
                    } else {
                        itemBean.urls = "";
                        itemBean.paths = "";
                    }
                }
                if (downBean == null) {
                    downBean = new DownLoadItemBean();
                }
                downBean.itemBean = itemBean;
                downBean.chapter_id = itemBean.chapter_topic_id;
                downBean.chapter_name = itemBean.chapter_name;
                downBean.urls = itemBean.urls;
                downBean.paths = itemBean.paths;
                downBean.download_id = size - i - 1;
                downBean.comic_id = comicId;
                // comic is non-null here, because the chapter list is empty, and this loop never
                // runs, whenever comic is null.
                downBean.comic_name = comic.comic_name;

                if (!cacheDownloadMap.isEmpty() && cacheDownloadMap.containsKey(downBean.chapter_id)) {
                    LogUtils.debug(downBean.chapter_name);
                    downBean = cacheDownloadMap.get(downBean.chapter_id);
                }

                if (downBean.status != 1 &&
                        downBean.status != 4 &&
                        downBean.status != 2) {
                    pending++; //待下载状态的数量
                }

                downloadList.add(downBean);
            }
        }
        // Written from the background thread and read in onFutureDone after the future completes.
        pendingCount = pending;
        return downloadList;
    }

    /**
     * vipFree is reported as -1 for comics with dynamic chapter charging, and otherwise as 1 or 0
     * from isVipFree.
     */
    private PurchaseReportBuilder createReportBuilder(int purchaseWay) {
        PurchaseReportBuilder builder = PurchaseReportBuilder.create().setComicId(comicId)
                .setSourceType(comic == null ? "" : comic.comic_name).setPageUrl("DownSelect").setPurchaseWay(purchaseWay);
        if (comic.isEnableDynamicChargeChapter()) {
            builder.setVipFree(-1);
        } else {
            builder.setVipFree(comic != null && comic.isVipFree() ? 1 : 0);
        }
        return builder;
    }

    /**
     * 获取支付参数
     */
    private PurchaseRequestParam getPurchaseParam() {
        // One instance is reused across purchases. Only the comic id and name are reset here, so
        // the chapter content and purchase way set by a caller stay until the next caller
        // overwrites them.
        if (purchaseParam == null) {
            purchaseParam = new PurchaseRequestParam();
        }
        purchaseParam.setComicId(comicId);
        purchaseParam.setComicName(comic == null ? "" : comic.comic_name);
        return purchaseParam;
    }

    /**
     * 初始化购买逻辑
     */
    private void initPurchaseHelper() {
        // Guarded so that only one controller, with one callback, is ever registered for this
        // sheet.
        if (purchaseHelper == null) {
            purchaseHelper = new PurchaseController(hostActivity, "DownSelect");
            purchaseHelper.addListener(new PurchaseCallback() {
                @Override
                public void onPurchaseFinished(boolean success, List<String> mergeMessages) {
                    // A successful finish with merge messages means the server returned updated
                    // chapters. They are merged into the comic and rebound in the adapter, and
                    // then the currently selected items' images are fetched, which leads on to
                    // confirmDownload.
                    if (success && CollectionUtils.isListNotEmpty(mergeMessages) && detailPresenter != null) {
                        List<ChapterListItemBean> chapters = comic.getChapterList(mergeMessages);
                        purchaseHelper.setChapterList(chapters);
                        detailPresenter.mergeChapters(comic, chapters);
                        if (adapter != null) {
                            adapter.setComic(comic);
                            adapter.bindChapterItems(chapters);
                            requestChapterImages(adapter.getSelectedItems());
                        }
                    }
                }

                @Override
                public void setPurchaseResultListener(@NonNull OnPurchaseResult result) {
                    // Results that are not failures are treated as successes for the way and
                    // unlock type they carry.
                    if (result != null && !result.isSuccess()) {
                        handlePurchaseFailure(result.getStatus(), result.getMsg(), result.getPurchaseWay(), result.getUnlockType());
                        return;
                    }
                    int purchaseWay = result.getPurchaseWay();
                    onPurchaseSuccess(purchaseWay, result.getUnlockType());
                }
            });
        }
    }

    private void initRecyclerView() {
        // Three-column grid. Transparent 11dp dividers are added both horizontally and vertically,
        // including after the last item, to space the cells.
        layoutManager = new GridLayoutManagerFix(hostActivity, 3);
        canContentView.setLayoutManager(layoutManager);
        adapter = new DownSelectAdapter(getContext());
        int margin = DensityUtils.dp2px(11.0F);
        int color = ContextCompat.getColor(getContext(), R.color.colorTransparent);
        HorizontalItemDecoration itemDecoration = new HorizontalItemDecoration.Builder(hostActivity)
                .color(color).size(margin).horizontalOnly().showLastDivider().build();
        canContentView.addItemDecoration(itemDecoration);
        VerticalItemDecoration verticalDecoration = new VerticalItemDecoration.Builder(hostActivity).color(color).size(margin)
                .showLastDivider().build();
        canContentView.addItemDecoration(verticalDecoration);
        canContentView.setAdapter(adapter);
        if (comic != null) {
            adapter.setReadChapterId(comic.readChapterId);
            adapter.setComic(comic);
        }
    }

    /**
     * After onSwipeReset clears hostActivity, strings are resolved through the app's current
     * activity instead.
     */
    private Activity getActivity() {
        if (hostActivity != null) {
            return hostActivity;
        }
        return App.getInstance().getActivityCallbacks().getCurrentActivity();
    }

    private SourcePageInfo getSourcePageInfo() {
        // Created once per sheet with the page name and comic id, then reused for both the
        // recharge and VIP entry points.
        if (sourcePageInfo == null) {
            sourcePageInfo = new SourcePageInfo();
            sourcePageInfo.setSourcePageName("DownSelect");
            sourcePageInfo.setSourceComicId(comicId);
        }
        return sourcePageInfo;
    }

    /**
     * 检查钻石是否充足
     */
    private boolean checkDiamondsEnough() {
        // Only a positive price with a known user can fail this check, so a null user passes. For
        // example, a price of 30 with 20 diamonds shows the recharge dialog and returns false.
        UserBean user = UserManager.getInstance().getUser();
        if (diamondPrice > 0 && user != null && user.diamonds < diamondPrice) {
            showDiamondsNotEnoughDialog();
            return false;
        }
        return true;
    }

    private void onUserInfoChanged(AppInitDataBean bean) {
        // App init data only triggers a refresh for gold VIP users, whose free-chapter allowance
        // can change the current selection.
        if (UserManager.getInstance().isGoldVip()) {
            refreshUserStatus();
        }
    }

    // 拉取漫画章节的内容
    private void requestChapterImages(List<DownLoadItemBean> list) {
        // The image request carries the chapter beans, but success passes the original download
        // items on to confirmDownload. A failure only shows a network toast and keeps the sheet
        // open.
        if (CollectionUtils.isListEmpty(list)) {
            return;
        }
        List<ChapterListItemBean> selectList = new ArrayList<>();
        for (DownLoadItemBean itemBean : list) {
            selectList.add(itemBean.itemBean);
        }

        detailPresenter.requestChapterImages(comic, selectList, new ResultCallback<ChapterImageResponse>() {
            @Override
            public void onSuccess(ChapterImageResponse data) {
                confirmDownload(list);
            }

            @Override
            public void onFail(Throwable e) {
                ToastHelper.getInstance().showToastRes(R.string.msg_network_error);
            }
        });
    }

    private void observeStateEvents() {
        // Observation is tied to the host's lifecycle, but releaseListeners also removes the
        // observer explicitly when the sheet is dismissed.
        if (hostActivity instanceof LifecycleOwner) {
            StateEventModel.getInstance().getAppInitData().observe((LifecycleOwner) hostActivity, getStateObserver());
        }
    }

    private void observeUnlockState() {
        if (hostActivity instanceof LifecycleOwner) {
            detailPresenter.getDownloadedLiveData().observe((LifecycleOwner) hostActivity, getUnlockStateObserver());
        }
    }

    // 按会员方式解锁所选章节
    private void purchaseSelectedByVip() {
        // Chapters eligible for the controller's VIP unlock way are unlocked with purchase way 4.
        // When there are none, it returns and leaves vipPurchasePending unchanged.
        if (chapterSelection == null) return;
        int purchaseWay = purchaseHelper.getVipUnlockWay();
        ChapterReporterArrayContent content = new ChapterReporterArrayContent();
        content.handleChapterItemList(chapterSelection.getChapterSet(purchaseWay));
        // 内容不为空的时候，才继续发送请求给服务端
        if (TextUtils.isEmpty(content.chapterIdsStr)) return;
        createReportBuilder(purchaseHelper.getVipUnlockWay()).setChapterContent(content).report();
        // The flag is cleared before the request, so the result of this purchase does not loop
        // back into another VIP unlock.
        vipPurchasePending = false;
        purchaseHelper.requestPurchase(
                getPurchaseParam().setChapterReporterArrayContent(content).setPurchaseWay(4));
    }

    // 计算价格相关的显示
    private void updatePriceInfo() {
        // All price parts are hidden first and then re-shown by the branch that applies. With no
        // paid chapters, only the free summary is shown.
        if (selectedCount > 0) {
            lineBottom.setVisibility(View.VISIBLE);
            rlSelectInfo.setVisibility(View.VISIBLE);
            layoutPrice.setVisibility(View.GONE);
            tvUserDiamonds.setVisibility(View.GONE);
            tvOriginalPrice.setVisibility(View.GONE);
            tvVipOperate.setVisibility(View.GONE);

            if (chapterSelection == null || !chapterSelection.hasSelection()) {
                String html = getActivity().getString(R.string.chapter_down_discount_free, selectedCount);
                tvSelectNumInfo.setText(Html.fromHtml(html, null, new HtmlImageGetter(hostActivity, null)));
                return;
            }
            UserBean bean = UserManager.getInstance().getUser();
            // 先获取用户信息，然后计算下载已选择的漫画钱
            if (bean == null) {
                ServiceLocator.get(UserLoginHelper.class).requestDeviceUserInfo(hostActivity, null);
                return;
            }

            layoutPrice.setVisibility(View.VISIBLE);
            Set<String> diamondsChapterIds = chapterSelection.getChapterIds(1);
            Set<String> vipChapterIds = chapterSelection.getChapterIds(4);
            // Any way-4 chapters mean a VIP unlock must follow the diamond purchase.
            // onPurchaseSuccess and handlePurchaseFailure read this flag.
            vipPurchasePending = CollectionUtils.sizeOfCollection(vipChapterIds) > 0;
            // 如果存在免费的章节
            if (CollectionUtils.isCollectionNotEmpty(vipChapterIds) || chapterSelection.hasVipFree()) {
                int vipFreeSize = vipChapterIds.size();
                int normalSize = diamondsChapterIds.size();
                if (bean.checkUserVip()) {
                    if (bean.isDiamondsVip()) {
                        updateDiamondsVipInfo(normalSize, vipFreeSize);
                    } else {
                        updateGoldVipInfo(normalSize, vipFreeSize);
                    }
                } else {
                    // 进行充值开通vip
                    updateSelectInfo();
                    if (freeChapterCount < originalPrice) {
                        showOriginalPrice();
                    } else {
                        tvOriginalPrice.setVisibility(View.GONE);
                    }
                    tvVipOperate.setVisibility(View.VISIBLE);
                    tvVipOperate.setText(isDynamicChargeChapter() ? R.string.chapter_vip_open_privilege : R.string.chapter_vip_open);

                }
                return;
            }
            updateSelectInfo();
            if (bean.checkUserVip()) {
                // 如果是会员
                if (diamondPrice < originalPrice) {
                    showOriginalPrice();
                } else {
                    tvOriginalPrice.setVisibility(View.GONE);
                }
            } else {
                // 走购买逻辑时 先判断VIP可免费购买的部分
                if (purchasableCount < originalPrice) {
                    showOriginalPrice();
                } else if (freeChapterCount < originalPrice) {
                    tvOriginalPrice.setVisibility(View.GONE);
                    tvVipOperate.setVisibility(View.VISIBLE);
                    if (isDynamicChargeChapter()) {
                        tvVipOperate.setText(R.string.chapter_vip_open_privilege);
                    } else {
                        // The discount shown is the configured fraction times ten, rounded, and
                        // defaults to 8 when no config is set or the value is not positive. For
                        // example, 0.75 becomes Math.round(7.5), which is 8.
                        int discount = AppConstants.appStyleConfig != null && AppConstants.appStyleConfig.vip_buy_comic_chapter_discount > 0 ? Math.round(AppConstants.appStyleConfig.vip_buy_comic_chapter_discount * 10) : 8;
                        tvVipOperate.setText(getContext().getString(R.string.chapter_vip_open_discount, discount));
                    }
                }
            }
        } else {
            lineBottom.setVisibility(View.GONE);
            rlSelectInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws the plain summary and strikes the original price when it exceeds what is paid. The
     * upgrade prompt appears only for users who are not diamond VIPs.
     */
    private void updateDiamondsVipOperate() {
        updateSelectInfo();
        if (originalPrice > diamondPrice) {
            showOriginalPrice();
        } else {
            tvOriginalPrice.setVisibility(View.GONE);
        }
        if (!UserManager.getInstance().isDiamondsVip()) {
            tvVipOperate.setVisibility(View.VISIBLE);
            tvVipOperate.setText(isDynamicChargeChapter() ? R.string.dynamic_upgrade_diamonds_vip_down : R.string.upgrade_diamonds_vip_str);
        } else {
            tvVipOperate.setVisibility(View.GONE);
        }
    }

    // 刷新钻石会员的选择信息
    private void updateDiamondsVipInfo(int normalSize, int freeSize) {
        // normalSize counts chapters paid with diamonds and freeSize counts VIP-covered chapters.
        // updateDiamondsVipOperate writes its own summary, but the setText at the end runs after
        // it, so the text chosen here is what stays.
        String html;
        if (normalSize > 0) {
            // 存在需要钻石购买的漫画
            if (freeSize > 0) {
                html = getActivity().getString(R.string.chapter_down_diamonds_vip_diamonds, selectedCount, freeSize, diamondPrice, normalSize);
            } else {
                html = getActivity().getString(R.string.chapter_down_discount, selectedCount, diamondPrice, normalSize);
            }
            updateDiamondsVipOperate();
        } else {
            // 不存在需要进行购买的漫画
            html = isDynamicChargeChapter() ? getActivity().getString(R.string.dynamic_chapter_down_diamonds_vip, selectedCount, freeSize) : getActivity().getString(R.string.chapter_down_discount_dimonds_vip, selectedCount);
            showOriginalPrice();
        }
        tvSelectNumInfo.setText(Html.fromHtml(html, null, new HtmlImageGetter(hostActivity, null)));

    }

    private void refreshSelectState() {
        // The select-all button toggles between cancel and select-all, both in its label and in
        // its leading icon.
        if (adapter.isAllSelected()) {
            tvAll.setText(R.string.cancel_select);
            tvAll.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.select_cancel, 0, 0, 0);
        } else {
            tvAll.setText(R.string.down_select);
            tvAll.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.select_all, 0, 0, 0);
        }
        updateDownButton();
        updateSelectedCountText();
    }

    private void updateDownButton() {
        // Downloading is possible only with at least one chapter selected. The label switches to
        // buy-and-download whenever the selection costs diamonds.
        if (selectCount > 0) {
            tvDown.setEnabled(true);
            tvDown.setClickable(true);
        } else {
            tvDown.setEnabled(false);
            tvDown.setClickable(false);
        }
        tvDown.setText(diamondPrice > 0 ? R.string.txt_buy_down : R.string.ism_detail_down_all);
    }

    // 更新gold vip的选择信息
    private void updateGoldVipInfo(int normalSize, int freeSize) {
        // When the gold VIP tickets do not make chapters free, gold VIPs get the same display as
        // diamond purchases.
        ComicTicketsBean ticketsBean = ServiceLocator.get(NoticeWelfareLogic.class).getComicTickets();
        if (!ticketsBean.isGoldVipFreeToChapter()) {
            updateDiamondsVipOperate();
            return;
        }
        String html;
        // 存在需要购买的漫画
        if (normalSize > 0) {
            // 如果存在免费的漫画
            if (freeSize > 0) {
                html = getActivity().getString(R.string.chapter_down_gold_vip_diamonds, selectedCount, freeSize, diamondPrice, normalSize);
                // updateDiamondsVipOperate runs right after this and sets the prompt's visibility
                // again from the diamond-VIP status, overriding the visibility set here.
                tvVipOperate.setVisibility(View.VISIBLE);
            } else {
                html = getActivity().getString(R.string.chapter_down_discount, selectedCount, diamondPrice, normalSize);
                tvVipOperate.setVisibility(View.GONE);
            }
            updateDiamondsVipOperate();
        } else {
            html = getActivity().getString(R.string.chapter_down_discount_gold_vip, selectedCount, freeSize);
            tvVipOperate.setVisibility(View.VISIBLE);
            tvVipOperate.setText(isDynamicChargeChapter() ? R.string.dynamic_upgrade_diamonds_vip_down : R.string.upgrade_diamonds_vip_str);
        }

        tvSelectNumInfo.setText(Html.fromHtml(html, null, new HtmlImageGetter(hostActivity, null)));
    }

    private void updateSortButton() {
        // 更新升序降序
        tvItemRight.setText(adapter.isAscending() ? R.string.ism_order_up : R.string.ism_order_down);
        tvItemRight.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, adapter.isAscending() ? R.drawable.icon_directory_up : R.drawable.icon_directory_down, 0);
    }

    /**
     * Hidden when nothing costs diamonds. setFlags replaces every paint flag, so anti-aliasing has
     * to be set again after the strike-through.
     */
    private void showOriginalPrice() {
        if (diamondPrice <= 0) {
            tvOriginalPrice.setVisibility(View.GONE);
            return;
        }
        String text = getActivity().getString(R.string.chapters_original_price, originalPrice);
        tvOriginalPrice.setVisibility(View.VISIBLE);
        tvOriginalPrice.setText(text);
        tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvOriginalPrice.getPaint().setAntiAlias(true);
    }

    /**
     * Public hook for marking the last-read chapter. It rebinds the whole grid.
     */
    public void updateReadChapter(String chapterId) {
        adapter.setReadChapterId(chapterId);
        adapter.notifyDataSetChanged();
    }

    /**
     * Needs detailPresenter to be non-null. It also runs onSwipeReset, which drops the adapter and
     * the host.
     */
    public void releaseListeners() {
        EventBus.getDefault().unregister(this);
        onSwipeReset();
        detailPresenter.getDownloadedLiveData().removeObserver(getUnlockStateObserver());
        StateEventModel.getInstance().getAppInitData().removeObserver(getStateObserver());
    }

    @Override
    public void onSwipeReset() {
        // Clearing happens only while hostActivity is set, so repeated resets do nothing further.
        // Afterwards adapter is null, which every later adapter use must allow for.
        super.onSwipeReset();
        if (hostActivity != null) {
            // 释放downloadHelper
            downloadHelper = null;
            selectCountListener = null;
            RxUtils.disposeByTag(tag);
            if (adapter != null) {
                adapter.setListener(null);
                adapter = null;
            }
            hostActivity = null;
        }
    }

    /**
     * Cached for the same reason as the unlock-state observer: removeObserver needs the identical
     * instance.
     */
    public Observer<AppInitDataBean> getStateObserver() {
        if (userInfoObserver == null) {
            userInfoObserver = bean -> onUserInfoChanged(bean);
        }
        return userInfoObserver;
    }

    @OnClick({R.id.close, R.id.tv_item_right, R.id.tv_all, R.id.tv_down, R.id.tv_vip_operate})
    public void click(View view) {
        // Briefly disables the tapped view so that a double tap cannot start two purchases or
        // downloads.
        ComicUtils.disableViewBriefly(view);
        switch (view.getId()) {
            case R.id.tv_vip_operate:
                RechargeVIPActivity.startActivity(hostActivity, getSourcePageInfo(), true, !UserManager.getInstance().isValidVip());
                break;
            case R.id.close:
                adapter.clearSelection();
                dismiss();
                break;
            case R.id.tv_all:
                if (adapter.isAllSelected()) {
                    adapter.clearSelection();
                } else {
                    adapter.selectAll();
                }
                break;
            case R.id.tv_down://开始下载
                // Network type 0 stops the download with a network-error toast before any purchase
                // starts.
                if (ToastHelper.getInstance().getNetworkType() == 0) {
                    ToastHelper.getInstance().showToastRes(R.string.msg_network_error);
                    return;
                }
                if (!checkDiamondsEnough()) return;
                purchaseAndDownload();
                break;
            case R.id.tv_item_right:
                adapter.reverseOrder();
                updateSortButton();
                break;
            default:
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        PageInfoManager.get().popWithAppViewScreen(this);
    }

    @Override
    public void onSelectChanged(int selectCount, ChapterBuyTracker tracker) {
        this.chapterSelection = tracker;
        this.selectCount = selectCount;
        this.selectedCount = selectCount;
        if (tracker != null) {
            diamondPrice = tracker.getSelectedPrice();
            chapterCount = tracker.getSelectedCount();
            originalPrice = tracker.getTotalPrice();
            freeChapterCount = tracker.getVipTotal();
            purchasableCount = tracker.getDiscountTotal();
        }

        updatePriceInfo();
        refreshSelectState();
    }

    @Override
    public void onFutureDone(List<DownLoadItemBean> futureResult) {
        // Results that arrive after the sheet has closed or the host has finished are dropped.
        if (hostActivity == null
                || hostActivity.isFinishing() || !isShowing() || futureResult == null) return;
        // The selection limit is the number of chapters not yet in status 1, 2 or 4.
        adapter.setSelectLimit(pendingCount);
        if (adapter.isAscending() && futureResult != null && !futureResult.isEmpty()) {
            // The list is built in the comic's chapter order and is reversed when the adapter
            // shows ascending order.
            Collections.reverse(futureResult);
        }
        adapter.setItems(futureResult);
        selectCount = 0;
        updateSelectedCountText();
    }

    @Override
    public int getContentHeight() {
        // The height is computed from the screen width minus the offset passed to the constructor.
        return ScreenNotchHelper.getInstance().getScreenWidth() - bottomOffset;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ism_layout_detail_down;
    }

    @Override
    protected int getPeekHeight() {
        return 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        switch (intent.getAction()) {
            //自动注册成功
            case "ACTION_AUTO_REGISTER_REFRESH_INFO":
                refreshUserStatus();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        RxUtils.disposeByTag(tag);
    }

    @Override
    public void show() {
        super.show();
        // Reports a page view keyed by this sheet's hash each time the sheet is shown.
        ReportHelper.getInstance().report(ReportParams.create().setCurrentPage("DownSelect").setPageHash(hashCode()).build());
    }

    private void updateSelectedCountText(){
        // Shows the selected count against the grid's total item count.
        tvItemNameEx.setText(getActivity()
                .getString(R.string.ism_comic_cache_select_num, selectCount, adapter.getItemCount()));
    }

    private boolean isDynamicChargeChapter() {
        return comic != null && comic.isEnableDynamicChargeChapter();
    }

    // 当解锁状态发生变化时，重新加载章节下载状态
    private void onUnlockStateChanged(Boolean aBoolean) {
        // A change in unlock state rebuilds the whole list, so statuses and selection limits are
        // refreshed.
        loadDownloadList();
    }

    /**
     * 刷新用户vip状态
     */
    private void refreshUserStatus() {
        // Scheduled on the main thread under the sheet's tag, so dismissal cancels it. Each tick
        // does nothing while the sheet is hidden. When a gold VIP with free-chapter tickets has
        // selected more chapters than remain_chapter, the selection is cleared. For example, 5
        // selected with 3 remaining clears it. Otherwise the price and button states are redrawn.
        RxUtils.addDisposable(tag, RxUtils.intervalMillisOnMain(500L).subscribe(new RxUtils.EmptyConsumer<Long>() {
            @Override
            public void accept(Long integer) throws Exception {
                super.accept(integer);
                if (!isShowing()) {
                    return;
                }
                if (UserManager.getInstance().isGoldVip()) {
                    ComicTicketsBean ticketsBean = ServiceLocator.get(NoticeWelfareLogic.class).getComicTickets();
                    // 如果是gold vip 并且剩余免费次数不足，则清空已选择的章节
                    if (adapter != null && ticketsBean.isGoldVipFreeToChapter() && chapterCount > ticketsBean.remain_chapter) {
                        adapter.clearSelection();
                    } else {
                        updatePriceInfo();
                        refreshSelectState();
                    }
                } else {
                    updatePriceInfo();
                    refreshSelectState();
                }
            }
        }, new RxUtils.ErrorConsumer()));
    }

    /**
     * True only for the same host activity while the sheet is still showing.
     */
    public boolean isActivityAttached(Activity activity) {
        return Objects.equals(activity, hostActivity) && isShowing();
    }

    public DownSelectSheet setSelectCountListener(SelectCountListener listener) {
        this.selectCountListener = listener;
        return this;
    }

    /**
     * Receives the number of chapters queued by startDownload.
     */
    public interface SelectCountListener {
        void onSelectedCountChanged(int count);
    }
}
