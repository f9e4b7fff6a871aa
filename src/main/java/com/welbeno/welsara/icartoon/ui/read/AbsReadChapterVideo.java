/*
 * A full-screen chapter-video page with its player overlay: play button, loading spinner, error
 * panel, comic info, like and collect controls and a drag-to-seek strip. Touches on the root go to
 * a tap detector that switches between full controls and a bare "simple" playing view. Drags on
 * the strip move two progress bars together and seek when the finger lifts. The player reports
 * states through onStatusChange, and each state's show* method sets visibility across the same
 * group of views. Whether video is playing is kept only in the play button's tag. Subclasses
 * supply the layout and data hooks and handle every control click.
 */
package com.welbeno.welsara.icartoon.ui.read;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.ui.read.presenter.ReadViewModel;
import com.welbeno.welsara.icartoon.ui.read.video.ComicChapterVideoBean;
import com.welbeno.welsara.icartoon.ui.read.video.ComicVideoGestureListener;
import com.welbeno.welsara.icartoon.ui.read.video.VideoReadPresenter;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.icartoon.utils.report.ReaderReportHelper;

import app.click.ClickCallback;
import app.click.DebouncedClickListener;
import utils.DateUtils2;
import com.cytatro.utils.LogUtils;

public abstract class AbsReadChapterVideo extends FrameLayout {

    /**
     * View references are filled by initViews after inflation; none is usable before the
     * constructor has inflated the layout.
     */
    ImageView zanIcon, shareIcon;
    ImageView errorIcon;
    TextView errorMsgText, retryText;
    ImageView loadingIcon;
    ImageView playButton;
    ImageView tagIcon;
    ImageView backButton;
    TextView comicNameText, introduceText, updateInfoText, zanCountText, progressText, collectText;
    RelativeLayout comicInfoLayout;
    SeekBar progressBar, bigProgressBar;
    LinearLayout errorRoot, rightMenu;
    RelativeLayout seekBarRoot;
    FrameLayout videoContainer, playBtnContainer;
    View progressGestureView, bottomBg;

    /**
     * True only while a finger is down on the progress gesture strip; updateProgressText shows the
     * time label only while it is set.
     */
    boolean isSeeking = false;
    /**
     * viewModel and player are never assigned in this class; methods that touch player expect a
     * subclass to have set it before any click, touch or status change arrives.
     */
    ReadViewModel viewModel;
    VideoReadPresenter player;

    private boolean loadingInitialized;
    private AnimationDrawable loadingAnimation;
    /**
     * One debounced listener is shared by every clickable control, and each click is passed on to
     * the subclass's onControlClick.
     */
    private final DebouncedClickListener clickDispatcher = new DebouncedClickListener(new ClickCallback() {
        @Override
        public void onClick(View v) {
            onControlClick(v);
        }
    });

    /**
     * Stores the playing flag in the button's tag as well as choosing the icon, so isPlaying()
     * reads back whatever the last call here wrote.
     */
    private void setPlayButtonState(int visibility, boolean isPlaying) {
        playButton.setVisibility(visibility);
        playButton.setTag(isPlaying);
        if (isPlaying) {
            playButton.setImageResource(R.mipmap.icon_comic_video_pause_btn);
        } else {
            playButton.setImageResource(R.mipmap.icon_comic_video_play_btn);
        }
    }

    private boolean isPlaying() {
        // With no button or no Boolean tag yet, this reports not playing; && binds tighter than
        // ?:, so the null check guards the cast.
        return playButton != null && playButton.getTag() instanceof Boolean ? (boolean) playButton.getTag() : false;
    }

