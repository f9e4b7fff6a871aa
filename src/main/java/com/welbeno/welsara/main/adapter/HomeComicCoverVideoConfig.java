/*
 * Holds one cover orientation for a home comic video item, set through chained calls such as
 * newItem().asHorizontal(), where 1 means horizontal and 2 vertical.
 */
package com.welbeno.welsara.main.adapter;

import androidx.annotation.Keep;

import com.welbeno.welsara.utils.comic_cover.ComicCoverStyle;

@Keep
public class HomeComicCoverVideoConfig {

    /**
     * Stays 0 until set, which is neither orientation, so isAsHorizontal returns false.
     */
    @ComicCoverStyle
    private int comicCoverOrientation;

    public static HomeComicCoverVideoConfig newItem() {
        return new HomeComicCoverVideoConfig();
    }

    public HomeComicCoverVideoConfig asHorizontal(){
       return setComicCoverOrientation(1);
    }

    public HomeComicCoverVideoConfig asVertical(){
        return setComicCoverOrientation(2);
    }

    public boolean isAsHorizontal(){
        return comicCoverOrientation == 1;
    }

    public HomeComicCoverVideoConfig setComicCoverOrientation(@ComicCoverStyle int comicCoverOrientation) {
        this.comicCoverOrientation = comicCoverOrientation;
        return this;
    }
}
