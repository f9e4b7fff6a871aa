package com.zhpan.bannerview.transform.pagestyle;

import android.annotation.TargetApi;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public abstract class BasePageTransformer implements ViewPager.PageTransformer {
    // Transformer applied before this one's own transformation
    protected ViewPager.PageTransformer chainedTransformer = NonPageTransformer.INSTANCE;
    public static final float a = 0.5f;

    public BasePageTransformer() {
    }

    @TargetApi(11)
    @Override
    public void transformPage(View view, float position) {
        // The chained transformer runs first, so whatever pageTransform() sets afterwards overrides
        // the same view properties.
        if (chainedTransformer != null) {
            chainedTransformer.transformPage(view, position);
        }
        pageTransform(view, position);
    }

    protected abstract void pageTransform(View view, float position);
}
