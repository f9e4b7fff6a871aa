/*
 * Shows the user's wallet as a pull-to-refresh list of asset rows, filled by MyWalletPresenter
 * through the View2 callbacks. initParams inflates the layout, binds the views with ButterKnife
 * and sets up the toolbar, the refresh listener and the list. bindListeners shows the loading
 * state and asks the presenter for data, and each pull-to-refresh repeats that request. The
 * presenter answers with showDetails for the whole list, showError on failure, or updateItem for a
 * single row's count. Row clicks from MyWalletAdapter are routed by their type string to recharge,
 * record, task or web screens, and each route sends an analytics event through reportButtonClick.
 */
package com.welbeno.welsara.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpSwipeBackActivity;
import com.welbeno.welsara.datasource.DataSourceManager;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.mine.accountrecord.AccountRecordActivity;
import com.welbeno.welsara.mine.advancecoupon.AdvanceCouponActivity;
import com.welbeno.welsara.mine.vip.RechargeVIPActivity;
import com.welbeno.welsara.recharge.RechargeActivity;
import com.welbeno.welsara.recharge.RechargeStarCoinActivity;
import com.welbeno.welsara.task.TaskActivity;
import com.welbeno.welsara.wallet.adapter.MyWalletAdapter;
import com.welbeno.welsara.wallet.model.MyWalletDetails;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cytatro.utils.statusbar.StatusBarUtils;
import com.cytatro.widget.recyclerView.decoration.FlexibleItemDecoration;
import com.cytatro.widget.recyclerView.decoration.HorizontalItemDecoration;

import app.api.AppConstants;
import com.cytatro.utils.DensityUtils;
import refresh.listener.OnRefreshListener;

import java.util.List;

import config.UrlConstants;

public class MyWalletActivity extends BaseMvpSwipeBackActivity<MyWalletContract.View2, MyWalletPresenter> implements MyWalletContract.View2, OnRefreshListener {

    @BindView(R.id.tool_bar)
    MyToolBar mToolBar;
    @BindView(R.id.view_status_bar)
    View mStatusBar;
    @BindView(R.id.loading_view)
    ProgressLoadingView mLoadingView;
    @BindView(R.id.can_scroll_view)
    RecyclerViewEmpty mContentView;
    @BindView(R.id.refresh)
    SmartRefreshLayout refreshLayout;

    /**
     * Created in initRecyclerView; the null checks in the toolbar click and in updateItem keep
     * calls that arrive before that from failing.
     */
    private MyWalletAdapter adapter;
    /**
     * Pixel amount a collapsed row gives up through a negative offset in the item decoration; set
     * from 123dp in initParams.
     */
    private int bottomOffset = 0;
    /**
     * Extra pixel space given only to the first row; set from 20dp in initParams.
     */
    private int topOffset = 0;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Only toggles the adapter here; the toolbar label changes when the adapter reports back
        // through the SelectionListener set in initRecyclerView.
        mToolBar.setTextRightOnClickListener(v -> {
            if (adapter != null) {
                adapter.toggleSelectAll();
            }
        });
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        ButterKnife.bind(this);

