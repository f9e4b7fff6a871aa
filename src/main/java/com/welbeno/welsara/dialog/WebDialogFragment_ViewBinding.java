/*
 * Binds WebDialogFragment's status bar view, root layout and toolbar from the inflated source view
 * through ButterKnife, and fails when an id is missing or has the wrong type. unbind sets those
 * fields to null and throws if it is called twice.
 */
package com.welbeno.welsara.dialog;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;

public class WebDialogFragment_ViewBinding implements Unbinder {
  private WebDialogFragment target;

  @UiThread
  public WebDialogFragment_ViewBinding(WebDialogFragment target, View source) {
    this.target = target;

    target.mStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
    // findRequiredViewAsType also checks the view class, so rootView must be a LinearLayout and
    // my_tool_bar a MyToolBar.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", LinearLayout.class);
    target.myToolBar = Utils.findRequiredViewAsType(source, R.id.my_tool_bar, "field 'myToolBar'", MyToolBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusBar = null;
    target.rootView = null;
    target.myToolBar = null;
  }
}
