/*
 * Connects StayForTryReadDialog's two text views to its fields and routes taps on tvTryRead and
 * imgDel to the dialog's onClick through debouncing listeners. The one-argument constructor
 * searches the dialog window's decor view. unbind() clears the fields and listeners once, and
 * throws if it is called again.
 */
package com.welbeno.welsara.purchase.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;

public class StayForTryReadDialog_ViewBinding implements Unbinder {
  private StayForTryReadDialog target;

  /**
   * The clickable views are kept so that unbind() can remove their listeners.
   */
  private View tryReadView;

  private View closeView;

  @UiThread
  public StayForTryReadDialog_ViewBinding(StayForTryReadDialog target) {
    // Needs the dialog's layout to be in its window already, because the lookup starts from the
    // decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StayForTryReadDialog_ViewBinding(final StayForTryReadDialog target, View source) {
    this.target = target;

    View view;
    // If the id is missing from the layout, the required lookup throws instead of leaving the
    // field null.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvTryRead, "method 'onClick'");
    tryReadView = view;
    // The debouncing listener drops repeated taps until the main thread resets it, so a double tap
    // sends one way-402 request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgDel, "method 'onClick'");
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
    StayForTryReadDialog target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvContent = null;
    target.tvHint = null;

    // Removing the listeners stops the views from keeping the dialog reachable after unbind.
    tryReadView.setOnClickListener(null);
    tryReadView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
