/*
 * Shows a bottom-anchored dialog hosting a RechargeVipView. Once the view is created, it reports
 * it with the source page and title, and it dismisses itself when the view signals
 * onRechargeVipShow. The view is destroyed after the base class tears down the dialog's view.
 */
package com.welbeno.welsara.purchase;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseDialogFragment2;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.purchase.intercept.PurchaseView;
import com.welbeno.welsara.purchase.intercept.PurchaseViewListenerAdapter;
import com.welbeno.welsara.purchase.intercept.RechargeVipView;
import com.welbeno.pay.bean.SourcePageInfo;

public class RechargeVipDialogFragment extends BaseDialogFragment2 {
    /**
     * Only a FragmentActivity can host it, and other contexts are ignored. The source page and
     * title are kept in fields, set before the commit, for onViewCreated to use.
     */
    public static void start(Context context, String reportTitle, SourcePageInfo sourcePageInfo) {
        if (context instanceof FragmentActivity) {
            RechargeVipDialogFragment dialogFragment = new RechargeVipDialogFragment();
            dialogFragment.sourcePageInfo = sourcePageInfo;
            dialogFragment.reportTitle = reportTitle;
            FragmentActivity fragmentActivity = (FragmentActivity) context;
            FragmentManager fm = fragmentActivity.getSupportFragmentManager();
            fm.beginTransaction().add(dialogFragment, "RechargeVipDialog").commitAllowingStateLoss();
        }
    }

    @BindView(R.id.rechargeVip)
    RechargeVipView rechargeVipView;

    private SourcePageInfo sourcePageInfo;
    private String reportTitle;

    @Override
    protected int getContentViewId() {
        return R.layout.layout_recharge_vip;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getDialogContentViewWidth() {
        return ScreenNotchHelper.getInstance().getScreenHeight();
    }

    @Override
    public void onDestroyView() {
        // Base teardown runs first; the null check covers a view that was never bound.
        super.onDestroyView();
        if (rechargeVipView != null) {
            rechargeVipView.destroy();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sends the report first, then attaches the listener that closes the dialog.
        PurchaseView.reportRechargeVip(sourcePageInfo, rechargeVipView, reportTitle);
        rechargeVipView.setOnPurchaseViewListener(new PurchaseViewListenerAdapter() {
            @Override
            public void onRechargeVipShow(RechargeVipView rechargeView) {
                super.onRechargeVipShow(rechargeView);
                dismissAllowingStateLoss();
            }
        });
    }


}
