/*
 * Shows a horizontally paged gallery of wallpapers passed in through the launching intent,
 * snapping to one page at a time and treating the page that comes to rest as the current
 * wallpaper. For that wallpaper it shows either a download button or a buy button. Download goes
 * through a confirm dialog and a storage permission request before the presenter saves the image.
 * Buying checks login and diamond balance, then either asks the presenter to buy or opens an
 * inline recharge panel. Wallpaper IDs bought here are collected and handed back to the caller as
 * the activity result in finish().
 */
package com.welbeno.welsara.wallpaper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.canyinghao.candialog.CanBaseDialog;
import com.canyinghao.candialog.CanDialogInterface;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpSwipeBackActivity;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.component.BaseRefreshHeader;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.StringUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.WallpaperReportUtils;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.login.LoginDialogFragment;
import com.welbeno.welsara.purchase.intercept.RechargeDiamondView;
import com.welbeno.welsara.wallpaper.adapter.WallPaperMultiplePreviewAdapter;
import com.welbeno.welsara.wallpaper.bean.WallpaperPayBean;
import com.welbeno.pay.bean.SourcePageInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.statusbar.StatusBarUtils;

import annotations.NonNullParam;
import permission.PermissionRequester;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * 壁纸多图预览页面
 */
public class WallPaperMultiplePreviewActivity extends
        BaseMvpSwipeBackActivity<WallPaperMultiplePreviewActivity, WallPaperMultiplePreviewPresenter> {

    /**
     * Passed as the first argument of presenter.buyWallpaper.
     */
    private static final String TAG = "TAG_WallPaperMultiplePreviewActivity";

    //region View
    @BindView(R.id.view_status_bar)
    View viewStatusBar;
    @BindView(R.id.tv_index)
    TextView tvIndex;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.iv_download)
    ImageView ivDownload;
    @BindView(R.id.iv_pay_action)
    ImageView tvPayAction;
    @BindView(R.id.refresh_header)
    BaseRefreshHeader refreshHeader;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.classicsFooter)
    ClassicsFooter classicsFooter;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.loadingView)
    ProgressLoadingView loadingView;
    @BindView(R.id.layoutRecharge)
    View layoutRecharge;
    @BindView(R.id.rechargeDiamondView)
    RechargeDiamondView rechargeDiamondView;
    //endregion

    //region Field
    private WallPaperMultiplePreviewAdapter adapter;
    private LinearLayoutManager layoutManager;
    private ArrayList<WallpaperPayBean> beanList;
    /**
     * -1 means no page has been selected yet, so the first onPageSelected call passes the
     * same-index guard for any position, including 0.
     */
    private int currentIndex = -1;
    private WallpaperPayBean currentBean;
    /**
     * Captured when the user agrees in the save confirm dialog, so the permission callback, which
     * runs later, saves the wallpaper chosen then even if the page has changed since.
     */
    private String imageUrl = "";
    /**
     * Initial page from the intent; it is also the target of scrollRunnable.
     */
    private int pageIndex = 0;
    /**
     * 购买成功的壁纸ID
     */
    private final TreeSet<Long> boughtIds = new TreeSet<>();
    /**
     * Snapshot of the user taken in readIntentData; onDataLoaded compares its Uid with the current
     * user's.
     */
    private UserBean userBean;
    private SourcePageInfo sourcePageInfo;
    /**
     * Posted with a delay from initRecyclerView; the null check matters because unbind clears
     * recyclerView, and the runnable may fire after that.
     */
    private final Runnable scrollRunnable = new Runnable() {

        @Override
        public void run() {
            if (recyclerView != null) {
                recyclerView.scrollToPosition(pageIndex);
            }
        }
    };
    //endregion

    public static void start(Activity activity, List<WallpaperPayBean> beanList, int position, SourcePageInfo sourcePageInfo) {
        // The list is copied into an ArrayList because putParcelableArrayListExtra only accepts
        // that type. The activity is started for a result with request code 1, and finish() sets
        // that result.
        Intent intent = new Intent(activity, WallPaperMultiplePreviewActivity.class);
        ArrayList<WallpaperPayBean> arrayList = new ArrayList<>(beanList);
        intent.putParcelableArrayListExtra("intent_bean", arrayList);
        intent.putExtra("page_index", position);
        intent.putExtra("REFER", sourcePageInfo);
        ComicUtils.startActivityForResult(null, activity, intent, 1);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Transparent status bar over a dark translucent background; applied once the window is
        // attached.
        StatusBarUtils.applyStatusBarColor(
                this,
                ContextCompat.getColor(this, R.color.transparent),
                ContextCompat.getColor(this, R.color.colorBlackAlpha_85)
        );
        StatusBarUtils.setStatusBarFlags(this, true, false);
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_mutliple_preview);
        ButterKnife.bind(this);
        // Must run before initRecyclerView, which fills the adapter from beanList and selects
        // pageIndex; ButterKnife.bind must come earlier still, because initRecyclerView touches
        // the bound views.
        readIntentData();
        initRecyclerView();
        presenter.setScreenName(getScreenName());
        presenter.initStatusBarColor(viewStatusBar, this);
        presenter.setSourcePageInfo(sourcePageInfo);
        //禁用刷新
        refresh.setEnableRefresh(false);
        refresh.setEnableLoadMore(false);
    }

    private String getScreenName() {
        return ReportParams.getActivityName(this);
    }

    /**
     * Each extra is read only if present, so a missing page_index keeps 0 and a missing list ends
     * as an empty list; beanList is never null after this.
     */
    private void readIntentData() {
        //获取用户信息
        userBean = UserManager.getInstance().getUserOrDefault();
        final Intent intent = getIntent();
        if (intent.hasExtra("intent_bean")) {
            beanList = intent.getParcelableArrayListExtra("intent_bean");
        }
        if (intent.hasExtra("page_index")) {
            pageIndex = intent.getIntExtra("page_index", pageIndex);
        }
        if (intent.hasExtra("REFER")) {
            // Read back as Serializable because start() stores it with plain putExtra.
            sourcePageInfo = (SourcePageInfo) intent.getSerializableExtra("REFER");
        }
        if (beanList == null) {
            beanList = new ArrayList<>();
        }

    }

    private void initRecyclerView() {
        adapter = new WallPaperMultiplePreviewAdapter(this);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Snapping makes each fling settle on a single full-width item, so the first visible
        // position after scrolling stops is the page on screen.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull @NonNullParam RecyclerView recyclerView, int newState) {
                if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                    // When scrolling stops, the first visible item is taken as the selected page.
                    final int selectIndex = layoutManager.findFirstVisibleItemPosition();
                    onPageSelected(selectIndex);
                }
            }

            @Override
            public void onScrolled(@NonNull @NonNullParam RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        adapter.setItems(beanList);
        // Sets the counter and buttons before any scroll happens. For example, with pageIndex 3
        // the counter shows 4 at once. When the delayed scroll settles, onPageSelected(3) returns
        // early, so the exposure is reported only once.
        onPageSelected(pageIndex);
        // Position 0 is already on screen, so no scroll is posted for it.
        if (pageIndex != 0) {
            //延迟200ms滚动到初始位置
            recyclerView.postDelayed(scrollRunnable, 200);
        }
        // Posting defers the read until after layout, so getHeight returns the measured height
        // rather than 0.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.setImageHeight(recyclerView.getHeight());
            }
        });
    }

    /**
     * Returns early on an empty list, and also when the position equals currentIndex, so repeated
     * idle events on the same page neither redraw nor re-report exposure. Otherwise it updates the
     * current bean and index, the counter and the buttons, then reports an exposure. When there is
     * no sourcePageInfo, the comic and chapter IDs are sent as empty strings.
     */
    private void onPageSelected(int position) {
        final List<WallpaperPayBean> list = adapter.getItems();
        if (CollectionUtils.isListEmpty(list)) {
            return;
        }
        if (currentIndex == position) {
            return;
        }
        currentBean = list.get(position);
        currentIndex = position;
        // The counter is 1-based: position 0 in a list of 5 shows 1 and 5.
        tvIndex.setText(String.format("%d", (position + 1)));
        tvCount.setText(String.format("%d", list.size()));
        refreshActionButtons();
        String sourceComicId = "";
        String sourceChapterId = "";
        if (sourcePageInfo != null) {
            sourceComicId = sourcePageInfo.getSourceComicId();
            sourceChapterId = sourcePageInfo.getSourceChapterId();
        }
        WallpaperReportUtils.reportWallpaperExposureWithJson(getScreenName(), sourceComicId, sourceChapterId, currentBean, null);
    }

    @Override
    public Class<WallPaperMultiplePreviewPresenter> getPresenterClass() {
        return WallPaperMultiplePreviewPresenter.class;
    }

    /**
     * 刷新下载和支付按钮显示
     */
    private void refreshActionButtons() {
        // Exactly one of the two buttons is visible: pay when needBuy() is true, otherwise
        // download. Callers must have set currentBean first.
        if (currentBean.needBuy()) {
            tvPayAction.setVisibility(View.VISIBLE);
            ivDownload.setVisibility(View.GONE);
        } else {
            ivDownload.setVisibility(View.VISIBLE);
            tvPayAction.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a waiting dialog, then hands the URL to the presenter to download.
     */
    public void saveImage(String imageUrl) {
        showWaitingDialog(true,getString(R.string.wallpaper_save_image_progress));
        presenter.downloadImage(imageUrl);
    }

    private String[] getStoragePermissions() {
        // Both permissions are requested, and the callback only saves when both were granted.
        return new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results to PermissionRequester, which routes them to the callback registered
        // with request code 2 in showSaveConfirmDialog.
        PermissionRequester.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        PermissionRequester.reset();
        super.onDestroy();
    }

    /**
     * Does nothing when no page is selected. Disagree only dismisses the dialog. Agree records the
     * current URL and then requests storage permissions.
     */
    private void showSaveConfirmDialog() {
        if (currentBean == null) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.permission_tips)
                .setMessage(R.string.permission_tips2)
                .setNegativeButton(R.string.user_agreementdialog_disagree, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.user_agreementdialog_agree, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        imageUrl = currentBean.imageUrl;
                        PermissionRequester.requestPermissions(WallPaperMultiplePreviewActivity.this, getStoragePermissions(), 2, createPermissionCallback());
                    }
                })
                .create()
                .show();
    }

    private PermissionRequester.PermissionCallback createPermissionCallback() {
        return new PermissionRequester.PermissionCallback() {

            @Override
            public void onResult(boolean isAllGranted, int requestCode, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                // Saves only when every storage permission was granted. Otherwise a non-empty
                // denied list gets the permission-denied toast, and any other outcome gets the
                // generic failure toast.
                if (CollectionUtils.containsAllElements(grantedList, getStoragePermissions())) {
                    saveImage(imageUrl);
                } else {
                    if (CollectionUtils.isListNotEmpty(deniedList)) {
                        ToastHelper.getInstance().showToast(R.string.wallpaper_save_image_failed_permission_denied);
                    } else {
                        ToastHelper.getInstance().showToast(R.string.wallpaper_save_image_failed);
                    }
                }
            }
        };
    }

    @OnClick({R.id.iv_download, R.id.iv_pay_action, R.id.iv_back, R.id.layoutRecharge})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_download:
                //下载
                showSaveConfirmDialog();
                // Sent as soon as the confirm dialog is shown, whatever the user then chooses.
                presenter.reportBuyClick(currentBean, currentIndex, "下载");
                break;
            case R.id.iv_pay_action:
                //支付
                if (currentBean == null) {
                    return;
                }
                // The login check comes before the balance check, so a logged-out user is sent to
                // login without any balance prompt.
                if (!UserManager.getInstance().isLoggedIn()) {
                    goToLogin();
                    return;
                }
                // A strict less-than: with price 30, 20 diamonds opens the insufficient dialog,
                // while exactly 30 goes on to the buy dialog.
                if (UserManager.getInstance().getUserOrDefault().diamonds < currentBean.price) {
                    //余额不足提示
                    showInsufficientDiamondDialog();
                    return;
                }
                //余额充足
                showBuyDialog();
                // The buy popup exposure is reported only on the path where the buy dialog is
                // actually shown.
                WallpaperReportUtils.reportBuyPopupExposure(getScreenName(),sourcePageInfo);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.layoutRecharge:
                // Tapping the recharge overlay itself closes it.
                hideRechargeView();
                break;
            default:
                break;
        }
    }

    /**
     * Not cancelable, so the user must choose. Confirm shows a loading dialog and asks the
     * presenter to buy currentBean, tagged with TAG.
     */
    public void showBuyDialog() {
        new CustomDialog.Builder(this)
                .setMessage(getString(R.string.wallpaper_buy_conform_msg, currentBean.price))
                .systemDialog(true)
                .setCancelable(false)
                .setPositiveButton(R.string.opr_confirm, true, new CanDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(CanBaseDialog dialog, int which, CharSequence text, boolean[] checkStatus) {
                        showLoadingDialog(getString(R.string.handling_progressing));
                        presenter.buyWallpaper(TAG, currentBean);
                    }
                })
                .setNegativeButton(R.string.opr_cancel, true, null)
                .build()
                .show();
    }

    /**
     * A null bean only dismisses the dialog. For the current bean, currentIndex is used directly;
     * any other bean is found with indexOf, which relies on equals. The bean is then marked
     * bought, the buttons are refreshed and its item is rebound.
     */
    public void onBuySuccess(WallpaperPayBean bean) {
        dismissWaitingDialog();
        if (bean == null) {
            return;
        }
        int position = bean.equals(currentBean) ? currentIndex : adapter.getItems().indexOf(bean);
        // Recorded here so finish() can return it to the caller.
        boughtIds.add(bean.wallpaperId);
        bean.alreadyBuy = 1;
        refreshActionButtons();
        adapter.notifyItemChanged(position);
    }

    /**
     * Confirm opens the inline recharge panel; cancel only closes the dialog.
     */
    public void showInsufficientDiamondDialog() {
        new CustomDialog.Builder(this)
                .setMessageRes(R.string.diamond_not_enough_tips2)
                .systemDialog(true)
                .setCancelable(false)
                .setPositiveButton(R.string.opr_confirm, true, new CanDialogInterface.OnClickListener() {

                    @Override
                    public void onClick(CanBaseDialog dialog, int which, CharSequence text, boolean[] checkStatus) {
                        showRechargeView();
                    }
                })
                .setNegativeButton(R.string.opr_cancel, true, null)
                .build()
                .show();
    }

    /**
     * Reports the exposure, then shows the overlay. The panel is given a fresh SourcePageInfo
     * built from this screen and the current wallpaper, so the recharge is tied to them rather
     * than to the page that opened this activity. The panel's back button is hidden; the panel is
     * closed by the back key or by tapping the overlay.
     */
    public void showRechargeView() {
        WallpaperReportUtils.reportBalanceInsufficientExposure(getScreenName());
        layoutRecharge.setVisibility(View.VISIBLE);
        // A local that shadows the field; the incoming sourcePageInfo field is left unchanged.
        SourcePageInfo sourcePageInfo = new SourcePageInfo();
        sourcePageInfo.setSourcePageName(getScreenName());
        sourcePageInfo.setSourceChapterId(currentBean.chapterId);
        sourcePageInfo.setSourceComicId(currentBean.comicId);
        sourcePageInfo.setSourceWallpaperId(currentBean.getWallpaperId());
        rechargeDiamondView.setSourcePageInfo(sourcePageInfo);
        rechargeDiamondView.hideBackButton();
        rechargeDiamondView.refresh();
    }

    public void hideRechargeView() {
        layoutRecharge.setVisibility(View.GONE);
    }

    /**
     * Returns at once when the current user's Uid equals the snapshot's. Otherwise it finds
     * currentBean's index in the new list, replaces the adapter items, scrolls there and refreshes
     * the buttons. An empty result shows the no-data state only if the adapter has nothing;
     * otherwise the existing items stay.
     */
    public void onDataLoaded(List<WallpaperPayBean> list) {
        UserBean newUserBean = UserManager.getInstance().getUserOrDefault();
        if (StringUtils.isEqual(userBean.Uid, newUserBean.Uid)) {
            return;
        }
        if (CollectionUtils.isListNotEmpty(list) && currentBean != null) {
            // indexOf uses equals, so the position of the same wallpaper is found even in a newly
            // loaded list.
            currentIndex = list.indexOf(currentBean);
        }
        if (CollectionUtils.isListNotEmpty(list)) {
            loadingView.setVisibility(View.GONE);
            adapter.setItems(list);
            // beanList is reassigned to the adapter's list, so it follows the adapter from here
            // on.
            beanList = (ArrayList<WallpaperPayBean>) adapter.getItems();
            currentBean = beanList.get(currentIndex);
            recyclerView.scrollToPosition(currentIndex);
            refreshActionButtons();
        } else if (CollectionUtils.isListEmpty(adapter.getItems())) {
            loadingView.showState(false, false, getString(R.string.msg_no_data));
        }
    }

    private void goToLogin() {
        LoginDialogFragment.start(this);
    }

    @Override
    public void finish() {
        //为空说明无购买成功壁纸，直接setResult(0);
        if (boughtIds.isEmpty()) {
            // 0 is Activity.RESULT_CANCELED.
            setResult(0);
        } else {
            final Intent intent = new Intent();
            final long[] ids = new long[boughtIds.size()];
            // The size is fixed before the loop because each pollFirst removes an element; a
            // condition on boughtIds.size() would stop halfway. For example, {12, 5} yields [5,
            // 12] and leaves the set empty.
            final int size = boughtIds.size();
            for (int index = 0; index < size; index++) {
                ids[index] = boughtIds.pollFirst();
            }
            // Reuses the key of the incoming list, but the value here is a long[] of IDs.
            intent.putExtra("intent_bean", ids);
            setResult(Activity.RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open recharge panel first; only a second back leaves the screen, and that
        // path ends in finish(), which sets the result.
        if (layoutRecharge.getVisibility()==View.VISIBLE) {
            hideRechargeView();
            return;
        }
        super.onBackPressed();
    }
}
