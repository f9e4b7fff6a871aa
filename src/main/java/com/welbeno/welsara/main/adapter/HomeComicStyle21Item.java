package com.welbeno.welsara.main.adapter;

import androidx.annotation.NonNull;

import com.welbeno.welsara.main.bean.HomePageItemBean;

/**
 * Home section style 21: a two-column comic cell, the same row that unknown styles fall back to
 * (style 2).
 */
public class HomeComicStyle21Item extends HomeComicDanmakuAdapter {

    public HomeComicStyle21Item(@NonNull HomePageItemBean data) {
        super(data, 2);
    }
}
