/*
 * Plays a short "-1" bubble over an anchor view when a spell is consumed, then removes it. show
 * inflates the bubble, centres it horizontally above the anchor using FrameLayout margins, and
 * adds it to the container. playAnimationThenRemove then runs a move, a scale and a fade together,
 * removes the bubble when they finish, and hands the LingFuInfo back through the callback. The
 * move animator animates the same layout margins that show sets, so the bubble must stay inside a
 * FrameLayout-style container.
 */
package com.welbeno.welsara.mine.lingfu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import anim.AnimPoint;
import anim.LingFuAnimCallback;
import anim.PointEvaluator;

import com.welbeno.welsara.R;
import com.welbeno.welsara.mine.lingfu.bean.LingFuInfo;
import com.cytatro.utils.statusbar.StatusBarUtils;

/**
 * Description: 灵符消耗动画效果
 */
public class LingFuDesAnimHelper {
    private static final String TAG = "LingFuDesAnimHelper";

    private static void playAnimationThenRemove(ViewGroup container, View view,
                               final LingFuInfo lingFuInfo,
                               final LingFuAnimCallback callback) {
        ValueAnimator move = createMoveAnimator(view);
        ValueAnimator zoom = createScaleAnimator(view);
        ValueAnimator hide = createFadeOutAnimator(view);
        AnimatorSet animatorSet = new AnimatorSet();
        // All three animators start together; the set ends when the longest one finishes, which is
        // the 1200 ms move.
        animatorSet.play(move).with(zoom).with(hide);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The view is removed before the callback runs, so the callback sees the container
                // without the bubble.
                container.removeView(view);
                callback.onAnimEnd(lingFuInfo);
            }
        });
        animatorSet.start();
    }

    private static ValueAnimator createFadeOutAnimator(View view) {
        ValueAnimator mValueAnimator = ValueAnimator.ofFloat(1, 0);
        mValueAnimator.setDuration(200);
        // The 1000 ms delay plus 200 ms duration makes the fade end at 1200 ms, matching the end
        // of the move.
        mValueAnimator.setStartDelay(1000);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                view.setAlpha(f);
            }
        });
        return mValueAnimator;
    }

    private static ValueAnimator createMoveAnimator(View view) {
        // This cast requires that the container kept the FrameLayout.LayoutParams given in show;
        // other parameter types would fail here.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        int left = layoutParams.leftMargin;
        int top = layoutParams.topMargin;
        AnimPoint center = AnimPoint.create(left, top);
        // The path is relative to the starting margins: from (100, 500) it goes to (130, 460) and
        // ends at (102, 420), a rise of 80 px with a sideways swing.
        AnimPoint center1 = AnimPoint.create(left + 30, top - 40);
        AnimPoint center2 = AnimPoint.create(left + 2, top - 80);
        ValueAnimator mValueAnimator = ValueAnimator.ofObject(new PointEvaluator(), center, center1, center2);
        mValueAnimator.setDuration(1200);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                AnimPoint center = (AnimPoint) animation.getAnimatedValue();
                // Params are read fresh each frame and reassigned so the layout pass sees the new
                // margins.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                layoutParams.leftMargin = center.getX();
                layoutParams.topMargin = center.getY();
                view.setLayoutParams(layoutParams);
            }
        });
        return mValueAnimator;
    }

    private static ValueAnimator createScaleAnimator(View view) {
        // The bubble grows from 60% to full size during the first 600 ms, half the move's length.
        ValueAnimator mValueAnimator = ValueAnimator.ofFloat(0.6f, 1);
        mValueAnimator.setDuration(600);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                view.setScaleX(f);
                view.setScaleY(f);
            }
        });
        return mValueAnimator;
    }

    /**
     * @param anchor : 作为动画的实际开始点
     */
    public static void show(Activity context, ViewGroup container, View anchor, final LingFuInfo lingFuInfo, final LingFuAnimCallback callback) {
        // Inflating with a null parent leaves the root without parent layout params; addView below
        // supplies them.
        View view = LayoutInflater.from(context).inflate(R.layout.ism_item_ling_fu_dec_anim, null);
        TextView tv = view.findViewById(R.id.tv_ling_fu_des);
        tv.setText(lingFuInfo.getSimpleNameByType() + "-1");
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Rect rect = new Rect();
        // Screen-space bounds of the visible part of the anchor; an anchor that is not visible
        // leaves the rect unset.
        anchor.getGlobalVisibleRect(rect);
        // 锚点 X 轴中心位置
        int anchorX = rect.left + (rect.right - rect.left) / 2;

        // 气泡 X 轴的出现位置 = 锚点 X 轴居中位置 - 气泡的一半宽度
        int positionX = anchorX - view.getMinimumWidth() / 2;
        // 状态栏高度
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(context);

        // 往上面顶
        final int positionY = rect.top - statusBarHeight - view.getMinimumHeight();

        layoutParams.leftMargin = positionX;
        layoutParams.topMargin = positionY;

        container.addView(view, layoutParams);
        playAnimationThenRemove(container, view, lingFuInfo, callback);
    }

}
