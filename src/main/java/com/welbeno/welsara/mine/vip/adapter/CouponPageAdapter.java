/*
 * Pages a fixed list of ready-made views in a ViewPager, with one title per page. The page count
 * comes from the title list alone. instantiateItem puts the view at that index into the container
 * and returns the view itself as the page key, and destroyItem removes it again.
 */
package com.welbeno.welsara.mine.vip.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.welbeno.welsara.App;

import java.util.List;

public class CouponPageAdapter extends PagerAdapter {
    private List<String> mTitleList;
    private List<View> mViewList;

    public CouponPageAdapter(List<String> mTitleList, List<View> mViewList) {
        this.mTitleList = mTitleList;
        this.mViewList = mViewList;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view;
        // When there are fewer views than titles, the missing pages get a blank View built from
        // the application context, so page count and views never have to match.
        if (mViewList != null && mViewList.size() > position) {
            view = mViewList.get(position);
        } else {
            view = new View(App.getInstance().getApplicationContext());
        }
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return mTitleList == null ? 0 : mTitleList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // An identity check works because instantiateItem returns the view itself as the page
        // object.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (mTitleList != null && mTitleList.size() > position) {
            return mTitleList.get(position);
        }
        // An index past the title list gives an empty title instead of throwing.
        return "";
    }

}
