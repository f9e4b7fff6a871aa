/*
 * Shows a small dialog with an icon above a line of text, used either as a loading indicator or as
 * a short tip that closes itself. Each show() starts the icon animation. If the icon drawable is
 * an AnimationDrawable, its frames run. Otherwise the icon spins endlessly, and
 * R.mipmap.icon_loading is loaded first when no image is set. dismiss() stops whichever animation
 * is running before the base dismiss. The views come from bindViews, so the public setters do
 * nothing while iconView or textView are still null.
 */
package com.welbeno.welsara.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.welbeno.welsara.R;
import com.cytatro.dialog.BaseGeneralDialog;

public class LoadingTipsDialog extends BaseGeneralDialog {

    /**
     * Delay in milliseconds before showLoading, showTipResAndDismiss and showTipAndDismiss close
     * the dialog.
     */
    private static final long DISMISS_DELAY = 1500;

    private ImageView iconView;
    private TextView textView;

    /**
     * Created once, on first need, and reused on later calls. rotateAnimation spins plain
     * drawables, and animationDrawable remembers a frame animation found on the icon so dismiss
     * can stop it.
     */
    private Animation rotateAnimation;
    private AnimationDrawable animationDrawable;
    /**
     * Set only by the constructors and reported through isCanceledOnTouchOutside.
     */
    private boolean cancelOnTouchOutside;

    public LoadingTipsDialog(Context context) {
        // The defaults are the transparent loading style, closing on an outside touch and a
        // focusable window.
        this(context, R.style.loadingDialogTransparent, true, false);
    }

    private void setIconVisibility(int visibility) {
        // The null check covers calls made before bindViews, and visibility is only written when
        // it actually changes.
        if (iconView != null && iconView.getVisibility() != visibility) {
            iconView.setVisibility(visibility);
        }
    }


    private void startLoadingAnimation() {
        setIconVisibility(View.VISIBLE);
        // Requires bindViews to have run, because iconView is dereferenced here without a null
        // check.
        Drawable drawable = iconView.getDrawable();
        // A frame animation takes precedence: it is started and the rotation is not applied on top
        // of it.
        if (drawable instanceof AnimationDrawable) {
            animationDrawable = (AnimationDrawable) iconView.getDrawable();
            animationDrawable.start();
            return;
        }
        // The default icon is loaded only when there is no drawable at all; an existing static
        // image keeps its picture and is rotated.
        if (drawable == null) {
            iconView.setImageResource(R.mipmap.icon_loading);
        }
        if (rotateAnimation == null) {
            // Turns 0 to 360 degrees about the view's centre (pivot at 0.5 of its own width and
            // height), one turn per 1000 ms, repeating forever.
            rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setDuration(1000);
        }
        Animation oldAnimation = iconView.getAnimation();
        // When the rotation is already attached, it is not restarted. For example, show() after
        // showIconAndText keeps the spin going instead of snapping back to 0 degrees.
        if (oldAnimation != rotateAnimation) {
            iconView.startAnimation(rotateAnimation);
        }
    }

    /**
     * Only ever adds FLAG_NOT_FOCUSABLE; passing false leaves the window flags as they are.
     */
    private void applyNotFocusable(boolean notFocusable) {
        if (notFocusable) {
            Window window = getWindow();
            if (window != null) {
                window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_loading_tips;
    }

    @Override
    protected void bindViews(View contentView) {
        iconView = contentView.findViewById(R.id.icon);
        textView = contentView.findViewById(R.id.text);
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show(), so the animation is (re)started on every show.
        restartAnimation();
    }

    /**
     * The delay is in milliseconds. Nothing is scheduled if the views are not bound yet, because
     * the runnable is posted on iconView.
     */
    public void dismissDelayed(long delay) {
        if (iconView == null) {
            return;
        }
        iconView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (iconView != null) {
                    dismiss();
                }
            }
        }, delay);
    }

    @Override
    public void dismiss() {
        // Both animation kinds are stopped and the view's animation is cleared. Then the next
        // startLoadingAnimation finds no current animation and starts a fresh rotation.
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
        if (iconView != null && iconView.getAnimation() != null) {
            iconView.clearAnimation();
        }
        super.dismiss();
    }

    public void showLoadingText(@StringRes int resId) {
        // Uses the default loading icon with the given text.
        showIconAndText(R.mipmap.icon_loading, resId);
    }

    public void showIconAndText(@DrawableRes @NonNull int iconRes, @NonNull @StringRes int textRes){
        // The icon is set before the animation starts so that startLoadingAnimation picks frame
        // playback or rotation from the new drawable.
        setIconResource(iconRes);
        startLoadingAnimation();
        setTextResource(textRes);
    }

    public void showLoadingWithText(@DrawableRes int iconId, @StringRes int resId) {
        showLoading(iconId, getContext().getString(resId));
    }

    /**
     * Sets the icon and text and closes the dialog after 1500 ms. Unlike showIconAndText, it
     * starts no animation of its own. Each call posts one more dismiss, and earlier posts are not
     * removed.
     */
    public void showLoading(@DrawableRes int iconRes, String resId) {
        setIconVisibility(View.VISIBLE);
        setIconResource(iconRes);
        setText(resId);
        if (textView != null) {
            textView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, DISMISS_DELAY);
        }
    }

    public void showTipResAndDismiss(@StringRes int resId) {
        // GONE rather than INVISIBLE, so the hidden icon takes no space and the tip text stands
        // alone. The dialog closes 1500 ms later.
        setIconVisibility(View.GONE);
        if (textView != null) {
            textView.setText(resId);
            textView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, DISMISS_DELAY);
        }
    }

    public void showTipAndDismiss(String tips) {
        // Same as showTipResAndDismiss, but with a ready string instead of a resource id.
        setIconVisibility(View.GONE);
        if (textView != null) {
            textView.setText(tips);
            textView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, DISMISS_DELAY);
        }
    }

    public void setIconResource(@DrawableRes int iconRes) {
        if (iconView != null) {
            iconView.setImageResource(iconRes);
        }
    }

    public void setTextResource(@StringRes int resId) {
        if (textView != null) {
            textView.setText(resId);
        }
    }

    public void setText(String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    private void restartAnimation() {
        startLoadingAnimation();
    }

    @Override
    public int getDialogContentViewWidth() {
        return 0;
    }

    @Override
    public int getGravity() {
        return 0;
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return cancelOnTouchOutside;
    }

    @Override
    public boolean shouldShowOnCreate() {
        return false;
    }



    public LoadingTipsDialog(Context context, boolean cancelOnTouchOutside) {
        this(context, R.style.loadingDialogTransparent, cancelOnTouchOutside, false);
    }

    public LoadingTipsDialog(Context context, boolean cancelOnTouchOutside, boolean notFocusable) {
        this(context, R.style.loadingDialogTransparent, cancelOnTouchOutside, notFocusable);
    }

    /**
     * The flag is stored and the focus flag applied after super(), because applyNotFocusable needs
     * the dialog's window.
     */
    public LoadingTipsDialog(Context context, int themeResId, boolean cancelOnTouchOutside, boolean notFocusable) {
        super(context, themeResId);
        this.cancelOnTouchOutside = cancelOnTouchOutside;
        applyNotFocusable(notFocusable);
    }


}
