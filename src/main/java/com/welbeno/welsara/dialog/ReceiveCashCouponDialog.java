/*
 * Shows a dialog listing the cash coupons the user can still claim. The list is fetched through
 * CashCouponManager when the views are bound, and again on retry or reload. Tapping an item routes
 * by state: logged-out users get the login dialog, and an item that cannot be received is reported
 * and then either closes the dialog or opens the VIP recharge screen. A receivable item is claimed
 * while a waiting dialog shows on the host BaseActivity. That activity is captured in the
 * constructor and cleared in dismiss, each async callback returns early when isContextInvalid
 * reports the context is gone, and isLoading keeps one fetch running at a time.
 */
package com.welbeno.welsara.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.canyinghao.canrecyclerview.LinearLayoutManagerFix;
import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.base.BaseActivity;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.login.LoginDialogFragment;
import com.welbeno.welsara.mine.cashcoupon.CashCouponManager;
import com.welbeno.welsara.mine.cashcoupon.adapter.ReceiveCashCouponAdapter;
import com.welbeno.welsara.mine.cashcoupon.bean.CashCouponBean;
import com.welbeno.welsara.mine.vip.RechargeVIPActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cytatro.dialog.BaseGeneralDialog;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.utils.ActivityUtils;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.DecimalUtils;
import com.cytatro.utils.ToastUtils;
import com.cytatro.widget.recyclerView.MaxHeightRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.click.ClickCallback;
import app.click.DebouncedClickListener;
import com.cytatro.utils.DensityUtils;
import org.greenrobot.eventbus.EventBus;

public class ReceiveCashCouponDialog extends BaseGeneralDialog {
    private boolean closeOnUnusable; //点击【去使用】按钮后是否直接关闭此弹窗标识
    private ImageView closeImageView;
    private MaxHeightRecyclerView couponListView;
    private ProgressLoadingView loadingView;

    private ReceiveCashCouponAdapter couponAdapter;
    /**
     * Set before each fetch and cleared in both fetch callbacks, so loadCoupons ignores calls
     * while a request is pending; it is created in bindViews, so loadCoupons must not run before
     * bindViews.
     */
    private AtomicBoolean isLoading;
    /**
     * Host activity when the context resolves to a BaseActivity, otherwise null; onReceive closes
     * the dialog instead of acting when it is null, and dismiss sets it back to null.
     */
    private BaseActivity baseActivity;

    public ReceiveCashCouponDialog(@NonNull Context context, boolean closeOnUnusable) {
        super(context);
        // Only a BaseActivity host is kept, because the claim flow needs its waiting dialog and
        // the recharge screen is started from it.
        Activity activity = ActivityUtils.getActivity(context);
        if (activity instanceof BaseActivity) {
            baseActivity = (BaseActivity) activity;
        }
        this.closeOnUnusable = closeOnUnusable;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_list_cash_coupon;
    }

