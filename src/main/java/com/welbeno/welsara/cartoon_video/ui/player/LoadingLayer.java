/*
 * Shows and hides the player's loading image and runs its frame animation. The animation drawable
 * is loaded on the first showLoading and kept for later calls. showLoading and hideLoading return
 * early when the view is already in the requested state, so repeated calls don't restart or stop
 * the animation again.
 */
package com.welbeno.welsara.cartoon_video.ui.player;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.welbeno.welsara.R;

/**
 * 封装 loading 相关逻辑
 *
 */
public class LoadingLayer extends PlayerLayerBase {

    /**
     * 加载动画
     */
    private ImageView loadingView;
    private AnimationDrawable loadingAnimation;
    /**
     * Ensures the drawable resource is set only once.
     */
    private boolean animationPrepared;

    public LoadingLayer(ComicCartoonVideoPlayerBase player) {
        super(player);
        bindViews();
    }

    private void bindViews() {
        loadingView = player.findViewById(R.id.iv_loading_img);
    }

    /**
     * 准备加载动画
     */
    private void prepareAnimation() {
        if (!animationPrepared) {
            animationPrepared = true;
            loadingView.setImageResource(R.drawable.anime_refresh_header);
            if (loadingView.getDrawable() instanceof AnimationDrawable) {
                loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
            }
        }
    }

    /**
     * 显示加载动画
     */
    public void showLoading(){
        if (loadingView.getVisibility() == View.VISIBLE) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        if (loadingAnimation == null) {
            prepareAnimation();
        }
        loadingAnimation.start();
    }

    /**
     * 隐藏加载动画
     */
    public void hideLoading() {
        if (View.GONE == loadingView.getVisibility()) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        // Null if no AnimationDrawable was ever prepared, so there is nothing to stop.
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
    }


}
