package com.welbeno.welsara.icartoon.ui.update.bean;

/**
 * TODO
 */
public class ComicChapterImageBean {
}
