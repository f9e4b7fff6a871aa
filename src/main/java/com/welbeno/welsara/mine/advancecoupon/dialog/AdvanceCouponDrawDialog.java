/*
 * Shows the result of a coupon draw in a full-screen dialog fragment that callers open through
 * start(). start() either reuses the fragment already registered under TAG or adds a new one, and
 * in both cases hands it the draw result and area group first. Once the view exists, the result
 * goes to either the single-coupon or the multi-coupon view, and the dialog registers itself as
 * the listener of both. A tap on the shop or on a comic closes the dialog, opens the matching
 * screen and sends an analytics event.
 */
package com.welbeno.welsara.mine.advancecoupon.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.mine.advancecoupon.bean.AdvanceCouponAreaGroupBean;
import com.welbeno.welsara.mine.advancecoupon.bean.AdvanceCouponDrawResult;
import com.welbeno.welsara.mine.advancecoupon.component.AdvanceCouponDrawMultiView;
import com.welbeno.welsara.mine.advancecoupon.component.AdvanceCouponDrawSingleView;
import com.welbeno.welsara.mine.lingfu.LingFuStoreActivity;
import com.welbeno.welsara.newdetail.ComicDetailActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cytatro.dialog.BaseFullScreenDialogFragment;
import com.cytatro.utils.statusbar.StatusBarUtils;

public class AdvanceCouponDrawDialog extends BaseFullScreenDialogFragment implements AdvanceCouponDrawListener {
    private static final String TAG = "AdvanceCouponWinDialog";

    @BindView(R.id.drawMultiView)
    AdvanceCouponDrawMultiView drawMultiView;
    @BindView(R.id.drawSingleView)
    AdvanceCouponDrawSingleView drawSingleView;

    /**
     * Set by start() before the fragment is added or shown again; setData reads its
     * advance_coupons list to pick a view.
     */
    private AdvanceCouponDrawResult drawResult;
    /**
     * Kept only to be passed on unchanged to the shop screen in goShop.
     */
    private AdvanceCouponAreaGroupBean advanceCouponAreaGroupBean;

