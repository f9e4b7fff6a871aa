/*
 * Shows a paged list of the user's shop orders. It supports pull-to-refresh, automatic load-more,
 * a placeholder for the empty and error states, and a toolbar icon that opens customer service in
 * a web page. initParams binds the views and builds the toolbar and the list, bindListeners
 * attaches handlers to the adapter built there, and initData asks the presenter for page 1. The
 * presenter answers through showOrderList or showLoadError. pageIndex is the shared cursor:
 * refresh resets it, load-more advances it and a failed load-more steps it back. A RESULT_OK for
 * request 101 reloads one order, whose answer patches the remembered row through
 * updateOrderStatus.
 */
package com.welbeno.welsara.shop;

import com.welbeno.welsara.icartoon.view.toolbar.ToolbarThemeHelper;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpSwipeBackActivity;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.shop.adapter.ShopMyOrderAdapter;
import com.welbeno.welsara.shop.bean.MyOrderDataBean;
import com.welbeno.welsara.shop.presenter.ShopMyOrderPresenter;
import com.welbeno.welsara.shop.view.ProgressMyOrderLoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cytatro.utils.statusbar.StatusBarUtils;
import com.cytatro.widget.recyclerView.decoration.HorizontalItemDecoration;

import annotations.NonNullParam;

import com.cytatro.adapter.OnItemClickListener;

import refresh.listener.OnLoadMoreListener;
import refresh.listener.OnRefreshListener;

import shop.report.MyOrderReport;

import java.util.List;

/**
 * 我的订单
 */
