/*
 * Holds a comic's cover data from a response: IDs, horizontal and cinema image URLs and cover
 * video fields, plus trace info from XnAndroidTraceInfoBean. getComicCoverABInfoBean builds a
 * ComicCoverABInfoBean from these fields on first use and keeps it. Later changes to the fields
 * don't reach it while comicCoverInfo is set. copyFrom moves one bean's data into another.
 */
package com.welbeno.welsara.utils.cartoon_cover;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.welbeno.welsara.utils.comic_cover.ComicCoverABInfoBean;
import com.welbeno.welsara.utils.comic_cover.ComicCoverVideoInfoBean;

import java.io.Serializable;

import welsara.trace_event.bean.XnAndroidTraceInfoBean;

/**
 * 封面
 *
 */
public class CartoonCoverABTest extends XnAndroidTraceInfoBean implements Serializable {
    private static final long serialVersionUID = 4099311761512524558L;
    public String comicId;
    public String sourceId;
    public String sectionId;

    /**
     * 横向封面
     */
    public String coverUrl;
    public String cinemaCoverUrl;

    public String coverVideoUrl;
    /***
     * 漫画视频封面
     */
    public String coverVideoThumb;
    public String coverVideoSource;
    /***
     * 漫画视频封面类型
     */
    public int coverVideoType;

    public ComicCoverABInfoBean comicCoverInfo;

    /**
     * Starts true; trySetAsCinemaImg recomputes it, and it becomes canLoadAsCinema when the info
     * bean is built.
     */
    private boolean setAsCinemaImg = true;

    // 复制响应数据
    public static void copyFrom(CartoonCoverABTest coverBean, CartoonCoverABTest responseBean) {
        // If either side is null, nothing is copied.
        if (responseBean == null || coverBean == null) {
            return;
        }
        coverBean.comicId = responseBean.comicId;
        coverBean.sourceId = responseBean.sourceId;
        coverBean.sectionId = responseBean.sectionId;
        // comicCoverInfo is not reassigned: it goes to copyInfo as the target's current instance,
        // which may still be null.
        ComicCoverABInfoBean.copyInfo(coverBean.comicCoverInfo, responseBean.comicCoverInfo);
        coverBean.mXnTraceInfoBean = XnTraceInfoBean.deepCopy(responseBean.mXnTraceInfoBean);

        coverBean.coverUrl = responseBean.coverUrl;
        coverBean.cinemaCoverUrl = responseBean.cinemaCoverUrl;
        coverBean.coverVideoUrl = responseBean.coverVideoUrl;
        coverBean.coverVideoThumb = responseBean.coverVideoThumb;
        coverBean.coverVideoType = responseBean.coverVideoType;
        coverBean.coverVideoSource = responseBean.coverVideoSource;
        coverBean.setAsCinemaImg = responseBean.setAsCinemaImg;
    }

    @NonNull
    public ComicCoverABInfoBean getComicCoverABInfoBean() {
        // Built only once, so URLs or flags changed afterwards are not reflected in the cached
        // instance.
        if (comicCoverInfo == null) {
            comicCoverInfo = ComicCoverABInfoBean.create(coverUrl, coverUrl, cinemaCoverUrl);
            // The horizontal coverUrl maps to cinemaHorizontalUrl, and cinemaCoverUrl maps to the
            // vertical URL. The same two are the static fallback, coverUrl also as the default.
            comicCoverInfo.cinemaHorizontalUrl = coverUrl;
            comicCoverInfo.cinemaVerticalUrl = cinemaCoverUrl;
            comicCoverInfo.canLoadAsCinema = setAsCinemaImg;
            // The four cover video fields go to the video info, with coverVideoSource passed as
            // the suggestion.
            comicCoverInfo.getVideoInfo().setCoverUrl(coverVideoUrl);
            comicCoverInfo.getVideoInfo().setScreenshotUrl(coverVideoThumb);
            comicCoverInfo.getVideoInfo().setVideoType(coverVideoType);
            comicCoverInfo.getVideoInfo().setSuggestion(coverVideoSource);
        }
        return comicCoverInfo;
    }

    public void trySetAsCinemaImg() {
        // Cinema loading stays on if either URL is non-empty, and only both empty turn it off; an
        // already built comicCoverInfo is not updated.
        if (TextUtils.isEmpty(coverUrl) && TextUtils.isEmpty(cinemaCoverUrl)) {
            setAsCinemaImg = false;
        } else {
            setAsCinemaImg = true;
        }
    }

    public String getLastUseComicCoverUrl() {
        // Builds the info bean first if it does not exist yet.
        return getComicCoverABInfoBean().getResolvedUrl();
    }

    public boolean isComicHaveCoverVideo() {
        // Only coverVideoUrl is checked; the thumb and type play no part.
        return ComicCoverVideoInfoBean.isUrlValid(coverVideoUrl);
    }

    public boolean isSetAsCinemaImg() {
        return setAsCinemaImg;
    }

    public void setSetAsCinemaImg(boolean setCoverThumb) {
        this.setAsCinemaImg = setCoverThumb;
    }
}
