/*
 * Shows a grid of wallpapers that still need buying, lets the user select some and buy them in one
 * batch, and returns the ids of those bought to the caller. initParams binds the views, reads the
 * intent (dropping beans that no longer need buying) and builds the grid; initData then passes the
 * comic, screen and source details to the presenter. The bottom bar drives select-all, recharge,
 * login and pay. Purchase results come back through removePurchased, new data through
 * updateWallpapers or setPayBeans, and both refresh the bottom bar. Ids removed as purchased build
 * up in purchasedIds, and finish turns them into the activity result.
 */
package com.welbeno.welsara.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpSwipeBackActivity;
import com.welbeno.welsara.icartoon.component.BaseRefreshHeader;
import com.welbeno.welsara.icartoon.utils.AppUtils;
import com.welbeno.welsara.icartoon.utils.report.ScreenNameUtils;
import com.welbeno.welsara.icartoon.utils.report.WallpaperReporter;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.login.LoginDialogFragment;
import com.welbeno.welsara.purchase.intercept.RechargeDiamondView;
import com.welbeno.welsara.wallpaper.adapter.WallPaperMultiplePurchaseAdapter;
import com.welbeno.welsara.wallpaper.bean.WallPaperSelectInfo;
import com.welbeno.welsara.wallpaper.bean.WallpaperPayBean;
import com.welbeno.pay.bean.SourcePageInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.cytatro.pad.PadUtils;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.HorizontalItemDecoration;
import com.cytatro.widget.recyclerView.decoration.VerticalItemDecoration;

import com.cytatro.utils.DensityUtils;