    /**
     * Needs the layout already inflated, because every findViewById here looks inside this view's
     * own children.
     */
    private void initViews(Context context) {

        playBtnContainer = (FrameLayout) findViewById(R.id.fl_play_btn);
        playButton = (ImageView) findViewById(R.id.iv_play_btn);
        zanIcon = (ImageView) findViewById(R.id.iv_zan);
        shareIcon = (ImageView) findViewById(R.id.iv_share);
        errorIcon = (ImageView) findViewById(R.id.iv_error);
        errorMsgText = (TextView) findViewById(R.id.tv_error_msg);
        retryText = (TextView) findViewById(R.id.tv_retry);
        loadingIcon = (ImageView) findViewById(R.id.iv_loading);
        tagIcon = (ImageView) findViewById(R.id.iv_comic_video_tag);
        comicNameText = (TextView) findViewById(R.id.tv_comic_name);
        introduceText = (TextView) findViewById(R.id.tv_shore_introduce);
        updateInfoText = (TextView) findViewById(R.id.tv_update_info);
        comicInfoLayout = (RelativeLayout) findViewById(R.id.rl_comic_info);
        progressBar = (SeekBar) findViewById(R.id.bar_play_progress);
        errorRoot = (LinearLayout) findViewById(R.id.ll_error_root);
        rightMenu = (LinearLayout) findViewById(R.id.ll_right_menu);
        zanCountText = (TextView) findViewById(R.id.tv_zan_cout);
        bigProgressBar = (SeekBar) findViewById(R.id.bar_play_progress_big);
        bottomBg = findViewById(R.id.v_bottom_bg);
        progressText = (TextView) findViewById(R.id.tv_progress);
        videoContainer = (FrameLayout) findViewById(R.id.fl_video_container);
        backButton = (ImageView) findViewById(R.id.iv_back);
        collectText = (TextView) findViewById(R.id.tv_collect);
        seekBarRoot = (RelativeLayout) findViewById(R.id.rl_seek_bar_root);
        progressGestureView = findViewById(R.id.v_video_progress_gest);

        playBtnContainer.setOnClickListener(clickDispatcher);
        zanIcon.setOnClickListener(clickDispatcher);
        shareIcon.setOnClickListener(clickDispatcher);
        retryText.setOnClickListener(clickDispatcher);
        tagIcon.setOnClickListener(clickDispatcher);
        backButton.setOnClickListener(clickDispatcher);
        collectText.setOnClickListener(clickDispatcher);
        comicNameText.setOnClickListener(clickDispatcher);
        updateInfoText.setOnClickListener(clickDispatcher);

        // gestureDetector is a field initializer, so it already exists when the constructor runs
        // this method.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        setProgressListener(context);
    }

    private boolean isSeekBarRootGone() {
        return seekBarRoot != null && GONE == seekBarRoot.getVisibility();
    }

    /**
     * A gone seek bar means the simple UI is showing. The tap then brings back full controls and
     * starts the auto-hide timer; otherwise it drops to the simple UI at once.
     */
    private void toggleControls() {
        if (isSeekBarRootGone()) {
            showControls();
            player.startHideTimer();
        } else {
            showSimplePlaying();
        }

    }

    /**
     * Each swipe callback moves both bars by one step, clamped to 0..100, so a slow drag makes
     * fine changes and the bars never leave the percent range that seekToPercent uses.
     */
    private void setProgressListener(Context context) {
        ComicVideoGestureListener gestureListener = new ComicVideoGestureListener();
        gestureListener.setSwipeListener(new ComicVideoGestureListener.SwipeListener() {
            @Override
            public void onSwipeForward() {
                int progress = progressBar.getProgress() - 1;
                if (progress < 0) {
                    progress = 0;
                }
                bigProgressBar.setProgress(progress);
                progressBar.setProgress(progress);
                updateProgressText(progress);
            }

            @Override
            public void onSwipeBackward() {
                int progress = progressBar.getProgress() + 1;
                if (progress > 100) {
                    progress = 100;
                }
                bigProgressBar.setProgress(progress);
                progressBar.setProgress(progress);
                updateProgressText(progress);
            }
        });
        GestureDetector gestureDetector = new GestureDetector(context, gestureListener);
        progressGestureView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                //检测按下和抬起
                int action = event.getAction();
                // On down the seek session starts and the parent is told not to intercept, so an
                // enclosing scrolling container cannot take over the horizontal drag.
                if (action == MotionEvent.ACTION_DOWN) {
                    isSeeking = true;
                    gestureListener.setScrollState(0);
                    startSeek();
                    progressGestureView.getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Up and cancel both end the session, so a drag stolen by the system still seeks
                // and gives touch handling back to the parent.
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    isSeeking = false;
                    gestureListener.setScrollState(0);
                    stopSeek();
                    progressGestureView.getParent().requestDisallowInterceptTouchEvent(false);
                }
                // The detector sees each event after the seek state is updated. Returning true
                // keeps later move and up events coming to this strip.
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
    }

