/*
 * Shows one home-page slot as either a static comic cover image or a playable video cover, chosen
 * on each updateCover call by whether the info bean has a video cover. The video path inflates its
 * layout once and afterwards re-attaches the same video view, then binds the player, URL,
 * thumbnail, click listeners and a playback callback. That callback updates the remaining-time
 * label, feeds a stats reporter and schedules a delayed on-screen position check. The check stops
 * playback and hands over to ScrollVideoPlayerManager once the view touches the top or bottom
 * screen edge. One cover view is reused, either as a direct child in cover mode or as the video's
 * thumbnail. setLoadComicCoverCallBack must be called before updateCover because both show paths
 * call the callback without a null check, and setIsamAliVideoPlayer should come first too, since
 * bindVideo reads the player at that moment.
 */
package com.welbeno.welsara.main.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.floatlayer.ReadBottomSheet;
import com.welbeno.welsara.icartoon.helper.DisplayTimeUtils;
import com.welbeno.welsara.utils.comic_cover.ComicCoverVideoInfoBean;
import com.welbeno.welsara.video.bean.IsamAliVideoPlayer;
import com.welbeno.welsara.video.bean.IsamSwitchVideoCallBack;
import com.welbeno.welsara.video.ui.IsamSwitchVideo;
import com.welbeno.welsara.video.ui.OnStartIconClickListener;
import com.welbeno.welsara.video.ui.OnSurfaceClickListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cytatro.utils.ViewUtils;

import java.lang.ref.WeakReference;

/**
 * Description : 书城个性封面，视频封面混合展示View
 */
