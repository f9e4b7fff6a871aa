/*
 * Draws one small dot view per adapter page of a LoopViewPager in a centred horizontal row, and
 * animates the highlight from dot to dot. Sizes, drawables and animator ids come from XML
 * attributes or setStyle, and initDefaults fills any gaps and inflates four animators: an animated
 * and an instant one for selecting, and the same pair for deselecting. setViewPager builds the
 * dots, then hooks a page listener and an adapter observer. The listener moves the highlight on
 * each page change, and the observer rebuilds the row when the page count changes. Positions are
 * wrapped modulo the page count, so any int position maps onto an existing dot.
 */
package com.welbeno.welsara.icartoon.view.autopager;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import androidx.annotation.AnimatorRes;
import androidx.annotation.DrawableRes;

import com.welbeno.welsara.R;

import java.math.BigInteger;

/**
 * 无限滚动轮播图指示器
 */
public class LoopCircleIndicator extends LinearLayout {

    /**
     * Fallback width, height and margin in dp for any dimension left negative; converted to pixels
     * with dpToPx.
     */
    private static final int DEFAULT_SIZE_DP = 5;

    /**
     * -1 means not set; initDefaults replaces only negative sizes, so an explicit 0 is kept.
     */
    private int itemMargin = -1;

    private int itemWidth = -1;

    private int itemHeight = -1;

    private int selectedAnimatorResId = R.animator.scale_with_alpha;

    private int unselectedAnimatorResId = 0;

    private int selectedDrawableResId = R.drawable.radius_white;

    private int unselectedDrawableResId = R.drawable.radius_white;

    /**
     * Animated selection, played on the newly selected dot in onPageSelected; animatorOut is its
     * deselecting counterpart.
     */
    private Animator animatorIn;

    private Animator animatorOut;

    /**
     * Zero-duration versions of the two animators, used by rebuildIndicator so new dots show the
     * end state without a visible transition.
     */
    private Animator immediateAnimatorOut;

    private Animator immediateAnimatorIn;

    private LoopViewPager viewPager;

    /**
     * Raw position last handled by onPageSelected; the starting -1 is wrapped by wrapIndex to the
     * last dot.
     */
    private int currentPosition = -1;

    public LoopCircleIndicator(Context context) {
        super(context);
        init(context, null);
    }

    public LoopCircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * 设置每个item的长宽及外边距
     *
     * @param width  每个item长
     * @param height 每个item框
     * @param margin 外边距
     */
    public void setItemDimensions(int width, int height, int margin) {
        // Resets the animators and drawables to their defaults; only size and margin come from the
        // caller.
        setStyle(width, height, margin, R.animator.scale_with_alpha, 0, R.drawable.radius_white,
                R.drawable.radius_white);
    }

