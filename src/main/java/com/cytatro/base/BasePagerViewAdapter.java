/*
 * Pager adapter for the classic ViewPager whose pages are prebuilt Views: each page object is the
 * View itself, added to the container when instantiated and removed when destroyed, with optional
 * titles by position.
 */
package com.cytatro.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class BasePagerViewAdapter extends PagerAdapter {

    /**
     * The caller's list is stored by reference; changes to it show up in getCount, but the pager
     * is not notified here.
     */
    private List<View> viewList;
    private List<CharSequence> titles;

    public BasePagerViewAdapter(List<View> viewList) {
        this.viewList = viewList;
    }

    public BasePagerViewAdapter(List<View> viewList, List<CharSequence> titles) {
        this.viewList = viewList;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return viewList != null && !viewList.isEmpty() ? viewList.size() : 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (viewList != null) {
            container.removeView(viewList.get(position));
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        if (viewList == null) {
            return null;
        }
        if (viewList.isEmpty()) {
            return null;
        }
        container.addView(viewList.get(position));
        return viewList.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the very view it added.
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A missing or short title list yields an empty title; with two titles, position 2 gives
        // "".
        return titles != null && titles.size() > position ? titles.get(position) : "";
    }

    public List<CharSequence> setPageViewTitle(List<CharSequence> titles) {
        this.titles = titles;
        // Replaces the titles without notifying the pager and returns the argument unchanged.
        return titles;
    }
}
