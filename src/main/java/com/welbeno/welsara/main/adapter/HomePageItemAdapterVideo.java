/*
 * Plays cover videos in the list of one home-page section. Each card holds a switchable video view
 * with a thumbnail, a countdown of remaining time, and a tap that opens full screen. The
 * constructor stores the section through updateSource, sizes the cards, sets the items, and
 * creates an autoplay helper keyed to the video view id. It also hooks a scroll listener and a
 * snap helper onto the passed RecyclerView. Player callbacks from each bound card reschedule a
 * delayed position check, which pauses the player and switches a shared manager to this adapter
 * once the list is not fully on screen. Lifecycle calls replay the current scroll state to the
 * autoplay helper.
 */
package com.welbeno.welsara.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.helper.DisplayTimeUtils;
import com.welbeno.welsara.icartoon.utils.report.ComicReportManager;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.main.bean.HomeDataComicInfo;
import com.welbeno.welsara.main.bean.HomePageItemBean;
import com.welbeno.welsara.main.helper.PlaceholderConfig;
import com.welbeno.welsara.report.ExposureAdapter;
import com.welbeno.welsara.utils.comic_cover.ComicCoverHelper;
import com.welbeno.welsara.utils.comic_cover.ComicCoverVideoInfoBean;
import com.welbeno.welsara.video.bean.IsamSwitchVideoCallBack;
import com.welbeno.welsara.video.ui.IsamFullScreenPlayerActivity;
import com.welbeno.welsara.video.ui.IsamSwitchVideo;
import com.welbeno.welsara.video.ui.IsamVideoRecyclerViewScrollListener;
import com.welbeno.welsara.video.ui.OnSurfaceClickListener;
import com.welbeno.welsara.video.utils.CurrentVideoManager;
import com.welbeno.welsara.video.utils.HorizontalVideoAutoPlayHelper;
import com.welbeno.welsara.video.utils.VideoStatsReporter;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.pad.PadUtils;
import com.cytatro.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class HomePageItemAdapterVideo extends ExposureAdapter<HomePageItemBean> implements Refreshable, HomeSectionLifecycle {
    public static final String HOME_ITEM_VIDEO_TAG="home_item_horizontal_video_play_tag";
    private HomePageItemSection dataHolder;
    private HomeDataComicInfo comicInfo;
    private PlaceholderConfig styleHelper;
    private int coverWidth;
    private int coverHeight;
    /**
     * Duration in ms of the video from the most recent bind, used to reset the countdown.
     */
    private int videoDurationMs;
    private VideoStatsReporter videoStatHelper;
    private HorizontalVideoAutoPlayHelper videoPlayerManager;

    /**
     * Runnable that checks the list's screen position. One instance serves every card, so
     * removeCallbacks can cancel any pending check before a new one is posted.
     */
    private CheckPositionRunnable positionChecker;
    private RecyclerView recyclerView;
    private LinearSnapHelper snapHelper;

    public HomePageItemAdapterVideo(Context context, RecyclerView rv, HomePageItemSection bean) {
        super(context);
        updateSource(bean);
        videoStatHelper = new VideoStatsReporter();
        recyclerView = rv;
        // Spacing is multiplied by the column count itself before dividing. On a phone, 1080 - 30
        // - 20*2.5 = 1000, and 1000 / 2.5 = 400 px.
        coverWidth = (int) ((ScreenNotchHelper.getInstance().getScreenHeight() - styleHelper.getMarginLeft() - styleHelper.getSpacing() * getColumnCount()) / getColumnCount());
        coverHeight = (int) (coverWidth / styleHelper.getAspectRatio());
        refreshItems();

        // The autoplay helper receives the id of the video view used in the row layout.
        videoPlayerManager=new HorizontalVideoAutoPlayHelper(R.id.ism_video_single);
        // The runnable holds the adapter only through a weak reference, so a pending post does not
        // keep the adapter reachable.
        positionChecker=new CheckPositionRunnable(context);
        positionChecker.bindVideo(this);


        snapHelper=new LinearSnapHelper();
        rv.addOnScrollListener(scrollListener);
        // RecyclerView allows one fling listener, and attachToRecyclerView throws when one is
        // already set. The snap helper is therefore attached only to a list without one.
        if (rv.getOnFlingListener() == null) {
            snapHelper.attachToRecyclerView(rv);
        }
    }

    /**
     * Returns null when the video info has no screenshot; callers then skip setting a thumbnail
     * and loading a screenshot. Otherwise it builds a Fresco hierarchy with a centre-cropped image
     * over a stretched placeholder. The corner radius comes from the config's top margin value,
     * the same value used as the card radius.
     */
    private SimpleDraweeView createCoverView(ComicCoverVideoInfoBean finalCoverBean, ViewHolder holder) {
        SimpleDraweeView thumbImageView;
        if (!finalCoverBean.hasScreenshot()) {
            return null;
        }


        GenericDraweeHierarchyBuilder placeHolderBuilder = new GenericDraweeHierarchyBuilder(holder.getResources());
        RoundingParams roundingParams = new RoundingParams();

        roundingParams.setCornersRadius(styleHelper.getMarginTop());
        placeHolderBuilder.setRoundingParams(roundingParams);
        placeHolderBuilder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        placeHolderBuilder.setPlaceholderImage(styleHelper.getPlaceholderRes());
        placeHolderBuilder.setPlaceholderImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        GenericDraweeHierarchy hierarchy = placeHolderBuilder.build();
        thumbImageView = new SimpleDraweeView(holder.getActivity());
        thumbImageView.setHierarchy(hierarchy);
        return thumbImageView;
    }

    @Override
    protected int getLayoutRes(int position) {
        return R.layout.item_home_page_item_horizonal_video;
    }

    private float getColumnCount() {
        if (PadUtils.isPad()) {
            return 3.5f;
        } else {
            return 2.5f;
        }
    }



    /**
     * Null items are skipped. Each row's item receives the section config before binding.
     */
    @Override
    public void onBindItem(ViewHolder holder, HomePageItemBean itemBean, int position) {
        if (itemBean != null) {
            itemBean.setConfig(comicInfo.getConfig());
            bindVideo(holder, itemBean, position);
        }
    }

    private void setCountdownText(TextView tvTimeLeft, int remainMs) {
        if (tvTimeLeft != null) {
            tvTimeLeft.setText(DisplayTimeUtils.formatDuration(remainMs));
        }
    }

    /**
     * Resets the stats timer and sets the reporter's video and its page URL to the last screen
     * URL. The timer is started later, in onPrepared.
     */
    private void reportVideoStart(ComicCoverVideoInfoBean aliVideoInfo) {
        videoStatHelper.resetTimer();
        videoStatHelper.setBean(aliVideoInfo);
        videoStatHelper.setPageUrl(SensorsDataAPI.sharedInstance().getLastScreenUrl());
    }

    /**
     * Binds one row. Every later step works on the value returned by copy(), and its two URL
     * setters receive the comic id and name.
     */
    public void bindVideo(ViewHolder holder, HomePageItemBean itemBean, int position) {
        ComicCoverVideoInfoBean finalCoverBean = itemBean.getComicCoverABInfoBean().getVideoInfo().copy();
        reportVideoStart(finalCoverBean);
        finalCoverBean.setPrimaryVideoUrl(itemBean.getComic_id());
        finalCoverBean.setSecondaryVideoUrl(itemBean.getComic_name());
        IsamSwitchVideo ismVideo = holder.findView(R.id.ism_video_single);
        TextView tvName = holder.findView(R.id.tv_comic_name);
        CardView card_video_single = holder.findView(R.id.card_video_single);
        card_video_single.setRadius(styleHelper.getMarginTop());
        TextView tv_time_left = ismVideo.getTv_time_left();
        ismVideo.setTvTimeLeftVisibility(View.VISIBLE);
        String videoUrl = getVideoUrl(finalCoverBean);
        ismVideo.setIsamAliVideoPlayer(styleHelper.getVideoPlayer());
        ismVideo.setVideoUrl(videoUrl);
        // Duration arrives in seconds and is stored in ms. For example, 15 s becomes 15000, which
        // is the countdown shown before playback and after a reset.
        videoDurationMs=finalCoverBean.duration * 1000;
        // A tap on the surface reports the click and any ongoing play, records this view and info
        // as current, then opens the full-screen player. The view's context must be an Activity
        // for the cast to succeed.
        ismVideo.setSamSurfaceContainerClickListener(new OnSurfaceClickListener() {
            @Override
            public void onClick(View view) {
                videoStatHelper.reportCoverClick();
                videoStatHelper.reportIfPlaying(ismVideo);
                CurrentVideoManager.setCurrent(ismVideo, finalCoverBean);
                IsamFullScreenPlayerActivity.start((Activity) view.getContext(), view);
            }
        });

        SimpleDraweeView thumbImageView = createCoverView(finalCoverBean, holder);
        if (thumbImageView != null) {
            ismVideo.setThumbImageView(thumbImageView);
        }
        ismVideo.setSwitchVideoCallBack(new IsamSwitchVideoCallBack() {
            @Override
            public void onPrepared() {
                // A player that is not yet ready is muted when it becomes prepared.
                if (!ismVideo.isReady()) {
                    ismVideo.getAliListPlayer().setMute(true);
                }
                if (videoStatHelper != null) {
                    videoStatHelper.startTimer();
                }
                schedulePositionCheck();
            }

            @Override
            public void onProgress(int percent, long position, long duration) {
                // Remaining time is duration minus position, so 15000 and 4000 show 11000 ms once
                // formatted.
                setCountdownText(tv_time_left, (int) (duration - position));
                if (videoStatHelper != null) {
                    videoStatHelper.onProgress(position);
                }
                schedulePositionCheck();
            }

            @Override
            public void onStateChanged(int currentState) {
                LogUtils.debug("Enter onStateChanged position: " + position + " ; state : " + currentState + " ; videoTotalDuration : " + videoDurationMs);
                // 这些状态下剩余时长重置为总时长
                if (6 == currentState || -1 == currentState || 7 == currentState) {
                    setCountdownText(tv_time_left, videoDurationMs);
                }
                if (videoStatHelper != null) {
                    videoStatHelper.onPlayerStateChanged(currentState);
                }
                schedulePositionCheck();
            }

            // Debounces the checks. Removing the pending runnable before posting means a burst of
            // callbacks runs a single check 200 ms after the last one. Does nothing when no
            // RecyclerView is returned.
            private void schedulePositionCheck() {
                View rv =getRecyclerView();
                if (rv == null) {
                    return;
                }
                rv.removeCallbacks(positionChecker);
                rv.postDelayed(positionChecker, 200);

            }
        });
        // The screenshot is loaded only into a thumbnail created above, with resizing on and
        // progressive decoding off.
        if (thumbImageView != null) {
            ComicCoverHelper.createRequestForView(thumbImageView, finalCoverBean.getOrientedScreenshotUrl())
                    .setResizeEnabled(true)
                    .setProgressiveEnabled(false)
                    .load();
        }
        setCountdownText(tv_time_left, videoDurationMs);
        // The title shows the comic name and the suggestion joined by a colon.
        tvName.setText(itemBean.getComic_name() + ":" + finalCoverBean.suggestion);
    }

    /**
     * @return true / false = 数据发生了改变/未发生改变
     */
    public boolean updateSource(HomePageItemSection data) {
        // Returns false for null data, and for a payload equal to the held one by Objects.equals.
        // In both cases the held section, config and payload stay as they were.
        if (data != null && dataHolder != null && Objects.equals(data.getItemData(), dataHolder.getItemData())) {
            return false;
        }
        if (data != null) {
            this.dataHolder = data;
            styleHelper = data.getConfig();
        } else {
            return false;
        }
        // A section without a payload still replaces the section and config but keeps the earlier
        // payload.
        if (data.getItemData() != null) {
            comicInfo = data.getItemData();
        }
        return true;
    }

    /***
     * 更新数据源，并且刷新
     */
    public void setSourceAndRefresh(HomePageItemSection itemSection) {
        if (updateSource(itemSection)) {
            refreshItems();
        }
    }

    private void refreshItems() {
        if (comicInfo != null && comicInfo.getComicInfoList() != null) {
            setItems(comicInfo.getComicInfoList());
        }
    }

    /**
     * Static, so it holds no implicit adapter reference. The adapter is reached only through the
     * weak reference set by bindVideo, and run does nothing before that is set or after the
     * adapter is collected.
     */
    private static class CheckPositionRunnable implements Runnable {
        private WeakReference<HomePageItemAdapterVideo> videoRef;
        private final int screenHeight;

        public CheckPositionRunnable(Context context) {
            // Screen height is read once at construction and reused by every check.
            screenHeight= DisplayTimeUtils.getScreenHeight(context);
        }

        private HomePageItemAdapterVideo getVideo() {
            if (videoRef != null) {
                return videoRef.get();
            }
            return null;
        }

        @Override
        public void run() {
            HomePageItemAdapterVideo video = getVideo();
            if (video == null) {
                return;
            }
            View rv = video.getRecyclerView();
            int[] loc = new int[2];
            rv.getLocationOnScreen(loc);
            int top = loc[1];
            int bottom = top + rv.getHeight();
            // Only a list fully inside the screen counts as shown. Top 300 with height 400 on a
            // 2000 px screen gives bottom 700, so the check returns. A top of 0 or less, or a
            // bottom at or past the screen height, falls through.
            if (top > 0 && bottom < screenHeight) {
                //在展示区
                return;
            }

            // Pauses the configured player, if there is one, and then switches the shared scroll
            // manager to this adapter.
            if (video.styleHelper != null && video.styleHelper.getVideoPlayer() != null) {
                video.styleHelper.getVideoPlayer().pauseVideoPlayer();
            }
            ScrollVideoPlayerManager.getInstance().switchTo(video);
        }

        private void bindVideo(HomePageItemAdapterVideo video) {
            videoRef = new WeakReference<>(video);
        }
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor registers it.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Scroll state changes go straight to the autoplay helper.
            videoPlayerManager.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int first = IsamVideoRecyclerViewScrollListener.getFirstVisiblePosition(recyclerView);
            int last = IsamVideoRecyclerViewScrollListener.getLastVisiblePosition(recyclerView);
            // The third argument is the number of visible positions, so first 2 and last 4 give 3.
            int firstVisible = Math.abs(last - first) + 1;
            videoPlayerManager.configure(first, last, firstVisible);
        }
    };

    @Override
    public void reportExposure(List<HomePageItemBean> beans) {
        if (comicInfo != null) {
            ComicReportManager.getInstance().submitSectionReport(Arrays.asList(dataHolder), comicInfo.getChannelName());
            ComicReportManager.getInstance().reportBatchExposure(beans, comicInfo.getBhv_data(), comicInfo.getScreenName());
        }
    }

    /**
     * Activation and resume both just call refresh; the flag value itself is not used.
     */
    @Override
    public void setActive(boolean isActive) {
        refresh();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {
        refresh();
    }

    @Override
    public void refresh() {
        // Passes the list's current scroll state to the autoplay helper as if that state had just
        // changed, without any actual scroll.
        videoPlayerManager.onScrollStateChanged(recyclerView,recyclerView.getScrollState());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The row's player URL is the info's coverUrl field.
     */
    private String getVideoUrl(ComicCoverVideoInfoBean itemBean) {
        return itemBean.coverUrl;
    }
}
