/*
 * Base ViewPager adapter over a list, whose page count is the list size, or 0 when the list is
 * null, and whose pages are views removed from the container when destroyed.
 */
package com.welbeno.welsara.icartoon.view.autopager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class MyBasePagerAdapter<T> extends PagerAdapter {

    public List<T> objects;
    public Context context;

    public MyBasePagerAdapter(Context context, List<T> objects) {
        this.context = context;
        this.objects = objects;
    }

    @Override
    public int getCount() {
        return objects == null ? 0 : objects.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Uses an identity match, so a subclass's instantiateItem must return the same view it
        // adds to the container.
        return view == object;
    }

}
