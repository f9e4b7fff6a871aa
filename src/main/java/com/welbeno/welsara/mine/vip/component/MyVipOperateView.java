/*
 * A shadowed promotion bar on the VIP page. It shows a combo offer's title and subtitle with a buy
 * or renew button, and opens the recharge screen when tapped. Offer data arrives through
 * setVipComboTips, while report ids, source page info and promotion position come from separate
 * setters and are read at click and report time. Visibility is driven two ways: setVipComboTips
 * shows or hides the bar directly, and setAutoShow slides it in or out with a 400 ms translation
 * animation. Exposure is reported at most once per instance, either when tips are set while the
 * bar is visible or when the slide-in starts.
 */
package com.welbeno.welsara.mine.vip.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.report.Tname;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.mine.vip.RechargeVIPBActivity;
import com.welbeno.welsara.mine.vip.bean.UserVipComboTips;
import com.welbeno.welsara.mine.vip.ReportUtils;
import com.welbeno.pay.bean.SourcePageInfo;
import com.cytatro.widget.shadow.ShadowLayout;

import com.cytatro.utils.DensityUtils;

/**
 * 我的VIP的运营组件
 */

public class MyVipOperateView extends ShadowLayout {

    /**
     * Each constructor calls initView itself instead of chaining, so every path builds the same
     * child layout once.
     */
    public MyVipOperateView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public MyVipOperateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyVipOperateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    TextView priceView;
    TextView descView;
    TextView actionView;
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    private SourcePageInfo sourcePageInfo;
    private String promotionPosition;

    private boolean tipsExposed;

    private String pageId;
    private String moduleId;
    private UserVipComboTips comboTips;
    private boolean autoShow = true;

    private void initView(@NonNull Context context) {
        // The layout is inflated without a parent and added with fixed 318x50 dp params, centered,
        // so the bar's size does not come from the layout file's root params.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_vip_operate, null, false);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(318.0F), DensityUtils.dp2px(50.0F));
        layoutParams.gravity = Gravity.CENTER;
        addView(rootView, layoutParams);
        priceView = findViewById(R.id.tvPrice);
        descView = findViewById(R.id.tvDesc);
        actionView = findViewById(R.id.tvAction);
        // The whole inflated row is the click target, not only the action text.
        rootView.setOnClickListener(v -> onOperateClick(v));
    }

    /**
     * 优惠套餐点击事件
     *
     * @param view 优惠套餐view
     */
    private void onOperateClick(View view) {
        ChannelUtils.disableViewForSecond(view);
        // Reporting happens before the activity starts, and navigation uses whatever
        // sourcePageInfo was last set, which may be null.
        reportClick();
        RechargeVIPBActivity.startActivity(getContext(), sourcePageInfo, false, true);
    }

    /**
     * 点击事件上报
     */
    private void reportClick() {
        // The button and price text are read from the views at click time, so they reflect the
        // last setVipComboTips call.
        ReportHelper.getInstance().report(ReportParams.obtainBuilder()
                .setPageId(pageId)
                .setTname(Tname.operate_recharge_button_click)
                .setButtonText(actionView.getText().toString())
                .setPriceText(priceView.getText().toString())
                .setPlaceId("float_button")
                .setPromotionPosition(promotionPosition)
                .setModuleId(moduleId)
                .build()
        );
    }

    /**
     * 曝光上报
     */
    private void reportExposure() {
        // This needs tips to be present and the view to be visible. tipsExposed is never reset
        // here, so later tips on the same instance are not reported again.
        if (!tipsExposed && comboTips != null && getVisibility() == View.VISIBLE) {
            tipsExposed = true;
            ReportUtils.reportOperationExposure(pageId, promotionPosition, actionView.getText().toString());
        }
    }

