/*
 * Fills the five annotated view fields of OtherFollowActivity by looking up each id under a root
 * view; the one-argument constructor uses the window's decor view. unbind clears the same fields.
 * A missing id or a view of the wrong type fails the lookup, and the message names the field.
 */
package com.welbeno.welsara.icartoon.ui.mine;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OtherFollowActivity_ViewBinding implements Unbinder {

	private OtherFollowActivity target;

	@UiThread
	public OtherFollowActivity_ViewBinding(OtherFollowActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public OtherFollowActivity_ViewBinding(OtherFollowActivity target, View source) {
		this.target = target;

		target.mStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
		target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MyToolBar.class);
		target.mRecyclerViewEmpty = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerViewEmpty'", RecyclerViewEmpty.class);
		target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SmartRefreshLayout.class);
		target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", ProgressLoadingView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		OtherFollowActivity target = this.target;
		// unbind may run only once: a second call finds target already null and throws. Afterwards
		// mLoadingView and mRefresh are null, which the activity's callbacks and stopRefresh check
		// for before touching views.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mStatusBar = null;
		target.toolBar = null;
		target.mRecyclerViewEmpty = null;
		target.mRefresh = null;
		target.mLoadingView = null;
	}
}
