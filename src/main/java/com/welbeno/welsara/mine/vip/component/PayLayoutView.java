/*
 * A bottom pay bar that slides up and down inside its own height and shows the chosen VIP package
 * name and the price to pay. setShown is the only public way to animate: it flips the shown flag
 * and starts either the show or the hide animator. Each of the two cancels the other first, so
 * only one of them sets translationY at a time. setVipContent reads the current VIP bean, coupon
 * and packaging item from the coupon adapter to fill the two text views that ButterKnife binds in
 * initView.
 */
package com.welbeno.welsara.mine.vip.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.mine.vip.RechargeVIPPackagingCommodityView;
import com.welbeno.welsara.mine.vip.adapter.RechargeVipCouponAdapter;
import com.cytatro.utils.DecimalUtils;

public class PayLayoutView extends FrameLayout {

    /**
     * Starts false, so the first setShown(true) animates the bar in, and a setShown(false) before
     * that does nothing.
     */
    private boolean shown = false;

    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;

    public PayLayoutView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public PayLayoutView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PayLayoutView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates with attachToRoot true so the layout's views become children of this frame.
     * ButterKnife.bind then uses the generated PayLayoutView_ViewBinding to fill tvName and
     * tvPrice, so it must run after inflation.
     */
    private void initView(@NonNull Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_pay_bottom_new, this, true);
        ButterKnife.bind(this, this);
    }

    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvPrice)
    TextView tvPrice;

    private void hideWithAnimation() {
        if (showAnimator != null) {
            showAnimator.cancel();
        }
        // Translation grows from 0 to the full view height over 400 ms, so the bar slides down out
        // of its own bounds. For a 200 px tall view at fraction 0.25 it sits 50 px down.
        hideAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(400);
        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator value) {
                float animatedFraction = getHeight() * value.getAnimatedFraction();
                setTranslationY(animatedFraction);
            }
        });
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // onAnimationEnd also runs when the animator is cancelled, so a hide cut short by
                // showWithAnimation still sets GONE. The show animator's start callback then sets
                // VISIBLE again.
                setVisibility(GONE);
            }
        });
        hideAnimator.start();
    }

    private void showWithAnimation() {
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
        showAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(400);
        showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator value) {
                // Mirrors the hide curve: translation falls from the full height to 0, for example
                // 150 px at fraction 0.25 for a 200 px view. Because it always starts from the
                // full height, a hide that is cut short jumps down before sliding back up.
                float animatedFraction = (1 - value.getAnimatedFraction()) * getHeight();
                setTranslationY(animatedFraction);
            }
        });
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // VISIBLE is set in the start callback so that a view left GONE by a finished hide
                // is laid out again before it slides in.
                setVisibility(VISIBLE);
            }
        });
        showAnimator.start();
    }

    /**
     * 控制显隐状态
     *
     * @param show 是否展示
     */
    public void setShown(boolean show) {
        // A call with the value already held is ignored, so a running animation is not restarted.
        if (shown != show) {
            shown = show;
            if (show) {
                showWithAnimation();
            } else {
                hideWithAnimation();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops the update listeners from moving a detached view. The fields are
        // nulled so the next show or hide builds new animators.
        super.onDetachedFromWindow();
        if (showAnimator != null) {
            showAnimator.cancel();
            showAnimator = null;
        }
        if (hideAnimator != null) {
            hideAnimator.cancel();
            hideAnimator = null;
        }
    }

    public void setVipContent(RechargeVipCouponAdapter mUseCouponAdapter) {
        // If the adapter, either bound view or the current VIP bean is missing, the method returns
        // and both texts keep their previous values.
        if (mUseCouponAdapter == null || tvName == null || tvPrice == null || mUseCouponAdapter.getCurrentVipBean() == null) {
            return;
        }
        String vipName = mUseCouponAdapter.getCurrentVipBean().isGoldVipType() ? App.getInstance().getString(R.string.gold_vip)
                : App.getInstance().getString(R.string.diamonds_vip);
        tvName.setText(vipName + mUseCouponAdapter.getCurrentVipBean().getTime_str());
        // The price is the bean's discount price for the current coupon plus the selected
        // packaging price. The cast to int drops any fraction before the sum goes to
        // DecimalUtils.formatLongScaled with scale 2.
        int price = (int) (mUseCouponAdapter.getCurrentVipBean().getDiscountPrice(mUseCouponAdapter.getCurrentCouponBean())
                + RechargeVIPPackagingCommodityView.getSelectedPrice(mUseCouponAdapter.getPackagingItem()));
        tvPrice.setText(DecimalUtils.formatLongScaled(price, 2));
    }
}
