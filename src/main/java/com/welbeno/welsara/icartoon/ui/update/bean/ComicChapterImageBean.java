package com.welbeno.welsara.icartoon.ui.update.bean;

import java.io.Serializable;

/**
 * A chapter shown as a picture in a three-picture item: its id and cover.
 */
public class ComicChapterImageBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String chapter_id;
    public String chapter_cover;
}
