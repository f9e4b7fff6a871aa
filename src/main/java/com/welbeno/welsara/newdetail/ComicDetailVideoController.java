/*
 * Controls the cover video on the comic detail page. bind(bean) goes through getVideoView, which
 * inflates the ViewStub the first time it is needed and reattaches the shared player. It then sets
 * up the URL, the thumbnail and the stats callbacks on the IsamSwitchVideo. The full-screen button
 * registers the view and bean with CurrentVideoManager and starts the full-screen activity for a
 * result. onActivityResult rebinds the same bean with the returned play status, so the video seeks
 * to that point and resumes if it was playing. The bound flag makes release, onPause, setMuted and
 * openFullScreen do nothing until a first non-null bind.
 */
package com.welbeno.welsara.newdetail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.welbeno.welsara.utils.comic_cover.ComicCoverVideoInfoBean;
import com.welbeno.welsara.video.bean.IsamAliVideoPlayer;
import com.welbeno.welsara.video.bean.IsamSwitchVideoCallBack;
import com.welbeno.welsara.video.bean.IsamVideoPlayStatus;
import com.welbeno.welsara.video.ui.IsamFullScreenPlayerActivity;
import com.welbeno.welsara.video.ui.IsamSwitchVideo;
import com.welbeno.welsara.video.ui.OnSurfaceClickListener;
import com.welbeno.welsara.video.utils.CurrentVideoManager;
import com.welbeno.welsara.video.utils.VideoStatsReporter;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cytatro.utils.ViewStubUtils;

import app.click.ClickCallback;
import app.click.DebouncedClickListener;

/**
 * 描述 : 漫画详情里关于漫画视频的控制
 */
public class ComicDetailVideoController {

    /**
     * 看视频全屏后的回调码
     */
    public static final int REQUEST_CODE_FULL_SCREEN = 1;
    public static final String VIDEO_PLAY_TAG = "comic_detail_video_play_tag";
    private Activity activity;
    private View rootView;
    private ViewStub viewStub;
    private VideoStatsReporter videoTracker;
    private ComicCoverVideoInfoBean currentBean;
    private IsamAliVideoPlayer aliPlayer;
    /**
     * Set by the first non-null bind and never cleared in this class.
     */
    private boolean bound = false;

    public static ComicDetailVideoController newInstance(ViewStub viewStub, View rootView, Activity activity,
                                                         IsamAliVideoPlayer player) {
        return new ComicDetailVideoController(viewStub, rootView, activity, player);
    }

    public ComicDetailVideoController(ViewStub viewStub, View rootView, Activity activity, IsamAliVideoPlayer player) {
        this.viewStub = viewStub;
        this.rootView = rootView;
        this.activity = activity;
        this.aliPlayer = player;
        videoTracker = new VideoStatsReporter();
    }

    public void bind(ComicCoverVideoInfoBean bean) {
        bindVideo(bean, null);
    }

    /**
     * A null status means a plain bind. A non-null status comes back from full screen and forces a
     * rebind even for the same bean, then restores the position and the play state.
     */
    private void bindVideo(ComicCoverVideoInfoBean bean, IsamVideoPlayStatus status) {
        if (bean == null) {
            return;
        }

        // Binding an equal bean again without a status is skipped, so repeated bind calls do not
        // reset the tracker or reload the thumbnail.
        if (bean.equals(currentBean) && status == null) {
            return;
        }
        // On the first real bind, this call inflates the stub.
        IsamSwitchVideo videoView = getVideoView();
        bound = true;

        // 用来收集数据
        currentBean = bean;
        // Resets the tracker's timer and points it at the new bean before any playback callback
        // can fire.
        reportVideoShow(bean);

        videoView.setIsamAliVideoPlayer(aliPlayer);
        videoView.setVideoUrl(currentBean.coverUrl);
        videoView.setStartIconVisibility(View.VISIBLE);
        // Null when the bean has no screenshot, in which case no thumbnail is set or loaded.
        SimpleDraweeView imageView = createThumbView(bean);
        if (imageView != null) {
            videoView.setThumbImageView(imageView);
            ComicCoverHelper.createRequestForView(imageView, bean.screenshotUrl)
                    .setCacheEnabled(true)
                    .setAnimated(false)
                    .load();
        }

        videoView.setSwitchVideoCallBack(new IsamSwitchVideoCallBack() {
            @Override
            public void onPrepared() {
                // If the view is not yet ready when the player is prepared, the player is muted
                // before the tracker timer starts.
                if (!videoView.isReady()) {
                    videoView.getAliListPlayer().setMute(true);
                }
                videoTracker.startTimer();
            }

            @Override
            public void onProgress(int progress, long position, long duration) {
                if (videoTracker != null) {
                    videoTracker.onProgress(position);
                }
            }

            @Override
            public void onStateChanged(int newState) {
                if (videoTracker != null) {
                    videoTracker.onPlayerStateChanged(newState);
                }
            }
        });

        // Restores the position returned from full screen, and resumes only if the video was still
        // playing there.
        if (status != null) {
            videoView.getAliListPlayer().seekTo(status.getVideoPlayingTime());
            if (status.isVideoPlaying()) {
                videoView.resume();
            }
        }
    }

