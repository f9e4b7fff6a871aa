/*
 * Binds the activity's annotated view fields by looking up each id in a source view and casting to
 * the field's type. A missing view fails with an exception that names the field. unbind nulls
 * every field and the target, and a second call throws IllegalStateException.
 */
package com.welbeno.welsara.rank;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RankTenActivity_ViewBinding implements Unbinder { private RankTenActivity target;

  /**
   * The activity's window decor view is the search root, so any view in the content layout can be
   * found.
   */
  @UiThread public RankTenActivity_ViewBinding(RankTenActivity target) { this(target, target.getWindow().getDecorView()); }

     @UiThread public RankTenActivity_ViewBinding(RankTenActivity target, View source) {this.target = target;

    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolBar'", MyToolBar.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBar'", AppBarLayout.class);
    target.mToolBarLine = Utils.findRequiredView(source, R.id.tool_bar_line, "field 'mToolBarLine'");
    target.mStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", ProgressLoadingView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerViewEmpty.class);
    target.flTop = Utils.findRequiredView(source, R.id.flTop, "field 'flTop'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  /**
   * The target is cleared first, so a repeated unbind hits the null check instead of clearing the
   * fields again.
   */
  @Override @CallSuper public void unbind() { RankTenActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    
    target.appBar = null;
    target.mToolBarLine = null;
    target.mStatusBar = null;
    target.mLoadingView = null;
    target.refreshLayout = null;
    target.recycler = null;
    target.flTop = null;

    target.tvTitle = null;
  }
}
