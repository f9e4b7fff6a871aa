/*
 * Drives playback of one episode through controllers inherited from the base class: the player,
 * controls, gesture and buffer controllers. Every status change, whether the player reports it as
 * owner 0 or it comes from user and unlock paths, goes through onPlayerStatusChanged, which picks
 * the controller calls for that status and stores only some of them. updateProgress records
 * progress per episode ID and reruns checkPlayAccess, which enforces the try-play limit and the
 * pay prompts while playing. Callers use the PlayerViewCallback without a null check, so
 * setVideoPlayerCallback must run before these paths do.
 */
package com.welbeno.welsara.cartoon_video.ui.player;

import android.content.Context;
import android.util.AttributeSet;

import androidx.lifecycle.LifecycleObserver;

import com.aliyun.player.IPlayer;
import com.welbeno.welsara.R;
import com.welbeno.welsara.cartoon_video.CartoonVideoReporter;
import com.welbeno.welsara.cartoon_video.bean.CartoonPlayerStatus;
import com.welbeno.welsara.cartoon_video.bean.ComicCartoonEpisodeBean;
import com.welbeno.welsara.cartoon_video.bean.ICartoonVideoStatus;
import com.welbeno.welsara.cartoon_video.presenter.UnlockCartoonEpisodeRequest;
import com.welbeno.welsara.icartoon.base.BaseActivity;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.db.bean.UserCartoonVideoSetting;
import com.welbeno.welsara.icartoon.model.db.dao.UserCartoonVideoSettingDao;
import com.welbeno.welsara.icartoon.ui.read.video.PlayProgressTracker;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.report.bean.CartoonClickInfo;
import com.welbeno.welsara.purchase.RechargeDiamondDialogFragment;
import com.welbeno.welsara.purchase.RechargeVipDialogFragment;
import com.welbeno.pay.bean.SourcePageInfo;

public class ComicCartoonVideoPlayer extends ComicCartoonVideoPlayerBase {

    PlayerViewCallback callback;

    public ComicCartoonVideoPlayer(Context context) {
        super(context);
    }

