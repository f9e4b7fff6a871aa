/*
 * Dialog that lists unclaimed welfare rewards in four sections (newbie, sign-in, task and coupon)
 * taken from a DataWelfareRetainInfo. bindRetainInfo shows each section whose info is available; a
 * section that is already visible but whose info is no longer available gets its button switched
 * to the received state. The dialog dismisses itself when the info is null or finished. Each
 * action button reports the click, then opens a notice, page, activity or coupon dialog. When the
 * dialog regains window focus after losing it, it fetches the info again and rebinds it.
 */
package com.welbeno.welsara.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.base.BaseActivity;
import com.welbeno.welsara.icartoon.common.logic.NoticeWelfareLogic;
import com.welbeno.welsara.icartoon.model.DataWelfareRetainInfo;
import com.welbeno.welsara.icartoon.model.Notice;
import com.welbeno.welsara.icartoon.model.WelfareInfo;
import com.welbeno.welsara.icartoon.ui.WebActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.task.TaskActivity;
import com.welbeno.welsara.widget.WelfareInfoView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cytatro.dialog.BaseGeneralDialog;
import com.cytatro.utils.ActivityUtils;
import com.cytatro.utils.ServiceLocator;

import callback.ResponseCallback;
import config.UrlConstants;

public class WelfareRetainDialog extends BaseGeneralDialog {
    private static final String TAG = "WelfareRetainDialog";
    @BindView(R.id.wifv_new)
    WelfareInfoView wifvNew;
    @BindView(R.id.wifv_sign)
    WelfareInfoView wifvSign;
    @BindView(R.id.tv_task_ticket_num)
    TextView tvTaskTicketNum;
    @BindView(R.id.tv_task_gold_num)
    TextView tvTaskGoldNum;
    @BindView(R.id.tv_coupon_num)
    TextView tvCouponNum;
    @BindView(R.id.fl_newUser)
    FrameLayout flNewUser;
    @BindView(R.id.tv_newBieTips)
    TextView tvNewBieTips;
    @BindView(R.id.tv_new_tips_more)
    TextView tvNewTipsMore;
    @BindView(R.id.fl_sign)
    FrameLayout flSign;
    @BindView(R.id.fl_task)
    FrameLayout flTask;
    @BindView(R.id.fl_coupon)
    FrameLayout flCoupon;
    @BindView(R.id.tv_title_newbie)
    TextView tvTitleNewbie;
    @BindView(R.id.tv_title_sign)
    TextView tvTitleSign;
    @BindView(R.id.tv_title_task)
    TextView tvTitleTask;
    @BindView(R.id.tv_title_coupon)
    TextView tvTitleCoupon;
    @BindView(R.id.tv_new_action)
    TextView tvNewAction;
    @BindView(R.id.tv_sign_action)
    TextView tvSignAction;
    @BindView(R.id.tv_coupon_action)
    TextView tvCouponAction;
    @BindView(R.id.task_center)
    Space taskCenter;
    @BindView(R.id.tv_task_action)
    TextView tvTaskAction;

    /**
     * Set when window focus is lost, for example when an action opens another screen, so the next
     * focus gain triggers a refresh.
     */
    private boolean focusLost;
    /**
     * Holds the ButterKnife binding made in bindViews; onDetachedFromWindow releases it.
     */
    private Unbinder unbinder;

    private DataWelfareRetainInfo retainInfo;
    /**
     * Stays null when the context's activity is not a BaseActivity; the coupon button then opens
     * nothing.
     */
    private BaseActivity baseActivity;
    /**
     * Kept so onDetachedFromWindow can dismiss a coupon dialog that is still showing.
     */
    private ReceiveCashCouponDialog cashCouponDialog;
    public WelfareRetainDialog(@NonNull Context context) {
        super(context);
        Activity activity = ActivityUtils.getActivity(context);
        if (activity instanceof BaseActivity) {
            baseActivity = (BaseActivity) activity;
        }
    }

