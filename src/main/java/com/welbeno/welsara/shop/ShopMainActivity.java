/*
 * Hosts the shop home screen: a vertical list of goods stream items loaded through
 * ShopMainPresenter, with pull-to-refresh and a loading view that doubles as the list's empty
 * view. Toolbar and floating buttons lead to the notice page, customer service and orders.
 * initParams inflates the layout, binds views and sets up the toolbar, list and refresh listeners,
 * and bindListeners applies presenter toolbar styling and starts a load. Results come back through
 * onGoodsListLoaded, which fills the adapter or shows the empty state. An EventGoodsInfoChange
 * only sets needRefreshGoods; the reload happens on the next onResume.
 */
package com.welbeno.welsara.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpSwipeBackActivity;
import com.welbeno.welsara.event.EventGoodsInfoChange;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.shop.adapter.ShopMainAdapter;
import com.welbeno.welsara.shop.bean.ShopGoodsInfoBean;
import com.welbeno.welsara.shop.bean.ShopGoodsStreamBean;
import com.welbeno.welsara.shop.presenter.ShopMainPresenter;
import com.welbeno.welsara.shop.view.MessageBoardDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.statusbar.StatusBarUtils;

import refresh.listener.OnRefreshListener;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import shop.report.ShopGoodsReport;

import config.UrlConstants;

public class ShopMainActivity extends BaseMvpSwipeBackActivity<ShopMainActivity, ShopMainPresenter> {

