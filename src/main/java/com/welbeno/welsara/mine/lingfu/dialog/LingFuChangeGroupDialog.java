/*
 * Asks the user to confirm paying star coins to change the spell group, showing the changes left,
 * the price and the user's balance. The constructor fills the views from a
 * LingFuChangeGroupPayInfo. showDialog then attaches the confirm listener and a tracking source
 * tag before showing the dialog. The buy button either confirms payment or opens star-coin
 * recharge, decided by the same balance check that picks its label.
 */
package com.welbeno.welsara.mine.lingfu.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.mine.lingfu.bean.LingFuChangeGroupPayInfo;
import com.welbeno.welsara.recharge.RechargeStarCoinActivity;
import com.cytatro.dialog.BaseGeneralDialog;

import tracking.PurchaseTracker;

public class LingFuChangeGroupDialog extends BaseGeneralDialog implements View.OnClickListener {

    @BindView(R.id.tv_ling_fu_content)
    TextView tvLingFuContent;
    @BindView(R.id.tv_pay_star_coin_num)
    TextView tvPayStarCoinNum;
    @BindView(R.id.tv_user_star_coin_num)
    TextView tvUserStarCoinNum;
    @BindView(R.id.tv_buy_now)
    TextView tv_buy_now;
    @BindView(R.id.root_cancel)
    RelativeLayout root_cancel;
    @BindView(R.id.root_buy_now)
    RelativeLayout root_buy_now;
    private LingFuChangeGroupPayInfo payInfo;
    private OnPayConfirmListener payListener;
    /**
     * Tag passed to PurchaseTracker on pay and on cancel; it stays null unless showDialog sets it.
     */
    private String sourceTag;

    public LingFuChangeGroupDialog(@NonNull Activity context, LingFuChangeGroupPayInfo payInfo) {
        super(context);
        this.payInfo = payInfo;
        bindData();
    }

    private void bindData() {
        String title = String.format(ResourceUtils.getString(R.string.hint_left_change_ling_fu_group), payInfo.getLeftChangeTime());
        tvLingFuContent.setText(title);
        // Appending an empty string turns the int into a CharSequence, so setText does not treat
        // the number as a resource id.
        tvPayStarCoinNum.setText(payInfo.getNeedPayNum() + "");
        tvUserStarCoinNum.setText(UserManager.getInstance().getUserOrDefault().starCoins + "");
        // The label reflects the balance when the dialog is built; onClick checks the balance
        // again at tap time.
        tv_buy_now.setText(hasEnoughStarCoins() ? R.string.hint_pay_now : R.string.not_enough_go_to_buy);
        root_cancel.setOnClickListener(this);
        root_buy_now.setOnClickListener(this);
    }

    public static void showDialog(@NonNull Activity activity, LingFuChangeGroupPayInfo payInfo,String sourceTag, OnPayConfirmListener payListener) {
        LingFuChangeGroupDialog dialog = new LingFuChangeGroupDialog(activity, payInfo);
        // The listener and tag are set after construction, since bindData does not use them, but
        // before show so that clicks can use them.
        dialog.payListener = payListener;
        dialog.sourceTag = sourceTag;
        dialog.show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root_buy_now:
                // Rechecks the balance at click time. With enough coins, the listener receives the
                // payment and the tracker records it; otherwise the recharge screen opens. Either
                // way the dialog closes.
                if (hasEnoughStarCoins()) {
                    payListener.onPayConfirmed(payInfo);
                    PurchaseTracker.onChangeGroupPay(sourceTag);
                } else {
                    RechargeStarCoinActivity.startActivity(getContext());
                }
                dismiss();
                break;
            case R.id.root_cancel:
                PurchaseTracker.onChangeGroupCancel(sourceTag);
                dismiss();
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_ling_fu_change_group;
    }

    @Override
    protected void bindViews(View view) {
        ButterKnife.bind(this, view);
    }

    /**
     * The comparison is inclusive: a balance of 30 against a price of 20 is enough, and so is 20
     * against 20.
     */
    public boolean hasEnoughStarCoins() {
        return UserManager.getInstance().getUserOrDefault().starCoins >= payInfo.getNeedPayNum();
    }

    @Override
    public int getDialogContentViewWidth() {
        return ScreenNotchHelper.getInstance().getScreenHeight();
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    public interface OnPayConfirmListener {

        void onPayConfirmed(LingFuChangeGroupPayInfo payInfo);

    }
}
