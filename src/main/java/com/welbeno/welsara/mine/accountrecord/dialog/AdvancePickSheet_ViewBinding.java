/*
 * Connects AdvancePickSheet to its layout. It fills the two wheel fields and routes taps on the
 * left and right buttons to onViewClicked, keeping the button views so unbind can detach their
 * listeners and clear the fields.
 */
package com.welbeno.welsara.mine.accountrecord.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeno.welsara.R;
import com.cytatro.widget.wheelview.Wheel3DView;

public class AdvancePickSheet_ViewBinding implements Unbinder {
  private AdvancePickSheet target;

  private View leftView;

  private View rightView;

  @UiThread
  public AdvancePickSheet_ViewBinding(AdvancePickSheet target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the layout lacks the id or the view has another type, so the layout
    // must contain all four views.
    target.sourceLeft = Utils.findRequiredViewAsType(source, R.id.source_left, "field 'sourceLeft'", Wheel3DView.class);
    target.sourceRight = Utils.findRequiredViewAsType(source, R.id.source_right, "field 'sourceRight'", Wheel3DView.class);
    view = Utils.findRequiredView(source, R.id.left, "method 'onViewClicked'");
    leftView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so one tap cannot report a selection twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.right, "method 'onViewClicked'");
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdvancePickSheet target = this.target;
    // unbind may run only once; target is nulled first, so a second call hits this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sourceLeft = null;
    target.sourceRight = null;

    leftView.setOnClickListener(null);
    leftView = null;
    rightView.setOnClickListener(null);
    rightView = null;
  }
}
