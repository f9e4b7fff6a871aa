/*
 * Runs a full-screen video player for the video held by CurrentVideoManager, opened with a
 * shared-element transition from the caller's view. onCreate reads the launch extras, sets up the
 * stats reporter, comic text and click handlers, then attaches the shared player, restores its
 * play or pause state and binds the seek bar. Player callbacks update the time labels, progress
 * bar, play button icon and reporter. Seek-bar drags and surface taps control the player. When the
 * user leaves, play style 2 hands the play state back as an activity result, and onDestroy tells
 * CurrentVideoManager whether that result was set.
 */
package com.welbeno.welsara.video.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.click.ClickCallback;
import app.click.DebouncedClickListener;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.base.SwipeBackActivity;
import com.welbeno.welsara.icartoon.helper.DisplayTimeUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.welbeno.welsara.utils.comic_cover.ComicCoverVideoInfoBean;
import com.welbeno.welsara.video.bean.FullPlayVideoStyle;
import com.welbeno.welsara.video.bean.IsamSwitchVideoCallBack;
import com.welbeno.welsara.video.bean.IsamVideoPlayStatus;
import com.welbeno.welsara.video.utils.CurrentVideoManager;
import com.welbeno.welsara.video.utils.VideoStatsReporter;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cytatro.utils.statusbar.StatusBarUtils;

/**
 * 全屏播放器
 */
public class IsamFullScreenPlayerActivity extends SwipeBackActivity {

    public static final String URL_EXTRA = "url";
    //播放类型
    public static final String PLAY_STYLE_EXTRA = "isam_full_screen_video_play_style";
    /**
     * Read only when PLAY_STYLE_EXTRA is also present in the intent; see readIntentExtras.
     */
    public static final String IS_PLAYING_EXTRA = "isam_video_playing";
    public static final String PLAY_TAG_EXTRA = "isam_full_screen_video_play_tag";

