package com.welbeno.welsara.icartoon.model;

import android.text.TextUtils;

import com.welbeno.welsara.icartoon.ui.read.helper.ImageDomainResolver;
import com.welbeno.welsara.icartoon.ui.read.video.ComicChapterVideoBean;

/**
 * One page of the reader: an image of a chapter (type 0), or a page inserted into the chapter
 * (3 chapter end, 4 ad, 5 exclusive comic, 6 questionnaire, 7 video, 8 wallpaper). Ad pages use
 * the SDK fields of SdkTypeBean.
 */
public class ReadBean extends SdkTypeBean {
    private static final long serialVersionUID = 1L;

    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_VIDEO = 7;

    public int type;
    public String comicId;
    public String comicName;
    public ChapterListItemBean chapterItem;
    /**
     * Index of the page in its chapter, from 0.
     */
    public int pageIndex;

    /**
     * Image address as the chapter gives it (relative to the chapter domain, or absolute).
     */
    public String addr;
    /**
     * Full image url, resolved from addr.
     */
    public String url;
    /**
     * Local file of a downloaded page.
     */
    public String path;
    public boolean isLocalFail;
    public boolean isEmpty;
    public int w;
    public int h;
    public String imageFormat;
    public boolean isBigImage;
    public boolean isGifImage;
    /**
     * Scale that fits the image; 0 until computed.
     */
    public float scaleDefault;

    public int adSplitPosition;
    public boolean isChapterAdv;
    public ReadBean chapterInnerAdv;
    public ReadBean chapterLastAdv;
    public boolean isShowCommentAdv;
    public boolean isShowRecommendComic;
    public ChapterExclusiveComic exclusiveComic;
    public boolean has_questionnaire;

    public ComicChapterVideoBean mComicChapterVideoBean;
    public long chapter_video_play_progress;

    public ReadBean() {
    }

    public ReadBean(ChapterListItemBean chapterItem, int pageIndex) {
        this.pageIndex = pageIndex;
        updateChapterListItemBean(chapterItem);
    }

    public ReadBean setType(int type) {
        this.type = type;
        return this;
    }

    public void updateChapterListItemBean(ChapterListItemBean chapterItem) {
        this.chapterItem = chapterItem;
        if (chapterItem != null) {
            has_questionnaire = chapterItem.has_questionnaire;
        }
    }

    /**
     * Sets addr to this page's image in the given definition (0 low, 1 middle, 2 high).
     */
    public void creatImageAddress(int definition) {
        if (chapterItem != null && chapterItem.validChapterImageInfo()) {
            addr = chapterItem.getChapterImageProxy().getSingleImg(pageIndex, definition);
        }
    }

    public ChapterListItemBean getChapterItem() {
        return chapterItem;
    }

    public String getChapterTopicId() {
        return chapterItem != null ? chapterItem.chapter_topic_id : "";
    }

    public boolean isSameChapterTopicId(String chapterTopicId) {
        return !TextUtils.isEmpty(chapterTopicId) && TextUtils.equals(chapterTopicId, getChapterTopicId());
    }

    public String getChapterId() {
        return chapterItem != null ? chapterItem.chapter_id : "";
    }

    public String getChapterName() {
        return chapterItem != null ? chapterItem.chapter_name : "";
    }

    public String getChapterDomain() {
        return chapterItem != null ? chapterItem.chapter_domain : "";
    }

    /**
     * Position of the chapter in the catalogue.
     */
    public int getChapterPosition() {
        return chapterItem != null ? chapterItem.position : -1;
    }

    public int getChapterAllPageNum() {
        return chapterItem != null ? chapterItem.getChapterAllPageNum() : 0;
    }

    public boolean isLastChapter() {
        return chapterItem != null && chapterItem.isLastChapter;
    }

    public boolean isNeedBuy() {
        return chapterItem != null && chapterItem.isNeedBuy();
    }

    public boolean isCanVideoRead() {
        return chapterItem != null && chapterItem.isCanVideoRead();
    }

    /**
     * Whether this page plays the chapter as a video.
     */
    public boolean isChapterVideoRead() {
        return type == TYPE_VIDEO;
    }

    /**
     * The image url on the chapter's first domain, whatever host a retry has put into url.
     */
    public String getSourceUrl() {
        if (TextUtils.isEmpty(addr) || ImageDomainResolver.isAbsoluteUrl(addr)) {
            return addr;
        }
        return ImageDomainResolver.getImageBaseUrl(getChapterDomain()) + addr;
    }
}
