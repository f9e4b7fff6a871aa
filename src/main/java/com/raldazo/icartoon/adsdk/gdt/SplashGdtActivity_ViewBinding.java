/*
 * Looks up the splash container and the icon view by id and assigns them to the activity fields,
 * then clears both fields on unbind.
 */
package com.raldazo.icartoon.adsdk.gdt;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class SplashGdtActivity_ViewBinding implements Unbinder {
    private SplashGdtActivity target;

    /**
     * Searches from the window's decor view, so it must run after setContentView, or the required
     * lookups fail.
     */
    public SplashGdtActivity_ViewBinding(SplashGdtActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SplashGdtActivity_ViewBinding(SplashGdtActivity target, View source) {
        this.target = target;

        target.flSplashContainer = Utils.findRequiredViewAsType(source, R.id.fl_splash_container, "field 'flSplashContainer'", FrameLayout.class);
        // The icon has to be in the layout too, because onADPresent shows it without a null check.
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        SplashGdtActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flSplashContainer = null;
        target.ivIcon = null;
    }
}
