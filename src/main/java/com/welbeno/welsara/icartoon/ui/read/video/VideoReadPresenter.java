/*
 * Runs video playback for the chapter shown in video reading mode. bindChapter stores the ReadBean
 * and derives a content uid from the comic id and chapter topic id. playVideo then resumes a
 * paused video, re-applies an already loaded bean, or requests the bean through
 * ComicVideoRepository; loadPlayerSource moves the shared AliListPlayer from ComicVideoPlayer to
 * that uid, installs listeners and starts it. Player callbacks update PlayProgressTracker,
 * PlayResult and readBean, and each state change reaches VideoPlayerCallback.onSeek as a number.
 * setVideoPlayer, setVideoView and setViewModel must run before the play methods, since several
 * paths use the player and view without checks.
 */
package com.welbeno.welsara.icartoon.ui.read.video;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.aliyun.player.AliListPlayer;
import com.aliyun.player.IListPlayer;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.VidAuth;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.ReadBean;
import com.welbeno.welsara.icartoon.ui.read.bean.ReadNextComic;
import com.welbeno.welsara.icartoon.ui.read.presenter.ReadViewModel;
import com.welbeno.welsara.icartoon.utils.ContentUidUtils;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import com.cytatro.utils.LogUtils;

/**
 * V漫阅读
 */
public class VideoReadPresenter implements VideoController {

    private ReadBean readBean;
    /**
     * Key for the bound chapter, used both as the list-player uid and as the request tag, so it
     * ties network answers and player items to one chapter.
     */
    private String videoComicContentUid;
    /**
     * Uid of the info request in flight; a second request for the same uid is skipped until a
     * callback clears this.
     */
    private AtomicReference<String> pendingUid = new AtomicReference<>();

    private ComicVideoPlayer videoPlayer;
    /**
     * 阅读的视频信息
     */
    private ComicChapterVideoBean chapterVideo;
    private boolean paused;
    /**
     * True when the current pause came from the user; playVideo then resumes only on a user
     * action.
     */
    private boolean pausedByUser;
    private VideoPlayerCallback videoView;

    /**
     * Posted on the chapter view with a timeoutMillis (5 s) delay; if playback is not paused when
     * it fires, it sends state 3.
     */
    private final Runnable timeoutTask;
    private final int timeoutMillis = 5 * 1000;

    /**
     * 播放结果
     */
    private PlayResult playStatus;

    private PlayProgressTracker progressTracker = new PlayProgressTracker();
    /**
     * 推荐页面数据
     */
    private String fromTag;

    private ReadViewModel viewModel;

