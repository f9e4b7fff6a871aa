/*
 * Carries a comic's raw cover fields as received (static, cinema and video addresses) and turns
 * them into a ComicCoverABInfoBean on demand. getComicCoverABInfoBean builds that bean on its
 * first call and caches it. Later edits to the raw fields reach the bean only if
 * mComicCoverABInfoBean is cleared. trySetAsCinemaImg or setSetAsCinemaImg should run before that
 * first call, because the flag is copied into the bean only when it is built.
 */
package com.welbeno.welsara.utils.comic_cover;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.Serializable;

import welsara.trace_event.bean.XnAndroidTraceInfoBean;

/**
 * 漫画封面图及动态图集合封装类
 */
public class ComicCoverABTest extends XnAndroidTraceInfoBean implements Serializable {
    private static final long serialVersionUID = 4099311761512524558L;

    public String comic_cover; // 默认封面图
    public String horizontal_img_url; //  横图
    public String vertical_img_url; //  竖图
    /**
     * A封面图
     */
    public ComicCoverABInfoBean mComicCoverABInfoBean;


    //动图
    public String comic_cinemagraph_h_cover_url;
    public String comic_cinemagraph_v_cover_url;

    /**
     * 是否可以做为动态图加载
     */
    private boolean canLoadAsCinemaImg = true;

    /**
     * 视频封面
     */

    public String comic_video_cover_url; // 视频封面主视频URL
    public String comic_video_screenshot_url; // 视频封面截图URL
    public int comic_video_duration; // 视频时长
    public String comic_video_suggestion; // 视频建议
    public String comic_video_v_cover_url; // 漫剧视频封面视频URL
    public String comic_video_v_screenshot_url; // 漫剧视频封面截图URL

    /**
     * 视频类型，0：普通视频
     */
    @ComicCoverVideoInfoBean.VideoTypeDef
    public int  comic_video_type;


    /**
     * Copies the raw fields from srcBean onto desBean, and does nothing if either is null. The
     * nested bean is copied only when both sides already have one, because
     * ComicCoverABInfoBean.copyInfo returns early on null. Otherwise desBean builds its own bean
     * from the copied raw fields on next access.
     */
    public static void copyInfo(ComicCoverABTest desBean, ComicCoverABTest srcBean) {
        if (srcBean == null || desBean == null) {
            return;
        }
        desBean.comic_cover = srcBean.comic_cover;
        desBean.horizontal_img_url = srcBean.horizontal_img_url;
        desBean.vertical_img_url = srcBean.vertical_img_url;
        ComicCoverABInfoBean.copyInfo(desBean.mComicCoverABInfoBean, srcBean.mComicCoverABInfoBean);
        desBean.mXnTraceInfoBean = XnTraceInfoBean.deepCopy(srcBean.mXnTraceInfoBean);
        desBean.comic_cinemagraph_h_cover_url = srcBean.comic_cinemagraph_h_cover_url;
        desBean.comic_cinemagraph_v_cover_url = srcBean.comic_cinemagraph_v_cover_url;
        desBean.comic_video_cover_url = srcBean.comic_video_cover_url;
        desBean.comic_video_screenshot_url = srcBean.comic_video_screenshot_url;
        desBean.comic_video_duration = srcBean.comic_video_duration;
        desBean.comic_video_suggestion = srcBean.comic_video_suggestion;
        desBean.canLoadAsCinemaImg = srcBean.canLoadAsCinemaImg;
        desBean.comic_video_v_cover_url = srcBean.comic_video_v_cover_url;
        desBean.comic_video_v_screenshot_url = srcBean.comic_video_v_screenshot_url;
        desBean.comic_video_type = srcBean.comic_video_type;
    }

    @NonNull
    public ComicCoverABInfoBean getComicCoverABInfoBean() {
        // The video fields come in through bindFrom; the orientation flag keeps its default.
        if (mComicCoverABInfoBean == null) {
            mComicCoverABInfoBean = ComicCoverABInfoBean.create(comic_cover, horizontal_img_url, vertical_img_url);
            mComicCoverABInfoBean.cinemaHorizontalUrl = this.comic_cinemagraph_h_cover_url;
            mComicCoverABInfoBean.cinemaVerticalUrl = this.comic_cinemagraph_v_cover_url;
            mComicCoverABInfoBean.canLoadAsCinema = canLoadAsCinemaImg;
            mComicCoverABInfoBean.getVideoInfo().bindFrom(this);
        }
        return mComicCoverABInfoBean;
    }

    /**
     * 当前漫画是否具备视频封面
     */
    public boolean isComicHaveCoverVideo() {
        return ComicCoverVideoInfoBean.isUrlValid(comic_video_cover_url) || ComicCoverVideoInfoBean.isUrlValid(comic_video_v_cover_url);
    }

    public void trySetAsCinemaImg() {
        if (TextUtils.isEmpty(comic_cinemagraph_h_cover_url) && TextUtils.isEmpty(comic_cinemagraph_v_cover_url)) {
            canLoadAsCinemaImg = false;
        } else {
            canLoadAsCinemaImg = true;
        }
    }

    public String getLastUseComicCoverUrl() {
        // When nothing is cached, this resolves again using the bean's last arguments.
        return getComicCoverABInfoBean().getResolvedUrl();
    }

    public boolean isSetAsCinemaImg() {
        return canLoadAsCinemaImg;
    }

    public void setSetAsCinemaImg(boolean isSetAsCinemaImg) {
        this.canLoadAsCinemaImg = isSetAsCinemaImg;
    }


}
