/*
 * A floating wallpaper thumbnail that advertises a purchase. setPayBean hides the card and loads
 * the bitmap. On success, showThumb makes the card visible, loads the image into the drawee and
 * calls show. show starts a five-second countdown and plays either a slide-in (when collapsed) or
 * a shake. collapse works only after that countdown has finished. The close button latches the
 * state to CLOSED, after which loadThumb, show, collapse and setVisibilityIfOpen do nothing. A tap
 * elsewhere reports the click and opens the purchase screen.
 */
package com.welbeno.welsara.purchase.widget;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.WallpaperReportUtils;
import com.welbeno.welsara.utils.ImageLoader;
import com.welbeno.welsara.utils.SoftAnimatorListener;
import com.welbeno.welsara.wallpaper.WallPaperBuyActivity;
import com.welbeno.welsara.wallpaper.bean.WallpaperPayBean;
import com.welbeno.pay.bean.SourcePageInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.utils.RxUtils;
import com.cytatro.utils.ViewUtils;

import com.cytatro.utils.DensityUtils;

import annotations.NonNullParam;

import io.reactivex.disposables.Disposable;

public class WallpaperThumbView extends FrameLayout implements View.OnClickListener {

    private WallpaperPayBean payBean;
    private Disposable countdownDisposable;
    /**
     * Gate for collapse: false from each startCountdown until the timer fires, and left false if
     * the timer is disposed early.
     */
    private boolean countdownFinished = false;

    SimpleDraweeView thumbImage;
    ImageView closeButton;
    RelativeLayout rootLayout;
    @StateFlag
    private int state = StateFlag.STATE_IDLE;

    private int width, height, edgeMargin;

    /**
     * Nulling the field after disposing makes repeat calls no-ops. It is called from the timer
     * callback, from startCountdown, on detach and when the view stops being visible.
     */
    private void disposeCountdown() {
        if (countdownDisposable != null) {
            if (!countdownDisposable.isDisposed()) {
                countdownDisposable.dispose();
            }
            countdownDisposable = null;
        }
    }

    private void startCountdown() {
        disposeCountdown();
        countdownFinished = false;
        // The interval would tick every 5000 ms, but the first tick disposes the subscription, so
        // it works as a one-shot timer. For example, show() at time 0 lets collapse() act from 5 s
        // on.
        countdownDisposable = RxUtils.intervalMillisOnMain(5000)
                .compose(RxUtils.normalSchedulers())
                .subscribe(new RxUtils.EmptyConsumer<Long>() {
                    @Override
                    public void accept(Long data) throws Exception {
                        super.accept(data);
                        disposeCountdown();
                        countdownFinished = true;
                    }
                });
    }

    public WallpaperThumbView(@NonNull Context context) {
        this(context, null);
    }

    public WallpaperThumbView(@NonNull @NonNullParam Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WallpaperThumbView(@NonNull @NonNullParam Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        // The 65x100 dp size is used both as the image request size and as the layout size in
        // attachTo.
        width = DensityUtils.dp2px(65.0F);
        height = DensityUtils.dp2px(100.0F);
        edgeMargin = DensityUtils.dp2px(5.0F);
    }

    private void initViews() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_wallpaper_float, null);
        addView(rootView);
        setClipChildren(false);
        thumbImage = findViewById(R.id.image_wallpaper);
        closeButton = findViewById(R.id.iv_close);
        rootLayout = findViewById(R.id.rl_root_wall_paper);
        // Taps on the inflated root and on the close button both land in onClick, which tells them
        // apart by view id.
        rootView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    private void showThumb() {
        // Posting through the view's message queue runs this UI work on the main thread, whatever
        // thread the load callback came from.
        thumbImage.post(new Runnable() {
            @Override
            public void run() {
                // A collapsed state is kept so that show() below plays the slide-in instead of the
                // shake.
                if (WallpaperThumbView.this.state != StateFlag.STATE_COLLAPSED) {
                    WallpaperThumbView.this.state = StateFlag.STATE_SHOWN;
                }
                // Fresco focus points are fractions of the image, so (0.5, 0) is top-centre.
                WallpaperThumbView.this.thumbImage.getHierarchy().setActualImageFocusPoint(new PointF(0.5f, 0.0f));
                ImageLoader.getInstance().setImage(thumbImage, payBean.getThumbImageUrl(), width, height);
                // The root must be VISIBLE before show(), because show() returns false while
                // rootLayout is GONE.
                WallpaperThumbView.this.rootLayout.setVisibility(VISIBLE);
                WallpaperThumbView.this.show();
            }
        });
    }

