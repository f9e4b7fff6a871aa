/*
 * Shows the result of a single coupon draw as an animated card. setDrawResult stores the result,
 * fills the card from the first drawn coupon and starts the entrance: the card scales up and spins
 * about its Y axis while a background Lottie plays, then the header and a rotating light fade in.
 * When the spin ends, a star Lottie plays. If any coupon in the result carries a repeat comic, a
 * timer then switches the card to the first coupon's repeat comic. Clicks on the card or the shop
 * button go to the listener, and detaching from the window stops the endless rotation and the
 * timer.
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
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.welbeno.welsara.R;
import com.welbeno.welsara.mine.advancecoupon.bean.AdvanceCouponDrawResult;
import com.welbeno.welsara.mine.advancecoupon.dialog.AdvanceCouponDrawListener;
import com.welbeno.welsara.utils.SoftAnimatorListener;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.utils.RxUtils;

import interpolator.CardFlipInterpolator;
import interpolator.CardScaleInterpolator;
import io.reactivex.disposables.Disposable;

public class AdvanceCouponDrawSingleView extends FrameLayout {
    @BindView(R.id.lottieViewBg)
    LottieAnimationView lottieViewBg;
    @BindView(R.id.lottieViewStar)
    LottieAnimationView lottieViewStar;
    @BindView(R.id.imgCard)
    SimpleDraweeView imgCard;
    @BindView(R.id.flCard)
    View flCard;
    @BindView(R.id.tvComicName)
    TextView tvComicName;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    @BindView(R.id.tvGoShop)
    TextView tvGoShop;
    @BindView(R.id.imgHead)
    View imgHead;
    @BindView(R.id.imgLight)
    View imgLight;
    @BindView(R.id.bgCard)
    View bgCard;

    /**
     * Id and name of the comic now on the card. setComicInfo sets them and a card click passes
     * them to goComicDetails, so after the repeat swap they point to the repeat comic.
     */
    private int comicId;
    private String comicName;
    private AdvanceCouponDrawListener drawListener;
    private AdvanceCouponDrawResult drawResult;
    /**
     * True when some coupon in the current result has a repeat comic. scheduleRepeatDraw clears
     * it, so the swap is scheduled only once per result.
     */
    private boolean hasRepeatComic = false;
    /**
     * Timer subscription for the repeat swap. It is disposed before a new one is made and when the
     * view detaches.
     */
    private Disposable disposable;
    /**
     * Last endless light rotation created, kept so it can be cancelled when a new entrance starts
     * or the view detaches.
     */
    private ObjectAnimator lightRotateAnimator;

    public AdvanceCouponDrawSingleView(@NonNull Context context) {
        this(context, null);
    }

    public AdvanceCouponDrawSingleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvanceCouponDrawSingleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflates the layout into this view itself, then binds the annotated fields and the click
        // handler. The fields stay null until this runs.
        LayoutInflater.from(getContext()).inflate(R.layout.view_advance_coupon_draw_single_view, this, true);
        ButterKnife.bind(this, this);
    }

    public void setDrawListener(AdvanceCouponDrawListener drawListener) {
        this.drawListener = drawListener;
    }

    /**
     * Fills the card from the first coupon only: its own comic on the first draw, its repeat_comic
     * otherwise. Needs drawResult set with a non-empty advance_coupons and, when isFirstDraw is
     * false, a non-null repeat_comic on that coupon. The buffer starts empty, so tvDesc ends up
     * with just the effect line, or nothing.
     */
    private void showDrawInfo(boolean isFirstDraw) {
        StringBuffer stringBuffer = new StringBuffer();
        AdvanceCouponDrawResult.AdvanceCouponDraw singleDraw = drawResult.advance_coupons.get(0);
        if (isFirstDraw) {
            setComicInfo(singleDraw.comic_id, singleDraw.comic_name, singleDraw.star);
        } else {
            AdvanceCouponDrawResult.RepeatComic repeatComic = singleDraw.repeat_comic;
            setComicInfo(repeatComic.comic_id, repeatComic.comic_name, repeatComic.star);
        }
        AdvanceCouponViewHelper.setEffectText(tvDesc, singleDraw, stringBuffer, isFirstDraw);
    }

    /**
     * Makes the background Lottie visible and adds a listener that hides it again when its
     * animation ends.
     */
    private void playBgLottie() {
        lottieViewBg.setVisibility(VISIBLE);
        lottieViewBg.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                lottieViewBg.setVisibility(GONE);
            }
        });
    }


    /**
     * Same handling for the star Lottie, which plays once the card flip ends.
     */
    private void playStarLottie() {
        lottieViewStar.setVisibility(VISIBLE);
        lottieViewStar.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                lottieViewStar.setVisibility(GONE);
            }
        });
    }

    /**
     * Resets hasRepeatComic so a previous result can't leak in, then scans every coupon, not just
     * the first, to set it. After that it shows the first draw and restarts the entrance
     * animation.
     */
    public void setDrawResult(AdvanceCouponDrawResult advanceCouponInfo) {
        this.drawResult = advanceCouponInfo;
        hasRepeatComic = false;
        for (AdvanceCouponDrawResult.AdvanceCouponDraw couponDraw : advanceCouponInfo.advance_coupons) {
            if (couponDraw.repeat_comic != null) {
                hasRepeatComic = true;
                break;
            }
        }
        showDrawInfo(true);
        startEntranceAnimation();
    }

    /**
     * All six animators start together, but their durations and delays stagger them. Scale runs
     * from 0 to 600 ms and the flip from 0 to 1200 ms. The two fades run from 800 to 1200 ms, and
     * the light rotation starts at 800 ms and never ends.
     */
    public void startEntranceAnimation() {
        flCard.setVisibility(VISIBLE);
        playBgLottie();
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(createScaleXAnimator(), createScaleYAnimator(), createFlipAnimator(), createAlphaAnimator(imgHead)
                , createAlphaAnimator(imgLight), createLightRotateAnimator());
        animatorSet.start();
    }

    private ObjectAnimator createScaleXAnimator() {
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(flCard, "scaleX", 0, 1f);
        scaleXAnimator.setDuration(600);
        scaleXAnimator.setInterpolator(new CardScaleInterpolator());
        return scaleXAnimator;
    }

    private ObjectAnimator createScaleYAnimator() {
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(flCard, "scaleY", 0, 1f);
        scaleYAnimator.setDuration(600);
        scaleYAnimator.setInterpolator(new CardScaleInterpolator());
        return scaleYAnimator;
    }

    /**
     * Fades the target in after 800 ms over 400 ms. Its start callback also makes the name, the
     * description and the shop button visible, and both fades set these same views. The listener
     * is wrapped by SoftAnimatorListener.wrap.
     */
    private ObjectAnimator createAlphaAnimator(View target) {
        ObjectAnimator imgHeadAnimator = ObjectAnimator.ofFloat(target, "alpha", 0, 1f);
        imgHeadAnimator.setDuration(400);
        imgHeadAnimator.setStartDelay(800);
        imgHeadAnimator.addListener(SoftAnimatorListener.wrap(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (target != null) {
                    target.setVisibility(VISIBLE);
                }
                if (tvComicName != null) {
                    tvComicName.setVisibility(VISIBLE);
                }
                if (tvDesc != null) {
                    tvDesc.setVisibility(VISIBLE);
                }
                if (tvGoShop != null) {
                    tvGoShop.setVisibility(VISIBLE);
                }
            }
        }));
        return imgHeadAnimator;
    }

    private ObjectAnimator createLightRotateAnimator() {
        // One full turn every 8 s. The linear interpolator keeps the speed constant across
        // repeats, and a repeat count of -1 makes it repeat without end.
        ObjectAnimator lightAnimator = ObjectAnimator.ofFloat(imgLight, "rotation", 0, 360f);
        lightAnimator.setInterpolator(new LinearInterpolator());
        lightAnimator.setDuration(8000);
        lightAnimator.setStartDelay(800);
        lightAnimator.setRepeatCount(-1);
        // Cancels the rotation left from an earlier entrance so only one animator drives imgLight.
        if (lightRotateAnimator != null) {
            lightRotateAnimator.cancel();
        }
        lightRotateAnimator = lightAnimator;
        return lightAnimator;
    }

    private ObjectAnimator createFlipAnimator() {
        // Spins the card one full turn backwards over 1.2 s. Both 0 and -360 degrees face front,
        // so the card ends where it started.
        ObjectAnimator flipAnimator = ObjectAnimator.ofFloat(flCard, "rotationY", 0, -360.0f);
        flipAnimator.setDuration(1200);
        flipAnimator.setInterpolator(new CardFlipInterpolator());
        flipAnimator.addListener(SoftAnimatorListener.wrap(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The stars and the repeat swap start only when the spin finishes, so the card
                // never changes while it is still turning.
                playStarLottie();
                scheduleRepeatDraw();
            }
        }));
        return flipAnimator;
    }

    // When a repeated comic was drawn, it replaces the shown card one second later.
    private void scheduleRepeatDraw() {
        // The flag is cleared before subscribing, so a second flip end for the same result doesn't
        // schedule again.
        if (hasRepeatComic) {
            hasRepeatComic = false;
            if (disposable != null) {
                disposable.dispose();
            }
            // Subscribes to RxUtils.intervalMillisOnMain(1000) and calls showDrawInfo(false) on
            // each emission.
            disposable = RxUtils.intervalMillisOnMain(1000)
                    .compose(RxUtils.ioToMain())
                    .subscribe(new RxUtils.EmptyConsumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            super.accept(aLong);
                            showDrawInfo(false);
                        }
                    });
        }
    }

    @OnClick({R.id.tvGoShop, R.id.flCard})
    public void onClick(View view) {
        // With a null listener both clicks do nothing. The card click uses the comicId and
        // comicName from the last setComicInfo call.
        switch (view.getId()) {
            case R.id.flCard:
                if (drawListener != null) {
                    drawListener.goComicDetails(comicId, comicName);
                }
                break;
            case R.id.tvGoShop:
                if (drawListener != null) {
                    drawListener.goShop();
                }
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops ongoing visuals when the view leaves the window. It hides both Lottie views,
        // clears view animations, cancels the endless rotation and disposes the timer so
        // showDrawInfo is not called on a detached view.
        if (lottieViewBg != null) {
            lottieViewBg.setVisibility(GONE);
        }
        if (lottieViewStar != null) {
            lottieViewStar.setVisibility(GONE);
        }
        if (imgHead != null) {
            imgHead.clearAnimation();
        }
        if (tvComicName != null) {
            tvComicName.clearAnimation();
        }
        if (imgCard != null) {
            imgCard.clearAnimation();
        }
        if (imgLight != null) {
            imgLight.clearAnimation();
        }
        if (lightRotateAnimator != null) {
            lightRotateAnimator.cancel();
        }
        if (disposable != null) {
            disposable.dispose();
        }

    }

    /**
     * Records the id and name for clicks and sets the name text. It loads the cover keyed by the
     * comic id at imgCard's current measured size with autoplay off, then picks the card
     * background from the star count.
     */
    public void setComicInfo(int comicId, String comicName, int star) {
        this.comicId = comicId;
        this.comicName = comicName;
        tvComicName.setText(comicName);
        ComicCoverHelper.createRequestWithInfo(imgCard, imgCard.getMeasuredWidth(), imgCard.getMeasuredHeight(),
                comicId + "", null).setAutoPlay(false).load();
        AdvanceCouponViewHelper.setStarBackground(bgCard, star);
    }

}
