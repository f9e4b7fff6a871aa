/*
 * Serializable holder for one feed response. It holds the list of FeedStreamItemBean entries,
 * their section_id, a servicetime value and an isLocalData flag, on top of the fields inherited
 * from ComicCoverABTest.
 */
package com.welbeno.welsara.icartoon.ui.feedstream.bean;

import androidx.annotation.Keep;

import com.welbeno.welsara.utils.comic_cover.ComicCoverABTest;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Package: com.welbeno.welsara.icartoon.ui.feedstream.bean
 * <p>ClassName: FeedStreamBean
 */
@Keep
public class FeedStreamBean extends ComicCoverABTest implements Serializable  {
    private static final long serialVersionUID = 677300726832054317L;

    public boolean isLocalData;

    public List<FeedStreamItemBean> personalizedComicData;

    public String section_id;

    public long servicetime;

}
