/*
 * Supplies a ViewPager with one page per title, mapping positions 0 to 3 to the award, gift,
 * monthly-ticket and recommend-ticket widgets. Widgets are created on first instantiation, cached
 * in a SparseArray by position and reused, so a page that is destroyed and comes back keeps its
 * picker state. Every instantiation passes the shared extra bundle to the widget's onResult, which
 * is how the ticket widgets get their comic id. instantiateItem returns the view itself, so
 * isViewFromObject is an identity check.
 */
package com.welbeno.welsara.gift.component;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class CardPagerAdapter extends PagerAdapter {

    /**
     * key为position
     */
    private SparseArray<GiftCallback> mViewList;
    private List<String> mTitleList;
    /**
     * Bundle handed to each widget's onResult; the ticket widgets read comic_id from it.
     */
    private Bundle mExtraBundle;

    public CardPagerAdapter(List<String> titles, Bundle mExtraBundle) {
        this.mTitleList = titles;
        this.mExtraBundle = mExtraBundle;
        // The initial capacity comes from the title count, so titles must not be null.
        this.mViewList = new SparseArray<>(mTitleList.size());
    }

    private View getView(ViewGroup container, int position) {
        // A widget is created only for positions 0 to 3.
        if (null == mViewList.get(position)) {
            if (position == 0) {
                mViewList.put(0, new CardAwardWidget(container.getContext()));
            } else if (position == 1) {
                mViewList.put(1, new CardGiftWidget(container.getContext()));
            } else if (position == 2) {
                mViewList.put(2, new CardMonthTicketWidget(container.getContext()));
            } else if (position == 3) {
                mViewList.put(3, new CardRecommendTicketWidget(container.getContext()));
            }
        }
        mViewList.get(position).onResult(mExtraBundle);
        // The cached widget is cast to ViewGroup and added to the container on every
        // instantiation; destroyItem undoes this.
        container.addView((ViewGroup) mViewList.get(position));
        return (ViewGroup) mViewList.get(position);
    }

    @Override
    public int getCount() {
        if (!mTitleList.isEmpty()) {
            return mTitleList.size();
        }
        return 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Out-of-range positions fall back to the first title.
        return isPositionValid(position) ? mTitleList.get(position) : mTitleList.get(0);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return isPositionValid(position) ? getView(container, position) : null;
    }

    private boolean isPositionValid(int position) {
        return position >= 0 && !mTitleList.isEmpty() && mTitleList.size() > position;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        // Only detaches the view; the widget stays in mViewList for reuse.
        container.removeView((ViewGroup) mViewList.get(position));
    }

}
