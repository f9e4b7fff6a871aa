/*
 * Fills the four view fields of ClassifyListFragment from a layout root and clears them again. The
 * constructor looks up each id and casts it to its field's type. unbind sets the same fields back
 * to null, which is why the fragment null-checks mRefresh and footer.
 */
package com.welbeno.welsara.classify;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class ClassifyListFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind call throws.
   */
  private ClassifyListFragment target;

  @UiThread
  public ClassifyListFragment_ViewBinding(ClassifyListFragment target, View source) {
    this.target = target;

    // Required lookups: a missing id or a view of another type makes butterknife throw at bind
    // time.
    target.canContentView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'canContentView'", RecyclerView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SmartRefreshLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressLoadingView.class);
    target.footer = Utils.findRequiredViewAsType(source, R.id.classicsFooter, "field 'footer'", ClassicsFooter.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassifyListFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.canContentView = null;
    target.mRefresh = null;
    target.loadingView = null;
    target.footer = null;
  }
}
