/*
 * Binds SplashHWActivity's two view fields by id from a source view, by default the window's decor
 * view, and clears them on unbind.
 */
package com.welbeno.welsara.icartoon.adsdk.huawei;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class SplashHWActivity_ViewBinding implements Unbinder {
	private SplashHWActivity target;

	@UiThread
	public SplashHWActivity_ViewBinding(SplashHWActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public SplashHWActivity_ViewBinding(SplashHWActivity target, View source) {
    this.target = target;

		// findRequiredViewAsType throws, naming the field, if the id is missing or the view has
		// another type.
		target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.fl_splash_container, "field 'layoutContainer'", FrameLayout.class);
		target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
    SplashHWActivity target = this.target;
		// A second unbind throws, because the first one cleared target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
			target.layoutContainer = null;
		target.ivIcon = null;
	}
}