    private void openNotice(View v) {
        // Opens the link of the first notice that NoticeWelfareLogic returns for 7; when there is
        // none, nothing opens.
        Notice firstNotice = ServiceLocator.get(NoticeWelfareLogic.class).getFirstNotice(7);
        if (firstNotice != null) {
            WebActivity.startActivity(getContext(), v, firstNotice.getLink_url());
        }
    }

    private void reportButtonClick(TextView tvTitle, TextView tvAction) {
        if (tvTitle == null || tvAction == null) {
            return;
        }
        // The content joins the section title and the current button text with a hyphen, so the
        // report records both the section and its button state at tap time.
        ReportHelper.getInstance().report(ReportParams.obtainBuilder()
                .setScreenName(SensorsDataAPI.sharedInstance().getLastScreenUrl())
                .setTname(Tname.dialog_button_click)
                .setExtraInfo("未领取福利提示")
                .setContent(String.format("%s-%s", tvTitle.getText().toString(), tvAction.getText().toString()))
                .build());
    }

    /**
     * Switches an action button to the grey received look and text.
     */
    private void markReceived(TextView tv) {
        tv.setBackgroundResource(R.drawable.shape_corner_10_dcdcdc);
        tv.setText(R.string.card_item_receive_status);
    }

    private void bindTaskInfo(WelfareInfo taskInfo) {
        // For available info, each count line shows its number when it is positive and the
        // finished text in the muted colour otherwise; for example, 0 tickets and 5 gold shows the
        // finished ticket text and the gold count 5.
        if (isValid(taskInfo)){
            flTask.setVisibility(View.VISIBLE);
            if (taskInfo.getTickets()>0){
                tvTaskTicketNum.setText(getContext().getString(R.string.text_welfare_tickets_num,taskInfo.getTickets()));
            }else{
                tvTaskTicketNum.setText(R.string.text_welfare_finished_ticket);
                tvTaskTicketNum.setTextColor(ContextCompat.getColor(getContext(),R.color.color_b78e84));
            }
            if (taskInfo.getGold()>0){
                tvTaskGoldNum.setText(getContext().getString(R.string.text_welfare_gold_num,taskInfo.getGold()));
            } else {
                tvTaskGoldNum.setText(R.string.text_welfare_finished_gold);
                tvTaskGoldNum.setTextColor(ContextCompat.getColor(getContext(),R.color.color_b78e84));
            }
        } else if (flTask.getVisibility()==View.VISIBLE){
            markReceived(tvTaskAction);
            tvTaskTicketNum.setText(R.string.text_welfare_finished_ticket);
            tvTaskTicketNum.setTextColor(ContextCompat.getColor(getContext(),R.color.color_b78e84));
            tvTaskGoldNum.setText(R.string.text_welfare_finished_gold);
            tvTaskGoldNum.setTextColor(ContextCompat.getColor(getContext(),R.color.color_b78e84));
        }
    }


    private void showCashCouponDialog() {
        if (baseActivity == null) {
            return;
        }
        cashCouponDialog = new ReceiveCashCouponDialog(baseActivity,false);
        cashCouponDialog.show();
    }