        // Both offsets are converted once here and then read by the item decoration on every
        // layout pass.
        bottomOffset = DensityUtils.dp2px(123.0F);
        topOffset = DensityUtils.dp2px(20.0F);
        initToolBar();
        refreshLayout.setOnRefreshListener(this);
        // The presenter delivers the whole list at once, so only pull-to-refresh is enabled.
        refreshLayout.setEnableLoadMore(false);
        initRecyclerView();
    }


    private void initRecyclerView() {
        mContentView.setLayoutManager(new LinearLayoutManagerFix(getContext()));
        // The loading view acts as the list's empty view, so it shows while there are no items and
        // also carries the no-data and error states set in showDetails and showError.
        mContentView.setEmptyView(mLoadingView);

        adapter = new MyWalletAdapter(getContext());
        mContentView.setAdapter(adapter);
        adapter.setActionListener(new MyWalletAdapter.ActionListener() {
            @Override
            public void onButtonClicked(String type, CharSequence btnType) {
                // Stays empty for gemstone, discountCard, goldCoin, readVoucher, chaseUpdateCard
                // and unmatched types, and reportButtonClick then leaves out the element content.
                String content = "";
                switch (type) {
                    case "vip":
                        RechargeVIPActivity.startActivity(getActivity());
                        // The label is chosen from the user's membership tier at the moment of the
                        // click.
                        content = UserManager.getInstance().isDiamondsVip() ? "付费-白金会员" : "付费-黄金会员";
                        break;
                    // gemstone and discountCard buttons both open the same recharge screen.
                    case "gemstone":
                    case "discountCard":
                        RechargeActivity.startActivity(getActivity());
                        break;
                    case "starCoin":
                        RechargeStarCoinActivity.startActivity(getActivity());
                        content = "星币充值页面";
                        break;
                    case "preemptiveTicket":
                        AdvanceCouponActivity.startActivity(getContext(), 0, 0);
                        content = "抢先券专区";
                        break;
                    case "goldCoin":
                        TaskActivity.start(getContext());
                        break;
                    case "readVoucher":
                        WebActivity.startActivity(getContext(), null, AppConstants.readVoucherSupplyUrl, getString(R.string.card_for_energy));
                        break;
                    case "chaseUpdateCard":
                        // Passes an in-app scheme link to WebActivity instead of a page URL.
                        WebActivity.startActivity(getContext(), null, "tisamanapp://goto?page=updatecard");
                        break;
                }
                // Every button click is reported, including unmatched types; a null or empty
                // btnType is sent as "".
                reportButtonClick(!TextUtils.isEmpty(btnType) ? btnType.toString() : "", content);
            }

            @Override
            public void onEnterClicked(String type, int itemCount) {
                // vip, gemstone and starCoin open their recharge screens, and the other listed
                // types open the account record screen for that type. An unmatched type opens
                // nothing and reports nothing.
                switch (type) {
                    case "vip":
                        RechargeVIPActivity.startActivity(getActivity());
                        reportSimpleClick("明细-VIP");
                        break;
                    case "gemstone":
                        RechargeActivity.startActivity(getActivity());
                        reportSimpleClick("明细-宝石");
                        break;
                    case "starCoin":
                        RechargeStarCoinActivity.startActivity(getActivity());
                        // The count is inserted into the text; for example, an itemCount of 25
                        // reports "星币余额数量25" with the star-coin page as content.
                        reportButtonClick(String.format("星币余额数量%s", itemCount), "星币充值页面");
                        break;
                    case "discountCard":
                        AccountRecordActivity.startActivity(getActivity(), type);
                        reportSimpleClick("明细-打折卡");
                        break;
                    case "preemptiveTicket":
                        AccountRecordActivity.startActivity(getActivity(), type);
                        reportSimpleClick("明细-抢先券");
                        break;
                    case "goldCoin":
                        AccountRecordActivity.startActivity(getActivity(), type);
                        reportSimpleClick("明细-金币");
                        break;
                    case "readVoucher":
                        AccountRecordActivity.startActivity(getActivity(), type);
                        reportSimpleClick("明细-阅读券");
                        break;
                    case "chaseUpdateCard":
                        AccountRecordActivity.startActivity(getActivity(), type);
                        reportSimpleClick("明细-追更卡");
                        break;
                    case "monthTicket":
                        AccountRecordActivity.startActivity(getActivity(), type);
                        reportSimpleClick("明细-月票");
                        break;
                    case "cashCoupon":
                        AccountRecordActivity.startActivity(getActivity(), type);
                        reportSimpleClick("明细-代金券");
                        break;
                }
            }

            @Override
            public void onDescClicked(String type) {
                // The description page URL is picked per row type by UrlConstants.
                WebActivity.startActivity(MyWalletActivity.this, null, UrlConstants.getDescUrl(type));
            }
        });
        adapter.setSelectionListener(new MyWalletAdapter.SelectionListener() {
            @Override
            public void onAllSelectedChanged(boolean isAllSelected) {
                // The label offers collapse-all when every row is selected, and expand-all
                // otherwise.
                mToolBar.setTextRight(getString(isAllSelected ? R.string.collapsed_all : R.string.expand_all));
            }
        });
        // Dividers have size 0, so this decoration only adds the per-row offsets below.
        mContentView.addItemDecoration(new HorizontalItemDecoration.Builder(getContext())
                .size(0)
                .showLastDivider()
                .itemOffsetProvider(new FlexibleItemDecoration.ItemOffsetProvider() {
                    @Override
                    public int[] getItemOffsets(int position, RecyclerView parent) {
                        // Only position 0 gets topOffset. An unselected row gets -bottomOffset in
                        // the second slot and a selected row gets 0, so if bottomOffset is 369, a
                        // collapsed row's slot is -369 and its lower part is taken back from the
                        // layout.
                        if (position == 0) {
                            return new int[]{topOffset, adapter.isItemSelected(position) ? 0 : -bottomOffset};
                        } else {
                            return new int[]{0, adapter.isItemSelected(position) ? 0 : -bottomOffset};
                        }
                    }
                })
                .build());
    }

    private void initToolBar() {
        mToolBar.setTextCenter(R.string.my_wallet_title);
        // Starts as expand-all, to match the label the selection listener sets when not every row
        // is selected.
        mToolBar.setTextRight(getString(R.string.expand_all));
        setStatusBarStyle(mStatusBar);
        setMyToolBar(mToolBar);
    }

    @Override
    protected Class<MyWalletPresenter> getPresenterClass() {
        return MyWalletPresenter.class;
    }

    /**
     * Entry point other screens use to open the wallet.
     */
    public static void startActivity(Activity activity) {
        ComicUtils.startActivity(null, activity, new Intent(activity, MyWalletActivity.class));
    }

    /**
     * Returns the screen itself, which the presenter uses to finish it on the shelves action.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        StatusBarUtils.applyStatusBarColor(this, 0, -1);
        // The last flag is turned off when the data source reports the second style.
        StatusBarUtils.setStatusBarFlags(this, true, !DataSourceManager.getInstance().isStyleSecond());
    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        // Shows the loading state before the first request, so the empty view is not showing a
        // no-data message while waiting.
        mLoadingView.showState(true, false, "");
        presenter.refreshData();
    }

    @Override
    public void showDetails(List<MyWalletDetails> result) {
        // The empty view switches to the no-data message before the items are set, so an empty
        // result shows that message. The refresh indicator closes after a 1000 ms delay.
        mLoadingView.showStateRes(false, false, R.string.msg_no_data_available);
        adapter.setItems(result);
        refreshLayout.finishRefresh(1000);
    }

    @Override
    public void showError(String msg) {
        // Only the loading view changes to show the error; the adapter's items are left as they
        // were.
        mLoadingView.showState(false, true, msg);
        refreshLayout.finishRefresh();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A pull runs the same full reload as the first load.
        presenter.refreshData();
    }

    @Override
    public void updateItem(String type, int number) {
        // Patches only the row matching type, for counts that arrive after the list was built.
        if (adapter != null) {
            adapter.setCountByType(type, number);
        }
    }

    private void reportSimpleClick(String value) {
        // A detail click carries no page content.
        reportButtonClick(value, "");
    }


    /**
     * elementText is sent as both the element text and the title, and page is added only when it
     * is not empty.
     */
    private void reportButtonClick(String elementText, String page) {
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder()
                .setScreenName("MyWallet")
                .setElementText(elementText)
                .setTitle(elementText)
                .setTnameInfo(Tname.mine_button_click);
        if (!TextUtils.isEmpty(page)) {
            builder.setElementContent(page);
        }
        ReportHelper.getInstance().report(builder.toJsonObject());
    }
}
