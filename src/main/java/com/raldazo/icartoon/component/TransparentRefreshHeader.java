/*
 * Variant pull-to-refresh header for SmartRefreshLayout that inflates view_progress_refresh1 and
 * starts INVISIBLE, so nothing shows unless a caller changes its visibility. onStateChanged and
 * onStartAnimator swap the static icon and the loading image. onFinish always shows a fixed
 * completion string and stops the animation without clearing the label. It never asks the layout
 * to wait.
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

public class TransparentRefreshHeader extends FrameLayout implements RefreshHeader {
    /**
     * Bound in initView after inflation; the three optional views may remain null when the layout
     * lacks their ids.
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
     * Set only when onStartAnimator finds an AnimationDrawable, hence the null check in onFinish.
     */
    private AnimationDrawable loadingAnimation;
    private String lastRefreshTime;
    private String timeId;
    public static final String refreshTimeKeyPrefix="REFRESH_TIME_";
    public TransparentRefreshHeader(Context context) {
        this(context, null);
    }

    public TransparentRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransparentRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_progress_refresh1, this);
        // The header itself starts hidden; the binding below is unaffected because it only looks
        // up children.
        setVisibility(View.INVISIBLE);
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
     * Translate by default; the layout reads it through getSpinnerStyle.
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
        // Only colors[0] is read, so at least one color must be passed.
        getView().setBackgroundColor(colors[0]);
    }

    @Override
    public void onReleased(RefreshLayout layout, int height, int extendHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int extendHeight) {
        // Shows the loading image; the animation starts only if its drawable is an
        // AnimationDrawable.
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

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // Stops the animation only if it is running; loadingAnimation keeps its reference until
        // the next onStartAnimator replaces it.
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        // The completion text stays until Refreshing or ReleaseToRefresh replaces it, because
        // showNoneState does not touch the label.
        tvRefresh.setText(R.string.refresh_complete);
        lastRefreshTime="";
        // Returning 0 lets the layout finish without waiting.
        return 0;
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        // None and PullDownToRefresh share the idle look; other states leave the views unchanged.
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
    private void showNoneState() {
        ivRefresh.setVisibility(VISIBLE);
        ivLoading.setVisibility(GONE);
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {

    }
}
