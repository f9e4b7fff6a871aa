/*
 * Pull-to-refresh header for SmartRefreshLayout that swaps between an arrow image, a looping
 * loading animation and status text as the refresh state changes. The constructor inflates only a
 * layout holding a ViewStub. The real content views are inflated on the first call to a get*
 * accessor or to obtain*(true). Until then obtain*(false) returns null, so the state methods touch
 * an optional view only if it already exists. onStateChanged sets visibility and text,
 * onStartAnimator starts the animation, and onFinish resets everything either at once or after a
 * delay that it also returns to the layout.
 */
package com.welbeno.welsara.icartoon.component;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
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
 * 加载loading
 */
public class BaseRefreshHeader extends FrameLayout implements RefreshHeader {
    public static final String refreshTimePrefix = "REFRESH_TIME_";
    /**
     * Assigned by the generated binding during ButterKnife.bind in initView, which is why the
     * field is not private.
     */
    @BindView(R.id.vs_content)
    ViewStub vs_content;
    /**
     * Used both as the postDelayed delay and as onFinish's return value when the delayed dismissal
     * applies.
     */
    private int completeDelayMillis = 500;
    /**
     * While false, onFinish resets immediately and returns 0.
     */
    private boolean completeDismissShouldDelay = false;
    private String headerText;
    private String timeId;
    private String refreshCompleteText;
    private SpinnerStyle spinnerStyle = SpinnerStyle.Translate;
    /**
     * Null means the layout's own text color is kept; setTvRefreshColor stores a boxed value that
     * the release and refreshing states then apply.
     */
    private Integer tvRefreshColor = null;
    private AnimationDrawable loadingAnimation;
    /**
     * Makes sure the loading drawable is assigned only the first time the loading view is obtained
     * with inflation.
     */
    private boolean loadingImageSet = false;

    /**
     * Guards inflateViews, because a ViewStub can be inflated only once; after that it is no
     * longer in its parent.
     */
    private boolean viewsInflated = false;
    private ImageView ivLoading;
    private TextView tvRefresh;
    private ImageView ivRefresh;

    public BaseRefreshHeader(Context context) {
        this(context, null);
    }

    public BaseRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private ImageView getIvLoading() {
        return obtainLoadingView(true);
    }

    private ImageView getIvRefresh() {
        return obtainRefreshView(true);
    }

    private TextView getTvRefresh() {
        return obtainTextView(true);
    }

    /**
     * With true it inflates the stub and assigns the animation drawable once; with false it
     * returns the field unchanged, which is null before inflation.
     */
    private ImageView obtainLoadingView(boolean inflateIfNecessary) {
        if (inflateIfNecessary) {
            inflateViews();
            if (!loadingImageSet) {
                loadingImageSet = true;
                ivLoading.setImageResource(R.drawable.anime_refresh_header);
            }
        }
        return ivLoading;
    }

    private ImageView obtainRefreshView(boolean inflateIfNecessary) {
        if (inflateIfNecessary) {
            inflateViews();
        }
        return ivRefresh;
    }

    private TextView obtainTextView(boolean inflateIfNecessary) {
        if (inflateIfNecessary) {
            inflateViews();
        }
        return tvRefresh;
    }

    // The content views live in a ViewStub and are inflated on first use
    private void inflateViews() {
        if (viewsInflated) {
            return;
        }
        // The stub replaces itself with its layout, so the three views can only be looked up after
        // this call.
        vs_content.inflate();
        ivLoading = (ImageView) findViewById(R.id.iv_loading);
        tvRefresh = (TextView) findViewById(R.id.tv_refresh);
        ivRefresh = (ImageView) findViewById(R.id.iv_refresh);
        viewsInflated = true;
    }

    private void initView(Context context) {
        // Attaches the layout to this header, and must run before ButterKnife.bind so that
        // vs_content can be found.
        LayoutInflater.from(context).inflate(R.layout.view_progress_refresh, this);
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
        // Only the first color is used; an empty argument list would throw
        // ArrayIndexOutOfBoundsException.
        getView().setBackgroundColor(colors[0]);
    }