    private void slideIn() {
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
        // Cancelling the hide first keeps two animators from writing translation at once. Because
        // cancel also fires onAnimationEnd, the hide's GONE is applied and then undone by this
        // animator's start callback.
        showAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(400L);
        showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Translation runs from the full height down to 0. For example, with a height of
                // 150 px at fraction 0.25, the bar sits 112.5 px down.
                float dy = getHeight() * (1 - animation.getAnimatedFraction());
                setTranslationY(dy);
            }
        });
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // VISIBLE is set at the start so the bar is drawn while it slides up. Exposure is
                // checked only after that, because reportExposure needs VISIBLE.
                setVisibility(View.VISIBLE);
                reportExposure();
            }
        });
        showAnimator.start();
    }

    private void slideOut() {
        if (showAnimator != null) {
            showAnimator.cancel();
        }
        hideAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(400L);
        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // This mirrors slideIn: translation is 0 at the start and the full height at the
                // end, and GONE is applied only once the bar is fully off.
                float dy = getHeight() * animation.getAnimatedFraction();
                setTranslationY(dy);
            }
        });
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setVisibility(View.GONE);
            }
        });
        hideAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here stops the callbacks from touching a detached view. A cancelled hide
        // still sets GONE through onAnimationEnd.
        if (showAnimator != null) {
            showAnimator.cancel();
            showAnimator = null;
        }
        if (hideAnimator != null) {
            hideAnimator.cancel();
            hideAnimator = null;
        }
    }

    public void setVipComboTips(UserVipComboTips comboTips) {
        this.comboTips = comboTips;
        if (comboTips != null && descView != null && priceView != null) {
            // With autoShow false, new tips fill the views but leave visibility alone, and
            // reportExposure then does nothing unless the bar is already visible.
            if (getVisibility() != VISIBLE && autoShow) {
                setVisibility(VISIBLE);
            }
            priceView.setText(comboTips.getMainTitle());
            descView.setText(comboTips.getSubTitle());
            // Valid VIPs see the wallet_vip_bt2 label and everyone else sees wallet_vip_bt1.
            actionView.setText(UserManager.getInstance().isValidVip() ? R.string.wallet_vip_bt2 : R.string.wallet_vip_bt1);
            reportExposure();
        } else {
            // Null tips, or views that were not found, hide the bar at once with no animation.
            setVisibility(GONE);
        }
    }

    public void setSourcePageInfo(SourcePageInfo sourcePageInfo) {
        this.sourcePageInfo = sourcePageInfo;
    }

    public void setReportInfo(String pageId, String moduleId) {
        this.pageId = pageId;
        this.moduleId = moduleId;
    }

    public void setPromotionPosition(String position) {
        promotionPosition = position;
    }

    /**
     * Fills the background with a linear gradient from startColor to endColor. The angle is in
     * degrees as in a gradient drawable: 0 left to right, 90 bottom to top, 180 right to left,
     * 270 top to bottom.
     */
    public void setBackgroundGradient(int startColor, int endColor, int angle) {
        GradientDrawable.Orientation orientation;
        // Negative and large angles are first brought into the range 0 to 359; for example, -90
        // becomes 270 and 450 becomes 90. Angles that are not a multiple of 90, such as 45, fall
        // to the left-to-right default.
        switch ((angle % 360 + 360) % 360) {
            case 90:
                orientation = GradientDrawable.Orientation.BOTTOM_TOP;
                break;
            case 180:
                orientation = GradientDrawable.Orientation.RIGHT_LEFT;
                break;
            case 270:
                orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                break;
            default:
                orientation = GradientDrawable.Orientation.LEFT_RIGHT;
                break;
        }
        setBackground(new GradientDrawable(orientation, new int[]{startColor, endColor}));
    }

    public void setAutoShow(boolean autoShow) {
        // The XOR is true only when the value changes, so repeating the current setting starts no
        // animation.
        if (this.autoShow ^ autoShow) {
            this.autoShow = autoShow;
            if (autoShow) {
                slideIn();
            } else {
                slideOut();
            }
        }
    }
}
