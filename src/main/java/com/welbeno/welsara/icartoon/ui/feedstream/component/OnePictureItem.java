package com.welbeno.welsara.icartoon.ui.feedstream.component;

import com.welbeno.welsara.icartoon.ui.feedstream.bean.FeedStreamItemBean;

/**
 * A feed item of one picture beside the comic's name and description (display type 101).
 */
public class OnePictureItem extends RightPictureItem {

    public OnePictureItem(FeedStreamItemBean data) {
        super(data);
    }
}