    public VideoReadPresenter() {
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                if (paused) {
                    return;
                }
                notifyViewState(3);
            }
        };
    }

    private ReadNextComic getNextComic() {
        // Returns the next comic only on the last chapter with a view model present. Everywhere
        // else it is null, which also keeps the recommendation dialog from opening.
        return readBean != null && readBean.isLastChapter() && viewModel != null ? viewModel.nextComicLiveData.getValue() : null;
    }

    private boolean isViewModelVisible() {
        if (viewModel == null) {
            return false;
        }
        return viewModel.isVideoReadMode();
    }

    /**
     * 检查当前视频是否在播放
     */
    private boolean isPlayingCurrentVideo() {
        if (TextUtils.isEmpty(videoComicContentUid) || chapterVideo == null) {
            return false;
        }
        IListPlayer listPlayer = getListPlayer();
        if (listPlayer == null) {
            return false;
        }
        // The list player holds several sources; the running video belongs to this chapter only
        // when its current uid equals this chapter's uid.
        if (!Objects.equals(listPlayer.getCurrentUid(), videoComicContentUid)) {
            return false;
        }
        return true;
    }

    private boolean isVideoContentMatching() {
        // onSuccess tags the bean with the uid that requested it, so this tells whether
        // chapterVideo belongs to the bound chapter.
        return chapterVideo != null && !TextUtils.isEmpty(videoComicContentUid) && Objects.equals(chapterVideo.getVideoComicContent(), videoComicContentUid);
    }

    /**
     * 加载视频
     */
    private void requestVideoInfo() {
        // Skips a duplicate request for a uid that is already loading.
        if (TextUtils.equals(videoComicContentUid, pendingUid.get())) {
            return;
        }
        pendingUid.set(videoComicContentUid);
        ComicVideoRepository.getInstance().loadChapterVideo(videoComicContentUid, readBean.comicId, readBean.getChapterTopicId(),
                new ComicVideoRepository.ResultCallback<ComicChapterVideoBean>() {
                    @Override
                    public void onSuccess(String tag, ComicChapterVideoBean bean) {
                        // Cleared before the tag check, so any success lets the next request go
                        // out.
                        pendingUid.set("");
                        if (!Objects.equals(tag, videoComicContentUid)) {
                            // 不是当前章节的数据接口直接忽略
                            return;
                        }
                        // The bean is null when the server answered status 0 with empty data or
                        // the data failed to parse.
                        if (bean != null) {
                            // 播放视频
                            bean.setVideoComicContent(tag);
                            applyChapterVideo(bean);
                        } else {
                            // 当前章节解析视频获取视频详情，详情数据为空
                            showEmptyState();
                        }
                    }

                    @Override
                    public void onFailure(String tag, String message) {
                        if (!Objects.equals(tag, videoComicContentUid)) {
                            // 不是当前章节的数据接口直接忽略
                            return;
                        }
                        pendingUid.set("");
                        notifyViewState(5);
                    }

                    // Caching the bean on readBean lets bindChapter pick it up again, so a later
                    // playVideo on the same chapter re-applies it instead of fetching.
                    private void applyChapterVideo(ComicChapterVideoBean chapterVideo) {
                        readBean.mComicChapterVideoBean = chapterVideo;
                        VideoReadPresenter.this.chapterVideo = chapterVideo;
                        loadPlayerSource();
                        videoView.onVideoLoaded(chapterVideo);
                    }

                    /**
                     * 当前章节解析视频获取视频详情，详情数据为空
                     */
                    private void showEmptyState() {
                        notifyViewState(6);
                        playStatus = PlayResult.create().setSucceeded(false).setErrorMessage(ResourceUtils.getString(R.string.hint_comic_video_empty));
                    }
                });
    }

    /**
     * 更新播放视频、设置播放源、恢复播放
     *
     * @return 成功则为true，否则为false
     */
    private boolean updatePlayerSource() {
        // Returns true only when the list player moved to this chapter's uid. With no player, a
        // manual pause or an unknown video type, it does nothing and returns false. Type 2 first
        // refreshes the VID auth when play_auth is present.
        AliListPlayer aliListPlayer = getListPlayer();
        boolean playStarted = false;
        boolean usePlayer = aliListPlayer != null && !videoPlayer.isManualPause();
        boolean addSourceToPlayer = false;
        if (usePlayer) {
            if (1 == chapterVideo.getComicChapterVideoType()) {
                // 阿里URL协议播放
                addSourceToPlayer = true;
            } else if (2 == chapterVideo.getComicChapterVideoType()) {
                // 阿里VID协议播放
                addSourceToPlayer = true;
                if (!TextUtils.isEmpty(chapterVideo.play_auth)) {
                    VidAuth vidAuth = new VidAuth();
                    vidAuth.setVid(chapterVideo.video_id);
                    vidAuth.setPlayAuth(chapterVideo.play_auth);

                    aliListPlayer.updateVidAuth(vidAuth);
                }
            } else {
                // 未知类型
                LogUtils.e("Enter startPlayerByVideoBean unknown video content : " + chapterVideo.getComicChapterVideoType());
            }
        }
        if (addSourceToPlayer) {
            // loadPlayerSource answers false by adding the URL or VID under the uid and calling
            // this method again.
            playStarted = aliListPlayer.moveTo(videoComicContentUid);
            // Runs only when moveTo succeeded.
            if (playStarted) {
                restorePlayPosition(aliListPlayer);
            }
        }
        return playStarted;
    }

    private void notifyViewState(int state) {
        if (videoView == null) {
            return;
        }
        // Every state goes through onSeek; with no view attached, the state is dropped.
        videoView.onSeek(state);
    }

    /**
     * 从头开始播放
     */
    private void replayFromStart() {
        if (getListPlayer() != null) {
            // A baseline of 0 makes the first position after the seek count from the start of the
            // video.
            progressTracker.resetLastPosition();
            getListPlayer().seekTo(0L);
        }
    }

    /**
     * 阿里视频播放陈独立的playerContainer，避免被pager的Item复用，导致状态被重置
     */
    private View detachPlayerView(boolean force) {
        // Returns the player container when it must be attached, either because force is set or
        // because it sits outside this chapter's container; a FrameLayout parent releases it
        // first. null means it is already in place.
        View playerView = videoPlayer.getListPlayerContainer();
        // 由于ViewPager的复用机制，视频播放器View可能已经存在其他的父布局中，需要从中先清除
        ViewParent currentParent = playerView.getParent();
        if (force || !Objects.equals(currentParent, videoView.getChapterVideo().getFl_video_container())) {
            if (currentParent instanceof FrameLayout) {
                // 播放管理器不一样
                ((ViewGroup) currentParent).removeView(playerView);
            }
            return playerView;
        }
        return null;
    }

    private void resetState() {
        // Clears the status, both pause flags and the tracker, so a newly bound chapter starts
        // with fresh statistics.
        playStatus = null;
        // 去除暂停播放状态
        paused = false;
        pausedByUser = false;
        progressTracker.reset();
    }

    /**
     * 正式开始播放视频
     */
    private void startPlayback() {
        IPlayer aliListPlayer = getListPlayer();
        if (aliListPlayer == null) {
            return;
        }
        // Both flags are cleared before start, so the prepared listener and later playVideo calls
        // treat the video as running.
        paused = false;
        pausedByUser = false;
        aliListPlayer.start();
        notifyViewState(2);
        startHideTimer();
    }

    private void showRecommendDialog(ReadNextComic nextComic) {
        if (videoPlayer == null) {
            return;
        }
        if (videoPlayer.getBaseActivity() == null) {
            return;
        }
        // play() here pauses without marking a user pause, so release() on quit, which goes
        // through playVideo(false), can resume the video.
        RecommendVideoComicDialog recommendVideoComicDialog = new RecommendVideoComicDialog(videoPlayer.getBaseActivity(), fromTag, readBean, nextComic);
        // 弹窗展示期间暂停播放
        play();
        recommendVideoComicDialog.setActionListener(new RecommendVideoComicDialog.ActionListener() {
            @Override
            public void onQuit() {
                // 退出弹窗后恢复播放
                release();
            }
        });
        recommendVideoComicDialog.show();
    }

    private void restorePlayPosition(AliListPlayer aliListPlayer) {
        // Seeks to the saved position once, records its percentage as the start rate, then zeroes
        // the position so a later source reload does not seek again. Position 50000 of a 200000
        // main duration gives a start rate of 25.
        if (chapterVideo != null && chapterVideo.isPlayPositionValid()) {
            aliListPlayer.seekTo(chapterVideo.play_position);
            int startRate = PlayProgressTracker.calculateRate(getVideoDuration(), chapterVideo.play_position);
            progressTracker.setStartRate(startRate);
            chapterVideo.zeroPlayPosition();
        }
    }

    /**
     * 加载播放器
     */
    private void loadPlayerSource() {
        // Does nothing while the user holds a manual pause or the read mode is not video.
        if (videoPlayer.isManualPause()) {
            return;
        }
        if (!isViewModelVisible()) {
            return;
        }
        attachPlayerView();
        setPlayerListeners();
        boolean playerSourceUpdated = updatePlayerSource();
        if (playerSourceUpdated) {
            // 播放源切换成功
            startPlayback();
        } else {
            // The first move failed, so the source is added under the uid for its type and the
            // move is retried. This path does not call startPlayback; starting is left to the
            // prepared listener, which sees paused as false.
            AliListPlayer aliListPlayer = getListPlayer();
            if (aliListPlayer != null) {
                if (1 == chapterVideo.getComicChapterVideoType()) {
                    aliListPlayer.addUrl(chapterVideo.video_url, videoComicContentUid);
                } else if (2 == chapterVideo.getComicChapterVideoType()) {
                    aliListPlayer.addVid(chapterVideo.video_id, videoComicContentUid);
                }
                updatePlayerSource();
                paused = false;
            }
        }
    }

    private void attachPlayerView() {
        View playerListContainer = detachPlayerView(false);
        if (playerListContainer == null) {
            return;
        }
        // Index 0 places the player below the container's other children in drawing order.
        videoView.getChapterVideo().getFl_video_container().addView(playerListContainer, 0);
    }

    @NonNull
    public PlayResult getPlayStatus() {
        // Before any player callback, the status defaults to succeeded.
        if (playStatus == null) {
            playStatus = PlayResult.create();
        }
        return playStatus;
    }

    /**
     * 获取视频主体内容时长
     * 原来的总时长减去片尾的待播放时长
     */
    public long getVideoDuration() {
        // Gives the main content length: the bean's cached main time when set, or else the
        // player's duration minus the hidden tail, which is then cached. A total of 120000 with a
        // 10000 tail gives 110000 for this and every later call. It also fills the bean's total
        // duration from the player when it is still unset.
        long videoTotalDuration = getListPlayer() != null ? getListPlayer().getDuration() : 0;
        if (chapterVideo != null) {
            if (chapterVideo.getTotal_duration_ms() <= 0 && videoTotalDuration > 0) {
                chapterVideo.setTotal_duration_ms((int) videoTotalDuration);
            }
            if (chapterVideo.getVideoMainContentTime() > 0) {
                videoTotalDuration = chapterVideo.getVideoMainContentTime();
            } else {
                videoTotalDuration -= chapterVideo.getVideoLastInVisibleTime();
                chapterVideo.setVideoMainContentTime(videoTotalDuration);
            }
        }
        return videoTotalDuration;
    }

    public void setPlayerListeners() {
        AliListPlayer player = getListPlayer();
        if (player == null) {
            return;
        }

        player.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Starts only when neither a programmatic pause nor a manual pause is in effect,
                // then marks the attempt as succeeded.
                if (!paused && !videoPlayer.isManualPause()) {
                    player.start();
                }
                playStatus = PlayResult.create().setSucceeded(true);
            }
        });
        player.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                notifyViewState(2);
                // 播放插件五秒后隐藏
                startHideTimer();
            }
        });
        player.setOnInfoListener(infoBean -> {
            // Each position update marks playback succeeded if no success is recorded, converts
            // the position to a percentage of the main content, feeds the tracker and stores the
            // raw position on readBean.
            if (infoBean.getCode().getValue() == InfoCode.CurrentPosition.getValue()) {
                // 获取当前播放进度
                if (getListPlayer() == null) {
                    return;
                }
                if (playStatus == null || !playStatus.isSucceeded()) {
                    playStatus = PlayResult.create().setSucceeded(true);
                }
                if (videoView == null) {
                    return;
                }
                long videoTotalDuration = getVideoDuration();
                long currentPosition = infoBean.getExtraValue();
                int currentRate = PlayProgressTracker.calculateRate(videoTotalDuration, currentPosition);
                // 播放进度回调
                progressTracker.recordPosition(currentPosition);
                progressTracker.recordRate(currentRate);
                readBean.chapter_video_play_progress = currentPosition;

                videoView.onDurationChanged(currentRate);
                ReadNextComic nextComic = getNextComic();
                // Reaching 100, for example at 110000 of 110000, opens the recommendation dialog
                // on the last chapter the first time, if an activity exists. After that, or with
                // no next comic, the last chapter replays from 0 and other chapters show the end
                // page.
                if (100 == currentRate) {
                    if (nextComic != null && !videoPlayer.isRecommendShown() && videoPlayer.getBaseActivity() != null) {
                        videoPlayer.setRecommendShown(true);
                        showRecommendDialog(nextComic);
                    } else {
                        if (readBean.isLastChapter()) {
                            replayFromStart();
                        } else {
                            showEndPage();
                        }
                    }
                }
            }
        });

        player.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                LogUtils.e("gooodong Enter AliListPlayer onError " + errorInfo.getCode().name());
                // An error replaces only a missing or failed status, so an error after a success
                // leaves the attempt recorded as succeeded.
                if (playStatus == null || !playStatus.isSucceeded()) {
                    playStatus = PlayResult.create().setSucceeded(false)
                            .setErrorMessage("code : " + errorInfo.getCode().getValue() + " ,error msg_type : " + errorInfo.getCode().name());
                }
                notifyViewState(5);
            }
        });

        player.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // 播放完成
                LogUtils.e("gooodong Enter AliListPlayer onCompletion " + describePlayingContent());
            }
        });

        player.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int newState) {
                // 状态改变
                LogUtils.e("gooodong Enter AliListPlayer onStateChanged  newState : " + newState + describePlayingContent());
            }
        });
    }

    /**
     * 暂停播放
     */
    public void pause(boolean byUser) {
        IPlayer aliListPlayer = getListPlayer();
        if (aliListPlayer != null) {
            // Acts only on the first pause, so a second call cannot change who paused. It records
            // whether the user paused, stops the hide timer and sends state 4.
            if (!this.paused) {
                this.paused = true;
                this.pausedByUser = byUser;
                aliListPlayer.pause();
                cancelHideTimer();
                notifyViewState(4);
            }
        }
    }

    public void seekToPercent(int percent) {
        IPlayer aliListPlayer = getListPlayer();
        if (aliListPlayer == null) {
            return;
        }
        // Uses a percentage of the main content, not the full file: 50 of 110000 gives 55000.
        long position = getVideoDuration() * percent / 100;
        aliListPlayer.seekTo(position);
    }

    public void bindChapter(ReadBean comicChapterBean) {
        this.readBean = comicChapterBean;
        // The uid hashes the string concatenation of comic id and chapter topic id, so the same
        // chapter always gets the same uid.
        this.videoComicContentUid = ContentUidUtils.hash(readBean.comicId + readBean.getChapterTopicId());
        // A bean fetched earlier for this ReadBean is reused here.
        this.chapterVideo = readBean.mComicChapterVideoBean;
        resetState();
        notifyViewState(7);
    }

    /**
     * 播放器销毁
     */
    @Override
    public void pause() {
        IPlayer aliListPlayer = getListPlayer();
        if (aliListPlayer == null) {
            return;
        }

        // Pauses only when not already paused. It then clears both flags, seeks to 0 and resets
        // status and tracker, leaving the player at the beginning.
        if (!paused) {
            aliListPlayer.pause();
        }
        paused = false;
        pausedByUser = false;
        // 重置上一章的播放进度条
        notifyViewState(7);

        replayFromStart();
        resetState();
    }

    public void loadVideoInfo() {
        notifyViewState(1);
        requestVideoInfo();
    }

    /**
     * 播放视频
     */
    public void playVideo(boolean byUser) {
        LogUtils.e("Enter startPlayer : " + describePlayingContent());
        if (videoPlayer != null) {
            // The Wi-Fi check and muting run before the visibility check, so they happen even
            // outside video mode.
            videoPlayer.checkWifiAndWarn();
            videoPlayer.muteAudio(true);
        }

        if (!isViewModelVisible()) {
            return;
        }
        progressTracker.markStartTime();
        if (isPlayingCurrentVideo() && paused) {
            // A user pause is resumed only by a user play; a programmatic pause resumes on any
            // call.
            if (!pausedByUser || byUser) {
                // 当前章节视频暂停中，恢复播放
                startPlayback();
            }
        } else if (isPlayingCurrentVideo() && isVideoContentMatching()) {
            // 播放的是同一个Video对象，重新加载播放源
            cancelHideTimer();
            // The same bean is already bound to the running uid, so only the source is re-applied,
            // without a new request.
            loadPlayerSource();
        } else {
            // 其他情况
            loadVideoInfo();
        }
    }

    /**
     * 启动隐藏插件setView的定时任务
     */
    public void startHideTimer() {
        // Cancelling first keeps at most one hide task pending.
        cancelHideTimer();
        videoView.getChapterVideo().postDelayed(timeoutTask, timeoutMillis);
    }

    /**
     * 点赞视频
     */
    public void upvoteVideo(ComicVideoRepository.ResultCallback<Boolean> callback) {
        if (chapterVideo == null) {
            return;
        }
        // The uid serves as the tag, so the callback receives this chapter's uid.
        ComicVideoRepository.getInstance().toggleUpvote(videoComicContentUid, chapterVideo, callback);
    }

    public AliListPlayer getListPlayer() {
        // Returns null when no player has been set.
        return videoPlayer == null ? null : videoPlayer.mAliListPlayer;
    }

    public static VideoReadPresenter newInstance() {
        return new VideoReadPresenter();
    }

    public void onDestroy() {

    }

    private String describePlayingContent() {
        // readBean must be bound before this is logged.
        return " videoComicContentUid ： " + videoComicContentUid
                + " getChapterName ： " + readBean.getChapterName();
    }

    public PlayProgressTracker getProgressTracker() {
        return progressTracker;
    }

    public VideoPlayerCallback getVideoView() {
        return videoView;
    }

    public void stopProgressTracking() {
        // Without a baseline, the next reported position only becomes the new baseline and adds no
        // play time.
        progressTracker.clearLastPosition();
    }

    public void setVideoPlayer(ComicVideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    public void setVideoView(VideoPlayerCallback videoView) {
        this.videoView = videoView;
    }

    public void setViewModel(ReadViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * 暂停播放（非用户操作）
     */
    @Override
    public void play() {
        // pausedByUser stays false, so a later release() can resume the video.
        pause(false);
    }

    public void setFromTag(String fromTag) {
        this.fromTag = fromTag;
    }

    /**
     * 开始或恢复播放（非用户操作）
     */
    @Override
    public void release() {
        // playVideo(false) cannot resume a video the user paused.
        playVideo(false);
    }

    public void cancelHideTimer() {
        // Requires a view; removes any pending hide task.
        videoView.getChapterVideo().removeCallbacks(timeoutTask);
    }

    /**
     * 展示结束界面
     */
    public void showEndPage() {
        videoView.onVideoEnd();
    }

    public ComicChapterVideoBean getChapterVideo() {
        return chapterVideo;
    }
}
