/*
 * Connects MineWallpaperFragment's five view fields to views found by id in a given root, and
 * clears them again on unbind.
 */
package com.welbeno.welsara.shelevs.wallpaper;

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

public class MineWallpaperFragment_ViewBinding implements Unbinder {
  private MineWallpaperFragment target;

  /**
   * Each lookup is required and typed: a view that is missing or has the wrong type fails here,
   * during binding, rather than later when the fragment uses it.
   */
  @UiThread
  public MineWallpaperFragment_ViewBinding(MineWallpaperFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshHeader = Utils.findRequiredViewAsType(source, R.id.refresh_header, "field 'mRefreshHeader'", BaseRefreshHeader.class);
    target.mFooterView = Utils.findRequiredViewAsType(source, R.id.classicsFooter, "field 'mFooterView'", ClassicsFooter.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", ProgressLoadingView.class);
  }

  /**
   * Works only once: the target is dropped first, so a second call throws. The fields are set to
   * null so the fragment holds no views after unbinding.
   */
  @Override
  @CallSuper
  public void unbind() {
    MineWallpaperFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshHeader = null;
    target.mFooterView = null;
    target.mRefreshLayout = null;
    target.mLoadingView = null;
  }
}