    void setRightMenuVisibility(int visibility) {
        if (viewModel == null) {
            return;
        }
        if (rightMenu == null) {
            return;
        }
        // The read mode can force the menu gone whatever visibility is asked for; with no
        // viewModel or menu the call changes nothing.
        rightMenu.setVisibility(viewModel.getReadModeHelper().hidesShareAndDownload() ? GONE : visibility);
    }

    /**
     * The animation is created lazily on first show or hide, so either call may come first.
     */
    void showLoading() {
        if (loadingAnimation == null) {
            initLoadingAnimation();
        }
        loadingIcon.setVisibility(View.VISIBLE);
        loadingAnimation.start();
    }

    void hideLoading() {
        if (loadingAnimation == null) {
            initLoadingAnimation();
        }
        loadingIcon.setVisibility(View.GONE);
        loadingAnimation.stop();
    }

    public FrameLayout getFl_video_container() {
        return videoContainer;
    }

    /**
     * The playing flag comes from the button tag: when set it calls player.play(), otherwise
     * playVideo with the caller's hide-controls choice, and each branch reports its own click
     * label.
     */
    void togglePlay(boolean hideControlImmediately) {
        if (isPlaying()) {
            player.play();
            reportClick("停止", "停止");
        } else {
            player.playVideo(hideControlImmediately);
            reportClick("播放", "播放");
        }
    }

    void initLoadingAnimation() {
        // The flag makes the drawable lookup run once; loadingAnimation is only set if the loaded
        // drawable is an AnimationDrawable.
        if (!loadingInitialized) {
            loadingInitialized = true;
            loadingIcon.setImageResource(R.drawable.anime_refresh_header);
            if (loadingIcon.getDrawable() instanceof AnimationDrawable) {
                loadingAnimation = (AnimationDrawable) loadingIcon.getDrawable();
            }
        }
    }

    void updateZanUi(ComicChapterVideoBean videoBean) {
        if (videoBean != null && videoBean.zanYet()) {
            zanIcon.setImageResource(R.mipmap.icon_comic_video_zan_yet_yes);
        } else {
            zanIcon.setImageResource(R.mipmap.icon_comic_video_zan_yet_not);
        }
        setZanCountUi(videoBean);
    }

    /**
     * The big bar always follows the given progress, but the time label shows only mid-seek.
     */
    void updateProgressText(int progress) {
        bigProgressBar.setProgress(progress);
        if (isSeeking) {
            int duration = (int) player.getVideoDuration();
            // Percent is turned into a position by multiplying before dividing, so integer
            // division doesn't drop precision: progress 50 with duration 120000 gives 60000, shown
            // against the full duration in the units getVideoDuration returns.
            String curProgress = DateUtils2.formatDuration(progress * duration / 100) + "/" + DateUtils2.formatDuration(duration);
            if (TextUtils.isEmpty(curProgress)) {
                progressText.setVisibility(GONE);
            } else {
                progressText.setVisibility(VISIBLE);
                progressText.setText(curProgress);
            }
        } else {
            progressText.setVisibility(GONE);
        }
    }

    /**
     * Called on finger down. It copies the small bar's position to the big bar and hides the comic
     * info so the bar has room. It then makes the player calls below and cancels the hide timer so
     * controls stay up while dragging, and reports the starting percent.
     */
    void startSeek() {
        showBigProgress();
        comicInfoLayout.setVisibility(GONE);
        int progress = progressBar.getProgress();
        bigProgressBar.setProgress(progress);
        player.onDestroy();
        player.cancelHideTimer();
        reportClick("进度条", String.valueOf(progress));
    }