    @BindView(R.id.view_status_bar)
    View viewStatusBar;
    @BindView(R.id.tool_bar)
    MyToolBar myToolBar;
    @BindView(R.id.can_scroll_view)
    RecyclerViewEmpty recyclerView;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.loading_view)
    ProgressLoadingView loadingView;
    private ShopMainAdapter shopMainAdapter;
    /**
     * Set by the EventBus handler and consumed once in onResume.
     */
    private boolean needRefreshGoods;


    private void initRefreshListeners() {
        // Only pull-to-refresh is enabled; the whole list comes from one loadShopData call.
        refresh.setEnableLoadMore(false);
        refresh.setEnableRefresh(true);
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull @annotations.NonNullParam RefreshLayout refreshLayout) {
                loadGoods();
            }
        });
        loadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadGoods();
            }
        });
    }

    private void initRecyclerView() {
        // The screen name is passed to the adapter as its shop id.
        shopMainAdapter = new ShopMainAdapter(activity, adapterCallback);
        shopMainAdapter.setShopId(getScreenName());
        // The loading view doubles as the list's empty view, so it covers the list while there are
        // no items.
        recyclerView.setEmptyView(loadingView);
        recyclerView.setAdapter(shopMainAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
    }

    private void initToolBar() {
        applyStatusBarHeight(viewStatusBar);
        myToolBar.setTextCenter(getString(R.string.hint_shop_tile));
        myToolBar.setTextRight(getString(R.string.text_des));
        myToolBar.setRightTitleTextColor(ResourceUtils.getColor(R.color.colorBlack));
        myToolBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopGoodsReport.reportClick(getScreenName(), getString(R.string.shop_navigation_top), getString(R.string.opr_back), getString(R.string.opr_back));
                onBackPressed();
            }
        });
        myToolBar.setTextRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopGoodsReport.reportClick(getScreenName(), getString(R.string.shop_navigation_top), getString(R.string.shop_notice), getString(R.string.shop_notice));
                WebActivity.startActivity(ShopMainActivity.this, v, UrlConstants.SHOP_NOTICE_URL);
            }
        });
    }

    @Override
    public void initParams(Bundle intent) {
        super.initParams(intent);
        setContentView(R.layout.activity_shop_main);
        // setContentView must come first so the decor view already holds every id that binding
        // requires.
        ButterKnife.bind(this);
        initToolBar();
        initRecyclerView();
        initRefreshListeners();

    }

    /**
     * True when the adapter is not created yet or holds no items.
     */
    private boolean isGoodsEmpty() {
        return shopMainAdapter == null ? true : CollectionUtils.isListEmpty(shopMainAdapter.getItems());
    }

    /**
     * The full loading state is shown only when nothing is on screen. With items present the view
     * is hidden so the list stays visible during pull-to-refresh.
     */
    private void loadGoods() {
        if (isGoodsEmpty()) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showState(true, false, "");
        } else {
            loadingView.setVisibility(View.GONE);
            loadingView.showState(false, false, "");
        }
        presenter.loadShopData();
    }


    /**
     * Ends the refresh animation and decides by the adapter's current items, not the latest
     * result, so an empty reload keeps the old list and hides the loading view.
     */
    private void showEmptyOrLoading() {
        refresh.finishRefresh();
        if (isGoodsEmpty()) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showState(false, true, "");
        } else {
            loadingView.setVisibility(View.GONE);
            loadingView.showState(false, false, "");
        }
    }

    private void showGoodsList(List<ShopGoodsStreamBean> goodsInfoBeans) {
        shopMainAdapter.setItems(goodsInfoBeans);
        loadingView.setVisibility(View.GONE);
        loadingView.showState(false, false, "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(EventGoodsInfoChange eventGoodsInfoChange) {
        // Only records the request and leaves the reload to onResume, so several events while the
        // screen is in the background lead to one refresh.
        if (eventGoodsInfoChange != null && eventGoodsInfoChange.needRefreshGoodsInfo) {
            needRefreshGoods = true;
        }
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        StatusBarUtils.applyStatusBarColor(this, 0, Color.WHITE);
        StatusBarUtils.setStatusBarFlags(this, true, true);
    }

    @OnClick({R.id.iv_kefu_btn, R.id.iv_dingdan_btn})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_kefu_btn) {
            ShopGoodsReport.reportClick(getScreenName(), getString(R.string.shop_navigation_right), getString(R.string.shop_kefu), getString(R.string.shop_kefu));
            presenter.openCustomerService(this);
        } else if (id == R.id.iv_dingdan_btn) {
            ShopGoodsReport.reportClick(getScreenName(), getString(R.string.shop_navigation_right), getString(R.string.shop_order_list), getString(R.string.shop_order_list));
            ShopMyOrderActivity.start(this);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Scrolls to the top and calls autoRefresh, whose refresh listener runs loadGoods.
        // Clearing the flag afterwards makes the refresh happen once.
        if (needRefreshGoods) {
            recyclerView.scrollToPosition(0);
            refresh.autoRefresh();
            needRefreshGoods = false;
        }
    }

    private final ShopMainAdapter.MainItemListener adapterCallback = new ShopMainAdapter.MainItemListener() {
        @Override
        public void onBannerClick(int goodsId) {
            // Scrolls only when the banner's goods id is found in the current items, which gives a
            // non-negative index.
            int goodsPos = ShopGoodsStreamBean.findGoodsIndexById(goodsId, shopMainAdapter.getItems());
            if (goodsPos >= 0) {
                recyclerView.scrollToPosition(goodsPos);
            }
        }

        @Override
        public void onNoticeClick() {
            ShopGoodsReport.reportClick(getScreenName(), getString(R.string.shop_navigation_bottom), getString(R.string.shop_message), getString(R.string.shop_message));

            // A commit in the message-board dialog returns to the presenter through
            // messageBoardCallback.
            presenter.showMessageBoard(ShopMainActivity.this, messageBoardCallback);
        }

        @Override
        public void onGoodsClick(int position, ShopGoodsInfoBean goodsInfoBean) {
            ShopGoodsPreviewActivity.start(ShopMainActivity.this, goodsInfoBean, position);
        }
    };

    // 留言板回调
    private final MessageBoardDialog.MessageBoardListener messageBoardCallback = new MessageBoardDialog.MessageBoardListener() {
        @Override
        public void onCommit(String content) {
            presenter.commitContent(content);
        }
    };

    private static Intent createIntent(Context context) {
        return new Intent(context, ShopMainActivity.class);
    }

    public static void start(Context context) {
        ComicUtils.startActivity(context, createIntent(context));
    }

    /**
     * This finishRefresh is what ends pull-to-refresh when items arrive, because showGoodsList
     * does not call it.
     */
    public void onGoodsListLoaded(List<ShopGoodsStreamBean> goodsInfoBeans) {
        refresh.finishRefresh();
        if (CollectionUtils.isListEmpty(goodsInfoBeans)) {
            showEmptyOrLoading();
        } else {
            showGoodsList(goodsInfoBeans);
        }
    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        // The load started here shows the full loading state whenever the adapter is still missing
        // or empty.
        presenter.applyToolBarStyle(viewStatusBar, true, this);
        presenter.initToolBar(myToolBar);
        loadGoods();
    }

    /**
     * Used both as the report page name and as the adapter's shop id.
     */
    public String getScreenName() {
        return ReportParams.getActivityName(this);
    }
}