    /**
     * The arrow view is inflated on demand, but the loading view is hidden only if it already
     * exists, so its drawable is not set merely to hide it.
     */
    private void showPullDownState() {
        getIvRefresh().setVisibility(VISIBLE);
        if (obtainLoadingView(false) != null) {
            obtainLoadingView(false).setVisibility(GONE);
        }
    }

    /**
     * getTvRefresh inflates the views if needed, so a reset before any state change still works.
     */
    private void resetState() {
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        headerText = "";
        getTvRefresh().setText(null);
    }

    /**
     * Hides the arrow only if it has been inflated, then forces the loading view into existence,
     * which sets its drawable the first time.
     */
    private void showRefreshingState() {
        if (obtainRefreshView(false) != null) {
            obtainRefreshView(false).setVisibility(GONE);
        }
        obtainLoadingView(true).setVisibility(VISIBLE);
        getTvRefresh().setText(R.string.refreshing);
        if (tvRefreshColor != null) {
            getTvRefresh().setTextColor(tvRefreshColor);
        }
    }

    private void showReleaseState() {
        getIvRefresh().setVisibility(VISIBLE);
        if (obtainLoadingView(false) != null) {
            obtainLoadingView(false).setVisibility(GONE);
        }
        getTvRefresh().setText(R.string.refresh_release);
        if (tvRefreshColor != null) {
            getTvRefresh().setTextColor(tvRefreshColor);
        }
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // States not listed here leave the header unchanged.
        switch (newState) {
            case ReleaseToRefresh:
                showReleaseState();
                break;
            case Refreshing:
                showRefreshingState();
                break;
            case PullDownToRefresh:
            case None:
                showPullDownState();
                break;
        }
    }

    /**
     * Returns the delay in milliseconds that the layout waits before closing the header. For
     * example, with success true and the delay flag set, the complete text is shown, resetState is
     * posted 500 ms later and 500 is returned; otherwise the state resets now and 0 is returned.
     */
    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // A failed refresh clears the text; a successful one shows refreshCompleteText, which is
        // null unless it was set.
        getTvRefresh().setText(success ? refreshCompleteText : null);
        if (success && completeDismissShouldDelay) {
            // Posting on the text view runs the reset on the UI thread after the delay.
            getTvRefresh().postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetState();
                }
            }, completeDelayMillis);
            return completeDelayMillis;
        }
        //重置进度显示
        resetState();
        return 0;
    }

    /**
     * Calling getIvLoading forces inflation, so the loading view and its drawable always exist
     * here.
     */
    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int headerHeight, int extendHeight) {
        if (obtainRefreshView(false) != null) {
            obtainRefreshView(false).setVisibility(GONE);
        }
        getIvLoading().setVisibility(VISIBLE);
        if (getIvLoading().getDrawable() instanceof AnimationDrawable) {
            // The reference is kept so that resetState can stop this animation later.
            loadingAnimation = (AnimationDrawable) getIvLoading().getDrawable();
            loadingAnimation.start();
        }
    }



    public void setCompleteDismissShouldDelay(boolean completeDismissShouldDelay) {
        this.completeDismissShouldDelay = completeDismissShouldDelay;
    }

    public void setRefreshCompleteText(String refreshCompleteText) {
        this.refreshCompleteText = refreshCompleteText;
    }

    public void setSpinnerStyle(SpinnerStyle spinnerStyle) {
        this.spinnerStyle = spinnerStyle;
    }


    public void setTimeId(String timeId) {
        this.timeId = timeId;
    }

    /**
     * Not applied to the text at once; it takes effect on the next release or refreshing state.
     */
    public void setTvRefreshColor(int tvRefreshColor) {
        this.tvRefreshColor = tvRefreshColor;
    }
}