public class ShopMyOrderActivity extends BaseMvpSwipeBackActivity<ShopMyOrderActivity, ShopMyOrderPresenter>
        implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Number of orders asked for on every loadOrderList call.
     */
    private static final int PAGE_SIZE = 6;
    @BindView(R.id.view_status_bar)
    View mStatusBar;
    @BindView(R.id.toolbar)
    MyToolBar toolBar;
    @BindView(R.id.loadingView)
    ProgressMyOrderLoadingView loadingView;
    @BindView(R.id.recyclerView)
    RecyclerViewEmpty recyclerView;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    private ShopMyOrderAdapter adapter;
    /**
     * 1-based page cursor shared by the first load, retry, refresh and load-more.
     */
    private int pageIndex = 1;
    /**
     * Row index taken from the last accepted activity result; -1 until then.
     */
    private int position = -1;
    /**
     * Order id from the same result, compared with the row's oid before that row is patched.
     */
    private String goodsOrderId;

    private void initRecyclerView() {
        loadingView.setMessage(getString(R.string.shop_empty_order_list));
        // The placeholder starts in its loading state but hidden; showOrderList and showLoadError
        // decide when it becomes visible.
        loadingView.showState(true, false, "");
        loadingView.setVisibility(View.GONE);

        adapter = new ShopMyOrderAdapter(this);
        adapter.setHasStableIds(true);
        recyclerView.setEmptyView(loadingView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManagerFix(this));
        // Transparent dimen_23 gap after every item, including the last, which spaces the order
        // cards.
        recyclerView.addItemDecoration(new HorizontalItemDecoration.Builder(this)

                .color(getResources().getColor(R.color.transparent))
                .size(getResources().getDimensionPixelSize(R.dimen.dimen_23)).showLastDivider().build());
        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);
        // With auto load-more, reaching the end of the list calls onLoadMore, which advances
        // pageIndex.
        refresh.setEnableAutoLoadMore(true);
    }


    private void initToolBar() {
        setStatusBarStyle(mStatusBar);
        toolBar.setTextCenter(getString(R.string.shop_my_order));
        toolBar.setImageRight(R.mipmap.icon_customer);

        ToolbarThemeHelper.applyViewBackgroundTheme(mStatusBar, true, this);
        ToolbarThemeHelper.applyToolbarTheme(toolBar, true);
        toolBar.setLeftOnClickListener(this::onBackClick);
    }

    /**
     * Relies on initParams having already created the adapter; the item listener could not be set
     * on a null adapter.
     */
    @Override
    public void bindListeners(Bundle bundle) {
        super.bindListeners(bundle);
        loadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showState(true, false, "");
                // Retry asks again for whatever page pageIndex currently holds.
                presenter.loadOrderList(pageIndex, PAGE_SIZE);
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener<MyOrderDataBean.MyOrderInfoBean>() {


            @Override
            public void onItemClick(ViewGroup parent, View view, MyOrderDataBean.MyOrderInfoBean item, int position) {
                ComicUtils.disableViewBriefly(view);
                // The tapped adapter index goes along; onActivityResult reads "position" and
                // "goodsOrderId" extras back from a request-101 result to patch this row.
                ShopOrderDetailActivity.start(ShopMyOrderActivity.this, item, position);
            }
        });

        toolBar.imageRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击客服图标，直接执行跳客服操作
                openCustomerService("");
                // Reports the click under the screen name "ShopMyOrder", with the customer-service
                // label as both click values.
                MyOrderReport.reportMyOrderClickWithParams("ShopMyOrder", getString(R.string.customer_service), getString(R.string.customer_service));
            }
        });
    }


    @Override
    public void initParams(Bundle bundle) {
        super.initParams(bundle);
        // The layout must be set before ButterKnife.bind, and binding must come before the init
        // helpers, which use the bound fields.
        setContentView(R.layout.activity_shop_my_order);
        ButterKnife.bind(this);
        initToolBar();
        initRecyclerView();

    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        presenter.loadOrderList(pageIndex, PAGE_SIZE);
    }


    @Override
    public void onRefresh(@NonNull @NonNullParam RefreshLayout refreshLayout) {
        // Back to page 1, so showOrderList replaces the rows instead of appending.
        pageIndex = 1;
        presenter.loadOrderList(pageIndex, PAGE_SIZE);
    }

    @Override
    public void onLoadMore(@NonNull @NonNullParam RefreshLayout refreshLayout) {
        // Advanced before the request, and stepped back by showLoadError if the request fails:
        // with pages 1 and 2 loaded it becomes 3, and returns to 2 on error.
        pageIndex++;
        presenter.loadOrderList(pageIndex, PAGE_SIZE);
    }

    /**
     * Page 1 replaces the items and later pages append. The placeholder shows the empty message
     * only when the merged list holds no items. An empty page ends load-more for good, while a
     * non-empty page, even one shorter than PAGE_SIZE, leaves load-more enabled.
     */
    public void showOrderList(int page, List<MyOrderDataBean.MyOrderInfoBean> data) {
        loadingView.stopLoading();
        if (page == 1) {
            adapter.setItems(data);
        } else {
            adapter.appendItems(data);
        }
        if (adapter.getItems().isEmpty()) {
            loadingView.showState(false, false, "");
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
        refresh.finishRefresh();
        if (data.isEmpty()) {
            refresh.finishLoadMoreWithNoMoreData();
        } else {
            refresh.finishLoadMore();
        }
    }

    public void showLoadError(String errorMsg) {
        // Only a failed load-more (the layout is in Loading beyond page 1) rolls the cursor back,
        // so the next load-more asks for the same page. A failed refresh leaves pageIndex at 1.
        if (refresh.getState() == RefreshState.Loading && pageIndex > 1) {
            pageIndex--;
        }
        refresh.finishRefresh(false);
        refresh.finishLoadMore();
        loadingView.stopLoading();
        loadingView.showState(false, true, errorMsg);
        // The error state is shown only over an empty list; rows already loaded stay on screen and
        // the placeholder stays hidden.
        if (adapter.getItems().isEmpty()) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepted only for request 101 with RESULT_OK and a position extra other than -1.
        if (101 == requestCode && RESULT_OK == resultCode) {
            if (data.hasExtra("position") && data.getIntExtra("position", -1) != -1) {
                position = data.getIntExtra("position", -1);

                if (data.hasExtra("goodsOrderId")) {
                    goodsOrderId = data.getStringExtra("goodsOrderId");
                    // Position and id are saved first, so updateOrderStatus can match the
                    // single-order answer against them.
                    presenter.loadOrderInfo(data.getStringExtra("goodsOrderId"));
                }
            }

        }
    }

    /**
     * Patches status and completion time only if the saved index is still within the list and that
     * row's oid, as a string, equals goodsOrderId. A list refreshed in the meantime with another
     * order at that index is left untouched. The payload 1 lets the adapter rebind the row
     * partially.
     */
    public void updateOrderStatus(MyOrderDataBean.MyOrderInfoBean data) {
        if (adapter != null && position < adapter.getItemCount()) {
            MyOrderDataBean.MyOrderInfoBean item = adapter.getItem(position);
            if (item != null && String.valueOf(item.getOid()).equals(goodsOrderId)) {
                item.setStatus(data.getStatus());
                item.setComplete_time(data.getComplete_time());
                adapter.notifyItemChanged(position, 1);
            }
        }
    }

    private static Intent createIntent(Context context) {
        return new Intent(context, ShopMyOrderActivity.class);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Opens the fixed customer-service chat page in WebActivity.
     */
    private void openCustomerService(String qwConversationId) {
        // 官方客服回话连接。
        WebActivity.startActivity(this, null, "https://work.weixin.qq.com/kfid/YOUR_KFID");
    }

    /**
     * Public entry point that starts this screen through ComicUtils.
     */
    public static void start(Context context) {
        ComicUtils.startActivity(context, createIntent(context));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Applies the status bar colors and flags once the window is attached.
        StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent),
                ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        StatusBarUtils.setStatusBarFlags(this, true, true);
    }
}
