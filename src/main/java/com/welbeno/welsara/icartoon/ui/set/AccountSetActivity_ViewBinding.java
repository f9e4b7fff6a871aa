/*
 * Connects AccountSetActivity to its layout. The constructor finds each required view under the
 * given root, stores the status bar view and toolbar in the activity's fields, and wires both
 * rows' clicks to onViewClicked. It keeps its own references to the two clickable rows so that
 * unbind can detach their listeners, and unbind may run only once.
 */
package com.welbeno.welsara.icartoon.ui.set;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;

public class AccountSetActivity_ViewBinding implements Unbinder {
  private AccountSetActivity target;

  private View editInfoView;

  private View offView;

  @UiThread
  public AccountSetActivity_ViewBinding(AccountSetActivity target) {
    // The one-argument form searches from the window's decor view, so the activity's content must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountSetActivity_ViewBinding(final AccountSetActivity target, View source) {
    this.target = target;

    View view;
    target.mStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBar'");
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", MyToolBar.class);
    view = Utils.findRequiredView(source, R.id.niv_edit_info, "method 'onViewClicked'");
    editInfoView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling onViewClicked. Both rows
    // share that one handler, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onViewClicked(clickView);
      }
    });
    view = Utils.findRequiredView(source, R.id.niv_off, "method 'onViewClicked'");
    offView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onViewClicked(clickView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountSetActivity target = this.target;
    // target is cleared just below, so a second unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusBar = null;
    target.toolBar = null;

    // Removing the listeners drops the anonymous classes that hold a reference to the activity.
    editInfoView.setOnClickListener(null);
    editInfoView = null;
    offView.setOnClickListener(null);
    offView = null;
  }
}
