/*
 * Holds one chapter video's data and derives playback values from it. getComicChapterVideoType
 * picks the playback source and prefers the URL over the id. getTotal_duration_ms turns the raw
 * duration into cached milliseconds. getVideoMainContentTime uses that value minus the invisible
 * tail cut_tail_ms. Like count and like status change only locally, through changeZanCount and
 * setZanStatus.
 */
package com.welbeno.welsara.icartoon.ui.read.video;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

@Keep
public class ComicChapterVideoBean {
    private String videoComicContent;
    // 主要内容时间，比如可视区域中是有效时间，不可视区域认定为无效
    private long videoMainContentTime;
    public String video_id;
    public String video_url;
    public String play_auth;
    public String cover_url;
    public int upvote_count;// 当前视频总点赞数
    public boolean already_upvote;// 该登录用户是否给该视频点赞
    public long play_position;// 历史播放记录时间
    public double total_duration;// 秒或毫秒,可能会返回小数
    public int cut_tail_ms = 0;// 末尾不可视部分的时长，毫秒
    /**
     * Cached millisecond duration; zero or less means it is not yet known, so the getter derives
     * it from total_duration.
     */
    private int total_duration_ms;

    public ComicChapterVideoBean() {
    }

    public ComicChapterVideoBean(String videoUrl, String videoId) {
        this.video_url = videoUrl;
        this.video_id = videoId;
    }

    @ComicVideoType
    public int getComicChapterVideoType() {
        // A non-empty URL wins even when an id is also set; when both are empty or null the type
        // is TYPE_NONE.
        if (!TextUtils.isEmpty(video_url)) {
            return ComicVideoType.TYPE_VIDEO_URL;
        } else if (!TextUtils.isEmpty(video_id)) {
            return ComicVideoType.TYPE_VIDEO_ID;
        } else {
            return ComicVideoType.TYPE_NONE;
        }
    }

    @Nullable
    public String getVideoUrl() {
        return video_url;
    }

    @Nullable
    public String getVideoVid() {
        return video_id;
    }

    public void changeZanCount(Boolean zan) {
        // A null argument leaves the count unchanged, and the result is clamped at 0, so un-liking
        // at 0 gives -1 and then 0.
        if (zan == null) return;
        if (zan) {
            upvote_count = upvote_count + 1;
        } else {
            upvote_count = upvote_count - 1;
        }
        if (upvote_count < 0) {
            upvote_count = 0;
        }
    }


    public void setZanStatus(Boolean like) {
        if (like == null) return;
        already_upvote = like;
    }

    public int getVideoZanCount() {
        return upvote_count;
    }

    public boolean zanYet() {
        return already_upvote;
    }

    public boolean isPlayPositionValid() {
        return play_position > 0;
    }

    public void zeroPlayPosition() {
        play_position = 0;
    }

    public void setTotal_duration_ms(int total_duration_ms) {
        this.total_duration_ms = total_duration_ms;
    }

    public int getTotal_duration_ms() {
        if (total_duration_ms <= 0) {
            // 做个兼容处理
            if (total_duration < 1000) {
                total_duration_ms = (int) (total_duration * 1000);
            } else {
                total_duration_ms = (int) total_duration;
            }
        }
        return total_duration_ms;
    }

    /**
     * 获取有效播放时长，单位为ms
     */
    public long getVideoMainContentTime() {
        // Computed once and cached while positive; for example, 12500 ms with cut_tail_ms 2000
        // gives 10500.
        if (videoMainContentTime <= 0) {
            if (needStepLastInvisibleContent()) {
                videoMainContentTime = getTotal_duration_ms() - cut_tail_ms;
            } else {
                videoMainContentTime = getTotal_duration_ms();
            }
        }
        // A tail longer than the video gives a negative length, which is stored as 0 and so is
        // recomputed on the next call.
        if (videoMainContentTime < 0) {
            videoMainContentTime = 0;
        }
        return videoMainContentTime;
    }

    public boolean needStepLastInvisibleContent() {
        return cut_tail_ms > 0;
    }

    /**
     * ms
     */
    public int getVideoLastInVisibleTime() {
        return (cut_tail_ms);
    }

    public void setVideoMainContentTime(long videoMainContentTime) {
        this.videoMainContentTime = videoMainContentTime;
    }

    public void setVideoComicContent(String videoComicContent) {
        this.videoComicContent = videoComicContent;
    }

    public String getVideoComicContent() {
        return videoComicContent;
    }
}
