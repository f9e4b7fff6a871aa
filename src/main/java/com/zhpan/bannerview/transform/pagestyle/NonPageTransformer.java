package com.zhpan.bannerview.transform.pagestyle;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A page transformer that leaves every page as it is; the default under the other transformers.
 */
public class NonPageTransformer implements ViewPager.PageTransformer {

    public static final ViewPager.PageTransformer INSTANCE = new NonPageTransformer();

    @Override
    public void transformPage(View page, float position) {
        // Nothing to change: the page keeps its place and look.
    }
}
