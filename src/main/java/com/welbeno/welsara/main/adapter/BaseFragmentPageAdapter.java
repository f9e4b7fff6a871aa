/*
 * Supplies a FragmentPagerAdapter with a fixed fragment list and optional page titles, and reads
 * the page count, each page's fragment and each title from the lists given to the constructor.
 */
package com.welbeno.welsara.main.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class BaseFragmentPageAdapter extends FragmentPagerAdapter {

    protected FragmentManager mFragmentManager;
    protected List<Fragment> mFragmentList;
    protected List<String> mTitleList;

    public BaseFragmentPageAdapter(FragmentManager fm, @NonNull List<Fragment> fragmentList) {
        this(fm, fragmentList, null);
    }

    public BaseFragmentPageAdapter(FragmentManager fm, @NonNull List<Fragment> fragmentList
            , List<String> titles) {
        super(fm);
        mFragmentManager = fm;
        mFragmentList = fragmentList;
        mTitleList = titles;
    }

    @Override
    public int getCount() {
        return mFragmentList != null ? mFragmentList.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns null instead of a fragment when position is at or past the end of the list.
        return mFragmentList != null && mFragmentList.size() > position ? mFragmentList.get(position)
                : null;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are optional: with no title list, or a position outside it, the page gets an
        // empty title instead of null.
        return mTitleList != null && mTitleList.size() > position && position >= 0 ?
                mTitleList.get(position) : "";
    }
}
