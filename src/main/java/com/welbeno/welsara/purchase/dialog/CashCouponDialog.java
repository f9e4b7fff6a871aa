/*
 * Popup offering diamond cash coupons. loadData shows a spinner and fetches the coupons, and the
 * first one or two are rendered. The main button closes at once when the user already owns them,
 * and otherwise claims them first and closes on success. isPayEnabled returns false, so no pay
 * manager is created and the host hears of success only through the close callbacks. A failed load
 * shows an error view with a retry that repeats the fetch, unless coupons from an earlier load are
 * still on screen.
 */
package com.welbeno.welsara.purchase.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.mine.cashcoupon.CashCouponManager;
import com.welbeno.welsara.mine.cashcoupon.bean.DiamondCashCouponBean;
import com.welbeno.welsara.mine.cashcoupon.bean.DiamondCashCouponResultBean;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.DensityUtils;

public class CashCouponDialog extends BaseRechargeDialog implements View.OnClickListener {

    public static final String DIALOG_ID = "B10001";
    TextView btnRecharge;
    TextView bottomTipText;
    View coupon1View;
    View coupon2View;
    TextView tipText;
    TextView price1Text;
    TextView price2Text;
    TextView couponTip1Text;
    TextView couponTip2Text;
    View retryView;
    View errorView;
    ProgressLoadingView progressView;
    View bgView;
    TextView timeText;

    /**
     * Holds the last non-empty coupon response and stays null until one arrives. onRechargeClick,
     * receiveCashCoupon and showError all read it.
     */
    private DiamondCashCouponResultBean cashCouponResult;

    public CashCouponDialog(View view) {
        super(view);
    }

    private void loadCashCoupons() {
        // Both callbacks drop the result once the dialog is destroyed, so the views are not
        // touched after teardown.
        CashCouponManager.getInstance().fetchDiamondVoucher(tag, new ResultCallback<DiamondCashCouponResultBean>() {
            @Override
            public void onSuccess(DiamondCashCouponResultBean response) {
                if (!destroyed) {
                    showCashCoupons(response);
                }
            }

            @Override
            public void onFail(Throwable err) {
                if (!destroyed) {
                    showError();
                }
            }
        });
    }

