/*
 * Shows one item's details and lets the user buy it with luck value or star coins, or use it once
 * it is paid. The constructor fills every view from the LingFuInfo and the current user's
 * balances, then wires the clicks. show5 then sets the listener, stat source and coupon group
 * before showing the dialog, so only onClick reads those three fields. Each click either hands the
 * item to the LingFuPurchaseListener and records it with PurchaseTracker, or opens the recharge or
 * account record screen when the balance is short, and then dismisses the dialog.
 */
package com.welbeno.welsara.mine.lingfu.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.UserBean;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.mine.accountrecord.AccountRecordActivity;
import com.welbeno.welsara.mine.advancecoupon.bean.AdvanceCouponAreaGroupBean;
import com.welbeno.welsara.mine.lingfu.bean.LingFuInfo;
import com.welbeno.welsara.recharge.RechargeStarCoinActivity;
import com.cytatro.dialog.BaseGeneralDialog;
import tracking.PurchaseTracker;

public class LingFuPurchaseDialog extends BaseGeneralDialog implements View.OnClickListener {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_ling_fu_introduce)
    TextView tvLingFuIntroduce;
    @BindView(R.id.tv_ling_fu_effective)
    TextView tvLingFuEffective;
    @BindView(R.id.tv_buy_by_luck_value)
    TextView tvBuyByLuckValue;
    @BindView(R.id.tv_luck_value)
    TextView tvLuckValue;
    @BindView(R.id.tv_buy_by_star_coin)
    TextView tvBuyByStarCoin;
    @BindView(R.id.tv_star_coin)
    TextView tvStarCoin;
    @BindView(R.id.ll_action_btn)
    LinearLayout llActionBtn;
    @BindView(R.id.tv_user_luck_value)
    TextView tvUserLuckValue;
    @BindView(R.id.tv_user_star_coin)
    TextView tvUserStarCoin;
    @BindView(R.id.root_buy_by_luck_value)
    RelativeLayout root_buy_by_luck_value;
    @BindView(R.id.root_buy_by_star_coin)
    RelativeLayout root_buy_by_star_coin;

    @BindView(R.id.ll_user_account_info)
    LinearLayout ll_user_account_info;
    @BindView(R.id.tv_use_now)
    TextView tv_use_now;

    /**
     * Item shown for the whole life of the dialog; updateViews and both balance checks read its
     * prices from here.
     */
    private LingFuInfo lingFuInfo;
    /**
     * Set only by show5; onClick reads its group_id for the use-now action.
     */
    private AdvanceCouponAreaGroupBean couponGroup;
    private LingFuPurchaseListener listener;
    /**
     * Passed unchanged to PurchaseTracker on each purchase click.
     */
    private String statSource;

    public LingFuPurchaseDialog(@NonNull Activity activity, @NonNull LingFuInfo lingFuInfo) {
        super(activity);
        this.lingFuInfo = lingFuInfo;
        // The bound views are used right after super returns, so they must already be bound by
        // then; updateViews touches none of the fields that show5 assigns later.
        initViews();
    }

    private void updateViews() {
        String comic_name = lingFuInfo.getComic_name();
        // Names longer than six characters are cut to six plus an ellipsis, so an eight-character
        // name becomes its first six characters and "…", seven in all; names of six or fewer stay
        // as they are.
        if (comic_name.length() > 6) {
            comic_name = comic_name.substring(0, 6) + "…";
        }
        String title = comic_name + " " + lingFuInfo.getSimpleNameByTypeWithLevel();
        tvTitle.setText(title);
        tvLingFuIntroduce.setText(lingFuInfo.getGuide());
        tvLingFuEffective.setText(lingFuInfo.getUse_introduce());

        // Balances are read here only to display them; the click handlers read them again through
        // the hasEnough checks, so a balance that changes while the dialog is open changes what a
        // click does but not the shown text.
        UserBean userBean = UserManager.getInstance().getUserOrDefault();
        // A price of zero or less hides the luck-value row and the user's luck balance.
        if (lingFuInfo.getPrice_point() > 0) {
            // 支持福分购买
            root_buy_by_luck_value.setVisibility(View.VISIBLE);
            tvLuckValue.setText(lingFuInfo.getPrice_point() + ResourceUtils.getString(R.string.hint_lucky_value));
            tvUserLuckValue.setVisibility(View.VISIBLE);
            tvUserLuckValue.setText(String.format(ResourceUtils.getString(R.string.hint_user_luck_value), userBean.getUserLuckValue()));
            // When luck value is the only price, its button gets white text on the gradient
            // background; when star coins are also accepted, it gets the other text color and
            // shape.
            if (lingFuInfo.getPrice_star() <= 0) {
                tvBuyByLuckValue.setTextColor(Color.parseColor("#ffffffff"));
                tvBuyByLuckValue.setBackgroundResource(R.drawable.gradient_ff752d_fd4330_10);
            } else {
                tvBuyByLuckValue.setTextColor(Color.parseColor("#fffe6b5e"));
                tvBuyByLuckValue.setBackgroundResource(R.drawable.shape_corner_10_fe6b5e);
            }
        } else {
            root_buy_by_luck_value.setVisibility(View.GONE);
            tvUserLuckValue.setVisibility(View.GONE);
        }
        // Each label is a buy text when the balance covers the price and a top-up text otherwise;
        // with a price of 0 the check passes for any non-negative balance, but that row is hidden
        // anyway.
        tvBuyByLuckValue.setText(hasEnoughLuckValue() ? R.string.hint_buy_by_luck_value : R.string.trans_advance_coupon_luck_value);
        tvBuyByStarCoin.setText(hasEnoughStarCoin() ? R.string.hint_buy_by_star_coin : R.string.wallet_recharge_star_coin);
        if (lingFuInfo.getPrice_star() > 0) {
            // 支持星币购买
            root_buy_by_star_coin.setVisibility(View.VISIBLE);
            tvStarCoin.setText(lingFuInfo.getPrice_star() + ResourceUtils.getString(R.string.hint_star_coin));
            tvUserStarCoin.setVisibility(View.VISIBLE);
            tvUserStarCoin.setText(String.format(ResourceUtils.getString(R.string.hint_user_star_coin), userBean.starCoins));
        } else {
            root_buy_by_star_coin.setVisibility(View.GONE);
            tvUserStarCoin.setVisibility(View.GONE);
        }
        // A paid item shows only the use-now button, and an unpaid one shows the balances and
        // purchase buttons instead.
        if (lingFuInfo.isPayed()) {
            // 只有已支付的时候才展示"立即使用"
            tv_use_now.setVisibility(View.VISIBLE);
            ll_user_account_info.setVisibility(View.GONE);
            llActionBtn.setVisibility(View.GONE);
        } else {
            tv_use_now.setVisibility(View.GONE);
            ll_user_account_info.setVisibility(View.VISIBLE);
            llActionBtn.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The whole rows take the purchase clicks, and the balance texts act as shortcuts; onClick
     * tells them apart by view id.
     */
    private void bindClickListeners() {
        root_buy_by_star_coin.setOnClickListener(this);
        root_buy_by_luck_value.setOnClickListener(this);
        tvUserLuckValue.setOnClickListener(this);
        tvUserStarCoin.setOnClickListener(this);
        tv_use_now.setOnClickListener(this);
    }

    private void initViews() {
        updateViews();
        bindClickListeners();
    }

    /**
     * This is the only place that sets listener, statSource and couponGroup, and they are assigned
     * before show() so that no click can find them unset.
     */
    public static void show5(@NonNull Activity activity, @NonNull LingFuInfo lingFuInfo, String statSource, AdvanceCouponAreaGroupBean couponAreaGroupBean, @NonNull LingFuPurchaseListener lfPurchaseListener) {
        LingFuPurchaseDialog dialog = new LingFuPurchaseDialog(activity, lingFuInfo);
        dialog.listener = lfPurchaseListener;
        dialog.statSource = statSource;
        dialog.couponGroup = couponAreaGroupBean;
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.root_buy_by_star_coin) {
            if (hasEnoughStarCoin()) {
                // The listener carries out the purchase; the dialog only forwards the item and
                // records the click.
                listener.buyByStarCoin(lingFuInfo);
                PurchaseTracker.onStarCoinPurchase(statSource);
            } else {
                // With too few star coins, the click opens the recharge screen instead of buying.
                openStarCoinRecharge();
            }
            // Every branch dismisses after it acts, whether it bought something or redirected the
            // user.
            dismiss();
        } else if (v.getId() == R.id.root_buy_by_luck_value) {
            if (hasEnoughLuckValue()) {
                listener.buyByLuckValue(lingFuInfo);
                PurchaseTracker.onLuckValuePurchase(statSource);
            } else {
                // With too little luck value, the click opens the account record screen instead of
                // buying.
                openAccountRecord();
            }
            dismiss();
        } else if (v.getId() == R.id.tv_use_now) {
            // Passes the group id of the coupon group that was given to show5.
            listener.useNow(lingFuInfo, couponGroup.group_id);
            dismiss();
        } else if (v.getId() == R.id.tv_user_luck_value) {
            openAccountRecord();
            dismiss();
        } else if (v.getId() == R.id.tv_user_star_coin) {
            openStarCoinRecharge();
            dismiss();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_ling_fu_purchase;
    }

    @Override
    protected void bindViews(View root) {
        // ButterKnife.bind fills the @BindView fields from root through
        // LingFuPurchaseDialog_ViewBinding.
        ButterKnife.bind(this, root);
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        // Tapping outside closes the dialog without calling any listener method.
        return true;
    }

    private boolean hasEnoughLuckValue() {
        UserBean userBean = UserManager.getInstance().getUserOrDefault();
        // The balance counts as enough when it is at least the price, so a balance of 30 passes
        // against a price of 30 and a balance of 29 fails.
        return userBean.getUserLuckValue() >= lingFuInfo.getPrice_point();
    }

    private boolean hasEnoughStarCoin() {
        UserBean userBean = UserManager.getInstance().getUserOrDefault();
        // Same comparison for star coins, so 100 coins against a price of 120 fails and the click
        // goes to recharge.
        return userBean.starCoins >= lingFuInfo.getPrice_star();
    }

    /**
     * 前往充值页面
     */
    private void openStarCoinRecharge() {
        RechargeStarCoinActivity.startActivity(getContext());
    }

    /**
     * 前往账户记录
     */
    private void openAccountRecord() {
        // The fixed string argument is passed as-is to the account record screen.
        AccountRecordActivity.startActivity(getContext(), "preemptiveTicket");
    }
}
