/*
 * Binds the single toolbar view of MySignRuleActivity to its mToolBar field. unbind clears that
 * field once and throws on any second call.
 */
package com.welbeno.welsara.icartoon.ui.mine;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;

public class MySignRuleActivity_ViewBinding implements Unbinder {
  private MySignRuleActivity target;

  @UiThread
  public MySignRuleActivity_ViewBinding(MySignRuleActivity target) {
    // Searches the whole window, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MySignRuleActivity_ViewBinding(MySignRuleActivity target, View source) {
    this.target = target;

    // Fails if tool_bar is missing or is not a MyToolBar.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolBar'", MyToolBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MySignRuleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
  }
}
