// Stand-in for Fresco's IterativeBoxBlurPostProcessor: blurs the image with an iterative box blur.
package com.facebook.imagepipeline.postprocessors;

import android.graphics.Bitmap;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.nativecode.NativeBlurFilter;
import com.facebook.imagepipeline.request.BasePostprocessor;

public class IterativeBoxBlurPostProcessor extends BasePostprocessor {

    private final int iterations;
    private final int blurRadius;

    public IterativeBoxBlurPostProcessor(int blurRadius) {
        this(3, blurRadius);
    }

    /**
     * Fresco rejects a non-positive iteration count or radius here; this stub takes any value.
     */
    public IterativeBoxBlurPostProcessor(int iterations, int blurRadius) {
        this.iterations = iterations;
        this.blurRadius = blurRadius;
    }

    @Override
    public void process(Bitmap bitmap) {
        NativeBlurFilter.iterativeBoxBlur(bitmap, iterations, blurRadius);
    }

    @Override
    public String getName() {
        return "IterativeBoxBlurPostProcessor";
    }

    @Override
    public CacheKey getPostprocessorCacheKey() {
        return new SimpleCacheKey("i" + iterations + "r" + blurRadius);
    }
}
