/*
 * Shows a loading or failure state for an order list inside a FrameLayout. It holds two lazily
 * inflated ViewStubs, one with an animated loading image and one with a fail or empty panel.
 * Getters that pass inflate=true inflate their stub on first use, while inflate=false variants
 * only return what already exists, which may be null, so hiding or stopping never inflates
 * anything. showState switches between the two panels and picks tip texts from the network state,
 * the caller's message and defaults. The animation stops whenever this view or its window becomes
 * GONE.
 */
package com.welbeno.welsara.shop.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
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
 * 我的订单加载状态控件
 */
public class ProgressMyOrderLoadingView extends FrameLayout {

    /**
     * Filled by the generated ButterKnife binding during initView.
     */
    @BindView(R.id.vs_fail)
    ViewStub vs_fail;
    @BindView(R.id.vs_loading)
    ViewStub vs_loading;

    /**
     * Guards the one-time setup of the loading drawable and the cached AnimationDrawable.
     */
    private boolean loadingInitialized = false;
    /**
     * Records the last loading flag passed to showState.
     */
    private boolean loading;
    private ImageView ivLoading;
    private AnimationDrawable loadingAnimation;
    private FrameLayout flDiyContent;
    private TextView tvTips;
    private TextView btnTryAgain;
    private TextView tvSubTips;
    private ImageView ivLoadImage;
    private LinearLayout llFail;
    /**
     * Fallback tip for the empty state, used only when showState gets an empty failMsg.
     */
    private String message;

    public ProgressMyOrderLoadingView(Context context) {
        this(context, null);
    }

    public ProgressMyOrderLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressMyOrderLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private ImageView getIvLoading() {
        return inflateLoadingView(true);
    }

    private LinearLayout getLlFail() {
        return inflateFailView(true);
    }

    /**
     * VISIBLE inflates the fail stub if needed; any other value applies only if the panel already
     * exists, because llFail stays null until then.
     */
    private void setLlFailVisible(int visibility) {
        if (visibility == View.VISIBLE) {
            getLlFail().setVisibility(visibility);
        } else {
            LinearLayout view = inflateFailView(false);
            if (view != null) {
                view.setVisibility(visibility);
            }
        }

    }

    /**
     * With inflate true, inflates the stub and, the first time only, sets the animation-list image
     * and caches it if it is an AnimationDrawable. With inflate false, it returns ivLoading as it
     * stands, which is null before any inflation.
     */
    private ImageView inflateLoadingView(boolean inflate) {
        if (inflate) {
            inflateLoadingStub();
            if (!loadingInitialized) {
                loadingInitialized = true;
                ivLoading.setImageResource(R.drawable.anime_refresh_header);
                Drawable drawable = ivLoading.getDrawable();
                if (drawable instanceof AnimationDrawable) {
                    loadingAnimation = (AnimationDrawable) drawable;
                }
            }
        }
        return ivLoading;
    }

    private LinearLayout inflateFailView(boolean inflate) {
        if (inflate) {
            inflateFailStub();
        }
        return llFail;
    }

    private AnimationDrawable getLoadingAnimationDrawable() {
        return ensureLoadingAnimation(true);
    }

    private AnimationDrawable ensureLoadingAnimation(boolean inflate) {
        inflateLoadingView(inflate);
        return loadingAnimation;
    }

    /**
     * Runs its lookups once; later calls return early, so these fields stay null until some getter
     * or show call first needs the fail panel.
     */
    private void inflateFailStub() {
        if (ViewStubUtils.isInflated(vs_fail)) {
            return;
        }
        vs_fail.inflate();
        flDiyContent = findViewById(R.id.fl_diy_content);
        tvTips = findViewById(R.id.tv_load_tip);
        btnTryAgain = findViewById(R.id.btn_try_again);
        tvSubTips = findViewById(R.id.tv_load_sub_tip);
        ivLoadImage = findViewById(R.id.iv_load_image);
        llFail = findViewById(R.id.ll_fail);
    }

    private void inflateLoadingStub() {
        if (ViewStubUtils.isInflated(vs_loading)) {
            return;
        }
        vs_loading.inflate();
        ivLoading = findViewById(R.id.iv_loading);
    }

    private void initView() {

        // Because it is inflated without a root and added without params, the layout's root gets
        // FrameLayout's default match-parent params instead of its XML layout attributes.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_progress_loading, null);
        this.addView(view);
        // Binding must follow addView so that the stubs can be found in this view's tree; the
        // generated binding throws if either id is missing.
        ButterKnife.bind(this, this);

    }


    private TextView getBtnTryAgain() {
        inflateFailStub();
        return btnTryAgain;
    }


    private ImageView getIvLoadImageView() {
        inflateFailStub();
        return ivLoadImage;
    }

    private TextView getTvSubTipsView() {
        inflateFailStub();
        return tvSubTips;
    }

