/*
 * Feeds a fixed list of Fragment instances and titles to a classic ViewPager and drops from the
 * FragmentManager the fragments that a later list no longer contains. getItemId uses each
 * fragment's hashCode and getItemPosition reports POSITION_NONE for fragments no longer listed, so
 * after setFragmentList the pager replaces pages whose instance changed. mSavedState holds the
 * list from the previous update and is compared with the new one. destroyItem does nothing, so
 * pages stay attached until that comparison removes them.
 */
package com.cytatro.base;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.cytatro.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BaseStatePagerAdapter extends FragmentPagerAdapter {


    private ArrayList<Fragment> mPagerList = new ArrayList<>();
    private List<String> mPagerTitles = new ArrayList<>();
    /**
     * Fragments as of the previous setFragmentList; empty until the first non-empty list arrives.
     */
    private ArrayList<Fragment> mSavedState = new ArrayList<>();
    /**
     * Used only inside removeUnusedFragment and reset to null after commit, so the next update
     * starts a fresh transaction.
     */
    protected FragmentTransaction mCurTransaction = null;
    protected FragmentManager mFragmentManager;


    public BaseStatePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.mFragmentManager = fm;
        setFragmentList(fragments, null);
    }

    public BaseStatePagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.mFragmentManager = fm;
        setFragmentList(fragments, titles);
    }

    @Override
    public int getCount() {
        return CollectionUtils.sizeOfList(mPagerList);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return CollectionUtils.safeGet(mPagerTitles, position);
    }

    @Override
    public Fragment getItem(int position) {
        return CollectionUtils.safeGet(mPagerList, position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }

    private void removeUnusedFragment() {
        // An empty list returns before the copy is taken, so mSavedState keeps the older list.
        if (CollectionUtils.isListEmpty(mPagerList)) {
            return;
        }
        // The first call only records the list, since there is nothing older to compare.
        if (mSavedState.isEmpty()) {
            mSavedState.addAll(mPagerList);
            return;
        }
        Iterator<Fragment> iterator = mSavedState.iterator();
        while (iterator.hasNext()) {
            Fragment fragment = iterator.next();
            if (fragment == null) {
                continue;
            }
            //如果新数据集不包含当前的Fragment,那么就意味着已经被移除了
            if (!mPagerList.contains(fragment)) {
                if (mCurTransaction == null) {
                    mCurTransaction = mFragmentManager.beginTransaction();
                }
                mCurTransaction.remove(fragment);
                iterator.remove();
            }
        }
        if (mCurTransaction != null) {
            // Synchronous and allowed after state save, so removal is done before setFragmentList
            // returns.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
        mSavedState.clear();
        // Copy for the next comparison; example: list A,B,C then A,C removes B and saves A,C.
        mSavedState.addAll(mPagerList);
    }

    public void setFragmentList(List<Fragment> fragmentList, List<String> titles) {
        // A null list or null titles keep the previous ones.
        if (fragmentList != null) {
            mPagerList.clear();
            mPagerList.addAll(fragmentList);
        }
        if (titles != null) {
            mPagerTitles.clear();
            mPagerTitles.addAll(titles);
        }
        notifyDataSetChanged();
        removeUnusedFragment();
    }

    @Override
    public int getItemPosition(Object object) {
        if (object instanceof Fragment) {
            // POSITION_NONE makes the pager destroy that page on notify, while listed fragments
            // report their current index so they move instead of being recreated.
            if (mPagerList != null && mPagerList.contains(object)) {
                return mPagerList.indexOf(object);
            }else {
                return POSITION_NONE;
            }
        }
        return super.getItemPosition(object);
    }

    @Override
    public long getItemId(int position) {
        Fragment fragment = CollectionUtils.safeGet(mPagerList, position);
        if (fragment != null) {
            // The id feeds the tag FragmentPagerAdapter uses to find an existing fragment, so a
            // new instance at the same position gets a new tag and is added.
            return fragment.hashCode();
        }
        return super.getItemId(position);
    }

    /**
     * Leaves mPagerList null, so setFragmentList with a non-null list must not be called
     * afterwards.
     */
    public void release() {
        if (mSavedState != null) {
            mSavedState.clear();
            mSavedState = null;
        }
        mCurTransaction = null;
        mFragmentManager = null;
        if (mPagerList != null) {
            mPagerList.clear();
            mPagerList = null;
        }
    }
}
