/*
 * Pull-to-refresh header for SmartRefreshLayout that inflates its layout and binds its child views
 * in the constructor, so every callback finds them. onStateChanged swaps the static icon and the
 * loading image and sets the prompt text. onStartAnimator starts the loading animation. onFinish
 * shows completion text, then resetLoading stops the animation and clears the label, optionally
 * after a delay that onFinish reports to the layout.
 */
package com.raldazo.icartoon.component;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welbeno.welsara.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class BaseRefreshHeader extends FrameLayout implements RefreshHeader {
    /**
     * Filled by ButterKnife.bind in initView from the inflated layout; the three optional ones may
     * stay null if the layout lacks their ids.
     */
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
    @BindView(R.id.iv_refresh)
    ImageView ivRefresh;
    @BindView(R.id.iv_loading)
    ImageView ivLoading;
    @BindView(R.id.view_space)
    View viewSpace;
    /**
     * Captured only when onStartAnimator finds an AnimationDrawable on ivLoading, so resetLoading
     * must null-check it.
     */
    private AnimationDrawable loadingAnimation;
    private String lastRefreshTime;
    private String timeId;
    public static final String refreshTimeKeyPrefix="REFRESH_TIME_";
    public BaseRefreshHeader(Context context) {
        this(context, null);
    }

    public BaseRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    private void initView(Context context) {
        // Inflate first, because the bind call below looks up the children this adds to the frame.
        LayoutInflater.from(context).inflate(R.layout.view_progress_refresh, this);
        ButterKnife.bind(this, this);
    }

    public void setTimeId(String timeId) {
        this.timeId = timeId;
    }

    public void setTvRefreshColor(int colorInt){
        tvRefresh.setTextColor(colorInt);
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Translate by default; SmartRefreshLayout reads it through getSpinnerStyle to decide how the
     * header moves with the content.
     */
    private SpinnerStyle spinnerStyle = SpinnerStyle.Translate;

    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    public void setSpinnerStyle(SpinnerStyle spinnerStyle) {
        this.spinnerStyle = spinnerStyle;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        // Only the first color is used, so callers must pass at least one.
        getView().setBackgroundColor(colors[0]);
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {

    }

    @Override
    public void onReleased(RefreshLayout layout, int height, int extendHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int extendHeight) {
        // Swaps the static icon for the loading image; the animation runs only if that image's
        // drawable is an AnimationDrawable.
        ivRefresh.setVisibility(GONE);
        ivLoading.setVisibility(VISIBLE);
        if (ivLoading.getDrawable() instanceof AnimationDrawable) {
            loadingAnimation = (AnimationDrawable) ivLoading.getDrawable();
            loadingAnimation.start();
        }
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int extendHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int extendHeight, int heightRefresh) {

    }

    /**
     * Milliseconds, used both for postDelayed and as the wait that onFinish returns to the layout.
     */
    private int completeDelay = 500;
    private boolean completeDismissShouldDelay = false;

    private String refreshCompleteText;
    /**
     * Example: on success with the delay flag on, this sets refreshCompleteText, schedules
     * resetLoading 500 ms later and returns 500. Every other case resets at once and returns 0, so
     * the text set first is cleared immediately.
     */
    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // A failed refresh, or a completion text that was never set, leaves the label empty.
        tvRefresh.setText(success ? refreshCompleteText :null);
        if(success){
            if(completeDismissShouldDelay) {
                tvRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetLoading();
                    }
                }, completeDelay);
                return completeDelay;
            }
        }
        resetLoading();
        return 0;
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        // None and PullDownToRefresh share the idle look; states not listed keep whatever the
        // views already show.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                showNoneState();
                break;
            case Refreshing:
                showRefreshingState();
                break;
            case ReleaseToRefresh:
                showReleaseState();
                break;
            default:
                break;
        }
    }
    private void showReleaseState() {
        ivRefresh.setVisibility(VISIBLE);
        ivLoading.setVisibility(GONE);
        tvRefresh.setText(R.string.refresh_release);
    }
    private void showRefreshingState() {
        ivRefresh.setVisibility(GONE);
        ivLoading.setVisibility(VISIBLE);
        tvRefresh.setText(R.string.refreshing);
    }

    /**
     * Only stops an animation that is running, and leaves icon visibility to the next
     * onStateChanged call.
     */
    private void resetLoading() {
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        lastRefreshTime="";
        tvRefresh.setText(null);
    }
    /**
     * Leaves the label text untouched, unlike the other two state methods.
     */
    private void showNoneState() {
        ivRefresh.setVisibility(VISIBLE);
        ivLoading.setVisibility(GONE);
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    public void setRefreshCompleteText(String refreshCompleteText) {
        this.refreshCompleteText = refreshCompleteText;
    }

    public void setCompleteDismissShouldDelay(boolean completeDismissShouldDelay) {
        this.completeDismissShouldDelay = completeDismissShouldDelay;
    }
}
