/*
 * Provides the Butter Knife binding for SettPushAwardDialog. The constructor fills the action
 * field and attaches listeners to both views. unbind reverses this and may be called only once.
 */
package com.welbeno.welsara.icartoon.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

/**
 * Routes clicks on action and iv_close to onClick through DebouncingOnClickListener, so rapid
 * repeated taps trigger only once. The views are kept so their listeners can be detached on
 * unbind.
 */
public class SettPushAwardDialog_ViewBinding implements Unbinder {
  private SettPushAwardDialog target;

  private View actionView;

  private View closeView;

  @UiThread
  public SettPushAwardDialog_ViewBinding(SettPushAwardDialog target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error thrown when the layout lacks the id.
    view = Utils.findRequiredView(source, R.id.action, "field 'action' and method 'onClick'");
    // This fails if the action view is not a TextView.
    target.action = Utils.castView(view, R.id.action, "field 'action'", TextView.class);
    actionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // iv_close has no field in the dialog, so closeView is the only reference kept for detaching
    // its listener.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettPushAwardDialog target = this.target;
    // A repeated unbind throws because target has already been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.action = null;

    // Detaching the listeners stops later taps from calling onClick on a target whose views were
    // cleared.
    actionView.setOnClickListener(null);
    actionView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
