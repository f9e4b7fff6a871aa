/*
 * Drives the player's on-screen controls: it binds views from the player, routes debounced clicks,
 * seek-bar drags and horizontal gestures into player calls, and mirrors playback position into the
 * time labels and a 0 to 100 progress bar. Position arrives through onPlayProgress, which also
 * queues auto-hiding of the control bars and the one-time VIP-free toast; both run as messages on
 * a main-looper Handler, so show, hide and fade steps happen in posting order. The seeking flag is
 * shared by the seek bar and the gesture listener. screenMode decides which controls are visible
 * and changes only through setScreenMode.
 */
package com.welbeno.welsara.cartoon_video.ui.player;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.cartoon_video.CartoonVideoReporter;
import com.welbeno.welsara.cartoon_video.bean.ComicCartoonEpisodeBean;
import com.welbeno.welsara.cartoon_video.bean.ICartoonVideoPlayerScreenMode;
import com.welbeno.welsara.cartoon_video.gesture.GestureView;
import com.welbeno.welsara.cartoon_video.ui.detail.EpisodeAllListRightViewController;
import com.welbeno.welsara.icartoon.base.BaseActivity;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.DisplayTimeUtils;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.db.bean.UserCartoonVideoSetting;
import com.welbeno.welsara.icartoon.model.db.dao.UserCartoonVideoSettingDao;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.cytatro.utils.DecimalUtils;
import com.cytatro.utils.ScreenUtils;
import com.cytatro.utils.TextHelper;

import app.click.ClickCallback;
import app.click.DebouncedClickListener;

import java.lang.ref.SoftReference;

/**
 * 控制层，管理所有的UI逻辑以及播放器的UI状态
 */
public class CartoonVideoControlLayer extends PlayerLayerBase {

    /**
     * VIP免费顶部提示
     */
    private TextView vipTopToast;
    /**
     * Set once the VIP-free toast has been triggered; while true, checkVipFreeUnlock returns at
     * once, so the toast plays only once unless setVipFreeUnlocked(false) is called.
     */
    private boolean vipFreeUnlocked = false;
    /**
     * 中间提示
     */
    private TextView centerToast;

    /**
     * Shown beside the center hint as hintHelper's secondary view; its click restarts playback
     * through player.onPlayerStart.
     */
    private TextView retryButton;
    /**
     * 试看区域
     */
    private TextView tryPlayHintText;
    private View tryPlayHintLayout;
    private ImageView tryPlayHintIcon;

    /**
     * 触摸区域
     */
    private View textureVideoArea;
    /**
     * 控制层
     */
    private View allControlLayout;
    /**
     * 顶部返回控制层
     */
    private View topBackground;
    private ImageView topBackButton;
    /**
     * 左下角的时间
     */
    private TextView timeNowText;
    /**
     * Max is set to 100 in initSeekBar, so its progress is a percentage of the episode duration,
     * not a time.
     */
    private SeekBar progressBar;
    private TextView timeTotalText;
    /**
     * 底部控制层
     */
    private View bottomBackground;
    private LinearLayout bottomControlRoot;
    private ImageView playControlButton;
    private ImageView fullScreenButton;
    /**
     * 底部的控制台,全屏时显示
     */
    private View bottomControlBottom;
    /**
     * Full-screen play/pause button; setPlayIcon keeps its icon in step with playControlButton,
     * whose tag holds the play state.
     */
    private ImageView bottomPlayButton;
    private ImageView nextEpisodeButton;
    private TextView speedButtonBottom;
    private TextView episodeButtonBottom;
    /**
     * 根布局
     */
    private RelativeLayout rootPlayControl;
    /**
     * 手势
     */
    private GestureView gestureView;
    /**
     * Both selectors are built from ViewStubs; opening either hides allControlLayout, which
     * onVideoAreaClick or a switch to portrait shows again.
     */
    private SpeedSelectorController speedSelector;
    private EpisodeAllListRightViewController episodeSelector;
    /**
     * Shows the center hint text, with retryButton as its secondary view.
     */
    private HintTextController hintHelper;
    /**
     * 当前进度
     */
    private long currentPosition = 0L;
    /**
     * 手势触控区域宽
     */
    private int gestureWidth = 0;
    /**
     * Created lazily by getUserVideoSetting or replaced by applySetting; holds the chosen play
     * speed.
     */
    private UserCartoonVideoSetting userVideoSetting;
    private static final int NORMAL_SPEED = 100;

