/*
 * Pay bar at the bottom of the VIP screen that shows the chosen plan's name and price and forwards
 * pay-button taps to a listener. It inflates view_pay_bottom into itself, binds its views and
 * starts with the bar hidden. setBottomVisible slides the bar up or down over 400 ms by animating
 * its translation across 67 dp. The show and hide animators cancel each other, so only one drives
 * the bar at a time. Detaching cancels both animators and drops the listener.
 */
package com.welbeno.welsara.mine.vip.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welbeno.welsara.R;
import com.cytatro.utils.NumberFormatUtils;
import com.welbeno.welsara.App;
import com.cytatro.utils.DensityUtils;

/**
 * 支付底部布局
 */
public class PayBottomLayout extends FrameLayout {
    private OnRechargeClickListener rechargeClickListener;
    @BindView(R.id.flBottom)
    View flBottom;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    private boolean isBottomVisible = false;
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;

    public PayBottomLayout(Context context) {
        super(context);
        initView(context);
    }

    public PayBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PayBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View layout = LayoutInflater.from(context).inflate(R.layout.view_pay_bottom, this, true);
        // Inflating with attachToRoot true returns this view itself, so bind fills the @BindView
        // fields of this layout.
        ButterKnife.bind(layout);
        // isBottomVisible starts false, so the bar stays GONE until setBottomVisible(true) is
        // called.
        flBottom.setVisibility(isBottomVisible ? VISIBLE : GONE);
    }

    /**
     * Butter Knife routes tvPay taps here through a debouncing listener; with no listener set, the
     * tap does nothing.
     */
    @OnClick(R.id.tvPay)
    public void onClick(View view) {
        if (rechargeClickListener != null) {
            rechargeClickListener.onRechargeClick();
        }
    }

    public void setBottomVisible(boolean status) {
        // XOR is true only when the requested state differs, so repeated calls with the same value
        // start no new animation.
        if (isBottomVisible ^ status) {
            isBottomVisible = status;
            if (status) {
                startShowAnimation();
            } else {
                startHideAnimation();
            }
        }
    }

    private void startShowAnimation() {
        // A cancelled ValueAnimator still fires onAnimationEnd, so a cancelled hide sets GONE
        // once. The show's update listener then sets VISIBLE again.
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
        showAnimator = ValueAnimator.ofFloat(0, 1).setDuration(400);
        showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                flBottom.setVisibility(VISIBLE);
                // The offset shrinks from 67 dp to 0 as the fraction goes from 0 to 1. With 67 dp
                // at 201 px and a fraction of 0.25, it is 201 × 0.75 = 150.75 px.
                float value = DensityUtils.dp2px(getContext(), 67) * (1 - animation.getAnimatedFraction());
                flBottom.setTranslationY(value);
            }
        });
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                flBottom.setVisibility(VISIBLE);
            }
        });

        showAnimator.start();
    }

    private void startHideAnimation() {
        if (showAnimator != null) {
            showAnimator.cancel();
        }
        hideAnimator = ValueAnimator.ofFloat(0, 1).setDuration(400);
        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                flBottom.setVisibility(VISIBLE);
                // The offset grows from 0 to 67 dp and pushes the bar down out of view before
                // onAnimationEnd makes it GONE.
                float value = (DensityUtils.dp2px(getContext(), 67) * animation.getAnimatedFraction());
                flBottom.setTranslationY(value);
            }
        });
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                flBottom.setVisibility(GONE);
            }
        });
        hideAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels running animations so no update touches flBottom after detach, then drops the
        // references.
        if (showAnimator != null) {
            showAnimator.cancel();
            showAnimator = null;
        }

        if (hideAnimator != null) {
            hideAnimator.cancel();
            hideAnimator = null;
        }
        // The listener is cleared here, so a re-attached layout needs setRechargeClickListener
        // again.
        rechargeClickListener = null;
    }

    public void setVipContent(VipRechargeItem item) {
        // The TextView checks cover calls made before binding or after unbind.
        if (item == null || tvName == null || tvPrice == null || item.getRechargeVIPBean() == null)
            return;
        // A vip_type of 1 shows the gold name, and any other value shows the diamond name,
        // matching VipCardType's goldVip = 1 and diamondVip = 0.
        String vipName = item.getRechargeVIPBean().getVip_type() == 1 ? App.getInstance().getString(R.string.gold_vip) : App.getInstance().getString(R.string.diamonds_vip);
        tvName.setText(vipName + item.getRechargeVIPBean().getTime_str());
        if (item.getSelectedCoupon() != null) {
            // The price shown is the plan price minus the coupon's sub_price, formatted to 2
            // decimals; for example, 30 minus 5 gives 25 before formatting.
            tvPrice.setText(NumberFormatUtils.formatDecimal(item.getRechargeVIPBean().getPrice() - item.getSelectedCoupon().sub_price, 2));
        } else {
            tvPrice.setText(NumberFormatUtils.formatDecimal(item.getRechargeVIPBean().getPrice(), 2));
        }
    }

    public void setRechargeClickListener(OnRechargeClickListener rechargeClickListener) {
        this.rechargeClickListener = rechargeClickListener;
    }

    public  interface OnRechargeClickListener {
        void onRechargeClick();
    }
}
