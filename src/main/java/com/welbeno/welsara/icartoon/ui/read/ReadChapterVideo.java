/*
 * Runs one chapter page in the reader's video mode. A player created in initData loads and plays
 * the chapter's video, and its callback pushes progress, like state and the end of playback back
 * into this view. The setters connect the page to the chapter, the read controller, the view model
 * and the screen name. Most of them call the player, so initData has to run first, and
 * setReadViewModel also needs the controller listener to be set already. Taps on the controls lead
 * to liking, sharing, retrying, switching mode, going back or opening details, and on recycle the
 * play is reported and the observer detached.
 */
package com.welbeno.welsara.icartoon.ui.read;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.base.BaseActivity;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.model.ReadBean;
import com.welbeno.welsara.icartoon.ui.read.presenter.ReadViewModel;
import com.welbeno.welsara.icartoon.ui.read.video.ComicChapterVideoBean;
import com.welbeno.welsara.icartoon.ui.read.video.ImageSwitchAnimator;
import com.welbeno.welsara.icartoon.ui.read.video.PlayProgressTracker;
import com.welbeno.welsara.icartoon.ui.read.video.VideoController;
import com.welbeno.welsara.icartoon.ui.read.video.VideoControllerHolder;
import com.welbeno.welsara.icartoon.ui.read.video.VideoPlayerCallback;
import com.welbeno.welsara.icartoon.ui.read.video.VideoReadPresenter;
import com.welbeno.welsara.icartoon.ui.read.video.VideoReportHelper;
import com.welbeno.welsara.icartoon.ui.read.video.ComicVideoRepository;
import com.welbeno.welsara.icartoon.utils.ResourceUtils;
import com.welbeno.welsara.newdetail.ComicDetailActivity;
import com.welbeno.welsara.utils.ChapterTextUtils;

import java.util.Objects;

/**
 * 漫画阅读 - 视频模式
 */