    private TextView getTvTipsView() {
        inflateFailStub();
        return tvTips;
    }

    private FrameLayout get_fl_diy_content() {
        inflateFailStub();
        return flDiyContent;
    }

    /**
     * Only inflates the loading stub when it is to be shown;
     * otherwise the visibility is set only if it is already inflated.
     */
    private void setIvLoadingVisible(int visibility) {
        if (visibility == View.VISIBLE) {
            getIvLoading().setVisibility(visibility);
        } else {
            ImageView view = inflateLoadingView(false);
            if (view != null) {
                view.setVisibility(visibility);
            }
        }

    }

    /**
     * Inflates the fail panel as a side effect if it is not there yet.
     */
    public boolean isTryAgainVisible() {
        return getBtnTryAgain().getVisibility() == VISIBLE;
    }

    public void setDiyContentViewVisibility(int visibility) {
        get_fl_diy_content().setVisibility(visibility);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * For example, (true, *, *) starts the animation only if it is not already running and shows
     * the loading image. (false, true, null) with network gives the server-error tip, and without
     * network the network-error tip. (false, false, "") shows the empty icon with message if set,
     * or otherwise the no-data string; a non-empty failMsg always wins.
     */
    public void showState(boolean loading, boolean showTryAgain, CharSequence failMsg) {
        this.loading = loading;
        if (loading) {
            if (isLoadingStopped()) {
                startLoading();
            }
            setLlFailVisible(GONE);
            setIvLoadingVisible(VISIBLE);
        } else {
            stopLoading();
            setLlFailVisible(VISIBLE);
            setIvLoadingVisible(GONE);
            if (showTryAgain) {
                getBtnTryAgain().setVisibility(VISIBLE);
                getTvSubTipsView().setVisibility(VISIBLE);
                getIvLoadImageView().setImageResource(R.mipmap.ic_read_load_fail);
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    //请求接口，服务器错误
                    getTvTipsView().setText(TextUtils.isEmpty(failMsg) ? getResources().getString(R.string.msg_server_error) : failMsg);
                    getTvSubTipsView().setText(getResources().getString(R.string.load_data_fail));
                } else {
                    //没网
                    getTvTipsView().setText(TextUtils.isEmpty(failMsg) ? getResources().getString(R.string.msg_network_error) : failMsg);
                    getTvSubTipsView().setText(getResources().getString(R.string.check_network));
                }
            } else {
                //没有数据
                getIvLoadImageView().setImageResource(R.mipmap.icon_order_empty);
                getBtnTryAgain().setVisibility(GONE);
                getTvSubTipsView().setVisibility(GONE);
                getTvTipsView().setText(TextUtils.isEmpty(failMsg) ? (TextUtils.isEmpty(message) ? getResources().getString(R.string.no_data_tips) : message) : failMsg);
            }
        }
    }

    public void setOnTryAgainOnClickListener(OnClickListener l) {
        getBtnTryAgain().setOnClickListener(l);
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Returns true when the loading stub was never inflated or its animation is not running,
     * without inflating anything.
     */
    public boolean isLoadingStopped() {
        return ensureLoadingAnimation(false) == null || !ensureLoadingAnimation(false).isRunning();
    }

    /**
     * Inflates the loading stub if needed, so this can start the animation before the image is
     * visible.
     */
    public void startLoading() {
        if (getLoadingAnimationDrawable() != null) {
            getLoadingAnimationDrawable().start();
        }
    }

    /**
     * A no-op when the loading stub was never inflated.
     */
    public void stopLoading() {
        if (ensureLoadingAnimation(false) != null) {
            getLoadingAnimationDrawable().stop();
        }

    }

    /**
     * Hides the whole view, not just the loading image.
     */
    public void hideLoading() {
        stopLoading();
        setVisibility(GONE);
    }

    /**
     * The resolved string replaces the default tips unless the resource itself is empty.
     */
    public void showStateByResId(boolean loading, boolean showTryAgain, @StringRes int failMsg) {
        showState(loading, showTryAgain, getResources().getString(failMsg));
    }

    /**
     * Fires for changes on this view or an ancestor; INVISIBLE leaves the animation running, and
     * only GONE stops it.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == GONE) {
            stopLoading();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == GONE) {
            stopLoading();
        }
    }

    /**
     * Replaces any earlier custom child, and inflates the fail stub if needed.
     */
    public void setDiyContent(View view) {
        get_fl_diy_content().removeAllViews();
        get_fl_diy_content().addView(view);
    }

    /**
     * Inflates the fail stub if needed, and restyles only the main tip text.
     */
    public void setClickStyle(boolean isClickEnable) {
        getTvTipsView().setTextColor(ContextCompat.getColor(getContext(), isClickEnable ? R.color.colorPrimary : R.color.colorBlack3));
        getTvTipsView().setBackgroundResource(isClickEnable ? R.drawable.shape_tip_can_click : R.drawable.shape_tip_no_click);

    }
}
