/*
 * Shows a bottom-anchored dialog that hosts a RechargeDiamondView. Once created, it reports the
 * view with the source page and title, and it dismisses itself when the view signals
 * onRechargeDiamondShow. It handles Intent events from EventBus and refreshes the view on the
 * auto-register refresh action. The view is released before the base class tears down the dialog's
 * view.
 */
package com.welbeno.welsara.purchase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.welbeno.welsara.purchase.intercept.RechargeDiamondView;
import com.welbeno.pay.bean.SourcePageInfo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargeDiamondDialogFragment extends BaseDialogFragment2 {
    /**
     * Does nothing unless the context is a FragmentActivity. The source page and title are stored
     * in fields before the add, and commitAllowingStateLoss lets the commit go through even after
     * the activity's state is saved.
     */
    public static void start(Context context, String reportTitle, SourcePageInfo sourcePageInfo) {
        if (context instanceof FragmentActivity) {
            RechargeDiamondDialogFragment dialogFragment = new RechargeDiamondDialogFragment();
            dialogFragment.sourcePageInfo = sourcePageInfo;
            dialogFragment.reportTitle = reportTitle;
            FragmentActivity fragmentActivity = (FragmentActivity) context;
            FragmentManager fm = fragmentActivity.getSupportFragmentManager();
            fm.beginTransaction().add(dialogFragment, "RechargeDiamondsDialog").commitAllowingStateLoss();
        }
    }

    @BindView(R.id.rechargeDiamonds)
    RechargeDiamondView rechargeDiamonds;

    private SourcePageInfo sourcePageInfo;
    private String reportTitle;

    @Override
    protected int getContentViewId() {
        return R.layout.layout_recharge_diamonds;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCanBus(Intent intent) {
        final String action = intent.getAction();
        if (isFinish() || TextUtils.isEmpty(action)) {
            return;
        }
        switch (action) {
            case "ACTION_AUTO_REGISTER_REFRESH_INFO":
                if (rechargeDiamonds != null) {
                    rechargeDiamonds.refresh();
                }
                break;
        }
    }

    @Override
    public int getDialogContentViewWidth() {
        return ScreenNotchHelper.getInstance().getScreenHeight();
    }

    @Override
    public void onDestroyView() {
        // The bound view can be null here, so it is checked before release, which runs ahead of
        // the base teardown.
        if (rechargeDiamonds != null) {
            rechargeDiamonds.release();
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The report uses the fields set in start and is sent before the closing listener is
        // attached.
        PurchaseView.reportRechargeDiamond(sourcePageInfo, rechargeDiamonds, reportTitle);
        rechargeDiamonds.setOnPurchaseViewListener(new PurchaseViewListenerAdapter() {
            @Override
            public void onRechargeDiamondShow(RechargeDiamondView rechargeDiamond) {
                super.onRechargeDiamondShow(rechargeDiamond);
                dismissAllowingStateLoss();
            }
        });
    }


}
