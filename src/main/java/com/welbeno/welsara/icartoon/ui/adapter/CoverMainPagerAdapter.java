/*
 * Pager adapter over views built in advance: each page adds the view stored at its position to the
 * container and returns that same view as the page key.
 */
package com.welbeno.welsara.icartoon.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.welbeno.welsara.icartoon.view.autopager.MyBasePagerAdapter;

import java.util.List;

public class CoverMainPagerAdapter extends MyBasePagerAdapter<View> {

    public CoverMainPagerAdapter(Context context, List<View> views) {
        super(context, views);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View item = objects.get(position);
        container.addView(item);
        return item;
    }
}
