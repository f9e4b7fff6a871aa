/*
 * Plain serializable record keyed by comicId; either cover name may stay null.
 */
package com.welbeno.welsara.cover.model.bean;

import java.io.Serializable;

/**
 * 用户为一部漫画设置的自定义封面名，横版和竖版各一个
 */
public class ComicCoverBean implements Serializable {
    public String comicId;
    public String horizontalCoverName;
    public String verticalCoverName;
}
