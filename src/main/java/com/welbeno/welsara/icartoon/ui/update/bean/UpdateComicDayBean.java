package com.welbeno.welsara.icartoon.ui.update.bean;

/**
 * TODO
 */
public class UpdateComicDayBean {

    public static class InfoBean {
    }
}
