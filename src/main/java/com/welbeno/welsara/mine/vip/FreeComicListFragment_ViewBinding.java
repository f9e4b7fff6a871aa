/*
 * Links the fragment's five view fields to views in the given source by id, and clears them on
 * unbind. Each lookup uses findRequiredViewAsType, so a missing id or a wrong view type fails at
 * bind time with the field name. The fragment's own null checks on mRefresh and loadingView guard
 * against callbacks that arrive after these fields are nulled.
 */
package com.welbeno.welsara.mine.vip;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

/**
 * 免费漫画列表
 */
public class FreeComicListFragment_ViewBinding implements Unbinder {
	private FreeComicListFragment target;

	@UiThread
	public FreeComicListFragment_ViewBinding(FreeComicListFragment target, View source) {
		this.target = target;

		target.rootContainView = Utils.findRequiredViewAsType(source, R.id.rootContainView, "field 'rootContainView'", FrameLayout.class);
		target.canContentView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'canContentView'", RecyclerViewEmpty.class);
		target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SmartRefreshLayout.class);
		target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressLoadingView.class);
		target.footer = Utils.findRequiredViewAsType(source, R.id.classicsFooter, "field 'footer'", ClassicsFooter.class);
	}

	@Override
	@CallSuper
    public void unbind() {
		FreeComicListFragment target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// target is cleared before the fields, so a repeat call hits the check above and throws.
		this.target = null;

		target.rootContainView = null;
		target.canContentView = null;
		target.mRefresh = null;
		target.loadingView = null;
		target.footer = null;
	}
}
