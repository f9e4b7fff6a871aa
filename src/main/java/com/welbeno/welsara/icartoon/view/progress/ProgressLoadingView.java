/*
 * Overlay that shows either a looping loading animation or a failure/empty panel. Both parts sit
 * in ViewStubs and are inflated only the first time they must show; hiding a part never inflates
 * it, so lookups for it can return null until then. showState is the main entry: it records the
 * loading flag, starts or stops the animation and fills the panel's image, tips and retry button
 * by error state and network availability. The animation is also stopped whenever this view or its
 * window becomes GONE.
 */
package com.welbeno.welsara.icartoon.view.progress;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welbeno.welsara.R;
import com.cytatro.utils.NetworkUtils;
import com.cytatro.utils.ViewStubUtils;

/**
 * 加载中，加载失败界面
 */
public class ProgressLoadingView extends FrameLayout {

    @BindView(R.id.vs_fail)
    ViewStub vs_fail;
    @BindView(R.id.vs_loading)
    ViewStub vs_loading;

    private FrameLayout flDiyContent;
    private TextView tvTips;
    private TextView tvSubTips;
    private TextView btnTryAgain;
    private ImageView ivLoadImage;
    private LinearLayout llFail;
    private ImageView ivLoading;
    private AnimationDrawable loadingAnimation;
    private boolean loading;
    private String message;

    /**
     * Set once the loading drawable has been assigned and never reset.
     */
    private boolean loadingInflated = false;

    public ProgressLoadingView(Context context) {
        this(context, null);
    }

    public ProgressLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * With aninate true the loading stub is inflated and, once only, given the animation drawable;
     * with false it just returns the current image, null if never inflated.
     */
    private ImageView inflateLoading(boolean aninate) {
        if (aninate) {
            ensureLoadingViews();
            if (!loadingInflated) {
                loadingInflated = true;
                ivLoading.setImageResource(R.drawable.anime_refresh_header);
                // loadingAnimation stays null if the resource is not an AnimationDrawable, and
                // start and stop then do nothing.
                if (ivLoading.getDrawable() instanceof AnimationDrawable) {
                    loadingAnimation = (AnimationDrawable) ivLoading.getDrawable();
                }
            }
        }
        return ivLoading;
    }

    private LinearLayout inflateFail(boolean aninate) {
        if (aninate) {
            ensureFailViews();
        }
        return llFail;
    }

    private ImageView getIvLoading() {
        return inflateLoading(true);
    }

    private AnimationDrawable getLoadingAnimation(boolean aninate) {
        inflateLoading(aninate);
        return loadingAnimation;
    }

    /**
     * Showing inflates the loader; hiding leaves an uninflated stub alone, hence the null check.
     */
    private void setIvLoadingVisible(int visible) {
        if (visible == View.VISIBLE) {
            getIvLoading().setVisibility(visible);
        } else {
            ImageView imageView = inflateLoading(false);
            if (imageView != null) {
                imageView.setVisibility(visible);
            }
        }
    }

    private void setLlFailVisible(int visible) {
        if (visible == View.VISIBLE) {
            getLlFail().setVisibility(visible);
        } else {
            LinearLayout failLayout = inflateFail(false);
            if (failLayout != null) {
                failLayout.setVisibility(visible);
            }
        }
    }

    private LinearLayout getLlFail() {
        return inflateFail(true);
    }


    private void ensureFailViews() {
        // Skips a second inflate, which a ViewStub does not allow.
        if (ViewStubUtils.isInflated(vs_fail)) return;
        vs_fail.inflate();
        // These ids live in the fail layout, so they are looked up only after it is inflated.
        flDiyContent = (FrameLayout) findViewById(R.id.fl_diy_content);
        tvTips = (TextView) findViewById(R.id.tv_load_tip);
        btnTryAgain = (TextView) findViewById(R.id.btn_try_again);
        tvSubTips = (TextView) findViewById(R.id.tv_load_sub_tip);
        ivLoadImage = (ImageView) findViewById(R.id.iv_load_image);
        llFail = (LinearLayout) findViewById(R.id.ll_fail);
    }

    private void ensureLoadingViews() {
        if (ViewStubUtils.isInflated(vs_loading)) return;
        vs_loading.inflate();
        ivLoading = (ImageView) findViewById(R.id.iv_loading);
    }

    private void initView() {
        // The stubs are in this layout, so binding must come after it is added.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.view_progress_loading, null));
        ButterKnife.bind(this, this);
    }

    public boolean isLoading() {
        return loading;
    }

    private AnimationDrawable getLoadingAnimationDrawable() {
        return getLoadingAnimation(true);
    }

    public boolean isAnimationStopped() {
        // Does not inflate anything; a loader never shown counts as stopped.
        return getLoadingAnimation(false) == null || !getLoadingAnimation(false).isRunning();
    }

