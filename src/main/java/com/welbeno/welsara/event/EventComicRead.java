/*
 * Event pairing a comic with the chapter being read, which receivers can filter by comic id
 * through isSameComic.
 */
package com.welbeno.welsara.event;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.model.ComicBean;

@Keep
public class EventComicRead {
    public ComicBean comicBean;
    public ChapterListItemBean readChapter;

    public EventComicRead(ComicBean comicBean, ChapterListItemBean readChapter) {
        this.comicBean = comicBean;
        this.readChapter = readChapter;
    }

    /**
     * Returns false when comicBean is null. Otherwise it compares with TextUtils.equals, so two
     * null ids count as a match.
     */
    public boolean isSameComic(String comicId) {
        return comicBean != null && TextUtils.equals(comicId, comicBean.comic_id);
    }
}