    private void loadThumb() {
        // No load is started once the user has closed the thumb.
        if (state == StateFlag.STATE_CLOSED) {
            return;

        }
        ImageLoader.getInstance().loadBitmap(payBean.getThumbImageUrl(), width, height, new ImageLoader.ResultCallback<Bitmap>() {
            @Override
            public void onSuccess(Uri uri, Bitmap result) {
                // The bitmap only serves as a success check; the drawee loads the image again in
                // showThumb.
                if (result == null) {
                    return;
                }
                showThumb();
            }

            @Override
            public void onFailure(Uri uri, Throwable throwable) {

            }
        });

    }

    public WallpaperThumbView setPayBean(WallpaperPayBean bean) {
        // This is a reference comparison, so the same instance does not trigger a reload; an equal
        // but different instance does.
        if (payBean == bean) {
            return this;
        }
        payBean = bean;
        // Hidden until the new image has loaded and showThumb makes it visible again.
        rootLayout.setVisibility(GONE);
        tryLoadThumb();
        return this;
    }

    private void playShowAnimation() {
        closeButton.setVisibility(VISIBLE);
        // This reverses collapse over 500 ms, from -30° rotation, 0.5 alpha and 150 px to the
        // right back to rest, then shakes.
        ObjectAnimator rotation = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofKeyframe(View.ROTATION,
                        Keyframe.ofFloat(0.0f, -30f),
                        Keyframe.ofFloat(1.0f, 0f)
                ),
                PropertyValuesHolder.ofKeyframe(View.ALPHA,
                        Keyframe.ofFloat(0.0f, 0.5f),
                        Keyframe.ofFloat(1.0f, 1f)
                ),
                PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
                        Keyframe.ofFloat(0.0f, 150f),
                        Keyframe.ofFloat(1.0f, 0f)
                )
        );
        rotation.setDuration(500);
        rotation.start();
        // The listener is added after start(), which still works because the animation ends on a
        // later frame.
        rotation.addListener(SoftAnimatorListener.wrap(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                shake(500);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }));
    }

    private void tryLoadThumb() {
        if (payBean == null) {
            return;
        }
        if (thumbImage == null) {
            return;
        }
        loadThumb();
    }

    /**
     * Rotation swings to -10°, +10° and -10° with rests at 0°. For example, with a duration of
     * 500, the first -10° peak comes at 0.17 × 500 = 85 ms.
     */
    private void shake(int duration) {
        ObjectAnimator rotation = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofKeyframe(View.ROTATION,
                        Keyframe.ofFloat(0.00f, 0f),
                        Keyframe.ofFloat(0.17f, -10f),
                        Keyframe.ofFloat(0.34f, 0f),
                        Keyframe.ofFloat(0.50f, 10f),
                        Keyframe.ofFloat(0.67f, 0f),
                        Keyframe.ofFloat(0.84f, -10f),
                        Keyframe.ofFloat(1.00f, 0f)
                )
        );
        rotation.setDuration(duration);
        rotation.start();
    }

    private void playDefaultShake() {
        shake(500);
    }

    public void collapse() {
        // Collapsing twice or after closing would replay the slide-out, so both cases are ignored.
        if ((state == StateFlag.STATE_CLOSED) || (state == StateFlag.STATE_COLLAPSED)) {
            return;
        }

        // Also ignored within five seconds of the last show(), or after the countdown was disposed
        // by detach or hiding.
        if (!countdownFinished) {
            return;
        }
        // Hidden while collapsed; playShowAnimation makes it visible again.
        closeButton.setVisibility(GONE);
        ObjectAnimator rotation = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofKeyframe(View.ROTATION,
                        Keyframe.ofFloat(0.0f, 0f),
                        Keyframe.ofFloat(1.0f, -30f)
                ),
                PropertyValuesHolder.ofKeyframe(View.ALPHA,
                        Keyframe.ofFloat(0.0f, 1f),
                        Keyframe.ofFloat(1.0f, 0.5f)
                ),
                PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
                        Keyframe.ofFloat(0.0f, 0f),
                        Keyframe.ofFloat(1.0f, 150f)
                )
        );
        rotation.setDuration(500);
        rotation.start();
        // The state changes at once, not when the animation ends, so a show() during the animation
        // plays the slide-in.
        state = StateFlag.STATE_COLLAPSED;
    }

    @Override
    public void onClick(View v) {
        if (R.id.iv_close == v.getId()) {
            // The hide must come before the state change, because setVisibilityIfOpen refuses once
            // the state is CLOSED.
            setVisibilityIfOpen(View.GONE);
            state = StateFlag.STATE_CLOSED;
        } else {
            ComicUtils.disableViewForSecond(v);
            if (payBean != null) {
                // statPageName and statBlockName are null here unless their setters were called.
                WallpaperReportUtils.reportWallpaperClickBySection("Read", statPageName, statBlockName, payBean, "阅读");
                WallPaperBuyActivity.startActivity(getContext(), payBean.wallpaperId, payBean.comicId, getSourcePageInfo());
            }
        }
    }

    public void setVisibilityIfOpen(int visibility) {
        // CLOSED acts as a latch: outside visibility requests cannot bring back a thumb the user
        // closed.
        if (state == StateFlag.STATE_CLOSED) {
            return;
        }
        setVisibility(visibility);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer so it cannot fire after the view leaves the window.
        disposeCountdown();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any state other than VISIBLE cancels the countdown, so collapse stays blocked until the
        // next show().
        if (visibility != VISIBLE) {
            disposeCountdown();
        }
    }

    /**
     * Returns false, with no timer or animation, when the thumb is closed or the card is still
     * GONE; otherwise it restarts the countdown.
     */
    public boolean show() {
        if (state == StateFlag.STATE_CLOSED) {
            return false;
        }
        if (View.GONE == rootLayout.getVisibility()) {
            return false;
        }
        startCountdown();

        // The animation is chosen by the state before this call: COLLAPSED slides in, and any
        // other state shakes.
        if (state == StateFlag.STATE_COLLAPSED) {
            playShowAnimation();
        } else {
            playDefaultShake();
        }
        state = StateFlag.STATE_SHOWN;
        return true;
    }


    /**
     * Only passed to the click report in onClick.
     */
    private String statBlockName, statPageName;
    private SourcePageInfo sourcePageInfo;

    public WallpaperThumbView setStatBlockName(String statBlockName) {
        this.statBlockName = statBlockName;
        return this;
    }

    public WallpaperThumbView setStatPageName(String statPageName) {
        this.statPageName = statPageName;
        return this;
    }

    /** True after show() succeeded and until the thumb is collapsed or closed. */
    public boolean isShowing() {
        return state == StateFlag.STATE_SHOWN;
    }

    public WallpaperPayBean getWallpaperPayBean() {
        return payBean;
    }


    public void setSourcePageInfo(SourcePageInfo sourcePageInfo) {
        this.sourcePageInfo = sourcePageInfo;
    }

    public SourcePageInfo getSourcePageInfo() {
        return sourcePageInfo;
    }

    public WallpaperThumbView attachTo(FrameLayout frameLayout) {
        if (frameLayout != null) {
            // Re-parenting happens only when this view is not already a child of the target. It is
            // removed from any old parent first, because addView throws if the view still has one.
            if (frameLayout.indexOfChild(WallpaperThumbView.this) == -1) {
                ViewUtils.removeFromParent(this);
                LayoutParams params = new LayoutParams(width, height);
                // Pinned 268 dp from the top and 10 dp from the right edge; a null frameLayout
                // leaves the view where it is.
                params.topMargin = DensityUtils.dp2px(268.0F);
                params.rightMargin = DensityUtils.dp2px(10.0F);
                params.gravity = Gravity.RIGHT;
                frameLayout.addView(this, params);
            }
        }
        return this;
    }
}
