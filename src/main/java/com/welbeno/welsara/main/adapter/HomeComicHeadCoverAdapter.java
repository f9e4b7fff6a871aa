package com.welbeno.welsara.main.adapter;

import androidx.annotation.NonNull;

import com.welbeno.welsara.main.bean.HomePageItemBean;

/**
 * Home section style 209: its first comic is shown as a full-width cover at the head of the
 * section, like style 210's leading cover.
 */
public class HomeComicHeadCoverAdapter extends HomeComicCoverAdapter {

    public HomeComicHeadCoverAdapter(@NonNull HomePageItemBean data, int columnCount) {
        super(data, columnCount);
    }
}