    /**
     * 等到真正需要视频的时候，才要去inflate
     */
    private void inflateStub() {
        // getVideoView calls this on every access, so the early return stops listeners from being
        // attached again and stops a second inflate of a stub that has already left its parent.
        if (ViewStubUtils.isInflated(viewStub)) {
            return;
        }
        viewStub.inflate();
        // Both views are looked up through rootView, so the stub's layout has to end up inside it.
        final ImageView fullBtn = (ImageView) rootView.findViewById(R.id.iv_full_btn);
        final IsamSwitchVideo videoView = (IsamSwitchVideo) rootView.findViewById(R.id.video_detail_player);
        fullBtn.setOnClickListener(fullScreenClickListener);
        videoView.setSamSurfaceContainerClickListener(new OnSurfaceClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the surface counts as a cover click and resumes playback.
                videoTracker.reportCoverClick();
                videoView.resume();
            }
        });
    }

    /**
     * Debounced, so quick repeated taps do not start several full-screen activities.
     */
    private final DebouncedClickListener fullScreenClickListener = new DebouncedClickListener(new ClickCallback() {
        @Override
        public void onClick(View view) {
            if (R.id.iv_full_btn == view.getId()) {
                videoTracker.reportIfPlaying(getVideoView());
                openFullScreen();
            }
        }
    });

    private void reportVideoShow(ComicCoverVideoInfoBean coverBean) {
        videoTracker.resetTimer();
        videoTracker.setBean(coverBean);
        videoTracker.setPageUrl(SensorsDataAPI.sharedInstance().getLastScreenUrl());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the full-screen request that carries data is handled.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_FULL_SCREEN &&
                data != null) {
            IsamVideoPlayStatus status = (IsamVideoPlayStatus) data.getSerializableExtra("intent_bean");
            if (status != null) {
                IsamSwitchVideo videoView = getVideoView();
                // The view is asked to replay and is muted before bindVideo seeks to the returned
                // time and decides whether to resume.
                videoView.requestReplay();
                videoView.getAliListPlayer().setMute(true);
                bindVideo(currentBean, status);
            }
        }
    }

    public void release() {
        if (!bound) {
            return;
        }
        // The shared player is cleared only if a bind has happened.
        aliPlayer.clear();

    }

    public void onPause() {
        if (!bound) {
            return;
        }
        IsamSwitchVideo videoView = getVideoView();
        // Reports before pausing, while the view can still show that it is playing.
        videoTracker.reportIfPlaying(videoView);
        videoView.pause();
    }

    public void setMuted(boolean mute) {
        if (!bound) {
            return;
        }
        getVideoView().start(mute);
    }

    public void setContentVisibility(int visibility) {
        // Before inflation the content view does not exist, so the call is ignored.
        if (ViewStubUtils.isInflated(viewStub) && rootView != null) {
            rootView.findViewById(R.id.rl_root_detail_video_content).setVisibility(visibility);
        }
    }

    public void openFullScreen() {
        if (!bound) {
            return;
        }
        IsamSwitchVideo videoView = getVideoView();
        // Registers the live view and bean before the full-screen activity starts. Its result
        // comes back to onActivityResult under REQUEST_CODE_FULL_SCREEN.
        CurrentVideoManager.setCurrent(videoView, currentBean);
        IsamFullScreenPlayerActivity.startWithTransition(activity, videoView, 2, videoView.isPlaying(), REQUEST_CODE_FULL_SCREEN);
    }

    private IsamSwitchVideo getVideoView() {
        inflateStub();
        final IsamSwitchVideo videoView = (IsamSwitchVideo) rootView.findViewById(R.id.video_detail_player);
        // The player is attached again on every access, so each caller gets a view wired to
        // aliPlayer.
        videoView.setIsamAliVideoPlayer(aliPlayer);
        return videoView;
    }

    private SimpleDraweeView createThumbView(ComicCoverVideoInfoBean coverBean) {
        if (!coverBean.hasScreenshot()) {
            return null;
        }

        // The real image is center-cropped, while the placeholder is stretched with FIT_XY to fill
        // the view.
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(activity.getResources());
        builder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        builder.setPlaceholderImage(R.drawable.place_holder_pci_cache_shape_load_bg_normal);
        builder.setPlaceholderImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        GenericDraweeHierarchy hierarchy = builder.build();
        SimpleDraweeView draweeView = new SimpleDraweeView(activity);
        draweeView.setHierarchy(hierarchy);
        return draweeView;
    }
}