    /**
     * True while a seek-bar drag or horizontal gesture is under way; onPlayProgress then stops
     * moving the bar so the drag position is kept.
     */
    private boolean seeking = false;
    /**
     * One debounced listener serves every control and dispatches on view id; an id with no branch
     * does nothing.
     */
    private final DebouncedClickListener clickListener = new DebouncedClickListener(new ClickCallback() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (R.id.iv_video_full_screen_control_btn == id) {
                toggleFullScreen();
                reportFullScreen();
            } else if (R.id.iv_video_play_control_btn == id || R.id.iv_video_play_control_btn_bottom == id) {
                togglePlay();
            } else if (R.id.iv_top_back == id) {
                handleBack();
                reportBack();
            } else if (R.id.tv_retry == id) {
                retryPlay();
            } else if (R.id.ll_try_play_hint == id) {
                onTryPlayClick();
            } else if (R.id.iv_video_play_control_next_btn == id) {
                playNextEpisode();
            } else if (R.id.tv_episode_speed_btn_bottom == id) {
                showSpeedSelector();
            } else if (R.id.tv_episode_selector_btn_bottom == id) {
                showEpisodeSelector();
            } else if (R.id.texture_video_area == id) {
                onVideoAreaClick();
            }
        }
    });

    /**
     * Called with each playback position, in the same units as the episode duration. It stores the
     * position as the base for gesture seeks, moves the bar unless the user is dragging, refreshes
     * both time labels, queues the 5-second auto-hide and checks the VIP-free toast.
     */
    public void onPlayProgress(long value) {
        this.currentPosition = value;
        if (!seeking) {
            setProgressByPosition(value);
        }
        updateTimeText();
        scheduleAutoHide();
        checkVipFreeUnlock();
    }


    /**
     * 1 为竖屏，2 为全屏
     */
    @ICartoonVideoPlayerScreenMode
    private int screenMode = 1;

    /**
     * A repeated mode or a missing activity returns without change. The field is written before
     * the branches, so a value other than 1 or 2 is stored but changes no views.
     */
    public void setScreenMode(@ICartoonVideoPlayerScreenMode int mode) {
        BaseActivity activity = player.getBaseActivity();
        if (mode == screenMode || activity == null) {
            return;
        }
        this.screenMode = mode;
        // Full screen: landscape orientation and layout, the inline play and full-screen buttons
        // give way to the bottom console, the time labels get 16dp side and 5dp vertical margins,
        // the play-time recorder is told, and system bars are hidden.
        if (2 == mode) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            player.layoutFullScreen();
            fullScreenButton.setVisibility(View.GONE);
            playControlButton.setVisibility(View.GONE);
            bottomControlBottom.setVisibility(View.VISIBLE);
            // Icons are re-applied from the stored tag so the newly shown bottom button matches
            // the current play state.
            refreshPlayIcon();
            int horizontalMargin = ToastHelper.getInstance().dpToPx(16f);
            int verticalTopMargin = ToastHelper.getInstance().dpToPx(5f);
            int verticalBottomMargin = ToastHelper.getInstance().dpToPx(5f);
            LinearLayout.LayoutParams timeNowParams = (LinearLayout.LayoutParams) timeNowText.getLayoutParams();
            timeNowParams.setMargins(horizontalMargin, verticalTopMargin, 0, verticalBottomMargin);
            LinearLayout.LayoutParams timeTotalParams = (LinearLayout.LayoutParams) timeTotalText.getLayoutParams();
            timeTotalParams.setMargins(0, verticalTopMargin, horizontalMargin, verticalBottomMargin);
            player.getVideoPlayTimeRecorder().setFullScreen(true);
            ScreenUtils.hideSystemBars(activity);
        } else if (1 == mode) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            player.layoutSixteenByNine();
            fullScreenButton.setVisibility(View.VISIBLE);
            playControlButton.setVisibility(View.VISIBLE);
            bottomControlBottom.setVisibility(View.GONE);
            refreshPlayIcon();
            allControlLayout.setVisibility(View.VISIBLE);
            speedSelector.hideSpeedSelector();
            episodeSelector.hide();
            LinearLayout.LayoutParams timeNowParams = (LinearLayout.LayoutParams) timeNowText.getLayoutParams();
            LinearLayout.LayoutParams timeTotalParams = (LinearLayout.LayoutParams) timeTotalText.getLayoutParams();
            timeNowParams.setMargins(0, 0, 0, 0);
            timeTotalParams.setMargins(0, 0, 0, 0);
            player.getVideoPlayTimeRecorder().setFullScreen(false);
            ScreenUtils.showSystemBars(activity);
        }
    }

    /**
     * Turns a raw scroll offset into a target position, damping it more for longer episodes: an
     * hour or more divides by 10, over 30 minutes by 5, over 10 by 3, over 3 by 2, otherwise
     * unchanged. Example: duration 2,700,000 (45 minutes) gives minutes 45, so an offset of 60,000
     * becomes 12,000, and from position 100,000 the result is 112,000. The result is clamped to
     * 0..duration and returned as int.
     */
    public int calcGestureSeek(long duration, long position, long scrollValue) {
        long totalMinutes = duration / 1000 / 60;
        int hours = (int) (totalMinutes / 60);
        int minutes = (int) (totalMinutes % 60);
        if (hours >= 1) {
            scrollValue /= 10;
        } else if (minutes > 30) {
            scrollValue /= 5;
        } else if (minutes > 10) {
            scrollValue /= 3;
        } else if (minutes > 3) {
            scrollValue /= 2;
        }
        long seekPosition = scrollValue + position;
        if (seekPosition < 0) {
            seekPosition = 0;
        }
        return (int) (seekPosition <= duration ? seekPosition : duration);
    }

    /**
     * 获取用户视频设置信息
     */
    public UserCartoonVideoSetting getUserVideoSetting() {
        if (userVideoSetting == null) {
            // Built for the current user id and player.lastPosition when no setting has been
            // applied yet.
            userVideoSetting = UserCartoonVideoSettingDao.defaultUserCartoonVideoSetting(UserManager.getInstance().getUid(), player.lastPosition);
        }
        return userVideoSetting;
    }

    /**
     * The setting and the label are updated before reportSpeed, which reads the label, so the
     * report carries the newly chosen speed. allControlLayout, hidden when the selector opened,
     * stays hidden here.
     */
    private final ComicCartoonSpeedSelector.OnSpeedSelectedListener speedListener = new ComicCartoonSpeedSelector.OnSpeedSelectedListener() {
        @Override
        public void onSpeedSelected(int speed) {
            getUserVideoSetting().cartoon_video_play_speed = speed;
            updateSpeedText();
            player.setNewSpeed(speed);
            reportSpeed();
            speedSelector.hideSpeedSelector();
        }
    };
    private final Handler handler;

    /**
     * The handler is created first and bindViews must run before the other init steps, because
     * initSeekBar, initGestureListener and initTryPlayHint all use bound views.
     */
    public CartoonVideoControlLayer(ComicCartoonVideoPlayerBase player) {
        super(player);
        // The callback reaches this layer only through a SoftReference, so queued messages don't
        // keep it strongly reachable; once cleared, they are dropped.
        handler = new Handler(Looper.getMainLooper(), new ControlHandlerCallback(this));
        bindViews();
        initSeekBar();
        initGestureListener();
        initTryPlayHint();
    }

    private void initGestureListener() {
        gestureView.setOnGestureListener(new GestureView.GestureListener() {
            // Last computed gesture target, kept across scroll events and read by onGestureEnd.
            private long seekPosition = -1;

            @Override
            public void onSingleTap() {
                // Showing and hiding go through the handler so they run in order with any queued
                // show or hide messages.
                if (isControlsHidden()) {
                    handler.sendEmptyMessage(ControlHandlerCallback.MSG_SHOW_CONTROL_BARS);
                } else {
                    handler.sendEmptyMessage(ControlHandlerCallback.MSG_HIDE_CONTROL_BARS);
                }
            }

            @Override
            public void onDoubleTap() {

            }

            @Override
            public void onHorizontalScroll(float newPos, float oldPos) {
                long currentMediaDuration = player.getCurrentComicCartoonEpisodeBean().getVideoDuration();
                // A zero duration means no gesture seek and no preview.
                if (0 == currentMediaDuration) {
                    return;
                }
                // Base is the last position from onPlayProgress, which keeps updating
                // currentPosition even while seeking.
                long time = currentPosition;
                // 滑动范围占整个区域的4/5
                int seekViewWidth = gestureWidth * 4 / 5;
                int currentPlayState = player.playerStatus.playerStatus;
                // 仅在播放或暂停状态下允许拖动进度
                if (4 == currentPlayState || 2 == currentPlayState) {
                    // reportSeek fires only on the first qualifying scroll event, before seeking
                    // is set.
                    if (!seeking) {
                        reportSeek();
                    }
                    seeking = true;
                    // 计算滑动对应的进度偏移
                    long value = (long) (oldPos - newPos) * currentMediaDuration / seekViewWidth;
                    // The offset above casts only the float difference to long, then scales it by
                    // duration over the 4/5 width. Example: gestureWidth 1000 gives seekViewWidth
                    // 800; a difference of 80 on a 600,000 duration gives 60,000, which
                    // calcGestureSeek then damps. The division needs setGestureWidth to have
                    // supplied a width of at least 2.
                    seekPosition = calcGestureSeek(currentMediaDuration, time, value);
                }
                // Bar and time preview update on every scroll event; the actual seek waits for
                // onGestureEnd.
                setProgressByPosition(seekPosition);
                updateSeekPreview(progressBar, progressBar.getProgress());
            }

            @Override
            public void onVolumeChange(float newPos, float oldPos) {

            }

            @Override
            public void onBrightnessChange(float newPos, float oldPos) {

            }

            @Override
            public void onGestureEnd() {
                // Seeks once at the end of the gesture, and only if a scroll in a playing or
                // paused state set seeking.
                if (seeking) {
                    seeking = false;
                    seekTo(seekPosition, true);
                    resetHintTimer();
                }
            }


        });
    }

    /**
     * Bar visibility is judged by bottomControlRoot alone, which showControlBars and
     * hideControlBars both switch.
     */
    private boolean isControlsHidden() {
        return bottomControlRoot.getVisibility() != View.VISIBLE;
    }

    private void retryPlay() {
        player.onPlayerStart();
    }

    private void onTryPlayClick() {
        player.onVideoStatusChanged(20);
    }

    public void showTryPlayHint() {
        // The hint text is rebuilt only when the layout actually becomes visible, so it shows the
        // current episode's try-play time.
        if (setVisibilityIfChanged(tryPlayHintLayout, View.VISIBLE)) {
            initTryPlayHint();
        }
    }

    public void hideTryPlayHint() {
        setVisibilityIfChanged(tryPlayHintLayout, View.GONE);
    }

    public void hideRootLayout() {
        setVisibilityIfChanged(rootPlayControl, View.GONE);
    }

    public void showRootLayout() {
        setVisibilityIfChanged(rootPlayControl, View.VISIBLE);
    }

    private void refreshPlayIcon() {
        setPlayIcon(isPlaying());
    }

    public void showInvalidCartoonHint() {
        hintHelper.showInvalidCartoonHint();
    }

    public void showLoadFailureHint() {
        hintHelper.showLoadFailureHint();
    }

    public void showNetErrorHint() {
        hintHelper.showNetErrorHint();
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    /**
     * A 0..100 percentage, not a position.
     */
    public int getSeekProgress() {
        return progressBar.getProgress();
    }

    public void cancelHideTimer() {
        hintHelper.hideAll();
    }

    public void setVipFreeUnlocked(boolean vipFreeUnlocked) {
        this.vipFreeUnlocked = vipFreeUnlocked;
    }

    public void setGestureWidth(int gestureWidth) {
        this.gestureWidth = gestureWidth;
    }

    public void resetProgress() {
        // Cancels any pending auto-hide and shows the bars, then zeroes the bar, the stored
        // position and the current-time label; the total label still shows the episode's duration.
        handler.removeMessages(ControlHandlerCallback.MSG_HIDE_CONTROL_BARS);
        handler.sendEmptyMessage(ControlHandlerCallback.MSG_SHOW_CONTROL_BARS);
        progressBar.setProgress(0);
        currentPosition = 0;
        updateTimeText();
    }

    /**
     * 拖动时显示进度提示
     */
    private void updateSeekPreview(SeekBar seekBar, int progress) {
        // Converts bar progress back to a time in int arithmetic: with max 100, progress 25 on a
        // 120,000 duration gives 30,000. It then shows "position/duration", cancels any pending
        // auto-hide and shows hidden bars so they stay up during the drag.
        int max = seekBar.getMax();
        int duration = (int) player.getCurrentComicCartoonEpisodeBean().getVideoDuration();
        int newPosition = progress * duration / max;
        String durationStr = DisplayTimeUtils.formatDuration(duration);
        String timeStr = DisplayTimeUtils.formatDuration(newPosition) + "/" + durationStr;
        hintHelper.showHintWithFlag(timeStr, false);
        handler.removeMessages(ControlHandlerCallback.MSG_HIDE_CONTROL_BARS);
        if (isControlsHidden()) {
            handler.sendEmptyMessage(ControlHandlerCallback.MSG_SHOW_CONTROL_BARS);
        }
    }

    public void showPlayControl() {
        // Returns to the playing state: hides the retry button and center toast, sets the playing
        // icon, and lets hintHelper check the non-Wi-Fi warning.
        rootPlayControl.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        centerToast.setVisibility(View.GONE);
        setPlayIcon(true);
        hintHelper.checkNonWifiWarning();
    }

    private void showSpeedSelector() {
        // Opens the selector preset to the stored speed and hides the main controls while it is
        // open.
        speedSelector.showSpeedSelector(R.id.selector_speed, getUserVideoSetting().cartoon_video_play_speed, speedListener);
        allControlLayout.setVisibility(View.GONE);
        reportSpeedClick();
    }

    private void resetHintTimer() {
        hintHelper.postHideTask();
    }

    /**
     * 更新当前倍数UI
     */
    private void updateSpeedText() {
        // Reads the field directly, so getUserVideoSetting or applySetting must have set it. A
        // speed of 100 shows the generic speed label; any other value goes through
        // DecimalUtils.formatLongScaled with scale 2 plus an X suffix.
        int currentSpeed = userVideoSetting.cartoon_video_play_speed;
        String speedText = 100 == currentSpeed ? ResourceUtils.getString(R.string.hint_speed) : DecimalUtils.formatLongScaled(currentSpeed, 2) + "X";
        speedButtonBottom.setText(speedText);
    }

    /**
     * 时间更新
     */
    private void updateTimeText() {
        long duration = player.getCurrentComicCartoonEpisodeBean().getVideoDuration();
        // Both labels are rebuilt on each call, with values cast to int for formatting.
        timeTotalText.setText(DisplayTimeUtils.formatDuration((int) duration));
        timeNowText.setText(DisplayTimeUtils.formatDuration((int) currentPosition));
    }

    /**
     * 隐藏提示文案
     */
    private void fadeOutHint() {
        // Alpha goes 1 to 0 while the toast moves 30 px up, over 500 ms.
        PropertyValuesHolder valuesHolder1 = PropertyValuesHolder.ofKeyframe(View.ALPHA, Keyframe.ofFloat(0, 1), Keyframe.ofFloat(1, 0));
        PropertyValuesHolder valuesHolder2 = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y,
                Keyframe.ofFloat(0, 0), Keyframe.ofFloat(1, -30));
        ObjectAnimator scaleAnimation = ObjectAnimator.ofPropertyValuesHolder(vipTopToast, valuesHolder1, valuesHolder2);
        scaleAnimation.setDuration(500);
        scaleAnimation.start();
    }

    /**
     * 显示提示文案
     */
    private void fadeInHint() {
        // Reverse of fadeOutHint: starts 30 px up and transparent, settles in place fully opaque
        // over 500 ms.
        PropertyValuesHolder valuesHolder1 = PropertyValuesHolder.ofKeyframe(View.ALPHA, Keyframe.ofFloat(0, 0), Keyframe.ofFloat(1, 1));
        PropertyValuesHolder valuesHolder2 = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y,
                Keyframe.ofFloat(0, -30), Keyframe.ofFloat(1, 0));
        ObjectAnimator scaleAnimation = ObjectAnimator.ofPropertyValuesHolder(vipTopToast, valuesHolder1, valuesHolder2);
        scaleAnimation.setDuration(500);
        scaleAnimation.start();
    }

    public void checkVipFreeUnlock() {
        // Runs on every progress update but fires once, when the episode is VIP-free, the user is
        // VIP and the episode is unlocked. It fades the top toast in at once (MSG_HIDE_CONTROLS)
        // and out 3 seconds later (MSG_SHOW_PLAY_HINT); earlier copies of both messages are
        // removed first so the timing starts fresh.
        if (vipFreeUnlocked) {
            return;
        }
        ComicCartoonEpisodeBean episodeBean = player.getCurrentComicCartoonEpisodeBean();
        boolean isVipFree = episodeBean.isVipFree();
        boolean isUserVip = UserManager.getInstance().isUserVip();
        if (isVipFree && isUserVip && episodeBean.hadUnlockYet()) {
            setVipFreeUnlocked(true);
            handler.removeMessages(ControlHandlerCallback.MSG_HIDE_CONTROLS);
            handler.removeMessages(ControlHandlerCallback.MSG_SHOW_PLAY_HINT);
            handler.sendEmptyMessage(ControlHandlerCallback.MSG_HIDE_CONTROLS);
            handler.sendEmptyMessageDelayed(ControlHandlerCallback.MSG_SHOW_PLAY_HINT, 3000L);
        }
    }

    private void setProgressByPosition(long newPosition) {
        long duration = player.getCurrentComicCartoonEpisodeBean().getVideoDuration();
        if (duration <= 0) {
            return;
        }
        // Percentage in long arithmetic, clamped to 0..100: position 30,000 of 120,000 gives 25,
        // and a position past the end gives 100.
        int pos = (int) (100 * newPosition / duration);
        if (pos < 0) {
            pos = 0;
        }
        if (pos > 100) {
            pos = 100;
        }
        progressBar.setProgress(pos);
    }

    private void initSeekBar() {
        // setProgressByPosition and onStopTrackingTouch both rely on this max of 100.
        progressBar.setMax(100);
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // 是否正在由用户拖动
            private boolean tracking = false;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags show the preview; setProgress calls during playback don't.
                if (tracking) {
                    updateSeekPreview(seekBar, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tracking = true;
                // Stops onPlayProgress from moving the bar under the finger.
                seeking = true;
                reportSeek();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (tracking) {
                    tracking = false;
                    seeking = false;
                    // The target has 1% resolution: progress 25 on a 120,000 duration gives
                    // 30,000.
                    long newPosition = player.getCurrentComicCartoonEpisodeBean().getVideoDuration() * seekBar.getProgress() / 100L;
                    seekTo(newPosition, true);
                    resetHintTimer();
                }
            }
        });
    }

    private void initTryPlayHint() {
        ComicCartoonEpisodeBean cartoonEpisodeBean = player.getCurrentComicCartoonEpisodeBean();
        String tryPlayTimeStr = String.valueOf(cartoonEpisodeBean.getTry_play_time());
        String resultString = ResourceUtils.getString(R.string.hint_comic_cartoon_try_play_2);
        String fullHintStr;
        // Up to 120, the raw number fills the first template. Above that the value is split into
        // minutes and seconds: 150 gives 2 min 30 sec, 180 gives 3 min with no seconds part.
        if (cartoonEpisodeBean.getTry_play_time() <= 120) {
            fullHintStr = String.format(ResourceUtils.getString(R.string.hint_comic_cartoon_try_play_1), tryPlayTimeStr, resultString);
        } else {
            int totalTime = (int) (cartoonEpisodeBean.getTry_play_time() / 60);
            int surplusTime = (int) (cartoonEpisodeBean.getTry_play_time() % 60);
            tryPlayTimeStr = totalTime + ResourceUtils.getString(R.string.time_unit_min);
            if (surplusTime > 0) {
                tryPlayTimeStr += surplusTime + ResourceUtils.getString(R.string.time_unit_sec);
            }
            fullHintStr = ResourceUtils.getString(R.string.hint_comic_cartoon_try_play_0) + tryPlayTimeStr + "," + resultString;
        }
        // The time text and the result text are coloured within the full hint, and the icon is
        // tinted the same colour.
        SpannableStringBuilder styledContentWithoutImage = TextHelper.colorKeywords(ContextCompat.getColor(App.getInstance(), R.color.color_FF8576),
                fullHintStr, tryPlayTimeStr, resultString);
        tryPlayHintIcon.setColorFilter(ContextCompat.getColor(App.getInstance(), R.color.color_FF8576));
        tryPlayHintText.setText(styledContentWithoutImage);
        // The click listener is attached only here, so the hint becomes clickable once this has
        // run.
        tryPlayHintLayout.setOnClickListener(clickListener);
    }

    /**
     * 处理返回事件的逻辑
     */
    private void handleBack() {
        // Back from full screen returns to portrait; from portrait it releases the player.
        if (2 == screenMode) {
            setScreenMode(1);
        } else {
            player.releasePlayer();
        }
    }

    /**
     * 切换播放和暫停
     */
    private void togglePlay() {
        // isPlaying reads the icon tag and defaults to true; the same value picks the pause or
        // play label for the report.
        boolean shouldUpdateVisibility = isPlaying();
        player.setVideoVisible(shouldUpdateVisibility);
        reportPlayPause(shouldUpdateVisibility);
    }

    private void reportSeek() {
        // The label is the bar's current percentage.
        String currentLabel = String.valueOf(progressBar.getProgress());
        String reportPage = ResourceUtils.getString(R.string.progress);
        CartoonVideoReporter.reportEpisodeButtonClick(player.getComicCartoonVideoInfo(), player.getCurrentComicCartoonEpisodeBean(), player.getScreenName(), currentLabel, reportPage);
    }

    private void reportBack() {
        String reportPage = ResourceUtils.getString(R.string.go_back);
        CartoonVideoReporter.reportEpisodeButtonClick(player.getComicCartoonVideoInfo(), player.getCurrentComicCartoonEpisodeBean(), player.getScreenName(), reportPage, reportPage);
    }

    private void reportFullScreen() {
        String reportPage = ResourceUtils.getString(R.string.full_screen);
        CartoonVideoReporter.reportEpisodeButtonClick(player.getComicCartoonVideoInfo(), player.getCurrentComicCartoonEpisodeBean(), player.getScreenName(), reportPage, reportPage);
    }

    private void reportPlayPause(boolean shouldUpdateVisibility) {
        String reportPage;
        if (shouldUpdateVisibility) {
            reportPage = ResourceUtils.getString(R.string.video_pause);
        } else {
            reportPage = ResourceUtils.getString(R.string.video_pay);
        }
        CartoonVideoReporter.reportEpisodeButtonClick(player.getComicCartoonVideoInfo(), player.getCurrentComicCartoonEpisodeBean(), player.getScreenName(), reportPage, reportPage);
    }

    private void reportNextEpisode() {
        String reportPage = ResourceUtils.getString(R.string.cartoon_episode_next);
        CartoonVideoReporter.reportEpisodeButtonClick(player.getComicCartoonVideoInfo(), player.getCurrentComicCartoonEpisodeBean(), player.getScreenName(), reportPage, reportPage);
    }

    private void reportSpeed() {
        // Read after updateSpeedText, so this is the new speed's label.
        String currentLabel = speedButtonBottom.getText().toString();
        String reportPage = ResourceUtils.getString(R.string.hint_speed);
        CartoonVideoReporter.reportEpisodeButtonClick(player.getComicCartoonVideoInfo(), player.getCurrentComicCartoonEpisodeBean(), player.getScreenName(), currentLabel, reportPage);
    }

    /**
     * 全屏模式的切换
     */
    private void toggleFullScreen() {
        int mode = screenMode;
        if (1 == mode) {
            setScreenMode(2);
            return;
        }
        if (2 == mode) {
            setScreenMode(1);
        }
    }

    private void onVideoAreaClick() {
        // A tap on the video closes both selectors and restores allControlLayout, which opening a
        // selector hides.
        speedSelector.hideSpeedSelector();
        episodeSelector.hide();
        if (allControlLayout.getVisibility() != View.VISIBLE) {
            allControlLayout.setVisibility(View.VISIBLE);
        }
    }

    private void seekTo(long newPosition, boolean immediate) {
        // Both callers pass immediate as true, which also clears the play-time recorder's last
        // position.
        player.onSeek(newPosition);
        if (immediate) {
            player.getVideoPlayTimeRecorder().clearLastPosition();
        }
    }

    private void playNextEpisode() {
        player.onLoadingStart();
        reportNextEpisode();
    }

    /**
     * 隱藏蒙版
     */
    private void hideControlBars() {
        topBackground.setVisibility(View.GONE);
        bottomBackground.setVisibility(View.GONE);
        bottomControlRoot.setVisibility(View.GONE);
        bottomControlBottom.setVisibility(View.GONE);
        topBackButton.setVisibility(View.GONE);
    }

    /**
     * 显示蒙版
     */
    private void showControlBars() {
        topBackground.setVisibility(View.VISIBLE);
        bottomBackground.setVisibility(View.VISIBLE);
        bottomControlRoot.setVisibility(View.VISIBLE);
        // The bottom console belongs to full screen only, so portrait leaves it hidden.
        if (screenMode == 2) {
            bottomControlBottom.setVisibility(View.VISIBLE);
        }
        topBackButton.setVisibility(View.VISIBLE);
    }

    /**
     * Maps message codes to UI steps on the main looper: 1 fades the VIP toast in, 2 fades it out,
     * 3 hides the control bars, 4 shows them. Unknown codes return false.
     */
    private static class ControlHandlerCallback implements Handler.Callback {
        static final int MSG_HIDE_CONTROLS = 1;
        static final int MSG_SHOW_PLAY_HINT = 2;
        static final int MSG_HIDE_CONTROL_BARS = 3;
        static final int MSG_SHOW_CONTROL_BARS = 4;
        private final SoftReference<CartoonVideoControlLayer> controlRef;

        @Override
        public boolean handleMessage(@NonNull Message msg) {
            CartoonVideoControlLayer control = getHost();
            // Once the SoftReference is cleared, the message is dropped unhandled.
            if (control == null) {
                return false;
            }
            int what = msg.what;
            if (MSG_HIDE_CONTROLS == what) {
                control.fadeInHint();
                return true;
            }
            if (MSG_SHOW_PLAY_HINT == what) {
                control.fadeOutHint();
                return true;
            }
            if (MSG_HIDE_CONTROL_BARS == what) {
                control.hideControlBars();
                return true;
            }
            if (MSG_SHOW_CONTROL_BARS == what) {
                control.showControlBars();
                return true;
            }
            return false;
        }

        private CartoonVideoControlLayer getHost() {
            return controlRef.get();
        }

        private ControlHandlerCallback(CartoonVideoControlLayer controlLayer) {
            controlRef = new SoftReference<>(controlLayer);
        }

    }

    public boolean isPlaying() {
        // State lives in the view tag written by setPlayIcon; before any call it counts as
        // playing.
        Object tag = playControlButton.getTag();
        return tag instanceof Boolean ? (Boolean) tag : true;
    }

    private void setPlayIcon(boolean playing) {
        // Guards calls made before bindViews has run.
        if (playControlButton == null) {
            return;
        }
        playControlButton.setTag(playing);
        if (playing) {
            playControlButton.setImageResource(R.mipmap.icon_play_pause_btn);
            bottomPlayButton.setImageResource(R.mipmap.icon_play_pause_btn);
        } else {
            playControlButton.setImageResource(R.mipmap.icon_play_video_btn);
            bottomPlayButton.setImageResource(R.mipmap.icon_play_video_btn);
        }
    }

    private void scheduleAutoHide() {
        // Runs on every progress update but queues at most one 5-second hide, and none while the
        // bars are hidden, so the bars hide about 5 s after the first update that finds them shown
        // with no hide pending.
        if (isControlsHidden()) {
            return;
        }
        if (!handler.hasMessages(ControlHandlerCallback.MSG_HIDE_CONTROL_BARS)) {
            handler.sendEmptyMessageDelayed(ControlHandlerCallback.MSG_HIDE_CONTROL_BARS, 5000L);
        }
    }

    /**
     * Returns true only when the visibility actually changed, so callers can do extra work once
     * per change.
     */
    private boolean setVisibilityIfChanged(View view, int visibility) {
        if (visibility == view.getVisibility()) {
            return false;
        }
        view.setVisibility(visibility);
        return true;
    }

    private void showEpisodeSelector() {
        // The episode list and its listener come from the player.
        episodeSelector.show(R.id.episode_selector_view, player.videoInfo, player.getVideoPlayerCallback().getEpisodeListListener());
        allControlLayout.setVisibility(View.GONE);
        reportChapterSelector();
    }

    public void reportChapterSelector() {
        String actionText = ResourceUtils.getString(R.string.chapter_header);
        String reportPage = ResourceUtils.getString(R.string.chapter_header);
        CartoonVideoReporter.reportEpisodeButtonClick(player.getComicCartoonVideoInfo(), player.getCurrentComicCartoonEpisodeBean(), player.getScreenName(), actionText, reportPage);
    }

    public void reportSpeedClick() {
        String actionText = speedButtonBottom.getText().toString();
        String reportPage = ResourceUtils.getString(R.string.hint_speed);
        CartoonVideoReporter.reportEpisodeButtonClick(player.getComicCartoonVideoInfo(), player.getCurrentComicCartoonEpisodeBean(), player.getScreenName(), actionText, reportPage);
    }

    public void applySetting(UserCartoonVideoSetting setting) {
        // Replaces the lazy default; the speed label follows at once.
        this.userVideoSetting = setting;
        updateSpeedText();
    }

    public void onPlayPaused() {
        // Keeps the controls on screen by cancelling any pending hide; the next progress update
        // may queue one again.
        setPlayIcon(false);
        handler.removeMessages(ControlHandlerCallback.MSG_HIDE_CONTROL_BARS);
        handler.sendEmptyMessage(ControlHandlerCallback.MSG_SHOW_CONTROL_BARS);
    }

    /**
     * Every view is looked up through the player, so its layout must already be inflated. The
     * selectors and hint controller are built here too, and each control gets the shared debounced
     * listener.
     */
    public void bindViews() {
        textureVideoArea = player.findViewById(R.id.texture_video_area);
        allControlLayout = player.findViewById(R.id.fl_all_control);
        rootPlayControl = player.findViewById(R.id.rl_root_play_control);
        vipTopToast = player.findViewById(R.id.tv_vip_free_top_toast);
        centerToast = player.findViewById(R.id.tv_center_toast_content);
        retryButton = player.findViewById(R.id.tv_retry);
        tryPlayHintText = player.findViewById(R.id.tv_try_play_hint);
        tryPlayHintLayout = player.findViewById(R.id.ll_try_play_hint);
        tryPlayHintIcon = player.findViewById(R.id.iv_try_play_hint);

        bottomControlRoot = player.findViewById(R.id.ll_bottom_control_root);
        playControlButton = player.findViewById(R.id.iv_video_play_control_btn);
        timeNowText = player.findViewById(R.id.tv_video_play_time_now);

        progressBar = player.findViewById(R.id.bar_play_progress);
        timeTotalText = player.findViewById(R.id.tv_video_play_time_total);
        fullScreenButton = player.findViewById(R.id.iv_video_full_screen_control_btn);
        gestureView = player.findViewById(R.id.gesture_cartoon_video_view);
        topBackButton = player.findViewById(R.id.iv_top_back);
        topBackground = player.findViewById(R.id.v_top_bg);
        bottomBackground = player.findViewById(R.id.v_bottom_bg);


        ViewStub speedSelectorStub = player.findViewById(R.id.vs_speed_selector);
        speedSelector = new SpeedSelectorController(player, speedSelectorStub);

        ViewStub episodeSelectorStub = player.findViewById(R.id.vs_episode_selector);
        episodeSelector = new EpisodeAllListRightViewController(player, episodeSelectorStub);

        bottomPlayButton = player.findViewById(R.id.iv_video_play_control_btn_bottom);
        nextEpisodeButton = player.findViewById(R.id.iv_video_play_control_next_btn);
        speedButtonBottom = player.findViewById(R.id.tv_episode_speed_btn_bottom);
        episodeButtonBottom = player.findViewById(R.id.tv_episode_selector_btn_bottom);
        bottomControlBottom = player.findViewById(R.id.rl_bottom_control_bottom);
        hintHelper = new HintTextController(centerToast);
        hintHelper.setSecondaryView(retryButton);
        playControlButton.setOnClickListener(clickListener);
        fullScreenButton.setOnClickListener(clickListener);
        topBackButton.setOnClickListener(clickListener);
        retryButton.setOnClickListener(clickListener);
        bottomPlayButton.setOnClickListener(clickListener);
        nextEpisodeButton.setOnClickListener(clickListener);
        speedButtonBottom.setOnClickListener(clickListener);
        episodeButtonBottom.setOnClickListener(clickListener);
        allControlLayout.setOnClickListener(clickListener);
        textureVideoArea.setOnClickListener(clickListener);
    }

}
