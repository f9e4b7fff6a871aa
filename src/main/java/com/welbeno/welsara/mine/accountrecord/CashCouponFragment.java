/*
 * Shows the user's cash coupons in a pull-to-refresh list and sends a coupon's use button to a
 * recharge screen. Loading starts in fetchData, on pull-to-refresh or from the retry button, and
 * each of these asks the presenter to loadCoupons. Results come back through setData or
 * getDataError, and both end in setProgress, which uses the adapter's item count to decide whether
 * the loading/empty overlay shows. initView creates mAdapter and initListener dereferences it, so
 * initView must run first.
 */
package com.welbeno.welsara.mine.accountrecord;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;

import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpLazyLoadFragment;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.mine.accountrecord.presenter.CashCouponPresenter;
import com.welbeno.welsara.mine.cashcoupon.adapter.CashCouponAdapter;
import com.welbeno.welsara.mine.cashcoupon.bean.CashCouponBean;
import com.welbeno.welsara.mine.vip.RechargeVIPActivity;
import com.welbeno.welsara.recharge.RechargeActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import refresh.listener.OnRefreshListener;

import java.util.List;

import config.UrlConstants;

/**
 * 代金券
 */
public class CashCouponFragment extends BaseMvpLazyLoadFragment<CashCouponFragment, CashCouponPresenter>
        implements OnRefreshListener {

    @BindView(R.id.refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.loadingView)
    ProgressLoadingView mLoadingView;
    @BindView(R.id.llLoading)
    View llLoading;
    @BindView(R.id.tvDesc)
    TextView tvDesc;

    /**
     * Created in initView; setProgress treats a null adapter the same as one with no items.
     */
    private CashCouponAdapter mAdapter;

    @Override
    protected Class<CashCouponPresenter> getPresenterClass() {
        return CashCouponPresenter.class;
    }

    @Override
    public String getScreenName() {
        // This screen name is also written into every use-button click report below.
        return "AccountRecord-代金券";
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        mLoadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setProgress(true, false);
                mPresenter.loadCoupons();
            }
        });
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableLoadMore(false);
        // Only target_type 1 (VIP recharge) and 2 (gem recharge) open a screen and send a click
        // report; any other value does nothing and reports nothing.
        mAdapter.setOnUseListener((imageView, cashCouponBean) -> {
                    ReportParams.ReportParamsBuilder reportParamsBuilder = ReportParams.obtainBuilder()
                            .setScreenName(getScreenName()).setTitle("代金券账户记录").setElementText("立即使用")
                            .setTnameInfo(Tname.simple_btn_click);
                    if (1 == cashCouponBean.target_type) {
                        RechargeVIPActivity.startActivity(getActivity());
                        reportParamsBuilder.setElementContent("代金券-会员");
                        ReportHelper.getInstance().report(reportParamsBuilder.toJsonObject());
                    } else if (2 == cashCouponBean.target_type) {
                        RechargeActivity.startActivity(getActivity());
                        reportParamsBuilder.setElementContent("代金券-宝石");
                        ReportHelper.getInstance().report(reportParamsBuilder.toJsonObject());
                    }
                }
        );
        // tvDesc also works as a link to the help page looked up under the key "cashCoupon".
        tvDesc.setOnClickListener(v -> WebActivity.startActivity(getContext(), v, UrlConstants.getUrl("cashCoupon")));
    }

    @Override
    public void fetchData() {
        // Shows the spinner before the request so the overlay has something to show while the list
        // is still empty.
        setProgress(true, false);
        mPresenter.loadCoupons();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.fragment_account_record);
        mAdapter = new CashCouponAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManagerFix(getContext()));
        recyclerView.setAdapter(mAdapter);
        tvDesc.setText(R.string.wallet_cash_coupon_desc_tip);
    }

    /**
     * Unlike fetchData and the retry button, this does not call setProgress(true, ...), so the
     * overlay spinner stays off and the pull header shows progress instead.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mPresenter.loadCoupons();
    }

    public void getDataError() {
        // Closes the pull header after a 1000 ms delay, then switches the overlay to its error
        // state.
        refreshLayout.finishRefresh(1000);
        setProgress(false, true);
    }

    public void setData(List<CashCouponBean> couponBeans) {
        refreshLayout.finishRefresh(1000);
        mAdapter.setItems(couponBeans);
        // A null or empty list hides the whole refresh layout, so only the overlay remains; the
        // empty message itself is set by setProgress.
        if (couponBeans == null || couponBeans.isEmpty()) {
            refreshLayout.setVisibility(View.GONE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
        }
        setProgress(false, false);
    }

    /**
     * isEmpty comes from the adapter, not from the arguments. With 3 coupons loaded, llLoading
     * goes GONE and the state chosen below stays hidden. With 0 coupons the overlay shows the
     * spinner, the error view or the empty text. tvDesc is shown only in the final case, which is
     * neither loading nor error.
     */
    public void setProgress(boolean isLoading, boolean isError) {
        boolean isEmpty = mAdapter == null || mAdapter.getItemCount() == 0;
        llLoading.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        if (isLoading) {
            tvDesc.setVisibility(View.GONE);
            mLoadingView.showState(true, false, "");
        } else if (isError) {
            tvDesc.setVisibility(View.GONE);
            mLoadingView.showState(false, true, "");
        } else {
            tvDesc.setVisibility(View.VISIBLE);
            mLoadingView.showStateRes(false, false, R.string.cash_coupon_empty);
        }
    }
}