    public ComicCartoonVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ComicCartoonVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(ResourceUtils.getColor(R.color.colorBlack));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_comic_cartoon_player;
    }


    public void setLoopMode(boolean loop, boolean resetPlayer) {
        audioFocusController.requestAudioFocus(loop);
    }

    private void onPlayerReset() {
    }

    public LifecycleObserver getLifecycleObserver() {
        return lifecycleObserver;
    }

    public void resetPlayerState() {
        onPlayerReset();
    }

    private void saveStatus(CartoonPlayerStatus cartoonPlayerStatus) {
        this.playerStatus = cartoonPlayerStatus;
    }

    /**
     * 播放器状态变化
     */
    @Override
    public void onVideoStatusChanged(@ICartoonVideoStatus int videoStatus) {
        // Statuses reported by the player itself are tagged with owner 0.
        onPlayerStatusChanged(new CartoonPlayerStatus(0, videoStatus));
    }

    @Override
    public void onLoadingStart() {
        callback.onPlayPrepared();
    }

    @Override
    public void onPrepared() {

        // Playback starts when the episode needs unlocking, because checkPlayAccess then allows
        // its try-play window, or when it is already unlocked; any other episode goes straight to
        // the unlock prompt.
        boolean needUnlock = needUnlockToPlay();
        ComicCartoonEpisodeBean comicCartoonEpisodeBean = getCurrentComicCartoonEpisodeBean();
        if (needUnlock || comicCartoonEpisodeBean.hadUnlockYet()) {
            onVideoStatusChanged(1);
            playerController.startPlayback();
        } else {
            showUnlockOrPay(comicCartoonEpisodeBean);
        }
        // A saved resume position is applied once: the start rate is recorded from the duration
        // and that position, then the position is cleared to 0 so a later prepare of the same bean
        // does not seek again.
        if (comicCartoonEpisodeBean.getLast_play_position() > 0) {
            playerController.seekToPosition(comicCartoonEpisodeBean.getLast_play_position());
            // 设置这个历史记录
            playTimeRecorderManager.getOrCreateRecord(comicCartoonEpisodeBean.getEpisodeIdStr())
                    .setStartRate(PlayProgressTracker.calculateRate(comicCartoonEpisodeBean.getVideoDuration(), comicCartoonEpisodeBean.getLast_play_position()));
            comicCartoonEpisodeBean.setLastPlayPosition(0);
        }
    }

    /**
     * 继续播放，参数为 false 时从头播放
     *
     * @param show
     */
    @Override
    public void setLoadingVisible(boolean show) {
        bufferController.hidePayHint();
        // With false, the time recorder is reset and playback seeks to 0 before the (2, 2) status
        // is dispatched, which restarts the episode from the beginning.
        if (!show) {
            getVideoPlayTimeRecorder().reset();
            playerController.seekToPosition(0L);
        }
        onPlayerStatusChanged(CartoonPlayerStatus.newPlayerStatus(2, 2));
    }

    @Override
    public void setNewSpeed(int speed) {
        IPlayer aliPlayer = playerController.getAliPlayer();
        if (aliPlayer == null) {
            return;
        }
        // Speeds are in percent: the player's float rate is scaled by 100 and compared, so 1.5
        // becomes 150. An unchanged speed neither resets the player nor saves a setting; otherwise
        // 150 is applied as 1.5f.
        if ((int) (aliPlayer.getSpeed() * 100) == speed) {
            return;
        }
        aliPlayer.setSpeed(speed / 100f);
        saveSpeedSetting(speed);
    }

    @Override
    public void onSeek(long position) {
        playerController.seekToPosition(position);
    }

    /**
     * Decides what to show from the current position and the try-play length in ms. With
     * try_play_time_ms at 60000, a paying episode at 30000 shows the try-play hint, and at 60000
     * or later it goes to the unlock prompt. A locked episode gets the prompt, and only an
     * unlocked one hides both hints. A negative position on a paying episode falls through to the
     * unlock check.
     */
    private void checkPlayAccess() {
        final ComicCartoonEpisodeBean comicCartoonEpisodeBean = getCurrentComicCartoonEpisodeBean();
        long currentTime = controlsController.getCurrentPosition();
        boolean needUnlockToPlay = needUnlockToPlay();
        long canplayTime = comicCartoonEpisodeBean.getTry_play_time_ms();
        if (needUnlockToPlay && currentTime >= 0 && currentTime < canplayTime) {
            // 付费，可以试看
            controlsController.showTryPlayHint();
        } else if (needUnlockToPlay && currentTime >= canplayTime) {
            // 付费，试看结束
            showUnlockOrPay(comicCartoonEpisodeBean);
        } else if (!comicCartoonEpisodeBean.hadUnlockYet()) {
            // 收费,100%不可播放
            showUnlockOrPay(comicCartoonEpisodeBean);
        } else {
            controlsController.hideTryPlayHint();
            bufferController.hidePayHint();
        }
    }

    /**
     * 受限，是否已解锁或是否可试看
     *
     * @param comicCartoonEpisodeBean
     */
    public void showUnlockOrPay(ComicCartoonEpisodeBean comicCartoonEpisodeBean) {
        // Status 14 is sent first, only when the pay hint is already up or the callback reports
        // the episode locked; status 4 always follows, and of the two only the 4 branch saves the
        // status.
        if (bufferController.isPayHintShowing() || !callback.isEpisodeUnlocked(comicCartoonEpisodeBean)) {
            onVideoStatusChanged(14);
        }
        onVideoStatusChanged(4);
    }

    @Override
    public void showPlayingUI() {
        // Each call builds a fresh SourcePageInfo, so the diamond-recharge title set here does not
        // reach the one used by the VIP dialog.
        SourcePageInfo sourcePageInfo = getSourcePageInfo();
        sourcePageInfo.getCartoonClickInfo().setTitle(ResourceUtils.getString(R.string.episode_pay_recharge_diamonds));
        RechargeDiamondDialogFragment.start(getBaseActivity(), "", sourcePageInfo);
    }

    @Override
    public void hideControls() {
        SourcePageInfo sourcePageInfo = getSourcePageInfo();
        sourcePageInfo.getCartoonClickInfo().setTitle(ResourceUtils.getString(R.string.episode_pay_recharge_vip));
        RechargeVipDialogFragment.start(getBaseActivity(), "", sourcePageInfo);

    }

    /***
     * 返回
     */
    @Override
    public void releasePlayer() {
        // With no BaseActivity attached nothing happens; otherwise the back action is handed to
        // the activity.
        BaseActivity baseActivity = getBaseActivity();
        if (baseActivity != null) {
            baseActivity.onBackPressed();
        }
    }

    @Override
    public void onPlayerStart() {
        ComicCartoonEpisodeBean comicCartoonEpisodeBean = getCurrentComicCartoonEpisodeBean();
        // Status 9 shows loading and hides the pay hint before the episode is prepared;
        // updateProgress(0, 0) then reruns the access check from position 0.
        onVideoStatusChanged(9);
        playerController.prepareEpisode(comicCartoonEpisodeBean);
        controlsController.resetProgress();
        playTimeRecorderManager.getOrCreateRecord(comicCartoonEpisodeBean.getEpisodeIdStr())
                .reset();
        updateProgress(0, 0);
    }

    /***
     * 播放状态发生变化
     *
     * @param cartoonPlayerStatus
     */
    @Override
    public void onPlayerStatusChanged(CartoonPlayerStatus cartoonPlayerStatus) {
        int currentStatus = cartoonPlayerStatus.playerStatus;
        // This check reads the stored status, not the incoming one. While the saved status is in
        // the background, every new status only pauses for background and is saved.
        if (this.playerStatus.isPlayerInBackGround()) {
            playerController.pauseOnBackground();
            gestureController.hideLoading();
            saveStatus(cartoonPlayerStatus);
        } else if (4 == currentStatus) {
            playerController.pausePlayback();
            gestureController.hideLoading();
            gestureController.hideLoading();
            saveStatus(cartoonPlayerStatus);
        } else if (9 == currentStatus) {
            gestureController.showLoading();
            gestureController.showLoading();
            bufferController.hidePayHint();
        } else if (2 == currentStatus) {
            playerController.startPlayback();
            controlsController.cancelHideTimer();
            controlsController.showPlayControl();
            gestureController.hideLoading();
            saveStatus(cartoonPlayerStatus);
        } else if (10 == currentStatus) {
            gestureController.hideLoading();
        } else if (5 == currentStatus) {
            playerController.setTextureVisible(false);
            gestureController.hideLoading();
            controlsController.showLoadFailureHint();
        } else if (17 == currentStatus) {
            // The detail failed to load: the network-error hint with its retry.
            playerController.setTextureVisible(false);
            gestureController.hideLoading();
            controlsController.showNetErrorHint();
        } else if (18 == currentStatus) {
            // The cartoon is gone: the invalid-cartoon hint, without a retry.
            playerController.setTextureVisible(false);
            gestureController.hideLoading();
            controlsController.showInvalidCartoonHint();
        } else if (15 == currentStatus) {
            playerController.setTextureVisible(false);
            gestureController.hideLoading();
            controlsController.showInvalidCartoonHint();
        } else if (14 == currentStatus || 20 == currentStatus) {
            gestureController.hideLoading();
            playerController.pausePlayback();
            controlsController.setScreenMode(1);
            gestureController.hideLoading();
            controlsController.onPlayPaused();
            bufferController.showPayHint(false, 20 == currentStatus);
        } else if (11 == currentStatus || 16 == currentStatus) {
            gestureController.showLoading();
            gestureController.hideLoading();
            controlsController.onPlayPaused();
            playerController.setTextureVisible(false);
            playerController.suspendPlayback();
        } else if (19 == currentStatus) {
            controlsController.setScreenMode(1);
            bufferController.showPayHint(true, false);
            gestureController.hideLoading();
            playerController.pausePlayback();
            gestureController.hideLoading();
            controlsController.onPlayPaused();
        } else {
            gestureController.hideLoading();
        }
    }

    public void onUnlockResult(UnlockCartoonEpisodeRequest request) {
        // Only VIP unlock requests touch the controls; other unlock results are ignored here.
        if (request.isVip()) {
            controlsController.setVipFreeUnlocked(false); // re-arms the VIP-free toast
        }
    }

    public void destroyPlayer() {
        // Progress is saved before the controller is destroyed, because saving reads the seek
        // progress and this episode's fail info from it.
        saveEpisodeProgress(getCurrentComicCartoonEpisodeBean());
        playerController.onDestroy();
    }

    /**
     * 分集 播放结束
     */
    @Override
    public void onPlaybackCompleted() {
        callback.hideLoading();
    }

    /**
     * 暂停或继续播放
     */
    @Override
    public void setVideoVisible(boolean formUser) {
        // A user tap dispatches the (2, 4) status. If the position equals the player's duration,
        // the episode has ended and setLoadingVisible(false) restarts it from 0. Otherwise the (2,
        // 2) status is dispatched.
        if (formUser) {
            CartoonPlayerStatus cartoonPlayerStatus = CartoonPlayerStatus.newPlayerStatus(2, 4);
            onPlayerStatusChanged(cartoonPlayerStatus);
        } else if (controlsController.getCurrentPosition() == playerController.getAliPlayer().getDuration()) {
            // 已播放完成，从头播放
            setLoadingVisible(false);
        } else {
            CartoonPlayerStatus cartoonPlayerStatus = CartoonPlayerStatus.newPlayerStatus(2, 2);
            onPlayerStatusChanged(cartoonPlayerStatus);
        }
    }

    public void resumeOrCheckPlay() {
        // Hiding the pay hint first means showUnlockOrPay, reached through checkPlayAccess, sends
        // status 14 only when the callback reports the episode locked.
        if (bufferController.isPayHintShowing()) {
            bufferController.hidePayHint();
        }
        checkPlayAccess();
        // A VIP user on a VIP-free episode that is not playing gets restarted from position 0.
        boolean showVipBenefitsTips = UserManager.getInstance().isUserVip() && getCurrentComicCartoonEpisodeBean().isVipFree();
        if (showVipBenefitsTips && !controlsController.isPlaying()) {
            setLoadingVisible(false);
        }
    }

    public void saveEpisodeProgress(ComicCartoonEpisodeBean comicCartoonEpisodeBean) {
        // Empty data is skipped. Otherwise the end rate is set and the report sent before the
        // record and fail info are removed, since the report and the callback both read them.
        if (!comicCartoonEpisodeBean.isEmptyData()) {
            PlayProgressTracker playProgressTracker = getVideoPlayTimeRecorder();
            playProgressTracker.setEndRate(controlsController.getSeekProgress());
            // 上报播放埋点
            CartoonVideoReporter.reportVideoPlay(clickInfo, videoInfo, comicCartoonEpisodeBean, playProgressTracker, playerController.getFailInfo(comicCartoonEpisodeBean.getEpisodeIdLong()), screenName);
            callback.setEpisodeRecord(comicCartoonEpisodeBean, playTimeRecorderManager.getOrCreateRecord(comicCartoonEpisodeBean.getEpisodeIdStr()));
            playTimeRecorderManager.removeRecord(comicCartoonEpisodeBean.getEpisodeIdStr());
            // 数据销毁
            playerController.removeFailInfo(comicCartoonEpisodeBean.getEpisodeIdLong());
        }
    }

    public void saveSpeedSetting(int cartoon_video_play_speed) {
        // Nothing is stored while the inherited lastPosition is zero or negative; otherwise a
        // default setting for the current user and lastPosition gets the new speed and is handed
        // to the callback.
        if (lastPosition <= 0L) {
            return;
        }
        UserCartoonVideoSetting userCartoonVideoSetting = UserCartoonVideoSettingDao.defaultUserCartoonVideoSetting(UserManager.getInstance().getUid(), lastPosition);
        userCartoonVideoSetting.cartoon_video_play_speed = cartoon_video_play_speed;
        callback.applyVideoSetting(userCartoonVideoSetting);
    }


    public void restartPlayback() {
        // The access check runs first, then the (2, 2) status is dispatched whatever the check
        // chose.
        checkPlayAccess();
        onPlayerStatusChanged(CartoonPlayerStatus.newPlayerStatus(2, 2));
    }

    public SourcePageInfo getSourcePageInfo() {
        SourcePageInfo sourcePageInfo = new SourcePageInfo();
        sourcePageInfo.setSourcePageName(screenName);
        sourcePageInfo.setCartoonClickInfo(CartoonClickInfo.newItem(clickInfo, getComicCartoonVideoInfo(), getCurrentComicCartoonEpisodeBean()));
        return sourcePageInfo;
    }

    @Override
    public PlayerViewCallback getVideoPlayerCallback() {
        return callback;
    }

    @Override
    public void setVideoPlayerCallback(PlayerViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void updateProgress(long currentTime, int currentRate) {
        // 更新当前播放位置
        controlsController.onPlayProgress(currentTime);
        playTimeRecorderManager.updateProgress(getCurrentComicCartoonEpisodeBean().getEpisodeIdStr(), currentTime, currentRate);
        // Running the access check on every tick is what stops playback once the try-play time is
        // reached.
        checkPlayAccess();
    }


    @Override
    public void setUserCartoonVideoSetting(UserCartoonVideoSetting userCartoonVideoSetting) {
        controlsController.applySetting(userCartoonVideoSetting);
        // setNewSpeed returns early when the rate already matches, so applying a stored setting
        // saves it again only when the speed actually changes.
        setNewSpeed(userCartoonVideoSetting.cartoon_video_play_speed);
    }

    @Override
    public void onPlaybackPaused() {
        ComicCartoonEpisodeBean comicCartoonEpisodeBean = getCurrentComicCartoonEpisodeBean();
        // Missing video info reports an error, and an episode that cannot be played asks for a
        // retry; only a playable one restarts through onPlayerStart.
        if (!hasEpisodeVideoInfo(comicCartoonEpisodeBean)) {
            callback.onPlayError();
        } else if (!canPlayEpisode(comicCartoonEpisodeBean)) {
            callback.showRetry();
        } else {
            onPlayerStart();
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        // Only player state 6 is handled, by reporting prepared and hiding loading; every other
        // state is ignored.
        if (6 == playerState) {
            callback.onPlayPrepared();
            gestureController.hideLoading();
        }
    }
}
