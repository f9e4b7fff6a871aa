/*
 * Shows one card of a multi-draw result: a comic cover, its name, a star-based background and a
 * Lottie overlay, brought in with a flip animation. The owning view first calls setPosition and
 * setCardAnimationListener, then bindComic to fill the card, then startEnterAnimation with a
 * per-card delay. When the flip ends, the name and overlay appear and the listener is told which
 * position finished, so the owner can update shared text. The owner reads the stored comic id and
 * name back when the card is clicked.
 */
package com.welbeno.welsara.mine.advancecoupon.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.welbeno.welsara.R;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 预购券，多抽时的卡片View
 */
public class AdvanceCouponDrawMultiCardView extends FrameLayout {

    @BindView(R.id.imgCard)
    SimpleDraweeView imgCard;
    @BindView(R.id.lottieViewBias)
    LottieAnimationView lottieViewBias;
    @BindView(R.id.tvComicName)
    TextView tvComicName;

    @BindView(R.id.bgCard)
    View bgCard;
    @BindView(R.id.flCard)
    View flCard;
    /**
     * Kept so the owner can read it back on click; stays 0 until bindComic or setComicId runs.
     */
    private int comicId;
    private String comicName;
    /**
     * Optional; the end-of-flip callback checks it for null before reporting.
     */
    private CardAnimationListener cardAnimationListener;
    /**
     * Makes the whole card visible; it is posted from the animation start callback and removed on
     * detach, so it cannot run on a detached card.
     */
    private Runnable showViewRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(VISIBLE);
        }
    };
    /**
     * One-based slot index set by the owner and handed back unchanged in onCardAnimationEnd, so a
     * single listener can serve all cards.
     */
    private int position;

    public AdvanceCouponDrawMultiCardView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Grows the inner card from 74% to full width over 480 ms; the Y scale and the rotation use
     * the same duration, so all three end together in the set.
     */
    private ObjectAnimator createScaleXAnimator() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(flCard, "scaleX", 0.74f, 1f);
        animator.setDuration(480);
        return animator;
    }

    private ObjectAnimator createScaleYAnimator() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(flCard, "scaleY", 0.74f, 1f);
        animator.setDuration(480);
        return animator;
    }

    private ObjectAnimator createRotationAnimator() {
        // A full backward turn around the vertical axis, so the card ends facing front as it
        // started: 0 to -360 degrees over 480 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(flCard, "rotationY", 0f, -360f);
        animator.setDuration(480);
        return animator;
    }

    private void initView() {
        // Inflates into this FrameLayout itself (attachToRoot true) and then binds the fields, so
        // bound views exist only after this returns; every constructor reaches here through the
        // three-argument one.
        LayoutInflater.from(getContext()).inflate(R.layout.view_advance_coupon_draw_multi_card_view, this, true);
        ButterKnife.bind(AdvanceCouponDrawMultiCardView.this, this);
    }

    public void startEnterAnimation(long delay) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(createScaleXAnimator(), createScaleYAnimator(), createRotationAnimator());
        // Example: the owner passes 0, 150, 300, 450 and 600 ms for cards one to five, so the
        // flips start one after another.
        animatorSet.setStartDelay(delay);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The name and overlay are revealed only after the flip, not during it.
                tvComicName.setVisibility(VISIBLE);
                lottieViewBias.setVisibility(VISIBLE);
                if (cardAnimationListener != null) {
                    cardAnimationListener.onCardAnimationEnd(position);
                }

            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Uses the same delay again, counted from this start callback; with a delay of 0
                // the card is made visible on the next pass of the message loop.
                postDelayed(showViewRunnable, delay);
            }
        });
        animatorSet.start();
    }

    public void bindComic(int comicId, String comicName, int star) {
        this.comicId = comicId;
        this.comicName = comicName;
        tvComicName.setText(comicName);
        // Measured size is 0 if the card has not been laid out yet; the comic id is passed as a
        // decimal string.
        ComicCoverHelper.createRequestWithInfo(imgCard, imgCard.getMeasuredWidth(), imgCard.getMeasuredHeight(), comicId + "", null).setOption(false).load();
        // The background is picked by the helper from the star value.
        AdvanceCouponViewHelper.setStarBackground(bgCard, star);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (flCard != null) {
            flCard.clearAnimation();
        }
        // Drops a pending show, so a card detached before its delay elapsed is not made visible
        // afterwards.
        removeCallbacks(showViewRunnable);
    }

    public AdvanceCouponDrawMultiCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvanceCouponDrawMultiCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public int getComicId() {
        return comicId;
    }

    public String getComicName() {
        return comicName;
    }

    /**
     * Implemented by the owner; position is the value given to setPosition.
     */
    public interface CardAnimationListener {
        void onCardAnimationEnd(int position);
    }

    public void setCardAnimationListener(CardAnimationListener cardAnimationListener) {
        this.cardAnimationListener = cardAnimationListener;
    }

    public void setComicId(int comicId) {
        this.comicId = comicId;
    }

    public void setComicName(String comicName) {
        this.comicName = comicName;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
