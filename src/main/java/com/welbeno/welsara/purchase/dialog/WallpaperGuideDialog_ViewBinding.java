/*
 * Binds WallpaperGuideDialog's thumbnail field to its view and clears it again on unbind.
 */
package com.welbeno.welsara.purchase.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.purchase.widget.WallpaperThumbView;

public class WallpaperGuideDialog_ViewBinding implements Unbinder {
    private WallpaperGuideDialog target;

    @UiThread
    public WallpaperGuideDialog_ViewBinding(WallpaperGuideDialog target, View source) {
        this.target = target;
        // Throws if the layout lacks this id or the view found is not a WallpaperThumbView.
        target.wallpaperThumbView = Utils.findRequiredViewAsType(source, R.id.wallpaperThumbView, "field 'wallpaperThumbView'", WallpaperThumbView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WallpaperGuideDialog dialog = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (dialog == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            dialog.wallpaperThumbView = null;
        }
    }
}