    /**
     * Claims the coupons in cashCouponResult, which must be non-null; it is only reached from
     * onRechargeClick after that check.
     */
    private void receiveCashCoupon() {
        showLoading();
        CashCouponManager.getInstance().obtainDiamondVouchers(tag, cashCouponResult.getOwnedCashCouponIds(), new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                // The loading dialog is hidden on every outcome. The toast and close happen only
                // while the dialog is still shown and not destroyed.
                hideLoading();
                if (!destroyed && shown) {
                    if (cashCouponResult != null) {
                        cashCouponResult.setOwnedCashCouponIds(cashCouponResult.getOwnedCashCouponIds());
                    }
                    ToastHelper.getInstance().showToastRes(R.string.get_cash_coupon_success);
                    finishWithSuccess();
                }
            }

            @Override
            public void onFail(Throwable err) {
                hideLoading();
                if (!destroyed && shown) {
                    ToastHelper.getInstance().showToast(err.getMessage());
                }
            }
        });
    }

    /**
     * The spinner stops on every response. A null or empty result keeps the previous coupons and
     * cashCouponResult, and it does not show the error view.
     */
    private void showCashCoupons(DiamondCashCouponResultBean result) {
        progressView.stopLoading();
        progressView.setVisibility(View.GONE);
        if (result == null || CollectionUtils.isListEmpty(result.list)) {
            return;
        }
        this.cashCouponResult = result;

        if (!TextUtils.isEmpty(result.head_tip)) {
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(result.head_tip);
        } else {
            tipText.setVisibility(View.GONE);
        }

        DiamondCashCouponBean coupon1 = result.list.get(0);
        if (coupon1View != null) {
            coupon1View.setVisibility(View.VISIBLE);
            // sub_price is divided by 100 and joined with an empty string, so setText receives
            // text. An int argument would be read as a string resource id.
            price1Text.setText(coupon1.sub_price / 100 + "");
            couponTip1Text.setText(coupon1.instructions);
        }

        // The second slot is only filled when a second coupon exists. For example, a list of size
        // 1 makes only coupon1View visible.
        if (result.list.size() > 1 && coupon2View != null) {
            DiamondCashCouponBean coupon2 = result.list.get(1);
            coupon2View.setVisibility(View.VISIBLE);
            price2Text.setText(coupon2.sub_price / 100 + "");
            couponTip2Text.setText(coupon2.instructions);
        }
    }

    /**
     * The error view appears only if no coupons were loaded before, so a failed reload leaves
     * coupons already on screen usable.
     */
    private void showError() {
        progressView.stopLoading();
        progressView.setVisibility(View.GONE);
        if (cashCouponResult != null && CollectionUtils.isListNotEmpty(cashCouponResult.list)) {
            errorView.setVisibility(View.GONE);
        } else {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing until coupons are loaded. Coupons the user already owns close the dialog at
     * once; otherwise they are claimed first and the dialog closes on success.
     */
    private void onRechargeClick() {
        if (cashCouponResult == null || CollectionUtils.isListEmpty(cashCouponResult.list)) {
            return;
        }
        if (cashCouponResult.isOwnedCashCoupons()) {
            finishWithSuccess();
        } else {
            receiveCashCoupon();
        }
    }

    /**
     * Notifies the close listener first, then the pay callback's onDialogClose. Either one may be
     * null, for example after release.
     */
    private void finishWithSuccess() {
        if (listener != null) {
            listener.onClose();
        }
        if (payListener != null) {
            payListener.onDialogClose();
        }
    }

    @Override
    protected void loadData() {
        // The progress view is shown before the fetch, and showCashCoupons or showError hides it
        // again.
        progressView.showState(true, false, "");
        progressView.setVisibility(View.VISIBLE);
        loadCashCoupons();
    }

    @Override
    protected void hideViews() {
        coupon1View.setVisibility(View.GONE);
        coupon2View.setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        btnRecharge.setText(R.string.get_cash_coupon_for_recharge_diamond);
        bottomTipText.setText(R.string.stay_for_try_read_dialog_button_tip);
        // Sizes are given in dp; setSize converts them to pixels.
        setSize(278, 366);
        bgView.setBackgroundResource(R.mipmap.bg_dialog_diamond_first_recharge_small);
    }

    @Override
    protected void bindListeners() {
        retryView.setOnClickListener(this);
        btnRecharge.setOnClickListener(this);
        rootView.findViewById(R.id.imgDel).setOnClickListener(this);
    }

    @Override
    protected void findViews() {
        btnRecharge = rootView.findViewById(R.id.bt);
        bottomTipText = rootView.findViewById(R.id.tvBottomTip);
        coupon1View = rootView.findViewById(R.id.viewCashCoupon1);
        coupon2View = rootView.findViewById(R.id.viewCashCoupon2);
        tipText = rootView.findViewById(R.id.tvTip);
        price1Text = rootView.findViewById(R.id.tvPrice1);
        price2Text = rootView.findViewById(R.id.tvPrice2);
        couponTip1Text = rootView.findViewById(R.id.tvCashCouponTip1);
        couponTip2Text = rootView.findViewById(R.id.tvCashCouponTip2);
        retryView = rootView.findViewById(R.id.viewRetry);
        errorView = rootView.findViewById(R.id.viewError);
        progressView = rootView.findViewById(R.id.progressView);
        bgView = rootView.findViewById(R.id.viewBg);
        timeText = rootView.findViewById(R.id.tvTime);
    }

    @Override
    protected String getDialogId() {
        return DIALOG_ID;
    }

    @Override
    protected String getPopupWindowId() {
        return "12002001";
    }

    @Override
    protected boolean isPayEnabled() {
        // Returning false makes initPayManager return early, so payManager stays null in this
        // dialog.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgDel:
                reportPopupClick("X");
                if (listener != null) listener.onClose();
                break;
            case R.id.bt:
                reportPopupClick("领券充值宝石");
                onRechargeClick();
                break;
            case R.id.viewRetry:
                // Clears the error state and shows the spinner, then fetches the coupons again
                // through loadData.
                progressView.showState(true, false, "");
                progressView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                loadData();
                break;
            default:
                break;
        }
    }

    @Override
    public void setSize(int dialogWidth, int dialogHeight) {
        // bgView's layout params are cast, so its parent must be a LinearLayout. Both sizes are in
        // dp and converted, for example 278 by 366 from initView.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bgView.getLayoutParams();
        params.width = DensityUtils.dp2px(dialogWidth);
        params.height = DensityUtils.dp2px(dialogHeight);
        bgView.setLayoutParams(params);
    }

    @Override
    public void setEndTime(String endTime) {
        // The null check lets layouts without a time view ignore end times.
        if (timeText != null) {
            timeText.setText(App.getInstance().getString(R.string.time_end_invalidate, endTime));
        }
    }
}
