/*
 * Binds the splash container and icon views of SplashGdtActivity by id, defaulting to the window's
 * decor view, and clears them on unbind.
 */
package com.welbeno.welsara.icartoon.adsdk.gdt;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class SplashGdtActivity_ViewBinding implements Unbinder {
    private SplashGdtActivity target;

    @UiThread
    public SplashGdtActivity_ViewBinding(SplashGdtActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SplashGdtActivity_ViewBinding(SplashGdtActivity target, View source) {
        this.target = target;

        target.flSplashContainer = Utils.findRequiredViewAsType(source, R.id.fl_splash_container, "field 'flSplashContainer'", FrameLayout.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SplashGdtActivity target = this.target;
        // A second unbind fails because the first one cleared the target; the view fields are
        // nulled after the target reference is dropped so the views are not kept alive.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flSplashContainer = null;
        target.ivIcon = null;
    }
}
