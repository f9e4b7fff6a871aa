/*
 * Holds three cover image strings; HomeCartoonVideoItem.getImgUrl formats cover_2_1 through
 * ImageLoader.
 */
package com.welbeno.welsara.cartoon_video.bean;

import java.io.Serializable;

public class HomeAnimCoverImage implements Serializable {
    private static final long serialVersionUID = -3988292559285467213L;

    public String cover_2_1;
    public String cover_3_4;
    public String cover_4_3;

    public String getCover_2_1() {
        return cover_2_1;
    }
}