    /**
     * Status codes 1 to 9 each select one layout state; any other value leaves the views
     * unchanged.
     */
    void onStatusChange(int status) {
        switch (status) {
            case 1:
                LogUtils.e("Enter onStatusChange in_loading");
                showLoadingStatus();
                break;

            case 2:
                LogUtils.e("Enter onStatusChange in_playing");
                showPlaying();
                break;

            case 3:
                LogUtils.e("Enter onStatusChange in_playing_simple_ui");
                showSimplePlaying();
                break;

            case 4:
                LogUtils.e("Enter onStatusChange in_pause");
                showPaused();
                break;

            case 5:
                LogUtils.e("Enter onStatusChange in_net_error");
                showNetError();
                break;

            case 6:
                LogUtils.e("Enter onStatusChange in_content_empty");
                showEmptyContent();
                break;

            case 7:
                LogUtils.e("Enter onStatusChange in_release");
                showReleased();
                break;

            case 8:
                LogUtils.e("Enter onStatusChange in_prepared");
                showPrepared();
                break;

            case 9:
                LogUtils.e("Enter onStatusChange in_reset");
                showReset();
                break;
            default: {
                break;
            }
        }
    }

    void reportClick(String iconName, String btnFrom) {
        // Without a viewModel the report is still sent, with a null read bean.
        ReaderReportHelper.reportVComicClick(viewModel != null ? viewModel.readBean.getValue() : null, iconName, btnFrom);
    }

    /**
     * Reads the small bar before the seek and syncs the big bar to it, so the position the user
     * dragged to is what the player seeks to. Then it restores the info panel, stops progress
     * tracking and restarts the auto-hide timer.
     */
    void stopSeek() {
        int progress = progressBar.getProgress();
        hideBigProgress();
        player.seekToPercent(progress);
        comicInfoLayout.setVisibility(VISIBLE);
        progressText.setVisibility(GONE);
        bigProgressBar.setProgress(progress);
        player.stopProgressTracking();
        player.startHideTimer();
    }

    void hideBigProgress() {
        bigProgressBar.setVisibility(GONE);
    }

    void showBigProgress() {
        bigProgressBar.setVisibility(VISIBLE);
    }

    /**
     * Like the network-error state but with the empty-content art and message, and no retry link,
     * since retrying cannot help here.
     */
    void showEmptyContent() {
        errorRoot.setVisibility(VISIBLE);
        setRightMenuVisibility(VISIBLE);
        comicInfoLayout.setVisibility(VISIBLE);
        bottomBg.setVisibility(VISIBLE);
        setPlayButtonState(INVISIBLE, false);
        backButton.setVisibility(VISIBLE);
        seekBarRoot.setVisibility(VISIBLE);
        progressBar.setProgress(0);
        hideLoading();

        errorIcon.setImageResource(R.mipmap.icon_comic_video_empty_content);
        errorMsgText.setText(R.string.hint_comic_video_empty);
        retryText.setVisibility(GONE);
    }

    /**
     * Full controls with the play button hidden and progress reset to 0 while the spinner runs.
     */
    void showLoadingStatus() {
        errorRoot.setVisibility(GONE);
        setRightMenuVisibility(VISIBLE);
        comicInfoLayout.setVisibility(VISIBLE);
        bottomBg.setVisibility(VISIBLE);
        seekBarRoot.setVisibility(VISIBLE);
        setPlayButtonState(INVISIBLE, false);
        backButton.setVisibility(VISIBLE);
        progressBar.setProgress(0);
        showLoading();
    }

    /**
     * Shows the error panel with a retry link; the play button is hidden and its flag cleared, so
     * a later tap on it starts playback rather than calling play().
     */
    void showNetError() {
        errorRoot.setVisibility(VISIBLE);
        setRightMenuVisibility(VISIBLE);
        comicInfoLayout.setVisibility(VISIBLE);
        bottomBg.setVisibility(VISIBLE);
        setPlayButtonState(INVISIBLE, false);
        backButton.setVisibility(VISIBLE);
        seekBarRoot.setVisibility(VISIBLE);
        progressBar.setProgress(0);
        hideLoading();

        errorIcon.setImageResource(R.mipmap.icon_comic_video_error_net);
        errorMsgText.setText(R.string.hint_net_error);
        retryText.setVisibility(VISIBLE);
    }

    /**
     * A null selection is ignored. Otherwise the collect link is hidden when the read mode says
     * so, or when the mode is already selected.
     */
    void setReadModeSelectState(Boolean select) {
        if (select == null) {
            return;
        }

        //视频播放详情如果已经是视频模式了，就不在显示了
        if (viewModel.getReadModeHelper().hidesCollect()) {
            collectText.setVisibility(GONE);
        } else {
            collectText.setVisibility(select ? GONE : VISIBLE);
        }
    }

