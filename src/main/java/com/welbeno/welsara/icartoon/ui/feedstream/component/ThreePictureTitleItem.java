package com.welbeno.welsara.icartoon.ui.feedstream.component;

import com.welbeno.welsara.icartoon.ui.feedstream.bean.FeedStreamItemBean;

/**
 * A feed item of three chapter pictures under the comic's title (display type 103).
 */
public class ThreePictureTitleItem extends ThreePictureItem {

    public ThreePictureTitleItem(FeedStreamItemBean data) {
        super(data);
    }
}
