package com.welbeno.welsara.main.adapter;

import androidx.annotation.NonNull;

import com.welbeno.welsara.main.bean.HomePageItemBean;

/**
 * Home section style 202: the same comic cover cell as style 201, with the same column rules
 * (3 on phones, 2 then 4 on pads).
 */
public class HomePageStyle202Item extends HomePageStyle201Item {

    public HomePageStyle202Item(@NonNull HomePageItemBean data, int columnCount) {
        super(data, columnCount);
    }

    public HomePageStyle202Item(@NonNull HomePageItemBean data, int columnCount, boolean canAutoPlay) {
        super(data, columnCount, canAutoPlay);
    }
}
