package com.welbeno.welsara.icartoon.ui.feedstream.component;

import com.welbeno.welsara.icartoon.ui.feedstream.bean.FeedStreamItemBean;

/**
 * A feed item of the chapter pictures in a row under the comic's name (display type 102).
 */
public class TwoPictureItem extends ThreePictureItem {

    public TwoPictureItem(FeedStreamItemBean data) {
        super(data);
    }
}
