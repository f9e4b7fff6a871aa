/*
 * Looks up the status bar view and the toolbar in the activity's views and assigns them to its
 * annotated fields. unbind nulls both fields, and a second call throws IllegalStateException.
 */
package com.welbeno.welsara.mine.chasing.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;

public class ChasingSelectActivity_ViewBinding implements Unbinder {
  private ChasingSelectActivity target;

  @UiThread
  public ChasingSelectActivity_ViewBinding(ChasingSelectActivity target) {
    // Without an explicit root, the window's decor view serves as the tree to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChasingSelectActivity_ViewBinding(ChasingSelectActivity target, View source) {
    this.target = target;

    target.mStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MyToolBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChasingSelectActivity target = this.target;
    // A null target means unbind already ran, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusBar = null;
    target.toolBar = null;
  }
}