    /**
     * 通过设置资源 ID 来设置外观
     *
     * @param width                   每个item长
     * @param height                  每个item框
     * @param margin                  外边距
     * @param selectedAnimatorResId   选中状态动画资源ID
     * @param unselectedAnimatorResId 普通状态动画资源ID
     * @param selectedDrawableResId   选中状态显示图片ID
     * @param unselectedDrawableResId 普通状态显示图片ID
     */
    public void setStyle(int width, int height, int margin, @AnimatorRes int selectedAnimatorResId,
                         @AnimatorRes int unselectedAnimatorResId, @DrawableRes int selectedDrawableResId,
                         @DrawableRes int unselectedDrawableResId) {
        // Dots already on screen keep their old size and drawables; the new values apply from the
        // next rebuildIndicator.
        this.itemWidth = width;
        this.itemHeight = height;
        this.itemMargin = margin;
        this.selectedAnimatorResId = selectedAnimatorResId;
        this.unselectedAnimatorResId = unselectedAnimatorResId;
        this.selectedDrawableResId = selectedDrawableResId;
        this.unselectedDrawableResId = unselectedDrawableResId;
        // Replaces negative sizes and zero ids again and re-inflates all four animators from the
        // new ids.
        initDefaults(getContext());
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Must run before initDefaults, which fills in only what the attributes left unset and
        // inflates animators from the ids read here.
        readAttributes(context, attrs);
        initDefaults(context);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoopCircleIndicator);
        // Values are read by index into the LoopCircleIndicator styleable array, so each index
        // must match that attribute's position in the styleable; a missing dimension gives -1,
        // which initDefaults turns into the default size.
        itemWidth = typedArray.getDimensionPixelSize(6, -1);
        itemHeight = typedArray.getDimensionPixelSize(4, -1);
        itemMargin = typedArray.getDimensionPixelSize(5, -1);
        selectedAnimatorResId = typedArray.getResourceId(0, R.animator.scale_with_alpha);
        unselectedAnimatorResId = typedArray.getResourceId(1, 0);
        selectedDrawableResId = typedArray.getResourceId(2, R.drawable.radius_white);
        // With no unselected drawable given, unselected dots reuse the selected drawable.
        unselectedDrawableResId = typedArray.getResourceId(3, selectedDrawableResId);
        typedArray.recycle();
    }

    private void initDefaults(Context context) {
        if (itemWidth < 0) {
            itemWidth = dpToPx(DEFAULT_SIZE_DP);
        }
        if (itemHeight < 0) {
            itemHeight = dpToPx(DEFAULT_SIZE_DP);
        }
        if (itemMargin < 0) {
            itemMargin = dpToPx(DEFAULT_SIZE_DP);
        }


        if (selectedAnimatorResId == 0) {
            selectedAnimatorResId = R.animator.scale_with_alpha;
        }
        animatorIn = loadSelectedAnimator(context);
        // A separate instance is inflated so that setting duration 0 here leaves animatorIn's
        // duration untouched.
        immediateAnimatorIn = loadSelectedAnimator(context);
        immediateAnimatorIn.setDuration(0);

        animatorOut = createAnimator(context);
        immediateAnimatorOut = createAnimator(context);
        immediateAnimatorOut.setDuration(0);

        if (selectedDrawableResId == 0) {
            selectedDrawableResId = R.drawable.radius_white;
        }
        if (unselectedDrawableResId == 0) {
            unselectedDrawableResId = selectedDrawableResId;
        }

    }


    /**
     * With no dedicated deselect resource, the selected animator is reused and played backwards
     * through LinearReverseInterpolator.
     */
    private Animator createAnimator(Context context) {
        Animator animator;
        if (unselectedAnimatorResId != 0) {
            animator = AnimatorInflater.loadAnimator(context, unselectedAnimatorResId);
        } else {
            animator = AnimatorInflater.loadAnimator(context, selectedAnimatorResId);
            animator.setInterpolator(new LinearReverseInterpolator());
        }
        return animator;
    }


    /**
     * 重建指示器角标
     */
    private void rebuildIndicator() {
        // Clears the row first, so a count of 0 leaves it empty; viewPager and its adapter must be
        // non-null.
        removeAllViews();
        int count = viewPager.getAdapter().getCount();
        if (count <= 0) {
            return;
        }
        int currentItem = viewPager.getCurrentItem();
        // Only the dot whose index equals the pager's current item gets the selected drawable.
        for (int i = 0; i < count; i++) {
            if (currentItem == i) {
                addIndicatorDot(selectedDrawableResId, immediateAnimatorIn);
            } else {
                addIndicatorDot(unselectedDrawableResId, immediateAnimatorOut);
            }
        }
    }

    private void addIndicatorDot(@DrawableRes int indicatorBackgroundResId,
                                 Animator animator) {
        // One animator is shared by all dots, so a running one is ended, applying its end values,
        // before it is retargeted to the new dot.
        if (animator.isRunning()) {
            animator.end();
            animator.cancel();
        }

        View indicator = new View(getContext());
        indicator.setBackgroundResource(indicatorBackgroundResId);
        // addView with a width and height generates LinearLayout.LayoutParams, which is why the
        // cast below holds.
        addView(indicator, itemWidth, itemHeight);
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        // The margin is applied on both sides, so neighbouring dots are 2 × itemMargin apart; the
        // 5dp default gives a 10dp gap.
        lp.leftMargin = itemMargin;
        lp.rightMargin = itemMargin;
        indicator.setLayoutParams(lp);

        animator.setTarget(indicator);
        animator.start();
    }


    @Deprecated
    public void setOnPageChangeListener(LoopViewPager.OnPageChangeListener onPageChangeListener) {
        // setViewPager must have been called first.
        if (viewPager == null) {
            throw new NullPointerException("can not find Viewpager , setViewPager first");

        }
        viewPager.setOnPageChangeListener(onPageChangeListener);
    }

    public void setViewPager(LoopViewPager viewPager) {
        // The observer is taken off the previous pager's adapter before it is attached again.
        if (this.viewPager != null && this.viewPager.getAdapter() != null) {
            try {
                this.viewPager.getAdapter().unregisterDataSetObserver(dataSetObserver);
            } catch (IllegalStateException ignored) {
                // It was never registered with this adapter.
            }
        }
        this.viewPager = viewPager;
        // The dots must exist before onPageSelected runs, because it finds them with getChildAt. A
        // null pager only removes the observer from the old adapter.
        if (this.viewPager != null && this.viewPager.getAdapter() != null) {
            rebuildIndicator();
            this.viewPager.setOnPageChangeListener(pageChangeListener);
            this.viewPager.getAdapter().registerDataSetObserver(dataSetObserver);
            // Syncs the highlight once on attach; with currentPosition still -1 this deselects dot
            // count-1 and selects the current one.
            pageChangeListener.onPageSelected(this.viewPager.getCurrentItem());
        }
    }


    public int dpToPx(float dp) {
        // Rounds to the nearest pixel: 5dp at density 2.75 gives 5 * 2.75 + 0.5 = 14.25, cast to
        // 14.
        return (int) (dp * this.getResources().getDisplayMetrics().density + 0.5f);
    }

    private final LoopViewPager.OnPageChangeListener pageChangeListener = new LoopViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Also keeps wrapIndex from being called with a zero count, where the modulo would
            // throw.
            if (viewPager.getAdapter() == null || viewPager.getAdapter().getCount() <= 0) {
                return;
            }
            // Ends animations still running from a quick earlier page change so both animators can
            // be retargeted.
            if (animatorOut.isRunning()) {
                animatorOut.end();
                animatorOut.cancel();
            }
            if (animatorIn.isRunning()) {
                animatorIn.end();
                animatorIn.cancel();
            }
            // Deselects the previous position's dot; with 4 pages, moving from position 5 to 6
            // deselects dot 1 and selects dot 2.
            View currentIndicator = getChildAt(wrapIndex(currentPosition, viewPager.getAdapter().getCount()));
            currentIndicator.setBackgroundResource(unselectedDrawableResId);
            animatorOut.setTarget(currentIndicator);
            animatorOut.start();
            int newPagerPosition = wrapIndex(position, viewPager.getAdapter().getCount());
            View nextIndicator = getChildAt(newPagerPosition);
            nextIndicator.setBackgroundResource(selectedDrawableResId);
            animatorIn.setTarget(nextIndicator);
            animatorIn.start();
            // Stores the raw position; it is wrapped again on each use.
            currentPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    private int wrapIndex(int i, int count) {
        // BigInteger.mod always returns a value in 0..count-1, unlike %: -1 mod 4 = 3, while -1 %
        // 4 = -1. count must be positive, or mod throws ArithmeticException.
        BigInteger indexBig = new BigInteger(i + "");
        BigInteger countBig = new BigInteger(count + "");
        return indexBig.mod(countBig).intValue();
    }

    private Animator loadSelectedAnimator(Context context) {
        return AnimatorInflater.loadAnimator(context, selectedAnimatorResId);
    }

    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            // The observer is registered only when the pager has an adapter, so getAdapter is
            // non-null here.
            int count = viewPager.getAdapter().getCount();
            /*如果新的数据源与之前长度相同，不进行重置*/
            if (count == getChildCount()) {
                return;
            }
            // If the old position still fits the new count, it is replaced by the pager's current
            // item; otherwise -1, so the next page change deselects the last dot.
            if (currentPosition < count) {
                currentPosition = viewPager.getCurrentItem();
            } else {
                currentPosition = -1;
            }
            // rebuildIndicator marks the selected dot itself; onPageSelected is not called from
            // here.
            rebuildIndicator();
        }
    };

    /**
     * 线性反转插值器
     */
    private class LinearReverseInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float input) {
            // Maps 0 to 1 and 1 to 0 linearly, so an animator runs from its end values back to its
            // start; for example, input 0.25 gives 0.75.
            return Math.abs(1.0f - input);
        }
    }

}