    @SuppressWarnings("SameParameterValue")
    private boolean repeatEffect = false;

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_advance_coupon_draw;
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A dialog that the system restores (after a rotation or a process restore) was not
        // given a result by start(), so it has nothing to show and closes.
        if (drawResult == null) {
            dismissAllowingStateLoss();
            return;
        }
        setWindowParams();
        // Taps on the root view that no child consumes close the dialog, alongside the touches
        // outside it that isCanceledOnTouchOutside allows.
        view.setOnClickListener(v -> dismiss());
        // Both views get the listener even though setData shows only one of them; dismiss clears
        // both again.
        drawSingleView.setDrawListener(this);
        drawMultiView.setDrawListener(this);
        setData();
    }

    private void setData() {
        // A single coupon uses the single view, otherwise the multi view
        if (drawResult.advance_coupons.size() == 1) {
            drawSingleView.setVisibility(View.VISIBLE);
            drawMultiView.setVisibility(View.GONE);
            drawSingleView.setDrawResult(drawResult);
        } else {
            // Reached for any size other than exactly one, e.g. 0 or 3 coupons, so an empty list
            // is bound to the multi view too.
            drawSingleView.setVisibility(View.GONE);
            drawMultiView.setVisibility(View.VISIBLE);
            drawMultiView.bindData(drawResult);
        }
    }

    private void setWindowParams() {
        // With no dialog or no window, no dimming or status-bar flags are applied and the content
        // still shows.
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        // 0.7 darkens what lies behind the dialog to 70% of full dimming.
        window.setDimAmount(0.7F);
        StatusBarUtils.applySystemUiFlags(window, true, false);
    }

    @Override
    public void dismiss() {
        // The view fields stay null until the binding sets them, so each is checked before its
        // listener is detached; detaching stops the views from calling back into a closed dialog.
        if (drawSingleView != null) {
            drawSingleView.setDrawListener(null);
        }
        if (drawMultiView != null) {
            drawMultiView.setDrawListener(null);
        }
        super.dismiss();
    }

    public void reportButtonClick() {
        // The screen name is the last screen URL recorded by the Sensors Data SDK, not a fixed
        // name.
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder()
                .setElementText("抽不到想要的券？去灵符商店看看")
                .setScreenName(SensorsDataAPI.sharedInstance().getLastScreenUrl())
                .setTitle("抽券结果页")
                .setTnameInfo(Tname.pop_view_click);
        ReportHelper.getInstance().report(builder.toJsonObject());
    }

    public void reportComicClick(String cid) {
        ReportParams.ReportParamsBuilder builder = ReportParams.obtainBuilder()
                .setTitle("抽券结果页")
                .setScreenName(SensorsDataAPI.sharedInstance().getLastScreenUrl())
                .setCid(cid)
                .setTnameInfo(Tname.comic_click);
        ReportHelper.getInstance().report(builder.toJsonObject());
    }


    public static void start(Context context, AdvanceCouponDrawResult drawResult, AdvanceCouponAreaGroupBean advanceCouponAreaGroupBean) {
        // A context that is not a FragmentActivity, or an activity that is finishing, makes the
        // call do nothing.
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        FragmentActivity activity = (FragmentActivity) context;
        if (activity.isFinishing()) {
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Looking up by TAG keeps a single draw dialog per activity; a second call replaces the
        // first call's result and area group.
        Fragment fragment = fragmentManager.findFragmentByTag(TAG);
        if (fragment instanceof AdvanceCouponDrawDialog) {
            AdvanceCouponDrawDialog advanceCouponWinDialog = (AdvanceCouponDrawDialog) fragment;
            advanceCouponWinDialog.setDrawResult(drawResult);
            advanceCouponWinDialog.setAdvanceCouponAreaGroupBean(advanceCouponAreaGroupBean);
            // commitNowAllowingStateLoss applies the transaction at once and does not throw when
            // the activity's state is already saved.
            fragmentManager
                    .beginTransaction()
                    .show(fragment)
                    .commitNowAllowingStateLoss();
            // Its views, once made, show the new result; views made later show it when created.
            if (advanceCouponWinDialog.getView() != null) {
                advanceCouponWinDialog.setData();
            }
        } else {
            AdvanceCouponDrawDialog advanceCouponWinDialog = new AdvanceCouponDrawDialog();
            advanceCouponWinDialog.setDrawResult(drawResult);
            advanceCouponWinDialog.setAdvanceCouponAreaGroupBean(advanceCouponAreaGroupBean);
            // Added under TAG so a later start() finds and reuses it; onViewCreated reads the
            // result set just above.
            fragmentManager
                    .beginTransaction()
                    .add(advanceCouponWinDialog, TAG)
                    .commitNowAllowingStateLoss();
        }
    }

    @Override
    public void goShop() {
        // Closing first detaches the view listeners; then the shop opens with the stored area
        // group and the click is reported.
        dismiss();
        LingFuStoreActivity.start(getActivity(), advanceCouponAreaGroupBean);
        reportButtonClick();
    }

    @Override
    public void goComicDetails(int cid, String name) {
        dismiss();
        // The int id becomes a string by concatenation, e.g. 42 becomes "42", both for the detail
        // screen and for the report.
        ComicDetailActivity.start(getContext(), cid + "", name);
        reportComicClick(cid+"");
    }

    public void setAdvanceCouponAreaGroupBean(AdvanceCouponAreaGroupBean advanceCouponAreaGroupBean) {
        this.advanceCouponAreaGroupBean = advanceCouponAreaGroupBean;
    }

    public void setDrawResult(AdvanceCouponDrawResult drawResult) {
        this.drawResult = drawResult;
    }
}
