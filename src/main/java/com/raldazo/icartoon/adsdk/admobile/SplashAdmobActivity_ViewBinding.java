/*
 * Looks up the splash container by id in the activity's views and assigns it to the activity
 * field, then clears that field on unbind.
 */
package com.raldazo.icartoon.adsdk.admobile;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class SplashAdmobActivity_ViewBinding implements Unbinder {
    private SplashAdmobActivity target;

    /**
     * Searches from the window's decor view, so it has to run after setContentView or the required
     * lookup fails.
     */
    public SplashAdmobActivity_ViewBinding(SplashAdmobActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SplashAdmobActivity_ViewBinding(SplashAdmobActivity target, View source) {
        this.target = target;

        target.flSplashContainer = Utils.findRequiredViewAsType(source, R.id.fl_splash_container, "field 'flSplashContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        SplashAdmobActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flSplashContainer = null;
    }
}