    void setZanCountUi(ComicChapterVideoBean videoBean) {
        // A null bean counts as zero likes; zero shows the plain "like" label instead of a number.
        int zanCount = videoBean != null ? videoBean.getVideoZanCount() : 0;
        String result;
        if (zanCount == 0) {
            result = ResourceUtils.getString(R.string.zan);  //显示“赞”
        } else {
            result = ComicUtils.formatCount(zanCount);
        }
        zanCountText.setText(result);
    }

    void showPaused() {
        errorRoot.setVisibility(GONE);
        setRightMenuVisibility(VISIBLE);
        comicInfoLayout.setVisibility(VISIBLE);
        bottomBg.setVisibility(VISIBLE);
        setPlayButtonState(VISIBLE, false);
        backButton.setVisibility(VISIBLE);
        seekBarRoot.setVisibility(VISIBLE);
        hideLoading();
    }

    void showPlaying() {
        errorRoot.setVisibility(GONE);
        setRightMenuVisibility(VISIBLE);
        comicInfoLayout.setVisibility(VISIBLE);
        bottomBg.setVisibility(VISIBLE);
        seekBarRoot.setVisibility(VISIBLE);
        // The button stays invisible during playback but its tag is set to playing, so togglePlay
        // and the simple UI know the current state.
        setPlayButtonState(INVISIBLE, true);
        backButton.setVisibility(VISIBLE);
        hideLoading();
    }

    /**
     * Hides every overlay while keeping the current playing flag, so a later showControls brings
     * the button back with the right icon.
     */
    void showSimplePlaying() {
        errorRoot.setVisibility(GONE);
        setRightMenuVisibility(GONE);
        comicInfoLayout.setVisibility(GONE);
        bottomBg.setVisibility(GONE);
        setPlayButtonState(INVISIBLE, isPlaying());
        seekBarRoot.setVisibility(GONE);
        backButton.setVisibility(GONE);
        hideLoading();
    }

    /**
     * Prepared and released states only reset progress and stop the spinner, leaving every other
     * view as the previous state set it.
     */
    void showPrepared() {
        progressBar.setProgress(0);
        hideLoading();
    }


    /**
     * Same views as the playing state, but the play button is visible with its icon taken from the
     * current flag.
     */
    void showControls() {
        errorRoot.setVisibility(GONE);
        setRightMenuVisibility(VISIBLE);
        comicInfoLayout.setVisibility(VISIBLE);
        bottomBg.setVisibility(VISIBLE);
        seekBarRoot.setVisibility(VISIBLE);
        setPlayButtonState(VISIBLE, isPlaying());
        backButton.setVisibility(VISIBLE);
        hideLoading();
    }

    void showReleased() {
        progressBar.setProgress(0);
        bigProgressBar.setProgress(0);
        hideLoading();
    }


    void showReset() {
        errorRoot.setVisibility(GONE);
        setRightMenuVisibility(VISIBLE);
        comicInfoLayout.setVisibility(VISIBLE);
        bottomBg.setVisibility(VISIBLE);
        setPlayButtonState(VISIBLE, false);
        backButton.setVisibility(VISIBLE);
        seekBarRoot.setVisibility(VISIBLE);
        progressBar.setProgress(0);
        hideLoading();
    }

    /**
     * onDown must return true or the detector ignores the rest of the gesture. A confirmed single
     * tap is used, not a plain tap-up, so a double tap does not toggle the controls twice.
     */
    private final GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(final MotionEvent event) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            toggleControls();
            return true;
        }
    });


    protected abstract void initData();

    protected abstract void initLayout();

    public abstract void onControlClick(View view);


    public AbsReadChapterVideo(Context context) {
        this(context, null);
    }

    public AbsReadChapterVideo(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates into this view, binds views, then calls the subclass hooks in order. Those hooks
     * run inside this constructor, before the subclass's own field initializers have run.
     */
    public AbsReadChapterVideo(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_read_chapter_video, this);
        initViews(context);

        //面板
        initLayout();

        //数据
        initData();
    }

}