public class ReadChapterVideo extends AbsReadChapterVideo implements VideoControllerHolder,
        ReadSnapHelper.SnappableView {

    private ReadBean readBean;
    /**
     * Latest video info from the player; it is null until the first load, and the like toggle
     * updates it in place.
     */
    private ComicChapterVideoBean videoBean;
    private ImageSwitchAnimator zanHelper;
    private ReadController.ReadControllerListener controllerListener;
    private String screenName;
    /**
     * Cached so that removeObserver and observe always get the same instance.
     */
    private Observer<Boolean> collectStateObserver;

    public ReadChapterVideo(Context context) {
        super(context);
    }

    public ReadChapterVideo(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadChapterVideo(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void resetState() {
        hideBigProgress();
    }

    private void onCollectStateChanged(Boolean collected) {
        setReadModeSelectState(collected);
    }

    private VideoPlayerCallback getReadChapterVideoStatusCallback() {
        return new VideoPlayerCallback() {
            @Override
            public void onDurationChanged(int duration) {
                // Progress updates are dropped while the user is seeking, so playback does not
                // move the bar under the finger.
                if (isSeeking) {
                    return;
                }
                progressBar.setProgress(duration);
                bigProgressBar.setProgress(duration);
            }

            @Override
            public void onVideoLoaded(ComicChapterVideoBean bean) {
                videoBean = bean;
                updateZanUi(bean);
            }

            @Override
            public void onSeek(int position) {
                onStatusChange(position);
            }

            @Override
            public AbsReadChapterVideo getChapterVideo() {
                return ReadChapterVideo.this;
            }

            @Override
            public void onVideoEnd() {
                // The end of playback is handed to the controller's video-mode handler.
                controllerListener.onVideoModeClicked();
            }
        };
    }

    private void toggleZan() {
        // The animator is made on the first like tap and reused after that.
        if (zanHelper == null) {
            zanHelper = new ImageSwitchAnimator();
        }
        player.upvoteVideo(new ComicVideoRepository.ResultCallback<Boolean>() {

            @Override
            public void onSuccess(String tag, Boolean isZan) {
                if (videoBean != null) {
                    videoBean.setZanStatus(isZan);
                    videoBean.changeZanCount(isZan);
                }
                // A null result counts as not liked, so it shows the not-liked icon and reports a
                // cancel.
                if (isZan != null && isZan) {
                    zanHelper.setDrawableWithAnimation(zanIcon, ResourceUtils.getDrawable(R.mipmap.icon_comic_video_zan_yet_yes));
                    reportClick("点赞-成功", "点赞");
                } else {
                    zanHelper.setDrawableWithAnimation(zanIcon, ResourceUtils.getDrawable(R.mipmap.icon_comic_video_zan_yet_not));
                    reportClick("点赞-取消", "点赞");
                }
                setZanCountUi(videoBean);
            }

            // A failure leaves the icon, the count and videoBean unchanged.
            @Override
            public void onFailure(String tag, String msg) {
            }
        });

    }

    @Override
    public void initData() {
        // Creates the player and registers the callback; setReadBean, setReadControllerListener
        // and setScreenName all call this player.
        player = VideoReadPresenter.newInstance();
        player.setVideoView(getReadChapterVideoStatusCallback());
    }

    @Override
    public void initLayout() {
        resetState();
    }

    /**
     * 绑定标题
     */
    private void bindTitle() {
        comicNameText.setText(readBean.comicName);
        introduceText.setText(readBean.getChapterName());
        updateZanUi(videoBean);

        // 底部标题 章节更新
        if (!TextUtils.isEmpty(getNewestChapterName())) {
            // The update line shows only when the controller's current chapter has a non-empty
            // name, and is hidden otherwise.
            updateInfoText.setVisibility(VISIBLE);
            updateInfoText.setText(App.getInstance().getString(R.string.new_chapter_str,
                    ChapterTextUtils.stripChapterPrefix(getNewestChapterName())));
        } else {
            updateInfoText.setVisibility(GONE);
        }
    }

    private void observeViewModel(ReadViewModel viewModel) {
        if (viewModel == null) {
            return;
        }

        // Dereferences controllerListener, so setReadControllerListener must run before
        // setReadViewModel.
        BaseActivity baseActivity = controllerListener.getVideoPlayer().getBaseActivity();
        if (baseActivity == null) {
            return;
        }

        // Applies the current value at once, then removes the observer before observing, so
        // repeated calls do not register the cached observer twice; the observation follows the
        // activity's lifecycle.
        setReadModeSelectState(viewModel.canReadLiveData.getValue());
        viewModel.canReadLiveData.removeObserver(getCollectStateObserver());
        viewModel.canReadLiveData.observe(baseActivity, getCollectStateObserver());

        player.setViewModel(viewModel);
    }

    private void syncCollectState() {
        if (player == null
                || readBean == null
                || controllerListener == null) {
            return;
        }
        // When the controller intercepts this chapter, the player is released instead of left to
        // play it.
        if (controllerListener.shouldInterceptChapter(readBean.getChapterItem())) {
            player.release();
        }
    }

    public void getData() {
        player.loadVideoInfo();
    }


    @Override
    public void onResume() {
        syncCollectState();
    }

    @Override
    public void onPause() {
        if (player != null) {
            player.play();
        }
    }

    @Override
    @NonNull
    public VideoController getVideoController() {
        return player;
    }

    @Override
    public void onControlClick(View view) {
        int id = view.getId();
        if (R.id.fl_play_btn == id) {
            togglePlay(true);
        } else if (R.id.iv_zan == id) {

            toggleZan();

        } else if (R.id.iv_share == id) {
            reportClick("分享", "分享");
            controllerListener.onShare();
        } else if (R.id.tv_retry == id) {
            reportClick("重试", "重试");
            getData();
        } else if (R.id.iv_comic_video_tag == id) {
            reportClick("图文漫", "图文漫");
            // Turns the view model's videoReadMode off; without a view model the tap only reports.
            if (viewModel != null) {
                viewModel.videoReadMode.setValue(Boolean.FALSE);
            }
        } else if (R.id.iv_back == id) {
            reportClick("关闭", "关闭");
            BaseActivity activity = controllerListener.getVideoPlayer().getBaseActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        } else if (R.id.tv_comic_name == id) {
            reportClick("详情", "详情");
            ComicDetailActivity.start(getContext(), readBean.comicId, readBean.comicName);
        } else if (R.id.tv_collect == id) {
            controllerListener.onReadModeChanged(1);
        } else if (R.id.tv_update_info == id) {
            reportClick("目录", "目录");
            controllerListener.onMenuHidden();
        }
    }

    public void releaseVideo() {
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void onRecycle() {
        // The bar's progress at recycle time is stored as the end rate before the play report
        // reads the tracker.
        PlayProgressTracker progressTracker = player.getProgressTracker();
        if (progressTracker != null) {
            if (progressBar != null) {
                progressTracker.setEndRate(progressBar.getProgress());
            }
        }
        // 服务 trace 上报
        VideoReportHelper.reportVideoPlay(screenName, readBean, videoBean, player.getPlayStatus(), progressTracker);
        // Detaching the observer stops a recycled page from reacting to later changes in the view
        // model.
        viewModel.canReadLiveData.removeObserver(getCollectStateObserver());
        releaseVideo();
    }

    public void setReadBean(@NonNull ReadBean readBean) {
        // Rebinding an equal bean is skipped, so the title and the player are not reset.
        if (Objects.equals(this.readBean, readBean)) {
            return;
        }

        this.readBean = readBean;
        bindTitle();
        player.bindChapter(readBean);
        // Collect state is synced only when this bean is the very instance the view model holds,
        // compared by reference.
        if (viewModel != null && viewModel.readBean.getValue() == readBean) {
            syncCollectState();
        }
    }

    public void setReadControllerListener(ReadController.ReadControllerListener readControllerListener) {
        this.controllerListener = readControllerListener;
        player.setVideoPlayer(readControllerListener.getVideoPlayer());
    }

    public void setReadViewModel(ReadViewModel viewModel) {
        this.viewModel = viewModel;
        observeViewModel(viewModel);
    }


    public void setScreenName(String screenName) {
        this.screenName = screenName;
        // The screen name is kept for the play report and passed to the player as its source tag.
        player.setFromTag(screenName);
    }

    private Observer<Boolean> getCollectStateObserver() {
        // Each evaluation of a method reference makes a new object, so caching is what lets
        // removeObserver find the instance that observe was given.
        if (collectStateObserver == null) {
            collectStateObserver = this::onCollectStateChanged;
        }
        return collectStateObserver;
    }

    private ChapterListItemBean getNewestChapter() {
        if (controllerListener != null) {
            return controllerListener.getCurrentChapter();
        }

        return null;
    }

    /**
     * Returns the name of the controller's current chapter, or an empty string when there is no
     * listener or no chapter.
     */
    private String getNewestChapterName() {
        ChapterListItemBean chapterItemBean = getNewestChapter();
        if (chapterItemBean != null) {
            return chapterItemBean.chapter_name;
        }
        return "";
    }
}