    /**
     * Shared-element name used both by makeSceneTransitionAnimation when launching and on
     * detailPlayer in initPlayer; the two must match for the transition to link the views.
     */
    private static final String TRANSITION_NAME = "view";
    @BindView(R.id.detail_player)
    IsamSwitchVideo detailPlayer;
    @BindView(R.id.iv_video_control_btn)
    ImageView ivVideoControlBtn;
    @BindView(R.id.tv_current_time)
    TextView tvCurrentTime;
    @BindView(R.id.bar_play_progress)
    SeekBar barPlayProgress;
    @BindView(R.id.tv_total_time)
    TextView tvTotalTime;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.ll_video_bottom_control)
    LinearLayout ll_video_bottom_control;
    @BindView(R.id.ll_go_to_read)
    LinearLayout ll_go_to_read;
    @BindView(R.id.tv_comic_name)
    TextView tv_comic_name;
    @BindView(R.id.tv_video_comic_introduce)
    TextView tv_video_comic_introduce;
    private boolean initialized = true;
    /**
     * Set once returnPlayStatus stores a result, and passed to CurrentVideoManager.reset in
     * onDestroy.
     */
    private boolean hasResult;
    /**
     * Total length in milliseconds, the last value accepted by setTotalDuration; it stays 0 until
     * a non-zero duration arrives.
     */
    private long durationMs;
    /**
     * Defaults to 1 when the intent carries no style; style 2 hides the go-to-read row, opens the
     * comic instead of the detail page and returns the play state as a result.
     */
    @FullPlayVideoStyle
    private int playStyle = 1;
    /**
     * Whether the caller was playing before launch; restorePlayback uses it to choose between
     * resuming and showing the start icon.
     */
    private boolean wasPlaying = false;
    /**
     * Set in onPause so onResume restarts playback only after a real pause, not on the first
     * resume after onCreate.
     */
    private boolean paused;
    private VideoStatsReporter playbackTracker;
    /**
     * Maps seek-bar progress onto the video's millisecond timeline; with durationMs 120000, a max
     * of 100 and progress 25 the position is 120000 * 25 / 100 = 30000.
     */
    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Fires for programmatic changes too, such as setProgress in onProgress, and only
            // updates the current-time label; the player itself is moved only when a drag ends.
            int position = seekBar.getProgress();
            int duration = seekBar.getMax();
            if (position >= 0 && durationMs >= 0) {
                // Multiplying before dividing keeps the long result exact, where progress / max
                // would truncate to 0 for any position short of the end.
                setTimeText(tvCurrentTime, durationMs * position / duration);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int position = seekBar.getProgress();
            int duration = seekBar.getMax();
            if (position >= 0 && durationMs >= 0) {
                // Seeks once, when the thumb is released, instead of on every intermediate
                // progress value.
                detailPlayer.getAliListPlayer().seekTo(durationMs * position / duration);
            }
        }
    };

    private final DebouncedClickListener clickListener = new DebouncedClickListener(new ClickCallback() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The control button only resumes playback; pausing is done by tapping the video
            // surface.
            if (R.id.iv_video_control_btn == id) {
                detailPlayer.resume();
            } else if (R.id.iv_back == id) {
                // Going through onBackPressed makes this button return the play status and report
                // playback exactly like the system back key.
                onBackPressed();
            } else if (R.id.ll_go_to_read == id) {
                if (playStyle == 2) {
                    CurrentVideoManager.openComic(IsamFullScreenPlayerActivity.this);
                } else {
                    playbackTracker.reportComicClick();
                    CurrentVideoManager.openDetail(IsamFullScreenPlayerActivity.this);
                }
                // Calling finish() directly skips onBackPressed, so no result is set and
                // backPressed stays false, which leaves the playback report to onPause.
                finish();
            }
        }
    });

    /**
     * Set in onBackPressed so the onPause that follows does not report playback a second time.
     */
    private boolean backPressed = false;

    private final OnSurfaceClickListener surfaceClickListener = new OnSurfaceClickListener() {
        @Override
        public void onClick(View view) {
            // A tap on the video surface toggles between playing and paused and also records a
            // cover click.
            detailPlayer.togglePlayback();
            playbackTracker.reportCoverClick();
        }
    };

    /**
     * 设置共享动画，并打开页面
     *
     * @param activity    Activity
     * @param imageView   共享元素
     */
    public static void startWithTransition(Activity activity, View imageView,@FullPlayVideoStyle int playStyle ,boolean isPlaying, Integer requestCode) {
        Intent intent = createIntent(activity, playStyle, isPlaying);
        ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, imageView, TRANSITION_NAME);
        // Any Throwable from starting the activity is caught and ignored, so a failed launch gives
        // the caller no signal.
        try {
            // A non-null requestCode starts the page for a result, which is how style 2 callers
            // receive the status set in returnPlayStatus.
            if (requestCode != null) {
                ActivityCompat.startActivityForResult(activity, intent, requestCode, activityOptions.toBundle());
            } else {
                ContextCompat.startActivity(activity, intent, activityOptions.toBundle());
            }
        } catch (Throwable ignored) {
        }
    }

    private static Intent createIntent(Activity activity, @FullPlayVideoStyle int playStyle, boolean isPlaying) {
        Intent intent = new Intent(activity, IsamFullScreenPlayerActivity.class);
        intent.putExtra(PLAY_STYLE_EXTRA, playStyle);
        intent.putExtra(IS_PLAYING_EXTRA, isPlaying);
        return intent;
    }

    /**
     * Returns null when the bean has no screenshot, and initPlayer then leaves the player without
     * a thumbnail; otherwise it builds a Fresco view that center-crops the image and stretches the
     * placeholder to fit while loading.
     */
    private SimpleDraweeView createThumbView(ComicCoverVideoInfoBean bean){
        if(!bean.hasScreenshot()){
            return null;
        }
        GenericDraweeHierarchyBuilder hierarchyBuilder = new GenericDraweeHierarchyBuilder(getResources());
        hierarchyBuilder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        hierarchyBuilder.setPlaceholderImage(R.drawable.place_holder_pci_cache_shape_load_bg_normal);
        hierarchyBuilder.setPlaceholderImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        GenericDraweeHierarchy hierarchy = hierarchyBuilder.build();
        SimpleDraweeView thumbImageView = new SimpleDraweeView(this);
        thumbImageView.setHierarchy(hierarchy);
        return thumbImageView;
    }

    /**
     * When the caller was playing, this resumes, switches to the pause icon and seeks to the
     * player's current position if it is past 0. Otherwise it shows the start icon and passes 2,
     * which updatePlayButton treats as no change, so the play icon set in onCreate stays.
     */
    private void restorePlayback(){
        if(wasPlaying){
            detailPlayer.resume();
            updatePlayButton(3);
            if(detailPlayer.getCurrentPositionWhenPlaying() > 0){
                detailPlayer.getAliListPlayer().seekTo(detailPlayer.getCurrentPositionWhenPlaying());
            }
        } else {
            detailPlayer.setStartIconVisibility(View.VISIBLE);
            updatePlayButton(2);
        }
    }

    private void readIntentExtras(){
        Intent intent = getIntent();
        if(intent == null){
            return;
        }
        // The playing flag is read only together with the style, so an intent carrying
        // IS_PLAYING_EXTRA alone keeps wasPlaying false.
        if(intent.hasExtra(PLAY_STYLE_EXTRA)) {
            playStyle = intent.getIntExtra(PLAY_STYLE_EXTRA, playStyle);
            wasPlaying = intent.getBooleanExtra(IS_PLAYING_EXTRA, wasPlaying);
        }
    }

    private void bindClickListeners() {
        ivVideoControlBtn.setOnClickListener(clickListener);
        iv_back.setOnClickListener(clickListener);
        ll_go_to_read.setOnClickListener(clickListener);
    }

    private void initPlayer(){
        // Attaching comes first so detailPlayer is the shared player before the callback, replay
        // and click listener are set on it.
        CurrentVideoManager.attachVideo(detailPlayer);
        bindSwitchCallback();
        // The switch callback is set before requestReplay, so it is in place when replay begins.
        detailPlayer.requestReplay();
        detailPlayer.setSamSurfaceContainerClickListener(surfaceClickListener);
        ComicCoverVideoInfoBean comicCoverVideoInfoBean = CurrentVideoManager.getCurrentBean();
        SimpleDraweeView thumbImageView = createThumbView(comicCoverVideoInfoBean);
        if(thumbImageView != null){
            detailPlayer.setThumbImageView(thumbImageView);
            ComicCoverHelper.createRequestForView(thumbImageView, comicCoverVideoInfoBean.screenshotUrl)
                    .setResizeToView(true)
                    .setAnimated(false)
                    .load();
        }
        if(CurrentVideoManager.hasCurrent()) {
            ViewCompat.setTransitionName(detailPlayer, TRANSITION_NAME);
        }
        detailPlayer.getAliListPlayer().setMute(false);
        restorePlayback();
        // The bean's duration is multiplied by 1000 into the milliseconds used by setTimeText and
        // the seek math; 95 becomes 95000.
        setTotalDuration(CurrentVideoManager.getCurrentBean().getDuration() * 1000);
    }

    private void initComicInfo(){
        if(playStyle == 2){
            ll_go_to_read.setVisibility(View.GONE);
        }
        ComicCoverVideoInfoBean comicCoverVideoInfoBean = CurrentVideoManager.getCurrentBean();
        if(comicCoverVideoInfoBean != null){
            tv_video_comic_introduce.setText(comicCoverVideoInfoBean.suggestion);
            tv_comic_name.setText(comicCoverVideoInfoBean.getSecondaryVideoUrl());
        }else{
            // Space-filled text keeps both rows' height when there is no current bean.
            tv_video_comic_introduce.setText("             ");
            tv_comic_name.setText("             ");
        }
    }

    /**
     * Only state 3 (pause icon) and states 4, 6 and 7 (play icon) change the image; any other
     * value, such as 2, keeps the current icon.
     */
    private void updatePlayButton(int state) {
        if (3 == state) {
            ivVideoControlBtn.setImageResource(R.mipmap.icon_play_pause_btn);
        } else if (4 == state || 6 == state || 7 == state) {
            ivVideoControlBtn.setImageResource(R.mipmap.icon_play_video_btn);
        }
    }

    /**
     * Resets the timer and binds the bean and this page's name before any playback event reaches
     * the reporter; the timer itself is started in onPrepared.
     */
    private void initTracker(ComicCoverVideoInfoBean bean){
        playbackTracker.resetTimer();
        playbackTracker.setBean(bean);
        playbackTracker.setPageUrl(ReportParams.getActivityName(this));
    }

    /**
     * Used only for style 2: it returns the playing flag and position under "intent_bean". A
     * player that reports playing while in state 4 is returned as not playing.
     */
    private void returnPlayStatus() {
        if (playStyle == 2 && detailPlayer != null) {
            Intent intent = new Intent();
            IsamVideoPlayStatus playStatus = new IsamVideoPlayStatus();
            boolean isPlaying = detailPlayer.isPlaying();
            if(isPlaying && 4 == detailPlayer.getCurrentState()){
                isPlaying = false;
            }
            playStatus.setVideoPlaying(isPlaying);
            playStatus.setVideoPlayingTime(detailPlayer.getCurrentPositionWhenPlaying());
            intent.putExtra("intent_bean", playStatus);
            setResult(RESULT_OK, intent);
            hasResult = true;
        }
    }

    private void bindSwitchCallback() {
        IsamSwitchVideoCallBack switchVideoCallBack = new IsamSwitchVideoCallBack() {
            @Override
            public void onPrepared() {
                detailPlayer.getAliListPlayer().setMute(false);
                playbackTracker.startTimer();
                detailPlayer.adjustThumbHeight();
            }

            @Override
            public void onProgress(int progress, long position, long duration) {
                // Every progress tick also passes the duration through setTotalDuration, which
                // redraws the total only when it changes.
                setTimeText(tvCurrentTime, position);
                setTotalDuration(duration);
                barPlayProgress.setProgress(progress);
                playbackTracker.onProgress(position);
            }

            @Override
            public void onStateChanged(int state) {
                // In state 6 the label and bar are forced to their ends, so the display shows the
                // full length rather than the last tick's value.
                if (6 == state) {
                    setTimeText(tvCurrentTime, durationMs);
                    barPlayProgress.setProgress(barPlayProgress.getMax());
                }
                updatePlayButton(state);
                playbackTracker.onPlayerStateChanged(state);
            }
        };
        detailPlayer.setSwitchVideoCallBack(switchVideoCallBack);
    }

    private void setTotalDuration(long duration) {
        // A zero duration is ignored so the total never shows 0, and an unchanged one skips a
        // redundant redraw; accepted values also feed the seek-bar math through durationMs.
        if (0 == duration || duration == durationMs) {
            return;
        }
        durationMs = duration;
        setTimeText(tvTotalTime, duration);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Applies the status bar colours from the transparent and colorBlackAlpha_85 resources
        // once the window exists.
        StatusBarUtils.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent),
                ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        StatusBarUtils.setStatusBarFlags(this, true, false);
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives it.
        returnPlayStatus();
        playbackTracker.reportIfPlaying(detailPlayer);
        // This is set before super, so the onPause triggered by finishing skips its report.
        backPressed = true;
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.switch_activity_detail_player);
        ButterKnife.bind(this);
        // Extras are read first because initComicInfo, initPlayer and the click handler depend on
        // playStyle and wasPlaying.
        readIntentExtras();
        playbackTracker = new VideoStatsReporter();
        playbackTracker.setFullScreen(true);
        initTracker(CurrentVideoManager.getCurrentBean());
        initComicInfo();
        bindClickListeners();
        // The play icon is shown first; restorePlayback inside initPlayer switches it to the pause
        // icon when wasPlaying is true.
        updatePlayButton(4);
        initPlayer();
        bindSeekBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // hasResult tells the manager whether a play status was handed back to the caller.
        CurrentVideoManager.reset(hasResult);
    }

    @Override
    protected void onPause() {
        if(detailPlayer != null) {
            detailPlayer.pause();
        }
        // Skipped after a back press because onBackPressed has already sent the report.
        if(!backPressed) {
            playbackTracker.reportIfPlaying(detailPlayer);
        }
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        if(detailPlayer != null && paused) {
            // Runs only when the page was paused earlier; the first resume after onCreate relies
            // on restorePlayback instead.
            detailPlayer.start(false);
        }
        super.onResume();
        paused = false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void bindSeekBar() {
        barPlayProgress.setOnSeekBarChangeListener(seekBarListener);
    }

    private void setTimeText(TextView textView, long milliseconds) {
        if (textView != null) {
            // The long milliseconds value is narrowed to int before formatting.
            textView.setText(DisplayTimeUtils.formatDuration((int) milliseconds));
        }
    }

    /**
     * 使用共享元素动画打开全屏播放页
     *
     * @param activity  Activity
     * @param imageView 共享元素
     */
    public static void start(Activity activity, View imageView) {
        startWithStyle(activity, imageView, 1);
    }

    /**
     * 使用不同的播放样式打开页面
     */
    public static void startWithStyle(Activity activity, View imageView, @FullPlayVideoStyle int playStyle) {
        startWithTransition(activity, imageView, playStyle, false, null);
    }
}
