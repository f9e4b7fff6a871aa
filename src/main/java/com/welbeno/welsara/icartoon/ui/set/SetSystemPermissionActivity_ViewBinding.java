/*
 * Connects SetSystemPermissionActivity to its layout by finding the status bar view, the toolbar
 * and the permission RecyclerView under the given root and storing them in the activity's fields.
 * unbind nulls those fields and throws if it is called a second time.
 */
package com.welbeno.welsara.icartoon.ui.set;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;

public class SetSystemPermissionActivity_ViewBinding implements Unbinder {
  private SetSystemPermissionActivity target;

  @UiThread
  public SetSystemPermissionActivity_ViewBinding(SetSystemPermissionActivity target) {
    // Searching from the decor view needs the activity's content to be set already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetSystemPermissionActivity_ViewBinding(SetSystemPermissionActivity target, View source) {
    this.target = target;

    target.mStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MyToolBar.class);
    // The typed lookup throws if the id is missing or the view is not a RecyclerView.
    target.rvSystemPermission = Utils.findRequiredViewAsType(source, R.id.rv_system_permission, "field 'rvSystemPermission'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetSystemPermissionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusBar = null;
    target.toolBar = null;
    target.rvSystemPermission = null;
  }
}
