/*
 * Shows and drives the pay-to-unlock layer over the cartoon video player. The constructor looks up
 * the layer's views in the player layout and attaches one debounced click listener to the
 * recharge, unlock and retry buttons. `showPayHint` fills the layer for the current episode and
 * makes it visible. It stores the continue/retry choice as a tag on the retry icon, and the retry
 * click later reads that tag back. Every action goes through the shared `player`: the current
 * episode, hiding controls, the loading state and the analytics parameters.
 */
package com.welbeno.welsara.cartoon_video.ui.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.click.ClickCallback;
import app.click.DebouncedClickListener;

import com.welbeno.welsara.R;
import com.welbeno.welsara.cartoon_video.CartoonVideoReporter;
import com.welbeno.welsara.cartoon_video.bean.ComicCartoonEpisodeBean;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.cytatro.utils.ViewTagUtils;

public class PayHintView extends PlayerLayerBase {

    private RelativeLayout payHintRoot;
    private TextView rechargeVipButton;
    private TextView unlockButton;
    private View retryButton;
    private TextView retryText;
    private TextView unlockTitle;
    private ImageView retryIcon;

    public PayHintView(ComicCartoonVideoPlayerBase player) {
        super(player);
        initViews();
    }

    /**
     * Shows the in-progress toast first, then branches on a balance check. If the user's diamonds
     * cover the episode price (the VIP price when the user is a valid VIP), it calls
     * `onPlaybackCompleted`; otherwise it returns to the playing UI. For example, with 30 diamonds
     * and a price of 20 it takes the first branch, and with 10 diamonds it takes the second.
     */
    private void unlockEpisode() {
        ToastHelper.getInstance().showToast(R.string.hint_unlock_episode_progressing);
        ComicCartoonEpisodeBean episodeBean = player.getCurrentComicCartoonEpisodeBean();
        if (UserManager.getInstance().getUserOrDefault().diamonds >= ComicCartoonEpisodeBean
                .getVideoPaidPrice(episodeBean, UserManager.getInstance().isValidVip())) {
            player.onPlaybackCompleted();
        } else {
            player.showPlayingUI();
        }
    }

    /**
     * Field initializers run after the superclass constructor but before the constructor body, so
     * this listener already exists when `initViews` attaches it. One instance serves all three
     * buttons, so a single debounce covers them together, and dispatch is by view id.
     */
    private final DebouncedClickListener clickListener = new DebouncedClickListener(new ClickCallback() {
        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (R.id.tv_recharge_vip_btn == viewId) {
                player.hideControls();
            } else if (R.id.tv_unlock_cartoon_btn == viewId) {
                unlockEpisode();
            } else if (R.id.ll_retry_play_video == viewId) {
                // Reads back the Boolean that `showPayHint` stored on the icon. It falls back to
                // false if the layer was never shown.
                boolean isContinue = ViewTagUtils.getBooleanTag(retryIcon, false);
                player.setLoadingVisible(isContinue);
                trackRetryClick();
            }
        }
    });

    /**
     * Called once from the constructor. All lookups go through `player`, so the ids must exist in
     * the player's own layout.
     */
    private void initViews() {
        payHintRoot = player.findViewById(R.id.rl_pay_hint_root);
        rechargeVipButton = player.findViewById(R.id.tv_recharge_vip_btn);
        unlockButton = player.findViewById(R.id.tv_unlock_cartoon_btn);
        retryText = player.findViewById(R.id.tv_retry_play_video);
        unlockTitle = player.findViewById(R.id.tv_unlock_title);
        retryIcon = player.findViewById(R.id.iv_retry_play_video);
        retryButton = player.findViewById(R.id.ll_retry_play_video);
        rechargeVipButton.setOnClickListener(clickListener);
        unlockButton.setOnClickListener(clickListener);
        retryButton.setOnClickListener(clickListener);
    }

    private void trackEpisodePay() {
        CartoonVideoReporter
                .reportVideoEvent(player.getCartoonVideoClickInfo(), player.getComicCartoonVideoInfo(),
                        player.getCurrentComicCartoonEpisodeBean(),player.getScreenName(),
                        ResourceUtils.getString(R.string.episode_pay));
    }

    /**
     * Sends the retry label as it is currently shown ("continue" or "retry" text) in both label
     * arguments of the report.
     */
    private void trackRetryClick() {
        String content = retryText.getText().toString();
        CartoonVideoReporter.reportEpisodeButtonClick(player.getComicCartoonVideoInfo(), player.getCurrentComicCartoonEpisodeBean(),
                player.getScreenName(), content, content);
    }

    public void showPayHint(boolean isDiamondsInsufficient, boolean isContinue) {
        // Keeps a second call from rewriting the views and from reporting the pay event again
        // while the layer is already visible.
        if (isPayHintShowing()) {
            return;
        }
        // Both the image and the text below follow this flag. The tag lets the retry click reuse
        // the same value later without any extra field.
        retryIcon.setTag(isContinue);
        if (isContinue) {
            retryIcon.setImageResource(R.mipmap.icon_comic_cartoon_continue);
            retryText.setText(R.string.hint_comic_cartoon_try_play_retry_continue);
        } else {
            retryIcon.setImageResource(R.mipmap.icon_comic_cartoon_refresh);
            retryText.setText(R.string.hint_comic_cartoon_try_play_retry);
        }
        ComicCartoonEpisodeBean episodeBean = player.getCurrentComicCartoonEpisodeBean();
        // This title is set first on purpose: the VIP-free branch below can overwrite it when
        // diamonds are insufficient.
        unlockTitle.setText(episodeBean.isCanTryPlay() ? R.string.hint_comic_cartoon_try_play_pay : R.string.hint_comic_cartoon_pay_play);
        if (episodeBean.isVipFree()) {
            rechargeVipButton.setVisibility(View.VISIBLE);
            if (isDiamondsInsufficient) {
                rechargeVipButton.setText(R.string.upgrade_diamonds_vip_str_2);
                unlockTitle.setText(R.string.gold_vip_times_not_enough_str_2);
            } else {
                rechargeVipButton.setText(R.string.hint_comic_cartoon_try_play_vip);
            }
        } else {
            rechargeVipButton.setVisibility(View.GONE);
        }
        // Uses the same price rule as `unlockEpisode`, so the button text matches the amount that
        // the unlock check compares against.
        int episodePrice = ComicCartoonEpisodeBean
                .getVideoPaidPrice(episodeBean, UserManager.getInstance().isValidVip());
        String priceText = String.valueOf(episodePrice);
        priceText = String.format(ResourceUtils.getString(R.string.hint_comic_cartoon_unlock_hint), priceText);
        unlockButton.setText(priceText);
        payHintRoot.setVisibility(View.VISIBLE);
        // Only the retry label's visibility depends on try-play; the retry button itself keeps
        // whatever visibility it had.
        retryText.setVisibility(episodeBean.isCanTryPlay() ? View.VISIBLE : View.GONE);
        trackEpisodePay();
    }

    public void hidePayHint() {
        payHintRoot.setVisibility(View.GONE);
    }

    public boolean isPayHintShowing() {
        return payHintRoot.getVisibility() == View.VISIBLE;
    }






}