    public WelfareRetainDialog bindRetainInfo(DataWelfareRetainInfo retainInfo) {
        this.retainInfo = retainInfo;
        if (this.retainInfo != null) {
            // Finished info closes the dialog without touching any views.
            if (this.retainInfo.isFinished()) {
                dismiss();
                return this;
            }
            // 新人福利
            WelfareInfo newBie = this.retainInfo.getNewbie();
            // The WelfareInfoView receives the info even when it is null or unavailable.
            wifvNew.bindWelfareInfo(newBie);
            if (isValid(newBie)) {
                tvNewBieTips.setVisibility(View.VISIBLE);
                flNewUser.setVisibility(View.VISIBLE);
            } else if (flNewUser.getVisibility()==View.VISIBLE){
                markReceived(tvNewAction);
                tvNewTipsMore.setVisibility(View.GONE);
            }
            // 现金卷福利
            WelfareInfo coupon = this.retainInfo.getCoupon();
            if (isValid(coupon)){
                flCoupon.setVisibility(View.VISIBLE);
                tvCouponNum.setText(getContext().getString(R.string.text_welfare_coupon_num,coupon.getVoucher()));
            } else if (flCoupon.getVisibility()==View.VISIBLE){
                markReceived(tvCouponAction);
                tvCouponNum.setText(R.string.text_welfare_finished_coupon);
                tvCouponNum.setTextColor(ContextCompat.getColor(getContext(),R.color.color_b78e84));
            }
            //任务中心
            bindTaskInfo(this.retainInfo.getTask());
            // 签到福利
            WelfareInfo sign = this.retainInfo.getSign();
            wifvSign.bindWelfareInfo(sign);
            if (isValid(sign)) {
                flSign.setVisibility(View.VISIBLE);
            } else if (flSign.getVisibility()==View.VISIBLE){
                markReceived(tvSignAction);
            }
        } else {
            // Null info also closes the dialog; every branch returns this so calls can be chained.
            dismiss();
        }
        return this;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // unbinder is null when bindViews never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Closes a coupon dialog opened from here so it does not stay on screen after this dialog.
        if (cashCouponDialog!=null&&cashCouponDialog.isShowing()){
            cashCouponDialog.dismiss();
        }
        cashCouponDialog = null;
    }

    @OnClick({R.id.tv_new_action, R.id.tv_coupon_action, R.id.tv_task_action, R.id.tv_sign_action, R.id.iv_close})
    public void onViewClicked(View v) {
        ComicUtils.disableViewBriefly(v);
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_new_action:
                reportButtonClick(tvTitleNewbie, tvNewAction);
                openNotice(v);
                break;
            case R.id.tv_sign_action:
                reportButtonClick(tvTitleSign, tvSignAction);
                // The sign-in action opens a fixed URL rather than a notice link.
                WebActivity.startActivity(getContext(), v, UrlConstants.SIGN_URL);
                break;
            case R.id.tv_coupon_action:
                reportButtonClick(tvTitleCoupon, tvCouponAction);
                showCashCouponDialog();
                break;
            case R.id.tv_task_action:
                reportButtonClick(tvTitleTask, tvTaskAction);
                TaskActivity.start(getContext());
                break;
            default:
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) {
            focusLost = true;
        } else {
            if (focusLost) {
                focusLost = false;
                // Refreshes only after a lose-then-regain cycle, so focus gained when the dialog
                // first appears does not trigger a fetch.
                ServiceLocator.get(NoticeWelfareLogic.class).getRetainInfo(TAG, new ResponseCallback<DataWelfareRetainInfo>() {
                    @Override
                    public void onResponse(DataWelfareRetainInfo data, int totalPage, String msg) {
                        super.onResponse(data, totalPage, msg);
                        // Ignores empty responses and responses that arrive after the dialog has
                        // closed.
                        if (data != null && isShowing()) {
                            // A totalPage of -1111 refreshes only the task section; any other
                            // value rebinds everything, which dismisses the dialog if the info is
                            // now finished.
                            if (totalPage == -1111) {
                               bindTaskInfo(data.getTask());
                            } else {
                                bindRetainInfo(data);
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void show() {
        super.show();
        // Each show is reported with the dialog_show name and the same extra-info label the button
        // reports use.
        ReportHelper.getInstance().report(ReportParams.obtainBuilder()
                .setScreenName(SensorsDataAPI.sharedInstance().getLastScreenUrl())
                .setTname(Tname.dialog_show)
                .setExtraInfo("未领取福利提示")
                .build());
    }

    private boolean isValid(WelfareInfo info) {
        // Null info counts as unavailable.
        return info != null && info.isAvailable();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_welfare_retain_info;
    }

    @Override
    protected void bindViews(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public int getDialogContentViewWidth() {
        return ScreenNotchHelper.getInstance().getScreenWidth();
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        // Unlike the agreement dialog, this one closes when the user taps outside it.
        return true;
    }
}
