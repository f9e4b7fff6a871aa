/*
 * Binds the wallpaper tab fragment's refresh header, list, load-more footer, refresh layout and
 * loading view from its inflated layout. unbind nulls them again. The constructor must run before
 * the fragment uses these fields, and unbind works once.
 */
package com.welbeno.welsara.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.component.BaseRefreshHeader;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class HomeWallpaperTabFragment_ViewBinding implements Unbinder {
  private HomeWallpaperTabFragment target;

  @UiThread
  public HomeWallpaperTabFragment_ViewBinding(HomeWallpaperTabFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException when the id is absent or the view has another type,
    // naming the field in the message.
    target.mRefreshHeader = Utils.findRequiredViewAsType(source, R.id.refresh_header, "field 'mRefreshHeader'", BaseRefreshHeader.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.classicsFooter = Utils.findRequiredViewAsType(source, R.id.classicsFooter, "field 'classicsFooter'", ClassicsFooter.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SmartRefreshLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeWallpaperTabFragment target = this.target;
    // A binding that was already cleared throws rather than running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are nulled, so a repeated call is caught by the
    // check above.
    this.target = null;

    target.mRefreshHeader = null;
    target.recyclerView = null;
    target.classicsFooter = null;
    target.mRefresh = null;
    target.loadingView = null;
  }
}
