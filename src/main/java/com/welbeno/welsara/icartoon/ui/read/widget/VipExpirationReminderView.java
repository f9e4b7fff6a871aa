/*
 * Shows a card that tells the user how many hours or days remain until their VIP membership
 * expires, or have passed since it did, based on UserManager's expiration time. The text and the
 * expired flag are computed once in the constructor, and a 5-second auto-dismiss timer starts
 * there too. The action button, the close button or the timer report a DismissReason together with
 * the current ExpireStatus to the ReminderCallback. The view never removes or hides itself;
 * dismiss only drops the callback and cancels the timer.
 */
package com.welbeno.welsara.icartoon.ui.read.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;

import app.click.DebouncedClickListener;
import app.click.ClickCallback;

import utils.DateUtils2;

public class VipExpirationReminderView extends FrameLayout {

    /**
     * Int constants passed as the reason argument of ReminderCallback.onAction.
     */
    public @interface DismissReason {
        int REASON_CLOSE = 1; // 关闭按钮触发
        int REASON_ACTION = 2; // 立即续费按钮触发
        int REASON_TIMEOUT = 3; // 超时自动关闭
    }

    public @interface ExpireStatus {
        int STATUS_NONE = 0; // 无VIP过期
        int STATUS_EXPIRED = 1; // 已过期
        int STATUS_ACTIVE = 2; // 未过期
    }

    /**
     * The timer is posted in the constructor, so it counts from creation rather than from when the
     * card is attached.
     */
    private static final int AUTO_DISMISS_DELAY_MS = 5000;

    @BindView(R.id.tv_main_title)
    TextView tvMainTitle;
    @BindView(R.id.tv_sub_title)
    TextView tvSubTitle;
    @BindView(R.id.tv_action_btn)
    TextView tvActionBtn;
    @BindView(R.id.iv_close_btn_right_bottom)
    ImageView ivCloseBtnRightBottom;
    @BindView(R.id.root_card_view)
    CardView rootCardView;

    /**
     * True when the expiry time is already past at construction; it decides whether EXPIRED or
     * ACTIVE is sent to the callback.
     */
    private boolean expired;
    private ReminderCallback callback;
    /**
     * One debounced listener serves both buttons; each click cancels the timer first so the same
     * card is not reported again as a timeout.
     */
    private final DebouncedClickListener clickListener = new DebouncedClickListener(new ClickCallback() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (R.id.tv_action_btn == id) {
                cancelAutoDismiss();
                notifyCallback(DismissReason.REASON_ACTION);
            } else if (R.id.iv_close_btn_right_bottom == id) {
                cancelAutoDismiss();
                notifyCallback(DismissReason.REASON_CLOSE);
            }
        }
    });

    public VipExpirationReminderView(@NonNull Context context) {
        this(context, null);
    }

    public VipExpirationReminderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, null, 0);
    }

    public VipExpirationReminderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.view_vip_expiration_reminder, this);
        ButterKnife.bind(this);
        initViews();
        refreshContent();
        postDelayed(autoDismissTask, AUTO_DISMISS_DELAY_MS);
    }

    private void initViews() {
        tvActionBtn.setOnClickListener(clickListener);
        ivCloseBtnRightBottom.setOnClickListener(clickListener);
        addStatusBarMargin();
        adjustLayoutParams();
    }

    private void addStatusBarMargin(){
        // Adds the top inset from ScreenNotchHelper to the card's existing top margin so it sits
        // below that inset.
        int statusBarHeight = com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper.getInstance().getTopInset();
        FrameLayout.LayoutParams firstViewParams = (FrameLayout.LayoutParams) rootCardView.getLayoutParams();
        firstViewParams.topMargin += statusBarHeight;
        rootCardView.requestLayout();
    }

    /**
     * 调整自身布局参数
     */
    private void adjustLayoutParams() {
        // When no params exist yet, new MATCH_PARENT by WRAP_CONTENT params are created and the
        // case is logged; existing params get the same width and height.
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        if (null == layoutParams) {
            com.cytatro.utils.LogUtils.log("VipExpirationReminder log , null == layoutParams");
            layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }

    // 取消自动关闭
    private void cancelAutoDismiss() {
        removeCallbacks(autoDismissTask);
    }

    private final Runnable autoDismissTask = new Runnable() {
        @Override
        public void run() {
            // With no callback set, or after dismiss, the timeout does nothing.
            if (null != callback) {
                notifyCallback(DismissReason.REASON_TIMEOUT);
            }
        }
    };

    private void notifyCallback(@DismissReason int reason) {
        if (null != callback) {
            callback.onAction(this, reason, expired ? ExpireStatus.STATUS_EXPIRED : ExpireStatus.STATUS_ACTIVE);
        }
    }

    private void refreshContent() {
        updateTitle();
        setSubTitle();
    }

    private void updateTitle() {
        long vipExpiryTime = UserManager.getInstance().getUserOrDefault().getVipExpirationTime();
        long nowTime = System.currentTimeMillis();
        long diff = vipExpiryTime - nowTime;
        // A gap under 24 hours in either direction picks the hours strings, otherwise the days
        // strings; e.g. 5 hours left uses soon_expired_vip_hours, while 3 days past uses
        // done_expired_vip_days.
        boolean withinADay = Math.abs(diff) < 1000 * 60 * 60 * 24;//是否在一天内
        expired = diff < 0;
        int titleRes = expired ?
                (withinADay ? R.string.done_expired_vip_hours : R.string.done_expired_vip_days)
                :
                (withinADay ? R.string.soon_expired_vip_hours : R.string.soon_expired_vip_days);

        // Both differences come from DateUtils2, and only the one matching the chosen string is
        // formatted into it.
        long hourDiff = DateUtils2.hoursBetween(vipExpiryTime,nowTime);
        long daysDiff = DateUtils2.daysBetween(vipExpiryTime,nowTime);
        long diffNum = withinADay ? hourDiff : daysDiff;
        String title = String.format(ResourceUtils.getString(titleRes), diffNum);
        tvMainTitle.setText(title);
    }

    private void setSubTitle() {
        tvSubTitle.setText(R.string.recharge_vip_hint);
    }

    /**
     * 回调监听自身行为
     *
     * @param callBack 回调
     */
    public void setCallBack(ReminderCallback callBack) {
        this.callback = callBack;
    }

    /**
     * 行为回调
     */
    public interface ReminderCallback {
        /**
         * 对外提供的执行动作
         *
         * @param toastView {@link VipExpirationReminderView}
         * @param reason  关闭原因，见{@link DismissReason}
         * @param status  当前VIP状态，见{@link ExpireStatus}
         */
        void onAction(VipExpirationReminderView toastView, @DismissReason int reason, @ExpireStatus int status);
    }

    /**
     * 关闭自身
     */
    public void dismiss() {
        // With the callback gone and the timer removed, no later click or timeout reaches the
        // owner; the view itself stays where it is.
        callback = null;
        cancelAutoDismiss();
    }

    /**
     * Gives the state computed when the view was built; it is not recalculated later.
     */
    public boolean isExpired() {
        return expired;
    }

}