    private TextView getBtnTryAgain() {
        ensureFailViews();
        return btnTryAgain;
    }

    public boolean isTryAgainVisible() {
        // Inflates the fail panel as a side effect if it was not yet inflated.
        return getBtnTryAgain().getVisibility() == View.VISIBLE;
    }

    private ImageView getIvLoadImageView() {
        ensureFailViews();
        return ivLoadImage;
    }

    private TextView getTvSubTipsView() {
        ensureFailViews();
        return tvSubTips;
    }

    private TextView getTvTipsView() {
        ensureFailViews();
        return tvTips;
    }

    private FrameLayout get_fl_diy_content() {
        ensureFailViews();
        return flDiyContent;
    }

    public void setDiyContentView(View child) {
        // Replaces any earlier custom child, so at most one is held.
        get_fl_diy_content().removeAllViews();
        get_fl_diy_content().addView(child);
    }

    public void setDiyContentViewVisibility(int visibility) {
        get_fl_diy_content().setVisibility(visibility);
    }

    public void showStateRes(boolean pLoading, boolean pError, @StringRes int resId) {
        showState(pLoading, pError, getResources().getString(resId));
    }

    /**
     * 显示加载状态。
     *
     * @param pLoading 是否正在加载中
     * @param pError   是否显示为加载失败，如果为false 则显示为无数据状态。
     * @param tips     提示文字，为空时显示默认文字
     */
    public void showState(boolean pLoading, boolean pError, CharSequence tips) {
        // Recorded before anything else, so isLoading reflects the latest request even for failure
        // states.
        loading = pLoading;
        if (pLoading) {
            if (isAnimationStopped()) {
                startLoading();
            }
            // While loading, a fail panel that was never inflated stays uninflated.
            setLlFailVisible(GONE);
            setIvLoadingVisible(VISIBLE);
        } else {
            stopLoading();
            setLlFailVisible(VISIBLE);
            setIvLoadingVisible(GONE);
            // Error state shows retry and subtitle; when tips is empty the title falls back to a
            // server-error text if online and a network-error text if offline.
            if (pError) {
                getBtnTryAgain().setVisibility(VISIBLE);
                getTvSubTipsView().setVisibility(VISIBLE);
                getIvLoadImageView().setImageResource(R.mipmap.ic_read_load_fail);
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    getTvTipsView().setText(TextUtils.isEmpty(tips) ? getResources().getString(R.string.msg_server_error) : tips);
                    getTvSubTipsView().setText(getResources().getString(R.string.load_data_fail));
                } else {
                    getTvTipsView().setText(TextUtils.isEmpty(tips) ? getResources().getString(R.string.msg_network_error) : tips);
                    getTvSubTipsView().setText(getResources().getString(R.string.check_network));
                }
            } else {
                // Empty state: title prefers tips, then message, then the default no-data text;
                // e.g. empty tips with a message set shows the message.
                getIvLoadImageView().setImageResource(R.mipmap.empty_no_data);
                getBtnTryAgain().setVisibility(GONE);
                getTvSubTipsView().setVisibility(GONE);
                getTvTipsView().setText(TextUtils.isEmpty(tips)
                        ? TextUtils.isEmpty(message) ? getResources().getString(R.string.no_data_tips) : message
                        : tips);
            }
        }
    }

    public void setOnTryAgainOnClickListener(OnClickListener listener) {
        getBtnTryAgain().setOnClickListener(listener);
    }

    public void startLoading() {
        // Inflates the loader if needed; a null drawable means there is nothing to start.
        if (getLoadingAnimationDrawable() == null) return;
        getLoadingAnimationDrawable().start();
    }

    public void stopLoading() {
        // Checked without inflating; if the drawable exists the loader is already inflated, so the
        // next call inflates nothing.
        if (getLoadingAnimation(false) == null) return;
        getLoadingAnimationDrawable().stop();
    }

    public void hide() {
        stopLoading();
        setVisibility(GONE);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only GONE stops the animation; INVISIBLE leaves it running.
        if (visibility == View.GONE) {
            stopLoading();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Same rule when the window is hidden.
        if (visibility == View.GONE) {
            stopLoading();
        }
    }

    public void setClickStyle(boolean isClick) {
        // Calling this inflates the fail panel if needed.
        getTvTipsView().setTextColor(ContextCompat.getColor(getContext(), isClick ? R.color.colorPrimary : R.color.colorBlack3));
        getTvTipsView().setBackgroundResource(isClick ? R.drawable.shape_tip_can_click : R.drawable.shape_tip_no_click);
    }

    public void setMessage(String message) {
        // Used only as the empty-state title when showState gets no tips.
        this.message = message;
    }
}
