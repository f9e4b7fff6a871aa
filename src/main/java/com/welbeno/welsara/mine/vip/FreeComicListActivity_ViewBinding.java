/*
 * Links the activity's status bar view and toolbar fields to views found by id, and clears them on
 * unbind. The one-argument constructor searches the window's decor view. A missing id fails at
 * bind time with the quoted field name. target is cleared first in unbind, so a second call throws
 * instead of running twice.
 */
package com.welbeno.welsara.mine.vip;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;

/**
 * 免费漫画列表
 *
 */
public class FreeComicListActivity_ViewBinding implements Unbinder {
	private FreeComicListActivity target;

	@UiThread
	public FreeComicListActivity_ViewBinding(FreeComicListActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public FreeComicListActivity_ViewBinding(FreeComicListActivity target, View source) {
		this.target = target;

		target.mStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
		target.myToolBar = Utils.findRequiredViewAsType(source, R.id.my_tool_bar, "field 'myToolBar'", MyToolBar.class);
	}

	@Override
	@CallSuper
    public void unbind() {
		FreeComicListActivity target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.mStatusBar = null;
		target.myToolBar = null;
	}
}
