/*
 * A mutable holder for what a comic share needs: comic and chapter ids, names, a feature text,
 * AB-test cover data, the poster bean, the share content and flags that choose which extra entries
 * are visible. Every setter returns this, so a caller can build it in one chain. isNeedUpdate and
 * isShareComic are worked out from the stored ids, not stored themselves. Share reporting is on by
 * default, and each other flag starts false.
 */
package com.welbeno.welsara.share.bean;

import android.text.TextUtils;

import com.canyinghao.canshare.model.ShareContent;
import com.welbeno.welsara.newdetail.share.ShareComicInfoBean;
import com.welbeno.welsara.utils.comic_cover.ComicCoverABInfoBean;

public class ShareComicParams {
    private String comicName;
    private String comicId;
    private String chapterId;
    private String screenName;
    private String comicFeature;
    private boolean shareChapterVideo;
    /**
     * The only flag that defaults to true. A caller must opt out of reporting explicitly.
     */
    private boolean isNeedReportShare = true;
    private boolean isShareCover = false;
    private boolean isNeedAbTest =false;
    private ComicCoverABInfoBean comicCoverABInfoBean;
    //绑定生成海报分享所需要的数据bean
    private ShareComicInfoBean shareComicInfoBean;
    private ShareContent shareContent;
    private boolean isVisibleSharePic = false;
    private boolean isVisibleShareChapter = false;
    private boolean isVisibleHorn = false;
    private String abTestComicCoverId;

    public String getChapterId() {
        return chapterId;
    }

    public ComicCoverABInfoBean getComicCoverABInfoBean() {
        return comicCoverABInfoBean;
    }

    public String getComicFeature() {
        return comicFeature;
    }

    public String getComicId() {
        return comicId;
    }

    public String getComicName() {
        return comicName;
    }

    public String getScreenName() {
        return screenName;
    }

    public ShareComicInfoBean getShareComicInfoBean() {
        return shareComicInfoBean;
    }

    public ShareContent getShareContent() {
        return shareContent;
    }

    public boolean isNeedAbTest() {
        return isNeedAbTest;
    }

    public boolean isNeedReportShare() {
        return isNeedReportShare;
    }

    /**
     * TextUtils.equals treats two nulls as equal but null and "" as different. With comic "a" and
     * chapter null stored, ("a", null) gives false and ("a", "") gives true.
     */
    public boolean isNeedUpdate(String newComicId, String newChapterId) {
        if (!TextUtils.equals(newComicId, getComicId())) {
            return true;
        }
        if (!TextUtils.equals(newChapterId, getChapterId())) {
            return true;
        }
        return false;
    }

    public boolean isShareChapterVideo() {
        return shareChapterVideo;
    }

    /**
     * A null or empty comicId means the share is not for a comic.
     */
    public boolean isShareComic() {
        return !TextUtils.isEmpty(getComicId());
    }

    public boolean isShareCover() {
        return isShareCover;
    }

    public boolean isVisibleHorn() {
        return isVisibleHorn;
    }

    public boolean isVisibleShareChapter() {
        return isVisibleShareChapter;
    }

    public boolean isVisibleSharePic() {
        return isVisibleSharePic;
    }

    /**
     * Each setter below returns this so calls can chain.
     */
    public ShareComicParams setChapterId(String chapterId) {
        this.chapterId = chapterId;
        return this;
    }

    public ShareComicParams setComicCoverABInfoBean(ComicCoverABInfoBean comicCoverABInfoBean) {
        this.comicCoverABInfoBean = comicCoverABInfoBean;
        return this;
    }

    public ShareComicParams setComicFeature(String comicFeature) {
        this.comicFeature = comicFeature;
        return this;
    }

    public ShareComicParams setComicId(String comicId) {
        this.comicId = comicId;
        return this;
    }

    public ShareComicParams setComicName(String comicName) {
        this.comicName = comicName;
        return this;
    }

    public ShareComicParams setNeedAbTest(boolean needAbTest) {
        isNeedAbTest = needAbTest;
        return this;
    }

    public ShareComicParams setNeedReportShare(boolean needReportShare) {
        isNeedReportShare = needReportShare;
        return this;
    }

    public ShareComicParams setScreenName(String screenName) {
        this.screenName = screenName;
        return this;
    }

    public ShareComicParams setShareChapterVideo(boolean shareChapterVideo) {
        this.shareChapterVideo = shareChapterVideo;
        return this;
    }

    public ShareComicParams setShareComicInfoBean(ShareComicInfoBean shareComicInfoBean) {
        this.shareComicInfoBean = shareComicInfoBean;
        return this;
    }

    public ShareComicParams setShareContent(ShareContent shareContent) {
        this.shareContent = shareContent;
        return this;
    }

    public ShareComicParams setShareCover(boolean shareCover) {
        isShareCover = shareCover;
        return this;
    }

    public ShareComicParams setVisibleHorn(boolean visibleHorn) {
        isVisibleHorn = visibleHorn;
        return this;
    }

    public ShareComicParams setVisibleShareChapter(boolean visibleShareChapter) {
        isVisibleShareChapter = visibleShareChapter;
        return this;
    }

    public ShareComicParams setVisibleSharePic(boolean visibleSharePic) {
        isVisibleSharePic = visibleSharePic;
        return this;
    }
}