import com.cytatro.adapter.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class WallPaperMultiplePurchaseActivity extends BaseMvpSwipeBackActivity<WallPaperMultiplePurchaseActivity,
        WallPaperMultiplePurchasePresenter> {

    /**
     * Passed as the caller tag with each batch purchase request.
     */
    private static String TAG = "TAG_WallPaperMultiplePurchaseActivity";

    @BindView(R.id.view_status_bar)
    View viewStatusBar;
    //以下是默认的统一布局
    @BindView(R.id.tool_bar)
    MyToolBar toolBar;
    @BindView(R.id.header_line)
    View headerLine;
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
    @BindView(R.id.v_bottom)
    WallPaperMultiplePurchaseBottomView vBottom;

    @BindView(R.id.layoutRecharge)
    View layoutRecharge;//充值弹层
    @BindView(R.id.rechargeDiamondView)
    RechargeDiamondView rechargeDiamondView;

    private WallPaperMultiplePurchaseAdapter adapter;
    private List<WallpaperPayBean> payBeans;
    private SourcePageInfo referInfo;
    // 已购买的数据 Id
    private final TreeSet<Long> purchasedIds = new TreeSet<>();

    @Override
    public void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
        // The layout has to be set and bound before initRecyclerView, which uses vBottom and
        // recyclerView.
        setContentView(R.layout.activity_wallpaper_mutliple_purchase);
        ButterKnife.bind(this);
        initIntentData();
        initRecyclerView();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (CollectionUtils.isNotEmpty(payBeans)) {
            // The comic id is taken from the first bean only; if the list is empty, no comic id is
            // set.
            String comicId = payBeans.get(0).comicId;
            presenter.setComicId(comicId);
        }
        presenter.setReferrer(getScreenName());
        presenter.setSourceInfo(referInfo);
        presenter.applyStatusBarStyle(viewStatusBar, false, this);
        presenter.setupToolbar(toolBar, referInfo);
    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {
        vBottom.setCallBack(new WallPaperMultiplePurchaseBottomView.Callback() {

            @Override
            public void onRechargeClick() {
                showRechargeView();
                WallpaperReporter.reportRechargeClick(getScreenName());
            }

            @Override
            public void onPayClick() {
                List<WallpaperPayBean> wallpaperPayBeans = adapter.getSelectedItems();
                // Pay does nothing when nothing is selected, so no dialog is shown and no request
                // or report is sent.
                if (CollectionUtils.isEmpty(wallpaperPayBeans)) {
                    return;
                }
                // The dialog is dismissed in removePurchased, which starts with
                // dismissWaitingDialog.
                showLoadingDialog(getString(R.string.handling_progressing));
                presenter.purchaseWallpapers(TAG, wallpaperPayBeans);
                WallpaperReporter.reportBatchBuyClick(wallpaperPayBeans, getScreenName(), referInfo, true);
            }

            @Override
            public void onSelectAllChanged(boolean isSelectAll) {
                adapter.selectAll(isSelectAll);
            }

            @Override
            public void onLoginRequired() {
                LoginDialogFragment.start(WallPaperMultiplePurchaseActivity.this);
            }
        });
    }

    @Override
    public void finish() {
        // An empty list gives RESULT_CANCELED. Otherwise RESULT_OK is returned with the purchased
        // ids, which may be an empty array if nothing was bought.
        if (payBeans.isEmpty()) {
            setResult(Activity.RESULT_CANCELED);
        } else {
            Intent intent = new Intent();
            final int size = purchasedIds.size();
            long[] ary_id = new long[size];
            for (int i = 0; i < size; i++)
                ary_id[i] = purchasedIds.pollFirst();
            intent.putExtra("intent_bean", ary_id);
            setResult(Activity.RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1 with data is used to drop wallpapers that
        // were bought elsewhere.
        if (1 == requestCode && Activity.RESULT_OK == resultCode) {
            if (data != null) {
                handlePurchasedIds(data);
            }
        }
    }

    private void handlePurchasedIds(Intent data) {
        if (!data.hasExtra("intent_bean")) {
            return;
        }
        long[] wallpaperIds = data.getLongArrayExtra("intent_bean");
        if (wallpaperIds == null || wallpaperIds.length <= 0) {
            return;
        }
        List<Long> longs = new ArrayList<>();
        for (long wallpaperId : wallpaperIds) {
            longs.add(wallpaperId);
        }
        List<WallpaperPayBean> wallpaperPayBeans = adapter.getItems();
        if (wallpaperPayBeans.isEmpty()) {
            return;
        }
        ArrayList<WallpaperPayBean> removeBeans = new ArrayList<>();
        for (WallpaperPayBean payBean : wallpaperPayBeans) {
            if (payBean.needBuy()) {
                // Only beans that still need buying and whose id came back in the result are
                // removed; the rest stay in the grid.
                if (longs.contains(payBean.wallpaperId)) {
                    removeBeans.add(payBean);
                }
            }
        }
        removePurchased(removeBeans);
    }

    @Override
    public void onBackPressed() {
        // Back closes the recharge layer first, and leaves the screen only when that layer is
        // hidden.
        if (layoutRecharge.getVisibility() == View.VISIBLE) {
            // 隐藏充值弹层
            hideRechargeView();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.layoutRecharge)
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.layoutRecharge) {
            // 隐藏充值弹层
            hideRechargeView();
        }
    }

    /**
     * 初始化传入参数
     */
    private void initIntentData() {
        Intent intent = getIntent();
        // Both extras are optional. A missing bean list becomes an empty list, so finish and
        // filterNeedBuy never see null.
        if (intent.hasExtra("intent_bean")) {
            payBeans = intent.getParcelableArrayListExtra("intent_bean");
        }
        if (intent.hasExtra("REFER")) {
            referInfo = (SourcePageInfo) intent.getSerializableExtra("REFER");
        }
        if (payBeans == null) {
            payBeans = new ArrayList<>();
        }
        filterNeedBuy(payBeans);
    }

    private void initRecyclerView() {
        // Pads use four columns and phones two; the same span is given to the adapter and to the
        // layout manager.
        final int span = PadUtils.isPad() ? 4 : 2;
        adapter = new WallPaperMultiplePurchaseAdapter(this, span);
        adapter.setSourcePageInfo(referInfo);

        adapter.setSelectionListener(new WallPaperMultiplePurchaseAdapter.SelectionListener() {
            @Override
            public void onSelectInfoChanged(WallPaperSelectInfo info) {
                vBottom.setSelectInfo(info);
            }

            @Override
            public void onAllSelectChanged(boolean isAllSelected) {
                vBottom.setSelectAllState(isAllSelected);
            }
        });
        // The bottom bar starts in the empty selection state until the adapter reports a selection
        // change.
        vBottom.setSelectInfo(WallPaperSelectInfo.empty());

        recyclerView.setLayoutManager(new GridLayoutManagerFix(this, span));
        recyclerView.setAdapter(adapter);

        // The dp values are turned into pixels once, and the offset providers give the same pair
        // for every index.
        int inset14 = DensityUtils.dp2px(14f);
        int startInset4 = DensityUtils.dp2px(4f);
        recyclerView.addItemDecoration(
                new VerticalItemDecoration.Builder(this)
                        .color(0)
                        .showLastDivider()
                        .marginProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
                            @Override
                            public int[] getOffsets(int index, RecyclerView parent) {
                                return new int[]{inset14, inset14};
                            }
                        }).build());

        recyclerView.addItemDecoration(
                new HorizontalItemDecoration.Builder(this)
                        .color(0)
                        .showLastDivider()
                        .marginProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
                            @Override
                            public int[] getOffsets(int index, RecyclerView parent) {
                                return new int[]{startInset4, inset14};
                            }
                        }).build());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object item, int position) {
                if (item instanceof WallpaperPayBean){
                    // The preview opens with the full payBeans list and the clicked position, so
                    // the position is assumed to index that list.
                    WallPaperMultiplePreviewActivity.start(WallPaperMultiplePurchaseActivity.this, payBeans, position, referInfo);
                }
            }
        });

        // Pull-to-refresh and load-more are both turned off; the list changes only through the
        // methods of this activity.
        refresh.setEnableLoadMore(false);
        refresh.setEnableRefresh(false);

        if (CollectionUtils.isNotEmpty(payBeans)) {
            adapter.setItems(payBeans);
        } else {
            // With no items, the loading view stays up until updateWallpapers or setPayBeans
            // provides data.
            showLoading();
        }
    }

    private static void filterNeedBuy(List<WallpaperPayBean> payBeans) {
        if (CollectionUtils.isNotEmpty(payBeans)) {
            // The loop runs backwards so that removing an item never shifts one still to be
            // checked. For [A, B, C] where only A needs buying, it removes C at index 2, then B at
            // index 1, and keeps A.
            for (int i = payBeans.size() - 1; i >= 0; --i) {
                if (!payBeans.get(i).needBuy()) payBeans.remove(i);
            }
        }
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showState(false, false, "");
    }

    public void updateWallpapers(List<WallpaperPayBean> payBeans) {

        ArrayList<WallpaperPayBean> list;
        // The incoming list is copied before filtering, so the caller's list is not changed.
        if (CollectionUtils.isNotEmpty(payBeans)) {
            list = new ArrayList<>(payBeans);
            filterNeedBuy(list);
        } else {
            list = null;
        }
        List<WallpaperPayBean> select = adapter.getSelectedItems();
        if (list != null && CollectionUtils.isNotEmpty(select)) {
            for (WallpaperPayBean payBean : select) {
                // Selection is carried over by indexOf, which depends on how WallpaperPayBean
                // defines equals.
                int index = list.indexOf(payBean);
                if (index >= 0) {
                    list.get(index).isSelect = true;
                }
            }
        }

        if (CollectionUtils.isNotEmpty(list)) {
            loadingView.setVisibility(View.GONE);
            adapter.setItems(list);
            this.payBeans = (ArrayList) adapter.getItems();
            refreshBottomView();
        } else {
            // When the new data is empty, the current items are kept; the no-data message is shown
            // only if the grid is already empty.
            if (CollectionUtils.isEmpty(adapter.getItems()))
                loadingView.showState(false, false, getString(R.string.msg_no_data));
        }
    }

    public void refreshBottomView() {
        vBottom.setSelectInfo(adapter.getSelectInfo());
    }

    public void removePurchased(List<WallpaperPayBean> payBeans) {
        // The waiting dialog is dismissed even when the list is empty, so a pay request always
        // clears it.
        dismissWaitingDialog();
        if (CollectionUtils.isEmpty(payBeans)) {
            return;
        }
        // Ids are recorded before the beans are removed, so finish reports every wallpaper taken
        // off the grid.
        for (WallpaperPayBean payBean : payBeans) purchasedIds.add(payBean.wallpaperId);
        adapter.getItems().removeAll(payBeans);
        adapter.notifyDataSetChanged();
        refreshBottomView();
        if (CollectionUtils.isEmpty(adapter.getItems())) {
            // Once the last item is gone, the loading view is shown again.
            showLoading();
        }
    }

    @Override
    public Class<WallPaperMultiplePurchasePresenter> getPresenterClass() {
        return WallPaperMultiplePurchasePresenter.class;
    }

    public void setPayBeans(List<WallpaperPayBean> payBeans) {
        // Null or empty input is ignored, so the current items stay.
        if (CollectionUtils.isNotEmpty(payBeans)) {
            adapter.setItems(payBeans);
            this.payBeans = adapter.getItems();
        }
    }

    public static void launch(Activity activity, List<WallpaperPayBean> wallpaperPayBeans, SourcePageInfo sourcePageInfo) {
        // An empty list starts nothing; otherwise the activity is started for a result with
        // request code 2.
        if (CollectionUtils.isEmpty(wallpaperPayBeans)) {
            return;
        }
        Intent intent = new Intent(activity, WallPaperMultiplePurchaseActivity.class);
        intent.putParcelableArrayListExtra("intent_bean", new ArrayList<>(wallpaperPayBeans));
        intent.putExtra("REFER", sourcePageInfo);
        AppUtils.startActivityForResult(null, activity, intent, 2);
    }

    private String getScreenName() {
        return ScreenNameUtils.getScreenName(this);
    }

    /**
     * 显示充值弹层
     */
    public void showRechargeView() {
        // The recharge layer takes its comic and wallpaper source from the first item, and nothing
        // opens if the adapter returns null.
        WallpaperPayBean wallpaperPayBean = adapter.getItem(0);
        if (wallpaperPayBean == null) {
            return;
        }
        layoutRecharge.setVisibility(View.VISIBLE);
        SourcePageInfo sourcePageInfo = new SourcePageInfo();
        sourcePageInfo.setSourcePageName(ScreenNameUtils.getScreenName(this));
        sourcePageInfo.setSourceComicId(wallpaperPayBean.comicId);
        sourcePageInfo.setSourceWallpaperId(wallpaperPayBean.getWallpaperId());
        rechargeDiamondView.setSourcePageInfo(sourcePageInfo);
        rechargeDiamondView.refresh();
        rechargeDiamondView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏充值弹层
     */
    public void hideRechargeView() {
        // Only the outer layer is hidden; rechargeDiamondView keeps its own visibility until the
        // layer is shown again.
        layoutRecharge.setVisibility(View.GONE);
    }
}
