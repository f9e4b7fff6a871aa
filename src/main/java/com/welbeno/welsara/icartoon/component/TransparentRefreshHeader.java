/*
 * Pull-to-refresh header with the same state-to-view mapping as BaseRefreshHeader, but all views
 * are bound eagerly when it is constructed. The header starts invisible. onStateChanged switches
 * between the arrow, the loading image and the status text. onStartAnimator starts the loading
 * animation, and onFinish stops it, shows a fixed completion text and returns 0, so the layout
 * closes the header without waiting.
 */
package com.welbeno.welsara.icartoon.component;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import com.welbeno.welsara.R;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * 透明加载
 */
public class TransparentRefreshHeader extends FrameLayout implements RefreshHeader {
    public static final String refreshTimePrefix = "REFRESH_TIME_";
    /**
     * These views are assigned by the generated binding in initView, so they are non-null once the
     * constructor returns.
     */
    @BindView(R.id.iv_loading)
    ImageView ivLoading;
    @BindView(R.id.view_space)
    View viewSpace;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
    @BindView(R.id.iv_refresh)
    ImageView ivRefresh;
    private String statusText;
    private String timeId;
    private SpinnerStyle spinnerStyle = SpinnerStyle.Translate;
    private AnimationDrawable loadingAnimation;

    public TransparentRefreshHeader(Context context) {
        this(context, null);
    }

    public TransparentRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransparentRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_progress_refresh1, this);
        // Only the header itself is made invisible; later in this class only its child views
        // change visibility.
        setVisibility(INVISIBLE);
        ButterKnife.bind(this, this);
    }


    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        // Only the first color is used, so at least one must be passed.
        getView().setBackgroundColor(colors[0]);
    }


    /**
     * Unlike the other two states, the text is left as it was.
     */
    private void showPullDownView() {
        ivRefresh.setVisibility(VISIBLE);
        ivLoading.setVisibility(GONE);
    }

    private void showRefreshingView() {
        ivRefresh.setVisibility(GONE);
        ivLoading.setVisibility(VISIBLE);
        tvRefresh.setText(R.string.refreshing);
    }

    private void showReleaseView() {
        ivRefresh.setVisibility(VISIBLE);
        ivLoading.setVisibility(GONE);
        tvRefresh.setText(R.string.refresh_release);
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Other states are ignored.
        switch (newState) {
            case ReleaseToRefresh:
                showReleaseView();
                break;
            case Refreshing:
                showRefreshingView();
                break;
            case PullDownToRefresh:
            case None:
                showPullDownView();
                break;
        }
    }

    /**
     * The completion text is shown whether or not the refresh succeeded.
     */
    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        tvRefresh.setText(R.string.refresh_complete);
        statusText = "";
        return 0;
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int headerHeight, int extendHeight) {
        ivRefresh.setVisibility(GONE);
        ivLoading.setVisibility(VISIBLE);
        if (ivLoading.getDrawable() instanceof AnimationDrawable) {
            // Stored so that onFinish can stop this animation.
            loadingAnimation = (AnimationDrawable) ivLoading.getDrawable();
            loadingAnimation.start();
        }
    }


    public void setSpinnerStyle(SpinnerStyle spinnerStyle) {
        this.spinnerStyle = spinnerStyle;
    }


    public void setTimeId(String timeId) {
        this.timeId = timeId;
    }

    /**
     * Applied immediately, because the text view is bound in the constructor.
     */
    public void setTvRefreshColor(int color) {
        tvRefresh.setTextColor(color);
    }
}
