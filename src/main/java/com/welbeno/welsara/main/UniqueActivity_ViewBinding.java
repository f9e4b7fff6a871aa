/*
 * Finds the status bar spacer, toolbar and header line and writes them into a UniqueActivity, then
 * nulls them on unbind. The one-argument constructor searches the window's decor view, so it must
 * run after the activity's content is set. Calling unbind a second time throws.
 */
package com.welbeno.welsara.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;

public class UniqueActivity_ViewBinding implements Unbinder {
  private UniqueActivity target;

  @UiThread
  public UniqueActivity_ViewBinding(UniqueActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UniqueActivity_ViewBinding(UniqueActivity target, View source) {
    this.target = target;

    // The plain findRequiredView is enough for fields declared as View, so no type check is made
    // for them.
    target.viewStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'viewStatusBar'");
    target.myToolBar = Utils.findRequiredViewAsType(source, R.id.my_tool_bar, "field 'myToolBar'", MyToolBar.class);
    target.headerLine = Utils.findRequiredView(source, R.id.header_line, "field 'headerLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UniqueActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatusBar = null;
    target.myToolBar = null;
    target.headerLine = null;
  }
}