public class HomeComicCoverVideoView extends FrameLayout
        implements VideoPlaybackControl, HomeSectionLifecycle {
    private static final String HOME_SINGLE_VIDEO_PLAY_TAG = "home_single_video_play_tag_";
    private IsamSwitchVideo videoView;
    private SimpleDraweeView coverView;
    private com.welbeno.welsara.utils.comic_cover.ComicCoverVideoInfoBean videoInfo;
    private CardView cardView;
    private TextView timeLeftView;
    /**
     * Total video length in milliseconds, taken from the bean's duration in seconds times 1000;
     * for example, 15 becomes 15000. It is used to reset the remaining-time label.
     */
    private int durationMs;
    private IsamAliVideoPlayer aliPlayer;
    private CoverLoadCallBack loadCallBack;
    private boolean looping = false;
    /**
     * One reporter per view; prepareTracking resets it for each newly bound video, so its timers
     * and bean always belong to the current video.
     */
    private com.welbeno.welsara.video.utils.VideoStatsReporter playTracker = new com.welbeno.welsara.video.utils.VideoStatsReporter();
    /**
     * Single reusable runnable, so re-posting it cancels the earlier pending check instead of
     * stacking several.
     */
    private CheckPositionRunnable positionChecker;

    public HomeComicCoverVideoView(@NonNull Context context) {
        this(context, null);
    }

    public HomeComicCoverVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public HomeComicCoverVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Built here rather than at the field because it needs the context to read the screen
        // height once.
        positionChecker = new CheckPositionRunnable(context);
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        if (videoView == null) {
            return;
        }
        if (autoPlay) {
            startPlayback();
        } else {
            releasePlayer();
        }
    }

    public void updateCover(String comicId,
                            @NonNull com.welbeno.welsara.utils.comic_cover.ComicCoverABInfoBean cabInfoBean) {
        if (cabInfoBean.hasVideoCover()) {
            showVideo(comicId, cabInfoBean);
        } else {
            showCover(comicId, cabInfoBean);
        }
    }

    /**
     * On reuse, walks up from the video view to the ancestor sitting directly under this frame, or
     * to the root of a detached tree, and adds that ancestor back only if it has no parent. A
     * previous removeAllViews may have detached it. The loop stops when a parent is not a View or
     * is this frame.
     */
    private void initVideoView(com.welbeno.welsara.utils.comic_cover.ComicCoverABInfoBean cabInfoBean) {
        if (videoView != null) {
            View top = videoView;
            while (top.getParent() instanceof View && top.getParent() != this) {
                top = (View) top.getParent();
            }
            if (top.getParent() == null) {
                addView(top);
            }
            videoView.setTvTimeLeftVisibility(View.VISIBLE);
            videoView.setStartIconVisibility(View.VISIBLE);
            return;
        }

        // Inflating with this as root attaches the layout to this frame and returns the frame, so
        // the lookups below search the whole frame.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_home_page_item_single_video, this);
        cardView = view.findViewById(R.id.card_video_single);
        videoView = view.findViewById(R.id.ism_video_single);
        // This runs only on first inflation, so later beans do not change the simple-video
        // setting.
        videoView.setAsSimpleVideoModel(cabInfoBean.isVideoTypeNormal());
        timeLeftView = videoView.getTv_time_left();
        videoView.setTvTimeLeftVisibility(View.VISIBLE);
        videoView.setStartIconVisibility(View.VISIBLE);
    }

    private SimpleDraweeView createCoverView() {
        // Fresco hierarchy with default rounding, a centre-cropped image and a stretched
        // placeholder shown until the callback loads the image.
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
        builder.setRoundingParams(new RoundingParams());
        builder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        builder
                .setPlaceholderImage(R.drawable.place_holder_pci_cache_shape_load_bg_normal)
                .setPlaceholderImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        GenericDraweeHierarchy hierarchy = builder.build();
        SimpleDraweeView view = new SimpleDraweeView(getContext());
        view.setHierarchy(hierarchy);
        return view;
    }

    private void bindVideo(String comicId, ComicCoverVideoInfoBean videoInfoBean) {
        // With a null bean the previous binding stays in place, and the time label and callbacks
        // are left unchanged.
        if (videoInfoBean == null) {
            return;
        }
        this.videoInfo = videoInfoBean;
        this.durationMs = videoInfoBean.duration * 1000;
        prepareTracking(videoInfoBean);
        videoView.setIsamAliVideoPlayer(aliPlayer);
        videoView.setLooping(looping);
        videoView.setVideoUrl(this.videoInfo.getOrientedCoverUrl());
        // The cover becomes the video's thumbnail, which is why showVideo first detaches it from
        // this frame: a view can have only one parent.
        videoView.setThumbImageView(this.coverView);
        IsamSwitchVideoCallBack callBack = new IsamSwitchVideoCallBack() {
            @Override
            public void onPrepared() {
                if (videoView != null) {
                    // The player is muted when the video view does not report itself ready at
                    // preparation time.
                    if (!videoView.isReady()) {
                        videoView.getAliListPlayer().setMute(true);
                    }
                }
                if (playTracker != null) {
                    playTracker.startTimer();
                }
            }

            @Override
            public void onProgress(int position, long current, long duration) {
                // Remaining time is the duration minus the current position, truncated to int; for
                // example, duration 15000 and current 4000 show 11000.
                updateTimeLeft(timeLeftView, (int) (duration - current));
                if (playTracker != null) {
                    playTracker.onProgress(current);
                }
                // Each progress tick re-posts the check, so it runs 300 ms after the latest tick
                // rather than periodically.
                schedulePositionCheck();
            }

            @Override
            public void onStateChanged(int state) {
                if (playTracker != null) {
                    playTracker.onPlayerStateChanged(state);
                }
                // State 3 also triggers a position check. States 7 and 6 restore the full-duration
                // label and let the manager move playback on from this view.
                if (state == 3) {
                    schedulePositionCheck();
                }
                if (7 == state || 6 == state) {
                    updateTimeLeft(timeLeftView, durationMs);
                    ScrollVideoPlayerManager.getInstance().switchTo(HomeComicCoverVideoView.this);
                }
            }
        };
        videoView.setSamSurfaceContainerClickListener(new OnSurfaceClickListener() {
            @Override
            public void onClick(View v) {
                // A surface tap reports the click and any playback in progress, then opens the
                // read bottom sheet for the comic with an empty name.
                playTracker.reportCoverClick();
                playTracker.reportIfPlaying(videoView);
                ReadBottomSheet.getInstance(comicId, "")
                        .show(getContext());
            }
        });
        videoView.setSamStartIconClickListener(new OnStartIconClickListener() {
            @Override
            public void onClick(View v) {
                ScrollVideoPlayerManager.getInstance().pauseOthers(HomeComicCoverVideoView.this);
            }
        });
        videoView.setSwitchVideoCallBack(callBack);
        // Shows the full length before any progress tick arrives.
        updateTimeLeft(timeLeftView, durationMs);
    }

    private void showCover(String comicId, com.welbeno.welsara.utils.comic_cover.ComicCoverABInfoBean cabInfoBean) {
        // Children are cleared unless the cover is already showing, which removes the video layout
        // when switching from video mode.
        if (!isCoverVisible()) {
            removeAllViews();
        }
        if (coverView == null) {
            coverView = createCoverView();
        }
        // Adds the cover only when it is not a direct child, first removing it from any other
        // parent such as the video thumbnail container.
        if (-1 == indexOfChild(coverView)) {
            ViewUtils.removeFromParent(coverView);
            addView(coverView);
        }
        // Reached only from updateCover's non-video branch, so the callback receives false here.
        this.loadCallBack.onCoverLoad(coverView, cabInfoBean.hasVideoCover());
        // A video view kept from an earlier bind is still referenced even when detached, so its
        // label and start icon are hidden for cover mode.
        if (this.videoView != null) {
            timeLeftView = videoView.getTv_time_left();
            videoView.setTvTimeLeftVisibility(View.GONE);
            videoView.setStartIconVisibility(View.GONE);
        }
    }

    private void updateTimeLeft(TextView timeLeftView, int leftDuration) {
        if (timeLeftView != null) {
            timeLeftView.setText(DisplayTimeUtils.formatDuration(leftDuration));
        }
    }

    private void showVideo(String comicId, com.welbeno.welsara.utils.comic_cover.ComicCoverABInfoBean cabInfoBean) {
        if (!isVideoVisible()) {
            removeAllViews();
        }
        if (coverView == null) {
            coverView = createCoverView();
        }
        if (coverView.getParent() != null) {
            removeView(coverView);
        }
        this.loadCallBack.onCoverLoad(coverView, cabInfoBean.hasVideoCover());
        initVideoView(cabInfoBean);
        bindVideo(comicId, cabInfoBean.getVideoInfo());
    }

    /**
     * 开始播放
     */
    private void startPlayback() {
        videoView.resume();
    }

    @Override
    public boolean isAutoPlay() {
        return videoView != null;
    }

    @Override
    public void setActive(boolean active) {
        videoView.playOrRestart(active);
    }

    @Override
    public void resume() {
        if (videoView.isPlaying()) {
            return;
        }
        videoView.play();
    }

    @Override
    public boolean isAutoPlayEnabled() {
        return videoView != null;
    }

    @Override
    public void pause() {
        if (videoView != null) {
            videoView.pause();
            videoView.reset();
        }
    }

    private boolean isCoverVisible() {
        // A cover counts as visible only if the video is not, and the cover is attached and
        // VISIBLE.
        return !isVideoVisible() && coverView != null && coverView.getParent() != null
                && coverView.getVisibility() == View.VISIBLE;
    }

    private boolean isVideoVisible() {
        // Checks only that the video view has some parent, not that the parent is this frame.
        return videoView != null && videoView.getParent() != null
                && videoView.getVisibility() == View.VISIBLE;
    }

    public void setIsamAliVideoPlayer(IsamAliVideoPlayer aliPlayer) {
        this.aliPlayer = aliPlayer;
    }

    /**
     * Receives the cover view to load an image into, and whether the bean had a video cover.
     */
    public interface CoverLoadCallBack {
        void onCoverLoad(SimpleDraweeView coverView, boolean hasCover);
    }

    /**
     * Same callback under the name the home items use.
     */
    public interface LoadComicCoverCallback extends CoverLoadCallBack {
    }

    public void setLoadComicCoverCallBack(CoverLoadCallBack loadCallBack) {
        this.loadCallBack = loadCallBack;
    }

    private void releasePlayer() {
        if (videoView != null) {
            playTracker.reportIfPlaying(videoView);
            videoView.pause();
            videoView.reset();
        }
    }

    private void prepareTracking(@NonNull ComicCoverVideoInfoBean video) {
        // The timer is reset before the bean and page URL are set, so stats for the previous video
        // do not carry over; the page URL is Sensors' last screen URL.
        playTracker.resetTimer();
        playTracker.setBean(video);
        playTracker.setPageUrl(SensorsDataAPI.sharedInstance().getLastScreenUrl());
    }

    private void schedulePositionCheck() {
        // Cancelling the pending post first keeps at most one position check queued; the view
        // reference is re-bound each time.
        removeCallbacks(positionChecker);
        positionChecker.bindView(this);
        postDelayed(positionChecker, 300);
    }

    /**
     * Static with a weak reference, so a queued check does not keep a detached view alive and
     * quietly skips once the view is collected.
     */
    private static class CheckPositionRunnable implements Runnable {

        private final int screenHeight;
        private WeakReference<HomeComicCoverVideoView> viewRef;

        public CheckPositionRunnable(Context context) {
            screenHeight = DisplayTimeUtils.getScreenHeight(context);
        }

        private HomeComicCoverVideoView getView() {
            return viewRef != null ? viewRef.get() : null;
        }

        @Override
        public void run() {
            HomeComicCoverVideoView view = getView();
            if (view == null) {
                return;
            }
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int top = location[1];
            int bottom = top + view.getHeight();
            // With screen height 2000, a view at top 1500 and height 600 has bottom 2100, which is
            // at least 2000, so playback is released. Any top at or above the screen's top edge
            // does the same, so playback continues only while the view lies strictly inside the
            // screen.
            if (top <= 0 || bottom >= screenHeight) {
                view.releasePlayer();
                ScrollVideoPlayerManager.getInstance().switchTo(view);
            }
        }

        private void bindView(HomeComicCoverVideoView view) {
            this.viewRef = new WeakReference<>(view);
        }
    }
}