    @Override
    public int getDialogContentViewWidth() {
        return ScreenNotchHelper.getInstance().getScreenHeight();
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Override
    protected void bindViews(View contentView) {
        isLoading = new AtomicBoolean(false);
        couponListView = contentView.findViewById(R.id.rv_cash_coupon_list);
        // Caps the list at 190 dp converted to pixels, so a long coupon list scrolls inside the
        // dialog instead of stretching it.
        couponListView.setMaxHeight(DensityUtils.dpToPx(190.0F));
        loadingView = contentView.findViewById(R.id.loadingView);
        closeImageView = contentView.findViewById(R.id.iv_close);

        ReceiveCashCouponAdapter adapter = new ReceiveCashCouponAdapter(getContext());
        adapter.setOnReceiveListener(new ReceiveCashCouponAdapter.OnCouponReceiveListener() {
            @Override
            public void onReceive(final CashCouponBean bean) {
                // Claiming needs an account, so a logged-out user is sent to the login dialog and
                // no click is reported.
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginDialogFragment.start(getContext(), 0);
                    return;
                }
                if (baseActivity == null) {
                    dismiss();
                    return;
                }
                // Items that cannot be received take the use branch: the click is reported, then
                // closeOnUnusable picks between closing the dialog and opening the VIP recharge
                // screen.
                if (!bean.canReceiveCashPoupon()) {
                    // The report content joins total_price and sub_price, each passed through
                    // DecimalUtils.formatLongScaled with scale 2, with a hyphen between them.
                    reportCouponClick("去使用", DecimalUtils.formatLongScaled(bean.total_price, 2) + "-" + DecimalUtils.formatLongScaled(bean.sub_price, 2));
                    if (closeOnUnusable) {
                        dismiss();
                    } else {
                        RechargeVIPActivity.startActivity(baseActivity);
                    }
                    return;
                }
                reportCouponClick("领取", DecimalUtils.formatLongScaled(bean.total_price, 2) + "-" + DecimalUtils.formatLongScaled(bean.sub_price, 2));
                // The waiting dialog stays up until one of the callbacks below or dismiss removes
                // it.
                baseActivity.showWaitingDialog(true, baseActivity.getResources().getString(R.string.receive_progressing_hint));
                CashCouponManager.getInstance().obtainSingleVoucher(bean, new ResultCallback<CashCouponBean>() {
                    @Override
                    public void onSuccess(CashCouponBean couponBean) {
                        // Skips all UI work when the dialog's context is no longer valid by the
                        // time the claim returns.
                        if (isContextInvalid()) {
                            return;
                        }
                        baseActivity.dismissWaitingDialog();
                        ToastUtils.show(baseActivity, App.getInstance().getString(R.string.cash_coupon_receive_success));

                        // Announces the claim on the default EventBus as an Intent with this
                        // action, so other subscribers can refresh.
                        EventBus.getDefault().post(new Intent("action_receive_new_cash_coupon"));
                        List<CashCouponBean> couponBeans = couponAdapter.getItems();
                        // pos starts at -1 and is incremented before each match test, so it holds
                        // the current item's index: the first item gives 0, the third gives 2.
                        // Only the first item with the same vip_voucher_id is marked not
                        // receivable and redrawn; a null result changes nothing.
                        int pos = -1;
                        for (CashCouponBean item : couponBeans) {
                            pos += 1;
                            if (couponBean != null && couponBean.vip_voucher_id == item.vip_voucher_id) {
                                item.setCanReceice(false);
                                couponAdapter.notifyItemChanged(pos);
                                break;
                            }
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        if (isContextInvalid()) {
                            return;
                        }
                        // On failure the item stays receivable, so the user can tap it again.
                        baseActivity.dismissWaitingDialog();
                        ToastUtils.show(baseActivity, App.getInstance().getString(R.string.cash_coupon_receive_failure));
                    }
                });
            }
        });
        // The field is assigned here, before the adapter is attached and before any tap can reach
        // the listener, which reads couponAdapter.
        couponAdapter = adapter;
        couponListView.setLayoutManager(new LinearLayoutManagerFix(getContext()));
        couponListView.setAdapter(couponAdapter);
        // The retry button reruns the fetch; the isLoading guard drops taps made while a fetch is
        // already running.
        loadingView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCoupons();
            }
        });
        closeImageView.setOnClickListener(new DebouncedClickListener(new ClickCallback() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));

        // The first fetch starts as soon as the views are bound.
        loadCoupons();
    }

    @Override
    public void dismiss() {
        // Closing also removes any waiting dialog still shown for a claim, then drops the activity
        // reference.
        if (baseActivity != null) {
            baseActivity.dismissWaitingDialog();
        }
        baseActivity = null;
        super.dismiss();
    }

    /**
     * Clears the shown items before fetching so stale coupons are not shown; if a fetch is already
     * running, the list is still cleared but no new fetch starts.
     */
    public void reload() {
        couponAdapter.setItems(new ArrayList<>());
        loadCoupons();
    }

    @Override
    public void show() {
        // Reports an exposure each time show is called, tagged with the last screen URL known to
        // SensorsDataAPI.
        super.show();
        // 上报弹窗曝光
        ReportHelper.getInstance().reportExposure(
                ReportParams.obtainBuilder().setScreenName(SensorsDataAPI.sharedInstance().getLastScreenUrl())
                        .setTname(Tname.payment_exposure)
                        .setTitle("领会员代金券")
                        .build()
        );
    }

    //上报弹窗按钮点击
    private void reportCouponClick(String action, String contentTip) {
        // action is the tapped button's label and contentTip the formatted price pair built in
        // onReceive.
        ReportHelper.getInstance().reportClick(
                ReportParams.obtainBuilder().setScreenName(SensorsDataAPI.sharedInstance().getLastScreenUrl())
                        .setTname(Tname.dialog_button_click)
                        .setTitle("领代金券")
                        .setButtonName(action)
                        .setContent(contentTip)
                        .build()
        );
    }

    private void loadCoupons() {
        if (isLoading != null && isLoading.get()) {
            return;
        }
        isLoading.set(true);
        // showState(true, false, "") is the in-progress form, next to (false, false, message) for
        // an empty list and (false, true, message) for the retry state below.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showState(true, false, "");

        CashCouponManager.getInstance().fetchReceivableVouchers(new ResultCallback<List<CashCouponBean>>() {
            @Override
            public void onSuccess(List<CashCouponBean> couponBeans) {
                // The flag is cleared before the context check, so a later reload can fetch again
                // even when this result is discarded.
                isLoading.set(false);
                if (isContextInvalid()) {
                    return;
                }
                // An empty list keeps the loading view visible with the empty message and leaves
                // the adapter untouched; otherwise the loading view is hidden and the result
                // replaces the adapter's items.
                if (CollectionUtils.isListEmpty(couponBeans)) {
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.showState(false, false, App.getInstance().getString(R.string.cash_coupon_receive_list_empty));
                } else {
                    loadingView.setVisibility(View.GONE);
                    couponAdapter.setItems(couponBeans);
                }
            }

            @Override
            public void onFail(Throwable e) {
                isLoading.set(false);
                if (isContextInvalid()) {
                    return;
                }
                // Failure puts the loading view in its retry state, whose button calls loadCoupons
                // again.
                loadingView.showState(false, true, App.getInstance().getString(R.string.retry_refresh_once_again));
            }
        });
    }
}
