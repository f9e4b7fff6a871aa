/*
 * Connects SplashKSActivity's two view fields to their layout views and clears them again on
 * unbind. The one-argument constructor searches the window's decor view. Each lookup casts the
 * view it finds and fails with the field name when the id is missing.
 */
package com.welbeno.welsara.icartoon.adsdk.kuaishou;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class SplashKSActivity_ViewBinding implements Unbinder {
    private SplashKSActivity target;

    @UiThread
    public SplashKSActivity_ViewBinding(SplashKSActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SplashKSActivity_ViewBinding(SplashKSActivity target, View source) {
        this.target = target;

        target.mSplashAdContainer = Utils.findRequiredViewAsType(source, R.id.fl_splash_container, "field 'mSplashAdContainer'", FrameLayout.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SplashKSActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind throw instead of repeating.
        this.target = null;

        target.mSplashAdContainer = null;
        target.ivIcon = null;
    }
}
