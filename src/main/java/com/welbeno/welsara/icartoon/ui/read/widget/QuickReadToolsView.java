/*
 * A bottom toolbar for quick reading that inflates view_quick_read_tools into itself and binds its
 * children with ButterKnife while it is being built. Taps on the collect, like, quit, share,
 * uninterested and tools children become ACTION_* codes, which onClick hands to one
 * OnDialogButtonClickListener along with the tapped view and an empty string. Callers drive the
 * display through setCollectStatus, setLikeStatus, setToolsVisible and playLikeAnimation.
 * likeAnimator is shared by playLikeAnimation, reset and release. After release the bound fields
 * are null, so every setter returns early.
 */
package com.welbeno.welsara.icartoon.ui.read.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.welbeno.welsara.R;
import com.cytatro.inteface.OnDialogButtonClickListener;

public class QuickReadToolsView extends FrameLayout {

    /**
     * These codes are the first argument given to the listener. imgLike and tvLike both report
     * ACTION_LIKE.
     */
    public static final int ACTION_COLLECT = 0;
    public static final int ACTION_QUIT = 1;
    public static final int ACTION_LIKE = 2;
    public static final int ACTION_SHARE = 3;
    public static final int ACTION_UNINTERESTED = 4;
    public static final int ACTION_TOOLS = 5;
    /**
     * The binding class assigns these fields and sets them back to null on unbind, which is why
     * each public method checks them for null first.
     */
    @BindView(R.id.tvCollect)
    TextView tvCollect;
    @BindView(R.id.tvLike)
    TextView tvLike;
    @BindView(R.id.imgLike)
    ImageView imgLike;
    @BindView(R.id.layoutTools)
    View layoutTools;
    @BindView(R.id.imgTools)
    ImageView imgTools;

    /**
     * Holds the binding from bindViews. Call release at most once, because a second call reaches
     * unbind again and that throws IllegalStateException.
     */
    private Unbinder unbinder;
    private OnDialogButtonClickListener listener;
    /**
     * The like animation that is running, or null when none is running; cancelAnimator cancels it
     * and clears the field.
     */
    private AnimatorSet likeAnimator;

    public QuickReadToolsView(@NonNull Context context) {
        this(context, null);
    }

    public QuickReadToolsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickReadToolsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Binding happens here, so the child fields are set before any setter can be called.
        bindViews();
    }

    public void setViewOnClick(OnDialogButtonClickListener l) {
        // A later call replaces the earlier listener. Passing null makes onClick ignore every tap.
        this.listener = l;
    }

    /**终结销毁*/
    public void release() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        cancelAnimator();
        listener = null;
    }

    /**复位*/
    public void reset() {
        if (likeAnimator != null) {
            likeAnimator.cancel();
        }
        // These calls also re-enable the like views that playLikeAnimation disabled.
        setCollectStatus(false);
        setLikeStatus(false);
        cancelAnimator();
    }

    private void cancelAnimator() {
        if (likeAnimator != null) {
            likeAnimator.cancel();
            likeAnimator = null;
        }
    }

    /**
     * 点赞动画
     */
    public void playLikeAnimation() {
        // Cancels any earlier run, so a second call starts again from the beginning.
        cancelAnimator();
        if (imgLike == null || tvLike == null)
            return;
        // Disabling the like views stops further taps while the like is pending. Only
        // setLikeStatus, directly or through reset, enables them again.
        imgLike.setEnabled(false);
        tvLike.setEnabled(false);
        imgLike.setImageResource(R.mipmap.icon_quick_read_liked);
        // The pivot is the horizontal centre of the bottom edge, so the icon grows upward from its
        // base. The measured sizes are zero before the first layout, which would put the pivot at
        // the top-left corner.
        imgLike.setPivotX(imgLike.getMeasuredWidth() * 0.5f);
        imgLike.setPivotY(imgLike.getMeasuredHeight());
        AnimatorSet mAnimatorSet = new AnimatorSet();
        likeAnimator = mAnimatorSet;

        //要执行的动画
        mAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(imgLike, "scaleX", 1, 1.5f),
                ObjectAnimator.ofFloat(imgLike, "scaleY", 1, 1.5f));

        mAnimatorSet.setDuration(500);
        // A CycleInterpolator of one cycle maps t to sin(2πt), so the scale is 1 + 0.5·sin(2πt).
        // Over the 500 ms it reaches 1.5 at t=0.25, 1 at 0.5, 0.5 at 0.75 and ends back at 1.
        mAnimatorSet.setInterpolator(new CycleInterpolator(1f));
        mAnimatorSet.start();
    }

    public void setCollectStatus(boolean isCollect){
        if (tvCollect == null)
            return;
        // Swaps the top drawable and the label together, so the icon and the text always show the
        // same state.
        tvCollect.setCompoundDrawablesRelativeWithIntrinsicBounds(0, isCollect ? R.mipmap.icon_quick_read_collected : R.mipmap.icon_quick_read_collect, 0, 0);
        tvCollect.setText(isCollect ? R.string.msg_collected : R.string.msg_collection);
    }


    public void setLikeStatus(boolean isLike) {
        if (imgLike == null || tvLike == null)
            return;
        imgLike.setEnabled(true);
        tvLike.setEnabled(true);
        imgLike.setImageResource(isLike ? R.mipmap.icon_quick_read_liked: R.mipmap.icon_quick_read_like);
    }

    public void setToolsVisible(boolean isVisible){
        if (imgTools != null) {
            imgTools.setImageResource(isVisible ? R.mipmap.icon_quick_read_tools_check_yes : R.mipmap.icon_quick_read_tools_check_no);
        }
        if (layoutTools != null) {
            layoutTools.setVisibility(isVisible ? VISIBLE : GONE);
        }
    }

    /**
     * This id list has to match the ids the binding class wires up. An id with no case does
     * nothing.
     */
    @OnClick({R.id.tvCollect, R.id.imgLike, R.id.tvLike, R.id.tvQuit, R.id.tvShare, R.id.tvUnInterested,R.id.imgTools})
    public void onClick(View v) {
        if (listener == null)
            return;
        switch (v.getId()) {
            case R.id.tvCollect:
                listener.onDialogButtonClick(ACTION_COLLECT, v, "");
                break;
            case R.id.imgLike:
            case R.id.tvLike:
                listener.onDialogButtonClick(ACTION_LIKE, v, "");
                break;
            case R.id.tvQuit:
                listener.onDialogButtonClick(ACTION_QUIT, v, "");
                break;
            case R.id.tvShare:
                listener.onDialogButtonClick(ACTION_SHARE, v, "");
                break;
            case R.id.tvUnInterested:
                listener.onDialogButtonClick(ACTION_UNINTERESTED, v, "");
                break;
            case R.id.imgTools:
                listener.onDialogButtonClick(ACTION_TOOLS, v, "");
                break;
        }
    }

    private void bindViews() {
        // Inflating with this as the parent attaches the layout's children to this view, and
        // ButterKnife.bind then finds them with this as the source.
        LayoutInflater.from(getContext()).inflate(R.layout.view_quick_read_tools, this);
        unbinder = ButterKnife.bind(this, this);
    }
}
