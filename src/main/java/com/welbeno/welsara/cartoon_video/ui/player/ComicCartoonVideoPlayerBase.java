/*
 * Abstract RelativeLayout that hosts a cartoon episode player. Its constructor inflates the
 * subclass layout and then builds the collaborators: the AliPlayer controller, control layer,
 * loading and pay-hint layers, audio focus handler, lifecycle observer, an episode video-info
 * cache and a play-record store. It holds the shared playback state those collaborators read, such
 * as the current episode, unlock info, click info and player status. It also decides whether an
 * episode can play or must be unlocked. Subclasses supply the layout and handle the callbacks the
 * controllers raise, such as onPrepared, onVideoStatusChanged and updateProgress.
 */
package com.welbeno.welsara.cartoon_video.ui.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.aliyun.player.nativeclass.MediaInfo;
import com.welbeno.welsara.cartoon_video.ComicCartoonVideoDetailActivity;
import com.welbeno.welsara.cartoon_video.bean.CartoonEpisodeUnlockInfo;
import com.welbeno.welsara.cartoon_video.bean.CartoonEpisodeVideoInfo;
import com.welbeno.welsara.cartoon_video.bean.CartoonPlayerStatus;
import com.welbeno.welsara.cartoon_video.bean.ComicCartoonEpisodeBean;
import com.welbeno.welsara.cartoon_video.bean.ComicCartoonVideoInfo;
import com.welbeno.welsara.cartoon_video.bean.ICartoonVideoStatus;
import com.welbeno.welsara.cartoon_video.bean.SingleCartoonEpisodeUnlockInfo;
import com.welbeno.welsara.cartoon_video.presenter.EpisodeVideoInfoCache;
import com.welbeno.welsara.icartoon.base.BaseActivity;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.model.db.bean.UserCartoonVideoSetting;
import com.welbeno.welsara.icartoon.ui.read.video.PlayProgressTracker;
import com.welbeno.welsara.icartoon.utils.report.bean.CartoonVideoClickInfo;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * 漫画动漫视频播放器基类，该基类依赖：
 * <ul>
 * <li>{@link AliyunPlayerController} 阿里云播放器</li>
 * <li>{@link AudioFocusController} 音频焦点</li>
 * <li>{@link CartoonVideoControlLayer} 控制层：包括UI控制</li>
 * <li>{@link ComicCartoonVideoLifecycleObserver} 生命周期观察者</li>
 * </ul>
 */
public abstract class ComicCartoonVideoPlayerBase extends RelativeLayout {

    String screenName;
    ComicCartoonEpisodeBean currentEpisodeBean;

    CartoonVideoClickInfo clickInfo;
    ComicCartoonVideoInfo videoInfo;
    CartoonEpisodeUnlockInfo episodeUnlockInfo;
    /**
     * Held softly so this view does not keep the activity reachable. getBaseActivity returns null
     * before setDetailActivity is called or once the reference is cleared.
     */
    private SoftReference<ComicCartoonVideoDetailActivity> activityRef;

    CartoonVideoControlLayer controlsController;
    AliyunPlayerController playerController;
    AudioFocusController audioFocusController;
    LoadingLayer gestureController;
    PayHintView bufferController;

    // life cycle

    ComicCartoonVideoLifecycleObserver lifecycleObserver;

    /**
     * Cache of episode video info, read by episode id string. It is filled through
     * loadEpisodeVideo and read by AliyunPlayerController.prepareEpisode via getEpisodeVideoInfo.
     */
    EpisodeVideoInfoCache presenter;
    PlayRecordStore playTimeRecorderManager;

    public long lastPosition;

    // status

    CartoonPlayerStatus playerStatus = CartoonPlayerStatus.waitingStatus();

    private boolean pendingFlag;

    public ComicCartoonVideoPlayerBase(Context context) {
        this(context, null);
    }

    public ComicCartoonVideoPlayerBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComicCartoonVideoPlayerBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * The layout must be inflated first because AliyunPlayerController looks up its texture view
     * in it while being constructed. The presenter is created before the player controller.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(getLayoutResId(), this);
        createPresenter();
        createPlayerController();
        createGestureController();
        createControlsController();
        createBufferController();
        createAudioFocusController();
        createLifecycleObserver();
        createPlayTimeRecorderManager();
    }

    /**
     * Like the other create methods except the play-record one, this does nothing if the field is
     * already set, so a second call keeps the existing instance.
     */
    private void createAudioFocusController() {
        if (audioFocusController != null) {
            return;
        }
        audioFocusController = new AudioFocusController(this);
    }

    /**
     * This one has no guard, so every call builds a new store.
     */
    private void createPlayTimeRecorderManager() {
        playTimeRecorderManager = PlayRecordStore.create();
    }

    private void createPlayerController() {
        if (playerController != null) {
            return;
        }
        playerController = new AliyunPlayerController(this);
    }

    private void createControlsController() {
        if (controlsController != null) {
            return;
        }
        controlsController = new CartoonVideoControlLayer(this);
    }

    private void createLifecycleObserver() {
        if (lifecycleObserver != null) {
            return;
        }
        lifecycleObserver = new ComicCartoonVideoLifecycleObserver(this);
    }

    private void createGestureController() {
        if (gestureController != null) {
            return;
        }
        gestureController = new LoadingLayer(this);
    }

    private void createBufferController() {
        if (bufferController != null) {
            return;
        }
        bufferController = new PayHintView(this);
    }

    public abstract void setVideoVisible(boolean showVideo);

    public abstract void onPrepared();

    public abstract void onLoadingStart();

    public abstract void onSeek(long newPosition);

    public abstract void onPlayerStart();

    public abstract void onPlayerStateChanged(int newState);

    public abstract void onPlaybackPaused();

    public abstract void hideControls();

    public abstract void showPlayingUI();

    /**
     * 布局全屏。
     */
    public void layoutFullScreen() {
        // The view must already have layout params, since they are modified in place. The gesture
        // width is then set to the screen width.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(layoutParams);
        controlsController.setGestureWidth(ScreenNotchHelper.getInstance().getScreenWidth());
    }

    /**
     * 布局竖屏，16:9的比例。
     */
    public void layoutSixteenByNine() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        int screenHeight = ScreenNotchHelper.getInstance().getScreenHeight();
        // Integer division happens before scaling. A screen height of 1920 gives 1920 / 16 = 120,
        // then 120 * 9 = 1080. A height of 1000 gives 62 * 9 = 558 rather than 562. The gesture
        // width is set to the screen height.
        layoutParams.height = (screenHeight / 16) * 9;
        setLayoutParams(layoutParams);
        controlsController.setGestureWidth(screenHeight);
    }

    public void setDetailActivity(ComicCartoonVideoDetailActivity context) {
        activityRef = new SoftReference<>(context);
    }

    public void loadEpisodeVideo(CartoonEpisodeVideoInfo episodeVideoInfo) {
        presenter.put(episodeVideoInfo);
    }

    public boolean isEpisodeUnlockInfoEmpty() {
        return this.episodeUnlockInfo == null || this.episodeUnlockInfo.isEmpty();
    }

    /**
     * Ignored when no unlock info has been set yet.
     */
    public void addUnlockedEpisodes(List<SingleCartoonEpisodeUnlockInfo> singleCartoonEpisodeUnlockInfos) {
        if (episodeUnlockInfo == null) {
            return;
        }
        episodeUnlockInfo.addNewEpisodeUnlockInfo(singleCartoonEpisodeUnlockInfos);
    }

    public void handleEpisodeBought(ComicCartoonEpisodeBean episodeBean) {
        if (episodeUnlockInfo != null) {
            episodeUnlockInfo.handleSingleEpisodeBought(episodeBean);
        }
    }

    /**
     * Episodes that need no purchase always play. Paid ones play whenever unlock info is set and
     * not empty; this particular episode is not looked up in it.
     */
    public boolean canPlayEpisode(ComicCartoonEpisodeBean episodeBean) {
        if (!episodeBean.needBuy()) {
            return true;
        } else {
            return episodeUnlockInfo != null && !episodeUnlockInfo.isEmpty();
        }
    }

    public abstract PlayerViewCallback getVideoPlayerCallback();

    public abstract void setVideoPlayerCallback(PlayerViewCallback callback);

    public BaseActivity getBaseActivity() {
        return activityRef != null ? activityRef.get() : null;
    }


    public abstract void releasePlayer();

    public abstract void setNewSpeed(int speed);

    /**
     * Looked up in the cache by the episode's id string.
     */
    public CartoonEpisodeVideoInfo getEpisodeVideoInfo(ComicCartoonEpisodeBean episodeBean) {
        return presenter.get(episodeBean.getEpisodeIdStr());
    }

    public boolean hasEpisodeVideoInfo(ComicCartoonEpisodeBean episodeBean) {
        return presenter.contains(episodeBean.getEpisodeIdStr());
    }

    public abstract void updateProgress(long position, int rate);

    @NonNull
    public ComicCartoonEpisodeBean getCurrentComicCartoonEpisodeBean() {
        // Lazily substitutes an empty bean so callers such as the duration and progress code never
        // get null. That bean stays current until setCurrentComicCartoonEpisodeBean replaces it.
        if (currentEpisodeBean == null) {
            currentEpisodeBean = new ComicCartoonEpisodeBean();
        }
        return currentEpisodeBean;
    }

    /**
     * A diamond VIP watching a vipFree episode never needs to unlock. Otherwise unlock is needed
     * only for an episode that is try-playable, paid and not yet unlocked. For example, a non-VIP
     * with all three flags gives true, and so does a VIP with vipFree false. This reads
     * currentEpisodeBean directly, so an episode must have been set first.
     */
    public boolean needUnlockToPlay() {
        // 钻石Vip下的免看券卡片类型可免观看
        boolean diamondsVip = UserManager.getInstance().isDiamondsVip();
        boolean vipFree = currentEpisodeBean.isVipFree();
        boolean needView = !diamondsVip || !vipFree;
        return needView && currentEpisodeBean.isCanTryPlay()
                && currentEpisodeBean.needBuy()
                && !currentEpisodeBean.hadUnlockYet();
    }

    public abstract void setUserCartoonVideoSetting(UserCartoonVideoSetting userCartoonVideoSetting);

    public void setCartoonEpisodeUnlockInfo(CartoonEpisodeUnlockInfo episodeUnlockInfo) {
        this.episodeUnlockInfo = episodeUnlockInfo;
    }

    public void setComicCartoonVideoInfo(ComicCartoonVideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public void setCartoonPlayerStatus(CartoonPlayerStatus playerStatus) {
        this.playerStatus = playerStatus;
    }

    public CartoonPlayerStatus getCartoonPlayerStatus() {
        return playerStatus;
    }

    public void setCartoonVideoClickInfo(CartoonVideoClickInfo clickInfo) {
        this.clickInfo = clickInfo;
    }

    public CartoonVideoClickInfo getCartoonVideoClickInfo() {
        return clickInfo;
    }

    public ComicCartoonVideoInfo getComicCartoonVideoInfo() {
        return videoInfo;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getScreenName() {
        return screenName;
    }

    /**
     * Setting an episode always hides the try-play hint, even when the same bean is set again.
     */
    public void setCurrentComicCartoonEpisodeBean(ComicCartoonEpisodeBean episodeBean) {
        this.currentEpisodeBean = episodeBean;
        // episode changed.
        this.controlsController.hideTryPlayHint();
    }

    /**
     * Only a positive duration from the media info overwrites the episode's total duration; null
     * info or a duration of 0 keeps the existing value.
     */
    public void updateDurationFromMedia(MediaInfo mediaInfo) {
        if (mediaInfo != null && mediaInfo.getDuration() > 0) {
            getCurrentComicCartoonEpisodeBean().setMedia_total_duration(mediaInfo.getDuration());
        }
    }

    public abstract void onPlayerStatusChanged(CartoonPlayerStatus value);

    public abstract void onVideoStatusChanged(@ICartoonVideoStatus int videoStatus);

    public abstract void onPlaybackCompleted();

    /**
     * Returns the record for the current episode id, created on first request. With no episode
     * set, it is keyed by the empty bean's id.
     */
    public PlayProgressTracker getVideoPlayTimeRecorder() {
        return playTimeRecorderManager.getOrCreateRecord(getCurrentComicCartoonEpisodeBean().getEpisodeIdStr());
    }

    @LayoutRes
    public abstract int getLayoutResId();

    public abstract void setLoadingVisible(boolean show);

    private void createPresenter() {
        this.presenter = new EpisodeVideoInfoCache();
    }
}
